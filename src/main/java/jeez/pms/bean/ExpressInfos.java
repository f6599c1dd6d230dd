package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "ExpressInfos", strict = false)
public class ExpressInfos implements Serializable {
    private static final long serialVersionUID = 1L;
}
