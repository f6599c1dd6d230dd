/*
 * Resets a forgotten password in two steps: request a verification code for a user name and mobile
 * number, then submit name, number and code. Both buttons validate input and start an async
 * request whose listeners only post message codes to handler, which changes the views on the main
 * thread. After a code is sent, a background thread counts countdownSeconds down through handler
 * messages and then restores the code button, whose label decides whether another request is
 * allowed. A successful reset reopens LoginActivity.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.asynctask.ForgetPwdSendCodeAsync;
import jeez.pms.asynctask.VerifyCodeAndResetAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.TextBox;

public class ForgivePasswordActivity extends BaseActivity {
	private EditText mPhoneET;//手机号
	private Button mSave;
	private ImageButton mBack;
	private TextView mTitle;
	private Context mContext;
	private EditText et_Code;//验证码
	private Button btnyzm;
	private EditText et_mUser;
	/**
	 * Shared by the countdown thread, which decrements it, and handler, which shows it and puts it
	 * back to 60 when a countdown ends or a send fails.
	 */
	private int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgive_password);
		CommonHelper.initSystemBar(this);
		mContext=this;
		initView();
	}

	private void initView() {

		mPhoneET = $(TextBox.class, R.id.et_mPhone).getEditText();
		et_mUser=$(TextBox.class, R.id.et_mUser).getEditText();
		et_Code=$(EditText.class, R.id.et_Code);
		mSave = $(Button.class, R.id.btn_password_Save);
		mBack = $(ImageButton.class, R.id.bt_back);
		mBack.setImageResource(R.drawable.imageback);
		mBack.setBackgroundResource(R.drawable.btn_back_bg);
		mTitle = $(TextView.class, R.id.titlestring);
		// A user name from the caller pre-fills the user field; a missing or empty extra leaves it
		// blank.
		String userName = getIntent().getStringExtra("UserName");
		UserName = userName;
		if (!TextUtils.isEmpty(userName)){
			et_mUser.setText(userName);
		}

		mSave.setOnClickListener(clickListener);
		mBack.setOnClickListener(clickListener);
		mTitle.setText("忘记密码");
		btnyzm = (Button) findViewById(R.id.btnyzm);
		btnyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证手机号
				if (btnyzm.getText().equals("获取验证码")){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mPhoneET.getWindowToken(), 0); //强制隐藏键盘
					String phone=mPhoneET.getText().toString().trim();
					String mUser=et_mUser.getText().toString().trim();
					if (!phone.equals("")&&!mUser.equals("")) {
						boolean mobileNum = CommonHelper.isMobileNum(phone);
						if (mobileNum){
							// Shows the busy colour and the starting seconds at once; message 10
							// undoes both if sending fails.
							btnyzm.setBackgroundColor(getResources().getColor(R.color.bluemenu88));//设置背景色
							btnyzm.setText(countdownSeconds + "秒");
							getSendCode(phone,mUser);
						}else {
							handler.sendEmptyMessage(4);
						}
					}else {
						handler.sendEmptyMessage(14);
					}
				}else {
					handler.sendEmptyMessage(9);
				}
			}
		});

	}

	/**
	 * On success a notice is shown and 6 starts the countdown; on failure the error text, or a
	 * default when data is null, is shown through 1, and then 10 resets the button so it can be
	 * pressed again.
	 */
	private void getSendCode(String phone,String mUser) {
		ForgetPwdSendCodeAsync async = new ForgetPwdSendCodeAsync(mContext, phone,mUser);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				alert("验证码已发送");
				handler.sendEmptyMessage(6);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				final String err = data == null ? "验证码发送失败" : data.toString();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = err;
				handler.sendMessage(msg);
				handler.sendEmptyMessage(10);
			}
		});
		async.execute();
	}

	private String UserName = "";
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.btn_password_Save){
				hideInputSoft(v);
				save();
			}else {
				finish();
			}
		}
	};

	/**
	 * Checks user name, phone, code and phone format in that order and stops at the first failure,
	 * so an empty name and an empty phone report only the name.
	 */
	protected void save() {
		String mNewPhone = mPhoneET.getText().toString().trim();
		String mNewName= et_mUser.getText().toString().trim();
		String verifyCode = et_Code.getText().toString().trim();
		if (TextUtils.isEmpty(mNewName)) {
			handler.sendEmptyMessage(14);
			return;
		}
		if (TextUtils.isEmpty(mNewPhone)) {
			handler.sendEmptyMessage(15);
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			alert("请输入验证码");
			return;
		}
		if (!CommonHelper.isMobileNum(mNewPhone)) {
			handler.sendEmptyMessage(4);
			return;
		}
		loading(mContext, "正在修改...");
		VerifyCodeAndResetAsync async = new VerifyCodeAndResetAsync(mContext, mNewPhone, mNewName, verifyCode);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				//跳转到登陆界面
				handler.sendEmptyMessage(0);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				final String err = data == null ? "重置密码失败" : data.toString();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = err;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

	/**
	 * Each message first hides the loading bar, so both validation alerts and results clear a
	 * pending save indicator; 1 and unknown codes show msg.obj only when it is non-null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoadingBar();
			switch (msg.what) {
				case 0:
					alert("重置成功，新密码已发送至您手机", true);
					Intent intent = new Intent(mContext, LoginActivity.class);
					// CLEAR_TOP removes activities above an existing LoginActivity, and ChangeOK
					// is set to 1 for it to read.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("ChangeOK", 1);
					startActivity(intent);
					finish();
					break;
				case 1:
				default:
					if (msg.obj != null) {
						alert(msg.obj.toString(), true);
					}
					break;
				case 2:
					btnyzm.setText(countdownSeconds + "秒");
					break;
				case 4:
					alert("请输入正确的手机号码");
					break;
				case 6:
					getShowTime();
					break;
				case 9:
					alert(countdownSeconds+ "秒后再重试");
					break;
				case 10:
					btnyzm.setBackgroundColor(getResources().getColor(R.color.bluemenu));//设置背景色
					btnyzm.setText("获取验证码");
					countdownSeconds = 60;
					break;
				case 14:
					alert("请输入用户名");
					break;
				case 15:
					alert("请输入手机号码");
					break;
			}
		}
	};
	/**
	 * Each pass posts 2 to show the current value, sleeps a second, then decrements, so from 60
	 * the labels run 60 down to 1 before 10 restores the idle label; an interrupted sleep skips
	 * the decrement and repeats that second.
	 */
	public void getShowTime() {
		//显示时间
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (countdownSeconds > 0) {
					handler.sendEmptyMessage(2);
					try {
						sleep(1000);
						countdownSeconds--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(10);
			}
		};
		thread.start();
	}
}
