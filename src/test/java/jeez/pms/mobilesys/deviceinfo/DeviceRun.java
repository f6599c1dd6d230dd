package jeez.pms.mobilesys.deviceinfo;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.mobilesys.ServerRun;

/**
 * Test support for the device screens: the server stand-in with user 7 signed in, pms.db open, and
 * the licence stand-in as the JVM's HTTP proxy.
 */
public final class DeviceRun extends ServerRun {

    public DeviceRun() throws Exception {
        super(7);
        licenceAsHttpProxy();
        DatabaseManager.initializeInstance(new DbHelper(app));
    }
}
