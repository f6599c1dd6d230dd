/*
 * Queries one system profile value by ID through "GetSystemProfileValueById" and maps the reply to
 * SystemProfile. The ID is fixed at construction, and getParam adds the configured database and
 * user.
 */
package jeez.pms.asynctask.power;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.authority.SystemProfile;
import jeez.pms.common.CommonHelper;

public class SystemValueAsync extends SuperAsync<SystemProfile> {

    private int sysProfileId;
    /**
     * Always true in this class, since nothing here changes it; SystemValueStrAsync calls the same
     * method with a flag the caller can set.
     */
    private boolean isBool = true;

    public SystemValueAsync(Context context, int sysProfileId) {
        super(context);
        this.sysProfileId = sysProfileId;
    }


    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        map.put("sysprofileId", sysProfileId);
        map.put("isBool", isBool);
        return map;
    }


    @Override
    protected Class<?> getClazz() {
        return SystemProfile.class;
    }

    @Override
    protected String getMethodName() {
        return "GetSystemProfileValueById";
    }
}
