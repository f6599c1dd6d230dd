package jeez.pms.mobilesys.announces;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.asynctask.GetAnnounceContentAsync;
import jeez.pms.asynctask.UpdateReadStateOfAnnounces;
import jeez.pms.bean.Announce;
import jeez.pms.bean.AnnounceDetails;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * One company announcement ("announce"): title, sender, time and importance, then its content as
 * the server gives it ("GetAnnouncesContent"). Opening it marks it read on the server and tells the
 * list so with result code 1.
 */
public class AnnounceDetailsActivity extends BaseActivity {

	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcedetails);
		((TextView) findViewById(R.id.titlestring)).setText("通告信息");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.llReplyAndRelay).setVisibility(View.GONE);
		findViewById(R.id.llSupervision).setVisibility(View.GONE);
		tvContent = (TextView) findViewById(R.id.tv_announcecontent);
		Announce announce = (Announce) getIntent().getSerializableExtra("announce");
		if (announce == null) {
			return;
		}
		((TextView) findViewById(R.id.subject)).setText(announce.getName());
		((TextView) findViewById(R.id.tv_announceemployee)).setText(
				TextUtils.isEmpty(announce.getSenderEmpName()) ? announce.getEmployee() : announce.getSenderEmpName());
		((TextView) findViewById(R.id.tv_announcetime)).setText(announce.getTime());
		((TextView) findViewById(R.id.tv_oaImportance)).setText(announce.getOaImportance());
		showContent(announce.getContent());
		loadContent(announce.getAnnounceID());
		new UpdateReadStateOfAnnounces(this, announce.getAnnounceID()).execute();
		setResult(1);
	}

	private void showContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(Html.fromHtml(content));
		}
	}

	private void loadContent(int announceID) {
		GetAnnounceContentAsync task = new GetAnnounceContentAsync(this);
		task.listenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				try {
					AnnounceDetails details = XmlHelper.deAnnounceDetailsSerialize(result.toString());
					if (details != null) {
						showContent(details.getContent());
					}
				} catch (Exception e) {
					// The content the list gave stays.
				}
			}
		});
		task.execute(announceID);
	}
}
