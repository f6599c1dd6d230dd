/*
 * Empty interface with no methods, implemented by X5WebViewActivity.
 */
package jeez.pms.mobilesys.x5webview;

public interface IX5WebPageView {

}
