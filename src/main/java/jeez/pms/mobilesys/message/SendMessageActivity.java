package jeez.pms.mobilesys.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.asynctask.SendMessageAsync;
import jeez.pms.asynctask.UpdateReadStateOfMessageAsync;
import jeez.pms.bean.Message;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Sends an enterprise SMS (phone numbers and text, "SendMessage"). Opened with a received message
 * ("msg", from my work or the message list) it shows that message first and marks it read.
 */
public class SendMessageActivity extends BaseActivity {

	private EditText etPhone, etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		((TextView) findViewById(R.id.titlestring)).setText("短信");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etPhone = (EditText) findViewById(R.id.et_phone);
		etContent = (EditText) findViewById(R.id.et_content);
		TextView tvMessage = (TextView) findViewById(R.id.tv_message);
		Message msg = (Message) getIntent().getSerializableExtra("msg");
		if (msg != null) {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(msg.getSenderEmpName() + "  " + msg.getSendtime() + "\n" + msg.getContent());
			new UpdateReadStateOfMessageAsync(this, msg.getID()).execute();
		} else {
			tvMessage.setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String phone = etPhone.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			alert("请输入手机号码");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			alert("请输入短信内容");
			return;
		}
		Message message = new Message();
		message.setRecipient(phone);
		message.setContent(content);
		loading(this, "正在发送...");
		SendMessageAsync task = new SendMessageAsync(this);
		task.listnerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				alert("发送成功");
				etContent.setText("");
			}
		});
		task.failListenerSource.addListener(new MyEventListener() {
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
		task.execute(message);
	}
}
