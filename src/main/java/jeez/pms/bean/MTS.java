/*
 * Groups a list of MeterListItem entries and one SectionMT object under an MTS element for Simple
 * XML.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 *
 *
 设备点检Bean
 */

@Root(name = "MTS")
public class MTS {

    //维保项目
    @ElementList(name = "Mt", required = false, inline = true)
    private List<MeterListItem> Mt;

    //维保部位
    @Element(name = "SectionMT", required = false)
    private SectionMT SectionMT;

    /**
     * Mt is inline, so its entries sit directly under MTS with no wrapping Mt element.
     */
    public List<MeterListItem> getMt() {
        return Mt;
    }

    public void setMt(List<MeterListItem> mt) {
        Mt = mt;
    }

    public SectionMT getSectionMT() {
        return SectionMT;
    }

    public void setSectionMT(SectionMT sectionMT) {
        SectionMT = sectionMT;
    }
}
