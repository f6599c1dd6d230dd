/*
 * Shows a visitor invitation record carried in the ScanEntity intent extra and lets the user
 * confirm the visitor's pass. initview fills the host and visitor fields from the record and hides
 * layoutll when the record is already passed. Saving builds XML from the record ID alone and
 * submits it through DoorVisitorsPassAsync. Its listeners post to the handler, which alerts
 * success and closes the screen, or alerts the failure text, and hides the loading bar in both
 * cases.
 */
package jeez.pms.mobilesys.release;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.asynctask.DoorVisitorsPassAsync;
import jeez.pms.bean.GoodsReItem;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

public class PersonReleaseActivity extends BaseActivity {

	private ImageButton bt_back;
	private Context mContext;
	private TextView titlestring;
	private Button bt_tlist;
	private Button btn_Save;

	private TextView tv_person;
	private TextView tv_house;
	private TextView tv_phone;
	private TextView tv_Laiperson;
	private TextView tv_Laiphone;
	private TextView tv_Lainumber;
	private TextView tv_LaiIDCard;
	private TextView tv_LaiCarNum;

	private LinearLayout layoutll;
	private GoodsReItem GoodsRe;

	/**
	 * Set only when the record is already passed, at the same time layoutll is hidden.
	 */
	private boolean IsPassed = false;// 是否已经通过又哦没状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personrelease);
		CommonHelper.initSystemBar(this); // 设置状态栏
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler mCrashHandler = CrashHandler.getInstance();
		mCrashHandler.init(this);
		initview();
	}

	private void initview() {
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("访客邀请记录");
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_house = (TextView) findViewById(R.id.tv_house);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_Laiperson = (TextView) findViewById(R.id.tv_Laiperson);
		tv_Laiphone = (TextView) findViewById(R.id.tv_Laiphone);
		tv_Lainumber = (TextView) findViewById(R.id.tv_Lainumber);
		tv_LaiIDCard = (TextView) findViewById(R.id.tv_LaiIDCard);
		tv_LaiCarNum = (TextView) findViewById(R.id.tv_LaiCarNum);

		bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(Button.GONE);

		btn_Save = (Button) findViewById(R.id.btn_Save);
		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits directly, with no client-side check before the request.
				SaveAsync();
			}
		});

		layoutll = (LinearLayout) findViewById(R.id.layoutll);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The screen requires this extra; scanEntity and GoodsRe are dereferenced without a check,
		// so a missing one throws during onCreate.
		ScanEntity scanEntity = (ScanEntity) getIntent().getSerializableExtra(
				"ScanEntity");

		GoodsRe = scanEntity.getGoodsRe();

		tv_person.setText(GoodsRe.getCustomer());
		tv_house.setText(GoodsRe.getHouse());
		tv_phone.setText(GoodsRe.getPhoneNumber());

		tv_Laiperson.setText(GoodsRe.getVisitorName());
		tv_Laiphone.setText(GoodsRe.getVisitorMobile());
		tv_Lainumber.setText(GoodsRe.getPeopleCount());
		tv_LaiIDCard.setText(GoodsRe.getPersonID());
		tv_LaiCarNum.setText(GoodsRe.getCarNo());

		// An already passed record hides layoutll.
		if (GoodsRe.getIsPassed()) {
			IsPassed = true;
			layoutll.setVisibility(View.GONE);
		}

	}

	/**
	 * 访客放行
	 */
	private void SaveAsync() {
		// The loading bar shown here is hidden by the handler after either outcome.
		loading(mContext, "请稍候...");
		// Only the record ID goes into the request XML; none of the displayed visitor fields are
		// sent.
		String xml = CommonHelper.DoorVisitorsPassToXml(GoodsRe.getID());
		DoorVisitorsPassAsync mAsync = new DoorVisitorsPassAsync(mContext, xml);
		mAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object s, Object result) {
				// The success payload is ignored; only the fact of success is posted.
				handler.sendEmptyMessage(0);
			}
		});
		mAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object s, Object result) {
				// The failure payload travels as the message object and is shown as text by case
				// 1.
				Message msg2 = handler.obtainMessage();
				msg2.what = 1;
				msg2.obj = result;
				handler.sendMessage(msg2);
			}
		});
		mAsync.execute();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Case 0 alerts and finishes the screen, case 1 alerts the failure text when present,
			// and every path then hides the loading bar.
			switch (msg.what) {
			case 0:
				alert("提交成功！");
				finish();
				break;

			case 1:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
			default:
				break;
			}
			hideLoadingBar();
		}
	};
}
