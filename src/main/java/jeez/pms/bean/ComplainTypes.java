package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "ComplainTypes", strict = false)
public class ComplainTypes implements Serializable {
    private static final long serialVersionUID = 1L;
}
