package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "CultrueDegrees", strict = false)
public class CultrueDegrees implements Serializable {
    private static final long serialVersionUID = 1L;
}
