package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton1;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

public class InspectionPointItemCycleActivity extends MapBaseActivity {
    public static SharedPreferences sp;
    private boolean IsScanBillReadOnly;
    private AccessoryView av_checkwork;
    TextView bt_Equip;
    TextView bt_QY;
    private Dialog dialog;
    private boolean isUnderLine;
    private LinearLayout layoutllsubmint;
    private AutoCompleteTextView mAutoScanCode;
    private ImageButton mButtonBack;
    private Button mButtonDispatch;
    private Button mButtonLost;
    private Button mButtonPhoto;
    private Button mButtonSave;
    private Context mContext;
    private ImageButton mImageButtonScanCode;
    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    private LinearLayout mLayoutll;
    private LinearLayout mLineMap;
    private TextView mLineName;
    private MyListView mListView;
    private TextBox mName;
    private TextBox mPointAddress;
    private TextBox mPointName;
    private TextBox mPointSeq;
    private EditText mRemark;
    private TextBox mTime;
    private RelativeLayout rl_slip_button;
    private SlipButton1 slipButton;
    TextView t1;
    TextView t2;
    TextView t3;
    private TextView titlestring;
    private TextBox tvLineName;
    TextView tv_Saoyisao_equip;
    private TextView tv_diInfo;
    private TextView tv_edit;
    TextView tv_status_bill;
    TextView tv_xunjianname;
    private String mScanCode = "";
    private boolean isFromScanBills = false;
    private boolean mIsAccLocation = false;
    private List<Accessory> accessories = new ArrayList<>();
    private int QY_Equip_type = 0;
    private String QY_Cycle_type = "1";
    private TextView tView;
    private Button bt_location;
    private int width;
    private RadioGroup rg_qualified;
    private RadioButton none_qualified, all_qualified;
    private int isChecked;
    private boolean unusual;

    private void initView() {
        //获取启动intent参数
        Bundle bundle = this.getIntent().getExtras();
        // Both flags default to false when no extras are passed or the bundle is empty.
        if (bundle != null && !bundle.isEmpty()) {
            IsScanBillReadOnly = bundle.getBoolean("IsScanBillReadOnly", false);
            isFromScanBills = bundle.getBoolean("isFromScanBills", false);
            // A read-only bill starts with isChecked = 1.
            if (IsScanBillReadOnly) {
                isChecked = 1;
            }
        }
        av_checkwork = $(AccessoryView.class, R.id.av_checkwork);
        av_checkwork.bindActivityAndHandler(this, handler);
        // If bind throws, the exception is only printed and the GONE call after it is skipped, so
        // the accessory view keeps its layout visibility.
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_diInfo = $(TextView.class, R.id.tv_diInfo);
        tv_diInfo.setCompoundDrawables(null, null, null, null);
        tv_diInfo.setText("基本信息");
        tv_diInfo.setVisibility(View.GONE);
        tv_diInfo.setTextColor(getResources().getColor(R.color.jz_blue_2486D9));
        tv_diInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device info needs the network. Without it the user gets an alert and no activity
                // starts.
                if (!CommonHelper.isConnectNet(mContext)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                Intent intent = new Intent(mContext,
                        DeviceInfoActivity.class);
                Bundle mBundle = new Bundle();
                // This passes whatever text is shown in the scan field, which may differ from
                // mScanCode.
                mBundle.putString("ScanCode", mAutoScanCode.getText()
                        .toString());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        tv_edit = $(TextView.class, R.id.tv_edit);
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_saoyisao), null, null, null);
        tv_edit.setVisibility(View.GONE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when CommonHelper.isFastClick() returns true. Request
                // code 1001 is shared with tv_Saoyisao_equip, so one result handler serves both.
                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemCycleActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });
        mLayoutll = $(LinearLayout.class, R.id.layoutll);
        layoutllsubmint = $(LinearLayout.class, R.id.layoutllsubmint);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("巡检任务");
        mLineName = $(TextView.class, R.id.tvLineName);
        tvLineName = $(TextBox.class, R.id.tvLineNa);

        mPointSeq = $(TextBox.class, R.id.tvSeq);
        mPointName = $(TextBox.class, R.id.tvPointName);
        mPointAddress = $(TextBox.class, R.id.tvPointAddress);
        mName = $(TextBox.class, R.id.tvName);
        mTime = $(TextBox.class, R.id.tvInspectionTime);
        mAutoScanCode = $(AutoCompleteTextView.class, R.id.autoEquip);
        // The scan field is disabled for typing. Its text is set by code, and the focus check
        // below compares it with mScanCode.
        mAutoScanCode.setEnabled(false);
        mRemark = $(EditText.class, R.id.etInspectionRemark);

        mButtonDispatch = $(Button.class, R.id.btnDispatch);

        mListView = $(MyListView.class, R.id.lvInspectionItems);


        mButtonSave = $(Button.class, R.id.btnInspectionSaveCy);
        mButtonPhoto = $(Button.class, R.id.btnInspectionPhoto);
        mButtonBack = $(ImageButton.class, R.id.bt_back);

        mButtonBack.setImageResource(R.drawable.imageback);
        mButtonBack.setBackgroundResource(R.drawable.btn_back_bg);
        mButtonLost = $(Button.class, R.id.btnInspectionLost);
        mLineMap = $(LinearLayout.class, R.id.ll_lineMap);
        mImageButtonScanCode = $(ImageButton.class, R.id.ibtn_insScanCode);


        mButtonDispatch.setOnClickListener(buttonClickListener);
        mButtonSave.setOnClickListener(buttonClickListener);
        mButtonPhoto.setOnClickListener(buttonClickListener);
        mButtonBack.setOnClickListener(buttonClickListener);
        mButtonLost.setOnClickListener(buttonClickListener);
        mImageButtonScanCode.setOnClickListener(buttonClickListener);
        mAutoScanCode.setTextColor(Color.BLACK);

        // Suggestions appear after a single character.
        mAutoScanCode.setThreshold(1);
        mAutoScanCode.setOnItemClickListener(autoItenClickListener);
        mLineMap.setOnClickListener(buttonClickListener);

        mAutoScanCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { // 用户高亮离开Autocompletetextview,检测数据是否有效
                    // This is an exact, case-sensitive match against mScanCode. Any difference is
                    // reported as a barcode mismatch when focus leaves.
                    if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                        mAutoScanCode.setTextColor(getResources().getColor(17170455));
                        alert("条码不匹配");
                    } else {
                        mAutoScanCode.setTextColor(getResources().getColor(android.R.color.background_dark));
                        mAutoScanCode.setError(null);
                    }
                }
            }
        });

        rl_slip_button = (RelativeLayout) findViewById(R.id.rl_slip_button);
        slipButton = (SlipButton1) findViewById(R.id.slipbutton);
        // sp is static and must be assigned before initView runs. The "Inspect" preference mirrors
        // the offline switch and is written synchronously with commit().
        if (isUnderLine) {
            slipButton.setChecked(true);
            sp.edit().putBoolean("Inspect", true).commit();
        } else {
            slipButton.setChecked(false);
            sp.edit().putBoolean("Inspect", false).commit();
        }

        // The save button state follows the offline flag and is refreshed again whenever the
        // switch changes.
        setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);


        // Equipment history and read-only bills both hide the scan entry points and the offline
        // switch.
        if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
            tv_edit.setVisibility(View.GONE);
            slipButton.setVisibility(View.GONE);
            mImageButtonScanCode.setVisibility(View.GONE);
        }


        slipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch flips only when CommonHelper.isFastClick() returns true.
                if (CommonHelper.isFastClick()) {
                    slipButton.setChecked(!slipButton.isChecked());
                }

            }
        });
        slipButton.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String strName, boolean CheckState) {
                // CheckState为当前状态，根据当前状态进行相应的操作
                if (CheckState) {
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;

                    // isSaveCamera defaults to true, so the prompt appears only when it was
                    // explicitly stored as false.
                    if (!sp.getBoolean("isSaveCamera", true)) {
                        CommonDialog dialog = new CommonDialog(mContext, "拍照保存本地功能处于关闭状态，将会影响离线任务操作，是否取消关闭？", "否", "是") {
                            @Override
                            public void onBtnRightClick() {
                                // Choosing "是" turns local photo saving back on. apply() writes
                                // asynchronously, unlike the commit() calls for "Inspect".
                                dismiss();
                                sp.edit().putBoolean("isSaveCamera", true).apply();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    sp.edit().putBoolean("Inspect", false).commit();
                    isUnderLine = false;
                }
                // The adapter may not exist yet. When it does, it gets the new mode and redraws
                // its rows.
                if (mInspectionPointItemsAdapter != null) {
                    mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
                    mInspectionPointItemsAdapter.notifyDataSetChanged();
                }

                setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);
            }

        });

        int dimensionPixelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        Drawable d1 = getResources().getDrawable(R.drawable.ic_kai);
        int width = d1.getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        // The local width is the icon's intrinsic width and hides the field this.width. Available
        // text width is the field minus the icon minus 20dp. For example, 1080 − 96 − 60 (20dp at
        // density 3) gives 924 px.
        tView.setWidth(this.width - width - dimensionPixelOffset);

        bt_location = $(Button.class, R.id.bt_location);
        bt_location.setOnClickListener(buttonClickListener);
        rg_qualified = $(RadioGroup.class, R.id.rg_qualified);
        all_qualified = $(RadioButton.class, R.id.all_qualified);
        none_qualified = $(RadioButton.class, R.id.none_qualified);
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Read-only bills also disable the switch, the qualified radio group with both buttons,
        // and the location button.
        if (IsScanBillReadOnly) {
            slipButton.setEnabled(false);
            rg_qualified.setEnabled(false);
            all_qualified.setEnabled(false);
            none_qualified.setEnabled(false);
            bt_location.setEnabled(false);
        }

        if (CommonUtils.IsOpenPollingPhotograph) {
            if (unusual) {
                // Leaving here ends initView, not just this block: when the photograph flag is on
                // and unusual is true, the tab views t1–t3, bt_QY, bt_Equip and tv_Saoyisao_equip
                // are never looked up and get no click listeners.
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // location() runs only when CommonHelper.openGPS returns false. mIsAccLocation
                    // is set first.
                    if (!CommonHelper.openGPS(mContext)) {
                        mIsAccLocation = true;
                        location();
                    }
                }
                @Override
                public void permissionDenied(String[] permissions) {
                }
            }, JeezPermission.locationPermissions, true, tipInfo);
        }

        tv_status_bill = (TextView) findViewById(R.id.tv_status_bill);
        tv_xunjianname = (TextView) findViewById(R.id.tv_xunjianname);

        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t3 = (TextView) findViewById(R.id.text3);

        tv_Saoyisao_equip = (TextView) findViewById(R.id.tv_Saoyisao_equip);
        bt_QY = (TextView) findViewById(R.id.bt_QY);
        bt_Equip = (TextView) findViewById(R.id.bt_Equip);


        tv_Saoyisao_equip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemCycleActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1001);
                }

            }
        });


        bt_QY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // QY_Equip_type 0 selects the bt_QY list and 1 the bt_Equip list. Tapping the tab
                // that is already selected does nothing, so the list is not reloaded and no dialog
                // appears.
                if (QY_Equip_type == 0) {
                    return;
                }


                // The list counts as dirty if any row has a non-empty RValue or RouteResult. Null
                // and "" both count as empty. The loop does not stop early, but one hit is enough.
                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null) {
                    if (mInspectionPointItemsAdapter.getCount() > 0) {
                        for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                            if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                            } else {
                                isexist_data = true;
                            }
                        }
                    }
                }

                if (isexist_data) {

                    String msg;
                    // In offline mode (isUnderLine) the warning says the data is not saved;
                    // otherwise it says the data is not submitted.
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    // The right button (确定) confirms the switch and reloads the list, dropping the
                    // entered values. The left button (取消) only closes the dialog and keeps the
                    // current tab.
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            bt_QY.setTextColor(getResources().getColor(R.color.custom_background_today));
                            bt_Equip.setTextColor(getResources().getColor(R.color.title_text_color));

                            tv_Saoyisao_equip.setVisibility(View.GONE);

                            // Changing the equipment type always resets the cycle tab to "1", so
                            // t1 is highlighted again to match.
                            QY_Equip_type = 0;
                            QY_Cycle_type = "1";
                            findPointItem(QY_Equip_type, QY_Cycle_type);


                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);


                            dismiss();


                        }

                        @Override
                        public void onBtnLeftClick() {

                            dismiss();
                        }
                    };

                    // The dialog cannot be dismissed by back or an outside touch. One of the two
                    // buttons must be pressed, so the tab state never changes without an answer.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    // Returning here means that, with data entered, the switch happens only inside
                    // onBtnRightClick. The code below runs only for an empty list.
                    return;

                }


                bt_QY.setTextColor(getResources().getColor(R.color.custom_background_today));
                bt_Equip.setTextColor(getResources().getColor(R.color.title_text_color));

                tv_Saoyisao_equip.setVisibility(View.GONE);

                QY_Equip_type = 0;
                QY_Cycle_type = "1";
                findPointItem(QY_Equip_type, QY_Cycle_type);


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));

                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);


            }
        });

        bt_Equip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (QY_Equip_type == 1) {
                    return;
                }

                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null) {
                    if (mInspectionPointItemsAdapter.getCount() > 0) {
                        for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                            if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                            } else {
                                isexist_data = true;
                            }
                        }
                    }

                }


                if (isexist_data) {


                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }

                    final CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {

                            bt_Equip.setTextColor(getResources().getColor(R.color.custom_background_today));
                            bt_QY.setTextColor(getResources().getColor(R.color.title_text_color));
                            // In read-only mode the scan entry stays hidden even on the equipment
                            // tab.
                            if (IsScanBillReadOnly) {
                            } else {
                                tv_Saoyisao_equip.setVisibility(View.VISIBLE);
                            }

                            // Equipment mode also restarts at cycle "1".
                            QY_Equip_type = 1;
                            QY_Cycle_type = "1";

                            findPointItem(QY_Equip_type, QY_Cycle_type);


                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);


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

                    return;

                }


                bt_Equip.setTextColor(getResources().getColor(R.color.custom_background_today));
                bt_QY.setTextColor(getResources().getColor(R.color.title_text_color));
                if (IsScanBillReadOnly) {
                } else {
                    tv_Saoyisao_equip.setVisibility(View.VISIBLE);
                }

                QY_Equip_type = 1;
                QY_Cycle_type = "1";

                findPointItem(QY_Equip_type, QY_Cycle_type);


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);


            }
        });

        // The initial highlight on t1 matches the default QY_Cycle_type "1". Change both together.
        t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
        t1.setTextColor(getResources().getColor(R.color.bluemenu));
        t2.setTextColor(getResources().getColor(R.color.title_text_color));
        t3.setTextColor(getResources().getColor(R.color.title_text_color));

        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // QY_Cycle_type "1", "2" and "3" correspond to t1, t2 and t3. Re-tapping the
                // current cycle is a no-op.
                if (QY_Cycle_type.equals("1")) {
                    return;
                }


                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {

                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);

                            // A cycle change keeps the current QY_Equip_type and reloads only the
                            // cycle.
                            QY_Cycle_type = "1";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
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
                    return;

                }


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);

                QY_Cycle_type = "1";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });

        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same guard, dirty check and confirm flow as t1, but for cycle "2".
                if (QY_Cycle_type.equals("2")) {
                    return;
                }

                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {


                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t2.setTextColor(getResources().getColor(R.color.bluemenu));
                            t1.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t2.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t1.setBackground(null);
                            t3.setBackground(null);
                            QY_Cycle_type = "2";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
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
                    return;

                }


                t2.setTextColor(getResources().getColor(R.color.bluemenu));
                t1.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t2.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t1.setBackground(null);
                t3.setBackground(null);
                QY_Cycle_type = "2";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });

        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard, dirty check and confirm flow as t1, but for cycle "3".
                if (QY_Cycle_type.equals("3")) {
                    return;
                }


                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {

                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t3.setTextColor(getResources().getColor(R.color.bluemenu));
                            t1.setTextColor(getResources().getColor(R.color.title_text_color));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));


                            t3.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t1.setBackground(null);
                            t2.setBackground(null);
                            QY_Cycle_type = "3";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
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
                    return;

                }


                t3.setTextColor(getResources().getColor(R.color.bluemenu));
                t1.setTextColor(getResources().getColor(R.color.title_text_color));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));


                t3.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t1.setBackground(null);
                t2.setBackground(null);
                QY_Cycle_type = "3";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });


    }

}
