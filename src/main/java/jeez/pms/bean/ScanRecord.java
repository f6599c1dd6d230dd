package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ScanRecord", strict = false)
public class ScanRecord {
}
