/*
 * Test helper for the stand-ins (not app code): writes SharedPreferences "Config" the way a passed
 * licence check (CompanyNumberAsync -> "CompanyNumberAsyncResult") and Login's server settings
 * ("Url", "DbNumber") leave it, pointing at the company server stand-in on this machine. It grants
 * nothing: the lookup itself still reaches only LicenceServerStub, which refuses.
 */
package stubs.server;

import android.content.Context;
import android.content.SharedPreferences;

public final class StubConfig {

    public static final String COMPANY_NUMBER = "demo";
    public static final String DB_NUMBER = "demo_db";

    private StubConfig() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    /** The state after a passed check for this company code, with the server at the stand-in. */
    public static void behindLicenceCheck(Context context, SoapServerStub server, String companyNumber,
                                          String dbNumber) {
        prefs(context).edit()
                .putString("CompanyNumber", companyNumber)
                .putString("CompanyNumberAsyncResult", "SUCC@" + server.url() + "@" + dbNumber)
                .putString("Url", server.url())
                .putString("DbNumber", dbNumber)
                .commit();
    }

    public static void behindLicenceCheck(Context context, SoapServerStub server) {
        behindLicenceCheck(context, server, COMPANY_NUMBER, DB_NUMBER);
    }

    /** A signed-in user with automatic login on, as SplashActivity.checkUserInfo() reads it. */
    public static void autoLogin(Context context, String userName, String password) {
        prefs(context).edit()
                .putString("UserName", userName)
                .putString("Password", password)
                .putInt("isAuto", 1)
                .commit();
    }
}
