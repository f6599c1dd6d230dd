/*
 * Shows a pull-to-refresh list of equipment inspection bills, loaded page by page, and sends a
 * claim request for the ticked bills or for the one last opened. onRefresh and onLoadMore both
 * call getserverdata. Its async results return through callbacklistener or failedlisener, which
 * post numbered messages to handler, so list and view changes run on the thread that created the
 * activity. ClaimList is the one shared data list: ListAdapter renders it by reference, the
 * checkboxes write each bill's select flag into it, and ClaimInspection reads those flags. MinID
 * is the paging cursor, and loadGeneration discards answers to a superseded refresh.
 */
package jeez.pms.mobilesys.inspection;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.DownloadInspectionScanBillsAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * Acts as its own XListView listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class EquipmentClaimActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private XListView lv_messagelist;
    private Context cxt;
    /**
     * One list instance for the activity's life, cleared and refilled in place but never replaced,
     * because ListAdapter keeps this same reference and learns of changes only through
     * notifyDataSetChanged.
     */
    private List<EquipmentBill> ClaimList = new ArrayList<EquipmentBill>();
    private Handler handler;
    /**
     * Paging cursor passed to the download task: 0 starts from the first page, and after each
     * non-empty page it becomes the last bill's getMaxID. Handler cases 3 and 4 also read MinID ==
     * 0 with an empty list as "nothing loaded since the last refresh".
     */
    private int MinID = 0;
    private int EntityID = 462;
    private ListAdapter adapter;
    /**
     * When set, a claim sends only this bill's ID instead of the IDs of the ticked bills.
     */
    private EquipmentBill selectedItem;
    private MyBroadCast mMyBroadCast;
    private TextView title;
    private LinearLayout layoutl;
    private Button btn_submit;
    private int position;
    /**
     * Bumped on each refresh; a response from an earlier generation is dropped.
     */
    private volatile int loadGeneration = 0;
    /**
     * Claim result codes, distinct from the list-loading codes 2 to 6 that handler also switches
     * on.
     */
    private static final int HANDLER_ASSIGN_SUCCESS = 101;
    private static final int HANDLER_ASSIGN_FAIL = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws at runtime.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_equipmentscanlist);
        cxt = this;
        CrashHandler.getInstance().init(this);
        initview();
        setlistener();
        // Stays hidden until handler case 2 binds a page; nothing is fetched here, and the first
        // load comes from onResume.
        lv_messagelist.setVisibility(View.GONE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("EquipmentClaimRefresh");
        mMyBroadCast = new MyBroadCast();
        // Paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(mMyBroadCast, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EquipmentonResume", "EquipmentClaim");
        // Drops a selection left from opening a row, so the next claim goes back to using the
        // checkboxes, then reloads from the first page each time the screen returns to the
        // foreground.
        selectedItem = null;
        onRefresh();
    }

    private void initview() {
        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        // Together with setXListViewListener(this), this lets XListView call back into onRefresh
        // and onLoadMore.
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);
        title = (TextView) findViewById(R.id.titlestring);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText("认领");
        layoutl = (LinearLayout) findViewById(R.id.layoutl);
        layoutl.setVisibility(View.GONE);
    }

    private void setlistener() {
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Shifts the clicked position down by one before indexing ClaimList, so row 1
                // opens bill 0. Handler case 6 instead receives ListAdapter's own position and
                // uses it unshifted.
                selectedItem = ClaimList.get(position-1);
                Intent intent = new Intent(getApplicationContext(),
                        InspectionScanLineShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EquipmentClaimBill", selectedItem);
                startActivity(intent);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This only rejects an empty list; ClaimInspection still checks that at least one
                // bill is ticked.
                if (ClaimList != null && ClaimList.size() > 0) {
                    ClaimInspection();
                } else {
                    alert("暂无可认领任务");
                }
            }
        });
    }

    private void ClaimInspection() {
        String wfIds = "";
        boolean isClaim = false;
        // Joins the IDs of ticked bills with commas; for example, bills 7 and 9 ticked give
        // "7,9,", which is trimmed below to "7,9".
        for (EquipmentBill assignBill : ClaimList) {
            if (assignBill.isSelect()) {
                wfIds += assignBill.getBillID() + ",";
                isClaim = true;
            }
        }
        // 没有需要认领的数据源
        if (!isClaim) {
            // Returns before the loading bar is shown, so there is nothing to hide.
            alert("请勾选任务后再认领");
            return;
        }
        // Drops the trailing comma. wfIds is non-empty whenever a bill was ticked, so this guard
        // only protects the substring call.
        if (!TextUtils.isEmpty(wfIds)) {
            wfIds = wfIds.substring(0, wfIds.length() - 1);
        }
        loading(this, "正在认领...");
        OccupyScanAsync scanAsync = new OccupyScanAsync(this);
        // selectedItem is set when a row is opened, either here or through handler case 6, and
        // is cleared again on every resume.
        if (selectedItem != null)
            scanAsync.setRequestData(selectedItem.getBillID() + "");
        else
            scanAsync.setRequestData(wfIds);
        // On success, the server's text is used when params is given, otherwise a default message;
        // HANDLER_ASSIGN_SUCCESS then reloads the list and shows it.
        scanAsync.okListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object params) {
                String msg = "认领成功";
                if (params != null) {
                    msg = params.toString();
                }
                // Passes the result through handler instead of showing it here, so the dialog and
                // list reload run on the Looper thread handler was created on.
                Message msgm = handler.obtainMessage();
                msgm.what = HANDLER_ASSIGN_SUCCESS;
                msgm.obj = msg;
                handler.sendMessage(msgm);
            }
        });
        // Turns the failure reason into text: null becomes the default failure text, a String
        // passes through as is, and an AssignCallback gives its message. Any other type leaves obj
        // null.
        scanAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object reason) {
                Message msgm = handler.obtainMessage();
                msgm.what = HANDLER_ASSIGN_FAIL;
                if (reason == null) {
                    msgm.obj = "认领失败";
                } else if (reason instanceof String) {
                    msgm.obj = reason;
                } else if (reason instanceof AssignCallback) {
                    AssignCallback callback = (AssignCallback) reason;
                    msgm.obj = callback.getMessage();
                }
                handler.sendMessage(msgm);
            }
        });
        scanAsync.execute();
    }

    protected void getserverdata() {
        // The loading indicator appears only when EquipmentActivity.currIndex is 0; handler cases
        // 3 and 4 apply the same check to their alerts.
        if (EquipmentActivity.currIndex == 0)
            loading(cxt, "加载中...");
        // Requests the page after MinID, so a cursor of 0 fetches from the start.
        // EquipmentMyActivity.Days and 1 are passed through as they stand.
        DownloadInspectionScanBillsAsync getNewsTopicAsync = new DownloadInspectionScanBillsAsync(
                cxt, EquipmentMyActivity.Days, 1, MinID);
        // Captures the generation at request time. Both listeners compare it with the current
        // value, so a page requested before a refresh is never appended to the cleared list.
        final int generation = loadGeneration;
        getNewsTopicAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                if (generation == loadGeneration)
                    callbacklistener.doEvent(arg0, arg1);
            }
        });
        getNewsTopicAsync.failedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                if (generation == loadGeneration)
                    failedlisener.doEvent(arg0, arg1);
            }
        });
        getNewsTopicAsync.start();
    }

    /**
     * Handles a downloaded page. A non-empty list is appended to ClaimList and moves MinID to its
     * last bill's getMaxID, then message 2 rebinds. A null or empty result sends message 3 with
     * the no-more-data text.
     */
    private MyEventListener callbacklistener = new MyEventListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 != null) {
                List<EquipmentBill> list = (List<EquipmentBill>) arg1;
                if (list != null && list.size() > 0) {
                    ClaimList.addAll(list);
                    MinID = list.get(list.size() - 1).getMaxID();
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
     * A failure with a reason becomes message 4 carrying its text. One without a reason takes the
     * same message-3 path as an empty page.
     */
    private MyEventListener failedlisener = new MyEventListener() {

        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = arg1.toString();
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
     * Creates the adapter once over ClaimList itself; after that, in-place changes to the list
     * need only notifyDataSetChanged.
     */
    private void bindList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ListAdapter(ClaimList, cxt);
            lv_messagelist.setAdapter(adapter);
        }
    }

    {
        // Built in an instance initializer, which runs during construction before onCreate, so
        // handler exists before any listener posts to it. The no-argument Handler binds to the
        // constructing thread's Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message first clears the loading text. After the switch it hides the
                // loading bar and stops both XListView animations, so a pull always finishes
                // whichever case ran.
                hideLoadingText();
                switch (msg.what) {
                    case 2:
                        bindList();
                        lv_messagelist.setEnabled(true);
                        lv_messagelist.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        String arg1 = (String) msg.obj;
                        if (EquipmentActivity.currIndex == 0)
                            alert(arg1);
                        // Shows the empty state only when nothing has loaded since the last
                        // refresh; a no-more-data reply for a later page keeps the rows already
                        // shown.
                        if (MinID == 0 && ClaimList.size() == 0) {
                            lv_messagelist.setEnabled(false);
                            lv_messagelist.setVisibility(View.GONE);
                            loadingText(cxt, "没有数据");
                        }
                        break;
                    case 4:
                        String arg2 = (String) msg.obj;
                        if (EquipmentActivity.currIndex == 0)
                            alert(arg2);
                        // Same empty-state rule as case 3.
                        if (MinID == 0 && ClaimList.size() == 0) {
                            lv_messagelist.setEnabled(false);
                            lv_messagelist.setVisibility(View.GONE);
                            loadingText(cxt, "没有数据");
                        }
                        break;
                    case 5:
                        alert("没有信息");
                        break;
                    case 6:
                        if (msg.obj != null){
                            // msg.obj is the boxed adapter position sent by ListAdapter's row
                            // click, used directly as the ClaimList index.
                            int position = (int) msg.obj;
                            selectedItem = ClaimList.get(position);
                            Intent intent = new Intent(getApplicationContext(), InspectionScanLineShowActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("EquipmentClaimBill", selectedItem);
                            // Unlike the plain item click, this path also marks the bill as opened
                            // from the claim list.
                            intent.putExtra("IsEquipmentClaim", true);
                            startActivity(intent);
                        }
                        break;
                    case HANDLER_ASSIGN_SUCCESS:
                        hideLoadingBar();
                        String assignSuccessMsg = (String) msg.obj;
                        // Reloads from the first page, which discards the current bills and their
                        // ticks, then shows the result text.
                        if (assignSuccessMsg != null) {
                            onRefresh();
                            alert(assignSuccessMsg);
                        }
                        break;
                    case HANDLER_ASSIGN_FAIL:
                        hideLoadingBar();
                        String message = (String) msg.obj;
                        // The default failure text goes to a simple alert; any other text is shown
                        // in a dialog titled with that default text.
                        if ("认领失败".equals(message))
                            alert(message);
                        else
                            new AlertDialog.Builder(cxt)
                                    .setTitle("认领失败")
                                    .setMessage(message)
                                    .setNegativeButton(
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        break;
                }
                hideLoadingBar();
                lv_messagelist.stopRefresh();
                lv_messagelist.stopLoadMore();
            }
        };
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();
    }

    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            String action = mIntent.getAction();
            // EquipmentClaimRefresh is the only action the filter registers, so each broadcast
            // reloads the list from the first page.
            switch (action) {
                case "EquipmentClaimRefresh":// 广播接收刷新认领列表
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reset and reload run 200 ms later on the list view's UI thread.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Order matters: bumping the generation first discards pages still in flight,
                // resetting the cursor and list makes the next request start at the first page,
                // and the adapter learns of the emptied list before new data arrives.
                loadGeneration++;
                MinID = 0;
                ClaimList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                getserverdata();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Keeps MinID and loadGeneration, so the request continues after the last loaded bill; a
        // refresh started in the meantime makes its result stale.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                getserverdata();
            }
        }, 200);
    }

    /**
     * Builds an expandable row with fixed sample text and five sub-item views. Its expand toggle
     * writes the same select flag that ClaimInspection reads as a tick.
     */
    public class NewListAdapter extends BaseAdapter {
        private List<EquipmentBill> list = null;
        private Context context = null;

        public NewListAdapter(List<EquipmentBill> list,
                              Context context) {
            super();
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so the views added below
            // never pile up on a recycled row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.inspection_scan_item2, null);
            TextView tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_status_bill);
            final TextView title = (TextView) convertView
                    .findViewById(R.id.tv_xunjianname);
            TextView tvnumber = (TextView) convertView.findViewById(R.id.tv_xunjianNum);
            final TextView disZhan = (TextView) convertView.findViewById(R.id.tv_DisZhan);
            LinearLayout layoutl = (LinearLayout) convertView.findViewById(R.id.ly_equip);
            final LinearLayout addViewM = (LinearLayout) convertView.findViewById(R.id.ly_addviewM);
            final LinearLayout addview = (LinearLayout) convertView.findViewById(R.id.ly_addview);
            Button reIns = (Button) convertView.findViewById(R.id.bt_reIns);
            reIns.setText("认领任务");
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_addview_equipment, null);
            TextView itemLineTime = (TextView) v.findViewById(R.id.itemLineTime);
            TextView itemName = (TextView) v.findViewById(R.id.itemName);
            itemLineTime.setText("2023-01-05");
            itemName.setText("巡检任务节点默认");
            addViewM.addView(v);
            // Each of the five sub-items is tagged with its index, and a click reports 1-based
            // numbers; for example, position 0 with tag 2 reports task 1, node 3.
            addview.removeAllViews();
            for (int i = 0; i < 5; i++) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.item_addview_equipment, null);
                final TextView itemName2 = (TextView) view.findViewById(R.id.itemName);
                itemName2.setText("巡检任务节点" + i);
                itemName2.setTag(i);
                itemName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int x = position + 1;
                        int y = (int) itemName2.getTag() + 1;
                        alert("查看第" + x + "个任务第" + y + "个任务节点");
                    }
                });
                addview.addView(view);
            }
            reIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int x = position + 1;
                    alert("认领第" + x + "个任务");
                }
            });
            disZhan.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    // Flips the bill's select flag and sets the expand or collapse state to match.
                    // The same branch is repeated below, so a rebuilt row shows the stored state.
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (list.get(position).isSelect()) {
                        addview.setVisibility(View.VISIBLE);
                        disZhan.setText("收起");
                        Drawable d1 = context.getResources().getDrawable(
                                R.drawable.dra_shang);
                        disZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d1,
                                null);
                    } else {
                        addview.setVisibility(View.GONE);
                        disZhan.setText("展开全部");
                        Drawable d1 = context.getResources().getDrawable(
                                R.drawable.dra_xia);
                        disZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d1, null);
                    }
                }
            });
            EquipmentBill bean = list.get(position);
            if (bean != null) {
                title.setText(bean.getLine());
                tvnumber.setText("节点任务数:4");
                if (bean.isSelect()) {
                    addview.setVisibility(View.VISIBLE);
                    disZhan.setText("收起");
                    Drawable d1 = context.getResources().getDrawable(
                            R.drawable.dra_shang);
                    disZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d1, null);
                } else {
                    addview.setVisibility(View.GONE);
                    disZhan.setText("展开全部");
                    Drawable d1 = context.getResources().getDrawable(
                            R.drawable.dra_xia);
                    disZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d1, null);
                }
                tvStatus.setText(bean.getScanPeriod());
                convertView.setTag(bean);
            }
            return convertView;
        }

    }

    /**
     * Renders one checkbox row per bill and reuses convertView. Because a reused row keeps its old
     * listeners, both listeners are replaced on every call with ones bound to the current
     * position.
     */
    public class ListAdapter extends BaseAdapter {
        private List<EquipmentBill> list = null;
        private Context context = null;

        public ListAdapter(List<EquipmentBill> list,
                           Context context) {
            super();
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.inspection_scan_item, null);
            }
            TextView title = (TextView) convertView
                    .findViewById(R.id.tv_xunjianname);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_xunjiantime);

            LinearLayout layoutl = (LinearLayout) convertView.findViewById(R.id.ly_equip);
            // Opens the bill by posting message 6 with this row's position to handler.
            layoutl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            final CheckBox mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.mCheckBox);
            // Set before the setChecked call below, so any change that call fires reaches the
            // listener for this position and writes only the bill's own value back. The previous
            // listener was bound to another position and would have written this value onto a
            // different bill.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    mCheckBox.setChecked(arg1);
                    list.get(position).setSelect(arg1);
                }
            });
            EquipmentBill bean = list.get(position);
            if (bean != null) {
                title.setText(bean.getLine());
                tvTime.setText(bean.getPlanTime());
                mCheckBox.setChecked(bean.isSelect());
                convertView.setTag(bean);
            }
            return convertView;
        }

    }
}
