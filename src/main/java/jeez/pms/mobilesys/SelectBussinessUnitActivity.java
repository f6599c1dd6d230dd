package jeez.pms.mobilesys;

import java.util.ArrayList;
import java.util.List;

/**
 * The business-unit picker. The email and file screens clear its selection list before each pick
 * and the external-recipient picker adds to it; nothing in the app opens it by itself, so it shows
 * the business units as BussinessUnitActivity does.
 */
public class SelectBussinessUnitActivity extends BussinessUnitActivity {

	/** Names of the business units picked last. */
	public static List<String> selectstr = new ArrayList<String>();
}
