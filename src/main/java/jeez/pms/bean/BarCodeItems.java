package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "BarCodeItems", strict = false)
public class BarCodeItems implements Serializable {
    private static final long serialVersionUID = 1L;
}
