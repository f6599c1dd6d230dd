/*
 * Pairs a version string with its info text in a plain Serializable bean with no XML annotations.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class HisVersionBean  implements Serializable {
    private String Version;
    private String info;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
