/*
 * Groups ProblemItemBean entries under a ScanProblemRecifyDetails root for Simple XML.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ScanProblemRecifyDetails")
public class ProblemItemBeans implements Serializable {
    /**
     * Inline means the entries sit directly under the root with no wrapper element, and when none
     * are present the list may stay null.
     */
    @ElementList(inline = true, name = "ScanProblemRecifyDetail", required = false)
    private List<ProblemItemBean> ProblemItemList;

    public List<ProblemItemBean> getProblemItemList() {
        return ProblemItemList;
    }

    public void setProblemItemList(List<ProblemItemBean> problemItemList) {
        ProblemItemList = problemItemList;
    }
}
