package jeez.pms.mobilesys.emails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Email home (the "EmailBrowser" tile): write an email, or open the inbox, the outbox or the
 * drafts.
 */
public class EmailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_home);
		((TextView) findViewById(R.id.titlestring)).setText("邮件");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		open(R.id.btn_write, SendEmailActivity.class);
		open(R.id.btn_inbox, EmailListActivity.class);
		open(R.id.btn_outbox, SendBoxActivity.class);
		open(R.id.btn_draft, EmailDraftActivity.class);
	}

	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EmailActivity.this, screen));
			}
		});
	}
}
