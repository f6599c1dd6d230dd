/*
 * Lets a user change their password from three fields: old, new and confirmation. Each field has
 * an eye icon that switches between masked and plain text. The save button checks the input
 * locally and then starts ChangePasswordAsync. The task's OK and failed listeners only post a
 * Message to handler, so hiding the loading bar, alerts and navigation all run on handler's
 * thread. On success the login screen is opened with "ChangeOK" set to 1, and this activity
 * finishes.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jeez.pms.asynctask.ChangePasswordAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.TextBox;

public class ChangePasswordActivity extends BaseActivity {

	private ImageButton mBack;
	private Button mSave;
	private EditText mOldPassword, mNewPassword, mRePassword;
	private TextView mTitle;
	private ImageView iv_old, iv_new, iv_ok;
	private Context mContext;
	/**
	 * Each flag is 0 while its field is masked and 1 while its text is shown. Clicking the
	 * matching icon flips the flag and swaps the input type and icon together.
	 */
	private int oldStatus = 0, newStatus = 0, okStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView adds content, so it runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		CommonHelper.initSystemBar(ChangePasswordActivity.this);
		// Stores the configured boolean under the key "isUnderLine" in a field inherited from
		// BaseActivity.
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		mContext = this;
		initView();
	}

	private void initView() {
		// The EditText inside each TextBox is kept so its text and input type can be read and
		// changed directly.
		mOldPassword = $(TextBox.class, R.id.et_old_password).getEditText();
		mNewPassword = $(TextBox.class, R.id.et_new_password).getEditText();
		mRePassword = $(TextBox.class, R.id.et_ok_password).getEditText();
		mSave = $(Button.class, R.id.btn_password_Save);
		mBack = $(ImageButton.class, R.id.bt_back);
		mBack.setImageResource(R.drawable.imageback);
		mBack.setBackgroundResource(R.drawable.btn_back_bg);
		mTitle = $(TextView.class, R.id.titlestring);
		iv_old = $(ImageView.class, R.id.iv_old);
		iv_new = $(ImageView.class, R.id.iv_new);
		iv_ok = $(ImageView.class, R.id.iv_ok);
		iv_old.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int inputType = 0;
				if (oldStatus == 0) {
					// Plain form: TYPE_TEXT_VARIATION_VISIBLE_PASSWORD with no suggestions shows
					// the typed characters.
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					oldStatus = 1;
					iv_old.setImageResource(R.drawable.ic_passvisi);
				} else {
					// Masked form; it also adds TYPE_TEXT_FLAG_CAP_CHARACTERS, which the visible
					// form does not.
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					oldStatus = 0;
					iv_old.setImageResource(R.drawable.ic_passgone);
				}
				mOldPassword.setInputType(inputType);
				// Changing the input type can move the cursor, so it is put back at the end of the
				// text.
				mOldPassword.setSelection(mOldPassword.getText().length());
			}
		});
		iv_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int inputType = 0;
				if (newStatus == 0) {
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					newStatus = 1;
					iv_new.setImageResource(R.drawable.ic_passvisi);
				} else {
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					newStatus = 0;
					iv_new.setImageResource(R.drawable.ic_passgone);
				}
				mNewPassword.setInputType(inputType);
				mNewPassword.setSelection(mNewPassword.getText().length());
			}
		});
		iv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int inputType = 0;
				if (okStatus == 0) {
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					okStatus = 1;
					iv_ok.setImageResource(R.drawable.ic_passvisi);
				} else {
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					okStatus = 0;
					iv_ok.setImageResource(R.drawable.ic_passgone);
				}
				mRePassword.setInputType(inputType);
				mRePassword.setSelection(mRePassword.getText().length());
			}
		});
		// Both buttons share one listener, which tells them apart by view id.
		mSave.setOnClickListener(clickListener);
		mBack.setOnClickListener(clickListener);
		mTitle.setText("密码修改");
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_password_Save) {
				hideInputSoft(v);
				// 保存
				save();
			} else {
				// Any other view, which here can only be the back button, closes the screen.
				finish();
			}
		}
	};

	protected void save() {
		String old = mOldPassword.getText().toString();
		TextUtils.isEmpty(old);

		String newp = mNewPassword.getText().toString();
		if (TextUtils.isEmpty(newp)) {
			alert("新密码不能为空");
			mNewPassword.requestFocus();
			return;
		}

		String re = mRePassword.getText().toString();
		TextUtils.isEmpty(re);
		// Checks run in this order: empty new password, same as the old password, then
		// confirmation mismatch. The first failure focuses the field at fault and sends nothing.
		if (newp.equals(old)) {
			alert("新密码与旧密码不能一样");
			mNewPassword.requestFocus();
			return;
		}
		if (!newp.equals(re)) {
			alert("新密码与确认密码不一致");
			mRePassword.requestFocus();
			return;
		}
		// The loading dialog stays up until handleMessage calls hideLoadingBar for either result.
		loading(mContext, "正在修改...");

		ChangePasswordAsync async = new ChangePasswordAsync(mContext, old, newp);
		// Both listeners are attached before execute, so the task has them when it reports.
		async.OkListenerSource.addListener(okListener);
		async.FailedListenerSource.addListener(failedListener);
		async.execute();
	}

	/**
	 * A what of 0 means success; 1 means failure, with an optional message in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoadingBar();
			if (msg.what == 0) {
				alert("密码修改成功,请重新登录", true);
				Intent intent = new Intent(mContext, LoginActivity.class);
				// CLEAR_TOP removes the activities above LoginActivity when it is already in the
				// task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("ChangeOK", 1);
				startActivity(intent);
				finish();
			} else {
				// A failure with no message only hides the loading bar and shows no alert.
				if (msg.obj != null) {
					alert(msg.obj.toString(), true);
				}
			}
		}
	};

	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object args) {
			// Sending through handler moves the success handling onto handler's thread instead of
			// the thread that fires the event.
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object args) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = args;
			handler.sendMessage(msg);
		}
	};
}
