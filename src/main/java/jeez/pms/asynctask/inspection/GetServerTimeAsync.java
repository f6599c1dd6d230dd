/*
 * Calls the GetServerTime service through SuperAsync with an empty parameter map, leaving out the
 * database number and user ID the other tasks send, and decodes the reply as an AssignCallback.
 * Errors go through parseXml, then to failListenerSource while okListenerSource is non-null.
 */
package jeez.pms.asynctask.inspection;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.callback.AssignCallback;

public class GetServerTimeAsync extends SuperAsync<AssignCallback> {
    public GetServerTimeAsync(Context context) {
        super(context);
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    protected Class<?> getClazz() {
        return AssignCallback.class;
    }

    @Override
    protected boolean handleErrorByChild(String errorMsg) {
        parseXml(errorMsg);
        if (okListenerSource != null) {
            failListenerSource.notifyEvent(data);
        }
        return true;
    }

    @Override
    protected String getMethodName() {
        return "GetServerTime";
    }
}
