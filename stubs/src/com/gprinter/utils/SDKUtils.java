// Stand-in for the gprinter SDK (com.gprinter.utils): byte helpers.
package com.gprinter.utils;

public class SDKUtils {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
