/*
 * Runs an Android screen for filling in and submitting an expense reimbursement form. The form has
 * header fields, a list of expense lines, attachments and custom fields defined on the server. Web
 * calls fetch the currency list, the settlement-type list and the custom fields, and their replies
 * come back to the one `handler` as numbered messages. Adding, editing or deleting a line rebuilds
 * `itemList` and recomputes the total and the header count. Submitting runs in order: `canSubmit`,
 * a check on whether approvers must be picked, an optional picker, `submitToServer` sending XML to
 * "AddOACostCancel", and possibly a second approver round that ends in `dealSelectedUser`. The
 * fields `mUserList`, `mBillID` and `htReturn` carry state between these asynchronous steps.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BaoXiaoDan;
import jeez.pms.bean.BaoXiaoDanItem;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.MoneyTypeBean;
import jeez.pms.bean.PayTypeBean;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.listener.TwoDecimalListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

public class FeiyongBaoxiaodanActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = FeiyongBaoxiaodanActivity.class.getSimpleName();
    private FeiyongBaoxiaodanActivity cxt;
    private Button btnList;
    private EditText etTime, etBorrowDate, etBorrowMoneyNum, etTotalMoneyNum, etRemark;
    private ImageView ivSelectEmployee, ivSelectTime, iv_detailZ, ivSelectDate;
    private TextView tv_detailZ, tv_detailZAdd, tvTitle;
    private AutoCompleteTextView auto_employee;
    private Spinner spMoneyType, spPayType;
    private MyListView lv_additem;
    private AddBaoXiaoDanItemAdapter adapter;
    private LinearLayout ly_detail, ly_detailZ, ly_addview;
    private Intent intent = null;
    private Button bt_additem, bt_photo, bt_save;
    /**
     * Expense lines of the form. Each add, edit and delete result changes this list in place, and
     * the total and the "(n)" count in the header are always recomputed from it. `getValues` also
     * sends it with the bill.
     */
    private List<BaoXiaoDanItem> itemList = new ArrayList<BaoXiaoDanItem>();
    private ImageButton ibBack;
    private CheckBox cbRepayment, cbBaoXiao;
    /**
     * Index of the line picked in the context menu. It is stored before the edit screen opens,
     * because the edited line comes back later in `onActivityResult` (request code 2) and is put
     * back at this index.
     */
    private int position, UserID;
    private BaoXiaoDanItem selectedItem;
    /**
     * Both stay -1 until a spinner selection delivers a view whose tag is an Integer id. Whatever
     * value they hold is sent as CurrencyID and SettleTypeID.
     */
    private int moneyTypeId = -1, payTypeId = -1;
    /**
     * Request codes for the two approver-picker rounds. 4 is used before the bill is created and 5
     * after the server's reply asks for next-step approvers. `onActivityResult` branches on them.
     */
    private final int SELECTEMPLOYEE = 4;
    private final int AFTERSELECTEMPLOYEE = 5;
    private int mEmployeeID, mDepartmentID, mOrganizationID;
    /**
     * Comma-separated employee ids returned by the picker, with any ';' turned into ','. It is
     * sent inside the bill by `getValues` and again to `WorkFlowAfterSelectedUserAsync`.
     */
    private String mEmployeeName, mUserList = "";
    /**
     * 0x64 and 0x65 are 100 and 101, so these replies are handled by cases 100 and 101 of
     * `handler`.
     */
    private static final int Msg_Get_Base_Info_MoneyType = 0x64;
    private static final int Msg_Get_Base_Info_PayType = 0x65;
    /**
     * Attachment list shared with `av_checkwork` through `bind` in `initView`, and sent as the
     * bill's images by `getValues`.
     */
    private List<Accessory> accessories = new ArrayList<>();
    private AccessoryView av_checkwork;
    private final int Select_PHOTO = 10;
    private CustomFields CustomFields = new CustomFields();
    /**
     * One editable value per server custom field, filled in by handler case `Config.CustomFields`.
     * It is rendered into `ly_addview` by `AddView` and passed with the bill to
     * `createBaoXiaoDanXml`.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
    /**
     * `mBillID` is set from the "id" of the "AddOACostCancel" reply and is later passed to
     * `dealSelectedUser`.
     */
    private int mMsgID, mBillID;
    /**
     * `htReturn` holds the "Return" string of the same reply and feeds both after-submit workflow
     * tasks. `theLarge` is the camera photo path delivered by message `THE_LARGE` and read when
     * the camera returns.
     */
    private String htReturn, theLarge = "";
    /**
     * True while the line list is shown. A header click toggles it, and `bindlistview` forces it
     * back to true.
     */
    private boolean isdetailZ = true;
    private double TotalAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jz_feiyong_baoxiaodan);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(cxt);
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        // The money-type request goes out here whatever the cache holds. Its reply (case 100)
        // fills the cache only if it is still empty, rebinds the spinner, and then also requests
        // pay types.
        getBaseInfoMoneyType();
        initView();
        setClickListener();
        // Currency and settlement lists are cached in static fields of `CommonUtils`, so once they
        // are loaded a later visit binds the spinners at once instead of waiting for a reply.
        if (CommonUtils.moneyTypeList == null) {
            getBaseInfoMoneyType();
        } else {
            setBaseDataMoneyType();
        }
        if (CommonUtils.payTypeList == null) {
            getBaseInfoPayType();
        } else {
            setBaseDataPayType();
        }
        // Custom fields are fetched only when the server API version is at least 40900. Their
        // reply arrives as message CustomFields.
        if (Config.ApiVersion >= 40900) {
            getCustomFieldsByEntityID(cxt, 2271876, handler);//自定义字段
        }
    }

    private void initView() {
        ly_detail = $(LinearLayout.class, R.id.ly_detail);
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);//--页面明细展开
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        ly_detailZ.setOnClickListener(this);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);//--新增
        tv_detailZAdd.setOnClickListener(this);
        av_checkwork = $(AccessoryView.class, R.id.av_journal);//---附件
        // The attachment view gets this activity and `handler` before it is bound to
        // `accessories`. An exception from `bind` is only printed, and the screen keeps loading.
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ibBack = (ImageButton) findViewById(R.id.bt_back);
        ibBack.setImageResource(R.drawable.imageback);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titlestring);
        tvTitle.setText("费用报销单");
        btnList = (Button) findViewById(R.id.bt_tlist);
        btnList.setOnClickListener(this);
        ivSelectEmployee = (ImageView) findViewById(R.id.imgbt_employee);
        ivSelectEmployee.setOnClickListener(this);
        ivSelectTime = (ImageView) findViewById(R.id.imgbt_time);
        ivSelectTime.setOnClickListener(this);
        ivSelectDate = (ImageView) findViewById(R.id.ivBorrowDate);
        ivSelectDate.setOnClickListener(this);
        etTime = ((TextBox) findViewById(R.id.et_time)).getEditText();
        // The form date starts as today and is not editable, so only the date picker behind
        // `imgbt_time` can change it.
        etTime.setText(getNowDate());
        etTime.setEnabled(false);
        etBorrowDate = ((TextBox) this.findViewById(R.id.etBorrowDate)).getEditText();
        // The borrow date picker and the borrow amount start disabled. The `cbRepayment` listener
        // in `setClickListener` turns them on and off.
        etBorrowDate.setEnabled(false);
        etBorrowMoneyNum = ((TextBox) this.findViewById(R.id.etBorrowMoneyNum)).getEditText();
        ivSelectDate.setEnabled(false);
        etBorrowMoneyNum.setEnabled(false);
        etTotalMoneyNum = ((TextBox) this.findViewById(R.id.etTotalMoneyNum)).getEditText();
        // The starting total is "0". After that it is always overwritten with the sum of the line
        // amounts, never typed by hand.
        etTotalMoneyNum.setText("0");
        etRemark = ((TextBox) this.findViewById(R.id.etRemark)).getEditText();
        auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
        // The employee defaults to the signed-in user: name and id from stored config,
        // organization and department from `SelfInfo`. An employee-picker result (request 1,
        // result 1) replaces all four.
        mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
        mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        mOrganizationID = SelfInfo.OrganizationID;
        mDepartmentID = SelfInfo.DepartmentID;
        if (!TextUtils.isEmpty(mEmployeeName))
            auto_employee.setText(mEmployeeName);

        spMoneyType = ((DropdownList) findViewById(R.id.spMoneyType)).getSp();
        spPayType = ((DropdownList) findViewById(R.id.spPayType)).getSp();

        cbBaoXiao = (CheckBox) this.findViewById(R.id.cbBaoXiao);
        cbRepayment = (CheckBox) this.findViewById(R.id.cbRepayment);
        bt_photo = (Button) findViewById(R.id.bt_Photo);
        bt_photo.setOnClickListener(this);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);
        bt_additem = (Button) this.findViewById(R.id.bt_additem);
        bt_additem.setOnClickListener(this);

        lv_additem = (MyListView) this.findViewById(R.id.lv_additem);// 添加的条目 显示
        // Menu item ids 1 (delete) and 2 (modify) are the values `onContextItemSelected` switches
        // on.
        lv_additem.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");
                menu.add(0, 1, 0, "删除");
                menu.add(0, 2, 0, "修改");
            }
        });
    }

    /***
     * 标准提交
     */
    private void submitToServer() {
        // Builds XML from a fresh `getValues` snapshot plus the custom-field values. The reply
        // arrives as message 102, which hands the JSON to `IsAfterSelectedUser`.
        String value = CommonHelper.createBaoXiaoDanXml(getValues(), ContentValueList);
        Log.e(tag, "xml=" + value);
        HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
        param.put("Value", value);
        AsynTaskWebService task = new AsynTaskWebService(this, "AddOACostCancel", param, handler, 102);
        task.execute();
    }

    /**
     * Both base-info requests call "GetBaseInfo" with a different entityID. The message code given
     * to the task decides which handler case parses the reply.
     */
    private void getBaseInfoMoneyType() {
        HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
        param.put("entityID", 946);
        Log.e(tag, "param=" + param.toString());
        AsynTaskWebService task = new AsynTaskWebService(this, "GetBaseInfo", param, handler, Msg_Get_Base_Info_MoneyType);
        task.execute();
    }

    private void getBaseInfoPayType() {
        HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
        param.put("entityID", 422);
        Log.e(tag, "param=" + param.toString());
        AsynTaskWebService task = new AsynTaskWebService(this, "GetBaseInfo", param, handler, Msg_Get_Base_Info_PayType);
        task.execute();
    }

    /**
     * Reads the current widgets into a new bill. The borrow date and amount are read even when
     * `cbRepayment` is unchecked, because unchecking only disables the fields and keeps their
     * text. A blank amount is sent as 0.0.
     */
    private BaoXiaoDan getValues() {
        BaoXiaoDan baoXiaoDan = new BaoXiaoDan();
        baoXiaoDan.setEmployeeID(mEmployeeID);
        baoXiaoDan.setOrganizationID(mOrganizationID);
        baoXiaoDan.setDepartMentID(mDepartmentID);
        baoXiaoDan.setCurrencyID(moneyTypeId);
        baoXiaoDan.setSettleTypeID(payTypeId);
        baoXiaoDan.setCancelDate(etTime.getText().toString());
        baoXiaoDan.setBorrowDate(etBorrowDate.getText().toString());
        baoXiaoDan.setBackAmount(cbRepayment.isChecked());
        baoXiaoDan.setDirectCancel(cbBaoXiao.isChecked());
        if (TextUtils.isEmpty(etBorrowMoneyNum.getText().toString().trim()))
            baoXiaoDan.setBorrowAmount(0.0);
        else
            baoXiaoDan.setBorrowAmount(Double.parseDouble(etBorrowMoneyNum.getText().toString().trim()));
        baoXiaoDan.setDescription(etRemark.getText().toString());
        baoXiaoDan.setItemList(itemList);
        baoXiaoDan.setUserList(mUserList);
        baoXiaoDan.setImages(accessories);
        return baoXiaoDan;
    }

    /**
     * Maps each cached currency to an `IdNameBean` whose id is the bean's value. With no cache yet
     * it does nothing, and the spinner stays empty until reply 100 calls it again.
     */
    private void setBaseDataMoneyType() {
        if (CommonUtils.moneyTypeList != null) {
            List<IdNameBean> list = new ArrayList<IdNameBean>();
            for (MoneyTypeBean bean : CommonUtils.moneyTypeList) {
                IdNameBean ibean = new IdNameBean();
                ibean.setId(bean.getValue());
                ibean.setName(bean.getName());
                list.add(ibean);
            }
            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, list);
            spMoneyType.setAdapter(mAdapter);
        }
    }

    private void setBaseDataPayType() {
        if (CommonUtils.payTypeList != null) {
            List<IdNameBean> list = new ArrayList<IdNameBean>();
            for (PayTypeBean bean : CommonUtils.payTypeList) {
                IdNameBean ibean = new IdNameBean();
                ibean.setId(bean.getValue());
                ibean.setName(bean.getName());
                list.add(ibean);
            }
            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, list);
            spPayType.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The clicked row index and its line are kept in fields first, because a modify result
        // comes back later through `onActivityResult` and needs the same index.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = info.position;
        position = index;
        selectedItem = (BaoXiaoDanItem) lv_additem.getItemAtPosition(index);
        switch (item.getItemId()) {
            case 1:
                deletedialog(selectedItem);
                break;
            case 2:
                modify(selectedItem);
                break;
        }
        return false;
    }

    /**
     * 把选中条目的数据传到新的AddItem界面，然后在这个界面修改
     */
    private void modify(BaoXiaoDanItem selectedItem2) {
        // Request code 2 sends the returned line to the replace branch of `onActivityResult`, not
        // the append branch.
        Intent intent = new Intent(cxt, AddBaoXiaoDanItemActivity.class);
        intent.putExtra("item", selectedItem2);
        startActivityForResult(intent, 2);
    }

    // 确定是否删除
    private void deletedialog(final BaoXiaoDanItem selectedItem2) {

        new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                // `remove(Object)` drops the first line equal to the chosen one. The total is then
                // summed again, so lines of 30 and 12.5 leave 12.5 after deleting the 30 line.
                itemList.remove(selectedItem2);
                adapter.notifyDataSetChanged();
                // 计算总额
                TotalAmount = 0;
                for (BaoXiaoDanItem line : itemList) {
                    TotalAmount += line.getAmount();
                }
                etTotalMoneyNum.setText(CommonUtils.getRemainTwoDecimal2(Double.valueOf(TotalAmount)));
                tv_detailZ.setText("报销单明细（" + itemList.size() + "）");
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();

            }
        }.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setClickListener() {
        // The id comes from the selected row view's tag, not from the position. If that view or
        // its tag is null, the previous id (possibly -1) is kept.
        spMoneyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null && view.getTag() != null)
                    moneyTypeId = (Integer) view.getTag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spPayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null && view.getTag() != null)
                    payTypeId = (Integer) view.getTag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only enables or disables the borrow controls. Any date or amount already entered stays
        // and is still sent by `getValues`.
        cbRepayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ivSelectDate.setEnabled(true);
                    etBorrowMoneyNum.setEnabled(true);
                } else {
                    ivSelectDate.setEnabled(false);
                    etBorrowMoneyNum.setEnabled(false);
                }
            }
        });
        // Both amount fields get a `TwoDecimalListener` watching their text.
        etBorrowMoneyNum.addTextChangedListener(new TwoDecimalListener(etBorrowMoneyNum));
        etTotalMoneyNum.addTextChangedListener(new TwoDecimalListener(etTotalMoneyNum));
    }

    private boolean canSubmit() {
        // The checks run in this order and stop at the first failure with an alert: employee name,
        // date, at least one line, then no attachment upload still in progress.
        if (TextUtils.isEmpty(auto_employee.getText().toString())) {// 为空时
            alert("请选择职员");
            return false;
        }
        if (TextUtils.isEmpty(etTime.getText().toString())) {
            alert("请录入时间");
            return false;
        }
        if (itemList == null || itemList.size() == 0) {
            alert("请添加明细");
            return false;
        }
        // 校验附件上传是否完毕
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both add-line controls use request code 1. The employee picker below uses it too, so
        // `onActivityResult` separates them by result code.
        if (id == R.id.tv_detailZAdd) {//添加明细
            Intent intent = new Intent(cxt, AddBaoXiaoDanItemActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.ly_detailZ) {
            // Collapsing hides the line list and switches the arrow icon. Expanding restores both.
            if (isdetailZ) {
                isdetailZ = false;
                lv_additem.setVisibility(View.GONE);
                iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
            } else {
                isdetailZ = true;
                lv_additem.setVisibility(View.VISIBLE);
                iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
            }
        } else if (id == R.id.bt_Photo) {
            av_checkwork.showdialogAddAcc(handler);
        } else if (id == R.id.bt_save) {
            // The else branch asks for approvers directly; handler case HandleWfWorkf makes the
            // same WorkFlowBeforeSelectedUser call.
            if (canSubmit()) {
                loading(cxt, "正在提交...");
                // The workflow-definition call is used only when the server API is at least 40800
                // and `Config.NotWfWorkFlowDefID` is set. Otherwise approver selection starts at
                // once.
                if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                    GetWfWorkflow(cxt, 2271876, handler);
                } else {
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                }
            }
        } else if (id == R.id.bt_additem) {
            Intent intent = new Intent(cxt, AddBaoXiaoDanItemActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.bt_tlist) {
            // Opens the list of earlier applications for entity 2271876, the same entity id used
            // for custom fields and the workflow tasks.
            Intent intent = new Intent(cxt, MyApplicationActivity.class);//申请列表
            intent.putExtra("EntityID", 2271876);
            intent.putExtra("Title", "申请列表");
            startActivity(intent);
        } else if (id == R.id.imgbt_employee) {
            Intent selectIntent = new Intent(cxt, WorkerSelectActivity.class);
            selectIntent.putExtra("param", "single");
            startActivityForResult(selectIntent, 1);
        } else if (id == R.id.imgbt_time) {
            selectDateDialog(etTime, cxt);
        } else if (id == R.id.ivBorrowDate) {
            selectDateDialog(etBorrowDate, cxt);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Parses currencies only if the cache is still empty, so the first reply that
                // parses wins. A parse failure leaves the cache null, and `setBaseDataMoneyType`
                // then does nothing.
                case 100:
                    if (CommonUtils.moneyTypeList == null) {
                        try {
                            CommonUtils.moneyTypeList = XmlHelper.deSerializeMoneyTypeList(msg.obj.toString()).getMoenyTypeList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setBaseDataMoneyType();
                    // Pay types are requested after currencies, so cold-start loading is chained:
                    // currencies first, then settlement types.
                    getBaseInfoPayType();
                    break;
                // Same pattern as case 100 for settlement types, but it ends the chain without
                // sending another request.
                case 101:
                    if (CommonUtils.payTypeList == null) {
                        try {
                            CommonUtils.payTypeList = XmlHelper.deSerializePayTypeList(msg.obj.toString()).getPayTypeList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setBaseDataPayType();
                    break;

                // Codes 104 and 106 are handled the same way: hide the progress bar and show the
                // message text.
                case 104: // 请求出错
                    hideLoadingBar();
                    alert(msg.obj.toString());
                    break;
                case 106: // 请求出错
                    hideLoadingBar();
                    alert(msg.obj.toString());
                    break;

                // Reply of "AddOACostCancel", the bill submission started by `submitToServer`.
                case 102:
                    IsAfterSelectedUser(msg.obj.toString());
                    break;
                case Config.HandleWfWorkf: // 准备提交
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
                // Shared failure path for the three workflow tasks. A null error only hides the
                // progress bar.
                case 12: // 加载失败
                    String error = (String) msg.obj;
                    if (error != null) {
                        alert(error);
                    }
                    hideLoadingBar();
                    break;
                // The server requires approvers before creation. Its UserList string is passed to
                // the picker as "key" when not empty, and the picked ids return under request code
                // `SELECTEMPLOYEE`.
                case 10: // 选择职员
                    hideLoadingBar();
                    String notifyEmpTypeList = msg.obj != null ? msg.obj.toString() : "";
                    Intent submitIntent = new Intent(cxt, WorkerSelectActivity.class);
                    submitIntent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(notifyEmpTypeList)) {
                        submitIntent.putExtra("key", notifyEmpTypeList);
                    }
                    submitIntent.putExtra("title", "选择职员");
                    startActivityForResult(submitIntent, SELECTEMPLOYEE);
                    break;

                // No approver is needed, so the bill is sent at once with the current `mUserList`.
                case 11: // 直接提交
                    submitToServer();
                    break;

                // Keeps the camera's full-size photo path so the `REQUEST_CODE_GETIMAGE_BYCAMERA`
                // result can open it in the drawing screen.
                case THE_LARGE: // 大图路径
                    String LargeImage = (String) msg.obj;
                    theLarge = LargeImage;
                    break;

                // Each server field becomes a blank, editable value with IdValue "0", appended to
                // `ContentValueList`. The container is shown only when at least one field arrives.
                // A parse error is printed and the fields stay hidden.
                case Config.CustomFields: // 自定义字段
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() != 0) {
                            FlowInfoContentValue bean;
                            for (CustomField item : CustomFields.getList()) {
                                bean = new FlowInfoContentValue();
                                bean.setTital(item.getName());
                                bean.setInfoText("");
                                bean.setCanEdit("1");
                                bean.setColID(item.getColID() + "");
                                bean.setDataType(item.geDataType());
                                bean.setIscanEdit(true);
                                bean.setIdValue("0");
                                ContentValueList.add(bean);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);//添加自定义到页面
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Example reply: {"IsSelected":false,"id":"15","Return":"..."} sets `mBillID` to 15, alerts
     * success and finishes with result 2. IsSelected true starts the second approver round
     * instead. A non-numeric id keeps the old `mBillID`. A missing key raises `JSONException`,
     * which is only printed, so the progress bar stays up.
     */
    private void IsAfterSelectedUser(Object result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            boolean IsSelected = jsonObject.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");
            if (IsSelected) {
                getSelectedUserList();
            } else {
                hideLoadingBar();
                alert("提交成功");
                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选择的下一环节审批人
     */
    private void getSelectedUserList() {
        // Fetches the next-step approvers for `htReturn`. Ids separated by ';' are joined with ','
        // (for example "3;7" becomes "3,7"). They go to the picker as "key" with "aftersubmit"
        // true only when the list is not empty.
        GetWorkFlowAfterSelectedUserListAsync task = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                String selectedEmployeeIds = obj != null ? obj.toString().replace(';', ',') : "";
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(selectedEmployeeIds)) {
                    intent.putExtra("key", selectedEmployeeIds);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        // Failures are posted as message 12, so the alert and progress-bar handling run through
        // `handler`.
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }

    /***
     * 选择当前环节的下一环节审批人
     */
    private void WorkFlowBeforeSelectedUser(final int msgType) {
        // Asks whether approvers must be chosen before the bill is created. IsSelected true posts
        // message 10 with UserList, and msgType goes in arg1. False posts 11. A null or empty
        // result, or a JSON error, posts nothing, and the progress bar stays shown.
        WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2271876);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object ret) {
                try {
                    if (ret != null) {
                        String result = ret.toString();
                        Log.e("wj", result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("IsSelected")) {
                                Message msg = handler.obtainMessage();
                                msg.what = 10;
                                msg.arg1 = msgType;
                                msg.obj = jsonObject.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }

    /**
     * 加载明细
     */
    private void bindlistview(List<BaoXiaoDanItem> items) {
        // The adapter is rebuilt only for a non-empty list, and the total is summed over
        // `itemList`, the only list ever passed in. For example, lines of 12.5 and 7.25 give
        // 19.75. The list is always left expanded afterwards.
        if (items != null && items.size() > 0) {
            adapter = new AddBaoXiaoDanItemAdapter(items, cxt);
            lv_additem.setAdapter(adapter);
            //计算总额
            TotalAmount = 0;
            for (BaoXiaoDanItem line : itemList) {
                TotalAmount += line.getAmount();
            }
            etTotalMoneyNum.setText(CommonUtils.getRemainTwoDecimal2(Double.valueOf(TotalAmount)));
        }
        tv_detailZ.setText("报销单明细（" + items.size() + "）");
        isdetailZ = true;
        lv_additem.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Attachment results are handled only on `RESULT_OK`. The request-code chain further down
        // runs whatever the result code is, and checks the result code itself.
        if ((RESULT_OK == resultCode)) {
            String imageUri;
            switch (requestCode) {
                // The camera result uses the stored `theLarge` path. The crop result uses the
                // returned URI. Both open `ImageTuyaActivity`, whose result returns as
                // `IMAGE_TUYA`.
                case REQUEST_CODE_GETIMAGE_BYCAMERA: {//拍照后打开图涂选择
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                }
                case REQUEST_CODE_GETIMAGE_BYCROP: {//拍照，然后打开图涂选择
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                }
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) {
                        return;
                    }
                    try {
                        imageUri = getUriString(this, data);
                        if (imageUri != null && !imageUri.equals("")) {
                            // Video files are compressed through `AccessoryUtils` before they
                            // reach the attachment view. Other files are added directly. Any
                            // exception while reading shows an alert.
                            if (AccessoryUtils.isVideoFile(imageUri)) {
                                AccessoryUtils.compressVideoByUrl(imageUri, av_checkwork);
                            } else {
                                av_checkwork.updateAccessoryView(imageUri);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data != null) {
                        // The recorded video's URI comes from the "return_video" extra and is
                        // compressed before being attached.
                        Uri videoPathUri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(videoPathUri, av_checkwork, false);
                    }
                    break;
            }
        }
        // Request code 1 is shared by the employee picker and the add-line screen, so the result
        // code tells them apart: 1 carries an "employee" extra and
        // AddBaoXiaoDanItemActivity.resultcode carries a new "item" line.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                auto_employee.setText(employee.getName());
                mEmployeeID = employee.getEmployeeID();
                mEmployeeName = employee.getName();
                mOrganizationID = employee.getOrgID();
                mDepartmentID = employee.getDeptID();
                auto_employee.performCompletion();
            } else if (resultCode == AddBaoXiaoDanItemActivity.resultcode) {// 添加行
                BaoXiaoDanItem item = (BaoXiaoDanItem) data.getSerializableExtra("item");
                itemList.add(item);
                bindlistview(itemList);
            }
        } else if (requestCode == 2) {// 修改行
            if (resultCode == AddBaoXiaoDanItemActivity.resultcode) {
                BaoXiaoDanItem item = (BaoXiaoDanItem) data.getSerializableExtra("item");
                // Removing and re-inserting at the stored index keeps the edited line in its
                // original place. The total and count are then recomputed as after a delete.
                itemList.remove(position);
                itemList.add(position, item);
                adapter.notifyDataSetChanged();
                //计算总额
                TotalAmount = 0;
                for (BaoXiaoDanItem line : itemList) {
                    TotalAmount += line.getAmount();
                }
                etTotalMoneyNum.setText(CommonUtils.getRemainTwoDecimal2(Double.valueOf(TotalAmount)));
                tv_detailZ.setText("报销单明细（" + itemList.size() + "）");
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // A null result means the picker closed without a choice, so submission stops with an
            // alert. An empty id string keeps whatever `mUserList` already held, and the bill is
            // still sent.
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            String selectedEmployeeIds = data.getStringExtra("id");//1,2,3,
            if (!TextUtils.isEmpty(selectedEmployeeIds)) {
                mUserList = selectedEmployeeIds.replace(';', ',');
            }
            loading(cxt, "正在提交...");
            submitToServer();
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Unlike the first round, a missing result does not stop here: dealSelectedUser still
            // runs, with an empty mUserList when nobody was picked in this round.
            mUserList = "";
            if (data != null) {
                String selectedEmployeeIds = data.getStringExtra("id");//1,2,3,
                if (!TextUtils.isEmpty(selectedEmployeeIds)) {
                    mUserList = selectedEmployeeIds.replace(';', ',');
                }
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            // The drawing screen may return a list of picked images, one edited image path, or
            // both. Each one that is present is added to the attachments.
            ArrayList<String> pickedImages = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (pickedImages != null && pickedImages.size() > 0)
                av_checkwork.updateAccessoryView(pickedImages);
            String newImagePath = data.getStringExtra("url");
            if (newImagePath != null && !newImagePath.equals("")) {
                av_checkwork.updateAccessoryView(newImagePath);
            }
        } else if (requestCode == 11) {//更新选择枚举的对应的布局
            if (data == null) {
                return;
            }
            // ViewId identifies which custom-field view inside `ly_addview` gets the chosen value.
            int mCurrentclickID = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);
            FlowInfoContentValue selectedValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(mCurrentclickID, selectedValue, ly_addview);
        }
    }

    /**
     * 审批人提交
     */
    private void dealSelectedUser(int CurrrentStepUserID) {
        // Sends `mBillID` as the CurrrentStepUserID argument, together with the ids picked in the
        // second round and `htReturn`. The success callback finishes only when `mUserList` is not
        // empty. With an empty list it does nothing, and the screen stays open.
        WorkFlowAfterSelectedUserAsync task = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2271876, CurrrentStepUserID, mUserList, htReturn);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                if (!TextUtils.isEmpty(mUserList)) {
                    alert("提交成功");
                    setResult(2);
                    finish();
                }
            }
        });
        // Errors are posted as message 12, the same failure path the other workflow tasks use.
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }
}
