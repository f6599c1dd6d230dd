package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExamineDetails", strict = false)
public class ExamineDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Detail", inline = true, required = false)
    private List<ExamineItem> ExamineItem;

    public List<ExamineItem> getExamineItem() {
        return ExamineItem;
    }

    public void setExamineItem(List<ExamineItem> examineItem) {
        ExamineItem = examineItem;
    }
}
