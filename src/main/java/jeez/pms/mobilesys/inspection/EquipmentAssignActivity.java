/*
 * Shows equipment inspection bills that can be assigned, lets the user tick several and assigns
 * the ticked bills to one employee chosen in a staff picker. Loading is paged: onRefresh resets
 * the MinID cursor and ClaimList, getserverdata starts a download task, and its listeners post
 * message codes to handler, which binds the list, shows errors or opens a bill. The submit button
 * stores the ticked bill IDs in tempBillID and opens the picker through the parent activity.
 * handleActivityResult reads the chosen employee, and assignInspection sends tempBillID with that
 * employee's ID. A successful assignment reloads the list, and IsLoading makes the receiver skip
 * one refresh broadcast after a picker result.
 */
package jeez.pms.mobilesys.inspection;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.DownloadInspectionScanBillsAsync;
import jeez.pms.asynctask.inspection.AssignScanAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.DeptWorkerActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * <pre>
 *     desc   : 设备巡检--指派
 * </pre>
 */

public class EquipmentAssignActivity extends BaseActivity implements XListView.IXListViewListener {

    private Context cxt;
    private XListView lv_messagelist;
    private LinearLayout layoutl;
    private TextView title;
    private Button btn_submit;

    /**
     * Codes posted by assignInspection's listeners; handler also uses bare codes 2 to 6 for
     * loading results and row taps.
     */
    private static final int HANDLER_ASSIGN_SUCCESS = 101;
    private static final int HANDLER_ASSIGN_FAIL = 400;

    /**
     * Passed to the parent's startActivityForResult and checked again in handleActivityResult.
     */
    private static final int REQUEST_CODE_SINGLE_ASSIGN_STAFF = 1002;

    private MyBroadCast mMyBroadCast;

    /**
     * Bill last opened from the list, sent to the detail screen as the extra EquipmentClaimBill.
     */
    private EquipmentBill selectedItem;
    /**
     * The adapter holds this same list object, so it is cleared and appended in place and never
     * replaced.
     */
    private List<EquipmentBill> ClaimList= new ArrayList<EquipmentBill>();
    /**
     * Paging cursor for the download task: 0 asks for the first page, and after each non-empty
     * page it becomes the last bill's getMaxID.
     */
    private int MinID = 0;
    private int EntityID = 462;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView, because window features cannot be requested once
        // content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_equipmentscanlist);
        cxt = this;
        CrashHandler.getInstance().init(this);

        initview();
        setlistener();

        // Stays hidden until the first page arrives; handler case 2 makes it visible.
        lv_messagelist.setVisibility(View.GONE);

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action makes MyBroadCast reload the list.
        intentFilter.addAction("EquipmentAssignRefresh");
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EquipmentonResume" ,"EquipmentAssign");
        // Every return to the screen reloads from the first page.
        onRefresh();
    }
    /**
     * Set when the staff picker returns; the receiver then ignores one refresh broadcast and
     * clears it, since onResume and a successful assignment already reload.
     */
    private boolean IsLoading = false;
    /**
     * Created with the activity, so messages run on the main thread's looper; whatever the code,
     * it ends by hiding the progress bar and stopping the list's refresh and load-more animations.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears the empty-state text first, so the next successful load also removes the 没有数据
            // notice.
            hideLoadingText();
            switch (msg.what) {
                case HANDLER_ASSIGN_SUCCESS:
                    hideLoadingBar();
                    String resultMsg1 = (String) msg.obj;
                    // Reloads from the first page after the assignment, then shows the server text
                    // or 指派成功.
                    onRefresh();
                    if (resultMsg1 != null){
                        alert(resultMsg1);
                    }
                    break;
                // Posted by a row's ly_equip tap in ListAdapter; obj is the adapter position, used
                // directly as the ClaimList index.
                case 6:
                    if (msg.obj != null){
                        int pos = (Integer) msg.obj;
                        selectedItem = ClaimList.get(pos);

                        Intent intent = new Intent(getApplicationContext(),	InspectionScanLineShowActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a detail screen already in the task
                        // instead of stacking another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EquipmentClaimBill", selectedItem);
                        startActivity(intent);

                    }
                    break;
                case HANDLER_ASSIGN_FAIL:
                    hideLoadingBar();
                    String resultMsg = (String) msg.obj;
                    // The bare default text gets a short alert; any other text gets a dialog
                    // titled 指派失败 with that text as its body.
                    if ("指派失败".equals(resultMsg)) {
                        alert(resultMsg);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
                        builder.setTitle("指派失败")
                                .setMessage(resultMsg)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
                // A page was appended to ClaimList; rebind and show the list.
                case 2:
                    bindList();
                    lv_messagelist.setVisibility(View.VISIBLE);
                    break;
                // Cases 3 and 4 act alike: the error is shown only while
                // EquipmentActivity.currIndex is 1, and the empty notice replaces the list only
                // when the first page (MinID 0) came back empty, so rows already loaded stay
                // visible when a later page is empty.
                case 3:
                    String errorMsg = (String) msg.obj;
                    if (EquipmentActivity.currIndex == 1) {
                        alert(errorMsg);
                    }
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(cxt,"没有数据");
                    }
                    break;
                case 4:
                    String errorMsg4 = (String) msg.obj;
                    if (EquipmentActivity.currIndex == 1) {
                        alert(errorMsg4);
                    }
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(cxt,"没有数据");
                    }
                    break;
                case 5:
                    alert("没有信息");
                    break;
                default: {
                    break;
                }
            }
            hideLoadingBar();
            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();
        }
    };

    /**
     * Finds the views, labels the submit button 指派 with an icon above its text, and hides layoutl
     * on this screen.
     */
    private void initview() {
        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        // Enables pull-up paging, which calls onLoadMore.
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);
        lv_messagelist.setDivider(null);

        title = (TextView) findViewById(R.id.titlestring);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        Drawable top = ContextCompat.getDrawable(this,R.drawable.bg_assign);
        // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
        // variant, so the size is set here.
        top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
        btn_submit.setCompoundDrawables(null, top, null, null);
        btn_submit.setText("指派");

        layoutl = (LinearLayout) findViewById(R.id.layoutl);
        layoutl.setVisibility(View.GONE);
    }

    private void setlistener() {
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The ClaimList index is one less than the position passed here, while case 6 in
                // handler reaches the same screen with the unshifted adapter position.
                selectedItem = ClaimList.get(position - 1);

                Intent intent = new Intent(getApplicationContext(),	InspectionScanLineShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EquipmentClaimBill", selectedItem);
                startActivity(intent);

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the selection from scratch on every tap, so ticks cleared since the
                // last tap are not sent.
                selectone = false;
                tempBillID = "";
                if (ClaimList != null && ClaimList.size() > 0) {
                    for (EquipmentBill bill:ClaimList) {
                        if (bill.isSelect()) {
                            selectone = true;
                            tempBillID = tempBillID + bill.getBillID()+",";
                        }
                    }
                    if (!selectone) {
                        alert("请勾选任务后再指派");
                        return;
                    }
                    // Cuts the trailing comma, e.g. ticked bills with IDs 12 and 15 give "12,15,"
                    // and then "12,15".
                    if (!TextUtils.isEmpty(tempBillID)) {
                        tempBillID = tempBillID.substring(0,tempBillID.length() - 1);
                    }
                    // Opens the staff picker for the user's own department, passing type 1 and
                    // IsAssign 1 through to it.
                    Intent intent = new Intent(getApplicationContext(),
                            DeptWorkerActivity.class);
                    intent.putExtra("deptname",SelfInfo.DeptName);
                    intent.putExtra("id", SelfInfo.DepartmentID);
                    intent.putExtra("type", 1);
                    intent.putExtra("IsAssign", 1);
                    // Started through getParent(), so the result is delivered to the parent
                    // activity; handleActivityResult is where this request code is handled.
                    getParent().startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);


                } else {
                    // No bills are loaded, so nothing can be ticked.
                    alert("暂无可指派任务");
                }

            }
        });
    }

    /**
     * Downloads one page starting at MinID; the loading dialog appears only when
     * EquipmentActivity.currIndex is 1, matching the alerts in handler cases 3 and 4. Results
     * return through callbacklistener or failedlisener.
     */
    protected void getserverdata() {
        if (EquipmentActivity.currIndex == 1) {
            loading(cxt,"加载中...");
        }
        DownloadInspectionScanBillsAsync billsAsync = new DownloadInspectionScanBillsAsync(cxt,EquipmentMyActivity.Days,2,MinID);
        billsAsync.okListenerSource.addListener(callbacklistener);
        billsAsync.failedListenerSource.addListener(failedlisener);
        billsAsync.start();
    }

    /**
     * Appends a non-empty page and advances MinID so the next onLoadMore continues after it; a
     * null or empty page is reported as code 3 with 没有更多数据.
     */
    private MyEventListener callbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {
            if (eventData != null) {
                List<EquipmentBill> billsList  = (List<EquipmentBill>) eventData;
                if (billsList != null && billsList.size() > 0) {
                    ClaimList.addAll(billsList);
                    // E.g. a page whose last bill has max ID 880 sets MinID to 880 for the next
                    // request.
                    MinID = billsList.get(billsList.size()-1).getMaxID();

                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有更多数据";
                    handler.sendMessage(msg);
                }

            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * A failure with data goes to code 4 carrying its text; a failure without data is handled like
     * an empty page.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {
            if (eventData != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = eventData.toString();
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * Kept as fields because the employee arrives later in handleActivityResult, and
     * assignInspection then sends the tempBillID built at submit time.
     */
    boolean selectone = false;
    String tempBillID = "";

    /**
     * Sends the comma-joined bill IDs and the employee ID as a string; both outcomes go through
     * handler so the dialogs and the reload run on the main thread.
     */
    private void assignInspection(Employee employee) {
        loading(this,"正在指派...");
        AssignScanAsync assignScanAsync = new AssignScanAsync(this);
        assignScanAsync.setRequestData(tempBillID,String.valueOf(employee.getEmployeeID()));
        assignScanAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                // The server's reply replaces the default text when one is given.
                String msgText = "指派成功";
                if (eventData != null) {
                    msgText = eventData.toString();
                }

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_SUCCESS;
                msg.obj = msgText;
                handler.sendMessage(msg);
            }
        });

        assignScanAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_FAIL;
                // Turns the failure into text for handler: null becomes the default text, a String
                // passes through, an AssignCallback gives its message, and any other type leaves
                // obj null.
                if (eventData == null) {
                    msg.obj = "指派失败";
                } else if (eventData instanceof String) {
                    msg.obj = eventData;
                } else if (eventData instanceof AssignCallback) {
                    msg.obj = ((AssignCallback) eventData).getMessage();
                }
                handler.sendMessage(msg);
            }
        });
        assignScanAsync.execute();
    }

    private ListAdapter adapter;
    /**
     * Creates the adapter once over ClaimList itself; later pages only need notifyDataSetChanged
     * because the adapter reads the same list.
     */
    private void bindList(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ListAdapter(ClaimList, cxt);
            lv_messagelist.setAdapter(adapter);
        }
    }

    /**
     * Reloads on each EquipmentAssignRefresh broadcast, except the first one after a staff-picker
     * result, which only clears IsLoading.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "EquipmentAssignRefresh":
                    Log.e("EquipmentonResume" ,"EquipmentAssignRefresh");
                    if (IsLoading) {
                        IsLoading = false;
                        return;
                    }
                    onRefresh();
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate; leaving it registered would leak the receiver
        // with the activity.
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();
    }

    /**
     * Runs 200 ms later on the list's thread: resets MinID and empties ClaimList, telling the
     * adapter before the download so no stale rows remain while it runs.
     */
    @Override
    public void onRefresh() {
        // 下拉刷新
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                MinID = 0;
                ClaimList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getserverdata();
            }
        }, 200);
    }

    /**
     * Fetches the next page from the current MinID without clearing, so results are appended.
     */
    @Override
    public void onLoadMore() {
        // 上拉加载更多
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {

                getserverdata();
            }
        }, 200);
    }

    /**
     * Reads the employee picked for REQUEST_CODE_SINGLE_ASSIGN_STAFF and starts the assignment; a
     * missing intent or employee assigns nothing.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SINGLE_ASSIGN_STAFF) {
            Log.e("EquipmentonResume" ,"EquipmentAssignemployee");
            // Set before the data check, so the next refresh broadcast is skipped even when no
            // employee came back.
            IsLoading = true;
            if (data != null) {
                Employee employee = (Employee) data
                        .getSerializableExtra("employee");
                if (employee != null) {
                    assignInspection(employee);
                }
            }
        }
    }



    /**
     * Rows with the line name, plan time and a tick box tied to each bill's select flag, which the
     * submit button reads.
     */
    public class ListAdapter extends BaseAdapter {
        private List<EquipmentBill> list = null;
        private Context context = null;

        public ListAdapter (List<EquipmentBill> list, Context context){
            // Keeps the caller's list, so changes to ClaimList appear after notifyDataSetChanged.
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycles the row view; listeners are replaced on every bind so they point at the
            // current position.
            if (convertView == null) {
                convertView  = LayoutInflater.from(context).inflate( R.layout.inspection_scan_item, null );
            }
            TextView tv_xunjianname = (TextView) convertView.findViewById(R.id.tv_xunjianname);
            TextView tv_xunjiantime = (TextView) convertView.findViewById(R.id.tv_xunjiantime);

            LinearLayout ly_equip = convertView.findViewById(R.id.ly_equip);
            // Tapping the row body posts code 6 with this position, and handler opens that bill's
            // detail.
            ly_equip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });

            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
            // Attached before setChecked below, so if a recycled box changes state while binding,
            // the write lands on the current bill, which already holds that value.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCheckBox.setChecked(isChecked);
                    list.get(position).setSelect(isChecked);//选中或取消时设置值
                }
            });

            EquipmentBill bill = list.get(position);
            if (bill != null) {
                tv_xunjianname.setText(bill.getLine());
                tv_xunjiantime.setText(bill.getPlanTime());
                mCheckBox.setChecked(bill.isSelect());
                convertView.setTag(bill);
            }
            return convertView ;
        }
    }
    /**
     * Row layout with an expandable section, in which each bill's select flag serves as the
     * expanded state rather than a tick. Header and node rows carry fixed text, and their buttons
     * only show alerts.
     */
    public class NewListAdapter extends BaseAdapter {
        private List<EquipmentBill> list = null;
        private Context context = null;

        public NewListAdapter (List<EquipmentBill> list, Context context){
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new view on every call instead of recycling, so the added header and node
            // rows start from empty containers.
            convertView  = LayoutInflater.from(context).inflate( R.layout.inspection_scan_item2, null );
            final TextView tv_status_bill = (TextView) convertView.findViewById(R.id.tv_status_bill);
            final TextView tv_xunjianname = (TextView) convertView.findViewById(R.id.tv_xunjianname);
            final TextView tv_xunjianNum = (TextView) convertView.findViewById(R.id.tv_xunjianNum);

            final TextView tv_DisZhan = (TextView) convertView.findViewById(R.id.tv_DisZhan);

            LinearLayout ly_equip = convertView.findViewById(R.id.ly_equip);
            final LinearLayout ly_addviewM = convertView.findViewById(R.id.ly_addviewM);
            final LinearLayout ly_addview = convertView.findViewById(R.id.ly_addview);

            Button bt_reIns = convertView.findViewById(R.id.bt_reIns);
            bt_reIns.setText("指派任务");

            //展开的 巡检标题
            View view = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
            TextView itemLineTime = (TextView) view.findViewById(R.id.itemLineTime);
            TextView itemName = (TextView) view.findViewById(R.id.itemName);
            itemLineTime.setText("2023-01-05");
            itemName.setText("巡检任务节点默认");
            ly_addviewM.addView(view);
            //展开的 巡检任务节点详情，先清空
            ly_addview.removeAllViews();
            // Adds five node rows; a tap reports 1-based numbers, e.g. position 0 and node tag 2
            // give 查看第1个任务第3个任务节点.
            for (int i=0;i<5;i++) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                TextView itemName1 = (TextView) view1.findViewById(R.id.itemName);
                itemName1.setText("巡检任务节点"+i);
                itemName1.setTag(i);
                itemName1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = position +1;
                        int pos2 = (int) itemName1.getTag() +1;
                        alert("查看第"+pos+"个任务第"+pos2+"个任务节点");
                    }

                });

                ly_addview.addView(view1);
            }

            // Only shows the 1-based task number, e.g. position 3 gives 认领第4个任务.
            bt_reIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position +1;
                    alert("认领第" +pos+"个任务");
                }
            });


            tv_DisZhan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and updates the section, label and arrow at once; the bind
                    // code below applies the same mapping so redrawn rows keep their state.
                    list.get(position).setSelect(! list.get(position).isSelect());//选中或取消时设置值
                    if (list.get(position).isSelect()) {
                        ly_addview.setVisibility(View.VISIBLE);
                        tv_DisZhan.setText("收起");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    } else {
                        ly_addview.setVisibility(View.GONE);
                        tv_DisZhan.setText("展开全部");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    }
                }
            });

            EquipmentBill bill = list.get(position);
            if (bill != null) {
                tv_xunjianname.setText(bill.getLine());
                tv_xunjianNum.setText("节点任务数:4");
                if (bill.isSelect()) {
                    ly_addview.setVisibility(View.VISIBLE);
                    tv_DisZhan.setText("收起");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                } else {
                    ly_addview.setVisibility(View.GONE);
                    tv_DisZhan.setText("展开全部");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                }
                tv_status_bill.setText(bill.getScanPeriod());
                convertView.setTag(bill);
            }
            return convertView ;
        }
    }


}
