/*
 * Shows the inspection targets of one EquipmentBill, passed as the "EquipmentClaimBill" extra, and
 * opens InspectionPointItemActivity for the tapped one. FillData flattens the bill's points into
 * two parallel lists: the display rows, and ScanEnList, whose ScanEntity at the same index is sent
 * on a tap. A point of nonzero type gives one row, and a point of type 0 gives one row per
 * equipment entry it holds. When exactly one row results, its detail opens at once and this screen
 * closes. The IsEquipmentClaim extra is passed on to the detail screen unchanged.
 */
package jeez.pms.mobilesys.inspection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.EI;
import jeez.pms.bean.EQ;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionItem;
import jeez.pms.bean.InspectionItems;
import jeez.pms.bean.Point;
import jeez.pms.bean.ScanBill;
import jeez.pms.bean.ScanBillItem;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

public class InspectionScanLineShowActivity extends BaseActivity {
    private TextView mTitle;
    private Context mContext;

    private InspectionScanLineShowAdapter mAdapter;
    private ListView mListView;
    private ImageButton bt_back;
    private EquipmentBill mClaimItem;
    private ScanEntity mScanEntity;
    /**
     * Entities built by FillData; index i matches row i of the list given to the adapter.
     */
    private List<ScanEntity> ScanEnList = new ArrayList<>();
    /**
     * Read from the extras with a default of false and forwarded by ClickClaim.
     */
    private boolean IsEquipmentClaim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_scanbill_list);
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(this);
        mContext = this;
        // initView runs before getLocalData because FillData may set the adapter on mListView.
        initView();
        getLocalData();
    }

    private void getLocalData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || bundle.isEmpty())
            return;
        //设备观察点认领详情
        //巡检任务明细
        mClaimItem = (EquipmentBill) bundle.getSerializable("EquipmentClaimBill");
        IsEquipmentClaim = bundle.getBoolean("IsEquipmentClaim", false);
        // Without the bill extra, FillData is skipped and the list stays empty.
        if (mClaimItem != null)
            FillData(mClaimItem);
    }

    List<ScanBill> ScanBills = new ArrayList<>();

    private void FillData(EquipmentBill mClaimItem) {
        List<ScanBillItem> list = new ArrayList<>();
        // Points are walked in the bill's order, so row order follows the bill's point list.
        for (Point point : mClaimItem.getPoints().getPoint()) {
            //观察点
            if (point.getTY() != 0) {
                // A nonzero type marks an observation point, shown by its point name with code
                // type 1 and carrying its own check items from EIS.
                ScanBillItem item = new ScanBillItem();
                item.setName(point.getPN());
                item.setCodeType(1);
                list.add(item);

                ScanEntity mScanEntity = new ScanEntity();
                mScanEntity.setScanCode(point.getScanCode());
                mScanEntity.setAddress(point.getAD());
                mScanEntity.setPointID(point.getPID());
                mScanEntity.setPointName(point.getPN());
                mScanEntity.setLongitude(point.getLongitude());
                mScanEntity.setLatitude(point.getLatitude());
                // The point's show number is turned into a string and fills both Number and
                // ShowNum.
                String Number = point.getShowNo() + "";
                mScanEntity.setNumber(Number);
                mScanEntity.setShowNum(Number);
                List<InspectionItem> InspectionItems = new ArrayList<>();
                // Missing or empty EIS leaves an empty item list, so the entity still gets an
                // InspectionItems object.
                if (point.getEIS() != null &&
                        point.getEIS().getEI() != null &&
                        point.getEIS().getEI().size() > 0) {
                    for (EI ei :
                            point.getEIS().getEI()) {
                        InspectionItem Inspect = new InspectionItem();
                        Inspect.setIsM(ei.isIsM());
                        Inspect.setItemID(ei.getItemID());
                        Inspect.setType(ei.getType());
                        Inspect.setName(ei.getName());
                        Inspect.setIsStop(ei.isIsStop());
                        Inspect.setRV(ei.getRV());
                        Inspect.setRecordNum(ei.getRecordNum());
                        InspectionItems.add(Inspect);
                    }
                }
                InspectionItems mInspectionItems = new InspectionItems();
                mInspectionItems.setList(InspectionItems);
                mScanEntity.setItems(mInspectionItems);
                // Bill ID and line come from the EquipmentBill, while the point supplies the point
                // item fields, scan time and type.
                mScanEntity.setScanBillID(mClaimItem.getBillID());
                mScanEntity.setLineID(mClaimItem.getLineID());
                mScanEntity.setLineName(mClaimItem.getLine());
                mScanEntity.setPointItemID(point.getPID());
                mScanEntity.setPointItemName(point.getPN());
                mScanEntity.setScanTime(point.getST());
                mScanEntity.setType(point.getTY());

                mScanEntity.setHouseID(point.getHouse());
                mScanEntity.setHouseNum(point.getHouseID());
                ScanEnList.add(mScanEntity);
            } else {
                // Each EQ gets its own row with code type 0 and its own scan code, name, device
                // number and items, while the location and point fields are copied from the point.
                // A type 0 point with no equipment adds no row.
                if (point.getEQS() != null &&
                        point.getEQS().getEQ() != null &&
                        point.getEQS().getEQ().size() > 0) {
                    for (final EQ mEQ :
                            point.getEQS().getEQ()) {
                        ScanBillItem item = new ScanBillItem();
                        item.setName(mEQ.getEQName());
                        item.setCodeType(0);
                        list.add(item);

                        ScanEntity mScanEntity = new ScanEntity();
                        mScanEntity.setScanCode(mEQ.getScanCode());
                        mScanEntity.setAddress(point.getAD());
                        mScanEntity.setPointID(point.getPID());
                        mScanEntity.setPointName(point.getPN());
                        mScanEntity.setEquipName(mEQ.getEQName());
                        mScanEntity.setDeviceNum(mEQ.getDeviceNum());
                        mScanEntity.setLongitude(point.getLongitude());
                        mScanEntity.setLatitude(point.getLatitude());
                        String Number = point.getShowNo() + "";
                        mScanEntity.setNumber(Number);
                        mScanEntity.setShowNum(Number);
                        List<InspectionItem> InspectionItems = new ArrayList<>();
                        if (mEQ.getEIS() != null &&
                                mEQ.getEIS().getEI() != null &&
                                mEQ.getEIS().getEI().size() > 0) {
                            for (EI ei :
                                    mEQ.getEIS().getEI()) {
                                InspectionItem Inspect = new InspectionItem();
                                Inspect.setIsM(ei.isIsM());
                                Inspect.setItemID(ei.getItemID());
                                Inspect.setType(ei.getType());
                                Inspect.setName(ei.getName());
                                Inspect.setIsStop(ei.isIsStop());
                                Inspect.setRV(ei.getRV());
                                Inspect.setRecordNum(ei.getRecordNum());
                                InspectionItems.add(Inspect);
                            }
                        }
                        InspectionItems mInspectionItems = new InspectionItems();
                        mInspectionItems.setList(InspectionItems);
                        mScanEntity.setItems(mInspectionItems);
                        mScanEntity.setScanBillID(mClaimItem.getBillID());
                        mScanEntity.setLineID(mClaimItem.getLineID());
                        mScanEntity.setLineName(mClaimItem.getLine());
                        mScanEntity.setPointItemID(point.getPID());
                        mScanEntity.setPointItemName(point.getPN());
                        mScanEntity.setScanTime(point.getST());
                        mScanEntity.setType(point.getTY());

                        mScanEntity.setHouseID(point.getHouse());
                        mScanEntity.setHouseNum(point.getHouseID());
                        ScanEnList.add(mScanEntity);
                    }
                }
            }
        }
        // A single row skips the list: its detail opens and finish closes this screen, so going
        // back from the detail does not return here. With zero rows the adapter is set on an empty
        // list.
        if (list.size() == 1) {
            ClickClaim(0);
            finish();
        } else {
            mAdapter = new InspectionScanLineShowAdapter(mContext, list);
            mListView.setAdapter(mAdapter);
        }
    }

    //用于观察点、设备明细
    private void ClickClaim(int position) {
        // The position must be within ScanEnList, which lines up with the rows shown. The entity
        // opens read-only with EXTRA_UNUSUAL and the IsEquipmentClaim flag.
        mScanEntity = ScanEnList.get(position);
        Intent intent = new Intent(getApplicationContext(), InspectionPointItemActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("ScanEntity", mScanEntity);
        bundle1.putBoolean("EXTRA_UNUSUAL", true);
        bundle1.putBoolean("IsScanBillReadOnly", true);
        bundle1.putBoolean("IsEquipmentClaim", IsEquipmentClaim);
        intent.putExtras(bundle1);
        Log.i("TabHosActivity2", "codetype = " + mScanEntity.getCodeType());
        startActivity(intent);
    }

    /**
     * Same as ClickClaim but without the IsEquipmentClaim extra.
     */
    private void ClickAssign(int position) {
        mScanEntity = ScanEnList.get(position);
        Intent intent = new Intent(getApplicationContext(), InspectionPointItemActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("ScanEntity", mScanEntity);
        bundle1.putBoolean("EXTRA_UNUSUAL", true);
        bundle1.putBoolean("IsScanBillReadOnly", true);
        intent.putExtras(bundle1);
        Log.i("TabHosActivity2", "codetype = " + mScanEntity.getCodeType());
        startActivity(intent);
    }

    private void initView() {
        mListView = $(ListView.class, R.id.lv_free_list);
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("巡检任务明细");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every row tap goes through ClickClaim, so the detail always opens read-only from this
        // screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                ClickClaim(position);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 请求服务器失败
                    // Hides the loading bar and then shows the failure text carried in msg.obj.
                    hideLoadingBar();
                    String error = (String) msg.obj;
                    alert(error);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
