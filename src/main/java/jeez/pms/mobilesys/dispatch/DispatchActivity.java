/*
 * Runs the service dispatch form. It fills the form from the static DispatchHelper.dispatchEntity,
 * lets the user edit it and pick staff, materials, devices, an organization and an address in
 * child screens, then validates the entity and submits it. onCreate calls initViews, setListener,
 * getData and initData in that order, then starts lookups chosen by Config.ApiVersion. From API
 * 41300, getBillInitialize can replace the shared entity and load per-field rules into TextList. A
 * submit runs getParams_2 and GetControlMust, then CheckServiceMobileAsync,
 * WorkFlowBeforeSelectedUser and saveToServer, and getSelectedUserList and dealSelectedUser when
 * the server asks for them. Async listeners mostly answer by posting handler message codes; child
 * screens answer through request codes in onActivityResult.
 */
package jeez.pms.mobilesys.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.adapter.device.AssociateDeviceAdapter;
import jeez.pms.asynctask.CheckServiceMobileAsync;
import jeez.pms.asynctask.DispatchAsyncService;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.asynctask.GetRepairTypeAndServiceLevelAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.AddressResultBills;
import jeez.pms.bean.AddressResultItem;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerServiceEmployees;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.LevelTypes;
import jeez.pms.bean.RepairTypeAndLevelType;
import jeez.pms.bean.RepairTypes;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.ServiceToll;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.bean.material.MaterialListItem;
import jeez.pms.bean.material.Materials;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.deviceinfo.DeviceAssociateActivity;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.AuthorityManager.OnGetAuthorityCode;
import jeez.pms.utils.ComparativeUtil;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.AccessoryGridView;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.MyListView;
import jeez.pms.view.ServiceEmployeeView;
import jeez.pms.view.TextBox;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Fields are declared throughout the class, not only at the top. Some request codes and handler
 * message codes share numbers (3, 4, 5, 6 and 102). They are separate channels: request codes
 * arrive in onActivityResult and message codes arrive in handler.
 */
public class DispatchActivity extends BaseActivity {
    private TextView titlestring;
    private ImageButton bt_back;
    private EditText etcontact, etphone, et_labourcost;
    private TextBox tb_customer, tb_large_type, tb_service_type, tb_appointmenttime, tb_house, tb_dealexplain, tb_material;
    private LinearLayout ly_addview;
    private Spinner sp_ZYtype = null;
    private Button btn_dishistory;
    private Button btnAdd;

    /**
     * Sum of the labour cost and the material amounts, rebuilt from zero on each calculateCost
     * call and passed to sev.updateView or sev.updateView1. It is only assigned inside
     * calculateCost, so it stays 0.0 until that method first runs.
     */
    private double totalCost;

    /**
     * Request code for the organization picker; the result carries a ContentValue under
     * "SelectValue", whose value becomes the tag of tb_org and the entity's organization ID.
     */
    private static final int REQUESTCODE_ORG = 5;

    private EditText tb_org, tb_location;
    private TextView tvRightText;
    private Button bt_pre, bt_submit;
    private Context cxt;

    private ServiceEmployeeView sev;
    /**
     * Filled by getRepairTypeAndServiceLevel. Each list gets a blank item with ID 0 at index 0
     * before it is bound, so the blank choice carries ID 0, which GetControlMust treats as
     * missing.
     */
    private List<CommonItem> levelList, repairList;
    private DropdownListView dlv_levelType, dlv_repairType;
    private EditText et_matter, et_date, et_dispatchdate;

    private ImageView imgbtn_dispatchdate, imgbtn_date;
    private ImageView imgbtn_PreFinDate, btn_org, btn_location;
    private RadioButton rbInnerService, rbSpecialService, rbCommonService;
    private CheckBox cb_urgent;
    private AccessoryGridView agv_accessory;

    private List<Accessory> accList = new ArrayList<Accessory>();
    /**
     * Request code for the staff picker that handler message AFTERSELECTEMPLOYEE opens before
     * saving; its result fills mUserList and then calls saveToServer.
     */
    private static final int SELECTEMPLOYEE = 3;
    /**
     * Request code for the service-address picker ServicetollActivity; the name of the returned
     * ServiceToll "Item" is written into tb_location.
     */
    private static final int SELECTLocation = 20;
    private ImageView iv_material;
    private TextView tv_matetial_title;
    private TextView tv_matetial_add;
    private MyListView lv_material;
    /**
     * True while the material list is expanded. Clicking the header flips it, and
     * bindMaterialsList sets it to true so newly added materials are visible at once.
     */
    private boolean isMaterialExp;
    /**
     * Request codes for the three material sources: a new material bill (a list under "material"),
     * an existing bill (a single Material under "data", accepted only with RESULT_OK) and the
     * material picker (a list under "material").
     */
    private static final int REQUEST_CODE_NewMATERIAL_BILL = 104;
    private static final int REQUEST_CODE_MATERIAL_BILL = 101;
    private static final int REQUEST_CODE_MATERIAL = 102;
    /**
     * Handler message codes for the GetBaseInfo replies requested by getBaseInfoZhuanYeType (below
     * API 50102) and getContractLedger. 102 equals REQUEST_CODE_MATERIAL, but one is a message
     * code and the other a request code.
     */
    private static final int Msg_Get_Base_Info_ZhuanYeType = 102;
    private static final int Msg_Get_Base_Info_ContractLedger = 105;
    /**
     * Request code for DeviceAssociateActivity; the result holds an AssociatedDevice and a
     * position, where -1 means a new device and any other value is the row being edited.
     */
    private static final int REQUEST_CODE_DEVICE_ASSOCIATE = 103;
    private FrameLayout fl_material;
    /**
     * Used twice. As a handler message it opens the staff picker before saving, and that picker
     * reports back as SELECTEMPLOYEE. As a request code it belongs to the picker shown after
     * saving, whose result goes to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;
    /**
     * Bill ID parsed from the "id" of the save reply in IsAfterSelectedUser and used for
     * SaveAddView and dealSelectedUser. A non-numeric "id" is only logged and leaves the previous
     * value in place.
     */
    private int mBillID;
    /**
     * Comma-separated employee IDs from a staff picker. Pickers return them separated by ';',
     * which is replaced with ',', so "12;15" becomes "12,15". saveToServer sends the list as the
     * entity's UserList, and dealSelectedUser picks message 6 or 7 depending on whether it is
     * empty.
     */
    private String mUserList = "";
    /**
     * Passed, together with entity ID 506, to both workflow tasks, WorkFlowSelectedUserAsync and
     * WorkFlowAfterSelectedUserAsync.
     */
    private int mMsgID;
    /**
     * The "Return" string of the save reply. GetWorkFlowAfterSelectedUserListAsync and
     * WorkFlowAfterSelectedUserAsync both receive it, so IsAfterSelectedUser must set it before
     * either task runs.
     */
    private String htReturn = "";

    private LinearLayout llMaterialBill;
    private TextView tvSelectBill;
    private TextView tvAddBill;
    private RelativeLayout rl_material;

    /**
     * Request code for the single-choice acceptor picker; the returned Employee sets et_Acceptor
     * and AcceptorID.
     */
    private static final int SELECTAcceptor = 6;

    private FrameLayout ve_org;
    /**
     * Screen width in pixels. onCreate measures it before initViews runs, because initViews sizes
     * the contract-ledger spinner from it: a 1080-pixel screen gives a minimum width of 970.
     */
    private int width;
    /**
     * Total = labour cost + the sum of material amounts. For example, labour "12.5" with amounts
     * 3.0 and 4.5 gives 20.0. The total is pushed to the service-employee view. Called on labour
     * edits and on handler messages MATERIAL_DATA_CHANGED and 9001.
     */
    public void calculateCost() {
        totalCost = 0.0;
        String labourcost = et_labourcost.getText().toString();
        // An empty labour field adds nothing. A non-empty one must parse as a double; the labour
        // TextWatcher passes the text through LimitDecimal.limitTwoDecimal before it calls this
        // method.
        if (!TextUtils.isEmpty(labourcost)) {
            double labourcostD = Double.parseDouble(labourcost);
            totalCost += labourcostD;
        }
        // Each material adds its stored amount, not count times price. getParams_2 recomputes
        // amounts from count and price only when the user submits.
        if (materialList != null && materialList.size() > 0) {
            for (Material old : materialList) {
                totalCost += old.getAmount();
            }
        }
        // When sev is null the view refresh is skipped, but totalCost is still updated.
        if (sev != null) {
            sev.updateView(totalCost);
        }
    }

    /**
     * Copies the entity prepared by the previous screen into the form. It runs after initViews,
     * which creates the views it writes to. A null entity only produces an error alert and leaves
     * the form as initViews set it up.
     */
    private void initData() {
        if (DispatchHelper.dispatchEntity != null) {
            tb_house.setText(DispatchHelper.dispatchEntity.getHouseNumber()); // 所在房间
            tb_customer.setText(DispatchHelper.dispatchEntity.get_CustomerName()); // 客户
            tb_large_type.setText(DispatchHelper.dispatchEntity.get_LargeTypeName());// 服务大类
            tb_service_type.setText(DispatchHelper.dispatchEntity.get_TypeName());// 服务类型 服务子类
            tb_appointmenttime.setText(DispatchHelper.dispatchEntity.getAppointmenttime());// 预约时间
            // With IsUseInterOrder equal to 1, the contact is the signed-in user, with
            // SelfInfo.Mobile as the phone when non-empty and SelfInfo.Phone otherwise. In every
            // other case the customer name and the entity's contact phone are used.
            if (CommonUtils.IsUseInterOrder == 1) {
                etcontact.setText(SelfInfo.Name);
                if (!TextUtils.isEmpty(SelfInfo.Mobile)) {
                    etphone.setText(SelfInfo.Mobile);
                } else {
                    etphone.setText(SelfInfo.Phone);
                }

            } else {
                etcontact.setText(DispatchHelper.dispatchEntity.get_CustomerName()); // 联系人
                etphone.setText(DispatchHelper.dispatchEntity.getContactPhone());
            }
            et_matter.setText(DispatchHelper.dispatchEntity.get_DealCase());

            // Attachments from the entity are appended to accList, which is then bound to the
            // grid. A null list still binds whatever accList already holds, and a bind failure is
            // only logged.
            List<Accessory> parseArray = DispatchHelper.dispatchEntity.get_Image();
            if (parseArray != null) {
                accList.addAll(parseArray);
            }
            try {
                agv_accessory.bind(accList, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                List<Material> ListMaterials = DispatchHelper.dispatchEntity.getMaterials();

                // Incoming materials go through bindMaterialsList, which merges them into
                // materialList and creates the adapter on first use.
                if (ListMaterials != null && ListMaterials.size() > 0) {
                    bindMaterialsList(ListMaterials);
                }
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        // Only ID, Name, Weight and Amount are copied into new ServiceEmployee
                        // objects appended to listEmp; other fields of the incoming employees are
                        // not carried over. sev is then asked to redraw with updateView1.
                        List<ServiceEmployee> ListCustomerServiceEmployees = DispatchHelper.dispatchEntity
                                .getCustomerServiceEmployees().getList();
                        for (int i = 0; i < ListCustomerServiceEmployees.size(); i++) {
                            ServiceEmployee SE = new ServiceEmployee();
                            SE.setID(ListCustomerServiceEmployees.get(i).getID());
                            SE.setName(ListCustomerServiceEmployees.get(i).getName());
                            SE.setWeight(ListCustomerServiceEmployees.get(i).getWeight());
                            SE.setAmount(ListCustomerServiceEmployees.get(i).getAmount());
                            listEmp.add(SE);
                        }
                        if (sev != null) {
                            sev.updateView1(totalCost);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alert("出错了,请返回上一步");
        }

    }

    /**
     * Finds every view, applies defaults, sets visibility from Config.ApiVersion and CommonUtils
     * flags, and wires the buttons that open child screens. It must run before setListener and
     * initData, which use the fields it assigns. Later blocks override earlier ones; the API 41201
     * block at the end can change the selected service radio button again.
     */
    private void initViews() {
        titlestring = $(TextView.class, R.id.titlestring);
        titlestring.setText("服务派工");

        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageedit);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        ly_addview = $(LinearLayout.class, R.id.ly_addview);

        // 报修方式
        dlv_repairType = $(DropdownListView.class, R.id.dlv_repairType);
        dlv_repairType.setTitle("报修方式");
        dlv_repairType.setMarginLeft(22);
        // 物料
        rl_material = $(RelativeLayout.class, R.id.rl_material);
        iv_material = $(ImageView.class, R.id.iv_material);
        tv_matetial_title = $(TextView.class, R.id.tv_matetial_title);
        tv_matetial_add = $(TextView.class, R.id.tv_matetial_add);
        lv_material = $(MyListView.class, R.id.lv_material);
        // 工单级别
        dlv_levelType = $(DropdownListView.class, R.id.dlv_levelType);
        dlv_levelType.setTitle("工单级别");
        dlv_levelType.setMarginLeft(22);
        // 专业类别
        sp_ZYtype = $(DropdownList.class, R.id.sp_ZYtype).getSp();
        sp_ZYtype.setEnabled(false);
        sp_ZYtype.setOnItemSelectedListener(ZYspinnerClcik);
        /**默认是专属服务*/
        rbSpecialService=(RadioButton) findViewById(R.id.rbSpecialService);
        rbSpecialService.setChecked(true);

        rbInnerService = (RadioButton) findViewById(R.id.rbInnerService);
        rbCommonService = (RadioButton) findViewById(R.id.rbCommonService);
        et_date = $(TextBox.class, R.id.et_date).getEditText();
        // When acceptance time is entered by hand, the box is marked required and left empty, and
        // getParams_2 then rejects an empty date. Otherwise the box is prefilled with getNowDate()
        // followed by getNowTime().
        if (CommonUtils.ManualAcceptanceTime) {
            $(TextBox.class, R.id.et_date).setmMust(true);
        } else {
            et_date.setText(getNowDate() + getNowTime());
        }
        imgbtn_date = $(ImageView.class, R.id.imgbtn_date);

        et_dispatchdate = $(TextBox.class, R.id.et_dispatchdate).getEditText();
        imgbtn_dispatchdate = (ImageView) findViewById(R.id.imgbtn_dispatchdate);
        sev = (ServiceEmployeeView) findViewById(R.id.sev);

        try {
            // sev starts bound to listEmp with zero amounts. Code that later changes listEmp
            // either calls sev.updateView1 or binds again, and a bind failure here is only logged.
            sev.bind(listEmp, 0.00, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        etcontact = $(TextBox.class, R.id.et_contact).getEditText();
        etphone = $(TextBox.class, R.id.et_phone).getEditText();
        et_labourcost = ((TextBox) findViewById(R.id.et_labourcost)).getEditText();
        tb_dealexplain = $(TextBox.class, R.id.tb_dealexplain);

        cb_urgent = $(CheckBox.class, R.id.cb_urgent);
        tb_house = $(TextBox.class, R.id.tb_house);
        tb_customer = $(TextBox.class, R.id.tb_customer);
        tb_large_type = $(TextBox.class, R.id.tb_large_type);
        tb_service_type = $(TextBox.class, R.id.tb_service_type);
        tb_appointmenttime = $(TextBox.class, R.id.tb_appointmenttime);
        et_matter = $(EditText.class, R.id.et_matter);

        agv_accessory = $(AccessoryGridView.class, R.id.agv_accessory);
        // The attachment grid receives this activity and handler; accList is bound to it later, in
        // initData.
        agv_accessory.bindActivityAndHandler(this, handler);

        bt_pre = $(Button.class, R.id.bt_pre);
        bt_submit = $(Button.class, R.id.bt_submit);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        btn_dishistory.setVisibility(View.VISIBLE);
        btnAdd = $(Button.class, R.id.btnPhoto);
        tvRightText = $(Button.class, R.id.tvMoreFun);

        // From API 41300 the history button is hidden and a "more functions" text is shown
        // instead; its dialog opens either all orders or my orders.
        if (Config.ApiVersion >= 41300) {
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }
        // 需要配置的值
        llMaterialBill = (LinearLayout) findViewById(R.id.ll_material_bill);
        // Material bills need API 40902; below that level the whole bill row is hidden.
        if (Config.ApiVersion < 40902) {
            llMaterialBill.setVisibility(View.GONE);
        }
        tvAddBill = (TextView) findViewById(R.id.tv_add_bill);
        tvSelectBill = (TextView) findViewById(R.id.tv_select_bill);
        // ServiceDetailedMode is checked by substring: "1" keeps add-bill, "2" keeps select-bill
        // and "3" keeps add-material. For example, "13" shows add-bill and add-material and hides
        // select-bill.
        if (!CommonUtils.ServiceDetailedMode.contains("1")) {
            tvAddBill.setVisibility(View.GONE);
        }
        if (!CommonUtils.ServiceDetailedMode.contains("2")) {
            tvSelectBill.setVisibility(View.GONE);
        }
        if (!CommonUtils.ServiceDetailedMode.contains("3")) {
            tv_matetial_add.setVisibility(View.GONE);
        }
        clvAssociatedDevice = (CollapsingListView) findViewById(R.id.clv_associated_device);
        // ServiceCloseRelationEquipment hides the associated-device list. getParams_2 still copies
        // the device adapter's data, or null while no adapter has been created.
        if (CommonUtils.ServiceCloseRelationEquipment) {
            clvAssociatedDevice.setVisibility(View.GONE);
        }

        et_ServiceNO = $(TextBox.class, R.id.et_ServiceNO).getEditText();
        et_PreFinDate = $(TextBox.class, R.id.et_PreFinDate).getEditText();
        imgbtn_PreFinDate = $(ImageView.class, R.id.imgbtn_PreFinDate);

        sp_ContractLedger = $(DropdownList.class, R.id.dl_ContractLedger).getSp();
        sp_ContractLedger.setOnItemSelectedListener(itemLedgerListtener);
        sp_ContractLedger.setMinimumWidth(width-110);
        // Service number, expected finish date and contract ledger are shown only from API 41300,
        // and getParams_2 copies them into the entity only at that level as well.
        if (Config.ApiVersion >= 41300) {
            findViewById(R.id.dl_ContractLedger).setVisibility(View.VISIBLE);
            $(TextBox.class, R.id.et_ServiceNO).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_PreFinDate).setVisibility(View.VISIBLE);
        }

        ve_org = (FrameLayout) findViewById(R.id.ve_org);
        tb_org = $(TextBox.class, R.id.tb_org).getEditText();
        btn_org = (ImageView) findViewById(R.id.btn_org);

        tb_location = $(TextBox.class, R.id.tb_location).getEditText();
        btn_location = (ImageView) findViewById(R.id.btn_location);
        // Opens the address picker only when GetServiceAddress has already filled AddressItems,
        // passing the names in order as "ItemList". Addresses load on a background thread, so a
        // click before they arrive shows the no-address alert.
        btn_location.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AddressItems.size() > 0) {
                    ArrayList<String> ItemList = new ArrayList<>();
                    for (int i = 0; i < AddressItems.size(); i++) {
                        ItemList.add(AddressItems.get(i).getName());
                    }
                    Intent intent = new Intent(cxt, ServicetollActivity.class);
                    intent.putStringArrayListExtra("ItemList", ItemList);
                    startActivityForResult(intent, SELECTLocation);
                } else {
                    alert("该组织机构没有服务地址");
                }

            }
        });

        // The chosen organization comes back under REQUESTCODE_ORG. onActivityResult stores its
        // value in tb_org's tag, and getParams_2 reads that tag back as the organization ID.
        btn_org.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(cxt, SelectDeptAndOrgActivity.class);
                it.putExtra("param", "选择组织机构");
                startActivityForResult(it, REQUESTCODE_ORG);
            }
        });
        im_customer = $(ImageView.class, R.id.im_customer);
        // The customer button is made visible from API 50100.
        if (Config.ApiVersion >= 50100) {
            im_customer.setVisibility(View.VISIBLE);
        }
        im_customer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs a house number and a customer with both a name and a number in the shared
                // entity. It then lists that customer's orders for entity 506 with UndoneWorkOrder
                // set to true.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getHouseNumber())) {
                    alert("请先选择房间");
                    return;
                }
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerName())
                        || TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerNumber())) {
                    alert("该房间没有客户,暂无数据！");
                    return;
                }
                DispatchScreenData data = new DispatchScreenData();
                data.setCustomerName(DispatchHelper.dispatchEntity.get_CustomerName());
                data.setCustomerNumber(DispatchHelper.dispatchEntity.get_CustomerNumber());
                data.setUndoneWorkOrder(true);
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 506);
                intent.putExtra("ScreenData", data);
                intent.putExtra("Title", "未完成工单");
                startActivity(intent);

            }
        });

        // 受理人
        ve_Acceptor = $(FrameLayout.class, R.id.ve_Acceptor);
        et_Acceptor = $(TextBox.class, R.id.et_Acceptor).getEditText();
        imgbtn_Acceptor = $(ImageView.class, R.id.imgbtn_Acceptor);
        imgbtn_Acceptor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, SELECTAcceptor);

            }
        });
        // The acceptor defaults to the signed-in employee. getParams_2 copies AcceptorID into the
        // entity whether or not the acceptor row is visible; that row is shown only from API
        // 50001.
        et_Acceptor.setText(SelfInfo.Name);
        AcceptorID = SelfInfo.EmployeeID;

        if (Config.ApiVersion >= 50001) {
            ve_Acceptor.setVisibility(View.VISIBLE);
        }

        // From API 41200 the organization defaults to the user's own and is stored both as the tag
        // of tb_org and in the entity. Each radio listener shows one of two field sets. Special
        // and common show house, customer and, from 41201, appointment time, and hide location and
        // organization; inner does the reverse.
        if (Config.ApiVersion >= 41200) {
            // 默认组织机构
            tb_org.setText(SelfInfo.OrgName);
            tb_org.setTag(SelfInfo.OrganizationID);
            DispatchHelper.dispatchEntity.setOrganizationID(SelfInfo.OrganizationID);
            rbSpecialService.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbSpecialService.isChecked()) {
                        // 房间
                        findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                        // 客户
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                        // 位置
                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                        // 组织机构
                        ve_org.setVisibility(View.GONE);
                        if (Config.ApiVersion >= 41201) {
                            // 预约时间
                            findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            rbCommonService.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbCommonService.isChecked()) {
                        // 房间
                        findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                        // 客户
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                        // 位置
                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                        // 组织机构
                        ve_org.setVisibility(View.GONE);
                        if (Config.ApiVersion >= 41201) {
                            // 预约时间
                            findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            rbInnerService.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rbInnerService.isChecked()) {
                        // 房间
                        findViewById(R.id.tb_house).setVisibility(View.GONE);
                        // 客户
                        findViewById(R.id.ve_customer).setVisibility(View.GONE);
                        // 位置
                        findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
                        // 组织机构
                        ve_org.setVisibility(View.VISIBLE);
                        if (Config.ApiVersion >= 41201) {
                            // 预约时间
                            findViewById(R.id.tb_appointmenttime).setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Without IsCustomerServiceShowSelfCheck the inner option is hidden, and later code
            // falls back to common service wherever it would have selected inner.
            if(!CommonUtils.IsCustomerServiceShowSelfCheck){
                rbInnerService.setVisibility(View.GONE);
            }

            // Addresses for the user's organization load up front, so the location picker has data
            // if inner service is chosen.
            GetServiceAddress(SelfInfo.OrganizationID);

            // With IsUseInterOrder equal to 1, inner service is preselected and its fields shown.
            // If the inner option is hidden, the form falls back to common service with house,
            // customer and appointment time visible.
            if (CommonUtils.IsUseInterOrder == 1) {
                rbInnerService.setChecked(true);
                // 房间
                findViewById(R.id.tb_house).setVisibility(View.GONE);
                // 客户
                findViewById(R.id.ve_customer).setVisibility(View.GONE);
                // 位置
                findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
                // 组织机构
                ve_org.setVisibility(View.VISIBLE);
                if(!CommonUtils.IsCustomerServiceShowSelfCheck){
                    // 房间
                    findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                    // 客户
                    findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                    // 位置
                    findViewById(R.id.ve_location).setVisibility(View.GONE);
                    // 组织机构
                    ve_org.setVisibility(View.GONE);
                    // 预约时间
                    findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);
                    rbCommonService.setChecked(true);
                }
            }
        } else {
            // Below API 41200 only the radio selection changes; no field visibility is switched.
            if (CommonUtils.IsUseInterOrder == 1) {
                rbInnerService.setChecked(true);
            }

        }

        // Runs after the API 41200 block, so its choices take effect last. With IsUseInterOrder
        // equal to 1 or a public-area room, common service ends up selected even if inner was
        // chosen above. Example: at API 41300 with IsUseInterOrder 1, inner is checked first, then
        // common here, with house and customer shown.
        if (Config.ApiVersion >= 41201) {
            rbCommonService.setVisibility(View.VISIBLE);
            rbInnerService.setText("自检工单");
            if(CommonUtils.IsUseInterOrder == 1||RoomSelectActivity.IsPublicArea){
                rbCommonService.setChecked(true);
                // 房间
                findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                // 客户
                findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                // 位置
                findViewById(R.id.ve_location).setVisibility(View.GONE);
                // 组织机构
                ve_org.setVisibility(View.GONE);

                if (Config.ApiVersion >= 41201) {
                    // 预约时间
                    findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /*
     * 弹框控制
     */
    List<TextBill> TextList = new ArrayList<TextBill>();
    /**
     * Service addresses for the selected organization. GetServiceAddress's worker thread appends
     * to this list and the location button reads it. onActivityResult clears it before fetching
     * addresses for a newly chosen organization.
     */
    List<AddressResultItem> AddressItems = new ArrayList<>();

    /**
     * Loads a bill template for entityID and id, then applies its field rules and its first
     * service to the form. Both the success and the failure listener hide the loading bar shown in
     * onCreate. In the success listener, a parse error ends the current try block, and the error
     * is logged or ignored rather than shown to the user.
     */
    private void getBillInitialize(Context context, int entityID, int id) {
        GetBillInitializeAsync getBillInitialize = new GetBillInitializeAsync(context, entityID, id);
        getBillInitialize.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
                try {
                    GetOneNewsAndOpinions n = XmlHelper
                            .deGetOneNewsAndOpinionssSerialize(eventData.toString());
                    if (!TextUtils.isEmpty(n.getInterfaceControl())) {
                        // InterfaceControl holds rules separated by '|', each made of a
                        // comma-separated name, enabled flag, must flag and gone flag. Example
                        // "A,1,0,0|B,0,1,1|C,1" yields two rules, A disabled and B required and
                        // hidden; C has fewer than four parts and is skipped. TextList is cleared
                        // first, so a repeat call does not duplicate rules, and it is also handed
                        // to sev and both adapters.
                        String part[] = n.getInterfaceControl().split("\\|");
                        TextList.clear();
                        if (part != null && part.length > 0) {
                            for (int i = 0; i < part.length; i++) {
                                String fufenshu[] = part[i].split(",");
                                if (fufenshu != null && fufenshu.length >= 4) {
                                    try {
                                        TextBill t = new TextBill();
                                        t.setBillNme(fufenshu[0]);
                                        t.setIsEnabled(fufenshu[1]);
                                        t.setIsMust(fufenshu[2]);
                                        t.setIsGONE(fufenshu[3]);
                                        TextList.add(t);
                                    } catch (Exception e) {
                                        Log.e("wj", e.toString());
                                    }
                                }
                            }
                        }

                    }
                    // DealData is a serialized service list, and only its first service is applied
                    // to the form.
                    String DealData = n.ConvertDealData();
                    if (!TextUtils.isEmpty(DealData)) {
                        Log.d("xlk_bill", DealData);
                        ServiceList list = null;
                        try {
                            // 服务列表
                            Log.e("DispatchService", DealData + "2732");
                            list = XmlHelper.deServiceListSerialize(DealData);
                        } catch (Exception e) {
                            Log.e("DispatchService", e.toString());
                        }
                        try {
                            if (list != null) {
                                // If the service list is empty, get(0) throws, and the catch below
                                // ends this block with the form unchanged.
                                DispatchService ser = list.getService().get(0);
                                if (ser != null) {
                                    // A fresh entity is filled from the server's service and later
                                    // replaces DispatchHelper.dispatchEntity, so only the fields
                                    // copied here carry over to the shared entity. Values taken
                                    // from the form are copied in again by getParams_2 when the
                                    // user submits.
                                    DispatchEntity disEntity = new DispatchEntity();
                                    disEntity.setInnerService(ser.isInnerService());
                                    disEntity.setSelfCheck(ser.isSelfCheck());
                                    disEntity.set_ID(ser.getID());
                                    disEntity.setNextID(ser.getNextID());
                                    disEntity.set_BillNo(ser.getBillNo());
                                    disEntity.set_CustomerName(ser.getCustomer().getCustomerName());
                                    disEntity.set_CustomerNumber(ser.getCustomer().getCustomerNumber());
                                    disEntity.set_CustomerID(ser.getCustomer().getCustomerID());
                                    disEntity.setHouseOrganization(ser.getHouseOrganization());
                                    disEntity.set_TypeName(ser.getServicetype().getTypeName());
                                    disEntity.set_TypeID(ser.getServicetype().getTypeID());
                                    disEntity.set_DealCase(ser.getContent());
                                    disEntity.set_Date(ser.getDate());
                                    disEntity.set_MsgID(ser.getMsgID());
                                    disEntity.set_StartDate(ser.getStartDate());
                                    disEntity.set_EndDate(ser.getEndDate());
                                    disEntity.set_ArriveDate(ser.getArriveTime());
                                    disEntity.set_DoneServict(ser.getDoneServict());
                                    disEntity.set_Result(ser.getResult());
                                    disEntity.setServiceAttitudeID(ser.getServiceAttitudeStyleID());
                                    disEntity.setServiceOntimeID(ser.getServiceOntimeStyleID());
                                    disEntity.setVisitorExp(ser.getVisitorExp());
                                    disEntity.set_AproveStatusID(ser.getAproveStatusID());
                                    disEntity.setHouseNumber(ser.getHouseNumber());

                                    disEntity.set_LargeTypeID(ser.getLargeID());
                                    disEntity.setCustServiceGroupID(ser.getCustServiceGroupID());
                                    disEntity.setRepairTypeID(ser.getRepairTypeID());
                                    disEntity.setLevelID(ser.getLevelID());
                                    disEntity.setImportance(ser.getImportance());
                                    disEntity.setIsCancel(ser.isIsCancel());
                                    disEntity.setNeedReportZG(ser.isNeedReportZG());
                                    disEntity.setCancelReasonID(ser.getCancelReasonID());
                                    disEntity.setIsPass(ser.isIsPass());
                                    String laborcost = "";
                                    if (!TextUtils.isEmpty(ser.getLabourCost())) {
                                        laborcost = ser.getLabourCost();
                                    }
                                    disEntity.setLabourcost(laborcost);
                                    disEntity.setVirtualPhone(ser.getCustomer().getVirtualPhone());
                                    disEntity.setVirtualPhoneShort(ser.getCustomer().getVirtualPhoneShort());
                                    disEntity.setVirtualPhoneMsg(ser.getCustomer().getVirtualPhoneMsg());

                                    disEntity.setCustomerServiceSourceID(ser.getCustomerServiceSourceID());
                                    disEntity.setOrderNo(ser.getOrderNo());
                                    disEntity.setSendMessageText(ser.getSendMessageText());
                                    disEntity.setReceptionName(ser.getReceptionName());
                                    disEntity.setVisitorsMan(ser.getVisitorsMan());
                                    disEntity.setVisitorsManID(ser.getVisitorsManID());
                                    disEntity.setLocation(ser.getServiceLocation());
                                    disEntity.setOrganizationID(ser.getOrganizationID());
                                    disEntity.setOrgName(ser.getOrganizationName());
                                    disEntity.setServiceNO(ser.getServiceNO());
                                    disEntity.setPreFinDate(ser.getPreFinDate());
                                    disEntity.setVisitorDate(ser.getVisitorDate());

                                    disEntity.setVisitedOR(ser.getVisitedOR());
                                    disEntity.setCustomerCheckDescription(ser.getCustomerCheckDescription());
                                    disEntity.setVisitorContent(ser.getVisitorContent());
                                    disEntity.setContractLedgerID(ser.getContractLedgerID());
                                    disEntity.setServiceCorrectStyleID(ser.getServiceCorrectStyleID());
                                    disEntity.setServiceSafeStyleID(ser.getServiceSafeStyleID());
                                    disEntity.setTotalAmount(ser.getTotalAmount());
                                    disEntity.set_DispatchDate(ser.getPostDate());
                                    disEntity.setContact(ser.getContact());
                                    disEntity.setContactPhone(ser.getContactPhone());
                                    disEntity.set_Explain(ser.getDescription());

                                    // Man-minutes are rounded with Math.round and stored as text,
                                    // so 12.6 becomes "13" and 12.4 becomes "12".
                                    disEntity.setManMinute(String.valueOf(Math.round(ser.getManMinute())));
                                    // Maps the stored flags back to the three radio buttons, the
                                    // reverse of getParams_2. SelfCheck selects inner service, or
                                    // common when the inner option is hidden. Otherwise
                                    // InnerService true selects common and false selects special.
                                    // Example: SelfCheck false and InnerService true selects
                                    // common.
                                    if (disEntity.isSelfCheck()) {
                                        if(!CommonUtils.IsCustomerServiceShowSelfCheck){
                                            rbCommonService.setChecked(true);

                                            // 房间
                                            findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                                            // 客户
                                            findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                                            // 位置
                                            findViewById(R.id.ve_location).setVisibility(View.GONE);
                                            // 组织机构
                                            ve_org.setVisibility(View.GONE);
                                            // 预约时间
                                            findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);
                                        }else {
                                            rbInnerService.setChecked(true);
                                            if (rbInnerService.isChecked()) {
                                                // 房间
                                                findViewById(R.id.tb_house).setVisibility(View.GONE);
                                                // 客户
                                                findViewById(R.id.ve_customer).setVisibility(View.GONE);
                                                // 位置
                                                findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
                                                // 组织机构
                                                ve_org.setVisibility(View.VISIBLE);
                                                // 预约时间
                                                findViewById(R.id.tb_appointmenttime).setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // 房间
                                        findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                                        // 客户
                                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                                        // 位置
                                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                                        // 组织机构
                                        ve_org.setVisibility(View.GONE);
                                        // 预约时间
                                        findViewById(R.id.tb_appointmenttime).setVisibility(View.VISIBLE);

                                        if (disEntity.isInnerService()) {
                                            rbCommonService.setChecked(true);
                                        } else {
                                            rbSpecialService.setChecked(true);
                                        }

                                    }


                                    tb_location.setText(disEntity.getLocation());
                                    tb_org.setText(disEntity.getOrgName());
                                    tb_org.setTag(disEntity.getOrganizationID());
                                    tb_house.setText(disEntity.getHouseNumber());
                                    tb_customer.setText(disEntity.get_Customer()); // 客户
                                    // These writes go to the old shared entity, which is replaced
                                    // further down; disEntity already holds the same values.
                                    DispatchHelper.dispatchEntity.setOrganizationID(disEntity.getOrganizationID());
                                    DispatchHelper.dispatchEntity.set_CustomerID(disEntity.get_CustomerID());

                                    et_matter.setText(disEntity.get_DealCase());

                                    tb_service_type.getEditText().setText(disEntity.get_TypeName());
                                    tb_large_type.getEditText().setText(disEntity.getLevelName());
                                    DispatchHelper.dispatchEntity.set_LargeTypeID(disEntity.get_LargeTypeID());
                                    DispatchHelper.dispatchEntity.set_TypeID(disEntity.get_TypeID());
                                    DispatchHelper.dispatchEntity.set_TypeName(disEntity.get_TypeName());

                                    et_matter.setText(disEntity.get_DealCase());
                                    dlv_repairType.setSpinnerItemSelectedByID(disEntity.getRepairTypeID());
                                    dlv_levelType.setSpinnerItemSelectedByID(disEntity.getLevelID());
                                    // If ZhuanYeList has not loaded yet, ZhuanYeName keeps its
                                    // previous value, null at first, and no specialty is selected.
                                    getZhuanYeNameByID(disEntity.getCustServiceGroupID());
                                    if (!TextUtils.isEmpty(ZhuanYeName)) {
                                        setSpinnerItemSelectedByValue(sp_ZYtype, ZhuanYeName);
                                    }

                                    et_ServiceNO.setText(disEntity.getServiceNO());
                                    et_PreFinDate.setText(disEntity.getPreFinDate());

                                    // A ledger ID of 0 means none. Otherwise the ID is kept for
                                    // submit, its name is looked up in ContractLedgerList with the
                                    // last match winning, and the spinner item with that text is
                                    // selected. If the ledger list has not arrived, ContractLedger
                                    // keeps its old text.
                                    if (disEntity.getContractLedgerID() != 0) {
                                        ContractLedgerID = disEntity.getContractLedgerID();
                                        if (ContractLedgerList != null) {
                                            for (BankNameBean bank : ContractLedgerList) {
                                                if (bank.getValue() == disEntity.getContractLedgerID()) {
                                                    ContractLedger = bank.getName();
                                                }
                                            }
                                        }

                                        setSpinnerItemSelectedByValue(sp_ContractLedger, ContractLedger);
                                    }

                                    etcontact.setText(disEntity.getContact());
                                    etphone.setText(disEntity.getContactPhone());
                                    et_labourcost.setText(disEntity.getLabourcost());
                                    tb_dealexplain.getEditText().setText(disEntity.get_Explain());
                                    // From here on the form and every later call read the server's
                                    // entity.
                                    DispatchHelper.dispatchEntity = disEntity;

                                    Materials MaterialsItems = ser.getMaterials();

                                    if (MaterialsItems != null) {
                                        List<Material> ListMaterials = MaterialsItems.getMaterials();
                                        if (ListMaterials != null && ListMaterials.size() > 0) {
                                            bindMaterialsList(ListMaterials);
                                        }
                                    }


                                    // A non-empty employee list replaces listEmp entirely, and sev
                                    // receives the field rules before it is bound again.
                                    CustomerServiceEmployees EmployeesItems = ser.getCustomerServiceEmployees();

                                    if (EmployeesItems != null) {
                                        List<ServiceEmployee> lists = EmployeesItems.getList();
                                        if (lists != null && lists.size() > 0) {
                                            listEmp.clear();
                                            listEmp.addAll(lists);
                                        }
                                    }


                                    try {
                                        sev.setTextBill(TextList);
                                        sev.bind(listEmp, 0.00,0,0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (ser.getAssociatedEquipment() != null) {
                                        updateAssociatedDevice(ser.getAssociatedEquipment());
                                    }
                                }

                            }
                        } catch (Exception e) {
                        }

                    }
                    // Rules are applied after every value has been written, so hiding and
                    // disabling act on the filled form.
                    if (TextList.size() > 0) {
                        SetControl();
                    }
                } catch (Exception e) {
                    Log.d("xlk_bill", e.toString());
                }

            }
        });

        getBillInitialize.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();

            }
        });

        getBillInitialize.execute();

    }

    /**
     * Linear search of ZhuanYeList by value. The last match wins, and no match leaves ZhuanYeName
     * unchanged.
     */
    private void getZhuanYeNameByID(int ZhuanYeID) {
        for (BankNameBean bank : ZhuanYeList) {
            if (bank.getValue() == ZhuanYeID) {
                ZhuanYeName = bank.getName();
            }
        }
    }

    /**
     * Selects the first adapter item whose toString equals str_value; for example, items "", "A"
     * and "B" with "B" select index 2. A missing adapter, a null value or no match leaves the
     * selection as it was.
     */
    private void setSpinnerItemSelectedByValue(Spinner spinner, String str_value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || str_value == null) {
            return;
        }
        int k = adapter.getCount();

        for (int i = 0; i < k; i++) {
            if (str_value.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    /**
     * For each rule in TextList whose must flag is "1", checks the matching value in the shared
     * entity and stops at the first gap with an alert and false. It reads the entity, so
     * getParams_2 must copy the form in first, as submit does. Names are matched with contains in
     * else-if order, so a name holding several listed codes takes the first branch. IDs and
     * numbers count as missing when 0, texts when empty.
     */
    private Boolean GetControlMust() {
        for (int i = 0; i < TextList.size(); i++) {
            TextBill t = TextList.get(i);
            if (t.getBillNme().contains("20782680") || t.getBillNme().contains("20823571")
                    || t.getBillNme().contains("20784141")) { // 内部工单号
                // Only a must flag of exactly "1" makes a field required. The large-type branch
                // below and the two empty branches further down match their codes but check
                // nothing, so those rules never block a submit.
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getServiceNO())) {
                        alert("内部工单号不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782681") || t.getBillNme().contains("20823564")
                    || t.getBillNme().contains("20784138")) { // 客户
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.get_CustomerID() == 0) {
                        alert("客户不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782710") || t.getBillNme().contains("20784157")) { // 组织机构
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getOrganizationID() == 0) {
                        alert("组织机构不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782703") || t.getBillNme().contains("20823584")
                    || t.getBillNme().contains("20784148") || t.getBillNme().contains("20784148")) {// 报修方式
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getRepairTypeID() == 0) {
                        alert("报修方式不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782699") || t.getBillNme().contains("20823578")
                    || t.getBillNme().contains("20784154")) { // 大类
            } else if (t.getBillNme().contains("20782683") || t.getBillNme().contains("20823574")
                    || t.getBillNme().contains("20784133")) { // 服务子类
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.get_TypeID() == 0) {
                        alert("服务类别不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782707") || t.getBillNme().contains("20823588")
                    || t.getBillNme().contains("20784153")) { // 工单级别
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getLevelID() == 0) {
                        alert("工单级别不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782701") || t.getBillNme().contains("20823581")
                    || t.getBillNme().contains("20122435") || t.getBillNme().contains("20784139")) { // 联系人
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getContact())) {
                        alert("联系人不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782702") || t.getBillNme().contains("20823582")
                    || t.getBillNme().contains("20122436") || t.getBillNme().contains("20784140")) { // 联系电话
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getContactPhone())) {
                        alert("联系电话不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782700") || t.getBillNme().contains("20823580")
                    || t.getBillNme().contains("20784137")) { // 受理人
                // The acceptor is enforced only from API 50001, the level at which its row is
                // shown.
                if (t.getIsMust().equals("1") && Config.ApiVersion >= 50001) {
                    if (DispatchHelper.dispatchEntity.getAcceptorID() == 0) {
                        alert("受理人不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782682") || t.getBillNme().contains("20823573")
                    || t.getBillNme().contains("20122427") || t.getBillNme().contains("20784132")) { // 受理时间
                // The acceptance time checked here is the entity's date, which getParams_2 takes
                // from et_date.
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Date())) {
                        alert("受理时间不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782704") || t.getBillNme().contains("20823585")
                    || t.getBillNme().contains("20784150")) { // 预约时间
                // getParams_2 does not copy tb_appointmenttime, so this checks the value the
                // entity already carries.
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty( DispatchHelper.dispatchEntity.getAppointmenttime()) ) {
                        alert("预约时间不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782705") || t.getBillNme().contains("20823586")
                    || t.getBillNme().contains("20784151")) { // 派工时间
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DispatchDate())) {
                        alert("派工时间不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20784152")) { // 预计完工时间
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getPreFinDate())) {
                        alert("预计完工时间不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782709") || t.getBillNme().contains("20823583")
                    || t.getBillNme().contains("20784147")) {
            } else if (t.getBillNme().contains("20782689") || t.getBillNme().contains("20823593")) {
            } else if (t.getBillNme().contains("20782690") || t.getBillNme().contains("20823594")
                    || t.getBillNme().contains("20122432")) { // 人工费
                // Labour cost is checked as text, so "0" passes while an empty field fails.
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getLabourcost())) {
                        alert("人工费不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782708") || t.getBillNme().contains("20784155")) { // 专业类别
                // CustServiceGroupID is ZhuanYeID, copied in by getParams_2. ZhuanYeID stays 0
                // until a specialty view with a tag is selected, and 0 fails this check.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustServiceGroupID() == 0) {
                        alert("专业分类不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782693") || t.getBillNme().contains("20122434")
                    || t.getBillNme().contains("20784135")) { // 备注
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Explain())) {
                        alert("备注不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20122431") || t.getBillNme().contains("20823575")
                    || t.getBillNme().contains("20782684") || t.getBillNme().contains("20784161")) { // 要求事项
                if (t.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DealCase())) {
                        alert("要求事项不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20784156")) { // 台账合同
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getContractLedgerID() == 0) {
                        alert("台账合同不能为空");
                        return false;
                    }
                }
            } else if (t.getBillNme().contains("20782676_MaterialUseTypeID")
                    || t.getBillNme().contains("20823598_MaterialUseTypeID")) { // 物料用途
                // Material rules check every material in the entity. A use type that is empty, or
                // "-1" (the blank purpose added by setMaterialPurposeData), fails; with no
                // materials at all, the rule passes.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getMaterials() != null
                            && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getMaterials().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getMaterials().get(m)
                                    .getMaterialUseType())
                                    || DispatchHelper.dispatchEntity.getMaterials().get(m).getMaterialUseType().equals("-1")) {
                                alert("物料用途不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782676_Quantity")
                    || t.getBillNme().contains("20823598_Quantity")) { // 数量
                // Count, price and amount fail only on exactly 0. getParams_2 recomputes amounts
                // as count times price, so a zero price also fails a required-amount rule.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getMaterials() != null
                            && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getMaterials().size(); m++) {
                            if (DispatchHelper.dispatchEntity.getMaterials().get(m).getCount() == 0) {
                                alert("物料数量不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782676_Price")
                    || t.getBillNme().contains("20823598_Price")) { // 价格
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getMaterials() != null
                            && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getMaterials().size(); m++) {
                            if (DispatchHelper.dispatchEntity.getMaterials().get(m).getPrice() == 0) {
                                alert("物料单价不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782676_Amount")
                    || t.getBillNme().contains("20823598_Amount")) { // 总价
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getMaterials() != null
                            && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getMaterials().size(); m++) {
                            if (DispatchHelper.dispatchEntity.getMaterials().get(m).getAmount() == 0) {
                                alert("物料总价不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_EmployeeID")
                    || t.getBillNme().contains("20823599_EmployeeID")) { // 服务人员
                // Employee rules walk the list that getParams_2 wraps from listEmp; an empty list
                // passes every employee rule.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {

                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(x)
                                    .getCustomerServiceEmployeeId() == 0) {
                                alert("服务人员不能为空");
                                return false;
                            }
                        }

                    }

                }
            } else if (t.getBillNme().contains("20782677_BeginDate")
                    || t.getBillNme().contains("20823599_BeginDate")) { // 开工时间
                // For employees, dates, hold times, content, result and weight are strings that
                // fail when empty, while work length, hold length and amount fail on 0.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getBeginDate())) {
                                alert("开工时间不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_EndDate")
                    || t.getBillNme().contains("20823599_EndDate")) { // 完工时间
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getEndDate())) {
                                alert("完工时间不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_WorkLong")
                    || t.getBillNme().contains("20823599_WorkLong")) { // 工时
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(x).getWorkLong() == 0) {
                                alert("工时不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_HoldTime")
                    || t.getBillNme().contains("20823599_HoldTime")) { // 暂停时间
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getHoldTime())) {
                                alert("暂停时间不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_UnHoldTime")
                    || t.getBillNme().contains("20823599_UnHoldTime")) { // 取消暂停时间
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getUnHoldTime())) {
                                alert("取消暂停时间不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_HoldLong")
                    || t.getBillNme().contains("20823599_HoldLong")) { // 暂停时长
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(x).getHoldLong() == 0) {
                                alert("暂停时长不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_Content")
                    || t.getBillNme().contains("20823599_Content")) { // 处理事项
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getContent())) {
                                alert("处理事项不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_Result")
                    || t.getBillNme().contains("20823599_Result")) { // 处理结果
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                    .get(x).getResult())) {
                                alert("处理结果不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_Weight")
                    || t.getBillNme().contains("20823599_Weight")) { // 分配比例
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (TextUtils.isEmpty(
                                    DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(x).getWeight())) {
                                alert("分配比例不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782677_Amount")
                    || t.getBillNme().contains("20823599_Amount")) { // 分配金额
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null
                            && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                        for (int x = 0; x < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList()
                                .size(); x++) {
                            if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(x).getAmount() == 0) {
                                alert("分配金额不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782696_EquipmentArchivesID")
                    || t.getBillNme().contains("20823601_EquipmentArchivesID")) { // 设备档案
                // getParams_2 stores the device adapter's list here, or null when no adapter
                // exists; a null or empty list passes every device rule.
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null
                            && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(m).getDeviceName())) {
                                alert("设备档案不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782696_Problem")
                    || t.getBillNme().contains("20823601_Problem")) { // 故障情况
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null
                            && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(m).getFaultSituation())) {
                                alert("故障情况不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782696_CauseInfo")
                    || t.getBillNme().contains("20823601_CauseInfo")) { // 原因分析
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null
                            && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(m).getCauseAnalysis())) {
                                alert("原因分析不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782696_WxInfo")
                    || t.getBillNme().contains("20823601_WxInfo")) { // 维修结果
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null
                            && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(m).getRepairResult())) {
                                alert("维修结果不能为空");
                                return false;
                            }
                        }
                    }

                }
            } else if (t.getBillNme().contains("20782696_Description")
                    || t.getBillNme().contains("20823601_Description")) { // 备注
                if (t.getIsMust().equals("1")) {
                    if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null
                            && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                        for (int m = 0; m < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); m++) {
                            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(m).getRemarks())) {
                                alert("备注不能为空");
                                return false;
                            }
                        }
                    }

                }
            }
        }
        // Reached only when no required field in the rules was missing.
        return true;
    }

    // 更改控件显示问题；
    private void SetControl() {
        // Applies each TextList rule to the screen. A gone flag of "1" hides the field, a must
        // flag of "1" marks it required, and an enabled flag of "1" disables it, so that flag
        // works opposite to its name. Names are matched by contains in else-if order, as in
        // GetControlMust.
        for (int i = 0; i < TextList.size(); i++) {
            TextBill t = TextList.get(i);
            if (t.getBillNme().contains("20782694") || t.getBillNme().contains("20823576")
                    || t.getBillNme().contains("20784145")) {// 服务
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.ly_Service).setVisibility(View.GONE);
                }
                // The service choice is locked by disabling the radio group and each of the three
                // radio buttons.
                if (t.getIsEnabled().equals("1")) {
                    $(RadioGroup.class, R.id.mRadioGroup).setEnabled(false);
                    rbSpecialService.setEnabled(false);
                    rbCommonService.setEnabled(false);
                    rbInnerService.setEnabled(false);
                }

            } else if (t.getBillNme().contains("20782680") || t.getBillNme().contains("20823571")
                    || t.getBillNme().contains("20784141")) { // 内部工单号
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.et_ServiceNO).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(TextBox.class, R.id.et_ServiceNO).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    et_ServiceNO.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782681") || t.getBillNme().contains("20823564")
                    || t.getBillNme().contains("20784138")) { // 客户
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.ve_customer).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_customer)).setmMust(true);
                }
                // The customer field has no disabled state here; its enabled flag does nothing.
                if (t.getIsEnabled().equals("1")) {

                }
            } else if (t.getBillNme().contains("20782710") || t.getBillNme().contains("20784157")) { // 组织机构
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.ve_org).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_org)).setmMust(true);
                }
                // Pickers are locked by hiding the button that opens them, as the acceptor and
                // date branches below also do.
                if (t.getIsEnabled().equals("1")) {
                    btn_org.setVisibility(View.GONE);
                }
            } else if (t.getBillNme().contains("20782703") || t.getBillNme().contains("20823584")
                    || t.getBillNme().contains("20784148") || t.getBillNme().contains("20784148")) {// 报修方式
                if (t.getIsGONE().equals("1")) {
                    ((DropdownListView) findViewById(R.id.dlv_repairType)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((DropdownListView) findViewById(R.id.dlv_repairType)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    dlv_repairType.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782699") || t.getBillNme().contains("20823578")
                    || t.getBillNme().contains("20784154")) { // 大类
                // Large type, service type and appointment time can only be hidden or marked
                // required; their enabled flags are ignored.
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_large_type)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_large_type)).setmMust(true);
                }
            } else if (t.getBillNme().contains("20782683") || t.getBillNme().contains("20823574")
                    || t.getBillNme().contains("20784133")) { // 服务子类
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_service_type)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_service_type)).setmMust(true);
                }
            } else if (t.getBillNme().contains("20782707") || t.getBillNme().contains("20823588")
                    || t.getBillNme().contains("20784153")) { // 工单级别
                if (t.getIsGONE().equals("1")) {
                    $(DropdownListView.class, R.id.dlv_levelType).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(DropdownListView.class, R.id.dlv_levelType).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    dlv_levelType.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782701") || t.getBillNme().contains("20823581")
                    || t.getBillNme().contains("20122435") || t.getBillNme().contains("20784139")) { // 联系人
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.et_contact)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_contact)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    ((TextBox) findViewById(R.id.et_contact)).getEditText().setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782702") || t.getBillNme().contains("20823582")
                    || t.getBillNme().contains("20122436") || t.getBillNme().contains("20784140")) { // 联系电话
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.et_phone)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_phone)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    ((TextBox) findViewById(R.id.et_phone)).getEditText().setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782700") || t.getBillNme().contains("20823580")
                    || t.getBillNme().contains("20784137")) { // 受理人
                if (t.getIsGONE().equals("1")) {
                    ((FrameLayout) findViewById(R.id.ve_Acceptor)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_Acceptor)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    imgbtn_Acceptor.setVisibility(View.GONE);
                }
            } else if (t.getBillNme().contains("20782682") || t.getBillNme().contains("20823573")
                    || t.getBillNme().contains("20122427") || t.getBillNme().contains("20784132")) { // 受理时间
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.fl_date).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_date)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    imgbtn_date.setVisibility(View.GONE);
                }
            } else if (t.getBillNme().contains("20782704") || t.getBillNme().contains("20823585")
                    || t.getBillNme().contains("20784150")) { // 预约时间
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_appointmenttime)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_appointmenttime)).setmMust(true);
                }
            } else if (t.getBillNme().contains("20782705") || t.getBillNme().contains("20823586")
                    || t.getBillNme().contains("20784151")) { // 派工时间
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.fl_dispatchdate).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_dispatchdate)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    imgbtn_dispatchdate.setVisibility(View.GONE);
                }
            } else if (t.getBillNme().contains("20784152")) { // 预计完工时间
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.fl_PreFinDate).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(TextBox.class, R.id.et_PreFinDate).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    $(ImageView.class, R.id.imgbtn_PreFinDate).setVisibility(View.GONE);
                }
            } else if (t.getBillNme().contains("20782690") || t.getBillNme().contains("20823594")
                    || t.getBillNme().contains("20122432")) { // 人工费
                if (t.getIsGONE().equals("1")) {
                    ((TextBox) findViewById(R.id.et_labourcost)).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    ((TextBox) findViewById(R.id.et_labourcost)).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    et_labourcost.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782708") || t.getBillNme().contains("20784155")) { // 专业类别
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.sp_ZYtype).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(DropdownList.class, R.id.sp_ZYtype).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    sp_ZYtype.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20782693") || t.getBillNme().contains("20122434")
                    || t.getBillNme().contains("20784135")) { // 备注
                if (t.getIsGONE().equals("1")) {
                    $(TextBox.class, R.id.tb_dealexplain).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(TextBox.class, R.id.tb_dealexplain).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    ((TextBox) findViewById(R.id.tb_dealexplain)).getEditText().setEnabled(false);
                }
            } else if (t.getBillNme().contains("20122431") || t.getBillNme().contains("20823575")
                    || t.getBillNme().contains("20782684") || t.getBillNme().contains("20784161")) { // 要求事项
                // The requested-matter field gets no required marker here, although GetControlMust
                // still enforces its must flag.
                if (t.getIsGONE().equals("1")) {
                    findViewById(R.id.et_matter).setVisibility(View.GONE);
                }
                if (t.getIsEnabled().equals("1")) {
                    et_matter.setEnabled(false);
                }
            } else if (t.getBillNme().contains("20784156")) { // 台账合同
                if (t.getIsGONE().equals("1")) {
                    $(DropdownList.class, R.id.dl_ContractLedger).setVisibility(View.GONE);
                }
                if (t.getIsMust().equals("1")) {
                    $(DropdownList.class, R.id.dl_ContractLedger).setmMust(true);
                }
                if (t.getIsEnabled().equals("1")) {
                    sp_ContractLedger.setEnabled(false);
                }
            }
        }
    }

    /**
     * The switch matches the clicked item's text, so renaming an item needs a matching case. "All
     * orders" passes an empty DispatchScreenData; "my orders" passes none. Both open entity 506.
     */
    private void showTabMoreDialog() {
        new TabMoreDialog.Builder(this).addItem(new TabMoreItem("所有工单")).addItem(new TabMoreItem("我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {

                    @Override
                    public void onClick(TabMoreDialog dialog, View itemView, int position, String text) {
                        dialog.hide();
                        switch (text) {
                            case "所有工单":
                                DispatchScreenData data = new DispatchScreenData();
                                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                                intent.putExtra("EntityID", 506);
                                intent.putExtra("ScreenData", data);
                                intent.putExtra("Title", "所有工单");
                                startActivity(intent);
                                break;
                            case "我的工单":
                                Intent it = new Intent(cxt, MyApplicationActivity.class);
                                it.putExtra("EntityID", 506);
                                it.putExtra("Title", "我的工单");
                                startActivity(it);
                                break;
                            default:
                                break;
                        }
                    }
                }).build().show();
    }

    /**
     * Wires click and text listeners. It runs after initViews, which assigns every field used
     * here.
     */
    private void setListener() {
        btn_dishistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(cxt, MyApplicationActivity.class);
                it.putExtra("EntityID", 506);
                it.putExtra("Title", "我的工单");
                startActivity(it);

            }
        });
        tvRightText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTabMoreDialog();
            }
        });
        // The back arrow asks for confirmation, while bt_pre below closes the screen at once and
        // sends no broadcast.
        bt_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogToBack();
            }
        });

        bt_pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each date button fills its own box through showdatedialog, and getParams_2 later copies
        // the texts into the entity.
        imgbtn_date.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showdatedialog(et_date, true, cxt);
            }
        });
        imgbtn_dispatchdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showdatedialog(et_dispatchdate, true, cxt);
            }
        });
        imgbtn_PreFinDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showdatedialog(et_PreFinDate, true, cxt);
            }
        });
        rl_material.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isMaterialExp) {
                    isMaterialExp = false;
                    lv_material.setVisibility(View.GONE);
                    iv_material.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isMaterialExp = true;
                    lv_material.setVisibility(View.VISIBLE);
                    iv_material.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }

            }
        });
        tv_matetial_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    // From API 40902, authority 792 chooses the picker: MaterialActivity2 when
                    // granted, MaterialActivity otherwise, and on failure no screen opens. The
                    // house number and the ID and bar code of each current material go along, and
                    // the picked materials return under REQUEST_CODE_MATERIAL.
                    if (Config.ApiVersion >= 40902) {
                        AuthorityManager.getFunctionAuthority(792, new OnGetAuthorityCode() {
                            @Override
                            public void onSuccess(boolean success) {
                                Intent intent;
                                if (success) {
                                    intent = new Intent(cxt, MaterialActivity2.class);
                                } else {
                                    intent = new Intent(cxt, MaterialActivity.class);
                                }
                                intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER",
                                        DispatchHelper.dispatchEntity.getHouseNumber());
                                intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                                startActivityForResult(intent, REQUEST_CODE_MATERIAL);
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(cxt, MaterialActivity.class);
                        intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER", DispatchHelper.dispatchEntity.getHouseNumber());
                        intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                        startActivityForResult(intent, REQUEST_CODE_MATERIAL);
                    }
            }
        });
        bt_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CommonHelper.isFastClick()) {
                    // With the workflow check enabled (API 40800 and later), GetWfWorkflow runs
                    // instead of submit(). The handler's message HandleWfWorkf calls submit().
                    if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                        GetWfWorkflow(cxt, 506, handler);
                    } else {
                        submit();
                    }
                }
            }
        });

        // 添加监听
        et_labourcost.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Setting the trimmed text runs this watcher again with that text, and the cursor
                // is moved to the end. Each change recalculates totalCost.
                String value = LimitDecimal.limitTwoDecimal(s.toString());
                if (!value.equals(s.toString())) {
                    et_labourcost.setText(value);
                    et_labourcost.setSelection(value.length());
                }
                calculateCost();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        tvAddBill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Authority 2222 gates a new bill. A refusal shows an alert; a failure with a
                // message shows that message, but a failure with a null message opens the new bill
                // anyway.
                AuthorityManager.getAuthorityCode(2222,new OnGetAuthorityCode(){

                    @Override
                    public void onSuccess(boolean success) {
                        if (success) {
                            toAddMaterialBill();
                        } else {
                            alert("您没有新增领料单权限");
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        if (msg != null) {
                            alert(msg);
                        } else{
                            toAddMaterialBill();

                        }

                    }

                });
            }
        });
        tvSelectBill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting a bill follows the same rule with authority 2221.
                AuthorityManager.getAuthorityCode(2221,new OnGetAuthorityCode(){

                    @Override
                    public void onSuccess(boolean success) {
                        if (success) {
                            toSelectMaterialBill();
                        } else {
                            alert("您没有查看领料单权限");
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        if (msg != null) {
                            alert(msg);
                        } else{
                            toSelectMaterialBill();

                        }

                    }

                });
            }
        });

        // Adding a device passes the archives of every listed device, or null before any adapter
        // exists.
        clvAssociatedDevice.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View view) {
                DeviceAssociateActivity.show(DispatchActivity.this,
                        getSelectedDevices(null), REQUEST_CODE_DEVICE_ASSOCIATE);
            }
        });

        clvAssociatedDevice.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int position) {

                // Editing passes the device at position and the archives of the others; the result
                // replaces that row.
                AssociatedDevice associatedDevice = mAssociateDeviceAdapter.getData().get(position);


                DeviceAssociateActivity.show(DispatchActivity.this,
                        associatedDevice, position, getSelectedDevices(associatedDevice),
                        REQUEST_CODE_DEVICE_ASSOCIATE);
            }
        });
    }

    /**
     * Fetches service addresses for OrgID on a new thread and appends them to AddressItems.
     * Nothing is posted back, so the list fills in when the call finishes. Without a network the
     * method returns at once, and errors are only logged.
     */
    private void GetServiceAddress(final int OrgID) {

        if (!isNetworkAvaliable()) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                String dbstr = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
                int userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
                hashMap.put("DbName", dbstr);
                hashMap.put("UserID", userid);
                hashMap.put("OrgID", OrgID);
                SoapObject result = null;

                try {
                    result = ServiceHelper.Invoke("GetServiceAddress", hashMap, cxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    String res = result.getProperty(0).toString();
                    if (!TextUtils.isEmpty(res)) {
                        // An "anyType{}" reply adds nothing.
                        if (res.equals("anyType{}")) {
                            return;
                        }
                        try {
                            // Only a reply containing "AddressList" is parsed. Items are appended,
                            // not replaced, so callers clear AddressItems before loading another
                            // organization.
                            if (res.contains("AddressList")) {
                                AddressResultBills address = XmlHelper.deAddressResultSerialize(res);
                                if (address != null && address.getBillitems() != null && address.getBillitems().size() > 0) {
                                    AddressItems.addAll(address.getBillitems());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    // 已关联设备的档案，排除当前编辑的设备；没有适配器时返回 null
    private List<String> getSelectedDevices(AssociatedDevice associatedDevice) {
        if (mAssociateDeviceAdapter == null) {
            return null;
        }
        List<String> selected = new ArrayList<>();
        List<AssociatedDevice> data = mAssociateDeviceAdapter.getData();
        if (data != null) {
            for (AssociatedDevice device : data) {
                // Devices are compared by archive text, so editing B among A, B and C returns A
                // and C; any other device sharing B's archive is left out as well.
                if (associatedDevice == null
                        || !associatedDevice.getDeviceArchives().equals(device.getDeviceArchives())) {
                    selected.add(device.getDeviceArchives());
                }
            }
        }
        return selected;
    }

    private void toAddMaterialBill() {
        // The bill screen is told it was opened from dispatch, and its materials return under
        // REQUEST_CODE_NewMATERIAL_BILL.
        Intent intent = new Intent(this, NewMaterialBillActivity.class);
        intent.putExtra("IsDispatch", true);
        startActivityForResult(intent, REQUEST_CODE_NewMATERIAL_BILL);
    }

    private void toSelectMaterialBill() {
        // The IDs of the current materials go along as "extra_detail_ids". The chosen line returns
        // as "data", and onActivityResult accepts it only with RESULT_OK.
        ArrayList<Integer> ids = new ArrayList<>();
        if (materialList != null) {
            for (Material material : materialList) {
                ids.add(material.getMaterialID());
            }
        }
        Intent intent = new Intent(this, BillListActivity.class);
        intent.putExtra("extra_title", "领料单");
        intent.putExtra("extra_detail_ids", ids);
        startActivityForResult(intent, REQUEST_CODE_MATERIAL_BILL);
    }

    /**
     * Identifies each current material by its ID and bar code for the material picker.
     */
    private ArrayList<MaterialIdentification> getExistMaterialDetail() {
        ArrayList<MaterialIdentification> details = new ArrayList<>();
        if (materialList != null) {
            for (Material material : materialList) {
                details.add(new MaterialIdentification(material.getMaterialID(), material.getBarCode()));
            }
        }
        return details;
    }

    /**
     * The right button resumes the submit at WorkFlowBeforeSelectedUser; the left button hides the
     * loading bar that submit showed.
     */
    protected void showUncompleteDialog() {
        new CommonDialog(cxt, "该客户还有未处理完的派工单,是否继续提交", "取消", "确定") {

            @Override
            public void onBtnRightClick() {
                dismiss();
                WorkFlowBeforeSelectedUser();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
                hideLoadingBar();
            }
        }.show();
    }

    /**
     * Confirming closes the screen and sends the same "DispatchSubmitComplete" broadcast as a
     * successful submit.
     */
    public void showDialogToBack() {
        new CommonDialog(cxt, "未提交的数据退出后将会丢失，确定退出？", "取消", "确定") {

            @Override
            public void onBtnRightClick() {
                dismiss();
                finish();
                sendBroadcast(new Intent("DispatchSubmitComplete"));
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();

            }
        }.show();
    }

    /**
     * First step of every submit, reached directly or through handler message
     * Config.HandleWfWorkf. getParams_2 copies the form into the entity and may stop;
     * GetControlMust then runs only if rules were loaded. CheckServiceMobileAsync asks about the
     * customer: true shows showUncompleteDialog, false goes straight to
     * WorkFlowBeforeSelectedUser, and a null answer does nothing more.
     */
    private void submit() {
        if (!getParams_2()) {
            return;
        }
        if(TextList.size() > 0) {
            if (!GetControlMust()) {
                hideLoadingBar();
                return;
            }
        }
        loading(cxt, "正在提交...");
        CheckServiceMobileAsync async = new CheckServiceMobileAsync(cxt,
                DispatchHelper.dispatchEntity.get_CustomerID());
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override

            public void doEvent(Object sender, Object eventData) {

                if (eventData != null) {

                    if ((boolean) eventData) {

                        showUncompleteDialog();

                    } else {

                        WorkFlowBeforeSelectedUser();

                    }

                }

            }

        });

        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override

            public void doEvent(Object sender, Object eventData) {

                if (eventData != null) {
                    // Failures go through message 3, which hides the loading bar and shows the
                    // error text.
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = eventData;
                    handler.sendMessage(msg);
                }

            }

        });

        async.execute();
    }

    /**
     * Asks the workflow whether staff must be picked before saving. A reply like
     * {"IsSelected":true,"UserList":"..."} posts AFTERSELECTEMPLOYEE, whose picker result leads to
     * saveToServer; {"IsSelected":false} posts message 5, which saves directly. A reply without
     * IsSelected throws JSONException, which is only logged, and no save follows.
     */
    private void WorkFlowBeforeSelectedUser() {
        loading(cxt, "请稍候...");
        WorkFlowSelectedUserAsync userAsync = new WorkFlowSelectedUserAsync(cxt, mMsgID,
                506);
        userAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    String result = eventData.toString();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            boolean isSelected = object.getBoolean("IsSelected");

                            if (isSelected) {
                                Message msg = handler.obtainMessage();
                                msg.what = AFTERSELECTEMPLOYEE;
                                msg.obj = object.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });
        userAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData;
                handler.sendMessage(msg);

            }
        });
        userAsync.execute();
    }

    // 保存数据到服务器
    private void saveToServer() {
        // Sends the entity with the picked users and the specialty. From API 50001 the custom
        // fields travel in Config.ScanCodeFieldValue, set before the task starts. Below that,
        // IsAfterSelectedUser saves them with SaveAddView once the bill ID is known.
        loading(cxt, "请稍候...");
        DispatchHelper.dispatchEntity.setUserList(mUserList);
        DispatchHelper.dispatchEntity.setCustServiceGroupID(ZhuanYeID);
        if (Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue = "";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
        }
        DispatchAsyncService asyncService = new DispatchAsyncService(cxt,
                DispatchHelper.dispatchEntity);
        asyncService.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    IsAfterSelectedUser(eventData);
                }
            }
        });

        asyncService.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        asyncService.execute();

    }

    /**
     * Acceptor employee ID: the signed-in user's from initViews, or the picked one from
     * SELECTAcceptor. getParams_2 copies it into the entity.
     */
    private int AcceptorID = 0;
    private FrameLayout ve_Acceptor;
    private EditText et_Acceptor;
    private ImageView imgbtn_Acceptor;

    /**
     * Reads the save reply, for example {"IsSelected":true,"id":"88","Return":"..."}. It stores id
     * in mBillID and Return in htReturn, and below API 50001 saves non-empty custom fields. Then
     * it either asks for more staff with getSelectedUserList or reports success with message 6.
     */
    private void IsAfterSelectedUser(Object eventData) {
        if (eventData == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(eventData.toString());
            boolean isSelected = object.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(object.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = object.getString("Return");
            if (ContentValueList != null && ContentValueList.size() > 0 && Config.ApiVersion < 50001) {
                String str = CommonHelper.SaveAddViewXml(ContentValueList);
                SaveAddView(cxt, 506, mBillID, str);
            }
            if (isSelected) {
                getSelectedUserList();
            } else {
                handler.sendEmptyMessage(6);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the candidate staff for the next workflow step, with ';' replaced by ','. A non-empty
     * result is passed as "key" with "aftersubmit" true; otherwise the picker opens without
     * either. The picker's result under AFTERSELECTEMPLOYEE calls dealSelectedUser.
     */
    private void getSelectedUserList() {
        loading(cxt, "请稍候...");
        GetWorkFlowAfterSelectedUserListAsync userListAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt,
                htReturn);
        userListAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                String result = "";
                if (eventData != null) {
                    result = eventData.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(result)) {
                    intent.putExtra("key", result);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        userListAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        userListAsync.execute();
    }

    /**
     * Sends the picked users for billid. With users picked, message 6 reports success and closes
     * the screen. With none, message 7 has no handler case, so it only hides the loading bar and
     * the screen stays open.
     */
    private void dealSelectedUser(int billid) {
        loading(cxt, "请稍候...");
        WorkFlowAfterSelectedUserAsync userAsync = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID,
                506, billid, mUserList, htReturn);
        userAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (!TextUtils.isEmpty(mUserList)) {
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
        userAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        userAsync.execute();
    }

    /***
     * 获取界面数据
     */
    private boolean getParams_2() {
        // Copies the form into DispatchHelper.dispatchEntity and returns false with an alert at
        // the first invalid value. Values are written before they are checked, so a failed call
        // still leaves part of the form in the entity.
        DispatchHelper.dispatchEntity.setLevelID(dlv_levelType.getItemId());
        DispatchHelper.dispatchEntity.setRepairTypeID(dlv_repairType.getItemId());
        DispatchHelper.dispatchEntity.set_Explain(tb_dealexplain.getText().toString());
        DispatchHelper.dispatchEntity.set_Date(et_date.getText().toString());
        DispatchHelper.dispatchEntity.set_DispatchDate(et_dispatchdate.getText().toString());
        DispatchHelper.dispatchEntity.setContact(etcontact.getText().toString());
        DispatchHelper.dispatchEntity.setContactPhone(etphone.getText().toString());
        DispatchHelper.dispatchEntity.setLabourcost(et_labourcost.getText().toString());
        DispatchHelper.dispatchEntity.setInnerService(this.rbInnerService.isChecked());
        DispatchHelper.dispatchEntity.setLocation(tb_location.getText().toString());

        DispatchHelper.dispatchEntity.setAcceptorID(AcceptorID);
        // The tag holds an int organization ID set from SelfInfo, from the server entity or by the
        // organization picker, and is read back with a cast.
        if (tb_org != null && tb_org.getTag() != null && !TextUtils.isEmpty(tb_org.getTag().toString())) {
            DispatchHelper.dispatchEntity.setOrganizationID((int) tb_org.getTag());
        }
        DispatchHelper.dispatchEntity.setCustServiceGroupID(ZhuanYeID);

        // Location and organization belong only to inner service and are cleared for the other
        // two.
        if (!rbInnerService.isChecked()) {
            DispatchHelper.dispatchEntity.setLocation("");
            DispatchHelper.dispatchEntity.setOrganizationID(0);
        }
        // From API 41201 the three buttons map to two flags: special gives InnerService false,
        // common gives InnerService true, and inner gives SelfCheck true with InnerService true.
        if (Config.ApiVersion >= 41201) {
            DispatchHelper.dispatchEntity.setSelfCheck(rbInnerService.isChecked());
            if (rbSpecialService.isChecked()) {
                DispatchHelper.dispatchEntity.setInnerService(
                        false);
            } else {
                DispatchHelper.dispatchEntity.setInnerService(
                        true);
            }

        }

        if (this.cb_urgent.isChecked()) {
            DispatchHelper.dispatchEntity.setImportance(1);
        } else {
            DispatchHelper.dispatchEntity.setImportance(0);
        }
        // Amounts are recomputed as count times price in float, replacing any amount set earlier;
        // for example, a count of 3 at 2.5 gives 7.5.
        if (materialList != null && materialList.size() > 0) {
            for (int i = 0; i < materialList.size(); i++) {
                float totalPrice = materialList.get(i).getCount() * materialList.get(i).getPrice();
                materialList.get(i).setAmount(totalPrice);
            }
        }

        // For inner service from API 41200, both an organization and an address are required.
        if (Config.ApiVersion >= 41200 && rbInnerService.isChecked()) {
            if (DispatchHelper.dispatchEntity.getOrganizationID() == 0) {
                alert("请选择组织机构");
                return false;
            }
            if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getLocation())) {
                alert("请填写服务地址");
                return false;
            }
        }
        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Date()) && CommonUtils.ManualAcceptanceTime == true) {
            alert("受理时间不能为空");
            return false;
        }
        // Quantities are read from lv_material's child views, not from materialList. An empty box
        // fails, and so does any value within 0.000001 of zero, such as "0" or "-0.0000001";
        // "0.01" passes.
        for (int i = 0; i < lv_material.getChildCount(); i++) {
            View childAt = lv_material.getChildAt(i);

            String number = ((EditText) childAt.findViewById(R.id.tv_material_count)).getText().toString().trim();

            if (TextUtils.isEmpty(number)) {
                alert("物料数量不能为空");
                return false;
            } else if (Math.abs(Float.parseFloat(number)) < 0.000001) {
                alert("物料数量不能为0");
                return false;
            }
        }
        DispatchHelper.dispatchEntity.setMaterials(materialList);

        // Each weight is parsed only to check it. A non-numeric or null weight stops here with
        // an alert, before anything is sent.
        if (listEmp != null && listEmp.size() > 0) {
            for (int i = 0; i < listEmp.size(); i++) {
                try {
                    Double.parseDouble(listEmp.get(i).getWeight());
                } catch (Exception e) {
                    alert("分配比例格式不正确");
                    return false;
                }
            }
        }

        CustomerServiceEmployees CSE = new CustomerServiceEmployees();
        CSE.setList(listEmp);
        DispatchHelper.dispatchEntity.setCustomerServiceEmployees(CSE);

        DispatchHelper.dispatchEntity.setAssociatedDevices(
                mAssociateDeviceAdapter == null ? null : mAssociateDeviceAdapter.getData());

        if (Config.ApiVersion >= 41300) {
            DispatchHelper.dispatchEntity.setServiceNO(et_ServiceNO.getText().toString()); //内部工单号
            DispatchHelper.dispatchEntity.setPreFinDate(et_PreFinDate.getText().toString()); //预计完工时间
            DispatchHelper.dispatchEntity.setContractLedgerID(ContractLedgerID); //台账合同
        }
        // With isFWPGMustInputMaterial, any adapter material whose use type is "-1" or "0" blocks
        // the submit; a null use type passes.
        if(CommonUtils.isFWPGMustInputMaterial){
            if(materialAdapter!=null){
                List<Material> list = materialAdapter.getData();
                for (Material material : list) {
                    if(material.getMaterialUseType()!=null&&(material.getMaterialUseType().equals("-1")||material.getMaterialUseType().equals("0"))){
                        alert("物料用途不能为空");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private void getData() {
        getRepairTypeAndServiceLevel();
    }


    /**
     * Loads the level and repair types, passing 2 as given. Each non-empty list gets a blank ID 0
     * entry first and is bound through message 1 or 2; failures go through message 3.
     */
    private void getRepairTypeAndServiceLevel() {
        loading(cxt, "请稍候...");
        GetRepairTypeAndServiceLevelAsync async = new GetRepairTypeAndServiceLevelAsync(cxt, 2);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    RepairTypeAndLevelType type = (RepairTypeAndLevelType) eventData;
                    LevelTypes levelTypes = type.getLevelItems();
                    if (levelTypes != null) {
                        levelList = levelTypes.getItems();
                        if (levelList != null && levelList.size() > 0) {
                            CommonItem common = new CommonItem();
                            common.setID(0);
                            common.setName("");
                            levelList.add(0, common);
                            handler.sendEmptyMessage(1);
                        }
                    }
                    RepairTypes types = type.getRepairTypes();
                    if (types != null) {
                        repairList = types.getItems();
                        if (repairList != null && repairList.size() > 0) {
                            CommonItem common = new CommonItem();
                            common.setName("");
                            common.setID(0);
                            repairList.add(0, common);
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Device state: the collapsing list, its adapter and the list behind it, created on the first
     * updateAssociatedDevice call.
     */
    private CollapsingListView clvAssociatedDevice;
    private AssociateDeviceAdapter mAssociateDeviceAdapter;
    private List<AssociatedDevice> mAssociatedDevices;
    /**
     * Created on the first bindMaterialsList call with materialList, mode 1 and the handler;
     * materialListItems is not used by the shown methods.
     */
    private ServiceMaterialDataAdapter materialAdapter;
    private List<MaterialListItem> materialListItems;
    /**
     * Appends what ComparativeUtil.comparativeMaterial returns for the current and incoming lists.
     * The first call creates the adapter, gives it TextList and fetches material purposes once;
     * later calls only refresh it. The title shows the new count, for example "(3)", and the list
     * is expanded.
     */
    private void bindMaterialsList(List<Material> mlist) {
        materialList.addAll(ComparativeUtil.comparativeMaterial(materialList,mlist));
        if (materialAdapter == null) {
            materialAdapter = new ServiceMaterialDataAdapter(cxt, materialList, 1, handler);
            materialAdapter.setTextBill(TextList);
            lv_material.setAdapter(materialAdapter);
            getMaterialPurposeData();
        } else {
            materialAdapter.notifyDataSetChanged();
        }

        tv_matetial_title.setText("物料明细（" + materialList.size() + "）");
        isMaterialExp = true;
        lv_material.setVisibility(View.VISIBLE);
        iv_material.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }


    /** 获取物料用途 */
    private static final int HANDLER_CODE_MATERIAL_PURPOSE = 1001;
    /**
     * billTypeList holds the purposes parsed under HANDLER_CODE_MATERIAL_PURPOSE; nameList holds
     * the spinner choices built from them.
     */
    private List<BillTypeBean> billTypeList;
    private ArrayList<IdNameBean> nameList;
    /**
     * Contract-ledger spinner; its selection reaches ContractLedger and ContractLedgerID through
     * itemLedgerListtener.
     */
    private Spinner sp_ContractLedger;
    /**
     * Requests material purposes with GetBaseInfo for entityID 2270557; the handler receives the
     * reply under HANDLER_CODE_MATERIAL_PURPOSE.
     */
    private void getMaterialPurposeData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entityID", 2270557);
        AsynTaskWebService getMaterisl = new AsynTaskWebService(this, "GetBaseInfo", hashMap,
                handler, HANDLER_CODE_MATERIAL_PURPOSE);
        getMaterisl.execute();
    }

    /**
     * Builds the purpose choices with a blank -1 entry first, the value that GetControlMust and
     * getParams_2 treat as no purpose. If billTypeList is null, nameList keeps its previous value,
     * null at first, and the adapter receives that.
     */
    private void setMaterialPurposeData() {
        if (billTypeList != null) {
            nameList = new ArrayList<>();
            IdNameBean type = new IdNameBean();
            type.setId(-1);
            type.setName("");
            nameList.add(type);
            for (BillTypeBean bill : billTypeList) {
                IdNameBean bean = new IdNameBean();
                bean.setId(bill.getValue());
                bean.setName(bill.getName());
                nameList.add(bean);
            }
        }
        if (materialAdapter != null) {
            materialAdapter.setMaterialPurpose(nameList);
            materialAdapter.notifyDataSetChanged();
        }
    }

    private ImageView im_customer;

    /**
     * Appends one new device, creating the list and the adapter on first use; the adapter is
     * attached to clvAssociatedDevice once and only refreshed afterwards.
     */
    private void updateAssociatedDevice(AssociatedDevice associatedDevice) {
        if (mAssociatedDevices == null) {
            mAssociatedDevices = new ArrayList<>();
        }
        mAssociatedDevices.add(associatedDevice);
        if (mAssociateDeviceAdapter == null) {
            mAssociateDeviceAdapter = new AssociateDeviceAdapter(this, mAssociatedDevices);
        } else {
            mAssociateDeviceAdapter.setData(mAssociatedDevices);
        }
        if (clvAssociatedDevice.getAdapter() != null) {
            mAssociateDeviceAdapter.notifyDataSetChanged();
        } else {
            clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
        }
    }

    /**
     * Replaces the device list with the server's; a newly created adapter also receives the field
     * rules and is attached.
     */
    private void updateAssociatedDevice(List<AssociatedDevice> list) {
        mAssociatedDevices = list;
        if (mAssociateDeviceAdapter == null) {
            mAssociateDeviceAdapter = new AssociateDeviceAdapter(this, mAssociatedDevices);
            mAssociateDeviceAdapter.setTextBill(TextList);
            clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
        } else {
            mAssociateDeviceAdapter.setData(mAssociatedDevices);
        }
    }


    /**
     * Routes each child screen's result by its request code. Most branches stop early on a null
     * intent, and the existing-bill branch also requires RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataFromPrevious) {
        List<Material> material = null;
        super.onActivityResult(requestCode, resultCode, dataFromPrevious);
        if (requestCode == REQUEST_CODE_MATERIAL) {
            if (dataFromPrevious != null) {
                material = (List<Material>) dataFromPrevious.getSerializableExtra("material");
                if (material == null || material.size() == 0) {
                    return;
                }
                // Picked materials start with a count of 0 and a visible count box, so the user
                // must enter quantities, and getParams_2 rejects a count of 0. With
                // IsShowMaterialUnitPrice the prices are reset to 0 as well.
                for (int i = 0; i < material.size(); i++) {
                    material.get(i).setShowCount(true);
                    material.get(i).setCount(0);
                }
                if (CommonUtils.IsShowMaterialUnitPrice) {
                    for (int i = 0; i < material.size(); i++) {
                        material.get(i).setPrice(0);
                    }
                }
                bindMaterialsList(material);
            }
        }else if (requestCode == REQUEST_CODE_NewMATERIAL_BILL) {
            if (dataFromPrevious != null) {
                material = (List<Material>) dataFromPrevious.getSerializableExtra("material");
                if (material == null || material.size() == 0) {
                    return;
                }
                // For a new bill, only IsShowMaterialUnitPrice changes the materials: the count
                // box is shown and price and amount are reset to 0, while counts are kept.
                if(CommonUtils.IsShowMaterialUnitPrice){
                    for (int i = 0; i < material.size(); i++) {
                        material.get(i).setShowCount(true);
                        material.get(i).setPrice(0);
                        material.get(i).setAmount(0);
                    }
                }
                bindMaterialsList(material);
            }
        }  else if (requestCode == SELECTEMPLOYEE) {
            // This is the picker shown before saving. No result stops the submit with an alert; an
            // empty id keeps the previous mUserList, and the save then starts.
            if (dataFromPrevious == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String result = "";
            result = dataFromPrevious.getStringExtra("id");
            if (!TextUtils.isEmpty(result)) {
                mUserList = result.replace(';', ',');
            }
            saveToServer();
        } else if (requestCode == SELECTAcceptor) {
            if (dataFromPrevious == null) {
                return;
            }
            Employee employee = (Employee) dataFromPrevious.getSerializableExtra("employee");
            if (employee != null) {
                et_Acceptor.setText(employee.getName());
                AcceptorID = employee.getEmployeeID();
            }
        } else if (requestCode == REQUESTCODE_ORG) {
            if (dataFromPrevious == null) {
                return;
            }
            Serializable s = dataFromPrevious.getSerializableExtra("SelectValue");
            if (s != null) {
                ContentValue contentValue = (ContentValue) s;
                tb_org.setText(contentValue.getText());
                tb_org.setTag(contentValue.getValue());
                DispatchHelper.dispatchEntity.setOrganizationID(contentValue.getValue());
                // Addresses are reloaded for the new organization, after clearing the old ones,
                // only for inner service from API 41200.
                if (Config.ApiVersion >= 41200 && rbInnerService.isChecked()) {
                    AddressItems.clear();
                    GetServiceAddress(contentValue.getValue());
                }
            }
        } else if (requestCode == SELECTLocation) {
            if (dataFromPrevious == null) {
                return;
            }
            ServiceToll item = (ServiceToll) dataFromPrevious.getSerializableExtra("Item");
            if (item != null) {
                String location = item.getName();
                tb_location.setText(location);

                // Focus moves to the address box with the cursor after the text.
                tb_location.setFocusable(true);
                tb_location.setFocusableInTouchMode(true);
                tb_location.requestFocus();
                if (!TextUtils.isEmpty(location)) {
                    tb_location.setSelection(location.length());
                }
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // mUserList is reset first, so a cancelled picker sends an empty list and
            // dealSelectedUser ends with message 7.
            mUserList = "";
            String result = "";
            if (dataFromPrevious != null) {
                result = dataFromPrevious.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(result)) {
                mUserList = result.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == 513) {
            // 添加服务人员
            if (dataFromPrevious == null) {
                return;
            }
            // Adds service employees. IDs and names arrive separated by ';' and must pair up:
            // "12;15" with "A;B" adds two employees with weight "0" and amount 0, skipping any ID
            // already in listEmp. Differing counts alert and add nobody.
            String employeeID = dataFromPrevious.getStringExtra("id");
            String title = dataFromPrevious.getStringExtra("name");
            if (!TextUtils.isEmpty(employeeID) && !TextUtils.isEmpty(title)) {
                employeeID = employeeID.replace(';', ',');
                title = title.replace(';', ',');
            } else {
                return;
            }
            String[] parts = employeeID.split(",");
            String[] parts2 = title.split(",");
            if (parts.length != parts2.length) {
                alert("出错了");
                return;
            } else {

                for (int i = 0; i < parts.length; i++) {
                    ServiceEmployee e = new ServiceEmployee();
                    int empid = Integer.parseInt(parts[i]);
                    if (!checkID(empid)) {
                        e.setID(empid);
                        e.setName(parts2[i]);
                        e.setWeight("0");
                        e.setAmount(0.00);

                        listEmp.add(e);
                    }
                }
                if (sev != null) {
                    sev.updateView1(totalCost);
                }
            }

        } else if (requestCode == REQUEST_CODE_MATERIAL_BILL) {

            if (resultCode == Activity.RESULT_OK) {
                if (dataFromPrevious != null) {
                    // The chosen bill line comes back as a single Material and goes through the
                    // same merge as the other sources.
                    Material selectedMaterial = (Material) dataFromPrevious.getSerializableExtra("data");
                    if(CommonUtils.IsShowMaterialUnitPrice){
                        selectedMaterial.setShowCount(true);
                        selectedMaterial.setPrice(0);
                        selectedMaterial.setAmount(0);
                    }
                    bindMaterialsList(Collections.singletonList(selectedMaterial));
                }
            }

        } else if (requestCode == REQUEST_CODE_DEVICE_ASSOCIATE) {
            if (dataFromPrevious != null) {
                AssociatedDevice associatedDevice = dataFromPrevious.getParcelableExtra(AssociatedDevice.ASSOCIATED_DEVICE);
                // Position -1 adds the device and expands the list; any other position replaces
                // that row in the adapter.
                int position = dataFromPrevious.getIntExtra("EXTRA_ASSOCIATED_DEVICE_POSITION", -1);

                if (associatedDevice != null) {
                    if(position==-1){
                        updateAssociatedDevice(associatedDevice);
                        clvAssociatedDevice.toggleContent(true);
                    }else {
                        if(mAssociateDeviceAdapter!=null){
                            mAssociateDeviceAdapter.setData(position,associatedDevice);
                        }
                    }

                }

            }

        } else if(requestCode ==11){
            if(dataFromPrevious == null){
                return;
            }
            // Result from a custom-field select box; ViewId identifies the row in ly_addview that
            // receives the returned value.
            int ViewID = dataFromPrevious.getIntExtra("ViewId", 0);
            dataFromPrevious.getIntExtra("ViewType", 0);
            FlowInfoContentValue content = (FlowInfoContentValue) dataFromPrevious.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(ViewID,content , ly_addview);
        }
        super.onActivityResult(requestCode, resultCode, dataFromPrevious);
    }

    /**
     * True when listEmp already holds an employee with this ID; the 513 staff result uses it to
     * skip duplicates.
     */
    private boolean checkID(int empid) {
        if (listEmp != null && listEmp.size() > 0) {
            for (ServiceEmployee em : listEmp) {
                if (em.getID() == empid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Materials on the form, handed to ServiceMaterialDataAdapter and, at submit, to the entity;
     * getParams_2 updates their amounts in place.
     */
    private List<Material> materialList = new ArrayList<Material>();
    /**
     * Custom fields built by handler message Config.CustomFields. They are saved through
     * Config.ScanCodeFieldValue from API 50001, or with SaveAddView below it.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
    private CustomFields CustomFields = new CustomFields();
    /**
     * Service employees bound to sev. initData, getBillInitialize and the 513 staff result fill
     * it, and getParams_2 wraps it into the entity.
     */
    private List<ServiceEmployee> listEmp = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so every case runs there. Each message first
     * hides the loading bar, which is why failure code 3 and success code 6 need no extra call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 5: // 无需选人，直接保存
                    saveToServer();
                    break;
                case AFTERSELECTEMPLOYEE:
                    hideLoadingBar();
                    String userList = "";
                    if (msg.obj != null) {
                        userList = msg.obj.toString();
                    }
                    // Opens the multi-select staff picker before saving, passing the workflow's
                    // UserList as "key" when given; the result comes back as SELECTEMPLOYEE.
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userList)) {
                        intent.putExtra("key", userList);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                case 3: // 失败提示
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                case 6: // 提交成功
                    alert("提交成功");
                    // The "DispatchSubmitComplete" broadcast goes out before finishing, as it also
                    // does when the back dialog is confirmed.
                    sendBroadcast(new Intent("DispatchSubmitComplete"));
                    finish();
                    break;
                case 1:
                    dlv_levelType.bindData(levelList);
                    break;
                case 2:
                    dlv_repairType.bindData(repairList);
                    break;
                case HANDLER_CODE_MATERIAL_PURPOSE:
                    // A parse failure is only logged and leaves billTypeList as it was, and
                    // setMaterialPurposeData still runs.
                    try {
                        billTypeList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setMaterialPurposeData();
                    break;
                // MATERIAL_DATA_CHANGED and 9001 recalculate the cost, and 9001 also refreshes the
                // material count in the title.
                case MATERIAL_DATA_CHANGED:
                    calculateCost();
                    break;
                case 9001:
                    tv_matetial_title.setText("物料明细（" + materialList.size() + "）");
                    calculateCost();
                    break;
                // After the workflow check, the submit continues here.
                case Config.HandleWfWorkf:
                    submit();
                    break;
                case Config.CustomFields: // 自定义字段
                    hideLoadingBar();
                    try {
                        // Each custom field becomes an editable FlowInfoContentValue with empty
                        // text and IdValue "0", appended to ContentValueList and drawn in
                        // ly_addview. An empty or null result returns before ly_addview is made
                        // visible.
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());

                        if (CustomFields == null || CustomFields.getList() == null
                                || CustomFields.getList().size() == 0) {
                            return;
                        }
                        for (CustomField c : CustomFields.getList()) {
                            FlowInfoContentValue con = new FlowInfoContentValue();
                            con.setTital(c.getName());
                            con.setInfoText("");
                            con.setCanEdit("1");
                            con.setColID(c.getColID() + "");
                            con.setDataType(c.geDataType());
                            con.setIscanEdit(true);
                            con.setIdValue("0");
                            ContentValueList.add(con);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Msg_Get_Base_Info_ZhuanYeType: {//专业类别
                    if (msg.obj != null) {

                        try {
                            findViewById(R.id.sp_ZYtype).setVisibility(View.VISIBLE);
                            sp_ZYtype.setEnabled(true);

                            // A blank item with value 0 is added first, then the parsed
                            // specialties. If parsing throws, the blank remains and
                            // setBaseDataZhuanYe still binds it; the list is appended to, never
                            // cleared.
                            BankNameBean em_bank = new BankNameBean();
                            em_bank.setName("");
                            em_bank.setValue(0);
                            ZhuanYeList.add(em_bank);
                            ZhuanYeList.addAll((XmlHelper.deSerializeBankNameList(msg.obj.toString())).getBankNameList());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setBaseDataZhuanYe();
                    }
                    break;
                }
                case Msg_Get_Base_Info_ContractLedger: {//台账合同
                    if (msg.obj != null) {
                        try {
                            ((DropdownList) findViewById(R.id.dl_ContractLedger)).setVisibility(View.VISIBLE);

                            // The parsed ledgers replace ContractLedgerList, and
                            // setBaseDataContractLedger adds the blank entry itself.
                            ContractLedgerList = (XmlHelper.deSerializeBankNameList(msg.obj.toString())).getBankNameList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setBaseDataContractLedger();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The last specialty name found by getZhuanYeNameByID; null until a match is found.
     */
    String ZhuanYeName;
    /**
     * Specialty options in spinner order. Both loaders append to this list and place a blank entry
     * with value 0 at its front.
     */
    public List<BankNameBean> ZhuanYeList = new ArrayList<>();
    public List<CommonItem> ZhuanYeCommonList = new ArrayList<>();
    /**
     * Null until handler message Msg_Get_Base_Info_ContractLedger arrives; getBillInitialize looks
     * ledger names up in it.
     */
    public List<BankNameBean> ContractLedgerList;

    /**
     * IDs taken from the selected spinner views' tags, where 0 means none chosen. getParams_2 and
     * saveToServer copy ZhuanYeID into the entity; getParams_2 copies ContractLedgerID from API
     * 41300.
     */
    public int ZhuanYeID = 0;
    public int ContractLedgerID = 0;
    public String ContractLedger = "";

    /**
     * Stores the selected view's text as ContractLedger and, when the view has a tag, its int
     * value as ContractLedgerID; a view without a tag keeps the old ID.
     */
    private AdapterView.OnItemSelectedListener itemLedgerListtener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (arg1 == null) {
                return;
            }
            TextView mySelText = (TextView) arg1;
            if (mySelText != null) {
                ContractLedger = mySelText.getText().toString();
                Log.i("tag", "台账name" + ContractLedger);
                Object tag = mySelText.getTag();
                if (tag != null) {
                    ContractLedgerID = Integer.parseInt(tag.toString());

                }
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };
    private EditText et_ServiceNO;
    private EditText et_PreFinDate;

    /**
     * Turns ZhuanYeList into IdNameBean items in the same order and binds them. The blank entry
     * comes from the loaders, not from this method.
     */
    private void setBaseDataZhuanYe() {
        if (ZhuanYeList != null) {
            List<IdNameBean> typeNamebeans = new ArrayList<IdNameBean>();
            for (BankNameBean bankNameBean : ZhuanYeList) {
                IdNameBean baseBean = new IdNameBean();
                baseBean.setId(bankNameBean.getValue());
                baseBean.setName(bankNameBean.getName());
                typeNamebeans.add(baseBean);
            }
            SpinnerTextViewAdapter typeSpinnerADapter = new SpinnerTextViewAdapter(cxt, R.layout.spinner_item , typeNamebeans);
            typeSpinnerADapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_ZYtype.setAdapter(typeSpinnerADapter);
        }
    }

    /**
     * Requests contract ledgers with GetBaseInfo for entityID 2272679; the reply arrives as
     * handler message Msg_Get_Base_Info_ContractLedger.
     */
    private void getContractLedger() {
        HashMap<String, Object> hashMap = CommonUtils.getParamCommonHashMap(cxt);
        hashMap.put("entityID", 2272679);
        AsynTaskWebService getMaterisl = new AsynTaskWebService(cxt, "GetBaseInfo", hashMap,
                handler, Msg_Get_Base_Info_ContractLedger);
        getMaterisl.execute();
    }

    /**
     * Binds the ledgers behind a blank item with ID 0, so the spinner starts on no ledger.
     */
    private void setBaseDataContractLedger() {
        if (ContractLedgerList != null) {
            List<IdNameBean> typeNamebeans = new ArrayList<IdNameBean>();
            IdNameBean bean = new IdNameBean();
            bean.setId(0);
            bean.setName("");
            typeNamebeans.add(bean);
            for (BankNameBean bankNameBean : ContractLedgerList) {
                IdNameBean baseBean = new IdNameBean();
                baseBean.setId(bankNameBean.getValue());
                baseBean.setName(bankNameBean.getName());
                typeNamebeans.add(baseBean);
            }
            SpinnerTextViewAdapter typeSpinnerADapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left,
                    typeNamebeans);
            sp_ContractLedger.setAdapter(typeSpinnerADapter);
        }
    }

    /**
     * From API 50102, specialties come from GetTypeByEntityAsync and are filtered by service type.
     * Below that they come unfiltered from GetBaseInfo for entityID 2272666, through message
     * Msg_Get_Base_Info_ZhuanYeType.
     */
    private void getBaseInfoZhuanYeType() {
        if (Config.ApiVersion >= 50102) {
            GetBaseInfoZhuanYeType();
        } else {
            HashMap<String, Object> returnHashMap = CommonUtils.getParamCommonHashMap(cxt);
            returnHashMap.put("entityID", 2272666);
            AsynTaskWebService getPay = new AsynTaskWebService(cxt, "GetBaseInfo", returnHashMap,
                    handler, Msg_Get_Base_Info_ZhuanYeType);
            getPay.execute();
        }
    }

    /**
     * Without a network it returns silently, and a failed request also does nothing.
     */
    private void GetBaseInfoZhuanYeType() {
        if (!isNetworkAvaliable()) {
            return;
        }
        GetTypeByEntityAsync typeByEntityAsync = new GetTypeByEntityAsync(this, 2272666, "", "CustomerServiceTypeID");

        typeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    try {
                        Log.i("GetTypeByEntityAsync", eventData.toString());
                        CommonItems items = XmlHelper.deCommonItemsSerialize(eventData.toString());
                        if (items != null) {
                            ZhuanYeCommonList = items.getItems();
                            if (ZhuanYeCommonList != null && ZhuanYeCommonList.size() > 0) {
                                findViewById(R.id.sp_ZYtype).setVisibility(View.VISIBLE);
                                sp_ZYtype.setEnabled(true);
                                // Keeps the specialties for the entity's service type plus those
                                // of type 0, and all of them when the entity's type is 0. Example:
                                // TypeID 7 keeps items of type 7 and 0 and drops type 5. A blank
                                // entry with value 0 is inserted at the front whenever the list is
                                // non-empty.
                                for (CommonItem bankNameBean : ZhuanYeCommonList) {
                                    if (bankNameBean.getCustomerServiceTypeID() == DispatchHelper.dispatchEntity.get_TypeID()
                                            || DispatchHelper.dispatchEntity.get_TypeID() == 0
                                            || bankNameBean.getCustomerServiceTypeID() == 0
                                            ) {
                                        BankNameBean baseBean = new BankNameBean();
                                        baseBean.setName(bankNameBean.getName());
                                        baseBean.setValue(bankNameBean.getID());
                                        ZhuanYeList.add(baseBean);
                                    }
                                }
                                if (ZhuanYeList.size() > 0) {
                                    BankNameBean baseBean = new BankNameBean();
                                    baseBean.setName("");
                                    baseBean.setValue(0);
                                    ZhuanYeList.add(0, baseBean);
                                }

                                setBaseDataZhuanYe();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        typeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {

            }
        });
        typeByEntityAsync.execute();
    }

    /**
     * Order matters here. The window feature is requested before setContentView, the width is
     * measured before initViews, and initViews comes before setListener, getData and initData.
     * Config.ScanCodeFieldValue starts empty; saveToServer sets it from API 50001.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dispatch);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);

        cxt = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        Config.ScanCodeFieldValue = "";
        initViews();
        setListener();
        getData();
        initData();
        // Lookups start by API level. From 41300 the loading bar shown here is hidden by either
        // callback of getBillInitialize, which receives 506 and 122 as given.
        if (Config.ApiVersion >= 40900) {
            getCustomFieldsByEntityID(cxt, 506, handler);
        }
        if (Config.ApiVersion >= 41002) {
            getBaseInfoZhuanYeType();
        }

        if (Config.ApiVersion >= 41300) {
            getContractLedger();
        }
        if (Config.ApiVersion >= 41300) {
            loading(cxt, "请稍后...");
            getBillInitialize(cxt, 506, 122);
        }
    }

    /**
     * Stores the selected view's tag as ZhuanYeID; a view without a tag keeps the old ID.
     */
    private AdapterView.OnItemSelectedListener ZYspinnerClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view == null) {
                return;
            }
            TextView mySelText = (TextView) view;
            if (mySelText != null) {

                Object tag = mySelText.getTag();
                if (tag != null) {
                    ZhuanYeID = Integer.parseInt(tag.toString());

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
