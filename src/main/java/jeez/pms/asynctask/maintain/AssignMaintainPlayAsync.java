/*
 * Builds the request for reassigning a maintenance task. A caller constructs it with a Context and
 * stores the bill, date range and assignee IDs with setRequestData. The overrides then give the
 * base class three things: the parameter map, the result type AssignCallback and the service
 * method name "ReassignBaoyangTask".
 */
package jeez.pms.asynctask.maintain;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;

/**
 * 保养任务分配
 */
public class AssignMaintainPlayAsync extends SuperAsync<AssignCallback> {

    private String billId;
    private String startDate;
    private String endDate;
    private String assignerEmployeeIDs;

    public AssignMaintainPlayAsync(Context context) {
        super(context);
    }

    /**
     * Call this before the parameters are built, because getParam reads these four fields. Any
     * field never set goes into the map as null.
     */
    public void setRequestData(String billId, String startDate, String endDate, String assignerEmployeeIDs) {
        this.billId = billId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.assignerEmployeeIDs = assignerEmployeeIDs;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        // DbName and UserID are read from stored configuration each time getParam runs, not
        // captured at construction.
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        map.put("BillID", billId);
        map.put("dayBegin", startDate);
        map.put("dayEnd", endDate);
        map.put("AssignerEmployeeIDs", assignerEmployeeIDs);
        return map;
    }

    @Override
    protected Class<?> getClazz() {
        return AssignCallback.class;
    }

    @Override
    protected boolean handleErrorByChild(String s) {
        parseXml(s);
        if (okListenerSource != null) {
            failListenerSource.notifyEvent(data);
        }
        return true;
    }


    @Override
    protected String getMethodName() {
        return "ReassignBaoyangTask";
    }

}
