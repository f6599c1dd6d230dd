package jeez.pms.bean;

public class ServiceEmployee {
	private String Weight;

	private double Amount;

	private double WorkLong;

	private double HoldLong;

	private int ID;

	private String Name;

	private String Content;

	private String Result;

	private String BeginDate;

	private String EndDate;

	private String HoldTime;

	private String UnHoldTime;

	private int CustomerServiceEmployeeId;

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		this.Weight = weight;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		this.Amount = amount;
	}

	public double getWorkLong() {
		return WorkLong;
	}

	public void setWorkLong(double workLong) {
		this.WorkLong = workLong;
	}

	public double getHoldLong() {
		return HoldLong;
	}

	public void setHoldLong(double holdLong) {
		this.HoldLong = holdLong;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		this.Result = result;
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

	public String getHoldTime() {
		return HoldTime;
	}

	public void setHoldTime(String holdTime) {
		this.HoldTime = holdTime;
	}

	public String getUnHoldTime() {
		return UnHoldTime;
	}

	public void setUnHoldTime(String unHoldTime) {
		this.UnHoldTime = unHoldTime;
	}

	public int getCustomerServiceEmployeeId() {
		return CustomerServiceEmployeeId;
	}
}
