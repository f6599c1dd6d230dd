package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "Books", strict = false)
public class Books implements Serializable {
    private static final long serialVersionUID = 1L;
}
