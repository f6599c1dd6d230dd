/*
 * Maps a SectionMT element whose inline Mt children each become a MeterListItemJ entry.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 类描述：SectionMT
 */
@Root(name = "SectionMT")
public class SectionMT
{
    /**
     * The entries are named Mt and appear directly under SectionMT. The field is null if none are
     * read.
     */
    @ElementList(inline = true,name = "Mt",required = false)
    private List<MeterListItemJ> Mt;

    public List<MeterListItemJ> getMt()
    {
        return Mt;
    }

    public void setMt(List<MeterListItemJ> mt)
    {
        Mt = mt;
    }
}
