package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "ForlounghItem", strict = false)
public class ForlounghItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
