package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Root;

@Root(name = "Voices", strict = false)
public class Voices implements Serializable {
	private static final long serialVersionUID = 1L;

}
