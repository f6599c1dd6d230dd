/*
 * Builds the request for the ReassignScanTask service method, which SuperAsync runs and decodes as
 * an AssignCallback. getParam reads the fields filled by setRequestData, so one of its overloads
 * must be called before the task runs.
 */
package jeez.pms.asynctask.inspection;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;

public class AssignInspectionAsync extends SuperAsync<AssignCallback> {

    private String startDate;
    private String endDate;
    private String assignerEmployeeIDs;
    private String billID;

    public AssignInspectionAsync(Context context) {
        super(context);
    }

    /**
     * Leaves billID untouched, so a bill ID from an earlier four-argument call is still sent.
     */
    public void setRequestData(String start, String end, String employee) {
        startDate = start;
        endDate = end;
        assignerEmployeeIDs = employee;
    }

    public void setRequestData(
            String startDate, String endDate, String assignerEmployeeIDs, String billID
    ) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.assignerEmployeeIDs = assignerEmployeeIDs;
        this.billID = billID;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        params.put("dayBegin", startDate);
        params.put("dayEnd", endDate);
        // BillID is sent only when set, converted to an int (for example "12" becomes 12); a
        // non-numeric string makes parseInt throw NumberFormatException.
        if (billID != null) {
            params.put("BillID", Integer.parseInt(billID));
        }
        params.put("AssignerEmployeeIDs", assignerEmployeeIDs);
        return params;
    }

    @Override
    protected Class<?> getClazz() {
        return AssignCallback.class;
    }

    @Override
    protected boolean handleErrorByChild(String errorMsg) {
        // The error text goes through parseXml, then data is sent to failListenerSource; the guard
        // checks okListenerSource, so fail listeners hear only while okListenerSource is non-null.
        parseXml(errorMsg);
        if (okListenerSource != null) {
            failListenerSource.notifyEvent(data);
        }
        return true;
    }

    @Override
    protected String getMethodName() {
        return "ReassignScanTask";
    }
}
