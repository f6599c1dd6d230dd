package jeez.pms.mobilesys;

/**
 * A business unit's card from the address book search ("sortmodel"): contact person,
 * representative, phones, email and address, with the colleague card's actions.
 */
public class BusUnitInfoActivity extends WorkerInfoActivity {

	@Override
	protected String getTitleText() {
		return "往来单位资料";
	}

	@Override
	protected String getSecondLine() {
		return model.getContactperson();
	}

	@Override
	protected String getThirdLine() {
		return model.getRepresentative();
	}
}
