/*
 * Gets a position from the Wz location client as the last handler of the chain. realHandleRequest
 * configures the client from the shared onceLocate, timeInterval and coorType fields and starts it
 * with this object as the callback. In single mode a Timer reports 0, 0 and an empty address after
 * 5000ms with a network connection, or after 1000ms without. A received fix cancels that timer and
 * goes to the listener, and an error cancels it and reports zeros.
 */
package jeez.pms.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wayz.location.WzException;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;
import com.wayz.location.WzLocationListener;
import com.wayz.location.WzLocationMode;

import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.common.CommonHelper;
import jeez.pms.utils.AppUtils;

public class WzMapPosition extends PositionHandler implements WzLocationListener {
    private Timer timer;
    /**
     * Field the callbacks use to cancel the pending timeout; realHandleRequest replaces it with a
     * new task before scheduling.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if(listener != null){
                listener.getPosition(0,0, "");
            }
        }
    };

    private WzLocationClient wzLocationClient;

    public WzMapPosition(Context context) {
        super(context);
    }

    @Override
    public void realHandleRequest(PositionListener listener) {
        this.listener = listener;
        WzLocationClientOption wzLocationClientOption = new WzLocationClientOption();
        wzLocationClientOption.setFastLocation(true);
        wzLocationClientOption.setInterval(timeInterval);
        wzLocationClientOption.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
        wzLocationClientOption.setOnceLocate(onceLocate);
        wzLocationClientOption.setNeedPosition(true);
        wzLocationClientOption.setNeedAddress(true);
        // bd09 is set only when no type was configured, as in PositionUtils.getPosition; with
        // gcj02 from autoPosition the option is left as it is.
        if (TextUtils.isEmpty(coorType)) {
            wzLocationClientOption.setCoordinateType("bd09");
        }
        wzLocationClient = new WzLocationClient(context, wzLocationClientOption);
        wzLocationClient.startLocation(this);

        //单次定位增加超时器
        if (onceLocate) {
            int time = 1000;
            if (CommonHelper.isConnectNet(AppUtils.getApp())) {
                time = 5000;
            }
            timer = new Timer();
            // A TimerTask can be scheduled only once, so each request gets a fresh one.
            task = new TimerTask() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.getPosition(0,0, "");
                    }
                }
            };
            timer.schedule(task, time);
        }
    }

    @Override
    public void stopLocation() {
        if (wzLocationClient != null) {
            wzLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        Log.d("维智定位成功", wzLocation.getLatitude() + "，" + wzLocation.getLongitude() + ", " + wzLocation.getAddress());
        // The listener is kept after delivery, so in continuous mode every fix reaches it; the
        // timer exists only for single requests.
        if (listener != null) {
            if (timer != null) {
                timer.cancel();
                task.cancel();
            }
            listener.getPosition(wzLocation.getLatitude(), wzLocation.getLongitude(), wzLocation.getAddress());
        }
    }

    @Override
    public void onLocationError(WzException e) {
        // An error ends the wait early with the same empty position the timeout would give.
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
        if (listener != null) {
            listener.getPosition(0,0, "");
        }
        Log.d("定位失败", e.getErrorMessage());
    }
}
