package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Affixs", strict = false)
public class Affixs implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Affix", inline = true, required = false)
    private List<Affix> Affixs;

    public List<Affix> getAffixs() {
        return Affixs;
    }
}
