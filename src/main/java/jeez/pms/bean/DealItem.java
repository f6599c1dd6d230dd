package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "DealItem", strict = false)
public class DealItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
