package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "AnnounceDetails", strict = false)
public class AnnounceDetails implements Serializable {
    private static final long serialVersionUID = 1L;
}
