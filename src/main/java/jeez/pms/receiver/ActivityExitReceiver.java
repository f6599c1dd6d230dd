package jeez.pms.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "ActivityExit" 本地广播时关闭注册它的页面
 */
public class ActivityExitReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ActivityExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
