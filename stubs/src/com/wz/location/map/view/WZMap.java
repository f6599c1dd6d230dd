// Stand-in for the wz map SDK (com.wz.location.map.view): a map view that draws nothing. It reports itself
// ready (map and style) on the main thread once a listener is set, and remembers the layers it was given.
package com.wz.location.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.wz.location.map.Map;
import com.wz.location.map.model.Circle;
import com.wz.location.map.model.CircleOptions;
import com.wz.location.map.model.LatLng;
import com.wz.location.map.model.Marker;
import com.wz.location.map.model.MarkerOptions;
import com.wz.location.map.model.Polyline;
import com.wz.location.map.model.PolylineOptions;

import java.util.HashSet;
import java.util.Set;

public class WZMap extends FrameLayout {

    public static double zoomInt;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> layers = new HashSet<String>();

    public WZMap(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void setMapReadyListener(final Map.MapReadyListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapReady();
            }
        });
    }

    public void setMapReadyListener(Map.MapReadyListener listener, int distance) {
        setMapReadyListener(listener);
    }

    public void setStyleReadyListener(final Map.StyleReadyListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStyleReady();
            }
        });
    }

    public void showLocationView(LatLng latLng) {
    }

    public void showLocationView(double lng, double lat) {
    }

    public void showLocationView(double lng, double lat, double accuracy) {
    }

    public void updateLocation(double lng, double lat) {
    }

    public void setLocBitmap(Bitmap bitmap) {
    }

    public boolean isHasLayer(String layerId) {
        return layers.contains(layerId);
    }

    public void removeLayer() {
        layers.clear();
    }

    public Circle addCircle(CircleOptions options) {
        if (options.getLayerId() != null) {
            layers.add(options.getLayerId());
        }
        return new Circle();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public Marker addMarker(MarkerOptions options, int width, int height) {
        return new Marker();
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }
}
