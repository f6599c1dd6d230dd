/*
 * Maps a Data element holding a deduction sum and a refund as floats, plus electric and water
 * costs kept as strings.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class DeductionSUMBean implements Serializable{
    /**
     * The float fields start at 0f and keep that value when their element is absent. The two
     * string cost fields stay null instead, so callers must handle null for the costs but never
     * for the sums.
     */
    @Element(name = "DeductionSUM",required = false)
    private  float DeductionSUM=0f;
    @Element(name = "ElectricCost",required = false)
    private String ElectricCost;
    @Element(name = "WaterCost",required = false)
    private String WaterCost;
    @Element(name = "Refund",required = false)
    private float Refund=0f;

    public String getWaterCost() {
        return WaterCost;
    }

    public void setWaterCost(String waterCost) {
        WaterCost = waterCost;
    }

    public String getElectricCost() {
        return ElectricCost;
    }

    public void setElectricCost(String electricCost) {
        ElectricCost = electricCost;
    }

    public float getDeductionSUM() {
        return DeductionSUM;
    }

    public void setDeductionSUM(float deductionSUM) {
        DeductionSUM = deductionSUM;
    }

    public float getRefund() {
        return Refund;
    }

    public void setRefund(float refund) {
        Refund = refund;
    }
}
