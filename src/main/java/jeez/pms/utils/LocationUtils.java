package jeez.pms.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 系统定位：设置回调后开始定位，每次得到位置先回调经纬度，再回调反查到的地址
 */
public class LocationUtils {

    public interface AddressCallback {
        void onGetAddress(Address address);

        void onGetLocation(double lat, double lng);
    }

    private static LocationUtils instance;
    private final Context mContext;
    private final LocationManager mLocationManager;
    private AddressCallback mCallback;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatch(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void setAddressCallback(AddressCallback callback) {
        mCallback = callback;
        mLocationManager.removeUpdates(mListener);
        if (callback == null) {
            return;
        }
        for (String provider : mLocationManager.getProviders(true)) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                dispatch(last);
            }
            mLocationManager.requestLocationUpdates(provider, 2000, 0, mListener, Looper.getMainLooper());
        }
    }

    private void dispatch(Location location) {
        AddressCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        callback.onGetLocation(location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                callback.onGetAddress(addresses.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
