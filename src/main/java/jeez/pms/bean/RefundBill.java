/*
 * Represents one Bill XML element as strings and ids mapped by Simple XML, and is serializable
 * under a fixed serialVersionUID; it only stores values.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bill")
public class RefundBill implements Serializable {

	private static final long serialVersionUID = 8232624507991380409L;

	@Element(required = false, name = "Date")
	private String Date;

	@Element(required = false, name = "Content")
	private String Content;

	@Element(required = false, name = "AppUrl")
	private String AppUrl;

	@Element(required = false, name = "FlowName")
	private String FlowName;

	@Element(required = false, name = "FlowNodeName")
	private String FlowNodeName;

	/**
	 * This is a plain int, so a Bill with no ID tag reads as 0.
	 */
	@Element(required = false, name = "ID")
	private int ID;
	
	/**
	 * The Java name differs from the tag: this field is filled from EmployeeName. Its empty-string
	 * default stays when that tag is absent, while the other strings here stay null.
	 */
	@Element(required = false, name = "EmployeeName")
	private String SenderEmpName = "";
	
	/**
	 * Filled from the EmployeeID tag, not from a tag named Senderid; it stays 0 when that tag is
	 * absent.
	 */
	@Element(required = false, name = "EmployeeID")
	private int Senderid = 0;
	

	public String getSenderEmpName() {
		return SenderEmpName;
	}

	public void setSenderEmpName(String senderEmpName) {
		SenderEmpName = senderEmpName;
	}

	public int getSenderid() {
		return Senderid;
	}

	public void setSenderid(int senderid) {
		Senderid = senderid;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getAppUrl() {
		return AppUrl;
	}

	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}

	public String getFlowName() {
		return FlowName;
	}

	public void setFlowName(String flowName) {
		FlowName = flowName;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getFlowNodeName() {
		return FlowNodeName;
	}

	public void setFlowNodeName(String flowNodeName) {
		FlowNodeName = flowNodeName;
	}

}
