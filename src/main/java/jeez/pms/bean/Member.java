package jeez.pms.bean;

public class Member {
	private String Name;

	private String Phone;

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}
}
