/*
 * Base activity that adds a single-shot location request through the WzLocation client and reports
 * longitude, latitude and address through PositionCallback. One client per activity is built on
 * the first request, reused for later ones and destroyed in onDestroy. The activity itself is the
 * location listener, so results and errors both arrive through the stored callback. The nested
 * interfaces declare callback shapes for subclasses and callers.
 */
package jeez.pms.mobilesys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wayz.location.WzException;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;
import com.wayz.location.WzLocationListener;
import com.wayz.location.WzLocationMode;
import com.wz.location.map.model.LatLng;

import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.map.BaiduMapSDKReceiver;
import jeez.pms.utils.AppUtils;

public class MapBaseActivity extends BaseActivity implements  WzLocationListener{

    private BaiduMapSDKReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaiduReceiver();
    }

    private WzLocationClient wzLocationClient;
    /**
     * Each request replaces the stored callback, so only the most recent caller receives results.
     */
    private  PositionCallback callback;

    /**
     * The client is built only once with these options: single fix, fast location, bd09
     * coordinates, position and address. Later calls reuse it and only restart location.
     */
    protected void getCurrentPosWithWz(PositionCallback posCallback){
        callback=posCallback;
        if(wzLocationClient==null){
            WzLocationClientOption option = new WzLocationClientOption();
            option.setFastLocation(true);
            option.setInterval(2000);
            option.setLocationMode(WzLocationMode.NORMAL_MODE);
            option.setOnceLocate(true);
            option.setNeedPosition(true);
            option.setNeedAddress(true);
            option.setCoordinateType("bd09");
            wzLocationClient = new WzLocationClient(JeezApplication.getContext(), option);
        }

        wzLocationClient.startLocation(this);

    }

    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        if(callback!=null){
            Log.d("维智定位输出",wzLocation.getSource()+wzLocation.getAddress());
            // The address is passed on when the network is up or the fix did not come from
            // "cache". An offline cached fix still reports its coordinates, but with an empty
            // address.
            if(CommonHelper.isConnectNet(AppUtils.getApp()) || !TextUtils.equals(wzLocation.getSource(),"cache")){
                callback.getPos(wzLocation.getLongitude(),wzLocation.getLatitude(),wzLocation.getAddress());
            }else{
                callback.getPos(wzLocation.getLongitude(),wzLocation.getLatitude(),"");
            }
        }
    }

    @Override
    public void onLocationError(WzException wzException) {
        if(callback!=null){
            // An error reaches the callback as longitude 0, latitude 0 and an empty address.
            callback.getPos(0,0,"");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wzLocationClient!=null){
            // Releases the client only if a location was ever requested.
            wzLocationClient.onDestroy();
        }
        if (mReceiver != null) {
            //销毁广播
            unregisterReceiver(mReceiver);
        }
    }

    private void initBaiduReceiver() {

    }


    public interface MapboxKeyInit {
        void initFinish();
    }

    public  interface ConvertCoordinatesCallback {
        void convert(List<LatLng> latLngList);
    }

    /**
     * Arguments arrive longitude first, then latitude, matching the calls in onLocationReceived
     * and onLocationError.
     */
    public  interface PositionCallback {
        void getPos(double lon,double lat,String address);
    }
}
