package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UndertakeBean", strict = false)
public class UndertakeBean {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "TypeID", required = false)
	private int TypeID;

	@Element(name = "OrgName", required = false)
	private String OrgName;

	@Element(name = "BillNo", required = false)
	private String BillNo;

	@Element(name = "BeginDate", required = false)
	private String BeginDate;

	@Element(name = "EndDate", required = false)
	private String EndDate;

	@Element(name = "TemporaryID", required = false)
	private int TemporaryID;

	public int getID() {
		return ID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getBillNo() {
		return BillNo;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public int getTemporaryID() {
		return TemporaryID;
	}
}
