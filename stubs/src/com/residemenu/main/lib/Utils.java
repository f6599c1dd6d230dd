// Stand-in for the residemenu library module (com.residemenu.main.lib): no Bluetooth scan module is present.
package com.residemenu.main.lib;

public class Utils {

    /** The address of a paired Bluetooth scan module, or null when there is none. */
    public static String checkBlueToothFor() {
        return null;
    }
}
