package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Items", strict = false)
public class Items implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ContentItem", inline = true, required = false)
    private List<ContentItem> Contentitems;

    public List<ContentItem> getContentitems() {
        return Contentitems;
    }
}
