package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "GetWHQtyList", strict = false)
public class GetWHQtyList implements Serializable {
    private static final long serialVersionUID = 1L;
}
