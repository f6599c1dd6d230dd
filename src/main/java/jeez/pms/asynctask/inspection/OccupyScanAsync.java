/*
 * Builds the OccupyScanTask request carrying the bill IDs with the configured database number and
 * user ID, run through SuperAsync and decoded as an AssignCallback. setRequestData must come
 * before the task runs, or the BillIDs entry is null.
 */
package jeez.pms.asynctask.inspection;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;

public class OccupyScanAsync extends SuperAsync<AssignCallback> {

    private String BillIDs;

    public OccupyScanAsync(Context context) {
        super(context);
    }

    public void setRequestData(String billIDs) {
        BillIDs = billIDs;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        params.put("BillIDs", BillIDs);
        return params;
    }

    @Override
    protected Class<?> getClazz() {
        return AssignCallback.class;
    }

    @Override
    protected boolean handleErrorByChild(String errorMsg) {
        // Error text is parsed with parseXml and data is then passed to failListenerSource, but
        // only while okListenerSource is non-null.
        parseXml(errorMsg);
        if (okListenerSource != null) {
            failListenerSource.notifyEvent(data);
        }
        return true;
    }

    @Override
    protected String getMethodName() {
        return "OccupyScanTask";
    }
}
