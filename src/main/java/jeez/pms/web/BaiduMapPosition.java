package jeez.pms.web;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.chat.utils.CommonUtils;

/**
 * Head of the chain. It never locates itself and passes the request on.
 */
public class BaiduMapPosition extends PositionHandler {
    private Timer timer;
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if(listener != null){
                listener.getPosition(0,0, "");
            }
        }
    };

    public BaiduMapPosition(Context context) {
        super(context);
    }

    @Override
    public void realHandleRequest(PositionListener listener) {

        // With the Baidu flag set and the WeiZhi flag clear, the request ends here and the
        // listener is called back with an empty position.
        if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap) {
            listener.getPosition(0, 0, "");
            return;
        }
        nextHandler.handleRequest(listener);
    }


    @Override
    public void stopLocation() {
        if (nextHandler != null) {
            nextHandler.stopLocation();
        }
    }
}
