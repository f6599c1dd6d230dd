package jeez.pms.mobilesys.agentweb;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * The view that {@link AgentWeb} puts into its parent: here a plain WebView.
 */
public class WebLayout {

    private final WebView mWebView;

    public WebLayout(Activity activity) {
        mWebView = new WebView(activity);
    }

    public View getLayout() {
        return mWebView;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
