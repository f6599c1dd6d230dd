package jeez.pms.mobilesys.dispatch;
import android.text.TextUtils;
import java.util.List;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.bean.material.Material;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;

/**
 * Validates the bill list against the current dispatch data and reports the first
 * required field that is missing.
 */
public class DispatchKJActivity extends BaseActivity {
    /**
     * Field definitions for the current form. Each entry's name decides which check applies, and
     * its isMust value decides whether an empty value makes GetControlMust return false.
     */
    List<TextBill> TextList;

    /**
     * Walks the bill fields in list order and stops at the first one that is marked required
     * (isMust "1") but has no value in DispatchHelper.dispatchEntity. It shows one alert and
     * returns false. It returns true when nothing is missing, including when TextList is empty.
     * Fields whose name matches none of the keys below are not checked at all.
     */
    private Boolean GetControlMust() {
        for (int i = 0; i < TextList.size(); i++) {
            // Each field is matched by a substring of its name, and in the else-if chain only the
            // first matching branch runs. If a name could contain keys from two branches, moving a
            // branch changes which check applies.
            TextBill bill = TextList.get(i);
            //必填的验证
            if (bill.getBillNme().contains("20782680") || bill.getBillNme().contains("20823571") || bill.getBillNme().contains("20784141"))//内部工单号
            {
                // The value is tested before the required flag, so getIsMust() is only read for
                // fields that are empty. TextUtils.isEmpty treats null and "" as empty, so a
                // string of spaces counts as filled.
                if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getServiceNO())) {
                    if (bill.getIsMust().equals("1")) {
                        alert("内部工单号不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782681") || bill.getBillNme().contains("20823564") || bill.getBillNme().contains("20784138"))//客户
            {
                // An ID of 0 means nothing was chosen. The other ID checks below follow the same
                // rule.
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
                // The acceptor is only checked when Config.ApiVersion is 50001 or higher. On lower
                // versions this field passes even when it is marked required and empty.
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
                // Acceptance, appointment, dispatch and expected finish times are checked only for
                // being non-empty. Their format is not validated here.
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
                // Labour cost is checked as text, so "0" counts as filled and only null or ""
                // fails.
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
                // A contract ledger ID of 0 means no contract is linked.
                if (DispatchHelper.dispatchEntity.getContractLedgerID() == 0) {
                    if (bill.getIsMust().equals("1")) {
                        alert("台账合同不能为空");
                        return false;
                    }
                }
            } else if (bill.getBillNme().contains("20782676_MaterialUseTypeID") || bill.getBillNme().contains("20823598_MaterialUseTypeID"))//物料用途
            {
                // Required material columns are checked row by row, and the first row that fails
                // stops validation. When the material list is null or empty the check is skipped,
                // so a required column passes when there are no materials at all.
                if (DispatchHelper.dispatchEntity.getMaterials() != null && DispatchHelper.dispatchEntity.getMaterials().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getMaterials().size(); j++) {
                        // A use type of "-1" is treated like a null or empty one.
                        if (TextUtils.isEmpty(((Material) DispatchHelper.dispatchEntity.getMaterials().get(j)).getMaterialUseType()) || ((Material) DispatchHelper.dispatchEntity.getMaterials().get(j)).getMaterialUseType().equals("-1")) {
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
                        // A count of 0 is treated as missing, so a row whose real quantity is zero
                        // is rejected when this column is required. Price and amount below follow
                        // the same rule.
                        if (((Material) DispatchHelper.dispatchEntity.getMaterials().get(j)).getCount() == 0) {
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
                        if (((Material) DispatchHelper.dispatchEntity.getMaterials().get(j)).getPrice() == 0) {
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
                        if (((Material) DispatchHelper.dispatchEntity.getMaterials().get(j)).getAmount() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("物料总价不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782677_EmployeeID") || bill.getBillNme().contains("20823599_EmployeeID"))//服务人员
            {
                // Both the employee container and its inner list are null-checked. If either is
                // null or the list is empty, the check is skipped and validation moves on to the
                // next field.
                if (DispatchHelper.dispatchEntity.getCustomerServiceEmployees() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList() != null && DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().size(); j++) {
                        // An employee ID of 0 on any row means no employee was picked for that
                        // row.
                        if (((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getCustomerServiceEmployeeId() == 0) {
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
                        // Begin, end, hold and unhold times are checked only as non-empty text on
                        // each employee row. Their format and order are not validated here.
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getBeginDate())) {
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
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getEndDate())) {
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
                        // Zero work hours counts as missing. A zero hold length and a zero
                        // allocated amount further down are treated the same way.
                        if (((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getWorkLong() == 0) {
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
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getHoldTime())) {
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
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getUnHoldTime())) {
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
                        if (((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getHoldLong() == 0) {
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
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getContent())) {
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
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getResult())) {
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
                        // Weight is checked as text, so "0" counts as filled here, unlike the
                        // numeric amount check below.
                        if (TextUtils.isEmpty(((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getWeight())) {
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
                        if (((ServiceEmployee) DispatchHelper.dispatchEntity.getCustomerServiceEmployees().getList().get(j)).getAmount() == 0) {
                            if (bill.getIsMust().equals("1")) {
                                alert("分配金额不能为空");
                                return false;
                            }
                        }
                    }
                }
            } else if (bill.getBillNme().contains("20782696_EquipmentArchivesID") || bill.getBillNme().contains("20823601_EquipmentArchivesID"))//设备档案
            {
                // Device rows are checked like material rows. A null or empty device list skips
                // the check, and the first row lacking the value stops validation.
                if (DispatchHelper.dispatchEntity.getAssociatedDevices() != null && DispatchHelper.dispatchEntity.getAssociatedDevices().size() > 0) {
                    for (int j = 0; j < DispatchHelper.dispatchEntity.getAssociatedDevices().size(); j++) {
                        // The archive column counts as filled when the row has a device name.
                        if (TextUtils.isEmpty(((AssociatedDevice) DispatchHelper.dispatchEntity.getAssociatedDevices().get(j)).getDeviceName())) {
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
                        if (TextUtils.isEmpty(((AssociatedDevice) DispatchHelper.dispatchEntity.getAssociatedDevices().get(j)).getFaultSituation())) {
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
                        if (TextUtils.isEmpty(((AssociatedDevice) DispatchHelper.dispatchEntity.getAssociatedDevices().get(j)).getCauseAnalysis())) {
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
                        if (TextUtils.isEmpty(((AssociatedDevice) DispatchHelper.dispatchEntity.getAssociatedDevices().get(j)).getRepairResult())) {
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
                        // This alert uses the same text as the bill-level remark check, so the
                        // message alone does not tell the user whether a device remark or the main
                        // remark is missing.
                        if (TextUtils.isEmpty(((AssociatedDevice) DispatchHelper.dispatchEntity.getAssociatedDevices().get(j)).getRemarks())) {
                            if (bill.getIsMust().equals("1")) {
                                alert("备注不能为空");
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every required field this method recognises has a value.
        return true;
    }
}
