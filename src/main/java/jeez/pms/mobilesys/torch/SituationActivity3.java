/*
 * Shows five read-only amounts from getPublicityBD3() of the static TorchInfoActivity.mPublicity.
 * onCreate requests no title bar before setContentView, sets up the system bar, and then calls
 * initview. initview hides the title-bar button, sets the title and back action, gets each
 * EditText from its TextBox, and copies the values in. TorchInfoActivity.mPublicity must already
 * be set when this screen opens, or initview throws.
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

public class SituationActivity3 extends BaseActivity {
	private Context cxt;
	private ImageButton bt_back;
	private EditText et_TotalAmount, et_Profits, et_ExportAmount,
			et_ResearchAmount, et_TaxAmount;
	private int MinID;
	private int mBillID;
	private jeez.pms.bean.Message selectedItem;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is valid here only because setContentView has not run yet.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_situation3);
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
	}

	private void initview() {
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

        et_TotalAmount = this.$(TextBox.class, R.id.et_TotalAmount).getEditText();
        et_Profits = this.$(TextBox.class, R.id.et_Profits).getEditText();
        et_ExportAmount = this.$(TextBox.class, R.id.et_ExportAmount).getEditText();
        et_ResearchAmount = this.$(TextBox.class, R.id.et_ResearchAmount).getEditText();
        et_TaxAmount = this.$(TextBox.class, R.id.et_TaxAmount).getEditText();

        // If getPublicityBD3() is null, no value is copied and the fields show their layout
        // defaults.
        if(TorchInfoActivity.mPublicity.getPublicityBD3()!=null)
        {
          	 // The "" + conversion makes setText take the value as text, never as a resource ID. A
          	 // value of 0 shows as "0", and a null object shows as "null".
          	 et_TotalAmount.setText(""+TorchInfoActivity.mPublicity.getPublicityBD3().getGeneralIncome());
          	 et_Profits.setText(""+TorchInfoActivity.mPublicity.getPublicityBD3().getNetProfits());
          	 et_ExportAmount.setText("" + TorchInfoActivity.mPublicity.getPublicityBD3().getExportAmount());
          	 et_ResearchAmount.setText("" + TorchInfoActivity.mPublicity.getPublicityBD3().getFunds());
          	 et_TaxAmount.setText("" + TorchInfoActivity.mPublicity.getPublicityBD3().getActualTaxpay());

        }
        
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both 3 and 4 cast obj to String before alerting. A non-String payload would throw
			// ClassCastException.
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
			// hideLoadingBar runs even for codes the switch does not list.
			hideLoadingBar();
		}

	};
	

	@Override
	protected void onDestroy() {
		// There is nothing to release beyond what BaseActivity handles.
		super.onDestroy();
	
	}

}
