/*
 * Calls the same "GetSystemProfileValueById" method as SystemValueAsync, but maps the reply to
 * SystemProfileStr. The two constructors differ only in whether the caller chooses the isBool
 * flag.
 */
package jeez.pms.asynctask.power;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.authority.SystemProfileStr;
import jeez.pms.common.CommonHelper;

/**
 * 获取系统参数值：字符串类型
 */
public class SystemValueStrAsync extends SuperAsync<SystemProfileStr> {

    private int sysProfileId;
    /**
     * Stays true with the two-argument constructor; the three-argument constructor replaces it,
     * and getParam sends it under "isBool".
     */
    private boolean isBool = true;

    public SystemValueStrAsync(Context context, int sysProfileId) {
        super(context);
        this.sysProfileId = sysProfileId;
    }

    public SystemValueStrAsync(Context context, int sysProfileId, boolean isBool) {
        super(context);
        this.sysProfileId = sysProfileId;
        this.isBool = isBool;
    }


    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        // The key is spelled "sysprofileId", the same as in SystemValueAsync, since both target
        // the same service method.
        map.put("sysprofileId", sysProfileId);
        map.put("isBool", isBool);
        return map;
    }


    @Override
    protected Class<?> getClazz() {
        return SystemProfileStr.class;
    }

    @Override
    protected String getMethodName() {
        return "GetSystemProfileValueById";
    }
}
