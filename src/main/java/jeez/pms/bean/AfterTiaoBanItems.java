package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "AfterTiaoBanItems", strict = false)
public class AfterTiaoBanItems implements Serializable {
    private static final long serialVersionUID = 1L;
}
