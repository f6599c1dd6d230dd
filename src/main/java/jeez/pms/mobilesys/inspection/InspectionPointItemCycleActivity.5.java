package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.asynctask.InspectionAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.PhotoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.AppUtils;

public class InspectionPointItemCycleActivity extends MapBaseActivity {

    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    public static SharedPreferences sp;

    private String mScanCode = "", mBeginTime = "", mEndTime = "";

    private EquipmentBill mEquipmentBill;
    private InspectionContent inspectionContent;
    private AutoCompleteTextView mAutoScanCode;
    private TextView mLineName;
    private EditText mRemark;
    private RadioGroup rg_qualified;
    private int billID;
    private boolean MustPhoto = false;
    private Context mContext;
    private int mPointTypeID, UserID;
    private boolean hasRemark, IsScanBillReadOnly;
    private boolean mIsLost;
    private boolean isUnderLine;
    private boolean unusual;
    private boolean isLocation = false;
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
    private List<Accessory> accessories = new ArrayList<>();
    private int QY_Equip_type = 0;
    private String QY_Cycle_type = "1";

    List<PointItemViewModel> AllpvmList = new ArrayList<>();

    private void findPointItem(int UD_Equip_type, String cycleType) {
        loading(mContext, "加载中...");
        InspectionDb db = new InspectionDb();
        List<PointItemViewModel> pvmList;
        List<InspectionContentModel> inspectionContentModel = db.getOfflineInspectionTask(UserID + "");
        AllpvmList.clear();
        int i = 0;
        for (BillPeriodType billPeriodType : BillPeriodTypeList) {
            i = 0;
            //如果离线数据中有这个工单，则移除
            boolean needClear = false;
            // needClear is set when the user's offline task store already holds a record for this
            // bill's scan bill ID.
            if (inspectionContentModel != null && inspectionContentModel.size() > 0) {
                for (InspectionContentModel item : inspectionContentModel) {
                    if (item.getBillID() == billPeriodType.getScanBillId()) {
                        needClear = true;
                    }
                }
            }
            if (UD_Equip_type == 0) {
                //巡检点
                if (billPeriodType.getPeriodType().equals(cycleType)) {
                    pvmList = db.getAreaItem1(billPeriodType);
                    //对比
                    if (needClear && pvmList != null && pvmList.size() > 0) {
                        for (InspectionContentModel item : inspectionContentModel) {
                            if (item.getBillID() == billPeriodType.getScanBillId()) {
                                // For inspection points, any offline record for this bill drops
                                // all of the bill's items. Equipment mode below removes only the
                                // items whose EQID matches an offline record.
                                pvmList.clear();
                            }
                        }
                    }
                    if (pvmList != null && pvmList.size() > 0) {
                        // Items are flagged as the first and last of each run of equal EQID. For
                        // example, EQIDs [5,5,7] give index 0 first, index 1 last, and index 2
                        // both first and last. Only neighbours are compared, so one equipment's
                        // items must be adjacent to be grouped.
                        pvmList.get(0).setFirstModel(true);
                        pvmList.get(pvmList.size() - 1).setLastModel(true);
                        for (i = 0; i < pvmList.size(); i++) {
                            if (i != 0 && pvmList.get(i).getEQID() != pvmList.get(i - 1).getEQID()) {
                                pvmList.get(i).setFirstModel(true);
                            }
                            if (i != pvmList.size() - 1 && pvmList.get(i).getEQID() != pvmList.get(i + 1).getEQID()) {
                                pvmList.get(i).setLastModel(true);
                            }
                        }
                        AllpvmList.addAll(pvmList);
                    }
                }
            } else {
                //设备
                if (billPeriodType.getPeriodType().equals(cycleType)) {
                    pvmList = db.getEquipItem1(billPeriodType);
                    // This copy is iterated while items are removed from pvmList, so the removal
                    // does not disturb the loop that drives it.
                    List<PointItemViewModel> pvmList1 = new ArrayList<>();
                    pvmList1.addAll(pvmList);
                    //对比
                    if (needClear && pvmList != null && pvmList.size() > 0) {
                        for (InspectionContentModel item : inspectionContentModel) {
                            if (item.getBillID() == billPeriodType.getScanBillId()) {
                                for (PointItemViewModel removeItem : pvmList1) {
                                    if (item.getEquipID() == removeItem.getEQID()) {
                                        pvmList.remove(removeItem);
                                    }
                                }
                            }
                        }
                    }
                    if (pvmList != null && pvmList.size() > 0) {
                        pvmList.get(0).setFirstModel(true);
                        pvmList.get(pvmList.size() - 1).setLastModel(true);
                        for (i = 0; i < pvmList.size(); i++) {
                            if (i != 0 && pvmList.get(i).getEQID() != pvmList.get(i - 1).getEQID()) {
                                pvmList.get(i).setFirstModel(true);
                            }
                            if (i != pvmList.size() - 1 && pvmList.get(i).getEQID() != pvmList.get(i + 1).getEQID()) {
                                pvmList.get(i).setLastModel(true);
                            }

                        }
                        AllpvmList.addAll(pvmList);
                    }
                }
            }
        }
        // The database is closed once, after all per-bill queries.
        DatabaseManager.getInstance().closeDatabase();
        if (AllpvmList != null && AllpvmList.size() > 0) {
            // billID comes from the first item across all bills, or 0 when nothing is left to
            // inspect.
            billID = AllpvmList.get(0).getBillID();
        } else {
            billID = 0;
        }
        initLoctionButton();
        rg_qualified.clearCheck();
        mRemark.setText("");
        // Handler message 4 is posted 100 ms after the check and the remark are reset.
        handler.sendEmptyMessageDelayed(4, 100);
    }

    public void changeQualifiedStatus(int status) {
        // The listener is detached so a check made in code does not fire mOnCheckedChangeListener.
        // A status other than -1, 0 or 1 leaves the selection unchanged.
        rg_qualified.setOnCheckedChangeListener(null);
        if (status == -1) {
            this.rg_qualified.clearCheck();
        } else if (status == 0) {
            this.rg_qualified.check(R.id.none_qualified);
        } else if (status == 1) {
            this.rg_qualified.check(R.id.all_qualified);
        }
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * 设置底栏按钮显示
     */
    private void setSaveButtonStateCy(Context context, Button button,
                                      boolean isAll) {
        // isAll picks the save label; otherwise the label reads as submit.
        if (isAll) {
            button.setText("全部保存");
        } else {
            button.setText("全部提交");
        }
    }

    /**
     * 定位
     */
    private void location() {
        loading(mContext, "正在定位...");
        isLocation = true;
        // Baidu location is used only when baiduMapUse is on and UseWeiZhiMap is off. Without a
        // network, message 401 is posted after 4 s, but the timer still starts.
        if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap) {
            if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
                handler.sendEmptyMessageDelayed(401, 4000);
            }
            countDownTimer.start();
            Log.d("百度地图定位-1：", "开始定位");
        } else {
            getCurrentPosWithWz((lng, lat, locationStr) -> {
                LogUtil.d("维智地图定位：" + lat + "," + lng + "," + locationStr);
                // An empty location string keeps the previous LocationStr.
                if (!TextUtils.isEmpty(locationStr)) {
                    CommonHelper.LocationStr = locationStr;
                }
                handleLocation(lat, lng);
            });
        }

    }

    private ToneGenerator mToneGenerator;

    private void initRfid() {
        // The reader, the tone generator and message 2, posted after 500 ms, are created only
        // once.
        if (mRfid == null) {
            mRfid = new Rfid(mContext, onRfidResult);
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessageDelayed(message, 500);
        }
    }

    private Rfid mRfid;


    private void openLineMap() {
        // The tag holds the file path of the line map, and nothing opens without it.
        if (mLineName.getTag() != null) {
            String filePath = mLineName.getTag().toString();
            File file = new File(filePath);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(Uri.fromFile(file), "image/jpg");
            startActivity(intent);
        }

    }

    /**
     * 跳转拍照
     */
    private void photo() {
        // BillID stays 0 when no equipment bill is loaded.
        int BillID = 0;
        if (mEquipmentBill != null) {
            BillID = mEquipmentBill.getID();
        }
        startPreview(mContext, PhotoActivity.class, "i_", BillID, 6);
    }

    /**
     * 校验扫描的条码是否正确
     */
    private boolean validate() {
        String scanCode = mAutoScanCode.getText().toString();
        // With no expected code, an empty input passes, and a non-empty input passes unless
        // mPointTypeID is 1.
        if (TextUtils.isEmpty(mScanCode)) {
            if (!TextUtils.isEmpty(scanCode)) {
                if (mPointTypeID == 1) {
                    alert("没有找到对应巡检节点");
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        } else {

            // With an expected code, an empty input passes only when hasRemark is set. Otherwise
            // the input must match exactly.
            if (TextUtils.isEmpty(scanCode)) {
                if (hasRemark) {
                    return true;
                } else {
                    alert("条码不匹配，请重新扫描");
                    mAutoScanCode.requestFocus();
                    return false;
                }

            } else {
                if (mScanCode.equals(scanCode)) {
                    return true;
                } else {
                    alert("条码不匹配，请重新扫描");
                    mAutoScanCode.requestFocus();
                    return false;
                }
            }
        }
    }

    /**
     * 校验调试任务扫描的条码是否正确
     */
    private boolean tiaovalidate() {
        String scanCode = mAutoScanCode.getText().toString();
        // A lost point needs a remark. After that, an empty scan passes and any other scan must
        // equal mScanCode.
        if (mIsLost) {
            if (TextUtils.isEmpty(mRemark.getText().toString())) {
                alert("请输入备注信息");
                mRemark.requestFocus();
                return false;
            }
        }
        if (TextUtils.isEmpty(scanCode)) {
            return true;
        } else {
            if (!TextUtils.isEmpty(scanCode)) {
                if (mScanCode.equals(scanCode)) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }
    }

    /**
     * 保存到服务器
     */
    private void saveToServer(InspectionContent inspectionContent) {
        List<InspectionContentModel> modelList = new ArrayList<>();
        InspectionContentModel inspectionContentModel = new InspectionContentModel();
        convertContentToModelView(inspectionContentModel, inspectionContent);
        modelList.add(inspectionContentModel);
        InspectionAsync inspectionSync = new InspectionAsync(mContext);
        inspectionSync.failedListenerSource.addListener(failedListenerSource);
        inspectionSync.oklistenerSource.addListener(okListenerSource);
        inspectionSync.execute(modelList);
    }

    /**
     * 全部保存到服务器
     */
    private void saveToServerAll(List<InspectionContent> inspectionContentList) {
        List<InspectionContentModel> modelList = new ArrayList<>();
        for (InspectionContent item : inspectionContentList) {
            InspectionContentModel inspectionContentModel = new InspectionContentModel();
            // The activity's begin and end times overwrite each item's own times before
            // conversion.
            item.setBeginTime(mBeginTime);
            item.setEndTime(mEndTime);
            convertContentToModelView(inspectionContentModel, item);
            modelList.add(inspectionContentModel);
        }
        InspectionAsync inspectionSync = new InspectionAsync(mContext);
        inspectionSync.failedListenerSource.addListener(failedListenerSource);
        inspectionSync.oklistenerSource.addListener(okListenerSourceAllSave);
        inspectionSync.execute(modelList);
    }

    private MyEventListener failedListenerSource = new MyEventListener() {
        @Override
        public void doEvent(Object sourceclass, Object data) {
            Message message = handler.obtainMessage();
            message.what = 0;
            // The failure data goes to the handler as text in message 0.
            message.obj = data.toString();
            handler.sendMessage(message);
        }
    };

    /**
     * 转换InspectionContent到InspectionContentModel
     */
    private void convertContentToModelView(InspectionContentModel inspectionContentModel, InspectionContent inspectionContent) {
        inspectionContentModel.setBillID(inspectionContent.getBillID());
        inspectionContentModel.setLine(inspectionContent.getLineName());
        inspectionContentModel.setUserID(inspectionContent.getUserID());
        inspectionContentModel.setPi(inspectionContent.getPI());
        inspectionContentModel.setBeginTime(inspectionContent.getBeginTime());
        inspectionContentModel.setEndTime(inspectionContent.getEndTime());
        inspectionContentModel.setShowNo(inspectionContent.getShowNo());
        inspectionContentModel.setScanCode(inspectionContent.getScanCode());
        inspectionContentModel.setDate(inspectionContent.getDate());
        inspectionContentModel.setRemark(inspectionContent.getRemark());
        inspectionContentModel.setType(inspectionContent.getType());
        inspectionContentModel.setResults(inspectionContent.getInspectionContentResults());
        inspectionContentModel.setLongitude(inspectionContent.getLongitude());
        inspectionContentModel.setLatitude(inspectionContent.getLatitude());
        inspectionContentModel.setDeviceNum(inspectionContent.getDeviceNum());
        inspectionContentModel.setMaintenanceNum(inspectionContent.getMaintenanceNum());
        // Images always come from the activity's accessories list, not from the content passed in.
        inspectionContentModel.setImages(accessories);
    }

    /**
     * 保存在数据库
     */
    private void saveToLocal() {
        saveInspectionContent();

    }

    /**
     * 保存检查项
     */
    public void saveInspectionItem(PointItemViewModel pvm) {
        // Unusual tasks are never saved. The message differs when viewing history or a read-only
        // scan bill.
        if (unusual) {
            if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly)
                alert("巡检记录查看，不能提交");
            else
                alert("异常巡检任务，不能提交");
            return;
        }
        inspectionContent = getInspectionContentCy(pvm);
        // The abnormal-count check is skipped if either number is empty. Non-numeric text is only
        // logged and the save goes on. For example, a maintenance count of "3" against a device
        // count of "2" is rejected.
        try {
            if (!TextUtils.isEmpty(inspectionContent.getDeviceNum()) && !TextUtils.isEmpty(inspectionContent.getMaintenanceNum())) {
                if (Integer.parseInt(inspectionContent.getMaintenanceNum()) > Integer.parseInt(inspectionContent.getDeviceNum())) {
                    alert("输入的异常数量大于设备数量");
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("jeez", e.toString());
        }

        List<InspectionContentResult> inspectionContentResults = new ArrayList<>();
        if (!getInspectionContentResult(inspectionContentResults, pvm)) {
            alert("请填写巡检项目的结果");
            return;
        }
        inspectionContent.setInspectionContentResults(inspectionContentResults);

        // When NeedScanTaskLocation is 1, a longitude and latitude of exactly 0.0 count as not
        // located.
        if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
            if (inspectionContent.getLongitude() == 0.0 && inspectionContent.getLatitude() == 0.0) {
                if (isUnderLine) {
                    alert("请定位后再保存");
                } else {
                    alert("请定位后再提交");
                }
                return;
            }
        }
        //异常项必须有图片和问题描述
        if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && inspectionContentResults.size() > 0) {
            for (InspectionContentResult inspectionContentResult : inspectionContentResults) {
                if (!TextUtils.isEmpty(inspectionContentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0)
                    for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
                        if (inspectionContentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
                            if (inspectionContentResult.getAccList() == null || inspectionContentResult.getAccList().size() == 0) {
                                alert("巡检有异常结果，请对异常项添加图片");
                                return;
                            } else if (TextUtils.isEmpty(inspectionContentResult.getDescription())) {
                                alert("巡检有异常结果，请对异常项添加问题描述");
                                return;
                            }
                        }
                    }
            }
        }
        // When isUnderLine is set, the record is stored through InspectionDb here. Otherwise a
        // network connection is required and the flow continues from getServerTime(0, 0).
        if (isUnderLine) {
            // When photos are required, every result with a name or a value needs at least one
            // attachment.
            if (MustPhoto || CommonUtils.InspectionUploadPicture == 1) {
                for (InspectionContentResult inspectionContentResult : inspectionContentResults) {
                    if (!TextUtils.isEmpty(inspectionContentResult.getName()) || !TextUtils.isEmpty(inspectionContentResult.getRValue())) {
                        if (inspectionContentResult.getAccList() == null || inspectionContentResult.getAccList().size() == 0) {
                            alert("请上传巡检明细图片");
                            return;
                        }
                    }
                }
            }

            // The end time is the date string followed directly by the time with seconds.
            mEndTime = getNowDate() + getNowTimeWithSecond();
            inspectionContent.setBeginTime(mBeginTime);
            inspectionContent.setEndTime(mEndTime);

            InspectionDb db = new InspectionDb();
            // The insert must come first because its returned ID links the photos. The update
            // after it also receives mIsLost.
            int inspectionID = db.insertInspectionContent(inspectionContent);
            savePhoto(inspectionID);

            db.updateInspectionContent(inspectionContent, mIsLost);
            DatabaseManager.getInstance().closeDatabase();
            //是否巡检全部保存
            if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
                for (int i = 0; i < BillPeriodTypeList.size(); i++) {
                    // A bill leaves BillPeriodTypeList only when every item in the adapter has a
                    // result, so the reload below no longer lists it. The loop breaks after the
                    // first removal because the removal shifts the later indices.
                    if (BillPeriodTypeList.get(i).getScanBillId() == pvm.getBillID() && mInspectionPointItemsAdapter.mSource.size() == inspectionContentResults.size()) {
                        BillPeriodTypeList.remove(i);
                        break;
                    }
                }

            }
            alert("保存成功");
            // The list is reloaded with the last equipment type and cycle filter, so saved bills
            // drop out.
            findPointItem(QY_Equip_type, QY_Cycle_type);

        } else {
            if (!CommonHelper.isConnectNet(mContext)) {
                alert("没有网络,请检查网络设置");
                return;
            }
            loading(mContext, "正在提交...");
            getServerTime(0, 0);
        }
    }

}
