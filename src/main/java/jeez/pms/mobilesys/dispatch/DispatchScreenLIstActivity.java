package jeez.pms.mobilesys.dispatch;

/**
 * Work-order filter for servers below API 41302. It is started with the same extras as
 * DispatchScreenLIst2Activity (EntityID, ScreenData, Title) and returns the chosen filter under
 * "ScreenData" in the same way.
 */
public class DispatchScreenLIstActivity extends DispatchScreenLIst2Activity {
}
