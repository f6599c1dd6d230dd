/*
 * Adds no behavior of its own; everything comes from MiddlewareWebClientBase.
 */
package jeez.pms.mobilesys.agentweb;

public class WebViewClient extends MiddlewareWebClientBase {
}
