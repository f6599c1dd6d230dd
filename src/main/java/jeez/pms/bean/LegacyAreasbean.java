package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "LegacyAreasbean", strict = false)
public class LegacyAreasbean implements Serializable {
    private static final long serialVersionUID = 1L;
}
