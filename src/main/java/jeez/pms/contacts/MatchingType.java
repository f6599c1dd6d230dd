/*
 * Two string identifiers, each holding a number written as text.
 */
package jeez.pms.contacts;

public interface MatchingType {//空间匹配参数类型
    String UI_MAIN_ID_2271057="2271057";
    String UI_MAIN_ID_401="401";
}
