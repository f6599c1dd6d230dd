/*
 * Lets the user pick one employee and enter a remark, then returns them to the caller as a
 * ServiceStaff result. Callers start it through one of the show overloads and may pass an existing
 * entry to edit, its list position and the employee IDs already taken. initIntent fills the form
 * from the passed entry. Tapping the staff box opens WorkerSelectActivity in single mode, and
 * onActivityResult accepts the chosen employee unless its ID is already taken. The toolbar's right
 * button builds a new ServiceStaff from the held employee and the remark text, then finishes with
 * RESULT_OK and sends the position back when one was given.
 */
package jeez.pms.mobilesys.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.view.SuperTextBox;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Employee;
import jeez.pms.bean.service.ServiceStaff;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.utils.LimitStrLengthUtil;

public class AddServiceStaffActivity extends BaseActivity{
    /**
     * Request code for the worker picker; onActivityResult only acts on results that carry this
     * code.
     */
    public static final int REQUEST_CODE_SELECT_WORKER = 1001;
    public static final String EXTRA_SERVICE_STAFF = "EXTRA_SERVICE_STAFF";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_IDS = "EXTRA_IDS";
    private JToolbar mJToolbar;
    private SuperTextBox stbStaff,stbRemarks;
    /**
     * -1 means a new entry. Any other value is the caller's list index, returned unchanged so the
     * caller can replace that row.
     */
    private int position = -1;
    private ServiceStaff mServiceStaff;
    /**
     * Employee IDs the caller already holds; a picked employee whose ID is in this list is
     * refused. When it is null, no check is made.
     */
    private List<Integer> ids;
    /**
     * The currently chosen employee. It stays null until it is filled from the passed entry or
     * picked, and saving is blocked while it is null.
     */
    private Employee employee;

    /**
     * Starts the screen without asking for a result, so whatever the save button sets is not
     * delivered to any caller.
     */
    public static void show(Context c){
        c.startActivity(new Intent(c,AddServiceStaffActivity.class));
    }

    /**
     * Edit mode: passes the entry to fill the form, its position and the taken IDs. ids must be an
     * ArrayList or null, because it is cast before it is stored.
     */
    public static void show(Activity context,ServiceStaff serviceStaff, int position,
                            List<Integer> ids ,int requestCode){
        Intent intent = new Intent(context,AddServiceStaffActivity.class);
        intent.putExtra(EXTRA_SERVICE_STAFF,serviceStaff);
        intent.putExtra(EXTRA_POSITION,position);
        intent.putIntegerArrayListExtra(EXTRA_IDS, (ArrayList<Integer>) ids);
        context.startActivityForResult(intent,requestCode);
    }

    public static void show(Activity context, int requestCode){
        Intent intent = new Intent(context,AddServiceStaffActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    public static void show(Activity context, List<Integer> ids ,int requestCode){
        Intent intent = new Intent(context,AddServiceStaffActivity.class);
        intent.putIntegerArrayListExtra(EXTRA_IDS, (ArrayList<Integer>) ids);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_staff);
        initView();
        // Runs after initView because updateView writes into the text boxes that initView finds.
        initIntent();
    }

    private void initView() {
        mJToolbar = (JToolbar) findViewById(R.id.jt_toolbar);
        stbStaff = (SuperTextBox) findViewById(R.id.stb_staff);
        stbRemarks = (SuperTextBox) findViewById(R.id.stb_remarks);
        mJToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                finish();
            }

            @Override
            public void onClickRight() {
                // Shows "please select an employee" and keeps the screen open when nothing has
                // been chosen.
                if (employee == null) {
                    alert("请选择职员");
                    return;
                }
                // A new object is built on every save, so the remark comes from the box's current
                // text and the employee fields come from the latest pick, not from mServiceStaff.
                ServiceStaff serviceStaff = new ServiceStaff();
                serviceStaff.setEmployeeID(employee.getEmployeeID());
                serviceStaff.setEmployeeName(employee.getName());
                serviceStaff.setEmployeeNumber(employee.getNumber());
                serviceStaff.setRemark(stbRemarks.getContent());
                Intent intent = new Intent();
                intent.putExtra(ServiceStaff.SERVICE_STAFF,serviceStaff);
                // The position is only sent back for edits, so the caller can tell an edit from an
                // add by whether it is there.
                if(position != -1)
                    intent.putExtra(EXTRA_POSITION,position);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        stbStaff.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickRight() {
                Intent intent = new Intent(AddServiceStaffActivity.this,WorkerSelectActivity.class);
                intent.putExtra("param","single");
                startActivityForResult(intent,REQUEST_CODE_SELECT_WORKER);
            }
        });
        // Limits the remark to 256 characters.
        LimitStrLengthUtil.limitStrLength(stbRemarks, 256);
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent != null){
            mServiceStaff = intent.getParcelableExtra(EXTRA_SERVICE_STAFF);
            ids = intent.getIntegerArrayListExtra(EXTRA_IDS);
            position = intent.getIntExtra(EXTRA_POSITION,-1);
            if(mServiceStaff != null) {
                // Fills employee from the passed entry so an unchanged edit can be saved without
                // picking again.
                if (employee == null) {
                    employee = new Employee();
                }
                employee.setEmployeeID(mServiceStaff.getEmployeeID());
                employee.setName(mServiceStaff.getEmployeeName());
                employee.setNumber(mServiceStaff.getEmployeeNumber());
                updateView();
            }
        }
    }

    private void updateView() {
        // Shows "number-name"; for example, number 12 and name N display as "12-N".
        stbStaff.setContentText(mServiceStaff.getEmployeeNumber() + "-" + mServiceStaff.getEmployeeName());
        stbRemarks.setContentText(mServiceStaff.getRemark());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data, such as a cancelled picker, are ignored and the earlier choice
        // stays.
        if (requestCode == REQUEST_CODE_SELECT_WORKER && data != null) {
            Employee selectEmployee = (Employee) data
                    .getSerializableExtra("employee");
            if (selectEmployee != null) {
                // When the picked ID equals one in ids, shows "this employee is already selected"
                // and keeps the earlier choice. For example, with ids [5, 9] a pick of 9 is
                // refused and a pick of 7 is accepted.
                if (ids != null) {
                    for (Integer id:ids
                         ) {
                        if(id == selectEmployee.getEmployeeID()){
                            alert("已选择该职员");
                            return;
                        }
                    }
                }
                employee = selectEmployee;
                setStaffName(employee.getNumber() + "-" + employee.getName());
            }
        }
    }

    private void setStaffName(String content){
        stbStaff.setContentText(content);
    }
}
