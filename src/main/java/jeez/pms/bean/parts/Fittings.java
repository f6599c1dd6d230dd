/*
 * Wraps the Fittings XML root; because the list is inline, its Fitting children sit directly
 * inside the root with no extra wrapper, and the list is optional.
 */
package jeez.pms.bean.parts;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Fittings")
public class Fittings {
    @ElementList(name = "Fitting", required = false, inline = true)
    private List<Fitting> mFittings;

    public List<Fitting> getFittings() {
        return mFittings;
    }

    public void setFittings(List<Fitting> fittings) {
        mFittings = fittings;
    }
}
