/*
 * Binds inspection point items to list rows, each with an answer radio group built from options
 * loaded from InspectionDb for the item's type, plus a measured-value field, notes, photos, and
 * save and dispatch buttons. Rows that share a BillID and EQID form one group: its first row shows
 * the title, and its last row shows the save area and a whole-group qualified choice. User input
 * is written back into the PointItemViewModel objects and into three position-keyed maps. The
 * answer tally in mIntArray is reported to the hosting activity through changeQualifiedStatus.
 * Listeners are attached only when a row view is inflated, and they read the row's current
 * position from the radio group's tag. getView holds isChange false while it restores state, so
 * the listeners ignore its own changes.
 */
package jeez.pms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.listener.OnClickItemOptionListener;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.inspection.EquipmentHistoryListActivity;
import jeez.pms.mobilesys.inspection.InspectionPictureActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemCycleActivity;
import jeez.pms.view.CommonDialog;

/**
 * 点项循环视图的适配器
 */
public class InspectionPointItemsCycleAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start activities. Listeners cast it to Activity and to
     * InspectionPointItemCycleActivity, so the adapter works only when it is created with that
     * activity as context.
     */
    private Context mContext;
    /**
     * Rows in display order. Rows with the same BillID and EQID form one group; its first row
     * (isFirstModel) carries the title and its last row (isLastModel) carries the save area.
     */
    public List<PointItemViewModel> mSource;
    /**
     * When 1, the photo screen opens in type 0 and the per-item dispatch button is hidden on every
     * bind.
     */
    private int isChecked;
    /**
     * Maps a position to the RadioButton last chosen in that row. A non-null entry takes priority
     * over the stored route result when the row is rebound. updateQualifiedStatus clears it so
     * that rows are restored from route results instead.
     */
    public SparseArray<RadioButton> mCheckedStatus;
    /**
     * Maps a position to the latest measured-value text; it is refreshed after every edit of the
     * measure field.
     */
    public SparseArray<String> mValueStatus;
    /**
     * Maps a position to its answer state: -1 when the row view was inflated and nothing is chosen
     * yet, 1 for an option marked normal, 0 for one not marked normal. The whole-list tally goes
     * to the activity only once no -1 remains.
     */
    public SparseIntArray mIntArray;
    /**
     * Options for the row being bound. The value passed to the constructor is replaced on every
     * getView call by a fresh database read.
     */
    public List<ContentValue> mItemResult;
    private OnClickItemOptionListener onClickItemOption;
    /**
     * Marks the task as abnormal; both dispatch buttons then refuse with a toast.
     */
    private boolean unusual;
    /**
     * View-only mode: inputs and generated options are disabled, and save and dispatch show a
     * toast and stop.
     */
    private boolean isAssign;
    /**
     * Read from the "Config" preferences, defaulting to 0. It is compared against 40500 to show
     * the dispatch, photo and description controls, while the dispatch target and the
     * device-number row use Config.ApiVersion instead.
     */
    private int ApiVersion;
    /**
     * Offline mode: the save button reads 保存, the confirmation text mentions saving, and both
     * dispatch buttons refuse.
     */
    private boolean isUnderLine=false;


    /**
     * Keeps a reference to the given list, so changes made through mSource are visible to anyone
     * holding the same list. source must not be null, as its size is read here.
     */
    public InspectionPointItemsCycleAdapter(Context context, List<PointItemViewModel> source, List<ContentValue> list, int isChecked) {
        this.mContext = context;
        this.mSource = source;
        this.isChecked = isChecked;
        this.mCheckedStatus = new SparseArray<>(mSource.size());
        this.mValueStatus = new SparseArray<>();
        this.mIntArray = new SparseIntArray();
        this.mItemResult = list;
        // ApiVersion is read once here, so a later change to the stored value only affects a newly
        // created adapter.
        SharedPreferences sp = mContext.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        ApiVersion = sp.getInt("ApiVersion", 0);

    }

    public void setUnusual(boolean unusual) {
        this.unusual = unusual;
    }

    public void setAssign(boolean assign) {
        isAssign = assign;
    }

    /**
     * Returns the same list the adapter edits, including the route results, measured values and
     * group flags written by the listeners.
     */
    public List<PointItemViewModel> getList() {
        return mSource;
    }
    public void setUnderLine(boolean  isUnderLine){
        this.isUnderLine=isUnderLine;
    }
    @Override
    public int getCount() {
        return mSource.size();
    }

    @Override
    public PointItemViewModel getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InspectionViewHodler mViewHodler;
        final PointItemViewModel pvm = mSource.get(position);
        pvm.getActValue();
        // Captured before any restoring, so the answer match further down uses the value the model
        // held at the start of this bind.
        final String routeResult = pvm.getRouteResult();
        // Options are reloaded from the database for this row's type on every bind and stored on
        // the model, which hasOptions and the restore loops rely on. The database is closed right
        // after the read.
        mItemResult = new InspectionDb().getInspectionItemResultByID(pvm.getType());
        pvm.setmItemResult(mItemResult);
        DatabaseManager.getInstance().closeDatabase();
        // A recycled row is reused only when its radio buttons match this row's options in count,
        // text and normal flag; otherwise a new layout is inflated, because options are added only
        // at inflation. Example: a row built with two options, recycled for an item with three,
        // gives a child count of 2 against 3, so a new view is made.
        if (convertView != null && !hasOptions(((InspectionViewHodler) convertView.getTag()).rGroup, mItemResult)) {
            convertView = null;
        }
        if (convertView == null) {
            mViewHodler = new InspectionViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_inspection_point_list_cycleitem, null);

            mViewHodler.rl_bill_title = (RelativeLayout) convertView.findViewById(R.id.rl_bill_title);
            mViewHodler.ll_save = (LinearLayout) convertView.findViewById(R.id.ll_save);
            mViewHodler.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
            mViewHodler.bill_rg_qualified = (RadioGroup) convertView.findViewById(R.id.bill_rg_qualified);
            mViewHodler.bill_all_qualified = (RadioButton) convertView.findViewById(R.id.bill_all_qualified);
            mViewHodler.bill_none_qualified = (RadioButton) convertView.findViewById(R.id.bill_none_qualified);
            mViewHodler.mTitle = (TextView) convertView.findViewById(R.id.tv_ins_title);
            mViewHodler.bt_bill_save = (Button) convertView.findViewById(R.id.bt_bill_save);
            mViewHodler.btn_BillDispatch = (Button) convertView.findViewById(R.id.btn_BillDispatch);
            mViewHodler.btn_Dispatch = (Button) convertView.findViewById(R.id.btn_Dispatch);

            mViewHodler.linearLayout = (LinearLayout) convertView.findViewById(R.id.llayout_value);
            mViewHodler.mRefValue = (TextView) convertView.findViewById(R.id.tvRefValue);
            mViewHodler.mMeasureValue = (EditText) convertView.findViewById(R.id.etMeasureValue);
            mViewHodler.rlAddAccessories = convertView.findViewById(R.id.rl_addaccessories);
            mViewHodler.tv_accessories = convertView.findViewById(R.id.tv_accessories);
            mViewHodler.et_description = convertView.findViewById(R.id.et_description);
            mViewHodler.ll_desc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
            mViewHodler.ly_DeviceNum = convertView.findViewById(R.id.ly_DeviceNum);
            mViewHodler.et_DeviceNum = convertView.findViewById(R.id.et_DeviceNum);
            mViewHodler.et_MaintenanceNum = convertView.findViewById(R.id.et_MaintenanceNum);
            mViewHodler.ibJCamera = (ImageButton) convertView.findViewById(R.id.ibJCamera);
            // The camera button is shown only when the OCR flag is on. It reports the row position
            // read from the group tag at click time.
            if (CommonUtils.ScanBillImageOcr) {
                mViewHodler.ibJCamera.setVisibility(View.VISIBLE);
                mViewHodler.ibJCamera.setOnClickListener(v -> {
                    if (onClickItemOption != null)
                        onClickItemOption.clickMeasureValueImg((Integer) mViewHodler.rGroup.getTag());
                });
            } else {
                mViewHodler.ibJCamera.setVisibility(View.GONE);
            }
            mViewHodler.rGroup = (RadioGroup) convertView.findViewById(R.id.rgroupAnswer);
            // The group tag holds the row's current position. Every listener below reads it at
            // event time instead of capturing position, because this view is later rebound to
            // other rows and only the tag is updated.
            mViewHodler.rGroup.setTag(position);
            // View-only mode disables the inputs once, at inflation, together with each generated
            // option below.
            if(isAssign){
                mViewHodler.rGroup.setEnabled(false);
                mViewHodler.et_description.setEnabled(false);
                mViewHodler.et_DeviceNum.setEnabled(false);
                mViewHodler.et_MaintenanceNum.setEnabled(false);
                mViewHodler.bill_all_qualified.setEnabled(false);
                mViewHodler.bill_none_qualified.setEnabled(false);
                mViewHodler.mMeasureValue.setEnabled(false);
            }
            // 12dp converted to pixels, used as the left and right padding of each option button.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12, mContext.getResources().getDisplayMetrics());
            if (pvm.getmItemResult() != null && pvm.getmItemResult().size() > 0) {
                // Buttons are added in option order, so child index k of the group matches option
                // k. The restore loops and handleMeasureValue depend on that.
                for (int k = 0; k < pvm.getmItemResult().size(); k++) {
                    ContentValue mValue = pvm.getmItemResult().get(k);
                    RadioButton rButton = new RadioButton(mContext);
                    if(isAssign){
                        rButton.setEnabled(false);
                    }
                    rButton.setButtonDrawable(mContext.getResources().getDrawable(
                            R.drawable.bg_dx));
                    rButton.setPadding(width, CommonUtils.dip2px(mContext, 5),
                            width, CommonUtils.dip2px(mContext, 5));
                    rButton.setText(mValue.getText());
                    rButton.setTextSize(14);
                    // The tag carries the option's normal flag as a Boolean, which the group
                    // listener, hasOptions and this click handler all read.
                    rButton.setTag(mValue.getIsNormal());
                    rButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RadioButton mButton = (RadioButton) view;
                            // Choosing an option not marked normal opens the scanner with request
                            // code 1001, but only when scanning is enabled and isFastClick returns
                            // true.
                            if (!((Boolean) view.getTag()) && mButton.isChecked()) {
                                if (CommonUtils.isXJOpenScan) {
                                    if (CommonHelper.isFastClick()) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, CaptureActivity.class);
                                        ((Activity) mContext).startActivityForResult(intent, 1001);
                                    }
                                }
                            }
                        }
                    });
                    mViewHodler.rGroup.addView(rButton);

                }
            }
            // Marks this position as unanswered when its view is inflated, which holds back the
            // tally until an answer replaces it.
            mIntArray.put(position, -1);
            // 添加描述图片的按钮监听方法
            mViewHodler.rlAddAccessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and model are looked up at click time from the group tag, since
                    // this view may now show another row.
                    final int position = (Integer) mViewHodler.rGroup.getTag();
                    final PointItemViewModel pvm = mSource.get(position);
                    Intent intent = new Intent(mContext, InspectionPictureActivity.class);
                    List<Accessory> accList = pvm.getAccList();
                    // type 0 is sent when isChecked is 1 or the adapter is view-only, type 1
                    // otherwise. The photo screen answers with request code 1.
                    if(isChecked==1){
                        intent.putExtra("type", 0);
                    }else{
                        if(isAssign){
                            intent.putExtra("type", 0);
                        }else{
                            intent.putExtra("type", 1);
                        }
                    }
                    intent.putExtra("AccessoriesID", pvm.getAccessoriesID());
                    intent.putExtra("Position", position);
                    intent.putExtra("WatermarkBill",((InspectionPointItemCycleActivity) mContext).getWaterBill(pvm));

                    // An empty list is sent when there are no accessories, so the accList extra is
                    // never null.
                    if (accList != null && accList.size() > 0) {
                        intent.putExtra("accList", (Serializable) accList);
                    }else {
                        intent.putExtra("accList", new ArrayList<Accessory>());
                    }
                    ((InspectionPointItemCycleActivity) mContext).startActivityForResult(intent, 1);
                }
            });
            mViewHodler.bill_all_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            mViewHodler.bill_all_qualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isAssign){
                        return;
                    }
                    // Whole-group marking acts only on the row whose save area is shown, that is,
                    // the group's last row. 1 marks every item of the group as normal.
                    if (mViewHodler.ll_save.getVisibility() == View.VISIBLE) {
                        updateQualifiedStatus(1, mSource.get((Integer) mViewHodler.rGroup.getTag()));
                    }
                }
            });
            mViewHodler.bill_none_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            mViewHodler.bill_none_qualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isAssign){
                        return;
                    }
                    // 0 marks every item of the group with its first option that is not normal.
                    if (mViewHodler.ll_save.getVisibility() == View.VISIBLE) {
                        updateQualifiedStatus(0, mSource.get((Integer) mViewHodler.rGroup.getTag()));
                    }
                }
            });
            mViewHodler.bt_bill_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isAssign){
                        ToastUtil.toastShort(mContext,"只能查看，不能提交");
                        return;
                    }
                    final PointItemViewModel pvm = mSource.get((Integer) mViewHodler.rGroup.getTag());
                    // dialogType turns true when any row outside this bill and equipment group
                    // already has a measured value or a route result. Blank rows and rows of the
                    // same group are skipped. Example: saving bill 1 while a row of bill 2 has a
                    // route result shows the warning.
                    Boolean dialogType=false;
                    for (PointItemViewModel viewModel:mSource){
                        if(TextUtils.isEmpty(viewModel.getRValue())&&TextUtils.isEmpty(viewModel.getRouteResult())){
                            continue;
                        }
                        if(viewModel.getBillID()==pvm.getBillID()&&viewModel.getEQID()==pvm.getEQID()){
                           continue;
                        }
                            dialogType=true;
                    }

                    // Saving one task clears what was entered for the others, so the user must
                    // confirm first. The dialog can only be closed with its buttons.
                    if(dialogType){
                        String tip="单个巡检任务提交后，其他巡检任务填写内容将被清空，是否确认提交该数据";
                        if(isUnderLine){
                            tip="单个巡检任务保存后，其他巡检任务填写内容将被清空，是否确认保存该数据";
                        }
                        // Confirming calls saveInspectionItem with the model that was looked up
                        // when the save button was pressed.
                        CommonDialog dialog = new CommonDialog(mContext, tip, "取消", "确定") {
                            @Override
                            public void onBtnRightClick() {
                                ((InspectionPointItemCycleActivity)mContext).saveInspectionItem(pvm);
                                dismiss();
                            }
                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }else{
                        ((InspectionPointItemCycleActivity)mContext).saveInspectionItem(pvm);
                    }
                }
            });

            mViewHodler.btn_BillDispatch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in the order view-only, offline, no network, abnormal task; the
                    // first that applies shows its toast and stops the dispatch.
                    if(isAssign){
                        ToastUtil.toastShort(mContext,"只能查看，不能派工");
                        return;
                    }
                    if(isUnderLine){
                        ToastUtil.toastShort(mContext,"离线状态下不能提交派工单");
                        return;
                    }
                    if (!CommonHelper.isConnectNet(mContext)) {
                        ToastUtil.toastShort(mContext, "没有连接到网络,请检查网络设置");
                        return;
                    }
                    if (unusual) {
                        if (EquipmentHistoryListActivity.IsEquipmentHistory) {
                            ToastUtil.toastShort(mContext, "巡检记录查看，不能派工");
                        } else {
                            ToastUtil.toastShort(mContext, "异常巡检任务，不能派工");
                        }
                        return;
                    }
                    final PointItemViewModel pvm = mSource.get((Integer) mViewHodler.rGroup.getTag());
                    InspectionDispatch inspectionDispatch = ((InspectionPointItemCycleActivity) mContext).getInspectionDispatch(pvm);
                    Intent intent;
                    // A Config.ApiVersion of 41200 or more goes to DispatchKJActivity. Below that,
                    // a house value of 0 goes to organisation selection and any other value to
                    // dispatch type selection.
                    if (Config.ApiVersion >= 41200) {
                        intent = new Intent(mContext, DispatchKJActivity.class);
                    } else {
                        if (inspectionDispatch.getHouse() == 0) {
                            intent = new Intent(mContext, OrgSelectActivity.class);
                        } else {
                            intent = new Intent(mContext, DispatchTypeActivity.class);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Inspection", inspectionDispatch);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Same checks and target choice as the bill dispatch, but the bundle also carries this
            // item's id, accessories and description, with IsItem true.
            mViewHodler.btn_Dispatch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isAssign){
                        ToastUtil.toastShort(mContext,"只能查看，不能派工");
                        return;
                    }
                    if(isUnderLine){
                        ToastUtil.toastShort(mContext,"离线状态下不能提交派工单");
                        return;
                    }
                    if (!CommonHelper.isConnectNet(mContext)) {
                        ToastUtil.toastShort(mContext, "没有连接到网络,请检查网络设置");
                        return;
                    }
                    if (unusual) {
                        if (EquipmentHistoryListActivity.IsEquipmentHistory) {
                            ToastUtil.toastShort(mContext, "巡检记录查看，不能派工");
                        } else {
                            ToastUtil.toastShort(mContext, "异常巡检任务，不能派工");
                        }
                        return;
                    }
                    final PointItemViewModel pvm = mSource.get((Integer) mViewHodler.rGroup.getTag());
                    InspectionDispatch inspectionDispatch = ((InspectionPointItemCycleActivity) mContext).getInspectionDispatch(pvm);
                    Intent intent;
                    if (Config.ApiVersion >= 41200) {
                        intent = new Intent(mContext, DispatchKJActivity.class);
                    } else {
                        if (inspectionDispatch.getHouse() == 0) {
                            intent = new Intent(mContext, OrgSelectActivity.class);
                        } else {
                            intent = new Intent(mContext, DispatchTypeActivity.class);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Inspection", inspectionDispatch);
                    bundle.putBoolean("IsItem", true);
                    bundle.putInt("ItemID", pvm.getItemID());
                    // The cast requires getAccList to return an ArrayList or null.
                    bundle.putSerializable("AccList", (ArrayList<Accessory>) pvm.getAccList());
                    bundle.putString("Description", pvm.getItemDes());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            mViewHodler.mMeasureValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit writes the text to mValueStatus and to the model's RValue. It
                    // does not check isChange, so setText during binding runs it too. The range
                    // check runs on each change only while the field's tag is the marker
                    // "picture_recognize".
                    final int position = (Integer) mViewHodler.rGroup.getTag();
                    final PointItemViewModel pvm = mSource.get(position);
                    if (mValueStatus.get(position) != null) {
                        mValueStatus.remove(position);
                    }
                    mValueStatus.put(position, s.toString());
                    pvm.setRValue(s.toString());
                    if (TextUtils.equals((CharSequence) mViewHodler.mMeasureValue.getTag(), "picture_recognize")) {
                        handleMeasureValue(mViewHodler.rGroup, pvm, mViewHodler.mMeasureValue);
                    }
                }
            });
            mViewHodler.mMeasureValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing Done runs the range check; returning false lets the keyboard handle
                    // the action as usual.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                        handleMeasureValue(mViewHodler.rGroup, mSource.get((Integer) mViewHodler.rGroup.getTag()), mViewHodler.mMeasureValue);
                    return false;
                }
            });
            mViewHodler.mMeasureValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The tag holds the last out-of-range value handleMeasureValue recorded. On
                    // losing focus the check runs only if the text differs from it, so leaving the
                    // field with the same value does not open the scanner again.
                    String imgScanStr = (String) mViewHodler.mMeasureValue.getTag();
                    String strMeasureValue = mViewHodler.mMeasureValue.getText().toString().trim();
                    if (!hasFocus && !strMeasureValue.equals(imgScanStr))
                        handleMeasureValue(mViewHodler.rGroup, mSource.get((Integer) mViewHodler.rGroup.getTag()), mViewHodler.mMeasureValue);
                }
            });
            mViewHodler.et_description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // isChange is false while getView restores the description, so the restore is
                    // not written back into the model.
                    if (isChange) {
                        mSource.get((Integer) mViewHodler.rGroup.getTag()).setItemDes(s.toString());
                    }
                }
            });
            mViewHodler.et_MaintenanceNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same guard as the description: only user edits update the model's
                    // maintenance number.
                    if (isChange) {
                        mSource.get((Integer) mViewHodler.rGroup.getTag()).setMaintenanceNum(s.toString());
                    }
                }
            });
            // 绑定监听方法
            mViewHodler.rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ignores checks made by getView itself while isChange is false, since those
                    // restore state rather than record a new answer.
                    if (!isChange)
                        return;
                    final int position = (Integer) group.getTag();
                    final PointItemViewModel pvm = mSource.get(position);
                    // The chosen button is stored per position and also kept in the holder's
                    // rButton.
                    RadioButton button = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                    if (mCheckedStatus.get(position) != null)
                        mCheckedStatus.remove(position);
                    mCheckedStatus.put(position, button);
                    mViewHodler.rButton = mCheckedStatus.get(position);
                    // Records the choice in the model and in mIntArray: 1 for a normal option, 0
                    // otherwise.
                    boolean flag = ((Boolean) button.getTag()).booleanValue();
                    pvm.setRouteResult(button.getText().toString());
                    pvm.setNormal(flag);
                    if (flag) {
                        mIntArray.put(position, 1);
                    } else {
                        mIntArray.put(position, 0);
                    }
                    // Once no position is -1, the tally is sent: all 0 gives
                    // changeQualifiedStatus(0), all 1 gives 1, and a mix gives -1. Example: values
                    // 1, 1, 0 give counts of 1 and 2, neither equal to 3, so the result is -1.
                    if (mIntArray.indexOfValue(-1) < 0) {
                        int checkTrue = 0;
                        int checkFalse = 0;
                        for (int i = 0; i < mIntArray.size(); i++) {
                            if (mIntArray.valueAt(i) == 0) {
                                checkTrue += 1;
                            } else if (mIntArray.valueAt(i) == 1) {
                                checkFalse += 1;
                            }
                        }
                        if (checkTrue == mIntArray.size()) {
                            ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(0);
                        } else if (checkFalse == mIntArray.size()) {
                            ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(1);
                        } else {
                            ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(-1);
                        }
                    }
                    // Recomputes the group flags for all rows sharing this row's BillID and EQID.
                    // A row with an empty route result counts toward isRef but toward neither
                    // tally, so any blank row leaves both flags false. Example: three rows, two
                    // normal and one blank, give isRef 3, allRefTrue 2 and allRefFalse 0, so both
                    // flags are cleared.
                    if (mSource != null && mSource.size() > 0) {
                        int isRef = 0;
                        int allRefTrue = 0;
                        int allRefFalse = 0;
                        for (int s = 0; s < mSource.size(); s++) {
                            if (pvm.getBillID() == mSource.get(s).getBillID() && pvm.getEQID() == mSource.get(s).getEQID()) {
                                isRef++;
                                if (!TextUtils.isEmpty(mSource.get(s).getRouteResult())) {
                                    if (mSource.get(s).isNormal()) {
                                        allRefTrue++;
                                    } else {
                                        allRefFalse++;
                                    }
                                }
                            }
                        }
                        if (isRef == allRefTrue) {
                            for (int c = 0; c < mSource.size(); c++) {
                                if (pvm.getBillID() == mSource.get(c).getBillID() && pvm.getEQID() == mSource.get(c).getEQID()) {
                                    mSource.get(c).setAllNormalOK(true);
                                    mSource.get(c).setAllNormalNot(false);
                                }
                            }
                        } else if (isRef == allRefFalse) {
                            for (int c = 0; c < mSource.size(); c++) {
                                if (pvm.getBillID() == mSource.get(c).getBillID() && pvm.getEQID() == mSource.get(c).getEQID()) {
                                    mSource.get(c).setAllNormalNot(true);
                                    mSource.get(c).setAllNormalOK(false);
                                }
                            }
                        } else {
                            for (int c = 0; c < mSource.size(); c++) {
                                if (pvm.getBillID() == mSource.get(c).getBillID() && pvm.getEQID() == mSource.get(c).getEQID()) {
                                    mSource.get(c).setAllNormalNot(false);
                                    mSource.get(c).setAllNormalOK(false);
                                }
                            }
                        }
                        /**
                         *   比较巡检项合格状态都为合格时，则设置为全合格的单选按钮为选中，否则则将其设为未勾选
                         */
                        handler.sendEmptyMessageDelayed(0, 1200);
                    }
                }
            });
            // 是否填写参考值选项
            mViewHodler.isM = pvm.isIsM();
            // The measured value is filled at inflation and refreshed again on later binds.
            if (mViewHodler.isM) {
                mViewHodler.linearLayout.setVisibility(View.VISIBLE);
                mViewHodler.mRefValue.setText(pvm.getRV());
                mViewHodler.mMeasureValue.setText(pvm.getRValue());
            } else {
                mViewHodler.linearLayout.setVisibility(View.GONE);
            }
            // The holder is stored after all listeners are set; the next bind reads it to reuse
            // the view, and hasOptions reads its group.
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (InspectionViewHodler) convertView.getTag();
            // Only the position tag changes for a reused view; the listeners set at inflation keep
            // working through it.
            mViewHodler.rGroup.setTag(position);
        }
        // The preference-based ApiVersion decides these three controls on every bind. isChecked
        // equal to 1 then hides per-item dispatch regardless.
        if (ApiVersion>40500){
            mViewHodler.btn_Dispatch.setVisibility(View.VISIBLE);
            mViewHodler.rlAddAccessories.setVisibility(View.VISIBLE);
            mViewHodler.ll_desc.setVisibility(View.VISIBLE);

        } else {
            mViewHodler.btn_Dispatch.setVisibility(View.GONE);
            mViewHodler.rlAddAccessories.setVisibility(View.GONE);
            mViewHodler.ll_desc.setVisibility(View.GONE);
        }

        if (isChecked == 1) {
            mViewHodler.btn_Dispatch.setVisibility(View.GONE);
        }
        // Only the group's last row shows the whole-group radio, and its state follows the model
        // flags. check() does not run the click listeners, so this does not call
        // updateQualifiedStatus.
        if (mViewHodler.ll_save.getVisibility() == View.VISIBLE) {
            if (pvm.isAllNormalOK())
                mViewHodler.bill_rg_qualified.check(R.id.bill_all_qualified);
            if (pvm.isAllNormalNot())
                mViewHodler.bill_rg_qualified.check(R.id.bill_none_qualified);
            if (!pvm.isAllNormalOK() && !pvm.isAllNormalNot())
                mViewHodler.bill_rg_qualified.clearCheck();
        }
        // From here to the end, programmatic changes must not count as user input: the
        // description, maintenance and answer listeners return early while this is false.
        isChange = false;
        // 点备注
        if (!TextUtils.isEmpty(pvm.getItemDes())) {
            mViewHodler.et_description.setText(pvm.getItemDes());
        }else {
            mViewHodler.et_description.setText("");
        }

        // 点图片
        int accessoriesID = pvm.getAccessoriesID();
        List<Accessory> accList = pvm.getAccList();
        // The label shows 没有图片 only when the list is null or empty and accessoriesID is 0; either
        // one alone gives 有图片.
        if ((accList == null || accList.size() <= 0) && accessoriesID == 0) {
            mViewHodler.tv_accessories.setText("没有图片");
        } else {
            mViewHodler.tv_accessories.setText("有图片");
        }

        mViewHodler.ItemID = pvm.getItemID();
        mViewHodler.mTitle.setText(pvm.getName());
        mViewHodler.rButton = mCheckedStatus.get(position);
        mViewHodler.et_DeviceNum.setText(pvm.getDeviceNum());
        // The first row of a group shows the goal name, with the item time in parentheses when one
        // is set.
        if (pvm.isFirstModel()) {
            mViewHodler.rl_bill_title.setVisibility(View.VISIBLE);
            mViewHodler.tv_bill_title.setText(pvm.getGoalName());
            if (!TextUtils.isEmpty(pvm.getItemTime())) {
                mViewHodler.tv_bill_title.setText(
                        pvm.getGoalName() + "(" + pvm.getItemTime() + ")");
            }
        } else {
            mViewHodler.rl_bill_title.setVisibility(View.GONE);
        }

        mViewHodler.bt_bill_save.setText("提交");
        if(isUnderLine){
            mViewHodler.bt_bill_save.setText("保存");
        }
        // The last row of a group shows the save area. The device-number row also appears when
        // Config.ApiVersion is at least 50001 and getPointTY is 0.
        if (pvm.isLastModel()) {
            mViewHodler.ll_save.setVisibility(View.VISIBLE);
            if (Config.ApiVersion >= 50001 && pvm.getPointTY() == 0) {
                mViewHodler.ly_DeviceNum.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHodler.ll_save.setVisibility(View.GONE);
        }


        mViewHodler.isM = pvm.isIsM();
        if (mViewHodler.isM) {
            mViewHodler.linearLayout.setVisibility(View.VISIBLE);
            mViewHodler.mRefValue.setText(pvm.getRV());
            // Text is set only when it differs, because setText fires the measured-value watcher,
            // which writes RValue and mValueStatus and may run the range check.
            if (!TextUtils.equals(mViewHodler.mMeasureValue.getText(), pvm.getRValue())) {
                mViewHodler.mMeasureValue.setText(pvm.getRValue());
            }
        } else {
            mViewHodler.linearLayout.setVisibility(View.GONE);
        }

        // Restores the checked option. With no recorded button, the option whose text equals the
        // route result captured at the start is checked by index; otherwise the recorded button's
        // text is matched. mIntArray is set directly because the group listener ignores these
        // checks.
        if (pvm.getmItemResult() != null && !pvm.getmItemResult().isEmpty()) {

            if (mCheckedStatus.get(position) == null) {
                for (int s = 0; s < pvm.getmItemResult().size(); s++) {
                    if (pvm.getmItemResult().get(s).getText().equals(routeResult)) {
                        RadioButton mButton = (RadioButton) mViewHodler.rGroup.getChildAt(s);
                        if (pvm.getmItemResult().get(s).getIsNormal()) {
                            mIntArray.put(position, 1);
                        } else {
                            mIntArray.put(position, 0);
                        }
                        mViewHodler.rGroup.check(mButton.getId());
                        if (mCheckedStatus.get(position) != null) {
                            mCheckedStatus.remove(position);
                        }
                        mCheckedStatus.put(position, mButton);
                    }
                }
            } else {
                for (int s = 0; s < pvm.getmItemResult().size(); s++) {
                    if (pvm.getmItemResult().get(s).getText().equals(mCheckedStatus.get(position).getText())) {

                        if (pvm.getmItemResult().get(s).getIsNormal()) {
                            mIntArray.put(position, 1);
                        } else {
                            mIntArray.put(position, 0);
                        }
                        RadioButton mButton = (RadioButton) mViewHodler.rGroup.getChildAt(s);
                        mViewHodler.rGroup.check(mButton.getId());

                    }
                }
            }
        }


        // The same tally as in the group listener, re-sent on every bind so the activity's status
        // follows the restored answers.
        if (mIntArray.indexOfValue(-1) < 0) {
            int checkTrue = 0;
            int checkFalse = 0;
            for (int i = 0; i < mIntArray.size(); i++) {
                if (mIntArray.valueAt(i) == 0) {
                    checkTrue += 1;
                } else if (mIntArray.valueAt(i) == 1) {
                    checkFalse += 1;
                }
            }
            if (checkTrue == mIntArray.size()) {
                ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(0);
            } else if (checkFalse == mIntArray.size()) {
                ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(1);
            } else {
                ((InspectionPointItemCycleActivity) mContext).changeQualifiedStatus(-1);
            }
        }

        // Set back to true before returning so that later user edits are recorded again.
        isChange = true;
        return convertView;
    }

    /**
     * True only when the group has exactly one button per option, each with the same text and a
     * tag equal to the option's normal flag. A null options list counts as size 0, so an empty
     * group matches it.
     */
    private boolean hasOptions(RadioGroup group, List<ContentValue> options) {
        int size = options == null ? 0 : options.size();
        if (group.getChildCount() != size) {
            return false;
        }
        for (int k = 0; k < size; k++) {
            RadioButton button = (RadioButton) group.getChildAt(k);
            if (!TextUtils.equals(button.getText(), options.get(k).getText())
                    || !Boolean.valueOf(options.get(k).getIsNormal()).equals(button.getTag())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断获取的值是否在范围内，并更改状态
     */
    private void handleMeasureValue(RadioGroup rGroup, PointItemViewModel pvm, EditText etMeasureValue) {
        // Parses the measured text and the reference value as "min-max"; a single part means min
        // equals max. Example: RV "10-20" with value 25 is out of range, so "25" goes into the tag
        // and the scanner may open, while value 15 is in range. A null or unparsable value throws
        // and is caught, leaving everything unchanged.
        String measureValue = etMeasureValue.getText().toString().trim();
        try {
            double value = Double.parseDouble(measureValue);
            String rv = pvm.getRV();
            String[] split = rv.split("-");
            double min = Double.parseDouble(split[0]);
            double max = Double.parseDouble(split[split.length > 1 ? 1 : 0]);
            boolean isPictureRef = value >= min && value <= max;
            if (!isPictureRef) {
                etMeasureValue.setTag(etMeasureValue.getText().toString().trim());//将测量值设置到Tag中，判断是否发生变化
                // The scanner opens only when scanning is on, Config.ApiVersion is at least 40906
                // and isFastClick returns true.
                if (CommonUtils.isXJOpenScan && Config.ApiVersion >= 40906) {
                    if (CommonHelper.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CaptureActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1001);
                    }
                }
            }
            // Checks the first option whose normal flag equals the range result, by child index.
            // Through the group listener this records the answer when isChange is true.
            if (Config.ApiVersion >= 40906 && pvm.getmItemResult() != null && !pvm.getmItemResult().isEmpty()) {
                for (int s = 0; s < pvm.getmItemResult().size(); s++) {
                    if (pvm.getmItemResult().get(s).getIsNormal() == isPictureRef) {
                        RadioButton checkButton = (RadioButton) rGroup.getChildAt(s);
                        rGroup.check(checkButton.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面合格与不合格 RadioButton点击事件
     *
     * @param pvm
     */
    public void updateQualifiedStatus(int type, PointItemViewModel pvm) {

        // For every row in pvm's bill and equipment group, clears the route result, then type 0
        // takes the first option not marked normal and type 1 the first one marked normal.
        // Example: options 合格 (normal) and 不合格 give route result 不合格 for type 0. Any other type,
        // or a row with no matching option, leaves the route result empty.
        if (mSource != null && mSource.size() > 0) {
            for (int i = 0; i < mSource.size(); i++) {
                PointItemViewModel tPvm = mSource.get(i);
                if (tPvm.getBillID() == pvm.getBillID() && tPvm.getEQID() == pvm.getEQID()) {
                    // Clearing mCheckedStatus makes the rebind restore each row from its new route
                    // result rather than from an earlier button.
                    mCheckedStatus.clear();
                    tPvm.setRouteResult("");
                    if (type == 0) {
                        tPvm.setAllNormalNot(true);
                        tPvm.setAllNormalOK(false);
                        if (tPvm.getmItemResult() != null && tPvm.getmItemResult().size() > 0) {
                            for (int j = 0; j < tPvm.getmItemResult().size(); j++) {
                                ContentValue mContentValue = tPvm.getmItemResult().get(j);
                                if (!mContentValue.getIsNormal()) {
                                    tPvm.setRouteResult(mContentValue.getText());
                                    tPvm.setNormal(mContentValue.getIsNormal());
                                    break;
                                }
                            }
                        }
                    } else if (type == 1) {
                        tPvm.setAllNormalNot(false);
                        tPvm.setAllNormalOK(true);
                        if (tPvm.getmItemResult() != null && tPvm.getmItemResult().size() > 0) {
                            for (int j = 0; j < tPvm.getmItemResult().size(); j++) {
                                ContentValue mContentValue = tPvm.getmItemResult().get(j);
                                if (mContentValue.getIsNormal()) {
                                    tPvm.setRouteResult(mContentValue.getText());
                                    tPvm.setNormal(mContentValue.getIsNormal());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The refresh rebinds the rows, checking the new options and setting the group radio from
        // the flags.
        notifyDataSetChanged();
    }

    /**
     * Same as the overload above, but applies to every row rather than one group; types 0 and 1
     * have the same meaning.
     */
    public void updateQualifiedStatus(int type) {
        if (mSource != null && mSource.size() > 0) {
            for (int i = 0; i < mSource.size(); i++) {
                PointItemViewModel tPvm = mSource.get(i);
                mCheckedStatus.clear();
                tPvm.setRouteResult("");
                if (type == 0) {
                    tPvm.setAllNormalNot(true);
                    tPvm.setAllNormalOK(false);
                    if (tPvm.getmItemResult() != null && tPvm.getmItemResult().size() > 0) {
                        for (int j = 0; j < tPvm.getmItemResult().size(); j++) {
                            ContentValue mContentValue = tPvm.getmItemResult().get(j);
                            if (!mContentValue.getIsNormal()) {
                                tPvm.setRouteResult(mContentValue.getText());
                                tPvm.setNormal(mContentValue.getIsNormal());
                                break;
                            }
                        }
                    }
                } else if (type == 1) {
                    tPvm.setAllNormalNot(false);
                    tPvm.setAllNormalOK(true);
                    if (tPvm.getmItemResult() != null && tPvm.getmItemResult().size() > 0) {
                        for (int j = 0; j < tPvm.getmItemResult().size(); j++) {
                            ContentValue mContentValue = tPvm.getmItemResult().get(j);
                            if (mContentValue.getIsNormal()) {
                                tPvm.setRouteResult(mContentValue.getText());
                                tPvm.setNormal(mContentValue.getIsNormal());
                                break;
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The listener receives the row position when the camera button is pressed; with none set, the
     * press does nothing.
     */
    public void setOnClickItemOption(OnClickItemOptionListener listener) {
        this.onClickItemOption = listener;
    }

    /**
     * False only during the restore part of getView, which the text and answer listeners check
     * before writing to the model.
     */
    private boolean isChange = false;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that creates the
     * adapter. Message 0 refreshes the whole list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                notifyDataSetChanged();
            }
        }
    };

}
