/*
 * Supplies its SuperAsync base with three things: a request parameter map, the remote method name
 * GetHouseDeviceDetail, and RoomDevice as the class, which is also the generic type it extends.
 */
package jeez.pms.asynctask.roomdevices;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.roomdevices.RoomDevice;
import jeez.pms.common.CommonHelper;

public class GetRoomDevicesAsync extends SuperAsync<RoomDevice>{

	private int houseID;
	
	public GetRoomDevicesAsync(Context context,int houseID) {
		super(context);
		this.houseID = houseID;
	}

	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
		hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		// houseID is passed through unchanged from the constructor, while DbName and UserID are
		// read again from stored configuration on every call.
		hashMap.put("HouseID", houseID);
		return hashMap;
	}

	@Override
	protected Class<?> getClazz() {
		return RoomDevice.class;
	}

	@Override
	protected String getMethodName() {
		return "GetHouseDeviceDetail";
	}

}
