/*
 * Holds the filter choices for listing dispatched work orders as one Serializable object, so it
 * can be written to a byte stream and restored as a unit. Each field has a start value and a plain
 * getter and setter. The accessors read or write that one field, with no checks and no link to any
 * other field. The first group of fields is public, so setting them directly or through the
 * setters has the same effect. The later group is private and reachable only through the
 * accessors.
 */
package jeez.pms.bean;

import java.io.Serializable;

/**
 * 派工筛选器对象
 * 
 */
public class DispatchScreenData implements Serializable {

	/**
	 * Starts at 0, and OrgName starts as the empty string, so a fresh object carries no chosen
	 * category; the setters store whatever they are given, including null.
	 */
	public int OrgID = 0;// 客户类别ID
	public String OrgName = "";// 客户类别中文

	/**
	 * These text filters start as empty strings rather than null, so a reader can call String
	 * methods on them without a null check until a setter stores null.
	 */
	public String CustomerName = "";// 客户名称
	public String CustomerNumber = "";// 客户号码
	public String CustomerServiceTypeName = "";// 客户服务类型名称
	public String BeginReceiveTime = "";// 开始接单时间
	public String EndReceiveTime = "";// 结束接单时间

	/**
	 * All flags here start true. The first eight form pairs of opposite states, and
	 * chkSelfCheckStr stands alone. An untouched object therefore has both sides of every pair
	 * set. No setter keeps a pair consistent, so both sides may also be false at once.
	 */
	public boolean chkCustomerCheckedStr = true;// 客户已回访
	public boolean chkUnCustomerCheckedStr =true;// 客户未回访
	public boolean chkCallBackStr = true;// 回访
	public boolean chkUnCallBackStr = true;// 未回访
	public boolean chkInnerServiceStr = true;// 内部开单
	public boolean chkUnInnerServiceStr = true;// 非内部开单
	public boolean chkTollGeneratedStr = true;// 已出费结
	public boolean chkUnTollGeneratedStr = true;// 未出费结
	public boolean chkSelfCheckStr = true;// 自检
	/**
	 * Unlike the strings above, these three have no start value and read as null until set, so
	 * callers must check for null before using them.
	 */
	private String orderNum;//工单号号
	private String serviceAddress;//服务地点
	private String requestForHandling;//要求处理的内容
	/**
	 * Only isAllWorkOrder starts true; setting any one of these flags does not clear the others,
	 * so a caller that wants a single choice must clear isAllWorkOrder itself.
	 */
	private boolean isPaidWorkOrder = false;// 收费
	private boolean isFreeWorkOrder = false;// 免费
	private boolean isCompleteWorkOrder = false;// 已完成
	private boolean isUndoneWorkOrder = false;// 未完成
	private boolean isAllWorkOrder = true;// 全部
	private boolean isOvertimeWorkOrder =false;//超时
	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	public String getCustomerNumber() {
		return CustomerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		CustomerNumber = customerNumber;
	}

	public String getCustomerServiceTypeName() {
		return CustomerServiceTypeName;
	}

	public void setCustomerServiceTypeName(String customerServiceTypeName) {
		CustomerServiceTypeName = customerServiceTypeName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getBeginReceiveTime() {
		return BeginReceiveTime;
	}

	public void setBeginReceiveTime(String beginReceiveTime) {
		BeginReceiveTime = beginReceiveTime;
	}

	public String getEndReceiveTime() {
		return EndReceiveTime;
	}

	public void setEndReceiveTime(String endReceiveTime) {
		EndReceiveTime = endReceiveTime;
	}

	public boolean isChkCustomerCheckedStr() {
		return chkCustomerCheckedStr;
	}

	public void setChkCustomerCheckedStr(boolean chkCustomerCheckedStr) {
		this.chkCustomerCheckedStr = chkCustomerCheckedStr;
	}

	public boolean isChkUnCustomerCheckedStr() {
		return chkUnCustomerCheckedStr;
	}

	public void setChkUnCustomerCheckedStr(boolean chkUnCustomerCheckedStr) {
		this.chkUnCustomerCheckedStr = chkUnCustomerCheckedStr;
	}

	public boolean isChkCallBackStr() {
		return chkCallBackStr;
	}

	public void setChkCallBackStr(boolean chkCallBackStr) {
		this.chkCallBackStr = chkCallBackStr;
	}

	public boolean isChkUnCallBackStr() {
		return chkUnCallBackStr;
	}

	public void setChkUnCallBackStr(boolean chkUnCallBackStr) {
		this.chkUnCallBackStr = chkUnCallBackStr;
	}

	public boolean isChkInnerServiceStr() {
		return chkInnerServiceStr;
	}

	public void setChkInnerServiceStr(boolean chkInnerServiceStr) {
		this.chkInnerServiceStr = chkInnerServiceStr;
	}

	public boolean isChkUnInnerServiceStr() {
		return chkUnInnerServiceStr;
	}

	public void setChkUnInnerServiceStr(boolean chkUnInnerServiceStr) {
		this.chkUnInnerServiceStr = chkUnInnerServiceStr;
	}

	public boolean isChkTollGeneratedStr() {
		return chkTollGeneratedStr;
	}

	public void setChkTollGeneratedStr(boolean chkTollGeneratedStr) {
		this.chkTollGeneratedStr = chkTollGeneratedStr;
	}

	public boolean isChkUnTollGeneratedStr() {
		return chkUnTollGeneratedStr;
	}

	public void setChkUnTollGeneratedStr(boolean chkUnTollGeneratedStr) {
		this.chkUnTollGeneratedStr = chkUnTollGeneratedStr;
	}

	public boolean isChkSelfCheckStr() {
		return chkSelfCheckStr;
	}

	public void setChkSelfCheckStr(boolean chkSelfCheckStr) {
		this.chkSelfCheckStr = chkSelfCheckStr;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public String getRequestForHandling() {
		return requestForHandling;
	}

	public void setRequestForHandling(String requestForHandling) {
		this.requestForHandling = requestForHandling;
	}

	/**
	 * Bean-style names drop the is prefix: the property here is paidWorkOrder, read by
	 * isPaidWorkOrder() and written by setPaidWorkOrder, and the other five work-order flags
	 * follow the same pattern.
	 */
	public boolean isPaidWorkOrder() {
		return isPaidWorkOrder;
	}

	public void setPaidWorkOrder(boolean isPaidWorkOrder) {
		this.isPaidWorkOrder = isPaidWorkOrder;
	}

	public boolean isFreeWorkOrder() {
		return isFreeWorkOrder;
	}

	public void setFreeWorkOrder(boolean isFreeWorkOrder) {
		this.isFreeWorkOrder = isFreeWorkOrder;
	}

	public boolean isCompleteWorkOrder() {
		return isCompleteWorkOrder;
	}

	public void setCompleteWorkOrder(boolean isCompleteWorkOrder) {
		this.isCompleteWorkOrder = isCompleteWorkOrder;
	}

	public boolean isUndoneWorkOrder() {
		return isUndoneWorkOrder;
	}

	public void setUndoneWorkOrder(boolean isUndoneWorkOrder) {
		this.isUndoneWorkOrder = isUndoneWorkOrder;
	}

	public boolean isAllWorkOrder() {
		return isAllWorkOrder;
	}

	public void setAllWorkOrder(boolean isAllWorkOrder) {
		this.isAllWorkOrder = isAllWorkOrder;
	}

	public boolean isOvertimeWorkOrder() {
		return isOvertimeWorkOrder;
	}

	public void setOvertimeWorkOrder(boolean isOvertimeWorkOrder) {
		this.isOvertimeWorkOrder = isOvertimeWorkOrder;
	}
	
	

}
