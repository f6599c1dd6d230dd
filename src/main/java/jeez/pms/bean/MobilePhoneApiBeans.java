/*
 * Holds the fields of a Simple XML "Data" element: text fields, a double-login flag, a
 * verification-type code and an inline list of MobilePhoneApiBean entries. Every element is
 * optional, so an absent one leaves its field at its initializer or at null.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class MobilePhoneApiBeans implements Serializable {

	@Element(name="Conten",required=false)
	private String Conten="";
	@Element(name="Url",required=false)
	private String Url;
	@Element(name="ApiUrl",required=false)
	private String ApiUrl;
	@Element(name="ApiVersion",required=false)
	private String ApiVersion;
	/**
	 * Starts as false, so the getter returns false rather than null unless null is passed to the
	 * setter.
	 */
	@Element(name="NeedDoubleLogin", required = false)
	private Boolean NeedDoubleLogin=false;
	public Boolean getNeedDoubleLogin() {
		return NeedDoubleLogin;
	}
	public void setNeedDoubleLogin(Boolean needDoubleLogin) {
		NeedDoubleLogin = needDoubleLogin;
	}


	/**
	 * Inline means the entries sit directly under Data with no wrapping element. The list stays
	 * null when no entries are present.
	 */
	@ElementList(inline = true,required=false,name="List")
	private List<MobilePhoneApiBean> list;
	public List<MobilePhoneApiBean> getList() {
		return list;
	}
	public void setList(List<MobilePhoneApiBean> list) {
		this.list = list;
	}
	public String getConten() {
		return Conten;
	}
	public void setConten(String conten) {
		Conten = conten;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getApiUrl() {
		return ApiUrl;
	}
	public void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}

	public String getApiVersion() {
		return ApiVersion;
	}
	public void setApiVersion(String apiVersion) {
		ApiVersion = apiVersion;
	}
	/**
	 * Zero when the element is absent.
	 */
	@Element(name="LoginVerificationType",required=false)
	private int LoginVerificationType=0;
	public int getLoginVerificationType() {
		return LoginVerificationType;
	}
	public void setLoginVerificationType(int loginVerificationType) {
		this.LoginVerificationType = loginVerificationType;
	}

}
