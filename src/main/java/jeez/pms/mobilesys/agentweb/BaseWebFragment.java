/*
 * Hosts an AgentWeb page inside a fragment and connects it to device features: barcode scan
 * results, image compression for the page's file chooser, and a Bluetooth receipt or label
 * printer. initView finds the views and sets title-bar visibility from the intent. It then
 * configures one shared CommonBuilder and, unless a subclass defers it, loads getUrl() at once;
 * manualInitWeb later reuses the same builder. Printing runs in two stages: PrinterContent parses
 * a page-supplied string into PrinterTextlist and either connects (saved address or device picker)
 * or prints directly, and the CallbackListener methods update IsConnected and call print once a
 * connection succeeds. Scan results come back through onActivityResult and are pushed into the
 * page as JavaScript.
 */
package jeez.pms.mobilesys.agentweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.Zxing.CaptureActivity;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.gprinter.utils.LogUtils;
import com.gprinter.utils.SDKUtils;
import com.mitevia.common.compress.Luban;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.PrinterContentBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.Parameter.BlueToothDeviceActivity;
import jeez.pms.mobilesys.Parameter.PrintContent;
import jeez.pms.mobilesys.Parameter.Printer;
import jeez.pms.mobilesys.Parameter.ThreadPoolManager;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.agentweb.filechooser.FileCompressor;
import jeez.pms.mobilesys.base.BaseFragment;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

public class BaseWebFragment extends BaseFragment implements CallbackListener, FragmentKeyDown, FileCompressor.FileCompressEngine {

    /**
     * Intent extra read by initView: value 0 shows the title bar; any other value, including the
     * -1 used when the extra is missing, hides it.
     */
    public final static String EXTRA_KEY_IS_HIDDEN_NAV = "IsHiddenNav";
    public static final String TAG = BaseWebFragment.class.getSimpleName();
    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private AlertDialog mAlertDialog;
    private TextView tvTitleName;
    private TextView tv_edit;
    private View layoutlBar;
    private int IsHiddenNav = 0;
    /**
     * Static handle set from Printer.getInstance() in PrinterContent; onDestroy closes the port
     * only when this is non-null.
     */
    public static Printer printer = null;
    /**
     * Static, so one dialog is shared by all instances; realLoading recreates it whenever its
     * owner activity is not the current mActivity.
     */
    private static ProgressDialog loadingBar;
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * True only while a connection started from the saved address is pending; it suppresses the
     * success and failure toasts for that attempt, and both callbacks reset it.
     */
    private boolean IsAUTOConnected = false;
    /**
     * Static, so the connected state is shared by every instance of this fragment until
     * onDisconnect or onDestroy clears it.
     */
    public static boolean IsConnected = false;
    /**
     * Device built for the latest connection attempt; onSuccess reads its MAC address to persist
     * it.
     */
    PrinterDevices blueTooth = null;
    /**
     * Lines parsed by PrinterContent; print clears them only after a successful write, so content
     * from a failed print is still sent on the next successful connection.
     */
    private List<PrinterContentBean> PrinterTextlist = new ArrayList<>();
    /**
     * Print mode chosen by PrinterContent: ESC by default, TSC when the first segment is "2"; it
     * is handed to the device builder when connecting.
     */
    Command Comm = Command.ESC;
    /**
     * Label size used in TSC mode; keeps 50 and 40 until a type-0 segment overrides it, and is
     * passed to PrintContent.getLabel.
     */
    int TSC_W = 50,TSC_H = 40;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * Kept as a field so manualInitWeb can create the AgentWeb later when immediateLoadWeb returns
     * false.
     */
    private AgentWeb.CommonBuilder commonBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Subclass hooks run in a fixed order: preInit before any view lookup, afterFindView once
        // the container, title bar and title text are found, and initH5Info before the intent flag
        // is read.
        preInit();
        mLinearLayout = (LinearLayout) findViewById(R.id.container);
        layoutlBar = findViewById(R.id.rl_title);
        tvTitleName = (TextView) findViewById(R.id.titlestring);
        afterFindView();
        initH5Info();

        IsHiddenNav = getIntent().getIntExtra(EXTRA_KEY_IS_HIDDEN_NAV, -1);
        if (IsHiddenNav == 0) {
            layoutlBar.setVisibility(View.VISIBLE);
            layoutlBar.setBackgroundColor(Color.WHITE);
        } else {
            layoutlBar.setVisibility(View.GONE);
        }

        // The timing covers only builder setup and the go call; page loading continues
        // asynchronously afterwards, so the logged value is not the full page load time.
        long start = System.currentTimeMillis();

        AgentWeb.IndicatorBuilder indicatorBuilder = AgentWeb.with(BaseWebFragment.this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));//传入AgentWeb 的父控件

        if (useIndicator()) {
            //使用默认进度条
            commonBuilder = indicatorBuilder.useDefaultIndicator();
        } else {
            commonBuilder = indicatorBuilder.closeIndicator();
        }
        // All settings are applied to the shared builder once, so both the immediate load and a
        // later manualInitWeb get the same clients, error page and security mode.
        commonBuilder.setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .setWebLayout(new WebLayout(mActivity))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl();

        // When a subclass returns false, mAgentWeb stays null until manualInitWeb runs, which is
        // why the lifecycle methods check it for null.
        if (immediateLoadWeb()) {
            mAgentWeb = commonBuilder.createAgentWeb()
                    .ready()
                    .go(getUrl());
            afterInitWeb();
        }
        long end = System.currentTimeMillis();

        Log.d("网页加载时间", "首屏时间:" + (end - start));
    }

    protected void preInit() {

    }

    protected void afterFindView() {

    }

    protected void afterInitWeb() {

    }

    protected boolean useIndicator() {
        return true;
    }

    protected void initH5Info() {

    }


    /**
     * Override to return false to defer loading until manualInitWeb is called with a URL.
     */
    protected boolean immediateLoadWeb() {
        return true;
    }

    public String getUrl() {
        return "";
    }

    protected void PrinterContent(String FirstStr, String EndStr) {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        printer = Printer.getInstance();
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
        tv_edit.setText("打印机（未连接）");
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                blueToothDevices();
            }
        });
        PrinterTextlist.clear();
        Comm = Command.ESC;
        String[] str = FirstStr.split("\\^\\^");
        if (str.length > 0) {
            for (int i = 0; i < str.length; i++) {
                try {
                    // Only the first segment can switch the mode. A first segment of "2" is
                    // consumed as a flag; any other first segment is parsed as a normal line.
                    if (i == 0 && str[i].equals("2")) {
                        Comm = Command.TSC;
                    } else {
                        // String.split drops trailing empty fields, so "1@@Total@@@@" yields only
                        // two fields; reading s[2] then throws, and the catch skips that segment.
                        String[] s = str[i].split("@@");
                        if (Comm == Command.ESC) {
                            PrinterContentBean bean = new PrinterContentBean();
                            bean.setType(Integer.parseInt(s[0]));
                            bean.setText(s[1]);
                            if (TextUtils.isEmpty(s[2])) {
                                bean.setXscal(1);
                            } else {
                                bean.setXscal(Integer.parseInt(s[2]));
                            }
                            if (TextUtils.isEmpty(s[3])) {
                                bean.setSize(1);
                            } else {
                                bean.setSize(Integer.parseInt(s[3]));
                            }
                            PrinterTextlist.add(bean);
                        } else if (Comm == Command.TSC) {
                            if(Integer.parseInt(s[0]) == 0){
                                TSC_W = Integer.parseInt(s[1]);
                                TSC_H = Integer.parseInt(s[2]);
                            }else {
                                PrinterContentBean bean = new PrinterContentBean();
                                bean.setType(Integer.parseInt(s[0]));
                                bean.setText(s[1]);
                                bean.setXscal(Integer.parseInt(s[2]));
                                bean.setYscal(Integer.parseInt(s[3]));
                                PrinterTextlist.add(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When not connected, nothing is printed here; print runs from onSuccess after the
        // connection comes up.
        if (!IsConnected) {
            // This address is the one onSuccess saved after the last successful connection.
            String macAddress = CommonHelper.getConfigSingleStringKey(mActivity, "PrinterMacAddress");
            if (!TextUtils.isEmpty(macAddress)) {
                IsAUTOConnected = true;
                blueTooth = new PrinterDevices.Build()
                        .setContext(mActivity)
                        .setConnMethod(ConnMethod.BLUETOOTH)
                        .setMacAddress(macAddress)
                        .setCommand(Comm)
                        .setCallbackListener(this)
                        .build();
                Printer.connect(blueTooth);
            } else {
                android.widget.Toast.makeText(mActivity, "请手动操作连接打印机", android.widget.Toast.LENGTH_SHORT).show();
                // The picker returns its choice through onActivityResult with request code 0.
                blueToothDevices();
            }
        } else {
            // When already connected, print uses the port manager's own command, so a mode change
            // in this call only takes effect after a new connection.
            if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
                print();
            }
        }
    }

    /**
     * 手动加载网页
     */

    protected void manualInitWeb(String url) {
        // The first call also enables universal access from file URLs, which the immediate load in
        // initView does not set; later calls only load the new URL into the existing instance.
        if (mAgentWeb == null) {
            mAgentWeb = commonBuilder.setAllowUniversalAccessFromFileURLs(true)
                    .createAgentWeb()
                    .ready()
                    .go(url);
            afterInitWeb();
        } else {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }

    private void showDialog() {

        // The dialog is built once and reused; the positive button finishes the host activity,
        // while the negative button only dismisses the dialog.
        if (mAlertDialog == null) {

            mAlertDialog = new AlertDialog.Builder(mActivity)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    mActivity.finish();
                }
            }).create();

        }

        mAlertDialog.show();

    }

    @Override
    public void onPause() {

        // Lifecycle calls are forwarded only after the web instance exists, because loading may be
        // deferred.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    public void loading(String message) {
        // Skipped while the activity is finishing; otherwise the dialog is shown on the main
        // thread, switching threads when called from a worker.
        if (!mActivity.isFinishing()) {
            if (android.os.Looper.myLooper() == Looper.getMainLooper()) {
                realLoading(message);
            } else {
                mActivity.runOnUiThread(() -> realLoading(message));
            }
        }
    }

    /**
     * Unlike loading, this does not switch threads; it dismisses only while the activity is still
     * valid, and exceptions are logged and swallowed.
     */
    public void hideLoading() {
        try {
            if (loadingBar != null && loadingBar.isShowing()) {
                if (isValidActivity()) {
                    loadingBar.dismiss();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 状态是否有效
     */
    private boolean isValidActivity() {
        return !mActivity.isDestroyed() && !mActivity.isFinishing();
    }

    private void realLoading(String message) {
        // A static dialog may still belong to an earlier activity, so a new one is bound to the
        // current activity before use.
        if (loadingBar == null || loadingBar.getOwnerActivity() != mActivity) {
            loadingBar = new ProgressDialog(mActivity);
            loadingBar.setOwnerActivity(mActivity);
        }
        // An already visible dialog is left as it is, so a second call does not change its text.
        if (loadingBar.isShowing()) return;

        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window= loadingBar.getWindow();
        if(window != null) {
            WindowManager.LayoutParams windowparams=window.getAttributes();
            windowparams.dimAmount = 0.8f;
            windowparams.alpha = 0.8f;
            window.setAttributes(windowparams);
        }

        // The custom layout is set after show because ProgressDialog installs its own content when
        // it is first created during show; dialog_title only exists after setContentView.
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView dialogTitle = (TextView) loadingBar.findViewById(R.id.dialog_title);

        // An empty or null message falls back to the default loading text.
        if (TextUtils.isEmpty(message)) {
            dialogTitle.setText("加载中，请稍后!");
        } else {
            dialogTitle.setText(message);
        }
    }

    public void alert(final String message) {
        // Empty messages are ignored; otherwise the toast is posted to the UI thread if needed.
        if (TextUtils.isEmpty(message)) return;

        if (android.os.Looper.myLooper() == Looper.getMainLooper()) {
            android.widget.Toast.makeText(mActivity, message, android.widget.Toast.LENGTH_LONG).show(); // 在 UI 线程直接弹 Toast
        } else {
            mActivity.runOnUiThread(() -> android.widget.Toast.makeText(mActivity, message, android.widget.Toast.LENGTH_LONG).show());
        }
    }

    protected void setTitleName(String titleName) {
        if (tvTitleName != null && !TextUtils.isEmpty(titleName)) {
            tvTitleName.setVisibility(View.VISIBLE);
            tvTitleName.setText(titleName);
        }
    }

    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    /**
     * With type "system", an empty selection, or no resolvable paths, the original URIs are
     * returned unchanged. Otherwise each image is compressed on a pool thread, non-images keep
     * their original URI at the same index, and the result is delivered on the UI thread. An
     * IOException returns all original URIs.
     */
    @Override
    public void compressFile(String type, Uri[] uris, ValueCallback<Uri[]> callback) {

        Log.e(TAG, "compressFile type:" + type);
        if ("system".equals(type)) {
            callback.onReceiveValue(uris);
            return;
        }

        if (uris == null || uris.length == 0) {
            callback.onReceiveValue(uris);
            return;
        }

        // result[i] falls back to uris[i], so this relies on the paths being in the same order as
        // the URIs.
        String[] paths = AgentWebUtils.uriToPath(getActivity(), uris);
        if (paths == null || paths.length == 0) {
            callback.onReceiveValue(uris);
            return;
        }


        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {

            try {
                Uri[] result = new Uri[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    // The type comes from the file extension alone: "a.jpg" maps to an image type
                    // and is compressed, while "a.pdf" or a file with no extension is passed
                    // through.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtensionByFilePath(path));

                    if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image")) {
                        result[i] = uris[i];
                    } else {
                        File ofile = new File(path);
                        // Luban writes a compressed copy into the AgentWeb file directory; the
                        // returned URI points to that copy, and the original file is left in
                        // place.
                        File file = Luban.with(JeezApplication.getContext())
                                .ignoreBy(100)
                                .setTargetDir(AgentWebUtils.getAgentWebFilePath(JeezApplication.getContext()))
                                .get(path);
                        Log.e(TAG, "原文件大小：" + byte2FitMemorySize(ofile.length()));
                        Log.e(TAG, "压缩后文件大小：" + byte2FitMemorySize(file.length()));
                        result[i] = AgentWebUtils.getUriFromFile(JeezApplication.getContext(), file);
                    }

                }
                AgentWebUtils.runInUiThread(() -> callback.onReceiveValue(result));
            } catch (IOException e) {
                e.printStackTrace();
                AgentWebUtils.runInUiThread(() -> callback.onReceiveValue(uris));
            }
        });
    }

    /**
     * 转义后可安全放入 JS 字符串字面量
     */
    private static String escapeJs(String value) {
        // Null is returned as is and would appear as the text null when concatenated. Backslashes
        // are doubled first so the backslashes added by the later replacements are not doubled
        // again; a quote becomes \" rather than \\\". Line breaks, U+2028/U+2029, angle brackets
        // and percent signs become JavaScript escape sequences.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("<", "\\u003c").replace(">", "\\u003e").replace("%", "\\u0025");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // 从扫码界面返回
        if (resultCode == CaptureActivity.RETURN_CODE && requestCode == 1001 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String resultString = bundle.getString("bar_code");
                // The function name, capture flag and iframe flag read from mAgentWeb choose one
                // of eight delivery forms below; an empty function name falls back to appSetCode.
                String methodName = mAgentWeb.getMethodName();
                boolean needCapture = mAgentWeb.isNeedCapture();
                boolean inIframe = mAgentWeb.isInIframe();
                // Newlines become <br> before escaping, so a multi-line code reaches the page as
                // HTML line breaks, not as \n.
                resultString = resultString.replaceAll("\n", "<br>");

                if (needCapture) {
                    // The captured image file named by the "Url" extra is base64-encoded, and
                    // newlines are removed so it fits in one JavaScript string literal.
                    String resultUrl = bundle.getString("Url");
                    String captured = UndertakeCheckUtil.encodeFileToBase64(resultUrl);
                    if(!TextUtils.isEmpty(captured)){
                        captured = captured.replaceAll("\n", "");
                    }

                    if (inIframe) {
                        // The JSON is built by plain concatenation and then escaped as a whole for
                        // the single-quoted data field; for code A1 the page receives the string
                        // {"code":"A1","imgData":"..."} and must parse it itself.
                        String json = "{\"code\":\"" + resultString + "\",\"imgData\":\"" + captured + "\"}";

                        if (!TextUtils.isEmpty(methodName)) {
                            // Messages go to the first iframe in the document, with the function
                            // name used as the message type.
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + escapeJs(methodName) + "', data: '" + escapeJs(json) + "'}, '*')",
                                    null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: '" + escapeJs(json) + "'}, '*')",
                                    null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(methodName)) {
                            // In the top-level page the function is called directly with the code
                            // and the image data as two string arguments.
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:" + methodName + "(\"" + escapeJs(resultString) + "\", \"" + escapeJs(captured) + "\")",
                                    null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetCode(\"" + escapeJs(resultString) + "\", \"" + escapeJs(captured) + "\")",
                                    null);
                        }
                    }
                } else {
                    if (inIframe) {
                        if (!TextUtils.isEmpty(methodName)) {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + escapeJs(methodName) + "', data: '" + escapeJs(resultString) + "'}, '*')",
                                    null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: '" + escapeJs(resultString) + "'}, '*')",
                                    null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(methodName)) {
                            // Without a capture, top-level delivery uses loadUrl with a
                            // javascript: URL instead of evaluateJavascript; both run the call
                            // inside the page.
                            mAgentWeb.getUrlLoader().loadUrl("javascript:" + methodName + "(\"" + escapeJs(resultString) + "\")");
                        } else {
                            mAgentWeb.getUrlLoader().loadUrl("javascript:appSetCode(\"" + escapeJs(resultString) + "\")");
                        }
                    }
                }
            }
        }

        // Request code 0 is the device picker started by blueToothDevices, which returns the
        // chosen address in the "address" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String macAddress = data.getStringExtra("address");
            Log.e("Printer", SDKUtils.bytesToHexString(macAddress.getBytes()));
            // A manual choice clears the auto flag, so the success or failure toast is shown for
            // this attempt.
            IsAUTOConnected = false;
            blueTooth = new PrinterDevices.Build()
                    .setContext(mActivity)
                    .setConnMethod(ConnMethod.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setCommand(Comm)
                    .setCallbackListener(BaseWebFragment.this)
                    .build();
            Printer.connect(blueTooth);
        }
    }

    @Override
    public void onSuccess(PrinterDevices printDevices) {
        // The toast is skipped for a silent reconnect from the saved address.
        if (!IsAUTOConnected) {
            android.widget.Toast.makeText(mActivity, "打印机连接成功", android.widget.Toast.LENGTH_SHORT).show();
        }
        IsAUTOConnected = false;
        IsConnected = true;
        tv_edit.setText("打印机（已连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.blue_light));
        // The address is saved so the next PrinterContent call can reconnect without the picker.
        CommonHelper.setConfigSingleStringKey(mActivity, "PrinterMacAddress", blueTooth.getMacAddress());
        // Content parsed while disconnected is printed now.
        if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
            print();
        }
    }

    @Override
    public void onFailure() {
        // Every failure reopens the device picker, including a failed reconnect from the saved
        // address, so an unreachable saved printer leads to a manual choice.
        if (!IsAUTOConnected) {
            android.widget.Toast.makeText(mActivity, "打印机连接失败", android.widget.Toast.LENGTH_SHORT).show();
        }
        blueToothDevices();
        IsAUTOConnected = false;
        IsConnected = false;
        tv_edit.setText("打印机（未连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnect() {
        // Only the flag and label change; PrinterTextlist is kept, so the lines are printed after
        // the next successful connection.
        IsConnected = false;
        tv_edit.setText("打印机（未连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
    }

    @Override
    public void onReceive(byte[] bytes) {

    }

    @Override
    public void onCheckCommand() {

    }

    public void print() {
        // Returns without doing anything unless both the flag and the port manager show a live
        // connection.
        if (!(IsConnected && Printer.getPortManager() != null)) {
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            public void run() {
                try {
                    boolean result = false;
                    // The mode comes from the open port rather than Comm: ESC builds a receipt,
                    // TSC builds a label at TSC_W by TSC_H, and any other command leaves result
                    // false.
                    Command command = Printer.getPortManager().getCommand();
                    if (command == Command.ESC) {
                        result = Printer.getPortManager().writeDataImmediately(PrintContent.getReceiptH5(mActivity, PrinterTextlist));
                    } else if (command == Command.TSC) {
                        result = Printer.getPortManager().writeDataImmediately(PrintContent.getLabel(mActivity, PrinterTextlist,TSC_W,TSC_H));
                    }
                    // The list is cleared only when the write reports success, so a failed write
                    // keeps the content for a later print.
                    if(result){
                        PrinterTextlist.clear();
                    }
                    LogUtils.e("send result", result);
                } catch (final IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mActivity, getString(R.string.print_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mActivity, getString(R.string.print_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public void blueToothDevices() {
        Intent dialogIntent = new Intent(mActivity, BlueToothDeviceActivity.class);
        // Request code 0 routes the picker's result to the printer branch of onActivityResult.
        startActivityForResult(dialogIntent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // IsConnected and the port are static, so this resets the state and closes the printer for
        // every instance, not only this one.
        IsConnected = false;
        if (printer != null && Printer.getPortManager() != null){
            Printer.close();
        }
    }

    /**
     * Converts a byte count into a one-decimal figure with binary units; for example 1536 gives
     * 1536/1024 = "1.5KB" and 512 gives "512.0B". The default locale may use a comma as the
     * decimal mark, and a negative count returns a message instead of a size.
     */
    private static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.1fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(), "%.1fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(), "%.1fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.1fGB", (double) byteNum / 1073741824);
        }
    }
}
