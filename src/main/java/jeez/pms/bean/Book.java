package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Book", strict = false)
public class Book implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Id", required = false)
    private int Id;
    @Element(name = "Name", required = false)
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
