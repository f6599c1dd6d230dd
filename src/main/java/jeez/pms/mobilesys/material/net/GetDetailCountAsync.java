package jeez.pms.mobilesys.material.net;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.material.bean.MaterialCount;

/**
 * Reads the quantity still open on a warehouse bill detail; the reply is mapped to MaterialCount.
 */
public class GetDetailCountAsync extends SuperAsync<MaterialCount> {

    private String detailIDs;
    private String quantity;

    public GetDetailCountAsync(Context context, String detailIDs, String quantity) {
        super(context);
        this.detailIDs = detailIDs;
        this.quantity = quantity;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        map.put(Config.DETAILIDS, detailIDs);
        map.put("Quantity", quantity);
        return map;
    }

    @Override
    protected Class<?> getClazz() {
        return MaterialCount.class;
    }

    @Override
    protected String getMethodName() {
        return Config.GETWAREHOUSEBILLQTY;
    }
}
