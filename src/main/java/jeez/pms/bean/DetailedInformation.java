/*
 * Groups four optional sections of a fitment request: project items from FitmentRequestItem, room
 * changes from House, safety checks from FitCheckItem and other notes from FitCheckDetail. Each
 * field starts as a new instance, so its getter returns non-null unless a setter is given null. An
 * element present in the XML replaces the matching instance.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DetailedInformation")
public class DetailedInformation implements Serializable{
	@Element(name = "FitmentRequestItem",required = false)
	private FitmentRequestItems FitmentRequestItems=new FitmentRequestItems();//工程项目
	/**
	 * Filled from the element House, although the field and type are named after rooms.
	 */
	@Element(name = "House",required = false)
	private FitmentRequestRooms FitmentRequestRooms=new FitmentRequestRooms();//拆改部位
	@Element(name = "FitCheckItem",required = false)
	private FitmentRequestChecks FitmentRequestChecks=new FitmentRequestChecks();//安全检查
	@Element(name = "FitCheckDetail",required = false)
	private FitmentRequestOthers FitmentRequestOthers=new FitmentRequestOthers();//其他注意事项

	public FitmentRequestItems getFitmentRequestItems() {
		return FitmentRequestItems;
	}

	public void setFitmentRequestItems(FitmentRequestItems fitmentRequestItems) {
		FitmentRequestItems = fitmentRequestItems;
	}

	public FitmentRequestRooms getFitmentRequestRooms() {
		return FitmentRequestRooms;
	}

	public void setFitmentRequestRooms(FitmentRequestRooms fitmentRequestRooms) {
		FitmentRequestRooms = fitmentRequestRooms;
	}

	public FitmentRequestChecks getFitmentRequestChecks() {
		return FitmentRequestChecks;
	}

	public void setFitmentRequestChecks(FitmentRequestChecks fitmentRequestChecks) {
		FitmentRequestChecks = fitmentRequestChecks;
	}

	public FitmentRequestOthers getFitmentRequestOthers() {
		return FitmentRequestOthers;
	}

	public void setFitmentRequestOthers(FitmentRequestOthers fitmentRequestOthers) {
		FitmentRequestOthers = fitmentRequestOthers;
	}
}
