package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "Acceptances", strict = false)
public class Acceptances implements Serializable {
    private static final long serialVersionUID = 1L;
}
