package jeez.pms.bean;

public class Sync {
	private int EntityID;

	private int InsertTime;

	private int UpdateTime;

	private int DeleteTime;

	public int getEntityID() {
		return EntityID;
	}

	public void setEntityID(int entityID) {
		this.EntityID = entityID;
	}

	public int getInsertTime() {
		return InsertTime;
	}

	public void setInsertTime(int insertTime) {
		this.InsertTime = insertTime;
	}

	public int getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.UpdateTime = updateTime;
	}

	public int getDeleteTime() {
		return DeleteTime;
	}

	public void setDeleteTime(int deleteTime) {
		this.DeleteTime = deleteTime;
	}
}
