/*
 * Shows a confirmation screen for signing in to the PC management system by QR code. The code to
 * confirm arrives either in the "Value" extra of the launching intent or from a scan. For a scan,
 * the scan button opens CaptureActivity, onActivityResult passes the code to getScanData, and a
 * type-11 ScanEntity from GetScanInfoAsync supplies Value. The PC login button then sends Value
 * through GetPCScanLoginAsync. The buttons switch between two layouts: confirm and cancel visible
 * with scan hidden, or the reverse after an error.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import jeez.pms.asynctask.GetPCScanLoginAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;

public class ScanPCloginActivity extends BaseActivity {
	private ImageButton bt_back;
	private Context cxt;
	private TextView titlestring;

	private ImageView im_info;
	private TextView tv_info;
	private Button bt_PClogin;
	private Button bt_Cancel;
	private Button bt_Scan;

	/**
	 * Login token sent by getLogin. It is set from the intent extra or from a scanned type-11
	 * entity, and stays null if neither supplies it.
	 */
	private String Value;
	/**
	 * Error text passed in by the launching activity; it is read once, in initview.
	 */
	private String ErrMsg;
	String ScanCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.pclogin);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);

		//若Activity由其他Activity进行扫码，则获取相应数值
		Intent getIntent = getIntent();
		if (getIntent != null) {
			Value = getIntent.getStringExtra("Value");
			ErrMsg = getIntent.getStringExtra("ErrMsg");
		}

		initview();
	}

	private void initview() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("扫码登录");

		im_info = (ImageView) findViewById(R.id.im_info);
		tv_info = (TextView) findViewById(R.id.tv_info);

		bt_PClogin = (Button) findViewById(R.id.bt_PClogin);
		bt_PClogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The loading dialog opened here is closed by both the success and the failure
				// listener in getLogin.
				loading(cxt, "请稍候...");
				getLogin();
			}
		});

		bt_Cancel = (Button) findViewById(R.id.bt_Cancel);
		bt_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});


		bt_Scan = (Button) findViewById(R.id.bt_Scan);
		bt_Scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The scanner opens only when CommonHelper.isFastClick() returns true, and
				// ScanCode is cleared before each new scan.
				if (CommonHelper.isFastClick()) {
					ScanCode = "";
					Intent intent = new Intent();
					intent.setClass(cxt, CaptureActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		//若扫码得到Value值则进行页面处理
		if (!TextUtils.isEmpty(Value)) {
			tv_info.setText("您正在扫码登录PC端管理系统");
			im_info.setImageResource(R.drawable.pclogin0);
			bt_PClogin.setVisibility(View.VISIBLE);
			bt_Cancel.setVisibility(View.VISIBLE);
			bt_Scan.setVisibility(View.GONE);
		}
		//若扫码后提示错误信息则进行页面处理
		if (!TextUtils.isEmpty(ErrMsg)) {
			tv_info.setText(ErrMsg + "，请更新后再试");
			im_info.setImageResource(R.drawable.pclogin1);
			bt_PClogin.setVisibility(View.GONE);
			bt_Cancel.setVisibility(View.GONE);
			bt_Scan.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends the current Value to the server. On success it alerts and closes the activity; on
	 * failure it shows the returned text and falls back to the scan-again layout. Both listeners
	 * are added before execute, so neither event is missed.
	 */
	private void getLogin() {
		GetPCScanLoginAsync getPCScanLoginAsync = new GetPCScanLoginAsync(cxt, Value);
		getPCScanLoginAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				alert("扫码成功！");
				hideLoadingBar();
				finish();
			}
		});
		getPCScanLoginAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				hideLoadingBar();
				tv_info.setText(data.toString());
				im_info.setImageResource(R.drawable.pclogin1);
				bt_PClogin.setVisibility(View.GONE);
				bt_Cancel.setVisibility(View.GONE);
				bt_Scan.setVisibility(View.VISIBLE);
			}
		});
		getPCScanLoginAsync.execute();
	}


	/**
	 * Looks up a scanned code with GetScanInfoAsync. A code is accepted only when the XML reply
	 * deserializes to a ScanEntity with code type 11 and a non-empty value. Every other path shows
	 * the entity's error message or "未找到相关数据". Each branch calls hideLoadingBar because
	 * onActivityResult opened the dialog before calling here.
	 */
	private void getScanData(String mScanCode) {
		final GetScanInfoAsync scan = new GetScanInfoAsync(cxt, mScanCode, 0);
		scan.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				if (data != null) {
					String sbdata = data.toString();
					Log.i("ScanPClogin",sbdata);
					if (!TextUtils.isEmpty(sbdata)) {
						try {
							ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(sbdata);
							// For example, a reply with code type 12 goes to the else branch and
							// only shows the not-found alert, leaving the layout and Value
							// unchanged.
							if (scanEntity.getCodeType() == 11) {
								if (!TextUtils.isEmpty(scanEntity.getValue())) {
									Value = scanEntity.getValue();
									tv_info.setText("您正在扫码登录PC端管理系统");
									im_info.setImageResource(R.drawable.pclogin0);
									bt_PClogin.setVisibility(View.VISIBLE);
									bt_Cancel.setVisibility(View.VISIBLE);
									bt_Scan.setVisibility(View.GONE);
								} else {
									if (!TextUtils.isEmpty(scanEntity.getErrMsg())) {
										alert(scanEntity.getErrMsg());
										tv_info.setText(scanEntity.getErrMsg() + "，请更新后再试");
										im_info.setImageResource(R.drawable.pclogin1);
										bt_PClogin.setVisibility(View.GONE);
										bt_Cancel.setVisibility(View.GONE);
										bt_Scan.setVisibility(View.VISIBLE);
									} else {
										alert("未找到相关数据");
									}
								}
								hideLoadingBar();
							} else {
								alert("未找到相关数据");
								hideLoadingBar();
							}

						} catch (Exception e) {
							e.printStackTrace();
							alert("未找到相关数据");
							hideLoadingBar();
						}
					} else {
						alert("未找到相关数据");
						hideLoadingBar();
					}
				} else {
					alert("未找到相关数据");
					hideLoadingBar();
				}
			}
		});
		scan.FailedListenerSource.addListener(new MyEventListener() { // 失败
			public void doEvent(Object sender, Object data) { //错误信息data
				// The failure text is only alerted; unlike getLogin's failure handler, this one
				// leaves the layout as it was.
				alert(data.toString());
				hideLoadingBar();
			}
		});
		scan.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner result is accepted on CaptureActivity.RETURN_CODE, whatever the request code.
		if (resultCode == CaptureActivity.RETURN_CODE) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String scanCode = bundle.getString("bar_code");// 获取到的扫码信息
					Log.i("TabHosActivity2", "scanCode = " + scanCode);
					// An empty or missing "bar_code" extra starts no lookup and opens no loading
					// dialog.
					if (!TextUtils.isEmpty(scanCode)) {
						loading(cxt, "请稍候...");
						ScanCode = scanCode;
						getScanData(scanCode);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
