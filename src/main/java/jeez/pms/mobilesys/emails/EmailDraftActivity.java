/*
 * Shows the locally stored email drafts in a list and lets the user reopen or delete them. getdata
 * reads drafts from EmailDb and rebuilds the adapter, and it runs at start, after a delete and
 * when an "emaildraft" broadcast arrives. Each row's view carries its Email as its untagged tag,
 * and a tap uses that tag to hand the draft to SendEmailActivity. A long press opens a one-item
 * context menu whose delete path confirms, removes the row by _id and reloads. An "emailfinish"
 * broadcast unregisters the receiver and closes the screen, so onDestroy unregisters only while
 * the field is still set.
 */
package jeez.pms.mobilesys.emails;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Email;
import jeez.pms.bean.Message;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmailDb;
import jeez.pms.common.MessageDb;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

public class EmailDraftActivity extends BaseActivity {

	private ListView mListView;
	private Context mContext;
	private EmailDraftAdapter emailDraftAdapter;
	private Email selectedItem;
	private String s;
	private int position;
	/**
	 * Registered in onCreate and set to null once unregistered, so its null state tells onDestroy
	 * whether unregistering is still needed.
	 */
	private MyBroadCast mMyBroadCast;
	private ImageButton bt_back;
	private int mType;
	private Email mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messagedaraft);
		mContext = this;
		CrashHandler.getInstance().init(this);
		initView();
		setlistener();
		// Shows the loading text before the first query; getdata hides it again as its first step.
		loadingText(mContext);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("emailfinish");
		mFilter.addAction("emaildraft");
		mMyBroadCast = new MyBroadCast();
		registerReceiver(mMyBroadCast, mFilter);
		getdata();
	}

	/**
	 * Hides the loading text, then either clears the old list and shows a "no data" message, or
	 * builds a fresh adapter over the query result.
	 */
	private void getdata() {
		hideLoadingText();
		List<Email> emails = new EmailDb().query("draft");
		// The database handle is closed straight after every query or delete in this class, so
		// each access opens and closes its own use.
		DatabaseManager.getInstance().closeDatabase();
		if (emails == null || emails.size() == 0) {
			if (emailDraftAdapter != null) {
				// Clearing the old adapter's list makes the ListView empty after the last draft is
				// deleted; without it the deleted rows would stay on screen.
				emailDraftAdapter.mSource.clear();
				emailDraftAdapter.notifyDataSetChanged();
			}
			loadingText(mContext, "没有找到数据");
		} else {
			emailDraftAdapter = new EmailDraftAdapter(mContext, emails);
			mListView.setAdapter(emailDraftAdapter);
		}

	}

	private void setlistener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// The tag is the Email that getView stored with setTag(item), which is separate
				// from the keyed ViewHolder tag.
				Object tag = view.getTag();
				if (tag!=null) {
					Email email = (Email) tag;
					Intent i = new Intent(mContext, SendEmailActivity.class);
					// The draft travels as the "emaildraft" extra, and "sign" 1 goes with it.
					i.putExtra("emaildraft", email);
					i.putExtra("sign", 1);
					startActivity(i);
				}
			}
		});
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("操作");
				menu.add(0, 1, 0, "删除");
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// getItemAtPosition goes through the adapter's getItem, which returns the Email at that
		// index in mSource.
		position = menuinfo.position;
		selectedItem = (Email) mListView.getItemAtPosition(position);
		int id = item.getItemId();
		if (id == 1) {
			deletedialog(selectedItem);
		}
		return false;
	}

	private void deletedialog(final Email selectedItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EmailDb ed = new EmailDb();
				// Rows are deleted by the draft's _id, not by list position.
				boolean success = ed.delete(selectedItem.get_id());
				DatabaseManager.getInstance().closeDatabase();
				if (success) {
					alert("删除成功");
					// Reloading rebuilds the adapter from the database, so the list reflects the
					// deletion.
					getdata();
					emailDraftAdapter.notifyDataSetChanged();
				} else {
					alert("删除失败");
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).show();
	}
	
	/**
	 * Runs the same confirm-then-delete flow through MessageDb, and after success it reloads the
	 * email draft list.
	 */
	private void deletedialog(final Message selectedItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MessageDb messageDb = new MessageDb();
				boolean success = messageDb.delete(selectedItem.get_id());
				DatabaseManager.getInstance().closeDatabase();
				if (success) {
					alert("删除成功");
					getdata();
					emailDraftAdapter.notifyDataSetChanged();
				} else {
					alert("删除失败");
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).show();
	}

	private void initView() {
		mListView = $(ListView.class, R.id.lv_messagedraft);
		TextView tv = $(TextView.class, R.id.titlestring);
		tv.setText("草稿箱");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Skipped when the "emailfinish" broadcast has already unregistered the receiver and
		// cleared the field.
		if (mMyBroadCast != null) {
			unregisterReceiver(mMyBroadCast);
		}
		super.onDestroy();
	}

	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("emaildraft".equals(action)) {
				getdata();
			} else if ("emailfinish".equals(action)) {
				if (mMyBroadCast != null) {
					unregisterReceiver(mMyBroadCast);
					// already unregistered; onDestroy must not do it again
					mMyBroadCast = null;
				}
				finish();
			}
		}
	}

	private class ViewHolder {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private ImageView ivHeader;
		private ImageView ivRound;
	}

	public class EmailDraftAdapter extends BaseAdapter {
		private Context mContext;
		public List<Email> mSource;

		public EmailDraftAdapter(Context context, List<Email> source) {
			mContext = context;
			mSource = source;
		}

		@Override
		public int getCount() {
			return mSource.size();
		}

		@Override
		public Object getItem(int position) {
			return mSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.emailitem, null);
			ViewHolder holder = new ViewHolder();
			holder.ivHeader = (ImageView) view.findViewById(R.id.iv_header);
			holder.tv1 = (TextView) view.findViewById(R.id.tv_sender);
			holder.tv2 = (TextView) view.findViewById(R.id.tv_subject);
			holder.tv3 = (TextView) view.findViewById(R.id.tv_content);
			holder.tv4 = (TextView) view.findViewById(R.id.tv_sendtime);
			holder.ivRound = (ImageView) view.findViewById(R.id.iv_round);
			// The holder is stored under a resource key so that the plain tag stays free for the
			// Email the click handler reads.
			view.setTag(R.id.undeal_entity_vh, holder);
			if (mSource == null || mSource.isEmpty()) {
				return view;
			}
			Email item = mSource.get(position);
			// Joins inner names and outer address with no separator; for example inner "A" and
			// outer "b@c" give "Ab@c".
			String tv1str = (item.getInnerNames() == "" ? "": item.getInnerNames())
					+ (item.getOuterAddress() == "" ? "": item.getOuterAddress());
			// 发件和草稿箱显示收件人
			holder.tv1.setText(tv1str);

			// A non-empty subject gets a trailing dash, so "Hi" shows as "Hi-", while an empty or
			// null subject shows nothing.
			String tv2str = TextUtils.isEmpty(item.getSubject()) ? "" : (item.getSubject() + "-");
			holder.tv2.setText(tv2str);

			String tv3str = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
			holder.tv3.setText(tv3str);

			holder.tv4.setText(item.getSendTime());
			// The round marker is always hidden on draft rows.
			holder.ivRound.setVisibility(View.GONE);
			view.setTag(item);
			return view;
		}
	}
}
