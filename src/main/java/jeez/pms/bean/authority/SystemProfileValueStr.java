/*
 * Maps one "List" element whose optional "SystemProfileValue" child is kept as raw text; when that
 * child is absent, the field stays null.
 */
package jeez.pms.bean.authority;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: SystemProfileValueStr
 * @Description:系统参数查询基本字段
 */
@Root(name = "List")
public class SystemProfileValueStr {
	@Element(name = "SystemProfileValue", required = false)
	String systemProfile;

	public String getSystemProfile() {
		return systemProfile;
	}

	public void setSystemProfile(String systemProfile) {
		this.systemProfile = systemProfile;
	}
}
