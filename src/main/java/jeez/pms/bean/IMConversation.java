/*
 * Mutable bean holding an integer ID, integers IMer1 and IMer2, and a boolean IsFont, each read
 * and written through plain getter and setter pairs.
 */
package jeez.pms.bean;

public class IMConversation{
	private int ID;
	private int IMer1;
	private int IMer2;
	private boolean IsFont;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getIMer1() {
		return IMer1;
	}
	public void setIMer1(int iMer1) {
		IMer1 = iMer1;
	}
	public int getIMer2() {
		return IMer2;
	}
	public void setIMer2(int iMer2) {
		IMer2 = iMer2;
	}
	/**
	 * Under JavaBeans naming, this accessor and setIsFont expose the boolean as a property named
	 * isFont.
	 */
	public boolean isIsFont() {
		return IsFont;
	}
	public void setIsFont(boolean isFont) {
		IsFont = isFont;
	}
}
