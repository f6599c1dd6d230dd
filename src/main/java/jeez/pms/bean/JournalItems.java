package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "JournalItems", strict = false)
public class JournalItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "JournalItem", inline = true, required = false)
    private List<JournalItem> JournalItems;
    @Element(name = "Files", required = false)
    private Accessories Files;

    public List<JournalItem> getJournalItems() {
        return JournalItems;
    }

    public Accessories getFiles() {
        return Files;
    }
}
