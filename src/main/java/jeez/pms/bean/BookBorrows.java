package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BookBorrows", strict = false)
public class BookBorrows implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BookBorrow", inline = true, required = false)
    private List<BookBorrow> List;

    public List<BookBorrow> getList() {
        return List;
    }
}
