/*
 * Bare BaseWebFragment subclass, created via newInstance, reporting layout id 0.
 */
package jeez.pms.mobilesys.agentweb;

public class WebTabFragment extends BaseWebFragment {

    public static WebTabFragment newInstance() {
        return new WebTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
