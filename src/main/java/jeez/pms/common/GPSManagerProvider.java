package jeez.pms.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the last position the system location providers know and keeps it in CommonHelper's
 * Commlatitude / Commlongitude, where the attendance and upload code reads it.
 */
public class GPSManagerProvider {

    private final Context context;

    public GPSManagerProvider(Context context) {
        this.context = context;
    }

    public void getGPSData() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                Log.e("GPSManagerProvider", "no location permission");
            } catch (IllegalArgumentException e) {
                // provider absent on this device
            }
        }
        if (best != null) {
            CommonHelper.Commlatitude = best.getLatitude();
            CommonHelper.Commlongitude = best.getLongitude();
        }
    }
}
