/*
 * Shows the organization address book as an expandable tree of organizations, departments and, for
 * API versions below 41107, employees. The org list comes from a shared cached list or from
 * GetOrgAndDeptAsync. A worker thread first stamps depth and child counts onto the Org and
 * Department beans, then wraps them in TreeNode objects under Muroot. It then posts to the
 * handler, and the handler renders the tree on the main thread. Numeric handler codes sequence the
 * pipeline, and the IsMurootIng flag stops two builds from overlapping. Broadcasts, onResume and
 * the sync callbacks can each request a refetch or a rebuild.
 */
package jeez.pms.mobilesys.addressbook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.asynctask.GetOrgAndDeptAsync;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Department;
import jeez.pms.bean.Departments;
import jeez.pms.bean.Org;
import jeez.pms.bean.Orgs;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.BussinessUnitActivity;
import jeez.pms.mobilesys.CharacterParser;
import jeez.pms.mobilesys.CustmerOrgActivity;
import jeez.pms.mobilesys.PinyinComparator;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.UpdateActiveService;
import jeez.pms.mobilesys.WorkerActivity1;
import jeez.pms.treeview.model.TreeNode;
import jeez.pms.treeview.view.AndroidTreeView;

public class AddressbookActivity2 extends BaseActivity {
    private Context cxt;
    private LinearLayout all_workmate, customer, bussiness_unit;
    private int userID;
    /**
     * Main-thread dispatcher for the load and render pipeline: async callbacks and worker threads
     * post numeric codes here so that all view changes happen on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Org data has arrived, either from the shared cache or from the network, so the
                // tree is rebuilt.
                case 1: {
                    Log.e(tag, "组织结构架构接口返回数据");
                    fillData();
                    break;
                }
                // Sent once local employee data exists or the sync started by code 6 reports back,
                // so members can be attached to departments.
                case 2://拼接数据
                    fillData();
                    break;
                // A fetch failed: its message is shown if present, and the loading text is
                // replaced with the no-data text.
                case 3:
                    String data = (String) msg.obj;
                    if (data != null) {
                        alert(data);
                    }
                    hideLoadingText();
                    loadingText(cxt, "没有数据");
                    break;
                case 5:
                    data = (String) msg.obj;
                    if (data != null) {
                        alert(data);
                    }
                    break;
                // Starts a sync with param 1, whose success or failure callbacks post code 2 to
                // rebuild.
                case 6:
                    sync(AddressbookActivity2.this, 1);
                    break;
                // Sent 100 ms after a build finishes, once the container has been cleared. Code 8
                // is queued first, so it fires three seconds after rendering starts.
                case 7:
                    handler.sendEmptyMessageDelayed(8, 3000);
                    try {
                        Log.e(tag, "开始渲染数据");
                        // Wraps the freshly built Muroot in a new tree view. This relies on the
                        // earlier removeAllViews; without it, the old and new trees would stack in
                        // the container.
                        tView = new AndroidTreeView(cxt, Muroot);
                        tView.setDefaultAnimation(false);
                        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        container.addView(tView.getView());
                        Log.e(tag, "结束渲染数据");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoadingText();
                    if (mLoading != null) {
                        mLoading.setText("");
                        mLoading.setVisibility(View.GONE);
                    }
                    break;
                // For API versions below 41107, the worker thread already cleared the flag. For
                // newer versions it stays set until onResume or the head-change broadcast resets
                // it, so repeated code 1 or 2 messages are ignored meanwhile.
                case 8:
                    if (Config.ApiVersion < 41107) {
                        IsMurootIng = false;
                    }

                    break;
                case 104: {
                    hideLoadingBar();
                    hideLoadingText();
                    ToastUtil.toastShort(cxt, msg.obj.toString());
                    break;
                }
                default:
                    break;
            }
            // useBaseDialogClose is false while an AddressbookLoad broadcast keeps the loading
            // dialog up, so ordinary messages don't dismiss it.
            if (useBaseDialogClose) {
                hideLoadingBar();
            }
        }
    };
    /**
     * Top-level organizations. It is replaced on every fetch and read by the build thread.
     */
    private List<Org> orgList;
    private Orgs orgs;
    private LinearLayout search1;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView search_text;

    private MyBroadCast1 MyBroadCast1;
    private RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook1);
        CommonHelper.translucentStatusBar(this, true);
        AppManager.getAppManager().addActivity(this);
        cxt = this;
        userID = CommonHelper.getConfigSingleIntKey(this, "UserID");
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction("change_head_complete");
        intent_filter.addAction("AddressbookLoad");
        intent_filter.addAction("AddressbookhideLoad");
        MyBroadCast1 = new MyBroadCast1();
        registerReceiver(MyBroadCast1, intent_filter);

        initView();
        loadData();
    }

    private RelativeLayout container;

    /**
     * Set by fillData while a build is in progress. It is cleared by the build itself (older
     * APIs), by code 8, by the onResume refresh or by the head-change broadcast.
     */
    private boolean IsMurootIng = false;

    /**
     * Starts a tree build on a worker thread unless one is already running. If orgList is empty,
     * the flag is still set and no build starts until something clears it.
     */
    private void fillData() {
        if (IsMurootIng) {
            Log.e(tag, "遇到正在拼接数据，直接return");
            return;
        }
        IsMurootIng = true;
        if (orgList != null && orgList.size() > 0) {
            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Log.e(tag, "开始拼接数据");
                        // A fresh root is created so that nodes from an earlier build are not
                        // appended a second time.
                        Muroot = null;
                        Muroot = TreeNode.root();
                        //设置树形的总子节点数
                        setNodeChildrenCount(orgList);
                        Log.e(tag, "结束框架结构数据解析");
                        fillOrgData(Muroot, orgList);
                        if (Config.ApiVersion < 41107) {
                            IsMurootIng = false;
                        }
                        Log.e(tag, "结束拼接数据");

                        // A negative index means AppManager no longer tracks this activity, so the
                        // UI work is skipped for a screen that has gone away.
                        if (AppManager.getAppManager().findActivity(AddressbookActivity2.this) < 0) {
                            return;
                        }
                        // The clear is queued on the main thread before code 7, whose 100 ms delay
                        // keeps the render behind it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(tag, "清空显示区域");
                                container.removeAllViews();
                            }
                        });
                        handler.sendEmptyMessageDelayed(7, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
            Thread th1 = new Thread(new Runnable() {

                @Override
                public void run() {

                }
            });
            th1.start();
        }
    }

    /**
     * Processes each top-level org at depth 0, sharing one EmployeeDb across the walk, and closes
     * the database once after the loop.
     */
    private void setNodeChildrenCount(List<Org> orgList) {
        if (orgList != null && orgList.size() > 0) {
            EmployeeDb employeeDb = new EmployeeDb();
            for (int i = 0; i < orgList.size(); i++) {
                Org org = orgList.get(i);
                setOrgChildCount(org, 0, employeeDb);
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Recursively sets depth and total child count on an org. Example: a root at depth 0 has one
     * sub-org whose departments count 3 and 5, and its own department counts 2. The sub-org gets
     * depth 1 and its departments depth 2. The root's department gets depth 1, and the root total
     * is 3+5+2 = 10.
     */
    private int setOrgChildCount(Org org, int hierarchy, EmployeeDb employeeDb) {
        hierarchy += 0;
        org.setHierarchy(hierarchy);

        int ChildrenCount = 0;
        Orgs orgs = org.getOrgs();
        if (orgs != null) {
            List<Org> orgList = orgs.getList();
            if (orgList != null && orgList.size() > 0) {
                hierarchy += 1;
                for (int i = 0; i < orgList.size(); i++) {
                    Org orgTmp = orgList.get(i);
                    ChildrenCount += setOrgChildCount(orgTmp, hierarchy, employeeDb);
                }
                // Restores the org's own depth, so its departments sit one level below it rather
                // than below its sub-orgs.
                hierarchy -= 1;
            }
        }
        ChildrenCount += setDeptChildCount(org, hierarchy, employeeDb);
        org.setChildrenCount(ChildrenCount);
        return ChildrenCount;
    }

    /**
     * Gives each department of the org depth hierarchy+1 and returns the sum of their child
     * counts. A department normally takes its count from getCount(). For API versions below 41107,
     * members are read from the local database, and the size of that list becomes the count
     * instead.
     */
    private int setDeptChildCount(Org org, int hierarchy, EmployeeDb employeeDb) {
        int ChildrenCount = 0;
        Departments departments = org.getDepartments();
        if (departments != null) {
            List<Department> deptList = departments.getList();
            if (deptList != null && deptList.size() > 0) {
                hierarchy += 1;
                List<SortModel> deptMemberlist;
                for (int i = 0; i < deptList.size(); i++) {
                    Department dept = deptList.get(i);
                    dept.setHierarchy(hierarchy);
                    int ID = dept.getID();
                    deptMemberlist = new ArrayList<SortModel>();
                    if (Config.ApiVersion < 41107) {
                        try {
                            // An EmployeeListOrderBy value of 2 selects GetempbydeptID2, and any
                            // other value selects GetempbydeptID1.
                            if (CommonUtils.EmployeeListOrderBy == 2) {
                                deptMemberlist = employeeDb.GetempbydeptID2(ID);
                            } else {
                                deptMemberlist = employeeDb.GetempbydeptID1(ID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A null member list from the database gives the department a count of 0
                    // instead of its own count.
                    if (deptMemberlist != null) {
                        dept.setChildrenCount(dept.getCount());
                        if (Config.ApiVersion < 41107) {
                            dept.setChildrenCount(deptMemberlist.size());
                        }
                        dept.setList(deptMemberlist);
                        // Nested departments only get their depth and counts set here. The
                        // parent's total still comes from getCount() alone.
                        if (Config.ApiVersion >= 50001 && dept.getDepts() != null) {
                            recursionDeptChildCount(dept.getDepts(), hierarchy);
                        }
                    } else {
                        dept.setChildrenCount(0);
                    }
                    ChildrenCount += dept.getChildrenCount();
                }

            }
        }
        return ChildrenCount;
    }

    /**
     * Sets depth and count on sub-departments one level deeper, recursing through getDepts(). Each
     * one gets an empty member list, because members are not loaded for nested departments.
     */
    private int recursionDeptChildCount(Departments departments, int hierarchy) {
        int ChildrenCount = 0;
        if (departments != null) {
            List<Department> deptList = departments.getList();
            if (deptList != null && deptList.size() > 0) {
                hierarchy += 1;
                for (int i = 0; i < deptList.size(); i++) {
                    Department dept = deptList.get(i);
                    dept.setHierarchy(hierarchy);
                    List<SortModel> deptMemberlist = new ArrayList<SortModel>();
                    dept.setChildrenCount(dept.getCount());
                    dept.setList(deptMemberlist);
                    ChildrenCount += dept.getChildrenCount();
                    if (dept.getDepts() != null) {
                        recursionDeptChildCount(dept.getDepts(), hierarchy);
                    }
                }
            }
        }
        return ChildrenCount;
    }

    /**
     * Root of the tree. It is reassigned by the build thread and read by code 7 on the main
     * thread.
     */
    TreeNode Muroot = TreeNode.root();

    /**
     * Builds nodes depth-first: each org node gets its sub-org nodes before its department nodes,
     * so sub-orgs are listed above departments under the same parent.
     */
    private void fillOrgData(TreeNode parent, List<Org> orgList) {
        if (orgList != null && orgList.size() > 0) {
            EmployeeDb employeeDb = new EmployeeDb();

            for (int i = 0; i < orgList.size(); i++) {
                Org org = orgList.get(i);
                TreeNode deptNode = new TreeNode(org).setViewHolder(new HeaderOrgHolder(cxt));
                parent.addChild(deptNode);
                Orgs orgs = org.getOrgs();
                if (orgs != null) {
                    List<Org> dlist = orgs.getList();
                    if (dlist != null && dlist.size() > 0) {
                        fillOrgData(deptNode, dlist);
                    }
                }
                getDeptData(deptNode, org, employeeDb);
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private void getDeptData(TreeNode deptNode, Org org, EmployeeDb employeeDb) {
        Departments departments = org.getDepartments();
        if (departments != null) {
            List<Department> deptList = departments.getList();
            fillDeptData(deptNode, deptList, employeeDb);
        }
    }

    /**
     * Adds a node for each department and tags it with data type 1. It reuses the member list that
     * setDeptChildCount attached. For API versions 50001 and up, nested departments are added
     * before any members.
     */
    private void fillDeptData(TreeNode deptNode, List<Department> deptList, EmployeeDb employeeDb) {
        List<SortModel> deptMemberlist;
        if (deptList != null && deptList.size() > 0) {
            for (int i = 0; i < deptList.size(); i++) {
                Department dept = deptList.get(i);
                dept.setDataType(1);
                int ID = dept.getID();
                deptMemberlist = new ArrayList<>();
                try {
                    deptMemberlist = dept.getList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TreeNode node = new TreeNode(dept).setViewHolder(new HeaderDeptHolder(cxt));
                deptNode.addChild(node);
                if (Config.ApiVersion >= 50001) {
                    Departments departments = dept.getDepts();
                    if (departments != null) {
                        List<Department> deptList1 = departments.getList();
                        if (deptList1 != null && deptList1.size() > 0) {
                            fillDeptData(node, deptList1, employeeDb);
                        }
                    }
                }

                // Employee leaf nodes exist only for API versions below 41107, because only that
                // path filled the member lists.
                if (Config.ApiVersion < 41107 && deptMemberlist != null && deptMemberlist.size() > 0) {
                    fillEmployeeData(node, deptMemberlist);
                }
            }
        }
    }

    /**
     * Sets divider flags so that the first member has no top line and the last has a bottom line.
     * With 3 members the (top, bottom) flags are (false, false), (true, false), (true, true). A
     * single member gets (false, true).
     */
    private void fillEmployeeData(TreeNode node, List<SortModel> deptMemberlist) {
        if (deptMemberlist != null && deptMemberlist.size() > 0) {
            for (int i = 0; i < deptMemberlist.size(); i++) {
                SortModel sortModel = deptMemberlist.get(i);
                if (i == 0) {
                    sortModel.setTopLineType(false);
                } else {
                    sortModel.setTopLineType(true);
                }
                if (i == deptMemberlist.size() - 1) {
                    sortModel.setBotLineType(true);
                } else {
                    sortModel.setBotLineType(false);
                }
                TreeNode node2 = new TreeNode(sortModel);
                node2.setViewHolder(new EmployeeHolder(cxt));
                node.addChild(node2);
            }
        }
    }

    private AndroidTreeView tView;

    /**
     * The first onResume follows onCreate, which has already started loading, so it is skipped.
     */
    private boolean IsFirstonRe = true;//第一次加载不执行

    /**
     * On later resumes, the org list is refetched when CommonHelper.isOrgListTime() allows it. The
     * build flag is then cleared so the resulting rebuild is not rejected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!IsFirstonRe) {
            if (CommonHelper.isOrgListTime()) {
                getOrgDataRe();
                IsMurootIng = false;
            }
        }
        if (IsFirstonRe) {
            IsFirstonRe = false;
        }
    }

    /**
     * Makes the employee-data branch of the head-change broadcast run at most once.
     */
    private boolean isdatafinished = false;

    /**
     * Binds the views and the navigation entries. The customer and business-unit entries are
     * hidden when SelfInfo says the user has none. For API 41100 and up, the search hint mentions
     * searching by code.
     */
    private void initView() {
        // 沉浸式状态栏
        if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
            View topview = findViewById(R.id.topview);
            CommonHelper.initSystemBar2(this);
            setStatusBarPadding(topview);
        }

        container = (RelativeLayout) findViewById(R.id.container);
        CommonHelper.Judgeaddressbook(cxt);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        rlTitle  = (RelativeLayout) findViewById(R.id.rlTitle);
        if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
            rlTitle.setVisibility(View.VISIBLE);
        }
        search1 = (LinearLayout) findViewById(R.id.ll_search1);
        search_text = (TextView) findViewById(R.id.search_text);
        search_text.setText("同事/客户/往来单位，支持拼音首字母");
        if (Config.ApiVersion >= 41100) {
            search_text.setText("同事/客户/往来单位，支持首字母/代码");
        }
        all_workmate = (LinearLayout) findViewById(R.id.all_workmate);
        customer = (LinearLayout) findViewById(R.id.customer);
        bussiness_unit = (LinearLayout) findViewById(R.id.bussiness_unit);
        if (!SelfInfo.Havecustomer) {
            customer.setVisibility(View.GONE);
        }
        if (!SelfInfo.Havebusunit) {
            bussiness_unit.setVisibility(View.GONE);
        }
        search1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(cxt, AddressbookSearchActivity.class);
                startActivity(i);
            }
        });
        all_workmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.Current_GroupType = 5;
                Intent i = new Intent(cxt, WorkerActivity1.class);
                startActivity(i);
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, CustmerOrgActivity.class);
                startActivity(intent);
            }
        });
        bussiness_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, BussinessUnitActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * First network fetch. On success, it stores the list and also its JSON in
     * CommonUtils.OrgListSt, which getOrgDataRe later compares against. On failure, it posts code
     * 3 with the message.
     */
    private void getOrgData() {
        GetOrgAndDeptAsync task = new GetOrgAndDeptAsync(cxt, 1, "");
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object result) {
                if (result != null) {
                    orgList = (List<Org>) result;
                    CommonUtils.OrgListSt = new Gson().toJson(result);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object object, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }

    /**
     * Refetch that rebuilds only when the new JSON differs from the stored snapshot, so an
     * unchanged list is not redrawn. Every non-null result also starts an employee download,
     * whether or not anything changed.
     */
    public void getOrgDataRe() {
        GetOrgAndDeptAsync task = new GetOrgAndDeptAsync(cxt, 1, "");
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object result) {
                if (result != null) {
                    Gson gs = new Gson();
                    if (!CommonUtils.OrgListSt.equals(gs.toJson(result))) {
                        if (mLoading != null) {
                            mLoading.setText("加载中...");
                            mLoading.setVisibility(View.VISIBLE);
                        }
                        CommonUtils.OrgListSt = gs.toJson(result);
                        orgList = (List<Org>) result;
                        handler.sendEmptyMessage(1);
                    }
                    NeedDataSync FnsNcs2 = new NeedDataSync(cxt);
                    FnsNcs2.downloadEmoloyees();
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object object, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }

    /**
     * Checks local employee data off the main thread. Code 2 is posted if data exists for this
     * user, or failing that, if any employee rows exist at all.
     */
    private void getGroupData(final boolean Filtration) {
        Thread getGroupData = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    EmployeeDb db = new EmployeeDb();
                    boolean b = db.hasEmployeeData(String.valueOf(userID));
                    DatabaseManager.getInstance().closeDatabase();
                    if (b) {
                        Log.e(tag, "查询本地职员数据并准备拼接数据0");
                        handler.sendEmptyMessage(2);
                    } else {
                        List<ContentValue> list = new EmployeeDb().getEmployees();
                        DatabaseManager.getInstance().closeDatabase();
                        if (list != null && list.size() > 0) {
                            Log.e(tag, "查询本地职员数据并准备拼接数据1");
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (Exception e) {
                    Log.e(tag, "查询本地职员数据出错啦");
                    e.printStackTrace();
                }
            }
        });
        getGroupData.start();
    }

    /**
     * Handles three actions. change_head_complete refetches for API 41300 and up, and for API
     * versions below 41107 it loads local members once. AddressbookLoad shows a dialog that
     * handler messages must not close. AddressbookhideLoad closes that dialog and shows any
     * FailedStr extra.
     */
    private class MyBroadCast1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action1 = intent.getAction();
            if (("change_head_complete").equals(action1)) {
                Log.e(tag, "职员数据下载完成广播");
                if (Config.ApiVersion >= 41300) {
                    getOrgDataRe();
                    IsMurootIng = false;
                }
                if (isdatafinished) {
                    return;
                }
                if (Config.ApiVersion < 41107) {
                    getGroupData(false);
                }

                isdatafinished = true;
            } else if ("AddressbookLoad".equals(action1)) {
                loading(cxt, "请稍候...");
                useBaseDialogClose = false;
            } else if ("AddressbookhideLoad".equals(action1)) {
                useBaseDialogClose = true;
                hideLoadingBar();
                if (!TextUtils.isEmpty(intent.getStringExtra("FailedStr"))) {
                    alert(intent.getStringExtra("FailedStr"));
                }
            }
        }

    }

    /**
     * Shows loading text, then checks local data. Unless local employees exist and FiltrationTime
     * is set, it deletes the sync record "223" and clears FiltrationTime. It then starts a sync
     * with param 0, whose outcome is ignored. Finally it takes the cached org list if present, or
     * else fetches it.
     */
    public void loadData() {
        loadingText(cxt, "正在努力加载中...");
        EmployeeDb db1 = new EmployeeDb();
        List<ContentValue> list = db1.getEmployees();
        DatabaseManager.getInstance().closeDatabase();
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(this, "FiltrationTime"))) {

        } else {
            SyncDb sync = new SyncDb(String.valueOf(userID));
            sync.deletebyid("223");
            DatabaseManager.getInstance().closeDatabase();
            CommonHelper.setConfigSingleStringKey(cxt, "FiltrationTime", "");
        }
        sync(AddressbookActivity2.this, 0);

        if (CommonUtils.AddressbookOrgList != null) {
            orgList = CommonUtils.AddressbookOrgList;
            handler.sendEmptyMessage(1);
        } else {
            getOrgData();
        }
    }

    /**
     * Runs a NeedDataSync while holding the activity's monitor. With param 1, a failure or a
     * result other than true posts code 2. With param 0, all outcomes are ignored.
     */
    private void sync(final Activity activity, final int param) {
        synchronized (cxt) {

            NeedDataSync FnsNcs = new NeedDataSync(cxt);
            FnsNcs.PrepareListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object object, Object result) {

                }
            });
            FnsNcs.OkListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object object, Object result) {
                    if (param == 1 && result != null) {
                        String str = result.toString();
                        // parseBoolean is true only for "true" in any letter case, so any other
                        // text, "false" included, triggers a rebuild.
                        if (Boolean.parseBoolean(str)) {

                        } else {
                            Log.e(tag, "离线数据更新接口成功回调");
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
            FnsNcs.FailedListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object object, Object result) {
                    if (param == 1) {
                        Log.e(tag, "离线数据更新接口失败回调");
                        handler.sendEmptyMessage(2);
                    }
                }
            });
            FnsNcs.Sync(activity);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and drops the container, so a late code 7
     * finds no views to add to.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(MyBroadCast1);
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        super.onDestroy();
    }

    /**
     * True for two seconds after the first back press. MyTask on the timer resets it.
     */
    private boolean first = false;
    private Timer timer = new Timer();

    class MyTask extends TimerTask {
        @Override
        public void run() {
            first = false;
        }
    }

    /**
     * The back key acts on every non-up action, and all other events go to the default handling.
     * In AAR mode, back only closes this screen. Otherwise a second press within two seconds stops
     * UpdateActiveService, reports the logout and exits the app.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && action != KeyEvent.ACTION_UP) {

        } else {
            return super.dispatchKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (SelfInfo.isAAR) {
                finish();
                return true;
            }
            if (first) {
                UpdateActiveService.isStart = false;
                stopService(new Intent(cxt, UpdateActiveService.class));
                updateloginactivestate();
                AppManager.getAppManager().AppExit(cxt);
            } else {
                first = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                timer.schedule(new MyTask(), 2000);
            }
        }
        return true;
    }

    /**
     * Reads the ClientID on a background thread and calls UpdateLoginActiveState with isLogin
     * false. Any exception is swallowed, so exiting the app does not wait on this call or fail
     * because of it.
     */
    private void updateloginactivestate() {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SelfInfoDb db = new SelfInfoDb();
                    String ClientID = db.getClientID();
                    DatabaseManager.getInstance().closeDatabase();
                    HashMap<String, Object> properties = new HashMap<String, Object>();
                    properties.put("ClientID", ClientID);
                    properties.put("isLogin", false);
                    ServiceHelper.Invoke("UpdateLoginActiveState", properties, cxt);
                } catch (Exception e) {
                }
            }
        });
        th.start();
    }

    private static final String tag = "AddressbookActivity2";

}
