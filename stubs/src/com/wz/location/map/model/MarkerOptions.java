// Stand-in for the wz map SDK (com.wz.location.map.model): marker options (never drawn).
package com.wz.location.map.model;

import android.graphics.Bitmap;

public class MarkerOptions {

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(Bitmap icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions setAboveLayerId(String layerId) {
        return this;
    }
}
