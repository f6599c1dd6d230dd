package jeez.pms.mobilesys.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import jeez.pms.adapter.DeviceInfoSectionedAdapter;
import jeez.pms.asynctask.GetEquipRelatedCountInfoAsync;
import jeez.pms.asynctask.GetPointRelatedCountInfoAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.bean.PointRelatedCount;
import jeez.pms.bean.RelatedCountInfo;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 设备信息: what a scanned device (code type 1) or inspection point (code type 2) is, and its
 * records in folding sections: maintenance plans, checks, maintenance, repairs and inspections
 * for a device; inspections for a point. Started with the resolved "ScanEntity", or with the raw
 * "ScanCode" that this screen resolves itself; "EXTRA_TYPE" 2 means the device was found by its
 * number, so the repair screen is given that number instead of a barcode.
 */
public class DeviceInfoActivity extends BaseActivity {

    /** The signed-in user's entities and rights; the sections' buttons check them. */
    public static List<Integer> entityIDList;
    public static List<UIRightItem> uiRightItems;

    private static final int PAGE_SIZE = 10;
    private static final int MSG_SCAN_ENTITY = 1;
    private static final int MSG_COUNTS = 2;
    private static final int MSG_PAGE = 3;
    private static final int MSG_FAIL = 4;

    /** A device's record methods, in the adapter's section order. */
    private static final String[] DEVICE_METHODS = {Config.GETMAINTAINPLANBYSCAN,
            Config.GETEQUIPCHECKRECORDBYSCAN, Config.GETMAINTAINRECORDBYSCAN,
            Config.GETREPAIRRECORDBYSCAN, Config.GETSCANRECORDBYSCAN};

    private Context cxt;
    private ScanEntity scanEntity;
    private int codeType;
    private int operationType;
    private PinnedHeaderListView lvDeviceInfo;
    private View header;
    private TextView tvDeviceName, tvDeviceNumber, tvDeviceType, tvRunStatus, tvEmployee,
            tvOrganization, tvAddress, tvDetail;
    private DeviceInfoSectionedAdapter adapter;
    private List<Integer> sectionList = new ArrayList<Integer>();
    /** Rows loaded so far per section, kept while the section is folded. */
    private HashMap<Integer, List> loaded = new HashMap<Integer, List>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_ENTITY:
                    hideLoadingBar();
                    showEntity((ScanEntity) msg.obj);
                    break;
                case MSG_COUNTS:
                    List<Integer> counts = (List<Integer>) msg.obj;
                    for (int i = 0; i < counts.size() && i < sectionList.size(); i++) {
                        sectionList.set(i, counts.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_PAGE:
                    hideLoadingBar();
                    addPage(msg.arg1, (List) msg.obj);
                    break;
                case MSG_FAIL:
                    hideLoadingBar();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    String error = (String) msg.obj;
                    alert(TextUtils.isEmpty(error) ? "未找到相关数据" : error);
                    break;
                default:
                    break;
            }
        }
    };

    /** The adapter's "more" bar asks for the next page of a section. */
    private BroadcastReceiver loadMoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int section = intent.getIntExtra("section", -1);
            if (section >= 0 && section < sectionList.size()) {
                loadPage(section);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_info);
        CommonHelper.initSystemBar(this);
        cxt = this;
        initView();
        getRights();
        IntentFilter filter = new IntentFilter("loadmore");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(loadMoreReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loadMoreReceiver, filter);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loadMoreReceiver);
        super.onDestroy();
    }

    private void initView() {
        TextView title = $(TextView.class, R.id.titlestring);
        title.setText("设备信息");
        ImageButton btBack = (ImageButton) findViewById(R.id.bt_back);
        btBack.setImageResource(R.drawable.imageback);
        btBack.setBackgroundResource(R.drawable.btn_back_bg);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvDeviceInfo = $(PinnedHeaderListView.class, R.id.lv_device_info);
        header = View.inflate(this, R.layout.device_info_header, null);
        tvDeviceName = (TextView) header.findViewById(R.id.tv_device_name);
        tvDeviceNumber = (TextView) header.findViewById(R.id.tv_device_number);
        tvDeviceType = (TextView) header.findViewById(R.id.tv_device_type);
        tvRunStatus = (TextView) header.findViewById(R.id.tv_run_status);
        tvEmployee = (TextView) header.findViewById(R.id.tv_employee);
        tvOrganization = (TextView) header.findViewById(R.id.tv_organization);
        tvAddress = (TextView) header.findViewById(R.id.tv_address);
        tvDetail = (TextView) header.findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, DeviceInfoDetailActivity.class);
                intent.putExtra("ScanEntity", scanEntity);
                startActivity(intent);
            }
        });
        lvDeviceInfo.addHeaderView(header);
        lvDeviceInfo.setHeadsCount(1);
        lvDeviceInfo.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                toggleSection(section);
            }
        });
    }

    private void getRights() {
        String userID = String.valueOf(CommonHelper.getConfigSingleIntKey(this, "UserID"));
        entityIDList = new UserRightDb(userID).query();
        uiRightItems = new UIRightDb(userID).query();
        DatabaseManager.getInstance().closeDatabase();
    }

    private void handleIntent(Intent intent) {
        operationType = intent.getIntExtra("EXTRA_TYPE", 0);
        ScanEntity entity = (ScanEntity) intent.getSerializableExtra("ScanEntity");
        if (entity != null) {
            showEntity(entity);
            return;
        }
        String scanCode = intent.getStringExtra("ScanCode");
        if (TextUtils.isEmpty(scanCode)) {
            Toast.makeText(this, "没有设备信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        resolveScanCode(scanCode);
    }

    /** Looks the raw code up with the Scan service, as the scanning screens do. */
    private void resolveScanCode(final String scanCode) {
        loading(this, "正在加载数据...");
        GetScanInfoAsync async = new GetScanInfoAsync(this, scanCode, 0);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                try {
                    ScanEntity entity = XmlHelper.deScanEntitySerialize(String.valueOf(result));
                    if (TextUtils.isEmpty(entity.getScanCode())) {
                        entity.setScanCode(scanCode);
                    }
                    handler.sendMessage(handler.obtainMessage(MSG_SCAN_ENTITY, entity));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(MSG_FAIL, "未找到相关数据"));
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                handler.sendMessage(handler.obtainMessage(MSG_FAIL, result));
            }
        });
        async.execute();
    }

    private void showEntity(ScanEntity entity) {
        scanEntity = entity;
        codeType = entity.getCodeType() == 2 ? 2 : 1;
        if (codeType == 1) {
            tvDeviceName.setText(entity.getDeviceName());
            tvDeviceType.setText(entity.getDeviceType());
            tvAddress.setText(entity.getAddress());
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            tvDeviceName.setText(entity.getPointName());
            tvDeviceType.setText(entity.getLineName());
            tvAddress.setText(TextUtils.isEmpty(entity.getAddress()) ? entity.getPointName() : entity.getAddress());
            tvDetail.setVisibility(View.GONE);
        }
        tvDeviceNumber.setText(entity.getNumber());
        tvRunStatus.setText(entity.getRunStatus());
        tvEmployee.setText(entity.getEmployee());
        tvOrganization.setText(entity.getOrganization());

        sectionList = new ArrayList<Integer>();
        int sections = codeType == 1 ? DEVICE_METHODS.length : 1;
        for (int i = 0; i < sections; i++) {
            sectionList.add(0);
        }
        loaded.clear();
        adapter = new DeviceInfoSectionedAdapter(this, sectionList, codeType);
        adapter.setBarcode(entity.getScanCode());
        adapter.setOperationType(operationType);
        adapter.setEquipmentArchivesNumber(entity.getNumber());
        lvDeviceInfo.setAdapter(adapter);
        getCounts();
    }

    /** The section totals: a device's related counts, or a point's inspection count. */
    private void getCounts() {
        MyEventListener failed = new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                handler.sendMessage(handler.obtainMessage(MSG_FAIL, result));
            }
        };
        if (codeType == 1) {
            GetEquipRelatedCountInfoAsync async = new GetEquipRelatedCountInfoAsync(this, scanEntity.getDeviceID());
            async.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object result) {
                    try {
                        RelatedCountInfo info = XmlHelper.deRelatedCountInfoSerialize(String.valueOf(result));
                        List<Integer> counts = new ArrayList<Integer>();
                        counts.add(info.getMaintainPlanCount());
                        counts.add(info.getCheckRecordCount());
                        counts.add(info.getMaintainRecordCount());
                        counts.add(info.getRepairRecordCount());
                        counts.add(info.getScanRecordCount());
                        handler.sendMessage(handler.obtainMessage(MSG_COUNTS, counts));
                    } catch (Exception e) {
                        handler.sendMessage(handler.obtainMessage(MSG_FAIL, e.getMessage()));
                    }
                }
            });
            async.FailedListenerSource.addListener(failed);
            async.execute();
        } else {
            GetPointRelatedCountInfoAsync async = new GetPointRelatedCountInfoAsync(this, scanEntity.getPointID());
            async.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object result) {
                    try {
                        PointRelatedCount info = XmlHelper.dePointRelatedCountSerialize(String.valueOf(result));
                        List<Integer> counts = new ArrayList<Integer>();
                        counts.add(info.getScanRecordCount());
                        handler.sendMessage(handler.obtainMessage(MSG_COUNTS, counts));
                    } catch (Exception e) {
                        handler.sendMessage(handler.obtainMessage(MSG_FAIL, e.getMessage()));
                    }
                }
            });
            async.FailedListenerSource.addListener(failed);
            async.execute();
        }
    }

    /** Folds or unfolds a section; the first unfold of a section with records loads its first page. */
    private void toggleSection(int section) {
        if (adapter == null) {
            return;
        }
        Boolean open = adapter.status.get(section);
        if (open != null && open) {
            adapter.status.put(section, false);
            adapter.datas.remove(section);
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.status.put(section, true);
        if (loaded.get(section) != null) {
            adapter.datas.put(section, loaded.get(section));
            adapter.notifyDataSetChanged();
        } else if (sectionList.get(section) > 0) {
            loadPage(section);
        } else {
            adapter.notifyDataSetChanged();
            Toast.makeText(this, "暂无记录", Toast.LENGTH_SHORT).show();
        }
    }

    private void addPage(int section, List page) {
        List rows = loaded.get(section);
        if (rows == null) {
            rows = new ArrayList();
            loaded.put(section, rows);
        }
        if (page != null) {
            rows.addAll(page);
        }
        Boolean open = adapter.status.get(section);
        if (open != null && open) {
            adapter.datas.put(section, rows);
        }
        adapter.notifyDataSetChanged();
    }

    /** Loads the section's next page: its method, the code (or number), page index and size. */
    private void loadPage(final int section) {
        final String method = codeType == 1 ? DEVICE_METHODS[section] : Config.GETSCANRECORDBYSCAN;
        List rows = loaded.get(section);
        final int pageIndex = (rows == null ? 0 : rows.size() / PAGE_SIZE) + 1;
        final String scanCode = scanEntity.getScanCode();
        final String number = scanEntity.getNumber();
        loading(this, "正在加载数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                params.put(Config.VALUE, scanCode == null ? "" : scanCode);
                params.put(Config.NUMBER, number == null ? "" : number);
                params.put("PageIndex", pageIndex);
                params.put("PageSize", PAGE_SIZE);
                try {
                    SoapObject so = ServiceHelper.Invoke(method, params, cxt);
                    ResponseResult result = XmlHelper.deResponseResultSerialize(so.getProperty(0).toString());
                    if (!result.isSuccess()) {
                        handler.sendMessage(handler.obtainMessage(MSG_FAIL, result.getErrorMessage()));
                        return;
                    }
                    List page = TextUtils.isEmpty(result.toString()) ? null : readPage(method, result.toString());
                    handler.sendMessage(handler.obtainMessage(MSG_PAGE, section, 0, page));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(MSG_FAIL, e.getMessage()));
                }
            }
        }).start();
    }

    private static List readPage(String method, String xml) throws Exception {
        if (Config.GETMAINTAINPLANBYSCAN.equals(method)) {
            return XmlHelper.deMaintain_PlanSerialize(xml).getList();
        } else if (Config.GETEQUIPCHECKRECORDBYSCAN.equals(method)) {
            return XmlHelper.deEquipCheckRecordSerialize(xml).getList();
        } else if (Config.GETMAINTAINRECORDBYSCAN.equals(method)) {
            return XmlHelper.deMaintainRecordSerialize(xml).getList();
        } else if (Config.GETREPAIRRECORDBYSCAN.equals(method)) {
            return XmlHelper.deRepairRecordSerialize(xml).getList();
        }
        return XmlHelper.deScanRecordSerialize(xml).getList();
    }
}
