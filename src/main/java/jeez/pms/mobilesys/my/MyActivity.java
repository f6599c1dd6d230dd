/*
 * Shows the current user's page: name, department and post read from the local self-info store, a
 * round head image, a voice toggle, and rows that open further pages through
 * CommonHelper.AutoLogin. The head image is first drawn from a cached .jhi file under
 * JeezPath.headImageLocalPath. Failing that it comes from external storage, or else from a
 * gender-based default. A background SOAP call then refreshes it, and its Base64 result is written
 * back to the same file. A broadcast with action change_head_complete repeats that refresh, posts
 * an UPDATE_USER_INFO event and, one second later, starts a user download through the handler.
 * EmployeeID, set in initView, is shared by the cache path and the SOAP request, so initView must
 * run before any refresh.
 */
package jeez.pms.mobilesys.my;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import jeez.pms.bean.Employee;
import jeez.pms.bean.Head;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SettingActivity;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.utils.FileUtil;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class MyActivity extends BaseActivity {


    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long firstBackTime;
    private ImmersionBar immersionBar;
    // title
    private ImageButton bt_myback;
    // content
    private LinearLayout ll_selfinfo;
    private TextView tv_name;
    private TextView tv_post;
    private ImageView imhead;
    private LinearLayout ll_aboutapp;
    private LinearLayout ll_help_center;
    private LinearLayout ll_setting;
    private LinearLayout ll_update;
    private LinearLayout ll_open_door;

    private SlipButton sbVoice;
    private TextView tvVoice;

    private LinearLayout ll_changecode;

    /**
     * Employee id as text. initView resets it to empty and then to the stored id, and getnewhead
     * only runs while it is non-empty. It is also part of the head file name and the GetNewHead
     * request.
     */
    private String EmployeeID = "0";
    private MyBroadcastReceiver mMyBroadCast;
    /**
     * Message code acted on by handler; sent one second after a head change to start a user
     * download.
     */
    private static final int HANDLER_CODE_UPDATE_DATA_15 = 15;

    private int userrole;
    private boolean isCheckUpdate;

    private boolean isEnableService = false;

    private boolean isOpenVoice = true;

    /**
     * The private Config preferences, read here for isOpenVoice and IsNonetLogin.
     */
    public SharedPreferences sp;// 配置
    /**
     * Read in onCreate; onBackPressed compares it with the same two values that pick the status
     * bar style.
     */
    String companyNum = "";

    /**
     * Created during construction on the main thread, so messages run there; only code 15 has an
     * effect, and any other code falls through.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CODE_UPDATE_DATA_15) {
                new NeedDataSync(MyActivity.this).downloadUsers();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        AppManager.getAppManager().addActivity(this);
        companyNum = CommonHelper.getConfigSingleStringKey(this, "CompanyNumber");
        // The two listed company numbers, compared after CommonHelper.AAtoaa, get the system bar
        // style; every other value gets a translucent status bar.
        if (CommonHelper.AAtoaa(companyNum).equals("hnsyczmj") || CommonHelper.AAtoaa(companyNum).equals("itsmtest")) {
            CommonHelper.initSystemBar(this);
        } else {
            CommonHelper.translucentStatusBar(this, true);
        }

        // sp must be set before initView, which reads isOpenVoice from it.
        sp = getSharedPreferences("Config", MODE_PRIVATE);
        this.initView();

        // 注册处理切换头像完成的广播
        IntentFilter mMyIntentFilter = new IntentFilter();
        mMyIntentFilter.addAction("change_head_complete");
        mMyBroadCast = new MyBroadcastReceiver();
        // The receiver stays registered from here until onDestroy, where it is unregistered and
        // nulled.
        registerReceiver(mMyBroadCast, mMyIntentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mMyBroadCast != null) {
            unregisterReceiver(mMyBroadCast);
            mMyBroadCast = null;
        }
        super.onDestroy();
    }

    // 广播接收者
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the change_head_complete action is handled: the new head is fetched, other
            // listeners are told through EventBus to refresh user info, and users are downloaded
            // after a 1000 ms delay.
            if (intent != null && "change_head_complete".equals(intent.getAction())) {
                getnewhead();
                WebMessageEvent event = new WebMessageEvent(WebMessageEvent.WebMessageCode.UPDATE_USER_INFO);
                EventBus.getDefault().post(event);
                handler.sendEmptyMessageDelayed(HANDLER_CODE_UPDATE_DATA_15, 1000);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initView on each return to the page and can override the door row visibility
        // set there. An empty Earkey config hides the row; otherwise it is shown when
        // CommonHelper.pageNameBl matches either name. With isAAR set, nothing changes.
        if (SelfInfo.isAAR) {
            return;
        }
        if (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(getApplicationContext(),
                "Earkey"))) {
            if (ll_open_door != null) {
                ll_open_door.setVisibility(View.GONE);
                return;
            }
        }
        if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys")
                || CommonHelper.pageNameBl(this, "jeez.kehutong.mobilesys")) {
            ll_open_door.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // title
        bt_myback = (ImageButton) findViewById(R.id.bt_myback);
        // Same two company numbers as in onCreate; for them the title bar and back button are made
        // visible, otherwise their visibility stays as the layout sets it.
        String companyNum = CommonHelper.getConfigSingleStringKey(MyActivity.this, "CompanyNumber");
        if (CommonHelper.AAtoaa(companyNum).equals("hnsyczmj") || CommonHelper.AAtoaa(companyNum).equals("itsmtest")) {
            findViewById(R.id.rlTitle).setVisibility(View.VISIBLE);
            bt_myback.setVisibility(View.VISIBLE);
        }
        // The back button only finishes this page, with no double-press check.
        bt_myback.setOnClickListener(v -> finish());

        // content
        imhead = (ImageView) findViewById(R.id.imhead);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_post = (TextView) findViewById(R.id.tv_post);
        ll_selfinfo = (LinearLayout) findViewById(R.id.ll_selfinfo);
        ll_changecode = (LinearLayout) findViewById(R.id.ll_changecode);
        ll_aboutapp = (LinearLayout) findViewById(R.id.ll_aboutapp);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        ll_open_door = (LinearLayout) findViewById(R.id.ll_open_door);
        // First visibility pass, based on SelfInfo.Ekey; onResume later re-checks using the Earkey
        // config value.
        if (TextUtils.isEmpty(SelfInfo.Ekey)) {
            ll_open_door.setVisibility(View.GONE);
        } else {
            ll_open_door.setVisibility(View.VISIBLE);
        }
        ll_help_center = (LinearLayout) findViewById(R.id.ll_help_center);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

        // The about row is hidden unless pageNameBl matches one of the two names.
        ll_aboutapp.setVisibility(View.GONE);
        if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys")
                || CommonHelper.pageNameBl(this, "jeez.HGL.mobilesys")) {
            ll_aboutapp.setVisibility(View.VISIBLE);
        }
        // Any failure in the database reads or image loading below lands in the catch. That leaves
        // the name, post and head unset and skips the server refresh.
        try {
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            PersonalData pd = selfInfoDb.getPersonalData();
            // Each database read in this method is followed by closeDatabase on the shared
            // DatabaseManager.
            DatabaseManager.getInstance().closeDatabase();

            String name = "";
            String deptName;
            // Reset to empty so that if the read fails before the assignment, a later
            // change_head_complete broadcast cannot start a refresh with a stale id.
            EmployeeID = "";
            String GangWei;

            name = pd.getName();
            deptName = pd.getDeptName();
            GangWei = pd.getGangWei();
            EmployeeID = String.valueOf(pd.getEmployeeID());
            // An id of 0 still gives EmployeeID "0", which is non-empty, so the server refresh is
            // still attempted.
            if (pd.getEmployeeID() == 0) {
                Toast.makeText(MyActivity.this, "用户没有对应职员，可去系统对应职员", Toast.LENGTH_LONG).show();
            }

            // 先从本地头像文件获取，失败则从外部存储获取，仍没有则按性别显示默认头像
            String dbNumber = CommonHelper.getConfigSingleStringKey(MyActivity.this, "DbNumber");
            // Example: DbNumber "D1" and EmployeeID "42" give headImageLocalPath + "D142.jhi"
            // locally and "D142.jhi" as the external file name.
            String headFileName = JeezPath.headImageLocalPath + dbNumber + EmployeeID
                    + ".jhi";
            String serverFilename = dbNumber + EmployeeID
                    + ".jhi";
            File headFile = new File(headFileName);
            if (headFile.exists()) {
                // The stream is only opened to check that the file can be read, since the bitmap
                // is loaded by path. An IOException from opening it falls back to the external
                // copy.
                try (FileInputStream is = new FileInputStream(headFile)) {
                    // Requested at 200 by 200 px and rounded with radius 100, half that size.
                    Bitmap Img = CommonHelper.getImageThumbnail(headFileName, 200, 200);
                    Bitmap roundedCornerBitmap = CommonHelper.getRoundedCornerBitmap(Img,
                            100.0f);
                    if (roundedCornerBitmap != null) {
                        imhead.setImageBitmap(roundedCornerBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Bitmap Img = FileUtil.getBitmapFromExternal(MyActivity.this,
                            serverFilename, 200, 200);
                    Bitmap roundedCornerBitmap = CommonHelper.getRoundedCornerBitmap(Img,
                            100.0f);
                    if (roundedCornerBitmap != null) {
                        imhead.setImageBitmap(roundedCornerBitmap);
                    }
                }
            } else {
                // With no local file, the external copy is tried; only when that yields no bitmap
                // is a default drawable used.
                Bitmap Img = FileUtil.getBitmapFromExternal(MyActivity.this,
                        serverFilename, 200, 200);
                Bitmap roundedCornerBitmap = CommonHelper.getRoundedCornerBitmap(Img, 100.0f);
                if (roundedCornerBitmap != null) {
                    imhead.setImageBitmap(roundedCornerBitmap);
                } else {
                    // 没有头像图片时按职员性别显示默认头像
                    int employeeId = CommonHelper.getConfigSingleIntKey(MyActivity.this, Config.EMPLOYEEID);
                    EmployeeDb employeeDb = new EmployeeDb();
                    Employee employee = employeeDb.getEmployeeByID("" + employeeId);
                    DatabaseManager.getInstance().closeDatabase();
                    if (employee != null) {
                        if (employee.getSex() == 2) {
                            //女生头像
                            imhead.setImageResource(R.drawable.head_female);
                        } else {
                            //男生的头像
                            imhead.setImageResource(R.drawable.head_male);
                        }
                    } else {
                        imhead.setImageResource(R.drawable.head_male);
                    }
                }
            }

            // 从服务器上获取最新的头像
            getnewhead();

            tv_name.setText(TextUtils.isEmpty(name) ? "" : name);

            String post = "";

            post += TextUtils.isEmpty(deptName) ? "" : deptName;
            // Example: dept "Ops" and post "Lead" give "Ops | Lead"; with no dept the text starts
            // with " | "; with no post it is just the dept.
            post += !TextUtils.isEmpty(GangWei) ? " | " + GangWei : "";

            tv_post.setText(post);

            SelfInfoDb selinfodb = new SelfInfoDb();
            userrole = selinfodb.getUserRole();// 获取用户权限状态
            DatabaseManager.getInstance().closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: at density 2, 210 dp is 420 px; with a 100 px ic_kai drawable the voice label
        // gets 320 px, leaving room beside it for the switch image.
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                210, getResources().getDisplayMetrics());
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_kai);
        int dWidth = drawable.getIntrinsicWidth();
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        tvVoice.setWidth(maxWidth - dWidth);
        sbVoice = (SlipButton) findViewById(R.id.sb_voice);
        // A missing preference means voice is on.
        isOpenVoice = sp.getBoolean("isOpenVoice", true);
        sbVoice.setChecked(isOpenVoice);

        initListener();
    }

    // 初始化监听器
    private void initListener() {

        // The profile row and the head image share AutoLogin code 1; ll_changecode uses 2 and
        // ll_aboutapp uses 666.
        ll_selfinfo.setOnClickListener(v -> CommonHelper.AutoLogin(MyActivity.this, 1, true));
        imhead.setOnClickListener(v -> CommonHelper.AutoLogin(MyActivity.this, 1, true));
        ll_changecode.setOnClickListener(v -> CommonHelper.AutoLogin(MyActivity.this, 2, true));
        ll_aboutapp.setOnClickListener(v -> CommonHelper.AutoLogin(MyActivity.this, 666, true));
        // The door row first requests the location permissions, showing the tip texts. Only on
        // grant does it call AutoLogin with 667, and a denial does nothing further.
        ll_open_door.setOnClickListener(v -> {
            PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(
                    "开门功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                    "开门功能需要位置权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(MyActivity.this.getApplication(),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            CommonHelper.AutoLogin(MyActivity.this, 667, true);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, JeezPermission.locationPermissions, true, tip);
        });
        ll_help_center.setOnClickListener(v -> {
        });
        ll_setting.setOnClickListener(v -> {
            // Settings opens only when a network connection exists; otherwise a long toast asks
            // the user to check the network.
            if (CommonHelper.isConnectNet(MyActivity.this)) {
                startActivity(new Intent(MyActivity.this, SettingActivity.class));
            } else {
                Toast.makeText(MyActivity.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
            }
        });
        // The new state is set on the button and saved with apply, so the next initView restores
        // it through isOpenVoice.
        sbVoice.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String CheckState, boolean checkState) {
                sbVoice.setChecked(checkState);
                sp.edit().putBoolean("isOpenVoice", checkState).apply();
            }
        });
        ll_update.setOnClickListener(v -> {
            // IsNonetLogin defaults to false; when it is true, the update row goes through
            // AutoLogin with code 5 instead.
            boolean isNonetLogin = sp.getBoolean("IsNonetLogin", false);
            if (!isNonetLogin) {
                isCheckUpdate = true;
                handler.sendEmptyMessage(0);
            } else {
                CommonHelper.AutoLogin(MyActivity.this, 5, true);
            }

        });
    }

    /**
     * A new task is made on each call because an AsyncTask instance can execute only once.
     */
    private void getnewhead() {
        if (!TextUtils.isEmpty(EmployeeID)) {
            getnewheadAsync getnewheadAsync = new getnewheadAsync();
            getnewheadAsync.execute();
        }
    }

    private class getnewheadAsync extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Holds the message of a non-parser exception from the SOAP call; in that case the result
         * stays null.
         */
        private String msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Runs off the UI thread. It sends GetNewHead with DbName, UserID, a fixed UpdateTime
            // and the employee id; a parser error or any other exception yields null, and
            // onPostExecute then does nothing.
            String sMothod = "GetNewHead";
            SoapObject result = null;
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("DbName", CommonHelper.getConfigSingleStringKey(MyActivity.this, "DbNumber"));
            properties.put("UserID", CommonHelper.getConfigSingleIntKey(MyActivity.this, "UserID"));
            properties.put("UpdateTime", "1799/1/2 00:00:00");
            properties.put("EmployeeID", EmployeeID);// 需要的是职员ID
            Log.i("devlog", "TabHosActivity2-EmployeeID = " + EmployeeID);

            try {
                result = ServiceHelper.Invoke(sMothod, properties, MyActivity.this);

            } catch (XmlPullParserException e) {

                result = null;

            } catch (Exception ex) {

                msg = ex.getMessage();
            }
            return result;

        }

        @Override
        protected void onPostExecute(SoapObject result) {

            if (result != null) {
                // 解析
                String newhead = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(newhead)) {
                    Log.i("newhead", newhead);

                    try {
                        Head h = XmlHelper.deHeadSerialize(newhead);
                        String Updatetime = h.getUpdatetime();
                        String picdata = h.getPicdata();

                        // 将Base64图片数据解码为字节
                        if (!TextUtils.isEmpty(picdata)) {

                            byte[] picbyte = Base64.decode(picdata, Base64.DEFAULT);

                            // 保存到本地头像文件，失败则保存到外部存储
                            String dbNumber = CommonHelper.getConfigSingleStringKey(MyActivity.this, "DbNumber");
                            String headFileName = JeezPath.headImageLocalPath + dbNumber + EmployeeID
                                    + ".jhi";
                            String serverFilename = dbNumber + EmployeeID
                                    + ".jhi";

                            // The new bytes replace the file that initView reads first, so the
                            // next visit shows the new head before any request.
                            File headfile = new File(headFileName);
                            if (headfile.exists()) {
                                headfile.delete();
                            }

                            try (FileOutputStream os = new FileOutputStream(headFileName)) {
                                os.write(picbyte);
                                Bitmap Img = CommonHelper.getImageThumbnail(headFileName, 200, 200);
                                Bitmap roundedCornerBitmap = CommonHelper
                                        .getRoundedCornerBitmap(Img, 100.0f);
                                imhead.setImageBitmap(roundedCornerBitmap);
                            } catch (IOException e) {
                                // If the local path cannot be written, the bytes go to external
                                // storage under the short name, the same place initView falls back
                                // to.
                                FileUtil.saveToExternal(MyActivity.this, serverFilename, picbyte);

                                Bitmap Img = FileUtil.getBitmapFromExternal(MyActivity.this,
                                        serverFilename, 200, 200);
                                Bitmap roundedCornerBitmap = CommonHelper
                                        .getRoundedCornerBitmap(Img, 100.0f);
                                imhead.setImageBitmap(roundedCornerBitmap);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Reuses the loadingBar field inherited from BaseActivity, creating it on first use. The 0.8
     * dim and alpha darken the background and make the dialog slightly see-through.
     */
    public void loading1(Context context, String message) {
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(context);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window = loadingBar.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        loadingBar.show();
        // Content is set after show because the first show creates the dialog, which would
        // otherwise install its own spinner layout over this one.
        loadingBar.setContentView(R.layout.dialog_content);
        TextView dialogTitle = (TextView) loadingBar.findViewById(R.id.dialog_title);
        dialogTitle.setText(message);
    }

    @Override
    public void onBackPressed() {
        // The two listed company numbers close on one press; all others need two presses within
        // 2000 ms.
        if (CommonHelper.AAtoaa(companyNum).equals("hnsyczmj") || CommonHelper.AAtoaa(companyNum).equals("itsmtest")) {
            super.onBackPressed();
            return;
        }

        long secondBackTime = System.currentTimeMillis();
        // Example: a press at 10000 ms with firstBackTime 0 shows the toast and records 10000. A
        // press at 11500 is 1500 ms later and closes the page, while one at 12500 shows the toast
        // again.
        if (secondBackTime - firstBackTime > 2000) {
            Toast.makeText(MyActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstBackTime = secondBackTime;
        } else {
            super.onBackPressed();
        }
    }
}
