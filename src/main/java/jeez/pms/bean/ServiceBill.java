package jeez.pms.bean;

public class ServiceBill {
	private String Status;

	private String RecTime;

	private String Content;

	private int BillID;

	private int StatusID;

	private int TempID;

	public String getStatus() {
		return Status;
	}

	public String getRecTime() {
		return RecTime;
	}

	public String getContent() {
		return Content;
	}

	public int getBillID() {
		return BillID;
	}

	public int getStatusID() {
		return StatusID;
	}

	public int getTempID() {
		return TempID;
	}
}
