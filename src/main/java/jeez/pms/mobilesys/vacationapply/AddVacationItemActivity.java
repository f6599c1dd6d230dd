/*
 * Collects one leave-request detail line (leave item, dates, day and hour counts, reason) and
 * returns it to the calling screen as a VacationItem through setResult. onCreate wires the views
 * and fills the leave-item spinner from the local VacationItemDb table; when that table is empty,
 * it downloads the items over SOAP, stores them and binds the spinner again. filldata then loads
 * an item passed in for editing and applies per-field hide and disable flags from the TextList
 * extra. Choosing an item for a new line starts a second SOAP call that fills the last-year,
 * available and used day counts. The days and hours boxes convert into each other at HoursDay
 * hours per day, and the shared isRelevance flag stops each edit after one hop.
 */
package jeez.pms.mobilesys.vacationapply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.SpinnerAdapter;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ForloughItems;
import jeez.pms.bean.ForlounghItem;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.VacationItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.VacationItemDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

/**
 * 添加请假项目
 *
 */
public class AddVacationItemActivity extends BaseActivity {

    private TextView title;
    private Button bt_save;
    private Button bt_back;
    private Spinner sp_leaveitem;

    private ImageView imgbt_starttime;

    private ImageView imgbt_endtime;
    private EditText et_leavelastyear;
    private EditText et_canleavedays;
    private EditText et_haveleavedays;
    private EditText et_starttime;
    private EditText et_endtime;
    private EditText et_leavedays;
    private EditText et_leavehours;
    private EditText et_reason;

    private int itemid;
    private String itemname;
    private VacationItem vacationItem;
    private Context cxt;


    /**
     * Employee id from the "EmloyeeId" extra (0 when absent); it is sent to GetFurloughDays
     * together with SQDate and ReqYear.
     */
    private int EmpID;
    private String SQDate;//申请日期
    private int ReqYear;//当前年
    //是否相互影响
    private boolean isRelevance = true;
    /**
     * Hours in one working day, used to convert between et_leavedays and et_leavehours; onCreate
     * sets it to CommonUtils.HoursDay, or to 8 when that is 0.
     */
    private double HoursDay = 0;//一天有多少小时

    private ImageButton btn_back;
    /**
     * Per-field display rules passed in by the caller; filldata replaces this list with the
     * "TextList" extra, which may be null.
     */
    List<TextBill> TextList = new ArrayList<TextBill>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework rejects the
        // request.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addvacationitem);
        cxt = this;
        EmpID = getIntent().getIntExtra("EmloyeeId",0);
        SQDate = getNowDate();
        if(CommonUtils.HoursDay!=0){
            HoursDay = CommonUtils.HoursDay;
        }else {
            HoursDay =8;
        }

        // The current calendar year, sent as ReqYear so the server counts days for this year.
        ReqYear = Calendar.getInstance().get(Calendar.YEAR);
        // Order matters: views are looked up before listeners are attached, and getfurloughitem
        // binds the full item list before filldata may replace it with a single-entry adapter for
        // an edited item.
        initview();
        setlisterner();
        getfurloughitem();
        filldata();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("休假申请明细");
        title.setTextColor(Color.WHITE);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_back = (Button) findViewById(R.id.btn_back);
        sp_leaveitem = ((DropdownList) findViewById(R.id.sp_leaveitem)).getSp();
        imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
        imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);
        et_leavelastyear = ((TextBox) findViewById(R.id.et_leavelastyear)).getEditText();
        et_canleavedays = ((TextBox) findViewById(R.id.et_canleavedays)).getEditText();
        et_haveleavedays = ((TextBox) findViewById(R.id.et_haveleavedays)).getEditText();
        et_starttime = ((TextBox) findViewById(R.id.et_starttime)).getEditText();
        et_endtime = ((TextBox) findViewById(R.id.et_endtime)).getEditText();
        et_leavedays = ((TextBox) findViewById(R.id.et_leavedays)).getEditText();
        et_leavehours = ((TextBox) findViewById(R.id.et_leavehours)).getEditText();
        et_reason = ((TextBox) findViewById(R.id.et_reason)).getEditText();

        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * When an existing item is being edited, shows it in the form, then hides or disables fields
     * according to the TextList rules.
     */
    private void filldata() {
        Intent intent = getIntent();
        if (intent != null) {
            vacationItem = (VacationItem) intent.getSerializableExtra("Item");
            TextList = (List<TextBill>) intent.getSerializableExtra("TextList");
            if (vacationItem != null) {
                itemid = vacationItem.getLeaveitemid();
                // Resolves the stored item id to its display name from the local table, then
                // closes the shared database handle.
                itemname = new VacationItemDb().getNameById(itemid);
                DatabaseManager.getInstance().closeDatabase();
                // The spinner is narrowed to this one name, so the leave item of an edited line
                // cannot be switched to another.
                String[] data = new String[]{itemname};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt, android.R.layout.simple_spinner_item, data);
                sp_leaveitem.setAdapter(adapter);
                et_reason.setText(vacationItem.getLeavereason());
                et_endtime.setText(vacationItem.getEndtime());
                et_starttime.setText(vacationItem.getStarttime());
                et_haveleavedays.setText(vacationItem.getHaveleavedays());
                // The available days are filled before the leave days, because setting
                // et_leavedays fires its watcher, which checks against et_canleavedays and derives
                // et_leavehours; the hours are therefore never read from the item.
                et_canleavedays.setText(vacationItem.getCanleavedays());
                et_leavelastyear.setText(vacationItem.getLeavelastyear());
                et_leavedays.setText(vacationItem.getLeavedays());
            }
            // Each rule is matched by a substring of its bill name, and a getIsGONE() of "1" hides
            // the whole wrapper view. For the spinner and the text boxes, a getIsEnabled() of "1"
            // disables the input; for the two dates, it hides the picker icon instead.
            if(TextList!=null && TextList.size()>0) {
                for (int i = 0; i < TextList.size(); i++) {
                    TextBill textBill = TextList.get(i);
                    if (textBill.getBillNme().contains("20738663_FurloughItemID")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((DropdownList) findViewById(R.id.sp_leaveitem)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            sp_leaveitem.setEnabled(false);
                        }
                    } else if (textBill.getBillNme().contains("20738663_LastCanDays")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavelastyear)).setVisibility(View.GONE);
                        }
                    } else if (textBill.getBillNme().contains("20738663_CanDays")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_canleavedays)).setVisibility(View.GONE);
                        }
                    } else if (textBill.getBillNme().contains("20738663_AlreadyDays")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_haveleavedays)).setVisibility(View.GONE);
                        }
                    } else if (textBill.getBillNme().contains("20738663_BeginDate")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_starttime)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            imgbt_starttime.setVisibility(View.GONE);
                        }
                    } else if (textBill.getBillNme().contains("20738663_EndDate")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_endtime)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            imgbt_endtime.setVisibility(View.GONE);
                        }
                    } else if (textBill.getBillNme().contains("20738663_HolidayDays")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavedays)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            et_leavedays.setEnabled(false);
                        }
                    } else if (textBill.getBillNme().contains("20738663_HolidayHours")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_leavehours)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            et_leavehours.setEnabled(false);
                        }
                    } else if (textBill.getBillNme().contains("20738663_Description")) {
                        if (textBill.getIsGONE().equals("1")) {
                            ((TextBox) findViewById(R.id.et_reason)).setVisibility(View.GONE);
                        }
                        if (textBill.getIsEnabled().equals("1")) {
                            et_reason.setEnabled(false);
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds the spinner to the leave items cached in the local table; an empty or null table
     * starts a download instead, and the download calls this method again once it has stored
     * items.
     */
    private void getfurloughitem() {

        List<ContentValue> list = new VacationItemDb().queryfl();
        DatabaseManager.getInstance().closeDatabase();
        if (list != null && list.size() > 0) {
            SpinnerAdapter adapter = new SpinnerAdapter(cxt, 0, list);
            sp_leaveitem.setAdapter(adapter);
        } else {
            downloadfurloughitem();
        }

    }

    private void downloadfurloughitem() {
        new GetFurloughItemAsync().execute();
    }


    /**
     * Attaches handlers for the date pickers, both back buttons, save, spinner selection and the
     * two linked day and hour boxes.
     */
    private void setlisterner() {
        imgbt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatedialog(et_starttime, cxt);//显示时间对话框
            }
        });

        imgbt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatedialog(et_endtime, cxt);//显示时间对话框
            }
        });

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//销毁Activity
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first missing field stops the save; validate has already shown the message.
                if (!validate()) {
                    return;
                }
                // Builds a new item from the current field values. The leave id and name come from
                // itemid and itemname, which are set by the spinner selection or by filldata.
                VacationItem item = new VacationItem();
                item.setLeaveitemid(itemid);
                item.setLeaveitem(itemname);
                item.setLeavelastyear(et_leavelastyear.getText().toString());
                item.setCanleavedays(et_canleavedays.getText().toString());
                item.setHaveleavedays(et_haveleavedays.getText().toString());
                item.setStarttime(et_starttime.getText().toString());
                item.setEndtime(et_endtime.getText().toString());
                item.setLeavedays(et_leavedays.getText().toString());
                item.setLeavereason(et_reason.getText().toString());
                Intent intent = new Intent(AddVacationItemActivity.this.cxt, VacationApplyActivity.class);
                intent.putExtra("Item", item);

                // Result code 1 with the "Item" extra is what the caller receives; the activity
                // then closes.
                setResult(1, intent);//传递参数到另一个Activity
                finish();
            }
        });

        sp_leaveitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv_content = (TextView) view;
                // When editing, the id stays that of the passed item and no day counts are
                // fetched, because filldata already filled them.
                if (vacationItem != null) {
                    itemid = vacationItem.getLeaveitemid();
                } else if (tv_content != null) {
                    itemname = tv_content.getText().toString();
                    // The selected view's tag, when present, holds the item id; only then are the
                    // day balances requested for that id.
                    Object obj = tv_content.getTag();
                    if (obj != null) {
                        itemid = Integer.valueOf(obj.toString());
                        new GetFurloughDaysAsync().execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Days-to-hours link. Writing into et_leavehours fires its watcher, which sees isRelevance
        // false, sets it back to true and returns, so the two watchers do not call each other
        // endlessly. Example with HoursDay 8: typing 1.5 gives hours "12.00" and isRelevance ends
        // up true again.
        et_leavedays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRelevance) {
                    if((!TextUtils.isEmpty(s.toString()))) {
                        LimitDecimal.limitFourDecimal(s);
                        String day = et_canleavedays.getText().toString();
                        // An empty available-days box counts as 0, so any positive day count is
                        // then rejected.
                        double canDays = !TextUtils.isEmpty(day) ? Double.parseDouble(day) : 0;
                        double desDays = Double.parseDouble(s.toString());
                        if (desDays > canDays) {
                            // Clearing the text fires this watcher again with an empty value. That
                            // nested pass sets et_leavehours to "0" through the same isRelevance
                            // hand-off, and only then is the alert shown.
                            s.clear();
                            alert("请假天数不能超过可休天数");
                        } else {
                            isRelevance = false;
                            double data = desDays * HoursDay;
                            et_leavehours.setText(String.format("%.2f", data));
                        }
                    }else{
                        isRelevance = false;
                        et_leavehours.setText("0");
                    }
                } else {
                    // Reached when the change came from the hours watcher; this only re-arms the
                    // link and does not recompute.
                    isRelevance = true;
                }

            }
        });

        // Hours-to-days link, the mirror of the days watcher: the limit is available days times
        // HoursDay, and the result is hours divided by HoursDay to four decimals.
        et_leavehours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRelevance) {
                    if((!TextUtils.isEmpty(s.toString()))) {
                        LimitDecimal.limitTwoDecimal(s);
                        String day = et_canleavedays.getText().toString();
                        double canDays = !TextUtils.isEmpty(day) ? Double.parseDouble(day) : 0;
                        double hours = Double.parseDouble(s.toString());
                        // Example with 2 available days and HoursDay 8: up to 16 hours is
                        // accepted, and 17 clears the box and shows the alert.
                        if (hours > canDays * HoursDay) {
                            s.clear();
                            alert("休假天数不能大于可休天数减去已休天数");
                        } else {
                            isRelevance = false;
                            // With HoursDay 8, 4 hours gives 0.5, written as "0.5000", whose own
                            // watcher pass only resets isRelevance.
                            double data = hours / HoursDay;
                            et_leavedays.setText(String.format("%.4f", data));
                        }
                    }else{
                        isRelevance = false;
                        et_leavedays.setText("0");
                    }
                } else {
                    isRelevance = true;
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order: leave item, start, end, days, hours, reason. The first
     * empty one shows a message, moves focus to its box where one applies, and returns false.
     */
    protected boolean validate() {
        if (TextUtils.isEmpty(itemname)) {
            alert("请选择休假项目"); //弹出“请选择？”提示信息
            return false;
        } else if (TextUtils.isEmpty(et_starttime.getText().toString())) {
            alert("请选择开始时间");
            et_starttime.requestFocus();//编辑框获取焦点
            return false;
        } else if (TextUtils.isEmpty(et_endtime.getText().toString())) {
            alert("请选择结束时间");
            et_endtime.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_leavedays.getText().toString())) {
            alert("请输入休假天数");
            et_leavedays.requestFocus();//编辑框获取焦点
            return  false;
        } else if (TextUtils.isEmpty(et_leavehours.getText().toString())) {
            alert("请输入休假小时数");
            et_leavehours.requestFocus();//编辑框获取焦点
            return false;
        } else if (TextUtils.isEmpty(et_reason.getText().toString())) {
            alert("请输入休假原因");
            et_reason.requestFocus();//编辑框获取焦点
            return false;
        } else {
            return true;
        }
    }

    /**
     * Downloads the leave-item list when the local table is empty: the reply's first property is
     * an XML string, which is parsed into items, stored in the local table, and then bound by
     * calling getfurloughitem.
     */
    public class GetFurloughItemAsync extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            loading(cxt, "正在下载休假项目");
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // Database number and user id come from the app configuration and are passed as SOAP
            // parameters.
            String dbName = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
            int userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID");//获取用户ID
            HashMap<String, Object> property = new HashMap<>();
            property.put("DbName", dbName);
            property.put("UserID", userid);
            SoapObject result = null;
            try {
                // Any failure of the call is swallowed and leaves result null, so onPostExecute
                // only hides the progress bar.
                result = ServiceHelper.Invoke("GetForloughItem", property, cxt);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                String data = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        ForloughItems items = XmlHelper.deForlounghItemSerialize(data);
                        if (items != null) {
                            List<ForlounghItem> list = items.getList();
                            // Items are stored before the rebind, because getfurloughitem reads
                            // them back from the local table.
                            new VacationItemDb().addfl(list);
                            DatabaseManager.getInstance().closeDatabase();
                            // The spinner is bound again only when the download gave items, so an
                            // empty reply does not start another download.
                            if (list != null && list.size() > 0) {
                                getfurloughitem();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // The progress bar shown in onPreExecute is hidden on every path, including a null
            // result or a parse failure.
            hideLoadingBar();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the day balances for the selected item and this employee, then shows them in the
     * three read-out boxes.
     */
    public class GetFurloughDaysAsync extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            loading(cxt, "正在计算休假天数");
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            String dbName = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
            int userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID");//获取用户ID
            HashMap<String, Object> property = new HashMap<>();
            property.put("DbName", dbName);
            property.put("UserID", userid);
            // FurloughID is read when the task runs, so it is the id chosen in the most recent
            // selection.
            property.put("EmpID",EmpID);
            property.put("FurloughID",itemid);
            property.put("SqDate",SQDate);
            property.put("ReqYear",ReqYear);
            Log.i("empid",String.valueOf(EmpID));
            Log.i("itemid",String.valueOf(SQDate));
            SoapObject result = null;
            try {
                result = ServiceHelper.Invoke("GetFurloughDays", property, cxt);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                String data = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The reply is expected as three values separated by semicolons, in the
                        // order last-year days, available days, used days, for example "3;5;2". A
                        // shorter reply throws inside the try block, and any boxes already set
                        // before that keep their values.
                        String[] arrdata = data.split("\\;");
                        et_leavelastyear.setText(arrdata[0]);
                        // Setting the available days here sets the limit that the days and hours
                        // watchers check later.
                        et_canleavedays.setText(arrdata[1]);
                        et_haveleavedays.setText(arrdata[2]);
                    } catch (Exception e) {

                    }
                }
            }
            // As in the item download, the progress bar is hidden whether or not a usable reply
            // arrived.
            hideLoadingBar();
            super.onPostExecute(result);
        }
    }

}
