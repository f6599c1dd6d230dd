// Stand-in for the kobjects Base64 codec shipped with ksoap2-android (org.kobjects.base64).
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
