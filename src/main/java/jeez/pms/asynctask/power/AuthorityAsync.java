package jeez.pms.asynctask.power;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.authority.Authority;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

/**
 * Reads the user's access rights for the given function numbers; the reply is mapped to Authority.
 */
public class AuthorityAsync extends SuperAsync<Authority> {

    private String accessIds;

    public AuthorityAsync(Context context, String accessIds) {
        super(context);
        this.accessIds = accessIds;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        map.put("AccessIds", accessIds);
        return map;
    }

    @Override
    protected Class<?> getClazz() {
        return Authority.class;
    }

    @Override
    protected String getMethodName() {
        return Config.CHECKACCESSBYACCESSIDS;
    }
}
