/*
 * Maps an "Infor" XML element to three text values: MaxNum, TakeNum and Balance. Each element is
 * optional and starts as "", so a missing one reads as an empty string rather than null. The
 * values are kept as text and are not parsed or compared here.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Infor")
public class JiabanInfoBean implements Serializable {

    @Element(name = "MaxNum", required = false)
    private String MaxNum = "";
    @Element(name = "TakeNum", required = false)
    private String TakeNum = "";
    /**
     * Balance is stored as received, independent of MaxNum and TakeNum.
     */
    @Element(name = "Balance", required = false)
    private String Balance = "";

    public String getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(String maxNum) {
        MaxNum = maxNum;
    }

    public String getTakeNum() {
        return TakeNum;
    }

    public void setTakeNum(String takeNum) {
        TakeNum = takeNum;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
