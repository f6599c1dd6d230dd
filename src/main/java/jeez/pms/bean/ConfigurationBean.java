/*
 * Describes one Item entry read by Simple XML: a name, a logo URL, a request URL and several
 * integer flags, each of which defaults to 0 when its element is missing. The flags are ints
 * rather than booleans, and only IsScan has a boolean view beside its raw getter. LocalLogoUrl has
 * no annotation, so it is set only by callers and never comes from the XML.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class ConfigurationBean implements Serializable {
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "LogoUrl", required = false)
    private String LogoUrl;
    @Element(name = "IsEnable", required = false)
    private int IsEnable;
    @Element(name = "RequestUrl", required = false)
    private String RequestUrl;
    @Element(name = "IsHiddenNav", required = false)
    private int IsHiddenNav = 0;
    /**
     * The EntityID element maps to the lower-case field entityId, and a missing element leaves it
     * at 0.
     */
    @Element(name = "EntityID", required = false)
    private int entityId = 0;
    @Element(name = "IsAuthControl", required = false)
    private int IsAuthControl = 0;
    @Element(name = "IsScan", required = false)
    private int IsScan;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public String getRequestUrl() {
        return RequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        RequestUrl = requestUrl;
    }

    public int getIsHiddenNav() {
        return IsHiddenNav;
    }

    public void setIsHiddenNav(int isHiddenNav) {
        IsHiddenNav = isHiddenNav;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getIsScan() {
        return IsScan;
    }

    public void setIsScan(int isScan) {
        IsScan = isScan;
    }

    /**
     * Returns true only when IsScan is exactly 1. A value of 0, 2 or -1 gives false, so a flag of
     * 2 reads as non-zero through getIsScan but false here.
     */
    public boolean isScan() {
        return IsScan == 1;
    }

    public int getIsAuthControl() {
        return IsAuthControl;
    }

    public void setIsAuthControl(int isAuthControl) {
        IsAuthControl = isAuthControl;
    }

    private String LocalLogoUrl;
    public String getLocalLogoUrl() {
        return LocalLogoUrl;
    }

    public void setLocalLogoUrl(String localLogoUrl) {
        LocalLogoUrl = localLogoUrl;
    }

	/**
	 * Prints every field, including the unbound LocalLogoUrl. String values are wrapped in single
	 * quotes, and a null shows as null.
	 */
	@Override
	public String toString() {
		return "ConfigurationBean{" +
				"Name='" + Name + '\'' +
				", LogoUrl='" + LogoUrl + '\'' +
				", IsEnable=" + IsEnable +
				", RequestUrl='" + RequestUrl + '\'' +
				", IsHiddenNav=" + IsHiddenNav +
				", entityId=" + entityId +
				", IsAuthControl=" + IsAuthControl +
				", IsScan=" + IsScan +
				", LocalLogoUrl='" + LocalLogoUrl + '\'' +
				'}';
	}
}
