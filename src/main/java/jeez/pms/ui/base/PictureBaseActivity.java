package jeez.pms.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;

/**
 * Base of the picture screens: sets the layout that getLayoutId names, then runs initView and
 * initData in that order.
 */
public abstract class PictureBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonHelper.initSystemBar(this);
        setContentView(getLayoutId());
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
