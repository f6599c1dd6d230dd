package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Books", strict = false)
public class Books implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "Book")
    private List<Book> list;

    public List<Book> getList() {
        return list;
    }
}
