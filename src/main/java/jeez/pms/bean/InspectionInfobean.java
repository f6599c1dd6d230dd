package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "InspectionInfobean", strict = false)
public class InspectionInfobean implements Serializable {
    private static final long serialVersionUID = 1L;
}
