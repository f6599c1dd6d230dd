/*
 * An Android screen for viewing, creating and editing one inspection issue: its problem type,
 * severity, rectification deadline, description and attached photos or videos. filldata reads the
 * launching Intent and either shows the issue passed in, fetches it from the server first, or
 * starts a new one. The finished issue is then either saved or deleted through async tasks, or
 * handed back to the caller with result code 2 (kept) or 3 (deleted) plus its three list
 * positions. Async callbacks only post numbered messages to the handler, so all view updates
 * happen there. The issue, the attachment list and the local and type flags are shared by every
 * method.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jeez.pms.asynctask.GetCJCheckItemIssueAsync;
import jeez.pms.asynctask.SaveSingleCheckIssueDeleteAsync;
import jeez.pms.asynctask.SaveSingleCheckIssuesAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Issue;
import jeez.pms.bean.ProblemType;
import jeez.pms.bean.SeverityLevel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryGridView;
import jeez.pms.view.CommonDialog;

/**
 * Holds the issue being edited and the state the result Intent needs. onCreate must run initview
 * before filldata, because filldata binds and toggles views that initview creates.
 */
public class CheckProblemActivity extends BaseActivity {

    private Context cxt;
    private ImageButton bt_back;
    private TextView tv_cehui;
    private TextView titlestring;
    private RelativeLayout rl_QuesClassify;
    private TextView tv_QuesClassify;
    private RelativeLayout rl_addaccessories;
    private TextView tv_accessories;
    private RelativeLayout rl_severity_level;
    private TextView tv_severity_level;
    private TextView tv_dead_line;
    private EditText et_pro_desc;
    private Button bt_delete;
    private AccessoryGridView agv_accessory;
    /**
     * Container that initview hides in grid mode when CommonUtils.IsCheckGradeTerm is set.
     */
    private LinearLayout View_Gone;
    /**
     * 获取到的快捷问题
     */
    private String quests;
    /**
     * The "Config" preferences. Only the flags IsRecheckQuesClassOne and IsRecheckMarkPhoto are
     * read here, both defaulting to false.
     */
    private SharedPreferences sp;

    /**
     * 检测日期
     */
    private String checkDate;

    /**
     * Once filldata has run this is never null, because a fresh Issue is made when the Intent
     * carries none. Message 4 replaces it with the server copy, and it is serialized back to the
     * caller on finish.
     */
    private Issue issue;
    /**
     * The three positions are never changed here. They are copied into every result Intent so the
     * caller can find the issue in its grouped list.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * Defaults to -1 when the caller sends no position. Outside direct-submit mode this value
     * hides the delete button.
     */
    private int issuePosition;
    /**
     * Path of the last camera photo. The THE_LARGE message sets it, and the camera result branch
     * of onActivityResult reads it.
     */
    private String theLarge = "";
    private int phototype;
    /**
     * Read from the Intent with default 0. Outside direct-submit mode, 0 makes the screen
     * read-only. The attachments-row click forces it to 0 once the issue has a server id.
     */
    private int type;
    private int accessoriesid;
    /**
     * Only forwarded to PictureActivity.
     */
    private int outId;
    /**
     * Sent with the issue to the save task.
     */
    private int DetailID;
    private int UserID;
    /**
     * 用于存储选择好的案例图片
     */
    private List<String> urls = new ArrayList<>();
    /**
     * 1 by default. With 1 and ApiVersion >= 41102 the inline attachment grid is used. Otherwise
     * the separate attachments row opens PictureActivity, with phototype 26 for 0 and 24 for 1.
     */
    private int local = 1;
    private boolean cannotphoto=false;


    //已存在的图片数组
    private List<Accessory> newAccList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题模式
        setContentView(R.layout.activity_check_problem);
        CommonHelper.initSystemBar(this);
        cxt = this;
        // Needed before filldata, which reads IsRecheckQuesClassOne from it.
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);

        //crash
        AppManager.getAppManager().addActivity(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
        // Order matters here: listeners must exist before filldata, because filldata may launch
        // the type picker at once, and its result reaches the listeners' state.
        initview();
        setlistener();
        filldata();
    }

    /**
     * Looks up views and chooses the attachment UI. agv_accessory is only looked up, bound and
     * shown when local is 1 and ApiVersion >= 41102, so it stays null in every other mode.
     */
    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("查验问题");
        Button btn_tlist =(Button)findViewById(R.id.bt_tlist);
        btn_tlist.setVisibility(View.GONE);

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setText("完成");
        tv_cehui.setVisibility(View.VISIBLE);
        rl_QuesClassify = (RelativeLayout) findViewById(R.id.rl_QuesClassify);
        tv_QuesClassify = (TextView) findViewById(R.id.tv_QuesClassify);
        rl_addaccessories = (RelativeLayout) findViewById(R.id.rl_addaccessories);
        tv_accessories = (TextView) findViewById(R.id.tv_accessories);
        rl_severity_level = (RelativeLayout) findViewById(R.id.rl_severity_level);
        tv_severity_level = (TextView) findViewById(R.id.tv_severity_level);
        View_Gone = (LinearLayout) findViewById(R.id.rl_ViGone);
        tv_dead_line = (TextView) findViewById(R.id.tv_dead_line);
        et_pro_desc = (EditText) findViewById(R.id.et_pro_desc);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        // Read here as well as in filldata, because the grid decision has to be made before
        // filldata runs.
        local = getIntent().getIntExtra("local",1);
        if(local==1&& Config.ApiVersion >= 41102){
            agv_accessory = $(AccessoryGridView.class, R.id.agv_accessory);
            agv_accessory.bindActivityAndHandler(this, handler);
            // At most 9 attachments, and setCanAddVideo(false) below disables video in this grid.
            agv_accessory.bindmaxNum(9);
            //老版接口不能上传视频
            agv_accessory.setVisibility(View.VISIBLE);
            agv_accessory.setCanAddVideo(false);
            // The grid replaces the attachments row, so the row that opens PictureActivity is
            // hidden.
            rl_addaccessories.setVisibility(View.GONE);
            if(CommonUtils.IsCheckGradeTerm){
                //是否显示质量等级
                View_Gone.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Wires the back, done, type, severity, attachment and delete controls. Each picker uses its
     * own request code (1, 2, 3), and onActivityResult dispatches on that code.
     */
    private void setlistener() {
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                hideInputSoft(et_pro_desc);
                finish();
            }
        });

        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole save path is skipped unless CommonHelper.isFastClick() returns true.
                if(CommonHelper.isFastClick()) {
                    try {
                        if (validate()) {
                            //关闭键盘
                            hideInputSoft(et_pro_desc);
                            String pro_describe = et_pro_desc.getText().toString();
                            // Works on a copy so the grid's own list keeps its placeholder. For
                            // example, [photoA, photoB, addmore] becomes [photoA, photoB] before
                            // it is stored in the issue.
                            List<Accessory> accessoryList = new ArrayList<>();
                            if (newAccList != null && newAccList.size() > 0) {
                                accessoryList.addAll(newAccList);
                                if (accessoryList.get(accessoryList.size() - 1).getFileType().equals("addmore")) {
                                    accessoryList.remove(accessoryList.size() - 1);
                                }
                            }
                            Accessories accessories = new Accessories();
                            accessories.setAccessoryList(accessoryList);
                            issue.setAccessories(accessories);
                            issue.setIssueDesc(pro_describe);
                            // In direct-submit mode (ApiVersion >= 41102 and
                            // UndertakeCheckActivity.isCansubmitPro) the issue is saved to the
                            // server here. Otherwise it goes back to the caller with result code 2
                            // and the caller does the rest.
                            if (Config.ApiVersion >= 41102 && UndertakeCheckActivity.isCansubmitPro)
                                SubmintIssue();
                            else {
                                Intent intent = new Intent();
                                intent.putExtra("issue", issue);
                                intent.putExtra("groupPosition", groupPosition);
                                intent.putExtra("childPosition", childPosition);
                                intent.putExtra("issuePosition", issuePosition);
                                setResult(2, intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        rl_QuesClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current name and id are passed so the picker can show the existing choice.
                // The answer comes back as request 1 with result code 1.
                Intent intent = new Intent(cxt, SelectSingleProbTypeActivity.class);
                intent.putExtra("quests", quests);
                intent.putExtra("selectnames", issue.getIssueTypeName());
                intent.putExtra("IssueTypeIds", issue.getIssueTypeId());
                startActivityForResult(intent, 1);
            }
        });

        rl_severity_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectSeverityLevelActivity.class);
                // The chosen SeverityLevel comes back as request 2 with result code 2, and the
                // deadline is recomputed from it there.
                startActivityForResult(intent, 2);
            }
        });
        rl_addaccessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, PictureActivity.class);
                // Once the issue exists on the server, type is set to 0. This also changes the
                // field for the rest of the screen's life.
                if (issue.getIssueId() != 0) {
                    type = 0;
                }
                intent.putExtra("type", type);
                Log.d("devuser", "type1 = " + type);
                // local values other than 0 or 1 send neither phototype nor local.
                if (local == 0) {
                    intent.putExtra("phototype", 26);
                    intent.putExtra("local", 0);
                } else if (local == 1) {
                    intent.putExtra("local", 1);
                    intent.putExtra("phototype", 24);
                }
                // Passes the live list. The list PictureActivity returns replaces it entirely
                // under request 3.
                intent.putExtra("ItemPhotos", (ArrayList) newAccList);
                intent.putExtra("outId", outId);
                intent.putExtra("NotEdixt", true);
                intent.putExtra("isIssue",true);
                startActivityForResult(intent, 3);
            }
        });

        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * 保存问题
     */
    protected void SubmintIssue() {
        // Shows a loading prompt that the handler closes when message 6 or 7 arrives.
        loading(cxt, "正在保存...");
        // Success posts message 6 with the returned id. Failure posts message 7 with the error
        // text. The Handler was created on the main thread, so posting moves the callbacks' work
        // onto it.
        SaveSingleCheckIssuesAsync Saveyaquestionsdatask = new SaveSingleCheckIssuesAsync(cxt, issue, DetailID);
        Saveyaquestionsdatask.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 6;
                handler.sendMessage(msg);
            }
        });
        Saveyaquestionsdatask.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 7;
                handler.sendMessage(msg);
            }
        });
        Saveyaquestionsdatask.execute();
    }

    /**
     * 删除问题
     */
    protected void DeleteIssue() {
        // Deletes by server id only. Success posts 8 and failure reuses 7, so save and delete
        // errors are shown the same way.
        loading(cxt, "正在删除...");
        SaveSingleCheckIssueDeleteAsync delasync = new SaveSingleCheckIssueDeleteAsync(cxt, issue.getIssueId());
        delasync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 8;
                handler.sendMessage(msg);
            }
        });
        delasync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 7;
                handler.sendMessage(msg);
            }
        });
        delasync.execute();

    }
    /**
     * The right button confirms. In direct-submit mode the server delete runs, and the result is
     * only sent after it succeeds. Otherwise result code 3 tells the caller to remove the issue
     * itself.
     */
    protected void showDeleteDialog(){
        new CommonDialog(cxt, "确定要删除该问题吗", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                dismiss();
                if(Config.ApiVersion >= 41102 && UndertakeCheckActivity.isCansubmitPro)
                    DeleteIssue();
                else {
                    Intent intent = new Intent();
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    intent.putExtra("issuePosition", issuePosition);
                    setResult(3, intent);
                    finish();
                }
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        }.show();
    }

    /**
     * Reads every Intent extra, decides how the issue is loaded, sets delete and edit
     * availability, binds attachments and may pre-select a problem type.
     */
    private void filldata() {
        Intent intent = this.getIntent();
        type = intent.getIntExtra("type", 0);
        local = intent.getIntExtra("local",1);
        // getSerializableExtra returns null when the caller sends no list, which the null check
        // further down handles.
        newAccList = (ArrayList<Accessory>) intent
                .getSerializableExtra("ItemPhotos");
        accessoriesid = intent.getIntExtra("accessoriesid", 0);
        phototype = intent.getIntExtra("phototype", 0);
        outId = intent.getIntExtra("outId",0);
        DetailID = intent.getIntExtra("DetailID",0);
        cannotphoto = intent.getBooleanExtra("cannotphoto",false);
        quests = intent.getStringExtra("quests");
        checkDate = intent.getStringExtra("checkDate");
        groupPosition = intent.getIntExtra("groupPosition",0);
        childPosition = intent.getIntExtra("childPosition",0);
        // -1 is the "no position" marker that the delete rule below tests.
        issuePosition = intent.getIntExtra("issuePosition",-1);
        issue = (Issue) intent.getSerializableExtra("issue");

        // A passed issue is shown through message 3 rather than a direct call. That defers
        // displayData until onCreate has returned, after the rest of this method has set up the
        // views.
        if (local == 0) {
            if (issue != null) {
                handler.sendEmptyMessage(3);
            } else {
                issue = new Issue();
                issue.setIsFirstLoad(false);
            }
        } else if (local == 1) {
            if (issue != null) {
                // isFirstLoad true means only an id is known locally. The full issue is fetched,
                // then message 4 replaces it and message 3 displays it.
                if (issue.getIsFirstLoad()) {
                    getServerData(issue.getIssueId());
                } else {
                    handler.sendEmptyMessage(3);
                }
            } else {
                issue = new Issue();
                issue.setIsFirstLoad(false);
            }
        }
        // In direct-submit mode, delete is hidden only for issues not yet saved (id 0). Otherwise
        // it is hidden if there is no position, if type is 0, or if the issue already has a server
        // id. For example, issuePosition 2, type 1 and id 0 keeps it visible.
        if(Config.ApiVersion >= 41102 && UndertakeCheckActivity.isCansubmitPro){
            if(issue == null || issue.getIssueId() == 0)
                bt_delete.setVisibility(View.GONE);
        }else{
            if (issuePosition == -1 || type == 0 || issue.getIssueId() != 0) {
                bt_delete.setVisibility(View.GONE);
            }
        }
        if(newAccList==null) {
            newAccList = new ArrayList<>();
        }
        if(issue!=null&&issue.getAccessories() != null&&issue.getAccessories().getAccessoryList() != null) {
            // In grid mode the issue's own attachments win over the ItemPhotos extra, so the list
            // is cleared and refilled from them.
            if (local == 1 && Config.ApiVersion >= 41102) {
                newAccList.clear();
                newAccList.addAll(issue.getAccessories().getAccessoryList());
            }
        }
        try {
            if (local == 1 && Config.ApiVersion >= 41102) {
                if (UndertakeCheckActivity.isCansubmitPro){
                    // The second argument follows isCansubmitPro, the same flag that decides
                    // direct submit.
                    agv_accessory.bind(newAccList, true);
                }
                else{
                    agv_accessory.bind(newAccList, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read-only mode applies when type is 0 or the issue already has a server id.
        // Direct-submit mode skips the disabling, so saved issues stay editable there.
        if(type==0||issue.getIssueId()!=0){
            if(Config.ApiVersion >= 41102 && UndertakeCheckActivity.isCansubmitPro){

            }
            else {
                tv_cehui.setVisibility(View.GONE);
                rl_QuesClassify.setEnabled(false);
                rl_severity_level.setEnabled(false);
                et_pro_desc.setEnabled(false);
            }
            try {
                if(local == 1 && Config.ApiVersion >= 41102){
                    if(UndertakeCheckActivity.isCansubmitPro)
                        agv_accessory.bindisCanEdit(true);
                    else
                        agv_accessory.bindisCanEdit(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(issue!=null&&TextUtils.isEmpty(issue.getIssueTypeName())){
            //如果问题分类为空则默认选择问题分类
            Intent in = new Intent(cxt,SelectSingleProbTypeActivity.class);
            in.putExtra("quests",quests);
            in.putExtra("selectnames",issue.getIssueTypeName());
            in.putExtra("IssueTypeIds",issue.getIssueTypeId());
            startActivityForResult(in,1);
        }

        List<ProblemType> proList = new ArrayList<>();
        // With quests, only those problem types are loaded. Otherwise all types for UserID are
        // loaded. The database is closed right after each query.
        if(!TextUtils.isEmpty(quests)){
            UndertakeBaseDataDb udb = new UndertakeBaseDataDb();
            proList = udb.GetprobtypebyID(quests);
            DatabaseManager.getInstance().closeDatabase();
        }else{
            UndertakeBaseDataDb udb = new UndertakeBaseDataDb();
            proList = udb.queryProType(UserID);
            DatabaseManager.getInstance().closeDatabase();
        }
        if(proList!=null&&proList.size()!=0){
            // With IsRecheckQuesClassOne set, the first loaded type fills a missing name or a zero
            // id. The picker launched above can still overwrite it when it returns.
            if(sp.getBoolean("IsRecheckQuesClassOne",false)) {
                if (TextUtils.isEmpty(issue.getIssueTypeName()) || issue.getIssueTypeId()==0) {
                    issue.setIssueTypeName(proList.get(0).getName());
                    issue.setIssueTypeId(proList.get(0).getID());
                    tv_QuesClassify.setText(issue.getIssueTypeName());
                }
            }
        }
        Log.d("devuser","type = "+type);
    }

    /**
     * Runs only from message 3. It copies the issue into the views, resolves the severity name
     * through the local database and derives the deadline label.
     */
    protected void displayData() {
        tv_QuesClassify.setText(issue.getIssueTypeName());

        int severityLevelID = issue.getSeverityLevelID();
        // A severity id of 0 means none, so the severity and deadline views keep whatever they
        // showed.
        if (severityLevelID != 0) {
            UndertakeBaseDataDb udb = new UndertakeBaseDataDb();
            String severityLevelName = udb.getSeverityLevelByID(severityLevelID,UserID);
            DatabaseManager.getInstance().closeDatabase();
            if (!TextUtils.isEmpty(severityLevelName)) {
                tv_severity_level.setText(severityLevelName);
                // A saved issue keeps its stored deadline. A new issue recomputes it from
                // checkDate when there is one, and otherwise falls back to any stored deadline.
                if (issue.getIssueId() != 0) {
                    String deadLine = issue.getDeadLine();
                    if (!TextUtils.isEmpty(deadLine)) {
                        tv_dead_line.setText(deadLine);
                    }
                } else {
                    if (!TextUtils.isEmpty(checkDate)) {
                        setDeadLine(tv_dead_line, severityLevelName);
                    } else {
                        String deadLine = issue.getDeadLine();
                        if (!TextUtils.isEmpty(deadLine)) {
                            tv_dead_line.setText(deadLine);
                        }
                    }
                }
            }
        }
        et_pro_desc.setText(issue.getIssueDesc());
        // With local 0 and a saved issue, the label always reads as having no pictures, whatever
        // the issue holds.
        if (local != 0 || issue.getIssueId() == 0) {
            Accessories accessories = issue.getAccessories();
            if (accessories != null) {
                List<Accessory> accessoryList = accessories.getAccessoryList();
                if (accessoryList != null && accessoryList.size() > 0) {
                    // In grid mode the list is rebuilt below, so it is not replaced by reference
                    // here.
                    if(local == 1 &&  Config.ApiVersion >= 41102){
                        //需要特殊处理
                    }else{
                        newAccList = accessoryList;
                    }
                    tv_accessories.setText("有图片");
                } else {
                    tv_accessories.setText("没有图片");
                }
            } else {
                tv_accessories.setText("没有图片");
            }
        } else {
            tv_accessories.setText("没有图片");
        }

        try {
            if (local == 1 &&  Config.ApiVersion >= 41102) {
                // Cleared and refilled in place rather than reassigned, so the grid bound in
                // filldata is rebound with the same list object.
                newAccList.clear();
                if(issue.getAccessories().getAccessoryList() != null)
                    newAccList.addAll(issue.getAccessories().getAccessoryList());
                if (UndertakeCheckActivity.isCansubmitPro)
                    agv_accessory.bind(newAccList, true);
                else
                    agv_accessory.bind(newAccList, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the deadline to checkDate plus the level's response days and writes it to both the view
     * and the issue. For example, 7 response days add 7 × 86,400,000 = 604,800,000 ms, and
     * yyyy-MM-dd then shows the date seven days later.
     */
    private void setDeadLine(TextView textView, String severityLevelName) {
        /**
         * 整改期限
         */
        String deadLine = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        UndertakeBaseDataDb udb = new UndertakeBaseDataDb();
        if (!TextUtils.isEmpty(severityLevelName)) {
            SeverityLevel severityLevel = udb.querySeverityLevel(UserID, severityLevelName);
            if (severityLevel != null) {
                // If checkDate fails to parse, timeMillis stays 0, so the days are counted from
                // the epoch start.
                long timeMillis = 0;
                try {
                    timeMillis = format.parse(checkDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The L suffixes make the whole product long arithmetic.
                long descTimeMillis = timeMillis + severityLevel.getResponseDays() * 24L * 60L * 60L * 1000L;
                deadLine = format.format(new Date(descTimeMillis));
                textView.setText(deadLine);
                issue.setDeadLine(deadLine);
            }
        }
        // Closes the database even when no level was found or the name was empty.
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Success posts message 4 with the fetched Issue. Failure posts message 1 with the error text.
     * The loading prompt is closed by whichever message arrives.
     */
    private void getServerData(int issueId) {
        loading(cxt, "正在加载数据...");
        GetCJCheckItemIssueAsync getCJCheckItemIssueAsync = new GetCJCheckItemIssueAsync(cxt, issueId);
        getCJCheckItemIssueAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 4;
                handler.sendMessage(msg);
            }
        });
        getCJCheckItemIssueAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        getCJCheckItemIssueAsync.execute();
    }

    /**
     * 验证
     */
    private boolean validate() {
        if (TextUtils.isEmpty(tv_QuesClassify.getText())) {
            alert("请填写问题分类");
            return false;
        }

        List<Accessory> accessoryList = new ArrayList<>();
        if (newAccList != null && newAccList.size() > 0) {
            accessoryList.addAll(newAccList);
            if (accessoryList.get(accessoryList.size() - 1).getFileType().equals("addmore")) {
                accessoryList.remove(accessoryList.size() - 1);
            }
        }
        if (accessoryList.size() == 0) {
            alert("请添加图片");
            return false;
        }

        if(checkVideoUploading(agv_accessory)){
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread and is the only place async results touch the UI. The codes are: 1
     * load error, 3 display, 4 server issue loaded, 5 start the Intent in obj, 6 saved, 7 save or
     * delete error, 8 deleted, 9 watermark queued photos, THE_LARGE camera path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    if(result!= null)
                        alert(result);
                    break;

                case 3:
                    displayData();
                    break;

                case 4:
                    Issue newIssue = (Issue) msg.obj;
                    if (newIssue != null) {
                        // The fetched issue takes the id used for the fetch, and isFirstLoad is
                        // cleared so it is not fetched again before display.
                        newIssue.setIssueId(issue.getIssueId());
                        newIssue.setIsFirstLoad(false);
                        issue = newIssue;
                        handler.sendEmptyMessage(3);
                    }
                    break;

                case 5:
                    Intent intent = (Intent) msg.obj;
                    startActivity(intent);
                    break;

                case 6:
                    // A returned id is stored only for a new issue. If it fails to parse, the id
                    // stays 0.
                    String id = msg.obj.toString();
                    if (!TextUtils.isEmpty(id)) {
                        if (issue.getIssueId() == 0) {
                            try {
                                issue.setIssueId(Integer.parseInt(id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // isFirstLoad true and null accessories make the next opening of this issue
                    // fetch it fresh from the server instead of using the copy sent back.
                    issue.setIsFirstLoad(true);
                    issue.setAccessories(null);
                    alert("保存成功");
                    Intent in = new Intent();
                    in.putExtra("issue", issue);
                    in.putExtra("groupPosition", groupPosition);
                    in.putExtra("childPosition", childPosition);
                    in.putExtra("issuePosition", issuePosition);
                    setResult(2, in);
                    finish();
                    break;

                case 7:
                    String result1 = msg.obj.toString();
                    if (!TextUtils.isEmpty(result1)) {
                        alert(result1);
                    }
                    break;

                case 8:
                    Intent in1 = new Intent();
                    in1.putExtra("groupPosition", groupPosition);
                    in1.putExtra("childPosition", childPosition);
                    in1.putExtra("issuePosition", issuePosition);
                    setResult(3, in1);
                    finish();
                    break;

                case 9:
                    // Each queued path gets a current-time watermark and is saved with its index,
                    // so three photos are saved with indices 0, 1 and 2.
                    for (int i = 0; i < urls.size(); i++) {
                        String imageurl = urls.get(i);
                        agv_accessory.updateAccessoryView(UndertakeCheckUtil.Imagesave(CommonHelper.getWatermarkBitmap(cxt,imageurl,CommonHelper.getCurrentTime()),i));
                    }
                    break;

                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
            }
            // Runs after every message, closing any loading prompt that loading() opened, even for
            // codes that did not open one.
            hideLoadingBar();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK handles the four media sources: camera, crop, video capture and the IMAGE_TUYA
        // editor.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
                // When CommonHelper.pageNameBl matches the given package name and a photo path
                // exists, the photo goes straight into the grid. Otherwise the path opens
                // ImageTuyaActivity, whose answer returns as IMAGE_TUYA.
                if (CommonHelper.pageNameBl(CheckProblemActivity.this, "jeez.anju.mobilesys") && theLarge != null && !theLarge.equals("")) {
                    try {
                        if(sp.getBoolean("IsRecheckMarkPhoto",false)) {
                            agv_accessory.updateAccessoryView(UndertakeCheckUtil.Imagesave(CommonHelper.getWatermarkBitmap(cxt,theLarge,CommonHelper.getCurrentTime()),0));
                        }else{
                            agv_accessory.updateAccessoryView(theLarge);
                        }
                    } catch (Exception e) {
                        // If watermarking throws, the unmarked photo is added instead, so a photo
                        // is never lost.
                        agv_accessory.updateAccessoryView(theLarge);
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                }
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
                if (CommonHelper.pageNameBl(CheckProblemActivity.this, "jeez.anju.mobilesys") && getUriString(this, data) != null && !getUriString(this, data).equals("")) {
                    agv_accessory.updateAccessoryView(getUriString(this, data));
                }else {
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                }
            }else if(requestCode == REQUEST_CODE_VIDEO_CAPTURE){
                if(data != null){
                    // The returned video Uri is handed to AccessoryUtils.compressVideoByUri
                    // together with the grid.
                    Uri uri = data.getParcelableExtra("return_video") ;
                    AccessoryUtils.compressVideoByUri(uri, agv_accessory, false);
                }
            }  else if(requestCode == IMAGE_TUYA){
                if (data == null) {
                    return;
                }
                // Assigned to the field, because the deferred message 9 reads it after 200 ms.
                urls = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (urls != null && !urls.isEmpty()) {
                    // Watermarking is deferred behind a loading prompt only when
                    // UndertakeCheckActivity.Acti is still on the AppManager stack and
                    // IsRecheckMarkPhoto is set. Otherwise the paths are added as they are.
                    if (AppManager.getAppManager().findActivity(UndertakeCheckActivity.Acti) >= 0&&sp.getBoolean("IsRecheckMarkPhoto",false)) {
                        loading(cxt,"加载中...");
                        handler.sendEmptyMessageDelayed(9,200);
                    } else {
                        agv_accessory.updateAccessoryView(urls);
                    }
                }
                // Some results return one path under "url" instead of a list. It is handled the
                // same way, but watermarked at once.
                final String imgUrlString = data.getStringExtra("url");
                if (imgUrlString != null&&!imgUrlString.equals("")) {
                    if (sp.getBoolean("IsRecheckMarkPhoto", false))
                        agv_accessory.updateAccessoryView(UndertakeCheckUtil.Imagesave(CommonHelper.getWatermarkBitmap(cxt, imgUrlString,CommonHelper.getCurrentTime()), 0));
                    else
                        agv_accessory.updateAccessoryView(imgUrlString);
                }
            }
        } else if(resultCode == 1){
            if(requestCode == IMAGE_TUYA) {
                if (data == null) {
                    return;
                }
                ArrayList<String> urls = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (urls != null && !urls.isEmpty()) {
                    if (AppManager.getAppManager().findActivity(UndertakeCheckActivity.Acti) >= 0 && sp.getBoolean("IsRecheckMarkPhoto", false)) {
                        for (int i = 0; i < urls.size(); i++) {
                            String imageurl = urls.get(i);
                            agv_accessory.updateAccessoryView(UndertakeCheckUtil.Imagesave(CommonHelper.getWatermarkBitmap(cxt, imageurl,CommonHelper.getCurrentTime()), i));
                        }
                    } else {
                        agv_accessory.updateAccessoryView(urls);
                    }
                }
                final String imgUrlString = data.getStringExtra("url");
                if (imgUrlString != null&&!imgUrlString.equals("")) {
                    if (sp.getBoolean("IsRecheckMarkPhoto", false))
                        agv_accessory.updateAccessoryView(UndertakeCheckUtil.Imagesave(CommonHelper.getWatermarkBitmap(cxt, imgUrlString,CommonHelper.getCurrentTime()), 0));
                    else
                        agv_accessory.updateAccessoryView(imgUrlString);
                }
            }
        }
        // Request 1 is the type picker. Result code 1 with no data closes this screen, which also
        // covers the picker opened automatically for a missing type.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    try {
                        String names = data.getStringExtra("names");
                        int ids = data.getIntExtra("ids", 0);
                        issue.setIssueTypeId(ids);
                        issue.setIssueTypeName(names);
                        tv_QuesClassify.setText(names);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    this.finish();
                }
            }
        } else if (requestCode == 2) {
            // The severity and its name are stored before the date math. If checkDate is missing
            // or unparsable, the exception is caught and the old deadline stays.
            if (resultCode == 2) {
                if (data != null) {
                    try {
                        SeverityLevel severityLevel = (SeverityLevel) data.getSerializableExtra("SeverityLevel");
                        issue.setSeverityLevelID(severityLevel.getID());
                        issue.setSeverityLevelName(severityLevel.getName());
                        tv_severity_level.setText(issue.getSeverityLevelName());
                        Log.d("devuser", "checkDate = " + checkDate + ",LevelName = " + severityLevel.getName());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        long timeMillis = format.parse(checkDate).getTime();
                        // Same deadline rule as setDeadLine: checkDate plus ResponseDays ×
                        // 86,400,000 ms.
                        long descTimeMillis = timeMillis + severityLevel.getResponseDays() * 24L * 60L * 60L * 1000L;
                        String deadLine = format.format(new Date(descTimeMillis));
                        issue.setDeadLine(deadLine);
                        tv_dead_line.setText(deadLine);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (requestCode == 3) {
            if (data != null) {
                try {
                    // Request 3 is PictureActivity. Its list replaces both newAccList and the
                    // issue's accessories, and the label follows whether the list is empty.
                    List<Accessory> list = (ArrayList<Accessory>) data.getSerializableExtra("ItemPhotos");
                    newAccList = list;
                    Accessories accessories = issue.getAccessories();
                    if (accessories == null) {
                        accessories = new Accessories();
                        accessories.setAccessoryList(list);
                    } else {
                        accessories.setAccessoryList(list);
                    }
                    issue.setAccessories(accessories);
                    if (list != null && list.size() > 0) {
                        tv_accessories.setText("有图片");
                    } else {
                        tv_accessories.setText("没有图片");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
