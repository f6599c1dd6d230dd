package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "CarLicenses", strict = false)
public class CarLicenses implements Serializable {
    private static final long serialVersionUID = 1L;
}
