package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "License", strict = false)
public class License implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "LicenseId", required = false)
    private int LicenseId;
    @Element(name = "Licensename", required = false)
    private String Licensename;
    @Element(name = "Licensetype", required = false)
    private String Licensetype;

    public int getLicenseId() {
        return LicenseId;
    }

    public void setLicenseId(int licenseId) {
        LicenseId = licenseId;
    }

    public String getLicensename() {
        return Licensename;
    }

    public void setLicensename(String licensename) {
        Licensename = licensename;
    }

    public String getLicensetype() {
        return Licensetype;
    }

    public void setLicensetype(String licensetype) {
        Licensetype = licensetype;
    }
}
