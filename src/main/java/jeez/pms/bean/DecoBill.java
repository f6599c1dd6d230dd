/*
 * Carries a ResponseResult read from Result and a SignInTime string. Both elements are optional
 * and stay null when missing.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DecoBill {
	@Element(name = "Result",required = false)
	private ResponseResult Result;
	@Element(name = "SignInTime",required = false)
	private String SignInTime;
	public String getSignInTime() {
		return SignInTime;
	}

	public void setSignInTime(String signInTime) {
		SignInTime = signInTime;
	}

	public ResponseResult getResult() {
		return Result;
	}

	public void setResult(ResponseResult result) {
		Result = result;
	}
	
}
