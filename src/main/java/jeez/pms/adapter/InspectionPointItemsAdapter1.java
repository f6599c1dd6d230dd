/*
 * Binds a list of inspection point items to row views, each with a title, a radio group of result
 * options loaded from InspectionDb by the item's type, an optional measured-value field checked
 * against a reference range, a description field, an attachment label and a dispatch button.
 * getView builds or reuses a row and restores the choices and text held in the adapter's
 * position-keyed SparseArrays. It then recomputes an overall qualified status and reports it to
 * the host activity. mCheckedStatus, mValueStatus and mIntArray are shared by getView, the row
 * listeners and updateQualifiedStatus. The context must be an InspectionPointItemActivity, because
 * the dispatch, picture and status calls cast it to that type.
 */
package jeez.pms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;

public class InspectionPointItemsAdapter1 extends BaseAdapter {
    /**
     * Items shown by the list. Every SparseArray below is keyed by a position in this list.
     * getList returns this same list, so callers see the setItemDes and setRouteResult changes
     * made here.
     */
    public List<PointItemViewModel> mSource;
    /**
     * Selected RadioButton per position. It is written when the user changes a choice after
     * binding, or when getView restores a choice from the route result. updateQualifiedStatus
     * clears it.
     */
    public SparseArray<RadioButton> mCheckedStatus;
    /**
     * Measured-value text per position. The field's TextWatcher writes every change here, so typed
     * values survive view recycling, and getView prefers this map over the item's actValue.
     */
    public SparseArray<String> mValueStatus;
    /**
     * Result per position: -1 when a row is created and nothing is chosen yet, 1 when the chosen
     * option is normal, 0 when it is not. Only positions that have been bound have entries, and
     * the overall status is reported only when no entry is -1.
     */
    public SparseIntArray mIntArray;
    /**
     * Option list used for the row being bound. getView and updateQualifiedStatus reassign it, so
     * the constructor argument is replaced by the first binding.
     */
    public List<ContentValue> mItemResult;
    /**
     * When true, the dispatch button only shows a toast and opens nothing.
     */
    private boolean isUnderLine = false;
    private boolean isAssign;
    /**
     * When true, dispatch is refused with a toast whose text depends on
     * EquipmentHistoryListActivity.IsEquipmentHistory.
     */
    private boolean unusual;
    /**
     * False while getView sets text and checks buttons itself, so the description watcher and the
     * radio group listener ignore those changes. It is set back to true at the end of each
     * binding.
     */
    private boolean isChange = false;
    private Context mContext;
    /**
     * 1 hides the dispatch button and opens the picture screen with type 0. Any other value opens
     * it with type 1.
     */
    private int isChecked;
    /**
     * Read once from the "Config" preferences, defaulting to 0. Only values above 40500 show the
     * dispatch, attachment and description controls. Dispatch target and measurement handling use
     * Config.ApiVersion instead.
     */
    private int ApiVersion;

    public InspectionPointItemsAdapter1(Context context, List<PointItemViewModel> source, List<ContentValue> mItemResult, int isChecked) {
        this.mContext = context;
        this.mSource = source;
        this.isChecked = isChecked;
        // The size is only a capacity hint taken from the list at construction; the array grows as
        // positions are added.
        mCheckedStatus = new SparseArray<>(mSource.size());
        mValueStatus = new SparseArray<>();      //存放电子表值的SparseArray
        mIntArray = new SparseIntArray();

        this.mItemResult = mItemResult;

        SharedPreferences sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Read only here, so a later change to the preference is not seen by this adapter.
        ApiVersion = sp.getInt("ApiVersion", 0);
    }

    public void setAssign(boolean assign) {
        isAssign = assign;
    }

    public void setUnusual(boolean unusual) {
        this.unusual = unusual;
    }

    public List<PointItemViewModel> getList() {
        return mSource;
    }

    /**
     * 设置项目是否离线状态
     *
     * @param mIsUnderLine
     */
    public void setUnderLine(boolean mIsUnderLine) {
        this.isUnderLine = mIsUnderLine;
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
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InspectionViewHodler mViewHodler;
        final PointItemViewModel pvm = mSource.get(position);
        String actValue = pvm.getActValue();
        String routeResult = pvm.getRouteResult();
        InspectionDb inspectionDb = new InspectionDb();
        // mItemResult is replaced on every getView call with the options for this item's type.
        // handleMeasureValue uses whichever list was loaded last; updateQualifiedStatus loads
        // its own.
        mItemResult = inspectionDb.getInspectionItemResultByID(pvm.getType());
        // The database is closed right after the lookup on every binding, so each row binding does
        // one lookup and one close.
        DatabaseManager.getInstance().closeDatabase();
        // Options are added as children only when a row is created, and option index i is mapped
        // to child i. A recycled row whose child count differs from the current option count is
        // therefore discarded. Example: a row built with 3 options, reused for an item type with 2
        // options, is rebuilt.
        if (convertView != null && ((InspectionViewHodler) convertView.getTag()).rGroup.getChildCount() != (mItemResult == null ? 0 : mItemResult.size())) {
            convertView = null;
        }
        // Radio buttons and listeners are built only for a new row view, or for a recycled one
        // with another number of options. The measured value and description listeners follow the
        // position bound last; the others keep the position and pvm the view was created with.
        if (convertView == null) {
            mViewHodler = new InspectionViewHodler();
            final InspectionViewHodler holder = mViewHodler;
            // Inflated with a null parent; the adapter's caller attaches the returned view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_inspection_point_list_item1, null);
            mViewHodler.mTitle = (TextView) convertView.findViewById(R.id.tv_ins_title);

            mViewHodler.btn_Dispatch = convertView.findViewById(R.id.btn_Dispatch);
            mViewHodler.linearLayout = (LinearLayout) convertView.findViewById(R.id.llayout_value);
            mViewHodler.mRefValue = (TextView) convertView.findViewById(R.id.tvRefValue);
            EditText mMeasureValue = (EditText) convertView.findViewById(R.id.etMeasureValue);
            // The position goes under the etMeasureValue key. The field's unkeyed tag is a
            // separate slot holding text that the text and focus listeners compare against.
            mMeasureValue.setTag(R.id.etMeasureValue, position);
            mViewHodler.rlAddAccessories = convertView.findViewById(R.id.rl_addaccessories);
            mViewHodler.tv_accessories = convertView.findViewById(R.id.tv_accessories);
            mViewHodler.et_description = convertView.findViewById(R.id.et_description);
            mViewHodler.ll_desc = convertView.findViewById(R.id.ll_desc);
            mViewHodler.ibJCamera = convertView.findViewById(R.id.ibJCamera);
            // The camera button is shown only when CommonUtils.ScanBillImageOcr is set. A click
            // passes the position captured at creation to onClickItemOption, if a listener was
            // set.
            if (CommonUtils.ScanBillImageOcr) {
                mViewHodler.ibJCamera.setVisibility(View.VISIBLE);
                mViewHodler.ibJCamera.setOnClickListener(view -> {
                    if (onClickItemOption != null) {
                        onClickItemOption.clickMeasureValueImg(position);
                    }
                });
            } else {
                mViewHodler.ibJCamera.setVisibility(View.GONE);
            }
            mViewHodler.rGroup = (RadioGroup) convertView.findViewById(R.id.rgroupAnswer);
            // 12 dp is converted to pixels for the horizontal padding of each option.
            int itemDist = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());

            //遍历mItemResult生成单选按钮
            if (mItemResult != null && mItemResult.size() > 0) {
                // One button is added per option, in list order, so child index equals option
                // index. The restore loops in getView and handleMeasureValue rely on this.
                for (int i = 0; i < mItemResult.size(); i++) {
                    final ContentValue mItemResultVo = mItemResult.get(i);

                    RadioButton itemRb = new RadioButton(mContext);
                    itemRb.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.bg_dx));
                    itemRb.setPadding(itemDist, CommonUtils.dip2px(mContext, 5), itemDist, CommonUtils.dip2px(mContext, 5));
                    itemRb.setText(mItemResultVo.getText());
                    itemRb.setTextSize(14);
                    // The tag holds the option's isNormal flag. The click handler and the group
                    // listener read it back as a boolean.
                    itemRb.setTag(mItemResultVo.getIsNormal());
                    itemRb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RadioButton radioButton = (RadioButton) v;
                            // Only when an abnormal option is clicked and ends up checked,
                            // scanning is enabled, and isFastClick returns true, is the capture
                            // screen started with request code 1001. The host activity receives
                            // that result.
                            boolean tag = (boolean) v.getTag();
                            if (!tag) {
                                if (radioButton.isChecked()) {
                                    // 判断巡检是否开启扫码
                                    if (CommonUtils.isXJOpenScan && CommonHelper.isFastClick()) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, CaptureActivity.class);
                                        ((Activity) mContext).startActivityForResult(intent, 1001);
                                    }
                                }
                            }
                        }
                    });
                    mViewHodler.rGroup.addView(itemRb);
                }
            }
            // Marks this position as undecided, replacing any earlier entry. This holds back the
            // overall status until a choice is restored or made.
            mIntArray.put(position, -1);

            // Opens the picture screen for this item with request code 1. An empty list is sent
            // when the item has no attachments, so the "accList" extra is always present.
            mViewHodler.rlAddAccessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, InspectionPictureActivity.class);
                    List<Accessory> accList = pvm.getAccList();
                    if (isChecked == 1) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    intent.putExtra("AccessoriesID", pvm.getAccessoriesID());//点检图片AccessoriesID
                    intent.putExtra("Position", position);
                    intent.putExtra("WatermarkBill", ((InspectionPointItemActivity) mContext).getWaterBill());
                    if (accList != null && accList.size() > 0) {
                        intent.putExtra("accList", (Serializable) accList);
                    } else {
                        List<Accessory> accList1 = new ArrayList<Accessory>();
                        intent.putExtra("accList", (Serializable) accList1);
                    }
                    ((InspectionPointItemActivity) mContext).startActivityForResult(intent, 1);
                }
            });

            // Dispatch is checked in this order: offline mode, no network, unusual task. Only then
            // is a screen chosen. Config.ApiVersion at or above 41200 opens DispatchKJActivity.
            // Otherwise a house value of 0 opens OrgSelectActivity and any other value opens
            // DispatchTypeActivity. The bundle carries the inspection, IsItem set to true, and the
            // item's id, attachments and description.
            mViewHodler.btn_Dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUnderLine) {
                        ToastUtil.toastShort(mContext, "离线状态下不能提交派工单");
                    } else {
                        if (!CommonHelper.isConnectNet(mContext)) {
                            ToastUtil.toastShort(mContext, "没有连接到网络,请检查网络设置");
                        } else if (unusual) {
                            if (EquipmentHistoryListActivity.IsEquipmentHistory) {
                                ToastUtil.toastShort(mContext, "巡检记录查看，不能派工");
                            } else {
                                ToastUtil.toastShort(mContext, "异常巡检任务，不能派工");
                            }
                        } else {
                            InspectionDispatch mInspervm = ((InspectionPointItemActivity) mContext).getInspectionDispatch();
                            Intent intent;
                            if (Config.ApiVersion >= 41200) {
                                //跳转科技派工
                                intent = new Intent(mContext, DispatchKJActivity.class);
                            } else {
                                //巡检派工之前走老版本，需要根据房屋判断，重要！！！
                                if (mInspervm.getHouse() == 0) {
                                    intent = new Intent(mContext, OrgSelectActivity.class);
                                } else {
                                    intent = new Intent(mContext, DispatchTypeActivity.class);
                                }
                            }

                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("Inspection", mInspervm);
                            mBundle.putBoolean("IsItem", true);
                            mBundle.putInt("ItemID", pvm.getItemID());
                            mBundle.putSerializable("AccList", (ArrayList) pvm.getAccList());
                            mBundle.putString("Description", pvm.getItemDes());
                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            //手动输入电子表
            mMeasureValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("测量值变化", mMeasureValue.getText().toString());
                    // Every change is stored under the position currently in the keyed tag. This
                    // includes the setText calls made by getView itself, which is how those values
                    // also land in mValueStatus.
                    int curPosition = (Integer) mMeasureValue.getTag(R.id.etMeasureValue);
                    if (mValueStatus.get(curPosition) != null) {
                        mValueStatus.remove(curPosition);
                    }
                    mValueStatus.put(curPosition, s.toString());

                    //手动输入完数据之后，如果有电子表扫描内容，重新处理数据
                    Object tag = mMeasureValue.getTag();
                    // Reprocessing happens here only when the unkeyed tag is "picture_recognize".
                    // Otherwise typed values are handled on the Done action or on focus loss.
                    if (TextUtils.equals((CharSequence) tag, "picture_recognize")) {
                        handleMeasureValue(holder, mSource.get(curPosition), mMeasureValue);
                    }
                }
            });
            mMeasureValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                    if (action == EditorInfo.IME_ACTION_DONE) {
                        handleMeasureValue(holder, mSource.get((Integer) mMeasureValue.getTag(R.id.etMeasureValue)), mMeasureValue);
                    }
                    // Returning false lets the default handling of the editor action still run.
                    return false;
                }
            });

            mMeasureValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The unkeyed tag holds the last text handleMeasureValue found out of range.
                    // Example: "12" was flagged and stored, so leaving the field still at "12"
                    // skips handling and does not start the scanner again. If no tag was set, any
                    // text is handled.
                    String lastStr = (String) mMeasureValue.getTag();
                    String curStr = mMeasureValue.getText().toString().trim();
                    if (!hasFocus && !curStr.equals(lastStr)) {  //失去焦点且数据有变化时重新处理测量值
                        handleMeasureValue(holder, mSource.get((Integer) mMeasureValue.getTag(R.id.etMeasureValue)), mMeasureValue);
                    }
                }
            });

            mViewHodler.et_description.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Only user edits made after binding reach the item. The item is the one whose
                    // position is currently tagged on the field, so the description is kept in the
                    // model.
                    if (isChange) {
                        mSource.get((Integer) holder.et_description.getTag(R.id.et_description)).setItemDes(s.toString());
                    }
                }
            });
            mViewHodler.rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checks made by getView while binding are ignored here; checks made by
                    // handleMeasureValue after binding are not.
                    if (!isChange) {
                        return;
                    }
                    RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                    if (mCheckedStatus.get(position) != null) {
                        mCheckedStatus.remove(position);
                    }
                    // Records the checked button and its normal flag under the position captured
                    // when this row was created, then repeats the status calculation done at the
                    // end of getView.
                    mCheckedStatus.put(position, rb);
                    holder.rButton = mCheckedStatus.get(position);

                    if ((boolean) rb.getTag()) {
                        mIntArray.put(position, 1);
                    } else {
                        mIntArray.put(position, 0);
                    }

                    // The status is left unchanged while any bound position is still -1.
                    int indexOfValue = mIntArray.indexOfValue(-1);
                    if (indexOfValue >= 0) {
                    } else {
                        int hege = 0;
                        int buhege = 0;
                        // hege counts entries equal to 0 and buhege counts entries equal to 1.
                        // Example: {0:1, 1:1, 2:0} gives buhege 2 and hege 1, neither equals 3, so
                        // -1 is sent. {0:0, 1:0} gives hege 2, so 0 is sent.
                        for (int i = 0; i < mIntArray.size(); i++) {
                            if (mIntArray.valueAt(i) == 0) {
                                ++hege;
                            } else if (mIntArray.valueAt(i) == 1) {
                                ++buhege;
                            }
                        }
                        if (hege == mIntArray.size()) {
                            //全部选择否的时候显示不合格
                            ((InspectionPointItemActivity) mContext).changeQualifiedStatus(0);
                        } else if (buhege == mIntArray.size()) {
                            //全部选择是的时候显示合格
                            ((InspectionPointItemActivity) mContext).changeQualifiedStatus(1);
                        } else {
                            //选择模糊的时候显示正常
                            ((InspectionPointItemActivity) mContext).changeQualifiedStatus(-1);
                        }
                    }

                }
            });
            // On creation the measured text comes from mValueStatus first, then actValue, then an
            // empty string that is also stored. setText also fires the watcher, which stores the
            // same value.
            if ((mViewHodler.isM = pvm.isIsM())) {
                //显示电子表UI
                mViewHodler.linearLayout.setVisibility(View.VISIBLE);
                mViewHodler.mRefValue.setText(pvm.getRV());
                if (!TextUtils.isEmpty(actValue)) {
                    if (mValueStatus.get(position) == null) {
                        mMeasureValue.setText(actValue);
                        mValueStatus.put(position, actValue);
                    } else {
                        mMeasureValue.setText(mValueStatus.get(position));
                    }
                } else {
                    if (mValueStatus.get(position) != null) {
                        mMeasureValue.setText(mValueStatus.get(position));
                    } else {
                        mMeasureValue.setText("");
                        mValueStatus.put(position, "");
                    }
                }
            } else {
                mViewHodler.linearLayout.setVisibility(View.GONE);
            }
            // The holder is kept as the view's tag so the recycled path can read it back.
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (InspectionViewHodler) convertView.getTag();
        }
        //Api版本大于4.5.0才显示提交巡检的如下功能
        if (ApiVersion > 40500) {
            mViewHodler.btn_Dispatch.setVisibility(View.VISIBLE);
            mViewHodler.rlAddAccessories.setVisibility(View.VISIBLE);
            mViewHodler.ll_desc.setVisibility(View.VISIBLE);
        } else {
            mViewHodler.btn_Dispatch.setVisibility(View.GONE);
            mViewHodler.rlAddAccessories.setVisibility(View.GONE);
            mViewHodler.ll_desc.setVisibility(View.GONE);
        }
        // Checked mode hides dispatch whatever the ApiVersion.
        if (isChecked == 1) {
            mViewHodler.btn_Dispatch.setVisibility(View.GONE);
        }
        // Turned off before the description text and radio checks are set below, so the listeners
        // do not treat them as user changes.
        isChange = false;
        // Retagged on every binding so the description watcher writes into the item now shown.
        mViewHodler.et_description.setTag(R.id.et_description, position);
        if (!TextUtils.isEmpty(pvm.getItemDes())) {
            mViewHodler.et_description.setText(pvm.getItemDes());
        } else {
            mViewHodler.et_description.setText("");
        }

        int accessoriesID2 = pvm.getAccessoriesID();
        List<Accessory> accList2 = pvm.getAccList();
        // The label reports pictures when the attachment list is non-empty or the accessories id
        // is non-zero.
        if ((accList2 != null && accList2.size() > 0) || accessoriesID2 != 0) {
            mViewHodler.tv_accessories.setText("有图片");
        } else {
            mViewHodler.tv_accessories.setText("没有图片");
        }

        mViewHodler.ItemID = pvm.getItemID();
        mViewHodler.mTitle.setText(pvm.getName());
        // May be null when nothing has been chosen or restored for this position.
        mViewHodler.rButton = mCheckedStatus.get(position);
        if ((mViewHodler.isM = pvm.isIsM())) {
            //显示电子表UI
            mViewHodler.linearLayout.setVisibility(View.VISIBLE);
            mViewHodler.mRefValue.setText(pvm.getRV());
            EditText measureValue = (EditText) convertView.findViewById(R.id.etMeasureValue);
            // Retagging with the current position makes the text, editor and focus listeners act
            // on this item after recycling. The text comes from mValueStatus, then actValue, then
            // an empty string.
            measureValue.setTag(R.id.etMeasureValue, position);
            String curValue = mValueStatus.get(position);
            measureValue.setText(curValue != null ? curValue : (TextUtils.isEmpty(actValue) ? "" : actValue));
        } else {
            mViewHodler.linearLayout.setVisibility(View.GONE);
        }
        // With no options nothing is restored, and this position keeps whatever mIntArray entry it
        // already had.
        if (mItemResult == null || mItemResult.isEmpty()) {
        } else {
            //没有选择item  的情况下
            if (mCheckedStatus.get(position) == null) {
                // Checks the option whose text equals the stored route result and records its
                // normal flag and button. If no text matches, nothing changes. The loop does not
                // stop at a match, so with repeated texts the last one wins.
                for (int i = 0; i < mItemResult.size(); i++) {
                    if (mItemResult.get(i).getText().equals(routeResult)) {
                        RadioButton rb = (RadioButton) mViewHodler.rGroup.getChildAt(i);
                        if (mItemResult.get(i).getIsNormal()) {
                            mIntArray.put(position, 1);
                        } else {
                            mIntArray.put(position, 0);
                        }
                        mViewHodler.rGroup.check(rb.getId());
                        if (mCheckedStatus.get(position) != null) {
                            mCheckedStatus.remove(position);
                        }
                        mCheckedStatus.put(position, rb);
                    }
                }
            } else {//选择了item  的情况下
                // The stored button can belong to a row view created for another binding, so the
                // matching child in this group is found by text and checked at the same index.
                for (int i = 0; i < mItemResult.size(); i++) {
                    //使用text去判断，因为isnormal可以为多个值
                    if (mItemResult.get(i).getText().equals(mCheckedStatus.get(position).getText())) {
                        if (mItemResult.get(i).getIsNormal()) {
                            mIntArray.put(position, 1);
                        } else {
                            mIntArray.put(position, 0);
                        }
                        RadioButton rb = (RadioButton) mViewHodler.rGroup.getChildAt(i);
                        mViewHodler.rGroup.check(rb.getId());
                    }
                }
            }

        }
        // The same calculation as the group listener. It runs on every binding, so the host may
        // receive the status repeatedly while the list scrolls.
        int indexOfValue = mIntArray.indexOfValue(-1);
        if (indexOfValue >= 0) {
        } else {
            int hege = 0;
            int buhege = 0;
            for (int i = 0; i < mIntArray.size(); i++) {
                if (mIntArray.valueAt(i) == 0) {
                    ++hege;
                } else if (mIntArray.valueAt(i) == 1) {
                    ++buhege;
                }
            }
            if (hege == mIntArray.size()) {
                //全部选择否的时候显示不合格
                ((InspectionPointItemActivity) mContext).changeQualifiedStatus(0);
            } else if (buhege == mIntArray.size()) {
                //全部选择是的时候显示合格
                ((InspectionPointItemActivity) mContext).changeQualifiedStatus(1);
            } else {
                //选择模糊的时候显示正常
                ((InspectionPointItemActivity) mContext).changeQualifiedStatus(-1);
            }
        }
        // Listeners treat later changes as user input again.
        isChange = true;

        return convertView;
    }

    /**
     * 处理测量值，设置测量值的单选按钮
     *
     * @param pvm
     */
    private void handleMeasureValue(InspectionViewHodler inspectionViewHodler, PointItemViewModel pvm, EditText mMeasureValue) {
        // Reads the trimmed text the user entered; any parse failure below ends up in the catch.
        final String measureValue = mMeasureValue.getText().toString().trim();

        double maxSub = 0.0;
        double minSub = 0.0;
        try {
            double doubleSub = Double.parseDouble(measureValue);
            String number = pvm.getRV();
            // The reference value is split on "-" into bounds. Example: "10-20" gives min 10 and
            // max 20, so 15 is in range. A single value "5" is used as both bounds, so only
            // exactly 5 passes.
            String[] split = number.split("-");
            minSub = Double.parseDouble(split[0]);
            maxSub = Double.parseDouble(split[split.length > 1 ? 1 : 0]);
            boolean b;
            // Both bounds are inclusive, so 10 and 20 are in range for "10-20".
            if (doubleSub >= minSub && doubleSub <= maxSub) {
                b = true;
            } else {
                b = false;
            }
            if (!b) {//不合格
                // Storing the out-of-range text lets the focus listener skip it next time. The
                // scanner opens only if scanning is enabled, Config.ApiVersion is at least 40906,
                // and isFastClick returns true.
                mMeasureValue.setTag(mMeasureValue.getText().toString().trim());
                if (CommonUtils.isXJOpenScan) {
                    if (Config.ApiVersion >= 40906 && CommonHelper.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CaptureActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1001);
                    }
                }
            }

            if (Config.ApiVersion >= 40906) {//处理结果
                if (mItemResult != null && !mItemResult.isEmpty()) {
                    for (int i = 0; i < mItemResult.size(); i++) {
                        // Checks the first option whose normal flag equals the in-range result,
                        // then returns. Example: an in-range value checks the first normal option.
                        // After binding, that check goes through the group listener and updates
                        // mCheckedStatus and mIntArray.
                        if (mItemResult.get(i).getIsNormal() == b) {
                            int check = inspectionViewHodler.rGroup.getChildAt(i).getId();
                            inspectionViewHodler.rGroup.check(check);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as non-numeric text or a missing reference value, is printed and
            // ignored, leaving the radio selection unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Sets every item's route result to the text of the first abnormal option for status 0 or the
     * first normal option for status 1. Any other status leaves it empty. mCheckedStatus is
     * cleared so the next binding restores selections from route results rather than earlier taps.
     * Each item uses the options loaded for its own type.
     */
    public void updateQualifiedStatus(int status) {
        //如果传过来是否，那么遍历这个点的所有项目，如果这个项目中有一项是否，那么这个点肯定不合格。
        //所以，我在这里直接遍历mSource,然后判断遍历mItemResult.取通过isNormal值为false的text值去赋值给bean的
        //RouteResult。如果传过来是是，那么我直接取通过isNormal值为true的text值去赋值给bean的RouteResult
        if (mSource != null) {
            if (mSource.size() > 0) {
                for (int i = 0; i < mSource.size(); i++) {
                    PointItemViewModel pvm = mSource.get(i);
                    // The lookup is by each item's own type, so after the loop mItemResult holds
                    // the last item's options.
                    mItemResult = new InspectionDb().getInspectionItemResultByID(pvm.getType());
                    DatabaseManager.getInstance().closeDatabase();
                    // Cleared on each pass; the effect is the same as clearing once, leaving no
                    // stored selections.
                    mCheckedStatus.clear();
                    // Reset first, so an item with no matching option keeps an empty route result.
                    pvm.setRouteResult("");
                    if (status == 0) {
                        if (mItemResult != null && mItemResult.size() > 0) {
                            for (int j = 0; j < mItemResult.size(); j++) {
                                ContentValue cv = mItemResult.get(j);
                                if (!cv.getIsNormal()) {
                                    pvm.setRouteResult(cv.getText());
                                    break;
                                }
                            }
                        }
                    } else if (status == 1) {
                        if (mItemResult != null && mItemResult.size() > 0) {
                            for (int j = 0; j < mItemResult.size(); j++) {
                                ContentValue cv = mItemResult.get(j);
                                if (cv.getIsNormal()) {
                                    pvm.setRouteResult(cv.getText());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rebinding restores selections from the new route results. mIntArray is not cleared, but
        // each restored match rewrites its entry.
        notifyDataSetChanged();
    }

    /**
     * Optional; it is checked for null before use in the camera click.
     */
    private OnClickItemOptionListener onClickItemOption;

    public void setOnClickItemOption(OnClickItemOptionListener onClickItemOption) {
        this.onClickItemOption = onClickItemOption;
    }

}
