// Stand-in for the wz map SDK (com.wz.location.map.util): keeps the map key in Constants.MAPBOX_KEY.
package com.wz.location.map.util;

import android.content.Context;

public class WzManager {

    private static WzManager instance;

    public static synchronized WzManager getInstance(Context context, String key) {
        Constants.MAPBOX_KEY = key;
        if (instance == null) {
            instance = new WzManager();
        }
        return instance;
    }
}
