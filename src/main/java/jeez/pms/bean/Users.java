package jeez.pms.bean;

import java.io.Serializable;

public class Users implements Serializable {
	private static final long serialVersionUID = 1L;

	private String UserName;

	private String Password;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}
}
