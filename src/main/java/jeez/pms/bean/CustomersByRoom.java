package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomersByRoom", strict = false)
public class CustomersByRoom implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Customers", required = false)
    private RoomCustomers Customers;

    public RoomCustomers getCustomers() {
        return Customers;
    }
}
