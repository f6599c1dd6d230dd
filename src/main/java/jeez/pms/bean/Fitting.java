/*
 * A Simple XML bean for one Fitting element with six optional text fields: location, number, name,
 * model, device type and device level. Each field has a plain getter and setter pair.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Fitting")
public class Fitting implements Serializable {
	/**
	 * Pinned stream id used by Java serialization; changing it makes objects serialized under the
	 * old id unreadable.
	 */
	private static final long serialVersionUID = -5923258064684263434L;
	
	/**
	 * All six elements are optional, so any field missing from the XML stays null.
	 */
	@Element(name = "Location", required = false)
	private String Location;
	
	@Element(name = "Number", required = false)
	private String Number;
	
	@Element(name = "Name", required = false)
	private String Name;
	
	@Element(name = "Model", required = false)
	private String Model;
	
	@Element(name = "DeviceType", required = false)
	private String DeviceType;
	
	@Element(name = "DeviceLevel", required = false)
	private String DeviceLevel;

	public void setLocation(String location) {
		Location = location;
	}

	public String getLocation() {
		return Location;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getNumber() {
		return Number;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getModel() {
		return Model;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceLevel(String deviceLevel) {
		DeviceLevel = deviceLevel;
	}

	public String getDeviceLevel() {
		return DeviceLevel;
	}
}
