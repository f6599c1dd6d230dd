package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckPlanData", strict = false)
public class CheckPlanData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Content", required = false)
    private Content Content;

    public Content getContent() {
        return Content;
    }

    @Root(name = "Content", strict = false)
    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "CheckPlanBean", inline = true, required = false)
        private java.util.List<CheckPlanBean> ItemList;

        public java.util.List<CheckPlanBean> getItemList() {
            return ItemList;
        }
    }
}
