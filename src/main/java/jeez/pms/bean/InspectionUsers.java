package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "InspectionUsers", strict = false)
public class InspectionUsers implements Serializable {
    private static final long serialVersionUID = 1L;
}
