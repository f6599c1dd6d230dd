package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.bean.service.ServiceStaff;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "HandleMaintainPlan", strict = false)
public class HandleMaintainPlan implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "MsgID", required = false)
    private int MsgID;
    @Element(name = "RecordID", required = false)
    private int RecordID;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "Exception", required = false)
    private boolean Exception;
    @Element(name = "CheckStatus", required = false)
    private String CheckStatus;
    @Element(name = "CheckDate", required = false)
    private String CheckDate;
    @Element(name = "EndDate", required = false)
    private String EndDate;
    private String UserList;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;
    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum;
    @Element(name = "Finish", required = false)
    private boolean Finish;
    @Element(name = "Description", required = false)
    private String Description;
    private List<Accessory> Images;
    @ElementList(name = "StartPicFiles", entry = "Accessory", required = false)
    private List<Accessory> StartPicFiles;
    @ElementList(name = "EndPicFiles", entry = "Accessory", required = false)
    private List<Accessory> EndPicFiles;
    @Element(name = "EquipmentArchivesIDs", required = false)
    private String EquipmentArchivesIDs;
    @ElementList(name = "Materials", entry = "Material", required = false)
    private List<Material> Materials;
    @ElementList(name = "ServiceStaffs", entry = "ServicePerson", required = false)
    private List<ServiceStaff> ServiceStaffs;

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public void setRecordID(int recordID) {
        RecordID = recordID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setException(boolean exception) {
        Exception = exception;
    }

    public void setCheckStatus(String checkStatus) {
        CheckStatus = checkStatus;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public void setMaintenanceNum(String maintenanceNum) {
        MaintenanceNum = maintenanceNum;
    }

    public void setFinish(boolean finish) {
        Finish = finish;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }

    public void setStartPicFiles(List<Accessory> startPicFiles) {
        StartPicFiles = startPicFiles;
    }

    public void setEndPicFiles(List<Accessory> endPicFiles) {
        EndPicFiles = endPicFiles;
    }

    public void setEquipmentArchivesIDs(String equipmentArchivesIDs) {
        EquipmentArchivesIDs = equipmentArchivesIDs;
    }

    public void setMaterials(List<Material> materials) {
        Materials = materials;
    }

    public void setServiceStaffs(List<ServiceStaff> serviceStaffs) {
        ServiceStaffs = serviceStaffs;
    }
}
