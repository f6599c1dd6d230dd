package jeez.pms.bean;

/**
 * Plain mutable holder of two strings; both stay null until set, and the setters accept null.
 */
public class Shenpi {
	private String detailtitle;
	private String detailtext;
	/**
	 * @return the detailtitle
	 */
	public String getDetailtitle() {
		return detailtitle;
	}
	/**
	 * @param detailtitle the detailtitle to set
	 */
	public void setDetailtitle(String detailtitle) {
		this.detailtitle = detailtitle;
	}
	/**
	 * @return the detailtext
	 */
	public String getDetailtext() {
		return detailtext;
	}
	/**
	 * @param detailtext the detailtext to set
	 */
	public void setDetailtext(String detailtext) {
		this.detailtext = detailtext;
	}
}
