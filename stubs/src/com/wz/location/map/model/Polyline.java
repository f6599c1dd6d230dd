// Stand-in for the wz map SDK (com.wz.location.map.model): a line on a map that draws nothing.
package com.wz.location.map.model;

public class Polyline {

    public void remove() {
    }
}
