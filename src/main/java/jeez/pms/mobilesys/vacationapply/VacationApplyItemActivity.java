/*
 * Edits one leave request line and returns it to the caller. It fills a leave-item spinner from
 * the local database, loads the incoming VacationItem and per-field display rules from the intent,
 * and asks the GetFurloughDays SOAP call for last-year, available and used days whenever the item
 * changes. Text watchers keep the days and hours fields in step through HoursDay, and the
 * handler's dateSelected case derives hours from the start and end dates. The isRelevance and
 * isCanChangTime flags stop these updates from feeding back into each other. When
 * Config.ApiVersion is at least 41112 and CommonUtils.LeaveDetailsSpecialization is set, the dates
 * drop their times, whole-day and half-day buttons appear, and the end date follows the day count.
 */
package jeez.pms.mobilesys.vacationapply;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.SpinnerAdapter;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.VacationItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.VacationItemDb;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

public class VacationApplyItemActivity extends BaseActivity {

    /**
     * fillData replaces this with the intent's "Item" extra. The completion click copies every
     * form field into it and returns it under the same key.
     */
    private VacationItem Item = new VacationItem();// 接收传入的请假数据
    private Spinner sp_leaveitem;// 休假项目
    private EditText et_leavelastyear, et_canleavedays, et_haveleavedays,
            et_leavedays, et_leavehours, et_reason;
    private EditText et_starttime, et_endtime;
    private ImageView imgbt_starttime, imgbt_endtime;
    private ImageButton bt_back;
    private TextView title, tv_wanchen;
    /**
     * Comes from the "EmloyeeId" extra and is sent as EmpID to GetFurloughDays.
     */
    private int emloyeeid;
    /**
     * Defaults to true here and as the intent default, so a caller that passes no "ReadOnly" extra
     * gets a locked form.
     */
    private boolean readonly = true;
    private String itemname;
    /**
     * Parsed from the tag of the selected spinner view. Zero means no item is chosen, and validate
     * rejects it.
     */
    private int itemid;
    /**
     * Request date from the caller. In the special mode it is the SqDate fallback when the start
     * date is not used.
     */
    private String ApplyTime;
    private RadioGroup mRadioGroup;
    private RadioButton rbWholeday;
    private RadioButton rbHalfday;
    private LinearLayout ly_Wholeday;

    /**
     * A watcher sets this to false just before it writes into the other field (days or hours).
     * That field's watcher then skips its logic once and resets the flag to true, which stops days
     * and hours from rewriting each other endlessly.
     */
    private boolean isRelevance = true;
    /**
     * Set to false for about one second after the dates produce an hours value (message dateSelected,
     * restored by message 1). This keeps the resulting days change from moving the end date again.
     */
    private boolean isCanChangTime = true;
    /**
     * Date sent as SqDate to GetFurloughDays. It starts as today and may be switched to the start
     * date or ApplyTime before a fetch.
     */
    private String SQDate;
    /**
     * Hours in one leave day, used for every days/hours conversion. For example, with 8, 1.5 days
     * become 12.00 hours.
     */
    private double HoursDay=0;
    /**
     * Calendar year at creation time, sent as ReqYear with every fetch.
     */
    private int ReqYear = 0;
    private Context cxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_applyitem);
        CommonHelper.initSystemBar(this);
        cxt = VacationApplyItemActivity.this;
        SQDate = BaseActivity.getNowDate();
        // Zero means no configured value, so 8 is used instead. This also keeps the hours-to-days
        // divisions from dividing by zero.
        if (CommonUtils.HoursDay != 0) {
            HoursDay = CommonUtils.HoursDay;
        } else {
            HoursDay = 8;
        }
        Calendar calendar = Calendar.getInstance();
        ReqYear = calendar.get(Calendar.YEAR);
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        // initview must run first, because fillData writes into the views and listeners it sets
        // up.
        initview();
        fillData();
    }

    private void initview() {
        findViewById(R.id.bt_tlist).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("休假申请明细");
        tv_wanchen = (TextView) findViewById(R.id.tv_cehui);
        tv_wanchen.setVisibility(View.VISIBLE);
        tv_wanchen.setText("完成");
        // Completion: nothing is returned unless validate passes. Then the form is copied into
        // Item and sent back with RESULT_OK.
        tv_wanchen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!validate()) {
                    return;
                }
                // itemname and itemid are the values last captured by the spinner's selection
                // listener.
                Item.setLeaveitem(itemname);
                Item.setLeaveitemid(itemid);
                Item.setLeavelastyear(et_leavelastyear.getText().toString());
                Item.setCanleavedays(et_canleavedays.getText().toString());
                Item.setHaveleavedays(et_haveleavedays.getText().toString());
                Item.setStarttime(et_starttime.getText().toString());
                Item.setEndtime(et_endtime.getText().toString());
                Item.setLeavedays(et_leavedays.getText().toString());
                Item.setLeavehours(et_leavehours.getText().toString());
                Item.setLeavereason(et_reason.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("Item", Item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sp_leaveitem = $(DropdownList.class, R.id.sp_leaveitem)
                .getSp();
        imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
        imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);
        imgbt_starttime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In the special mode the date-only picker is used. Either picker gets the
                // activity handler, whose dateSelected case derives hours from the two dates.
                if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                    selectDateDialog(et_starttime, cxt, handler);
                } else {
                    showdatedialog(et_starttime, cxt, handler);
                }
            }
        });
        imgbt_endtime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the start-date button, but normal mode uses showdatedialog1 for the end
                // date.
                if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                    selectDateDialog(et_endtime, cxt, handler);
                } else {
                    showdatedialog1(et_endtime, cxt, handler);
                }
            }
        });
        et_leavelastyear = $(TextBox.class, R.id.et_leavelastyear)
                .getEditText();
        et_canleavedays = $(TextBox.class, R.id.et_canleavedays)
                .getEditText();
        et_haveleavedays = $(TextBox.class, R.id.et_haveleavedays)
                .getEditText();

        et_reason = $(TextBox.class, R.id.et_reason).getEditText();
        et_leavedays = ((TextBox) findViewById(R.id.et_leavedays))
                .getEditText();
        et_leavehours = ((TextBox) findViewById(R.id.et_leavehours))
                .getEditText();
        et_starttime = ((TextBox) findViewById(R.id.et_vaction_starttime))
                .getEditText();

        // Default start is today at 08:00 and the default end below is today at 18:00. The
        // special-mode block later replaces both with getNowDate0.
        et_starttime.setText(BaseActivity.getNowDate() + "08:00");

        et_endtime = ((TextBox) findViewById(R.id.et_vaction_endtime))
                .getEditText();
        et_endtime.setText(BaseActivity.getNowDate() + "18:00");

        // Reads the name and id from the selected TextView. In the special mode it picks SqDate:
        // the start date if CommonUtils.IsFurloughStartDate is set and the start is filled,
        // otherwise ApplyTime if it is non-empty, otherwise today.
        sp_leaveitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TextView tmp = (TextView) view;
                if (tmp != null) {
                    itemname = tmp.getText().toString();
                    Object getid = tmp.getTag();
                    // The view tag holds the item id as text and is parsed to an int.
                    itemid = Integer.valueOf(getid.toString());

                    if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                        SQDate =  BaseActivity.getNowDate();
                        // 如果公式包含起始日期：起始日期字段要有值
                        if (CommonUtils.IsFurloughStartDate && !TextUtils.isEmpty(et_starttime.getText())) {
                            SQDate = et_starttime.getText().toString();
                        }else if (!TextUtils.isEmpty(ApplyTime)) {
                            SQDate = ApplyTime;
                        }
                    }

                    // Runs on every selection, including the one made in code by
                    // setSpinnerItemSelectedByValue, so loading an item also refreshes its day
                    // figures.
                    new GetFurloughDaysAsync().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This watcher ignores isRelevance. It refetches after every days change, including
        // changes written by the hours watcher or by the radio buttons.
        et_leavedays.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 如果公式包含起始日期：休假天数变更后，自动取平台取可休假天数
                if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                     if (CommonUtils.IsFurloughStartDate) {
                        SQDate = et_starttime.getText().toString();
                        new GetFurloughDaysAsync().execute();
                    }
                }
            }
        });

        // Turns days into hours and, in the special mode, moves the end date.
        et_leavedays.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A false flag means the hours watcher wrote this value. It is consumed here and
                // reset without converting back.
                if (isRelevance) {

                    if (!TextUtils.isEmpty(s.toString())) {
                        // The editable is passed to LimitDecimal.limitFourDecimal before it is
                        // parsed.
                        LimitDecimal.limitFourDecimal(s);

                        String canLeavedays = et_canleavedays.getText()
                                .toString();
                        // An empty available-days field counts as 0, so any positive entry is then
                        // rejected.
                        double canLeave = 0;
                        if (!TextUtils.isEmpty(canLeavedays)) {
                            canLeave = Double.parseDouble(canLeavedays);
                        }
                        double leavedays = Double.parseDouble(s.toString());
                        // Days are checked against the available-days field alone. For example,
                        // with 10 available, 12 is cleared and an alert is shown.
                        if (leavedays > canLeave) {
                            // Clearing fires this watcher again with empty text. That run takes
                            // the empty branch and sets hours to "0".
                            s.clear();
                            alert("请假天数不能超过可休天数");
                            if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                                mRadioGroup.clearCheck();
                            }
                        } else {
                            // Makes the hours watcher skip the conversion that the next setText
                            // triggers.
                            isRelevance = false;

                            et_leavehours.setText(String.format("%.2f",
                                    leavedays * HoursDay));


                            if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                                // 休假天数为0或非整数，均+1
                                int EndDayCount = (int) leavedays;
                                if (EndDayCount == 0) {
                                    EndDayCount = 1;
                                } else {
                                    if (leavedays - EndDayCount > 0) {
                                        EndDayCount += 1;
                                    }
                                }

                                // Skipped for about a second after a date pick, so hours derived
                                // from the dates do not move the end date again.
                                if(isCanChangTime){
                                    et_endtime.setText( BaseActivity.getNDate(et_starttime.getText().toString(), EndDayCount-1));
                                }

                                // The whole/half-day choice is cleared once the range reaches
                                // three or more calendar days (EndDayCount at least 3).
                                if ( EndDayCount-1 > 1) {
                                    mRadioGroup.clearCheck();
                                }
                            }
                        }
                    } else {
                        // Empty days set hours to "0", and the flag keeps the hours watcher from
                        // writing days back.
                        isRelevance = false;
                        et_leavehours.setText("0");
                    }
                } else {
                    isRelevance = true;
                }
            }
        });
        // Mirror of the days watcher. It limits hours to two decimals, checks them against
        // available days times HoursDay, and writes days back.
        et_leavehours.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRelevance) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        LimitDecimal.limitTwoDecimal(s);

                        String canLeavedays = et_canleavedays.getText()
                                .toString();
                        double canLeave = 0;
                        if (!TextUtils.isEmpty(canLeavedays)) {
                            canLeave = Double.parseDouble(canLeavedays);
                        }
                        double leavehours = Double.parseDouble(s.toString());
                        // Limit in hours. For example, 2 available days with HoursDay 8 allow at
                        // most 16 hours.
                        if (leavehours > (canLeave * HoursDay)) {
                            s.clear();
                            alert("休假天数不能大于可休天数减去已休天数");
                            if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                                mRadioGroup.clearCheck();
                            }
                        } else {
                            isRelevance = false;
                            // Days use CommonUtils.DecimalPlaces decimals. With 2 places, 12 hours
                            // at 8 per day give "1.50". This also fires the unguarded first days
                            // watcher.
                            et_leavedays.setText(String.format("%."+CommonUtils.DecimalPlaces+"f",
                                    leavehours / HoursDay));


                            if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                                // 休假天数为0或非整数，均+1
                                int EndDayCount = (int) (leavehours / HoursDay);
                                if (EndDayCount == 0) {
                                    EndDayCount = 1;
                                } else {
                                    if (leavehours / HoursDay - EndDayCount > 0) {
                                        EndDayCount += 1;
                                    }
                                }
                                if(isCanChangTime){
                                    et_endtime.setText( BaseActivity.getNDate(et_starttime.getText().toString(), EndDayCount-1));
                                }

                                if ( EndDayCount-1 > 1) {
                                    mRadioGroup.clearCheck();
                                }
                            }
                        }
                    } else {
                        // Empty hours set days to "0". That text still reaches the first days
                        // watcher, which may refetch.
                        isRelevance = false;
                        et_leavedays.setText("0");
                    }
                } else {
                    isRelevance = true;
                }
            }
        });

        ly_Wholeday = (LinearLayout)findViewById(R.id.ly_Wholeday);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        rbWholeday = (RadioButton) findViewById(R.id.rbWholeday);
        rbHalfday = (RadioButton) findViewById(R.id.rbHalfday);

        // Special mode only: shows the whole/half-day row and resets both dates to getNowDate0
        // without times.
        if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
            ly_Wholeday.setVisibility(View.VISIBLE);
            et_starttime.setText(getNowDate0());

            et_endtime.setText(getNowDate0());

            rbWholeday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Whole day sets days to "1". The days watcher then sets hours, and the
                    // explicit hours setText converts back, so days finally show HoursDay/HoursDay
                    // in DecimalPlaces format. The end date becomes the start date.
                    if(!rbWholeday.isChecked()){
                        rbWholeday.setChecked(true);
                    }
                    rbWholeday.setChecked(true);
                    et_leavedays.setText("1");
                    et_leavehours.setText(String.format("%.2f",HoursDay));
                    et_endtime.setText( BaseActivity.getNDate(et_starttime.getText().toString(), 0));
                    et_reason.requestFocus();
                }
            });
            rbHalfday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(!rbHalfday.isChecked()){
                        rbHalfday.setChecked(true);
                    }
                    // Half day writes 0.5 days and HoursDay/2 hours, for example 4.00 with 8, and
                    // sets the end date equal to the start date.
                    et_leavedays.setText("0.5");
                    et_leavehours.setText(String.format("%.2f",HoursDay/2));
                    et_endtime.setText( BaseActivity.getNDate(et_starttime.getText().toString(), 0));
                    et_reason.requestFocus();
                }
            });
        }
    }

    /**
     * The spinner adapter must be filled first, so that selecting the incoming item by name can
     * find a match.
     */
    private void fillData() {
        fillfurloughitem();
        Intent intent = getIntent();
        if (intent != null) {
            // Extras read: Item, EmloyeeId (unboxed from Integer), ReadOnly, ApplyTime and
            // TextList.
            Item = (VacationItem) intent.getSerializableExtra("Item");
            emloyeeid = (Integer) intent.getSerializableExtra("EmloyeeId");
            readonly = intent.getBooleanExtra("ReadOnly", true);
            ApplyTime = intent.getStringExtra("ApplyTime");
            TextList = (List<TextBill>) intent.getSerializableExtra("TextList");
            if (Item != null) {
                itemid = Item.getLeaveitemid();
                VacationItemDb itemdb = new VacationItemDb();
                // The item name is looked up locally by id and then matched against the spinner
                // entries. A null name leaves the spinner's current selection in place.
                itemname = itemdb.getNameById(itemid);
                // The database is closed after each VacationItemDb use, here and in
                // fillfurloughitem.
                DatabaseManager.getInstance().closeDatabase();
                if (itemname != null) {
                    setSpinnerItemSelectedByValue(sp_leaveitem, itemname);
                }

                et_leavelastyear.setText(Item.getLeavelastyear());
                et_canleavedays.setText(Item.getCanleavedays());
                et_haveleavedays.setText(Item.getHaveleavedays());
                // Incoming dates replace the defaults only when they are non-empty.
                if (!TextUtils.isEmpty(Item.getStarttime())) {
                    et_starttime.setText(Item.getStarttime());
                }
                if (!TextUtils.isEmpty(Item.getEndtime())) {
                    et_endtime.setText(Item.getEndtime());
                }

                // Available days are set above before days and hours, so the watchers' limit
                // checks use the loaded value. In the special mode, the days watcher may rewrite
                // the end date from the start date and day count.
                et_leavedays.setText(Item.getLeavedays());
                et_leavehours.setText(Item.getLeavehours());
                et_reason.setText(Item.getLeavereason());
            }

            // Read-only mode disables the spinner, day, hour and reason inputs and the radio
            // buttons, and hides both date pickers and the completion button.
            if (readonly) {
                sp_leaveitem.setEnabled(false);
                imgbt_starttime.setVisibility(View.GONE);
                imgbt_endtime.setVisibility(View.GONE);

                tv_wanchen.setVisibility(View.GONE);

                et_leavedays.setEnabled(false);
                et_leavehours.setEnabled(false);

                et_reason.setEnabled(false);
                rbWholeday.setEnabled(false);
                rbHalfday.setEnabled(false);
            }

            // Applies per-field rules: an entry whose name contains a field's key hides that field
            // when getIsGONE is "1" and locks it when getIsEnabled is "1".
            if (TextList != null && TextList.size() > 0) {
                for (int i = 0; i < TextList.size(); i++) {
                    TextBill textbill = TextList.get(i);
                    if(textbill.getBillNme().contains("20738663_FurloughItemID")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((DropdownList) findViewById(R.id.sp_leaveitem)).setVisibility(View.GONE);
                        }
                        if (textbill.getIsEnabled().equals("1")) {
                            sp_leaveitem.setEnabled(false);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_LastCanDays")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavelastyear)).setVisibility(View.GONE);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_CanDays")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_canleavedays)).setVisibility(View.GONE);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_AlreadyDays")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_haveleavedays)).setVisibility(View.GONE);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_BeginDate")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((FrameLayout) findViewById(R.id.fl_starttime)).setVisibility(View.GONE);
                        }
                        // For the date fields, locking means hiding the picker button, since dates
                        // are entered through the picker.
                        if (textbill.getIsEnabled().equals("1")) {
                            imgbt_starttime.setVisibility(View.GONE);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_EndDate")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((FrameLayout) findViewById(R.id.fl_endtime)).setVisibility(View.GONE);
                        }
                        if (textbill.getIsEnabled().equals("1")) {
                            imgbt_endtime.setVisibility(View.GONE);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_HolidayDays")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavedays)).setVisibility(View.GONE);
                        }
                        if (textbill.getIsEnabled().equals("1")) {
                            et_leavedays.setEnabled(false);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_HolidayHours")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavehours)).setVisibility(View.GONE);
                        }
                        if (textbill.getIsEnabled().equals("1")) {
                            et_leavehours.setEnabled(false);
                        }
                    }
                    else if(textbill.getBillNme().contains("20738663_Description")) {
                        if (textbill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_reason)).setVisibility(View.GONE);
                        }
                        if (textbill.getIsEnabled().equals("1")) {
                            et_reason.setEnabled(false);
                        }
                    }
                }
            }

        }
    }

    /**
     * Defaults to an empty list, but fillData replaces it with the "TextList" extra, which may be
     * null and is checked before use.
     */
    List<TextBill> TextList = new ArrayList<TextBill>();
    /**
     * 初始化休假项目选项
     */
    protected void fillfurloughitem() {
        // The adapter is set only when the query returns at least one item.
        List<ContentValue> itemlist = new VacationItemDb().queryfl();
        DatabaseManager.getInstance().closeDatabase();
        if (itemlist != null && itemlist.size() > 0) {
            SpinnerAdapter adapter = new SpinnerAdapter(cxt, 0,
                    itemlist);
            sp_leaveitem.setAdapter(adapter);
        }
    }

    /**
     * 设置指定值为Spinner默认选择项
     *
     * @param spinner
     * @param v       默认选择项文本内容
     */
    private void setSpinnerItemSelectedByValue(Spinner spinner, String v) {
        // Linear search comparing each adapter entry's toString with v; the first match is
        // selected. That selection triggers onItemSelected and a day-figure fetch.
        android.widget.SpinnerAdapter apsAdapter = spinner.getAdapter();
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (v.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Checks run in order, and each failure alerts and returns false: item chosen, both dates
     * present, date order, days present and above zero, hours and reason present, and days within
     * available minus used.
     */
    private boolean validate() {

        if (itemid == 0) {
            alert("请选择休假项目");
            return false;
        }

        if (TextUtils.isEmpty(et_starttime.getText().toString())) {
            alert("请选择开始日期");
            et_starttime.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_endtime.getText().toString())) {
            alert("请选择结束日期");
            et_endtime.requestFocus();
            return false;
        }

        if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
            // In the special mode the dates carry no time, so " 00:00" is appended before
            // compareDate. A true result rejects the pair.
            if(compareDate(et_starttime.getText().toString()+" 00:00",
                    et_endtime.getText().toString()+" 00:00")){
                alert("结束日期不能小于开始日期");
                return false;
            }
        }else {
            if(compareDate(et_starttime.getText().toString(),
                    et_endtime.getText().toString())){
                alert("结束日期得大于开始日期");
                return false;
            }
        }

        if (TextUtils.isEmpty(et_leavedays.getText().toString())) {
            alert("请输入休假天数");
            et_leavedays.requestFocus();
            return false;
        }

        // Multiplying by 10000 and testing <= 0 rejects both zero and negative days. Focus then
        // moves to the hours field.
        if (Double.parseDouble(et_leavedays.getText()
                .toString().trim()) * 10000 <= 0) {
            alert("休假天数不能为零");
            et_leavehours.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_leavehours.getText().toString())) {
            alert("请输入休假小时数");
            et_leavehours.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            alert("请输入休假原因");
            et_reason.requestFocus();
            return false;
        }
        // Remaining = available minus used. For example, 5 available and 3 used leave 2.0, so 2.5
        // days is rejected with "您只剩余2.0天假期可休！".
        float leavedays = Float.parseFloat(et_leavedays.getText().toString());
        float canleavedays = Float
                .parseFloat(et_canleavedays.getText().toString())
                - Float.parseFloat(et_haveleavedays.getText().toString());
        if (leavedays > canleavedays) {
            alert("您只剩余" + canleavedays + "天假期可休！");
            return false;
        }
        return true;
    }

    /**
     * Cases 3 and 4 show the string in obj, and case 5 shows a no-data alert. dateSelected derives
     * hours from the dates, and case 1 re-enables end-date updates. Every message then hides the
     * loading bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 4:
                    String str = (String) m.obj;
                    alert(str);
                    break;

                case 3:
                    String datastr = (String) m.obj;
                    alert(datastr);
                    break;

                case 5:
                    alert("没有信息");
                    break;


                // 根据开始、结束日期推算填充休假小时数
                case dateSelected:
                    // The difference value is divided by 60, then split into whole 1440 blocks
                    // plus a remainder. A remainder of at least HoursDay*60 counts as a full day;
                    // otherwise it counts as a fraction. For example, 36000 gives t=600, d=0,
                    // h=600 >= 480, so d=1 and the result is 8.00 hours.
                    long AbsTimeRR =0;
                    if(TextUtils.isEmpty(et_endtime.getText())||TextUtils.isEmpty(et_starttime.getText())) {
                        AbsTimeRR =0;
                    }else {
                        String startTime = et_starttime.getText().toString();
                        String endTime = et_endtime.getText().toString();
                        AbsTimeRR = CommonHelper.getTimeDetalSecond(startTime ,endTime);
                        if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                            // In the special mode, midnight is appended to both dates so only
                            // whole days are counted.
                            AbsTimeRR = CommonHelper.getTimeDetalSecond((startTime+" 00:00") ,(endTime+" 00:00"));
                        }
                    }

                    if (AbsTimeRR > 0) {
                        float t = AbsTimeRR / 60f ;
                        double d = Math.floor(t/1440);
                        double h = t % 1440;
                        if(h >= HoursDay*60){
                            d += 1;
                        }else{
                            d +=h/(HoursDay*60);
                        }

                        if (d >= 0) {
                            isCanChangTime = false;
                            handler.sendEmptyMessageDelayed(1, 1000);
                            // Writing hours fires the hours watcher, which fills days.
                            // isCanChangTime stops it from moving the end date.
                            et_leavehours.setText(String.format("%.2f",
                                    HoursDay * d));


                            // The start day is also counted: a difference giving d=2 becomes 3, or
                            // 24.00 hours at 8 per day, and the whole/half-day choice is cleared.
                            if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                                // 开始日期当天也计入
                                d += 1;

                                et_leavehours.setText(String.format("%.2f",
                                        HoursDay * d));
                                if (d > 1) {
                                    mRadioGroup.clearCheck();
                                }

                            }
                        }
                    } else if ((Config.ApiVersion >= 41112)&&(CommonUtils.LeaveDetailsSpecialization)) {
                        //开始日期与结束日期为同一天的时候，默认为一天
                        isCanChangTime = false;
                        handler.sendEmptyMessageDelayed(1, 1000);
                        // Same-day dates give 0, so the increment makes the result one day of
                        // HoursDay hours.
                        AbsTimeRR++;
                        et_leavehours.setText(String.format("%.2f",
                                HoursDay *AbsTimeRR));
                        if (AbsTimeRR > 1) {
                            mRadioGroup.clearCheck();
                        }
                    }
                    break;

                case 1:
                    isCanChangTime = true;
                    break;
                default:
                    break;
            }
            // Runs after every message, including those that never showed a loading bar.
            hideLoadingBar();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the selected item's day figures: onPreExecute shows a loading bar, the call runs in
     * the background, and onPostExecute fills the last-year, available and used fields.
     */
    public class GetFurloughDaysAsync extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected void onPreExecute() {
            loading(cxt, "正在计算休假天数");
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The database number and user id come from stored config and are sent alongside the
            // employee, item, SqDate and year.
            String DbNumber = CommonHelper.getConfigSingleStringKey(cxt,
                    "DbNumber");
            int userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", DbNumber);
            map.put("UserID", userid);
            map.put("EmpID", emloyeeid);
            map.put("FurloughID", itemid);
            map.put("SqDate", SQDate);
            map.put("ReqYear", ReqYear);

            SoapObject result = null;
            // Any exception leaves result null. onPostExecute then fills nothing and only hides
            // the loading bar.
            try {
                result = ServiceHelper.Invoke("GetFurloughDays", map, cxt);
            } catch (Exception e) {

            }
            return result;

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                // The response text is expected as three ';'-separated values: last-year,
                // available and used, such as "3;10;2". "anyType{}" is ksoap2's text for an empty
                // value and is ignored. With fewer parts, the fields before the missing one are
                // set and the index error is caught.
                String xmlstring = result.getProperty(0).toString();
                Log.i("xml", xmlstring);
                if (!TextUtils.isEmpty(xmlstring)
                        && !xmlstring.equals("anyType{}")) {
                    try {
                        String[] str = xmlstring.split("\\;");
                        et_leavelastyear.setText(str[0]);
                        et_canleavedays.setText(str[1]);
                        et_haveleavedays.setText(str[2]);
                        hideLoadingBar();
                    } catch (Exception e) {

                    }

                }
            }
            // Hides the loading bar on every path, including a null or empty response.
            hideLoadingBar();
            super.onPostExecute(result);
        }
    }
}
