/*
 * One warehouse district in a <WHDistrict> element: its numeric id, its name and its batch list.
 * The batch element is named <Batchs>, and its type, BatchNOList, supplies the nested structure.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WHDistrict")
public class WHDistrictBean implements Serializable {

	/**
	 * Reads 0 when <wHDID> is absent.
	 */
	@Element(name = "wHDID", required = false)
	private int wHDID;

	@Element(name = "wHDName", required = false)
	private String wHDName;

	@Element(name = "Batchs", required = false)
	private BatchNOList BatchNOs;

	public int getwHDID() {
		return wHDID;
	}

	public void setwHDID(int wHDID) {
		this.wHDID = wHDID;
	}

	public String getwHDName() {
		return wHDName;
	}

	public void setwHDName(String wHDName) {
		this.wHDName = wHDName;
	}

	public BatchNOList getBatchNOs() {
		return BatchNOs;
	}

	public void setBatchNOs(BatchNOList batchNOs) {
		BatchNOs = batchNOs;
	}
	
}
