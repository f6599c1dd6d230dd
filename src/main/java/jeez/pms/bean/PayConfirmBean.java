/*
 * Carries a toll bill number with its received and paid amounts, all kept as strings, so any
 * arithmetic or comparison on the amounts needs parsing by the caller.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class PayConfirmBean implements Serializable {

	private String TollBillNo;
	private String ReceivedAmount;
	private String PayAmount;

	public String getTollBillNo() {
		return TollBillNo;
	}

	public void setTollBillNo(String tollBillNo) {
		TollBillNo = tollBillNo;
	}

	public String getReceivedAmount() {
		return ReceivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		ReceivedAmount = receivedAmount;
	}

	public String getPayAmount() {
		return PayAmount;
	}

	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}

}
