package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EQ;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.InspectionFactory;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

public class InspectionPointItemCycleActivity extends MapBaseActivity {

    private Context mContext;
    private MyListView mListView;
    private TextBox mPointSeq;
    private TextBox mName;
    private EditText mRemark;
    private int mEquipID;
    private int mPointID;
    private int mShowNo;
    private int isChecked;
    private String mScanCode = "";
    private List<ContentValue> mItemResult;
    private AutoCompleteTextView mAutoScanCode;
    private InspectionTypeEnum mPointType;
    private PointViewModel mPointViewModel;
    private EquipmentBill mEquipmentBill;
    private int listItemID;
    private SmartshellBt smartshellbtobj;
    private int billID;
    private boolean mIsLost;
    private boolean mIsStop;
    private RadioGroup rg_qualified;
    private Rfid mRfid;
    private boolean IsScanBillReadOnly;
    private String savedDate;
    private ScanEntity scanEntity;
    private boolean isUnderLine;
    private boolean unusual;
    TextView tv_xunjianname;
    TextView tv_status_bill;
    private List<Accessory> accessories = new ArrayList<>();

    private InspectionContent getInspectionContent() {
        InspectionContent inspection = new InspectionContent();
        inspection.setBillID(mEquipmentBill.getBillID());
        inspection.setPointID(mPointViewModel.getPointID());
        inspection.setPI(mPointViewModel.getPI());
        inspection.setPointName(mPointViewModel.getName());
        inspection.setPointAddress(mPointViewModel.getAddress());
        inspection.setLineID(mEquipmentBill.getLineID());
        inspection.setLineName(mEquipmentBill.getLine());
        inspection.setEquipID(mEquipID);
        inspection.setScanCode(mScanCode);
        inspection.setGoalName(mName.getText().toString());
        // The last accessory's inspection time is used as the record time. When it is empty or
        // there are no accessories, the current date and time with seconds are used.
        if (accessories != null && accessories.size() > 0) {
            String inspectionTime = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(inspectionTime)) {
                inspection.setDate(getNowDate() + getNowTimeWithSecond());
            } else {
                inspection.setDate(inspectionTime);
            }
        } else {
            inspection.setDate(getNowDate() + getNowTimeWithSecond());
        }
        InspectionDb db = new InspectionDb();
        PointItemViewModel location = db.queryLocation(billID, mPointViewModel.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        // With no stored location the coordinates are left unset.
        if (location != null) {
            inspection.setLongitude(location.getLongitude());
            inspection.setLatitude(location.getLatitude());
        }
        inspection.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        inspection.setRemark(mRemark.getText().toString());
        inspection.setType(mPointViewModel.getTY());
        inspection.setShowNo(mShowNo);
        inspection.setLineItemID(listItemID);
        return inspection;
    }

    private InspectionContent getInspectionContent1() {
        InspectionContent inspection = new InspectionContent();
        inspection.setBillID(scanEntity.getScanBillID());
        inspection.setPointID(scanEntity.getPointID());
        inspection.setPI(scanEntity.getPointItemID());
        inspection.setPointName(scanEntity.getPointName());
        inspection.setPointAddress(scanEntity.getAddress());
        inspection.setLineID(scanEntity.getLineID());
        inspection.setLineName(scanEntity.getLineName());
        inspection.setEquipID(scanEntity.getEquipID());
        inspection.setScanCode(mAutoScanCode.getText().toString());
        inspection.setGoalName(mName.getText().toString());
        // The time of the most recent accessory wins. If it has none, the saved date is used, then
        // the current time. With no accessories, the current time is used even when a saved date
        // exists.
        if (accessories != null && accessories.size() > 0) {
            String inspectionTime = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(inspectionTime)) {
                if (TextUtils.isEmpty(savedDate)) {
                    inspection.setDate(getNowDate() + getNowTimeWithSecond());
                } else {
                    inspection.setDate(savedDate);
                }
            } else {
                inspection.setDate(inspectionTime);
            }
        } else {
            inspection.setDate(getNowDate() + getNowTimeWithSecond());
        }
        InspectionDb db = new InspectionDb();
        PointItemViewModel location = db.queryLocation(billID, scanEntity.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        // Unlike getInspectionContent, a missing stored location falls back to the employee
        // coordinates carried by the scan.
        if (location != null) {
            inspection.setLongitude(location.getLongitude());
            inspection.setLatitude(location.getLatitude());
        } else {
            inspection.setLongitude(scanEntity.getEmpLongitude());
            inspection.setLatitude(scanEntity.getEmpLatitude());
        }
        inspection.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        inspection.setRemark(mRemark.getText().toString());
        inspection.setType(scanEntity.getType());
        // An empty sequence field gives 0. Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(mPointSeq.getText().toString())) {
            inspection.setShowNo(Integer.parseInt(mPointSeq.getText().toString()));
        } else {
            inspection.setShowNo(0);
        }
        return inspection;
    }

    /**
     * True as soon as any row has a checked radio button while the adapter holds result options.
     * An empty or missing adapter gives false.
     */
    private boolean haveCheckedOneItem() {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                // Each row view is rebuilt with a null convertView, so its checked state comes
                // from the adapter's own data, not from what is on screen.
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                RadioButton rButton = viewHodler.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null
                        && mInspectionPointItemsAdapter.mItemResult.size() > 0
                        && rButton != null
                        && rButton.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasContentResult() {
        boolean result = false;
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {

            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("hasContentResult", "i = " + i);
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                RadioButton rButton = viewHodler.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null
                        && mInspectionPointItemsAdapter.mItemResult.size() > 0
                        && rButton != null
                        && rButton.isChecked()) {
                    result = true;
                    break;
                } else if (viewHodler.isM) {
                    if (mInspectionPointItemsAdapter.mValueStatus != null
                            && mInspectionPointItemsAdapter.mValueStatus.size() > 0
                            && !TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        result = true;
                        break;
                    }
                }

            }
        }
        return result;
    }

    private boolean getInspectionContentResultDefault(List<InspectionContentResult> icrs) {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("getInspectionContentResultDefault", "i = " + i);
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionContentResult icr = new InspectionContentResult();
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                TextView mTitle = viewHodler.mTitle;
                RadioButton rButton = viewHodler.rButton;
                // Unmeasured rows and lost points always send an empty value. Every row is
                // appended, so icrs grows by exactly getCount() entries.
                if (!viewHodler.isM || mIsLost) {
                    icr.setRValue("");
                } else {
                    if (mInspectionPointItemsAdapter.mValueStatus != null
                            && mInspectionPointItemsAdapter.mValueStatus.size() > 0
                            && !TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        icr.setRValue(mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("debugtag", "value = " + mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("debugtag", "value1 = " + icr.getRValue());
                    } else {
                        icr.setRValue("");
                    }
                }
                if (rButton != null) {
                    icr.setName(rButton.getText().toString());
                } else {
                    icr.setName("");
                }
                icr.setItemID(viewHodler.ItemID);
                icrs.add(icr);
            }
        } else {
            // Returns false only when there are no rows. The list is appended to and never
            // cleared.
            return false;
        }
        return true;
    }

    private boolean getInspectionContentResult(List<InspectionContentResult> icrs, PointItemViewModel pivm) {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (PointItemViewModel pointItemViewModel : mInspectionPointItemsAdapter.mSource) {
                // Only rows of the same bill and equipment are collected. If none match, the
                // result is true with nothing added.
                if (pointItemViewModel.getBillID() == pivm.getBillID() && pointItemViewModel.getEQID() == pivm.getEQID()) {
                    InspectionContentResult icr = new InspectionContentResult();
                    icr.setName(pointItemViewModel.getRouteResult());
                    icr.setItemID(pointItemViewModel.getItemID());
                    icr.setRValue(pointItemViewModel.getRValue());
                    icr.setDescription(pointItemViewModel.getItemDes());
                    icr.setAccList(pointItemViewModel.getAccList());
                    // The first incomplete row aborts with false: a measured item without a value,
                    // or an item with result options but no chosen result. Rows collected before
                    // it stay in icrs.
                    if (pointItemViewModel.isIsM() && TextUtils.isEmpty(pointItemViewModel.getRValue())) {
                        return false;
                    }
                    if ((pointItemViewModel.getmItemResult() != null && pointItemViewModel.getmItemResult().size() > 0) && TextUtils.isEmpty(pointItemViewModel.getRouteResult())) {
                        return false;
                    }
                    icrs.add(icr);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Checks every row with the same rules as the filtered overload. The adapter must already be
     * loaded, because it is read without a null check.
     */
    private boolean getInspectionContentResult(List<InspectionContentResult> icrs) {
        for (PointItemViewModel pointItemViewModel : mInspectionPointItemsAdapter.mSource) {
            InspectionContentResult icr = new InspectionContentResult();
            icr.setName(pointItemViewModel.getRouteResult());
            icr.setItemID(pointItemViewModel.getItemID());
            icr.setRValue(pointItemViewModel.getRValue());
            icr.setDescription(pointItemViewModel.getItemDes());
            icr.setAccList(pointItemViewModel.getAccList());
            if (pointItemViewModel.isIsM() && TextUtils.isEmpty(pointItemViewModel.getRValue())) {
                return false;
            }
            if ((pointItemViewModel.getmItemResult() != null && pointItemViewModel.getmItemResult().size() > 0) && TextUtils.isEmpty(pointItemViewModel.getRouteResult())) {
                return false;
            }
            icrs.add(icr);
        }
        return true;
    }

    public InspectionDispatch getInspectionDispatch() {
        InspectionDispatch result = new InspectionDispatch();
        if (mPointViewModel != null) {
            result.setHouseID(mPointViewModel.getHouseID());
            result.setHouse(mPointViewModel.getHouse());
        }
        // A scan entity takes priority; the bill and point fields are used only when no scan is
        // present.
        if (scanEntity != null) {
            result.setScanBillID(scanEntity.getScanBillID());
            result.setScanPointItemID(scanEntity.getPointItemID());
            result.setEquipID(scanEntity.getEquipID());
            // ShowNum must be a numeric string, otherwise parseInt throws NumberFormatException.
            // The scan values replace any house set from the point view model above.
            result.setScanIdx(Integer.parseInt(scanEntity.getShowNum()));
            result.setHouseID(scanEntity.getHouseNum());
            result.setHouse(scanEntity.getHouseID());
        } else {
            result.setScanBillID(mEquipmentBill.getBillID());
            result.setScanPointItemID(mPointViewModel.getPI());
            result.setEquipID(mEquipID);
            result.setScanIdx(mShowNo);
        }
        return result;
    }

    public WaterInspecBill getWaterBill(PointItemViewModel pointItemViewModel) {
        WaterInspecBill bill = new WaterInspecBill();
        bill.setLongitude(CommonHelper.getCoordinate1(mContext));
        bill.setPointTime(CommonHelper.getCurrentMin());
        bill.setPointType(tv_status_bill.getText().toString());
        bill.setPointName(tv_xunjianname.getText().toString());
        bill.setCustomerName(SelfInfo.Name);
        if (pointItemViewModel != null) {
            InspectionDb db = new InspectionDb();
            Point point = db.getInspectionPointListByBillID(pointItemViewModel.getBillID(), pointItemViewModel.getPointID());
            DatabaseManager.getInstance().closeDatabase();
            // The PIN is added only when present. Points of type 0 also get the goal name
            // appended.
            if (point != null && !TextUtils.isEmpty(point.getPIN())) {
                bill.setCustomerName(SelfInfo.Name + "(" + point.getPIN() + ")");
                if (point.getTY() == 0) {
                    bill.setCustomerName(SelfInfo.Name + "(" + point.getPIN() + "," + pointItemViewModel.getGoalName() + ")");
                }
            }
        }
        bill.setLocation(CommonHelper.LocationStr);
        // Strip the province / autonomous region prefix from the address
        String location = bill.getLocation();
        // "省" is one character and "自治区" is three, hence the +1 and +3. For example, "广东省深圳市"
        // becomes "深圳市". Only the first match is cut, and the province check runs first.
        if (bill.getLocation().contains("省")) {
            location = bill.getLocation().substring(bill.getLocation().indexOf("省") + 1, bill.getLocation().length());
        } else if (bill.getLocation().contains("自治区")) {
            location = bill.getLocation().substring(bill.getLocation().indexOf("自治区") + 3, bill.getLocation().length());
        }
        bill.setLocation(location);
        return bill;
    }

    public InspectionDispatch getInspectionDispatch(PointItemViewModel pivm) {
        InspectionDispatch result = new InspectionDispatch();

        result.setScanPointName(tv_xunjianname.getText().toString());
        if (pivm != null) {
            result.setHouseID(pivm.getHouse());
            result.setHouse(pivm.getHouseID());
        }
        if (scanEntity != null) {
            result.setScanBillID(scanEntity.getScanBillID());
            result.setScanPointItemID(scanEntity.getPointItemID());
            result.setEquipID(scanEntity.getEquipID());
            // ShowNum must parse as an int. With no scan entity, pivm must be non-null, since the
            // else branch reads it without a check.
            result.setScanIdx(Integer.parseInt(scanEntity.getShowNum()));
            result.setHouseID(scanEntity.getHouseNum());
            result.setHouse(scanEntity.getHouseID());
        } else {
            result.setScanBillID(pivm.getBillID());
            result.setScanPointItemID(pivm.getPI());
            result.setEquipID(pivm.getEQID());
            result.setScanIdx(pivm.getPointShowNo());
        }
        return result;
    }

    private void dispatch() {
        InspectionDispatch inspection = getInspectionDispatch();
        Intent intent = null;
        // A house of 0 sends the user to pick an organisation first; any other value goes straight
        // to the dispatch type screen.
        if (inspection.getHouse() == 0) {
            intent = new Intent(mContext, OrgSelectActivity.class);
        } else {
            intent = new Intent(mContext, DispatchTypeActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Inspection", inspection);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mRfid != null) {
            mRfid.close();
        }
        if (smartshellbtobj != null) {
            smartshellbtobj.ExitJob();
        }
        unregisterReceiver(myReceiver);
    }

    private void getScanCode() {
        try {
            List<PointItemViewModel> piList = new InspectionFactory(mContext).GetItems(mPointType).GetItems(billID, mEquipID, mShowNo, mIsStop);
            if (piList != null && piList.size() > 0) {
                // Only the first item supplies the scan code and remark. They are shown in the
                // fields only when the point is already checked.
                mScanCode = piList.get(0).getGoalScanCode();
                String remark = piList.get(0).getRemark();
                if (isChecked == 1) {
                    if (mScanCode != null) {
                        mAutoScanCode.setText(mScanCode);
                    }
                    if (remark != null) {
                        mRemark.setText(remark);
                    }
                }
                mAutoScanCode.dismissDropDown();
                // The equipment ID is taken from the returned items before the list is built.
                mEquipID = piList.get(0).getEQID();
                loadPointItems(piList, isChecked);
            } else {
                // With no items, the scan code comes from the bill. Type 0 points match by
                // equipment ID and others by point ID. A later match overwrites an earlier one.
                if (mEquipmentBill != null && mEquipmentBill.getPoints() != null && mEquipmentBill.getPoints().getPoint() != null && mEquipmentBill.getPoints().getPoint().size() > 0) {
                    for (Point point : mEquipmentBill.getPoints().getPoint()) {
                        if (point.getTY() == 0) {
                            if (point.getEQS() != null && point.getEQS().getEQ() != null && point.getEQS().getEQ().size() > 0) {
                                for (EQ eq : point.getEQS().getEQ()) {
                                    if (eq.getEQID() == mEquipID) {
                                        mAutoScanCode.setText(eq.getScanCode());
                                        mScanCode = eq.getScanCode();
                                    }
                                }
                            }
                        } else {
                            if (point.getPID() == mPointID) {
                                mAutoScanCode.setText(point.getScanCode());
                                mScanCode = point.getScanCode();
                            }
                        }
                    }
                }
                // In stop-check mode an empty item list closes the screen after the alert.
                if (mIsStop) {
                    alert("没有找到停检项目");
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            alert("初始化节点项目失败,失败信息：" + e.toString());
        }
    }

    private void loadPointItems(List<PointItemViewModel> list, int isChecked) {
        mInspectionPointItemsAdapter = new InspectionPointItemsCycleAdapter(mContext, list, mItemResult, isChecked);
        mInspectionPointItemsAdapter.setAssign(mEquipmentBill != null && mEquipmentBill.isAssigned());
        mInspectionPointItemsAdapter.setAssign(IsScanBillReadOnly);
        mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
        mInspectionPointItemsAdapter.setUnusual(unusual);
        // The tapped row index is stored so the photo result from request 1002 can be applied to
        // that row.
        mInspectionPointItemsAdapter.setOnClickItemOption((curOperatePosition) -> {
            initImageRecognizeAsync();
            this.curOperatePosition = curOperatePosition;
            Intent intent = new Intent(mContext, JeezCameraActivity.class);
            intent.putExtra("crop_photo", true);
            intent.putExtra("compress_num", 70);
            intent.putExtra("retain_origin_picture", CommonUtils.ScanBillImageOcrPhoto);
            intent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免镜面反光，保持表面干净无污迹，并将所要识别的读数置于上面方框之内。");
            startActivityForResult(intent, 1002);
        });
        mListView.setAdapter(mInspectionPointItemsAdapter);
        // Height is recomputed after the adapter is set so the list shows every row.
        CommonHelper.setListViewHeight(mListView);
        // A checked point keeps the qualified choice read-only.
        if (isChecked == 1) {
            rg_qualified.setEnabled(false);
        } else {
            rg_qualified.setEnabled(true);
        }
    }

    private int curOperatePosition;
    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    private String inspectionTime;
}
