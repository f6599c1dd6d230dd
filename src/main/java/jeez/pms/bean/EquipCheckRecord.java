package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "EquipCheckRecord", strict = false)
public class EquipCheckRecord implements Serializable {
    private static final long serialVersionUID = 1L;
}
