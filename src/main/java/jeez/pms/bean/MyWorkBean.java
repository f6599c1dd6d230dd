/*
 * Maps one "Data" element that combines a type code and a notification count with optional nested
 * payloads: an EpuipMentPlan, a NewScanBill, a MyWorkContent, an EquipmentsExpire, a ScanUnusual
 * and a QtyIspTask. Each element is optional, so an absent payload stays null and the two counters
 * stay 0. Callers must check the nested getter results for null.
 */
package jeez.pms.bean;

import jeez.pms.bean.anomalous.ScanUnusual;
import jeez.pms.bean.device.EquipmentsExpire;
import jeez.pms.bean.quality.QtyIspTask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Data")
public class MyWorkBean {
	@Element(name="Type",required=false)
	private int Type;
	@Element(name="NotificationCount",required=false)
	private int NotificationCount;
	@Element(name="EpuipMentPlan",required=false)
	private EpuipMentPlan epuipMentPlan;

	@Element(name="NewScanBill",required=false)
	private NewScanBill newScanBill;

	public void setNewScanBill(NewScanBill newScanBill) {
		this.newScanBill = newScanBill;
	}
	public NewScanBill getNewScanBill() {
		return newScanBill;
	}
	public void setEpuipMentPlan(EpuipMentPlan epuipMentPlan) {
		this.epuipMentPlan = epuipMentPlan;
	}
	public EpuipMentPlan getEpuipMentPlan() {
		return epuipMentPlan;
	}

	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	/**
	 * The Content element is parsed as a nested MyWorkContent, not as text.
	 */
	@Element(name="Content",required=false)
	private MyWorkContent Content;
	
	public int getNotificationCount() {
		return NotificationCount;
	}
	public void setNotificationCount(int notificationCount) {
		NotificationCount = notificationCount;
	}
	public MyWorkContent getContent() {
		return Content;
	}
	public void setContent(MyWorkContent content) {
		Content = content;
	}

	/**
	 * Read from the element EquipmentExpire (singular), while the field and its accessors use the
	 * plural EquipmentsExpire name.
	 */
	@Element(name="EquipmentExpire",required=false)
	private EquipmentsExpire mEquipmentsExpire;

	public EquipmentsExpire getEquipmentsExpire() {
		return mEquipmentsExpire;
	}
	public void setEquipmentsExpire(EquipmentsExpire equipmentsExpire) {
		this.mEquipmentsExpire = equipmentsExpire;
	}


	@Element(name="ScanUnusual",required=false)
	private ScanUnusual mScanUnusual;
	public ScanUnusual getScanUnusual() {
		return mScanUnusual;
	}
	public void setScanUnusual(ScanUnusual scanUnusual) {
		this.mScanUnusual = scanUnusual;
	}
	
	@Element(name="QtyIspTask",required=false)
	private QtyIspTask mQtyIspTask;
	public QtyIspTask getQtyIspTask() {
		return mQtyIspTask;
	}
	
	public void setQtyIspTask(QtyIspTask qtyIspTask) {
		this.mQtyIspTask = qtyIspTask;
	}
	
	

	
}
