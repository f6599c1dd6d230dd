/*
 * Declares a class with no fields, methods or superclass.
 */
package jeez.pms.mobilesys.x5webview;

public class WebTools {
}
