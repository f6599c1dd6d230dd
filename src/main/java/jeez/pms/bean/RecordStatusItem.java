/*
 * Holds three status strings that Simple XML reads from a Data element, with a getter and setter
 * for each. All three tags are optional and the fields have no defaults, so a missing tag leaves
 * its value null, not an empty string.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class RecordStatusItem {

	@Element(required = false, name = "NormalStatus")
	private String NormalStatus;
	@Element(required = false, name = "AbnormalStatus")
	private String AbnormalStatus;
	@Element(required = false, name = "OtherStatus")
	private String OtherStatus;

	public String getNormalStatus() {
		return NormalStatus;
	}

	public void setNormalStatus(String normalStatus) {
		NormalStatus = normalStatus;
	}

	public String getAbnormalStatus() {
		return AbnormalStatus;
	}

	public void setAbnormalStatus(String abnormalStatus) {
		AbnormalStatus = abnormalStatus;
	}

	public String getOtherStatus() {
		return OtherStatus;
	}

	public void setOtherStatus(String otherStatus) {
		OtherStatus = otherStatus;
	}

}
