package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BankInfoBean", strict = false)
public class BankInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "BankName", required = false)
    private String BankName;
    @Element(name = "AccountName", required = false)
    private String AccountName;
    @Element(name = "BankAccount", required = false)
    private String BankAccount;

    public String getBankName() {
        return BankName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getBankAccount() {
        return BankAccount;
    }
}
