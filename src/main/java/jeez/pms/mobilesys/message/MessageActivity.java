package jeez.pms.mobilesys.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.asynctask.DownloadMessagesAsync;
import jeez.pms.bean.Message;
import jeez.pms.bean.Messages;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Enterprise messages (企业短信): the user's messages from the server ("GetMessages"); a tap opens one,
 * the title button writes a new one.
 */
public class MessageActivity extends BaseActivity {

	private ListView listView;
	private TextView tvEmpty;
	private List<Message> messages = new ArrayList<Message>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		((TextView) findViewById(R.id.titlestring)).setText("企业短信");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btNew = (Button) findViewById(R.id.bt_tlist);
		btNew.setText("写短信");
		btNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageActivity.this, SendMessageActivity.class));
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		listView.setEmptyView(tvEmpty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MessageActivity.this, SendMessageActivity.class);
				intent.putExtra("msg", messages.get(position));
				startActivity(intent);
			}
		});
		download();
	}

	private void download() {
		loading(this, "正在加载...");
		DownloadMessagesAsync task = new DownloadMessagesAsync(this, 0);
		task.listenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				ResponseResult response = (ResponseResult) result;
				if (response == null || !response.isSuccess()) {
					tvEmpty.setText(response == null ? "加载失败" : response.getErrorMessage());
					return;
				}
				try {
					Messages list = XmlHelper.deMessageSerialize(response.toString());
					messages = list == null || list.getList() == null ? new ArrayList<Message>() : list.getList();
				} catch (Exception e) {
					tvEmpty.setText("加载失败");
				}
				show();
			}
		});
		task.failListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, final Object result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingBar();
						tvEmpty.setText(result == null ? "加载失败" : result.toString());
					}
				});
			}
		});
		task.execute();
	}

	private void show() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Message message : messages) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", message.getSenderEmpName() + "  " + message.getSendtime());
			row.put("content", message.getContent());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
