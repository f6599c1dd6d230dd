package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "LegacyItembean", strict = false)
public class LegacyItembean implements Serializable {
    private static final long serialVersionUID = 1L;
}
