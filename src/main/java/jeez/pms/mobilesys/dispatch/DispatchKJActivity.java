package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

/**
 * 描述：快捷派工
 */
public class DispatchKJActivity extends BaseActivity {
    private Context cxt;
    private List<Accessory> accList;
    private FrameLayout ve_Acceptor;//接件人
    private EditText et_Acceptor;

    private FrameLayout ve_Room;
    private FrameLayout ve_org;
    private FrameLayout fl_appointmenttime;
    private EditText et_date;
    private ImageView imgbtn_date;
    private AccessoryView av_dispatch;
    private ImageView im_customer;//报修人

    private ImageButton bt_back;
    private Button bt_submit;
    private Button bt_pre;
    private Button btn_photo, btnAdd, btn_dishistory;
    private TextView titlestring, tvRightText;// 标题
    private Spinner sp_ZYtype, sp_servicetype;
    private List<ServiceEmployee> listEmp;
    private ImageView im_house;//房间
    private EditText et_matter;//事项
    private LinearLayout ly_addview;

    private EditText tb_customer;//客户

    private RadioButton rbSpecialService, rbCommonService, rbInnerService;//服务类型
    private EditText etcontact, etphone, et_labourcost;

    private TextBox tb_dealexplain;
    private EditText tb_org;
    private EditText tb_location;//地址
    private CheckBox cb_urgent;// 加急
    private ImageView btn_org;//组织
    private ImageView btn_location;//地址
    private ImageView iv_material;
    private MyListView lv_material;
    private RelativeLayout rl_material;
    private int width;
    private TextView tv_matetial_title, tv_matetial_add;
    private EditText et_house;
    private EditText et_appointmenttime;//预约时间
    private ImageView imgbtn_appointmenttime;
    private LinearLayout llMaterialBill;
    private ServiceEmployeeView sev;
    private TextView tvAddBill, tvSelectBill;

    //自定义下拉框
    private DropdownListView dlv_repairType;
    private DropdownListView dlv_levelType;

    private CollapsingListView clvAssociatedDevice;

    private EditText et_ServiceNO; //合同服务单号
    private EditText et_PreFinDate; //预计完工时间
    private ImageView imgbtn_PreFinDate; //预计完工时间
    private Spinner sp_ContractLedger;//合同台帐
    private EditText et_dispatchdate; //派单时间
    private ImageView imgbtn_dispatchdate;//派单时间
    private  int AcceptorID ;
    private ImageView imgbtn_Acceptor;
    private Handler handler;
    List<AddressResultItem> AddressItems;//服务地址
    private AdapterView.OnItemSelectedListener itemLedgerListtener;
    private AdapterView.OnItemSelectedListener ZYspinnerClcik;
    private AdapterView.OnItemSelectedListener SPservicetypeClcik;

    private void initViews() {
        // The entity is static and shared, so it is only created when missing; any data already on
        // it is kept. The click handlers below read it directly, so it must exist before they can
        // fire.
        if (DispatchHelper.dispatchEntity == null) {
            DispatchHelper.dispatchEntity = new DispatchEntity();
        }
        av_dispatch = (AccessoryView) this.$(AccessoryView.class, R.id.av_dispatch);
        // The activity and handler are attached before bind() so the photo view has them when it
        // sets up photo selection.
        av_dispatch.bindActivityAndHandler(this, this.handler);

        // A failure while binding photos or staff is only printed, and the rest of the screen is
        // still set up.
        try {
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
        sp_ZYtype = $(DropdownList.class, R.id.sp_ZYtype).getSp();
        // The spinner is disabled, so the user cannot change its selection here.
        sp_ZYtype.setEnabled(false);
        // The listener field's value is read at this moment. If it is assigned after initViews
        // runs, this spinner keeps the earlier value. The same holds for the service type and
        // contract ledger spinners.
        sp_ZYtype.setOnItemSelectedListener(ZYspinnerClcik);
        sp_servicetype = $(DropdownList.class, R.id.sp_servicetype).getSp();//服务类型
        sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);
        // The red star only marks the field as required.
        this.$(DropdownList.class, R.id.sp_servicetype).setmMust(true);//在服务类型后面加红星
        //创建服务类型按钮
        rbSpecialService = $(RadioButton.class, R.id.rbSpecialService);
        rbSpecialService.setChecked(true);

        rbCommonService = $(RadioButton.class, R.id.rbCommonService);
        rbInnerService = $(RadioButton.class, R.id.rbInnerService);

        im_house = $(ImageView.class, R.id.im_house);//房间图标
        im_house.setOnClickListener(new View.OnClickListener() {//房间图标设置监听
            @Override
            public void onClick(View v) {
                // The flag is static, so it is set on every tap before the room picker opens
                // rather than once.
                DispatchInfoActivity.RoomOrCustomer = 0;
                Intent intent = new Intent(cxt, SelectRoomActivity.class);//房间
                intent.putExtra("param", "single");
                intent.putExtra("title", "选择房间");
                intent.putExtra("isdownload", 1);
                intent.putExtra("IsDisFast", true);//跳转页面
                // Request codes 5, 6, 7 and 20 each name one picker, and the result handling has
                // to tell them apart by these values.
                startActivityForResult(intent, 6);
            }
        });
        im_customer = $(ImageView.class, R.id.im_customer);//客户图标
        // The customer icon is shown only for ApiVersion 50100 and above.
        if (Config.ApiVersion >= 50100) {
            im_customer.setVisibility(View.VISIBLE);
        }
        im_customer.setOnClickListener(new View.OnClickListener() {//客户图标设置监听

            @Override
            public void onClick(View v) {
                // A room must be chosen first, because the customer name and number used as the
                // filter come from the room selection.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getHouseNumber())) {
                    alert("请先选择房间");
                } else if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerName())
                        || TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_CustomerNumber())) {
                    alert("该房间没有客户,暂无数据！");
                } else {
                    DispatchScreenData filterCondition = new DispatchScreenData();
                    filterCondition.setCustomerName(DispatchHelper.dispatchEntity.get_CustomerName());
                    filterCondition.setCustomerNumber(DispatchHelper.dispatchEntity.get_CustomerNumber());
                    // Only unfinished work orders for this customer are listed.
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
        // With manual acceptance time, the field is marked required and left empty. Otherwise it
        // is prefilled by joining getNowDate() and getNowTime() with no separator.
        if (CommonUtils.ManualAcceptanceTime){
            ((TextBox) this.$(TextBox.class, R.id.et_date)).setmMust(true);//工单接单时间可以手动选择
        }else{
            et_date.setText(getNowDate() + getNowTime());
        }
        imgbtn_date = $(ImageView.class, R.id.imgbtn_date);
        et_dispatchdate = $(TextBox.class, R.id.et_dispatchdate).getEditText();//派单时间
        imgbtn_dispatchdate = (ImageView) findViewById(R.id.imgbtn_dispatchdate);
        sev = (ServiceEmployeeView) findViewById(R.id.sev);

        try {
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
        // For ApiVersion 41300 and above, the matter field becomes required and the history button
        // gives way to the "更多功能" entry.
        if (Config.ApiVersion >= 41300) {
            ((TextBox) this.$(TextBox.class, R.id.tb_matter)).setmMust(true);//内容加必填*号
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }

        llMaterialBill = (LinearLayout) findViewById(R.id.ll_material_bill);
        // Below ApiVersion 40902 the material bill section is hidden.
        if (Config.ApiVersion < 40902) {
            llMaterialBill.setVisibility(View.GONE);
        }
        tvAddBill = (TextView) findViewById(R.id.tv_add_bill);
        tvSelectBill = (TextView) findViewById(R.id.tv_select_bill);
        // These are substring checks on the mode string. "13" shows add-bill and add-material and
        // hides select-bill.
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
        // When this flag is set, the associated device list is hidden.
        if (CommonUtils.ServiceCloseRelationEquipment){
            clvAssociatedDevice.setVisibility(View.GONE);
        }

        et_ServiceNO = $(TextBox.class, R.id.et_ServiceNO).getEditText();
        et_PreFinDate = $(TextBox.class, R.id.et_PreFinDate).getEditText();
        imgbtn_PreFinDate = $(ImageView.class, R.id.imgbtn_PreFinDate);
        sp_ContractLedger = $(DropdownList.class, R.id.dl_ContractLedger).getSp();//选择合同台帐
        sp_ContractLedger.setOnItemSelectedListener(itemLedgerListtener);
        // The minimum width is the width field minus 110 pixels. A width of 720 gives 610.
        sp_ContractLedger.setMinimumWidth(width - 110);
        if (Config.ApiVersion >= 41300) {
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
                // The names are copied in list order, so a position chosen in the picker is also
                // the position in AddressItems.
                if (AddressItems.size() > 0) {//有服务地址时打开地址选择
                    List<String> ItemList = new ArrayList<String>();
                    for (int i = 0; i < AddressItems.size(); i++) {
                        ItemList.add(AddressItems.get(i).getName());
                    }
                    Intent intent = new Intent(cxt, ServicetollActivity.class);
                    // ItemList is created as an ArrayList, so this cast holds.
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
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                startActivityForResult(intent, 5);
            }
        });

//-------------------------------------------------------------接件人-------------------------------------------------------------
        //接件人
        ve_Acceptor = (FrameLayout) this.$(FrameLayout.class, R.id.ve_Acceptor);//获取接件人layout
        et_Acceptor = ((TextBox) this
                .$(TextBox.class, R.id.et_Acceptor)).getEditText();//接件人框
        // The acceptor defaults to the logged-in user's name and employee ID until another worker
        // is picked.
        et_Acceptor.setText(SelfInfo.Name);//接件人框显示姓名
          AcceptorID = SelfInfo.EmployeeID;//获取当前登录人员的ID
        imgbtn_Acceptor = (ImageView) this.$(ImageView.class, R.id.imgbtn_Acceptor);//点击接件图标，跳转选择接件人
        imgbtn_Acceptor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);//通过intent跳转
                intent.putExtra("param", "single");//传参，选择对象
                startActivityForResult(intent, 7);
            }
        });
        // The acceptor row is shown only for ApiVersion 50001 and above. Below that, the acceptor
        // still defaults to the logged-in user.
        if (Config.ApiVersion >= 50001) {
            ve_Acceptor.setVisibility(View.VISIBLE);//  通过该变量判断控制接件人背景的显隐
        }
//-------------------------------------------------------------接件人-------------------------------------------------------------
        if (CommonUtils.IsUseInterOrder == 1) {
            if (CommonUtils.IsCustomerServiceShowSelfCheck) {//客户服务中心是否显示自检工单功能
                rbInnerService.setChecked(true);//选择自检工单
                etcontact.setText(SelfInfo.Name);//填充联系人自身信息
                // TextUtils.isEmpty treats null and "" alike, so Phone is used whenever Mobile is
                // missing or blank.
                if (!TextUtils.isEmpty(SelfInfo.Mobile))//有手机号时优先用手机号
                    etphone.setText(SelfInfo.Mobile);
                else
                    etphone.setText(SelfInfo.Phone);//手机号 or 电话号
            } else {
                rbCommonService.setChecked(true);
                ve_Room.setVisibility(View.VISIBLE);//显示room区域
                fl_appointmenttime.setVisibility(View.VISIBLE);//显示预约时间区域
                findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);//显示客户
                findViewById(R.id.ve_location).setVisibility(View.GONE);//隐藏地址
                ve_org.setVisibility(View.GONE);//隐藏组织机构
            }
        } else {
            etcontact.setText(DispatchHelper.dispatchEntity.get_CustomerName());
            etphone.setText(DispatchHelper.dispatchEntity.getContactPhone());
        }
        // This replaces the contact and phone set above with the logged-in user's details,
        // whatever IsUseInterOrder is.
        if (Config.ApiVersion >= 41200) {
            etcontact.setText(SelfInfo.Name);//报修人为当前登录人自己
            if (!TextUtils.isEmpty(SelfInfo.Mobile))
                etphone.setText(SelfInfo.Mobile);
            else
                etphone.setText(SelfInfo.Phone);
            // setChecked does not fire the radio onClick listeners, so the matching section
            // visibility is set by hand on each path.
            rbInnerService.setChecked(true);//客服有自检工单点击自检并填充对应内容
            tb_org.setText(SelfInfo.OrgName);
            // The tag carries the organization ID next to the displayed name, and the same ID is
            // set on the shared entity.
            tb_org.setTag(SelfInfo.OrganizationID);
            DispatchHelper.dispatchEntity.setOrganizationID(SelfInfo.OrganizationID);
            ve_org.setVisibility(View.VISIBLE);
            findViewById(R.id.ve_location).setVisibility(View.VISIBLE);//设置服务地点显示
            ve_Room.setVisibility(View.GONE);//房间隐藏
            fl_appointmenttime.setVisibility(View.GONE);//预约时间隐藏
            findViewById(R.id.ve_customer).setVisibility(View.GONE);//客户隐藏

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
                    if (rbInnerService.isChecked()) {//是自检工单
                        ve_Room.setVisibility(View.GONE);//不显示房间
                        // The appointment time is cleared because its field is hidden for
                        // self-check orders, so an earlier value would otherwise stay in it.
                        et_appointmenttime.setText("");
                        fl_appointmenttime.setVisibility(View.GONE);//不显示预约时间
                        findViewById(R.id.ve_customer).setVisibility(View.GONE);
                        findViewById(R.id.ve_location).setVisibility(View.VISIBLE);//显示地址
                        ve_org.setVisibility(View.VISIBLE);//显示机构
                    }
                }
            });

            // This fills AddressItems, which the address picker reads.
            GetServiceAddress(SelfInfo.OrganizationID);//获取服务地址
        }

        // For ApiVersion 41201 and above, common service is forced on again after the 41200 block
        // chose self-check.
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

        // Special service becomes the default again for ApiVersion 41300 and above. Common service
        // is still chosen when IsUseInterOrder is 1.
        if (Config.ApiVersion >= 41300) {
            /*** 服务类型是特约报修 */
            rbSpecialService.setChecked(true);
            fl_appointmenttime.setVisibility(View.VISIBLE);
            if (!CommonUtils.IsCustomerServiceShowSelfCheck)//是否显示自检入口 //false:不显示,true:显示
                rbInnerService.setVisibility(View.GONE);//不显示，隐藏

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

}
