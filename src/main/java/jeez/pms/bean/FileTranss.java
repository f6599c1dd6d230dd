package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FileTranss", strict = false)
public class FileTranss implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "FileTrans", inline = true, required = false)
    private List<FileTrans> List;

    public List<FileTrans> getList() {
        return List;
    }
}
