package jeez.pms.mobilesys;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Complain;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.TextBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户投诉
 */
public class ComplainActivity extends BaseActivity {

    private EditText tb_contact, et_contactPh;// 联系人

    private EditText etContent;// 内容
    private EditText etRemark;// 备注

    private CheckBox cb_urgent;// 是否加急

    private EditText et_Explain;// 回访说明
    private EditText etOpinion;// 处理结果
    private EditText etProcess;// 整改措施

    private int typeID;// 类别id
    private int wayTypeID;// 抗议方式id
    private int propertyID;// 性质id
    private int importanceID;// 重要程度id
    private int DepartMentID;// 处理部门id

    private int VisitorsManID;//回访人id
    private int ServiceCheckID;//服务评价
    private int SatisfiedID;//客户满意度
    private int AttitudeID;//服务态度
    private int OntimeID;//服务及时率
    private int AccuracyID;//准确率

    private String htReturn;

    private Complain mComplain;
    private Context cxt;
    private int mMsgID;
    private int mBillID;
    private boolean isSubmit;//是否提交
    private String mUserList;//用户列表
    private EditText etDate;//要求处理时间
    private EditText dtDealDate;//处理时间

    private int CustomerID; // 客户id
    private String CustomerName;
    private String CustomerNumber; // 客户编号
    private String CustomerPhone; // 客户联系方式

    /**
     * Above 0 the page is in handling mode. This turns on the review and handling checks and lets
     * the review fields go out.
     */
    private int mType;
    private int ReceiverID;//接待人id
    /**
     * 1 means a return visit is recorded. Other values skip the review fields and checks.
     */
    private int isReview;//是否回访
    private int HouseID;//房间ID

    private List<Accessory> accessories;//附件
    private List<FlowInfoContentValue> ContentValueList;//新增图档列表

    private Spinner spKind;// 分类

    /**
     * Chooses "提交成功" over "处理成功" and decides where new pictures are sent.
     */
    private boolean mIsAddNew;//是否是新增页面

    /**
     * Per-field settings; getIsMust() "1" marks a required field.
     */
    List<TextBill> TextList;//表单字段设置

    private void submitToServer() {
        if (mComplain != null) {
            mComplain.getID();
        }
        Complain complain = getComplain();

        // From API 50001 the new-picture list is sent through the shared Config.ScanCodeFieldValue
        // rather than by a later separate save.
        if(Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue="";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
        }
        CommonHelper.AsyncComplain save = new CommonHelper.AsyncComplain(cxt);
        // Save failures go to the handler as what = 10 with the error object.
        save.failedListnerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
        // A null reply ends the flow here with no message.
        save.okListnerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                if (object != null)
                    IsAfterSelectedUser(object.toString());
            }
        });

        // The XML builder takes a list, so the single bill is wrapped in one.
        List<Complain> lst = new ArrayList<>();
        lst.add(complain);

        String xml = CommonHelper.createCustomerComplainXml(lst);
        save.execute(xml);

    }

    /**
     * 选择下一操作人员
     *
     * @param object
     */
    private void IsAfterSelectedUser(Object object) {
        if (object == null)
            return;
        JSONObject jsonObject;
        try {
            // The reply must hold IsSelected, id and Return. A missing key ends in the catch
            // below, so nothing is closed and the page stays open. The id comes as a string and
            // must parse as an int.
            jsonObject = new JSONObject(object.toString());
            boolean Result = jsonObject.getBoolean("IsSelected");
            mBillID = Integer.parseInt(jsonObject.getString("id"));
            htReturn = jsonObject.getString("Return");
            if(ContentValueList != null && ContentValueList.size() > 0) {
                // Pictures are saved separately under the returned bill id. The exception is API
                // 50001 and later on a new bill, where they already went with the save through
                // Config.ScanCodeFieldValue.
                if(!(Config.ApiVersion >= 50001 && mIsAddNew)) {
                    //V5.0.01之前版本和非新增图档的情况，则正常保存
                    SaveAddView(cxt, 510, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
                }
            }
            // When IsSelected is true the server wants the next handlers chosen before the flow is
            // done. Otherwise the bill is finished here with result code 2.
            if (Result) {
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                if (mIsAddNew)
                    alert("提交成功");
                else
                    alert("处理成功");
                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dealSelectedUser(int senderType) {
        // senderType and mUserList are passed with htReturn from the save reply, so
        // IsAfterSelectedUser must have run first.
        WorkFlowAfterSelectedUserAsync dealUpdate = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID,
                510, senderType, mUserList, htReturn);
        dealUpdate.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                // With an empty mUserList this success leaves the page open and does not hide the
                // loading bar.
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if (mIsAddNew)
                        alert("提交成功");
                    else
                        alert("处理成功");
                    setResult(2);
                    finish();
                }

            }
        });
        dealUpdate.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                hideLoadingBar();
                // A failure with no message object hides the loading bar without an alert.
                if (o1 != null)
                    alert(o1.toString());
            }
        });
        dealUpdate.execute();
    }

    /**
     * 操作下一步人员
     */
    private void AfterSelectedUser() {

        getSelectedUserList();
    }

    private void getSelectedUserList() {

        GetWorkFlowAfterSelectedUserListAsync selectedUserList = new GetWorkFlowAfterSelectedUserListAsync(cxt,
                htReturn);
        selectedUserList.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                String userList = "";
                // The server separates users with ';' and the picker takes ','. For example "3;7"
                // becomes "3,7".
                if (object != null)
                    userList = object.toString().replace(';', ',');
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");// 多选
                // With no users returned, the picker opens with no preselection and without the
                // aftersubmit flag.
                if (!TextUtils.isEmpty(userList)) {
                    intent.putExtra("key", userList);
                    intent.putExtra("aftersubmit", true);
                }

                intent.putExtra("title", "选择职员");
                // Request code 4 carries the chosen users back to this activity.
                startActivityForResult(intent, 4);
            }
        });
        selectedUserList.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                // Same what = 10 path as a failed save.
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
        selectedUserList.execute();
    }

    private void handleComplain() {
        AsyncHandleComplain complain = new AsyncHandleComplain(cxt);
        // Uses mComplain as it stands, so it must already be set when this runs.
        String s = CommonHelper.craeteHandlerCustomerComplainXml(mComplain, etOpinion.getText().toString(),
                etProcess.getText().toString());
        Log.i("xml", s);
        complain.execute(s);
    }

    /**
     * 获取抗议类型
     */
    private void getBaseInfoWayType() {

        HashMap<String, Object> paramCommonHashMap = CommonUtils.getParamCommonHashMap(cxt);
        // The reply arrives on the handler as what = 101.
        paramCommonHashMap.put("entityID", 513);
        AsynTaskWebService getEquipParts = new AsynTaskWebService(cxt, "GetBaseInfo", paramCommonHashMap, handler,
                101);
        getEquipParts.execute();

    }

    /**
     * Receives what = 10 failures and what = 101 base-info replies from this class.
     */
    private Handler handler;

    /**
     * Each call builds a new Complain and replaces mComplain, so fields not set here keep Complain
     * defaults.
     */
    private Complain getComplain() {

        mComplain = new Complain();
        mComplain.setReceiverID(ReceiverID);
        mComplain.setHouseID(HouseID);
        mComplain.setCustomerID(CustomerID);
        mComplain.setCustomerName(CustomerName);
        mComplain.setCustomerNumber(CustomerNumber);
        mComplain.setPhone(CustomerPhone);
        mComplain.setContactName(tb_contact.getText().toString());
        mComplain.setContactPhone(et_contactPh.getText().toString());
        mComplain.setTypeID(typeID);
        mComplain.setProtestModeID(wayTypeID);
        mComplain.setDDepartMentID(DepartMentID);
        Object selectedItem = spKind.getSelectedItem();
        // The spinner's display text is stored, or "" when nothing is selected.
        mComplain.setTypeName(selectedItem == null ? "" : selectedItem.toString());
        mComplain.setPropertyID(propertyID);
        mComplain.setImportanceID(importanceID);
        // The urgent box maps to 1 or 0 and is kept apart from the chosen importanceID.
        if (cb_urgent.isChecked())
            mComplain.setImportance(1);
        else
            mComplain.setImportance(0);

        mComplain.setDealDate(dtDealDate.getText().toString());
        mComplain.setContent(etContent.getText().toString());
        mComplain.setDescription(etRemark.getText().toString());
        // Date and time are joined with no separator, so the format depends on those two helpers.
        mComplain.setDate(getNowDate() + getNowTime());
        mComplain.setReqDate(etDate.getText().toString());//要求处理时间

        mComplain.setIsSubmit(isSubmit);
        mComplain.setUserList(mUserList);
        mComplain.setImages(accessories);

        // Review fields go out only on API 41100 or later, when review is on (isReview == 1) and
        // the page is in handling mode (mType > 0). Otherwise they stay at their defaults.
        if (Config.ApiVersion >= 41100) {
            if (isReview == 1 && mType > 0) {
                mComplain.setIsReview(isReview);
                mComplain.setExplain(et_Explain.getText().toString());
                mComplain.setVisitorsManID(VisitorsManID);
                mComplain.setServiceCheckID(ServiceCheckID);
                mComplain.setServiceAttitudeStyleID(AttitudeID);
                mComplain.setOntimeStyleID(OntimeID);
                mComplain.setSatisfiedId(SatisfiedID);
                mComplain.setServiceCorrectStyleID(AccuracyID);
            }

        }
        return mComplain;
    }

    /**
     * 按表单设置校验必填项
     *
     * @return
     */
    private Boolean GetControlMust(Complain complain) {
        // Without a complain one is built from the screen, which also replaces mComplain.
        if (complain == null)
            complain = getComplain();
        // Each entry is matched by substring of its bill name, and in each chain only the first
        // matching branch is checked.
        for(int i = 0; i < TextList.size(); i++){
            TextBill text = TextList.get(i);
            if (text.getBillNme().contains("20108850") || text.getBillNme().contains("20108881") || text.getBillNme().contains("20175258")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getHouseID() == 0) {
                        alert("房间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108848") || text.getBillNme().contains("20175255") || text.getBillNme().contains("20108882")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getCustomerName())) {
                        alert("客户不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108846") || text.getBillNme().contains("20175250") || text.getBillNme().contains("20108886")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getProtestModeID() == 0) {
                        alert("方式不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108845") || text.getBillNme().contains("20108885")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getTypeID() == 0) {
                        alert("类别不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108851_Col3") || text.getBillNme().contains("20108869")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getDealDate())) {
                        alert("处理时间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108849") || text.getBillNme().contains("20108888") || text.getBillNme().contains("20175256_Receiver")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getReceiverID() == 0) {
                        alert("接待人不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108857")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getDDepartMentID() == 0) {
                        alert("处理部门不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108859") || text.getBillNme().contains("20175257_ResolveTime")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getReqDate())) {
                        alert("要求处理时间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108864")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getPropertyID() == 0) {
                        alert("性质不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108862")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getImportanceID() == 0) {
                        alert("重要程度不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108844") || text.getBillNme().contains("20108884")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getContent())) {
                        alert("内容不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108854") || text.getBillNme().contains("20108851_Col12") || text.getBillNme().contains("20108875")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getDescription())) {
                        alert("备注不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108858") && Config.ApiVersion >= 50001) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getContactName())) {
                        alert("联系人不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108855")) {
                if (Config.ApiVersion >= 50001) {
                    if(text.getIsMust().equals("1")){
                        if (TextUtils.isEmpty(complain.getContactPhone())) {
                            alert("联系电话不能为空");
                            return false;
                        }
                    }
                }
            }
            // This block runs for every entry no matter which branch above matched, and only when
            // mType > 0. So an entry such as 20175250 can be checked in both blocks.
            if (mType > 0) {
                // These codes are filled by the system, so a required flag on them is not checked.
                if (text.getBillNme().contains("20108855") || text.getBillNme().contains("20108883") || text.getBillNme().contains("20175260")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){

                    }
                } else if (text.getBillNme().contains("20175250") || text.getBillNme().contains("20108876")) {
                    if(text.getIsMust().equals("1")){
                        // Review fields are required only when review is switched on.
                        if (isReview == 1) {
                            if (complain.getVisitorsManID() == 0) {
                                alert("回访人不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175252")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceCheckID() == 0) {
                                alert("服务评价不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175253")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceCorrectStyleID() == 0) {
                                alert("准确率不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175261") || text.getBillNme().contains("20108873")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getSatisfiedId() == 0) {
                                alert("客户满意度不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175262")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getOntimeStyleID() == 0) {
                                alert("服务及时率不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175263")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceAttitudeStyleID() == 0) {
                                alert("服务态度不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175254")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (TextUtils.isEmpty(complain.getExplain())) {
                                alert("回访说明不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20108871") || text.getBillNme().contains("20108851_Col6")) {
                    if(text.getIsMust().equals("1")){

                        // Rectification and result are read from the views because getComplain
                        // does not copy them into the Complain.
                        if (TextUtils.isEmpty(etProcess.getText().toString())) {
                            alert("整改措施不能为空");
                            return false;
                        }
                    }

                } else if (text.getBillNme().contains("20108874") || text.getBillNme().contains("20108851_Col11")) {
                    if(text.getIsMust().equals("1")){
                        if (TextUtils.isEmpty(etOpinion.getText().toString())) {
                            alert("处理结果不能为空");
                            return false;
                        }
                    }
                } else if (text.getBillNme().contains("20108870")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){
                    }
                } else if (text.getBillNme().contains("20108851_Col5")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){

                    }
                }

            }
        }

        return true;
    }
}
