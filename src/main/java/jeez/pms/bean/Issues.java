package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Issues", strict = false)
public class Issues implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Issue", inline = true, required = false)
    private List<Issue> Issues;

    public List<Issue> getIssues() {
        return Issues;
    }

    public void setIssues(List<Issue> issues) {
        Issues = issues;
    }
}
