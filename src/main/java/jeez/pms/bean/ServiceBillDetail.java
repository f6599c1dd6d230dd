package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ServiceBillDetail", strict = false)
public class ServiceBillDetail {
}
