package jeez.pms.mobilesys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.emails.SendEmailActivity;

/**
 * A colleague's card, from the "sortmodel" extra of the address book lists: department, post,
 * phones and email, with call, SMS and email actions.
 */
public class WorkerInfoActivity extends BaseActivity {

	protected SortModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_info);
		model = (SortModel) getIntent().getSerializableExtra("sortmodel");
		((TextView) findViewById(R.id.titlestring)).setText(getTitleText());
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (model == null) {
			return;
		}
		show(R.id.tv_name, model.getName());
		show(R.id.tv_department, getSecondLine());
		show(R.id.tv_post, getThirdLine());
		show(R.id.tv_mobile, model.getMobilephone());
		show(R.id.tv_phone, model.getPhone());
		show(R.id.tv_email, model.getEmail());
		show(R.id.tv_address, model.getAddress());
		final String number = !TextUtils.isEmpty(model.getMobilephone()) ? model.getMobilephone() : model.getPhone();
		action(R.id.btn_call, number, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonHelper.CALL_Phone(WorkerInfoActivity.this, number);
			}
		});
		action(R.id.btn_sms, model.getMobilephone(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + model.getMobilephone()));
				it.putExtra("sms_body", "");
				startActivity(it);
			}
		});
		action(R.id.btn_email, model.getEmail(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(WorkerInfoActivity.this, SendEmailActivity.class);
				it.putExtra("external", model.getEmail());
				startActivity(it);
			}
		});
	}

	protected String getTitleText() {
		return "同事资料";
	}

	protected String getSecondLine() {
		return model.getDepartment();
	}

	protected String getThirdLine() {
		return model.getPost();
	}

	private void show(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
		}
	}

	private void action(int id, String value, View.OnClickListener listener) {
		Button bt = (Button) findViewById(id);
		if (TextUtils.isEmpty(value)) {
			bt.setVisibility(View.GONE);
		} else {
			bt.setOnClickListener(listener);
		}
	}
}
