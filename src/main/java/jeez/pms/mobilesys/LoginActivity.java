/*
 * Runs the login screen in two stages. First the user enters a company code, which
 * CompanyNumberAsync and DynamicDomainNameParse resolve to a database number and a server address.
 * Then the user signs in either with user name, password and an optional captcha, or through the
 * one-key phone-number flow. Both paths reach login(), which calls MobileLogin over SOAP on a
 * worker thread and copies the returned profile and rights into static CommonUtils, SelfInfo and
 * Config fields, shared preferences and local tables. Integer message codes sent to the Handler
 * carry results back to the UI thread, ending in a home activity chosen by heap size, API version
 * and company code.
 */
package jeez.pms.mobilesys;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.google.gson.JsonObject;
import com.mitevia.common.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.asynctask.CheckFlashProfileOpenAsync;
import jeez.pms.asynctask.CheckVerCodeAsync;
import jeez.pms.asynctask.CompanyNumberAsync;
import jeez.pms.asynctask.GetCaptchaAsync;
import jeez.pms.asynctask.GetMobilePhoneApiAsync;
import jeez.pms.asynctask.SendVerCodeAsync;
import jeez.pms.bean.DownEntity;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.LoginTokenBean;
import jeez.pms.bean.LoginUser;
import jeez.pms.bean.MobilePhoneApiBean;
import jeez.pms.bean.MobilePhoneApiBeans;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Sync;
import jeez.pms.bean.SyncTable;
import jeez.pms.bean.SysProfile;
import jeez.pms.bean.UIRight;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UserLogin;
import jeez.pms.bean.Users;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.cache.h5.H5CacheManager;
import jeez.pms.cache.h5.H5ZipManager;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.Database;
import jeez.pms.common.DatabaseConfig;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DatabaseUpdate;
import jeez.pms.common.DeptDb;
import jeez.pms.common.DynamicDomainNameParse;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.GuidDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.LoginUsersDb;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.UserDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.net.entity.FileDownloadEntity;
import jeez.pms.net.h5.H5Service;
import jeez.pms.net.http.RetrofitCallback;
import jeez.pms.net.http.RetrofitFileUtils;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.response.H5BaseResponse;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.FileUtil;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.EditDownList;
import jeez.pms.view.TextBoxWithClear;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends BaseActivity {
    /**
     * Log tag for this screen, used by the H5 migration and UI-switch helpers.
     */
    private static final String tag = LoginActivity.class.getSimpleName();
    private TextView tv_forgivePass, titlestring, tv_APPnamelogin,tv_APPname,tx_SYLogin, tv_NJuserYS, tv_NJYS,tv_ChangeVerification;
    /**
     * Auto-login setting read from the "isAuto" config key; null when unset. autoLogin clicks the
     * button only when it equals 1. The click handler resets it to null, so asynclogin then reads
     * the typed fields instead of the stored ones.
     */
    private Integer isAuto = null;
    /**
     * Static handle to the "Config" preferences file. The login worker thread writes many flags
     * into it through initUserInfo, and other screens read them back.
     */
    public static SharedPreferences sp;
    /**
     * Heap threshold compared with ActivityManager.getMemoryClass() in gotoDashBoard. For example,
     * a memory class of 128 exceeds 70 and leads to the web or tab home; 64 falls through to
     * TabHostActivity1.
     */
    public final static int HPSIZE = 70;
    private ImageButton bt_back;
    private Button btnLogin;
    private LinearLayout ly_userName, ly_Password, ly_Verification, ly_NJYS;
    private EditText etServerUrl, mCompanyNumber, ed_Verification;
    private CheckBox cb_NJ;
    private int mUserID, mUserRoleID;
    private String mUserName, mPassword;
    private EditDownList et_username, etDbNumber;
    private EditText et_password;
    /**
     * username and pwd hold the credentials captured at the last click. saveUserInfo and
     * initUserInfo persist these copies, not the live field text. The phone-number flow blanks
     * both before calling login.
     */
    private String serverUrl, dbNumber, mPhone, username, pwd, mContact, currCompanyNum, companynumber, mobileId,lastCompanyNum;
    private String hnsyczmjHomeUrl;
    private final int REQUEST_CODE = 0;
    /**
     * Holds the AsyncTask created by asynclogin so the SOAP "Login" call has a live reference
     * while it runs.
     */
    private LogicAsyncService lc = null;
    /**
     * isLoginOk ends the timeout loop in myTimerListner; gotoDashBoard and the upgrade button set
     * it. loginZipFinish is set by the H5 package listener and passed to the web home activity as
     * an extra.
     */
    private boolean isLoginOk = false, isEnableService = false, loginZipFinish;
    private AlertDialog upgradeDialog;
    /**
     * heapSize stays 0 if onCreate fails before reading it, which sends gotoDashBoard to
     * TabHostActivity1. urlTag is 0 by default, 1 after choosing the outer network and 2 after the
     * inner one; it is passed to CompanyNumberAsync.
     */
    private int heapSize, urlTag = 0;
    private ImageView im_head,im_Verification;
    /**
     * Id of the previous signed-in user, compared with the new mUserID in message 12 to decide
     * whether the SMS double-login check is needed.
     */
    String LastUserIDSt = "";
    private Dialog mAlertDialog,doublelogindialog;
    /**
     * Set by CheckFlashProfileOpen when the server demands a second SMS check and the package
     * matches. Message 12 reads it after a successful login.
     */
    boolean IsDoubleLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws; here it
        // follows super.onCreate but comes before the layout is set.
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setImmersiveStatusBar();
        setContentView(R.layout.activity_login1);
        try {
            // The context is stored first because every CommonHelper config read below takes cxt.
            cxt = this;
            AppManager.getAppManager().addActivity(this);
            isAuto = CommonHelper.getConfigSingleIntKey(cxt,"isAuto");
            sp = getSharedPreferences("Config", MODE_PRIVATE);
            // While FirstLogin is true, the service-enabled flag is forced on. initUserInfo clears
            // FirstLogin after the first successful sign-in.
            if (sp.getBoolean("FirstLogin", false)) {
                sp.edit().putBoolean("isenableservice", true).commit();
            }
            // Both values come from the saved config. The null guard below keeps
            // LastUserIDSt.equals in message 12 from throwing on a first run.
            LastUserIDSt = CommonHelper.getConfigSingleStringKey(cxt, "LastUserIDSt");
            lastCompanyNum = CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber");
            if (LastUserIDSt == null) {
                LastUserIDSt = "";
            }
            // 初始化控件
            initView();
            // These steps share their own try block, so a failure in any of them still lets the
            // package-specific layout and number prefetch below run. A failure before
            // getMemoryClass leaves heapSize at 0.
            try {
                gotoServerView();
                reLogin();
                checkDatabaseSchema();
                heapSize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For these five packages the screen opens in the company-code stage: the button reads
            // "next step" and the user and password rows are hidden. loginClick later tests the
            // button text to tell the stages apart.
            if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys") || CommonHelper.pageNameBl(this, "jeez.xunlong.mobilesys")
                    || CommonHelper.pageNameBl(this, "jeez.yuxing.mobilesys") || CommonHelper.pageNameBl(this, "jeez.ZX.mobilesys") || CommonHelper.pageNameBl(this, "jeez.kehutong.mobilesys")) {
                btnLogin.setText("下一步");
                ly_userName.setVisibility(View.GONE);
                ly_Password.setVisibility(View.GONE);
            }

            // 一键登录预取号
            if (TextUtils.isEmpty(getString(R.string.AgreementURL))) {
                // With no agreement URL configured, phone info is prefetched at once so the
                // one-key page can open quickly later. The result is ignored.
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {// 预获取回调
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {

                    }
                });
            } else if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, "AgreementVersion")) && !CommonHelper.getConfigSingleStringKey(cxt, "AgreementVersion").equals("0")) {
                // With an agreement URL, the prefetch waits until the user has accepted, meaning a
                // stored AgreementVersion that is neither empty nor "0".
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {// 预获取回调
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other setup failure is shown as a short toast prefixed with the login label
            // instead of closing the screen.
            Toast.makeText(cxt, "登录：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 19 and above, the decor view's current system UI flags are written back to it
        // when the screen returns.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /**
     * Builds the SMS double-login dialog shown by message 12. The message includes the masked
     * mobile number. Confirm runs CheckVerCodeAsync: on success it restores the company number and
     * opens the dashboard; on failure it only alerts and dismisses.
     */
    private void DoubleLoginDialog(String MobileCode) {
        doublelogindialog = new Dialog(cxt, R.style.myDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View contentView = inflater.inflate(R.layout.jz_dialog_info_doublelogin, null);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        tvMessage.setText("有一条包含验证码的信息已发送至" + MobileCode + "，请输入验证码进行验证");
        EditText etLoginCode = (EditText) contentView.findViewById(R.id.etCode);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        //弹起软键盘
        CommonUtils.openInputSoft(etLoginCode);
        etLoginCode.requestFocus();

        // The content fills the dialog width and wraps its height; the window width is then set
        // separately below.
        doublelogindialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = doublelogindialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.8f;//背景灰暗度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog takes 90 percent of the display width; for example, a 1080-pixel display
        // gives 972.
        lp.width = (int) (display.getWidth() * 0.9); // 宽度
        dialogWindow.setAttributes(lp);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected locally, so no request is sent.
                if (TextUtils.isEmpty(etLoginCode.getText())) {
                    alert("请输入验证码", true);
                } else {
                    loading(cxt, "请稍候...");
                    final CheckVerCodeAsync async = new CheckVerCodeAsync(cxt, etLoginCode.getText().toString());
                    async.OkListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object parm1, Object parm2) {
                            hideLoadingBar();
                            // Message 12 blanked CompanyNumber before showing this dialog. Only a
                            // verified code writes it back from the field; the failure branch
                            // leaves it empty.
                            CommonHelper.setConfigSingleStringKey(cxt, "CompanyNumber", mCompanyNumber.getText().toString());
                            CommonUtils.hideInputSoft(etLoginCode);
                            doublelogindialog.dismiss();
                            gotoDashBoard();
                        }
                    });
                    async.FailedListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object parm1, Object parm2) {
                            hideLoadingBar();
                            alert(parm2.toString(), true);
                            doublelogindialog.dismiss();
                        }
                    });
                    async.execute();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doublelogindialog.dismiss();
                CommonUtils.hideInputSoft(etLoginCode);
            }
        });

        // Not cancelable, so the back key cannot dismiss it; only the two text buttons close it.
        doublelogindialog.setCancelable(false);
        doublelogindialog.show();
    }

    /**
     * Shows a one-button notice with the given text. Both the left and right handlers just
     * dismiss, and outside touches are ignored.
     */
    protected void PayStatusdialog(String diaString) {
        CommonDialog commonDialog = new CommonDialog(cxt, diaString, "", "确定") {

            @Override
            public void onBtnRightClick() {
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    private void checkDatabaseSchema() {
        try {
            // The schema update runs on its own thread so onCreate does not wait on database work.
            // The catch only covers starting the thread, not errors inside update().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DatabaseUpdate update = new DatabaseUpdate(LoginActivity.this.cxt);
                    update.update();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新登陆
     */
    private void reLogin() {
        // When the launching intent carries ChangeOK equal to 1, both credential fields are
        // cleared. A missing extra reads as 0 and leaves them unchanged.
        int relogin = getIntent().getIntExtra("ChangeOK", 0);
        if (relogin == 1) {
            et_username.etEditText.setText("");
            et_password.setText("");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds views and listeners. Order matters at the end: iniLoginInfo needs mCompanyNumber,
        // and the user-list setup needs et_username and et_password already bound.
        titlestring = (TextView) findViewById(R.id.titlestring);
        tv_APPnamelogin = (TextView) findViewById(R.id.tv_APPnamelogin);
        titlestring.setText(getResources().getString(R.string.app_name));
        tv_APPnamelogin.setText("登录"+getResources().getString(R.string.app_name));
        titlestring.setTextSize(18);
        tv_forgivePass = (TextView) findViewById(R.id.tv_forgivePass);
        tv_forgivePass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the currently typed user name to the password recovery screen so it can
                // prefill.
                Intent intent = new Intent(getApplicationContext(), ForgivePasswordActivity.class);
                intent.putExtra("UserName", et_username.etEditText.getText().toString());
                startActivity(intent);
            }
        });
        // The whole agreement row toggles the checkbox, not just the box itself.
        ly_NJYS = (LinearLayout) findViewById(R.id.ly_NJYS);
        ly_NJYS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击勾选框，实现勾选和取消勾选
                boolean flag = cb_NJ.isChecked();
                cb_NJ.setChecked(!flag);
            }
        });
        tv_APPname = (TextView) findViewById(R.id.tv_APPname);
        tv_APPname.setText(getString(R.string.app_name));
        cb_NJ = (CheckBox) findViewById(R.id.cb_NJ);
        // The box always starts unchecked. loginClick refuses to proceed while it is unchecked and
        // an agreement URL is configured.
        cb_NJ.setChecked(false);
        tv_NJuserYS = (TextView) findViewById(R.id.tv_NJuserYS);
        tv_NJuserYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线.
        tv_NJYS = (TextView) findViewById(R.id.tv_NJYS);
        tv_NJYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线.
        tv_NJuserYS.setOnClickListener(new View.OnClickListener()//用户协议
        {
            @Override
            public void onClick(View v) {
                // The user agreement and privacy links open the same AgreementURL and differ only
                // in the title extra "Tital".
                Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                intent.putExtra("Tital", "用户协议");
                intent.putExtra("Url", getString(R.string.AgreementURL));
                startActivity(intent);

            }
        });

        tv_NJYS.setOnClickListener(new View.OnClickListener()//隐私政策
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                intent.putExtra("Tital", "隐私政策");
                intent.putExtra("Url", getString(R.string.AgreementURL));
                startActivity(intent);
            }
        });

        //判断是否显示用户协议
        if (!TextUtils.isEmpty(getString(R.string.AgreementURL))) {
            // The agreement row is shown only when a URL is configured. The accept dialog appears
            // again on every launch until a non-zero AgreementVersion is stored.
            ly_NJYS.setVisibility(View.VISIBLE);
            //判断用户是否同意用户协议
            if (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, "AgreementVersion")) || CommonHelper.getConfigSingleStringKey(cxt, "AgreementVersion").equals("0")) {
                //没有同意
                ShowAgreement(getString(R.string.AgreementVersion));
            }
        }
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button is set up, then hidden; this screen does not offer it.
        bt_back.setVisibility(View.GONE);
        iv_clearDB = (ImageView) findViewById(R.id.iv_clearDB);
        iv_clearDB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear icon sends the user back to the company-code stage, unlocking that
                // field.
                PassNOLoginUI();
            }
        });
        //手机号码验证登录
        tx_SYLogin = (TextView) findViewById(R.id.tx_SYLogin);
        tx_SYLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand_SY false marks this one-key attempt as started by the user rather than
                // triggered automatically by CheckFlashProfileOpen.
                Hand_SY = false;
                GetSYLogin();
            }
        });
        im_head = (ImageView) findViewById(R.id.im_head);
        // Looks up the stored profile and builds the cached head image path from the database
        // number and employee id; for example "002" and 15 give "00215.jhi" under the head image
        // folder. Any exception is caught so the rest of view setup still runs.
        try {
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            PersonalData personalData = selfInfoDb.getPersonalData();
            // Each database helper use is followed by closeDatabase; the same pattern appears
            // throughout this screen.
            DatabaseManager.getInstance().closeDatabase();
            String DBNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
            String imageName = JeezPath.headImageLocalPath + DBNumber + personalData.getEmployeeID() + ".jhi";
            int EmployeeID = personalData.getEmployeeID();
            File file = new File(imageName);
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    Bitmap bitmap = CommonHelper.getImageThumbnail(imageName, 200, 200);
                    bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100.0f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        im_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the head image opens the server settings dialog.
                serverDialog();
            }
        });

        ly_Verification = $(LinearLayout.class, R.id.ly_Verification);
        ed_Verification = $(EditText.class, R.id.ed_Verification);
        im_Verification = $(ImageView.class, R.id.im_Verification);
        im_Verification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the captcha image and the "change" text request a fresh captcha.
                GetCaptcha();
            }
        });
        tv_ChangeVerification = $(TextView.class, R.id.tv_ChangeVerification);
        tv_ChangeVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCaptcha();
            }
        });
        final EditText companyNumber = $(EditText.class, R.id.et_db_code);
        et_username = $(EditDownList.class, R.id.ed_userName);
        // The password field is the EditText held inside the clearable text box view.
        et_password = $(TextBoxWithClear.class, R.id.txtPassword).get();
        mCompanyNumber = $(EditText.class, R.id.et_company_number);
        ly_userName = $(LinearLayout.class, R.id.ly_userName);
        ly_Password = $(LinearLayout.class, R.id.ly_Password);
        btnLogin = $(Button.class, R.id.btn_Login);
        btnLogin.setOnClickListener(loginClick);
        // Fills the company field from config; it must run after mCompanyNumber is bound.
        iniLoginInfo();
        // Snapshot of the prefilled credentials. The remove listener below passes this pwd when
        // updating the stored user list.
        username = et_username.getTextString();
        pwd = et_password.getText().toString().trim();
        List<DownEntity> dataSource = CommonHelper.getUsersFromDbConfig(CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
        // The drop-down arrow appears only when more than one user is saved for the current
        // database number.
        if (dataSource != null && dataSource.size() > 1) {
            et_username.imageView.setVisibility(View.VISIBLE);
        }
        et_username.dataSource = dataSource;

        et_username.OnListItemClickListener = new ListenerSource();
        et_username.OnListItemRemoveListener = new ListenerSource();
        et_username.OnListItemRemoveListener.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                // parm2 is the removed user name; null means nothing to remove. The false flag
                // removes it from the db config, and the reload autofills if exactly one user
                // remains.
                if (parm2 == null) {
                    return;
                }
                String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
                String userName = parm2.toString();
                CommonHelper.updateUserFromDbConfig(dbNumber, userName, pwd, false);
                reLoadUserList(dbNumber, false);
            }
        });

        et_username.OnListItemClickListener.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                // Copies the picked entry's text into the edit field.
                et_username.etEditText.setText(et_username.getTextString());
            }
        });
    }

    private ImageView iv_clearDB;

    private void ShowAgreement(final String Version) {
        try {
            // Shows the agreement dialog through CommonUtils, then attaches listeners to the
            // static views CommonUtils exposes for that dialog.
            CommonUtils.showYSXYDialog(LoginActivity.this,
                    getString(R.string.app_name));
            CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用户协议
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "用户协议");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
            CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐私政策
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "隐私政策");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
            CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting stores the given version, which stops the dialog from reappearing
                    // and unblocks the prefetch in onCreate. It then sends the "Agreement"
                    // broadcast and runs JeezApplication.init.
                    CommonUtils.LoginShowAgreement = true;
                    CommonHelper.setConfigSingleStringKey(cxt, "AgreementVersion", Version);
                    CommonUtils.dismissInfoNoticeDialog();
                    Intent mIntent = new Intent("Agreement");
                    sendBroadcast(mIntent);
                    JeezApplication.init();
                    boolean isnull = TextUtils.isEmpty(getString(R.string.AgreementURL));

                }
            });
            CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the login screen entirely.
                    CommonUtils.dismissInfoNoticeDialog();
                    LoginActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can_SY becomes true only when the server enables one-key login; PassLoginUI then shows the
     * phone-login link. Hand_SY is true when CheckFlashProfileOpen started the flow itself.
     */
    private boolean Hand_SY = false, Can_SY = false;
    /**
     * Request code handed to the permission settings screen and compared in onActivityResult to
     * re-run the number prefetch.
     */
    private int MY_READ_PHONE_STATE = 3;

    private void requestPermission(String PermissionType) {
        // Without the permission, a dialog offers to open app settings. With it, phone info is
        // prefetched and the result is only logged.
        if (!CommonHelper.hasPermission(LoginActivity.this, PermissionType)) {
            CommonDialog commonDialog = new CommonDialog(LoginActivity.this, "请允许在手机设置打开" +
                    getResources().getString(R.string.app_name) + "读取设备信息通话状态和识别码权限", "取消", "设置") {

                @Override
                public void onBtnRightClick() {
                    dismiss();
                    CommonHelper.gotoPermission(LoginActivity.this, MY_READ_PHONE_STATE);
                }

                @Override
                public void onBtnLeftClick() {
                    dismiss();
                }
            };
            commonDialog.show();
        } else {
            // 预取号
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {// 预获取回调
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                }
            });
        }
    }

    private void GetSYLogin() {
        //设置授权界面配置
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getDialogUiConfig(getApplicationContext()));

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Code 1000 means the auth page opened. For any other code, the result text is
                // checked for mobile-data messages to choose the toast. Both branches fall back to
                // the password form.
                if (1000 == code) {
                    Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {
                    if (result.contains("无数据网络") || result.contains("移动网络未开启") || result.contains("选择流量通道失败")) {
                        Log.e("VVV", "请检查是否已打开移动网络： _code==" + code + "   _result==" + result);
                        PassLoginUI();
                        ToastUtil.toastLong(LoginActivity.this, "无法使用手机号登录，请检查是否开启移动网络");
                    } else {
                        PassLoginUI();
                        Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                        ToastUtil.toastLong(LoginActivity.this, "无法获取到本机号码，请使用用户名密码登录");
                        if (result.contains("预取号")) {
                        }
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 means the user closed the auth page, and nothing more happens. Code
                // 1000 carries a token, which is exchanged for employee records. Any other code
                // falls back to the password form.
                if (1011 == code) {
                    Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                    boolean handSy = Hand_SY;
                    return;
                } else if (1000 == code) {
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    String token = "";
                    try {
                        // The token is read from the JSON result; a missing key yields "". Message
                        // 13 shows the loading bar before the exchange starts.
                        JSONObject jsonObj = new JSONObject(result);
                        token = jsonObj.optString("token");
                        handler.sendEmptyMessage(13);
                        //解析手机号
                        GetMobilePhoneApi(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    PassLoginUI();
                    Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    ToastUtil.toastShort(LoginActivity.this, "获取授权信息失败");
                }

            }
        });
    }

    /**
     * Configures the one-key auth page: logo, number field, login button, slogan, and a custom
     * "user name and password" text view placed below the button and centred horizontally.
     */
    private ShanYanUIConfig getDialogUiConfig(Context context) {
        TextView ts = new TextView(context);
        ts.setText("用户名密码登录");
        ts.setTextColor(0xff3A404C);
        ts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams layoutParamsxy = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsxy.setMargins(0, CommonHelper.dp2px(context, 360), 0, 0);
        layoutParamsxy.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ts.setLayoutParams(layoutParamsxy);

        //授权页面的登录按钮样式
        Drawable mDrawableLoginBg = context.getResources().getDrawable(R.drawable.loginbutton_style);
        Drawable mDrawableLogo = context.getResources().getDrawable(R.drawable.loginicon);
        return new ShanYanUIConfig.Builder()
                .setFullScreen(true)
                .setLogoImgPath(mDrawableLogo)
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(25)
                .setLogoHidden(false)
                .setPrivacyState(false)//隐私协议勾选框是否默认勾选
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(200)
                .setNumberSize(18)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(mDrawableLoginBg)
                .setLogBtnOffsetY(300)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(250)
                .setLogBtnHeight(40)
                .addCustomView(ts, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Choosing password login from the auth page unchecks the agreement box,
                        // so the user must tick it again before submitting.
                        cb_NJ.setChecked(false);
                        PassLoginUI();
                    }
                })
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(230)
                .setSloganTextSize(9)
                .build();
    }

    /**
     * Clears the old input, then fetches a captcha as a base64 string. The string is decoded to a
     * bitmap, which is set on the UI thread. On failure or an empty reply the previous image
     * stays.
     */
    private void GetCaptcha() {
        ed_Verification.setText("");
        final GetCaptchaAsync asyncVerification = new GetCaptchaAsync(cxt);
        asyncVerification.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                if (parm2 != null) {
                    String base64line = parm2.toString();
                    Log.i("CheckFlash()", base64line);
                    if (!TextUtils.isEmpty(base64line)) {
                        final Bitmap bitmap = CommonUtils.base64ToBitmap(base64line);
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                im_Verification.setImageBitmap(bitmap);
                            }
                        });

                    }
                }
            }
        });
        asyncVerification.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
            }
        });
        asyncVerification.execute();
    }

    /**
     * Static, so the list and the chosen entry outlive this activity. A non-null
     * MobilePhoneApiInfo makes login() send employeeMobile and employeeID.
     */
    static MobilePhoneApiBeans MobilePhoneApiList = new MobilePhoneApiBeans();
    static MobilePhoneApiBean MobilePhoneApiInfo = new MobilePhoneApiBean();

    private void CheckFlashProfileOpen() {
        // Resets the flags first so values from an earlier company do not leak into this check.
        Hand_SY = false;
        Can_SY = false;
        IsNeedEncrypt = false;
        FlashProapiVersion = "";
        final CheckFlashProfileOpenAsync async = new CheckFlashProfileOpenAsync(cxt);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                hideLoadingBar();
                if (parm2 != null) {
                    String base64line = parm2.toString();
                    Log.i("CheckFlash()", base64line);
                    if (!TextUtils.isEmpty(base64line)) {
                        try {
                            final MobilePhoneApiBeans mobilePhone = XmlHelper.deMobilePhoneApiSerialize(base64line);
                            // The server API version may carry a suffix after a dash; "50104-2"
                            // becomes "50104". Any non-empty version turns on credential
                            // encryption, and the flag is persisted.
                            FlashProapiVersion = mobilePhone.getApiVersion();

                            LoginVerificationType = mobilePhone.getLoginVerificationType();

                            if (!TextUtils.isEmpty(FlashProapiVersion)) {
                                if (FlashProapiVersion.contains("-")) {
                                    FlashProapiVersion = FlashProapiVersion.substring(0, FlashProapiVersion.indexOf("-"));
                                }
                                IsNeedEncrypt = true;
                                sp.edit().putBoolean("IsNeedEncrypt", IsNeedEncrypt).commit();
                            } else {
                                sp.edit().putBoolean("IsNeedEncrypt", false).commit();
                            }

                            // The ZX package always uses the password form without the phone link.
                            // The pms package also does so when the server requires double login,
                            // and that case is recorded in IsDoubleLogin.
                            if (CommonHelper.pageNameBl(cxt, "jeez.ZX.mobilesys")) {
                                PassLoginUI();
                                tx_SYLogin.setVisibility(View.GONE);
                                return;
                            } else if (mobilePhone.getNeedDoubleLogin() && CommonHelper.pageNameBl(cxt, "jeez.pms.mobilesys")) {
                                IsDoubleLogin = true;
                                PassLoginUI();
                                tx_SYLogin.setVisibility(View.GONE);
                                return;
                            }

                            // An empty or "0" content value means one-key login is off. Otherwise
                            // both flags are set and the auth page opens automatically.
                            if (TextUtils.isEmpty(mobilePhone.getConten()) || mobilePhone.getConten().equals("0")) {
                                //非免输入开通，正常登录流程
                                PassLoginUI();
                            } else {
                                Hand_SY = true;
                                Can_SY = true;
                                GetSYLogin();
                            }
                        } catch (Exception e) {
                            // A parse failure logs the error and falls back to the password form,
                            // so the user is never stuck on the company stage.
                            e.printStackTrace();
                            Log.i("CheckFlash()", e.toString());
                            PassLoginUI();
                            return;
                        }
                    } else {
                        PassLoginUI();
                    }
                } else {
                    PassLoginUI();
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                // The failure callback may arrive off the UI thread, so view changes are posted
                // with runOnUiThread.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingBar();
                        PassLoginUI();
                    }
                });
            }
        });
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so it
        // does not queue behind other tasks.
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * When IsNeedEncrypt is true, login() RSA-encrypts the user name, password and database name.
     * FlashProapiVersion holds the dash-free server version. LoginVerificationType 1 turns on the
     * captcha row.
     */
    Boolean IsNeedEncrypt = false;
    String FlashProapiVersion = "";
    int LoginVerificationType = 0;

    /**
     * Static flags other screens can read. h5ZipDownloading is true during a package transfer;
     * h5ZipAlreadyDownload stays true once a download has started.
     */
    public static boolean h5ZipDownloading;
    public static boolean h5ZipAlreadyDownload;

    /**
     * 下载H5的缓存包
     */
    private void requestDownloadZip() {
        // These two company codes skip the H5 package; gotoDashBoard sends them to HomeWebActivity
        // with their own home URL.
        if (CommonHelper.AAtoaa(currCompanyNum).equals("hnsyczmj") || CommonHelper.AAtoaa(currCompanyNum).equals("itsmtest")) {
            return;
        }
        if (TextUtils.isEmpty(Config.H5BaseUrl)) {
            return;
        }
        // isSwitchCompanyNum is recomputed only when an earlier company number exists; for
        // example, last "A" and current "B" gives true.
        if (!TextUtils.isEmpty(lastCompanyNum)) {
            CommonUtils.isSwitchCompanyNum = !TextUtils.equals(currCompanyNum, lastCompanyNum);
        }
        String baseH5Url = Config.H5BaseUrl;
        if (TextUtils.isEmpty(baseH5Url)) {
            return;
        }
        if (!baseH5Url.endsWith("/")) {
            baseH5Url = Config.H5BaseUrl + "/";
        }
        Config.H5BaseUrl = baseH5Url;
        // Reset before the request, so the home screen sees false unless this download reports
        // success.
        this.loginZipFinish = false;
        final H5ZipManager h5ZipManager = H5ZipManager.getInstance(this);
        h5ZipManager.setH5ManagerListener(new H5ZipManager.H5ManagerListener() {
            @Override
            public void onFinish(boolean success) {
                super.onFinish(success);
                // Only success sets the flags and posts the DOWNLOAD_H5_STATE event with the local
                // index path; a failure posts nothing.
                if (success) {
                    loginZipFinish = true;
                    h5ZipManager.setLoginFinish(true);
                    HomeMessageEvent messageEvent = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                    messageEvent.setDownloadH5Success(true);
                    messageEvent.setH5LocalUrl(h5ZipManager.getLocalH5IndexPath());
                    EventBus.getDefault().post(messageEvent);
                }
            }
        });
        h5ZipManager.requestBizPkg();
    }

    private void handleH5ZipDownload() {
        // The first-stage listener: a finished package sets zipH505 and chains to
        // downloadFixedResourcePkg with the index path, while an error clears the downloading flag
        // and posts a failure event.
        H5CacheManager cacheManager = H5CacheManager.init(LoginActivity.this);
        cacheManager.setListener(new H5CacheManager.OnDownloadOfflinePageListener() {
            @Override
            public void onFinish(String indexPath) {
                SharedPrefsUtil.putValue(LoginActivity.this, "zipH505", true);
                downloadFixedResourcePkg(indexPath);
            }

            @Override
            public void onError(String info) {
                h5ZipDownloading = false;
                HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                event.setDownloadH5Success(false);
                event.setErrorMsg(info);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onDoing(long total, long progress) {

            }
        });

        // The last file name is sent with the request. It is blanked when the company has changed
        // or no offline page exists locally.
        String lastFileName = SharedPrefsUtil.getValue(this, "zipLastFileName", "");
        // 切换了公司编号或本地无离线包时不携带上次的文件名
        String finalFileName = lastFileName;
        boolean h5PkgExit = cacheManager.checkOfflinePage();
        if (CommonUtils.isSwitchCompanyNum || !h5PkgExit) {
            finalFileName = "";
        }
        FileDownloadEntity entity;
        // The test flag points the H5 base URL at a fixed local server and sends an empty download
        // entity.
        if (TabHosWebActivity.testUseLocalZip) {
            Config.H5BaseUrl = "http://192.168.2.68:8330/";
            entity = new FileDownloadEntity();
        } else {
            String dbNumber = CommonHelper.getConfigSingleStringKey(LoginActivity.this, "DbNumber");
            // Database number "001" is sent as "saas"; other numbers pass unchanged.
            if (TextUtils.equals(dbNumber, "001")) {
                dbNumber = "saas";
            }
            Integer userId = CommonHelper.getConfigSingleIntKey(LoginActivity.this, "UserID");
            entity = new FileDownloadEntity(dbNumber, userId, finalFileName,1);
        }
        // Both flags are set before the request. A network failure clears only h5ZipDownloading.
        h5ZipDownloading = true;
        h5ZipAlreadyDownload = true;
        RetrofitFileUtils.downloadFile(entity, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                h5ZipDownloading = false;
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The saved name comes from the "FileName" response header. A non-success HTTP
                // status shows a toast with the message instead.
                if (response.isSuccessful()) {
                    String fileName = response.headers().get("FileName");
                    cacheManager.zipFileStreamSaveToLocal(response.body(), fileName,1);
                } else {
                    ToastUtils.showToast("报错：" + response.message());
                }
            }

            @Override
            public void onLoading(long total, long progress) {
            }
        });

    }

    /**
     * Second download stage. Its listener posts completion events only when the company changed;
     * otherwise the file check below posts them.
     */
    private void downloadFixedResourcePkg(final String localUrl) {
        H5CacheManager cacheManager = H5CacheManager.init(LoginActivity.this);
        cacheManager.setListener(new H5CacheManager.OnDownloadOfflinePageListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(String indexPath) {
                if (CommonUtils.isSwitchCompanyNum) {
                    h5ZipDownloading = false;
                    HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                    event.setDownloadH5Success(true);
                    event.setH5LocalUrl(indexPath);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(String info) {
                if (CommonUtils.isSwitchCompanyNum) {
                    h5ZipDownloading = false;
                    HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                    event.setDownloadH5Success(false);
                    event.setErrorMsg(info);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onDoing(long total, long progress) {
            }
        });

        String dbNumber = CommonHelper.getConfigSingleStringKey(LoginActivity.this, "DbNumber");
        if (TextUtils.equals(dbNumber, "001")) {
            dbNumber = "saas";
        }
        String lastFileNamePart2 = SharedPrefsUtil.getValue(this, "zipLastFileNamePart2", "");
        // With no stored part-2 name, the bundled md5 string resource is used. A company switch
        // sends an empty name.
        if (TextUtils.isEmpty(lastFileNamePart2)) {
            lastFileNamePart2 = getString(R.string.h5_jz_version_md5);
        }
        if (CommonUtils.isSwitchCompanyNum) {
            lastFileNamePart2 = "";
        }

        final String finalDbNum = dbNumber;
        final String finalLastFileName = lastFileNamePart2;
        // Checks for "jz.version.js" in the cache. On error it marks that the bundled package must
        // be migrated, ends the download and posts a sticky success event, so subscribers
        // registered later still receive it.
        cacheManager.checkFileExit("jz.version.js", new H5CacheManager.OnCheckListener() {
            @Override
            public void onError() {
                SharedPrefsUtil.putValue(LoginActivity.this, "firstMigrateZip", true);
                h5ZipDownloading = false;
                if (!TextUtils.isEmpty(localUrl)) {
                    HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                    event.setDownloadH5Success(true);
                    event.setH5LocalUrl(localUrl);
                    EventBus.getDefault().postSticky(event);
                }
            }

            @Override
            public void onSuccess() {
                // On success it migrates the bundled package first. It posts the event unless the
                // company changed, then starts the fixed resource download.
                migrateH5ZipToLocal();
                if (!CommonUtils.isSwitchCompanyNum) {
                    h5ZipDownloading = false;
                    if (!TextUtils.isEmpty(localUrl)) {
                        HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE);
                        event.setDownloadH5Success(true);
                        event.setH5LocalUrl(localUrl);
                        EventBus.getDefault().postSticky(event);
                    }
                }
                cacheManager.downloadFixedResourcePkg(LoginActivity.this, finalDbNum, finalLastFileName);
            }
        });
    }

    private void migrateH5ZipToLocal() {
        // Copies the bundled "mspweb.zip" asset only while firstMigrateZip holds (default true)
        // and the copy succeeds. The decompression callback clears the flag, so this happens once.
        String fileName = "mspweb.zip";
        if (SharedPrefsUtil.getValue(this, "firstMigrateZip", true) && FileUtil.copyAssetFile(this, fileName, fileName)) {
            Log.d(tag, "迁移离线包成功");
            H5CacheManager.init(this).fileDecompression(() -> SharedPrefsUtil.putValue(this, "firstMigrateZip", false));
        }
    }

    /**
     * 显示用户名密码登录界面
     */
    private void PassLoginUI() {
        // Switches to the credential stage. The "登录" text is what loginClick tests to take the
        // direct-login branch.
        btnLogin.setText("登录");
        iv_clearDB.setVisibility(View.VISIBLE);
        if (Can_SY) {
            tx_SYLogin.setVisibility(View.VISIBLE);
        }
        ly_userName.setVisibility(View.VISIBLE);
        ly_Password.setVisibility(View.VISIBLE);
        try {
            // The company field is locked while credentials are entered; PassNOLoginUI unlocks it.
            mCompanyNumber.setFocusable(false);
            mCompanyNumber.setFocusableInTouchMode(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(tag, e.toString());
        }
        if (LoginVerificationType == 1) {
            ly_Verification.setVisibility(View.VISIBLE);
            GetCaptcha();
        }
        // Forgot-password is shown only for server version 50104 or later; "50103" keeps it
        // hidden. A non-numeric version would make parseInt throw.
        if (!TextUtils.isEmpty(FlashProapiVersion) && Integer.parseInt(FlashProapiVersion) >= 50104) {
            tv_forgivePass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回到只录入公司编号的界面
     */
    private void PassNOLoginUI() {
        // Resets to the company-code stage. LoginVerificationType goes back to 0, so the captcha
        // returns only after CheckFlashProfileOpen sets it again.
        btnLogin.setText("下一步");
        iv_clearDB.setVisibility(View.GONE);
        tx_SYLogin.setVisibility(View.GONE);
        ly_userName.setVisibility(View.GONE);
        ly_Password.setVisibility(View.GONE);
        ly_Verification.setVisibility(View.GONE);
        tv_forgivePass.setVisibility(View.GONE);
        LoginVerificationType = 0;
        try {
            mCompanyNumber.setFocusable(true);
            mCompanyNumber.setFocusableInTouchMode(true);
            mCompanyNumber.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(tag, e.toString());
        }
    }

    private void GetMobilePhoneApi(String token) {

        // Exchanges the one-key token for the employee records linked to the phone number. One
        // record logs in directly, several open a picker, and none shows an error dialog.
        final GetMobilePhoneApiAsync getMobiletasync = new GetMobilePhoneApiAsync(cxt, token);
        getMobiletasync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                hideLoadingBar();
                if (parm2 != null) {
                    String base64line = parm2.toString();
                    Log.i("MobilePhone()", base64line);
                    if (!TextUtils.isEmpty(base64line)) {
                        try {
                            MobilePhoneApiList = XmlHelper.deMobilePhoneApiSerialize(base64line);
                            // Credentials are blanked, so login() sends empty name and password
                            // together with employeeMobile and employeeID.
                            username = "";
                            pwd = "";
                            if (MobilePhoneApiList.getList().size() == 1) {
                                MobilePhoneApiInfo = MobilePhoneApiList.getList().get(0);
                                login(username, pwd); //获取后直接登录
                            } else if (MobilePhoneApiList.getList().size() > 1) {
                                DialogShowlist.clear();
                                for (int i = 0; i < MobilePhoneApiList.getList().size(); i++) {
                                    HouseBean houseBean = new HouseBean();
                                    // Picker rows are labelled "number-name" and built in the same
                                    // order as the record list, so a row position is also a list
                                    // index.
                                    houseBean.setName(MobilePhoneApiList.getList().get(i).getEmployeeNumber() + "-" + MobilePhoneApiList.getList().get(i).getEmployeeName());
                                    DialogShowlist.add(houseBean);
                                }
                                ShowDialogList();
                            } else {
                                // Error dialogs are shown on the UI thread; each also restores the
                                // password form.
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PassLoginUI();
                                        CommonDialog commonDialog = new CommonDialog(cxt, "获取手机号码出现错误", "", "确定") {

                                            @Override
                                            public void onBtnRightClick() {
                                                dismiss();
                                            }

                                            @Override
                                            public void onBtnLeftClick() {
                                                dismiss();
                                            }
                                        };
                                        commonDialog.setCanceledOnTouchOutside(false);
                                        commonDialog.show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("MobilePhone()", e.toString());
                        }
                    } else {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PassLoginUI();
                                CommonDialog commonDialog = new CommonDialog(cxt, "获取手机号码出现错误", "", "确定") {

                                    @Override
                                    public void onBtnRightClick() {
                                        dismiss();
                                    }

                                    @Override
                                    public void onBtnLeftClick() {
                                        dismiss();
                                    }
                                };
                                commonDialog.setCanceledOnTouchOutside(false);
                                commonDialog.show();
                            }
                        });
                    }
                } else {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PassLoginUI();
                            CommonDialog commonDialog = new CommonDialog(cxt, "获取手机号码出现错误", "", "确定") {

                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }

                                @Override
                                public void onBtnLeftClick() {
                                    dismiss();
                                }
                            };
                            commonDialog.setCanceledOnTouchOutside(false);
                            commonDialog.show();
                        }
                    });
                }
            }
        });
        getMobiletasync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, final Object parm2) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingBar();
                        PassLoginUI();
                        String errstring = parm2.toString();
                        CommonDialog commonDialog = new CommonDialog(cxt, errstring, "", "确定") {

                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    }
                });
            }
        });
        getMobiletasync.execute();
    }

    /**
     * Shows the employee picker built from DialogShowlist. Choosing a row stores the matching
     * record in MobilePhoneApiInfo and logs in; cancel only dismisses.
     */
    private void ShowDialogList() {
        mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View contentView = inflater.inflate(R.layout.fee_select_dialog, null);
        mAlertDialog.setContentView(contentView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mAlertDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (display.getWidth() * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        // Panning and a hidden keyboard keep the list fully visible when the dialog opens.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mAlertDialog.onWindowAttributesChanged(lp);

        // 设置点击Dialog以外不消失
        mAlertDialog.setCanceledOnTouchOutside(false);

        mAlertDialog.show();
        ListView lv_prohouse = (ListView) contentView.findViewById(R.id.lv_prohouse);
        TextView tv_tital = (TextView) contentView.findViewById(R.id.tv_tital);
        TextView tv_puxiao = (TextView) contentView.findViewById(R.id.tv_puxiao);
        tv_tital.setText("请选择登录职员名称");
        // One false selection flag per row, so nothing starts selected.
        List<Boolean> showlist = new ArrayList<>();
        for (int i = 0; i < DialogShowlist.size(); i++) {
            showlist.add(false);
        }
        final FeeChooseAdapter proAdapter = new FeeChooseAdapter(cxt, DialogShowlist, showlist);
        lv_prohouse.setAdapter(proAdapter);
        // More than six entries cap the list height at 306dp, and the rest scroll.
        if (DialogShowlist.size() > 6) {
            ViewGroup.LayoutParams listParams = lv_prohouse.getLayoutParams();
            listParams.height = CommonUtils.dip2px(cxt, 306);
            lv_prohouse.setLayoutParams(listParams);
        }
        lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                proAdapter.initData(position);
                mAlertDialog.dismiss();
                // The position maps straight into MobilePhoneApiList because both lists share the
                // same order.
                MobilePhoneApiInfo = MobilePhoneApiList.getList().get(position);
                login(username, pwd);
            }
        });

        tv_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Picker rows filled by GetMobilePhoneApi and cleared before each refill.
     */
    private List<HouseBean> DialogShowlist = new ArrayList<HouseBean>();

    /**
     * Bottom-sheet chooser between outer and inner network. Setting y to the display height places
     * it at the bottom.
     */
    protected void showChangeUrlDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog = layoutInflater.inflate(R.layout.photo_choose_dialog, null);
        final Dialog mAlertDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mAlertDialog.setContentView(dialog, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = mAlertDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAlertDialog.onWindowAttributesChanged(wl);
        mAlertDialog.setCanceledOnTouchOutside(true);

        mAlertDialog.show();
        Button record = (Button) dialog.findViewById(R.id.btn_record);
        TextView text2 = (TextView) dialog.findViewById(R.id.tv_line);
        Button photo = (Button) dialog.findViewById(R.id.btn_phone);
        TextView textphoto = (TextView) dialog.findViewById(R.id.text1);
        Button camera = (Button) dialog.findViewById(R.id.btn_mobilephone);
        TextView text = (TextView) dialog.findViewById(R.id.text2);
        Button goods = (Button) dialog.findViewById(R.id.btn_message);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        photo.setVisibility(View.GONE);
        camera.setText("外网");
        camera.setVisibility(View.VISIBLE);
        textphoto.setVisibility(View.VISIBLE);
        goods.setVisibility(View.GONE);
        record.setText("内网");
        record.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // The choice only sets urlTag; it takes effect on the next company-code query.
                urlTag = 1;
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                urlTag = 2;
            }
        });
    }

    /**
     * When exactly one user remains for the database, it is filled into the fields and saved as
     * the current config user. The list view is then refreshed either way.
     */
    private void reLoadUserList(String dbNumber, boolean isAdd) {
        List<DownEntity> dataSource = CommonHelper.getUsersFromDbConfig(dbNumber);
        if (dataSource != null && dataSource.size() == 1) {
            DownEntity downEntity = dataSource.get(0);
            et_username.etEditText.setText(downEntity.getKey());
            et_password.setText(downEntity.getValue());
            Config config = new Config();
            config.setUserName(downEntity.getKey());
            config.setPassword(downEntity.getValue());
            CommonHelper.updateConfig(cxt, config);
        }
        et_username.notifyData(dataSource, isAdd);
    }

    private void gotoServerView() {
        // The company field is forced visible when either the server URL or the database number is
        // missing.
        String url = CommonHelper.getConfigSingleStringKey(cxt, "Url");
        String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dbNumber)) {
            mCompanyNumber.setVisibility(View.VISIBLE);
        }
    }

    // 初始化上次登录的公司编号
    private void iniLoginInfo() {
        // Only the company number is applied; the user name and password reads are not used here.
        String userName = CommonHelper.getConfigSingleStringKey(getApplicationContext(), "UserName");
        String Password = CommonHelper.getConfigSingleStringKey(getApplicationContext(), "Password");
        String companyNum = CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber");
        mCompanyNumber.setText(companyNum);
    }

    // 自动登录login
    private void autoLogin() {
        // Presses the login button automatically when isAuto is 1, unless the intent carries
        // relogin=true.
        Bundle extras = getIntent().getExtras();
        boolean relogin = false;
        if (extras != null) {
            relogin = extras.getBoolean("relogin");
        }
        if (isAuto != null && isAuto == 1 && !relogin) {
            btnLogin.performClick();
        }
    }

    /**
     * 登陆监听
     */
    private View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Order of checks: hide the keyboard, require agreement consent, then pick the stage.
            hideInputSoft(LoginActivity.this);
            if (!TextUtils.isEmpty(getString(R.string.AgreementURL))) {
                if (!cb_NJ.isChecked()) {
                    alert("请阅读并同意相关协议");
                    return;
                }
            }
            hideInputSoft(v);
            // For these three packages, once PassLoginUI has set the text to "登录", the click logs
            // in directly. It checks the captcha and user name but not the password. The other two
            // company-stage packages from onCreate always query the company code instead.
            if ((CommonHelper.pageNameBl(getApplicationContext(), "jeez.pms.mobilesys") ||
                    CommonHelper.pageNameBl(getApplicationContext(), "jeez.xunlong.mobilesys") ||
                    CommonHelper.pageNameBl(getApplicationContext(), "jeez.kehutong.mobilesys"))
                    && btnLogin.getText().toString().contains("登录")) {
                username = et_username.etEditText.getText().toString().trim();
                pwd = et_password.getText().toString().trim();
                if (ly_Verification.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(ed_Verification.getText().toString())) {
                        alert("请输入验证码");
                        ed_Verification.requestFocus();
                        return;
                    }
                }
                if (TextUtils.isEmpty(username) && ly_userName.getVisibility() == View.VISIBLE) {
                    alert("请输入用户名");
                    et_username.requestFocus();
                    return;
                }
                // Clearing this keeps a stale phone-flow employee out of a credential login.
                MobilePhoneApiInfo = null;
                login(username, pwd);
                return;
            }
            // The network check applies only to the company query path.
            if (!CommonHelper.isConnectNet(cxt)) {
                alert("当前无网络");
                return;
            }
            // Contact, phone and user name are blanked in config before the new company is
            // resolved.
            Config config = new Config();
            config.setContact("");
            config.setPhone("");
            config.setUserName("");
            CommonHelper.updateConfig(cxt, config);
            username = et_username.etEditText.getText().toString().trim();
            pwd = et_password.getText().toString().trim();
            isAuto = null;
            final String companyNumber = mCompanyNumber.getText().toString().trim();

            if (TextUtils.isEmpty(companyNumber)) {
                alert("请输入公司代码");
                mCompanyNumber.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(username) && ly_userName.getVisibility() == View.VISIBLE) {
                alert("请输入用户名");
                et_username.requestFocus();
                return;
            }

            handler.sendEmptyMessage(13);
            final CompanyNumberAsync companyAsync = new CompanyNumberAsync(cxt, companyNumber, username, urlTag);
            companyAsync.mOkCallback = new CompanyNumberAsync.OkCallback() {
                @Override
                public void callback(String status, String url, String dbnumber, boolean isfree) {
                    // ERR1 to ERR3 map to messages shown through code 7. ERR4 switches to offline
                    // mode with auto-login and goes through code 10. Any other status sends code 9
                    // with the resolved values.
                    if (status.equals("ERR1")) {
                        //处理错误
                        Message m = handler.obtainMessage();
                        m.obj = "超出授权用户数，请联系管理员";
                        m.what = 7;
                        handler.sendMessage(m);
                    } else if (status.equals("ERR2")) {
                        //处理错误
                        Message m = handler.obtainMessage();
                        m.obj = "公司代码未注册，请联系管理员";
                        m.what = 7;
                        handler.sendMessage(m);
                    } else if (status.equals("ERR3")) {
                        //处理错误
                        Message m = handler.obtainMessage();
                        m.obj = "授权已过期，请联系管理员";
                        m.what = 7;
                        handler.sendMessage(m);
                    } else if (status.equals("ERR4")) {
                        Config config1 = new Config();
                        config1.setIsUnderLine(true);
                        config1.setIsAuto(1);
                        CommonHelper.updateConfig(cxt, config1);
                        handler.sendEmptyMessage(10);
                    } else {
                        // Only the login button's view continues. autoLogin's performClick passes
                        // this same button.
                        if (v.getId() == R.id.btn_Login) {
                            hideInputSoft(LoginActivity.this);
                            Message m = handler.obtainMessage();
                            m.what = 9;
                            Bundle data = new Bundle();
                            data.putString("dbnumber", dbnumber);
                            data.putString("url", url);
                            data.putString("companynumber", companyNumber);
                            data.putBoolean("isfree", isfree);
                            m.setData(data);
                            handler.sendMessage(m);
                        }
                    }
                }
            };
            // Runs the company lookup and delivers the result to the callback set above.
            companyAsync.get(companyAsync.mOkCallback);
        }
    };

    /**
     * Upgrade confirm: stops the login timer, shows a download indicator and starts the upgrade
     * with a date-time stamp. The callback hides the indicator.
     */
    private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            isLoginOk = true;
            loading(cxt, "下载中...");
            new SoftwareUpgradeUtility(cxt, BaseActivity.getNowDate() + BaseActivity.getNowTime(), LoginActivity.this)
                    .update(new SoftwareUpgradeUtility.HideCallback() {
                        @Override
                        public void hide() {
                            hideLoadingBar();
                        }
                    });
        }
    };

    /**
     * 登录超时计时，超过60秒未登录成功则提示
     */
    private Runnable myTimerListner = new Runnable() {
        // Polls isLoginOk once a second. elapsed is checked before it grows, so it exceeds 60000
        // on the 62nd pass, about 61 seconds in, and then posts message 14. Any exception, such as
        // an interrupt, ends the loop quietly.
        @Override
        public void run() {
            long elapsed = 0L;
            while (!isLoginOk) {
                try {
                    Log.i("LoginTimer", "过去了：" + elapsed / 1000L);
                    if (elapsed > 60000L && !isLoginOk) {
                        handler.sendEmptyMessage(14);
                        return;
                    }
                    elapsed += 1000L;
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    break;
                }
            }
        }
    };

    /**
     * 登陆
     */
    protected void login(final String userName,String pwd)
    {
        // Shows the loading bar, then does everything else on a new thread, because GuidDb and the
        // SOAP call must not run on the UI thread.
        handler.sendEmptyMessage(13);//显示正在登陆
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GuidDb guiddb = new GuidDb();
                    // A device GUID is generated once and stored in GuidDb; later logins reuse it.
                    mobileId = guiddb.getMobileId();
                    DatabaseManager.getInstance().closeDatabase();
                    if (TextUtils.isEmpty(mobileId)){
                        mobileId = UUID.randomUUID().toString();
                        new GuidDb().add(mobileId);
                        DatabaseManager.getInstance().closeDatabase();
                    }
                    Log.i("guid",mobileId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String dbName = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                // Phone-flow employee fields are added only when a record was picked.
                if (MobilePhoneApiInfo != null) {
                    parameters.put("employeeMobile", MobilePhoneApiInfo.getEmployeeMobile());
                    parameters.put("employeeID", MobilePhoneApiInfo.getEmployeeID());
                }
                // When encryption fails, UserName and Password are left out and DbName stays in
                // plain text.
                if (IsNeedEncrypt) {
                    try {
                        String UserName = BaseActivity.RSAencrypt(userName);
                        String Password = BaseActivity.RSAencrypt(pwd);
                        String DbName = BaseActivity.RSAencrypt(dbName);
                        parameters.put("UserName", UserName);
                        parameters.put("Password", Password);
                        dbName = DbName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    parameters.put("UserName", userName);
                    parameters.put("Password", pwd);
                }
                parameters.put("DbName", dbName);
                parameters.put("MobileModel", "Android");
                // MobileID choice: a pseudo ID other than the fixed constant is sent as is. The
                // constant gets the current time with seconds appended, and that value is saved
                // under UniquePsuedoID. Otherwise a stored channel id is used if present.
                if (!TextUtils.isEmpty(CommonHelper.getUniquePsuedoID(cxt)) && !CommonHelper.getUniquePsuedoID(cxt).equals("ffffffff-f40f-4fed-ffff-ffffef05ac4a")) {
                    parameters.put("MobileID", CommonHelper.getUniquePsuedoID(cxt));
                } else if (CommonHelper.getUniquePsuedoID(cxt).equals("ffffffff-f40f-4fed-ffff-ffffef05ac4a")) {
                    parameters.put("MobileID", CommonHelper.getUniquePsuedoID(cxt) + getNowTimeWithSecond());
                    CommonHelper.setConfigSingleStringKey(cxt, Config.UniquePsuedoID, parameters.get("MobileID").toString());
                } else if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, Config.CHANNELID))) {
                    parameters.put("MobileID", CommonHelper.getConfigSingleStringKey(cxt, Config.CHANNELID));
                }
                parameters.put("lastDate", CommonHelper.getConfigSingleStringKey(cxt, "lastDate"));


                // The captcha is sent only while its row is visible.
                if (ly_Verification.getVisibility() == View.VISIBLE) {
                    parameters.put("captcha", ed_Verification.getText().toString());
                }
                // The static token is cleared before the call; parseXml sets it again from the
                // reply.
                SelfInfo.LoginToken = "";

                try {
                    // A null reply or any exception posts message 21, which refreshes the captcha
                    // and alerts.
                    SoapObject soapObj = ServiceHelper.Invoke("MobileLogin", parameters, cxt);
                    if (soapObj != null) {
                        Object object = soapObj.getProperty(0);
                        if (object != null) {
                            String xml = object.toString();
                            parseXml(xml);
                            saveDialogTipsToLocal(2272322);
                        }
                    } else {
                        handler.sendEmptyMessage(21);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(21);
                }
            }
        }).start();
    }

    private void parseXml(String xml) throws Exception {
        // On success, the phone-flow employee is saved for later and the reply goes to callback.
        // On failure, the reply may still name a user whose password must change.
        final ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
        if (result.isSuccess()) {
            if (MobilePhoneApiInfo != null) {
                CommonHelper.setConfigSingleStringKey(cxt, "SYEmployeeMobile", MobilePhoneApiInfo.getEmployeeMobile());
                CommonHelper.setConfigSingleStringKey(cxt, "SYEmployeeID", MobilePhoneApiInfo.getEmployeeID());
            }
            callback(result);
        } else {
            // 验证码不正确
            if (ly_Verification.getVisibility() == View.VISIBLE && result.getErrorMessage().contains("验证码不正确")) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingBar();
                        GetCaptcha();
                        Message m = handler.obtainMessage();
                        m.what = 0;
                        m.obj = result.getErrorMessage();
                        handler.sendMessage(m);
                    }
                });
            }

            final String diaString = result.toString();
            if (!TextUtils.isEmpty(diaString)) {
                hideLoadingBar();
                int user_id = 0;
                // A reply containing LoginToken is parsed for the user id and token; otherwise the
                // whole text is parsed as an integer. For example, "1024" gives user 1024, which
                // is stored before message 31 offers a password change.
                if (diaString.contains("LoginToken")) {
                    try {
                        LoginTokenBean LoginToken = XmlHelper.LoginTokenResultSerialize(diaString);
                        user_id = LoginToken.getUserID();
                        SelfInfo.LoginToken = LoginToken.getLoginToken();
                    } catch (Exception e)
                    {
                        Log.e("LoginLog", e.toString());
                    }
                } else {
                    try {
                        user_id = Integer.parseInt(diaString);
                    } catch (Exception e)
                    {
                        Log.e("LoginLog", e.toString());
                    }
                }
                if ((user_id) != 0) {
                    Config config = new Config();
                    config.setUserID(user_id);
                    CommonHelper.updateConfig(cxt, config);
                    Message m = handler.obtainMessage();
                    m.what = 31;
                    m.obj = result.getErrorMessage();
                    handler.sendMessage(m);
                    return;
                }
            }
            // Any other failure sends the error text through message 11.
            Message m = handler.obtainMessage();
            m.what = 11;
            m.obj = result.getErrorMessage();
            handler.sendMessage(m);
        }
    }

    private void callback(ResponseResult result) {
        // Parses the profile, stores it and starts UpdateActiveService. Parsing errors are only
        // logged, so message 12 is still sent.
        String xml = result.toString();
        Log.i("login", "login response length=" + xml.length());
        try {
            UserLogin userLogin = XmlHelper.deUserLoginSerialize(xml);
            initUserInfo(userLogin);
            UpdateActiveService.isStart = true;
            Intent startService = new Intent(this.cxt, UpdateActiveService.class);
            this.startService(startService);
        } catch (Exception e) {
            Log.e("LoginLog", e.toString());
        }
        sp.edit().putBoolean("IsNonetLogin", false).commit();
        handler.sendEmptyMessage(12);//登录成功转到DashBoard
    }

    /**
     * 解析登录返回的用户信息并保存
     */
    private void initUserInfo(UserLogin userLogin) {
        try {
            // A changed server timestamp wipes the cached local tables. For example, a stored 0
            // and a server value of 5 triggers the wipe.
            if (sp.getInt("TimeStamp", 0) != userLogin.getTimeStamp()) {
                sp.edit().putInt("TimeStamp", userLogin.getTimeStamp()).commit();
                deletedata();
            }
            PersonalData userinfo = userLogin.getUser();
            Log.e(tag, "userInfo=" + userinfo.toString());
            SysProfile sysProfile = userLogin.getSysProfile();
            UIRight uiRight = userLogin.getUIRight();
            // Server switches are copied into static CommonUtils fields that other screens read; a
            // few are also persisted below.
            CommonUtils.IsSuperTalkEnabled = sysProfile.getIntercomIsEnabled();
            CommonUtils.IsEditPersonalInfo = sysProfile.getIsEditPersonalInfo();
            CommonUtils.intercomDnsPort = sysProfile.getIntercomDnsPort();
            CommonUtils.HoursDay = sysProfile.getHoursDay();
            CommonUtils.IsUseInterOrder = sysProfile.getIsUseInterOrder();
            CommonUtils.LateFeeSubmitMode = sysProfile.getLateFeeSubmitMode();
            CommonUtils.LateFeeSubmitTollItem = sysProfile.getLateFeeSubmitTollItem();
            SelfInfo.LateFeeSummaryMode = sysProfile.getLateFeeSummaryMode();
            CommonUtils.IsScanCheckNull = sysProfile.getIsScanCheckNull();
            CommonUtils.IsCanAlterServiceComments = sysProfile.getIsCanAlterServiceComments();
            CommonUtils.IsScanAllowJump = sysProfile.getIsScanAllowJump();
            CommonHelper.setConfigSingleboolKey(this, "IsScanAllowJump", CommonUtils.IsScanAllowJump);
            CommonUtils.IsScanCheckData = sysProfile.getIsScanCheckData();
            CommonUtils.CanAlterServiceComments = sysProfile.getCanAlterServiceComments();
            CommonUtils.isWeiYueJinDamages = sysProfile.isWeiYueJinDamages();
            CommonUtils.isMustInputMaterialUse = sysProfile.isMustInputMaterialUse();
            CommonUtils.isFWPGMustInputMaterial = sysProfile.isFWPGMustInputMaterial();
            CommonUtils.isCBXMMustInputMaterial = sysProfile.isCBXMMustInputMaterial();
            CommonUtils.iseosysInOutBillQtyControl = sysProfile.isIseosysInOutBillQtyControl();
            CommonUtils.isIsworkClassMendProgram = sysProfile.isIsworkClassMendProgram();
            CommonUtils.isXJOpenScan = sysProfile.isXJOpenScan();
            CommonUtils.isEquipMaintainShowFittings = sysProfile.isEquipMaintainShowFittings();
            CommonUtils.isXunjianReaasign = sysProfile.isXunjianReaasign();
            CommonUtils.isBaoYangReaasign = sysProfile.isBaoYangReaasign();
            CommonUtils.isBaoYangMultiSubmit = sysProfile.isBaoYangMultiSubmit();
            CommonUtils.canCheckInUnderDev = sysProfile.isCanCheckInUnderDev();
            CommonUtils.IsVerificationRequired = sysProfile.isVerificationRequired();
            CommonUtils.IsShowMaterialUnitPrice = sysProfile.isShowMaterialUnitPrice();
            CommonUtils.IsServiceDispatchingTheWatermark = sysProfile.isServiceDispatchingTheWatermark();
            CommonUtils.IsMeterReading = sysProfile.isMeterReading();
            CommonUtils.IsNotFlags = sysProfile.isNotFlags();
            CommonUtils.IsShowAdvanceChargeDateTime = sysProfile.isShowAdvanceChargeDateTime();
            CommonUtils.IsUseBluetPrinter = sysProfile.isUseBluetPrinter();
            CommonUtils.IsHideCustomerServiceSuspend = sysProfile.isHideCustomerServiceSuspend();
            CommonUtils.IsReceiveNodeAttachmentRequired = sysProfile.isReceiveNodeAttachmentRequired();
            CommonUtils.IsAutoFillHouseIDcAndDesc = sysProfile.isAutoFillHouseIDcAndDesc();
            CommonUtils.IsFastDispatching = sysProfile.isFastDispatching();
            CommonUtils.IsPreparerFilter = sysProfile.isPreparerFilter();
            CommonUtils.IsCheckGradeTerm = sysProfile.isCheckGradeTerm();
            CommonUtils.IsCashierQR = sysProfile.isCashierQR();
            CommonUtils.IsOpenPollingPhotograph = sysProfile.isOpenPollingPhotograph();
            CommonUtils.ManualAcceptanceTime = sysProfile.isManualAcceptanceTime();
            CommonUtils.CompletionTimeControl = sysProfile.isCompletionTimeControl();
            // The AES key and IV go into both the static Config fields and the saved config.
            Config.AESKEY = sysProfile.getAESKEY();
            Config.AESIV = sysProfile.getAESIV();
            CommonHelper.setConfigSingleStringKey(this, "AESKEY", sysProfile.getAESKEY());
            CommonHelper.setConfigSingleStringKey(this, "AESIV", sysProfile.getAESIV());

            //设置服务器版本号，用与比较接口版本兼容
            if (sysProfile != null) {
                String apiVersion = sysProfile.getApiVersion();
                if (TextUtils.isEmpty(apiVersion)) {
                    apiVersion = "0";
                } else if (apiVersion.contains("-")) {
                    Config.ApiVersionWithDecimal = Float.parseFloat(apiVersion.replace("-", "."));
                    sp.edit().putString("ApiVersionDecimal", String.valueOf(Config.ApiVersionWithDecimal)).apply();
                    apiVersion = apiVersion.substring(0, apiVersion.indexOf("-"));
                }
                int verNum = Integer.parseInt(apiVersion);
                sp.edit().putInt("ApiVersion", verNum).apply();
                Config.ApiVersion = verNum;
                if (Config.ApiVersionWithDecimal == 0) {
                    Config.ApiVersionWithDecimal = Config.ApiVersion;
                }
            }
            CommonHelper.setConfigSingleboolKey(this, "IsOpenPollingPhotograph", CommonUtils.IsOpenPollingPhotograph);

            CommonUtils.DecimalPlaces = sysProfile.getDecimalPlaces();
            CommonUtils.EmployeeListOrderBy = sysProfile.getEmployeeListOrderBy();
            CommonUtils.CustomerNumberUrl = sysProfile.getCustomerNumberUrl();
            CommonUtils.IsShowPayslip = sysProfile.getIsShowPayslip();
            CommonUtils.ScanBillDateSet = sysProfile.getScanBillDateSet();
            CommonUtils.IsOpenSubsectionType = sysProfile.isOpenSubsectionType();
            CommonUtils.IsAllowSendSMS = sysProfile.isAllowSendSMS();
            CommonUtils.IsEnableApproverOrg = sysProfile.isEnableApproverOrg();
            CommonUtils.AgreementVersion = sysProfile.getAgreementVersion();
            CommonUtils.InspectionUploadPicture = sysProfile.getInspectionUploadPicture();
            CommonUtils.InspectionLineErrSumbit = sysProfile.getInspectionLineErrSumbit();
            CommonUtils.CusServiceBeginTimeLock = sysProfile.isCusServiceBeginTimeLock();
            CommonUtils.GoneMeterRead = sysProfile.isGoneMeterRead();
            CommonUtils.MeterImageOcr = sysProfile.isMeterImageOcr();
            CommonUtils.ScanBillImageOcr = sysProfile.isScanBillImageOcr();
            CommonUtils.MeterImageOcrPhoto = sysProfile.isMeterImageOcrPhoto();
            CommonUtils.ScanBillImageOcrPhoto = sysProfile.isScanBillImageOcrPhoto();
            CommonUtils.NewMobileAttendance = sysProfile.isNewMobileAttendance();
            CommonUtils.LeaveDetailsSpecialization = sysProfile.isLeaveDetailsSpecialization();
            CommonUtils.IsFurloughStartDate = sysProfile.isFurloughStartDate();
            CommonUtils.BaoyangTakePhoto = sysProfile.isBaoyangTakePhoto();
            CommonUtils.IsBillTransferOrgRight = sysProfile.isBillTransferOrgRight();
            CommonUtils.FKTXCLH5URL = sysProfile.getFKTXCLH5URL();
            CommonUtils.FYBXDH5URL = sysProfile.getFYBXDH5URL();
            CommonUtils.CLFBXDH5URL = sysProfile.getCLFBXDH5URL();
            CommonUtils.YFDH5URL = sysProfile.getYFDH5URL();
            CommonUtils.YFRKDH5URL = sysProfile.getYFRKDH5URL();
            CommonUtils.YFCKDH5URL = sysProfile.getYFCKDH5URL();
            CommonUtils.SBBYURL = sysProfile.getSBBYURL();
            CommonUtils.SBWXURL = sysProfile.getSBWXURL();
            CommonUtils.ZYXJURL = sysProfile.getZYXJURL();
            CommonUtils.LSFYDURL = sysProfile.getLSFYDURL();
            CommonUtils.GeneralFeeType = sysProfile.isGeneralFeeType();
            CommonUtils.YGHCScanTypeIDs = sysProfile.getYGHCScanTypeIDs();
            CommonUtils.IsCustomerServiceShowSelfCheck = sysProfile.isCustomerServiceShowSelfCheck();
            CommonUtils.IntervalUpdateOrgAndDept = sysProfile.getIntervalUpdateOrgAndDept();
            CommonUtils.IsdispatchNewOpinions = sysProfile.isCustomerServiceFeedback();
            CommonUtils.IsOtherMonthlyQuery = sysProfile.isOtherMonthlyQuery();
            CommonUtils.IsSaveAddMaintainImage = sysProfile.isSaveAddMaintainImage();
            // The saved image lists are reset for the new session.
            CommonHelper.setConfigSingleStringKey(cxt, "SaveAddMaintainImageList", "");
            CommonHelper.setConfigSingleStringKey(cxt, "OutWorkStartImageList", "");
            // The inspection distance never drops below 50; a server value of 30 gives 50, and 80
            // stays 80.
            CommonUtils.InspectionDistance = 50;
            if (sysProfile.getInspectionDistance() > 50) {
                CommonUtils.InspectionDistance = sysProfile.getInspectionDistance();
            }
            // The preservation check defaults to on, and the server can only switch it off.
            CommonUtils.IsPreservationCheck = true;
            if (sysProfile.isClosePreservationCheck()) {
                CommonUtils.IsPreservationCheck = false;

            }
            CommonUtils.MeterDecimalQuantity = sysProfile.getMeterDecimalQuantity();
            CommonUtils.IsFinishBack = sysProfile.isFinishBack();
            CommonUtils.UseWeiZhiMap = sysProfile.isUseWeiZhiMap();
            CommonUtils.APPForcedUpgrade = sysProfile.getAPPForcedUpgrade();
            CommonUtils.AppEquipmentSelected = sysProfile.getAppEquipmentSelected();
            CommonUtils.AppOverTimeToInform = sysProfile.getAppOverTimeToInform();
            CommonUtils.EmployeeSelectDisplayType = sysProfile.getEmployeeSelectDisplayType();
            CommonUtils.EnableNewHome = sysProfile.isEnableNewHome();
            CommonUtils.CockpitChartUrl = sysProfile.getCockpitChartUrl();
            CommonUtils.H5ApiUrl = sysProfile.getH5ApiUrl();
            // The H5 API URL is normalised to end with "/" when present.
            if (CommonUtils.H5ApiUrl != null && !CommonUtils.H5ApiUrl.endsWith("/")) {
                CommonUtils.H5ApiUrl = CommonUtils.H5ApiUrl + "/";
            }

            CommonUtils.OutWorkAccessoriesType = sysProfile.getOutWorkAccessoriesType();
            CommonUtils.VideoDuration = sysProfile.getVideoDuration();
            // Video duration has a floor of 10; a server value of 5 becomes 10.
            if (sysProfile.getVideoDuration() < 10) {
                CommonUtils.VideoDuration = 10;
            }
            CommonUtils.IsVideoOutWorkPunch = sysProfile.isVideoOutWorkPunch();
            CommonUtils.VideoOutWorkPunchTips = sysProfile.getVideoOutWorkPunchTips();
            CommonUtils.UseOriginalPageEntitys = sysProfile.getUseOriginalPageEntitys();
            CommonUtils.ServiceTypeDefaultIsNull = sysProfile.isServiceTypeDefaultIsNull();
            CommonUtils.ServiceCloseRelationEquipment = sysProfile.isServiceCloseRelationEquipment();
            CommonUtils.ShareWholeBill = sysProfile.isShareWholeBill();
            CommonUtils.OutstandingFeeCloseOptional = sysProfile.isOutstandingFeeCloseOptional();
            CommonUtils.ServiceDetailedMode = sysProfile.getServiceDetailedMode();
            CommonHelper.setConfigSingleboolKey(this, "UseWeiZhiMap", CommonUtils.UseWeiZhiMap);
            CommonHelper.setConfigSingleboolKey(this, "EnableNewHome", CommonUtils.EnableNewHome);
            CommonHelper.setConfigSingleStringKey(this, "CockpitChartUrl", CommonUtils.CockpitChartUrl);
            CommonHelper.setConfigSingleStringKey(this, "H5ApiUrl", CommonUtils.H5ApiUrl);

            CommonHelper.setConfigSingleIntKey(this, "InspectionUploadPicture", CommonUtils.InspectionUploadPicture);
            CommonHelper.setConfigSingleIntKey(this, "InspectionLineErrSumbit", CommonUtils.InspectionLineErrSumbit);
            CommonHelper.setConfigSingleIntKey(this, "MeterDecimalQuantity", CommonUtils.MeterDecimalQuantity);
            sp.edit().putBoolean("IsOpenSubsectionType", CommonUtils.IsOpenSubsectionType).apply();
            CommonHelper.setConfigSingleStringKey(this, "LoginTime", getNowDate() + getNowTime());
            CommonHelper.setConfigSingleIntKey(this, "AutoLoginOutTime", sysProfile.getAutoLoginOutTime());

            // A check-in distance of 0 or less falls back to 50.
            if (sysProfile.getKaoqinDistance() > 0)
                Config.Distance = sysProfile.getKaoqinDistance();
            else
                Config.Distance = 50;
            // A voice length of 0 or less stores a maximum of 10.
            int longTime = sysProfile.getVoiceLength();
            if (longTime > 0) {
                SharedPrefsUtil.putValue(cxt, "maxVoiceLength", longTime);
            } else {
                SharedPrefsUtil.putValue(cxt, "maxVoiceLength", 10);
            }
            String name, phone;
            mUserID = userinfo.getUserID();
            name = userinfo.getName();
            mContact = name;
            int userRoleID = userinfo.getUserRoleID();
            phone = userinfo.getPhone();
            mPhone = phone;
            SelfInfo.UserRole = mUserRoleID = userRoleID;
            Config config = new Config();
            SelfInfo.UserID = userinfo.getUserID();
            SelfInfo.LoginToken = userLogin.getLoginToken();
            String CompanyNiumber = CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber");
            // For the first special company code, the SSO home URL is fetched with a blocking
            // call, which is possible because this runs on the login worker thread. The second
            // code uses a fixed URL.
            if (CommonHelper.AAtoaa(CompanyNiumber).equals("hnsyczmj")) {
                hnsyczmjHomeUrl = getHnsyczmjHomeUrl();
            } else if (CommonHelper.AAtoaa(CompanyNiumber).equals("itsmtest")) {
                hnsyczmjHomeUrl = "http://demo.itsm.example:32130/itsm/h5";
            }
            SelfInfo.Name = userinfo.getName();
            SelfInfo.Phone = userinfo.getPhone();
            SelfInfo.Ekey = userinfo.getEkey();
            CommonHelper.setConfigSingleStringKey(cxt, "Earkey", userinfo.getEkey());
            SelfInfo.EmployeeID = userinfo.getEmployeeID();
            SelfInfo.EmployeeNumber = userinfo.getEmployeeNumber();
            SelfInfo.DepartmentID = userinfo.getDepartmentID();
            SelfInfo.OrganizationID = userinfo.getOrgID();
            SelfInfo.OrgName = userinfo.getOrgName();
            SelfInfo.DeptName = userinfo.getDeptName();
            CommonHelper.setConfigSingleStringKey(cxt, "Name", SelfInfo.Name);
            CommonHelper.setConfigSingleStringKey(cxt, "DeptName", SelfInfo.DeptName);
            CommonHelper.setConfigSingleStringKey(cxt, "OrgName", SelfInfo.OrgName);
            SelfInfo.Mobile = userinfo.getMobile();
            SelfInfo.GangWei = userinfo.getGangWei();
            SelfInfo.email = userinfo.getEmail();
            SelfInfo.culturedegree = userinfo.getCulturedegree();
            SelfInfo.birthday = userinfo.getBirthday();
            SelfInfo.birthaddress = userinfo.getBirthaddress();
            SelfInfo.address = userinfo.getAddress();
            SelfInfo.ClientID = userinfo.getClientID();
            SelfInfo.HaveService = uiRight.isHasService();
            SelfInfo.HasTollModule = uiRight.getHasTollModule();
            SelfInfo.IsLogin = true;
            CommonHelper.setConfigSingleStringKey(cxt, "LoginToken", SelfInfo.LoginToken);
            // Both rights tables for this user are emptied here and refilled further down.
            UserRightDb userRightDb = new UserRightDb(String.valueOf(mUserID));
            userRightDb.deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            UIRightDb uiRightDb = new UIRightDb(String.valueOf(mUserID));
            uiRightDb.deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            // Writes the profile row that initView later reads for the head image.
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            selfInfoDb.add(userinfo.getUserID(), userinfo.getName(),
                    userinfo.getEmployeeNumber(), userinfo.getPhone(),
                    userinfo.getEmployeeID(), userinfo.getDepartmentID(),
                    userinfo.getDeptName(), userinfo.getMobile(),
                    userinfo.getGangWei(), userinfo.getEmail(), userinfo.getCulturedegree(), userinfo.getBirthday(),
                    userinfo.getBirthaddress(), userinfo.getAddress(), mUserRoleID,
                    userinfo.getClientID(), uiRight.isHasService(),
                    sysProfile.getBackOpinion(), userinfo.getOrgID(), userinfo.getOrgName(), userLogin.getIntercomUrl());

            //保存员工信息
            DatabaseManager.getInstance().closeDatabase();
            if (userinfo != null) {
                config.setEmployeeID(userinfo.getEmployeeID());
                config.setContact(mContact);
                config.setDeptName(userinfo.getDeptName());
                config.setDepartmentID(userinfo.getDepartmentID());
                config.setPhone(mPhone);
                // These are the click-time credentials, which are empty after a phone-number
                // login.
                config.setUserName(username);
                config.setPassword(pwd);
                config.setUserRoleID(mUserRoleID);
                CommonHelper.updateConfig(cxt, config);
            }

            //保存权限
            if (sysProfile != null) {
                // Writes the profile rights, then the input-type settings, then individual
                // switches into preferences.
                UserRightDb db = new UserRightDb(String.valueOf(mUserID));
                db.insert(sysProfile);
                DatabaseManager.getInstance().closeDatabase();
                updateRightInfo(config, sysProfile);
                sp.edit().putInt("ImageUploadLimit", sysProfile.getImageUploadLimit()).apply();
                sp.edit().putInt("UseIssueReCheck", sysProfile.getUseIssueReCheck()).apply();
                sp.edit().putInt("UseMobileKaoQin", sysProfile.getUseMobileKaoQin()).apply();
                sp.edit().putInt("NeedScanTaskLocation", sysProfile.getNeedScanTaskLocation()).apply();
                sp.edit().putInt("UseOAMobilePermission", sysProfile.getUseOAMobilePermission()).apply();
                sp.edit().putInt("UseNewEquipmentType", sysProfile.getUseNewEquipmentType()).apply();
                sp.edit().putInt("NeedServiceEmployee", sysProfile.getNeedServiceEmployee()).apply();
                sp.edit().putInt("ShowEmployeesByTree", sysProfile.getShowEmployeesByTree()).apply();
                sp.edit().putBoolean("IsRecheckMarkPhoto", sysProfile.isRecheckMarkPhoto()).apply();
                sp.edit().putBoolean("IsRecheckQuesClassOne", sysProfile.isRecheckQuesClassOne()).apply();
                // Records whether the agreement box was ticked at this login.
                sp.edit().putBoolean("CheckYS", cb_NJ.isChecked()).apply();

                //设置服务器版本号
                String apiVersion = sysProfile.getApiVersion();
                String verStr = "0";
                if (!TextUtils.isEmpty(apiVersion)) {
                    if (apiVersion.contains("-")) {
                        Config.ApiVersionWithDecimal = Float.parseFloat(apiVersion.replace("-", "."));
                        sp.edit().putString("ApiVersionDecimal", String.valueOf(Config.ApiVersionWithDecimal)).apply();
                        verStr = apiVersion.substring(0, apiVersion.indexOf("-"));
                    } else {
                        verStr = apiVersion;
                    }
                }
                int verNum = Integer.parseInt(verStr);
                sp.edit().putInt("ApiVersion", verNum).apply();
                Config.ApiVersion = verNum;

                if (Config.ApiVersionWithDecimal == 0) {
                    Config.ApiVersionWithDecimal = Config.ApiVersion;
                }
            }

            //保存设置界面权限
            if (uiRight != null) {
                // Stores the UI rights items for this user.
                UIRightDb uiRightdb = new UIRightDb(String.valueOf(mUserID));
                uiRightdb.insert(uiRight.getItem());
                DatabaseManager.getInstance().closeDatabase();
            }
            //保存登陆用户信息
            saveUserInfo();

            // Marks first login done. The cached bank and bill lists are dropped so they reload
            // for this user.
            sp.edit().putBoolean("FirstLogin", false).apply();
            CommonUtils.bankNameList = null;
            CommonUtils.billTypeList = null;
            CommonUtils.moneyTypeList = null;
            CommonUtils.defBankInfo = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Persists the session: auto-login on, online mode, and this user. The true flag adds the
        // user to the database's saved list, and LoginUsersDb keeps a history row.
        Config config = new Config();
        config.setUserName(username);
        config.setPassword(pwd);
        config.setUserID(mUserID);
        config.setIsAuto(1);
        config.setIsUnderLine(false);
        CommonHelper.updateConfig(cxt, config);

        String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        CommonHelper.updateUserFromDbConfig(dbNumber, username, pwd, true);

        LoginUsersDb loginUsersDb = new LoginUsersDb();
        LoginUser dbEntity = new LoginUser();
        dbEntity.setUserID(mUserID);
        dbEntity.setUserName(username);
        dbEntity.setTrueName(mContact);
        dbEntity.setPhone(mPhone);
        loginUsersDb.insert(dbEntity);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 清空数据
     */
    protected void deletedata() {
        // Runs before initUserInfo assigns mUserID, so the sync table cleared is keyed by the
        // previously loaded user id. The filter time is reset along with the tables.
        new SyncDb(String.valueOf(mUserID)).deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new EmployeeDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new UserDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        CommonHelper.setConfigSingleStringKey(cxt, "FiltrationTime", "");
        new CustomerDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new DeptDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new BussinessUnitDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new MeterBoxDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        new MeterListDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Tables whose server timestamps differ from the local record; message 8 opens the dashboard
     * only when this is empty.
     */
    private Stack<SyncTable> mStackSync;

    private void parseSync(String str) {
        // Entries are separated by "@" and fields by commas; "5,10,20,0@6,11,21,0" gives two
        // records. Each entry needs four integers, or parsing throws. An empty string or
        // "anyType{}" yields an empty list.
        mStackSync = new Stack<>();
        List<Sync> list = new ArrayList<Sync>();
        if (!TextUtils.isEmpty(str) && !str.equals("anyType{}")) {
            String[] strs = str.split("\\@");
            if (strs != null && strs.length > 0) {
                for (String s : strs) {
                    String[] vals = s.split(",");
                    if (vals != null && vals.length > 0) {
                        Sync sync = new Sync();
                        sync.setEntityID(Integer.parseInt(vals[0]));
                        sync.setInsertTime(Integer.parseInt(vals[1]));
                        sync.setUpdateTime(Integer.parseInt(vals[2]));
                        sync.setDeleteTime(Integer.parseInt(vals[3]));
                        list.add(sync);
                    }
                }
            }
        }
        isSync(list);
    }

    private void isSync(List<Sync> syncTables) {
        List<Sync> list = new ArrayList<>();
        if (syncTables.size() > 0) {
            // Compares each server record with the stored one. Changed tables are stacked. Unknown
            // tables are stacked and inserted into SyncDb; changed ones are not updated there.
            List<Sync> Olys = new SyncDb(String.valueOf(mUserID)).getSyncs(syncTables);
            for (Sync b : syncTables) {
                int entityID = b.getEntityID();
                int insertTime = b.getInsertTime();
                int updateTime = b.getUpdateTime();
                int deleteTime = b.getDeleteTime();
                Sync sync = getSyncFirst(entityID, Olys);
                SyncTable syncTable = new SyncTable();
                String table = CommonHelper.getSyncName().get(b.getEntityID());
                syncTable.setEntityID(b.getEntityID());
                syncTable.setName(table);
                syncTable.setInsertTime(insertTime);
                syncTable.setUpdateTime(updateTime);
                syncTable.setDeleteTime(deleteTime);
                if (sync != null) {
                    int insertTime2 = sync.getInsertTime();
                    int updateTime2 = sync.getUpdateTime();
                    int deleteTime2 = sync.getDeleteTime();
                    if (insertTime != insertTime2 || updateTime != updateTime2 || deleteTime != deleteTime2)
                        mStackSync.add(syncTable);
                } else {
                    mStackSync.add(syncTable);
                    list.add(b);
                }
            }
            if (list.size() > 0) {
                SyncDb syncDb = new SyncDb(String.valueOf(mUserID));
                syncDb.insert(list);
            }
        }
        // Message 8 is sent even when the list was empty.
        handler.sendEmptyMessage(8);
    }

    private Sync getSyncFirst(int id, List<Sync> Olys) {
        // Linear search returning the first record with the id, or null.
        for (Sync b : Olys) {
            if (b.getEntityID() == id)
                return b;
        }
        return null;
    }

    private void sendErrorMsg(Exception e, int errTag) {
        // Forwards the exception message to the Handler under the given code.
        Message m = handler.obtainMessage();
        m.what = errTag;
        m.obj = e.getMessage();
        handler.sendMessage(m);
    }

    private void updateRightInfo(Config config, SysProfile sysprofile) {
        // Saves the customer, device and meter input types and marks the config as first use.
        config.setDispatchCustomerInputType(sysprofile.getCType());
        config.setDeviceInputType(sysprofile.getEType());
        config.setMeterInputType(sysprofile.getMType());
        config.setIsFirst(true);
        CommonHelper.updateConfig(cxt, config);
    }

    /**
     * 保存用户信息到db.config
     */
    private void updateDatabaseinfo(String username, String pwd) {
        // Writes a one-user entry for the current database number into the database config.
        Database db = new Database();
        db.setDbName(CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
        Users users = new Users();
        users.setUserName(username);
        users.setPassword(pwd);
        List<Users> list = new ArrayList<>();
        list.add(users);
        db.setUsers(list);
        CommonHelper.WriteDBToConfig(db);
    }

    private void asynclogin() {
        final Data data = new Data();
        // A non-null isAuto means auto-login, so credentials come from config; otherwise the
        // click-time fields are used.
        if (isAuto != null) {
            data.dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
            data.userName = CommonHelper.getConfigSingleStringKey(cxt, "UserName");
            data.password = CommonHelper.getConfigSingleStringKey(cxt, "Password");
            data.method = "Login";
        } else {
            data.dbNumber = CommonHelper.getConfigSingleStringKey(
                    getApplicationContext(), "DbNumber");
            data.userName = username;
            data.password = pwd;
            data.method = "Login";
        }
        lc = new LogicAsyncService();
        try {
            lc.execute(data);
        } catch (Exception e) {
            alert("登录超时");
        }
    }

    /**
     * Returns false and shows a long toast when the value is empty; returns true otherwise.
     */
    private boolean isEmptyOfUserName(String editName, String hint) {
        if (TextUtils.isEmpty(editName)) {
            Toast.makeText(getApplicationContext(), hint,
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到 DashBoard
     */
    private void gotoDashBoard() {
        // Stops the timer and records this user as last. A heap above 70MB with the new home and
        // API 50000 or later picks the web home, or HomeWebActivity for the two special codes. A
        // larger heap without those picks TabHosActivity2, and a smaller heap picks
        // TabHostActivity1.
        isLoginOk = true;
        Intent intent;
        CommonHelper.setConfigSingleStringKey(cxt, "LastUserIDSt", String.valueOf(mUserID));
        String currCompanyNum = CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber");
        initMapbox(null);
        if (heapSize > HPSIZE) {
            if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                if (CommonHelper.AAtoaa(currCompanyNum).equals("hnsyczmj")
                    || CommonHelper.AAtoaa(currCompanyNum).equals("itsmtest")) {
                    intent = new Intent(getApplicationContext(), HomeWebActivity.class);
                    System.out.println(hnsyczmjHomeUrl);
                    intent.putExtra("homeUrl", hnsyczmjHomeUrl);
                    intent.putExtra("hideBottomNav", true);
                }else {
                    intent = new Intent(getApplicationContext(), TabHosWebActivity.class);
                }
                intent.putExtra("loginZipFinish", loginZipFinish);
            } else {
                intent = new Intent(getApplicationContext(),
                        TabHosActivity2.class);
                sp.edit().putBoolean("isSENSORLANDSCAPE", false).apply();
            }
        } else {
            intent = new Intent(this.getApplicationContext(),
                    TabHostActivity1.class);
        }
        // The new home starts in its own task, and this screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Server settings dialog. Removing a database from the list deletes it from the db config; if
     * exactly one remains, it becomes the current database number.
     */
    private void serverDialog() {
        LayoutInflater factory = getLayoutInflater();
        View layout = factory.inflate(R.layout.serversettingdia,
                 (ViewGroup) findViewById(R.id.dialog1));
        String url = CommonHelper.getConfigSingleStringKey(cxt, "Url");
        String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        etServerUrl = (EditText) layout.findViewById(R.id.et_serverUrl);
        etDbNumber = (EditDownList) layout.findViewById(R.id.ed_dbnumber);
        List<DownEntity> dataSource = CommonHelper.getDatabasesFromDbConfig();
        if (dataSource != null) {
            dataSource.size();
        }
        etDbNumber.dataSource = dataSource;
        etDbNumber.OnListItemRemoveListener = new ListenerSource();
        etDbNumber.OnListItemRemoveListener.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object parm1, Object parm2) {
                if (parm2 == null) {
                    return;
                }
                String dbNumber = parm2.toString();
                CommonHelper.deleteDatabaseFromDbConfig(dbNumber);
                List<DownEntity> dataSource = CommonHelper.getDatabasesFromDbConfig();
                if (dataSource != null && dataSource.size() == 1) {
                    DownEntity downEntity = dataSource.get(0);
                    Config config = new Config();
                    config.setDbNumber(downEntity.getKey());
                    CommonHelper.updateConfig(cxt, config);
                    etDbNumber.etEditText.setText(downEntity.getKey());
                }
                etDbNumber.notifyData(dataSource, false);
            }
        });
        etDbNumber.etEditText.setWidth(etServerUrl.getWidth());
        etServerUrl.setText(url);
        etDbNumber.etEditText.setText(dbNumber);
        new AlertDialog.Builder(LoginActivity.this).setTitle("服务器设置")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Saving writes the URL and database number and reloads the user list.
                        saveServerSettngs();// 保存设置
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 保存url、dbnumber
     */
    private void saveServerSettngs() {
        serverUrl = etServerUrl.getText().toString();
        dbNumber = etDbNumber.etEditText.getText().toString();
        Config config = new Config();
        config.setUrl(serverUrl);
        config.setDbNumber(dbNumber);
        CommonHelper.updateConfig(cxt, config);
        // An existing db config file is updated; otherwise a new one is created holding just this
        // database, serialised with Java object streams.
        File file = new File(CommonHelper.getDbConfigPath());
        if (file.exists()) {
            CommonHelper.WriteDBToConfig(dbNumber);
        } else {

            try {
                if (file.createNewFile()) {
                    DatabaseConfig databaseConfig = new DatabaseConfig();
                    List<Database> list = new ArrayList<Database>();
                    Database db = new Database();
                    db.setDbName(dbNumber);
                    list.add(db);
                    databaseConfig.setDB(list);
                    FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(databaseConfig);// 写入
                    oos.close();
                }
            } catch (IOException e) {
                Log.e("LoginLog", e.getMessage());
            }
        }
        // Reloads the saved users for the database number just written.
        reLoadUserList(CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"), false);
    }

    private String getHnsyczmjHomeUrl() {
        String hnsyczmjHomeUrl = "";
        // Blocking Retrofit call through the token interceptor; it must run off the UI thread. It
        // returns "" when the request fails or the body is null, and otherwise also saves the URL
        // to preferences.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Config.H5BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        H5Service service = retrofit.create(H5Service.class);
        try {
            JsonObject params = new JsonObject();
            params.addProperty("env", "14");
            retrofit2.Response<H5BaseResponse> response = service.getThirdSSOUrl(params).execute();
            if (response.isSuccessful()) {
                //请求数据
                H5BaseResponse body = response.body();
                if (body != null) {
                    sp.edit().putString("hnsyczmjHomeUrl", body.getData()).apply();
                    hnsyczmjHomeUrl = body.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hnsyczmjHomeUrl;
    }

    /**
     * SOAP "Login" task used by asynclogin. A null reply reports the captured error text. A
     * positive result is the user id and is saved with the credentials; -1, -2 and -3 map to
     * message resources.
     */
    private class LogicAsyncService extends AsyncTask<Data, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(Data... params) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", params[0].dbNumber);
            map.put("UserName", params[0].userName);
            map.put("Password", params[0].password);
            SoapObject soapObject = null;
            try {
                soapObject = ServiceHelper.Invoke("Login", map, cxt);
            } catch (XmlPullParserException e) {
                // A parse error gets a fixed "server unreachable" message; other exceptions keep
                // their own message.
                msg = "服务器异常，无法连接";
            } catch (Exception e) {
                msg = e.getMessage();
            }
            if (soapObject == null) {
                sendErrorMsg(msg);
                hideLoadingBar();
            }
            return soapObject;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            hideLoadingBar();
            if (soapObject != null) {
                int result = Integer.parseInt(soapObject.getProperty(0)
                        .toString());
                int messageResId = 0;
                if (result > 0) {
                    Config config = new Config();
                    config.setUserName(username);
                    config.setPassword(pwd);
                    config.setUserID(result);
                    config.setIsUnderLine(false);
                    CommonHelper.updateConfig(cxt, config);
                    CommonHelper.updateUserFromDbConfig(CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"), username, pwd, true);
                    Database db = new Database();
                    db.setDbName(CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                    Users users = new Users();
                    users.setUserName(username);
                    users.setPassword(pwd);
                } else {
                    switch (result) {
                        case -1:
                            messageResId = R.string.noconfig;
                            break;
                        case -2:
                            messageResId = R.string.errorusername;
                            break;
                        case -3:
                            messageResId = R.string.errorpwd;
                            break;
                    }
                    alertInt(messageResId);
                }
            }
        }

        @Override
        protected void onCancelled() {
            alert(msg);
        }
    }

    /**
     * Parameters passed to LogicAsyncService.
     */
    private class Data {
        String dbNumber;
        String userName;
        String password;
        String method;
    }

    /**
     * 固定变量区域
     */
    private Context cxt;

    /**
     * 消息处理
     */
    public Handler handler = new Handler() {
        // Positive opens system settings; negative dismisses.
        private DialogInterface.OnClickListener settingsClikListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    CommonHelper.gotoSettings(cxt);
                } else {
                    dialog.dismiss();
                }
            }
        };

        // Dispatches the integer codes sent from worker threads. Key codes: 9 means the company
        // was resolved, 20 starts the login, 12 means success, 7, 11 and 21 are errors, 13 shows
        // loading, 14 is the timeout, and 31 offers a password change. Any unknown code toasts
        // msg.obj.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
            {
                ToastUtil.toastShort(LoginActivity.this, msg.obj.toString());
            } else if (msg.what == 31) {
                // 登录失败，提示修改密码
                final CommonDialog commonDialog = new CommonDialog(cxt, "登录失败", msg.obj.toString(), "取消", "修改密码") {

                    @Override
                    public void onBtnRightClick() {
                        this.dismiss();
                        Intent intent = new Intent(LoginActivity.this.cxt, ChangePasswordActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        this.dismiss();
                    }
                };
                commonDialog.show();
            } else if (msg.what == 2) {
                upgradeDialog = upgradeDialog(cxt);
                upgradeDialog.setButton("确定", upgradeClick);
                upgradeDialog.show();
            } else if (msg.what == 3) {
                alertInt(R.string.noconfig);
            } else if (msg.what == 4) {
                alertInt(R.string.errorusername);
            } else if (msg.what == 5) {
                alertInt(R.string.errorpwd);
            } else if (msg.what == 6) {
                AlertDialog dialog = alertDialog(cxt, msg.obj.toString());
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", settingsClikListener);
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", settingsClikListener);
                dialog.show();
            } else if (msg.what == 7) {
                hideLoadingBar();
                // A message is shown when one is present. Without one, the company field is
                // revealed, refilled and focused with the cursor at the end.
                if (msg.obj != null) {
                    alert(msg.obj.toString(), true);
                } else {
                    alert("无法连接服务器，请检查服务器地址是否正确!", true);
                    mCompanyNumber.setVisibility(View.VISIBLE);
                    mCompanyNumber.setText(CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber"));
                    mCompanyNumber.requestFocus();
                    mCompanyNumber.setSelection(mCompanyNumber.length());
                }
            } else if (msg.what == 8) {
                if (mStackSync == null || mStackSync.isEmpty()) {
                    hideLoadingBar();
                    gotoDashBoard();
                }
            } else if (msg.what == 9) {
                // 取得消息中声明的数据
                Bundle data = msg.getData();
                // Saves the resolved database and company numbers. It checks the user name and
                // captcha only when their rows are visible, then resolves the server domain.
                Config config = new Config();
                String dbNumber = data.getString("dbnumber");
                String url = data.getString("url");
                String companynumber = data.getString("companynumber");//暂存公司代码
                currCompanyNum = companynumber;
                boolean isfree = data.getBoolean("isfree");
                sp.edit().putBoolean("isfree", isfree).commit();
                config.setDbNumber(dbNumber);
                config.setCompanyNumber(companynumber);
                CommonHelper.updateConfig(cxt, config);

                if (ly_userName.getVisibility() == View.VISIBLE)
                    if (!isEmptyOfUserName(username, "请输入用户名")) {
                        et_username.requestFocus();
                        hideLoadingBar();
                        return;
                    }
                if (ly_Verification.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(ed_Verification.getText().toString())) {
                        alert("请输入验证码", true);
                        hideLoadingBar();
                        return;
                    }
                }
                if (TextUtils.isEmpty(url)) {
                    url = CommonHelper.getConfigSingleStringKey(cxt, "Url");
                }
                DynamicDomainNameParse dynamicpurl = new DynamicDomainNameParse(cxt, url, username, pwd);
                dynamicpurl.connection(new DynamicDomainNameParse.loginCallback() {
                    @Override
                    public void callBack(String url, String username, String pwd) {
                        try {
                            Config config = new Config();
                            config.setUrl(url);
                            CommonHelper.updateConfig(LoginActivity.this, config);
                            if (!TextUtils.isEmpty(url))
                            {
                                // The H5 base URL becomes scheme plus host plus "/JZBG/", with
                                // https when AppUtils.useHttps is set.
                                Config.H5BaseUrl = (AppUtils.useHttps ? "https://" : "http://") + url + "/JZBG/";
                            }
                            mUserName = username;
                            mPassword = pwd;
                            // The resolved credentials are held in mUserName and mPassword, and
                            // code 20 continues the login.
                            handler.sendEmptyMessage(20);//发送登陆处理
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } else if (msg.what == 10) {
                hideLoadingBar();
                // Offline path: it goes to the dashboard only when a company number is already
                // stored.
                if (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber"))) {
                    alert("网络异常，请检查网络后尝试再次登录");
                } else {
                    gotoDashBoard();
                }
            } else if (msg.what == 11) {
                if (msg.obj != null) {
                    String msgstring = msg.obj.toString();
                    alert(msgstring, true);
                    if (!msgstring.equals("密码不正确") && !msgstring.equals("用户名不正确")) {
                        if (msgstring.equals("服务器账套管理配置未设置")) {
                        } else {
                        }
                    }
                } else {
                    alert("无法连接服务器，请联系管理员", true);
                }
                hideLoadingBar();
            } else if (msg.what == 12) {
                hideLoadingBar();
                // The SMS check runs only when double login is required, a mobile number exists
                // and the user differs from the last one.
                if (IsDoubleLogin && (!TextUtils.isEmpty(SelfInfo.Mobile))
                        && !LastUserIDSt.equals(String.valueOf(mUserID)))//与上次登录的用户不同
                {
                    final SendVerCodeAsync async = new SendVerCodeAsync(cxt);
                    async.OkListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object parm1, Object parm2) {
                            CommonHelper.setConfigSingleStringKey(cxt, "CompanyNumber", "");
                            // Masks the middle four digits of an eleven-digit number;
                            // "12345678901" becomes "123****8901".
                            String MobileCode = SelfInfo.Mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            DoubleLoginDialog(MobileCode);
                        }
                    });
                    async.FailedListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object parm1, Object parm2) {
                            alert(parm2 != null ? parm2.toString() : "登录失败，请稍后再试！", true);
                        }
                    });
                    async.execute();
                } else {
                    gotoDashBoard();
                }
            } else if (msg.what == 13)//显示正在登陆
            {
                loading("请稍候...");
            } else if (msg.what == 14) {
                AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
                builder.setMessage("网络不给力，请稍后再试！");
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // The timeout dialog is shown only while the screen is alive, and its button
                // closes the screen.
                if (!isFinishing()) {
                    alertDialog.show();
                }

            } else if (msg.what == 20) {
                //1.下载H5缓存包
                requestDownloadZip();
                // DoRequest mode turns on when the transformed company code appears in the
                // comma-separated resource list.
                ServiceHelper.useDoRequest = false;
                //判断当前后台配置的公司代码，是否需要使用DoRequest
                String companynumber = CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber");
                String needCompanyNum = cxt.getString(R.string.use_dorequest_company_num);
                String AAtoaa = CommonHelper.AAtoaa(companynumber);
                if (!TextUtils.isEmpty(needCompanyNum)) {
                    String[] companNumList = needCompanyNum.split(",");
                    for (String s : companNumList) {
                        if (TextUtils.equals(s, AAtoaa)) {
                            ServiceHelper.useDoRequest = true;
                            break;
                        }
                    }
                }

                //2.登陆
                if (ly_userName.getVisibility() == View.GONE) {
                    CheckFlashProfileOpen();
                    return;
                }
                MobilePhoneApiInfo = null;
                login(mUserName, mPassword);
            } else if (msg.what == 21) {
                GetCaptcha();
                hideLoadingBar();
                alert("登录失败，请稍后再试！", true);
            } else if (msg.what == 30) {
                // Parses a reply XML handed over as msg.obj.
                String xml = (String) msg.obj;
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        parseXml(xml);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        hideLoadingBar();
        super.onDestroy();
        AppManager.removeActivity(this);
        // Dropping queued messages keeps late worker results from touching this screen after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 0, a cancelled result finishes the screen when data is null or isSave
        // is false. A result code equal to the permission code re-runs the prefetch.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                if (data == null) {
                    finish();
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        boolean isSave = extras.getBoolean("isSave");
                        if (!isSave)
                            finish();
                    }
                }
            } else if (resultCode == MY_READ_PHONE_STATE) {
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {// 预获取回调
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                    }
                });
            }
        }
    }

}
