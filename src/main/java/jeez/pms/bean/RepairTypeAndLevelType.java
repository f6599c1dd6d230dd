package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RepairTypeAndLevelType", strict = false)
public class RepairTypeAndLevelType {
	@Element(name = "LevelItems", required = false)
	private LevelTypes LevelItems;

	@Element(name = "RepairTypes", required = false)
	private RepairTypes repairTypes;

	public LevelTypes getLevelItems() {
		return LevelItems;
	}

	public RepairTypes getRepairTypes() {
		return repairTypes;
	}
}
