package jeez.pms.mobilesys.dispatch;

import jeez.pms.bean.SysProfile;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.ServerRun;

/**
 * Test support for the dispatch and complaint screens: the server stand-in with user 5 signed in
 * (server API version 0).
 */
public final class DispatchRun extends ServerRun {

    public DispatchRun() throws Exception {
        super(5);
        // the server plays the oldest API version, without workflow-definition lookups
        Config.ApiVersion = 0;
        Config.NotWfWorkFlowDefID = false;
        // the profile flag as a login leaves it when the server's profile has no such setting
        CommonUtils.ServiceDetailedMode = new SysProfile().getServiceDetailedMode();
        DispatchHelper.dispatchEntity = null;
    }
}
