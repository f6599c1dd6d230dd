/*
 * Wraps the <EQS> element; each inline <EQ> child becomes one list entry, and a document without
 * any leaves the list null rather than empty.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EQS")
public class EQS implements Serializable {
    @ElementList(inline = true, name = "EQ", required = false)
    private List<EQ> EQ;

    public List<EQ> getEQ() {
        return EQ;
    }

    public void setEQ(List<EQ> EQ) {
        this.EQ = EQ;
    }
}
