/*
 * Carries one related fault and repair record for a piece of equipment, read from an
 * "AssociatedEquipment" XML element and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order, and
 * CREATOR lets the platform rebuild instances from that stream. The id field has no XML mapping,
 * so it arrives only through setId or a parcel.
 */
package jeez.pms.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: AssociatedDevice
 * @Description:	相关故障记录
 */
@Root(name = "AssociatedEquipment")
public class AssociatedDevice implements Parcelable {
	/**
	 * Holds the simple class name, "AssociatedDevice", computed when the class loads.
	 */
	public static final String ASSOCIATED_DEVICE = AssociatedDevice.class.getSimpleName();

	/**
	 * Not XML-mapped, so it stays 0 after parsing unless setId is called.
	 */
	private int id;
	@Element(name = "DeviceNum", required = false)
	private String DeviceNum = "";
	@Element(name = "MaintenanceNum", required = false)
	private String MaintenanceNum = "";
	/**
	 * 相关设备档案
	 */
	@Element(name = "EquipmentArchiveNumber", required = false)
	private String deviceArchives;
	/**
	 * 故障情况
	 */
	@Element(name = "Fault", required = false)
	private String faultSituation;
	/**
	 * 原因分析
	 */
	@Element(name = "Reason", required = false)
	private String causeAnalysis;
	/**
	 * 维修结果
	 */
	@Element(name = "Result", required = false)
	private String repairResult;
	/**
	 * 备注
	 */
	@Element(name = "Remark", required = false)
	private String remarks;
	/**
	 * 设备名称
	 */
	@Element(name = "EquipmentArchiveName", required = false)
	private String deviceName;
	/**
	 * Parcelable requires this static CREATOR; newArray only allocates the array and leaves each
	 * slot null.
	 */
	public static final Creator<AssociatedDevice> CREATOR = new Creator<AssociatedDevice>() {
		@Override
		public AssociatedDevice createFromParcel(Parcel source) {
			return new AssociatedDevice(source);
		}

		@Override
		public AssociatedDevice[] newArray(int size) {
			return new AssociatedDevice[size];
		}
	};

	public AssociatedDevice() {
	}
	/**
	 * Must read in exactly the order writeToParcel writes: id, archive, fault, reason, result,
	 * remarks, name, DeviceNum, MaintenanceNum. Swapping two reads would silently put strings into
	 * the wrong fields.
	 */
	protected AssociatedDevice(Parcel in) {
		this.id = in.readInt();
		this.deviceArchives = in.readString();
		this.faultSituation = in.readString();
		this.causeAnalysis = in.readString();
		this.repairResult = in.readString();
		this.remarks = in.readString();
		this.deviceName = in.readString();
		this.DeviceNum = in.readString();
		this.MaintenanceNum = in.readString();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDeviceNum() {
		return DeviceNum;
	}
	public void setDeviceNum(String deviceNum) {
		DeviceNum = deviceNum;
	}
	public String getMaintenanceNum() {
		return MaintenanceNum;
	}
	public void setMaintenanceNum(String maintenanceNum) {
		MaintenanceNum = maintenanceNum;
	}
	public String getDeviceArchives() {
		return deviceArchives;
	}

	public void setDeviceArchives(String deviceArchives) {
		this.deviceArchives = deviceArchives;
	}

	public String getFaultSituation() {
		return faultSituation;
	}

	public void setFaultSituation(String faultSituation) {
		this.faultSituation = faultSituation;
	}

	public String getCauseAnalysis() {
		return causeAnalysis;
	}

	public void setCauseAnalysis(String causeAnalysis) {
		this.causeAnalysis = causeAnalysis;
	}

	public String getRepairResult() {
		return repairResult;
	}

	public void setRepairResult(String repairResult) {
		this.repairResult = repairResult;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Any field added here must be read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.deviceArchives);
		dest.writeString(this.faultSituation);
		dest.writeString(this.causeAnalysis);
		dest.writeString(this.repairResult);
		dest.writeString(this.remarks);
		dest.writeString(this.deviceName);
		dest.writeString(this.DeviceNum);
		dest.writeString(this.MaintenanceNum);
	}

	/**
	 * Zero because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
