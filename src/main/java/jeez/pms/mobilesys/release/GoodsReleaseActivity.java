/*
 * Displays a goods release bill carried in the ScanEntity intent extra and lets the user approve
 * it with photos of the released goods. initview fills the header fields, labels the owner and
 * release picture boxes, and inflates one row per good. The picture boxes open
 * PictureBrowseActivity, and its returned list replaces RepairPictures. Saving requires at least
 * one release picture, serialises the bill number and RepairPictures to XML, and submits it
 * through PropertyPassAsync, whose listeners post to the handler: success alerts and closes the
 * screen, failure alerts the returned text. A bill already marked passed hides layoutll and opens
 * the release pictures with type 0 instead of 1.
 */
package jeez.pms.mobilesys.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.common.view.SuperTextBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.PropertyPassAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Good;
import jeez.pms.bean.GoodsReItem;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.ui.common.PictureBrowseActivity;

public class GoodsReleaseActivity extends BaseActivity {

	private ImageButton bt_back;
	private Context mContext;
	private TextView titlestring;
	private Button bt_tlist;
	private Button btn_Save;

	private TextView tv_person;
	private TextView tv_house;
	private TextView tv_phone;
	private TextView tv_reason;
	private TextView tv_carNum;
	private TextView tv_personNum;
	private LinearLayout ly_addview;
	private SuperTextBox stb_Ownerrepair;

	private SuperTextBox stb_repair;
	/**
	 * Both picture lists start empty and are replaced by the bill's own lists only when those
	 * exist, so the labels read as having no pictures otherwise.
	 */
	private List<Accessory> OwnerRepairPictures = new ArrayList<Accessory>();
	private List<Accessory> RepairPictures = new ArrayList<Accessory>();

	private LinearLayout layoutll;
	private GoodsReItem GoodsRe;

	private int mBillID;
	private int mMsgID;
	private String mSourceID;
	private int EntityID;

	private int type = 0;
	/* 查看大图 */
	private final static int REQUEST_CODE_REPAIR = 1001 + 1;
	/**
	 * Set once from the bill in initview; it decides the type extra passed when browsing release
	 * pictures.
	 */
	private boolean IsPassed = false;// 是否已经通过又哦没状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodsrelease);
		CommonHelper.initSystemBar(this); // 设置状态栏
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler mCrashHandler = CrashHandler.getInstance();
		mCrashHandler.init(this);
		initview();
	}

	private void initview() {
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("物品放行单");
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_house = (TextView) findViewById(R.id.tv_house);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_carNum = (TextView) findViewById(R.id.tv_carNum);
		tv_personNum = (TextView) findViewById(R.id.tv_personNum);
		ly_addview = (LinearLayout) findViewById(R.id.ly_addview);
		layoutll = (LinearLayout) findViewById(R.id.layoutll);

		stb_Ownerrepair = $(SuperTextBox.class, R.id.stb_Ownerrepair);
		stb_Ownerrepair
				.setListener(new SuperTextBox.OnSTBListener() {
					@Override
					public void onClickContent() {
						Intent intent = new Intent(GoodsReleaseActivity.this,
								PictureBrowseActivity.class);
						intent.putExtra("EXTRA_PICTURES",
								(Serializable) OwnerRepairPictures);
						intent.putExtra("type", 0);
						startActivityForResult(intent, REQUEST_CODE_REPAIR);
					}
				});
		stb_repair = $(SuperTextBox.class, R.id.stb_repair);
		stb_repair
				.setListener(new SuperTextBox.OnSTBListener() {
					@Override
					public void onClickContent() {
						Intent intent = new Intent(GoodsReleaseActivity.this,
								PictureBrowseActivity.class);
						intent.putExtra("EXTRA_PICTURES",
								(Serializable) RepairPictures);
						// The type is 0 once the bill is passed and 1 otherwise, while the owner
						// pictures always open with 0.
						intent.putExtra("type", IsPassed ? 0 : 1);
						startActivityForResult(intent, REQUEST_CODE_REPAIR);
					}
				});

		bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(Button.GONE);

		btn_Save = (Button) findViewById(R.id.btn_Save);
		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or absent release picture list blocks submission with an alert instead
				// of sending the request.
				if (RepairPictures == null || RepairPictures.size() == 0) {
					alert("请添加放行物品图片");
				} else {
					SaveAsync();
				}
			}
		});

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
		tv_reason.setText(GoodsRe.getReason());

		tv_carNum.setText(GoodsRe.getCarNo());
		tv_personNum.setText(GoodsRe.getPeopleCount());

		// Both levels are checked because either the accessory wrapper or its inner list may be
		// null.
		if (GoodsRe.getOwnerAccessories() != null
				&& GoodsRe.getOwnerAccessories().getAccessoryList() != null) {
			OwnerRepairPictures = GoodsRe.getOwnerAccessories()
					.getAccessoryList();
		}

		if (GoodsRe.getAccessories() != null
				&& GoodsRe.getAccessories().getAccessoryList() != null) {
			RepairPictures = GoodsRe.getAccessories().getAccessoryList();
		}
		// 刷新图片显示状态
		updatePictureNumber(OwnerRepairPictures, stb_Ownerrepair);
		// The labels depend only on whether each list is non-empty, not on how many pictures it
		// holds.
		updatePictureNumber(RepairPictures, stb_repair);

		if (GoodsRe.getGoods() != null && GoodsRe.getGoods().getGood() != null
				&& GoodsRe.getGoods().getGood().size() > 0) {
			// Labels are numbered from 1, so the first good (i = 0) is shown as item 1 and the
			// third as item 3.
			for (int i = 0; i < GoodsRe.getGoods().getGood().size(); i++) {
				Good good = GoodsRe.getGoods().getGood().get(i);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.goodsreleaseitem, null);
				TextView Wuping = (TextView) view.findViewById(R.id.tv_Wuping);
				TextView Name = (TextView) view.findViewById(R.id.tv_Name);
				TextView Count = (TextView) view.findViewById(R.id.tv_Count);
				Wuping.setText("物品" + (i + 1));
				Name.setText(good.getItemName());
				Count.setText(good.getItemCount());
				// Rows are appended in bill order; initview runs once per onCreate, so rows are
				// added only once per screen.
				ly_addview.addView(view);
			}
		}

		// An already passed bill hides layoutll, and IsPassed also changes the browse type used
		// above.
		if (GoodsRe.getIsPassed()) {
			IsPassed = true;
			layoutll.setVisibility(View.GONE);
		}

	}

	private void updatePictureNumber(List<Accessory> accessories,
			SuperTextBox superTextBox) {
		if (accessories != null && !accessories.isEmpty()) {
			superTextBox.setContentText("有图片");
		} else {
			superTextBox.setContentText("没有图片");
		}
	}

	/**
	 * 审批物品放行单
	 */
	private void SaveAsync() {
		// The loading bar is shown before the request and hidden by the handler after either
		// outcome.
		loading(mContext, "请稍候...");
		// Only the bill number and the current RepairPictures are sent; pictures picked in the
		// browser reach this list through onActivityResult.
		String xml = CommonHelper.PropertyPassToXml(GoodsRe.getBillNo(),
				RepairPictures);
		PropertyPassAsync mAsync = new PropertyPassAsync(mContext, xml);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data leaves the current pictures and labels unchanged.
		if (data == null)
			return;
		switch (requestCode) {
		case REQUEST_CODE_REPAIR:
			if (data == null)
				return;
			// The returned list replaces RepairPictures entirely, and the release label is
			// recomputed from it, so the next save sends exactly this list.
			RepairPictures = (List<Accessory>) data
					.getSerializableExtra("EXTRA_PICTURES");
			updatePictureNumber(RepairPictures, stb_repair);
			break;
		}
	}
}
