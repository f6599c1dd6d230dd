/*
 * Shows six read-only staff counts from getPublicityBD4() of the static
 * TorchInfoActivity.mPublicity. The setup matches the other torch screens: no title bar, the
 * title-bar button hidden, and a back button that calls finish(). The fields are filled once in
 * initview and never refreshed, so changes to the shared object after the screen opens do not
 * appear. TorchInfoActivity.mPublicity must be non-null when this screen is created, or initview
 * throws.
 */
package jeez.pms.mobilesys.torch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class SituationActivity4 extends BaseActivity {
	private Context cxt;
	private ImageButton bt_back;
	private EditText et_EmployeesNum, et_DrNum, et_CollegeNum, et_AbroadNum,
			et_QplanNum, et_GraduatesNum;
	private int MinID;
	private int mBillID;
	private jeez.pms.bean.Message selectedItem;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature requests must come before setContentView on the next line. Moving this call
		// below it would make Android throw.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_situation4);
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
	}

	private void initview() {
		// Hiding this button leaves back as the only action on the screen.
		Button mBtSave = (Button) findViewById(R.id.bt_tlist);
		mBtSave.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("火炬表");
		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The TextBox lookups need the layout set in onCreate, so initview can only run after
		// setContentView.
		et_EmployeesNum = this.$(TextBox.class, R.id.et_EmployeesNum).getEditText();
		et_DrNum = this.$(TextBox.class, R.id.et_DrNum).getEditText();
		et_CollegeNum = this.$(TextBox.class, R.id.et_CollegeNum).getEditText();
		et_AbroadNum = this.$(TextBox.class, R.id.et_AbroadNum).getEditText();
		et_QplanNum = this.$(TextBox.class, R.id.et_QplanNum).getEditText();
		et_GraduatesNum = this.$(TextBox.class, R.id.et_GraduatesNum).getEditText();
		// When getPublicityBD4() is null, all six fields keep their layout defaults.
		if (TorchInfoActivity.mPublicity.getPublicityBD4() != null)
		{
			// The "" + prefix makes each count text. setText(int) would instead try to load a
			// string resource with that number as its ID.
			et_EmployeesNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getEmployees());
			et_DrNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getDoctors());
			et_CollegeNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getJuniorCollege());
			et_AbroadNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getStudentAbroad());
			et_QplanNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getThousandPlan());
			et_GraduatesNum.setText("" + TorchInfoActivity.mPublicity.getPublicityBD4().getGraduates());

		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 3 and 4 show obj as a message and code 5 shows a fixed alert. Other codes only
			// reach the hideLoadingBar call below.
			switch (msg.what) {

			case 3:
				alert((String) msg.obj);
				break;
			case 4:
				String obj = (String) msg.obj;
				alert(obj);
				break;
			case 5:
				alert("没有信息");
				break;
			}
			// The loading bar is hidden after every handled message, whatever the code.
			hideLoadingBar();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
