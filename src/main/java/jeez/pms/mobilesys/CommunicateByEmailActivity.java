package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.asynctask.SendCommunicateAsycTask;
import jeez.pms.bean.CommunicateUpBean;
import jeez.pms.bean.Opinion;
import jeez.pms.common.MyEventListener;

/**
 * Communication (沟通) about a workflow message: the people who handled it ("opinionList") are
 * offered as receivers; the text goes to the server for message "MsgID". On success the caller is
 * told to close ("Activity" = "finish").
 */
public class CommunicateByEmailActivity extends BaseActivity {

	private ListView listView;
	private EditText etContent;
	private final List<Integer> userIds = new ArrayList<Integer>();
	private int msgId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communicate);
		((TextView) findViewById(R.id.titlestring)).setText("沟通");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		msgId = getIntent().getIntExtra("MsgID", 0);
		List<Opinion> opinions = (List<Opinion>) getIntent().getSerializableExtra("opinionList");
		// One row per person: a person who gave several opinions is offered once.
		Map<Integer, String> people = new LinkedHashMap<Integer, String>();
		if (opinions != null) {
			for (Opinion opinion : opinions) {
				if (opinion.getUserID() != 0 && !people.containsKey(opinion.getUserID())) {
					people.put(opinion.getUserID(), opinion.getPerson());
				}
			}
		}
		userIds.addAll(people.keySet());
		listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				new ArrayList<String>(people.values())));
		etContent = (EditText) findViewById(R.id.et_content);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		StringBuilder receivers = new StringBuilder();
		for (int i = 0; i < userIds.size(); i++) {
			if (listView.isItemChecked(i)) {
				receivers.append(receivers.length() == 0 ? "" : ",").append(userIds.get(i));
			}
		}
		if (receivers.length() == 0) {
			alert("请选择沟通对象");
			return;
		}
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			alert("请填写沟通内容");
			return;
		}
		CommunicateUpBean bean = new CommunicateUpBean();
		bean.setMsgID(msgId);
		bean.setContent(content);
		bean.setUserIDs(receivers.toString());
		loading(this, "正在发送...");
		SendCommunicateAsycTask task = new SendCommunicateAsycTask(this, bean);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				Intent data = new Intent();
				data.putExtra("Activity", "finish");
				setResult(RESULT_OK, data);
				finish();
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, final Object result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingBar();
						alert(result == null ? "发送失败" : result.toString());
					}
				});
			}
		});
		task.execute();
	}
}
