package jeez.pms.mobilesys.emails;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Email home (the "EmailBrowser" tile): write an email or open the drafts, with the inbox and the
 * outbox as its tabs. The tabs are embedded activities (LocalActivityManager), as the lists expect
 * (they start some screens through getParent()). The inbox loads first on "emailreceive"; closing
 * the home sends "emailfinish", which closes the lists.
 */
public class EmailActivity extends BaseActivity {

	private LocalActivityManager manager;
	private FrameLayout content;
	private TextView tabInbox, tabOutbox;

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
		open(R.id.btn_draft, EmailDraftActivity.class);
		content = (FrameLayout) findViewById(R.id.fl_content);
		tabInbox = (TextView) findViewById(R.id.btn_inbox);
		tabOutbox = (TextView) findViewById(R.id.btn_outbox);
		tab(tabInbox, EmailListActivity.class);
		tab(tabOutbox, SendBoxActivity.class);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		show(tabInbox, EmailListActivity.class);
		sendBroadcast(new Intent("emailreceive"));
	}

	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EmailActivity.this, screen));
			}
		});
	}

	private void tab(final TextView tab, final Class<?> screen) {
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(tab, screen);
			}
		});
	}

	/** Shows the tab's list; a list already started keeps its rows. */
	private void show(TextView tab, Class<?> screen) {
		tabInbox.setTextColor(getResources().getColor(tab == tabInbox ? R.color.office_button : R.color.office_text));
		tabOutbox.setTextColor(getResources().getColor(tab == tabOutbox ? R.color.office_button : R.color.office_text));
		content.removeAllViews();
		content.addView(manager.startActivity(screen.getSimpleName(), new Intent(this, screen)).getDecorView());
	}

	@Override
	protected void onDestroy() {
		sendBroadcast(new Intent("emailfinish"));
		super.onDestroy();
	}
}
