/*
 * Wraps the <EIS> element; inline=true puts each <EI> directly under it with no wrapper element,
 * and a document with none leaves the list null.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EIS")
public class EIS implements Serializable {
    @ElementList(inline = true, name = "EI", required = false)
    private List<EI> EI;

    public List<EI> getEI() {
        return EI;
    }

    public void setEI(List<EI> EI) {
        this.EI = EI;
    }
}
