/*
 * Maps one "List" element whose optional "SystemProfileValue" child is read as a boolean; when
 * that child is absent, the field stays false.
 */
package jeez.pms.bean.authority;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: SystemProfileValue
 * @Description:系统参数查询基本字段
 */
@Root(name = "List")
public class SystemProfileValue {
	@Element(name = "SystemProfileValue", required = false)
	boolean systemProfile;

	public boolean isSystemProfile() {
		return systemProfile;
	}

	public void setSystemProfile(boolean systemProfile) {
		this.systemProfile = systemProfile;
	}
}
