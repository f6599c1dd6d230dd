package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "IssueData", strict = false)
public class IssueData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "RecheckIssue", required = false)
    private RecheckIssue RecheckIssue;

    public RecheckIssue getRecheckIssue() {
        return RecheckIssue;
    }
}
