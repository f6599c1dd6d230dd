package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import java.util.List;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.CustomerServiceEmployees;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.ServiceEmployeeView;
import jeez.pms.view.TextBox;

public class DispatchKJActivity extends BaseActivity {

    private ServiceEmployeeView sev;
    private TextBox tb_dealexplain;
    private FrameLayout ve_Room, ve_org, fl_appointmenttime;

    private int houseID;

    private RadioButton rbCommonService, rbSpecialService, rbInnerService;
    private EditText etcontact, etphone, et_appointmenttime, et_house, et_matter, tb_customer, tb_org, tb_location, et_ServiceNO, et_PreFinDate, et_labourcost;

    private Spinner sp_ZYtype, sp_servicetype, sp_ContractLedger;
    String ZhuanYeName;
    private List<ServiceEmployee> listEmp;
    public List<BankNameBean> ContractLedgerList, ZhuanYeList;
    public String ContractLedger;
    private DropdownListView dlv_repairType, dlv_levelType;
    public int ContractLedgerID;
    List<TextBill> TextList;

    /**
     * Loads one bill's initial data in the background and fills this form from it. Success applies
     * per-field control settings and binds the bill; failure only hides the loading bar and leaves
     * the form as it is.
     */
    private void getBillInitialize(Context ctx, int ModuleValue, int BillID) {
        GetBillInitializeAsync bca = new GetBillInitializeAsync(ctx, ModuleValue, BillID);
        bca.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventArgs) {

                // The loading bar is hidden before any parsing, so it clears even when the reply
                // cannot be read and the outer catch takes over.
                hideLoadingBar();
                try {
                    GetOneNewsAndOpinions onao = XmlHelper.deGetOneNewsAndOpinionssSerialize(eventArgs.toString());
                    if (!TextUtils.isEmpty(onao.getInterfaceControl())) {
                        // InterfaceControl holds entries split by "|", each a comma list of name,
                        // enabled, must and gone. For example "A,1,0,0|B,1,1,0" yields two
                        // TextBill entries; entries with fewer than four fields are skipped and
                        // extra fields are ignored.
                        String[] ary = onao.getInterfaceControl().split("\\|");
                        String[] ary2;
                        // The list is cleared only when InterfaceControl is non-empty; an empty
                        // value leaves the previous entries in place for SetControl below.
                        TextList.clear();
                        if (ary != null && ary.length > 0) {
                            for (int i = 0; i < ary.length; i++) {
                                ary2 = ary[i].split(",");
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
                    String dealData = onao.ConvertDealData();
                    if (!TextUtils.isEmpty(dealData)) {
                        Log.d("xlk_bill", dealData);
                        try {
                            ServiceList dsi = null;
                            try {
                                Log.e("DispatchService", dealData + "2732");
                                dsi = XmlHelper.deServiceListSerialize(dealData);
                            } catch (Exception e) {
                                Log.e("DispatchService", e.toString());
                            }
                            // A parse failure is only logged and leaves dsi null, so no field is
                            // bound, but the control settings are still applied.
                            if (dsi != null) {
                                // Only the first service in the reply is bound. An empty list
                                // throws here and is swallowed by the catch below, which skips all
                                // binding.
                                DispatchService ds = dsi.getService().get(0);
                                if (ds != null) {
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
                                    // A missing labour cost becomes "", so the labour cost field
                                    // is never given null.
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
                                    // Man-minutes are rounded to a whole number for display, e.g.
                                    // 12.5 becomes "13".
                                    entity.setManMinute(String.valueOf(Math.round(ds.getManMinute())));
                                    // A self-check bill shows the customer and room layout with
                                    // the common-service radio when IsCustomerServiceShowSelfCheck
                                    // is off. When it is on, the inner-service radio and the
                                    // location and organisation layout are shown, and the
                                    // appointment time is cleared. A bill that is not self-check
                                    // always gets the customer layout; the inner-service flag then
                                    // chooses between the common and special radios.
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
                                    houseID = entity.getHouseID();
                                    tb_customer.setText(entity.get_Customer());
                                    DispatchHelper.dispatchEntity.setOrganizationID(entity.getOrganizationID());
                                    DispatchHelper.dispatchEntity.set_CustomerID(entity.get_CustomerID());
                                    setSpinnerItemSelectedByValue(sp_servicetype, entity.get_TypeName());
                                    DispatchHelper.dispatchEntity.set_LargeTypeID(entity.get_LargeTypeID());
                                    DispatchHelper.dispatchEntity.set_TypeID(entity.get_TypeID());
                                    DispatchHelper.dispatchEntity.set_TypeName(entity.get_TypeName());
                                    et_matter.setText(entity.get_DealCase());
                                    dlv_repairType.setSpinnerItemSelectedByID(entity.getRepairTypeID());
                                    dlv_levelType.setSpinnerItemSelectedByID(entity.getLevelID());
                                    //根据ZhuanYeID得到ZhuanYeName
                                    getZhuanYeNameByID(entity.getCustServiceGroupID());
                                    if (!TextUtils.isEmpty(ZhuanYeName))
                                        setSpinnerItemSelectedByValue(sp_ZYtype, ZhuanYeName);
                                    et_ServiceNO.setText(entity.getServiceNO());
                                    et_PreFinDate.setText(entity.getPreFinDate());
                                    // A ledger ID of 0 means no contract ledger, and the spinner
                                    // is left alone. If several entries match, the last name wins;
                                    // with no match, the previous ContractLedger name is used.
                                    if (entity.getContractLedgerID() != 0) {
                                        ContractLedgerID = entity.getContractLedgerID();
                                        for (BankNameBean bankNameBean : ContractLedgerList) {
                                            if (bankNameBean.getValue() == entity.getContractLedgerID())
                                                ContractLedger = bankNameBean.getName();
                                        }
                                        setSpinnerItemSelectedByValue(sp_ContractLedger, ContractLedger);
                                    }

                                    etcontact.setText(entity.getContact());
                                    etphone.setText(entity.getContactPhone());
                                    et_labourcost.setText(entity.getLabourcost());
                                    tb_dealexplain.getEditText().setText(entity.get_Explain());

                                    // The shared entity is swapped in only after the views above
                                    // are filled from the local entity.
                                    DispatchHelper.dispatchEntity = entity;
                                    Materials mtri = ds.getMaterials();
                                    if (mtri != null) {
                                        List<Material> list = mtri.getMaterials();
                                        // Materials are bound only when the reply carries at least
                                        // one.
                                        if (list != null && list.size() > 0) {
                                            bindMaterialsList(list);
                                        }
                                    }

                                    CustomerServiceEmployees cse = ds.getCustomerServiceEmployees();
                                    if (cse != null) {
                                        List<ServiceEmployee> list = cse.getList();
                                        // The employee list is replaced only by a non-empty reply;
                                        // otherwise the employees already held stay and are bound
                                        // again below.
                                        if (list != null && list.size() > 0) {
                                            listEmp.clear();
                                            listEmp.addAll(list);
                                        }
                                    }

                                    // A failure in the employee view is only printed, so the
                                    // associated-equipment update below still runs.
                                    try {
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

                    // Field rules are applied whenever any were parsed, even if binding the bill
                    // failed above.
                    try {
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
                // Nothing is rebound on failure; the form keeps whatever it already shows.
                hideLoadingBar();
            }
        });
        // Starts the request; both listeners run later, when it finishes.
        bca.execute();
    }

    /**
     * Looks up the group name for an ID in ZhuanYeList. If several entries match, the last one
     * wins; with no match, ZhuanYeName keeps its previous value.
     */
    private void getZhuanYeNameByID(int id) {
        for (BankNameBean bankNameBean : ZhuanYeList) {
            if (bankNameBean.getValue() == id) ZhuanYeName = bankNameBean.getName();
        }
    }

}
