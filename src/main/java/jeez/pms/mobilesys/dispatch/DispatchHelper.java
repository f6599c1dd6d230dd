package jeez.pms.mobilesys.dispatch;

import jeez.pms.bean.DispatchEntity;

/**
 * Holds the service order being put together across the dispatch steps (organisation, community,
 * building, room, service type, matter, the dispatch form). Each step writes its choice here.
 */
public class DispatchHelper {

    public static DispatchEntity dispatchEntity;
}
