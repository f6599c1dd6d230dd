package jeez.pms.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 地图 SDK 的校验结果广播，只记录日志
 */
public class BaiduMapSDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BaiduMapSDKReceiver", String.valueOf(intent.getAction()));
    }
}
