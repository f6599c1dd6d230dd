/*
 * Shows one torch form screen as read-only fields, filled from getPublicityBD1() of the static
 * TorchInfoActivity.mPublicity. onCreate sets up the window and layout, then initview hides the
 * title-bar button, sets the title, wires the back button to finish(), and gets each field's
 * EditText from its TextBox wrapper. The values come only from that shared static object, so
 * TorchInfoActivity.mPublicity must be set before this screen opens. If it is null, reading it in
 * initview throws. The handler shows alerts for message codes 3 to 5, but nothing in this class
 * sends it any messages.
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

public class SituationActivity1 extends BaseActivity {
	private Context cxt;
	private ImageButton bt_back;
	private EditText et_CPName, et_CPhead, et_Security, et_Address, et_SetDate,
			et_InDate, et_ScienceType, et_Industry, et_RegisterType, et_IShightech,et_ISScienceCP,et_ShightechCPNum,et_ScienceCPNum,et_StartbusiTrait,et_ISContiStartbusi,et_ReportPerson,et_Sex,et_Phone,et_Email,
			et_Incubator, et_TaxType,et_Cycle;
	private int MinID;
	private int mBillID;
	private jeez.pms.bean.Message selectedItem;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		// Here it comes after super.onCreate but still before the layout is set.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_situation1);
		// The system bar is set up after the layout is in place, and initview runs last because it
		// looks up views in that layout.
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
	}

	private void initview() {

         // The shared title layout includes this button. Hiding it means the screen offers only
         // display and back navigation.
         Button mBtSave=(Button)findViewById(R.id.bt_tlist);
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
		
          // Each form row is a TextBox. Only its inner EditText is kept, and that is the target of
          // setText below.
          et_Incubator = this.$(TextBox.class, R.id.et_Incubator).getEditText();
          et_Cycle = this.$(TextBox.class, R.id.et_Cycle).getEditText();
          et_CPName = this.$(TextBox.class, R.id.et_CPName).getEditText();
          et_CPhead = this.$(TextBox.class, R.id.et_CPhead).getEditText();
          et_Security = this.$(TextBox.class, R.id.et_Security).getEditText();
          et_Address = this.$(TextBox.class, R.id.et_Address).getEditText();
          et_SetDate = this.$(TextBox.class, R.id.et_SetDate).getEditText();
          et_InDate = this.$(TextBox.class, R.id.et_InDate).getEditText();
          et_RegisterType = this.$(TextBox.class, R.id.et_RegisterType).getEditText();
          et_Industry = this.$(TextBox.class, R.id.et_Industry).getEditText();
          et_ScienceType = this.$(TextBox.class, R.id.et_ScienceType).getEditText();
          et_TaxType = this.$(TextBox.class, R.id.et_TaxType).getEditText();
          et_IShightech = this.$(TextBox.class, R.id.et_IShightech).getEditText();
          et_ISScienceCP = this.$(TextBox.class, R.id.et_ISScienceCP).getEditText();
          et_ShightechCPNum = this.$(TextBox.class, R.id.et_ShightechCPNum).getEditText();
          et_ScienceCPNum = this.$(TextBox.class, R.id.et_ScienceCPNum).getEditText();
          et_StartbusiTrait = this.$(TextBox.class, R.id.et_StartbusiTrait).getEditText();
          et_ISContiStartbusi = this.$(TextBox.class, R.id.et_ISContiStartbusi).getEditText();
          et_ReportPerson = this.$(TextBox.class, R.id.et_ReportPerson).getEditText();
          et_Sex = this.$(TextBox.class, R.id.et_Sex).getEditText();
          et_Phone = this.$(TextBox.class, R.id.et_Phone).getEditText();
          et_Email = this.$(TextBox.class, R.id.et_Email).getEditText();
          
          // When getPublicityBD1() returns null, all fields keep their layout defaults and the
          // screen stays empty.
          if(TorchInfoActivity.mPublicity.getPublicityBD1()!=null)
          {
            	 // These getters are passed straight to setText with no "" + conversion, unlike
            	 // the numeric screens. Their values are shown as the getters return them.
            	 et_Incubator.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getIncubator());
            	 et_Cycle.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getPeriod());
				 et_CPName.setText(TorchInfoActivity.mPublicity.getPublicityBD1()
						 .getName());
				 et_CPhead.setText(TorchInfoActivity.mPublicity.getPublicityBD1()
						 .getLegalPerson());
				 et_Security.setText(TorchInfoActivity.mPublicity.getPublicityBD1()
						 .getNumber());
				 et_Address.setText(TorchInfoActivity.mPublicity.getPublicityBD1()
						 .getAddress());
				 et_SetDate.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getEstablishmentTime());
				 et_InDate.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getEntryTime());
				 et_RegisterType.setText(TorchInfoActivity.mPublicity.getPublicityBD1()
						 .getCompanyRegisterTypeID_Name());
				 et_Industry.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getIndustryType());
				 et_ScienceType.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getTechnicalField());
				 et_TaxType.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getTaxPayerType());
				 et_IShightech.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getisHighTech());
				 et_ISScienceCP.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getisSciTech());
				 et_ShightechCPNum.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getHighTechNumber());
				 et_ScienceCPNum.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getSciTechNumber());
				 et_StartbusiTrait.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getEntrepreneurshipType());
				 et_ISContiStartbusi.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getisMany());
				 et_ReportPerson.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getApplyMan());
				 et_Sex.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getSexID_Name());
				 et_Phone.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getContactPhone());
				 et_Email.setText(TorchInfoActivity.mPublicity.getPublicityBD1().getEmail());
          }
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 3 and 4 both show the message text from obj. Code 5 shows a fixed "no
			// information" alert, and any other code skips the alert.
			switch (msg.what) {

			case 3:
				alert((String) msg.obj);
				break;

			case 4:
				// The cast throws ClassCastException if obj is not a String. A null obj passes the
				// cast and goes on to alert.
				String obj = (String) msg.obj;
			
				alert(obj);

				break;

			case 5:

				alert("没有信息");
				break;
			}
			// The loading bar is hidden after every message, including codes that show no alert.
			hideLoadingBar();
		}

	};

	@Override
	protected void onDestroy() {
		// Nothing needs releasing here, so cleanup is left to BaseActivity.
		super.onDestroy();

	}

}
