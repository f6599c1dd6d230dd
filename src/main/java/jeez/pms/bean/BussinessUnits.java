package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "BussinessUnits", strict = false)
public class BussinessUnits implements Serializable {
    private static final long serialVersionUID = 1L;
}
