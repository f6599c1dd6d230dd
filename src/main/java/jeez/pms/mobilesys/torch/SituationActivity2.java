/*
 * Shows three read-only amounts from getPublicityBD2() of the static TorchInfoActivity.mPublicity.
 * The setup matches the other torch screens: no title bar, a hidden title-bar button, and a back
 * button that calls finish(). TorchInfoActivity.mPublicity must be set before this screen opens.
 * If it is null, initview throws.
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

public class SituationActivity2 extends BaseActivity {
	private Context cxt;
	private ImageButton bt_back;
	private EditText et_Amount, et_Area,et_CPcapital;

	private int MinID;
	private int mBillID;
	private jeez.pms.bean.Message selectedItem;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_situation2);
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

          et_Amount = this.$(TextBox.class, R.id.et_Amount).getEditText();
          et_Area = this.$(TextBox.class, R.id.et_Area).getEditText();
          et_CPcapital = this.$(TextBox.class, R.id.et_CPcapital).getEditText();
          
          // When getPublicityBD2() is null, the three fields keep their layout defaults.
          if(TorchInfoActivity.mPublicity.getPublicityBD2()!=null)
          {
            	 // The "" + prefix makes each value a string. This calls setText(CharSequence) and
            	 // not setText(int), which would treat a bare int as a string resource ID. A null
            	 // object value would show as the text "null".
            	 et_Amount.setText(""+TorchInfoActivity.mPublicity.getPublicityBD2().getBuildMoney());
            	 et_Area.setText(""+TorchInfoActivity.mPublicity.getPublicityBD2().getUseIncubatorArea());
            	 et_CPcapital.setText(""+TorchInfoActivity.mPublicity.getPublicityBD2().getRegisterMoney());

          }
          
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 3 and 4 show obj as text, and code 5 shows a fixed alert. No code in this
			// class posts to this handler.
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
			// This runs for every message code, so the loading bar never stays open after a
			// handled message.
			hideLoadingBar();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
