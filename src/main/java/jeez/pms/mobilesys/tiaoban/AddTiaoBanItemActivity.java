package jeez.pms.mobilesys.tiaoban;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.Serializable;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Employee;
import jeez.pms.bean.TiaoBanItem;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;

/**
 * 调班明细: one line of a shift-swap bill (organisation, employee, the shift before and after).
 * Started by NewTiaoBanActivity to add a line (request 1) or to change one ("tiaobanItem", request 2);
 * it hands the line back in "tiaobanItem" with result code 2.
 */
public class AddTiaoBanItemActivity extends BaseActivity {

    private static final int SELECT_ORG = 3;
    private static final int SELECT_EMPLOYEE = 4;

    private Context cxt;
    private TiaoBanItem item;
    private TextView tv_org, tv_employee;
    private EditText et_beforedate, et_before, et_afterdate, et_after, et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addtiaobanitem);
        cxt = this;
        Serializable given = getIntent().getSerializableExtra("tiaobanItem");
        item = given instanceof TiaoBanItem ? (TiaoBanItem) given : new TiaoBanItem();
        int type = getIntent().getIntExtra("type", 0);

        ((TextView) findViewById(R.id.titlestring)).setText("调班明细");
        ((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_org = (TextView) findViewById(R.id.tv_org);
        tv_employee = (TextView) findViewById(R.id.tv_employee);
        et_beforedate = (EditText) findViewById(R.id.et_beforedate);
        et_before = (EditText) findViewById(R.id.et_before);
        et_afterdate = (EditText) findViewById(R.id.et_afterdate);
        et_after = (EditText) findViewById(R.id.et_after);
        et_remark = (EditText) findViewById(R.id.et_remark);
        Button bt_save = (Button) findViewById(R.id.bt_save);

        // A new line has no dates yet, and TiaoBanItem's date getters need them.
        if (given instanceof TiaoBanItem) {
            tv_org.setText(item.getOrgName());
            tv_employee.setText(item.getEmployeeName());
            et_beforedate.setText(item.getBeforeDate());
            et_before.setText(item.getBefore());
            et_afterdate.setText(item.getAfterDate());
            et_after.setText(item.getAfter());
            et_remark.setText(item.getRemark());
        }

        tv_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                startActivityForResult(intent, SELECT_ORG);
            }
        });
        tv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, SELECT_EMPLOYEE);
            }
        });
        et_beforedate.setFocusable(false);
        et_beforedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(et_beforedate, cxt);
            }
        });
        et_afterdate.setFocusable(false);
        et_afterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(et_afterdate, cxt);
            }
        });
        // Lines of a bill already in approval (type other than 0 or 1) are shown, not changed.
        if (type != 0 && type != 1) {
            bt_save.setVisibility(View.GONE);
            tv_org.setEnabled(false);
            tv_employee.setEnabled(false);
            et_beforedate.setEnabled(false);
            et_afterdate.setEnabled(false);
            et_before.setEnabled(false);
            et_after.setEnabled(false);
            et_remark.setEnabled(false);
        }
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The employee and organisation tables are refreshed for the pickers.
        new NeedDataSync(cxt).Sync(this);
    }

    private void save() {
        if (item.getEmployeeID() <= 0) {
            alert("请选择职员");
            return;
        }
        if (TextUtils.isEmpty(et_beforedate.getText()) || TextUtils.isEmpty(et_afterdate.getText())) {
            alert("请选择调班前后的日期");
            return;
        }
        item.setBeforeDate(et_beforedate.getText().toString());
        item.setBefore(et_before.getText().toString());
        item.setAfterDate(et_afterdate.getText().toString());
        item.setAfter(et_after.getText().toString());
        item.setRemark(et_remark.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("tiaobanItem", item);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_ORG) {
            ContentValue org = (ContentValue) data.getSerializableExtra("SelectValue");
            if (org != null) {
                item.setOrgID(org.getValue());
                item.setOrgName(org.getText());
                tv_org.setText(org.getText());
            }
        } else if (requestCode == SELECT_EMPLOYEE && resultCode == 1) {
            Employee employee = (Employee) data.getSerializableExtra("employee");
            if (employee != null) {
                item.setEmployeeID(employee.getEmployeeID());
                item.setEmployeeName(employee.getName());
                tv_employee.setText(employee.getName());
            }
        }
    }
}
