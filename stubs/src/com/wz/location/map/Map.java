// Stand-in for the wz map SDK (com.wz.location.map): the map's callbacks.
package com.wz.location.map;

public class Map {

    public interface MapReadyListener {
        void onMapReady();
    }

    public interface StyleReadyListener {
        void onStyleReady();
    }
}
