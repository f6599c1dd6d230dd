/*
 * Keys for locally saved values; the second key's stored text differs from its constant name.
 */
package jeez.pms.contacts;

/**
 * 说明: 用于本地保存标识等操作
 */
public interface SPContacts {
    String SP_UNUSUAL = "sp_unusual";
    String SP_INSPECTION_TASK_DAYS = "SP_INSPECTION_TASK";
}
