package jeez.pms.bean;

public class ProblemType {
	private String Name;

	private int ID;

	public String getName() {
		return Name;
	}

	public int getID() {
		return ID;
	}
}
