/*
 * Groups the token, user profile, SysProfile, UIRight and scalar values read from one "Login"
 * element, each exposed through a plain getter and setter.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps the "Login" element. Its nested "User" element is parsed into PersonalData, and all parts are
 * optional.
 */
@Root(name = "Login")
public class UserLogin
{	
	@Element(name="LoginToken",required=false)
	private String LoginToken;

	@Element(name="User",required=false)
	private PersonalData user;
		
	/**
	 * Boolean parsed from the element text and false when IsUpgrade is absent; its accessors are
	 * named isUpgrade and setUpgrade.
	 */
	@Element(name="IsUpgrade",required=false)
	private boolean isUpgrade;
	
	@Element(name = "SysProfile", required = false)
	private SysProfile sysProfile;

	@Element(name = "UIRight", required = false)
	private UIRight UIRight;
	
	@Element(name="IntercomUrl",required=false)
	private String IntercomUrl;

	/**
	 * Declared int, so a TimeStamp element whose text is not an integer makes the parse fail, and
	 * an absent one leaves 0; UrlInfo keeps its Timestamp as a String instead.
	 */
	@Element(name = "TimeStamp",required=false)
	private int TimeStamp;

	public String getLoginToken() {
		return LoginToken;
	}

	public void setLoginToken(String loginToken) {
		LoginToken = loginToken;
	}

	public PersonalData getUser() {
		return user;
	}

	public void setUser(PersonalData user) {
		this.user = user;
	}

	public boolean isUpgrade() {
		return isUpgrade;
	}

	public void setUpgrade(boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	public SysProfile getSysProfile() {
		return sysProfile;
	}

	public void setSysProfile(SysProfile sysProfile) {
		this.sysProfile = sysProfile;
	}
	
	public UIRight getUIRight() {
		return UIRight;
	}

	public void setUIRight(UIRight uIRight) {
		this.UIRight = uIRight;
	}
	
	public String getIntercomUrl() {
		return IntercomUrl;
	}

	public void setIntercomUrl(String intercomUrl) {
		this.IntercomUrl = intercomUrl;
	}

	public int getTimeStamp(){return TimeStamp;}
	public void setTimeStamp(int timestamp){this.TimeStamp = timestamp; }
}
