/*
 * Shows an H5 page in a WebView and bridges it to native features. The page address comes from
 * intent extras in onCreate, or from a SOAP call on a worker thread whose result reaches the
 * main-thread handler, which then calls LoadData. The page calls into the app through the
 * jzAndroid object for scanning, file and photo picking, sharing, location, Wi-Fi, proxied POST
 * requests, Bluetooth printing and scale weighing. The app answers by running named JavaScript
 * functions. Screens started for a result report back through onActivityResult, which routes each
 * request code to the pending file chooser, a page callback or a Bluetooth connection.
 */
package jeez.pms.mobilesys.HousekeeperCommunication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.gprinter.utils.LogUtils;
import com.gprinter.utils.SDKUtils;
import com.mitevia.common.selector.PictureOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jeez.pms.asynctask.DownloadAccessoriesAsync;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.PrinterContentBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseFragmentActivity;
import jeez.pms.mobilesys.Parameter.AnalysisWeightUtils;
import jeez.pms.mobilesys.Parameter.BlueToothDeviceActivity;
import jeez.pms.mobilesys.Parameter.BluetoothServiceCommon;
import jeez.pms.mobilesys.Parameter.PrintContent;
import jeez.pms.mobilesys.Parameter.Printer;
import jeez.pms.mobilesys.Parameter.ThreadPoolManager;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TabHosActivity2;
import jeez.pms.mobilesys.agentweb.AgentWebUtils;
import jeez.pms.mobilesys.agentweb.bean.H5WatermarkData;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.net.h5.H5Service;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.record.NewRecordManager;
import jeez.pms.view.CommonDialog;
import jeez.pms.web.PositionHandler;
import jeez.pms.web.PositionUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the printer SDK's CallbackListener, so the Bluetooth printer's connection events
 * (onSuccess, onFailure, onDisconnect) land in this activity. Those events drive the printer label
 * and send any pending print job.
 */
public class HousekeeperCommunication extends BaseFragmentActivity implements CallbackListener {
    /**
     * The field has the same name as its type. In expressions in this class, WebView means this
     * field, which initView sets before any page is loaded.
     */
    private WebView WebView;
    private ImageButton bt_back;
    private TextView mTitle;
    private Context mContext;
    private String tital;
    private static final int INSPECTION_REQUEST = 2;
    /**
     * Address that LoadData opens. It is set from the Url extra, from H5Link, from a fixed project
     * path or from a handler message. shouldOverrideUrlLoading also uses its host as one of the
     * hosts that load in-app.
     */
    private String url = "";
    /**
     * Raw H5Link extra. When this is the chosen source, it is URL-decoded, may get BillType
     * appended, and the title bar is hidden.
     */
    private String H5Link = "";
    private int mMsgID = 0; //消息ID
    private int EntityID = 0; //单据实体ID
    private int BillType = 0; //自定义单据类型
    /**
     * A value of 1 hides the title bar before any page loads. The H5Link and MsgID paths hide the
     * bar whatever this value is.
     */
    private int IsHiddenNav = 0;
    /**
     * Set by the page's reloadPage call just before WebView.reload(). The next onPageStarted reads
     * it once, shows the reload dialog instead of the loading bar, and then clears it.
     */
    private boolean isReloadPage = false;

    //蓝牙
    public static boolean IsConnected = false;
    private TextView tv_edit;
    /**
     * True while a connection is being attempted with the saved printer address and no user
     * choice. It silences the success and failure alerts, and every connection result clears it.
     */
    private boolean IsAUTOConnected = false;
    PrinterDevices blueTooth = null;
    /**
     * Static, so it is shared by all instances. It is set only in webBluePrintAction and is
     * checked in onDestroy before the port is closed.
     */
    public static Printer printer;
    /**
     * Printer command language for the next connection. It defaults to ESC for receipts and
     * switches to TSC when the print string starts with the segment 2.
     */
    Command Comm = Command.ESC;
    /**
     * Label width and height for TSC printing. The defaults of 50 by 40 apply until a print string
     * carries a size segment of type 0.
     */
    int TSC_W = 50;
    int TSC_H = 40;
    /**
     * Parsed print lines waiting for a connected printer. The list is filled on the JavaScript
     * bridge thread and written later from onSuccess or a pool thread. It is cleared after a
     * successful write or when a new print request arrives.
     */
    private List<PrinterContentBean> PrinterTextlist = new ArrayList<PrinterContentBean>();

    /**
     * Text shown by the reload dialog for the one page load that follows a reloadPage call.
     */
    private String reloadTips;

    /**
     * Title bar container. It is hidden when IsHiddenNav is 1 and for pages opened from H5Link or
     * from a message ID.
     */
    private View layoutlBar;

    private IWXAPI wxApi;
    Tencent mTencent;

    /**
     * 蓝牙称重
     */
    String mConnectedDeviceMac = "";
    /**
     * Fetched with getDefaultAdapter on the first weighing request. It is null on hardware without
     * Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Scale connection service, built with handler, the same handler that reacts to
     * REQUEST_CONNECT_Failed and REC_DATA. Its threads are stopped after each valid reading or
     * read error.
     */
    private BluetoothServiceCommon mConnectService = null;
    /**
     * REQUEST_CONNECT_DEVICE and REQUEST_ENABLE_BT are activity request codes handled in the
     * switch in onActivityResult. They must differ from 0, 1, 3, 33, 35 and 101 to 104.
     * REQUEST_CONNECT_Failed and REC_DATA are message codes for handler, not request codes.
     */
    private final int REQUEST_CONNECT_DEVICE = 1001;
    private final int REQUEST_ENABLE_BT = 1002;
    private final int REQUEST_CONNECT_Failed = 1003;
    private final int REC_DATA = 1122;
    /**
     * 当前重量
     */
    double current_w = 0;

    //扫码回调的H5方法名
    private String methodName;

    //扫码时是否需要同时拍照
    private boolean needScanImage;


    /**
     * Runs on the main thread and is where worker threads report back. Message 0 shows an error
     * and closes the screen, 1 and 3 receive the page address and load it, 2 closes, and 8 shows a
     * download error. The scale service posts connection failures and raw readings here. Every
     * message first hides the loading bar.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scratch buffer for one scale reading; it is rebuilt for each message.
            StringBuffer buffer = new StringBuffer();
            super.handleMessage(msg);
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 1:
                    // Result text from the chat-address service. Turning every -deviceType into
                    // &deviceType makes it a query parameter, so ...?a=1-deviceType=2 becomes
                    // ...?a=1&deviceType=2.
                    url = msg.obj.toString().replace("-deviceType", "&deviceType");
                    LoadData();
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    try {
                        JeezH5InfoBean info = XmlHelper.deEquipmentJeezH5InfoSerialize(msg.obj.toString());
                        // Builds a hash-route address on the returned base URL. It passes the
                        // message ID, BillType, EntityID, the DbNumber setting and the access
                        // token as query parameters. A parse error is only logged, and then
                        // nothing loads.
                        url = info.getUrl() + "/#/ThirdPartyLogin?env=7" + "&redirect=dbsp&msgID=" + mMsgID
                                + "&BillType=" + BillType + "&EntityID=" + EntityID + "" +
                                "&actNum=" + CommonHelper.getConfigSingleStringKey(mContext, "DbNumber")
                                + "&token=" + info.getAccessToken();
                        LoadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://webView中使用

                    if (msg.obj != null) {
                        String error_info = (String) msg.obj;
                        if (!TextUtils.isEmpty(error_info)) {
                            Toast.makeText(mContext, error_info, Toast.LENGTH_LONG).show();

                        }
                    }

                    break;
                // Sent when a scale connection fails. The device list opens with DeviceType 2 so
                // the user can pick another scale, and the choice comes back as
                // REQUEST_CONNECT_DEVICE.
                case REQUEST_CONNECT_Failed://称重连接失败

                    Toast.makeText(mContext, "电子秤连接失败，请重新选择设备连接", Toast.LENGTH_SHORT).show();
                    Intent serverIntent = new Intent(mContext, BlueToothDeviceActivity.class);
                    serverIntent.putExtra("DeviceType", 2);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    break;
                case REC_DATA://接收到 电子秤返回数据
                    buffer.setLength(0);
                    try {
                        byte[] readBuf = (byte[]) msg.obj;
                        // 构造字符串拼接成String
                        char[] finished = new char[msg.arg1];
                        // msg.arg1 holds the number of valid bytes in readBuf. Each byte is masked
                        // with 0xFF so values above 127 become chars 128 to 255 instead of
                        // negative numbers; for example, byte 0x31 becomes the char 1.
                        for (int i = 0; i < msg.arg1; i++) {
                            finished[i] = (char) (readBuf[i] & 0xFF);
                            buffer.append(finished[i]);
                        }
                        //格式化字符串
                        current_w = Double.parseDouble(AnalysisWeightUtils.JKanalysisWeight(buffer.toString()));
                        // Returning here leaves the Bluetooth threads running, so the next reading
                        // the scale sends arrives as another REC_DATA message.
                        if (current_w == 0) {
                            //重量取值为0，数据错误，重新获取
                            return;
                        }

                        // The chosen scale's address is saved only after it delivers a non-zero
                        // weight. The next webBlueWeighAction then connects to it directly,
                        // without the device list.
                        if (!TextUtils.isEmpty(mConnectedDeviceMac)) {
                            CommonHelper.setConfigSingleStringKey(mContext, "WeighMacAddress", mConnectedDeviceMac);
                        }
                        if (mConnectService != null) {
                            //拿到数据后，停止蓝牙服务
                            mConnectService.cancelAllBtThread();
                        }
                        //将实时重量回写到webView的输入框
                        WebView.evaluateJavascript("javascript:appSetWeigh(\"" + current_w + "\")", null);

                    } catch (Exception e) {
                        if (mConnectService != null) {
                            //遇到异常，也要停止蓝牙等各个线程
                            mConnectService.cancelAllBtThread();
                        }
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is read from the Config preferences and applied before super.onCreate, so
        // the window starts in that orientation.
        SharedPreferences config = getSharedPreferences("Config", MODE_PRIVATE);
        boolean IsSensorLandscape = config.getBoolean("isSENSORLANDSCAPE", false);
        if (IsSensorLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.housekeepercommunication);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
        // Intent extras that select which branch below finds the page address.
        Intent iin = getIntent();
        tital = iin.getStringExtra("Tital");
        url = iin.getStringExtra("Url");
        H5Link = iin.getStringExtra("H5Link");
        mMsgID = iin.getIntExtra("MsgID", 0);
        EntityID = iin.getIntExtra("EntityID", 0);
        BillType = iin.getIntExtra("BillType", 0);
        IsHiddenNav = iin.getIntExtra("IsHiddenNav", 0);
        if (!TextUtils.isEmpty(tital)) {
            mTitle.setText(tital);
        }
        if (IsHiddenNav == 1) {
            layoutlBar.setVisibility(View.GONE);
        }

        // Branches are tried in order and only the first match runs. A specific EntityID loads the
        // Url extra as given. A Url with a title is URL-decoded first. The title 工程建设 builds a
        // project page address from the saved server and user ID. An H5Link is decoded and loaded
        // without the title bar. A message ID fetches the address with GetJeezH5Info. Everything
        // else fetches a chat address with getData.
        if (EntityID == 2276630) {
            mTitle.setText(tital);
            LoadData();
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(tital)) {
            // A decode error is only logged, so the undecoded address still loads.
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTitle.setText(tital);
            LoadData();
        } else if (!TextUtils.isEmpty(tital) && tital.equals("工程建设")) {
            mTitle.setText(tital);
            // Always plain http on the host stored under the Url setting, with the UserID setting
            // as the query parameter.
            url = "http://" + CommonHelper.getConfigSingleStringKey(mContext, "Url") + "/jeezNJProject/ProjectFiles/Project" +
                    "?userID=" + CommonHelper.getConfigSingleIntKey(mContext, "UserID");
            LoadData();
        } else if (!TextUtils.isEmpty(H5Link)) {
            url = H5Link;
            try {
                // 将URL转换回正常的格式
                url = URLDecoder.decode(url, "UTF-8");
                // BillType is appended with the separator the address needs: ...p?a=1 becomes
                // ...p?a=1&BillType=5, ...p? becomes ...p?BillType=5, and ...p becomes
                // ...p?BillType=5. A BillType of 0 leaves the address unchanged.
                if (BillType != 0) {
                    if (url.contains("?")) {
                        if (!url.endsWith("?")) {
                            url += "&BillType=" + BillType;
                        } else {
                            url += "BillType=" + BillType;
                        }
                    } else {
                        url += "?BillType=" + BillType;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            layoutlBar.setVisibility(View.GONE);
            LoadData();
        } else if (mMsgID != 0) {
            // The page loads later, when message 3 arrives on handler.
            GetJeezH5Info();
            layoutlBar.setVisibility(View.GONE);
        } else {
            // The 管理驾驶舱 title is also checked in onReceivedTitle, which then replaces the bar
            // title with the page's own title.
            if (!TextUtils.isEmpty(tital) && tital.equals("管理驾驶舱")) {
                mTitle.setText(tital);
                mTitle.setTextColor(getResources().getColor(R.color.btn_group_blue));
            }
            // getData posts message 1 with the address on success, and the page loads only after
            // that.
            getData();
        }

        // Builds the client used by sendRequestH5Proxy. When Config.H5BaseUrl is empty, h5Service
        // stays null and proxied requests get no answer.
        initRetrofit();
    }

    /**
     * Name of the page function that receives results from scanAction. While it is empty, those
     * results go to appSetCode.
     */
    String SetAppAction = "";

    private Retrofit retrofit;
    private H5Service h5Service;

    /**
     * Every request passes through TokenInterceptor. Relative paths sent by the page are resolved
     * against Config.H5BaseUrl as it is read at this moment.
     */
    private void initRetrofit() {

        if (!TextUtils.isEmpty(Config.H5BaseUrl)) {
            OkHttpClient build = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(build)
                    .baseUrl(Config.H5BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            h5Service = retrofit.create(H5Service.class);
        }
    }


    /**
     * Finds the views, wires the back button and exposes JZJavaScriptInterface to page scripts as
     * jzAndroid. It must run before LoadData uses WebView.
     */
    private void initView() {
        layoutlBar = findViewById(R.id.rl_title);
        mTitle = ($(TextView.class, R.id.titlestring));
        mTitle.setText("管家沟通");
        // TabHosActivity2.IsRelation 0 selects the other default title. A Tital extra applied
        // later in onCreate overrides both.
        if (TabHosActivity2.IsRelation == 0) {
            mTitle.setText("即时通讯");
        }
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        // Same rules as onKeyDown: step back through the page history while possible, otherwise
        // close. With no page loaded it closes at once.
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (WebView == null || WebView.getUrl() == null) {
                    finish();
                    return;
                }
                if (WebView.canGoBack()) { // 表示按返回键 时的操作
                    WebView.goBack();
                } else {
                    finish();
                }
            }
        });


        WebView = (WebView) findViewById(R.id.info);
        // Every public @JavascriptInterface method of JZJavaScriptInterface becomes callable from
        // the page as jzAndroid.methodName(...).
        WebView.addJavascriptInterface(new JZJavaScriptInterface(), "jzAndroid");

        //初始化微信api
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        // wxApi is registered once here with the wx_app_id resource. WXShareURL, showFXDialog and
        // wechatShare all send through this instance.
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));
    }

    /**
     * Asks the GetJeezH5Info SOAP service for the H5 base address and token on a worker thread.
     * Success posts message 3. A refused or unparsable answer shows its error and posts 2 to
     * close. A failed call posts 0 with the exception text.
     */
    private void GetJeezH5Info() {
        loading(mContext, "正在拉取数据...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

                try {
                    SoapObject t = ServiceHelper.Invoke("GetJeezH5Info", params, HousekeeperCommunication.this);
                    if (t != null) {
                        final String data = t.getProperty(0).toString();
                        // anyType{} is the text ksoap2 gives for an empty element, so it counts as
                        // no data. In that case, and for a null response, nothing is posted.
                        if (!TextUtils.isEmpty(data) && !data.equals("anyType{}")) {
                            try {
                                final ResponseResult result = XmlHelper.deResponseResultSerialize(data);
                                if (result.isSuccess()) {
                                    // handler case 3 parses this text with
                                    // XmlHelper.deEquipmentJeezH5InfoSerialize to get the base
                                    // address and token.
                                    Message msg = handler.obtainMessage();
                                    msg.obj = result.toString();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                } else {
                                    // The toast must run on the main thread; message 2 then closes
                                    // the activity.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            hideLoadingBar();
                                            ToastUtil.toastShort(HousekeeperCommunication.this, result.getErrorMessage());
                                            handler.sendEmptyMessage(2);
                                        }
                                    });
                                }

                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hideLoadingBar();
                                        ToastUtil.toastShort(HousekeeperCommunication.this, e.toString());
                                        handler.sendEmptyMessage(2);
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same request shape as GetJeezH5Info, but the answer is the page address itself and is posted
     * as message 1.
     */
    private void getData() {
        loading(mContext, "正在拉取数据...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                String APIName = "GetOnlineChatUrl";
                // With a title from the intent, the GetChartUrl service is called instead of
                // GetOnlineChatUrl. Both receive the DbNumber and UserID settings.
                if (!TextUtils.isEmpty(tital)) {
                    APIName = "GetChartUrl";
                }

                try {
                    SoapObject t = ServiceHelper.Invoke(APIName, params, HousekeeperCommunication.this);
                    if (t != null) {
                        final String data = t.getProperty(0).toString();
                        if (!TextUtils.isEmpty(data) && !data.equals("anyType{}")) {
                            try {
                                final ResponseResult result = XmlHelper.deResponseResultSerialize(data);
                                if (result.isSuccess()) {
                                    Message msg = handler.obtainMessage();
                                    msg.obj = result.toString();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            hideLoadingBar();
                                            ToastUtil.toastShort(HousekeeperCommunication.this, result.getErrorMessage());
                                            handler.sendEmptyMessage(2);
                                        }
                                    });
                                }

                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hideLoadingBar();
                                        ToastUtil.toastShort(HousekeeperCommunication.this, e.toString());
                                        handler.sendEmptyMessage(2);
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Configures WebView, attaches the download, chrome and page clients, and loads url. Each call
     * reapplies the settings and replaces all three clients.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void LoadData() {
        loading(mContext, "正在加载...");
        WebSettings settings = WebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(true);
        // Appends JeezWork/5.2.2 to the platform user agent, so requests from this WebView carry
        // it.
        settings.setUserAgentString(settings.getUserAgentString() + " JeezWork/5.2.2");
        WebView.getSettings().setUseWideViewPort(true);
        WebView.getSettings().setLoadWithOverviewMode(true);
        //启用JavaScript
        WebView.getSettings().setJavaScriptEnabled(true);
        //设置支持缩放
        WebView.getSettings().setSupportZoom(true);
        WebView.getSettings().setDomStorageEnabled(true); //打开本地缓存提供JS调用
        WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存 获取最新数据

        //允许跨域调用
        try {
            // Looked up by reflection. A platform without this method only logs
            // NoSuchMethodException, and page loading continues.
            Method m = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
            if (m != null) {
                m.invoke(settings, new Object[]{true});
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        //设置下载监听
        WebView.setDownloadListener(new DownloadListener() {
            // Any download link leaves the WebView and is handed to an external app through
            // ACTION_VIEW with the browsable category.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // 交给浏览器打开下载链接
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // The load starts before the chrome and page clients below are set. Their callbacks arrive
        // on the main thread, so they only run after this method returns.
        WebView.loadUrl(url);
        WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //动态获取H5中的title修改导航栏
                if (!TextUtils.isEmpty(tital) && tital.equals("管理驾驶舱")) {
                    // Applies only to the 管理驾驶舱 title: titles containing a slash are not shown,
                    // and the bar keeps its text.
                    if (!TextUtils.isEmpty(title) && !title.contains("/")) {
                        mTitle.setText(title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Kept until a result arrives. The branches below must answer it eventually,
                // either directly, through onActivityResult, or through the dismiss listener in
                // notManageAllFilePermission.
                filePathCallback = valueCallback;
                String[] accepts = fileChooserParams.getAcceptTypes();
                boolean isVideo = fileChooserParams.isCaptureEnabled();

                StringBuilder builder = new StringBuilder();
                for (String accept : accepts) {
                    builder.append(accept).append(';');
                }
                String accept;
                if (builder.length() > 0) {
                    accept = builder.toString();
                    accept = accept.substring(0, accept.length() - 1);
                } else {
                    //没有为空的情况
                    accept = "*/*";
                }
                Log.d("选择附件", Arrays.toString(accepts) + ", " + isVideo);

                // isCaptureEnabled, the page's capture attribute, selects the camera. Otherwise
                // the accept string chooses the album, the recorder, app video or the generic file
                // picker.
                if (isVideo) {
                    //判断是否为多张拍照
                    if (accept.contains("new_image")) {
                        // An accept of new_image/3 splits into an empty first part and 3, so up to
                        // three photos are requested from JeezCameraActivity.
                        String[] split = accept.split("new_image/");
                        //0为new_image 1则为数量
                        int maxCount = Integer.parseInt(split[1]);
                        //拍照
                        newTakePhoto(fileChooserParams, maxCount);
                    } else {
                        //拍照
                        takePhoto(fileChooserParams);
                    }
                } else {
                    if (accept.startsWith("image")) {
                        //从相册选择照片 多选
                        selAlbum();
                    } else if (accept.contains("audio/")) {
                        startRecord();
                    } else if (accept.contains("jeez_video/")) {
                        taskAppVideo();
                    } else {
                        selectFile(false);
                    }
                }
                // Returning true tells the WebView the app will deliver the result through
                // filePathCallback.
                return true;
            }

        });
        // Decides where each followed link opens, and ties the loading bar to page start and
        // finish.
        WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url1111111", url);
                // Host is null for links such as tel: or javascript:, which keeps them out of the
                // external-browser branch.
                String host = Uri.parse(url).getHost();
                // 如果链接是电话
                if (url.contains("tel:")) {
                    // Any link containing tel: opens the dialer with the number filled in, instead
                    // of loading it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") && host != null
                        && !host.equalsIgnoreCase(Uri.parse(HousekeeperCommunication.this.url).getHost())
                        && !host.equalsIgnoreCase(Uri.parse(ServiceHelper.getUrl(mContext)).getHost())) {
                    // 其他网站交给浏览器打开，不在带jzAndroid接口的WebView中加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    // Links on the page's own host or on the service host load in this WebView,
                    // where the jzAndroid bridge stays available. So do non-http links other than
                    // tel:.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("mark007", isReloadPage + url);
                // A reloadPage call shows its dialog once. Other loads, including those started by
                // link clicks, show the loading bar, which onPageFinished hides again.
                if (isReloadPage) {
                    reloadDialog(reloadTips);
                } else {
                    loading(mContext, "正在加载...");
                }
                isReloadPage = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("url33333333333", url);
                hideLoadingBar();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书无效时不加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

    }

    /**
     * filePathCallback belongs to the file chooser currently open in the page. cameraFile is read
     * by the REQUEST_CODE_TAKE_PHOTO result.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private File cameraFile;
    /**
     * Non-null only for a single system-camera photo from takePhoto. onActivityResult reads null
     * as meaning the result is a list from the multi-photo camera.
     */
    private Uri captureUri;

    /**
     * Opens the app camera for several photos once the camera permissions are granted. The photos
     * come back under REQUEST_CODE_CAPTURE as a return_picture list.
     */
    private void newTakePhoto(WebChromeClient.FileChooserParams fileChooserParams, final int maxCount) {
        if (notManageAllFilePermission()) {
            return;
        }
        //判断权限获取
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("拍照功能需要存储卡权限。"
                + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "拍照功能需要存储卡权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                // Cleared so that a Uri left from an earlier single photo is not returned for this
                // multi-photo result.
                captureUri = null;
                Intent startCameraIntent = new Intent(HousekeeperCommunication.this, JeezCameraActivity.class);
                startCameraIntent.putExtra("take_photo_count", maxCount);
                startCameraIntent.putExtra("multiple_photo", true);
                startCameraIntent.putExtra("crop_photo", false);

                startActivityForResult(startCameraIntent, REQUEST_CODE_CAPTURE);
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, JeezPermission.cameraPermissions, true, tipInfo);
    }

    /**
     * Takes one photo with the system camera into a new file under Jeez-cache on external storage.
     * The file's Uri is kept in captureUri and returned once the camera reports RESULT_OK.
     */
    private void takePhoto(WebChromeClient.FileChooserParams fileChooserParams) {
        if (notManageAllFilePermission()) {
            return;
        }
        //判断权限获取
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("拍照功能需要存储卡权限。"
                + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "拍照功能需要存储卡权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                String accept = fileChooserParams.getAcceptTypes()[0];
                String outTime = System.currentTimeMillis() + "";
                // The file name includes the current time in milliseconds, so each capture gets
                // its own file.
                File cameraDataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/", "IMG_CAPTURE+" + outTime + ".jpg");
                captureUri = AppUtils.getPathUri(HousekeeperCommunication.this, cameraDataDir.getPath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                // 设置临时权限标志，确保FileProvider授权生效
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, JeezPermission.cameraPermissions, true, tipInfo);
    }


    /**
     * Records a video in the app camera into a file made by AgentWebUtils.createVideoFile. Request
     * code 35 returns the video's Uri as return_video.
     */
    private void taskAppVideo() {
        if (notManageAllFilePermission()) {
            return;
        }
        Intent intent = new Intent(HousekeeperCommunication.this, JeezCameraActivity.class);
        intent.putExtra("isInPhotoMode", false);
        intent.putExtra("local_path", AgentWebUtils.createVideoFile(this).getPath());
        //35：app录制视频
        startActivityForResult(intent, 35);
    }


    /**
     * Multi-select album picker limited to nine images, with editing on and originals off. The
     * paths come back under REQUEST_CODE_ALBUM.
     */
    private void selAlbum() {
        if (notManageAllFilePermission()) {
            return;
        }
        PictureOption option = PictureOption.create()
                .setCount(9)
                .setEnableEdit(true)
                .setEnableUseOrigin(false)
                .build();
        option.start(HousekeeperCommunication.this, REQUEST_CODE_ALBUM);
    }

    /**
     * The recorder calls back directly with one Uri, so no activity result is involved here.
     */
    private void startRecord() {
        if (notManageAllFilePermission()) {
            return;
        }
        NewRecordManager.with(this)
                .setLister((uri, isVideo) -> {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                })
                .build();
    }

    /**
     * Only false is passed in this class, which starts the plain content picker with request code
     * 33. The true branch wraps the picker in a chooser under request code 3.
     */
    private void selectFile(boolean isMultSelect) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        try {
            if (isMultSelect) {
                startActivityForResult(Intent.createChooser(i, "请选择一个要上传的文件"), 3);
            } else {
                //33：选择文件
                startActivityForResult(i, 33);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "请安装文件管理器", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Android 11及以上未授予所有文件访问权限时弹出设置提示，返回true表示无权限
     */
    private boolean notManageAllFilePermission() {
        // Applies only from API level R (30) on; older versions always get false. On true, callers
        // return at once and the dialog handles the rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Dialog commonDialog = new CommonDialog(this, "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
                @Override
                public void onBtnRightClick() {
                    dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(intent);
                }

                @Override
                public void onBtnLeftClick() {
                    dismiss();
                }
            };
            //关闭弹窗时结束本次文件选择
            commonDialog.setOnDismissListener(dialogInterface -> {
                // Closing the dialog with either button cancels the pending file choice with null,
                // so the page can open its chooser again.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            });
            commonDialog.show();
            return true;
        }
        return false;
    }


    /**
     * Back behaves like bt_back. super is not called, and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WebView == null || WebView.getUrl() == null) {
                finish();
                return false;
            }
            if (WebView.canGoBack()) { // 表示按返回键 时的操作
                WebView.goBack();
            } else {
                finish();
            }
        }

        return false;
    }

    /**
     * Page scripts call these methods on the WebView's bridge thread, not the main thread, so
     * calls that run page JavaScript are posted with runOnUiThread. One instance is created in
     * initView.
     */
    public class JZJavaScriptInterface {
        /**
         * Lets the page close this screen.
         */
        @JavascriptInterface
        public void ExitActivity(String info) {
            finish();
        }

        /**
         * Sets result code 2 for the activity that started this one; the screen stays open.
         */
        @JavascriptInterface
        public void setMessageRefresh(String info) {
            setResult(2);
        }

        /**
         * Starts the scanner with request code 1, and only when CommonHelper.isFastClick returns
         * true. onActivityResult recognises its result by CaptureActivity.RETURN_CODE and passes
         * it to SetAppAction or appSetCode.
         */
        @JavascriptInterface
        public void scanAction(String infoString) {
            if (CommonHelper.isFastClick()) {
                Intent intent = new Intent();
                intent.setClass(HousekeeperCommunication.this, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        }

        //设置H5外勤是否录制视频
        @JavascriptInterface
        public void openAppTakeVideo(boolean isOpen) {
            // Stored in the app-wide Config.IsH5OutWorkAddVideo flag, so the setting outlives this
            // screen.
            Config.IsH5OutWorkAddVideo = isOpen;
        }

        /**
         * Shares APPShareUrl through the share dialog. Type 1 shares a QR code image of the link;
         * any other type shares the link itself. Without all-files access from API level R on,
         * only the settings prompt appears.
         */
        @JavascriptInterface
        public void APPShare(String APPShareUrl, int type) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                CommonDialog commonDialog = new CommonDialog(mContext, "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                };

                commonDialog.show();
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。"
                    + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "分享功能需要存储卡权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    showFXDialog(APPShareUrl, type);
                }

                @Override
                public void permissionDenied(String[] permissions) {

                }
            }, JeezPermission.storagePermissions, true, tipInfo);
        }

        //微信分享url
        @JavascriptInterface
        public void WXShareURL(String title, String content, String Url, String imageUrl) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                CommonDialog commonDialog = new CommonDialog(mContext, "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                };

                commonDialog.show();
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。"
                    + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "分享功能需要存储卡权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // Builds a link message with a title, a description and an optional 120 by 120
                    // thumbnail, and sends it to the chat (session) scene. It needs the share app
                    // to be installed.
                    if (wxApi.isWXAppInstalled()) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = Url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = content;
                        if (!TextUtils.isEmpty(imageUrl)) {
                            try {
                                // The thumbnail is fetched from imageUrl on the current thread. On
                                // an IOException the message is still sent, just without a
                                // thumbnail.
                                Bitmap bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                                bmp.recycle();
                                msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //将消息内容放到Req中
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction ID.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    } else {
                        //没有安装微信
                        Toast.makeText(HousekeeperCommunication.this, "没有安装微信", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void permissionDenied(String[] permissions) {

                }
            }, JeezPermission.storagePermissions, true, tipInfo);
        }

        //打开附件
        @JavascriptInterface
        public void jeezAppOpenFile(int AccessoriesID, String FileType, String AccessoriesName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                CommonDialog commonDialog = new CommonDialog(mContext, "请允许" + mContext.getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                };

                commonDialog.show();
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储权限。"
                    + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "此功能需要存储权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // Opens the attachment once permission is granted; openFile checks isFastClick
                    // again.
                    if (CommonHelper.isFastClick()) {
                        openFile(AccessoriesID, FileType, AccessoriesName);
                    }
                }

                @Override
                public void permissionDenied(String[] permissions) {

                }
            }, JeezPermission.storagePermissions, true, tipInfo);
        }

        /**
         * Registered as the download-success listener, but takes no action.
         */
        private MyEventListener okListener = new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {

            }
        };
        /**
         * On a download error, the error text goes to handler as message 8, which hides the
         * loading bar and shows the text as a toast. A null error is ignored.
         */
        private MyEventListener failedListener = new MyEventListener() {
            @Override
            public void doEvent(Object sender, final Object e) {
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            msg.what = 8;
                            msg.obj = e.toString();
                            handler.sendMessage(msg);
                        }
                    });
                }
            }
        };

        /**
         * Attachments are cached by name under /sdcard/Jeez-cache. An existing file opens at once;
         * a missing one is downloaded first.
         */
        private void openFile(int AccessoriesID, String FileType, String AccessoriesName) {
            if (CommonHelper.isFastClick()) {
                try {
                    // The cache name is DbNumber, the letter d and the attachment ID. For example,
                    // database db1, ID 42 and type pdf give /sdcard/Jeez-cache/db1d42.pdf.
                    String fName = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber") + "d" + AccessoriesID;
                    String QZXFileName = "/sdcard/Jeez-cache/" + fName + "." + FileType;
                    File file = new File(QZXFileName);
                    if (file.exists()) {
                        CommonHelper.openDownload(QZXFileName, mContext, FileType);
                    } else {
                        loading(mContext, "正在加载...");
                        DownloadAccessoriesAsync downloadAccess = new DownloadAccessoriesAsync(mContext, AccessoriesID, AccessoriesName, FileType);
                        downloadAccess.OkListenerSource.addListener(okListener);
                        downloadAccess.FailedListenerSource.addListener(failedListener);
                        downloadAccess.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //获取JeezWork版本
        @JavascriptInterface
        public void getJeezWorkVersion() {
            // Answers by calling the page's getJeezWorkVersion with the fixed value 50202, on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView.loadUrl("javascript:getJeezWorkVersion(\"" + "50202" + "\")");
                }
            });
        }

        //带提示重新加载页面
        @JavascriptInterface
        public void reloadPage(String info) {
            // The reload runs on the main thread. The flag and tips are set first, so
            // onPageStarted for this reload sees them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isReloadPage = true;
                    reloadTips = info;
                    WebView.reload();
                }
            });
        }

        /**
         * Handle of the continuous location started by startAppAutoLBS; stopAppAutoLBS stops it. A
         * second start overwrites this reference.
         */
        private PositionHandler positionHandler;


        //请求H5进行一次定位
        @JavascriptInterface
        public void requestAppPosition() {
            // One-shot position. The page receives getAppPosition with longitude, latitude and
            // address joined by dashes; for example, 113.9, 22.5 and address A give 113.9-22.5-A.
            PositionUtils.getPosition(HousekeeperCommunication.this, (latitude, longitude, address) -> {
                String position = longitude + "-" + latitude + "-" + address;
                runOnUiThread(() -> {
                    String js = "javascript:getAppPosition('" + position + "')";
                    WebView.loadUrl(js);
                });
            });
        }

        //请求H5定位服务

        @JavascriptInterface
        public void startAppAutoLBS() {
            // Each location update calls appAutoLBSCallback with longitude-latitude, without the
            // address.
            positionHandler = PositionUtils.autoPosition(HousekeeperCommunication.this, (latitude, longitude, address) -> {
                String position = longitude + "-" + latitude;
                String js = "javascript:appAutoLBSCallback('" + position + "')";
                try {
                    runOnUiThread(() -> WebView.loadUrl(js));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }


        //与H5通信进行请求
        @JavascriptInterface
        public void sendRequestH5Proxy(String url, String method, String data) {
            // Only POST is proxied, matched case-insensitively. Any other method returns without
            // calling back.
            if (Objects.equals(method.toLowerCase(), "POST".toLowerCase())) {
                Log.d("H5请求", url + ", " + method + ", " + data);
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                RequestBody requestBody = null;
                // Empty data sends the request with no body.
                if (!TextUtils.isEmpty(data)) {
                    requestBody = RequestBody.create(mediaType, data);
                }

                // A leading slash is removed because Retrofit resolves such a path from the host
                // root instead of from the path in H5BaseUrl.
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                // h5Service is null when Config.H5BaseUrl was empty in onCreate. The request is
                // then dropped with no callback to the page.
                if (h5Service == null) {
                    return;
                }
                // On Android, Retrofit runs these callbacks on the main thread, so WebView can be
                // used directly.
                h5Service.getDataByPost(url, requestBody).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                try {
                                    String str = body.string();
                                    Log.d("H5请求-成功", str);
                                    // JSONObject.quote turns the body into a JavaScript string
                                    // literal, so quotes and line breaks in the response cannot
                                    // end the call early.
                                    WebView.loadUrl("javascript:appRequestCallback(" + JSONObject.quote(str) + ")");
                                } catch (IOException e) {
                                    onFailure(call, e);
                                }
                            }

                        } else {
                            // A failed answer, in the shape the other H5 screens' proxy uses.
                            WebView.loadUrl("javascript:appRequestCallback('{\"Data\":\"\",\"Success\":false,\"ErrorCode\":" + response.code() + ",\"ErrorMessage\":\"\"}')");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d("H5请求-失败2", String.valueOf(t.getMessage()));
                        // A network failure or an unreadable body reports ErrorCode 503 in the
                        // same shape.
                        WebView.loadUrl("javascript:appRequestCallback('{\"Data\":\"\",\"Success\":false,\"ErrorCode\":503,\"ErrorMessage\":\"\"}')");
                    }
                });
            }
        }


        /**
         * 结束H5定位服务
         */
        @JavascriptInterface
        public void stopAppAutoLBS() {
            if (positionHandler != null) {
                positionHandler.stopLocation();
            }
        }

        //获取当前链接wifi，提供给H5打卡对比
        @JavascriptInterface
        public void getConnectedWifi() {
            // Builds a small JSON text for appWifiCallback. The SSID is inserted as getWifiName
            // returns it; the BSSID is wrapped in quotes here.
            String jsonStr = "{\"SSID\":" + CommonHelper.getWifiName(HousekeeperCommunication.this) + ",\"BSSID\":" + "\"" + CommonHelper.getWifiBSSID(HousekeeperCommunication.this) + "\"}";
            String js = "javascript:appWifiCallback('" + jsonStr + "')";
            try {
                runOnUiThread(() -> WebView.evaluateJavascript(js, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void webBluePrintAction(String DetailedListString) {
            if (!TextUtils.isEmpty(DetailedListString)) {
                tv_edit = $(TextView.class, R.id.tv_edit);
                tv_edit.setVisibility(View.VISIBLE);
                // Showing the printer label also makes it a button that opens the device list.
                printer = Printer.getInstance();
                tv_edit.setTextColor(getResources().getColor(R.color.red_press));
                tv_edit.setText("打印机（未连接）");
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blueToothDevices();
                    }
                });
                // Each call starts from an empty job in ESC mode, so a previous unprinted job is
                // dropped.
                PrinterTextlist.clear();
                Comm = Command.ESC;
                // For example, 2^^0@@60@@40^^1@@Total@@10@@20 switches to TSC, sets a 60 by 40
                // label and adds one item with x 10 and y 20.
                String[] P_Split = DetailedListString.split("\\^\\^");
                if (P_Split.length > 0) {
                    for (int m = 0; m < P_Split.length; m++) {
                        try {
                            // Only the first segment can select TSC; a 2 anywhere else is parsed
                            // as an item.
                            if (m == 0 && P_Split[m].equals("2")) {
                                Comm = Command.TSC;
                            } else {
                                String[] item = P_Split[m].split("@@");
                                if (Comm == Command.ESC) {
                                    PrinterContentBean Content = new PrinterContentBean();
                                    Content.setType(Integer.parseInt(item[0]));
                                    Content.setText(item[1]);
                                    // String.split drops trailing empty fields. So 1@@Hi@@@@2
                                    // keeps an empty xscal, which becomes 1, while a segment with
                                    // fewer than four fields throws and the catch below skips it.
                                    if (TextUtils.isEmpty(item[2]))
                                        Content.setXscal(1);
                                    else
                                        Content.setXscal(Integer.parseInt(item[2]));
                                    if (TextUtils.isEmpty(item[3]))
                                        Content.setSize(1);
                                    else
                                        Content.setSize(Integer.parseInt(item[3]));
                                    PrinterTextlist.add(Content);
                                } else if (Comm == Command.TSC) {
                                    if (Integer.parseInt(item[0]) == 0) {
                                        TSC_W = Integer.parseInt(item[1]);
                                        TSC_H = Integer.parseInt(item[2]);
                                    } else {
                                        PrinterContentBean Content = new PrinterContentBean();
                                        Content.setType(Integer.parseInt(item[0]));
                                        Content.setText(item[1]);
                                        Content.setXscal(Integer.parseInt(item[2]));
                                        Content.setYscal(Integer.parseInt(item[3]));
                                        PrinterTextlist.add(Content);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                // With no printer connected, the saved PrinterMacAddress is tried silently.
                // Without a saved address, the user picks a printer, and onSuccess prints the job
                // once connected.
                if (!IsConnected) {
                    Log.e("Printer", "Printer1");
                    String address = CommonHelper.getConfigSingleStringKey(mContext, "PrinterMacAddress");
                    if (!TextUtils.isEmpty(address)) {
                        IsAUTOConnected = true;
                        blueTooth = new PrinterDevices.Build()
                                .setContext(mContext)
                                .setConnMethod(ConnMethod.BLUETOOTH)
                                .setMacAddress(address)
                                .setCommand(Comm)
                                .setCallbackListener(HousekeeperCommunication.this)
                                .build();
                        Printer.connect(blueTooth);
                    } else {
                        alert("请手动操作连接打印机");
                        blueToothDevices();
                    }
                } else {
                    // Already connected: the parsed job is printed at once.
                    if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
                        try {
                            print();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }


        //js调用此接口后等待app端回调
        @JavascriptInterface
        public void webBlueWeighAction() {
            // Cleared before each request; REC_DATA sets it again.
            current_w = 0;
            //判断是否有位置权限
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                    "开门功能需要位置权限。"
                            + "\n \n" + " 请点击 \"设置\"-\"权限\"-打开所需权限。",
                    "开门功能需要位置权限，没有授权将无法使用。"
            );
            // The permission callbacks do nothing. The steps below run straight away, whether or
            // not location permission is granted.
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    //已经授权,可以获取位置了
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    //拒绝权限，无法使用蓝牙
                }
            }, JeezPermission.locationPermissions, true, tipInfo);


            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // If Bluetooth is off, the user is asked to turn it on and this call ends. After
            // approval, onActivityResult only creates the service; connecting is left to the next
            // webBlueWeighAction call.
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                return;
            }
            // Created once and reused. The handler passed in receives the service's failure and
            // data messages.
            if (mConnectService == null) {
                mConnectService = new BluetoothServiceCommon(handler);
            }
            String address = CommonHelper.getConfigSingleStringKey(mContext, "WeighMacAddress");
            // A saved scale address connects directly. Otherwise the device list opens with
            // DeviceType 2, and the choice arrives as REQUEST_CONNECT_DEVICE.
            if (!TextUtils.isEmpty(address)) {
                BluetoothDevice device = mBluetoothAdapter
                        .getRemoteDevice(address);
                mConnectService.connect(device);
            } else {
                Intent serverIntent = new Intent(mContext, BlueToothDeviceActivity.class);
                serverIntent.putExtra("DeviceType", 2);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        }

        /**
         * Scans and sends the result to the page function named jobName, or to appSetCode when
         * jobName is empty. needScanImage keeps whatever value an earlier call set.
         */
        @JavascriptInterface
        public void webSetAppAction(String jobName) {
            methodName = jobName;
            if (CommonHelper.isFastClick()) {
                Intent intent = new Intent();
                intent.setClass(HousekeeperCommunication.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        }

        /**
         * Like the one-argument version, but with isPolling true the scanner also takes a photo,
         * and the result includes that image as base64.
         */
        @JavascriptInterface
        public void webSetAppAction(String jobName, boolean isPolling) {
            methodName = jobName;
            needScanImage = isPolling;
            if (CommonHelper.isFastClick()) {
                Intent intent = new Intent();
                intent.setClass(HousekeeperCommunication.this, CaptureActivity.class);
                if (isPolling) {
                    intent.putExtra("OpenPollingPhotograph", true);
                }
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        }

        /**
         * Fills the shared watermark settings for the app camera from the page's JSON. Keys
         * missing from the JSON are not touched here.
         */
        @JavascriptInterface
        public void requestAppCustomCamera(boolean isOutWork, String json) {
            Log.d("H5调用", isOutWork + ", " + json);

            H5WatermarkData watermarkData = H5WatermarkData.getInstance(true);
            watermarkData.setAddWatermark(isOutWork);

            Gson gson = new Gson();
            // json must be JSON object text; each known key is read with the matching getter.
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);

            if (jsonObject.has("watermarkTag")) {
                watermarkData.setTag(jsonObject.get("watermarkTag").getAsString());
            }
            if (jsonObject.has("watermarkTitle")) {
                watermarkData.setTitle(jsonObject.get("watermarkTitle").getAsString());
            }
            if (jsonObject.has("watermarkUserName")) {
                watermarkData.setUsername(jsonObject.get("watermarkUserName").getAsString());
            }
            if (jsonObject.has("wmRouteName")) {
                watermarkData.setRouteName(jsonObject.get("wmRouteName").getAsString());
            }
            if (jsonObject.has("photosMinNum")) {
                watermarkData.setPhotosMinNum(jsonObject.get("photosMinNum").getAsInt());
            }
            if (jsonObject.has("photosMaxNum")) {
                int photosMaxNum = jsonObject.get("photosMaxNum").getAsInt();
                watermarkData.setPhotosMaxNum(photosMaxNum);
            }
        }

        /**
         * 设置是否可以播放视频
         *
         * @param canPlayVideo 是否可以播放视频
         */
        @JavascriptInterface
        public void setAppCanPlayVideo(boolean canPlayVideo) {
            // App-wide flag, so the value also applies to other screens.
            CommonHelper.canPlayVideo = canPlayVideo;
        }
    }

    /**
     * Bottom sheet that reuses the photo_choose_dialog layout for three share targets: chat,
     * timeline and QQ. Each button tries its share, shows a toast on error, and closes the dialog.
     */
    private void showFXDialog(final String shareUrl, final int type) {
        LayoutInflater factory = LayoutInflater.from(this);
        View layout = factory.inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
// 设置窗口化的显示方式
        dialog.onWindowAttributesChanged(wl);
// 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btn_camera = (Button) layout.findViewById(R.id.btn_mobilephone);
        btn_camera.setText("微信好友分享");
        btn_camera.setVisibility(View.VISIBLE);

        Button btn_photo = (Button) layout.findViewById(R.id.btn_phone);
        btn_photo.setText("微信朋友圈分享");
        btn_photo.setVisibility(View.VISIBLE);

        TextView tv_fenge = (TextView) layout.findViewById(R.id.text1);
        tv_fenge.setVisibility(View.VISIBLE);

        Button btn_message = (Button) layout.findViewById(R.id.btn_message);
        btn_message.setText("QQ好友分享");
        btn_message.setVisibility(View.VISIBLE);

        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Flag 0 in wechatShare means the chat scene.
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (wxApi.isWXAppInstalled()) {
                        wechatShare(0, shareUrl, type);
                    } else {
                        Toast.makeText(HousekeeperCommunication.this, "没有安装微信", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    ToastUtil.toastShort(HousekeeperCommunication.this, "分享失败");
                    e.printStackTrace();

                }

                dialog.dismiss();
            }
        });

        // Flag 1 selects the timeline scene.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (wxApi.isWXAppInstalled()) {
                        wechatShare(1, shareUrl, type);
                    } else {
                        Toast.makeText(HousekeeperCommunication.this, "没有安装微信", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    ToastUtil.toastShort(HousekeeperCommunication.this, "分享失败");
                    e.printStackTrace();

                }

                dialog.dismiss();

            }
        });

        // QQ share has no install check here; qqShareListener logs its outcome.
        btn_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    share2QQ(shareUrl, type);
                } catch (Exception e) {
                    ToastUtil.toastShort(HousekeeperCommunication.this, "分享失败");
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

        });


    }

    /**
     * Only logs the QQ share outcome. onActivityResult passes it to Tencent.onActivityResultData
     * so that results are delivered to it.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("onCancel", "-----分享取消------");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("onComplete", "-----分享成功------");

        }

        @Override
        public void onError(UiError e) {
            Log.e("UiError", "-----没安装QQ或分享失败------");

        }
    };

    /**
     * 微信分享任意链接/二维码
     */
    private void wechatShare(int flag, String shareUrl, int type) {
        // Builds the message around a webpage object. For type 1, the media object is replaced by
        // a 300 by 300 QR code image of shareUrl with a 48 by 64 thumbnail. Otherwise the app name
        // is the title and the link is the description.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (type == 1) {

            Bitmap QRBitmap = CommonUtils.createImage(mContext, shareUrl, 300, 300);
            WXImageObject imageObject = new WXImageObject(QRBitmap);

            msg.mediaObject = imageObject;
            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(QRBitmap, 48, 64, true);
            QRBitmap.recycle();
            msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);
        } else {
            msg.title = getResources().getString(R.string.app_name);
            msg.description = shareUrl;
        }

        //将消息内容放到Req中
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Shares through the QQ SDK. Type 1 saves a QR code of shareUrl as QRCode_Share.jpg and shares
     * that local image with req_type 5; other types share the link with the app name as title. A
     * new Tencent instance is created on each call.
     */
    private void share2QQ(String shareUrl, int type) throws IOException {
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_app_id), getApplicationContext());
        IUiListener listener = qqShareListener;
        Bundle params = new Bundle();
        if (type == 1) {
            Bitmap QRBitmap = CommonUtils.createImage(mContext, shareUrl, 300, 300);
            boolean QR = CommonUtils.saveBitmapFile(mContext, QRBitmap, "QRCode_Share.jpg");
            if (QR) {
                //手机内部图片路径
                params.putString("imageLocalUrl", CommonUtils.savePath + "QRCode_Share.jpg");
                params.putInt("req_type", 5);
            } else {
                Toast.makeText(mContext, "二维码保存失败", Toast.LENGTH_LONG).show();
            }
        } else {
            params.putString("targetUrl", shareUrl);
            params.putString("title", getResources().getString(R.string.app_name));
            params.putString("imageUrl", shareUrl);
        }
        mTencent.shareToQQ(HousekeeperCommunication.this, params, listener);

    }

    /**
     * Loads an image synchronously with Universal Image Loader using memory and disc cache, so it
     * blocks the calling thread. ImageLoader must already be initialised.
     */
    public static Bitmap getBitmap(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        return imageLoader.loadImageSync(url, options);
    }

    /**
     * Request codes for this activity. They share the number space with 0, 1, 3, 33, 35, 1001 and
     * 1002, used elsewhere in this class.
     */
    private static final int REQUEST_CODE_CAPTURE = 101;
    private static final int REQUEST_CODE_ALBUM = 102;
    private static final int REQUEST_CODE_TAKE_PHOTO = 103;
    public static final int REQUEST_CODE_SCAN = 104;

    /**
     * Routes results by request code. Scan results return early. Results from scanAction, the
     * album, the cameras, the file picker and video are handled next. Then RESULT_OK results get
     * the Bluetooth handling, where code 0 always means a printer choice.
     * Tencent.onActivityResultData runs last unless a branch returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Scan results from webSetAppAction go to methodName, or to appSetCode when it is empty,
        // with line breaks turned into <br>. A cancelled scan with no data sends nothing.
        if (requestCode == REQUEST_CODE_SCAN) {
            //二维码返回
            if (data != null) {
                //返回的二维码信息
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    //替换换行符
                    String result = bundle.getString("bar_code").replaceAll("\n", "<br>");
                    // With needScanImage, the file named by the Url extra is sent as base64 as a
                    // second argument.
                    if (needScanImage) {
                        // 获取返回的文件的uri
                        String imageUrl = bundle.getString("Url");

                        //如果是需要满足扫码加拍照,则向H5返回图片base64,且base64需要去掉所有换行符,否则无法识别
                        String encodedImage = UndertakeCheckUtil.encodeFileToBase64(imageUrl);
                        // 去除所有换行符
                        if (!TextUtils.isEmpty(encodedImage)) {
                            encodedImage = encodedImage.replaceAll("\n", "");
                        }
                        //如果为空,则使用安卓默认名字进行回调
                        if (!TextUtils.isEmpty(methodName)) {
                            final String finalRealResult = result;
                            String finalEncodedImage = encodedImage;
                            WebView.evaluateJavascript("javascript:" + methodName + "(" + JSONObject.quote(finalRealResult) + ", \"" + finalEncodedImage + "\")", null);
                        } else {
                            String finalEncodedImage = encodedImage;
                            WebView.evaluateJavascript("javascript:appSetCode(" + JSONObject.quote(result) + ", \"" + finalEncodedImage + "\")", null);
                        }
                    } else {
                        //执行H5的二维码方法
                        if (!TextUtils.isEmpty(methodName)) {
                            WebView.loadUrl("javascript:" + methodName + "(" + JSONObject.quote(result) + ")");
                        } else {
                            WebView.loadUrl("javascript:appSetCode(" + JSONObject.quote(result) + ")");
                        }

                    }
                }

            }
            return;
        }
        // Results from scanAction (request code 1) are matched by their result code and go to
        // SetAppAction or appSetCode.
        if (resultCode == CaptureActivity.RETURN_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("bar_code").replaceAll("\n", "<br>");
                //执行H5的二维码方法
                if (!TextUtils.isEmpty(SetAppAction)) {
                    WebView.loadUrl("javascript:" + SetAppAction + "(" + JSONObject.quote(result) + ")");
                } else {
                    WebView.loadUrl("javascript:appSetCode(" + JSONObject.quote(result) + ")");
                }
            }

        }
        // Album paths become file Uris. A cancel answers with an empty array, so the page's input
        // is released.
        if (requestCode == REQUEST_CODE_ALBUM) {
            if (resultCode == RESULT_OK) {
                //从相册选择回调
                ArrayList<String> imagePathList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < imagePathList.size(); i++) {
                    File file = new File(imagePathList.get(i));

                    Uri uri;
                    uri = Uri.fromFile(file);

                    uris.add(uri);
                }
                filePathCallback.onReceiveValue(uris.toArray(new Uri[0]));
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // captureUri tells which camera answered: non-null means the file from takePhoto, null
            // means the return_picture list from newTakePhoto.
            if (resultCode == RESULT_OK) {
                if (captureUri != null) {
                    //单张拍照与外部区别调用
                    filePathCallback.onReceiveValue(new Uri[]{captureUri});
                } else {
                    ArrayList<Uri> imagePathList = data.getParcelableArrayListExtra("return_picture");
                    filePathCallback.onReceiveValue(imagePathList.toArray(new Uri[0]));
                }
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // Decodes cameraFile, encodes it as base64 JPEG, and hands it to getImageFromApp as
            // fileData with an empty name and type.
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = Uri.fromFile(cameraFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    String encodedImage = bitmapToBase64(bitmap);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileName", "");
                    jsonObject.put("fileType", "");
                    jsonObject.put("fileData", encodedImage);
                    WebView.evaluateJavascript("javascript:getImageFromApp(" + jsonObject + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } catch (FileNotFoundException | JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 33) {
            //选择文件返回
            if (data == null) {
                // No data means the picker was cancelled. An empty array ends the chooser, and the
                // return skips the rest of this method.
                filePathCallback.onReceiveValue(new Uri[0]);
                return;
            } else {
                Uri uri = data.getData();
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
        } else if (requestCode == 35) {
            //app录制视频返回
            if (data == null) {
                filePathCallback.onReceiveValue(new Uri[0]);
                return;
            } else {
                // The app camera returns the recorded video's Uri in return_video.
                Uri uri = (Uri) data.getParcelableExtra("return_video");
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
        }
        // Every RESULT_OK reaches this block, including album and camera results, whose codes
        // match no case.
        if (resultCode == RESULT_OK) {
            if (requestCode != 0) {


                switch (requestCode) {
                    case REQUEST_CONNECT_DEVICE:
                        if (resultCode == RESULT_OK) {
                            String address = data.getExtras().getString("address");
                            String BlueName = data.getStringExtra("BlueName");
                            // Only names containing SPP are accepted as a scale; an empty name
                            // also passes.
                            if (!TextUtils.isEmpty(BlueName) && !BlueName.contains("SPP")) {
                                Toast.makeText(this, "蓝牙类型错误", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (!TextUtils.isEmpty(address)) {
                                mConnectedDeviceMac = address;
                                // Remembers the chosen address so REC_DATA can save it as
                                // WeighMacAddress after the first valid weight.
                                BluetoothDevice device = mBluetoothAdapter
                                        .getRemoteDevice(address);
                                mConnectService.connect(device);
                            }
                        }
                        break;
                    case REQUEST_ENABLE_BT:
                        if (resultCode == RESULT_OK) {
                            // Bluetooth was just switched on. A fresh service is created, and
                            // connecting is left to the next webBlueWeighAction call.
                            mConnectService = new BluetoothServiceCommon(
                                    handler);
                        } else {
                            Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
            } else {
                // Request code 0 comes from blueToothDevices. The chosen device must have Printer
                // in its name unless the name is empty, and the connection uses the command
                // language parsed last.
                String address = data.getStringExtra("address");
                String BlueName = data.getStringExtra("BlueName");
                if (!TextUtils.isEmpty(BlueName) && !BlueName.contains("Printer")) {
                    Toast.makeText(this, "蓝牙类型错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("Printer", SDKUtils.bytesToHexString(address.getBytes()));
                // A user-chosen printer shows the success or failure alert.
                IsAUTOConnected = false;
                blueTooth = new PrinterDevices.Build()
                        .setContext(mContext)
                        .setConnMethod(ConnMethod.BLUETOOTH)
                        .setMacAddress(address)
                        .setCommand(Comm)
                        .setCallbackListener(HousekeeperCommunication.this)
                        .build();
                Printer.connect(blueTooth);
            }
        }
        // Lets the QQ SDK deliver share results to qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    /**
     * Returns the bitmap as base64 JPEG at quality 100, or null for a null bitmap or a write
     * error.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data after close.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        // IsConnected is static, so it is reset here to keep the next instance from assuming a
        // connected printer.
        IsConnected = false;
        // printer is set only by webBluePrintAction, in this or an earlier instance. The port is
        // closed when that happened and a port manager exists.
        if (printer != null && Printer.getPortManager() != null) {
            Printer.close();
        }
        super.onDestroy();
    }

    /**
     * Printer connected: updates the label, saves the address as PrinterMacAddress for the next
     * automatic connection, and prints any waiting job.
     */
    @Override
    public void onSuccess(PrinterDevices blueToothDevices) {
        if (!IsAUTOConnected) {
            alert("打印机连接成功");
        }
        IsAUTOConnected = false;
        IsConnected = true;
        tv_edit.setText("打印机（已连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.blue_light));
        CommonHelper.setConfigSingleStringKey(mContext, "PrinterMacAddress", blueTooth.getMacAddress());
        if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
            try {
                print();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure() {
        // A failed connection always reopens the device list. The alert is skipped when the
        // failure came from the silent automatic attempt.
        if (!IsAUTOConnected) {
            alert("打印机连接失败");
        }
        blueToothDevices();
        IsAUTOConnected = false;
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

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnect() {
        // Marks the printer as disconnected, so the next print request connects first.
        IsConnected = false;
        tv_edit.setText("打印机（未连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
    }

    /**
     * Sends the parsed job on a pool thread when a printer is connected and a port exists;
     * otherwise nothing happens. The port's command chooses between a receipt (ESC) and a TSC_W by
     * TSC_H label.
     */
    public void print() {
        if (IsConnected) {
            if (Printer.getPortManager() != null) {
                ThreadPoolManager.getInstance().addTask(new Runnable() {

                    @Override
                    public void run() {
                        boolean result = false;

                        try {

                            //实际操作的逻辑
                            Command command = Printer.getPortManager().getCommand();
                            if (command == Command.ESC) {
                                result = Printer.getPortManager().writeDataImmediately(PrintContent.getReceiptH5(mContext, PrinterTextlist));
                            } else if (command == Command.TSC) {
                                result = Printer.getPortManager().writeDataImmediately(PrintContent.getLabel(mContext, PrinterTextlist, TSC_W, TSC_H));
                            }

                            // After a successful write, the job is cleared and the port closed. A
                            // failed write keeps the job in PrinterTextlist.
                            if (result) {
                                PrinterTextlist.clear();
                                Printer.close();
                            }
                            LogUtils.e("send result", result);

                        } catch (IOException e) {
                            // Errors are reported on the main thread with the print_fail text
                            // followed by the exception message.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    alert(getString(R.string.print_fail) + e.getMessage());
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    alert(getString(R.string.print_fail) + e.getMessage());
                                }
                            });
                        }

                    }
                });
            }


        }
    }

    /**
     * Printer device list; the choice comes back with request code 0.
     */
    public void blueToothDevices() {
        Intent serverIntent = new Intent(mContext, BlueToothDeviceActivity.class);
        startActivityForResult(serverIntent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WebView != null) {
            // Resumes the WebView and its JavaScript timers when the activity returns to the
            // foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                WebView.onResume();
            }
            WebView.resumeTimers();
        }
    }

}
