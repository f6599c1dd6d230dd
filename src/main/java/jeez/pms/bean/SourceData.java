package jeez.pms.bean;

import java.io.Serializable;

public class SourceData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Name;

	private int Id;

	private String type;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String typeValue) {
		this.type = typeValue;
	}
}
