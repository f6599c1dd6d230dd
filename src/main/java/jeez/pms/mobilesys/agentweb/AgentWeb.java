package jeez.pms.mobilesys.agentweb;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import jeez.pms.mobilesys.agentweb.filechooser.FileCompressor;
import jeez.pms.net.network.NetworkManager;

/**
 * The app's own small WebView holder: puts a WebView (from a {@link WebLayout}) into a parent
 * container with a progress line and an error page, applies the settings the web screens ask for,
 * adds the JS bridge {@link AgentWebJsInterfaceCompat} and loads the url.
 */
public class AgentWeb {

    /** Name under which the page reaches {@link AgentWebJsInterfaceCompat}. */
    public static final String JS_INTERFACE_NAME = "agentWeb";

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final Fragment mFragment;
    private final CommonBuilder mBuilder;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final AgentWebJsInterfaceCompat mJsInterface;
    private ProgressBar mIndicator;
    private View mErrorView;

    private final WebCreator mWebCreator = new WebCreator();
    private final UrlLoader mUrlLoader = new UrlLoader();
    private final WebLifeCycle mWebLifeCycle = new WebLifeCycle();
    private final JsAccessEntrace mJsAccessEntrace = new JsAccessEntrace();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String methodName;
    private boolean needCapture;
    private boolean inIframe;

    public static IndicatorBuilder with(Activity activity) {
        return new IndicatorBuilder(activity, null);
    }

    public static IndicatorBuilder with(Fragment fragment) {
        return new IndicatorBuilder(fragment.getActivity(), fragment);
    }

    private AgentWeb(CommonBuilder builder) {
        mBuilder = builder;
        mActivity = builder.activity;
        mFragment = builder.fragment;
        WebLayout webLayout = builder.webLayout != null ? builder.webLayout : new WebLayout(mActivity);
        mWebView = webLayout.getWebView();

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (builder.allowUniversalAccessFromFileURLs) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        MiddlewareWebClientBase webViewClient = builder.webViewClient != null ? builder.webViewClient : new DefaultWebClient();
        webViewClient.mAgentWeb = this;
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        webChromeClient.mAgentWeb = this;
        mWebView.setWebChromeClient(webChromeClient);
        mJsInterface = new AgentWebJsInterfaceCompat(this, mActivity);
        mWebView.addJavascriptInterface(mJsInterface, JS_INTERFACE_NAME);

        mFrame = new FrameLayout(mActivity);
        mFrame.addView(webLayout.getLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            int height = (int) (2 * mActivity.getResources().getDisplayMetrics().density);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, 1)));
        }
        if (builder.parent != null) {
            if (builder.last != null) {
                builder.last.getWebLifeCycle().onDestroy();
            }
            if (builder.layoutParams != null) {
                builder.parent.addView(mFrame, builder.layoutParams);
            } else {
                builder.parent.addView(mFrame);
            }
        }
        builder.last = this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) {
            mUrlLoader.loadUrl(url);
        }
        return this;
    }

    public UrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    /** No permission interceptor is set by the app's screens. */
    public Object getPermissionInterceptor() {
        return null;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isNeedCapture() {
        return needCapture;
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public boolean isInIframe() {
        return inIframe;
    }

    public void setInIframe(boolean inIframe) {
        this.inIframe = inIframe;
    }

    DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return mBuilder.openOtherPageWays;
    }

    boolean isInterceptUnknownUrl() {
        return mBuilder.interceptUnknownUrl;
    }

    void onProgress(int progress) {
        if (mIndicator != null) {
            mIndicator.setProgress(progress);
            mIndicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the error page over the web content after the main frame failed to load. */
    void showErrorView() {
        if (mErrorView == null) {
            if (mBuilder.errorLayoutId == 0) {
                return;
            }
            mErrorView = LayoutInflater.from(mActivity).inflate(mBuilder.errorLayoutId, mFrame, false);
            View clickView = mBuilder.errorClickViewId == -1 ? mErrorView : mErrorView.findViewById(mBuilder.errorClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(v -> mUrlLoader.reload());
            }
            mFrame.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /** The page's file chooser: the picked files go through the screen's compress engine if it has one. */
    boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams params) {
        ValueCallback<Uri[]> callback = filePathCallback;
        if (mFragment instanceof FileCompressor.FileCompressEngine) {
            FileCompressor.FileCompressEngine engine = (FileCompressor.FileCompressEngine) mFragment;
            callback = uris -> engine.compressFile("file", uris, filePathCallback);
        }
        return AgentWebUtils.showFileChooserCompat(mActivity, mWebView, callback, params, null, null, null, null);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            runOnMain(() -> {
                if (!url.startsWith("javascript:")) {
                    hideErrorView();
                }
                mWebView.loadUrl(url);
            });
        }

        public void reload() {
            runOnMain(() -> {
                hideErrorView();
                mWebView.reload();
            });
        }

        public void clearCache(boolean includeDiskFiles) {
            runOnMain(() -> mWebView.clearCache(includeDiskFiles));
        }

        public void evaluateJavascript(String js, ValueCallback<String> callback) {
            String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
            runOnMain(() -> mWebView.evaluateJavascript(script, callback));
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            NetworkManager.getInstance().unRegisterObserver(mJsInterface);
            ViewGroup parent = (ViewGroup) mFrame.getParent();
            if (parent != null) {
                parent.removeView(mFrame);
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public class JsAccessEntrace {
        /** Calls the page's function {@code method} with the given strings as arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    js.append(params[i] == null ? "null" : org.json.JSONObject.quote(params[i]));
                }
            }
            js.append(')');
            mUrlLoader.evaluateJavascript(js.toString(), null);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(Activity activity, Fragment fragment) {
            builder = new CommonBuilder(activity, fragment);
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            builder.parent = parent;
            builder.layoutParams = layoutParams;
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }

        public CommonBuilder closeIndicator() {
            builder.useIndicator = false;
            return builder;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private WebChromeClient webChromeClient;
        private MiddlewareWebClientBase webViewClient;
        private int errorLayoutId;
        private int errorClickViewId = -1;
        private SecurityType securityType;
        private WebLayout webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;
        private boolean allowUniversalAccessFromFileURLs;
        private AgentWeb last;

        CommonBuilder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(MiddlewareWebClientBase webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutId, int clickViewId) {
            this.errorLayoutId = layoutId;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public CommonBuilder setWebLayout(WebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setAllowUniversalAccessFromFileURLs(boolean allow) {
            this.allowUniversalAccessFromFileURLs = allow;
            return this;
        }

        /** Creates a new WebView in the parent; one created before by this builder is destroyed. */
        public AgentWeb createAgentWeb() {
            AgentWeb agentWeb = new AgentWeb(this);
            webLayout = null;
            return agentWeb;
        }
    }
}
