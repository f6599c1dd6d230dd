package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ProblemTypes", strict = false)
public class ProblemTypes {
}
