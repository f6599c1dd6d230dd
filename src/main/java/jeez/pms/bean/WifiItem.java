/*
 * Maps one WIFI element, holding a network name and a MAC address, for the Simple XML framework.
 */
package jeez.pms.bean;

import jeez.pms.common.CommonHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="WIFI")
public class WifiItem {
	@Element(name = "WIFIName",required = false)
	private String WIFINmae;
	@Element(name = "WIFIMacAddress",required = false)
	private String WIFIMacAddress;
	
	public String getWIFINmae() {
		return WIFINmae;
	}
	public void setWIFINmae(String wifiName) {
		this.WIFINmae = wifiName;
	}
	/**
	 * Returns the stored address passed through CommonHelper.AAtoaa, while the XML is read from
	 * and written to the field itself.
	 */
	public String getWIFIMacAddress() {
		return CommonHelper.AAtoaa(WIFIMacAddress);
	}
	public void setWIFIMacAddress(String wifiMacAddress) {
		this.WIFIMacAddress = wifiMacAddress;
	}
	
}
