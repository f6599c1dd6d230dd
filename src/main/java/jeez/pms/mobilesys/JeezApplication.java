/*
 * Sets up the process-wide state and third-party SDKs at application start, and gates most SDK
 * setup behind a stored agreement version. When the AgreementURL resource is non-empty and the
 * stored "AgreementVersion" is empty or "0", onCreate only pre-initialises analytics. The full
 * init() runs later, when an "Agreement" broadcast reaches the registered receiver. init() sets up
 * maps, analytics, push and one-key login. Push notifications may be spoken aloud, set the
 * "haveNewUndeal" flag and refresh the badge. Notification clicks are routed by
 * gotoWebActivityByNotification, either as a sticky EventBus event to the new home page or by
 * opening a configured page. Static fields share the context, the "Config" preferences and the
 * background flag with other classes.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.mitevia.common.selector.ImageLoader;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.widget.toast.ToastUtils;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.wayz.location.MapsInitializer;
import com.wz.location.map.util.WzManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jeez.pms.bean.ConfigurationBean;
import jeez.pms.bean.FilePath;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.common.SharePreferenceUtil;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.app.UpdateUtils;
import jeez.pms.view.widget.download.JDownload;
import jeez.pms.view.widget.download.entity.UpdateError;
import jeez.pms.view.widget.download.listener.OnUpdateFailureListener;
import jeez.pms.view.widget.download.service.OKHttpUpdateHttpService;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

public class JeezApplication extends Application {
    /**
     * Name of the preferences file that getSpUtil wraps lazily.
     */
    public static final String SP_FILE_NAME = "push_msg_sp";
    /**
     * Application context, assigned in onCreate before init() can run; getContext() returns null
     * until then, and init(), registerUMPush and the map helpers all read it.
     */
    private static Context mContext;
    /**
     * The "Config" preferences opened in onCreate; the push notification handler writes
     * "haveNewUndeal" here.
     */
    public static SharedPreferences sp;
    public static List<Activity> GlobalActivitiesTask = new ArrayList<>();
    public static List<FilePath> pathActivities = new ArrayList<>();
    public static Stack<String> PathView = null;
    private static JeezApplication mApplication;
    /**
     * True while no activity is resumed and false after any resume, maintained by the lifecycle
     * callbacks registered in initListener.
     */
    public static boolean isBackAPP = false;
    public static boolean isWebCrash = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AuthorityManager.with(this);
        AppUtils.init(this);
        MultiDex.install(this);
        ToastUtils.init(this);
        NetworkManager.getInstance().init(this);
        mApplication = this;
        // Gives the picture selector a Glide-backed loader; both overloads load the full URL into
        // the view.
        PictureConfig.getInstance().imageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, ImageView imageview, String url) {
                Glide.with(context).load(url).into(imageview);
            }

            @Override
            public void loadImage(Context context, ImageView imageview, String url, int maxWith) {
                // The maxWith argument is not applied, so this behaves the same as the
                // three-argument overload.
                Glide.with(context).load(url).into(imageview);
            }
        });
        // Uses mApplication, so it must stay after the assignment above.
        DatabaseManager.initializeInstance(new DbHelper(mApplication));

        // Installed before the SDK setup below, so exceptions thrown during that setup also reach
        // this handler.
        Thread.setDefaultUncaughtExceptionHandler(new GlobarCatchException());

        sp = getApplicationContext().getSharedPreferences("Config", Context.MODE_PRIVATE);

        // Must precede the init() calls below, because init() and its helpers take their context
        // from getContext().
        mContext = getApplicationContext();
        // Consent gate. With an empty AgreementURL resource no consent is needed and init() runs
        // at once. Otherwise a stored version of "" or "0" leads only to the analytics pre-init,
        // while a stored "3", for example, runs init() immediately.
        if (!TextUtils.isEmpty(getString(R.string.AgreementURL))) {
            if (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(getContext(), "AgreementVersion")) || CommonHelper.getConfigSingleStringKey(getContext(), "AgreementVersion").equals("0")) {
                UMConfigure.preInit(this, getString(R.string.umeng_appkey), "umeng");
            } else {
                init();
            }
        } else {
            init();
        }
        // Listens for the "Agreement" action so that the deferred init() can run once the user
        // accepts.
        IntentFilter logInFilter = new IntentFilter();
        logInFilter.addAction("Agreement");
        mMyBroadCast = new MyBroadcastReceiver();
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED is used only from API 33
        // (TIRAMISU) on; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadCast, logInFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMyBroadCast, logInFilter);
        }
        initListener();
    }


    private MyBroadcastReceiver mMyBroadCast;

    /**
     * Count of activities between onResume and onPause. Lifecycle callbacks run on the main
     * thread, so it is only touched there.
     */
    private int resumedActivities = 0;

    private void initListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The simple class name is compared by gotoWebActivityByNotification to avoid
                // starting TabHosWebActivity when it is already in front.
                CommonHelper.runningActivityName = activity.getClass().getSimpleName();
                // Moving from A to B pauses A first (count 1→0, isBackAPP true) and then resumes B
                // (0→1, false), so the flag is briefly true during any switch between activities.
                resumedActivities++;
                if (resumedActivities > 0) {
                    isBackAPP = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
                if (resumedActivities == 0) {
                    isBackAPP = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Process-wide crash handler. It records out-of-memory crashes in the "crash_info"
     * preferences, writes the stack trace to a file on external storage and then ends the process.
     */
    class GlobarCatchException implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The match uses the text of toString(), which begins with the exception class name,
            // so an OutOfMemoryError matches by its name.
            if (throwable.toString().contains("OOM") || throwable.toString().contains("OutOfMemoryError")) {
                SharedPreferences prefs = mContext.getSharedPreferences("crash_info", MODE_PRIVATE);
                prefs.edit().putBoolean("was_oom_crash", true).apply();
            }
            // new PrintWriter(File) truncates any existing file, so only the latest crash is kept.
            // If the file cannot be opened, the FileNotFoundException is only printed and the
            // process is still killed.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/error_pms.log");
            PrintWriter printWriter;
            try {
                printWriter = new PrintWriter(file);
                throwable.printStackTrace(printWriter);
                printWriter.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            throwable.printStackTrace();
            // The previously installed default handler is not chained, so the process ends here
            // directly.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Any other action is ignored; "Agreement" runs the full SDK setup.
            if ("Agreement".equals(action)) {
                init();
            }
        }
    }

    private void initDownload() {
        JDownload.get()
                .debug(true)
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(this))
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        error.printStackTrace();
                        if (error.getCode() != 2004) {  //对不同错误进行处理
                            ToastUtils.showToast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(false)//设置是否支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(this);
    }


    /**
     * Records privacy consent for both map and location SDKs. It is reached only through init(),
     * that is, after consent or when no agreement is configured.
     */
    private static void initTencentMap() {
        TencentMapInitializer.setAgreePrivacy(true);
        TencentLocationManager.setUserAgreePrivacy(true);
    }


    /**
     * Privacy display and agreement flags are set before the manager instance is created with the
     * key from the wz_mapbox resource.
     */
    private static void initWzMap() {
        MapsInitializer.updatePrivacyShow(getContext(), true, false);
        MapsInitializer.updatePrivacyAgree(getContext(), true);
        WzManager.getInstance(getContext(), getContext().getString(R.string.wz_mapbox));
    }


    /**
     * Full SDK setup. It is reached from onCreate or from the "Agreement" broadcast, and depends
     * on mContext already being set.
     */
    public static void init() {
        initWzMap();
        initBaiduMap();
        initTencentMap();
        initDuyan();
        // Initialises analytics first with an empty key, then again with the appkey and
        // message-secret resources, channel "umeng" and device type 1, before push registration.
        UMConfigure.init(getContext(), 1, "");
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(getContext(), getContext().getString(R.string.umeng_appkey), "umeng", 1, getContext().getString(R.string.umeng_message_secret));
        registerUMPush();
        // Vendor push channels are registered only when CommonHelper.pageNameBl reports a match
        // for one of four fixed package names.
        if (CommonHelper.pageNameBl(getContext(), "jeez.pms.mobilesys") || CommonHelper.pageNameBl(getContext(), "jeez.fuxing.mobilesys")
                || CommonHelper.pageNameBl(getContext(), "jeez.zhenye.mobilesys") || CommonHelper.pageNameBl(getContext(), "jeez.lanmeng.mobilesys")) {
            HuaWeiRegister.register(getContext());
            MiPushRegistar.register(getContext(), getContext().getString(R.string.XiaoMiID), getContext().getString(R.string.XiaoMiKey));
            OppoRegister.register(getContext(), getContext().getString(R.string.OPPOKey), getContext().getString(R.string.OPPOSecret));
            VivoRegister.register(getContext());
            HonorRegister.register(getContext());
        }
        // One-key login is set up for a second set of four package names; "jeez.pms.mobilesys"
        // appears in both sets.
        if (CommonHelper.pageNameBl(getContext(), "jeez.pms.mobilesys") || CommonHelper.pageNameBl(getContext(), "jeez.xunlong.mobilesys")
                || CommonHelper.pageNameBl(getContext(), "jeez.yuxing.mobilesys") || CommonHelper.pageNameBl(getContext(), "jeez.kehutong.mobilesys")) {
            initShanyanSDK(getContext());
        }
    }

    /**
     * Initialises one-key login with the SY_APP_ID resource; the result code and message are only
     * logged and nothing retries.
     */
    private static void initShanyanSDK(final Context context) {
        // appId：应用ID
        String appId = getContext().getString(R.string.SY_APP_ID);
        OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
            /**
             * 获取初始化结果
             */
            @Override
            public void getInitStatus(final int code, final String result) {
                Log.e("VVV", "初始化： code==" + code + "   result==" + result);
            }
        });
    }

    /**
     * Configures push handling and registers the device. When SelfInfo.isAAR is set it returns at
     * once, so no handlers are installed and no device token is stored.
     */
    public static void registerUMPush() {
        if (SelfInfo.isAAR) return;
        PushAgent mPushAgent = PushAgent.getInstance(getContext());
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                Log.i("PushDebug0", "UMessage:  = " + uMessage.toString() + uMessage.text);
                super.dealWithNotificationMessage(context, uMessage);
                // The spoken text comes from the payload's "text" extra.
                String speakText = uMessage.extra.get("text");
                //语音播报消息，指定包名的应用不在此播报
                if (!CommonHelper.pageNameBl(context, "jeez.guanghui.mobilesys")) {
                    // Non-empty payload text is spoken on every notification without throttling;
                    // only the generic prompt in the else branch is rate-limited.
                    if (!TextUtils.isEmpty(speakText)) {
                        wakeUpAndUnlock(getContext());
                        BaseActivity.initTTS(getContext(), speakText);
                    } else {
                        /*
                        语音播报消息的时间间隔
                        上次播报时间为0或距上次播报已达到Config.MixTimeDif秒时才播报
                        * */
                        if (Config.LastBleTime == 0 || (int) (System.currentTimeMillis() - Config.LastBleTime) / 1000 >= Config.MixTimeDif) {
                            // The timestamp moves only when the prompt is actually spoken.
                            Config.LastBleTime = System.currentTimeMillis();
                            wakeUpAndUnlock(getContext());
                            BaseActivity.initTTS(getContext(), "有新消息请及时处理", true);
                        }
                    }
                }
                // commit() writes synchronously, so the flag is stored before the badge refresh
                // reads state.
                sp.edit().putBoolean("haveNewUndeal", true).commit();
                Log.i("NotiCount", "0000000+");
                TabHosActivity2.setBadgerCount(context);
            }

            @Override
            public void dealWithCustomMessage(Context context, final UMessage uMessage) {
                // 对自定义消息的处理方式，点击或者忽略
                Log.i("PushDebug1", "UMessage:  = " + uMessage.toString() + uMessage.text);
            }

            //自定义通知栏样式的回调方法
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                Log.i("PushDebug2", "UMessage:  = " + uMessage.toString() + uMessage.text);
                // Sets the launcher badge to 1 for every notification built here, whatever the
                // number of pending messages.
                ShortcutBadger.applyCount(context, 1);
                // builder_id 1 uses the custom notification_view layout with the SDK's large and
                // small icons; any other id falls through to the SDK's default style.
                switch (uMessage.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, "987456");
                        myNotificationView.setTextViewText(R.id.notification_text, "3214569877");
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, uMessage));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, uMessage));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, uMessage))
                                .setTicker(uMessage.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, uMessage);
                }
            }
        });
        // Resources are looked up in the fixed package "jeez.pms.mobilesys", whatever package is
        // running.
        mPushAgent.setResourcePackageName("jeez.pms.mobilesys");
        // Every click path first runs gotoWebActivityByNotification; all except
        // dealWithCustomAction then also run the SDK's default behaviour.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                Log.d("推送测试-2", "UMessage:  = " + uMessage.toString() + uMessage.text);
                gotoWebActivityByNotification(context, uMessage);
                // On the new home with ApiVersion at or above 50000, the routing above has already
                // brought TabHosWebActivity forward, so the default launch is skipped. With
                // ApiVersion 40000, for example, both run.
                if (!CommonUtils.EnableNewHome || Config.ApiVersion < 50000) {
                    super.launchApp(context, uMessage);
                }
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                Log.d("推送测试-3", "UMessage:  = " + uMessage.toString() + uMessage.text);
                gotoWebActivityByNotification(context, uMessage);
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                Log.d("推送测试-4", "UMessage:  = " + uMessage.toString() + uMessage.text);
                gotoWebActivityByNotification(context, uMessage);
                super.openActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Log.d("推送测试-5", "UMessage:  = " + uMessage.toString() + uMessage.text);
                gotoWebActivityByNotification(context, uMessage);
            }
        });
        //设置显示通知数量
        mPushAgent.setDisplayNotificationNumber(5);
        // On success the device token goes to SelfInfo.PushChannelID and is persisted under
        // Config.CHANNELID when non-empty; a failure is only logged.
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i("PushDebug7", "deviceToken: " + deviceToken);
                SelfInfo.PushChannelID = deviceToken;
                if (!TextUtils.isEmpty(SelfInfo.PushChannelID)) {
                    CommonHelper.setConfigSingleStringKey(mContext, Config.CHANNELID, SelfInfo.PushChannelID);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("PushDebug8", "Failure: s = " + s + ",s1 = " + s1);

            }
        });
    }

    /**
     * Dismisses the keyguard and acquires a screen-dim wake lock with ACQUIRE_CAUSES_WAKEUP to
     * turn the screen on before speech is started.
     */
    private static void wakeUpAndUnlock(Context context) {
        //解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //任务结束后释放
        wl.release();
    }

    /**
     * 根据推送类型跳转不同的页面
     */
    private static void gotoWebActivityByNotification(Context context, UMessage uMessage) {
        // DataID and MessageID are read once from the payload extras. An absent MessageID key
        // yields null; "-1" remains only if get() throws.
        String DataID = uMessage.extra.get("DataID");
        String messageID = "-1";
        try {
            messageID = uMessage.extra.get("MessageID");
        } catch (Exception ignored) {
        }

        // Every extra is scanned, but only the "type" key triggers routing, so a payload without
        // "type" does nothing.
        for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.equals(key, "type")) {
                // New-home path. It brings TabHosWebActivity forward unless it is already the
                // resumed activity, then posts a sticky event so a subscriber that registers after
                // the activity starts still receives it.
                if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                    if (!TextUtils.equals(CommonHelper.runningActivityName, TabHosWebActivity.class.getSimpleName())) {
                        try {
                            Intent intent = new Intent(context, TabHosWebActivity.class);
                            // A failure to start the activity is caught and printed, so the event
                            // below is still posted.
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE);
                    // Type "12" is sent on as "11".
                    if (value.equals("12"))
                        value = "11";
                    if (!TextUtils.isEmpty(DataID))
                        event.setPushBillID(DataID);
                    // The bill ID starts as DataID. For type "1" it is cleared and replaced by
                    // MessageID only when that parses above zero: with DataID "55", MessageID "8"
                    // gives "8", and MessageID "-1" gives "".
                    if (value.equals("1")) {
                        //类型为1时使用MessageID
                        event.setPushBillID("");
                        if (!TextUtils.isEmpty(messageID) && Integer.parseInt(messageID) > 0) {
                            event.setPushBillID(messageID);
                        }
                    }
                    event.setPushType(value);
                    EventBus.getDefault().postSticky(event);
                } else {
                    // Legacy path acts only on types "9" and "10" and needs
                    // TabHosActivity2.ConfigurationList loaded. A null list returns from the whole
                    // method. Each entry with the fixed name opens HousekeeperCommunication with
                    // that entry's URL, title and hidden-nav flag.
                    if (TextUtils.equals(value, "9") || TextUtils.equals(value, "10")) {
                        if (TabHosActivity2.ConfigurationList == null) {
                            return;
                        }
                        for (ConfigurationBean bean : TabHosActivity2.ConfigurationList) {
                            if (TextUtils.equals(bean.getName(), "商机管理")) {
                                Intent intent1 = new Intent(context, HousekeeperCommunication.class);
                                intent1.putExtra("Url", bean.getRequestUrl());
                                intent1.putExtra("Tital", bean.getName());
                                intent1.putExtra("IsHiddenNav", bean.getIsHiddenNav());
                                context.startActivity(intent1);
                            }
                        }
                    }
                }

            }
        }
    }

    private static void initBaiduMap() {
    }

    private static void initDuyan() {
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the instance stored in onCreate; null before that.
     */
    public static synchronized JeezApplication getInstance() {
        return mApplication;
    }

    private SharePreferenceUtil mSpUtil;

    /**
     * Creates one SharePreferenceUtil over push_msg_sp on first call. Being synchronized,
     * concurrent first calls share a single instance.
     */
    public synchronized SharePreferenceUtil getSpUtil() {
        if (mSpUtil == null) {
            mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
        }
        return mSpUtil;
    }

    /**
     * Plain bitmap holder: setBitmap replaces the reference and getBitmap returns it, null until
     * set.
     */
    public Bitmap mBitmap = null;

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }
}
