package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainPlan", strict = false)
public class MaintainPlan implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "EpuipMentPlanDateID", required = false)
	private int EpuipMentPlanDateID;

	@Element(name = "BillNo", required = false)
	private String BillNo;

	@Element(name = "MaintianType", required = false)
	private String MaintianType;

	@Element(name = "EquipmentType", required = false)
	private String EquipmentType;

	@Element(name = "MaintianName", required = false)
	private String MaintianName;

	@Element(name = "MsgID", required = false)
	private int MsgID;

	@Element(name = "PlanId", required = false)
	private int PlanId;

	@Element(name = "MaintianTypeID", required = false)
	private int MaintianTypeID;

	@Element(name = "MaintainEquipmentList", required = false)
	private MaintainEquipmentData MaintainEquipmentList;

	@Element(name = "Plans", required = false)
	private MaintianPlanDateData Plans;

	@Element(name = "Content", required = false)
	private String Content;

	@Element(name = "KeyId", required = false)
	private int KeyId;

	@Element(name = "RecoderID", required = false)
	private int RecoderID;

	@Element(name = "AproveStatusID", required = false)
	private int AproveStatusID;

	@Element(name = "EquipmentTypeID", required = false)
	private int EquipmentTypeID;

	public int getEpuipMentPlanDateID() {
		return EpuipMentPlanDateID;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		this.BillNo = billNo;
	}

	public String getMaintianType() {
		return MaintianType;
	}

	public void setMaintianType(String maintianType) {
		this.MaintianType = maintianType;
	}

	public String getEquipmentType() {
		return EquipmentType;
	}

	public void setEquipmentType(String equipmentType) {
		this.EquipmentType = equipmentType;
	}

	public String getMaintianName() {
		return MaintianName;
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

	public MaintainEquipmentData getMaintainEquipmentList() {
		return MaintainEquipmentList;
	}

	public MaintianPlanDateData getPlans() {
		return Plans;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public int getKeyId() {
		return KeyId;
	}

	public void setKeyId(int keyId) {
		this.KeyId = keyId;
	}

	public int getRecoderID() {
		return RecoderID;
	}

	public void setRecoderID(int recoderID) {
		this.RecoderID = recoderID;
	}

	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		this.AproveStatusID = aproveStatusID;
	}

	public int getEquipmentTypeID() {
		return EquipmentTypeID;
	}

	public void setEquipmentTypeID(int equipmentTypeID) {
		this.EquipmentTypeID = equipmentTypeID;
	}
}
