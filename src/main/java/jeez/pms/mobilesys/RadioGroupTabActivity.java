/*
 * Inflates the tab layout and fetches a fragment array from DataGenerator under the label
 * "RadioGroup Tab".
 */
package jeez.pms.mobilesys;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import jeez.pms.mobilesys.home.DataGenerator;

public class RadioGroupTabActivity extends AppCompatActivity {

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonHome;
	/**
	 * Assigned in onCreate before initView is called.
	 */
	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_group_tab);

		mFragments = DataGenerator.getFragments("RadioGroup Tab");
		initView();

	}

	private void initView() {

	}
}
