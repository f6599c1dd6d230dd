/*
 * Collects and submits a service work order from one Android screen: room and customer or
 * organization and address, service type, level, repair method, specialty, contract ledger,
 * materials, service staff, linked devices and attachments. onCreate builds the views, wires the
 * listeners and reads the launch extras, then starts async lookups whose results come back through
 * the handler or listener callbacks to fill the spinners and lists. Every value ends up in the
 * static DispatchHelper.dispatchEntity, which initViews creates, getBillInitialize may replace and
 * onDestroy clears. Field rules sent by the server are kept in TextList and drive both SetControl
 * (hide, lock, mark required) and GetControlMust. Submitting runs getParams_2, then
 * GetControlMust, then an unfinished-order check, an optional workflow staff pick, saveToServer
 * and a second staff pick, each step started from the previous step's callback.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.AddressResultItem;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.SelectRoomActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.MyListView;
import jeez.pms.view.ServiceEmployeeView;
import jeez.pms.view.TextBox;
import android.util.Log;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.CustomerServiceEmployees;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.bean.device.AssociatedDevice;
import android.widget.RadioGroup;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;
import android.text.Editable;
import android.text.TextWatcher;
import java.util.HashMap;
import jeez.pms.adapter.device.AssociateDeviceAdapter;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.bean.AddressResultBills;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.ServiceHelper;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.deviceinfo.DeviceAssociateActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.LimitDecimal;
import org.ksoap2.serialization.SoapObject;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import jeez.pms.asynctask.CheckServiceMobileAsync;
import jeez.pms.asynctask.DispatchAsyncService;
import jeez.pms.asynctask.GetCustomerByHouseIDAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.CustomersByRoom;
import jeez.pms.bean.CustomersByRooms;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.bean.RoomsByCustomer;
import jeez.pms.bean.RoomsByCustomers;
import jeez.pms.bean.Type;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.view.CommonDialog;
import org.json.JSONException;
import org.json.JSONObject;
import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.asynctask.GetRepairTypeAndServiceLevelAsync;
import jeez.pms.asynctask.GetServiceTypeAsync;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.LevelTypes;
import jeez.pms.bean.RepairTypeAndLevelType;
import jeez.pms.bean.RepairTypes;
import jeez.pms.bean.ServiceType;
import jeez.pms.utils.ComparativeUtil;
import android.net.Uri;
import java.util.Collections;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Room;
import jeez.pms.bean.ServiceToll;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;

/**
 * 描述：快捷派工
 */
public class DispatchKJActivity extends BaseActivity {
    /**
     * The activity itself, kept as the Context for intents, dialogs, loading bars and every async
     * task started here.
     */
    private Context cxt;
    /**
     * Attachment list that av_dispatch binds and fills; getParams_2 copies it into the entity as
     * its images.
     */
    private List<Accessory> accList;
    private FrameLayout ve_Acceptor;//接件人
    private EditText et_Acceptor;
    //各层组件
    private FrameLayout ve_Room;
    private FrameLayout ve_org;
    private FrameLayout fl_appointmenttime;
    private EditText et_date;
    private ImageView imgbtn_date;
    /**
     * Attachment widget; photo, file, video and drawing results from onActivityResult are all
     * pushed into it.
     */
    private AccessoryView av_dispatch;
    private ImageView im_customer;//报修人

    private ImageButton bt_back;
    private Button bt_submit;
    private Button bt_pre;
    private Button btn_photo, btnAdd, btn_dishistory;
    private TextView titlestring, tvRightText;// 标题
    private Spinner sp_ZYtype, sp_servicetype;
    /**
     * Service staff rows shared with the ServiceEmployeeView through bind; request 513 appends to
     * it, bill initialisation may replace its contents, and getParams_2 wraps it for submission.
     */
    private List<ServiceEmployee> listEmp;
    private ImageView im_house;//房间
    private EditText et_matter;//事项
    private LinearLayout ly_addview;

    private EditText tb_customer;//客户

    private RadioButton rbSpecialService, rbCommonService, rbInnerService;//服务类型
    private EditText etcontact, etphone, et_labourcost;
    //自写事项说明
    private TextBox tb_dealexplain;
    //组织
    private EditText tb_org;
    private EditText tb_location;//地址
    private CheckBox cb_urgent;// 加急
    private ImageView btn_org;//组织
    private ImageView btn_location;//地址
    private ImageView iv_material;
    // 物料
    private MyListView lv_material;
    private RelativeLayout rl_material;
    /**
     * Screen width in pixels, read once in onCreate and used only to size the contract-ledger
     * spinner.
     */
    private int width;
    private TextView tv_matetial_title, tv_matetial_add;
    private EditText et_house;
    private EditText et_appointmenttime;//预约时间
    private ImageView imgbtn_appointmenttime;
    private LinearLayout llMaterialBill;
    private ServiceEmployeeView sev;
    // 领料单
    private TextView tvAddBill, tvSelectBill;

    //自定义下拉框
    private DropdownListView dlv_repairType;
    private DropdownListView dlv_levelType;
    // 设备关联
    private CollapsingListView clvAssociatedDevice;

    private EditText et_ServiceNO; //合同服务单号
    private EditText et_PreFinDate; //预计完工时间
    private ImageView imgbtn_PreFinDate; //预计完工时间
    private Spinner sp_ContractLedger;//合同台帐
    private EditText et_dispatchdate; //派单时间
    private ImageView imgbtn_dispatchdate;//派单时间
    /**
     * Acceptor employee ID, defaulting to the logged-in employee; request 7 replaces it and
     * getParams_2 copies it into the entity.
     */
    private  int AcceptorID ;
    private ImageView imgbtn_Acceptor;
    /**
     * 1 and 2 bind the level and repair lists, 3 shows msg.obj as an error, 4 opens the staff
     * picker before saving, 5 saves without picking, 6 reports success and finishes, 7 only hides
     * the loading bar; 102 and 105 carry the specialty and contract-ledger lists, 1001 the material
     * purposes, 514 and 9001 material edits, 1998 the chosen workflow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bar is hidden before the switch, so every message, even one that starts a
            // further request or opens a picker, first ends whatever loading was shown.
            hideLoadingBar();
            switch (msg.what) {
                case 1:
                    dlv_levelType.bindData(levelList);
                    break;
                case 2:
                    dlv_repairType.bindData(repairList);
                    break;
                case 3:
                    // A null payload still hides the loading bar but shows no message.
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                case 4:
                    // The picker result comes back as request 3, where onActivityResult stores the
                    // picked ids in mUserList and then calls saveToServer.
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    // The key extra is the user list taken from the workflow JSON, so the picker
                    // can start from those users; an empty list opens it without one.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        intent.putExtra("key", msg.obj.toString());
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, 3);
                    break;
                case 5:
                    saveToServer();
                    break;
                case 6:
                    alert("提交成功");
                    // Other parts of the app can listen for this broadcast; the screen closes
                    // right after, and onDestroy then clears the shared entity.
                    sendBroadcast(new Intent("DispatchSubmitComplete"));
                    finish();
                    break;
                case 102:
                    // A null payload leaves the specialty spinner hidden and disabled.
                    if (msg.obj != null) {
                        try {
                            findViewById(R.id.sp_ZYtype).setVisibility(View.VISIBLE);
                            sp_ZYtype.setEnabled(true);
                            // A blank entry with value 0 is added first, so index 0 stands for no
                            // specialty and maps to CustServiceGroupID 0 at submit.
                            BankNameBean blank = new BankNameBean();
                            blank.setName("");
                            blank.setValue(0);
                            ZhuanYeList.add(blank);
                            // If parsing throws, the list keeps only the blank entry, yet the
                            // adapter is still rebuilt from it below.
                            ZhuanYeList.addAll(XmlHelper.deSerializeBankNameList(msg.obj.toString()).getBankNameList());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setBaseDataZhuanYe();
                    }
                    break;
                case 105:
                    if (msg.obj != null) {
                        try {
                            findViewById(R.id.dl_ContractLedger).setVisibility(View.VISIBLE);
                            // Unlike the specialty list, no blank entry is added here;
                            // setBaseDataContractLedger puts the blank row in front when it builds
                            // the adapter.
                            ContractLedgerList = XmlHelper.deSerializeBankNameList(msg.obj.toString()).getBankNameList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setBaseDataContractLedger();
                    }
                    break;
                case 1001:
                    try {
                        // A null payload throws here and is caught, so billTypeList keeps its old
                        // value and setMaterialPurposeData still pushes whatever list exists into
                        // the material adapter.
                        billTypeList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setMaterialPurposeData();
                    break;
                case 514:
                    calculateCost();
                    break;
                case 9001:
                    // The title count is refreshed before the total, so a removed or added row
                    // shows up in both.
                    tv_matetial_title.setText("物料明细（" + materialList.size() + "）");
                    calculateCost();
                    break;
                case Config.HandleWfWorkf:
                    // The workflow lookup started from the submit button comes back here and
                    // continues with the same submit path as the direct route.
                    submit();
                    break;
                default:
                    break;
            }
        }
    };
    // 常用地址的服务地址
    List<AddressResultItem> AddressItems;//服务地址
    private AdapterView.OnItemSelectedListener itemLedgerListtener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A null row view is ignored, so the previous ledger name and ID stay in place.
            if (view == null) {
                return;
            }
            // The row view is cast to TextView; the visible text becomes the ledger name and the
            // tag, when present, the ledger ID.
            ContractLedger = ((TextView) view).getText().toString();
            Object tag = view.getTag();
            if (tag != null) {
                // A row without a tag leaves ContractLedgerID unchanged; getParams_2 sends this
                // value only on API 41300 and above.
                ContractLedgerID = Integer.parseInt(tag.toString());
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private AdapterView.OnItemSelectedListener ZYspinnerClcik = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view == null) {
                return;
            }
            // The ID comes from the row view tag, not from the position; a tagless row keeps the
            // previous ZhuanYeID.
            Object tag = view.getTag();
            if (tag != null) {
                ZhuanYeID = Integer.parseInt(tag.toString());
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /** Service type selection listener */
    private AdapterView.OnItemSelectedListener SPservicetypeClcik = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes Typelist directly, so the adapter must be built from that same
            // list in the same order; a blank type inserted at index 0 yields type ID 0, which
            // getParams_2 rejects.
            Type type = Typelist.get(position);
            DispatchHelper.dispatchEntity.set_TypeID(type.getID());
            DispatchHelper.dispatchEntity.set_LargeTypeID(type.getLargeTypeID());
            DispatchHelper.dispatchEntity.set_TypeName(type.getName());
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked for after super.onCreate but before setContentView, which is when Android still
        // accepts window features.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dispatch_kj);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);

        cxt = this;
        // Only the pixel width is kept; it later sets the contract-ledger spinner's minimum width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // All lists are created before initViews, because the views bind to them (the attachment
        // view to accList, the staff view to listEmp) as they are set up.
        accList = new ArrayList<Accessory>();
        listEmp = new ArrayList<ServiceEmployee>();
        AddressItems = new ArrayList<AddressResultItem>();
        TextList = new ArrayList<TextBill>();
        materialList = new ArrayList<Material>();
        ContentValueList = new ArrayList<FlowInfoContentValue>();
        ZhuanYeList = new ArrayList<BankNameBean>();
        // The static scan-code field value is reset so that nothing left from an earlier screen is
        // sent; saveToServer rebuilds it on API 50001 and above.
        Config.ScanCodeFieldValue = "";
        // The order matters: initViews creates the shared entity and the views, setListener needs
        // those views, and getData writes launch extras into both.
        initViews();
        setListener();
        getData();
        // The specialty lookup runs only on API 41002 and above; on older servers the spinner
        // stays disabled and ZhuanYeID stays 0.
        if (Config.ApiVersion >= 41002) {
            getBaseInfoZhuanYeType();
        }
        if (Config.ApiVersion >= 41300) {
            // The ledger lookup and the bill-initialise request run in parallel; if the initial
            // bill arrives first, only the ledger ID is kept and its name is not resolved.
            getContractLedger();
            loading(cxt, "请稍后...");
            // Both listeners of getBillInitialize hide the loading bar shown just before this
            // call.
            getBillInitialize(cxt, 506, 122);
        }
    }

    /**
     * Total = labour cost + the sum of material amounts, shown in the service-employee view.
     * Called on labour edits and by the material rows.
     */
    public void calculateCost() {
        // Worked example: labour "12.5" plus two materials with amounts 3 and 4.5 gives 20.0,
        // which is pushed to the staff view.
        totalCost = 0.0;
        String labourcost = et_labourcost.getText().toString();
        // An empty labour field counts as zero; other text is parsed as a double, and the watcher
        // on the field limits what can be typed into it.
        if (!TextUtils.isEmpty(labourcost)) {
            totalCost += Double.parseDouble(labourcost);
        }
        if (materialList != null) {
            // The sum uses each material's stored amount; getParams_2 recomputes amount as count
            // times price only at submit.
            for (Material m : materialList) {
                totalCost += m.getAmount();
            }
        }
        // The staff view is null-checked because the watcher can fire before or while the views
        // are bound.
        if (sev != null) {
            sev.updateView(totalCost);
        }
    }

    private void initViews() {
        // The entity is static and cleared in onDestroy, so a new screen normally starts with a
        // fresh one; an entity still present is reused.
        if (DispatchHelper.dispatchEntity == null) {
            DispatchHelper.dispatchEntity = new DispatchEntity();
        }
        av_dispatch = this.$(AccessoryView.class, R.id.av_dispatch);
        // The attachment view gets this activity and the handler so its picker dialogs can start
        // activities whose results come back here.
        av_dispatch.bindActivityAndHandler(this, this.handler);

        try {
            // A failed bind is only logged; the screen continues without the initial attachment
            // list.
            av_dispatch.bind(accList);//在手机端初始化、选择照片
        } catch (Exception e) {
            e.printStackTrace();
        }

        titlestring = $(TextView.class, R.id.titlestring);//标题赋值
        titlestring.setText("快捷派工");
        bt_back = $(ImageButton.class, R.id.bt_back);//返回按钮及背景颜色
        // 绑定图片
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        dlv_repairType = $(DropdownListView.class, R.id.dlv_repairType);//报修方式
        dlv_repairType.setTitle("报修方式");
        dlv_repairType.setMarginLeft(22);
        rl_material = $(RelativeLayout.class, R.id.rl_material);//关联物料
        iv_material = $(ImageView.class, R.id.iv_material);
        tv_matetial_title = $(TextView.class, R.id.tv_matetial_title);
        tv_matetial_add = $(TextView.class, R.id.tv_matetial_add);
        lv_material = $(MyListView.class, R.id.lv_material);

        dlv_levelType = $(DropdownListView.class, R.id.dlv_levelType);//工单级别
        dlv_levelType.setTitle("工单级别");
        dlv_levelType.setMarginLeft(22);
        // The specialty spinner stays disabled until a specialty list arrives through handler case
        // 102 or GetBaseInfoZhuanYeType.
        sp_ZYtype = $(DropdownList.class, R.id.sp_ZYtype).getSp();
        sp_ZYtype.setEnabled(false);
        sp_ZYtype.setOnItemSelectedListener(ZYspinnerClcik);
        sp_servicetype = $(DropdownList.class, R.id.sp_servicetype).getSp();//服务类型
        sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);
        // This only adds the required marker; the actual check that a type was chosen is in
        // getParams_2.
        this.$(DropdownList.class, R.id.sp_servicetype).setmMust(true);//在服务类型后面加红星
        //创建服务类型按钮
        rbSpecialService = $(RadioButton.class, R.id.rbSpecialService);
        // Special service is the starting choice; the API gates further down may select another
        // radio and change which groups are visible.
        rbSpecialService.setChecked(true);

        rbCommonService = $(RadioButton.class, R.id.rbCommonService);
        rbInnerService = $(RadioButton.class, R.id.rbInnerService);

        im_house = $(ImageView.class, R.id.im_house);//房间图标
        im_house.setOnClickListener(new View.OnClickListener() {//房间图标设置监听
            @Override
            public void onClick(View v) {
                // The static flag is set to 0 before opening the room picker; the picked room
                // returns as request 6 with result code 1.
                DispatchInfoActivity.RoomOrCustomer = 0;
                Intent intent = new Intent(cxt, SelectRoomActivity.class);//房间
                intent.putExtra("param", "single");
                intent.putExtra("title", "选择房间");
                intent.putExtra("isdownload", 1);
                intent.putExtra("IsDisFast", true);//跳转页面
                startActivityForResult(intent, 6);
            }
        });
        im_customer = $(ImageView.class, R.id.im_customer);//客户图标
        // The customer shortcut icon is shown only on API 50100 and above, though its click
        // handler is attached on every version.
        if (Config.ApiVersion >= 50100) {
            im_customer.setVisibility(View.VISIBLE);
        }
        im_customer.setOnClickListener(new View.OnClickListener() {//客户图标设置监听

            @Override
            public void onClick(View v) {
                // The unfinished-order list needs a room and then both the customer name and
                // number, and it filters by that customer.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getHouseNumber())) {
                    alert("请先选择房间");
                } else if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerName())
                        || TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerNumber())) {
                    alert("该房间没有客户,暂无数据！");
                } else {
                    DispatchScreenData filterCondition = new DispatchScreenData();
                    filterCondition.setCustomerName(DispatchHelper.dispatchEntity.get_CustomerName());
                    filterCondition.setCustomerNumber(DispatchHelper.dispatchEntity.get_CustomerNumber());
                    filterCondition.setUndoneWorkOrder(true);
                    Intent intent1 = new Intent(cxt, MyApplicationActivity.class);
                    intent1.putExtra("EntityID", 506);
                    intent1.putExtra("ScreenData", filterCondition);
                    intent1.putExtra("Title", "未完成工单");
                    startActivity(intent1);
                }
            }
        });

        et_date = $(TextBox.class, R.id.et_date).getEditText();//工单接单时间
        // With manual acceptance time the field is marked required and left empty for the user;
        // otherwise it is prefilled with the current date and time concatenated.
        if (CommonUtils.ManualAcceptanceTime){
            this.$(TextBox.class, R.id.et_date).setmMust(true);//工单接单时间可以手动选择
        }else{
            et_date.setText(getNowDate() + getNowTime());
        }
        imgbtn_date = $(ImageView.class, R.id.imgbtn_date);
        et_dispatchdate = $(TextBox.class, R.id.et_dispatchdate).getEditText();//派单时间
        imgbtn_dispatchdate = (ImageView) findViewById(R.id.imgbtn_dispatchdate);
        sev = (ServiceEmployeeView) findViewById(R.id.sev);

        try {
            // The staff view starts bound to the empty staff list with zero cost; bill
            // initialisation or request 513 fill it later.
            sev.bind(listEmp, 0.0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tb_customer = $(TextBox.class, R.id.tb_customer).getEditText();//客户

        etcontact = $(TextBox.class, R.id.et_contact).getEditText();//联系人
        etphone = $(TextBox.class, R.id.et_phone).getEditText();//联系电话
        et_labourcost = ((TextBox) findViewById(R.id.et_labourcost)).getEditText();//劳务费用
        tb_dealexplain = $(TextBox.class, R.id.tb_dealexplain);
        cb_urgent = $(CheckBox.class, R.id.cb_urgent);
        et_house = $(TextBox.class, R.id.tb_house).getEditText();//房间
        et_appointmenttime = $(TextBox.class, R.id.tb_appointmenttime).getEditText();//预约时间
        imgbtn_appointmenttime = $(ImageView.class, R.id.imgbtn_appointmenttime);
        et_matter = $(TextBox.class, R.id.tb_matter).getEditText();//事项
        bt_pre = $(Button.class, R.id.bt_pre);
        btn_photo = $(Button.class, R.id.btn_photo);
        bt_submit = $(Button.class, R.id.bt_submit);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        // 显示派单历史
        btn_dishistory.setVisibility(View.VISIBLE);//查看历史
        btnAdd = $(Button.class, R.id.btnPhoto);
        tvRightText = $(Button.class, R.id.tvMoreFun);
        // On API 41300 and above the matter field is marked required, the more-functions menu is
        // shown and the history button is hidden.
        if (Config.ApiVersion >= 41300) {
            this.$(TextBox.class, R.id.tb_matter).setmMust(true);//内容加必填*号
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }

        llMaterialBill = (LinearLayout) findViewById(R.id.ll_material_bill);
        // The material-bill row is hidden below API 40902.
        if (Config.ApiVersion < 40902) {
            llMaterialBill.setVisibility(View.GONE);
        }
        tvAddBill = (TextView) findViewById(R.id.tv_add_bill);
        tvSelectBill = (TextView) findViewById(R.id.tv_select_bill);
        // Each digit present in ServiceDetailedMode keeps one entry visible: "1" new bill, "2"
        // select bill, "3" add material; "13", for example, hides only the select-bill entry.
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
        // When the flag is set the device section is hidden, but any devices bound from the server
        // bill are still submitted through the adapter.
        if (CommonUtils.ServiceCloseRelationEquipment){
            clvAssociatedDevice.setVisibility(View.GONE);
        }

        et_ServiceNO = $(TextBox.class, R.id.et_ServiceNO).getEditText();
        et_PreFinDate = $(TextBox.class, R.id.et_PreFinDate).getEditText();
        imgbtn_PreFinDate = $(ImageView.class, R.id.imgbtn_PreFinDate);
        sp_ContractLedger = $(DropdownList.class, R.id.dl_ContractLedger).getSp();//选择合同台帐
        sp_ContractLedger.setOnItemSelectedListener(itemLedgerListtener);
        // The spinner is made 110 pixels narrower than the screen; on a 1080-pixel wide screen
        // that is 970.
        sp_ContractLedger.setMinimumWidth(width - 110);
        if (Config.ApiVersion >= 41300) {
            // The ledger, service number and expected finish fields are shown only on API 41300
            // and above, the same gate that loads the ledger list and saves them.
            this.findViewById(R.id.dl_ContractLedger).setVisibility(View.VISIBLE);
            this.$(TextBox.class, R.id.et_ServiceNO).setVisibility(View.VISIBLE);
            this.findViewById(R.id.fl_PreFinDate).setVisibility(View.VISIBLE);
        }


        ve_Room = (FrameLayout) findViewById(R.id.ve_Room);
        ve_org = (FrameLayout) findViewById(R.id.ve_org);
        fl_appointmenttime = (FrameLayout) findViewById(R.id.fl_appointmenttime);

        tb_org = $(TextBox.class, R.id.tb_org).getEditText();//组织机构
        btn_org = (ImageView) findViewById(R.id.btn_org);
        tb_location = $(TextBox.class, R.id.tb_location).getEditText();//地址
        btn_location = (ImageView) findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {//地址图标设置监听
            @Override
            public void onClick(View arg0) {
                // The picker is offered only after GetServiceAddress has filled AddressItems for
                // the current organization; an empty list shows an alert instead.
                if (AddressItems.size() > 0) {//有服务地址时打开地址选择
                    List<String> ItemList = new ArrayList<String>();
                    for (int i = 0; i < AddressItems.size(); i++) {
                        ItemList.add(AddressItems.get(i).getName());
                    }
                    Intent intent = new Intent(cxt, ServicetollActivity.class);
                    // The cast holds because ItemList was created as an ArrayList just above; the
                    // picked address returns as request 20.
                    intent.putStringArrayListExtra("ItemList", (ArrayList<String>) ItemList);
                    startActivityForResult(intent, 20);
                } else {
                    alert("该组织机构没有服务地址");
                }
            }
        });
        btn_org.setOnClickListener(new View.OnClickListener() {//组织机构图标设置监听

            @Override
            public void onClick(View v) {
                // The chosen organization returns as request 5, which sets the text, the tag and
                // the entity's organization ID.
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                startActivityForResult(intent, 5);
            }
        });

//-------------------------------------------------------------接件人-------------------------------------------------------------
        //接件人
        ve_Acceptor = this.$(FrameLayout.class, R.id.ve_Acceptor);//获取接件人layout
        et_Acceptor = (this
                .$(TextBox.class, R.id.et_Acceptor)).getEditText();//接件人框
        // The acceptor starts as the logged-in user; request 7 replaces both the shown name and
        // AcceptorID.
        et_Acceptor.setText(SelfInfo.Name);//接件人框显示姓名
          AcceptorID = SelfInfo.EmployeeID;//获取当前登录人员的ID
        imgbtn_Acceptor = this.$(ImageView.class, R.id.imgbtn_Acceptor);//点击接件图标，跳转选择接件人
        imgbtn_Acceptor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);//通过intent跳转
                intent.putExtra("param", "single");//传参，选择对象
                startActivityForResult(intent, 7);
            }
        });
        // The acceptor row is shown only on API 50001 and above, the same gate under which
        // GetControlMust checks the acceptor.
        if (Config.ApiVersion >= 50001) {
            ve_Acceptor.setVisibility(View.VISIBLE);//  通过该变量判断控制接件人背景的显隐
        }
//-------------------------------------------------------------接件人-------------------------------------------------------------
        if (CommonUtils.IsUseInterOrder == 1) {
            if (CommonUtils.IsCustomerServiceShowSelfCheck) {//客户服务中心是否显示自检工单功能
                rbInnerService.setChecked(true);//选择自检工单
                etcontact.setText(SelfInfo.Name);//填充联系人自身信息
                // The mobile number is preferred; the landline is used only when no mobile is set.
                if (!TextUtils.isEmpty(SelfInfo.Mobile))//有手机号时优先用手机号
                    etphone.setText(SelfInfo.Mobile);
                else
                    etphone.setText(SelfInfo.Phone);//手机号 or 电话号
            } else {
                // Room mode: room, appointment time and customer shown; service address and
                // organization hidden.
                rbCommonService.setChecked(true);
                ve_Room.setVisibility(View.VISIBLE);//显示room区域
                fl_appointmenttime.setVisibility(View.VISIBLE);//显示预约时间区域
                findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);//显示客户
                findViewById(R.id.ve_location).setVisibility(View.GONE);//隐藏地址
                ve_org.setVisibility(View.GONE);//隐藏组织机构
            }
        } else {
            // Outside internal-order mode the contact fields are seeded from whatever the shared
            // entity already holds, which is empty for a fresh entity.
            etcontact.setText(DispatchHelper.dispatchEntity.get_CustomerName());
            etphone.setText(DispatchHelper.dispatchEntity.getContactPhone());
        }
        // On API 41200 and above the form first switches to self-check mode for the user's own
        // organization, then the flag below may switch it back to room mode.
        if (Config.ApiVersion >= 41200) {
            etcontact.setText(SelfInfo.Name);//报修人为当前登录人自己
            if (!TextUtils.isEmpty(SelfInfo.Mobile))
                etphone.setText(SelfInfo.Mobile);
            else
                etphone.setText(SelfInfo.Phone);
            rbInnerService.setChecked(true);//客服有自检工单点击自检并填充对应内容
            tb_org.setText(SelfInfo.OrgName);
            // The organization tag is later read back by getParams_2 and cast to Integer, so it
            // must hold an int ID.
            tb_org.setTag(SelfInfo.OrganizationID);
            DispatchHelper.dispatchEntity.setOrganizationID(SelfInfo.OrganizationID);
            ve_org.setVisibility(View.VISIBLE);
            findViewById(R.id.ve_location).setVisibility(View.VISIBLE);//设置服务地点显示
            ve_Room.setVisibility(View.GONE);//房间隐藏
            fl_appointmenttime.setVisibility(View.GONE);//预约时间隐藏
            findViewById(R.id.ve_customer).setVisibility(View.GONE);//客户隐藏

            // Without the self-check entry the common-service radio and room mode are restored
            // right away.
            if (!CommonUtils.IsCustomerServiceShowSelfCheck) {//不显示自检工单时
                rbCommonService.setChecked(true);//默认显示房间，客户，隐藏机构、地址
                ve_Room.setVisibility(View.VISIBLE);
                fl_appointmenttime.setVisibility(View.VISIBLE);
                findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                findViewById(R.id.ve_location).setVisibility(View.GONE);
                ve_org.setVisibility(View.GONE);
            }

            /* 服务类型是特约报修 */
            rbSpecialService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rbSpecialService.isChecked()) {//特约服务，显示房间和客户，隐藏机构、地址
                        ve_Room.setVisibility(View.VISIBLE);
                        fl_appointmenttime.setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                        ve_org.setVisibility(View.GONE);
                    }
                }
            });
            /* 服务类型是普通报修 */
            rbCommonService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rbCommonService.isChecked()) {
                        ve_Room.setVisibility(View.VISIBLE);
                        fl_appointmenttime.setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                        ve_org.setVisibility(View.GONE);
                    }
                }
            });
            /** 服务类型是自检工单 */
            rbInnerService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The appointment time is cleared before its row is hidden, so a hidden value
                    // is not submitted with a self-check order.
                    if (rbInnerService.isChecked()) {//是自检工单
                        ve_Room.setVisibility(View.GONE);//不显示房间
                        et_appointmenttime.setText("");
                        fl_appointmenttime.setVisibility(View.GONE);//不显示预约时间
                        findViewById(R.id.ve_customer).setVisibility(View.GONE);
                        findViewById(R.id.ve_location).setVisibility(View.VISIBLE);//显示地址
                        ve_org.setVisibility(View.VISIBLE);//显示机构
                    }
                }
            });

            // Addresses load on a background thread into AddressItems; until that finishes the
            // address icon reports that none exist.
            GetServiceAddress(SelfInfo.OrganizationID);//获取服务地址
        }

        // From API 41201 the common-service radio is shown and selected, the inner radio is
        // relabelled as self-check, and the form is put in room mode.
        if (Config.ApiVersion >= 41201) {
            rbCommonService.setVisibility(View.VISIBLE);
            rbCommonService.setChecked(true);
            rbInnerService.setText("自检工单");
            ve_Room.setVisibility(View.VISIBLE);
            fl_appointmenttime.setVisibility(View.VISIBLE);
            findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
            findViewById(R.id.ve_location).setVisibility(View.GONE);
            ve_org.setVisibility(View.GONE);
        }

        // Example: API 41300, self-check entry off, internal orders off: the 41200 block picks
        // inner then common, 41201 selects common in room mode, and here special is selected and
        // the inner radio hidden, so the form opens in room mode with special service.
        if (Config.ApiVersion >= 41300) {
            /*** 服务类型是特约报修 */
            rbSpecialService.setChecked(true);
            fl_appointmenttime.setVisibility(View.VISIBLE);
            if (!CommonUtils.IsCustomerServiceShowSelfCheck)//是否显示自检入口 //false:不显示,true:显示
                rbInnerService.setVisibility(View.GONE);//不显示，隐藏

            // With internal orders on, the contact becomes the current user again and common
            // service is selected in room mode.
            if (CommonUtils.IsUseInterOrder == 1) {
                etcontact.setText(SelfInfo.Name);
                if (!TextUtils.isEmpty(SelfInfo.Mobile))
                    etphone.setText(SelfInfo.Mobile);
                else
                    etphone.setText(SelfInfo.Phone);
                rbCommonService.setChecked(true);
                findViewById(R.id.tb_house).setVisibility(View.VISIBLE);
                findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                findViewById(R.id.ve_location).setVisibility(View.GONE);
                ve_org.setVisibility(View.GONE);
                findViewById(R.id.tb_appointmenttime).setVisibility(
                        View.VISIBLE);
            }
        }
    }

    /**
     * Room ID read from the HouseID_ID extra or the initial bill; getData uses it to decide
     * whether to load the room's customer.
     */
    private int houseID;
    /**
     * Specialty name resolved from an ID by getZhuanYeNameByID, used to select the spinner row by
     * its text.
     */
    String ZhuanYeName;
    //合同台账
    public List<BankNameBean> ContractLedgerList, ZhuanYeList;
    /**
     * Ledger name and ID track the spinner selection; the ID is sent only on API 41300 and above.
     */
    public String ContractLedger;
    public int ContractLedgerID;
    /**
     * Server field rules, one TextBill per configured field; shared with SetControl,
     * GetControlMust, the staff view, the material adapter and the device adapter.
     */
    List<TextBill> TextList;

    private void getBillInitialize(Context ctx, int ModuleValue, int BillID) {
        // The module and bill values come from onCreate; the response holds both the field rules
        // and, optionally, a bill to prefill.
        GetBillInitializeAsync bca = new GetBillInitializeAsync(ctx, ModuleValue, BillID);
        bca.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventArgs) {

                // The bar is hidden first so a parsing failure below cannot leave it showing.
                hideLoadingBar();
                try {
                    GetOneNewsAndOpinions onao = XmlHelper.deGetOneNewsAndOpinionssSerialize(eventArgs.toString());
                    if (!TextUtils.isEmpty(onao.getInterfaceControl())) {
                        // The control string is split on "|" into one entry per field and each
                        // entry on ",".
                        String[] ary = onao.getInterfaceControl().split("\\|");
                        String[] ary2;
                        // Rules are cleared before refilling so a repeated response does not
                        // duplicate them.
                        TextList.clear();
                        if (ary != null && ary.length > 0) {
                            for (int i = 0; i < ary.length; i++) {
                                ary2 = ary[i].split(",");
                                // Example: "abc,1,0,0" yields name "abc", enabled "1", must "0",
                                // gone "0"; entries with fewer than four parts are skipped and
                                // extra parts are ignored.
                                if (ary2 != null && ary2.length >= 4) {
                                    try {
                                        TextBill newLv = new TextBill();
                                        newLv.setBillNme(ary2[0]);
                                        newLv.setIsEnabled(ary2[1]);
                                        newLv.setIsMust(ary2[2]);
                                        newLv.setIsGONE(ary2[3]);
                                        TextList.add(newLv);
                                    } catch (Exception e) {
                                        Log.e("wj", e.toString());
                                    }
                                }
                            }
                        }
                    }
                    // When the response carries no bill data, only the field rules are applied
                    // below.
                    String dealData = onao.ConvertDealData();
                    if (!TextUtils.isEmpty(dealData)) {
                        Log.d("xlk_bill", dealData);
                        try {
                            ServiceList dsi = null;
                            try {
                                Log.e("DispatchService", dealData + "2732");
                                // A parse failure is logged and leaves dsi null, which skips the
                                // prefill entirely.
                                dsi = XmlHelper.deServiceListSerialize(dealData);
                            } catch (Exception e) {
                                Log.e("DispatchService", e.toString());
                            }
                            if (dsi != null) {
                                // Only the first service in the returned list is used.
                                DispatchService ds = dsi.getService().get(0);
                                if (ds != null) {
                                    // A new entity is filled completely and swapped in as the
                                    // shared entity further down, replacing what the screen
                                    // collected so far.
                                    DispatchEntity entity = new DispatchEntity();
                                    //----需求采集等信息
                                    entity.setInnerService(ds.isInnerService());//是否公司内部服务
                                    entity.setSelfCheck(ds.isSelfCheck());//是巴查巴验的服务需求或内部服务
                                    entity.set_ID(ds.getID());
                                    entity.setNextID(ds.getNextID());
                                    entity.set_BillNo(ds.getBillNo());
                                    entity.set_CustomerName(ds.getCustomer().getCustomerName());
                                    entity.set_CustomerNumber(ds.getCustomer().getCustomerNumber());
                                    entity.set_CustomerID(ds.getCustomer().getCustomerID());
                                    entity.setHouseOrganization(ds.getHouseOrganization());
                                    entity.set_TypeName(ds.getServicetype().getTypeName());
                                    entity.set_TypeID(ds.getServicetype().getTypeID());
                                    entity.set_DealCase(ds.getContent());//故障描述
                                    entity.set_Date(ds.getDate());////创建日期
                                    entity.set_MsgID(ds.getMsgID());
                                    entity.set_StartDate(ds.getStartDate());////开始日期
                                    entity.set_EndDate(ds.getEndDate());
                                    entity.set_ArriveDate(ds.getArriveTime());//1给客户留的来访日期
                                    entity.set_DoneServict(ds.getDoneServict());//审核
                                    entity.set_Result(ds.getResult());//审核结果
                                    entity.setServiceAttitudeID(ds.getServiceAttitudeStyleID());
                                    entity.setServiceOntimeID(ds.getServiceOntimeStyleID());
                                    entity.setVisitorExp(ds.getVisitorExp());
                                    entity.set_AproveStatusID(ds.getAproveStatusID());//审核状态
                                    entity.setHouseNumber(ds.getHouseNumber());
                                    entity.set_LargeTypeID(ds.getLargeID());
                                    entity.setCustServiceGroupID(ds.getCustServiceGroupID());
                                    entity.setRepairTypeID(ds.getRepairTypeID());
                                    entity.setLevelID(ds.getLevelID());
                                    entity.setImportance(ds.getImportance());
                                    entity.setIsCancel(ds.isIsCancel());
                                    entity.setNeedReportZG(ds.isNeedReportZG());
                                    entity.setCancelReasonID(ds.getCancelReasonID());
                                    entity.setIsPass(ds.isIsPass());
                                    entity.setLabourcost(TextUtils.isEmpty(ds.getLabourCost()) ? "" : ds.getLabourCost());
                                    entity.setVirtualPhone(ds.getCustomer().getVirtualPhone());
                                    entity.setVirtualPhoneShort(ds.getCustomer().getVirtualPhoneShort());
                                    entity.setVirtualPhoneMsg(ds.getCustomer().getVirtualPhoneMsg());

                                    entity.setCustomerServiceSourceID(ds.getCustomerServiceSourceID());
                                    entity.setOrderNo(ds.getOrderNo());
                                    entity.setSendMessageText(ds.getSendMessageText());
                                    entity.setReceptionName(ds.getReceptionName());
                                    entity.setVisitorsMan(ds.getVisitorsMan());

                                    entity.setVisitorsManID(ds.getVisitorsManID());
                                    entity.setLocation(ds.getServiceLocation());
                                    entity.setOrganizationID(ds.getOrganizationID());
                                    entity.setOrgName(ds.getOrganizationName());
                                    entity.setServiceNO(ds.getServiceNO());
                                    entity.setPreFinDate(ds.getPreFinDate());
                                    entity.setVisitorDate(ds.getVisitorDate());
                                    entity.setVisitedOR(ds.getVisitedOR());

                                    entity.setCustomerCheckDescription(ds.getCustomerCheckDescription());
                                    entity.setVisitorContent(ds.getVisitorContent());
                                    entity.setContractLedgerID(ds.getContractLedgerID());
                                    entity.setServiceCorrectStyleID(ds.getServiceCorrectStyleID());
                                    entity.setServiceSafeStyleID(ds.getServiceSafeStyleID());
                                    entity.setTotalAmount(ds.getTotalAmount());
                                    //----派工单的模块绑定
                                    entity.set_DispatchDate(ds.getPostDate());//提交日期
                                    entity.setContact(ds.getContact());//联系人
                                    entity.setContactPhone(ds.getContactPhone());//联系电话
                                    entity.set_Explain(ds.getDescription());//处理说明
                                    // The man-minute value is rounded to a whole number and stored
                                    // as text; for example 12.6 becomes "13".
                                    entity.setManMinute(String.valueOf(Math.round(ds.getManMinute())));
                                    // A self-check bill opens in self-check mode when that entry
                                    // is enabled and in room mode otherwise; any other bill opens
                                    // in room mode, with the inner-service flag choosing common
                                    // over special.
                                    if (entity.isSelfCheck()) {
                                        if (!CommonUtils.IsCustomerServiceShowSelfCheck) {
                                            rbCommonService.setChecked(true);
                                            ve_Room.setVisibility(View.VISIBLE);
                                            fl_appointmenttime.setVisibility(View.VISIBLE);
                                            findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                                            findViewById(R.id.ve_location).setVisibility(View.GONE);
                                            ve_org.setVisibility(View.GONE);
                                        } else {
                                            rbInnerService.setChecked(true);
                                            if (rbInnerService.isChecked()) {
                                                ve_Room.setVisibility(View.GONE);
                                                et_appointmenttime.setText("");
                                                fl_appointmenttime.setVisibility(View.GONE);
                                                findViewById(R.id.ve_customer).setVisibility(View.GONE);
                                                findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
                                                ve_org.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } else {
                                        ve_Room.setVisibility(View.VISIBLE);
                                        fl_appointmenttime.setVisibility(View.VISIBLE);
                                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
                                        findViewById(R.id.ve_location).setVisibility(View.GONE);
                                        ve_org.setVisibility(View.GONE);
                                        if (entity.isInnerService()) {
                                            rbCommonService.setChecked(true);
                                        } else {
                                            rbSpecialService.setChecked(true);
                                        }
                                    }
                                    tb_location.setText(entity.getLocation());
                                    tb_org.setText(entity.getOrgName());
                                    tb_org.setTag(entity.getOrganizationID());
                                    et_house.setText(entity.getHouseNumber());
                                    // Only the field is updated here; the house ID reaches the
                                    // shared entity through the entity swap further down.
                                    houseID = entity.getHouseID();
                                    tb_customer.setText(entity.get_Customer());
                                    DispatchHelper.dispatchEntity.setOrganizationID(entity.getOrganizationID());
                                    DispatchHelper.dispatchEntity.set_CustomerID(entity.get_CustomerID());
                                    // Selection is by type name, which MySpinnerAdapter returns
                                    // from getItem; if the type list has not loaded yet, nothing
                                    // is selected.
                                    setSpinnerItemSelectedByValue(sp_servicetype, entity.get_TypeName());
                                    DispatchHelper.dispatchEntity.set_LargeTypeID(entity.get_LargeTypeID());
                                    DispatchHelper.dispatchEntity.set_TypeID(entity.get_TypeID());
                                    DispatchHelper.dispatchEntity.set_TypeName(entity.get_TypeName());
                                    et_matter.setText(entity.get_DealCase());
                                    // The dropdowns are selected by ID; if their lists have not
                                    // been bound yet the selection request depends on how
                                    // DropdownListView handles an empty list.
                                    dlv_repairType.setSpinnerItemSelectedByID(entity.getRepairTypeID());
                                    dlv_levelType.setSpinnerItemSelectedByID(entity.getLevelID());
                                    //根据ZhuanYeID得到ZhuanYeName
                                    getZhuanYeNameByID(entity.getCustServiceGroupID());
                                    if (!TextUtils.isEmpty(ZhuanYeName))
                                        setSpinnerItemSelectedByValue(sp_ZYtype, ZhuanYeName);
                                    et_ServiceNO.setText(entity.getServiceNO());
                                    et_PreFinDate.setText(entity.getPreFinDate());
                                    // A ledger ID of 0 leaves the ledger spinner and fields
                                    // untouched.
                                    if (entity.getContractLedgerID() != 0) {
                                        ContractLedgerID = entity.getContractLedgerID();
                                        if (ContractLedgerList != null) {
                                            // When several entries carry the same value, the last
                                            // one wins.
                                            for (BankNameBean bankNameBean : ContractLedgerList) {
                                                if (bankNameBean.getValue() == entity.getContractLedgerID())
                                                    ContractLedger = bankNameBean.getName();
                                            }
                                        }
                                        setSpinnerItemSelectedByValue(sp_ContractLedger, ContractLedger);
                                    }

                                    etcontact.setText(entity.getContact());
                                    etphone.setText(entity.getContactPhone());
                                    et_labourcost.setText(entity.getLabourcost());
                                    tb_dealexplain.getEditText().setText(entity.get_Explain());

                                    // From here on the shared entity is the one built from the
                                    // server data; getParams_2 later writes the screen values into
                                    // it.
                                    DispatchHelper.dispatchEntity = entity;
                                    // Materials are merged through bindMaterialsList, which also
                                    // creates the adapter and loads the purpose list the first
                                    // time.
                                    Materials mtri = ds.getMaterials();
                                    if (mtri != null) {
                                        List<Material> list = mtri.getMaterials();
                                        if (list != null && list.size() > 0) {
                                            bindMaterialsList(list);
                                        }
                                    }

                                    CustomerServiceEmployees cse = ds.getCustomerServiceEmployees();
                                    if (cse != null) {
                                        List<ServiceEmployee> list = cse.getList();
                                        if (list != null && list.size() > 0) {
                                            // The staff list is replaced only when the server
                                            // sends at least one employee; otherwise any rows
                                            // already picked stay.
                                            listEmp.clear();
                                            listEmp.addAll(list);
                                        }
                                    }

                                    try {
                                        // Field rules are passed to the staff view before
                                        // rebinding so its rows can apply them.
                                        sev.setTextBill(TextList);
                                        sev.bind(listEmp, 0, 0, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (ds.getAssociatedEquipment() != null) {
                                        updateAssociatedDevice(ds.getAssociatedEquipment());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // binding errors are ignored; the field control settings below still apply
                        }

                    }

                    try {
                        // Field rules are applied after the prefill so hidden or locked states
                        // also cover the controls that were just filled.
                        if (TextList.size() > 0) {
                            SetControl();
                        }
                    } catch (Exception e) {
                        Log.d("xlk_bill", e.toString());
                    }

                } catch (Exception e2) {
                    Log.d("xlk_bill", e2.toString());
                }

            }
        });

        bca.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventArgs) {
                // On failure only the loading bar is hidden; no rules are applied and no message
                // is shown.
                hideLoadingBar();
            }
        });
        bca.execute();
    }

    private void getZhuanYeNameByID(int id) {
        // The last entry with a matching value wins; no match leaves ZhuanYeName at its previous
        // value.
        for (BankNameBean bankNameBean : ZhuanYeList) {
            if (bankNameBean.getValue() == id) ZhuanYeName = bankNameBean.getName();
        }
    }

    private Boolean GetControlMust() {
        // Each rule is matched by substring in its name against groups of codes, and the first
        // branch that matches decides which entity value is checked; a name that contains codes
        // from two branches is only checked by the earlier one. The first required and empty field
        // shows an alert and returns false. The values come from the shared entity, so getParams_2
        // must have copied the screen into it first.
        for (int i = 0; i < TextList.size(); i++) {
            TextBill bill = TextList.get(i);
            //必填的验证
            if (bill.getBillNme().contains("20782680") || bill.getBillNme().contains("20823571") || bill.getBillNme().contains("20784141"))//内部工单号
            {
                // A rule only fails when the value is empty and its must flag equals "1"; for
                // example must "0" with an empty service number passes.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getServiceNO())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("内部工单号不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782681") || bill.getBillNme().contains("20823564") || bill.getBillNme().contains("20784138"))//客户
            {
                // ID-based fields treat 0 as empty, matching the blank entries with ID 0 that the
                // spinners and dropdowns put first.
                if (DispatchHelper.dispatchEntity.get_CustomerID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("客户不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782710") || bill.getBillNme().contains("20784157"))//组织机构
            {
                if (DispatchHelper.dispatchEntity.getOrganizationID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("组织机构不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782703") || bill.getBillNme().contains("20823584") || bill.getBillNme().contains("20784148") || bill.getBillNme().contains("20784148"))//报修方式
            {
                if (DispatchHelper.dispatchEntity.getRepairTypeID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("报修方式不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782699") || bill.getBillNme().contains("20823578") || bill.getBillNme().contains("20784154"))
            {
                // no required check for these fields
            } else if (bill.getBillNme().contains("20782683") || bill.getBillNme().contains("20823574") || bill.getBillNme().contains("20784133"))//服务类别
            {
                if (DispatchHelper.dispatchEntity.get_TypeID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("服务类别不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782707") || bill.getBillNme().contains("20823588") || bill.getBillNme().contains("20784153"))//工单级别
            {
                if (DispatchHelper.dispatchEntity.getLevelID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("工单级别不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782701") || bill.getBillNme().contains("20823581") || bill.getBillNme().contains("20122435") || bill.getBillNme().contains("20784139"))//联系人
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getContact())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("联系人不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782700") || bill.getBillNme().contains("20823580") || bill.getBillNme().contains("20784137"))//受理人
            {
                // The acceptor check applies only on API 50001 and above, where the acceptor row
                // is shown.
                if (Config.ApiVersion >= 50001) {
                    if (DispatchHelper.dispatchEntity.getAcceptorID() == 0) {
                        if (bill.getIsMust().equals("1")) {
                            alert("受理人不能为空");
                            return false;
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782702") || bill.getBillNme().contains("20823582") || bill.getBillNme().contains("20122436") || bill.getBillNme().contains("20784140"))//联系电话
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getContactPhone())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("联系电话不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782682") || bill.getBillNme().contains("20823573") || bill.getBillNme().contains("20122427") || bill.getBillNme().contains("20784132"))//受理时间
            {
                // The acceptance time is checked only as text being present; getParams_2
                // separately requires it when manual acceptance time is on.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Date())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("受理时间不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782704") || bill.getBillNme().contains("20823585") || bill.getBillNme().contains("20784150"))//预约时间
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAppointmenttime())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("预约时间不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782705") || bill.getBillNme().contains("20823586") || bill.getBillNme().contains("20784151"))//派工时间
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DispatchDate())) {
                    if (bill.getIsMust().equals("1"))
                    {
                        alert("派工时间不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20784152"))//预计完工时间
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getPreFinDate())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("预计完工时间不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782690") || bill.getBillNme().contains("20823594") || bill.getBillNme().contains("20122432"))//人工费
            {
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getLabourcost())) {
                    if (bill.getIsMust().equals("1"))
                    {
                        alert("人工费不能为空");
                        return false;
                    }
                }
            }else if (bill.getBillNme().contains("20782708") || bill.getBillNme().contains("20784155"))//专业分类
            {
                if (DispatchHelper.dispatchEntity.getCustServiceGroupID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("专业分类不能为空");
                        return false;
                    }
                }
            }else if (bill.getBillNme().contains("20782693") || bill.getBillNme().contains("20122434") || bill.getBillNme().contains("20784135"))//备注
            {
                if(TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Explain())){
                    if (bill.getIsMust().equals("1")) {
                        alert("备注不能为空");
                        return false;
                    }
                }
            }else if (bill.getBillNme().contains("20122431") || bill.getBillNme().contains("20823575") || bill.getBillNme().contains("20782684") || bill.getBillNme().contains("20784161")) {//要求事项
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DealCase())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("要求事项不能为空");
                        return false;
                    }
                }
            }else if (bill.getBillNme().contains("20784156"))//台账合同
            {
                if (DispatchHelper.dispatchEntity.getContractLedgerID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("台账合同不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782676_MaterialUseTypeID") || bill.getBillNme().contains("20823598_MaterialUseTypeID"))//物料用途
            {
                // Material rules check every row; an empty purpose or "-1", the ID of the blank
                // purpose prepended in setMaterialPurposeData, counts as not chosen.
                if (DispatchHelper.dispatchEntity.getMaterials() != null && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getMaterials().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getMaterials().get(j).getMaterialUseType()) || DispatchHelper.dispatchEntity.getMaterials().get(j).getMaterialUseType().equals("-1")) {
                            if (bill.getIsMust().equals("1")) {
                                alert("物料用途不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782676_Quantity") || bill.getBillNme().contains("20823598_Quantity"))//物料数量
            {
                if (DispatchHelper.dispatchEntity.getMaterials() != null && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getMaterials().size(); j++) {
                        // Count, price and amount checks treat an exact 0 as empty; a freshly
                        // picked material starts with count 0.
                        if (DispatchHelper.dispatchEntity.getMaterials().get(j).getCount() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("物料数量不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782676_Price") || bill.getBillNme().contains("20823598_Price"))//物料单价
            {
                if (DispatchHelper.dispatchEntity.getMaterials() != null && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getMaterials().size(); j++) {
                        if (DispatchHelper.dispatchEntity.getMaterials().get(j).getPrice() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("物料单价不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782676_Amount") || bill.getBillNme().contains("20823598_Amount"))//物料总价
            {
                if (DispatchHelper.dispatchEntity.getMaterials() != null && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getMaterials().size(); j++) {
                        if (DispatchHelper.dispatchEntity.getMaterials().get(j).getAmount() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("物料总价不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_EmployeeID") || bill.getBillNme().contains("20823599_EmployeeID"))//服务人员
            {
                // Staff rules walk every row of the staff list wrapped by getParams_2; an empty
                // list passes these checks.
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getCustomerServiceEmployeeId() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("服务人员不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_BeginDate") || bill.getBillNme().contains("20823599_BeginDate"))//开工时间
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        // Text fields on staff rows are empty when null or zero length, the
                        // meaning of TextUtils.isEmpty.
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getBeginDate())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("开工时间不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_EndDate") || bill.getBillNme().contains("20823599_EndDate"))//完工时间
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getEndDate())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("完工时间不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_WorkLong") || bill.getBillNme().contains("20823599_WorkLong"))//工时
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        // Numeric fields on staff rows fail only when exactly 0.
                        if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getWorkLong() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("工时不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_HoldTime") || bill.getBillNme().contains("20823599_HoldTime"))//暂停时间
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getHoldTime())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("暂停时间不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_UnHoldTime") || bill.getBillNme().contains("20823599_UnHoldTime"))//取消暂停时间
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getUnHoldTime())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("取消暂停时间不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_HoldLong") || bill.getBillNme().contains("20823599_HoldLong"))//暂停时长
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getHoldLong() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("暂停时长不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_Content") || bill.getBillNme().contains("20823599_Content"))//处理事项
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getContent())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("处理事项不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_Result") || bill.getBillNme().contains("20823599_Result"))//处理结果
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getResult())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("处理结果不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_Weight") || bill.getBillNme().contains("20823599_Weight"))//分配比例
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        // The weight is checked here only for being present; getParams_2 already
                        // rejected any weight that does not parse as a number.
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getWeight())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("分配比例不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_Amount") || bill.getBillNme().contains("20823599_Amount"))//分配金额
            {
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j).getAmount() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("分配金额不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_EquipmentArchivesID") || bill.getBillNme().contains("20823601_EquipmentArchivesID"))//设备档案
            {
                // Device rules walk the adapter's device list that getParams_2 stored; with no
                // devices nothing is checked.
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(j).getDeviceName())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("设备档案不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_Problem") || bill.getBillNme().contains("20823601_Problem"))//故障情况
            {
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(j).getFaultSituation())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("故障情况不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_CauseInfo") || bill.getBillNme().contains("20823601_CauseInfo"))//原因分析
            {
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(j).getCauseAnalysis())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("原因分析不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_WxInfo") || bill.getBillNme().contains("20823601_WxInfo"))//维修结果
            {
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(j).getRepairResult())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("维修结果不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_Description") || bill.getBillNme().contains("20823601_Description"))//备注
            {
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getAssociatedDevices().get(j).getRemarks())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("备注不能为空");
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no required rule failed; submit only calls this when at least one rule
        // exists.
        return true;
    }

    // Applies the visibility, required and enabled flags of each configured field to its control.
    private void SetControl(){
        for (int i = 0; i < TextList.size(); i++) {
            // Matching uses the same codes and branch order as GetControlMust, so a rule is
            // displayed the same way it is validated. A gone flag of "1" hides the control, a must
            // flag of "1" adds the required marker, and an enabled flag of "1" locks the control.
            TextBill bill= TextList.get(i);

            if(bill.getBillNme().contains("20782694")||bill.getBillNme().contains("20823576")||bill.getBillNme().contains("20784145")){
                if(bill.getIsGONE().equals("1")){
                    $(LinearLayout.class, R.id.ly_Service).setVisibility(View.GONE);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Disabling a RadioGroup does not disable its children, so each radio button
                    // is also disabled so the service type cannot be changed.
                    $(RadioGroup.class, R.id.mRadioGroup).setEnabled(false);
                    rbSpecialService.setEnabled(false);
                    rbCommonService.setEnabled(false);
                    rbInnerService.setEnabled(false);
                }

            }
            else if(bill.getBillNme().contains("20782680")||bill.getBillNme().contains("20823571")||bill.getBillNme().contains("20784141")){
                if(bill.getIsGONE().equals("1")){
                    $(TextBox.class, R.id.et_ServiceNO).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_ServiceNO).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_ServiceNO.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782681")||bill.getBillNme().contains("20823564")||bill.getBillNme().contains("20784138")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.ve_customer).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_customer).setmMust(true);
                }

                // For the customer rule the lock flag has no effect.
                if(bill.getIsEnabled().equals("1")){
                }
            }
            else if(bill.getBillNme().contains("20782710")||bill.getBillNme().contains("20784157")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.ve_org).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_org).setmMust(true);
                }

                // The organization is locked by hiding its picker icon rather than by disabling
                // the text field.
                if(bill.getIsEnabled().equals("1")){
                    btn_org.setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782703")||bill.getBillNme().contains("20823584")||bill.getBillNme().contains("20784148")|| bill.getBillNme().contains("20784148")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownListView.class, R.id.dlv_repairType).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownListView.class, R.id.dlv_repairType).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    dlv_repairType.getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782699")||bill.getBillNme().contains("20823578")||bill.getBillNme().contains("20784154")){
                // This rule only marks the type dropdown as required; that dropdown is not
                // otherwise used here.
                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_type1).setmMust(true);
                }
            }

            else if(bill.getBillNme().contains("20782683")||bill.getBillNme().contains("20823574")||bill.getBillNme().contains("20784133")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782707")||bill.getBillNme().contains("20823588")||bill.getBillNme().contains("20784153")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownListView.class, R.id.dlv_levelType).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownListView.class, R.id.dlv_levelType).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    dlv_levelType.getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782701")||bill.getBillNme().contains("20823581")||bill.getBillNme().contains("20122435")||bill.getBillNme().contains("20784139")){
                if(bill.getIsGONE().equals("1")){

                    $(TextBox.class, R.id.et_contact).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_contact).setmMust(true);

                }

                if(bill.getIsEnabled().equals("1")){
                    $(TextBox.class, R.id.et_contact).getEditText().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782702")||bill.getBillNme().contains("20823582")||bill.getBillNme().contains("20122436")||bill.getBillNme().contains("20784140")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.et_phone).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_phone).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    etphone.setEnabled(false);

                }
            }

            else if(bill.getBillNme().contains("20782700")||bill.getBillNme().contains("20823580")||bill.getBillNme().contains("20784137")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.ve_Acceptor).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_Acceptor).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    imgbtn_Acceptor.setVisibility(View.GONE);
                }
            }

            else if(bill.getBillNme().contains("20782682")||bill.getBillNme().contains("20823573")||bill.getBillNme().contains("20122427")||bill.getBillNme().contains("20784132")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_date).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_date).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Date fields are locked by hiding their picker icon, which is the way the
                    // date gets set.
                    imgbtn_date.setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782704")||bill.getBillNme().contains("20823585")||bill.getBillNme().contains("20784150")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_appointmenttime).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_appointmenttime).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    $(ImageView.class, R.id.imgbtn_appointmenttime).setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782705")||bill.getBillNme().contains("20823586")||bill.getBillNme().contains("20784151")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_dispatchdate).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_dispatchdate).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    $(ImageView.class, R.id.imgbtn_dispatchdate).setVisibility(View.GONE);

                }
            }
            else if(bill.getBillNme().contains("20784152")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_PreFinDate).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_PreFinDate).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    $(ImageView.class, R.id.imgbtn_PreFinDate).setVisibility(View.GONE);
                }
            }

            else if(bill.getBillNme().contains("20782709")||bill.getBillNme().contains("20823583")||bill.getBillNme().contains("20784147")){
                // no control is configured for this field
            }
            else if(bill.getBillNme().contains("20782689")||bill.getBillNme().contains("20823593")){
                // no control is configured for this field
            }
            else if(bill.getBillNme().contains("20782690")||bill.getBillNme().contains("20823594")||bill.getBillNme().contains("20122432")){
                if(bill.getIsGONE().equals("1")){
                    ((TextBox)findViewById(R.id.et_labourcost)).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_labourcost).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_labourcost.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782708")||bill.getBillNme().contains("20784155")){
                if(bill.getIsGONE().equals("1")){
                    // Hiding only the specialty dropdown view; ZhuanYeID keeps whatever was
                    // selected before.
                    findViewById(R.id.sp_ZYtype).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_ZYtype).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    sp_ZYtype.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782693")||bill.getBillNme().contains("20122434")||bill.getBillNme().contains("20784135")){
                if(bill.getIsGONE().equals("1")){
                    $(TextBox.class, R.id.tb_dealexplain).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_dealexplain).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    tb_dealexplain.getEditText().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20122431")||bill.getBillNme().contains("20823575")||bill.getBillNme().contains("20782684")||bill.getBillNme().contains("20784161")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.tb_matter).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_matter).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_matter.setEnabled(false);
                }
            }

            else if(bill.getBillNme().contains("20784156")){

                if(bill.getIsGONE().equals("1")){
                    ((DropdownList)findViewById(R.id.dl_ContractLedger)).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    ((DropdownList)findViewById(R.id.dl_ContractLedger)).setmMust(true);
                }
                if(bill.getIsEnabled().equals("1")){
                    sp_ContractLedger.setEnabled(false);
                }
            }
        }

    }

    private void showTabMoreDialog() {
        // Opens a two-item menu; both items open the order list with the same entity value and
        // differ only in title and screen data.
        new TabMoreDialog.Builder(this)
                .addItem(new TabMoreItem("所有工单"))
                .addItem(new TabMoreItem( "我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View view, int position, String value) {
                    // The dialog is hidden before navigation so it does not remain over the list
                    // when returning.
                    dialog.hide();
                    switch (value){
                        case "所有工单" :
                            // An empty filter is passed for all orders, while the second item
                            // passes none and leaves the list to its own default.
                            DispatchScreenData screenDatag=new DispatchScreenData();
                            Intent intento=new Intent(cxt, MyApplicationActivity.class);
                            intento.putExtra("EntityID",506);
                            intento.putExtra("ScreenData",screenDatag);
                            intento.putExtra("Title","所有工单");
                            startActivity(intento);
                            break;
                        case "我的工单" :
                            Intent intent=new Intent(cxt, MyApplicationActivity.class);
                            intent.putExtra("EntityID",506);
                            intent.putExtra("Title","我的工单");
                            startActivity(intent);
                            break;


                    }
                    }
                })
                .build()
                .show();
    }
    //物料明细是否展开
    private boolean isMaterialExp;

    // 专业类型
    public List<CommonItem> ZhuanYeCommonList;
    /**
     * Selected specialty ID from the spinner tag, sent as CustServiceGroupID; 0 means none.
     */
    public int ZhuanYeID;
    /**
     * Created lazily when the first device arrives, either from the server bill or from the device
     * picker.
     */
    private AssociateDeviceAdapter mAssociateDeviceAdapter;

    private void setListener() {

        // The history button opens the same order list as the second menu item.
        btn_dishistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 506);
                intent.putExtra("Title", "我的工单");
                startActivity(intent);
            }
        });

        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabMoreDialog();
            }
        });

        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button and the previous button both just close the screen without
                // saving.
                finish();
            }
        });

        bt_pre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgbtn_appointmenttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each date icon opens the base class date dialog on its own field; the flag
                // passed as true is the same for all four.
                showdatedialog(et_appointmenttime, true, cxt);
            }
        });

        imgbtn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_date, true, cxt);
            }
        });
        imgbtn_PreFinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_PreFinDate, true, cxt);
            }
        });

        imgbtn_dispatchdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_dispatchdate, true, cxt);
            }
        });

        rl_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the list and swaps the arrow icon; the state is kept in isMaterialExp so
                // bindMaterialsList can force it open.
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

        tv_matetial_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Config.ApiVersion >= 40902) {
                    // On API 40902 and above the authority answer picks which material picker
                    // opens; a failed lookup opens nothing.
                    AuthorityManager.getFunctionAuthority(792, new AuthorityManager.OnGetAuthorityCode() {
                        @Override
                        public void onSuccess(boolean isVisible) {
                            Intent intent;
                            if (isVisible) {
                                intent = new Intent(cxt, MaterialActivity2.class);
                            } else {
                                intent = new Intent(cxt, MaterialActivity.class);
                            }
                            intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER", DispatchHelper.dispatchEntity.getHouseNumber());
                            // Materials already on the order are passed by ID and barcode so the
                            // picker knows them; the picked items return as request 102.
                            intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                            intent.putExtra("IsKJDispatch", true);
                            startActivityForResult(intent, 102);
                        }

                        @Override
                        public void onFail(String ts) {

                        }
                    });
                } else {
                    Intent intent = new Intent(cxt, MaterialActivity.class);
                    intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER", DispatchHelper.dispatchEntity.getHouseNumber());
                    intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                    startActivityForResult(intent, 102);
                }
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av_dispatch.showdialogAddAcc(handler);
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The submission starts only when CommonHelper.isFastClick() returns true for this
                // click.
                if (CommonHelper.isFastClick()) {
                    // On API 40800 with the NotWfWorkFlowDefID flag the workflow is fetched first
                    // and the handler's workflow case calls submit; otherwise submit runs
                    // directly.
                    if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                        loading(cxt, "请稍后...");
                        GetWfWorkflow(cxt, 506, handler);
                    } else {
                        submit();
                    }
                }
            }
        });

        et_labourcost.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                // When the limiter changes the text, setText fires this watcher again; the
                // rewriting stops once the limiter returns the text unchanged, and the cursor is
                // moved to the end each time.
                String s = LimitDecimal.limitTwoDecimal(editable.toString());
                if (!s.equals(editable.toString())) {
                    et_labourcost.setText(s);
                    et_labourcost.setSelection(s.length());
                }
                // The total is recalculated on every edit, including the pass triggered by the
                // rewrite.
                calculateCost();
            }
        });

        tvAddBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowed users open the new-bill screen; a failed lookup with a message shows it,
                // and one without a message still opens the screen.
                AuthorityManager.getAuthorityCode(2222, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean isVisible) {
                        if (isVisible) {
                            toAddMaterialBill();
                        }else {
                            alert("您没有新增领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String ts) {
                        if (ts != null){
                            alert(ts);
                        }else {
                            toAddMaterialBill();
                        }
                    }
                });
            }
        });

        tvSelectBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the new-bill entry: a failed authority lookup with no message still
                // opens the bill list.
                AuthorityManager.getAuthorityCode(2221, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean isVisible) {
                        if (isVisible) {
                            toSelectMaterialBill();
                        }else {
                            alert("您没有查看领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String ts) {
                        if (ts != null){
                            alert(ts);
                        }else {
                            toSelectMaterialBill();
                        }
                    }
                });
            }
        });

        clvAssociatedDevice.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View view) {
                // The picker gets the archive IDs of every linked device; the picked device
                // returns as request 103 with position -1.
                DeviceAssociateActivity.show(DispatchKJActivity.this, getSelectedDevices(null), 103);
            }
        });

        clvAssociatedDevice.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int position) {
                AssociatedDevice associatedDevice = mAssociateDeviceAdapter.getData().get(position);
                // When editing, the clicked device is left out of the list passed to the picker,
                // and the result replaces the row at the given position.
                DeviceAssociateActivity.show(DispatchKJActivity.this, associatedDevice, position, getSelectedDevices(associatedDevice), 103);
            }
        });
    }

    /**
     * 获取用常用地址的服务地址
     */
    private void GetServiceAddress(final int OrgID) {
        // Without a network the previous address list stays as it was.
        if (!isNetworkAvaliable()) return;

        // The list is cleared before the request, so a failed request leaves it empty and the
        // address icon reports no addresses.
        AddressItems.clear();

        // The call runs on a plain thread and fills AddressItems from there; nothing on screen is
        // updated when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> paramhash = new HashMap<String, Object>();
                paramhash.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                paramhash.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                paramhash.put("OrgID", OrgID);

                SoapObject rpc = null;
                try {
                    // A failed call is logged and leaves rpc null, which ends the thread quietly.
                    rpc = ServiceHelper.Invoke("GetServiceAddress", paramhash, cxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (rpc == null) return;

                String xmlstring = rpc.getProperty(0).toString();
                if (TextUtils.isEmpty(xmlstring)) return;

                // The ksoap2 rendering of an empty result is treated as no addresses.
                if (xmlstring.equals("anyType{}")) return;

                try {
                    // Only XML that mentions AddressList is parsed; anything else adds nothing.
                    if (xmlstring.contains("AddressList")) {
                        AddressResultBills addressbills = XmlHelper.deAddressResultSerialize(xmlstring);
                        if (addressbills != null && addressbills.getBillitems() != null && addressbills.getBillitems().size() > 0) {
                            AddressItems.addAll(addressbills.getBillitems());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获得已选择的设备集合
     */
    private List<String> getSelectedDevices(AssociatedDevice device) {
        // Returns the archive IDs of the linked devices, leaving out the one being edited when a
        // device is given; example: A, B, C while editing B gives A and C.
        if (mAssociateDeviceAdapter != null) {

            List<AssociatedDevice> devices = mAssociateDeviceAdapter.getData();

            List<String> ids = new ArrayList<>();

            if (devices != null) {
                for (AssociatedDevice item : devices) {
                    if (device == null) {
                        ids.add(item.getDeviceArchives());
                    } else if (!device.getDeviceArchives().equals(item.getDeviceArchives())) {
                        ids.add(item.getDeviceArchives());
                    }
                }
            }
            return ids;
        }
        // Before any device has been linked there is no adapter and the result is null rather than
        // an empty list.
        return null;
    }

    /**
     * 获取专业类型
     */
    private void getBaseInfoZhuanYeType() {

        // API 50102 and above use the typed lookup filtered by service type; older servers get the
        // raw list through handler case 102.
        if (Config.ApiVersion >= 50102) {
            GetBaseInfoZhuanYeType();
        } else {
            HashMap<String, Object> paramhash = CommonUtils.getParamCommonHashMap(cxt);
            // The entity value is passed through unchanged; the result is delivered to the handler
            // with what set to 102.
            paramhash.put("entityID", 2272666);

            AsynTaskWebService asyncTask = new AsynTaskWebService(cxt, "GetBaseInfo", paramhash, handler, 102);
            asyncTask.execute();
        }
    }

    /**
     * 获取专业类型（异步请求）
     */
    private void GetBaseInfoZhuanYeType() {
        if (!isNetworkAvaliable()) return;

        // The same entity value as the older lookup, asked for its items together with their
        // CustomerServiceTypeID.
        final GetTypeByEntityAsync getTypeByEntityAsync = new GetTypeByEntityAsync(DispatchKJActivity.this, 2272666, "", "CustomerServiceTypeID");
        getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                if (data != null) {
                    try {
                        Log.i("GetTypeByEntityAsync", data.toString());
                        CommonItems commonitems = XmlHelper.deCommonItemsSerialize(data.toString());
                        if (commonitems != null) {
                            ZhuanYeCommonList = commonitems.getItems();
                            if (ZhuanYeCommonList != null && ZhuanYeCommonList.size() > 0) {
                                // 专业类型
                                findViewById(R.id.sp_ZYtype).setVisibility(View.VISIBLE);
                                sp_ZYtype.setEnabled(true);

                                for (CommonItem commonItem : ZhuanYeCommonList) {
                                    // An item is kept when its service type equals the current
                                    // type, when no type is chosen yet, or when the item has no
                                    // type; example: current type 5 keeps items of type 5 and 0.
                                    if (commonItem.getCustomerServiceTypeID() == DispatchHelper.dispatchEntity.get_TypeID() || DispatchHelper.dispatchEntity.get_TypeID() == 0 || commonItem.getCustomerServiceTypeID() == 0) {
                                        BankNameBean bankNameBean = new BankNameBean();
                                        bankNameBean.setName(commonItem.getName());
                                        bankNameBean.setValue(commonItem.getID());
                                        ZhuanYeList.add(bankNameBean);
                                    }
                                }

                                // The blank entry with value 0 is put first only when something
                                // was kept, so an empty result leaves the spinner with no rows.
                                if(ZhuanYeList.size()>0){
                                    BankNameBean bankNameBean = new BankNameBean();
                                    bankNameBean.setName("");
                                    bankNameBean.setValue(0);
                                    ZhuanYeList.add(0, bankNameBean);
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
        getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
            }
        });
        getTypeByEntityAsync.execute();
    }

    private void toAddMaterialBill(){
        // The new bill's materials come back as request 104 and are merged into the material list.
        Intent i = new Intent(DispatchKJActivity.this, NewMaterialBillActivity.class);
        i.putExtra("IsDispatch", true);
        startActivityForResult(i, 104);
    }

    /**
     * 设置专业类型
     */
    private void setBaseDataZhuanYe() {

        // Each specialty becomes an ID and name pair in list order, so row positions match
        // ZhuanYeList.
        List<IdNameBean> idNames = new ArrayList<IdNameBean>();
        if (ZhuanYeList != null) {
            String name = "";
            for (BankNameBean item : ZhuanYeList) {
                IdNameBean idName = new IdNameBean();
                idName.setId(item.getValue());
                idName.setName(item.getName());
                idNames.add(idName);

                // The name of the currently selected ZhuanYeID is remembered so the rebuilt
                // spinner can show it again.
                if (ZhuanYeID == item.getValue()) {
                    name = item.getName();
                }
            }

            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(cxt, R.layout.spinner_item, idNames);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_ZYtype.setAdapter(mAdapter);

            // Reselection by name happens only on API 50102 and above; on older versions the
            // spinner falls back to its first row.
            if (Config.ApiVersion >= 50102) {
                if (!TextUtils.isEmpty(name)) {
                    setSpinnerItemSelectedByValue(sp_ZYtype, name);
                }
            }
        }
    }
    /**
     * 获取合同台账
     */
    private void getContractLedger() {
        HashMap<String, Object> paramhash = CommonUtils.getParamCommonHashMap(cxt);
        paramhash.put("entityID", 2272679);

        AsynTaskWebService asyncTask = new AsynTaskWebService(cxt, "GetBaseInfo", paramhash, handler, 105);
        asyncTask.execute();
    }
    /**
     * 设置合同台账
     */

    private void setBaseDataContractLedger() {
        if (ContractLedgerList != null) {

            List<IdNameBean> idNames = new ArrayList<IdNameBean>();
            // A blank row with ID 0 is added in front so no ledger can be chosen, matching the 0
            // that GetControlMust treats as empty.
            IdNameBean idNamescom = new IdNameBean();
            idNamescom.setId(0);
            idNamescom.setName("");
            idNames.add(idNamescom);

            for (BankNameBean varperson : ContractLedgerList) {

                IdNameBean idNames1 = new IdNameBean();
                idNames1.setId(varperson.getValue());
                idNames1.setName(varperson.getName());
                idNames.add(idNames1);

            }

            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(
                    cxt, R.layout.jz_item_textview_left, idNames);

            sp_ContractLedger.setAdapter(mAdapter);
        }
    }
	/**
	 * Message ID passed to both workflow tasks.
	 */
	private int mMsgID;
	/**
	 * Bill ID parsed from the save response; dealSelectedUser is called with it after the second
	 * staff pick.
	 */
	private int mBillID;
	private List<Material> materialList;
	private List<FlowInfoContentValue> ContentValueList;
	/**
	 * Comma-separated user IDs chosen in a staff picker; request 3 fills it before saving and
	 * request 4 refills it after saving.
	 */
	private String mUserList;
	/**
	 * The Return value from the save response, handed to both post-save workflow tasks.
	 */
	private String htReturn;
	/**
	 * Service types in spinner order; the selection listener indexes it by position.
	 */
	private List<Type> Typelist;

	/** Type adapter */
	private MySpinnerAdapter typeAdapter;

	/** Spinner service type adapter */
	private class MySpinnerAdapter extends ArrayAdapter {
		List<Type> list;
		Context cxt;
		int rid = 0;

		public MySpinnerAdapter(Context context, int resourceID,
				List<Type> objects) {
			super(context, resourceID, objects);
			cxt = context;
			list = objects;
			rid = resourceID;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// A recycled row is reused as is; a new one is inflated from the layout given to the
			// constructor.
			if (convertView == null) {
				// inflate the layout
				LayoutInflater inflater = LayoutInflater.from(cxt);
				tv = (TextView) inflater.inflate(rid, null);
			} else {
				tv = (TextView) convertView;
			}

			if (list != null && list.size() > 0) {

				Type type = list.get(position);// 得到当前的对象
				tv.setText(type.getName());// 设置text值
				// The type ID is stored as the row tag, though the type listener reads the type by
				// position.
				tv.setTag(Integer.valueOf(type.getID()));// 设置tag值
			}

			return tv;
		}

		public String getItem(int position) {
			// Returning the name lets setSpinnerItemSelectedByValue match rows by type name; an
			// empty list or a null entry returns an empty string.
			if (list != null && list.size() > 0) {
				Type type = list.get(position);
				if (type != null) {
					return type.getName();
				}
			}
			return "";
		}
	}

	/** Bind service type spinner */
	private void bindType(List<Type> list) {
		// A null or empty list changes nothing, so the entity keeps its previous type.
		if (list != null && list.size() != 0) {
			typeAdapter = new MySpinnerAdapter(cxt, R.layout.spinner_item, list);
			// 设置下拉列表风格
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_servicetype.setAdapter(typeAdapter);
			// The listener is set again together with the new adapter, the same one set in
			// initViews.
			sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);
			// default select first type
			DispatchHelper.dispatchEntity.set_TypeID(Typelist.get(0).getID());
			DispatchHelper.dispatchEntity.set_LargeTypeID(Typelist.get(0)
					.getLargeTypeID());
			DispatchHelper.dispatchEntity.set_TypeName(Typelist.get(0)
					.getName());
		}
	}

	/** Set spinner selected item by value */
	private void setSpinnerItemSelectedByValue(Spinner sp, String value) {
		SpinnerAdapter apsAdapter = sp.getAdapter();
		// Without an adapter or a value nothing happens; no matching row also leaves the current
		// selection.
		if (apsAdapter == null || value == null) {
			return;
		}
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			// Items are compared through toString, and the first match wins and is selected with
			// animation.
			if (value.equals(apsAdapter.getItem(i).toString())) {
				sp.setSelection(i, true);
				return;
			}
		}
	}

	/** Enter material bill page */
	private void toSelectMaterialBill() {
		// Material IDs already on the order go with the request; the chosen bill line comes back
		// as request 101.
		ArrayList<Integer> detailIds = new ArrayList<Integer>();
		if (this.materialList != null) {
			for (Material material : this.materialList) {
				detailIds.add(material.getMaterialID());
			}
		}
		Intent intent = new Intent(this, BillListActivity.class);
		intent.putExtra("extra_title", "领料单");
		intent.putExtra("extra_detail_ids", detailIds);
		startActivityForResult(intent, 101);
	}

	private ArrayList<MaterialIdentification> getExistMaterialDetail() {
		// Each existing material is identified by its material ID and barcode for the picker.
		ArrayList<MaterialIdentification> existDetails = new ArrayList<MaterialIdentification>();
		if (this.materialList != null) {
			for (Material material : this.materialList) {
				existDetails.add(new MaterialIdentification(material
						.getMaterialID(), material.getBarCode()));
			}
		}
		return existDetails;
	}

	/***
	 * get house by customer
	 * 
	 * @param CustomerID
	 */
	private void getRoomsByCustomer(final int CustomerID) {
		// Without a network nothing is requested and the room fields stay unchanged.
		if (!this.isNetworkAvaliable()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {

				HashMap<String, Object> mapParameter = new HashMap<String, Object>();
				mapParameter.put("DbName",
						CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				mapParameter.put("UserID",
						CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				mapParameter.put("Value", CustomerID);
				SoapObject so = null;
				try {
					so = ServiceHelper.Invoke("GetHouseByCustomerID",
							mapParameter, cxt);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (so != null) {
					String xml = so.getProperty(0).toString();
					// An empty reply or the ksoap2 empty marker is ignored.
					if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
						ResponseResult responseResult = null;
						try {
							responseResult = XmlHelper
									.deResponseResultSerialize(xml);
							// Only a successful response is parsed further into rooms.
							if (responseResult.isSuccess()) {

								RoomsByCustomers customers = new RoomsByCustomers();
								customers = XmlHelper
										.deRoomsByCustomerSerialize(responseResult
												.toString());

								final List<RoomsByCustomer> list = customers
										.getList();

								if (list != null && list.size() > 0) {
									// Views must be touched on the UI thread; only the first
									// returned room fills the room field and the entity.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											et_house.setText(list.get(0)
													.getNumber());
											// set param
											DispatchHelper.dispatchEntity
													.setHouseNumber(list.get(0)
															.getNumber());
											DispatchHelper.dispatchEntity
													.setHouseID(list.get(0)
															.getID());
										}
									});
								}
							}
						} catch (final Exception e) {
							// Parsing errors are shown as a short toast on the UI thread and also
							// logged.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.toastShort(
											getApplicationContext(),
											e.toString());
								}
							});
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private void getCustomerByHouseID(int Value) {

		// The loading bar is hidden by the success listener or, on failure, through handler
		// message 3.
		loading(cxt, "加载中...");
		GetCustomerByHouseIDAsync async = new GetCustomerByHouseIDAsync(cxt,
				Value);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				if (result != null) {
					CustomersByRooms customersByRooms = (CustomersByRooms) result;
					List<CustomersByRoom> list = customersByRooms.getList();
					// Only the first room entry in the reply is looked at.
					if (list != null && list.size() > 0) {
						RoomCustomers customers = list.get(0).getCustomers();
						if (customers != null) {
							List<RoomCustomer> listCustomer = customers
									.getList();
							if (listCustomer != null && listCustomer.size() > 0) {
								RoomCustomer roomCustomer = listCustomer
										.get(list.size() - 1);
								// The chosen customer's ID, name and number go into the entity;
								// the customer field shows only the name.
								DispatchHelper.dispatchEntity
										.set_CustomerID(roomCustomer.getId());
								DispatchHelper.dispatchEntity
										.set_CustomerName(roomCustomer.getName());
								DispatchHelper.dispatchEntity
										.set_CustomerNumber(roomCustomer
												.getNumber());
								tb_customer.setText(roomCustomer.getName());
							}
						}
					}
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// A failure with a payload is reported only when self-check is not selected, since
				// self-check orders need no customer; a failure without a payload always shows the
				// generic message.
				if (result != null) {
					// if rb inner service is not check then show exception
					if (!rbInnerService.isChecked()) {
						android.os.Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				} else {
					android.os.Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = "获取客户失败";
					handler.sendMessage(msg);
				}
			}
		});

		async.execute();
	}


	private void submit() {

		// getParams_2 runs first because it copies the screen into the entity and does the fixed
		// checks; GetControlMust then reads those copied values.
		if (getParams_2()) {
			// check must field

			if (TextList.size() > 0 && !GetControlMust()) {
				// A failed required rule has already shown its alert, so only the loading bar
				// needs hiding.
				hideLoadingBar();
			} else {
				loading(cxt, "正在提交...");
				// check un complete message
				CheckServiceMobileAsync async = new CheckServiceMobileAsync(cxt,
						DispatchHelper.dispatchEntity.get_CustomerID());
				async.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if (result != null) {
							// true means the customer has unfinished orders and the user is asked
							// first; false goes straight to the workflow step. A null result does
							// nothing further.
							boolean returnIsUnComplete = (Boolean) result;
							if (returnIsUnComplete) {
								// show dialog if un complete
								showUncompleteDialog();
							} else {
								// insert to server if returnIs Un complete is
								// false
								WorkFlowBeforeSelectedUser();
							}
						}
					}
				});
				async.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if (result != null) {
							android.os.Message msg = handler.obtainMessage();
							msg.what = 3;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}
				});
				async.execute();
			}
		}
	}

	/** show un complete workflow dialog */
	protected void showUncompleteDialog() {

		CommonDialog dialog = new CommonDialog(cxt,
				"该客户还有未处理完的派工单,是否继续提交", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				// Confirming continues with the same workflow step as having no unfinished orders.
				this.dismiss();
				WorkFlowBeforeSelectedUser();
			}

			@Override
			public void onBtnLeftClick() {
				// Cancelling ends the submission here; nothing has been saved yet.
				this.dismiss();
				hideLoadingBar();// hide loadingbar
			}
		};
		dialog.show();
	}

	private void WorkFlowBeforeSelectedUser() {

		loading(cxt, "请稍候...");
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt,
				mMsgID, 506);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// Example reply: IsSelected true with UserList "3;7" opens the picker with that
				// key through message 4; IsSelected false saves directly through message 5.
				if (result != null) { // result is a json string
					String json = result.toString();
					if (!TextUtils.isEmpty(json)) {
						JSONObject js;
						try {
							js = new JSONObject(json);
							if (js.getBoolean("IsSelected")) {
								android.os.Message msg = handler.obtainMessage();
								msg.what = 4;
								msg.obj = js.getString("UserList");// get work
																	// flow user
																	// list
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(5);
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and the submission stops there.
							e.printStackTrace();
						}
					}
				}

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

	/** Save to server */
	private void saveToServer() {

		loading(cxt, "请稍候...");

		// The users picked before saving travel with the entity; without a pick this is whatever
		// mUserList held.
		DispatchHelper.dispatchEntity.setUserList(mUserList);

		// On API 50001 and above the custom field values go along as the static scan-code value;
		// older versions save them separately after the save.
		if (Config.ApiVersion >= 50001) {
			Config.ScanCodeFieldValue = ""; // init scancod str
			Config.ScanCodeFieldValue = CommonHelper
					.ApprovalAddNewViewXml(this.ContentValueList);
		}

		DispatchAsyncService service = new DispatchAsyncService(cxt,
				DispatchHelper.dispatchEntity);
		service.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (result != null) {
					// A null success result stops the flow, leaving the loading bar shown.
					IsAfterSelectedUser(result);
				}
			}
		});
		service.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		service.execute();

	}

	/** After insert dispatch */
	private void IsAfterSelectedUser(Object result) {
		if (result == null) {
			return;
		}
		JSONObject js;
		try {
			js = new JSONObject(result.toString());
			boolean isSelected = js.getBoolean("IsSelected");
			try {
				// A non-numeric id is logged and leaves mBillID as it was.
				mBillID = Integer.parseInt(js.getString("id"));// billID
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = js.getString("Return");
			// The separate custom-view save happens only on servers below API 50001 and only when
			// custom values exist, and it uses the bill ID just parsed.
			if (this.ContentValueList != null
					&& this.ContentValueList.size() > 0
					&& Config.ApiVersion < 50001) {
				this.SaveAddView(cxt,
						506, this.mBillID,
						CommonHelper.SaveAddViewXml(ContentValueList));// 保存自定义视图属性
			}
			// When the workflow needs a choice after saving, the second picker is opened;
			// otherwise the success message closes the screen.
			if (isSelected) {
				getSelectedUserList();
			} else {
				handler.sendEmptyMessage(6);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getSelectedUserList() {

		loading(cxt, "请稍候...");
		GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				String UserList = "";
				if (result != null) {
					UserList = result.toString();
					// Separators are converted, for example "3;7" becomes "3,7".
					UserList = UserList.replace(';', ',');
				}

				hideLoadingBar();
				// jump selected user page
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				// The key and the aftersubmit flag are set only when users came back; the picker
				// result arrives as request 4.
				if (!TextUtils.isEmpty(UserList)) {
					intent.putExtra("key", UserList);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, 4);

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

	private void dealSelectedUser(int selectedUser) {

		loading(cxt, "请稍候...");
		// The value given as selectedUser is mBillID, passed in from the request 4 result,
		// together with the picked users and the saved Return value.
		WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 506, selectedUser, mUserList, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// send handler
				if (!TextUtils.isEmpty(mUserList)) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}
	/**
	 * Level and repair-method items, each with a blank ID 0 entry added in front before they are
	 * bound.
	 */
	private List<CommonItem> levelList, repairList;
	/**
	 * Material row adapter, created on the first bind and reused afterwards.
	 */
	private ServiceMaterialDataAdapter materialAdapter;
	
	/**
	 * Item ID from the launch extras, written to the entity only when IsItem is true.
	 */
	private int ItemID;
	
	/**
	 * 是否由检查项转过来
	 */
	private boolean IsItem;
	/**
	 * Inspection context passed in by the launching screen; its scan fields and room go straight
	 * into the entity.
	 */
	private InspectionDispatch inspection;
	
	/**
	 * Launch values: the inspection description, point name and service address that prefill the
	 * matter and location fields.
	 */
	private String insDescription, PointName, ServiceAddress;
	private String houseNumber;

	private boolean getParams_2() {

		// Every field is copied from the screen into the shared entity before any check, so even a
		// rejected attempt leaves the entity updated.
		DispatchHelper.dispatchEntity.setLevelID(dlv_levelType.getItemId());//紧急情况        
		DispatchHelper.dispatchEntity.setRepairTypeID(dlv_repairType.getItemId());//服务类别
		DispatchHelper.dispatchEntity.set_Explain(tb_dealexplain.getText().toString());//处理说明
		DispatchHelper.dispatchEntity.set_Date(et_date.getText().toString());//受理时间
		DispatchHelper.dispatchEntity.set_DispatchDate(et_dispatchdate.getText().toString());
		DispatchHelper.dispatchEntity.setContact(etcontact.getText().toString());//联系人
		DispatchHelper.dispatchEntity.setContactPhone(etphone.getText().toString());//联系电话
		DispatchHelper.dispatchEntity.setLabourcost(et_labourcost.getText().toString());//服务费用
		DispatchHelper.dispatchEntity.setInnerService(rbInnerService.isChecked());
		DispatchHelper.dispatchEntity.setAppointmenttime(et_appointmenttime.getText().toString());//预订时间
		DispatchHelper.dispatchEntity.set_DealCase(et_matter.getText().toString());//要求事项
		DispatchHelper.dispatchEntity.set_Image(accList);//图片附件
		
		DispatchHelper.dispatchEntity.setLocation(tb_location.getText().toString());//服务位置
		DispatchHelper.dispatchEntity.setAcceptorID(AcceptorID);//处理人
		// The organization tag is cast to Integer; initViews and the request 5 result store int
		// IDs there.
		if (tb_org != null && tb_org.getTag() != null && !TextUtils.isEmpty(tb_org.getTag().toString()))
			DispatchHelper.dispatchEntity.setOrganizationID((Integer)tb_org.getTag());//部门
		DispatchHelper.dispatchEntity.setCustServiceGroupID(ZhuanYeID);
		
		// Unless the inner radio is chosen, location and organization are cleared even if they
		// were typed or prefilled.
		if(!rbInnerService.isChecked())
		{//非内部服务 需要对组织管理员id、服务位置置空
			DispatchHelper.dispatchEntity.setLocation("");
			DispatchHelper.dispatchEntity.setOrganizationID(0);
		}
		
		// On API 41201 and above the flags follow the radios: self-check equals the inner radio,
		// and inner service is true for anything but special; example: common gives SelfCheck
		// false and InnerService true.
		if (Config.ApiVersion >= 41201) {
			DispatchHelper.dispatchEntity.setSelfCheck(rbInnerService.isChecked());
			if(rbSpecialService.isChecked()){
				DispatchHelper.dispatchEntity.setInnerService(false);
			}else{
				DispatchHelper.dispatchEntity.setInnerService(true);
			}
		}
		
		if (cb_urgent.isChecked())
			DispatchHelper.dispatchEntity.setImportance(1);
		else
			DispatchHelper.dispatchEntity.setImportance(0);
		//--------------------------物料列表处理-------------------------
		if (materialList != null && materialList.size() > 0) {
			// Each material amount is recomputed as count times price; example: 2 × 3.5 = 7.0.
			for (int i = 0; i < materialList.size(); i++) {
				float count = materialList.get(i).getCount();
				float Price = materialList.get(i).getPrice();
				float Amounts = count * Price;
				materialList.get(i).setAmount(Amounts);
		}}
		//----------------------验证-----------------------------------
		if(Config.ApiVersion >= 41200){
			//-------------------------服务位置--------------------------------
			if (rbInnerService.isChecked()) {
				// Self-check orders need an organization and an address; other orders need a room
				// and a customer.
				if (DispatchHelper.dispatchEntity.getOrganizationID() == 0) {
					alert("请选择组织机构");
					return false;
				}
				if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getLocation())) {
					alert("请填写服务地址");
					return false;
				}
			} else {
				if (DispatchHelper.dispatchEntity.getHouseID() == 0) {
					alert("请选择房间");
					return false;
				}
				if (DispatchHelper.dispatchEntity.get_CustomerID() == 0) {
					alert("请选择客户");
					return false;
				}
			}
		}else{
			// Below API 41200 a room and a customer are always required.
			if(DispatchHelper.dispatchEntity.getHouseID()==0)
			{
				alert("请选择房间");
				return false;
			}
			if(DispatchHelper.dispatchEntity.get_CustomerID()==0)
			{
				alert("请选择客户");
				return false;
			}
		}
		
		// Type ID 0 is what the blank default type gives, so an order cannot be sent with it.
		if(DispatchHelper.dispatchEntity.get_TypeID()==0)
		{
			alert("请选择服务类别");
			return false;
		}
		// The acceptance time is required only in manual mode; otherwise it was prefilled when the
		// screen opened.
		if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Date())&&CommonUtils.ManualAcceptanceTime) {
			alert("受理时间不能为空");
			return false;
		}
		if(TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DealCase())){
			alert("请填写要求事项");
			return false;
		}

		// The count check reads the count field of each material row currently laid out in the
		// list, not the material objects.
		for (int i = 0; i < lv_material.getChildCount(); i++) {
			View v=lv_material.getChildAt(i);
			EditText et_mateial_counts=((EditText)v.findViewById(R.id.tv_material_count));
			String mateial_counts=et_mateial_counts.getText().toString().trim();
			if(TextUtils.isEmpty(mateial_counts)){
				alert("物料数量不能为空");
				return false;
			}else{
				// Counts whose absolute value is below 0.000001 count as zero; example:
				// "0.0000001" is rejected, "0.01" passes.
				double countQuantity=Math.abs(Float.parseFloat(mateial_counts));
				if(countQuantity<0.000001){
					alert("物料数量不能为0");
					return false;
				}
			}
		}
		//物料主表
		DispatchHelper.dispatchEntity.setMaterials(materialList);
		
		// 服务员工明细
		CustomerServiceEmployees customerServiceEmployees=new CustomerServiceEmployees();
		if (listEmp != null && listEmp.size() > 0) {
			for (int i = 0; i < listEmp.size(); i++) {
				try {
					// Each weight only has to parse as a number; an empty or non-numeric weight
					// stops the submission, and "0" passes.
					double Weight = Double.parseDouble(listEmp.get(i).getWeight());
				} catch (Exception e) {
					alert("分配比例格式不正确");
					return false;
				}
			}
		}
		customerServiceEmployees.setList(listEmp);// 放入List<Employee>
		DispatchHelper.dispatchEntity.setCustomerServiceEmployees(customerServiceEmployees);
		
		//关联设备列表
		DispatchHelper.dispatchEntity.setAssociatedDevices(mAssociateDeviceAdapter==null?null:mAssociateDeviceAdapter.getData());//关联设备
		
		// Service number, expected finish date and ledger are sent only on API 41300 and above,
		// where those fields are shown.
		if (Config.ApiVersion >= 41300) {
			DispatchHelper.dispatchEntity.setServiceNO(et_ServiceNO.getText().toString());//服务编号
			DispatchHelper.dispatchEntity.setPreFinDate(et_PreFinDate.getText().toString());//预计完成时间
			DispatchHelper.dispatchEntity.setContractLedgerID(ContractLedgerID);//合同台账
		} 
		//服务请求单物料用途不能为-1或0
		if(CommonUtils.isFWPGMustInputMaterial&&materialAdapter!=null){
			// With the flag set, purposes "-1" and "0" are rejected; a null purpose is not checked
			// here.
			for(Material m:materialAdapter.getData()){
				if(m.getMaterialUseType()!=null){
					if(m.getMaterialUseType().equals("-1")||m.getMaterialUseType().equals("0")){
						alert("物料用途不能为空");
						return false;
					}
				}
			}
		}

		// Submission waits until the attachment view has no video still uploading.
		if (checkVideoUploading(av_dispatch)) {
			alert("请等待文件上传完毕，再提交");
			return false;
		}

		return true;
	}
	
	private void getData() {
		Intent in = getIntent();
		if(in!=null){
				// An inspection launch copies its scan IDs and room into the entity and, when the
				// room ID is non-zero, loads that room's customer.
				inspection=(InspectionDispatch) in.getSerializableExtra("Inspection");
				if(inspection!=null){
					DispatchHelper.dispatchEntity.setScanBillID(inspection.getScanBillID());
					DispatchHelper.dispatchEntity.setScanPointItemID(inspection.getScanPointItemID());
					DispatchHelper.dispatchEntity.setScanIdx(inspection.getScanIdx());
					DispatchHelper.dispatchEntity.setEquipID(inspection.getEquipID());
					
					// getHouseID on the inspection supplies the room number text and getHouse the
					// numeric room ID.
					DispatchHelper.dispatchEntity.setHouseNumber(inspection.getHouseID());
					DispatchHelper.dispatchEntity.setHouseID(inspection.getHouse());
					
					tb_location.setText(inspection.getScanPointName());//位置名称
					et_house.setText(inspection.getHouseID());//房间号
					if(inspection.getHouse()!=0){
						getCustomerByHouseID(inspection.getHouse());
					}
				}
			// These extras prefill the room number and the location name.
			houseNumber = in.getStringExtra("HouseID");
			PointName = in.getStringExtra("PointName");
			if (!TextUtils.isEmpty(PointName))
				tb_location.setText(PointName);
			
			// On API 41201 and above a point name or inspection switches the form to self-check
			// mode when that entry exists, and to room mode otherwise.
			if (Config.ApiVersion >= 41201) {
				if(!TextUtils.isEmpty(PointName)||inspection!=null){
					if (!CommonUtils.IsCustomerServiceShowSelfCheck) {
						rbCommonService.setChecked(true);
						ve_Room.setVisibility(View.VISIBLE);
						fl_appointmenttime.setVisibility(View.VISIBLE);
						findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
						findViewById(R.id.ve_location).setVisibility(View.GONE);
						ve_org.setVisibility(View.GONE);
					} else {
						rbInnerService.setChecked(true);
						 if(rbInnerService.isChecked()){
							 ve_Room.setVisibility(View.GONE);
							 et_appointmenttime.setText("");
							 fl_appointmenttime.setVisibility(View.GONE);
							 findViewById(R.id.ve_customer).setVisibility(View.GONE);
							 findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
							 ve_org.setVisibility(View.VISIBLE);
						 }
					}
				}
			}
			try {
				// A missing or non-numeric HouseID_ID is only logged and leaves houseID at its
				// previous value.
				houseID = Integer.parseInt(in.getStringExtra("HouseID_ID"));
			} catch (Exception e) {
				Log.d("报错", e.getMessage());
			}
			IsItem = in.getBooleanExtra("IsItem", false);
			ItemID = in.getIntExtra("ItemID", 0);
			insDescription = in.getStringExtra("Description");

			List<Accessory> accs = (List<Accessory>) in
					.getSerializableExtra("AccList");
			// For an item launch the item ID, the description as the matter and any attachment
			// paths are taken over, and the attachment view is rebound.
			if (IsItem) {

				DispatchHelper.dispatchEntity.setItemID(ItemID);
				et_matter.setText(insDescription);
				if (accs != null && accs.size() > 0) {
					for (Accessory a : accs) {
						av_dispatch.updateAccessoryView(a.getFilePath());
					}

				}
				try {
					av_dispatch.bind(accList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//如果检查项巡检是房间就提交房间id
			if((inspection==null||inspection.getHouse()==0)&&(houseNumber!=null&&houseID!=0)){
				// A room from the extras is used only when no inspection room was set and both
				// room number and non-zero ID exist.
				DispatchHelper.dispatchEntity.setHouseNumber(houseNumber);
				DispatchHelper.dispatchEntity.setHouseID(houseID);
				et_house.setText(houseNumber);				
				getCustomerByHouseID(houseID);
			}
			
			
			//设置服务位置
			ServiceAddress=in.getStringExtra("ServiceAddress");
			// A service address forces self-check mode, and because it comes last it overrides the
			// mode chosen above.
			if(!TextUtils.isEmpty(ServiceAddress))
			{
				tb_location.setText(ServiceAddress);
				rbInnerService.setChecked(true);
				if(rbInnerService.isChecked()){
					ve_Room.setVisibility(View.GONE);
					et_appointmenttime.setText("");
					fl_appointmenttime.setVisibility(View.GONE);
					findViewById(R.id.ve_customer).setVisibility(View.GONE);
					findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
					ve_org.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		
	
		// Both lookups start on every launch, after the extras have been applied.
		getRepairTypeAndServiceLevel();
		
		
		getservicetype();
	}
	
	
	
	/**
	 * 获取服务类别
	 */
	protected void getservicetype() {
		loading(cxt, "请稍候...");
		GetServiceTypeAsync gets = new GetServiceTypeAsync(cxt);
		gets.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				// An empty reply leaves the type spinner unbound and the entity type unchanged.
				if (arg1 != null && !TextUtils.isEmpty(arg1.toString())) {
					try {
						ServiceType st = XmlHelper.deServiceItemSerialize(arg1
								.toString());
						if (st != null) {
							if (st.getType() != null && st.getType().size() > 0) {
								Typelist = st.getType();
								// With this flag a blank type with ID 0 is put first, so the
								// default selection is no type and getParams_2 asks for one.
								if (CommonUtils.ServiceTypeDefaultIsNull) {
									Type ty = new Type();
									ty.setID(0);
									ty.setName("");
									ty.setLargeTypeID(0);
									ty.setLargeTypeName("");
									Typelist.add(0, ty);
								}
								bindType(Typelist);
								
							}else {
								// A reply with no types clears the entity type, so getParams_2
								// will reject the order.
								DispatchHelper.dispatchEntity.set_TypeID(0);
								DispatchHelper.dispatchEntity.set_LargeTypeID(0);
								DispatchHelper.dispatchEntity.set_TypeName("");
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});

		gets.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		gets.execute();
	}
	private void getRepairTypeAndServiceLevel() {
		loading(cxt, "请稍候...");
		// The argument 2 is passed through to the task unchanged.
		GetRepairTypeAndServiceLevelAsync get = new GetRepairTypeAndServiceLevelAsync(cxt,2);
		
		get.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventState) {
				
				if (eventState != null) {
					RepairTypeAndLevelType rAlt=(RepairTypeAndLevelType) eventState;
					LevelTypes levels=rAlt.getLevelItems();
					if(levels!=null){
						levelList=levels.getItems();
						if(levelList!=null&&levelList.size()>0){
							// A blank level with ID 0 is added first, matching the 0 that
							// GetControlMust treats as empty.
							CommonItem level=new CommonItem();
							level.setID(0);
							level.setName("");
							levelList.add(0, level);
							// Binding goes through the handler, which also hides the loading bar.
							handler.sendEmptyMessage(1);
						}
					}
					RepairTypes repairs=rAlt.getRepairTypes();
					if(repairs!=null){
						repairList=repairs.getItems();
						if(repairList!=null&&repairList.size()>0){
							CommonItem repair=new CommonItem();
							repair.setName("");
							repair.setID(0);
							repairList.add(0, repair);
							handler.sendEmptyMessage(2);
						}
						
					}
				}
				
			}
		});
	
	get.FailedListenerSource.addListener(new MyEventListener() {

		@Override
		public void doEvent(Object arg0, Object arg1) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = arg1;
			handler.sendMessage(msg);
		}
	});
	get.execute();
	}

	private void bindMaterialsList(List<Material> list) {
		// Only the entries that comparativeMaterial returns are appended; the list passed in is
		// not added directly.
		List<Material> listmaterialAdd=ComparativeUtil.comparativeMaterial(materialList, list);
		//比较后合成新的列表
		materialList.addAll(listmaterialAdd);
		//适配器为空
		if(materialAdapter==null){

			// The adapter shares materialList and gets the handler, and on its first creation the
			// purpose list is requested through handler case 1001.
			materialAdapter=new ServiceMaterialDataAdapter(cxt, materialList,1,handler);
			materialAdapter.setTextBill(TextList);
			lv_material.setAdapter(materialAdapter);

			getMaterialPurposeData();

		}else{
			// Later binds reuse the adapter and only refresh it, so the purpose list is loaded
			// just once.
			materialAdapter.notifyDataSetChanged();

		}

		// The title shows the number of materials; example: three rows give a count of 3.
		tv_matetial_title.setText("物料明细（" + materialList.size() + "）");

		// The list is opened whenever materials are bound so new rows can be seen.
		isMaterialExp=true;
		lv_material.setVisibility(View.VISIBLE);
		iv_material.setImageResource(R.drawable.ic_shixin_jiantou_xia);
		
	}

	/**
	 * 获取所有物料用途
	 */
	private void getMaterialPurposeData(){
		HashMap<String, Object> params=new HashMap<String, Object>();
		// The purpose list arrives through handler case 1001 and is then set on the material
		// adapter.
		params.put("entityID", 2270557);
		AsynTaskWebService task=new AsynTaskWebService(this, "GetBaseInfo"
				, params, handler, 1001);
		task.execute();
	}
	/**
	 * Last total from calculateCost; the staff view gets it again when employees are added.
	 */
	private double totalCost;

	private List<AssociatedDevice> mAssociatedDevices;

	private List<BillTypeBean> billTypeList;                           //物料用途列表
	private ArrayList<IdNameBean> nameList;

	private void setMaterialPurposeData(){
		if (billTypeList != null) {
			nameList = new ArrayList<IdNameBean>();
			// The blank purpose with ID -1 comes first; GetControlMust treats "-1" as no purpose
			// chosen.
			nameList.add(new IdNameBean(-1, ""));
			for (BillTypeBean fc : billTypeList) {
				IdNameBean idNameBean = new IdNameBean();
				idNameBean.setId(fc.getValue());
				idNameBean.setName(fc.getName());
				nameList.add(idNameBean);
			}

		}

		// Without a material adapter the list is only kept and applied later.
		if (materialAdapter != null) {
			materialAdapter.setMaterialPurpose(nameList);
			materialAdapter.notifyDataSetChanged();
		}
	}

	/*
	* 绑定关联设备
	* */
	private void updateAssociatedDevice(AssociatedDevice device){
		// Adds one device; the list and adapter are created on first use and the adapter is
		// attached to the view once, then only refreshed.
		if(mAssociatedDevices == null){
			mAssociatedDevices = new ArrayList<AssociatedDevice>();
		}

		mAssociatedDevices.add(device);
		if(mAssociateDeviceAdapter == null){
			mAssociateDeviceAdapter = new AssociateDeviceAdapter(DispatchKJActivity.this, mAssociatedDevices);
		}else {
			mAssociateDeviceAdapter.setData(mAssociatedDevices);
		}

		if(clvAssociatedDevice.getAdapter() != null){
			mAssociateDeviceAdapter.notifyDataSetChanged();
		}else {
			clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
		}
	}

	private void updateAssociatedDevice(List<AssociatedDevice> list){
		// Replaces the whole device list with the server list; a new adapter also receives the
		// field rules.
		this.mAssociatedDevices = list;

		if(this.mAssociateDeviceAdapter == null){
			mAssociateDeviceAdapter = new AssociateDeviceAdapter(DispatchKJActivity.this, mAssociatedDevices);
			mAssociateDeviceAdapter.setTextBill(TextList);
			clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
		}else {
			mAssociateDeviceAdapter.setData(list);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Picked library materials start with count 0 and a visible count field, so the user must
		// enter counts before submitting.
		if (requestCode == 102) { // 从物品库选择物品
			if (intent != null) {
				@SuppressWarnings("unchecked")
				List<Material> data = (List<Material>) intent
						.getSerializableExtra("material");
				if (data == null || data.size() == 0)
					return;

				for (int i = 0; i < data.size(); i++) {

					data.get(i).setShowCount(true);
					data.get(i).setCount(0);                // 默认为0

				}

				// With unit prices shown the price is reset to 0 for the user to fill in.
				if(CommonUtils.IsShowMaterialUnitPrice){
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setPrice(0);
					}
				}

				bindMaterialsList(data);
			}

		} else if (requestCode == 104) {   //从物品库选择物品（维修）
			if (intent != null) {
				@SuppressWarnings("unchecked")
				List<Material> data = (List<Material>) intent
						.getSerializableExtra("material");
				if (data == null || data.size() == 0)
					return;

				// Materials from a new bill keep their counts; only with unit prices shown are
				// price and amount reset and the count field shown.
				if(CommonUtils.IsShowMaterialUnitPrice){
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setShowCount(true);
						data.get(i).setPrice(0);
						data.get(i).setAmount(0);
					}
				}

				bindMaterialsList(data);
			}
		} else if (requestCode == 3) {

			// Cancelling the first staff pick stops the submission before anything is saved.
			if (intent == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			} else {
				String result = intent.getStringExtra("id");
				// Separators become commas; an empty result keeps the previous mUserList and still
				// saves.
				if (!TextUtils.isEmpty(result)) {
					mUserList = result.replace(';', ',');
				}

				saveToServer();
			}

		} else if (requestCode == 7) {
			// The acceptor changes only when an employee comes back.
			if(intent==null)return;
			Employee emp=(Employee)intent.getSerializableExtra("employee");
			if(emp!=null)
			{
				et_Acceptor.setText(emp.getName());
				AcceptorID=emp.getEmployeeID();
			}
		} else if (requestCode == 4) {
			// dealSelectedUser runs even when nothing was picked, with an empty mUserList.
			mUserList = "";
			// A cancelled pick gives an empty result, and dealSelectedUser then takes the path
			// that only hides the loading bar.
			String result ="";
			if(intent !=null)
				result = intent.getStringExtra("id");
			if (!TextUtils.isEmpty(result)) {
				mUserList = result.replace(';', ',');
			}
			dealSelectedUser(mBillID);
		}
		else if (requestCode == 20) {   //服务地点
			if(intent==null)return;
			ServiceToll data=(ServiceToll)intent.getSerializableExtra("Item");
			if(data!=null)
			{
				// The picked address fills the location field, which is then focused with the
				// cursor at the end for editing.
				String value=data.getName();
				tb_location.setText(value);
				tb_location.setFocusable(true);
				tb_location.setFocusableInTouchMode(true);
				tb_location.requestFocus();
				if(!TextUtils.isEmpty(value))
					tb_location.setSelection(value.length());
			}
		}
		else if (requestCode == 5) {   //选择组织
			if(intent==null) return;
			ContentValue cv=(ContentValue) intent.getSerializableExtra("SelectValue");
			if(cv!=null)
			{
				tb_org.setText(cv.getText());
				tb_org.setTag(cv.getValue());
				// A new organization in self-check mode on API 41200 and above reloads the address
				// list for it.
				DispatchHelper.dispatchEntity.setOrganizationID(cv.getValue());


				/*
				* 重新获取服务地址
				* */
				if(Config.ApiVersion >=41200) {
					if(rbInnerService.isChecked()){
						GetServiceAddress(cv.getValue());
					}
				}
			}
		}
		else if (requestCode == 513){//选择用户
			// Ids and names arrive as parallel lists and are paired by position, so a count
			// mismatch aborts. The ';' separators become ','; an empty list of either stops here.
			// Employees already in listEmp are skipped, so picking someone again adds no
			// duplicate. New entries start with weight "0" and amount 0.
			if (intent == null) {
				return;
			}
			String result = intent.getStringExtra("id");
			String res_mARKED_ITEM = intent.getStringExtra("name");
			if (!TextUtils.isEmpty(result)&&!TextUtils.isEmpty(res_mARKED_ITEM)) {
				result = result.replace(';', ',');
				res_mARKED_ITEM=res_mARKED_ITEM.replace(';', ',');
			} else {
				return;
			}

			// Example: ids "3;7" and names "x;y" become two rows paired by position; ids "3;7"
			// with one name stop with an alert.
			String[] str_id=result.split(",");
			String[] str_names=res_mARKED_ITEM.split(",");
			if (str_id.length!=str_names.length) {
				alert("出错了");
				return;
			}
			for (int i = 0; i < str_id.length; i++) {
				ServiceEmployee sei=new ServiceEmployee();
				int employeeid=Integer.parseInt(str_id[i]);
				if(!checkID(employeeid))
				{
					sei.setID(employeeid);
					String name=str_names[i];
					sei.setName(name);
					sei.setWeight(String.valueOf(0));
					sei.setAmount(0);
					listEmp.add(sei);
				}
			}
			if(sev!=null)
			{
				// The staff view is refreshed with the last total.
				sev.updateView1(totalCost);
			}
		}
		else if (requestCode == 101 && resultCode == RESULT_OK) {
			if (intent != null) {
				Material mItem = (Material) intent.getSerializableExtra("data");

				if(CommonUtils.IsShowMaterialUnitPrice){
					mItem.setShowCount(true);
					mItem.setPrice(0);
					mItem.setAmount(0);
				}
				List<Material> list = Collections.singletonList(mItem);
				bindMaterialsList(list);
			}
		}

		else if(requestCode == 103){
			if (intent != null) {
				AssociatedDevice associatedDevice = intent.getParcelableExtra(AssociatedDevice.ASSOCIATED_DEVICE);
				// A position of -1 means a newly added device; any other position replaces that
				// row in the adapter.
				int position = intent.getIntExtra("EXTRA_ASSOCIATED_DEVICE_POSITION",-1);
				if (associatedDevice != null) {
					if(position == -1){
						updateAssociatedDevice(associatedDevice);
						clvAssociatedDevice.toggleContent(true);
					}else if(mAssociateDeviceAdapter != null) {
						mAssociateDeviceAdapter.setData(position,associatedDevice);
					}
				}
			}
		}else if (requestCode == IMAGE_TUYA) {
			if (intent == null) {
				return;
			}
			ArrayList<String> result = intent
					.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if(result != null && result.size() > 0)
			{
				// Both the list of picked images and a single url, when present, are added to the
				// attachments.
				av_dispatch.updateAccessoryView(result);
			}

			String url= intent.getStringExtra("url");
			if(url!=null&&!url.equals("")){
				av_dispatch.updateAccessoryView(url);
			}
		}
		else if (requestCode == 6 && resultCode == 1) {
			if(intent !=null) {
				Room room = (Room) intent.getSerializableExtra("room");
				if(room!=null&&room.getNumber()!=null)
				{
					et_house.setText(room.getNumber());
					DispatchHelper.dispatchEntity.setHouseNumber(room.getNumber());
					DispatchHelper.dispatchEntity.setHouseID(room.getID());
					// The first customer of the room fills the entity and the customer field; a
					// room with no customers leaves the previous customer.
					if(room.getCustomers()!=null&&room.getCustomers().getList()!=null&&room.getCustomers().getList().size()>0)
					{
						DispatchHelper.dispatchEntity.set_CustomerName(room.getCustomers().getList().get(0).getName());
						DispatchHelper.dispatchEntity.set_CustomerNumber(room.getCustomers().getList().get(0).getNumber());
						DispatchHelper.dispatchEntity.set_CustomerID(room.getCustomers().getList().get(0).getId());



						tb_customer.setText(room.getCustomers().getList().get(0).getName());


					}
					// A public-area room switches to common service in room mode.
					if(room.isPublicArea())
					{
						rbCommonService.setChecked(true);
						ve_Room.setVisibility(View.VISIBLE);
                        fl_appointmenttime.setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
						findViewById(R.id.ve_location).setVisibility(View.GONE);


						ve_org.setVisibility(View.GONE);
					}
				}
			}
		}
		else if (requestCode == 11) {
			if (intent == null) {
				return;
			}
			// The view ID and returned value rebuild the custom selection box inside the
			// custom-view container.
			int ViewId =intent.getIntExtra("ViewId",0);
			intent.getIntExtra("ViewType",0);
			FlowInfoContentValue data = ((FlowInfoContentValue) intent
					.getSerializableExtra("FlowInfoContentValue"));
			updataSelectBoxView(ViewId,data,ly_addview);
		} else if (requestCode == REQUEST_CODE_GETIMAGE_TUYA) {
			if (resultCode == 1 && intent != null) {
				// A drawing comes back under the tuyaurl extra with result code 1.
				String url = intent.getStringExtra("tuyaurl");
				if (!TextUtils.isEmpty(url)) {
					av_dispatch.updateAccessoryView(url);
				}
			}
		}
		// This second stage runs after the chain above, and handles media results only when the
		// result is RESULT_OK.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				case REQUEST_CODE_VIDEO_CAPTURE:
					if (intent != null) {
						Uri uri = intent.getParcelableExtra("return_video");
						// Captured video is compressed before it is added to the attachments.
						AccessoryUtils.compressVideoByUri(uri, av_dispatch, false);
					}
					break;
				case REQUEST_CODE_GETIMAGE_FILE: // 用户选择之后
					if (intent == null) {
						return;
					}
					try {
						// A chosen file is added directly when it is an image and compressed first
						// when it is a video; a read failure shows an alert.
						String filePath = getUriString(DispatchKJActivity.this, intent);
						if(filePath !=null && !filePath.equals("")){

							//判断当前是视频还是图片
							if(AccessoryUtils.isVideoFile(filePath)){
								// 视频文件，压缩后添加
								AccessoryUtils.compressVideoByUrl(filePath, av_dispatch);
							}else {
								av_dispatch.updateAccessoryView(filePath);
							}

						}
					} catch (Exception e) {
						Log.e("wj", e.toString());
						alert("读取文件失败");
					}
					break;
				case REQUEST_CODE_GETIMAGE_BYCROP:
					// A cropped image is opened in the drawing screen, with a time watermark when
					// the flag is on; its result returns as IMAGE_TUYA.
					Intent intentPic = new Intent(cxt,
							ImageTuyaActivity.class);
					String imagePath = getUriString(DispatchKJActivity.this, intent);

					intentPic.putExtra("path", imagePath);
					intentPic.putExtra("position", 0);
					if (CommonUtils.IsServiceDispatchingTheWatermark) {
						intentPic.putExtra("isWatermark", true);
						intentPic.putExtra("location", CommonHelper.getCurrentTime());
					}
					startActivityForResult(intentPic, IMAGE_TUYA);
					break;
				case REQUEST_CODE_GETIMAGE_BYCAMERA:
					Intent intentPic1 = new Intent(cxt,
							ImageTuyaActivity.class);
					// The camera photo path held in theLarge is handed to the drawing screen in
					// the same way.
					String imagePath1 = theLarge;
					intentPic1.putExtra("path", imagePath1);
					intentPic1.putExtra("position", 0);
					if (CommonUtils.IsServiceDispatchingTheWatermark) {
						intentPic1.putExtra("isWatermark", true);
						intentPic1.putExtra("location", CommonHelper.getCurrentTime());
					}
					startActivityForResult(intentPic1, IMAGE_TUYA);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}



	private String theLarge;

	@Override
	protected void onDestroy() {
		// The shared entity is cleared so the next dispatch screen starts with a fresh one from
		// initViews.
		if(DispatchHelper.dispatchEntity!=null)
			DispatchHelper.dispatchEntity=null;
		super.onDestroy();
	}
	private boolean checkID(int id){
		// Linear search by employee ID; true means the employee is already on the order, so
		// request 513 skips them.
		if(listEmp!=null&&listEmp.size()>0){
			for (ServiceEmployee serviceEmployee : listEmp) {
				if (serviceEmployee.getID()==id) {
					return true;
				}
			}
		}
		return false;
	}

	private class MySpinnerAdapter2 extends ArrayAdapter {
		int rid = 0;
		Context cxt;
		List<RoomCustomer> list;

		public List<RoomCustomer> getList() {
			return list;
		}

		public MySpinnerAdapter2(Context context, int textViewResourceId,
		                        List<RoomCustomer> objects) {
			super(context, textViewResourceId, objects);
			this.cxt = context;
			this.list = objects;
			this.rid = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				// Same row pattern as the type adapter: reuse the recycled view or inflate the
				// given layout.
				tv = (TextView) LayoutInflater.from(cxt).inflate(rid, null);
			} else {
				tv = (TextView) convertView;
			}
			if (list != null && list.size() > 0) {
				RoomCustomer temp = list.get(position);
				tv.setText(temp.getName());
				// The customer ID is kept as the row tag and the name as the text.
				tv.setTag(temp.getId());
			}
			return tv;
		}
		@Override
		public String getItem(int position) {
			// getItem returns the customer name, or an empty string for an empty list or a null
			// entry.
			if (list != null && list.size() > 0) {
				RoomCustomer temp = list.get(position);
				if (temp != null) {
					return temp.getName();
				}
			}
			return "";
		}

	}
}
