package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "AddressLists", strict = false)
public class AddressLists implements Serializable {
    private static final long serialVersionUID = 1L;
}
