/*
 * Holds one enterprise economics survey that Simple XML reads from or writes to an
 * EnterPriseEconomicsSurvey element, as five decimal amounts with plain getters and setters and no
 * logic between them.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EnterPriseEconomicsSurvey")
public class PublicityBD3 implements Serializable {

	/**
	 * Every tag is optional, so a missing one leaves its double at 0.0, and a read object can't
	 * tell an absent amount from a reported zero.
	 */
	@Element(required = false, name = "GeneralIncome")
	private double GeneralIncome;
	@Element(required = false, name = "NetProfits")
	private double NetProfits;
	@Element(required = false, name = "ExportAmount")
	private double ExportAmount;
	@Element(required = false, name = "Funds")
	private double Funds;
	@Element(required = false, name = "ActualTaxpay")
	private double ActualTaxpay;

	public double getGeneralIncome() {
		return GeneralIncome;
	}

	public void setGeneralIncome(double generalIncome) {
		GeneralIncome = generalIncome;
	}

	public double getNetProfits() {
		return NetProfits;
	}

	public void setNetProfits(double netProfits) {
		NetProfits = netProfits;
	}

	public double getExportAmount() {
		return ExportAmount;
	}

	public void setExportAmount(double exportAmount) {
		ExportAmount = exportAmount;
	}

	public double getFunds() {
		return Funds;
	}

	public void setFunds(double funds) {
		Funds = funds;
	}

	public double getActualTaxpay() {
		return ActualTaxpay;
	}

	public void setActualTaxpay(double actualTaxpay) {
		ActualTaxpay = actualTaxpay;
	}

}
