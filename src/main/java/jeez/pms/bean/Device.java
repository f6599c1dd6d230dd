/*
 * Holds one device record read from an element named T, mapping the single-letter elements N, M,
 * P, H and Y onto string fields of the same names, plus DeviceNum and ID. Kid has no annotation
 * and is set only in code.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * CustomerInfo uses the same root name T. Simple builds whichever class the caller passes in, so
 * the element name alone does not decide the type.
 */
@Root(name = "T")
public class Device {
	@Element(name = "N",required = false)
	private String N;
	@Element(name = "M",required = false)
	private String M;
	@Element(name = "P",required = false)
	private String P;
	@Element(name = "H",required = false)
	private String H;
	@Element(name = "Y",required = false)
	private String Y;
	@Element(name = "DeviceNum",required = false)
	private String DeviceNum;
	/**
	 * Not mapped to XML. It stays null until setKid runs.
	 */
	private String Kid;
	/**
	 * Unlike the int ID in CustomerInfo, this ID is kept as text.
	 */
	@Element(name = "ID",required = false)
	private String ID;

	public String getN() {
		return N;
	}

	public void setN(String n) {
		N = n;
	}

	public String getM() {
		return M;
	}

	public void setM(String m) {
		M = m;
	}

	public String getP() {
		return P;
	}

	public void setP(String p) {
		P = p;
	}

	public String getH() {
		return H;
	}

	public void setH(String h) {
		H = h;
	}

	public String getY() {
		return Y;
	}

	public void setY(String y) {
		Y = y;
	}

	public String getKid() {
		return Kid;
	}

	public void setKid(String kid) {
		Kid = kid;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDeviceNum() {
		return DeviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		DeviceNum = deviceNum;
	}
}
