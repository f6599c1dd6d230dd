/*
 * Lets the user pick employees or users, either from a flat list sorted by pinyin first letter or
 * from an organisation and department tree. Intent extras choose the mode: "param" (single, more,
 * or the SMS and mail external-recipient modes), "select" ("1" or "2"), "title", "EmployeeOrg" and
 * the batch and exclude options. Loading runs through the message codes of the main-thread
 * handler: worker threads and async task callbacks post codes back to it, and a NeedDataSync pass
 * posts 7 to redraw when it reports new data. Selections gather in the static selectstr and
 * selectuserlist and the instance empids, in step with the tree row holders, and return to the
 * caller through setResult(1, intent). Broadcasts from the tree rows feed the same selection
 * methods.
 */
package jeez.pms.mobilesys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeez.pms.adapter.SelectUserAdapter;
import jeez.pms.adapter.WorkerSelectAdapter;
import jeez.pms.asynctask.DownloadEmployeesByPageAsync;
import jeez.pms.asynctask.DownloadNewEmployeeByFiltrationTimeAsync;
import jeez.pms.asynctask.GetOrgAndDeptAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Department;
import jeez.pms.bean.Departments;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Org;
import jeez.pms.bean.Orgs;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.bean.User;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SyncDb;
import jeez.pms.common.UserDb;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.addressbook.EmployeeDisHolder;
import jeez.pms.mobilesys.addressbook.HeaderDeptHolder;
import jeez.pms.mobilesys.addressbook.HeaderOrgHolder;
import jeez.pms.mobilesys.addressbook.UserHolder;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.treeview.model.TreeNode;
import jeez.pms.treeview.view.AndroidTreeView;
import jeez.pms.utils.FileUtil;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.SideBar;

/**
 * Pull-to-refresh on the list calls onRefresh, which downloads employees again. onLoadMore stays
 * empty because initViews turns off pull-load on the list.
 */
public class WorkerSelectActivity extends BaseActivity implements XListView.IXListViewListener {
    private ClearEditText mClearEditText;
    private LinearLayout ly_AllSelected;
    private CheckBox mCheckBox_all;
    private AndroidTreeView tView;
    private RelativeLayout container;
    private static final int SELECTEMPLOYEE = 4;
    private String title;
    /**
     * 标题
     */
    private TextView titlestring;
    /**
     * 上下文
     */
    private Context cxt;
    /**
     * 字母列表显示
     */
    private TextView dialog;
    /**
     * Listview 显示
     */
    private XListView sortListView;
    /**
     * 第一个字母的list
     */
    private SideBar sideBar;
    /**
     * 排序与名字
     */
    private CharacterParser characterParser;
    /**
     * The full sorted list behind the current adapter. filterData always filters from this list,
     * so a search never loses rows, and an empty filter string brings this same list object back.
     */
    private List<SortModel> SourceDateList;
    /**
     * Employees last read from EmployeeDb. In "选择用户" mode it is never assigned, so displayData
     * only redraws from userList there.
     */
    private List<Employee> list;
    /**
     * 根据第一个字母有序排著名字
     */
    private PinyinComparator pinyinComparator;
    /**
     * 是否是从特定的模块过来的
     */
    private String param;
    /**
     * "1" is the single-choice transfer mode and SELECT_TYPE_2 is the second org-tree mode.
     * onCreate overwrites the "" default with the extra, which may be null, so every check uses
     * TextUtils.isEmpty or TextUtils.equals before equals.
     */
    private String select = "";
    /**
     * Holds the one person picked in select "1" mode, from a list tap or a "ClickZhuanUserHolder"
     * broadcast. handleSingleClickForZF returns it only when its user ID is not 0.
     */
    Employee selectemployee = new Employee();
    /**
     * 数据适配器
     */
    private WorkerSelectAdapter adapter;
    private TextView textview_confirm;
    /**
     * The static selection lists are shared by every instance of this activity and reachable from
     * other classes, so they outlive a finished screen. They are cleared only at fixed points: the
     * org-tree branches of fillData, a confirmed "more" result, onCreate and onDestroy for the
     * holder lists.
     */
    public static List<SortModel> selectuserlist = new ArrayList<SortModel>();
    /**
     * Tree row holders for users. List taps in "more" mode tick or untick each holder whose model
     * has the same user ID, so the tree and the flat list show the same choice.
     */
    public static List<UserHolder> mUserHolders = new ArrayList<UserHolder>();
    public static List<EmployeeDisHolder> mEmployeeDisHolders = new ArrayList<EmployeeDisHolder>();
    /**
     * Each entry is "id(name)", or "name(phone)" or "name(email)" in the external-recipient modes.
     * The confirm handler splits an entry at its first "(" and last ")", so this format must hold.
     */
    public static List<String> selectstr = new ArrayList<String>();
    /**
     * IDs of the chosen rows as strings, kept next to selectstr. Every new WorkerSelectAdapter and
     * each updateListView call gets this list.
     */
    private List<String> empids = new ArrayList<String>();
    private List<User> userList;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private LinearLayout ll_edittext;
    private Button search_button;
    private ImageButton bt_back;
    private LinearLayout ll_bottom;
    /**
     * Search keyword from the intent. When it is non-empty, the database reads and the org request
     * are filtered by it. It can be null after getStringExtra, which TextUtils.isEmpty accepts.
     */
    private String key = "";
    private boolean Allsele = false;
    private boolean EmployeeOrg = false;
    private boolean isasync = false;// 是否正在同步
    /**
     * Set once any source returns records. fillData then skips the loading text, and MyBroadCast
     * stops reloading.
     */
    private boolean havedata = false;// 是否已取到数据
    private boolean haveloadingtext = false;
    private LinearLayout ll_title;
    private LinearLayout ll_content;
    private FrameLayout fl_country;
    private RelativeLayout rl_title;
    private TextView search_text;
    private TextView tv_name;
    private TextView tv_subject;
    private TextView tv_type;
    private ImageView iv_jiantou;
    private boolean isExpandable = false;
    /**
     * When true, confirming with nothing chosen shows an alert instead of closing, and the back
     * key runs dealSelectedUser.
     */
    private boolean aftersubmit = false;
    private ImageView iv_head;
    private LinearLayout ll_users;
    public static final String SELECT_TYPE_2 = "2";
    public static final int HANDLE_CODE_GET_DATA_BY_ORG = 1;
    private int id;
    private int type;
    private List<Org> orgList;
    private boolean isAllSelected = false;
    private boolean isBatch = false;
    private LinearLayout ll_tips;
    private WorkItemInfo workItemInfo;
    private String undeal_type = "";
    private ListView lv_users;
    private SelectUserAdapter UserAd;
    private LinearLayout ll_search1;
    private int groupPosition;
    private int childPosition;
    /**
     * True while the flat search list covers the org tree. The back button then returns to the
     * tree instead of closing the screen.
     */
    private boolean isOrgTreeSearch = false;
    public static final String EXTRA_KEY_EMPLOYEE_ORG = "EmployeeOrg";
    public static final String EXTRA_KEY_EXCLUDE_IDS = "ExcludeIds";
    /**
     * Parsed from a comma-separated extra, for example "12,40" becomes {"12","40"}. It is handed
     * to the tree view and checked in "选择用户" multi-select. Each entry must parse as an int there.
     */
    private String[] excludeIds;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 fetches the org tree, 1 builds it, 2 and 3 end loading after a failure, 4 attaches
            // the tree view, 5 releases the build guard, 6 and 8 load the flat list, 7 redraws
            // after a sync, 9 and 10 show errors, 11 closes, and 12 opens the keyboard on the
            // search box.
            switch (msg.what) {
                case 0:
                    getOrgData();
                    break;
                case HANDLE_CODE_GET_DATA_BY_ORG:
                    getDataByOrg();
                    break;
                // Org fetch failed: msg.obj is cast to String, so the failure listener must send a
                // String or null. The loading text is then replaced by "没有数据".
                case 2:
                    String resultString = (String) msg.obj;
                    if (resultString != null) {
                        alert(resultString);
                    }
                    hideLoadingText();
                    loadingText(cxt, "没有数据");
                    break;
                case 3:
                    hideLoadingText();
                    break;
                // Sent 100 ms after getDataByOrg finishes building Muroot on its worker thread.
                // Message 5 is queued for 3 s later to release the build guard on older API
                // versions.
                case 4:
                    handler.sendEmptyMessageDelayed(5, 3000);
                    try {
                        tView = new AndroidTreeView(cxt, Muroot);
                        // Excluded IDs and the employee-org select type must be set on the tree
                        // view before getView creates its rows.
                        if (excludeIds != null) {
                            tView.setExcludeIds(excludeIds);
                        }
                        tView.setDefaultAnimation(false);
                        tView.setEmployeeOrg(EmployeeOrg);
                        if (EmployeeOrg) {
                            tView.setSelectType(param);
                        }
                        // In select "1" mode the tree view is switched to its transfer behaviour,
                        // which fits the single-choice "ClickZhuanUserHolder" broadcasts.
                        if (!TextUtils.isEmpty(select) && select.equals("1")) {
                            tView.setIsZhuanbill(true);
                        }
                        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        container.addView(tView.getView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoadingText();
                    break;
                // Only below ApiVersion 41107 is the guard cleared here. At or above it
                // IsMurootIng stays true after the first build, so later getDataByOrg calls log
                // and return.
                case 5:
                    if (Config.ApiVersion < 41107) {
                        IsMurootIng = false;
                    }
                    break;
                // Loads the flat list, filtered by key when a keyword was given, from the local
                // database on the UI thread.
                case 6:
                    if (!TextUtils.isEmpty(key)) {
                        getDataByKey();
                    } else {
                        getData();
                    }
                    break;
                case 7:
                    displayData();
                    break;
                // Sent after an employee download succeeds. It reloads the list and then ends the
                // pull-to-refresh header.
                case 8:
                    if (!TextUtils.isEmpty(key)) {
                        getDataByKey();
                    } else {
                        getData();
                    }
                    sortListView.stopRefresh();
                    break;
                case 9:
                    String result1 = (String) msg.obj;
                    if (result1 != null) {
                        alert(result1);
                    }
                    sortListView.stopRefresh();
                    break;
                case 10:
                    String result = (String) msg.obj;
                    if (result != null) {
                        alert(result);
                    }
                    break;
                case 11:
                    hideInputSoft(mClearEditText);
                    finish();
                    break;
                // Posted from the search-box click so that ll_edittext is already visible when the
                // edit text asks for focus and the soft keyboard.
                case 12:
                    mClearEditText.setFocusable(true);
                    mClearEditText.setFocusableInTouchMode(true);
                    mClearEditText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) mClearEditText
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mClearEditText, 0);
                    break;
                // Message forms of the selection calls: msg.obj must be a SortModel or null, and
                // null is ignored.
                case 1003:
                    SortModel user = (SortModel) msg.obj;
                    if (user != null) {
                        SelectUser(user);
                    }
                    break;
                case 1004:
                    SortModel model = (SortModel) msg.obj;
                    if (model != null) {
                        SelectEmployee(model);
                    }
                    break;
            }
            // Runs after every message, known code or not, so any reply also ends the loading bar.
            hideLoadingBar();
        }
    };


    public static final int REQUEST_CODE_SELECT_WORKER = 1001;

    private MyEventListener SyncOkListener = new MyEventListener() {// 同步成功监听

        @Override
        public void doEvent(Object obj, Object t) {
            handler.sendEmptyMessage(7);
        }
    };
    /**
     * Guard so only one tree build runs at a time. getDataByOrg sets it and returns early while it
     * is true.
     */
    private boolean IsMurootIng = false;
    /**
     * Root of the org tree. The getDataByOrg worker thread replaces it and message 4 reads it on
     * the UI thread; the 100 ms delay and the handler hop order these two steps.
     */
    TreeNode Muroot = TreeNode.root();
    private int UserID;
    /**
     * Makes the "finishemp" broadcast reload the data only the first time it arrives.
     */
    private boolean isdatafinished = false;

    /**
     * Extras are read first, then initViews and setListener run before any loading, because
     * fillData and the handler messages use the views these look up. The "param" extra is required
     * here: it is compared with equals in initViews and below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.workerselect);
        AppManager.getAppManager().addActivity(this);
        cxt = this;
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
            param = intent.getStringExtra("param");
            select = intent.getStringExtra("select");
            Allsele = intent.getBooleanExtra("Allsele", false);
            EmployeeOrg = intent.getBooleanExtra("EmployeeOrg", false);
            groupPosition = intent.getIntExtra("groupPosition", 0);
            childPosition = intent.getIntExtra("childPosition", 0);

            isBatch = intent.getBooleanExtra("isBatch", false);
            undeal_type = intent.getStringExtra("undeal_type");
            workItemInfo = (WorkItemInfo) intent.getSerializableExtra("WorkItemInfo");
            title = intent.getStringExtra("title");
            // A "选择职员" title is stored as "选择用户", which sends later loading to the user tables.
            // fillData reads the raw extra again where it needs the first value.
            if (title != null && title.equals("选择职员")) {
                title = "选择用户";
            }
            aftersubmit = intent.getBooleanExtra("aftersubmit", false);
            String ExcludeIds = intent.getStringExtra("ExcludeIds");
            // An empty or absent extra leaves excludeIds null, and null turns off every exclusion
            // check.
            if (ExcludeIds != null && ExcludeIds.length() > 0) {
                excludeIds = ExcludeIds.split(",");
            }
        }
        initViews();
        setListener();

        if (param.equals("短信外部收件人") && param.equals("邮件外部收件人")) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("semployee");
            MyBroadCast = new MyBroadCast();
            registerLocalReceiver(MyBroadCast, filter);
        } else {
            // No title means the org tree is wanted. The display-type setting 0 or an
            // external-recipient param then switches it back to the flat list.
            if (title == null) {
                EmployeeOrg = true;
            }
            if (EmployeeOrg && CommonUtils.EmployeeSelectDisplayType == 0) {
                EmployeeOrg = false;
            }
            if (param.equals("短信外部收件人") || param.equals("邮件外部收件人")) {
                EmployeeOrg = false;
            }
            fillData();
        }
        // This receiver is registered whatever the mode and is always unregistered in onDestroy.
        IntentFilter MyBroadCast1Filter = new IntentFilter();
        MyBroadCast1Filter.addAction("finishemp");
        MyBroadCast1Filter.addAction("ClickUserHolder");
        MyBroadCast1Filter.addAction("ClickEmployeeDisHolder");
        MyBroadCast1Filter.addAction("ClickZhuanUserHolder");
        MyBroadCast1 = new MyBroadCast1();
        registerLocalReceiver(MyBroadCast1, MyBroadCast1Filter);
        // The holder lists are static and may still hold rows from an earlier screen. Clearing
        // them here keeps list taps from ticking stale holders.
        mUserHolders.clear();
        mEmployeeDisHolders.clear();
    }

    /**
     * Android 13 (API 33) added the export flag for receivers registered at runtime.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; older levels use the
     * two-argument call.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Chooses the tree path or the flat-list path. The tree is used for select "1" with
     * approver-org on, for select "2", for EmployeeOrg, or for "more"/"single" when approver-org
     * is on and the raw title was "选择职员". An orgList already fetched is reused through message 1
     * instead of asking the server again.
     */
    private void fillData() {
        // haveloadingtext keeps repeated calls, such as broadcast reloads, from stacking a second
        // loading text.
        if (!havedata && !haveloadingtext) {// 还没有数据时显示加载中...
            haveloadingtext = true;// 避免重复显示加载中...
            loadingText(cxt, "正在努力加载中...");
        }
        // Each tree branch empties the static selection lists first, so choices from an earlier
        // screen do not show as picked in the new tree.
        if (!TextUtils.isEmpty(select) && select.equals("1") && CommonUtils.IsEnableApproverOrg) {
            selectuserlist.clear();
            selectstr.clear();
            if (orgList != null) {
                handler.sendEmptyMessage(HANDLE_CODE_GET_DATA_BY_ORG);
            } else {
                getOrgData();
            }
        } else if (TextUtils.equals(select, SELECT_TYPE_2)) {
            selectuserlist.clear();
            selectstr.clear();
            if (orgList != null) {
                handler.sendEmptyMessage(HANDLE_CODE_GET_DATA_BY_ORG);
            } else {
                getOrgData();
            }
        } else {
            if (EmployeeOrg) {
                selectuserlist.clear();
                selectstr.clear();
                if (orgList != null) {
                    handler.sendEmptyMessage(HANDLE_CODE_GET_DATA_BY_ORG);
                } else {
                    getOrgData();
                }
            } else {
                if (param.equals("more") || param.equals("single")) {
                    // Reads the extra again because onCreate has already replaced "选择职员" in the
                    // title field.
                    if (CommonUtils.IsEnableApproverOrg && !TextUtils.isEmpty(getIntent().getStringExtra("title")) && getIntent().getStringExtra("title").equals("选择职员")) {
                        selectuserlist.clear();
                        selectstr.clear();
                        if (orgList != null) {
                            handler.sendEmptyMessage(HANDLE_CODE_GET_DATA_BY_ORG);
                        } else {
                            getOrgData();
                        }
                    } else {
                        // The 1 ms sleep and post move the database read to a later turn of the
                        // main loop, after onCreate returns, so the loading text can show first.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1);
                                    handler.sendEmptyMessage(6);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1);
                                handler.sendEmptyMessage(6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Shows the tree container and asks the server for the org structure. For the request type,
     * EmployeeOrg gives 3; otherwise select "2" gives 0; anything else gives 2. A null success
     * result posts nothing, so the loading text stays.
     */
    private void getOrgData() {
        fl_country.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        int requestType = EmployeeOrg ? 3 : (TextUtils.equals(select, SELECT_TYPE_2) ? 0 : 2);
        GetOrgAndDeptAsync async = new GetOrgAndDeptAsync(cxt, requestType, key);
        // In select "1" mode the auth level is 1 when bill-transfer org rights are on and 2
        // otherwise. select "2" always uses 2, and other modes leave the task's own default.
        if (!TextUtils.isEmpty(select)) {
            if (select.equals("1")) {
                if (CommonUtils.IsBillTransferOrgRight) {
                    async.setIsAuth(1);//转单权限组织结构树
                } else {
                    async.setIsAuth(2);//有权限组织结构树
                }
            } else if (TextUtils.equals(select, SELECT_TYPE_2)) {
                async.setIsAuth(2);//有权限组织结构树
            }
        }
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object object) {
                if (object != null) {
                    orgList = (List<Org>) object;
                    handler.sendEmptyMessage(HANDLE_CODE_GET_DATA_BY_ORG);
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object object) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Builds the batch work-item summary rows, not the Activity layout; it takes no arguments.
     * Only items 0 to 3 make rows, and later items are skipped. Call it only with workItemInfo
     * set, as initViews does.
     */
    private void setContentView() {
        ll_content.removeAllViews();
        List<ContentItem> items = workItemInfo.getItems();
        if (items != null && items.size() > 0) {
            LinearLayout children = new LinearLayout(cxt);
            children.setOrientation(LinearLayout.VERTICAL);
            LinearLayout parent = null;
            TextView textView = null;
            TextView textView_content = null;
            // Row height and padding are converted from dp, so 25 dp is 50 px at density 2.0.
            int height = CommonUtils.dip2px(cxt, 25);
            int margin = CommonUtils.dip2px(cxt, 10);
            children.setPadding(0, 0, 0, margin);
            for (int i = 0; i < items.size(); i++) {
                if (i < 4) {
                    parent = new LinearLayout(cxt);
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                    String key = items.get(i).getName();
                    String value = items.get(i).getValue();
                    // An item with an empty name still adds an empty row. A row without a value
                    // gets only the "name:" label at its natural height.
                    if (!TextUtils.isEmpty(key)) {
                        textView = new TextView(cxt);
                        if (!TextUtils.isEmpty(value)) {
                            textView.setHeight(height);
                        }
                        textView.setText(key + ":");
                        textView.setTextSize(14);
                        textView.setTextColor(cxt.getResources().getColor(R.color.gray_font));
                        parent.addView(textView);
                        if (!TextUtils.isEmpty(value)) {
                            textView_content = new TextView(cxt);
                            textView_content.setText(value);
                            textView_content.setTextSize(14);
                            textView_content.setPadding(margin, 0, margin, 0);
                            textView_content.setTextColor(cxt.getResources().getColor(R.color.title_text_color));
                            parent.addView(textView_content);
                        }
                    }
                    children.addView(parent);
                }
            }
            ll_content.addView(children);
        }
    }

    /**
     * Finds the sender's avatar. For entity IDs -2 and -3 the real ID is the first comma field of
     * extendData, so "57,x" gives 57. For the two fixed entity IDs the signed-in employee's ID is
     * used instead. The local file name is DbNumber + employeeID + ".jhi".
     */
    private void setHead() {
        String fileName;
        String filePath;
        int entityID = workItemInfo.getEntityID();
        if (entityID == -2 || entityID == -3) {
            String extendData = workItemInfo.getExtendData();
            if (!TextUtils.isEmpty(extendData)) {
                entityID = Integer.parseInt(extendData.split(",")[0]);
            }
        }
        int employeeID = entityID == 2271098 || entityID == 2272249 ? SelfInfo.EmployeeID : workItemInfo.getEmployeeID();
        String dbnumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        filePath = JeezPath.headImageLocalPath + dbnumber + employeeID + ".jhi";
        fileName = dbnumber + employeeID + ".jhi";
        File file = new File(filePath);
        if (file.exists()) {
            // Opening the stream sends a file that exists but cannot be opened into the catch
            // branch, which falls back to setDefaultHeadImg. A null rounded bitmap leaves the
            // layout's own image in place.
            try (FileInputStream fis = new FileInputStream(file)) {
                Bitmap zoomBitmap = CommonHelper.getImageThumbnail(filePath, 200, 200);
                Bitmap bitmap = CommonHelper.getRoundedCornerBitmap(zoomBitmap, 100);
                if (bitmap != null) {
                    iv_head.setImageBitmap(bitmap);// 显示图片
                }
            } catch (IOException e) {
                e.printStackTrace();
                setDefaultHeadImg(employeeID, fileName, iv_head);
            }
        } else {
            setDefaultHeadImg(employeeID, fileName, iv_head);
        }
    }

    /**
     * Tries the cached copy in external storage first. Otherwise it shows a placeholder by sex (2
     * gives female, any other value male) and starts the async loader, whose callback fills
     * iv_head later. A drawable the loader returns at once is shown directly.
     */
    private void setDefaultHeadImg(int employeeID, String fileName, ImageView iv_head) {
        Bitmap localBitmap = FileUtil.getBitmapFromExternal(WorkerSelectActivity.this, fileName, 200, 200);
        if (localBitmap != null) {
            localBitmap = CommonHelper.getRoundedCornerBitmap(localBitmap, 100);
            iv_head.setImageBitmap(localBitmap);
        } else {
            if (workItemInfo.getSexID() == 2) {
                iv_head.setImageResource(R.drawable.head_female);
            } else {
                iv_head.setImageResource(R.drawable.head_male);
            }
            CallbackImpl callback = new CallbackImpl(iv_head, String.valueOf(employeeID));
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            Drawable drawable = asyncImageLoader.loadDrawable(String.valueOf(employeeID), 0, 1, WorkerSelectActivity.this, callback);
            if (drawable != null) {
                iv_head.setImageDrawable(drawable);
            }
        }
    }

    // 显示数据
    @SuppressLint("NewApi")
    protected void displayData() {
        try {
            if (title != null && title.equals("选择用户")) {
                if (!TextUtils.isEmpty(key)) {
                    UserDb userd = new UserDb();
                    userList = userd.GetempbyUserID(key);
                    DatabaseManager.getInstance().closeDatabase();
                } else {
                    UserDb userd = new UserDb();
                    userList = userd.query();
                    DatabaseManager.getInstance().closeDatabase();
                }
            } else {
                EmployeeDb em = new EmployeeDb();
                list = em.query();
                DatabaseManager.getInstance().closeDatabase();
            }
            // Either block can run depending on which field holds records. When both run, the user
            // list is set last and becomes the adapter.
            if (list != null && !list.isEmpty()) {
                havedata = true;
                SourceDateList = filledData1(list);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                        title, empids);
                sortListView.setAdapter(adapter);
                sideBar.setVisibility(View.VISIBLE);
                sync(WorkerSelectActivity.this, 0);
            }
            if (userList != null && userList.size() > 0) {
                havedata = true;
                SourceDateList = filledData(userList);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                        title, empids);
                sortListView.setAdapter(adapter);
                sideBar.setVisibility(View.VISIBLE);
                sync(WorkerSelectActivity.this, 0);
            }
            hideLoadingText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the org tree on a worker thread and then hands the UI work to the handler. It does
     * nothing while a build runs or while SelfInfo.isdownuser is set. An empty orgList starts
     * sync(…, 1) instead, which hides the index bar and search box while it runs.
     */
    private void getDataByOrg() {
        if (!IsMurootIng && !SelfInfo.isdownuser) {
            IsMurootIng = true;
            if (orgList != null && orgList.size() > 0) {
                havedata = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Muroot = null;
                            Muroot = TreeNode.root();
                            Department mViewData = null;
                            // From ApiVersion 41107 the server sends the "未绑定职员" group as an org
                            // with ID 0. It is copied into a Department, so it renders with the
                            // department holder, and removed from orgList so fillOrgData does not
                            // draw it as an org.
                            if (Config.ApiVersion >= 41107) {
                                for (int index = 0; index < orgList.size(); index++) {
                                    if (orgList.get(index).getID() == 0 && orgList.get(index).getName().contains("未绑定职员")) {
                                        Org mOrg = orgList.get(index);
                                        mViewData = new Department();
                                        mViewData.setID(0);
                                        mViewData.setName("未绑定职员");
                                        mViewData.setNumber("未绑定职员");
                                        mViewData.setDataType(2);
                                        mViewData.setKey(key);
                                        mViewData.setChildrenCount(mOrg.getChildrenCount());
                                        orgList.remove(mOrg);
                                    }
                                }
                            }

                            // Counts and hierarchy levels must be set on the data before
                            // fillOrgData makes nodes, because the holders read them when they
                            // draw.
                            setNodeChildrenCount(orgList);
                            fillOrgData(Muroot, orgList);
                            if (Config.ApiVersion >= 41107) {// “未绑定职员”作为单独的部门节点加在最后
                                if (mViewData != null) {
                                    TreeNode deptParent = new TreeNode(mViewData).setViewHolder(new HeaderDeptHolder(cxt));
                                    Muroot.addChild(deptParent);
                                }
                            } else {
                                // Before 41107 the "未绑定职员" node is built locally from users with
                                // department ID 0, filtered by key. It is added only when at least
                                // one user matches.
                                Department mOrg = new Department();
                                mOrg.setID(0);
                                mOrg.setName("未绑定职员");
                                mOrg.setNumber("未绑定职员");
                                List<User> users = new ArrayList<User>();
                                UserDb userDb = new UserDb();
                                if (!TextUtils.isEmpty(key)) {
                                    users = userDb.GetempbyUserIDAndDepartID(key, 0);
                                } else {
                                    users = userDb.GetempbyDepartID(0);
                                }
                                DatabaseManager.getInstance().closeDatabase();
                                mOrg.setChildrenCount(users.size());
                                if (users != null && users.size() > 0) {
                                    TreeNode deptParent = new TreeNode(mOrg).setViewHolder(new HeaderDeptHolder(cxt));
                                    Muroot.addChild(deptParent);
                                    fillEmployeeData(deptParent, filledData(users));
                                }
                                IsMurootIng = false;
                            }
                            // Stops if AppManager no longer lists this activity (negative index),
                            // so no views of a closed screen are touched.
                            if (AppManager.getAppManager().findActivity(WorkerSelectActivity.this) < 0) {
                                return;
                            }
                            // Both steps land on the main queue and the removal is queued first,
                            // so message 4 adds the new tree to an empty container.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    container.removeAllViews();
                                }
                            });
                            handler.sendEmptyMessageDelayed(4, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Runs right away on the UI thread while the worker thread is still building, so
                // the sync overlaps the build.
                sideBar.setVisibility(View.VISIBLE);
                sync(WorkerSelectActivity.this, 0);
            } else {
                sync(WorkerSelectActivity.this, 1);
            }
        } else {
            Log.e("AddressbookActivity2", "遇到正在拼接数据，直接return");
        }
    }

    /**
     * Loads the whole flat list from the local database. When the table is empty, the sync record
     * "38" (users) or "223" (employees) is deleted and sync(…, 1) runs so the data is fetched
     * again. For employees FiltrationTime is also cleared, so the next onRefresh does a full
     * download instead of an incremental one.
     */
    private void getData() {
        try {
            if (title != null && title.equals("选择用户")) {
                UserDb userd = new UserDb();
                userList = userd.query();
                DatabaseManager.getInstance().closeDatabase();
                if (userList != null && userList.size() > 0) {
                    Log.i("size", String.valueOf(userList.size()));
                    havedata = true;
                    SourceDateList = filledData(userList);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                            title, empids);
                    sortListView.setAdapter(adapter);
                    hideLoadingText();
                    sideBar.setVisibility(View.VISIBLE);
                    sync(WorkerSelectActivity.this, 0);
                } else {
                    // This local UserID hides the field of the same name; the employee branch
                    // below writes the field instead.
                    int UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
                    SyncDb sync = new SyncDb(String.valueOf(UserID));
                    sync.deletebyid("38");
                    DatabaseManager.getInstance().closeDatabase();
                    sync(WorkerSelectActivity.this, 1);
                }
            } else {
                EmployeeDb em = new EmployeeDb();
                list = em.query();
                DatabaseManager.getInstance().closeDatabase();
                if (list != null && list.size() > 0) {
                    havedata = true;
                    SourceDateList = filledData1(list);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                            title, empids);
                    sortListView.setAdapter(adapter);
                    hideLoadingText();
                    sideBar.setVisibility(View.VISIBLE);
                    sync(WorkerSelectActivity.this, 0);
                } else {
                    UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
                    SyncDb sync = new SyncDb(String.valueOf(UserID));
                    sync.deletebyid("223");
                    DatabaseManager.getInstance().closeDatabase();
                    CommonHelper.setConfigSingleStringKey(this, "FiltrationTime", "");
                    sync(WorkerSelectActivity.this, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getData, but both tables are queried by key, so a keyword with no match also
     * deletes the sync record and starts a full sync.
     */
    protected void getDataByKey() {
        try {
            if (title != null && title.equals("选择用户")) {
                UserDb userd = new UserDb();
                userList = userd.GetempbyUserID(key);
                DatabaseManager.getInstance().closeDatabase();
                if (userList != null && userList.size() > 0) {
                    Log.i("size", String.valueOf(userList.size()));
                    havedata = true;
                    SourceDateList = filledData(userList);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                            title, empids);
                    sortListView.setAdapter(adapter);
                    hideLoadingText();
                    sideBar.setVisibility(View.VISIBLE);
                    sync(WorkerSelectActivity.this, 0);
                } else {
                    UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
                    SyncDb sync = new SyncDb(String.valueOf(UserID));
                    sync.deletebyid("38");
                    DatabaseManager.getInstance().closeDatabase();
                    sync(WorkerSelectActivity.this, 1);
                }
            } else {
                EmployeeDb em = new EmployeeDb();
                list = em.GetempbyUserID(key);
                DatabaseManager.getInstance().closeDatabase();
                if (list != null && !list.isEmpty()) {
                    havedata = true;
                    SourceDateList = filledData1(list);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new WorkerSelectAdapter(cxt, SourceDateList, param,
                            title, empids);
                    sortListView.setAdapter(adapter);
                    hideLoadingText();
                    sideBar.setVisibility(View.VISIBLE);
                    sync(WorkerSelectActivity.this, 0);
                } else {
                    UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
                    SyncDb sync = new SyncDb(String.valueOf(UserID));
                    sync.deletebyid("223");
                    DatabaseManager.getInstance().closeDatabase();
                    CommonHelper.setConfigSingleStringKey(this, "FiltrationTime", "");
                    sync(WorkerSelectActivity.this, 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MyBroadCast is only created and registered in the external-recipient branch of onCreate, so
     * it can be null.
     */
    private MyBroadCast MyBroadCast;
    private MyBroadCast1 MyBroadCast1;

    /**
     * 选择用户
     *
     * @param model
     */
    public void SelectUser(SortModel model) {
        if (selectstr != null) {
            String idname = model.getUserid() + "(" + model.getName() + ")";
            if (!selectstr.contains(idname)) {
                if (model.isSelected()) {
                    selectstr.add(idname);//用户名称
                    empids.add(String.valueOf(model.getUserid()));
                    selectuserlist.add(model);
                }
            } else {
                if (!model.isSelected()) {
                    selectstr.remove(idname);
                    empids.remove(String.valueOf(model.getUserid()));
                    selectuserlist.remove(model);
                }
            }
        }
    }

    /**
     * A plain toggle keyed by "employeeid(name)" that ignores the model's selected flag. Two calls
     * for employee 7 named A first add "7(A)" and then remove it.
     */
    public void SelectEmployee(SortModel model) {
        if (selectstr != null) {
            String idname = model.getEmployeeid() + "(" + model.getName() + ")";
            if (!selectstr.contains(idname)) {
                selectstr.add(idname);//用户名称
                empids.add(String.valueOf(model.getEmployeeid()));
                selectuserlist.add(model);
            } else {
                selectstr.remove(idname);
                empids.remove(String.valueOf(model.getEmployeeid()));
                selectuserlist.remove(model);
            }
        }
    }

    /**
     * Walks every top-level org from hierarchy 0 with one shared UserDb, and closes the database
     * once when the walk is done.
     */
    private void setNodeChildrenCount(List<Org> orgList) {
        if (orgList != null && orgList.size() > 0) {
            UserDb userDb = new UserDb();
            for (int index = 0; index < orgList.size(); index++) {
                setOrgChildCount(orgList.get(index), 0, userDb);
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Depth-first: each org node is added, then its child orgs recursively, then its departments.
     * Under one parent, child org nodes therefore come before the department nodes.
     */
    private void fillOrgData(TreeNode parent, List<Org> orgList) {
        if (orgList != null && orgList.size() > 0) {
            for (int index = 0; index < orgList.size(); index++) {
                Org organization = orgList.get(index);
                TreeNode organizationParent = new TreeNode(organization).setViewHolder(new HeaderOrgHolder(cxt));
                parent.addChild(organizationParent);
                Orgs orgs = organization.getOrgs();
                if (orgs != null) {
                    List<Org> list = orgs.getList();
                    if (list != null && list.size() > 0) {
                        fillOrgData(organizationParent, list);
                    }
                }
                getDeptData(organizationParent, organization);
            }
        }
    }

    private void getDeptData(TreeNode parent, Org organization) {
        Departments department = organization.getDepartments();
        if (department != null) {
            fillDeptData(parent, department.getList());
        }
    }

    /**
     * Makes one node per department. Below 41107 the child count is the local user list size and
     * users are added as rows; from 41107 the server count is used and no user rows are added.
     * From 50001 nested departments are added under their parent recursively.
     */
    private void fillDeptData(TreeNode parent, List<Department> dList) {// dList 为每个parent的部门列表
        if (dList != null && dList.size() > 0) {
            for (int index = 0; index < dList.size(); index++) {
                Department dept = dList.get(index);
                List<User> mUsers = new ArrayList<>();
                // If getUserList throws, mUsers stays the empty list, so the size call below still
                // works.
                try {
                    mUsers = dept.getUserList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Config.ApiVersion < 41107) {
                    dept.setChildrenCount(mUsers.size());
                } else {
                    dept.setChildrenCount(dept.getCount());
                }
                dept.setDataType(2);
                TreeNode deptParent = new TreeNode(dept).setViewHolder(new HeaderDeptHolder(cxt));
                parent.addChild(deptParent);

                if (Config.ApiVersion >= 50001) {
                    // 嵌套的子部门
                    Departments departments = dept.getDepts();
                    if (departments != null) {
                        List<Department> childDeptList = departments.getList();
                        if (childDeptList != null && childDeptList.size() > 0) {
                            fillDeptData(deptParent, childDeptList);
                        }
                    }
                }
                if (Config.ApiVersion < 41107 && mUsers != null && mUsers.size() > 0) {
                    fillEmployeeData(deptParent, filledData(mUsers));
                }
            }
        }
    }

    /**
     * Sets the connector line flags for each row. For three rows: row 0 has no top line, rows 1
     * and 2 have one, and only row 2 has the bottom line. A single row gets no top line and a
     * bottom line.
     */
    private void fillEmployeeData(TreeNode parent, List<SortModel> modelList) {// modelList 为每个parent的用户列表
        if (modelList != null && modelList.size() > 0) {
            for (int index = 0; index < modelList.size(); index++) {
                SortModel model = modelList.get(index);
                if (index == 0) {
                    model.setTopLineType(false);
                } else {
                    model.setTopLineType(true);
                }
                if (index == (modelList.size() - 1)) {
                    model.setBotLineType(true);
                } else {
                    model.setBotLineType(false);
                }
                TreeNode employeeParent = new TreeNode(model);
                employeeParent.setViewHolder(new UserHolder(cxt));
                parent.addChild(employeeParent);
            }
        }
    }

    /**
     * 设置组织及其下级组织、部门的层级和孩子的个数
     *
     * @return 该组织下孩子的总数
     */
    private int setOrgChildCount(Org org, int hierarchy, UserDb userDb) {
        org.setHierarchy(hierarchy);
        int childCount = 0;
        Orgs orgs = org.getOrgs();
        if (orgs != null) {
            List<Org> childrenOrg = orgs.getList();//子级组织列表
            if (childrenOrg != null && childrenOrg.size() > 0) {
                int orgChildCount = 0;
                hierarchy++;
                for (int index = 0; index < childrenOrg.size(); index++) {
                    orgChildCount += setOrgChildCount(childrenOrg.get(index), hierarchy, userDb);
                }
                hierarchy--;
                childCount += orgChildCount;
            }
        }
        childCount += setDeptChildCount(org, hierarchy, userDb);
        org.setChildrenCount(childCount);
        return childCount;
    }

    /**
     * Sets level, key, user list and child count for each direct department of the org and returns
     * their summed counts. From 41107 the count is the server's getCount. Below it, the count is
     * the number of local users in that department, filtered by key, and those users are stored on
     * the department for fillDeptData.
     */
    private int setDeptChildCount(Org org, int hierarchy, UserDb userDb) {
        Departments departments = org.getDepartments();
        int deptChildCount = 0;
        if (departments != null) {
            int hierarchyTemp = hierarchy;
            List<Department> departmentList = departments.getList();
            if (departmentList != null && departmentList.size() > 0) {
                hierarchyTemp++;
                for (int index = 0; index < departmentList.size(); index++) {
                    Department department = departmentList.get(index);
                    department.setHierarchy(hierarchyTemp);
                    department.setKey(key);
                    int deptID = department.getID();
                    List<User> userList = new ArrayList<User>();
                    if (Config.ApiVersion < 41107) {
                        try {
                            if (!TextUtils.isEmpty(key)) {
                                userList = userDb.GetempbyUserIDAndDepartID(key, deptID);
                            } else {
                                userList = userDb.GetempbyDepartID(deptID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (userList != null) {
                        department.setChildrenCount(department.getCount());//后台的userCount
                        if (Config.ApiVersion < 41107) {
                            int deptmemeberCount = userList.size();
                            department.setChildrenCount(deptmemeberCount);
                        }
                        department.setUserList(userList);
                        // From 50001 nested departments get their levels and counts here. The
                        // total they return is not added to deptChildCount.
                        if (Config.ApiVersion >= 50001 && department.getDepts() != null) {
                            recursionDeptChildCount(department.getDepts(), hierarchyTemp);
                        }
                    } else {
                        department.setChildrenCount(0);
                    }
                    deptChildCount += department.getChildrenCount();
                }
            }
        }
        return deptChildCount;
    }

    /**
     * Gives each nested level one deeper hierarchy value, an empty user list, the key and its
     * server count. The returned sum covers only this level's departments; deeper recursive
     * results are dropped.
     */
    private int recursionDeptChildCount(Departments childDepts, int hierarchyTemp) {
        int count = 0;
        if (childDepts != null) {
            List<Department> childDeptList = childDepts.getList();
            if (childDeptList != null && childDeptList.size() > 0) {
                hierarchyTemp++;
                for (int index = 0; index < childDeptList.size(); index++) {
                    Department dept = childDeptList.get(index);
                    dept.setHierarchy(hierarchyTemp);
                    ArrayList<User> userList = new ArrayList<User>();
                    dept.setChildrenCount(dept.getCount());
                    dept.setUserList(userList);
                    dept.setKey(key);
                    count += dept.getChildrenCount();
                    if (dept.getDepts() != null) {
                        recursionDeptChildCount(dept.getDepts(), hierarchyTemp);
                    }
                }
            }
        }
        return count;
    }

    /**
     * 同步数据
     *
     * @param activity 当前Activity
     */
    private void sync(Activity activity, final int param) {
        NeedDataSync sync = new NeedDataSync(cxt);
        sync.PrepareListenerSource.addListener(new MyEventListener() {// 正在进行回调的事件处理

            @Override
            public void doEvent(Object obj, Object t) {// 正在进行

                isasync = true;
                if (param == 1) {// 本地没有数据时隐藏索引栏和搜索框
                    sideBar.setVisibility(View.GONE);
                    ll_edittext.setVisibility(View.GONE);
                }
            }
        });
        sync.OkListenerSource.addListener(new MyEventListener() {// 同步成功事件处理

            @Override
            public void doEvent(Object obj, Object t) {// 同步完成

                isasync = false;
                if (t != null) {
                    // 得到返回Boolean型的值
                    Boolean b = Boolean.parseBoolean(t.toString());
                    if (b) {// 如果里面有数据则发送此Handler
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        });
        sync.FailedListenerSource.addListener(new MyEventListener() {// 失败啦
            @Override
            public void doEvent(Object sender, Object t) {
                isasync = false;
                Message msg = handler.obtainMessage();
                msg.obj = t;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
        sync.Sync(activity);// 开始同步
    }

    private void setListener() {
        // Tapping the work-item header shows or hides its detail rows and turns the arrow to
        // match.
        ll_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isExpandable) {
                    isExpandable = false;
                    iv_jiantou.setImageResource(R.drawable.ic_shixin_jiantou_you);
                    ll_content.setVisibility(View.GONE);
                } else {
                    isExpandable = true;
                    iv_jiantou.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                    ll_content.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens search. For "more" with approver-org on, or "single" with approver-org on, or
        // EmployeeOrg, the flat list covers the tree and is loaded through message 6. The else-if
        // reads as (single && approver-org) || EmployeeOrg. Message 12 then focuses the box.
        ll_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoadingText();
                if (param.equals("more") && CommonUtils.IsEnableApproverOrg) {
                    fl_country.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);

                    loadingText(cxt, "正在努力加载中...");
                    handler.sendEmptyMessage(6);
                    isOrgTreeSearch = true;
                } else if (param.equals("single") && CommonUtils.IsEnableApproverOrg || EmployeeOrg) {
                    fl_country.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);

                    loadingText(cxt, "正在努力加载中...");
                    handler.sendEmptyMessage(6);
                    isOrgTreeSearch = true;
                }
                if (!TextUtils.isEmpty(select) && select.equals("1")) {
                    textview_confirm.setVisibility(View.VISIBLE);
                }
                ll_search1.setVisibility(View.GONE);
                ll_edittext.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(12);
            }
        });

        // Closes search. Clearing the text fires the text watcher, and the explicit filterData("")
        // also restores the full list. The external-recipient modes hide the title bar here.
        search_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (param.equals("短信外部收件人") || param.equals("邮件外部收件人")) {
                    rl_title.setVisibility(View.GONE);
                }
                mClearEditText.setText("");
                mClearEditText.clearFocus();
                mClearEditText.setFocusable(false);
                ll_search1.setVisibility(View.VISIBLE);
                ll_edittext.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) mClearEditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

                filterData("");
            }
        });
        // While the search list covers the tree, back closes search and shows the tree again.
        // Otherwise it closes the screen.
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOrgTreeSearch) {
                    search_button.callOnClick();
                    fl_country.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    isOrgTreeSearch = false;
                    if (!TextUtils.isEmpty(select) && select.equals("1")) {
                        textview_confirm.setVisibility(View.GONE);
                    }
                } else {
                    hideInputSoft(mClearEditText);
                    finish();
                }
            }
        });

        // 部门字母
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    if (SourceDateList != null
                            && SourceDateList.size() > 0) {
                        sortListView.setSelection(position);
                    }
                }
            }

        });

        // Positions are shifted by one for the list's header row, so every adapter lookup uses
        // position - 1. Single mode returns the tapped row at once. "more" with select "1" keeps
        // exactly one choice. Other "more" screens are multi-select, and the remaining params pick
        // external recipients.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String idname;
                //单选
                if (param.equals("single")) {
                    SortModel model = (SortModel) adapter.getItem(position - 1);
                    handleClickFinish(model);
                } else if (param.equals("more")) {//转单（单选）
                    if (!TextUtils.isEmpty(select) && select.equals("1")) {
                        // Clears every mark and ticks only the tapped row, so select "1" stays
                        // single-choice even in "more" mode. The static lists are replaced with
                        // this one entry.
                        for (int i = 0; i < adapter.map.size(); i++) {
                            adapter.map.put(i, false);
                        }
                        adapter.map.put(position - 1, true);
                        adapter.notifyDataSetChanged();
                        SortModel model = (SortModel) adapter.getItem(position - 1);
                        selectemployee.setName(model.getName());
                        selectemployee.setNumber(model.getNumber());
                        selectemployee.setEmployeeID(model.getEmployeeid());
                        selectemployee.setUserid(model.getUserid());
                        selectemployee.setOrgID(model.getOrgId());
                        selectemployee.setOrgName(model.getOrg());
                        selectemployee.setOrgNumber(model.getOrgNumber());
                        selectemployee.setDeptID(model.getDeptID());
                        selectemployee.setDeptName(model.getDepartment());
                        String name = model.getUserid() + "(" + model.getName() + ")";
                        selectstr.clear();
                        selectstr.add(name);
                        empids.clear();
                        empids.add(String.valueOf(model.getUserid()));
                        selectuserlist.clear();
                        selectuserlist.add(model);

                        // Ticks the tree holder whose user ID matches the choice and unticks all
                        // others.
                        if (mUserHolders != null && mUserHolders.size() > 0 && selectemployee != null) {
                            for (int j = 0; j < mUserHolders.size(); j++) {
                                if (selectemployee.getUserid() == mUserHolders.get(j).getSortModel().getUserid()) {
                                    mUserHolders.get(j).setcheckBox(true);
                                } else {
                                    mUserHolders.get(j).setcheckBox(false);
                                }
                            }
                        }
                        return;
                    }
                    //多选
                    if (!TextUtils.isEmpty(title)) {
                        if (title.equals("选择用户")) {
                            int userId = adapter.list.get(position - 1).getUserid();
                            // An excluded user is refused before its box is toggled, so its row
                            // never becomes ticked.
                            if (excludeIds != null && excludeIds.length > 0) {
                                for (String excludeId : excludeIds) {
                                    if (userId == Integer.parseInt(excludeId)) {
                                        Toast.makeText(cxt, "不能选择该用户", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                            CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);
                            cBox.toggle();
                            adapter.map.put(position - 1, cBox.isChecked());
                            // A user ID of 0 returns after the box toggles, before the selection
                            // lists are rebuilt.
                            if (userId == 0) {
                                Toast.makeText(cxt, "该用户没有关联系统", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Rebuilds the selection from every adapter row: ticked rows with a
                            // user ID are added when missing, and unticked rows are removed.
                            // Entries for people not in the adapter, such as ones picked in the
                            // tree, are left alone.
                            for (int i = 0; i < adapter.map.size(); i++) {
                                String idname1 = adapter.list.get(i).getUserid()
                                        + "(" + adapter.list.get(i).getName()
                                        + ")";
                                if (adapter.map.get(i)) {
                                    if (adapter.list.get(i).getUserid() != 0) {
                                        if (selectstr != null
                                                && !selectstr.contains(idname1)) {
                                            selectstr.add(idname1);//用户名称
                                        }
                                        if (empids != null
                                                && !empids.contains(String
                                                .valueOf(adapter.list
                                                        .get(i)
                                                        .getUserid()))) {
                                            empids.add(String
                                                    .valueOf(adapter.list
                                                            .get(i)
                                                            .getUserid()));//用户ID
                                        }
                                    }
                                } else {
                                    if (selectstr != null) {
                                        selectstr.remove(idname1);
                                    }
                                    if (empids != null) {
                                        empids.remove(String
                                                .valueOf(adapter.list.get(i)
                                                        .getUserid()));
                                    }
                                }
                            }
                            // Any holder failure is logged per holder, so one bad holder does not
                            // stop the rest from updating.
                            if (mUserHolders != null && mUserHolders.size() > 0) {
                                for (int j = 0; j < mUserHolders.size(); j++) {
                                    try {
                                        if (mUserHolders.get(j).getSortModel() != null && adapter.list.get(position - 1) != null && adapter.list.get(position - 1).getUserid() == mUserHolders.get(j).getSortModel().getUserid()) {
                                            if (cBox.isChecked()) {
                                                mUserHolders.get(j).setcheckBox(true);
                                            } else {
                                                mUserHolders.get(j).setcheckBox(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("AddressbookActivity2", "****" + j + "****" + e.toString());
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    } else {
                        // Without a title the rows are employees, keyed by employee ID in the same
                        // rebuild pattern, with the employee tree holders kept in step.
                        CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);
                        cBox.toggle();
                        adapter.map.put(position - 1, cBox.isChecked());
                        int employeeid = adapter.list.get(position - 1).getEmployeeid();
                        if (employeeid == 0) {
                            Toast.makeText(cxt, "该职员没有关联系统", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < adapter.map.size(); i++) {
                            String idname1 = adapter.list.get(i).getEmployeeid()
                                    + "(" + adapter.list.get(i).getName() + ")";
                            if (adapter.map.get(i)) {
                                if (selectstr != null
                                        && !selectstr.contains(idname1)) {
                                    selectstr.add(idname1);//用户名称
                                }
                                if (empids != null
                                        && !empids.contains(String
                                        .valueOf(adapter.list.get(i)
                                                .getEmployeeid()))) {
                                    empids.add(String.valueOf(adapter.list
                                            .get(i).getEmployeeid()));//用户ID
                                }
                            } else {
                                if (selectstr != null) {
                                    selectstr.remove(idname1);
                                }
                                if (empids != null) {
                                    empids.remove(String.valueOf(adapter.list
                                            .get(i).getEmployeeid()));
                                }
                            }
                        }
                        if (mEmployeeDisHolders != null && mEmployeeDisHolders.size() > 0) {
                            for (int j = 0; j < mEmployeeDisHolders.size(); j++) {
                                try {
                                    if (mEmployeeDisHolders.get(j).getSortModel() != null && adapter.list.get(position - 1) != null && adapter.list.get(position - 1).getEmployeeid() == mEmployeeDisHolders.get(j).getSortModel().getEmployeeid()) {
                                        if (cBox.isChecked()) {
                                            mEmployeeDisHolders.get(j).setcheckBox(true);
                                        } else {
                                            mEmployeeDisHolders.get(j).setcheckBox(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("AddressbookActivity2", "****" + j + "****" + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // External-recipient modes store "name(phone)" or "name(email)". A missing
                    // value gives empty brackets, for example "A()". The toast warns but does not
                    // stop the row from being chosen.
                    CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);
                    cBox.toggle();
                    adapter.map.put(position - 1, cBox.isChecked());
                    if (param.equals("短信外部收件人")) {
                        String a = adapter.list.get(position - 1)
                                .getMobilephone();
                        if (TextUtils.isEmpty(a)) {
                            Toast.makeText(cxt, "没有该职员的移动电话", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else if (param.equals("邮件外部收件人")) {
                        String a = adapter.list.get(position - 1).getEmail();
                        if (TextUtils.isEmpty(a)) {
                            Toast.makeText(cxt, "没有该职员的邮箱地址", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    for (int i = 0; i < adapter.map.size(); i++) {
                        idname = adapter.list.get(i).getName()
                                + "("
                                + (TextUtils.isEmpty(adapter.list.get(i)
                                .getMobilephone()) ? ""
                                : adapter.list.get(i).getMobilephone()) + ")";
                        String idname3 = adapter.list.get(i).getName()
                                + "("
                                + (TextUtils.isEmpty(adapter.list.get(i)
                                .getEmail()) ? ""
                                : adapter.list.get(i).getEmail()) + ")";
                        if (adapter.map.get(i)) {//已经选中
                            if (param.equals("短信外部收件人")) {
                                if (selectstr != null
                                        && !selectstr.contains(idname)) {
                                    selectstr.add(idname);//用户名称
                                }
                            } else if (param.equals("邮件外部收件人")) {
                                if (selectstr != null
                                        && !selectstr.contains(idname3)) {
                                    selectstr.add(idname3);//用户名称
                                }
                            }
                            if (empids != null
                                    && !empids.contains(String.valueOf(adapter.list
                                    .get(i).getEmployeeid()))) {
                                empids.add(String.valueOf(adapter.list
                                        .get(i).getEmployeeid()));//用户ID
                            }
                        } else {//没有选中
                            if (param.equals("短信外部收件人")) {
                                if (selectstr != null) {
                                    selectstr.remove(idname);
                                }
                            } else if (param.equals("邮件外部收件人")) {
                                if (selectstr != null) {
                                    selectstr.remove(idname3);//用户名称
                                }
                            }
                            if (empids != null) {
                                empids.remove(String.valueOf(adapter.list.get(i)
                                        .getEmployeeid()));
                            }
                        }

                    }

                }
            }

        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //过滤
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The IME search key only hides the keyboard; the text watcher has already filtered.
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideInputSoft(mClearEditText);
                    return true;
                }
                return false;
            }
        });
        // select "1" returns the single choice. "more" joins all entries into "id;" and "name;"
        // strings: "7(A)" and "9(B(x))" give id "7;9;" and name "A;B(x);" because the name runs to
        // the last ")". Any other param with a selection does nothing. An empty selection alerts
        // in aftersubmit mode and otherwise closes.
        textview_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(select) && select.equals("1")) {
                        handleSingleClickForZF();
                    } else {
                        if (selectstr != null && selectstr.size() > 0) {
                            if (param.equals("more")) {
                                String id = "";
                                String name = "";
                                for (int i = 0; i < selectstr.size(); i++) {
                                    String str = selectstr.get(i);
                                    id += str.substring(0,
                                            str.indexOf("("))
                                            + ";";
                                    name += str.substring(
                                            str.indexOf("(") + 1,
                                            str.lastIndexOf(")"))
                                            + ";";
                                }
                                Log.i("id", id);
                                Log.i("name", name);
                                hideInputSoft(mClearEditText);
                                Intent intent = new Intent();

                                intent.putExtra("id", id);
                                intent.putExtra("name", name);
                                // Clears this screen's static list and the static lists of two
                                // other picker activities before returning, so no picker reopens
                                // with this choice.
                                selectstr.clear();
                                SelectCustomerActivity.selectstr.clear();
                                SelectBussinessUnitActivity.selectstr.clear();
                                setResult(1, intent);
                                finish();
                            }
                        } else {
                            if (aftersubmit) {
                                alert("请先选择同事或用户");
                            } else {
                                hideInputSoft(mClearEditText);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the chosen row into an Employee and echoes the group and child positions from the
     * intent, so the caller can tell which slot the pick was for. A null model returns without
     * closing.
     */
    private void handleClickFinish(SortModel data) {
        if (data == null) return;
        Employee employee = new Employee();
        employee.setName(data.getName());
        employee.setNumber(data.getNumber());
        employee.setEmployeeID(data.getEmployeeid());
        employee.setUserid(data.getUserid());
        employee.setOrgID(data.getOrgId());
        employee.setOrgName(data.getOrg());
        employee.setOrgNumber(data.getOrgNumber());
        employee.setDeptID(data.getDeptID());
        employee.setDeptName(data.getDepartment());
        hideInputSoft(mClearEditText);
        Intent intent = new Intent();
        intent.putExtra("employee", employee);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        this.setResult(1, intent);
        this.finish();
    }

    /**
     * A user ID of 0 means nothing was picked. The screen then closes without setting a result, so
     * the caller gets the default canceled result.
     */
    private void handleSingleClickForZF() {
        hideInputSoft(mClearEditText);
        if (selectemployee.getUserid() != 0) {
            Intent intent = new Intent();
            intent.putExtra("employee", selectemployee);
            setResult(1, intent);
        }
        finish();
    }

    /**
     * Used on back in aftersubmit mode. Success posts 11, which closes the screen. Failure posts
     * 10 with a fixed message and the screen stays open.
     */
    private void dealSelectedUser() {// 处理选中的用户
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, 0, 0, 0, "", "");
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                handler.sendEmptyMessage(11);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = "请联系管理员检查系统是否为最新版本";
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * 更新获取职员（通讯录）
     */
    private void getEmployee() {
        DownloadEmployeesByPageAsync async = new DownloadEmployeesByPageAsync(
                cxt);
        async.download();
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                handler.sendEmptyMessage(8);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                Message msg = handler.obtainMessage();
                msg.what = 9;
                msg.obj = t;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 按过滤时间更新获取职员（通讯录）
     */
    private void getEmployeeByTime() {
        DownloadNewEmployeeByFiltrationTimeAsync async = new DownloadNewEmployeeByFiltrationTimeAsync(
                cxt);
        async.download();
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                handler.sendEmptyMessage(8);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object t) {
                Message msg = handler.obtainMessage();
                msg.what = 9;
                msg.obj = t;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Sets every row to isAllSelected and adds or removes its "employeeid(name)" entry and
     * employee ID. It always keys by employee ID, whatever the title.
     */
    private void CheckAll() {
        for (int i = 0; i < adapter.map.size(); i++) {
            adapter.map.put(i, isAllSelected);
            String idname1 = adapter.list.get(i).getEmployeeid()
                    + "(" + adapter.list.get(i).getName() + ")";
            if (adapter.map.get(i)) {
                if (selectstr != null
                        && !selectstr.contains(idname1)) {
                    selectstr.add(idname1);//用户名称
                }
                if (empids != null
                        && !empids.contains(String
                        .valueOf(adapter.list
                                .get(i)
                                .getEmployeeid()))) {
                    empids.add(String
                            .valueOf(adapter.list
                                    .get(i)
                                    .getEmployeeid()));//用户ID
                }
            } else {
                if (selectstr != null) {
                    selectstr.remove(idname1);
                }
                if (empids != null) {
                    empids.remove(String
                            .valueOf(adapter.list
                                    .get(i)
                                    .getEmployeeid()));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
        ll_search1.setVisibility(View.VISIBLE);
        ly_AllSelected = (LinearLayout) findViewById(R.id.ly_AllSelected);
        mCheckBox_all = (CheckBox) findViewById(R.id.mCheckBox_all);
        // Each tap flips the select-all state, applies it to every row, and mirrors it on the
        // check box.
        ly_AllSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllSelected) {
                    isAllSelected = false;
                } else {
                    isAllSelected = true;
                }
                CheckAll();
                mCheckBox_all.setChecked(isAllSelected);
            }
        });
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        search_text = (TextView) findViewById(R.id.search_text);
        titlestring = (TextView) findViewById(R.id.titlestring);
        fl_country = (FrameLayout) findViewById(R.id.fl_country);
        container = (RelativeLayout) findViewById(R.id.container);


        ll_users = (LinearLayout) findViewById(R.id.ll_users);
        lv_users = (ListView) findViewById(R.id.lv_users);
        // A long press on a chosen user removes the entry at that position from both selectstr and
        // selectuserlist, so both lists must stay in the same order as the rows. The adapter is
        // created the first time a removal happens.
        lv_users.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                new CommonDialog(cxt, "是否确定要删除此用户", "取消", "确定") {

                    @Override
                    public void onBtnRightClick() {
                        selectstr.remove(position);
                        selectuserlist.remove(position);
                        if (UserAd == null) {
                            UserAd = new SelectUserAdapter(
                                    WorkerSelectActivity.this, selectuserlist);
                            lv_users.setAdapter(UserAd);
                        } else {
                            UserAd.notifyDataSetChanged();
                        }
                        dismiss();
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                }.show();
                return true;
            }
        });

        ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
        ll_edittext.setVisibility(View.GONE);

        search_button = (Button) findViewById(R.id.search_button);
        search_button.setVisibility(View.VISIBLE);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancle);

        textview_confirm = (TextView) findViewById(R.id.tv_edit);
        textview_confirm.setText("完成");
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);

        // Converts 12 dp to pixels for the index letters, for example 24 px at density 2.0.
        int textsize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                        .getDisplayMetrics());
        sideBar.setTextSize(textsize);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sortListView = (XListView) findViewById(R.id.country_lvcountry);
        // Pull-to-load is off, so onLoadMore never needs to do anything; pull-to-refresh still
        // calls onRefresh.
        sortListView.setPullLoadEnable(false);
        sortListView.setXListViewListener(this);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // From ApiVersion 41100 the Allsele hint is "搜索". Below it the hint names the fields
        // filterData matches.
        if (Allsele) {
            mClearEditText.setHint("职员名称/部门名称");
            search_text.setText("职员名称/部门名称");
            if (Config.ApiVersion >= 41100) {
                mClearEditText.setHint("搜索");
                search_text.setText("搜索");
            }
        }
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_type = (TextView) findViewById(R.id.tv_type);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);

        // "single" hides the confirm bar because a tap returns at once. In select "1" mode the
        // confirm button shows only when approver-org is off. Any other param hides the whole
        // title bar.
        if (param.equals("single")) {
            ll_bottom.setVisibility(View.GONE);//单选不需要下方完成选项，
            textview_confirm.setVisibility(View.GONE);
            titlestring.setText("选择职员");
            CommonHelper.initSystemBar(this);
        } else if (param.equals("more")) {//转单（单选）或 多选
            CommonHelper.initSystemBar(this);
            if (!TextUtils.isEmpty(title)) {
                titlestring.setText(title);
            } else {
                titlestring.setText("选择职员");
            }
            if (!TextUtils.isEmpty(select) && select.equals("1")) {//转单（单选）
                if (CommonUtils.IsEnableApproverOrg) {
                    textview_confirm.setVisibility(View.GONE);//多选完成选项
                } else {
                    textview_confirm.setVisibility(View.VISIBLE);//多选完成选项
                }
            } else {//多选
                textview_confirm.setVisibility(View.VISIBLE);//多选完成选项
            }
        } else {
            titlestring.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        }

        // Batch mode shows the work-item summary. Without a WorkItemInfo the tips area shows with
        // no content filled in.
        if (isBatch) {
            ll_tips.setVisibility(View.VISIBLE);
            if (workItemInfo != null) {
                tv_name.setText(workItemInfo.getSender());
                tv_subject.setText(workItemInfo.getSubject());
                tv_type.setText(undeal_type);
                setHead();
                setContentView();
            } else {
                Log.i("WorkerSelectActivity", "workItemInfo = null");
            }

        } else {
            ll_tips.setVisibility(View.GONE);
        }
    }

    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 为ListView填充数据 职员
     *
     * @param data
     */
    private List<SortModel> filledData1(List<Employee> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setDeptID(data.get(i).getDeptID());
            sortModel.setName(data.get(i).getName());
            sortModel.setDepartment(data.get(i).getDeptName());
            sortModel.setPost(data.get(i).getGangwei());
            sortModel.setPhone(data.get(i).getPhone());
            sortModel.setMobilephone(data.get(i).getMobile());
            sortModel.setEmployeeid(data.get(i).getEmployeeID());
            sortModel.setAccessoriesid(data.get(i).getAccessoryid());
            sortModel.setUserid(data.get(i).getUserid());
            sortModel.setUpdatetime(data.get(i).getUpdateTime());
            sortModel.setNumber(data.get(i).getNumber());
            sortModel.setEmail(data.get(i).getEmail());
            sortModel.setSex(data.get(i).getSex());
            sortModel.setOrgId(data.get(i).getOrgID());
            sortModel.setOrg(data.get(i).getOrgName());
            sortModel.setOrgNumber(data.get(i).getOrgNumber());
            String pinyin = "";
            if (data.get(i).getName() != null) {
                pinyin = data.get(i).getPinyin();
                sortModel.setPinyin(pinyin);
            }
            String sortString = "";
            if (pinyin.length() > 0)
                sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 为ListView填充数据  用户
     *
     * @param data
     */
    private List<SortModel> filledData(List<User> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        EmployeeDb employeeDb = new EmployeeDb();
        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            if (Config.ApiVersion < 41106) {
                List<Employee> employees = employeeDb.GetempbyUserID("" + data.get(i).getID());
                if (employees != null && employees.size() > 0) {
                    sortModel.setEmployeeid(employees.get(0).getEmployeeID());
                    sortModel.setDepartment(employees.get(0).getDeptName());
                }
            } else {
                sortModel.setEmployeeid(data.get(i).getEmployeeID());
                sortModel.setDepartment(data.get(i).getDeptName());
                sortModel.setPost(data.get(i).getGangwei());
            }
            sortModel.setUserid(data.get(i).getID());
            sortModel.setName(data.get(i).getName());
            sortModel.setNumber(data.get(i).getNumber());
            String pinyin = "";
            if (data.get(i).getName() != null) {
                pinyin = data.get(i).getPinYin();
                sortModel.setPinyin(pinyin);
            }
            String sortString = "";
            if (pinyin.length() > 0)
                sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        DatabaseManager.getInstance().closeDatabase();
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (SourceDateList == null || SourceDateList.size() == 0) {
            return;
        } else {
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = SourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : SourceDateList) {
                    String name = sortModel.getName();
                    String number = sortModel.getNumber();
                    String department = sortModel.getDepartment();
                    try {
                        if (Allsele) {
                            if (number.indexOf(filterStr.toString()) != -1
                                    || name.contains(filterStr)
                                    || name.toLowerCase().contains(
                                    filterStr.toLowerCase())
                                    || department.contains(filterStr)
                                    || department.toLowerCase().contains(
                                    filterStr.toLowerCase())) {
                                filterDateList.add(sortModel);
                            }
                        } else {
                            if (number.indexOf(filterStr.toString()) != -1
                                    || name.contains(filterStr)
                                    || name.toLowerCase().contains(
                                    filterStr.toLowerCase())) {
                                filterDateList.add(sortModel);
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Exception", e + "");
                    }
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList, empids);
        }
    }

    /**
     * In aftersubmit mode the back key closes the screen only after dealSelectedUser succeeds. The
     * method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (aftersubmit) {
                dealSelectedUser();
            } else {
                hideInputSoft(mClearEditText);
                finish();
            }
        }
        return false;
    }

    /**
     * The static holder lists are emptied so they do not keep this screen's rows alive after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (param.equals("短信外部收件人") && param.equals("邮件外部收件人")) {
            unregisterReceiver(MyBroadCast);
        }
        mUserHolders.clear();
        mEmployeeDisHolders.clear();
        unregisterReceiver(MyBroadCast1);
        super.onDestroy();
    }

    /**
     * Runs on a worker thread. If local employees exist and a FiltrationTime is stored, only the
     * changes are fetched; otherwise everything is downloaded.
     */
    @Override
    public void onRefresh() {
        // 同步刷新
        new Thread(new Runnable() {
            @Override
            public void run() {
                EmployeeDb db = new EmployeeDb();
                List<ContentValue> list = db.getEmployees();
                DatabaseManager.getInstance().closeDatabase();
                if (list != null && list.size() > 0 && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, "FiltrationTime"))) {
                    getEmployeeByTime();
                } else {
                    getEmployee();
                }
            }
        }).start();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Reloads only while no data has been shown yet, so later broadcasts do not redraw a filled
     * list.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!havedata) {
                fillData();
            }
        }
    }

    /**
     * "finishemp" reloads once. "ClickUserHolder" follows the model's selected flag.
     * "ClickEmployeeDisHolder" returns at once in single mode and toggles in more mode.
     * "ClickZhuanUserHolder" replaces the whole selection with the tapped user and closes with it.
     */
    private class MyBroadCast1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finishemp".equals(action)) {
                if (isdatafinished) {
                    return;
                }
                fillData();
                isdatafinished = true;
            } else if ("ClickUserHolder".equals(action)) {
                SortModel user = (SortModel) intent.getSerializableExtra("modelData");
                if (user != null) {
                    SelectUser(user);
                }
            } else if ("ClickEmployeeDisHolder".equals(action)) {
                SortModel model;
                model = (SortModel) intent.getSerializableExtra("modelData");
                if (TextUtils.equals(param, "single")) {
                    handleClickFinish(model);
                } else if (TextUtils.equals(param, "more")) {
                    if (model != null) {
                        SelectEmployee(model);
                    }
                }
            } else if ("ClickZhuanUserHolder".equals(action)) {
                SortModel model = (SortModel) intent.getSerializableExtra("modelData");
                if (model != null) {
                    selectemployee.setName(model.getName());
                    selectemployee.setNumber(model.getNumber());
                    selectemployee.setEmployeeID(model.getEmployeeid());
                    selectemployee.setUserid(model.getUserid());
                    selectemployee.setOrgID(model.getOrgId());
                    selectemployee.setOrgName(model.getOrg());
                    selectemployee.setOrgNumber(model.getOrgNumber());
                    selectemployee.setDeptID(model.getDeptID());
                    selectemployee.setDeptName(model.getDepartment());
                    String name = model.getUserid() + "(" + model.getName() + ")";
                    selectstr.clear();
                    selectstr.add(name);
                    empids.clear();
                    empids.add(String.valueOf(model.getUserid()));
                    selectuserlist.clear();
                    selectuserlist.add(model);
                    handleSingleClickForZF();
                }
            }
        }
    }
}
