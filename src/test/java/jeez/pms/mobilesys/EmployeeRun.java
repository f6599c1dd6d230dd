package jeez.pms.mobilesys;

import stubs.server.StubConfig;

/**
 * Test support for the address book, email, notice, calendar and log screens: the server stand-in
 * with user 7 (employee 9) signed in.
 */
public final class EmployeeRun extends ServerRun {

    public static final int USER_ID = 7;
    public static final int EMPLOYEE_ID = 9;

    public EmployeeRun() throws Exception {
        super(USER_ID);
        StubConfig.prefs(app).edit().putInt("EmployeeID", EMPLOYEE_ID).commit();
    }
}
