/*
 * Holds the three integers that Simple XML reads from the CP, CPT and CIX children of a Current
 * element, exposed through plain getters and setters. Any of them left out of the XML keeps the
 * value 0.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Current")
public class CurrentBill implements Serializable{
	@Element(name = "CP",required = false)
	private int CP;
	@Element(name = "CPT",required = false)
	private int CPT;
	@Element(name = "CIX",required = false)
	private int CIX;
	
	public int getCP() {
		return CP;
	}
	public void setCP(int cP) {
		CP = cP;
	}
	public int getCPT() {
		return CPT;
	}
	public void setCPT(int cPT) {
		CPT = cPT;
	}
	public int getCIX() {
		return CIX;
	}
	public void setCIX(int cIX) {
		CIX = cIX;
	}
}
