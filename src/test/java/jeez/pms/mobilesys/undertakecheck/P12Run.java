package jeez.pms.mobilesys.undertakecheck;

import jeez.pms.mobilesys.ServerRun;

/** Test support for the handover-check and decoration screens: the server stand-in with user 7 signed in. */
public final class P12Run extends ServerRun {

    public static final int USER = 7;

    public P12Run() throws Exception {
        super(USER);
    }
}
