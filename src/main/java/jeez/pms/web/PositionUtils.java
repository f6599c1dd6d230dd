/*
 * Builds the Baidu, Tencent and Wz handler chain, either for a one-off fix or for continuous
 * updates, and starts it at the Baidu handler.
 */
package jeez.pms.web;

import android.content.Context;

public class PositionUtils {
    /**
     * 单次定位，依次交给百度、腾讯、维智定位处理
     */
    public static void getPosition(Context context, PositionListener listener) {
        PositionHandler baiduHandler = new BaiduMapPosition(context);
        WzMapPosition wzPosition = new WzMapPosition(context);
        PositionHandler tencentHandler = new TencentMapPosition(context);
        // Only the Tencent handler gets a coordinate type here; the Wz handler's stays null, so it
        // asks its client for bd09 itself.
        tencentHandler.setCoorType("bd09");

        baiduHandler.setNextHandler(tencentHandler);
        tencentHandler.setNextHandler(wzPosition);

        baiduHandler.handleRequest(listener);
    }

    public static PositionHandler autoPosition(Context context, PositionListener listener) {
        PositionHandler baiduHandler = new BaiduMapPosition(context);
        baiduHandler.setOnceLocate(false);
        baiduHandler.setCoorType("gcj02");
        PositionHandler tencentHandler = new TencentMapPosition(context);
        tencentHandler.setOnceLocate(false);
        tencentHandler.setCoorType("gcj02");

        baiduHandler.setNextHandler(tencentHandler);
        PositionHandler wzHandler = new WzMapPosition(context);
        wzHandler.setOnceLocate(false);
        wzHandler.setCoorType("gcj02");
        tencentHandler.setNextHandler(wzHandler);

        baiduHandler.handleRequest(listener);

        // Returned head of the chain; calling stopLocation on it cascades to the Tencent and Wz
        // handlers.
        return baiduHandler;
    }
}
