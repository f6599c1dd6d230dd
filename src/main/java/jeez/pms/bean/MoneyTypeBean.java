package jeez.pms.bean;

public class MoneyTypeBean {
	private String Value;

	private String Name;

	public String getValue() {
		return Value;
	}

	public String getName() {
		return Name;
	}
}
