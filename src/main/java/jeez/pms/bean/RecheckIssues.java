package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "RecheckIssues", strict = false)
public class RecheckIssues {
}
