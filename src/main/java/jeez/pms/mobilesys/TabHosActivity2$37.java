/*
 * Runnable that shows a short toast on the held activity saying dynamic module data failed to
 * load; duration 0 is Toast.LENGTH_SHORT.
 */
package jeez.pms.mobilesys;

import android.widget.Toast;

class TabHosActivity2$37 implements Runnable {
    final TabHosActivity2 activity;

    TabHosActivity2$37(TabHosActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "获取动态模块数据失败", 0).show();
    }
}
