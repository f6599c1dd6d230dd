package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LogItems", strict = false)
public class LogItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "JournalItem", inline = true, required = false)
    private List<JournalItem> Items;

    public List<JournalItem> getItems() {
        return Items;
    }
}
