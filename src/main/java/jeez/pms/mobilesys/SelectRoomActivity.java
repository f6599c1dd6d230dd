package jeez.pms.mobilesys;

import java.util.List;

import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Room;
import jeez.pms.common.MyEventListener;

/**
 * Picks one room from the server's houses (GetHouses_V2; "IsDisFast" for quick dispatch), one
 * entry per room customer. The room, with its customers, goes back as "room" with result code 1.
 */
public class SelectRoomActivity extends RoomCustmerOrgActivity {

    @Override
    protected boolean pickCustomer() {
        return false;
    }

    @Override
    protected void loadItems() {
        GetHousesV2Async async = new GetHousesV2Async(this, 0, 0, 0, 0, "");
        async.setIsPublicArea(false, getIntent().getBooleanExtra("IsDisFast", false));
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                items.addAll((List<Room>) result);
                show("");
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                if (result != null) {
                    alert(result.toString());
                }
            }
        });
        async.execute();
    }
}
