/*
 * Holds three numeric values from a BasicData_2 element (build money, used incubator area and
 * registered money) as doubles read by Simple XML.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

//BasicData_2
@Root(name = "BasicData_2")
public class PublicityBD2 implements Serializable {

	/**
	 * Primitive doubles start at 0.0, so a missing element cannot be told apart from an explicit
	 * zero.
	 */
	@Element(name = "BuildMoney", required = false)
	private double BuildMoney;
	@Element(name = "UseIncubatorArea", required = false)
	private double UseIncubatorArea;
	@Element(name = "RegisterMoney", required = false)
	private double RegisterMoney;

	public double getBuildMoney() {
		return BuildMoney;
	}

	public void setBuildMoney(double buildMoney) {
		BuildMoney = buildMoney;
	}

	public double getUseIncubatorArea() {
		return UseIncubatorArea;
	}

	public void setUseIncubatorArea(double useIncubatorArea) {
		UseIncubatorArea = useIncubatorArea;
	}

	public double getRegisterMoney() {
		return RegisterMoney;
	}

	public void setRegisterMoney(double registerMoney) {
		RegisterMoney = registerMoney;
	}
}
