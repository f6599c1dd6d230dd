package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Positions", strict = false)
public class Positions {
	@ElementList(inline = true, required = false, entry = "Position")
	private List<Position> positions;

	public List<Position> getPositions() {
		return positions;
	}
}
