package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Tree", strict = false)
public class Tree {
}
