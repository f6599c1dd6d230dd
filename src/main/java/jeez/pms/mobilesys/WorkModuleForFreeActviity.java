package jeez.pms.mobilesys;

/**
 * The module tab of the legacy homes for a free-edition company (the company look-up answered
 * "FREE@", stored as "isfree"): the same module grid as WorkModuleActivity, whose tiles already
 * follow the user's rights.
 */
public class WorkModuleForFreeActviity extends WorkModuleActivity {
}
