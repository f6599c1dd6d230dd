/*
 * Provides the common base Activity that the app's screens extend: lifecycle setup, progress
 * dialogs and toasts, date and time pickers, dynamic custom-field forms, workflow selection and
 * recall, base-data sync, text-to-speech, date and money formatting, and RSA/AES helpers. The
 * lifecycle hooks apply the orientation preference, hide the keyboard, and refill Config.AESKEY
 * and Config.AESIV from stored settings when either is empty. Async tasks report through listener
 * sources. Their callbacks post Messages either to a handler the caller supplies or, for Sync, to
 * the private baseHandler, which then notifies OkListenerSource and the handler registered with
 * setChildHandler. Static fields are shared by every instance: AddView and the scan icon set
 * mTextBox, onActivityResult writes scanned codes into it, and each initTTS call replaces
 * textToSpeech.
 */
package jeez.pms.mobilesys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.umeng.message.PushAgent;
import com.wz.location.map.util.WzManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jeez.pms.adapter.WorkFlowDefAdapter;
import jeez.pms.asynctask.CehuiAsync;
import jeez.pms.asynctask.GetCustomFieldsByEntityIDAsync;
import jeez.pms.asynctask.GetWfWorkflowAsync;
import jeez.pms.asynctask.SaveEntityCustomsFiledAsync;
import jeez.pms.asynctask.dialog.GetWorkMessageContentAndAddAsync;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.InputTypeEnum;
import jeez.pms.bean.Voice;
import jeez.pms.bean.WorkFlowDefs;
import jeez.pms.bean.dialog.MessageItem;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.chat.utils.UriUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DialogTipsDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.undertakecheck.PictureActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.mobilesys.work.MyApprovalActivity;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.view.AccessoryGridView;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.FlowInfoBox;
import jeez.pms.view.FlowInfoCheckBox;
import jeez.pms.view.FlowInfoSelectBox;
import jeez.pms.view.RecordDialog;
import jeez.pms.view.ServiceEmployeeView;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends Activity {
    /**
     * Request code used when a scan row starts the barcode CaptureActivity; onActivityResult acts
     * on no other request code. It has the same value, 0, as DATE_DIALOG_ID, but the two are
     * compared in different places, so they do not collide.
     */
    public final int SCANCODE = 0;
    //跳转至相机
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 30;
    //从相册选择
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 31;
    //涂鸦
    public static final int REQUEST_CODE_GETIMAGE_TUYA = 32;
    //从selectImageView选择本地文件
    public static final int REQUEST_CODE_GETIMAGE_FILE = 33;
    /**
     * Further request codes and message codes exposed to subclasses; nothing in this class reads
     * them, so their handling lives in the activities that start the requests or send the
     * messages.
     */
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 35;
    public static final int REQUEST_CODE_TUYA_2410 = 2410;
    public static final int REQUEST_CODE_FINISH_ACTIVITY_10001 = 10001;
    public static final int IMAGE_TUYA = 6789;
    public static final int MSG_RECORD_FINISH = 274;
    public static final int MSG_FUJIAN_DELETE = 275;
    public static final int RENAME_COMPLETE = 276;
    public static final int RENAME_CANCLE = 277;
    /**
     * Intent extra keys exposed to subclasses; this class neither writes nor reads them.
     */
    public static final String EXTRA_CHECK_TIPS_DIALOG = "checkTipsDialog";
    public static final String EXTRA_KEY_FINISH_ACTIVITY = "finishActivity";
    //版本号
    public static final int ApiVersion = 0;
    /**
     * CBC needs an IV of exactly one AES block, 16 bytes. AESencrypt writes an IV of this length
     * in front of its output, and AESdecrypt0 splits the input at this offset.
     */
    private static final int IV_SIZEAES = 16;
    private static final String CHARSETAES = "UTF-8";

    private static final String AES = "AES";
    /**
     * CBC with PKCS5 padding pads the plaintext up to the next 16-byte block. A 16-byte input
     * therefore gains a whole extra block, giving 32 bytes of ciphertext.
     */
    private static final String TRANSFORMATIONAES = "AES/CBC/PKCS5Padding";
    /**
     * Used only by generateAESKey. The AES helpers that take a key accept any key that decodes to
     * 16, 24 or 32 bytes.
     */
    private static final int AES_KEY_SIZE = 256;

    //剩余时间
    public static final int INSPECTIONTIME = 8001;
    //超过多少时间提醒的时间
    public static final int THE_LARGE = 8000;
    //子Activity的handler的存储区
    private Handler mChiHandler;
    //是否显示提示框关闭loading页面
    protected boolean useBaseDialogClose = true;
    /**
     * 默认的加载进度条
     */
    protected ProgressDialog progDialog;
    /**
     * Second spinner, shown by reloadDialog() with the dialog_reload layout. It is created once
     * and then reused, and hideLoadingBar dismisses it together with loadingBar.
     */
    private ProgressDialog reloadDialog;

    /**
     * Message code exposed to subclasses; nothing in this class sends or handles it.
     */
    public static final int MATERIAL_DATA_CHANGED = 0x202;

    /**
     * Sent to the child handler by baseHandler after Sync reports, for both success and failure.
     */
    public static final int baseDataOK = 0x3001;
    /**
     * Sent by the pickers that take a handler, once 设置 has written the picked value into the
     * field.
     */
    public static final int dateSelected = 0x1001;
    /**
     * Holds the last custom-field XML returned by getCustomFieldsByEntityID, or an empty string
     * after a failure or a null payload. The same text is also sent to the handler as the message
     * obj.
     */
    String CustomFieldsXml = "";
    public final String OFF_DATA_TITLE = "离线数据";
    public final int DATE_DIALOG_ID = 0;
    /**
     * Row index of the 8999 scan field whose icon was tapped last. AddView resets it to 0. The
     * field is static, so every activity shares it.
     */
    public static int FlowInfoBoxID;
    public final String ROWOBJECT = "RowObject";
    /**
     * EditText that receives the next scan result in onActivityResult. It is static, so the code
     * goes into the scan field tapped last in any BaseActivity, whichever activity gets the
     * result.
     */
    public static EditText mTextBox;
    protected boolean isUnderLine = false;   //是否绘制下划线，start和end页面会使用
    private final String LOADING_MESSAGE = "正在加载数据...";
    protected final String SERVER_ERROR = "提交失败，服务端异常";
    /**
     * Spinner shared by both loading overloads. It is created on the first call with that call's
     * context and then reused, so later contexts are ignored.
     */
    public ProgressDialog loadingBar = null;
    /**
     * Handler message codes exposed to subclasses; this class does not use them.
     */
    public static final int HANDLER_CODE_ONLY_SAVE = 0x0022;
    public static final int HANDLER_CODE_RETURN_TO_SUBMITTER = 0x0024;
    public static final int HANDLER_CODE_ADD_APPROVE = 0x0025;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation comes from the "Config" preferences and defaults to
        // portrait. It is requested before super.onCreate and before any content view.
        // SplashActivity keeps its manifest orientation.
        if (!(this instanceof SplashActivity)) {
            // Same preference and key as onConfigurationChanged. When the key is missing, false
            // applies, which selects portrait.
            SharedPreferences CONFIG = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
            boolean isF = CONFIG.getBoolean("isSENSORLANDSCAPE", false);
            if (isF) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        super.onCreate(savedInstanceState);

        //msg推送统计
        PushAgent.getInstance(this).onAppStart();

        // When CommonUtils.IsNotFlags is true, FLAG_SECURE stops the window content from appearing
        // in screenshots and in the recent-apps preview.
        if (CommonUtils.IsNotFlags) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


    /**
     * Applies the orientation preference again on every configuration change, so a change to the
     * preference made since onCreate takes effect here. Unlike onCreate, it makes no exception for
     * SplashActivity.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        SharedPreferences CONFIG = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
        boolean isF = CONFIG.getBoolean("isSENSORLANDSCAPE", false);
        if (isF) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * 用于存储子Activity的handler
     *
     * @param handler
     */
    protected void setChildHandler(Handler handler) {
        // Only one child handler is kept, so a later call replaces the earlier one. baseHandler
        // sends baseDataOK to it after each Sync result, and null turns that off.
        mChiHandler = handler;
    }

    /***
     * 设置View不可点击
     *
     * @param mContext
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    protected void enableAllView(Context mContext) {

        // This overload does any work only when the global activity list holds a
        // MyApprovalActivity or MyApplicationActivity. An empty list or a list without either
        // class returns without touching the views.
        if (JeezApplication.GlobalActivitiesTask.size() == 0)
            return;
        boolean isNeedExec = false;
        for (int i = 0; i < JeezApplication.GlobalActivitiesTask.size(); i++) {
            Activity a = JeezApplication.GlobalActivitiesTask.get(i);
            if (a.getClass().getName().equals(MyApprovalActivity.class.getName())
                    || a.getClass().getName().equals(MyApplicationActivity.class.getName())) {
                isNeedExec = true;
                break;
            }
        }
        if (!isNeedExec)
            return;
        // The whole global list is cleared before any view is disabled. A second call in the same
        // flow therefore finds the list empty and does nothing.
        JeezApplication.GlobalActivitiesTask.clear();

        // Starts the walk at the decor view, so the title area is covered along with the content.
        View view = this.getWindow().getDecorView();
        enableAllView(view);
    }

    /***
     * 设置所有子view不可点击
     *
     * @param view
     */
    private void enableAllView(View view) {
        // Recursive walk that disables every descendant of view except ListViews and the bt_back
        // ImageView. A skipped view keeps its whole subtree enabled, because continue also skips
        // the recursive call. The root passed in is never disabled, only what lies below it.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = g.getChildAt(i);
                if (child instanceof ListView) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.bt_back) {
                    continue;
                }
                child.setEnabled(false);
                enableAllView(child);
            }
        }
    }

    /**
     * 设置界面所有view不可点击
     *
     * @param mContext
     * @param isListView 是否设置listView不可点击   1 不点击  0  点击
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    protected void enableAllView(Context mContext, int isListView) {

        if (JeezApplication.GlobalActivitiesTask.size() == 0)
            return;
        boolean isNeedExec = false;
        for (int i = 0; i < JeezApplication.GlobalActivitiesTask.size(); i++) {
            Activity a = JeezApplication.GlobalActivitiesTask.get(i);
            if (a.getClass().getName().equals(MyApprovalActivity.class.getName())
                    || a.getClass().getName().equals(MyApplicationActivity.class.getName())) {
                isNeedExec = true;
                break;
            }
        }
        if (!isNeedExec)
            return;
        JeezApplication.GlobalActivitiesTask.clear();

        View view = this.getWindow().getDecorView();
        enableAllView(view, isListView);
    }

    /***
     * 设置所有view不可点击
     * @param view
     * @param isListView 是否设置listView不可点击   1 不点击  0  点击
     */
    public void enableAllView(View view, int isListView) {
        // A ListView is exempt only when isListView is 1; any other value disables it and walks
        // into it like any other group. The exempt views are checked by class and id together, so
        // the same id on a view of another class is disabled.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = g.getChildAt(i);
                if (isListView == 1 && child instanceof ListView) {
                    continue;
                }
                if (child instanceof AccessoryView) {
                    continue;
                }
                if (child instanceof ServiceEmployeeView) {
                    continue;
                }
                if (child instanceof CollapsingListView) {
                    continue;
                }
                // Both detail containers stay enabled together with everything inside them,
                // because skipping the container also skips the recursion below it.
                if (child instanceof LinearLayout && child.getId() == R.id.ly_detailZ) {
                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ll_detail) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.bt_back) {
                    continue;
                }
                if (child instanceof TextView && child.getId() == R.id.tv_cehui) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.imgbtn_tell) {
                    continue;
                }
                if (child instanceof RelativeLayout && child.getId() == R.id.rl_urgent) {
                    continue;
                }
                // The child is disabled before the recursion, so a group and all of its non-exempt
                // descendants end up disabled. Leaf views reach the recursive call, which does
                // nothing because they are not ViewGroups.
                child.setEnabled(false);
                enableAllView(child, isListView);

            }
        }
    }

    /***
     * 设置所有view是否可点击 
     * @param view
     * @param isListView 是否设置listView不可点击   1 不点击  0  点击
     * @param b true可点击   false不可点击
     */
    public void enableAllView(View view, int isListView, boolean b) {
        // Same kind of walk as the two-argument version, but it sets enabled to b, so it can also
        // re-enable a form. Its exemption list is longer: it adds the bt_receivebill and
        // bt_suspend buttons, im_dh, the title and maintenance layouts, and cb_urgent. Exempt
        // views keep whatever state they already had, whichever way b points.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = g.getChildAt(i);
                if (isListView == 1 && child instanceof ListView) {
                    continue;
                }
                if (child instanceof AccessoryView) {
                    continue;
                }
                if (child instanceof ServiceEmployeeView) {
                    continue;
                }
                if (child instanceof CollapsingListView) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.bt_back) {
                    continue;
                }
                if (child instanceof TextView && child.getId() == R.id.tv_cehui) {
                    continue;
                }
                if (child instanceof Button && child.getId() == R.id.bt_receivebill) {
                    continue;
                }
                if (child instanceof Button && child.getId() == R.id.bt_suspend) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.im_dh) {
                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ly_detailZ) {

                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ll_bussiness_title) {
                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ll_detail) {
                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ll_maintain_content) {
                    continue;
                }
                if (child instanceof RelativeLayout && child.getId() == R.id.rl_urgent) {
                    continue;
                }
                if (child instanceof ImageView && child.getId() == R.id.imgbtn_tell) {
                    continue;
                }
                // cb_urgent is matched by id alone, whatever its class; every other entry here
                // also checks the view type.
                if (child.getId() == R.id.cb_urgent) {
                    continue;
                }
                if (child instanceof LinearLayout && child.getId() == R.id.ll_detail_title) {
                    continue;
                }
                // With b false this gives the same result as the two-argument walk, apart from the
                // extra exemptions; with b true it enables every view in those same positions.
                child.setEnabled(b);
                enableAllView(child, isListView, b);

            }
        }
    }

    /***
     * 不可点击ListView 
     * @param view
     * @param isListView 是否设置listView不可点击   1 不点击  0  点击
     * @param b
     */
    public void enableListView(View view, int isListView, boolean b) {
        // Sets every descendant to b except the rl_task_title RelativeLayout, which is skipped
        // together with its subtree. Unlike the enableAllView walks, ListViews get no special
        // treatment.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = g.getChildAt(i);
                if (child instanceof RelativeLayout && child.getId() == R.id.rl_task_title) {
                    continue;
                }

                child.setEnabled(b);
                enableListView(child, isListView, b);

            }
        }
    }

    /**
     * Engine shared by all activities and by the static helpers. Each initTTS call assigns a new
     * engine here. onPause records the engine that is current at that moment, and onStop shuts
     * that recorded engine down.
     */
    public static TextToSpeech textToSpeech;

    /**
     * 语音合成工具类
     */
    public static void initTTS(Context mContext) {
        // The new engine is stored in the static field before onInit can run, so the callback
        // reaches it through textToSpeech. If another initTTS call replaces the field first, this
        // callback configures the newer engine.
        textToSpeech = new TextToSpeech(mContext, new OnInitListener() {

            @Override
            public void onInit(int status) {
                // The engine is configured only when initialisation reports SUCCESS; on any other
                // status it is left as created.
                if (status == TextToSpeech.SUCCESS) {

                    //合成语音设置为首选音
                    textToSpeech.setPitch(1.0f);
                    //访问速度慢一点
                    textToSpeech.setSpeechRate(0.9f);
                    int setUS = textToSpeech.setLanguage(Locale.US); //加载英文lib与US合成
                    // The Chinese language is set last, so it is the one left active. The result
                    // of the US call is used only for the log line, which prints true when that
                    // language is missing or unsupported.
                    int setLanguage = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);//加载SIMPLIFIED_CHINESE与zh-CN合成
                    Log.i("zhh_tts", "US支持否？--》" + ((setUS == TextToSpeech.LANG_MISSING_DATA ||
                            setUS == TextToSpeech.LANG_NOT_SUPPORTED)) + "\n" +
                            "zh-CN支持否》--》" + ((setLanguage == TextToSpeech.LANG_MISSING_DATA ||
                            setLanguage == TextToSpeech.LANG_NOT_SUPPORTED)));
                }

            }
        });
    }

    /**
     * 语音合成工具类
     * 根据text自动
     * @param mContext
     * @param text
     *
     */
    public static void initTTS(Context mContext, final String text) {
        // Same setup as initTTS(Context), but once initialisation succeeds it also speaks text.
        // QUEUE_FLUSH drops anything already queued on this engine.
        textToSpeech = new TextToSpeech(mContext, new OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    //合成语音设置为首选音
                    textToSpeech.setPitch(1.0f);
                    //访问速度慢一点
                    textToSpeech.setSpeechRate(0.9f);
                    // The volume goes in through the params Bundle: 0.8 is on the 0 to 1 scale of
                    // KEY_PARAM_VOLUME. The utterance id is the same fixed string on every call.
                    Bundle bun = new Bundle();
                    bun.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0.8f);

                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, bun, "TTS_UTTERANCE_ID");
                    int setUS = textToSpeech.setLanguage(Locale.US); //加载英文lib与US合成
                    int setLanguage = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);//加载SIMPLIFIED_CHINESE与zh-CN合成
                    Log.i("zhh_tts", "US支持否？--》" + ((setUS == TextToSpeech.LANG_MISSING_DATA ||
                            setUS == TextToSpeech.LANG_NOT_SUPPORTED)) + "\n" +
                            "zh-CN支持否》--》" + ((setLanguage == TextToSpeech.LANG_MISSING_DATA ||
                            setLanguage == TextToSpeech.LANG_NOT_SUPPORTED)));
                }

            }
        });
    }

    /**
     * 语音合成工具类
     * 根据text自动
     *小助手朗读
     * @param mContext
     * @param text
     */
    public static void initTTS(Context mContext, final String text, boolean isZZJ) {
        // Speaks only when isZZJ is true and the isOpenVoice preference, which defaults to true,
        // has not been turned off. In every other case no engine is created and the current one is
        // left alone.
        if (isZZJ) {
            if (mContext.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("isOpenVoice", true)) {
                initTTS(mContext, text);
            }
        }
    }

    /**
     * 获取页面的textView控件数据TTS初始化后并播放
     */
    public static void startAuto(String s) {
        // Reuses whatever engine initTTS last created and never creates one, so before any initTTS
        // call it returns without speaking.
        if (textToSpeech == null) {
            return;
        }
        try {
            // The 500 ms sleep blocks the calling thread. Called on the UI thread, it holds up the
            // UI for that long before speaking.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //合成语音设置为首选音
        textToSpeech.setPitch(1.0f);
        //访问速度慢一点
        textToSpeech.setSpeechRate(0.9f);
        Bundle bun = new Bundle();
        bun.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0.8f);
        textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, bun, "TTS_UTTERANCE_ID");
    }

    // The shared engine as it stood when this activity last paused.
    private TextToSpeech pausedTextToSpeech;

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping a BaseActivity stops and shuts down the shared engine held when it paused; one
        // created since by another screen is left running. The field keeps the shut-down engine,
        // so initTTS must run again before anything is spoken.
        if (pausedTextToSpeech != null) {
            try {
                pausedTextToSpeech.stop();
                pausedTextToSpeech.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {
        // Hides the keyboard for whichever view holds focus as the screen comes back to the front.
        hideInputSoft(this);
        //msg推送统计
        PushAgent.getInstance(this).onAppStart();

        // Reloads the key and IV from stored config only when either of them is empty. Both are
        // reloaded together, even when only one was missing, so the pair always comes from the
        // same place.
        if (TextUtils.isEmpty(Config.AESKEY) || TextUtils.isEmpty(Config.AESIV)) {
            Config.AESKEY = CommonHelper.getConfigSingleStringKey(this, "AESKEY");
            Config.AESIV = CommonHelper.getConfigSingleStringKey(this, "AESIV");
        }

        // super.onResume runs last, after the push statistics and the key refresh, so subclasses
        // overriding onResume see Config already filled.
        super.onResume();
    }

    @Override
    protected void onPause() {
        hideInputSoft(this);
        pausedTextToSpeech = textToSpeech;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideInputSoft(this);
        // Runs this class's onStop, including super.onStop, once more before super.onDestroy. The
        // engine captured at pause gets stop and shutdown again, and any exception from that is
        // printed and swallowed.
        onStop();
        super.onDestroy();
    }

    protected TextView mLoading;

    /**
     * Adds a centered, full-screen TextView over the content with addContentView. With
     * IsNonetLogin set, it shows 没有网络 only when offline and stays empty when online; without it,
     * the default loading text is shown. Each call adds another overlay and replaces mLoading, so
     * overlays added earlier remain in the window.
     */
    protected void loadingText(Context mContext) {

        mLoading = new TextView(mContext);

        if (mContext.getSharedPreferences(
                "Config", 0).getBoolean("IsNonetLogin", false)) {
            if (!CommonHelper.isConnectNet(mContext)) {
                //没有网络
                mLoading.setText("没有网络");
            }
        } else {
            mLoading.setText("正在努力的加载中...");
        }

        LayoutParams lp = new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mLoading.setTextSize(16);
        mLoading.setGravity(Gravity.CENTER);

        // The overlay sits on top of the existing content instead of replacing it. Touches still
        // reach the views underneath, unless the TextView consumes them itself.
        addContentView(mLoading, lp);

    }

    /**
     * Hides only the overlay that mLoading currently refers to, and only when it has text. The
     * empty overlay from the IsNonetLogin-online case stays VISIBLE, although it shows nothing.
     */
    protected void hideLoadingText() {
        if (mLoading != null) {
            if (!mLoading.getText().equals("")) {
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same overlay as loadingText(Context), but the caller's text takes the place of the default
     * message in the case where that message would be shown.
     */
    protected void loadingText(Context mContext, String text) {

        mLoading = new TextView(mContext);

        if (mContext.getSharedPreferences(
                "Config", 0).getBoolean("IsNonetLogin", false)) {
            if (!CommonHelper.isConnectNet(mContext)) {
                //没有网络
                mLoading.setText("没有网络");
            }
        } else {
            mLoading.setText(text);
        }

        LayoutParams lp = new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mLoading.setTextSize(16);
        mLoading.setGravity(Gravity.CENTER);

        addContentView(mLoading, lp);

    }

    /**
     * Only shows a toast when the device is offline; nothing is returned, so the caller cannot
     * branch on the outcome.
     */
    public void isConnect(Context mContext) {
        if (!CommonHelper.isConnectNet(mContext)) {
            alert("没有连接到网络,请检查网络设置");
        }
    }

    /**
     * Finds out which workflow definition to use for flowId and reports it through
     * Config.WfWorkFlowDefID plus a HandleWfWorkf message. Zero definitions leave the id at 0,
     * exactly one is picked automatically, and two or more open a picker. A failed request, a
     * parse error, or closing the picker without a choice sends NoHandleWfWorkf instead.
     */
    public void GetWfWorkflow(final Context cxt, int flowId, final Handler handler) {
        // The reset matters because the dismiss listener below treats 0 as meaning that nothing
        // was picked; an id left over from an earlier lookup would hide a cancel.
        Config.WfWorkFlowDefID = 0;
        GetWfWorkflowAsync getWfWorkflowAsync = new GetWfWorkflowAsync(cxt,
                flowId);
        getWfWorkflowAsync.OkListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object source, Object data) {
                        try {
                            final WorkFlowDefs workFlowDefs = XmlHelper
                                    .deEquipmentWorkFlowDefsSerialize(data
                                            .toString());
                            // An empty or missing definition list still sends HandleWfWorkf rather
                            // than NoHandleWfWorkf, with the id left at 0. The receiver must
                            // therefore check Config.WfWorkFlowDefID to tell this case apart from
                            // a real choice.
                            if (workFlowDefs == null || workFlowDefs.getList() == null || workFlowDefs.getList().size() <= 0) {
                                Config.WfWorkFlowDefID = 0;
                                Message msgm = handler.obtainMessage();
                                msgm.obj = "";
                                msgm.what = Config.HandleWfWorkf;
                                handler.sendMessage(msgm);
                                return;
                            }
                            // A single definition is chosen without showing a dialog.
                            // hideLoadingBar is not called on this path or on the empty path, so
                            // the caller stays responsible for the spinner there.
                            if (workFlowDefs.getList().size() == 1) {
                                Config.WfWorkFlowDefID = workFlowDefs.getList().get(0).getWfWorkflowID();
                                Message msgm = handler.obtainMessage();
                                msgm.obj = "";
                                msgm.what = Config.HandleWfWorkf;
                                handler.sendMessage(msgm);
                                return;
                            }
                            // The left button is given an empty label and has no action. Cancel is
                            // the right button, which dismisses; the dismiss listener then reports
                            // NoHandleWfWorkf because the id is still 0.
                            final CommonDialog dialog = new CommonDialog(
                                    cxt, "请选择", "", "", "取消") {

                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }

                                @Override
                                public void onBtnLeftClick() {

                                }
                            };

                            View contentView = View.inflate(cxt,
                                    R.layout.view_bluetooth_list, null);
                            ListView listview = (ListView) contentView.findViewById(R.id.lv_bluetooth);
                            WorkFlowDefAdapter workFlowDefAdapter = new WorkFlowDefAdapter(cxt,
                                    workFlowDefs.getList());
                            listview.setAdapter(workFlowDefAdapter);
                            ViewGroup.LayoutParams params = listview.getLayoutParams();

                            // More than 5 entries caps the list at 250dp, converted by dip2px,
                            // plus 5 pixels, so it scrolls instead of growing; 5 or fewer wrap to
                            // their content. With 6 definitions the list is capped, while with 5
                            // it shows every row at full height.
                            if (workFlowDefs.getList().size() > 5) {
                                params.height = CommonUtils.dip2px(cxt, 250) + 5;
                            } else {
                                params.height = LayoutParams.WRAP_CONTENT;
                            }
                            listview.setLayoutParams(params);
                            dialog.addContentView(contentView);
                            dialog.setCanceledOnTouchOutside(false);
                            listview.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent,
                                        View itemView, int position,
                                        long id) {
                                    // The id is set before dismiss, so by the time the dismiss
                                    // listener runs it sees a non-zero id and does not also send
                                    // NoHandleWfWorkf. A definition whose own id is 0 would still
                                    // trigger that message.
                                    hideLoadingBar();
                                    Config.WfWorkFlowDefID = workFlowDefs.getList().get(position).getWfWorkflowID();
                                    Message msgm = handler
                                            .obtainMessage();
                                    msgm.obj = "";
                                    msgm.what = Config.HandleWfWorkf;
                                    handler.sendMessage(msgm);
                                    dialog.dismiss();
                                }
                            });
                            hideLoadingBar();
                            dialog.show();
                            // The dismiss listener is attached right after show. Dismissal can
                            // only follow a user action, because touching outside is disabled, so
                            // the listener is in place before it can fire.
                            dialog.setOnDismissListener(new OnDismissListener() {

                                @Override
                                public void onDismiss(
                                        DialogInterface dialogInterface) {
                                    if (Config.WfWorkFlowDefID == 0) {
                                        handler.sendEmptyMessage(Config.NoHandleWfWorkf);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Config.NoHandleWfWorkf);
                            hideLoadingBar();
                        }
                    }
                });
        // A failed request sends NoHandleWfWorkf and shows the error text as a toast when there is
        // one; the id keeps the 0 set at the start.
        getWfWorkflowAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object source, Object data) {
                        handler.sendEmptyMessage(Config.NoHandleWfWorkf);
                        hideLoadingBar();
                        if (data != null) {
                            alert(data.toString());
                        }
                    }
                });
        getWfWorkflowAsync.execute();
    }

    /**
     * 获取自定义字段
     *
     * @param entityId
     * @param handler
     */
    protected void getCustomFieldsByEntityID(final Context cxt, int entityId,
                                             final Handler handler) {
        // Both outcomes send a Config.CustomFields message. Success carries the XML text and
        // failure an empty string, so the receiver can tell them apart only by the content. The
        // same text is kept in CustomFieldsXml for later use.
        GetCustomFieldsByEntityIDAsync getCustomFieldsByEntityIDAsync = new GetCustomFieldsByEntityIDAsync(
                cxt, entityId);
        getCustomFieldsByEntityIDAsync.OkListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object source, Object data) {
                        try {
                            // A null payload makes toString throw, and the catch turns that into
                            // an empty string, the same result as a failed request.
                            CustomFieldsXml = data.toString();
                        } catch (Exception e) {
                            CustomFieldsXml = "";
                        }
                        Message msgm = handler.obtainMessage();
                        msgm.obj = CustomFieldsXml;
                        msgm.what = Config.CustomFields;
                        handler.sendMessage(msgm);
                        return;

                    }
                });
        getCustomFieldsByEntityIDAsync.FailedListenerSource
                .addListener(new MyEventListener() {
                                 @Override
                                 public void doEvent(Object source, Object data) {
                                     CustomFieldsXml = "";
                                     Message msgm = handler.obtainMessage();
                                     msgm.obj = CustomFieldsXml;
                                     msgm.what = Config.CustomFields;
                                     handler.sendMessage(msgm);
                                     return;
                                 }

                             }

                );
        getCustomFieldsByEntityIDAsync
                .execute();
    }

    // 显示自定义字段 begin^^^^^^^^^^^^^^^^^^^^^^

    public void AddView(final Context cxt, LinearLayout ll,
                        final List<FlowInfoContentValue> list) {
        // Builds one row per list entry into ll and writes edits back into the list, choosing the
        // row by dataType: 101–104, 106 and 107 become FlowInfoBox text rows, 105 a yes/no check
        // row, 8999 a scannable text row, negative types a FlowInfoSelectBox when
        // Config.ApiVersion is at least 40500, and everything else a plain text row. Any exception
        // stops the build at that row and is only logged, so earlier rows stay in ll.
        try {
            // Clears the shared scan state before building, so a scan result from an earlier form
            // cannot land in these rows before one of their own scan icons is tapped.
            FlowInfoBoxID = 0;
            mTextBox = null;
            for (int j = 0; j < list.size(); j++) {
                final FlowInfoContentValue value = list.get(j);
                // getDataType is compared as a string. A null type throws here, and the catch ends
                // the whole build at this row.
                if (value.getDataType().equals("101")
                        || value.getDataType().equals("102")
                        || value.getDataType().equals("103")
                        || value.getDataType().equals("104")
                        || value.getDataType().equals("106")
                        || value.getDataType().equals("107")) {
                    final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                    if (value.getTital() != null) {
                        flowInfoBox.setmTitle(value.getTital());
                    }
                    if (value.getInfoText() != null) {
                        flowInfoBox.setText(value.getInfoText());
                    }
                    flowInfoBox.setwidth(80);
                    // settype receives 1 for 101, 2 for 102 and 0 for 103, 104, 106 and 107. 101
                    // and 102 are also the only types whose cleared text is stored as "0".
                    if (value.getDataType().equals("101")) {
                        flowInfoBox.settype(1);
                    } else if (value.getDataType().equals("102")) {
                        flowInfoBox.settype(2);
                    } else {
                        flowInfoBox.settype(0);
                    }
                    // Editable rows are enabled here, but 104, 106 and 107 are disabled again
                    // right below whatever their edit flag says, so their text can change only
                    // through the picker opened from the icon.
                    if (value.isIscanEdit()) {
                        flowInfoBox.setEnable(true);
                    }
                    if (value.getDataType().equals("104")
                            || value.getDataType().equals("106")
                            || value.getDataType().equals("107")) {
                        flowInfoBox.setEnable(false);
                    }
                    // The right-hand icon appears only on editable picker rows. A read-only date
                    // row shows no icon, although its click listener is still attached below.
                    if ((value.getDataType().equals("104")
                            || value.getDataType().equals("106")
                            || value.getDataType().equals("107")) && value
                            .isIscanEdit())
                        flowInfoBox.setRightIcon(true);
                    // Only the last row gets line type 1; with 3 fields, rows 0 and 1 get 0 and
                    // row 2 gets 1. The same rule runs in every branch of the loop.
                    if (j == list.size() - 1) {
                        flowInfoBox.setLinetype(1);
                    } else {
                        flowInfoBox.setLinetype(0);
                    }

                    // The click finds the list entry again through the EditText tag and chooses
                    // the picker from its current dataType: 104 opens the date-only picker, 106
                    // the static date-and-time picker, 107 the time picker. Other types in this
                    // group do nothing on click.
                    flowInfoBox.getmtimeIm().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("104")) {
                                        selectDateDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    } else if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("106")) {
                                        showDateTimeSecondDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    } else if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("107")) {
                                        selectTimeDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    }
                                }
                            });
                    // The tag holds the row index j; the listeners read it back to find their list
                    // entry. It is set before any listener can fire, so the casts to Integer
                    // succeed.
                    flowInfoBox.getEditText().setTag(j);
                    // The watcher is added after setText, so putting the initial value into the
                    // field does not write it back into the list.
                    flowInfoBox.getEditText().addTextChangedListener(
                            new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                    Log.i("", "输入文字中的状态，count是输入字符数");
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {
                                    Log.i("", "输入文本之前的状态");

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.i("", "输入文字后的状态");
                                    // Non-empty text is stored exactly as typed. Clearing the
                                    // field stores "0" for 101 and 102 and an empty string for the
                                    // other types, so a cleared numeric field reports zero instead
                                    // of nothing.
                                    if (!TextUtils.isEmpty(s.toString())) {
                                        list.get(
                                                (Integer) flowInfoBox
                                                        .getEditText().getTag())
                                                .setInfoText(s.toString());
                                    } else {
                                        if (value.getDataType().equals("101")
                                                || value.getDataType().equals(
                                                "102")) {
                                            list.get(
                                                    (Integer) flowInfoBox
                                                            .getEditText()
                                                            .getTag())
                                                    .setInfoText("0");
                                        } else {
                                            list.get(
                                                    (Integer) flowInfoBox
                                                            .getEditText().getTag())
                                                    .setInfoText(s.toString());
                                        }

                                    }
                                }
                            });
                    ll.addView(flowInfoBox);
                } else if (value.getDataType().equals("105")) {
                    // The check row does not use FlowInfoBox, so it takes no settype, no icon and
                    // no text tag; its index is kept on the CheckBox tag instead.
                    final FlowInfoCheckBox flowInfoCheckBox = new FlowInfoCheckBox(
                            cxt);
                    flowInfoCheckBox.setmTitle(value.getTital());
                    flowInfoCheckBox.setwidth(80);
                    // The box starts checked only when the stored text is exactly 是. Empty, null
                    // or any other text starts it unchecked, and nothing is written back until the
                    // user toggles it.
                    if (!TextUtils.isEmpty(value.getInfoText())) {
                        if (value.getInfoText().equals("是")) {
                            flowInfoCheckBox.setCheck(true);
                        } else {
                            flowInfoCheckBox.setCheck(false);
                        }
                    } else {
                        flowInfoCheckBox.setCheck(false);
                    }
                    // Only editable entries are made checkable; for the others the view's default
                    // applies.
                    if (value.isIscanEdit()) {
                        flowInfoCheckBox.setCanCheck(true);
                    }
                    if (j == list.size() - 1) {
                        flowInfoCheckBox.setLinetype(1);
                    } else {
                        flowInfoCheckBox.setLinetype(0);
                    }
                    flowInfoCheckBox.getmCheckBox().setTag(j);
                    // Toggling writes 是 or 否 back to the entry. The listener is attached after
                    // setCheck, so the initial state does not overwrite the stored text, even when
                    // that text was empty.
                    flowInfoCheckBox.getmCheckBox().setOnCheckedChangeListener(
                            new OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    if (isChecked) {
                                        list.get(
                                                (Integer) flowInfoCheckBox
                                                        .getmCheckBox()
                                                        .getTag())
                                                .setInfoText("是");
                                    } else {
                                        list.get(
                                                (Integer) flowInfoCheckBox
                                                        .getmCheckBox()
                                                        .getTag())
                                                .setInfoText("否");
                                    }
                                }

                            });
                    ll.addView(flowInfoCheckBox);
                } else if (value.getDataType().equals("8999")) {
                    // Scan rows are plain text, type 0. Editable ones stay typeable and show the
                    // scan icon; read-only ones are disabled and show neither.
                    final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                    if (value.getTital() != null) {
                        flowInfoBox.setmTitle(value.getTital());
                    }
                    if (value.getInfoText() != null) {
                        flowInfoBox.setText(value.getInfoText());
                    }
                    flowInfoBox.setwidth(80);
                    flowInfoBox.settype(0);
                    // setIVScan goes hand in hand with setEnable here, but the click listener
                    // below is attached whatever the edit flag says.
                    if (value.isIscanEdit()) {
                        flowInfoBox.setEnable(true);
                        flowInfoBox.setIVScan(true);
                    } else {
                        flowInfoBox.setEnable(false);
                        flowInfoBox.setIVScan(false);
                    }
                    if (j == list.size() - 1) {
                        flowInfoBox.setLinetype(1);
                    } else {
                        flowInfoBox.setLinetype(0);
                    }

                    flowInfoBox.getmtimeIm().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // When isFastClick returns false the tap is ignored. Before
                                    // the scanner starts, the row index and its EditText go into
                                    // the static fields; onActivityResult later writes the code
                                    // into that EditText, which fires the watcher below and
                                    // updates this row's list entry.
                                    if (CommonHelper.isFastClick()) {
                                        FlowInfoBoxID = (Integer) flowInfoBox.getEditText().getTag();
                                        mTextBox = flowInfoBox.getEditText();
                                        Intent intent = new Intent();
                                        intent.setClass(cxt, CaptureActivity.class);
                                        startActivityForResult(intent, SCANCODE);
                                    }
                                }
                            });
                    flowInfoBox.getEditText().setTag(j);
                    flowInfoBox.getEditText().addTextChangedListener(
                            new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                    Log.i("", "输入文字中的状态，count是输入字符数");
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {
                                    Log.i("", "输入文本之前的状态");

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Unlike the 101–107 rows, any text is stored as it stands,
                                    // including an empty string, with no "0" substitution.
                                    Log.i("", "输入文字后的状态");
                                    list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag())
                                            .setInfoText(s.toString());

                                }
                            });

                    ll.addView(flowInfoBox);

                } else {
                    // Negative dataTypes become a FlowInfoSelectBox built from the entry itself,
                    // but only when the server API version is at least 40500; older versions fall
                    // through to a plain text row. The box is not tagged with j and gets no
                    // listener here, so it handles the entry through its own code.
                    if (Config.ApiVersion >= 40500 && value.getDataType().startsWith("-")) {
                        FlowInfoSelectBox flowInfoSelectBox = new FlowInfoSelectBox(cxt, value, 1);
                        // The view id comes from generateViewId. updataSelectBoxView finds boxes
                        // by comparing view ids with its type argument, so the caller needs this
                        // generated id to reach the box later.
                        flowInfoSelectBox.setId(View.generateViewId());
                        ll.addView(flowInfoSelectBox);
                    } else {
                        // These boxes write edits back to the list through a text watcher.
                        final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                        if (value.getTital() != null) {
                            flowInfoBox.setmTitle(value.getTital());
                        }
                        if (value.getInfoText() != null) {
                            flowInfoBox.setText(value.getInfoText());
                        }
                        flowInfoBox.setwidth(80);
                        flowInfoBox.settype(0);
                        if (value.isIscanEdit()) {
                            flowInfoBox.setEnable(true);
                        } else {
                            flowInfoBox.setEnable(false);
                        }
                        if (j == list.size() - 1) {
                            flowInfoBox.setLinetype(1);
                        } else {
                            flowInfoBox.setLinetype(0);
                        }
                        // This watcher writes to the captured entry directly rather than looking
                        // it up through a tag. Because it is added after setText, the initial
                        // value is not written back.
                        flowInfoBox.getEditText().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                value.setInfoText(s.toString());
                            }
                        });
                        ll.addView(flowInfoBox);
                    }

                }

            }
        } catch (Exception ex) {
            // One bad entry stops the rest of the form. The user sees nothing, only a log line.
            Log.e("wj", ex.toString());
        }
    }

    public void AddView(final Context cxt, LinearLayout ll,
                        final List<FlowInfoContentValue> list,final int wight) {
        // Same build as the three-argument AddView, except that wight sets the label width of the
        // 101–107 text rows only; check rows, scan rows and fallback rows keep width 80. The
        // fallback text rows here get no text watcher, so their list entries keep their original
        // text when the field changes.
        try {
            FlowInfoBoxID = 0;
            mTextBox = null;
            for (int j = 0; j < list.size(); j++) {
                final FlowInfoContentValue value = list.get(j);
                if (value.getDataType().equals("101")
                        || value.getDataType().equals("102")
                        || value.getDataType().equals("103")
                        || value.getDataType().equals("104")
                        || value.getDataType().equals("106")
                        || value.getDataType().equals("107")) {
                    final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                    if (value.getTital() != null) {
                        flowInfoBox.setmTitle(value.getTital());
                    }
                    if (value.getInfoText() != null) {
                        flowInfoBox.setText(value.getInfoText());
                    }
                    // The only place where the caller's width is used.
                    flowInfoBox.setwidth(wight);
                    if (value.getDataType().equals("101")) {
                        flowInfoBox.settype(1);
                    } else if (value.getDataType().equals("102")) {
                        flowInfoBox.settype(2);
                    } else {
                        flowInfoBox.settype(0);
                    }
                    if (value.isIscanEdit()) {
                        flowInfoBox.setEnable(true);
                    }
                    if (value.getDataType().equals("104")
                            || value.getDataType().equals("106")
                            || value.getDataType().equals("107")) {
                        flowInfoBox.setEnable(false);
                    }
                    if ((value.getDataType().equals("104")
                            || value.getDataType().equals("106")
                            || value.getDataType().equals("107")) && value
                            .isIscanEdit())
                        flowInfoBox.setRightIcon(true);
                    if (j == list.size() - 1) {
                        flowInfoBox.setLinetype(1);
                    } else {
                        flowInfoBox.setLinetype(0);
                    }

                    flowInfoBox.getmtimeIm().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("104")) {
                                        selectDateDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    } else if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("106")) {
                                        showDateTimeSecondDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    } else if (list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag()).getDataType()
                                            .equals("107")) {
                                        selectTimeDialog(
                                                flowInfoBox.getEditText(), cxt);
                                    }
                                }
                            });
                    flowInfoBox.getEditText().setTag(j);
                    flowInfoBox.getEditText().addTextChangedListener(
                            new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                    Log.i("", "输入文字中的状态，count是输入字符数");
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {
                                    Log.i("", "输入文本之前的状态");

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.i("", "输入文字后的状态");
                                    if (!TextUtils.isEmpty(s.toString())) {
                                        list.get(
                                                (Integer) flowInfoBox
                                                        .getEditText().getTag())
                                                .setInfoText(s.toString());
                                    } else {
                                        if (value.getDataType().equals("101")
                                                || value.getDataType().equals(
                                                "102")) {
                                            list.get(
                                                    (Integer) flowInfoBox
                                                            .getEditText()
                                                            .getTag())
                                                    .setInfoText("0");
                                        } else {
                                            list.get(
                                                    (Integer) flowInfoBox
                                                            .getEditText().getTag())
                                                    .setInfoText(s.toString());
                                        }

                                    }
                                }
                            });
                    ll.addView(flowInfoBox);
                } else if (value.getDataType().equals("105")) {
                    final FlowInfoCheckBox flowInfoCheckBox = new FlowInfoCheckBox(
                            cxt);
                    flowInfoCheckBox.setmTitle(value.getTital());
                    // Check rows keep the fixed width 80 in this overload too.
                    flowInfoCheckBox.setwidth(80);
                    if (!TextUtils.isEmpty(value.getInfoText())) {
                        if (value.getInfoText().equals("是")) {
                            flowInfoCheckBox.setCheck(true);
                        } else {
                            flowInfoCheckBox.setCheck(false);
                        }
                    } else {
                        flowInfoCheckBox.setCheck(false);
                    }
                    if (value.isIscanEdit()) {
                        flowInfoCheckBox.setCanCheck(true);
                    }
                    if (j == list.size() - 1) {
                        flowInfoCheckBox.setLinetype(1);
                    } else {
                        flowInfoCheckBox.setLinetype(0);
                    }
                    flowInfoCheckBox.getmCheckBox().setTag(j);
                    flowInfoCheckBox.getmCheckBox().setOnCheckedChangeListener(
                            new OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    if (isChecked) {
                                        list.get(
                                                (Integer) flowInfoCheckBox
                                                        .getmCheckBox()
                                                        .getTag())
                                                .setInfoText("是");
                                    } else {
                                        list.get(
                                                (Integer) flowInfoCheckBox
                                                        .getmCheckBox()
                                                        .getTag())
                                                .setInfoText("否");
                                    }
                                }

                            });
                    ll.addView(flowInfoCheckBox);
                } else if (value.getDataType().equals("8999")) {
                    final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                    if (value.getTital() != null) {
                        flowInfoBox.setmTitle(value.getTital());
                    }
                    if (value.getInfoText() != null) {
                        flowInfoBox.setText(value.getInfoText());
                    }
                    // Scan rows keep the fixed width 80 in this overload too.
                    flowInfoBox.setwidth(80);
                    flowInfoBox.settype(0);
                    if (value.isIscanEdit()) {
                        flowInfoBox.setEnable(true);
                        flowInfoBox.setIVScan(true);
                    } else {
                        flowInfoBox.setEnable(false);
                        flowInfoBox.setIVScan(false);
                    }
                    if (j == list.size() - 1) {
                        flowInfoBox.setLinetype(1);
                    } else {
                        flowInfoBox.setLinetype(0);
                    }

                    flowInfoBox.getmtimeIm().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (CommonHelper.isFastClick()) {
                                        FlowInfoBoxID = (Integer) flowInfoBox.getEditText().getTag();
                                        mTextBox = flowInfoBox.getEditText();
                                        Intent intent = new Intent();
                                        intent.setClass(cxt, CaptureActivity.class);
                                        startActivityForResult(intent, SCANCODE);
                                    }
                                }
                            });
                    flowInfoBox.getEditText().setTag(j);
                    flowInfoBox.getEditText().addTextChangedListener(
                            new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                    Log.i("", "输入文字中的状态，count是输入字符数");
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {
                                    Log.i("", "输入文本之前的状态");

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.i("", "输入文字后的状态");
                                    list.get(
                                            (Integer) flowInfoBox
                                                    .getEditText().getTag())
                                            .setInfoText(s.toString());

                                }
                            });

                    ll.addView(flowInfoBox);

                } else {
                    // Same select-box rule as the other overload: negative types get a
                    // FlowInfoSelectBox only from API version 40500 on.
                    if (Config.ApiVersion >= 40500 && value.getDataType().startsWith("-")) {
                        FlowInfoSelectBox flowInfoSelectBox = new FlowInfoSelectBox(cxt, value, 1);
                        flowInfoSelectBox.setId(View.generateViewId());
                        ll.addView(flowInfoSelectBox);
                    } else {
                        final FlowInfoBox flowInfoBox = new FlowInfoBox(cxt);
                        if (value.getTital() != null) {
                            flowInfoBox.setmTitle(value.getTital());
                        }
                        if (value.getInfoText() != null) {
                            flowInfoBox.setText(value.getInfoText());
                        }
                        // The fallback text row keeps width 80 and, unlike the other overload, is
                        // added without a watcher.
                        flowInfoBox.setwidth(80);
                        flowInfoBox.settype(0);
                        if (value.isIscanEdit()) {
                            flowInfoBox.setEnable(true);
                        } else {
                            flowInfoBox.setEnable(false);
                        }
                        if (j == list.size() - 1) {
                            flowInfoBox.setLinetype(1);
                        } else {
                            flowInfoBox.setLinetype(0);
                        }
                        ll.addView(flowInfoBox);
                    }

                }

            }
        } catch (Exception ex) {
            Log.e("wj", ex.toString());
        }
    }

    public void updataSelectBoxView(int type, FlowInfoContentValue item, LinearLayout llBoxs) {
        // Searches only the direct children of llBoxs, not nested layouts, and updates every child
        // whose id equals type. A child with that id that is not a FlowInfoSelectBox makes the
        // cast throw ClassCastException.
        int count = llBoxs.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llBoxs.getChildAt(i);
            if (view.getId() == type) {
                FlowInfoSelectBox flowInfoSelectBox = (FlowInfoSelectBox) view;
                flowInfoSelectBox.updateView(item);
            }
        }
    }

    public void SaveAddView(final Context cxt, int entityId, int ID,
                            String CustomFieldsXml) {
        // Sends the custom-field XML for row ID of entity entityId in the background. Both
        // listeners are empty, so the caller gets no callback either way.
        SaveEntityCustomsFiledAsync asyncTask = new SaveEntityCustomsFiledAsync(
                cxt, entityId, ID, CustomFieldsXml);
        asyncTask.listnerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object result) {

            }
        });
        asyncTask.failListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object result) {

            }
        });
        asyncTask.execute();
    }
    // 显示自定义字段 End___________________
    // 工作流撤回

    public void Cehui(final Context cxt, int opinfcationID, int CassdURLType,Boolean isHx) {
        // From API version 50001, when isHx is true, a recall needs a written reason. The reason
        // dialog opens only when CommonUtils.IsFinishBack is set; otherwise a long toast says the
        // flow has finished. In every other case the recall is sent at once with an empty reason.
        if (Config.ApiVersion >= 50001 && isHx) {
            if (CommonUtils.IsFinishBack) {
                showCehuidialog(cxt, opinfcationID, CassdURLType);
            } else {
                Toast.makeText(cxt, "流程已经完成，不能被撤回", Toast.LENGTH_LONG).show();
            }

        } else {
            // The spinner is shown with cxt; if loadingBar already exists it is reused as it is,
            // and the text is set to 正在撤回.
            loading(cxt, "正在撤回");
            CehuiAsync cehuiAsync = new CehuiAsync(cxt, opinfcationID,
                    CassdURLType,"");
            cehuiAsync.OkListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object source, Object result) {
                    hideLoadingBar();
                    // A type-3 recall with the new home page and API version 50000 or later also
                    // posts REFRESH_TODO_LIST with ACTION_UNDO, so the web to-do list reloads.
                    if (CassdURLType == 3 && CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                        WebMessageEvent msg = new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST);
                        msg.setActionType("ACTION_UNDO");
                        EventBus.getDefault().post(msg);
                    }
                    // A non-null server result is shown as a toast instead of the default success
                    // text.
                    if (result != null) {
                        alert(result.toString());
                    } else {
                        alert("撤回成功");
                    }
                    // Success broadcasts chehui_success, sets result code 2 and finishes cxt.
                    // setResult acts on this activity and finish on cxt, so they affect the same
                    // screen only when cxt is this activity.
                    Intent sendbroad = new Intent();
                    sendbroad.setAction("chehui_success");
                    sendBroadcast(sendbroad);
                    setResult(2);
                    ((Activity) cxt).finish();
                }
            });
            cehuiAsync.FailedListenerSource
                    .addListener(new MyEventListener() {

                        @Override
                        public void doEvent(Object source, Object result) {
                            hideLoadingBar();
                            if (result != null) {
                                alert(result.toString());
                            }
                        }
                    });
            cehuiAsync.execute();
        }

    }

    /**
     * 填写撤回说明后撤回
     */
    private void showCehuidialog(final Context mContext, final int msgId, final int type) {
        // Reason dialog for recalls on newer servers. dialog.show runs before addContentView, and
        // the content is sized to 300 by 200 dp converted with the display density, which is 600
        // by 400 pixels at density 2.
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.backdialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        final EditText et_opinion = (EditText) view.findViewById(R.id.et_opinion);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                mContext.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                mContext.getResources().getDisplayMetrics());
        dialog.show();
        dialog.addContentView(view, new LinearLayout.LayoutParams(width, height));
        dialog.getWindow().setGravity(Gravity.CENTER);
        tv_title.setText("请填写撤回说明");
        et_opinion.setHint("请填写撤回说明");
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel label is tinted gray2 just before the dialog closes.
                tv_cancel.setBackgroundColor(mContext.getResources().getColor(R.color.gray2));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason keeps the dialog open and shows a toast. Whitespace-only text is
                // not empty for TextUtils.isEmpty, so it passes and is sent.
                if (TextUtils.isEmpty(et_opinion.getText().toString())) {
                    Toast.makeText(mContext, "请填写撤回说明", Toast.LENGTH_LONG).show();
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                loading(mContext, "正在撤回");
                // The typed reason is passed as the last argument; apart from that reason, the
                // callbacks below match the immediate recall path in Cehui.
                CehuiAsync cehuiAsync = new CehuiAsync(mContext, msgId, type,
                        et_opinion.getText().toString());
                cehuiAsync.OkListenerSource.addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object source, Object result) {
                        hideLoadingBar();
                        if (type == 3 && CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                            WebMessageEvent msg = new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST);
                            msg.setActionType("ACTION_UNDO");
                            EventBus.getDefault().post(msg);
                        }
                        if (result != null) {
                            alert(result.toString());
                        } else {
                            alert("撤回成功");
                        }
                        Intent sendbroad = new Intent();
                        sendbroad.setAction("chehui_success");
                        sendBroadcast(sendbroad);
                        setResult(2);
                        ((Activity) mContext).finish();
                    }
                });
                cehuiAsync.FailedListenerSource.addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object source, Object result) {
                        hideLoadingBar();
                        if (result != null) {
                            alert(result.toString());
                        }
                    }
                });
                cehuiAsync.execute();
            }
        });
    }

    /**
     * Runs the base-data sync for act, with failType choosing the progress UI: 1 replaces the text
     * overlay, 2 shows the spinner with a download message, and any other value shows nothing.
     * Results go to baseHandler as what 2 on success and what 1 on failure.
     */
    public void Sync(Context cxt, Activity act, int failType) {
        final Context mContext = cxt;
        final int param = failType;
        NeedDataSync needDataSync = new NeedDataSync(cxt);

        needDataSync.PrepareListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object result) {
                // With 1, hideLoadingText hides the current overlay, and loadingText then adds a
                // new one on top of the window.
                if (param == 1) {
                    hideLoadingText();
                    loadingText(mContext);
                } else if (param == 2) {
                    loading(mContext, "正在下载基础信息，请稍候");
                }

            }
        });

        needDataSync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object result) {
                Log.i("zj", "baseActivity==>oklistener");
                // Only a result that parses as true counts; Boolean.parseBoolean ignores case, so
                // "TRUE" also passes. A null result or any other text sends nothing, so neither
                // the listeners nor the child handler are told, and the spinner is not hidden from
                // here.
                if (result != null) {
                    boolean success = Boolean.parseBoolean(result.toString());
                    if (success) {
                        Message msg = baseHandler.obtainMessage();
                        msg.obj = "数据下载成功";
                        msg.what = 2;
                        baseHandler.sendMessage(msg);
                    }
                }

            }
        });
        needDataSync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object result) {
                if (result != null) {
                    Log.i("zj", "baseActivity==>faillistener: "
                            + result.toString());
                } else {
                    Log.i("zj", "baseActivity==>faillistener: ");
                }

                // A failure sends what 1 with the raw result. baseHandler shows it as a long toast
                // when present, still notifies OkListenerSource and the child handler, and hides
                // the spinner.
                Message msg = baseHandler.obtainMessage();
                msg.obj = result;
                msg.what = 1;
                baseHandler.sendMessage(msg);
            }
        });

        // act is passed to the sync, while the progress UI above uses cxt; the two can differ.
        needDataSync.Sync(act);
    }

    /**
     * Date-and-time picker that always starts at the current moment, whatever the field holds. dt
     * tracks the picked date and time as strings through the picker listeners, and 设置 writes "date
     * time" into the field, clears its error and sends dateSelected.
     */
    protected AlertDialog showdatedialog(EditText editText, Context cxt,
                                      Handler handler) {
        final EditText et = editText;
        final Handler mhandler = handler;
        final Context mContext = cxt;
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // DatePicker months run from 0, so 1 is added before formatting: March arrives as index 2
        // and is written as month 3. The same correction is made in the date listener below.
        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};
        // The listeners only update dt. Closing with 取消 therefore leaves the field unchanged,
        // however far the pickers were moved.
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });

        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et.setText(dt[0] + " " + dt[1]);
                        et.setError(null);
                        // The handler is sent an empty dateSelected message, so it learns that a
                        // date was set but receives no EditText with it.
                        Message msg = mhandler.obtainMessage();
                        msg.what = dateSelected;
                        msg.obj = et;
                        mhandler.sendEmptyMessage(dateSelected);
                    }
                }).setNegativeButton("取消", null).show();
        return asd;
    }

    /**
     * Like showdatedialog(EditText, Context, Handler), but the pickers start from the field's
     * current text parsed as yyyy-MM-dd HH:mm.
     */
    protected AlertDialog showdatedialog1(EditText editText, Context cxt,
                                       Handler handler) {
        final EditText et = editText;
        final Handler mhandler = handler;
        final Context mContext = cxt;
        // An empty field or any text that fails to parse raises ParseException, which is caught,
        // so the pickers fall back to the current moment.
        final String defaltTime = et.getText().toString().trim();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(defaltTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });

        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et.setText(dt[0] + " " + dt[1]);
                        et.setError(null);
                        Message msg = mhandler.obtainMessage();
                        msg.what = dateSelected;
                        msg.obj = et;
                        mhandler.sendEmptyMessage(dateSelected);
                    }
                }).setNegativeButton("取消", null).show();
        return asd;
    }

    /**
     * Date-and-time picker with no handler: 设置 writes "date time" and clears the field's error.
     * The second setNegativeButton replaces the first, so the only negative button reads 清空, and
     * it closes the dialog without changing the field.
     */
    protected AlertDialog showdatedialog(EditText editText, Context cxt) {
        final EditText et = editText;
        final Context mContext = cxt;
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });

        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String defaltTime = dt[0] + " " + dt[1];
                        et.setText(defaltTime);
                        et.setError(null);
                    }
                }).setNegativeButton("取消", null).setNegativeButton("清空", null).show();
        return asd;
    }

    /**
     * Starts at the current moment and shows the 清空 link, which empties the field and closes. A
     * seconds NumberPicker is set to 0–59 and to the current second, but 设置 writes only the date
     * and hour:minute, like the other pickers.
     */
    protected AlertDialog showdatedialog(EditText editText, boolean isDateView, Context cxt) {
        final EditText et = editText;

        final Context mContext = cxt;
        Calendar calendar = Calendar.getInstance();

        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);
        NumberPicker sp = (NumberPicker) view.findViewById(R.id.secondPicker);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        final TextView tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        tv_clean.setVisibility(View.VISIBLE);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });
        // The range must be set before setValue; otherwise the value would be clamped to the
        // picker's default range.
        sp.setMinValue(0);
        sp.setMaxValue(59);
        sp.setValue(second);

        AlertDialog.Builder builder = new Builder(mContext);
        builder.setView(view);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String defaltTime = dt[0] + " " + dt[1];
                et.setText(defaltTime);
                et.setError(null);
            }
        });
        builder.setNegativeButton("取消", null);
        // create and show come before the clear listener, because that listener needs the created
        // dialog in order to dismiss it.
        final AlertDialog asd = builder.create();
        asd.show();
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
                asd.dismiss();
            }
        });

        return asd;
    }
    /**
     * Same as the clear-capable picker without seconds, but 设置 rejects a time earlier than now.
     * The field is then left unchanged with a toast, and the dialog still closes, since positive
     * buttons dismiss it.
     */
    protected AlertDialog showdatedialogDM(EditText editText, Context cxt) {
        final EditText et = editText;

        final Context mContext = cxt;
        Calendar calendar = Calendar.getInstance();

        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        final TextView tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        tv_clean.setVisibility(View.VISIBLE);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });

        AlertDialog.Builder builder = new Builder(mContext);
        builder.setView(view);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d1, d2;
                try {
                    // The current time is parsed to whole minutes, so picking the current minute
                    // gives a difference of 0 and is accepted. Any parse failure is swallowed, and
                    // the field is left untouched.
                    d1 = sdf.parse(getNowDate() + " " + getNowTime());
                    d2 = sdf.parse(dt[0] + " " + dt[1]);
                    if (d2.getTime() - d1.getTime() < 0) {
                        alert("预约时间不能早于当前时间");
                    } else {
                        String defaltTime = dt[0] + " " + dt[1];
                        et.setText(defaltTime);
                        et.setError(null);
                    }

                } catch (Exception e) {

                }
            }
        });
        builder.setNegativeButton("取消", null);
        final AlertDialog asd = builder.create();
        asd.show();
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
                asd.dismiss();
            }
        });

        return asd;
    }

    /**
     * Date-only picker: the time picker is hidden, the start date is parsed from the field's
     * yyyy-MM-dd text (falling back to today when that fails), and 设置 writes the date and sends
     * dateSelected to handler.
     */
    protected void selectDateDialog(EditText editText, Context cxt,
                                    Handler handler) {
        final EditText et = editText;
        final Handler mhandler = handler;
        final Context mContext = cxt;
        String defaltTime = et.getText().toString().trim();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);
        tp.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(defaltTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String defaltTime = dt[0];
                        et.setText(defaltTime);
                        // Unlike the date-and-time pickers, this one leaves the field's error as
                        // it is.
                        mhandler.sendEmptyMessage(dateSelected);
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Date-only picker that always starts at today, whatever the field holds. AddView opens it for
     * dataType 104 rows.
     */
    protected void selectDateDialog(EditText editText, Context cxt) {
        final EditText et = editText;
        final Context mContext = cxt;
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);
        tp.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day)};
        dp.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String defaltTime = dt[0];
                        et.setText(defaltTime);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Time-only picker opened by AddView for dataType 107. The initial value includes seconds as
     * HH:mm:ss, but as soon as the picker moves, dt becomes HH:mm. Pressing 设置 without touching it
     * therefore writes the seconds form.
     */
    protected void selectTimeDialog(EditText editText, Context cxt) {
        final EditText et = editText;
        final Context mContext = cxt;
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        dp.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择时间");
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The hour and minute in this string are the ones the picker is set to just below, so an
        // untouched dialog writes exactly what it shows, plus the seconds.
        final String[] dt = new String[]{CommonHelper.doubleFormat(hour) + ":"
                + CommonHelper.doubleFormat(min) + ":"
                + CommonHelper.doubleFormat(second)};

        tp.setIs24HourView(true);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(min);

        tp.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[0] = newTime;
            }

        });
        AlertDialog asd = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String defaltTime = dt[0];
                        et.setText(defaltTime);

                    }
                }).setNegativeButton("取消", null).show();

    }

    // AlertDialog.Builder构造一个包含DatePicker和TimePicker控件的对话框
    protected void showdatedialog1(EditText editText, Context cxt) {

        // Reads the pickers directly when 确定 is pressed instead of tracking changes. The format
        // pads with %02d, so month index 0, day 5 and 9:07 are written as -01-05 09:07 after the
        // year. The dt array is built but not read here.
        final EditText et = editText;
        final Context mContext = cxt;
        final Builder builder = new AlertDialog.Builder(mContext); // 获取Dialog布局
        View view = View.inflate(mContext, R.layout.dateandtimepicker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        builder.setView(view);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};

        // No date listener is needed, because the values are read from the pickers when 确定 is
        // pressed.
        datePicker.init(year, month, day, null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                sb.append("  ");
                sb.append(timePicker.getCurrentHour()).append(":")
                        .append(timePicker.getCurrentMinute());
                Log.i("dt", sb + "");
                // The padded result uses one space between date and time, while the logged
                // StringBuffer uses two and no padding.
                et.setText(String.format("%d-%02d-%02d %02d:%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                dialog.cancel();
            }
        });
        builder.create().show();
    }
    /**
     * 日期时间选择
     *
     * @param text
     * @param context
     */

    public static void showDateTimeSecondDialog(EditText text, Context context) {
        // Static picker opened by AddView for dataType 106 rows. It writes dt, which holds the
        // date and hour:minute tracked by the listeners; the StringBuffer built from the pickers
        // on 确定 is not used for the field.
        final EditText et = text;

        final Builder builder = new AlertDialog.Builder(context); // 获取Dialog布局
        View view = View.inflate(context, R.layout.dateandtimepicker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择日期和时间");
        builder.setView(view);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final String[] dt = new String[]{
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(min)};

        datePicker.init(year, month, day, new OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String newDate = year + "-"
                        + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = newDate;
            }
        });

        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);

        timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                String newTime = CommonHelper.doubleFormat(hourOfDay) + ":"
                        + CommonHelper.doubleFormat(minute);
                dt[1] = newTime;
            }

        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                sb.append("  ");
                sb.append(timePicker.getCurrentHour()).append(":")
                        .append(timePicker.getCurrentMinute());
                // dt is what gets written, so an untouched dialog writes the moment it was opened,
                // with the minute the picker showed.
                et.setText(dt[0] + " " + dt[1]);
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Each of these date helpers builds a SimpleDateFormat with the default locale and time zone
     * and formats the current time.
     */
    public static String getNowYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getYearMonth() {
        // Year and month with Chinese unit characters; MM pads the month, so March is written as
        // 03月.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getYearMonthDayByNum() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Calendar months run from 0, so 1 is added: index 11 becomes December, which is passed to
     * doubleFormat as 12.
     */
    public static String getMonth() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        return CommonHelper.doubleFormat(month);
    }
    /**
     * 获取前一月
     * @return
     */
    public static String getPreviousMonth(){
        // January, index 0, rolls back to December of the previous year. For any other month the
        // raw 0-based index already equals the previous month's number: index 4, May, passes 4 to
        // doubleFormat for April.
        String mothDate = "";
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        if (month == 0){
            mothDate = (cal.get(Calendar.YEAR)-1)+"-"+CommonHelper.doubleFormat(12);
        }else{
            mothDate = cal.get(Calendar.YEAR)+"-"+CommonHelper.doubleFormat((cal.get(Calendar.MONTH)));
        }
        return mothDate;
    }

    public static String getNowDate() {
        // The pattern ends with a space, so the result carries a trailing space; showdatedialogDM
        // appends the time straight after it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getNowDate0() {
        // Same date as getNowDate but without the trailing space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Also keeps the trailing space of getNowDate's pattern.
     */
    public static String getTomorrowDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(tomorrow(curDate));
    }

    /**
     * Parses str as yyyy-MM-dd and shifts it by n days; an unparseable str falls back to today. n
     * can be negative: n = -1 gives the day before, and the result carries no trailing space.
     */
    public static String getNDate(String str, int n) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            curDate = formatter.parse(str);
        } catch (Exception e) {

        }
        return formatter.format(Nday(curDate, n));
    }

    public static Date yesterday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar is lenient by default, so DATE 0 rolls back into the previous month: the 1st
        // minus one gives the last day of the month before.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
        Date yesterday = cal.getTime();
        return yesterday;
    }

    public static Date tomorrow(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Lenient rollover works forward too: the last day of a month plus one becomes the 1st of
        // the next month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
        Date tomorrow = cal.getTime();
        return tomorrow;
    }

    public static Date Nday(Date date, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Any n works, because rollover also crosses months and years: adding 40 days moves the
        // date into a later month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + n);
        Date nday = cal.getTime();
        return nday;
    }

    public static String getNowTime() {
        // 24-hour time without seconds; showdatedialogDM combines it with getNowDate for the now
        // comparison.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getNowTimeWithSecond() {
        // 24-hour time with seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    protected void alertDialog(Context context) {
        // Title and message come from get_dialogTitle and get_dialogMsg, which subclasses can
        // override.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(get_dialogTitle());
        dialog.setMessage(get_dialogMsg());
        dialog.setIcon(R.drawable.info);

        // The positive button is labelled 取消 and the negative one 确定. clickListener finishes the
        // activity only for BUTTON_NEGATIVE, so 确定 exits and 取消 just closes the dialog.
        dialog.setPositiveButton("取消", clickListener);
        dialog.setNegativeButton("确定", clickListener);
        AlertDialog creatDialog = dialog.create();
        creatDialog.setCanceledOnTouchOutside(false);

        creatDialog.show();
    }

    /**
     * 自定义显示内容
     *
     * @param context
     * @param msg
     */
    protected AlertDialog alertDialog(Context context, String msg) {
        // The dialog is built but not shown; the caller must call show. It has no buttons, so it
        // can be closed only with the back key or in code.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.info);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }


    /**
     * 提升软件版本的dialog
     *
     * @param context
     * @return
     */
    protected AlertDialog upgradeDialog(Context context) {
        // No buttons, and touching outside does not close it; the back key can still cancel it
        // unless the caller also makes it non-cancelable.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("软件更新");
        dialog.setMessage("发现新版本，需要更新后才可以使用");
        dialog.setIcon(R.drawable.info);
        AlertDialog creatDialog = dialog.create();
        creatDialog.setCanceledOnTouchOutside(false);
        return creatDialog;
    }

    /**
     * Shared by both buttons of alertDialog(Context); anything other than the negative button only
     * closes the dialog.
     */
    private DialogInterface.OnClickListener clickListener = new Dialog.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                BaseActivity.this.finish();
            }
        }

    };

    /**
     * 加载框
     *
     * @param mes 缺省值为正在加载数据...
     */
    public void loading(String... mes) {
        // Shorthand that passes this activity as the context.
        loading(this, mes);
    }

    public void loading(Context context, String... mes) {

        // Returns early while finishing, and also when the spinner is already showing, so a second
        // call during a load does not change the text.
        if (isFinishing()) {
            return;
        }
        // Created only once, with the first context passed in, and reused afterwards even when a
        // later call passes another context.
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(context);
        }
        if (loadingBar.isShowing()) {
            return;
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window dialogWindow = loadingBar.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // dimAmount 0.8 darkens what lies behind the spinner, and alpha 0.8 makes the dialog
        // itself slightly transparent.
        lp.dimAmount = 0.8f;
        lp.alpha = 0.8f;
        // show can throw when the window is no longer valid. The exception is only printed, and
        // setContentView below still runs on the dialog.
        try {
            dialogWindow.setAttributes(lp);
            loadingBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setContentView after show replaces the default progress layout with dialog_content; the
        // first message, if any, becomes its text.
        loadingBar.setContentView(R.layout.dialog_content);
        TextView loadingText = (TextView) loadingBar
                .findViewById(R.id.dialog_title);
        if (mes.length > 0) {
            loadingText.setText(mes[0]);
        } else {
            loadingText.setText(LOADING_MESSAGE);
        }

    }

    /**
     * Same reuse and skip-while-showing rules as loading, with a 0.4 dim and the dialog_reload
     * layout. It always uses this activity as the context.
     */
    public void reloadDialog() {

        if (isFinishing()) {
            return;
        }
        if (reloadDialog == null) {
            reloadDialog = new ProgressDialog(this);
        }
        if (reloadDialog.isShowing()) {
            return;
        }


        reloadDialog.getWindow().setDimAmount(0.4f);
        reloadDialog.setCanceledOnTouchOutside(false);
        reloadDialog.show();
        reloadDialog.setContentView(R.layout.dialog_reload);
    }


    /**
     * True only while the spinner exists and is on screen; reloadDialog is not considered.
     */
    public boolean getLoadingBar() {
        if (loadingBar != null && loadingBar.isShowing()) {
            return true;
        }
        return false;
    }

    public void hideLoadingBar() {
            try {

                // Each dialog is dismissed only while the activity is neither destroyed nor
                // finishing; after that it is left as it is. Both fields are null-checked, so this
                // may be called before any loading call.
                if (loadingBar != null && loadingBar.isShowing() && isValidActivity()) {
                    loadingBar.dismiss();
                }

                if (reloadDialog != null && reloadDialog.isShowing() && isValidActivity()) {
                    reloadDialog.dismiss();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidActivity() {
        // isDestroyed is available from API 17 on.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Toast提示框
     *
     * @param msg
     * @param isKeep 有值时长时间显示
     *
     */
    public void alert(String msg, boolean... isKeep) {
        // Any value in isKeep, even false, selects the long duration, so alert(msg, false) still
        // shows a long toast. Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        try {
            if (isKeep != null && isKeep.length > 0) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String msg) {
        // Runs alert directly on the main thread and otherwise posts it with runOnUiThread, so
        // background callbacks can use this safely for the toast.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            alert(msg);
        } else {
            runOnUiThread(() -> alert(msg));
        }
    }

    /**
     * Toast提示框
     *
     * @param msg
     */
    protected void alertInt(int msg) {
        // msg is a string resource id passed to makeText, not a number to display.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 去掉强制类型转换(findViewById)
     *
     * @param clazz
     * @param id
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T $(Class<T> clazz, int id) {
        // The cast is unchecked; a wrong clazz fails only where the result is used, not here.
        return (T) findViewById(id);
    }

    /**
     * Request or message code exposed to subclasses; nothing in this class uses it.
     */
    public static final int SELECT_EMPLOYEE = 0x0201;

    /**
     * 跳转到预览页
     *
     * @param prefix 扩展名
     * @param _id    附件ID
     * @param type   1:本地  2:云端
     */
    public void startPreview(Context context, Class<?> cla, String prefix,
                             int _id, int type) {
        // The extras prefix, _id and type must match what the preview activity cla reads.
        Intent intent = new Intent(context, cla);
        intent.putExtra("prefix", prefix);
        intent.putExtra("_id", _id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 获得输入类型
     *
     * @param key
     * @return
     */
    public InputTypeEnum InputType(Context mContext, String key) {
        // A missing setting (null) and any non-zero value both mean Scan; only a stored 0 selects
        // Handler.
        Integer inputType = CommonHelper.getConfigSingleIntKey(mContext, key);
        if (inputType == null) {
            return InputTypeEnum.Scan;
        } else if (inputType == 0) {
            return InputTypeEnum.Handler;
        } else {
            return InputTypeEnum.Scan;
        }
    }

    /**
     * 发送消息给handler
     *
     * @param error
     */
    public void sendErrorMsg(String error) {
        // Delivered through timeoutHandler, so it can be called from a background thread. The
        // handler shows the text as a long toast on the thread whose looper it was created with.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        msg.setData(bundle);
        timeoutHandler.sendMessage(msg);
    }

    /**
     * 显示键盘
     */
    public void openInputSoft(View view) {
        // Flags 0 asks for the keyboard without forcing it. Any exception, such as a missing
        // service, is swallowed silently.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputSoft(View view) {
        try {
            // Needs a view that is attached to a window for its token; exceptions are only logged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.i("jw", e.toString());
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputSoft(Activity activity) {
        try {
            // Does nothing when no view has focus, because there is then no window token to pass.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i("jw", e.toString());
        }
    }

    /**
     * 保存控件的状态
     *
     * @param context
     * @param button
     * @param flay    ture:保存（默认）  false:提交
     */
    public void setSaveButtonState(Context context, Button button, boolean flay) {
        // true shows the save label and icon, false the submit ones. The bounds use
        // getMinimumWidth for both width and height, so the icon is drawn square, sized by the
        // drawable's width.
        if (flay) {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.bg_save);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
            button.setText(R.string.save);
            button.setCompoundDrawables(null, drawable1, null, null);
        } else {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.bg_tijiao);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
            button.setText(R.string.title_submit);
            button.setCompoundDrawables(null, drawable1, null, null);
        }
    }

    /**
     * Checks at most 30 running services, so a service past that limit reads as not running. From
     * Android 8 on, getRunningServices returns only the caller's own services.
     */
    public boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 判断时间的大小
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public boolean compareDate(String DATE1, String DATE2) {
        // True only when DATE1 is strictly later than DATE2 to the minute. Equal times and
        // unparseable input both return false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            System.out.println("@@@@@" + dt1.getTime() + dt2.getTime());
            if (dt1.getTime() > dt2.getTime()) {
                return true;

            } else {
                return false;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转下一个Activity
     *
     * @param c      class
     * @param bundle 追加的参数
     */
    public void nextActivity(Class<?> c, Bundle bundle) {
        Intent it = new Intent();
        // The application context only names the package for the component; startActivity runs on
        // this activity, so no new-task flag is needed.
        it.setClass(this.getApplicationContext(), c);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    protected void showMoreDialog(final Activity activity, final int requestCode, final ArrayList<String> urls,
                                  final List<Voice> list, Handler handler) {
        // Popup with photo, attachment and voice buttons. The photo button starts PictureActivity
        // from the given activity with the current urls, phototype 5 and type 1, and the result
        // comes back to that activity under requestCode.
        final ArrayList<String> murls = urls;
        final Handler mhandler = handler;
        final List<Voice> mlist = list;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.more_dialog, null);

        final Dialog dialog = new Dialog(activity,
                R.style.transparentFrameWindowStyle);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        dialog.setContentView(view,
                new WindowManager.LayoutParams(width, height));
        Window window = dialog.getWindow();
        // With RIGHT gravity, lp.x measures the offset from the right edge, so the popup sits 10dp
        // in from the right at the top.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = CommonUtils.dip2px(activity, 10);
        lp.y = 0;
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);

        // Touching outside dismisses the popup; each button that acts also dismisses it itself.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn_take_pic = (Button) view.findViewById(R.id.btn_take_pic);
        Button btn_access = (Button) view.findViewById(R.id.btn_access);
        Button btn_voice = (Button) view.findViewById(R.id.btn_voice);


        btn_take_pic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PictureActivity.class);
                intent.putStringArrayListExtra("picstr", murls);
                intent.putExtra("phototype", 5);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, requestCode);
                dialog.dismiss();

            }
        });
        btn_access.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 语音
        btn_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording opens only when external storage is mounted; otherwise a toast is
                // shown. The popup closes in both cases.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    showVoiceDialog(activity, mlist, mhandler);
                } else {
                    alert("SD卡没有挂载,无法进行录音");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 录音dialog
     *
     * @param context
     * @param handler
     */
    protected void showVoiceDialog(Context context, Handler handler) {
        // Recording dialog that reports to handler; the second overload also passes the existing
        // voices for preview.
        RecordDialog voiceDialog = new RecordDialog(context, handler);
        voiceDialog.show();
    }

    /**
     * 录音dialog(预览)
     *
     * @param context
     * @param handler
     */
    protected void showVoiceDialog(Context context, List<Voice> voice,
                                   Handler handler) {
        RecordDialog voiceDialog = new RecordDialog(context, voice, handler);
        voiceDialog.show();
    }

    /**
     * 金额转为12位的数字串（去掉小数点，左侧补0）
     */
    protected String YHKMoneyString(Double money) {
        // Rounds to two decimals, drops the point and left-pads with zeros to 12 digits: 12.5
        // becomes 12.50, then 1250, then 000000001250. Longer values are returned as they are, not
        // cut.
        String twoDecimal = getRemainTwoDecimal(money);
        String zeros = "";
        // DecimalFormat uses the default locale's decimal separator; where that is a comma,
        // replace finds no point and the comma stays in the string.
        String digits = twoDecimal.replace(".", "");
        // The loop only counts from the current length up to 12, adding one zero per step; 10
        // digits get 2 zeros.
        for (int length = digits.length(); length < 12; length++) {
            zeros = zeros + "0";
        }
        return zeros + digits;
    }

    public static String getRemainTwoDecimal(Double d) {
        // DecimalFormat rounds half-even by default, so 0.125 gives 0.12 and 0.135 gives 0.14 when
        // the double holds those exact values.
        return new DecimalFormat("0.00").format(d);
    }

    public static String getRemainTwoDecimal(String str) {
        // Non-numeric text makes parseDouble throw NumberFormatException, which goes up to the
        // caller.
        Double d = Double.parseDouble(str);
        return new DecimalFormat("0.00").format(d);
    }

    /**
     * 数字金额逐位转为大写
     */
    public static StringBuffer Transformation(String str) {
        // Turns each digit into its uppercase numeral and lets splicing attach the units. "12.34"
        // gives 壹拾贰元叄角肆分: the point sits at index 2, so pointIndex is 3 and the four digits get
        // the units for positions 2, 1, 0 and -1. Zeros keep their unit, so "10" gives 壹拾零元.
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "零");
        map.put(1, "壹");
        map.put(2, "贰");
        map.put(3, "叄");
        map.put(4, "肆");
        map.put(5, "伍");
        map.put(6, "陆");
        map.put(7, "柒");
        map.put(8, "捌");
        map.put(9, "玖");
        ArrayList<String> list = new ArrayList<>();
        char[] chars = str.toCharArray();
        int pointIndex = chars.length + 1;
        for (int i = 0; i < chars.length; i++) {
            if (!String.valueOf(chars[i]).equals(".")) {
                // Any character other than a digit or the point, such as a minus sign or a comma,
                // makes Integer.valueOf throw NumberFormatException.
                list.add(map.get(Integer.valueOf(String.valueOf(chars[i]))));
            } else {
                // pointIndex becomes the number of integer digits plus one, and splicing starts
                // counting down from it. Without a point it stays one past the digit count, so "5"
                // becomes 伍元.
                pointIndex = i + 1;
            }
        }
        return splicing(list, pointIndex);
    }

    /**
     * 为每一位大写数字拼接单位
     */
    private static StringBuffer splicing(ArrayList<String> list, int position) {
        // position is decremented before each lookup, so the first digit gets unit position-1 and
        // each later digit one place lower. Positions below -2, such as a fourth decimal digit,
        // and integer parts longer than 10 digits have no unit, and append(String) then adds the
        // text "null".
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "元");
        map.put(2, "拾");
        map.put(3, "佰");
        map.put(4, "仟");
        map.put(5, "万");
        map.put(6, "拾");
        map.put(7, "佰");
        map.put(8, "仟");
        map.put(9, "亿");
        map.put(10, "拾");
        map.put(0, "角");
        map.put(-1, "分");
        map.put(-2, "哩");
        StringBuffer sb = new StringBuffer();
        for (String digit : list) {
            // Both branches append the digit and its unit; decimal positions get 角, 分 and 哩 from
            // the negative keys.
            if (--position < 0) {
                sb.append(digit);
                sb.append(map.get(position));
                continue;
            }
            sb.append(digit);
            sb.append(map.get(position));
        }
        return sb;
    }

    /**
     * 数字金额转为中文大写金额
     */
    public static String digitUppercase(String str) {
        // Converts the integer part four digits at a time into sections marked 元, 万 and 亿, and the
        // first two decimals into 角 and 分, adding 整 when there is no fraction. "1005.30" gives
        // 壹仟零伍元叁角, and "1.05" gives 壹元零伍分, because a non-zero 分 after an integer part and no 角 is
        // preceded by 零.
        String fraction = "";
        if (str.length() == 0) {
            return "";
        }
        // A zero amount returns the fixed text, and an empty string returns empty. Non-numeric
        // input makes parseDouble throw.
        if (Double.parseDouble(str) == 0.0) {
            return "零元整";
        }
        String[] fractionUnits = {"角", "分"};
        String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        String[][] units = new String[2][];
        units[0] = new String[]{"元", "万", "亿"};
        units[1] = new String[]{"", "拾", "佰", "仟"};
        String[] parts = str.split("\\.");
        // The int cast caps the integer part at 2147483647, so larger amounts are converted as
        // that value. A negative amount floors below zero, so the section loop never runs.
        int integerPart = (int) Math.floor(Double.parseDouble(str));
        String result = "";
        for (int i = 0; i < units[0].length && integerPart > 0; i++) {
            String section;
            // A section that is all zeros, after the first, becomes a bare 零 in front of the lower
            // sections instead of a unit.
            if (integerPart % 10000 == 0 && i != 0) {
                integerPart /= 10000;
                section = "零" + result;
            } else {
                String part = "";
                // Walks at most four digits from the lowest up, putting each digit with its unit
                // in front: 1005 yields 伍, then 零拾伍, then 零佰零拾伍, then 壹仟零佰零拾伍.
                for (int j = 0; j < units[1].length && integerPart > 0; integerPart /= 10, j++) {
                    part = digits[integerPart % 10] + units[1][j] + part;
                }
                // (零.)+ folds each run of zero-plus-unit into a single 零, turning 壹仟零佰零拾伍 into
                // 壹仟零伍. An empty part becomes 零, and doubled zeros are merged.
                section = part.replaceAll("(零.)+", "零").replaceAll("^$", "零")
                        .replaceAll("(零零)+", "零") + units[0][i] + result;
            }
            // Moves a zero that comes just before the section unit to after it, so the unit stays
            // next to its digits; the lower unit is adjusted the same way once past the first
            // section.
            result = section.replace("零" + units[0][i], units[0][i] + "零");
            if (i > 0) {
                result = result.replace("零" + units[0][i - 1], units[0][i - 1] + "零");
            }
        }
        if (parts.length > 1) {
            String decimals = parts[1];
            // Only the first two decimals count, so a third digit such as the 8 in "1.238" is
            // dropped without rounding.
            int count = 2 < decimals.length() ? 2 : decimals.length();
            for (int i = 0; i < count; i++) {
                int digit = Integer.parseInt(decimals.substring(i, i + 1));
                if (digit != 0) {
                    // 零 is added only for a non-zero 分 when there is an integer part and no 角, as
                    // in 壹元零伍分. "0.05" has an empty integer part and gives just 伍分.
                    if (result.length() > 0 && fraction.length() == 0 && i > 0) {
                        fraction = "零";
                    }
                    fraction = fraction + digits[digit] + fractionUnits[i];
                }
            }
        }
        // Repeated zeros are merged once more, and a zero in front of 整 is dropped.
        return (result + (fraction.length() == 0 ? "整" : fraction)).replaceAll("(零零)+", "零")
                .replace("零整", "整");
    }

    /**
     * 获取选择文件的路径
     */
    protected String getUriString(Activity activity, Intent intent) {
        // Tries UriUtil.getPath first. When that is empty, it falls back through three
        // CommonHelper lookups on the media-store form of the uri and appends .jpg when the final
        // path has no extension according to getFileFormat. getUri runs again for each fallback,
        // repeating its query.
        String path = UriUtil.getPath(this, intent.getData());
        if (!CommonHelper.isEmpty(path)) {
            return path;
        }
        String imagePath = CommonHelper.getAbsolutePathFromNoStandardUri(getUri(activity, intent));
        if (CommonHelper.isEmpty(imagePath)) {
            imagePath = CommonHelper.getAbsoluteImagePath(activity, getUri(activity, intent));
        }
        if (CommonHelper.isEmpty(imagePath)) {
            imagePath = CommonHelper.getImagePathFromURI(activity, getUri(activity, intent));
        }
        // The extension check runs on whatever the last lookup produced, so a path like photo gets
        // .jpg added while photo.png is kept as it is.
        return imagePath + (CommonHelper.isEmpty(CommonHelper.getFileFormat(imagePath)) ? ".jpg" : "");
    }

    /**
     * Same three-step fallback and .jpg rule as getUriString, for a Uri the caller already has.
     */
    protected String getUrlString(Activity activity, Uri uri) {
        String imagePath = CommonHelper.getAbsolutePathFromNoStandardUri(uri);
        if (CommonHelper.isEmpty(imagePath)) {
            imagePath = CommonHelper.getAbsoluteImagePath(activity, uri);
        }
        if (CommonHelper.isEmpty(imagePath)) {
            imagePath = CommonHelper.getImagePathFromURI(activity, uri);
        }
        return imagePath + (CommonHelper.isEmpty(CommonHelper.getFileFormat(imagePath)) ? ".jpg" : "");
    }

    /**
     * file协议的图片Uri转为媒体库的content Uri
     */
    private Uri getUri(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        try {
            String type = intent.getType();
            String mimeType = type == null || type.equals("") ? "image/jpeg" : type;
            // A non-file scheme, or a type that is not an image, returns the intent's uri
            // unchanged.
            if (uri.getScheme().equals("file") && mimeType.contains("image/")) {
                String path = uri.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = activity.getContentResolver();
                    // 路径作为查询参数传入，避免路径中的引号破坏查询语句
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "(_data=?)", new String[]{path}, null);
                    // index stays 0 when no row matches, and 0 is treated as not found. When
                    // several rows match, the loop keeps the last id.
                    int index = 0;
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        index = cur.getInt(cur.getColumnIndex("_id"));
                        cur.moveToNext();
                    }
                    if (index != 0) {
                        Uri uriTemp = Uri.parse("content://media/external/images/media/" + index);
                        if (uriTemp != null) {
                            Log.i("urishi", uriTemp.toString());
                            uri = uriTemp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            uri = Uri.parse("");
        }
        return uri;
    }

    /**
     * Shows a short toast when there is no connected network, so callers need not do it
     * themselves.
     */
    public boolean isNetworkAvaliable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        ToastUtil.toastShort(this, "没有连接到网络,请检查网络设置");
        return false;
    }

    /**
     * The RSA helpers use PKCS#1 v1.5 padding with ECB, which for RSA processes one block per
     * doFinal.
     */
    private static final String ALGORITHMRSA = "RSA";
    private static final String TRANSFORMATIONRSA = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZERSA = 2048;

    //******************RSA加解密 begin
    public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
        // Generates a fresh 2048-bit pair on each call; this can take noticeable time on a device,
        // so it is best kept off the UI thread.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHMRSA);
        keyPairGen.initialize(KEY_SIZERSA);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }

    /**
     * 转修改成String
     *
     * @param
     * @return
     */
    public static String publicKeyToString(PublicKey publicKey) {
        // For RSA public keys, getEncoded yields the X.509 form that loadPublicKey reads back.
        // Base64.DEFAULT adds line breaks, and decoding ignores them.
        return Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
    }

    /**
     * 转修改成String
     *
     * @param
     * @return
     */
    public static String privateKeyToString(PrivateKey privateKey) {
        // getEncoded yields the PKCS#8 form that loadPrivateKey reads back.
        return Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT);
    }


    //公钥
    public static String RSAencrypt(String plainText) throws Exception {

        // Takes the modulus and exponent from the embedded XML key, builds a public key from them,
        // and encrypts the UTF-8 bytes with PKCS#1 padding. Plaintext longer than the key length
        // minus 11 bytes makes doFinal throw. The Base64 output wraps lines because of DEFAULT.
        String publickeyxml = "<RSAKeyValue><Modulus>uJuEIOE5kEgh46GlzCQMLuKRhSZrCeP61lfYPLpPAqOJfBH7UjocnUP9JWbvYkDqRqAB9o79nSn1MxwMDBQh0i99SR2pNdk1PLhe5o5zEIMWahTx9uQl+LL62rym3ZGgFep2bHGi+hpVPiQzR/F31K/9V45CzQ2ns7Ku/iPtiHnU9iVvfSir7v/RSWulc7zAHihRn4AFvIpcVSnha0wwjbH5fuB/EYuc9PArefACUTZqjMtl5xc+5Yb4OB2QCgOyh6PLDlNMiTmxxJTUFjZxSLHTON7/bM1HADcFmBYjsjdVpslzMBFhlUYUVeJ/sojZnNRdwUpi2rSV3p7zNUraOQ==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
        // Splitting on the opening tag and taking index 1 drops everything before it; the second
        // split on the closing tag keeps only the value.
        String base64N = publickeyxml.split("<Modulus>")[1].split("</Modulus>")[0];
        String base64E = publickeyxml.split("<Exponent>")[1].split("</Exponent>")[0];
        byte[] decodedN = Base64.decode(base64N, Base64.DEFAULT);
        byte[] decodedE = Base64.decode(base64E, Base64.DEFAULT);
        // Signum 1 reads the big-endian bytes as a positive number even when the top bit is set.
        BigInteger modulus = new BigInteger(1, decodedN);
        BigInteger exponent = new BigInteger(1, decodedE);

        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHMRSA);
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        // 创建 Cipher 对象并设置加密模式为公钥加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATIONRSA);
        // PKCS#1 padding is randomised, so encrypting the same text twice gives different output.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // 执行加密
        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        // 返回加密后的字符串
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * Matching includes the angle brackets, so looking up D does not hit DP or DQ. The first
     * occurrence of each tag is used. A missing end tag gives -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private static String extractXmlValue(String xml, String tag) {
        String startTag = "<" + tag + ">";
        String endTag = "</" + tag + ">";
        int startIndex = xml.indexOf(startTag) + startTag.length();
        int endIndex = xml.indexOf(endTag);
        return xml.substring(startIndex, endIndex);
    }
    //私钥
    public static String RSAdecrypt(String encryptedText) throws Exception {
        // Builds a CRT private key from the eight fields of the embedded XML and decrypts Base64
        // PKCS#1 ciphertext to UTF-8 text. Each field goes through the same Base64 decoding and
        // positive BigInteger reading as in RSAencrypt.
        String privatekeyxml = "<RSAKeyValue><Modulus>MODULUS_PLACEHOLDER</Modulus><Exponent>EXPONENT_PLACEHOLDER</Exponent><P>P_PLACEHOLDER</P><Q>Q_PLACEHOLDER</Q><DP>DP_PLACEHOLDER</DP><DQ>DQ_PLACEHOLDER</DQ><InverseQ>INVERSEQ_PLACEHOLDER</InverseQ><D>D_PLACEHOLDER</D></RSAKeyValue>";

        String modulusBase64 = extractXmlValue(privatekeyxml, "Modulus");
        String exponentBase64 = extractXmlValue(privatekeyxml, "Exponent");
        String dBase64 = extractXmlValue(privatekeyxml, "D");
        String pBase64 = extractXmlValue(privatekeyxml, "P");
        String qBase64 = extractXmlValue(privatekeyxml, "Q");
        String dMpBase64 = extractXmlValue(privatekeyxml, "DP");
        String dMqBase64 = extractXmlValue(privatekeyxml, "DQ");
        String iqBase64 = extractXmlValue(privatekeyxml, "InverseQ");

        byte[] modulusBytes = Base64.decode(modulusBase64, Base64.DEFAULT);
        byte[] exponentBytes = Base64.decode(exponentBase64, Base64.DEFAULT);
        byte[] dBytes = Base64.decode(dBase64, Base64.DEFAULT);
        byte[] pBytes = Base64.decode(pBase64, Base64.DEFAULT);
        byte[] qBytes = Base64.decode(qBase64, Base64.DEFAULT);
        byte[] dMpBytes = Base64.decode(dMpBase64, Base64.DEFAULT);
        byte[] dMqBytes = Base64.decode(dMqBase64, Base64.DEFAULT);
        byte[] iqBytes = Base64.decode(iqBase64, Base64.DEFAULT);

        // The constructor takes its arguments in a fixed order: modulus, public exponent, private
        // exponent, the primes P and Q, their CRT exponents DP and DQ, then the coefficient
        // InverseQ.
        RSAPrivateCrtKeySpec privateKeySpec = new RSAPrivateCrtKeySpec(
                new BigInteger(1, modulusBytes),
                new BigInteger(1, exponentBytes),
                new BigInteger(1, dBytes),
                new BigInteger(1, pBytes),
                new BigInteger(1, qBytes),
                new BigInteger(1, dMpBytes),
                new BigInteger(1, dMqBytes),
                new BigInteger(1, iqBytes));


        // KeyFactory checks the fields only loosely; inconsistent values usually show up as a
        // BadPaddingException from doFinal instead.
        PrivateKey privateKey = KeyFactory.getInstance(ALGORITHMRSA).generatePrivate(privateKeySpec);

        byte[] encryptedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATIONRSA);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }


    /**
     * 转修改成PublicKey
     *
     * @param
     * @return
     */
    public static PublicKey loadPublicKey(String key) throws Exception {
        // Expects Base64 of the X.509 form that publicKeyToString writes; other input throws from
        // decode or generatePublic.
        byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        final KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHMRSA);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 转修改成PrivateKey
     *
     * @param
     * @return
     */
    public static PrivateKey loadPrivateKey(String key) throws Exception {
        // Expects Base64 of the PKCS#8 form that privateKeyToString writes.
        byte[] clear = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(clear);
        KeyFactory fact = KeyFactory.getInstance(ALGORITHMRSA);
        PrivateKey privateKey = fact.generatePrivate(keySpec);
        return privateKey;
    }

    //******************RSA加解密 end

    //********************AES加解密 begin
    //生成秘钥
    public static SecretKey generateAESKey() throws Exception {
        // 256位密钥大小
        int keySize = AES_KEY_SIZE;
        // A new random key is made on each call; callers must store it themselves, for example
        // Base64-encoded, to decrypt later.
        KeyGenerator keyGen = KeyGenerator.getInstance(AES);
        keyGen.init(keySize);
        return keyGen.generateKey();
    }
    //解密（密钥和初始向量均为Base64字符串）
    public static String AESdecrypt(String encryptedText, String keyStr, String ivStr) throws Exception {
        // Key, IV and ciphertext are all Base64. The IV must decode to 16 bytes and the key to 16,
        // 24 or 32 bytes, or init throws. Here the IV is passed separately, whereas AESdecrypt0
        // reads it from the front of the ciphertext.
        byte[] keyBytes = Base64.decode(keyStr, Base64.DEFAULT);
        byte[] ivBytes = Base64.decode(ivStr, Base64.DEFAULT);
        byte[] encryptedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, AES);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance(TRANSFORMATIONAES);
        // A wrong key or IV usually fails in doFinal with a padding error rather than here.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        return new String(decryptedBytes, CHARSETAES);
    }
    //加密
    public static String AESencrypt(String plainText, String keyStr) throws Exception {
        // The output is Base64 of a fresh random 16-byte IV followed by the CBC ciphertext, so
        // encrypting the same text twice gives different output. A 5-byte plaintext pads to one
        // 16-byte block, giving 16 + 16 = 32 bytes before Base64; AESdecrypt0 splits it back
        // apart.
        byte[] iv = new byte[IV_SIZEAES];
        // 16字节的初始向量
        // 构造密钥和解密算法参数对象
        SecretKeySpec secretKey = getSecretKeyAES(keyStr);
        // 生成一个随机的初始向量
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv); 
        Cipher cipher = Cipher.getInstance(TRANSFORMATIONAES);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(CHARSETAES));
        // 将初始向量和加密后的字节数组合并
        byte[] combinedBytes = new byte[iv.length + encryptedBytes.length];
        // The IV goes first and the ciphertext after it, which is the layout AESdecrypt0 expects.
        System.arraycopy(iv, 0, combinedBytes, 0, iv.length);
        System.arraycopy(encryptedBytes, 0, combinedBytes, iv.length, encryptedBytes.length);
        // 使用Base64对合并后的字节数组进行编码
        String encryptedText = Base64.encodeToString(combinedBytes, Base64.DEFAULT);

        return encryptedText;
    }
    //解密
    public static String AESdecrypt0(String encryptedText, String keyStr, String iyzStr) throws Exception {
        // Reads the IV from the first 16 bytes of the decoded input, as AESencrypt writes it.
        // Input shorter than 16 bytes makes arraycopy throw.
        byte[] decodedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        SecretKeySpec secretKey = getSecretKeyAES(keyStr);
        // iyzStr must decode to exactly 16 bytes: shorter makes the copy below throw, and longer
        // leaves extra bytes in the IV, which init rejects.
        byte[] iv = Base64.decode(iyzStr, Base64.DEFAULT);
        System.arraycopy(decodedBytes, 0, iv, 0, IV_SIZEAES);
        // 构造初始向量参数对象
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // 创建 Cipher 对象并设置解密模式和初始向量
        Cipher cipher = Cipher.getInstance(TRANSFORMATIONAES);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // 执行解密操作
        byte[] encryptedBytes = new byte[decodedBytes.length - IV_SIZEAES];
        // Everything after the first 16 bytes is the ciphertext; it must be a whole number of
        // blocks, or doFinal throws.
        System.arraycopy(decodedBytes, IV_SIZEAES, encryptedBytes, 0, encryptedBytes.length);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        // 获取解密后的数据字符串
        String decryptedData = new String(decryptedBytes, CHARSETAES);
        return decryptedData;
    }
    //生成秘钥
    public static SecretKeySpec getSecretKeyAES(final String key) throws Exception {
        // 将密钥字符串转换为字节数组
        byte[] keyByte = Base64.decode(key, Base64.DEFAULT);
        // 构造密钥对象
        return new SecretKeySpec(keyByte, AES);
    }
    //********************AES加解密end

    public void setImmersiveStatusBar() {
        // On API 21 and later it clears the translucent flags, lets the window draw the system bar
        // backgrounds, makes both bars transparent and lays content out beneath them; on API 19–20
        // it uses translucent flags instead. Either way the content starts under the status bar,
        // and setStatusBarPadding can make room for it.
        CommonHelper.initSystemBar(this);
        // Runs after CommonHelper.initSystemBar, so the flags set here take precedence over any it
        // changed.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            //导航栏色彩
            window.setNavigationBarColor(Color.TRANSPARENT);

            // 设置状态栏透明
            View decorView = window.getDecorView();
            // 全屏显示，状态栏透明
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The new flags are ORed into the current ones, so flags already set on the decor view
            // are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19–20 the bars cannot be colored, so translucent flags are the only way to
            // draw under them.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //虚拟键盘(导航键)  
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; identifier 0 means it was not found, and the
        // method then returns 0.
        int result = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (result > 0) {
            result = context.getResources().getDimensionPixelSize(result);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 给界面添加状态栏高度的顶部间距
     *
     * @param view
     */
    public static void setStatusBarPadding(View view) {
        // Sets the top margin rather than padding, and only on API 21 and later, the case where
        // setImmersiveStatusBar draws content under the status bar. Any existing top margin is
        // replaced, and layout params that are not MarginLayoutParams make the cast throw.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight(view.getContext());
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Callback used by showTipsDialog, which calls only onConfirm.
     */
    public interface DialogButtonListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Notified with null by baseHandler after each Sync result that reaches it, for success and
     * failure alike.
     */
    public ListenerSource OkListenerSource = new ListenerSource();
    /**
     * 处理基础数据同步的结果
     */
    private Handler baseHandler = new Handler() {

        // Created with the no-argument Handler constructor, so it runs on the thread that built
        // the activity. Sync callbacks post here to reach the UI.
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a sync failure: a long toast shows the error if there is one, the
            // listeners and child handler are told baseDataOK, and the spinner is always hidden.
            if (msg.what == 1) {
                if (msg.obj != null) {
                    alert(msg.obj.toString(), true);
                }
                if (OkListenerSource != null) {
                    OkListenerSource.notifyEvent(null);
                }
                if (mChiHandler != null) {
                    mChiHandler.sendEmptyMessage(baseDataOK);
                }
                hideLoadingBar();
            } else if (msg.what == 2) {
                Object object = msg.obj;
                if (OkListenerSource != null) {
                    OkListenerSource.notifyEvent(null);
                }
                if (mChiHandler != null) {
                    mChiHandler.sendEmptyMessage(baseDataOK);
                }
                // On success the spinner is hidden only when useBaseDialogClose is true; a
                // subclass that sets it false must hide the spinner itself.
                if (useBaseDialogClose) {
                    hideLoadingBar();
                }
            }
        }

    };

    /**
     * 处理错误提交异常
     */
    protected Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the error key that sendErrorMsg sets and shows it as a long toast.
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String error = bundle.getString("error");
                alert(error, true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result is used only when the request code is SCANCODE and the result code is
        // RESULT_CANCELED, and the code is read from the bar_code extra. RESULT_OK and other codes
        // are ignored here, and super.onActivityResult is not called.
        if (requestCode == SCANCODE) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("bar_code");
                        if (!TextUtils.isEmpty(code)) {
                            // A leading character 65279, which is U+FEFF, is removed before the
                            // code is used.
                            if (code.charAt(0) == 65279) {
                                code = code.substring(1);
                            }
                            // Setting the text fires that row's watcher, which writes the code
                            // into the list entry that AddView bound to the field.
                            if (mTextBox != null) {
                                mTextBox.setText(code);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示错误信息
     */
    protected void showErrorMsg(Object msg) {
        // Only String messages are shown; anything else, including null, is ignored.
        if (msg instanceof String) {
            alert((String) msg);
        }
    }

    /**
     * Requests the key for function 1144 and starts WzManager with it, falling back to the
     * wz_mapbox string resource when the key is empty or the request fails. initFinish runs in
     * both cases, so callers can wait on it. The log shows *** instead of the key.
     */
    public void initMapbox(MapBaseActivity.MapboxKeyInit mapboxKeyInit) {
        // 获取mapBox密钥后初始化地图，获取失败时使用默认密钥
        AuthorityManager.getFunctionAuthority(1144, false, new AuthorityManager.OnAuthorityCallback() {
            @Override
            public void onSuccess(Object obj) {
                final String mapKey = (String) obj;
                LogUtil.d("地图成功2：" + (TextUtils.isEmpty(mapKey) ? "" : "***"));
                WzManager.getInstance(BaseActivity.this, TextUtils.isEmpty(mapKey) ? getString(R.string.wz_mapbox) : mapKey);
                if (mapboxKeyInit != null) {
                    mapboxKeyInit.initFinish();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("地图失败2：" + msg);
                WzManager.getInstance(BaseActivity.this, getString(R.string.wz_mapbox));
                if (mapboxKeyInit != null) {
                    mapboxKeyInit.initFinish();
                }
            }
        });

    }

    /**
     * 判断视频是否上传中
     */
    protected boolean checkVideoUploading(AccessoryView accessoryView) {
        // True as soon as any attachment reports isFileUploading, whatever its file type. A null
        // view, a null list or an empty list gives false.
        if (accessoryView != null && accessoryView.getListAcc() != null && accessoryView.getListAcc().size() > 0) {
            for (int i = 0; i < accessoryView.getListAcc().size(); i++) {
                if (accessoryView.getListAcc().get(i).isFileUploading()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断视频是否上传中
     */
    protected boolean checkVideoUploading(AccessoryGridView accessoryGridView) {
        // Same check for the grid attachment view.
        if (accessoryGridView != null && accessoryGridView.getListAcc() != null && accessoryGridView.getListAcc().size() > 0) {
            for (int i = 0; i < accessoryGridView.getListAcc().size(); i++) {
                if (accessoryGridView.getListAcc().get(i).isFileUploading()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the right 确定 button calls onConfirm; the left button, which has an empty label, just
     * closes. onCancel is never called from here.
     */
    protected void showTipsDialog(String title, String dialogContent, DialogButtonListener listener) {
        CommonDialog dialog = new CommonDialog(BaseActivity.this, R.layout.fun_tips_dialog, title, dialogContent, "", "确定") {
            @Override
            public void onBtnRightClick() {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        // Neither the back key nor an outside touch closes it, so the user has to press a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts the lookup with no number and no message; confirming a tip then calls
     * handleDialogMessage again with type 1.
     */
    protected void checkTipsDialog(int wfModuleId, int type) {
        handleDialogMessage(wfModuleId, type, null, null);
    }

    /**
     * Offline, shows the locally stored tip for wfModuleId, if there is one, without contacting
     * the server. Online, fetches the tip with type, number and message and shows it on the UI
     * thread. Confirming while offline stores the tip locally with type 1; online it calls this
     * method again with type 1 and the tip's number and content, so the server request carries
     * them.
     */
    final void handleDialogMessage(int wfModuleId, int type, String number, String message) {
        // The network is checked again when the user confirms, so a tip shown offline can still be
        // sent if the connection has returned by then.
        if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
            MessageItem messageItem = getDialogTipsByLocal(wfModuleId);
            if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent())) {
                showTipsDialog(messageItem.getTheme(), messageItem.getContent(), new DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
                            try {
                                DialogTipsDb dialogTipsDb = new DialogTipsDb(BaseActivity.this);
                                // The item is stored with type 1, whereas saveDialogTipsToLocal
                                // stores fetched tips with type 0.
                                messageItem.setType(1);
                                dialogTipsDb.add(messageItem);
                                dialogTipsDb.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            handleDialogMessage(wfModuleId, 1, messageItem.getNumber(), messageItem.getContent());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            return;
        }

        GetWorkMessageContentAndAddAsync asyncTask = new GetWorkMessageContentAndAddAsync(BaseActivity.this, type, wfModuleId);
        asyncTask.setNumber(number);
        asyncTask.setMessage(message);
        // Both listeners move their work to the UI thread, because the dialogs and toasts must be
        // shown there.
        asyncTask.okListenerSource.addListener((t, result) -> runOnUiThread(() -> {
            MessageItem messageItem = (MessageItem) result;
            if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent())) {
                showTipsDialog(messageItem.getTheme(), messageItem.getContent(), new DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
                            try {
                                DialogTipsDb dialogTipsDb = new DialogTipsDb(BaseActivity.this);
                                messageItem.setType(1);
                                dialogTipsDb.add(messageItem);
                                dialogTipsDb.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            handleDialogMessage(wfModuleId, 1, messageItem.getNumber(), messageItem.getContent());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }));
        asyncTask.failListenerSource.addListener((t, result) -> runOnUiThread(() -> {
            if (result != null) {
                alert((String) result);
            }
        }));
        // Each call creates its own single-thread executor for a single task.
        asyncTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    protected void saveDialogTipsToLocal(int wfModuleId) {
        GetWorkMessageContentAndAddAsync asyncTask = new GetWorkMessageContentAndAddAsync(BaseActivity.this, 0, wfModuleId);
        asyncTask.okListenerSource.addListener((t, result) -> {
            MessageItem messageItem = (MessageItem) result;
            // Fetches with type 0 and stores the item locally, updating it if it already exists,
            // with type 0, for handleDialogMessage to show when offline. This listener does not
            // switch to the UI thread, since it only touches the database.
            messageItem.setType(0);
            DialogTipsDb dialogTipsDb = new DialogTipsDb(BaseActivity.this);
            dialogTipsDb.updateOrAdd(messageItem);
            dialogTipsDb.close();
        });
        asyncTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Opens and closes the tips database for each lookup and returns whatever the query gives for
     * entityID.
     */
    protected MessageItem getDialogTipsByLocal(int entityID) {
        DialogTipsDb dialogTipsDb = new DialogTipsDb(BaseActivity.this);
        MessageItem messageItem = dialogTipsDb.queryTipsByEntityID(entityID);
        dialogTipsDb.close();
        return messageItem;
    }

    /**
     * 同步做完，通知h5 刷新列表
     */
    protected void notifyH5Refresh() {
        // Acts only when the new home page is enabled and the API version is at least 50000. It
        // posts REFRESH_TODO_LIST with ACTION_DONE, the counterpart of the ACTION_UNDO sent after
        // a recall.
        if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
            WebMessageEvent event = new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST);
            event.setActionType("ACTION_DONE");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Message for alertDialog(Context); subclasses can override it.
     */
    public String get_dialogMsg() {
        return "是否退出?";
    }

    /**
     * Title for alertDialog(Context); subclasses can override it.
     */
    public String get_dialogTitle() {
        return "退出程序";
    }


}
