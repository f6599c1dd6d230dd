package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "ForeListBean", strict = false)
public class ForeListBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
