package jeez.pms.mobilesys.undertakecheck;

import jeez.pms.mobilesys.ServerRun;

/** Test support for the handover-check and decoration screens: the server stand-in with user 7 signed in. */
public final class SignedInRun extends ServerRun {

    public static final int USER = 7;

    public SignedInRun() throws Exception {
        super(USER);
    }
}
