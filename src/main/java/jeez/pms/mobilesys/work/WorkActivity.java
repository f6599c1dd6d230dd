package jeez.pms.mobilesys.work;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Content of TabHosActivity2's first tab ("Wechat"), which no button selects: the home creates it
 * with the other tabs and keeps it hidden. The work (to-do) list itself is MyWorkActivity, the
 * home's "Work" tab; a second copy here would answer the same batch broadcasts twice.
 */
public class WorkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
