package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "LegacyBillbean", strict = false)
public class LegacyBillbean implements Serializable {
    private static final long serialVersionUID = 1L;
}
