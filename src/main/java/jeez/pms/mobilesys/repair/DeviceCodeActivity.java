/*
 * Shows a paged, pull-to-refresh list of device repair records fetched from the server and hands
 * the record the user taps back to the calling activity. The record goes in the "DeviceCode" extra
 * with result code 3. Every load goes through getservedata, which starts GetEquipRepairApplyAsync
 * with the current MAXID cursor, search text and scanned code. The task's success and failure
 * listeners post messages to the handler, which parses the returned XML and appends it to Alllist.
 * Search, cancel, refresh and a scan result clear Alllist and reset MAXID to 0 before loading,
 * while load-more keeps both so the next page follows the last loaded record.
 */
package jeez.pms.mobilesys.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SelectEquipAdapter;
import jeez.pms.asynctask.GetEquipRepairApplyAsync;
import jeez.pms.bean.DeviceDetailBean;
import jeez.pms.bean.DeviceDetailBeans;
import jeez.pms.bean.DeviceDetailScanBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.SearchView;

public class DeviceCodeActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Result code passed to setResult together with the chosen record, so the caller can tell a
     * selection from an ordinary back press.
     */
    public static final int resultcode = 3;
    /**
     * Request code for the scanner activity; onActivityResult only reads a scanned code when this
     * value comes back.
     */
    public static final int REQUEST_CODE_SCAN = 0x3e9;
    /**
     * Shared by reference with ProgramCodeAdapter, so it is always cleared and appended in place
     * and never reassigned; bindList relies on this and only calls notifyDataSetChanged after the
     * first bind.
     */
    List<DeviceDetailBean> Alllist = new ArrayList<>();
    private XListView lv_programcode;
    private TextView title;
    private ImageButton bt_back;
    private Button bt_list;
    private SearchView svPlanDetails;
    private Context cxt;
    private ProgramCodeAdapter mAdapter;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds getMaxID
     * of the last record in Alllist.
     */
    private int MAXID = 0;
    /**
     * Current search text, empty when not searching; sent with every request, including refresh
     * and load-more.
     */
    private String SearchSt = "";
    /**
     * Code from the last scan; while it is non-empty, replies are parsed as scan results and the
     * equipment-name header stays visible.
     */
    private String ScanCode = "";
    private LinearLayout ly_codeName;
    private TextView tv_codeName;
    /**
     * Message codes: 2 carries reply XML in obj, 3 a server-reported error text, 4 a failure text,
     * and 5 shows a fixed alert. After every message both the refresh and load-more indicators of
     * the list are stopped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // The same success message can carry two XML shapes, and ScanCode picks
                        // the parser; the search box is hidden while scanned results are shown.
                        if (!TextUtils.isEmpty(ScanCode)) {
                            svPlanDetails.setVisibility(View.GONE);
                            parsexmltolistByScan(msg.obj);
                        } else
                            parsexmltolist(msg.obj);
                    }
                    hideLoadingBar();
                    break;
                case 3:
                    String err = (String) msg.obj;
                    alert(err);
                    hideLoadingBar();
                    break;
                case 4:
                    String errs = (String) msg.obj;
                    alert(errs);
                    hideLoadingBar();
                    break;
                case 5:
                    alert("没有信息");
                    break;
            }
            lv_programcode.stopRefresh();
            lv_programcode.stopLoadMore();

        }
    };
    /**
     * Success listener registered on each async task; it only forwards the result to the handler
     * and posts nothing when arg is null.
     */
    private MyEventListener callbacklistener = new MyEventListener() {
        public void doEvent(Object obj, Object arg) {
            hideLoadingBar();
            if (arg != null) {
                ResponseResult result = (ResponseResult) arg;
                Message msg = handler.obtainMessage();
                // On success the reply XML is taken from result.getTag; on failure the server's
                // error message is shown instead.
                if (result.isSuccess()) {
                    msg.what = 2;
                    msg.obj = result.getTag();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 3;
                    msg.obj = result.getErrorMessage();
                    handler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Failure listener; clearing ScanCode and SearchSt means the next refresh or load-more asks
     * for the unfiltered list, and the failure text is posted as message 4.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        public void doEvent(Object src, Object arg) {
            hideLoadingBar();
            ScanCode = "";
            SearchSt = "";
            if (arg != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = arg.toString();
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * requestWindowFeature must come before setContentView, and initview must find the views
     * before setlistener attaches to them; the first server load is started last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_devicecodelist);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        initview();
        setlistener();
        getlocaldata();
    }

    /**
     * 界面数据加载
     */
    protected void parsexmltolist(Object obj) {
        // An empty reply is skipped; a parsing exception is only printed, leaving the list and
        // cursor unchanged.
        String xmlstring = obj.toString();
        Log.i("xml", xmlstring);
        if (!TextUtils.isEmpty(xmlstring)) {
            try {
                DeviceDetailBeans programCodes = XmlHelper
                        .deDeviceDetailSerialize(xmlstring);
                if (programCodes != null) {
                    List<DeviceDetailBean> allData = programCodes.getList();
                    if (allData != null && allData.size() > 0) {
                        // Appends the page instead of replacing it and moves the cursor to the
                        // last record; for example, if that record has a MaxID of 120, the next
                        // load-more sends 120. An empty page leaves MAXID as it was and shows the
                        // no-more-data alert.
                        Alllist.addAll(allData);
                        MAXID = Alllist.get(Alllist.size() - 1).getMaxID();
                        bindList(Alllist);
                    } else
                        alert("没有更多数据");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * 扫描二维码，回来数据解析
     *
     * @param obj
     */
    protected void parsexmltolistByScan(Object obj) {
        String xmlstring = obj.toString();
        Log.i("xml", xmlstring);
        if (!TextUtils.isEmpty(xmlstring)) {
            try {
                DeviceDetailScanBean deviceDetailScanBeanBean = XmlHelper
                        .deDeviceByScanDetailSerialize(xmlstring);
                if (deviceDetailScanBeanBean != null) {
                    List<DeviceDetailBean> allData = deviceDetailScanBeanBean
                            .getDetailBeans().getList();
                    // The header with the scanned equipment name is shown even when the scan
                    // returns no records.
                    ly_codeName.setVisibility(View.VISIBLE);
                    tv_codeName.setText("设备档案：" + deviceDetailScanBeanBean.getEquipName());
                    if (allData != null && allData.size() > 0) {
                        Alllist.addAll(allData);
                        // Same paging rule as the plain list, so load-more after a scan continues
                        // from the last scanned record.
                        MAXID = Alllist.get(Alllist.size() - 1).getMaxID();
                        bindList(Alllist);
                    } else {
                        alert("没有更多数据");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void initview() {
        // Pull-up loading is enabled and refresh and load-more events are reported back to this
        // activity through IXListViewListener.
        lv_programcode = (XListView) findViewById(R.id.country_lvcountry);
        lv_programcode.setPullLoadEnable(true);
        lv_programcode.setXListViewListener(this);
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("设备维修申请");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_list = (Button) findViewById(R.id.bt_tlist);
        Drawable saoyisao = ContextCompat.getDrawable(this,R.drawable.ic_saoyisao);
        bt_list.setCompoundDrawablesWithIntrinsicBounds(saoyisao, null, null, null);
        // The scan button starts hidden; the button and the search view are shown only when
        // Config.ApiVersion is at least 41111.
        bt_list.setVisibility(View.GONE);
        svPlanDetails = (SearchView) findViewById(R.id.sv_plan_details);
        if (Config.ApiVersion >= 41111) {
            bt_list.setVisibility(View.VISIBLE);
            svPlanDetails.setVisibility(View.VISIBLE);
        }
        ly_codeName = (LinearLayout) findViewById(R.id.ly_codeName);
        tv_codeName = (TextView) findViewById(R.id.tv_codeName);
    }

    private void setlistener() {
        lv_programcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // The tag set in getView holds the row's record; rows without a tag are ignored.
                Object obj = v.getTag();
                if (obj != null) {
                    final DeviceDetailBean programCode = (DeviceDetailBean) obj;
                    int apiV = Config.ApiVersion;

                    // Below API version 41111 the record is returned unchanged, without any
                    // equipment choice.
                    if (apiV < 41111) {
                        Intent intent = new Intent();
                        intent.putExtra("DeviceCode", programCode);
                        setResult(resultcode, intent);
                        finish();
                    } else {
                        // A record with no equipment list, or an empty one, is returned with a
                        // blank equipment name and the number "0".
                        if (programCode.getEquips() == null ||
                                programCode.getEquips().getList() == null
                                || programCode.getEquips().getList().size() == 0) {
                            programCode.setEquipName("");
                            programCode.setEquipNumber("0");
                            Intent intent = new Intent();
                            intent.putExtra("DeviceCode", programCode);
                            setResult(resultcode, intent);
                            finish();
                            return;
                        }

                        // Exactly one piece of equipment is copied onto the record automatically,
                        // with no dialog.
                        if (programCode.getEquips().getList().size() == 1) {
                            programCode.setEquipName(programCode.getEquips().getList().get(0).getName());
                            programCode.setEquipNumber(programCode.getEquips().getList().get(0).getNumber());
                            Intent intent = new Intent();
                            intent.putExtra("DeviceCode", programCode);
                            setResult(resultcode, intent);
                            finish();
                        } else {
                            // With two or more pieces of equipment a picker dialog opens; its
                            // right button cancels and leaves the user on this list, and the left
                            // button does nothing.
                            final CommonDialog dialog = new CommonDialog(cxt,
                                    "请选择设备", "", "", "取消") {
                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }

                                @Override
                                public void onBtnLeftClick() {

                                }
                            };
                            View view = View.inflate(cxt, R.layout.view_bluetooth_list, null);
                            ListView mListView = (ListView) view.findViewById(R.id.lv_bluetooth);
                            mListView.setAdapter(new SelectEquipAdapter(cxt, programCode.getEquips().getList()));
                            ViewGroup.LayoutParams params = mListView.getLayoutParams();
                            // More than five entries fix the list height at 250 dp converted to
                            // pixels plus 5 pixels, so the dialog scrolls; five or fewer entries
                            // wrap their content.
                            params.height = programCode.getEquips().getList().size() > 5 ? CommonUtils.dip2px(cxt, 250) + 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
                            mListView.setLayoutParams(params);
                            dialog.addContentView(view);
                            // Outside taps do not close the dialog, so it closes only through the
                            // cancel button or a pick.
                            dialog.setCanceledOnTouchOutside(false);
                            mListView
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                                            hideLoadingBar();
                                            // position indexes the same list given to
                                            // SelectEquipAdapter, so the picked row's name and
                                            // number are copied onto the record before it is
                                            // returned.
                                            programCode.setEquipName(programCode.getEquips().getList().get(position)
                                                    .getName());
                                            programCode.setEquipNumber((programCode.getEquips().getList().
                                                    get(position)).getNumber());
                                            Intent intent = new Intent();
                                            intent.putExtra("DeviceCode", programCode);
                                            setResult(resultcode, intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });
                            hideLoadingBar();
                            dialog.show();

                        }
                    }
                }

            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.bt_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner only starts when CommonHelper.isFastClick returns true, and the
                // search box is collapsed before it opens.
                if (CommonHelper.isFastClick()) {
                    svPlanDetails.isShowSearchBox(false);
                    Intent intent = new Intent();
                    intent.setClass(DeviceCodeActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }
        });
        svPlanDetails.setOnSearchTextChange(new SearchView.OnSearchTextChange() {

            @Override
            public void search(String text) {// 开始搜索
                // A new search empties the list, resets the cursor and drops any scan filter, so
                // the query runs from the first page over all records.
                Alllist.clear();
                bindList(Alllist);
                MAXID = 0;
                ScanCode = "";
                SearchSt = text;
                getservedata();

            }

            @Override
            public void cancel(boolean isEmpty) {// 取消

                // Cancel resets the same state with empty search text, so the unfiltered list
                // reloads from the first page; isEmpty is not used.
                Alllist.clear();
                bindList(Alllist);
                MAXID = 0;
                ScanCode = "";
                SearchSt = "";
                getservedata();
            }

            @Override
            public void textChange(Editable s) {

            }
        });
    }

    /**
     * Starts the first server load with the initial state: an empty list, MAXID 0 and no filters.
     */
    private void getlocaldata() {
        getservedata();

    }

    /**
     * 界面列表绑定
     *
     * @param alllist
     */
    private void bindList(List<DeviceDetailBean> alllist) {
        // On the first call the adapter wraps the given list; later calls only notify it, so every
        // caller must pass the same Alllist instance.
        if (mAdapter == null) {
            mAdapter = new ProgramCodeAdapter(alllist, cxt);
            lv_programcode.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 从服务器端获取数据
     */
    private void getservedata() {
        // The loading bar shown here is hidden again by the listeners and the handler.
        loading(cxt, "请稍后...");
        // The equipment-name header is hidden unless a scan filter is active.
        if (TextUtils.isEmpty(ScanCode))
            ly_codeName.setVisibility(View.GONE);
        // Each call builds a new task that takes the current MAXID, SearchSt and ScanCode as its
        // request parameters.
        GetEquipRepairApplyAsync getEquipRepairApplyAsync = new GetEquipRepairApplyAsync(
                cxt, MAXID, SearchSt, ScanCode);
        getEquipRepairApplyAsync.listenerSource.addListener(this.callbacklistener);
        getEquipRepairApplyAsync.failListenerSource.addListener(this.failedlisener);
        getEquipRepairApplyAsync.execute();
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, refresh clears the list and cursor but keeps the search text
        // and scan code, so the current filter reloads from its first page.
        lv_programcode.postDelayed(new Runnable() {
            public void run() {
                Alllist.clear();
                bindList(Alllist);
                MAXID = 0;
                getservedata();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the list and cursor, so after the one-second delay the next page is
        // appended after the last MAXID.
        lv_programcode.postDelayed(new Runnable() {

            @Override
            public void run() {
                getservedata();
            }
        }, 1000);
    }

    /**
     * Reads the list it was given directly; changes to Alllist show up after notifyDataSetChanged.
     * The item id is simply the row position.
     */
    public class ProgramCodeAdapter extends BaseAdapter {
        private List<DeviceDetailBean> list = null;
        private Context context = null;

        public ProgramCodeAdapter(List<DeviceDetailBean> list,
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when there is one and inflates the row layout only when
            // there is none.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.jz_item_deviceditail_list, null);
            }
            TextView txt_No = (TextView) convertView.findViewById(R.id.txt_No);
            TextView txt_Status = (TextView) convertView.findViewById(R.id.txt_Status);
            TextView txt_Org = (TextView) convertView.findViewById(R.id.txt_Org);
            TextView txt_Time = (TextView) convertView.findViewById(R.id.txt_Time);
            TextView txt_From = (TextView) convertView.findViewById(R.id.txt_From);
            TextView txt_Problem = (TextView) convertView.findViewById(R.id.txt_Problem);
            TextView txt_Desc = (TextView) convertView.findViewById(R.id.txt_Desc);
            DeviceDetailBean programCode = list.get(position);
            if (null != programCode) {
                txt_No.setText(programCode.getBillON());
                txt_Status.setText(programCode.getStatus());
                txt_Org.setText(programCode.getOrganization());
                txt_Time.setText(programCode.getApplyData());
                txt_From.setText(programCode.getSource());
                txt_Problem.setText(programCode.getProblem());
                txt_Desc.setText(programCode.getDescription());
                // This tag is how the item click listener gets the record back from the tapped
                // row.
                convertView.setTag(programCode);
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断返回是否是空，以及响应回传码
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ScanCode = bundle.getString("bar_code");
                Alllist.clear();
                bindList(Alllist);
                MAXID = 0;
                SearchSt = "";
                getservedata();
            }
        }
    }
}
