package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExamineItems", strict = false)
public class ExamineItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Detail", inline = true, required = false)
    private List<ExamineItem> ExamineItem;
    @Element(name = "ParentItemID", required = false)
    private int ParentItemID;
    @Element(name = "ParentItemName", required = false)
    private String ParentItemName;

    public List<ExamineItem> getExamineItem() {
        return ExamineItem;
    }

    public void setExamineItem(List<ExamineItem> examineItem) {
        ExamineItem = examineItem;
    }

    public int getParentItemID() {
        return ParentItemID;
    }

    public void setParentItemID(int parentItemID) {
        ParentItemID = parentItemID;
    }

    public String getParentItemName() {
        return ParentItemName;
    }

    public void setParentItemName(String parentItemName) {
        ParentItemName = parentItemName;
    }
}
