package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "AddressGroups", strict = false)
public class AddressGroups implements Serializable {
    private static final long serialVersionUID = 1L;
}
