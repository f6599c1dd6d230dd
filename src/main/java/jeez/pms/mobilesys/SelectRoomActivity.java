package jeez.pms.mobilesys;

/**
 * Picks one room kept on the phone; the room goes back as "room" with result code 1.
 */
public class SelectRoomActivity extends RoomCustmerOrgActivity {

    @Override
    protected boolean pickCustomer() {
        return false;
    }
}
