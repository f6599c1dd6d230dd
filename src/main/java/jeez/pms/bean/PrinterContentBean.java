/*
 * Holds a text entry with a type, a size and two scale values. Size starts at 1 and both scales at
 * 0, while Type defaults to 0 and the text to null.
 */
package jeez.pms.bean;

public class PrinterContentBean {
	
	private int Type;
	/**
	 * 内容
	 */
	private String Text;
	
	private int Size = 1;
	
	private int Xscal = 0;
	
	private int Yscal = 0;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public int getSize() {
		return Size;
	}

	public void setSize(int size) {
		Size = size;
	}

	public int getXscal() {
		return Xscal;
	}

	public void setXscal(int xscal) {
		Xscal = xscal;
	}

	public int getYscal() {
		return Yscal;
	}

	public void setYscal(int yscal) {
		Yscal = yscal;
	}

}
