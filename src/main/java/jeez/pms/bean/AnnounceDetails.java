package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The body of one announcement as "GetAnnouncesContent" answers it: its content and who has read it.
 */
@Root(name = "AnnounceDetails", strict = false)
public class AnnounceDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Content", required = false)
    private String Content;

    @Element(name = "Readers", required = false)
    private String Readers;

    public String getContent() {
        return Content;
    }

    public String getReaders() {
        return Readers;
    }
}
