package jeez.pms.mobilesys.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * The chrome client of an {@link AgentWeb}: moves its progress line and opens the file chooser
 * of the page's file inputs.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb mAgentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mAgentWeb != null) {
            mAgentWeb.onProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mAgentWeb == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return mAgentWeb.showFileChooser(filePathCallback, fileChooserParams);
    }
}
