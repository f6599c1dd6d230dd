package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Properties_Importances", strict = false)
public class Properties_Importances {
	@Element(name = "Properties", required = false)
	private Properties properties;

	@Element(name = "Importances", required = false)
	private Importances importances;

	public Properties getProperties() {
		return properties;
	}

	public Importances getImportances() {
		return importances;
	}
}
