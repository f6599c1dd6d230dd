package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BankNameList", strict = false)
public class BankNameList implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BankNameBean", inline = true, required = false)
    private List<BankNameBean> BankNameList;

    public List<BankNameBean> getBankNameList() {
        return BankNameList;
    }
}
