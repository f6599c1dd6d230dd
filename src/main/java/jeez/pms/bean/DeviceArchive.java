package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "DeviceArchive", strict = false)
public class DeviceArchive implements Serializable {
    private static final long serialVersionUID = 1L;
}
