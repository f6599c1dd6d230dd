/*
 * Lists the records returned for one employee by DownloadTiaoxiuRecordAsync. onCreate builds the
 * views, reads the employee ID from the launching intent, shows a loading indicator and starts the
 * task. The task reports back through two listeners, which only post a message to the handler: 0
 * for success and 1 for failure. The handler passes the result to showSourceRecord or shows an
 * alert, then hides the loading indicator.
 */
package jeez.pms.mobilesys.tiaoxiu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SourceRecordAdapter;
import jeez.pms.asynctask.DownloadTiaoxiuRecordAsync;
import jeez.pms.bean.SourceRecord;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 调休源记录
 */
public class TiaoxiuSourceRecordActivity extends BaseActivity {

	private ListView mListView;
	private TextView mTitle;

	private Context mContext;
	// 上一个界面传入的 参数：员工ID
	private int mEmployeeID;

	private ImageButton bt_back;
	private SourceRecordAdapter mSourceRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiaoxiu_source_record);

		mContext = this;
		
		// The order matters: setFeatture writes to mTitle, which initView assigns, and
		// GetTiaoxiuRecord passes mEmployeeID, which setFeatture sets.
		this.initView();
		this.setFeatture();
		this.GetTiaoxiuRecord();
	}

	private void setFeatture() {
		mTitle.setText("调休来源");

		// If the intent has no "EmployeeID" extra, this is 0, and 0 is then passed to the
		// download.
		mEmployeeID = getIntent().getIntExtra("EmployeeID", 0);
	}

	private void initView() {
		mListView = $(ListView.class, R.id.lv_tiaoxiu_list_record);

		mTitle = $(TextView.class, R.id.titlestring);
		mTitle.setTextColor(Color.WHITE);

		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 0 comes from okListener and code 1 from failedListener; any other code only
			// hides the loading bar.
			if (msg.what == 0) {
				if (msg.obj != null) {
					List<SourceRecord> data = (List<SourceRecord>) msg.obj;
					showSourceRecord(data);
				} else {
					alert("没有找到记录");
				}
			} else if (msg.what == 1) {
				// A failure with no payload falls back to the default message.
				alert(msg.obj != null ? msg.obj.toString() : "加载失败");
			}
			// Runs after every message, so the indicator opened in GetTiaoxiuRecord closes on
			// success and on failure.
			hideLoadingBar();
		}
	};

	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object object, Object paramObj) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = paramObj;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object object, Object paramObj) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = paramObj;
			handler.sendMessage(msg);
		}
	};

	private void GetTiaoxiuRecord() {
		loading(mContext, "加载中...");

		// The employee ID is passed when the task is built, so it must already be read from the
		// intent.
		DownloadTiaoxiuRecordAsync async = new DownloadTiaoxiuRecordAsync(mContext, mEmployeeID, 0,"");
		async.OkListenerSource.addListener(okListener);
		async.FailedListenerSource.addListener(failedListener);
		async.execute();
	}
	
	protected void showSourceRecord(List<SourceRecord> data) {
		// Null is already handled in the handler; this branch mostly catches an empty list. It
		// clears any adapter from an earlier load so old rows do not stay on screen.
		if (data == null || data.size() == 0) {
			if (this.mSourceRecordAdapter != null) {
				mSourceRecordAdapter.mSource.clear();
				mSourceRecordAdapter.notifyDataSetChanged();
			}
			alert("没有找到记录");
			return;
		}

		// Each successful load gets a new adapter instead of an update to the old one.
		mSourceRecordAdapter = new SourceRecordAdapter(mContext, data,false,0);
		mListView.setAdapter(mSourceRecordAdapter);
		
	}

}
