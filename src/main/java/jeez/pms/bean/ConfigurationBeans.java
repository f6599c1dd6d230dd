package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ConfigurationBeans", strict = false)
public class ConfigurationBeans implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Items", required = false)
    private Beanlist Beanlist;

    public Beanlist getBeanlist() {
        return Beanlist;
    }

    @Root(name = "Beanlist", strict = false)
    public static class Beanlist implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "Item", inline = true, required = false)
        private java.util.List<ConfigurationBean> List;

        public java.util.List<ConfigurationBean> getList() {
            return List;
        }
    }
}
