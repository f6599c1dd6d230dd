/*
 * Requests the fittings linked to one equipment archive number. The number is fixed at
 * construction, and getParam pairs it with the configured database and user. getClazz and
 * getMethodName give the base class the Fittings type and the "GetFittings" method.
 */
package jeez.pms.asynctask.parts;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperBeanAsync;
import jeez.pms.bean.parts.Fittings;
import jeez.pms.common.CommonHelper;

public class GetPartsByDeviceAsync extends SuperBeanAsync<Fittings> {

    private String equipmentNumber;

    public GetPartsByDeviceAsync(Context context, String equipmentNumber) {
        super(context);
        this.equipmentNumber = equipmentNumber;
    }

    @Override
    protected HashMap<String, Object> getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        // The constructor value is sent unchanged under the EquipmentArchivesNumber key.
        map.put("EquipmentArchivesNumber", equipmentNumber);
        return map;
    }

    @Override
    protected Class<?> getClazz() {
        return Fittings.class;
    }

    @Override
    protected String getMethodName() {
        return "GetFittings";
    }
}
