/*
 * Wraps a CTs element whose T children are parsed into CustomerInfo objects, along with an int
 * download flag and a URL string.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CTs")
public class Customers {
	/**
	 * inline=true means the T elements sit directly under CTs with no wrapper element. When no T
	 * is present, the field stays null rather than an empty list.
	 */
	@ElementList(required = false,inline = true,name = "T")
	private List<CustomerInfo> Customer;
	@Element(name = "IsDownloaded",required = false)
	private int IsDownloaded=0;
	@Element(name = "BzjAddURL",required = false)
	private String BzjAddURL="";

	public List<CustomerInfo> getCustomer() {
		return Customer;
	}

	public void setCustomer(List<CustomerInfo> customer) {
		Customer = customer;
	}

	public int getIsDownloaded() {
		return IsDownloaded;
	}

	public void setIsDownloaded(int isDownloaded) {
		IsDownloaded = isDownloaded;
	}

	public String getBzjAddURL() {
		return BzjAddURL;
	}

	public void setBzjAddURL(String bzjAddURL) {
		BzjAddURL = bzjAddURL;
	}
}
