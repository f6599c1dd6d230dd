/*
 * Edits a single customer follow-up record with fields for date, item, feedback, reason, demand,
 * next time, next item, result and description. If the starting intent carries a CustomerTrace
 * under "CustomerTrace", the fields are filled from it; otherwise both dates default to today.
 * Both the save button and the "完成" text build a new CustomerTrace from the fields and return it
 * with result code 1, then close. An empty item blocks this with an alert. The record is only
 * handed back to the caller; it is not stored here.
 */
package jeez.pms.mobilesys.businessmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jeez.pms.bean.CustomerTrace;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class CustomerTraceActivity extends BaseActivity {
    private ImageButton bt_back;
    private TextView titlestring, tv_edit;
    private EditText et_date, et_nexttime;
    private ImageView imgbt_date, imgbt_nextdate;
    /**
     * TextBox wrappers. For the two date fields only the inner EditText is kept, since the date
     * dialogs write into it.
     */
    private TextBox et_item, et_feedback, et_reason, et_demand, et_nextitem, et_result, et_description;
    private Button btn_Save;
    private Context cxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customertrace);

        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        initview();
        setlisenter();
    }

    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("客户追踪");
        btn_Save = (Button) findViewById(R.id.btn_save);
        et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
        // Today is only a default, and the record's own date replaces it below when one is passed
        // in.
        et_date.setText(getNowDate());
        imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
        et_item = (TextBox) findViewById(R.id.et_item);
        et_feedback = (TextBox) findViewById(R.id.et_feedback);
        et_reason = (TextBox) findViewById(R.id.et_reason);
        et_demand = (TextBox) findViewById(R.id.et_demand);
        et_nexttime = ((TextBox) findViewById(R.id.et_nexttime)).getEditText();
        et_nexttime.setText(getNowDate());
        imgbt_nextdate = (ImageView) findViewById(R.id.imgbt_nextdate);
        et_nextitem = (TextBox) findViewById(R.id.et_nextitem);
        et_result = (TextBox) findViewById(R.id.et_result);
        et_description = (TextBox) findViewById(R.id.et_description);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // A new record has no extra, so ctt is null and the defaults stay. Any other
            // Serializable under this key would fail the cast.
            CustomerTrace ctt = (CustomerTrace) intent.getSerializableExtra("CustomerTrace");
            if (ctt != null) {
                et_date.setText(ctt.getDate());
                et_item.setText(ctt.getItem());
                et_feedback.setText(ctt.getFeedback());
                et_reason.setText(ctt.getReason());
                et_demand.setText(ctt.getDemand());
                et_nexttime.setText(ctt.getNexttime());
                et_nextitem.setText(ctt.getNextitem());
                et_result.setText(ctt.getResult());
                et_description.setText(ctt.getDescription());
            }
        }
    }

    private void setlisenter() {
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerTraceActivity.this.finish();
            }
        });
        imgbt_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each date button hands its own field to selectDateDialog, so the two dates are
                // picked separately.
                selectDateDialog(et_date, cxt);
            }
        });
        imgbt_nextdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDateDialog(et_nexttime, cxt);
            }
        });
        btn_Save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the item is required. TextUtils.isEmpty does not trim, so an item of just
                // spaces still saves.
                if (!TextUtils.isEmpty(et_item.getText().toString())) {
                    CustomerTrace ct = new CustomerTrace();
                    // Every field is copied as a string, and blank fields are stored as empty
                    // strings.
                    ct.setDate(et_date.getText().toString());
                    ct.setItem(et_item.getText().toString());
                    ct.setFeedback(et_feedback.getText().toString());
                    ct.setReason(et_reason.getText().toString());
                    ct.setDemand(et_demand.getText().toString());
                    ct.setNexttime(et_nexttime.getText().toString());
                    ct.setNextitem(et_nextitem.getText().toString());
                    ct.setResult(et_result.getText().toString());
                    ct.setDescription(et_description.getText().toString());
                    // 返回结果
                    Intent intent = new Intent();
                    intent.putExtra("CustomerTrace", ct);
                    // A fresh object is returned, and the CustomerTrace passed in at start is
                    // never changed.
                    CustomerTraceActivity.this.setResult(1, intent);
                    CustomerTraceActivity.this.finish();

                } else {
                    alert("请添加事项");
                }
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Has the same check and result as the save button, so either control finishes the
                // edit.
                if (!TextUtils.isEmpty(et_item.getText().toString())) {
                    CustomerTrace ct = new CustomerTrace();
                    ct.setDate(et_date.getText().toString());
                    ct.setItem(et_item.getText().toString());
                    ct.setFeedback(et_feedback.getText().toString());
                    ct.setReason(et_reason.getText().toString());
                    ct.setDemand(et_demand.getText().toString());
                    ct.setNexttime(et_nexttime.getText().toString());
                    ct.setNextitem(et_nextitem.getText().toString());
                    ct.setResult(et_result.getText().toString());
                    ct.setDescription(et_description.getText().toString());
                    // 返回结果
                    Intent intent = new Intent();
                    intent.putExtra("CustomerTrace", ct);
                    CustomerTraceActivity.this.setResult(1, intent);
                    CustomerTraceActivity.this.finish();

                } else {
                    alert("请添加事项");
                }

            }
        });
    }
}
