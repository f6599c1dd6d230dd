/*
 * Runs a prepayment screen for one customer. It loads the customer's houses, then the toll items
 * and, on newer servers, a month rule for the chosen house, and asks the server for amounts
 * whenever the items, month count or start date change. Worker threads and async tasks call the
 * web service and post results to handler or Payhandler, so lists and views change on the main
 * thread. Paying either scans the payer's code, submits an order and polls its status on a
 * countdown timer, or shows a link-based code in a popup. A successful payment prints a receipt
 * when a Bluetooth printer is connected.
 */
package jeez.pms.mobilesys.fees;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.gprinter.utils.LogUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.asynctask.GetBeforeFeeCodeUrlAsync;
import jeez.pms.asynctask.GetFeeCodePayStatuAsync;
import jeez.pms.asynctask.GetHouseListAsync;
import jeez.pms.asynctask.QueryTollFeeCanPayAsync;
import jeez.pms.bean.FeeCodeBean;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.HouseListsBean;
import jeez.pms.bean.MonthRuleBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.ShouldAmount;
import jeez.pms.bean.ShouldAmountListsBean;
import jeez.pms.bean.TypeListsBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.Parameter.BlueToothDeviceActivity;
import jeez.pms.mobilesys.Parameter.PrintContent;
import jeez.pms.mobilesys.Parameter.Printer;
import jeez.pms.mobilesys.Parameter.ThreadPoolManager;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds the selection state that the click listeners, the network callbacks and the payment flow
 * share. Celecttypelist is the central piece: it backs the on-screen list, feeds the totals and is
 * serialised into every amount and payment request.
 */
public class FeeBeforeActivity extends BaseActivity {
    /**
     * Has the same value as the literal request code used to start the scanner. onActivityResult
     * dispatches on the result code alone, so this constant is not compared anywhere in the shown
     * code.
     */
    private static final int INSPECTION_REQUEST = 2;
    private Context cxt;
    private ImageButton bt_back;
    private TextView title;
    private TextView txt_Total;
    private ListView gridview;

    private View ly_time;
    private View ll_bt;
    private TextView txt_House, txt_Type, txt_Mouse;
    private ImageView iv_getEr, iv_putEr;
    private Button bt_save;
    private EditText etTime;
    private TextView RemNum;
    private EditText mRemark;
    private TextView tv_FeeList;
    private TextView tv_discount;
    private ImageView ivSelectTime;

    /**
     * 0 means item-by-item mode, where items are added through the add-item dialog. 1 means common
     * mode, where the list holds one pseudo item. The two radio listeners use this value to act
     * only when the mode really changes.
     */
    private int ServiceType = 0;

    /**
     * CustomerID and ClientCode come from the launching intent. HouseID starts at 0 and is set
     * from the first house returned or from the house dialog, and every amount and payment request
     * sends it.
     */
    private int CustomerID = 0;
    private int HouseID = 0;
    private String ClientCode = "";

    /**
     * Built once when the activity object is created, from the date and time helpers.
     */
    private String timeStamp = getNowDate() + " " + getNowTimeWithSecond();
    private boolean isFeeing = false;
    /**
     * Gross sum of the selected item amounts before any discount. It is recomputed only in
     * calculateTotalMoney and is read by the pay-button checks, the submitted Amount and the
     * printed totals.
     */
    private double amountTotal = 0;
    /**
     * -1 means no receipt type is chosen. In that state SubmitWftScanPrePay leaves TollRecType out
     * of the request. It becomes set through fillRecTypeData or the type-4 dialog.
     */
    private int TypeID = -1;
    /**
     * The chosen month count, sent as MonthCount. The ID of each month entry equals its number of
     * months, so choosing the entry for 3 months sets this to 3.
     */
    private int MouseID = 0;
    private TextView tv_addItem;
    /**
     * Selects which list showHousesDialog shows and what a tap does: 1 houses, 2 toll items to
     * add, 3 month counts, 4 receipt types. Each click listener sets it just before opening the
     * dialog.
     */
    private int DialogType = 0;
    private static final int SELECTED_CODE_Collection = 16;
    private static final int SELECTED_CODE_Refund = 17;

    /**
     * Read from the "Config" preferences and defaulting to 0. It gates the month-rule request and
     * the balance link. The service row and the QR buttons check the static Config.ApiVersion
     * instead.
     */
    private int ApiVersion;

    private View ly_discount;

    private View ly_Service;

    private RadioButton rbSpecialService, rbCommonService;
    /**
     * While FeeCanPayInt is "0", every pay button opens a dialog with FeeCanPayError instead of
     * paying. Because the flag starts at "0", payment stays blocked until the can-pay query
     * replaces it with another value.
     */
    private String FeeCanPayError = "客户所在组织机构没有设置收款账号，不能进行扫码收款操作";
    private String FeeCanPayInt = "0";

    /**
     * 支付二维码
     */
    String Code = "";
    /**
     * Set by Payhandler when an order has just been placed. fillGetCodeData then starts the
     * polling timer once and clears the flag, so later polls do not restart the countdown.
     */
    private boolean isBeginTime = false;

    private endTimeCount endtime;
    /**
     * The order number from the latest pay response. getCodePayStatuData sends it when it asks for
     * the payment status.
     */
    private String OrderNo = "";

    private FeeBeforeAdapter BeforeAdapter;

    FeePutCodePopuWindow popuWindow;

    /**
     * houselist holds the customer's houses. Rectypelist holds receipt types, typelist holds the
     * toll items that can be added, Celecttypelist holds the items chosen for this payment, and
     * mouselist holds the month-count choices. Rectypelist, typelist and mouselist are cleared and
     * refilled in place. Celecttypelist is the same list object the adapter shows, so changes to
     * it need notifyDataSetChanged.
     */
    private List<HouseBean> houselist = new ArrayList<HouseBean>();
    private List<HouseBean> Rectypelist = new ArrayList<HouseBean>();
    private List<HouseBean> typelist = new ArrayList<HouseBean>();
    private List<HouseBean> Celecttypelist = new ArrayList<HouseBean>();
    private List<HouseBean> mouselist = new ArrayList<HouseBean>();

    private Dialog mAlertDialog;

    /**
     * True only when the app name resource equals one fixed string. It shows the receipt-type row
     * and triggers the receipt-type request.
     */
    private boolean isHYJ = false;

    /**
     * Set to 1 before the link-code flow and to 2 before a scan payment is submitted.
     */
    private int PayType = 0;

    /**
     * Receives only code 7, sent when SubmitWftScanPrePay has placed an order. This handler does
     * not call hideLoadingBar, so the loading bar stays up while the payment status is polled.
     */
    @SuppressLint("HandlerLeak")
    private Handler Payhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 扫码支付下单成功，开始查询支付状态
                case 7:
                    String result = msg.obj.toString();
                    Log.i("getCodeData()", result);
                    // Stops a countdown left from an earlier order and sets isBeginTime, so that
                    // fillGetCodeData starts one fresh poll for this order.
                    if (endtime != null)
                        endtime.cancel();
                    isBeginTime = true;
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        try {
                            fillGetCodeData(result);
                        } catch (Exception e) {
                            hideLoadingBar();
                            e.printStackTrace();
                            Log.i("getCodeData()", e.toString());

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main-thread sink for the worker threads. Every message first hides the loading bar. Codes: 0
     * toast, 1 toll items, 2 failure dialog, 3 one item's amount, 4 success dialog, 5 receipt
     * types, 6 batch amounts, 7 month rule, 8 fallback when the month rule fails.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            hideLoadingBar();
            switch (msg.what) {
                // 提示信息
                case 0:
                    Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // 费用项目
                case 1:
                    // print() posts code 1 with only arg1 set and a null obj. That message lands
                    // here and does nothing beyond hiding the loading bar.
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                    } else {
                        fillTypeData(msg.obj.toString());
                    }
                    break;
                // 支付失败
                case 2:
                    PayStatusdialog(2, msg.obj.toString());
                    break;
                // 单个项目应收金额
                case 3:
                    try {
                        // Only the first selected item whose ID matches the response's TollItemID
                        // is updated. A parse failure is ignored, so the item keeps its amount of
                        // "0".
                        ShouldAmount amount = XmlHelper.deEquipmentShouldAmountSerialize(msg.obj.toString());
                        if (Celecttypelist != null && Celecttypelist.size() != 0) {
                            for (int i = 0; i < Celecttypelist.size(); i++) {
                                if (Celecttypelist.get(i).getID() == amount.getTollItemID()) {
                                    Celecttypelist.get(i).setAmount(amount.getAmount());
                                    Celecttypelist.get(i).setDiscount(amount.getDiscount());
                                    Celecttypelist.get(i).setDiscountSchemeID(amount.getDiscountSchemeID());
                                    Celecttypelist.get(i).setDiscountSchemeDesc(amount.getDiscountSchemeDesc());
                                    break;
                                }
                            }
                            // The adapter is refreshed before the total because
                            // calculateTotalMoney also re-measures the list rows.
                            BeforeAdapter.notifyDataSetChanged();
                            calculateTotalMoney();
                        }
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                    break;
                // 支付成功
                case 4:
                    PayStatusdialog(1, "缴费成功");
                    break;
                // 收款类型
                case 5:

                    fillRecTypeData(msg.obj.toString());
                    break;
                // 多个项目应收金额
                case 6:
                    try {
                        // Each returned amount is matched by TollItemID against every selected
                        // item. The discount, its description and the scheme ID are response-level
                        // fields, so every matched item gets the same values.
                        ShouldAmountListsBean bean = XmlHelper.deEquipmentShouldAmountListsSerialize(msg.obj
                                .toString());
                        if (Celecttypelist != null && Celecttypelist.size() != 0) {
                            for (int i = 0; i < bean.getShouldAmountLists().getShouldAmount().size(); i++) {
                                for (int j = 0; j < Celecttypelist.size(); j++) {
                                    if (Celecttypelist.get(j).getID() == bean.getShouldAmountLists().getShouldAmount()
                                            .get(i).getTollItemID()) {
                                        Celecttypelist.get(j).setAmount(
                                                bean.getShouldAmountLists().getShouldAmount().get(i).getAmount());
                                        Celecttypelist.get(j).setDiscount(bean.getDiscount());
                                        Celecttypelist.get(j).setDiscountSchemeDesc(bean.getDiscountSchemeDesc());

                                        Celecttypelist.get(j).setDiscountSchemeID(bean.getDiscountSchemeID());
                                    }
                                }
                            }
                            BeforeAdapter.notifyDataSetChanged();
                            calculateTotalMoney();
                        }
                    } catch (Exception e) {
                        Toast.makeText(cxt, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 预缴规则
                case 7:
                    // This code 7 belongs to handler and means the month rule. The code 7 of
                    // Payhandler is a separate message.
                    fillPreMonthRule(msg.obj.toString());
                    break;
                // 预缴规则获取失败，使用默认月数
                case 8:
                    // With no rule, the user must pick the start date. The month list falls back
                    // to 1 to 12 months with 1 month chosen, and the amounts are refreshed for
                    // that default.
                    ivSelectTime.setVisibility(View.VISIBLE);
                    fillMouseData();
                    getShouldAmounts();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs before any request starts, so the views and the adapter exist when
        // callbacks arrive. When offline, only an alert is shown, and the can-pay flag keeps its
        // blocking default.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feebefore);
        CommonHelper.initSystemBar(this);
        // The comparison is against the app's own name resource, so this flag is fixed for a given
        // build.
        if (getString(R.string.app_name).equals("示例家园")) {
            isHYJ = true;

        }
        cxt = this;

        SharedPreferences sharedPreferences = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
        ApiVersion = sharedPreferences.getInt("ApiVersion", 0);
        Intent intent = getIntent();
        CustomerID = intent.getIntExtra("CustomerID", 0);

        // ClientCode is used only by the link-code request in getPutCodeData.
        ClientCode = intent.getStringExtra("ClientCode");
        initView();

        if (!CommonHelper.isConnectNet(cxt)) {
            alert("没有连接到网络,请检查网络设置");
        } else {
            getQueryTollFeeCanPay();
            getHouseData();
        }
    }

    private void initView() {
        txt_Total = findViewById(R.id.txt_Total);
        txt_Total.setText("0元");

        title = findViewById(R.id.titlestring);
        title.setText("预收款");
        bt_back = findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The service-mode row appears only when the static API version is at least 50104 and
        // CommonUtils.GeneralFeeType is on. House selection later checks this row's visibility
        // before resetting the mode.
        ly_Service = $(View.class, R.id.ly_Service);
        if (Config.ApiVersion >= 50104 && CommonUtils.GeneralFeeType) {
            ly_Service.setVisibility(View.VISIBLE);
        }

        rbSpecialService = $(RadioButton.class, R.id.rbSpecialService);
        // Checked by default to match the initial ServiceType of 0.
        rbSpecialService.setChecked(true);
        rbCommonService = $(RadioButton.class, R.id.rbCommonService);
        rbSpecialService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Acts only on a real switch from common mode. It drops the pseudo item and
                // restores the add-item link, so the user starts with an empty list.
                if (rbSpecialService.isChecked() && ServiceType == 1) {
                    tv_addItem.setVisibility(View.VISIBLE);
                    Celecttypelist.clear();
                    BeforeAdapter.SetService(true);
                    BeforeAdapter.notifyDataSetChanged();
                    gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
                    setListViewHeightBasedOnChildren(gridview);
                    calculateTotalMoney();
                    ServiceType = 0;
                }
            }
        });
        rbCommonService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (rbCommonService.isChecked() && ServiceType == 0) {
                    tv_addItem.setVisibility(View.GONE);
                    // The pseudo item has ID 0 and amount "0". The pay-button checks reject it
                    // while its amount stays at 0.
                    HouseBean houseBean = new HouseBean();
                    houseBean.setID(0);
                    houseBean.setName("通用费用");
                    houseBean.setAmount("0");

                    Celecttypelist.clear();
                    Celecttypelist.add(houseBean);

                    BeforeAdapter.SetService(false);
                    BeforeAdapter.notifyDataSetChanged();
                    gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
                    setListViewHeightBasedOnChildren(gridview);
                    calculateTotalMoney();
                    ServiceType = 1;
                }
            }
        });

        ly_discount = findViewById(R.id.ly_discount);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        ly_time = findViewById(R.id.ly_time);
        // When CommonUtils.IsShowAdvanceChargeDateTime is on, the date row is hidden. The submit
        // then sends an empty BeginDate, the link code carries no date and the receipt omits the
        // start date.
        if (CommonUtils.IsShowAdvanceChargeDateTime) {
            ly_time.setVisibility(View.GONE);
        }
        ivSelectTime = (ImageView) findViewById(R.id.imgbt_time);
        ivSelectTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectDateDialog0(etTime, cxt);
            }
        });

        gridview = $(MyListView.class, R.id.gridview);
        TextBox box = (TextBox) findViewById(R.id.et_time);
        // The text field is disabled, so the start date changes only through the picker or the
        // month rule.
        etTime = box.getEditText();
        etTime.setEnabled(false);
        mRemark = (EditText) findViewById(R.id.mRemark);
        txt_House = (TextView) findViewById(R.id.txt_House);
        txt_House.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The house dialog opens only after at least one house has been loaded. The item,
                // month and type dialogs below apply the same guard to their own lists.
                if (houselist == null || houselist.size() == 0)
                    return;
                DialogType = 1;
                showHousesDialog();
            }
        });

        txt_Type = (TextView) findViewById(R.id.txt_Type);
        txt_Type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typelist == null || typelist.size() == 0)
                    return;
                DialogType = 4;
                showHousesDialog();
            }
        });
        if (isHYJ) {
            findViewById(R.id.ly_Type).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ly_Type).setVisibility(View.GONE);
        }
        RemNum = (TextView) findViewById(R.id.RemNum);
        tv_FeeList = (TextView) findViewById(R.id.tv_edit);
        tv_FeeList.setText("预收余额");
        tv_FeeList.setTextColor(Color.parseColor("#333333"));
        // The balance link appears only when the local API version is at least 40700 and the
        // static balance count on CustomerInfoActivity2 is positive. The link opens the balance
        // list for the same CustomerID.
        if (ApiVersion >= 40700)
            if (CustomerInfoActivity2.FeeBeforCount > 0)
                tv_FeeList.setVisibility(View.VISIBLE);
        tv_FeeList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(FeeBeforeActivity.this, FeeBeforeListActivity.class);
                it.putExtra("CustomerID", CustomerID);
                startActivity(it);
            }
        });
        tv_addItem = (TextView) findViewById(R.id.tv_addItem);
        tv_addItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typelist == null || typelist.size() == 0)
                    return;
                DialogType = 2;
                showHousesDialog();
            }
        });
        txt_Mouse = (TextView) findViewById(R.id.txt_Mouse);
        txt_Mouse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mouselist == null || mouselist.size() == 0)
                    return;
                DialogType = 3;
                showHousesDialog();
            }
        });
        ll_bt = findViewById(R.id.ll_bt);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every selected item must have a non-empty amount that does not parse to 0. The
                // first item that fails stops the payment with an alert.
                for (HouseBean b : Celecttypelist) {
                    if (!TextUtils.isEmpty(b.getAmount()) && 0 != Double.parseDouble(b.getAmount())) {
                        continue;
                    } else {
                        alert("每个预缴项目金额都必须大于0元");
                        return;
                    }
                }
                // An empty selection gets its own alert before the zero-total alert. The combined
                // check runs after the per-item loop, which does nothing on an empty list.
                if (TextUtils.isEmpty(String.valueOf(amountTotal)) || amountTotal == 0 || Celecttypelist.size() == 0) {
                    if (Celecttypelist.size() == 0) {
                        alert("请选择预缴项目");
                    } else if (TextUtils.isEmpty(String.valueOf(amountTotal)) || amountTotal == 0) {
                        alert("预缴金额不能为0");
                    }
                    return;
                }
                // The checks run in a fixed order: the item amounts, the total, the can-pay flag
                // from the server, and then connectivity. The first check that fails shows its
                // message and stops the payment.
                if (FeeCanPayInt.equals("0")) {
                    PayStatusdialog(3, FeeCanPayError);
                    return;
                }
                if (!CommonHelper.isConnectNet(cxt)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                // CommonHelper.isFastClick gates repeated taps. The loading bar shown here is
                // hidden in onActivityResult when the scanner returns.
                if (CommonHelper.isFastClick()) {
                    loading(cxt, "正在打开相机");
                    Intent intent = new Intent();
                    intent.setClass(cxt, CaptureActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });
        iv_getEr = (ImageView) findViewById(R.id.iv_getEr1);
        // Runs the same checks and opens the same scanner as the save button. This button replaces
        // the save row when cashier QR mode is on.
        iv_getEr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (HouseBean b : Celecttypelist) {
                    if (!TextUtils.isEmpty(b.getAmount()) && 0 != Double.parseDouble(b.getAmount())) {
                        continue;
                    } else {
                        alert("每个预缴项目金额都必须大于0元");
                        return;
                    }
                }
                if (TextUtils.isEmpty(String.valueOf(amountTotal)) || amountTotal == 0 || Celecttypelist.size() == 0) {
                    if (Celecttypelist.size() == 0) {
                        alert("请选择预缴项目");
                    } else if (TextUtils.isEmpty(String.valueOf(amountTotal)) || amountTotal == 0) {
                        alert("预缴金额不能为0");
                    }
                    return;
                }
                if (FeeCanPayInt.equals("0")) {
                    PayStatusdialog(3, FeeCanPayError);
                    return;
                }
                if (!CommonHelper.isConnectNet(cxt)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                if (CommonHelper.isFastClick()) {
                    loading(cxt, "正在打开相机");
                    Intent intent = new Intent();
                    intent.setClass(cxt, CaptureActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });
        iv_putEr = (ImageView) findViewById(R.id.iv_putEr1);
        iv_putEr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link-code button checks the can-pay flag before connectivity and has no
                // per-item amount check. Only an empty selection or a zero total blocks it.
                if (FeeCanPayInt.equals("0")) {
                    PayStatusdialog(3, FeeCanPayError);
                    return;
                }
                if (!CommonHelper.isConnectNet(cxt)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                if (Celecttypelist.size() == 0) {
                    alert("请选择预缴项目");
                } else if (TextUtils.isEmpty(String.valueOf(amountTotal)) || amountTotal == 0) {
                    alert("请输入预缴金额");
                } else {
                    PayType = 1;
                    getPutCodeData();
                }
            }
        });
        // Only afterTextChanged does real work: it shows the length against 100, so 37 characters
        // read "37/100". No limit is enforced here.
        mRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                String snum = s.toString();
                RemNum.setText(snum.length() + "/100");
            }
        });
        // When the static API version is at least 41100 and CommonUtils.IsCashierQR is on, the two
        // QR buttons are shown and the save row is hidden.
        if (Config.ApiVersion >= 41100) {
            if (CommonUtils.IsCashierQR) {
                iv_getEr.setVisibility(View.VISIBLE);
                iv_putEr.setVisibility(View.VISIBLE);
                ll_bt.setVisibility(View.GONE);
            }
        }
        // The adapter is given Celecttypelist itself, so the clears and adds elsewhere change what
        // it shows once it is notified.
        BeforeAdapter = new FeeBeforeAdapter(this, Celecttypelist);
        gridview.setAdapter(BeforeAdapter);
        gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
        setListViewHeightBasedOnChildren(gridview);
        gridview.setVisibility(View.VISIBLE);
        // This first item request and the receipt-type request go out with HouseID still 0.
        // fillHouseData requests the items again for the first real house, but it does not request
        // the receipt types again.
        if (CommonHelper.isConnectNet(cxt)) {
            getTypeData();
            if (isHYJ)
                getRecTypeData();
        }
        // Fills the default month list now, so the month text shows 1 month before any rule
        // arrives.
        fillMouseData();
    }

    /**
     * Sums the measured height of every row and adds one divider between each pair. With 3 rows of
     * 120 px and a 2 px divider the height is 360 + 2 * 2 = 364 px. This lets the list show every
     * row inside its parent layout.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Opens a date-only picker that starts at today. selectedDate is a one-element array so the
     * listener can update it. Pressing set writes the date into the field and asks the server for
     * new amounts.
     */
    protected void selectDateDialog0(final EditText editText, Context context) {
        View view = getLayoutInflater().inflate(R.layout.dateandtimepicker, null);
        final DatePicker datepicker = (DatePicker) view.findViewById(R.id.datepicker);
        view.findViewById(R.id.timepicker).setVisibility(View.GONE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("选择日期");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final String[] selectedDate = new String[1];
        // Calendar months start at 0, so 1 is added before CommonHelper.doubleFormat is applied.
        // Each change in the picker rebuilds the same year-month-day string.
        selectedDate[0] = year + "-" + CommonHelper.doubleFormat(month + 1) + "-" + CommonHelper.doubleFormat(day);
        datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String monthstr = CommonHelper.doubleFormat(monthOfYear + 1);
                String daystr = CommonHelper.doubleFormat(dayOfMonth);
                selectedDate[0] = year + "-" + monthstr + "-" + daystr;
            }
        });
        new AlertDialog.Builder(context).setView(view).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    editText.setText(selectedDate[0]);
                    getShouldAmounts();
                } catch (Exception e) {

                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * A rule with a BeginDate fixes the start date and hides the picker. A rule without one clears
     * the field and lets the user pick. Parse errors are only logged.
     */
    private void fillPreMonthRule(String result) {
        try {
            MonthRuleBean mmbean = XmlHelper.deEquipmentMonthRuleSerialize(result);
            if (mmbean != null) {

                if (!TextUtils.isEmpty(mmbean.getBeginDate())) {
                    etTime.setText(mmbean.getBeginDate());
                    ivSelectTime.setVisibility(View.GONE);
                } else {
                    etTime.setText("");
                    ivSelectTime.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(mmbean.getMonth())) {
                    // The Month field is a comma list of month counts. "3,6,12" becomes entries
                    // with IDs 3, 6 and 12, and the first of them, 3, is chosen. A non-numeric
                    // entry throws and is caught below.
                    String[] str = mmbean.getMonth().split(",");
                    mouselist.clear();
                    for (int i = 0; i < str.length; i++) {
                        HouseBean fi = new HouseBean();
                        fi.setID(Integer.parseInt(str[i]));
                        fi.setName(str[i] + "个月");
                        mouselist.add(fi);
                    }
                    MouseID = mouselist.get(0).getID();
                    txt_Mouse.setText(mouselist.get(0).getName());
                    getShouldAmounts();
                } else {
                    // With no month list in the rule, the list falls back to 1 to 12 months. This
                    // branch does not refresh the amounts.
                    fillMouseData();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list before parsing, so a failed parse leaves no items. The add-item dialog then
     * refuses to open.
     */
    private void fillTypeData(String result) {
        typelist.clear();
        try {
            TypeListsBean flbean = XmlHelper.deEquipmentTypelistsSerialize(result);
            typelist.addAll(flbean.getHouseLists().getHouseList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first receipt type becomes the choice. An empty result throws on get(0); the exception
     * is caught and TypeID keeps its previous value.
     */
    private void fillRecTypeData(String result) {
        Rectypelist.clear();
        try {
            TypeListsBean flbean = XmlHelper.deEquipmentTypelistsSerialize(result);
            Rectypelist.addAll(flbean.getHouseLists().getHouseList());

            TypeID = Rectypelist.get(0).getID();
            txt_Type.setText(Rectypelist.get(0).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the fixed choices of 1 to 12 months, with each ID equal to its month count, and
     * selects 1 month. It does not request new amounts itself.
     */
    private void fillMouseData() {
        mouselist.clear();

        HouseBean fi = new HouseBean();
        fi.setID(1);
        fi.setName("1个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(2);
        fi.setName("2个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(3);
        fi.setName("3个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(4);
        fi.setName("4个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(5);
        fi.setName("5个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(6);
        fi.setName("6个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(7);
        fi.setName("7个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(8);
        fi.setName("8个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(9);
        fi.setName("9个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(10);
        fi.setName("10个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(11);
        fi.setName("11个月");
        mouselist.add(fi);

        fi = new HouseBean();
        fi.setID(12);
        fi.setName("12个月");
        mouselist.add(fi);

        MouseID = mouselist.get(0).getID();
        txt_Mouse.setText(mouselist.get(0).getName());
    }

    /**
     * Status 1 is success, 2 is a failure, and 3 is a notice, used for a blocked payment, a
     * timeout or a failure reported by the server. Only success prints a receipt and closes the
     * screen.
     */
    protected void PayStatusdialog(final int payStatus, String msg) {
        if (payStatus == 1) {
            // print only queues work on a pool thread, so the dialog shows without waiting for the
            // printer.
            print();
        }
        CommonDialog mSpiceManager = new CommonDialog(cxt, msg, "", "确定") {

            @Override
            public void onBtnRightClick() {
                if (payStatus == 1) {
                    FeeBeforeActivity.this.finish();
                }
                this.dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                this.dismiss();
            }
        };
        // The dialog cannot be dismissed by touching outside it or by the back key, so the user
        // must press its button. On success that button is the only way the screen closes.
        mSpiceManager.setCanceledOnTouchOutside(false);
        mSpiceManager.setCancelable(false);
        mSpiceManager.show();
    }

    /**
     * 获取多月的金额
     */
    private void getShouldAmounts() {

        // With no items chosen there is nothing to price, so no request is made.
        if (Celecttypelist == null || Celecttypelist.size() == 0)
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("CustomerId", CustomerID);
                map.put("HouseId", HouseID);
                String str = "";
                // The IDs are joined with a trailing comma, so items 5 and 7 give "5,7,".
                if (Celecttypelist != null && Celecttypelist.size() != 0) {

                    for (int i = 0; i < Celecttypelist.size(); i++) {
                        str += Celecttypelist.get(i).getID() + ",";
                    }
                }
                map.put("TollItemIds", str);

                if (!TextUtils.isEmpty(etTime.getText())) {
                    // BeginDate is the field text, with "-01" appended to a year-month. An empty
                    // field sends an empty string.
                    String beginDate = etTime.getText().toString();
                    map.put("BeginDate", beginDate.split("-").length == 3 ? beginDate : beginDate + "-01");
                } else {
                    map.put("BeginDate", "");
                }
                map.put("MonthCount", MouseID);

                SoapObject rpc;
                try {
                    // Only a successful response reaches the handler. A failed result posts
                    // nothing, so the amounts stay as they were.
                    rpc = ServiceHelper.Invoke("GetPreShouldAmountBatch", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str1 = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str1)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str1);
                            if (RR.isSuccess()) {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = RR.toString();
                                msg.what = 6;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network or parse exceptions appear only as a toast, through code 0.
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取预缴规则
     */
    private void getPreMonthRule() {

        // Asks the server for the house's start date and month choices. A successful answer goes
        // to code 7. An exception sends a toast and then code 8, the defaults fallback. A failed
        // result sends nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("HouseID", HouseID);

                SoapObject rpc;
                try {
                    rpc = ServiceHelper.Invoke("GetPreMonthRule", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str1 = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str1)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str1);
                            if (RR.isSuccess()) {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = RR.toString();
                                msg.what = 7;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    handler.sendEmptyMessage(8);
                }
            }
        }).start();
    }

    /**
     * Polls the status of OrderNo once. The reply goes through fillGetCodeData, which decides
     * whether to keep polling.
     */
    private void getCodePayStatuData() {
        GetFeeCodePayStatuAsync applyAsync = new GetFeeCodePayStatuAsync(cxt, CustomerID, OrderNo);
        applyAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                if (arg != null) {
                    String result = arg.toString();
                    Log.i("getCodePayStatuData()", result);
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        try {
                            fillGetCodeData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingBar();
                            Log.i("getCodePayStatuData()", e.toString());
                        }
                    }
                } else {

                    hideLoadingBar();
                }
            }
        });
        applyAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                hideLoadingBar();
                // A failed poll stops the countdown and reports through code 2, so no further
                // polls run for this order.
                if (endtime != null)
                    endtime.cancel();
                android.os.Message msg = handler.obtainMessage();
                msg.obj = arg.toString();
                msg.what = 2;
                handler.sendMessage(msg);
                Log.i("getCodePayStatuData()", arg.toString());
            }
        });
        applyAsync.execute();
    }

    /**
     * 获取单个预缴项目的金额
     */
    private void getShouldAmount(final int TollItemID) {
        // Prices one newly added item with the current start date and month count. Unlike the
        // batch request, the reply is posted to code 3 whether or not it reports success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("CustomerId", CustomerID);
                map.put("HouseId", HouseID);
                map.put("TollItemId", TollItemID);
                if (!TextUtils.isEmpty(etTime.getText())) {
                    String beginDate = etTime.getText().toString();
                    map.put("BeginDate", beginDate.split("-").length == 3 ? beginDate : beginDate + "-01");
                } else {
                    map.put("BeginDate", "");
                }
                map.put("MonthCount", MouseID);

                SoapObject rpc;
                try {
                    rpc = ServiceHelper.Invoke("GetPreShouldAmount", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str);
                            android.os.Message msg = handler.obtainMessage();
                            msg.obj = RR.toString();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取收款类型
     */

    private void getRecTypeData() {

        // Loads the receipt types for code 5. A result that is not a success shows its error
        // message as a toast.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("CustomerId", CustomerID);
                map.put("HouseId", HouseID);
                SoapObject rpc;
                try {
                    rpc = ServiceHelper.Invoke("GetTollRecTypes", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str);
                            if (RR.isSuccess()) {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = RR.toString();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            } else {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = "" + RR.getErrorMessage();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取费用标项信息
     */
    private void getTypeData() {
        // Dropping the chosen items first means a house change never keeps items priced for
        // another house.
        if (BeforeAdapter != null) {
            Celecttypelist.clear();
            BeforeAdapter.notifyDataSetChanged();
            calculateTotalMoney();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("CustomerId", CustomerID);
                map.put("HouseId", HouseID);
                SoapObject rpc;
                try {
                    // A successful reply goes to code 1, which refills typelist. Other replies
                    // show their error message as a toast.
                    rpc = ServiceHelper.Invoke("GetCustomerTollItem", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str);
                            if (RR.isSuccess()) {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = RR.toString();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {
                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = "" + RR.getErrorMessage();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Loads the customer's houses. A usable reply goes to fillHouseData; an empty reply is
     * ignored, and a null reply only hides the loading bar.
     */
    private void getHouseData() {

        GetHouseListAsync applyAsync = new GetHouseListAsync(cxt, CustomerID);
        applyAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                if (arg != null) {
                    String result = arg.toString();
                    Log.i("getHouseData()", result);
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        try {
                            fillHouseData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingBar();
                            Log.i("getHouseData()", e.toString());
                        }
                    }
                } else {
                    hideLoadingBar();
                }
            }
        });
        applyAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                hideLoadingBar();
                android.os.Message msg = handler.obtainMessage();
                msg.obj = arg.toString();
                msg.what = 0;
                handler.sendMessage(msg);
                Log.i("getHouseData()", arg.toString());
            }
        });
        applyAsync.execute();
    }

    private void fillHouseData(String result) {
        try {
            houselist.clear();
            HouseListsBean fbean = XmlHelper.deEquipmentHouselistsSerialize(result);
            if (fbean != null) {
                // An empty or missing house list leaves HouseID at 0 and starts no further
                // requests.
                if (fbean.getHouseLists() != null && fbean.getHouseLists().getHouseList() != null && fbean.getHouseLists().getHouseList().size() != 0) {
                    houselist.addAll(fbean.getHouseLists().getHouseList());
                    HouseID = houselist.get(0).getID();
                    txt_House.setText(houselist.get(0).getName());
                    getTypeData();
                    // The month rule is requested only when the local API version is at least
                    // 40700. Older servers keep the default 1 to 12 month list.
                    if (ApiVersion >= 40700)
                        getPreMonthRule();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag the pay buttons check. On success the flag takes the string form of the parsed
     * ResponseResult and the error text takes its message.
     */
    private void getQueryTollFeeCanPay() {

        QueryTollFeeCanPayAsync applyAsync = new QueryTollFeeCanPayAsync(cxt, CustomerID);
        applyAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                if (arg != null) {
                    String result = arg.toString();

                    Log.i("getQueryTollFeeCanPay()", result);
                    try {
                        ResponseResult RR = XmlHelper.deResponseResultSerialize(result);
                        // A space is appended to the message before it is stored.
                        FeeCanPayError = RR.getErrorMessage() + " ";

                        FeeCanPayInt = RR.toString();
                    } catch (Exception e) {
                        Log.i("getQueryTollFeeCanPay()", e.getMessage());
                    }
                }
            }
        });
        applyAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                // A failed query forces the flag back to "0", so every pay button shows this
                // failure text.
                FeeCanPayError = arg.toString();

                FeeCanPayInt = 0 + "";
                Log.i("getQueryTollFeeCanPay()", arg.toString());
            }
        });
        applyAsync.execute();
    }

    /**
     * Submits the scanned payer code together with the chosen items. It runs on a worker thread.
     * An accepted order goes to Payhandler to start polling; a refused order or an exception goes
     * to the failure dialog.
     */
    private void SubmitWftScanPrePay() {
        loading(cxt, "请稍候...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                map.put("CustomerID", CustomerID);
                map.put("HouseID", HouseID);
                String TollItems = "";
                int DiscountSchemeID = 0;
                if (Celecttypelist != null && Celecttypelist.size() != 0) {
                    for (int i = 0; i < Celecttypelist.size(); i++) {
                        double discount = 0;
                        // Each item's discount is capped at its amount. A discount of 120 on an
                        // item of 100 is sent as 100.0.
                        if (!TextUtils.isEmpty(Celecttypelist.get(i).getDiscount()) && Double.parseDouble(Celecttypelist.get(i).getDiscount()) > 0) {
                            discount = Double.parseDouble(Celecttypelist.get(i).getDiscount()) > Double.parseDouble(Celecttypelist.get(i).getAmount()) ? Double
                                    .parseDouble(Celecttypelist.get(i).getAmount()) : Double.parseDouble(Celecttypelist.get(i).getDiscount());
                        }
                        if (TextUtils.isEmpty(Celecttypelist.get(i).getAmount())) {
                            Celecttypelist.get(i).setAmount("0");
                        }
                        // Only one scheme ID is sent. The last item with a non-zero scheme ID
                        // wins.
                        if (Celecttypelist.get(i).getDiscountSchemeID() != 0) {
                            DiscountSchemeID = Celecttypelist.get(i).getDiscountSchemeID();
                        }
                        // Items are encoded as id-discount|amount when there is a discount and
                        // id|amount otherwise. Item 5 with 100 and a discount of 20, plus item 7
                        // with 50, give "5-20.0|100,7|50" once the trailing comma is trimmed.
                        if (discount != 0) {
                            TollItems += Celecttypelist.get(i).getID() + "-" + discount + "|" + Celecttypelist.get(i).getAmount() + ",";
                        } else {
                            TollItems += Celecttypelist.get(i).getID() + "|" + Celecttypelist.get(i).getAmount() + ",";
                        }
                    }

                }
                if (TollItems.endsWith(",")) {
                    TollItems = TollItems.substring(0, TollItems.length() - 1);
                }
                map.put("TollItems", TollItems);
                // Amount is the gross total, formatted by getRemainTwoDecimal. The discounts
                // travel only inside TollItems.
                map.put("Amount", getRemainTwoDecimal(Double.valueOf(amountTotal)));
                map.put("AuthCode", Code);
                if (DiscountSchemeID != 0) {
                    map.put("DiscountSchemeID", DiscountSchemeID);
                }
                map.put("Remark", mRemark.getText().toString() + "");
                if (TypeID != -1)
                    map.put("TollRecType", TypeID);

                if (!TextUtils.isEmpty(etTime.getText())) {
                    if (CommonUtils.IsShowAdvanceChargeDateTime) {
                        map.put("BeginDate", "");
                    } else {
                        String beginDate = etTime.getText().toString();
                        map.put("BeginDate", beginDate.split("-").length == 3 ? beginDate : beginDate + "-01");
                    }
                } else {
                    map.put("BeginDate", "");
                }
                map.put("MonthCount", MouseID);

                SoapObject rpc;
                try {
                    rpc = ServiceHelper.Invoke("SubmitWftScanPrePay", map, FeeBeforeActivity.this);
                    if (rpc != null) {

                        String str1 = rpc.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str1)) {
                            ResponseResult RR = XmlHelper.deResponseResultSerialize(str1);

                            if (RR.isSuccess()) {
                                android.os.Message msg = Payhandler.obtainMessage();
                                msg.obj = RR.toString();
                                msg.what = 7;
                                Payhandler.sendMessage(msg);
                            } else {

                                android.os.Message msg = handler.obtainMessage();
                                msg.obj = "" + RR.getErrorMessage();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Starts as the base address from the server and is then extended with the query string that
     * encodes the selection.
     */
    String PutCode = "";
    String amount = "";

    /**
     * Builds a link-based payment code. The server returns a base address for ClientCode and
     * HouseID, and the selection is appended as query parameters before the address is shown in a
     * popup.
     */
    private void getPutCodeData() {

        loading(cxt, "请稍候...");
        GetBeforeFeeCodeUrlAsync applyAsync = new GetBeforeFeeCodeUrlAsync(cxt, ClientCode,
                HouseID);
        applyAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                if (arg != null) {
                    String result = arg.toString();
                    Log.i("getPutCodeData()", result);
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        PutCode = result;
                        try {
                            String token = "";
                            String date = "";
                            // The date is sent only when the date row is shown and a date is set;
                            // otherwise beginDate stays empty.
                            if (!TextUtils.isEmpty(etTime.getText()) && !CommonUtils.IsShowAdvanceChargeDateTime) {
                                date += etTime.getText();
                            }
                            String mes = mRemark.getText().toString();
                            String messag = "";
                            try {
                                // 将备注按UTF-8进行URL编码
                                messag = URLEncoder.encode(mes + "", "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String itmes = "";
                            if (Celecttypelist != null && Celecttypelist.size() != 0) {

                                for (int i = 0; i < Celecttypelist.size(); i++) {
                                    if (TextUtils.isEmpty(Celecttypelist.get(i).getAmount())) {
                                        Celecttypelist.get(i).setAmount("0");
                                    }
                                    // Items are encoded as id_amount joined by "^". Items 5 with
                                    // 100 and 7 with 50 give "5_100^7_50". Empty amounts are first
                                    // stored as "0".
                                    itmes += Celecttypelist.get(i).getID() + "_" + Celecttypelist.get(i).getAmount() + "^";
                                }
                            }
                            if (itmes.endsWith("^")) {
                                itmes = itmes.substring(0, itmes.length() - 1);
                            }
                            // For house 12, no date, 3 months, an empty remark and those items,
                            // the suffix is "?roomid=12&beginDate=&month=3&rmk=&items=5_100^7_50".
                            // Only the remark is URL-encoded.
                            PutCode = PutCode + "?roomid=" + HouseID + "&beginDate=" + date + "&month=" + MouseID + "&rmk=" + messag + "&items=" + itmes;
                            // Closes any earlier popup, so only one code is shown at a time.
                            if (popuWindow != null)
                                popuWindow.dismiss();
                            popuWindow = new FeePutCodePopuWindow(FeeBeforeActivity.this, (RelativeLayout) findViewById(R.id.ly_beforefeelist), PutCode, token);
                            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingBar();
                            Log.i("getPutCodeData()", e.toString());
                        }
                    }

                }
                // Hides the loading bar for every reply, including null or empty ones.
                hideLoadingBar();
            }
        });
        applyAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                hideLoadingBar();
                android.os.Message msg = handler.obtainMessage();
                msg.obj = arg.toString();
                msg.what = 2;
                handler.sendMessage(msg);
                Log.i("getPutCodeData()", arg.toString());
            }
        });
        applyAsync.execute();
    }

    /**
     * Opens one shared picker dialog whose list and tap action depend on DialogType. It is 90% of
     * the display width, so 972 px on a 1080 px screen, and its list is capped at 306 dp when
     * there are more than 6 entries.
     */
    private void showHousesDialog() {
        mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
        View view = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
        mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));

        Window alertWindow = mAlertDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs = alertWindow.getAttributes();
        attrs.height = ActionBar.LayoutParams.WRAP_CONTENT;
        attrs.width = (int) (display.getWidth() * 0.9);
        alertWindow.setAttributes(attrs);
        alertWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mAlertDialog.onWindowAttributesChanged(attrs);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        ListView lv_prohouse = (ListView) view.findViewById(R.id.lv_prohouse);
        TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
        final FeeChooseAdapter proAdapter;
        List<Boolean> list = new ArrayList<Boolean>();
        // Each dialog branch builds a flag list parallel to its data list, marking the entry whose
        // ID matches the current choice so the adapter can highlight it.
        if (DialogType == 1) {
            for (int j = 0; j < houselist.size(); j++) {
                list.add(false);
                if (houselist.get(j).getID() == HouseID)
                    list.set(j, true);
                else
                    list.set(j, false);
            }
            proAdapter = new FeeChooseAdapter(cxt, houselist, list);
            lv_prohouse.setAdapter(proAdapter);
            if (houselist.size() > 6) {
                ViewGroup.LayoutParams params = lv_prohouse.getLayoutParams();
                params.height = CommonUtils.dip2px(cxt, 306);
                lv_prohouse.setLayoutParams(params);
            }
            lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    proAdapter.initData(position);
                    mAlertDialog.dismiss();
                    // Changing the house reloads the toll items, which clears the chosen items,
                    // and reloads the month rule on newer servers.
                    HouseID = houselist.get(position).getID();
                    txt_House.setText(houselist.get(position).getName());
                    getTypeData();
                    if (ApiVersion >= 40700)
                        getPreMonthRule();
                    // When the service row is visible, a house change also resets the screen to
                    // item-by-item mode, so no common-mode pseudo item is left behind.
                    if (ly_Service.getVisibility() == View.VISIBLE) {
                        rbSpecialService.setChecked(true);
                        tv_addItem.setVisibility(View.VISIBLE);
                        ServiceType = 0;
                        Celecttypelist.clear();
                        BeforeAdapter.notifyDataSetChanged();
                        BeforeAdapter.SetService(true);
                        gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
                        setListViewHeightBasedOnChildren(gridview);
                        calculateTotalMoney();
                    }
                }
            });

        } else if (DialogType == 2) {
            for (int j = 0; j < typelist.size(); j++) {
                list.add(false);
                if (typelist.get(j).getID() == TypeID)
                    list.set(j, true);
                else
                    list.set(j, false);
            }
            proAdapter = new FeeChooseAdapter(cxt, typelist, list);
            lv_prohouse.setAdapter(proAdapter);
            if (typelist.size() > 6) {
                ViewGroup.LayoutParams params = lv_prohouse.getLayoutParams();
                params.height = CommonUtils.dip2px(cxt, 306);
                lv_prohouse.setLayoutParams(params);
            }
            lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    proAdapter.initData(position);
                    mAlertDialog.dismiss();

                    if (Celecttypelist != null && Celecttypelist.size() != 0) {
                        for (int i = 0; i < Celecttypelist.size(); i++) {
                            // An item already chosen, matched by ID, is refused with a toast, so
                            // no item appears twice.
                            if (Celecttypelist.get(i).getID() == typelist.get(position).getID()) {
                                Toast.makeText(cxt, "已存在此预缴项目内容", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    // The same object from typelist is added to the selection. Setting its amount
                    // here and in later responses also changes the entry held in typelist.
                    typelist.get(position).setAmount("0");
                    Celecttypelist.add(typelist.get(position));
                    BeforeAdapter.notifyDataSetChanged();
                    gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
                    setListViewHeightBasedOnChildren(gridview);
                    // The new item starts at "0" until this request returns its real amount
                    // through code 3.
                    getShouldAmount(typelist.get(position).getID());
                }
            });

        } else if (DialogType == 3) {
            for (int j = 0; j < mouselist.size(); j++) {
                list.add(false);
                if (mouselist.get(j).getID() == MouseID)
                    list.set(j, true);
                else
                    list.set(j, false);
            }
            proAdapter = new FeeChooseAdapter(cxt, mouselist, list);
            lv_prohouse.setAdapter(proAdapter);
            if (mouselist.size() > 6) {
                ViewGroup.LayoutParams params = lv_prohouse.getLayoutParams();
                params.height = CommonUtils.dip2px(cxt, 306);
                lv_prohouse.setLayoutParams(params);
            }
            lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    proAdapter.initData(position);
                    mAlertDialog.dismiss();
                    MouseID = mouselist.get(position).getID();
                    txt_Mouse.setText(mouselist.get(position).getName());
                    // A new month count reprices every chosen item in one batch request.
                    getShouldAmounts();
                }
            });

        } else if (DialogType == 4) {
            for (int j = 0; j < Rectypelist.size(); j++) {
                list.add(false);
                if (Rectypelist.get(j).getID() == TypeID)
                    list.set(j, true);
                else
                    list.set(j, false);
            }
            proAdapter = new FeeChooseAdapter(cxt, Rectypelist, list);
            lv_prohouse.setAdapter(proAdapter);
            if (Rectypelist.size() > 6) {
                ViewGroup.LayoutParams params = lv_prohouse.getLayoutParams();
                params.height = CommonUtils.dip2px(cxt, 306);
                lv_prohouse.setLayoutParams(params);
            }
            lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    proAdapter.initData(position);
                    mAlertDialog.dismiss();
                    // Only the stored choice changes; the new receipt type is sent with the next
                    // submit.
                    TypeID = Rectypelist.get(position).getID();
                    txt_Type.setText(Rectypelist.get(position).getName());
                }
            });
        }

        tv_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

    }

    /**
     * Only result code 0 is handled, and only when the extras carry a non-empty scanned code under
     * "bar_code". That code is then submitted as the payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 0:
                hideLoadingBar();
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    Code = bundle.getString("bar_code");

                    if (!TextUtils.isEmpty(Code)) {
                        // Stops polling for any earlier order before a new order is placed.
                        if (endtime != null)
                            endtime.cancel();
                        if (!CommonHelper.isConnectNet(cxt)) {
                            alert("没有连接到网络,请检查网络设置");
                            return;
                        }
                        PayType = 2;
                        SubmitWftScanPrePay();
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Counts down the payment-status polling. Each tick asks for the status once, and reaching the
     * end shows a timeout notice.
     */
    class endTimeCount extends CountDownTimer {

        public endTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            hideLoadingBar();
            // If the payment has not settled when the time runs out, the user gets a notice, which
            // does not close the screen.
            PayStatusdialog(3, "支付结果查询超时");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer ticks once at start and then at each interval, so the status is
            // polled right away.
            getCodePayStatuData();
        }
    }

    /**
     * Parses a payment reply and records its order number. Any status other than 2 settles the
     * order: it shows the matching dialog, stops the timer and hides the loading bar. Status 2
     * means the payment is still pending, and the polling continues.
     */
    private void fillGetCodeData(String result) {
        try {
            FeeCodeBean FCBean = XmlHelper.deEquipmentFeeCodeSerialize(result);
            if (FCBean != null) {
                OrderNo = FCBean.getOrderNo();
                if (FCBean.getPayStatus() != 2) {
                    // A failed payment shows the failure description; the other settled statuses
                    // show the status description.
                    if (FCBean.getPayStatus() == 3) {
                        PayStatusdialog(FCBean.getPayStatus(), FCBean.getFailureDesc());
                    } else {
                        PayStatusdialog(FCBean.getPayStatus(), FCBean.getPayStatusDesc());
                    }
                    if (endtime != null)
                        endtime.cancel();
                    hideLoadingBar();
                } else {

                    // 支付处理中，开始轮询支付状态
                    if (isBeginTime) {
                        // The flag is cleared first, so replies from the timer's own polls take
                        // the pending path without restarting the timer.
                        isBeginTime = false;
                        if (endtime != null)
                            endtime.cancel();
                        // The total is fixed at 120 seconds and the interval comes from the server
                        // in seconds. A QueryTime of 3 polls about every 3 seconds, roughly 40
                        // times.
                        endtime = new endTimeCount(120000, FCBean.getQueryTime() * 1000);
                        endtime.start();
                    }

                }
            }
        } catch (Exception e) {
            hideLoadingBar();
            e.printStackTrace();

        }
    }

    /**
     * Recomputes the gross total and the discount total from the chosen items and shows the net.
     * Items of 100 and 200, with a discount of 20 on the first, give amountTotal 300, a discount
     * of 20.00 and a displayed total of 280.00.
     */
    public void calculateTotalMoney() {
        amountTotal = 0;
        double DiscountTotal = 0;
        boolean HasDiscount = false;
        if (Celecttypelist != null && Celecttypelist.size() != 0) {

            for (int i = 0; i < Celecttypelist.size(); i++) {
                // Empty amounts are stored as "0" so the parse below and later requests see a
                // number.
                if (TextUtils.isEmpty(Celecttypelist.get(i).getAmount())) {
                    Celecttypelist.get(i).setAmount("0");
                }
                if (!TextUtils.isEmpty(Celecttypelist.get(i).getDiscount()) && Double.parseDouble(Celecttypelist.get(i).getDiscount()) > 0) {
                    // Each item's discount is capped at its own amount before it is added, so an
                    // item can never count below zero.
                    DiscountTotal += Double.parseDouble(Celecttypelist.get(i).getDiscount()) > Double.parseDouble(Celecttypelist.get(i).getAmount()) ? Double
                            .parseDouble(Celecttypelist.get(i).getAmount()) : Double.parseDouble(Celecttypelist.get(i).getDiscount());
                    HasDiscount = true;
                }
                amountTotal += Double.parseDouble(Celecttypelist.get(i).getAmount());
            }
        }
        // The discount row is shown only when at least one item has a positive discount.
        if (HasDiscount) {
            ly_discount.setVisibility(View.VISIBLE);
            tv_discount.setText(getRemainTwoDecimal(Double.valueOf(DiscountTotal)) + "元");
        } else {
            ly_discount.setVisibility(View.GONE);
        }
        // The screen shows the net total, but amountTotal stays gross for the checks, the
        // submitted Amount and the receipt.
        txt_Total.setText(getRemainTwoDecimal(Double.valueOf(amountTotal - DiscountTotal)) + "元");
        gridview.setDividerHeight(CommonUtils.dip2px(FeeBeforeActivity.this, 1));
        setListViewHeightBasedOnChildren(gridview);
    }

    /**
     * Opens the Bluetooth device list with request code 0.
     */
    public void blueToothDevices() {
        Intent serverIntent = new Intent(cxt, BlueToothDeviceActivity.class);
        startActivityForResult(serverIntent, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops polling so no status request or dialog fires for a screen that is already gone.
        if (endtime != null)
            endtime.cancel();
        super.onDestroy();
    }

    /**
     * Prints a receipt on a pool thread when the Bluetooth printer is enabled, connected and has a
     * port manager. The connection and port are checked again on the worker thread. A printer
     * state other than 0 is posted to the handler and nothing is printed.
     */
    public void print() {
        if (CommonUtils.IsUseBluetPrinter && CustomerInfoActivity2.IsConnected && Printer.getPortManager() != null) {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (CustomerInfoActivity2.IsConnected && Printer.getPortManager() != null) {
                            int PrinterState = Printer.getPrinterState(Printer.getPortManager().getCommand());
                            if (PrinterState != 0) {
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                message.arg1 = PrinterState;
                                handler.sendMessage(message);
                                return;
                            }

                            List<String> datas = new ArrayList<String>();
                            // The community and owner come from the static customer model on
                            // CustomerInfoActivity2, so they describe the customer selected there.
                            datas.add("小区名称：" + CustomerInfoActivity2.sortModel.getDepartment());
                            datas.add("业主姓名：" + CustomerInfoActivity2.sortModel.getName());
                            datas.add("房间：" + txt_House.getText());
                            if (!CommonUtils.IsShowAdvanceChargeDateTime) {
                                if (!TextUtils.isEmpty(etTime.getText())) {
                                    datas.add("开始日期：" + etTime.getText());
                                }
                            }
                            datas.add("预缴月数：" + txt_Mouse.getText());
                            datas.add("\n收费项目：");

                            if (Celecttypelist != null && Celecttypelist.size() != 0) {

                                for (int i = 0; i < Celecttypelist.size(); i++) {
                                    if (TextUtils.isEmpty(Celecttypelist.get(i).getAmount())) {
                                        Celecttypelist.get(i).setAmount("0");
                                    }
                                    datas.add("  " + Celecttypelist.get(i).getName() + "： "
                                            + getRemainTwoDecimal(Celecttypelist.get(i).getAmount()));
                                }
                            }
                            // Both totals print the gross amountTotal; the uppercase form is
                            // produced by digitUppercase from the same two-decimal string.
                            datas.add("\n总计（小写）： " + getRemainTwoDecimal(Double.valueOf(amountTotal)));
                            datas.add("总计（大写）： " + digitUppercase(getRemainTwoDecimal(Double.valueOf(amountTotal))));
                            // The payee line is added only when the normalised company number
                            // equals one fixed value.
                            if (CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber")).equals("bjbkwy")) {
                                datas.add("收款单位：示例单位");
                            }

                            datas.add("收款人：" + SelfInfo.Name);
                            datas.add("收款方式：聚合支付");
                            datas.add("打印时间：" + getNowDate() + getNowTimeWithSecond());

                            // The lines are formatted into a receipt by PrintContent.getReceiptFee
                            // and written in one call. Only the success flag is logged.
                            boolean success = Printer.getPortManager().writeDataImmediately(PrintContent.getReceiptFee(cxt, "预收单收据", datas));

                            if (success) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                            LogUtils.e("send result", success);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } catch (final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(getString(R.string.print_fail) + e.getMessage());
                            }
                        });
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(getString(R.string.print_fail) + e.getMessage());
                            }
                        });
                    }
                }
            });
        }
    }
}
