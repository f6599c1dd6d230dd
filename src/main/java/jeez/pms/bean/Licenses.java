package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "Licenses", strict = false)
public class Licenses implements Serializable {
    private static final long serialVersionUID = 1L;
}
