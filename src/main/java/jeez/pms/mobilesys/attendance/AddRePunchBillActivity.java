/*
 * Builds and submits an attendance re-punch application: applicant, apply date, a date-time range,
 * remark, attachments, chosen re-punch detail rows and any server-defined custom fields, then
 * walks the server's approver-selection steps. Control runs through one Handler. A submit click
 * validates, optionally calls GetWfWorkflow (reply Config.HandleWfWorkf), then selectedUserAsync,
 * which either opens WorkerSelectActivity under SELECTEMPLOYEE or saves at once. The save reply
 * (code 102) goes to IsAfterSelectedUser, which either finishes or fetches a user list and opens
 * the picker under AFTERSELECTEMPLOYEE, ending in dealSelectedUser. mUserList, mBillID and
 * htReturn carry state between these asynchronous steps, and the shared dateFormat pattern is
 * switched by several methods.
 */
package jeez.pms.mobilesys.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.attendance.adapter.DetailRecyclerViewAdapter;
import jeez.pms.mobilesys.attendance.bean.RePunchBillBean;
import jeez.pms.mobilesys.attendance.bean.RePunchItem;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CollapsingRecyclerView;
import jeez.pms.view.TextBox;
import jeez.pms.view.calendar.DateTimePickerDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤补打卡申请
 */
public class AddRePunchBillActivity extends BaseActivity {

    /**
     * Message codes for the approval steps. They share one switch with Config.CustomFields,
     * THE_LARGE, 102, 104, 106 and Config.HandleWfWorkf, and a switch cannot hold two equal case
     * labels.
     */
    private static final int HANDLER_CODE_SELECT_WORKER = 10;
    private static final int HANDLER_CODE_SUBMIT_OR_HANDLER = 13;
    private static final int HANDLER_CODE_ERROR = 12;
    /**
     * Request codes for WorkerSelectActivity: SELECTEMPLOYEE picks approvers before the bill is
     * saved, AFTERSELECTEMPLOYEE picks them after the server has saved it.
     */
    private static final int SELECTEMPLOYEE = 4;
    private static final int AFTERSELECTEMPLOYEE = 5;

    private AddRePunchBillActivity cxt;

    private Button btnList, btnSubmit;
    private TextView tvTitle;
    private ImageButton ibBack;

    private ImageView ivApplicant, ivBorrowDate, ivStartDate, ivEndDate;
    private EditText etBorrowDate, etRemark, etStartDate, etEndDate;
    private AutoCompleteTextView actvApplicant;

    private Button btnAccessory;
    private AccessoryView avAccessory;

    /**
     * mEmployeeID starts as the logged-in employee read from config and is replaced when another
     * applicant is picked. mBillID is filled from the save reply's "id" and passed to
     * dealSelectedUser.
     */
    private int mEmployeeID, mBillID;
    /**
     * mUserList holds the chosen approver ids after the separator swap; getValues writes it into
     * the bill and dealSelectedUser sends it. htReturn is the save reply's "Return" value, which
     * both post-save workflow tasks need.
     */
    private String mEmployeeName, mUserList, htReturn;

    /**
     * Passed as the message id to both workflow tasks that take one.
     */
    private int mMsgID;
    /**
     * Set true on every submit click; the SELECTEMPLOYEE result reads it to choose between
     * saveToServer and Approval.
     */
    private boolean mIsAddNew;

    /**
     * Bound to avAccessory in initView, and the same list is placed into the bean at save time.
     */
    private List<Accessory> accessories = new ArrayList<>();
    private int mOrganizationID;
    private int mDepartmentID;
    /**
     * Shared by initView, validate, showdatedialog and setCurrentDateTime. Each of the first three
     * applies its own pattern before use, and setCurrentDateTime parses with whichever pattern was
     * applied last.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Camera photo path, stored by the THE_LARGE message and handed to the edit screen when the
     * camera result arrives.
     */
    private String theLarge = "";
    /**
     * Set by each date icon's click before showdatedialog reads it. It is true only for the apply
     * date, so that dialog hides the time picker and writes the date alone.
     */
    private boolean isHiddenTime;
    /**
     * Not assigned in this file, so it keeps Java's default 0 and the check in onCreate depends
     * only on the API version.
     */
    private int type;

    private LinearLayout llAddViews;
    /**
     * contentValueList gets one entry per custom field from the CustomFields reply; AddView
     * renders the entries and createRePunchBillXml serializes them with the bill.
     */
    private CustomFields customFields = new CustomFields();
    private List<FlowInfoContentValue> contentValueList = new ArrayList<>();

    private CollapsingRecyclerView crvDetail;
    /**
     * Stays null until the first detail pick returns. After that the adapter wraps this same list,
     * so later picks append to it in place.
     */
    private List<RePunchItem> rePunchItems;
    private DetailRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_re_punch_bill);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(cxt);

        // Runs before the custom-field fetch, so llAddViews is already assigned when the
        // CustomFields reply is handled.
        initView();

        // Custom fields are fetched only on servers at or above this API level. The reply arrives
        // as handler message CustomFields.
        if (Config.ApiVersion >= 40902 && type == 0) {
            // The same entity id 2271028 is used by the list button and by every workflow call in
            // this file.
            getCustomFieldsByEntityID(cxt, 2271028, handler);
        }
    }

    private void initView() {
        tvTitle = $(TextView.class, R.id.titlestring);
        tvTitle.setText("考勤补打申请");
        btnList = $(Button.class, R.id.bt_tlist);
        btnSubmit = $(Button.class, R.id.bt_save);

        // TextBox wraps an EditText; only the inner EditText is kept.
        etRemark = $(TextBox.class, R.id.et_remark).getEditText();

        // The applicant defaults to the logged-in contact name and employee id from config; the
        // 1001 result with resultCode 1 replaces both.
        mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
        mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        actvApplicant = $(AutoCompleteTextBox.class, R.id.actb_applicant).getAuto();
        if (!TextUtils.isEmpty(mEmployeeName)) {
            actvApplicant.setText(mEmployeeName);
        }

        ibBack = $(ImageButton.class, R.id.bt_back);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageResource(R.drawable.imageback);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);

        etBorrowDate = $(TextBox.class, R.id.et_borrow_date).getEditText();
        etStartDate = $(TextBox.class, R.id.et_start_date).getEditText();
        etEndDate = $(TextBox.class, R.id.et_end_date).getEditText();
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());//获取当前时间
        // Switched to date-only here, so the apply date field shows no time. validate and
        // showdatedialog re-apply the pattern they need.
        dateFormat.applyPattern("yyyy-MM-dd");
        etBorrowDate.setText(dateFormat.format(curDate));

        //默认上月第一天到上月最后一天
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Moving back a month and then setting day 1 gives the first day of the previous month. In
        // January, add rolls back into December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        etStartDate.setText(dateFormat.format(calendar.getTime()) + " 00:00");
        Calendar calendar1 = Calendar.getInstance();
        // A lenient Calendar reads day 0 as the day before the 1st of the current month, which is
        // the last day of the previous month. For example, today in month 3 gives day 28 or 29 of
        // month 2, and January rolls back to December of the prior year.
        calendar1.set(Calendar.DAY_OF_MONTH, 0);
        etEndDate.setText(dateFormat.format(calendar1.getTime()) + " 23:59");

        ivApplicant = $(ImageView.class, R.id.iv_applicant);
        ivBorrowDate = $(ImageView.class, R.id.iv_borrow_date);
        ivStartDate = $(ImageView.class, R.id.iv_start_date);
        ivEndDate = $(ImageView.class, R.id.iv_end_date);

        llAddViews = $(LinearLayout.class, R.id.ly_addview);

        btnAccessory = $(Button.class, R.id.bt_Photo);
        avAccessory = $(AccessoryView.class, R.id.av_re_punch);
        // Gives the accessory view this activity's handler, so its messages reach the same switch
        // as the workflow replies.
        avAccessory.bindActivityAndHandler(this, handler);
        try {
            // A bind failure is only printed; the form still opens without existing attachments.
            avAccessory.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        crvDetail = $(CollapsingRecyclerView.class, R.id.crv_re_punch_detail);
        // Stops the detail list from scrolling on its own inside the page.
        crvDetail.getRvContent().setNestedScrollingEnabled(false);

        setListener();
    }

    private void setListener() {
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请列表
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                // Opens the application list for the same entity id, with H5 pages turned off.
                intent.putExtra("EntityID", 2271028);
                intent.putExtra("Title", "申请列表");
                intent.putExtra("canGotoH5", false);
                startActivity(intent);
            }
        });

        ivApplicant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                // Request code 1001 is shared with the detail picker. onActivityResult tells the
                // two apart by resultCode: 1 here, RESULT_OK from the detail list.
                startActivityForResult(intent, 1001);
            }
        });

        ivBorrowDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before showdatedialog runs, because the dialog reads it to
                // choose its pattern and whether to show the time picker.
                isHiddenTime = true;
                showdatedialog(etBorrowDate, cxt);
            }
        });
        ivStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isHiddenTime = false;
                showdatedialog(etStartDate, cxt);
            }
        });
        ivEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isHiddenTime = false;
                showdatedialog(etEndDate, cxt);
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAccessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avAccessory.showdialogAddAcc(handler);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validate()) {
                    return;
                }
                // Marks this as a new bill, so a later approver pick leads to saveToServer rather
                // than Approval.
                mIsAddNew = true;
                //提交  先获取审批人，再保存
                if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                    GetWfWorkflow(cxt, 2271028, handler);
                } else {
                    selectedUserAsync();
                }
            }
        });

        crvDetail.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View v) {
                Intent intent = new Intent(cxt, RePunchDetailListActivity.class);
                intent.putExtra("employeeId", mEmployeeID);
                // The range is sent as the raw field text, in the same "yyyy-MM-dd HH:mm" form
                // that validate parses.
                intent.putExtra("EXTRA_START_DATE_TIME", etStartDate.getText().toString().trim());
                intent.putExtra("EXTRA_END_DATE_TIME", etEndDate.getText().toString().trim());
                if (rePunchItems != null && rePunchItems.size() > 0) {
                    // Collects the ids of rows already chosen, so the picker receives them as
                    // EXTRA_HAS_IDS.
                    ArrayList<Integer> hasBillIdList = new ArrayList<>();
                    for (RePunchItem item : rePunchItems) {
                        hasBillIdList.add(item.getId());
                    }
                    intent.putExtra("EXTRA_HAS_IDS", hasBillIdList);
                }
                // The rows come back with RESULT_OK under 1001 and are appended to rePunchItems.
                startActivityForResult(intent, 1001);
            }
        });
    }

    private boolean validate() {
        // Re-applied here because showdatedialog may have left the shared format date-only after
        // editing the apply date.
        dateFormat.applyPattern("yyyy-MM-dd HH:mm");
        String strStart = etStartDate.getText().toString().trim();
        String strEnd = etEndDate.getText().toString().trim();
        try {
            long endTime = dateFormat.parse(strEnd).getTime();
            long startTime = dateFormat.parse(strStart).getTime();
            // Equal times pass. An end of 07:59 against a start of 08:00 on the same day gives
            // endTime < startTime and is rejected. Either field failing to parse lands in the
            // ParseException alert instead.
            if (endTime < startTime) {
                alert("结束日期不能小于开始日期");
                return false;
            }
            // Checked only after the dates pass; submission is blocked while an attachment video
            // is still uploading.
            if (checkVideoUploading(avAccessory)) {
                alert("请等待文件上传完毕，再提交");
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            alert("时间格式不对");
            return false;
        }
    }

    private void saveToServer() {
        // getValues also copies the checkbox and reason from each visible detail row into
        // rePunchItems before the XML is built.
        RePunchBillBean bean = getValues();
        // contentValueList adds the custom-field values entered in llAddViews to the bill XML.
        String value = CommonHelper.createRePunchBillXml(bean, contentValueList);
        // 调用webService之前通过HashMap把参数传递进去
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Value", value);
        // Passes 102 as the reply code; the handler's 102 case hands the reply to
        // IsAfterSelectedUser.
        AsynTaskWebService service = new AsynTaskWebService(cxt, "AddWorkClassMend", hashMap, handler, 102);
        service.execute();
    }

    private void selectedUserAsync() {
        // Asks the server whether approvers must be chosen before the bill is saved.
        WorkFlowSelectedUserAsync selectedUserAsync = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2271028);
        selectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                // A null, empty or unparsable reply posts no message, so the flow stops at this
                // step.
                if (result != null) {
                    String json = result.toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            boolean isSelected = jo.getBoolean("IsSelected");
                            if (isSelected) {
                                Message msg = handler.obtainMessage();
                                msg.what = HANDLER_CODE_SELECT_WORKER;
                                // The server's "UserList" becomes the picker's key when the
                                // handler opens WorkerSelectActivity.
                                msg.obj = jo.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                //不需要选择下一个审批人
                                handler.sendEmptyMessage(HANDLER_CODE_SUBMIT_OR_HANDLER);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // A failure result is posted as HANDLER_CODE_ERROR, whose case hides the loading bar and
        // alerts the text when it is a String.
        selectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_CODE_ERROR;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        selectedUserAsync.execute();
    }

    /**
     * Handles the save reply. A missing "IsSelected" or "Return" key throws JSONException, which
     * is printed, and the screen stays open.
     */
    private void IsAfterSelectedUser(Object result) {
        if (result == null) {
            return;
        }
        String json = result.toString();
        try {
            JSONObject jo = new JSONObject(json);
            boolean isSelected = jo.getBoolean("IsSelected");
            try {
                // A non-numeric "id" is printed and skipped, leaving mBillID at its earlier value
                // (0 if never set).
                mBillID = Integer.parseInt(jo.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Stored before branching, because getSelectedUserList and later dealSelectedUser both
            // read htReturn.
            htReturn = jo.getString("Return");
            if (isSelected) {
                getSelectedUserList();
            } else {
                //不需要选择下一个审批人
                hideLoadingBar();
                alert("提交成功");
                // Result code 2 tells the calling screen that a bill was submitted.
                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private RePunchBillBean getValues() {
        RePunchBillBean bean = new RePunchBillBean();
        bean.setEmployeeID(mEmployeeID);
        bean.setApplyDate(etBorrowDate.getText().toString().trim());
        bean.setBeginTime(etStartDate.getText().toString().trim());
        bean.setEndTime(etEndDate.getText().toString().trim());
        bean.setDescription(etRemark.getText().toString().trim());
        bean.setUserList(mUserList);
        bean.setAccessories(accessories);
        // Child view i is paired with rePunchItems item i, so the pairing holds only while the
        // attached children start at item 0 in item order. With no detail rows there are no
        // children, the loop is skipped, and the bean gets null items.
        for (int i = 0; i < crvDetail.getRvContent().getChildCount(); i++) {
            CheckBox cbAgree = (CheckBox) crvDetail.getRvContent().getChildAt(i).findViewById(R.id.cb_is_agree);
            EditText etRemark = (EditText) crvDetail.getRvContent().getChildAt(i).findViewById(R.id.et_re_punch_reason);
            // Skips children that have no matching item, so an extra child cannot index past the
            // list.
            if (i < rePunchItems.size()) {
                rePunchItems.get(i).setAdmin(cbAgree.isChecked());
                rePunchItems.get(i).setDescription(etRemark.getText().toString().trim());
            }
        }
        bean.setRePunchItems(rePunchItems);
        return bean;
    }

    /**
     * Parses with the shared dateFormat's current pattern. It passes a 1-based month because
     * Calendar.MONTH is 0-based. A parse failure is printed and leaves the picker unchanged.
     */
    private void setCurrentDateTime(String dateTime, DateTimePickerDialogFragment mPickDate) {
        try {
            Date date = dateFormat.parse(dateTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            mPickDate.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            mPickDate.setSelectedTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getSelectedUserList() {
        // htReturn from the save reply tells the server which saved bill to list users for.
        GetWorkFlowAfterSelectedUserListAsync getSelectedUserListAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        getSelectedUserListAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                String userString = "";
                if (result != null) {
                    // Every (char) 59 is replaced with (char) 44, the same swap used on picker
                    // results.
                    userString = result.toString().replace((char) 59, (char) 44);
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userString)) {
                    intent.putExtra("key", userString);
                    // The key and aftersubmit extras are added only when the server returned
                    // users; otherwise the picker opens with just its mode and title.
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                // The choice comes back to the AFTERSELECTEMPLOYEE branch, which calls
                // dealSelectedUser.
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        getSelectedUserListAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_CODE_ERROR;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        getSelectedUserListAsync.execute();
    }

    private void dealSelectedUser(int billID) {
        // Sends the chosen users for the saved bill, identified by billID and htReturn.
        WorkFlowAfterSelectedUserAsync workFlowAfterSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID,
                2271028, billID, mUserList, htReturn);
        workFlowAfterSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                // The screen closes with result 2 only when users were chosen. With an empty
                // mUserList the success reply leaves the screen open.
                if (!TextUtils.isEmpty(mUserList)) {
                    alert("提交成功");
                    setResult(2);
                    finish();
                }
            }
        });
        workFlowAfterSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_CODE_ERROR;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        workFlowAfterSelectedUserAsync.execute();
    }

    @Override
    protected AlertDialog showdatedialog(final EditText edittext, Context context) {
        // A final array lets the anonymous listeners update the date (dt[0]) and time (dt[1]) that
        // the positive button later joins.
        final String[] dt = new String[2];
        View view = getLayoutInflater()
                .inflate(R.layout.dateandtimepicker,
                        (ViewGroup) findViewById(R.id.dialog1));
        DatePicker datepicker = view.findViewById(R.id.datepicker);
        TimePicker timePicker = view.findViewById(R.id.timepicker);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("选择日期和时间");
        // The chosen pattern stays applied after the dialog closes, which is why validate
        // re-applies the full pattern.
        dateFormat.applyPattern("yyyy-MM-dd HH:mm");
        if (isHiddenTime) {
            timePicker.setVisibility(View.GONE);
            dateFormat.applyPattern("yyyy-MM-dd");
        }

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        Date date = null;
        try {
            // Text that does not match the current pattern falls back to the current time, so the
            // pickers still open on a valid value.
            date = dateFormat.parse(edittext.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
            date = curDate;
        }
        // 获取Calendar对象，并设为输入框中的日期
        Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is 0-based, so month + 1 is written into the text. Without changes the
        // dialog returns the parsed value.
        dt[0] = year + "-"
                + CommonHelper.doubleFormat(month + 1) + "-"
                + CommonHelper.doubleFormat(day);
        dt[1] = CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(minute);
        // Seeds the date picker with the parsed date; only later changes reach dt[0] through the
        // listener.
        datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // 在onDateChanged方法中，为dt变量赋值
                String str = year + "-"
                        + CommonHelper.doubleFormat((monthOfYear + 1)) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = str;
            }

        });
        timePicker.setIs24HourView(true);
        // 设置当前小时
        timePicker.setCurrentHour(hour);
        // 设置当前分钟
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // 在onTimeChanged方法中，为dt变量赋值
                String time = CommonHelper.doubleFormat(hourOfDay) + ":" + CommonHelper.doubleFormat(minute);
                dt[1] = time;
            }
        });
        return new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With the time picker hidden only dt[0] is written, matching the
                                // date-only text of the apply date field.
                                String dtime = dt[0] + " " + dt[1];
                                if (isHiddenTime) {
                                    edittext.setText(dt[0]);
                                } else {
                                    edittext.setText(dtime);
                                }
                                // Clears any error marker left on the field.
                                edittext.setError(null);
                            }
                        }).setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1) {//用于选择申请人
            // Only the worker picker returns resultCode 1 under 1001, and this branch reads the
            // employee extra from it.
            Employee employee = (Employee) data.getSerializableExtra("employee");
            actvApplicant.setText(employee.getName());
            mEmployeeID = employee.getEmployeeID();
            mEmployeeName = employee.getName();
            mOrganizationID = employee.getOrgID();
            mDepartmentID = employee.getDeptID();
            actvApplicant.performCompletion();

            // The detail rows are cleared on an applicant change because the detail picker is
            // queried with mEmployeeID.
            if (rePunchItems != null) {
                rePunchItems.clear();
                crvDetail.toggleShowStatus(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data != null) {
                List<RePunchItem> list = data.getParcelableArrayListExtra("data");
                // On the first pick rePunchItems becomes the returned list itself; the new
                // ArrayList is replaced at once.
                if (rePunchItems == null) {
                    rePunchItems = new ArrayList<>();
                    rePunchItems = list;
                }

                // The first pick creates the adapter over that list. Later picks append to the
                // same list and only notify.
                if (adapter == null) {
                    adapter = new DetailRecyclerViewAdapter(cxt, rePunchItems);
                    crvDetail.setAdapter(adapter);
                    crvDetail.setCount(adapter.getItemCount());
                } else {
                    rePunchItems.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                crvDetail.toggleShowStatus(true);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera photo at theLarge opens in ImageTuyaActivity, and the edited result
                // returns under IMAGE_TUYA.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:    //拍摄原图
                    Intent intentOrigin = new Intent(cxt, ImageTuyaActivity.class);
                    intentOrigin.putExtra("path", theLarge);
                    intentOrigin.putExtra("position", 0);
                    startActivityForResult(intentOrigin, IMAGE_TUYA);

                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:    //拍摄涂鸦
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    String path = getUriString(this, data);
                    intent.putExtra("path", path);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_FILE:    //选择文件
                    try {
                        if (data == null) {
                            return;
                        }
                        String thelarge = getUriString(this, data);
                        if (thelarge != null && !thelarge.equals("")) {
                            // Videos are compressed before they reach the accessory view; other
                            // files are added directly.
                            if (AccessoryUtils.isVideoFile(thelarge)) {
                                AccessoryUtils.compressVideoByUrl(thelarge, avAccessory);
                            } else {
                                avAccessory.updateAccessoryView(thelarge);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:// 启动视频压缩后回调，切换界面
                    if (data != null) {
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, avAccessory, false);
                    }
                    break;
            }
        }
        // Checked apart from the resultCode chain; a null data returns. Both the multi-pick list
        // and the single "url" are read, so one result can add images through both.
        if (requestCode == IMAGE_TUYA) {  //对原图和涂鸦进行编辑后回调
            if (data == null) {
                return;
            }
            // 多选
            ArrayList<String> imagePathList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (imagePathList != null && imagePathList.size() > 0) {
                avAccessory.updateAccessoryView(imagePathList);
            }
            // 单选
            String imagePath = data.getStringExtra("url");
            if (imagePath != null && !imagePath.equals("")) {
                avAccessory.updateAccessoryView(imagePath);
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // No data means the picker was closed; the loading bar is hidden and nothing is saved.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String userString = data.getStringExtra("id");
            if (!TextUtils.isEmpty(userString)) {
                // Every (char) 59 is replaced with (char) 44. An empty id leaves mUserList as it
                // was.
                mUserList = userString.replace((char) 59, (char) 44);
            }

            // mIsAddNew, set on each submit click, selects saving the new bill.
            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                saveToServer();
            } else {
                loading(cxt, "正在处理...");
                Approval(1);
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // dealSelectedUser runs even when the picker returned nothing, with an empty
            // mUserList.
            mUserList = "";
            if (data != null) {
                String userString = data.getStringExtra("id");
                if (!TextUtils.isEmpty(userString)) {
                    mUserList = userString.replace((char) 59, (char) 44);
                }
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == 11) {
            if (data == null) {
                return;
            }
            // 自定义字段
            int viewId = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);

            FlowInfoContentValue value = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewId, value, llAddViews);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so pending replies do not reach this screen's views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * One handler receives replies from the web service, the workflow steps, the accessory view
     * and the custom-field fetch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each custom field becomes an editable FlowInfoContentValue with empty text and
                // id value "0". The container is shown only when at least one field exists, and
                // parse errors are only printed.
                case Config.CustomFields:
                    //自定义字段
                    hideLoadingBar();
                    try {
                        customFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (customFields != null && customFields.getList() != null && customFields.getList().size() != 0) {
                            for (CustomField c : customFields.getList()) {
                                FlowInfoContentValue value = new FlowInfoContentValue();
                                value.setTital(c.getName());
                                value.setInfoText("");
                                value.setCanEdit("1");
                                value.setColID(String.valueOf(c.getColID()));
                                value.setDataType(c.geDataType());
                                value.setIscanEdit(true);
                                value.setIdValue("0");
                                contentValueList.add(value);
                            }
                            llAddViews.setVisibility(View.VISIBLE);
                            AddView(cxt, llAddViews, contentValueList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Stores the camera photo path used when the REQUEST_CODE_GETIMAGE_BYCAMERA result
                // arrives.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case 102:
                    //新建保存
                    hideLoadingBar();
                    // The save reply's text goes to IsAfterSelectedUser, which decides between
                    // finishing and picking users after save.
                    IsAfterSelectedUser(msg.obj.toString());
                    break;
                case 104:
                    hideLoadingBar();
                    alert(msg.obj.toString());
                    break;
                // Unlike 104, this case tolerates a null message.
                case 106:
                    hideLoadingBar();
                    String message = (String) msg.obj;
                    if (message != null) {
                        alert(message);
                    }
                    break;
                // Reply from GetWfWorkflow; the approver check follows it.
                case Config.HandleWfWorkf:
                    //选择下一个工作流审批人
                    loading(cxt, "请稍候...");
                    selectedUserAsync();
                    break;
                // The server's user list, when present, is passed as the picker's key, and the
                // choice returns under SELECTEMPLOYEE.
                case HANDLER_CODE_SELECT_WORKER:
                    //显示通讯录选择下一个审批人
                    hideLoadingBar();
                    String userString = "";
                    if (msg.obj != null) {
                        userString = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userString)) {
                        intent.putExtra("key", userString);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // No approver is needed, so the bill is saved without opening the picker.
                case HANDLER_CODE_SUBMIT_OR_HANDLER:
                    //提交
                    loading(cxt, "正在提交...");
                    saveToServer();
                    break;
                case HANDLER_CODE_ERROR:
                    hideLoadingBar();
                    String error = (String) msg.obj;
                    if (error != null) {
                        alert(error);
                    }
                    break;
            }
        }
    };

    /**
     * Reached from the SELECTEMPLOYEE result only when mIsAddNew is false.
     */
    private void Approval(int type) {

    }

}
