package jeez.pms.bean;

public class RoomOrgCommunityBuilding {
	private int OrgId;

	private int CommunityId;

	private int BuildingId;

	private String OtherParam;

	public int getOrgId() {
		return OrgId;
	}

	public void setOrgId(int orgId) {
		this.OrgId = orgId;
	}

	public int getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(int communityId) {
		this.CommunityId = communityId;
	}

	public int getBuildingId() {
		return BuildingId;
	}

	public void setBuildingId(int buildingId) {
		this.BuildingId = buildingId;
	}

	public String getOtherParam() {
		return OtherParam;
	}

	public void setOtherParam(String otherParam) {
		this.OtherParam = otherParam;
	}
}
