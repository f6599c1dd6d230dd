package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "LegacyBaseBean", strict = false)
public class LegacyBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
