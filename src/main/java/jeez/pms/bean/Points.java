/*
 * Wraps a list of Point objects under a Points root. Because the list is inline, each Point
 * element sits directly inside Points with no wrapping list element.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Points")
public class Points implements Serializable {

	@ElementList(name = "Point", required = false, inline = true)
	private List<Point> Point;

	public List<Point> getPoint() {
		return Point;
	}

	public void setPoint(List<Point> point) {
		Point = point;
	}

}
