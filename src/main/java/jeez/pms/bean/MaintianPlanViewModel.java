package jeez.pms.bean;

import java.util.List;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.service.ServiceStaff;

public class MaintianPlanViewModel {
	private List<Accessory> Images;

	private List<Accessory> StartPicFiles;

	private List<Accessory> EndPicFiles;

	private int MsgID;

	private int PlanId;

	private int MaintianTypeID;

	private int EpuipMentPlanDateID;

	private String EquipmentArchivesID;

	private String BeginDate;

	private String EndDate;

	private String Content;

	private String Description;

	private boolean Exception;

	private boolean Finish;

	private String DeviceNum;

	private String MaintenanceNum;

	private String UserList;

	private List<MaintainItem> MaintainItems;

	private String EquipmentArchivesIDs;

	private List<ServiceStaff> ServiceStaffs;

	private List<Material> Materials;

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> images) {
		this.Images = images;
	}

	public List<Accessory> getStartPicFiles() {
		return StartPicFiles;
	}

	public void setStartPicFiles(List<Accessory> startPicFiles) {
		this.StartPicFiles = startPicFiles;
	}

	public List<Accessory> getEndPicFiles() {
		return EndPicFiles;
	}

	public void setEndPicFiles(List<Accessory> endPicFiles) {
		this.EndPicFiles = endPicFiles;
	}

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		this.MsgID = msgID;
	}

	public int getPlanId() {
		return PlanId;
	}

	public void setPlanId(int planId) {
		this.PlanId = planId;
	}

	public int getMaintianTypeID() {
		return MaintianTypeID;
	}

	public void setMaintianTypeID(int maintianTypeID) {
		this.MaintianTypeID = maintianTypeID;
	}

	public int getEpuipMentPlanDateID() {
		return EpuipMentPlanDateID;
	}

	public void setEpuipMentPlanDateID(int epuipMentPlanDateID) {
		this.EpuipMentPlanDateID = epuipMentPlanDateID;
	}

	public String getEquipmentArchivesID() {
		return EquipmentArchivesID;
	}

	public void setEquipmentArchivesID(String equipmentArchivesID) {
		this.EquipmentArchivesID = equipmentArchivesID;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		this.BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public boolean getException() {
		return Exception;
	}

	public void setException(boolean exception) {
		this.Exception = exception;
	}

	public boolean getFinish() {
		return Finish;
	}

	public void setFinish(boolean finish) {
		this.Finish = finish;
	}

	public String getDeviceNum() {
		return DeviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.DeviceNum = deviceNum;
	}

	public String getMaintenanceNum() {
		return MaintenanceNum;
	}

	public void setMaintenanceNum(String maintenanceNum) {
		this.MaintenanceNum = maintenanceNum;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		this.UserList = userList;
	}

	public List<MaintainItem> getMaintainItems() {
		return MaintainItems;
	}

	public void setMaintainItems(List<MaintainItem> maintainItems) {
		this.MaintainItems = maintainItems;
	}

	public String getEquipmentArchivesIDs() {
		return EquipmentArchivesIDs;
	}

	public void setEquipmentArchivesIDs(String equipmentArchivesIDs) {
		this.EquipmentArchivesIDs = equipmentArchivesIDs;
	}

	public List<ServiceStaff> getServiceStaffs() {
		return ServiceStaffs;
	}

	public void setServiceStaffs(List<ServiceStaff> serviceStaffs) {
		this.ServiceStaffs = serviceStaffs;
	}

	public List<Material> getMaterials() {
		return Materials;
	}

	public void setMaterials(List<Material> materials) {
		this.Materials = materials;
	}
}
