// Stand-in for the wz map SDK (com.wz.location.map.model): a marker on a map that draws nothing.
package com.wz.location.map.model;

public class Marker {

    public void remove() {
    }
}
