/*
 * Maps a WIFIList root, whose WIFI entries sit directly under it with no wrapper, to a list that
 * stays null when no entries appear.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="WIFIList")
public class WiFiItems {
    @ElementList(name = "WIFI", inline=true, required=false)
    private List<WifiItem> WifiList;

    public List<WifiItem> getWifiList() {
        return WifiList;
    }

    public void setWifiList(List<WifiItem> wifiList) {
        WifiList = wifiList;
    }
}
