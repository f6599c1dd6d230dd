/*
 * Builds the AssignScanTask request, sending bill IDs and an employee value with the configured
 * database number and user ID. The reply is decoded as an AssignCallback through SuperAsync.
 * setRequestData must be called before the task runs.
 */
package jeez.pms.asynctask.inspection;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;

/**
 * 指派巡检单
 */
public class AssignScanAsync extends SuperAsync<AssignCallback> {

    private String EmployeeID;
    private String BillIDs;

    public AssignScanAsync(Context context) {
        super(context);
    }

    public void setRequestData(String billIDs, String employeeIDs) {
        // Argument order is bill IDs first, then employee IDs; the employee value is stored in
        // EmployeeID and sent under that key unchanged.
        this.EmployeeID = employeeIDs;
        this.BillIDs = billIDs;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        params.put("BillIDs", BillIDs);
        params.put("EmployeeID", EmployeeID);
        return params;
    }

    @Override
    protected Class<?> getClazz() {
        return AssignCallback.class;
    }

    @Override
    protected boolean handleErrorByChild(String errorMsg) {
        // Error text is run through parseXml and data then goes to failListenerSource, only while
        // okListenerSource is non-null.
        parseXml(errorMsg);
        if (okListenerSource != null) {
            failListenerSource.notifyEvent(data);
        }
        return true;
    }

    @Override
    protected String getMethodName() {
        return "AssignScanTask";
    }
}
