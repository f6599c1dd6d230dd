// Stand-in for the wz map SDK (com.wz.location.map.util): the map key WzManager was given.
package com.wz.location.map.util;

public class Constants {

    public static String MAPBOX_KEY = "";
}
