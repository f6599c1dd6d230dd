/*
 * Shows the pictures attached to one problem item and, in edit mode, lets the user add new ones
 * and hands the edited list back. onCreate reads the launch extras and builds the views. fillData
 * then either binds the passed list or loads it by accessory ID in the background and binds it
 * when it arrives. Photos from the camera or gallery pass through the drawing screen before being
 * added to the AccessoryView. Leaving in edit mode returns accList and the item's Position with
 * result code 2.
 */
package jeez.pms.mobilesys.inspecproblem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetAccessoriesByIDAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.view.AccessoryView;

/**
 * 功    能：问题项的图片选择
 */
public class ProblemItemPictureActivity extends BaseActivity {
	private ImageButton bt_back;
	private TextView tv_edit;
	private Button iv_photo;
	// 顶部标题栏
	private TextView textView;

	private LinearLayout ll_layoutll;
	private AccessoryView av_insp_detail;
	/**
	 * Filled in place with clear and addAll, so this same instance is the one bound to the view
	 * and returned to the caller.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>();
	private Context cxt;
	/**
	 * 1 enables editing, which shows the finish button and add bar and returns a result; any other
	 * value, including the default 0, is read-only.
	 */
	private int type;
	private int accessoriesID;
	private int UserID;
	/**
	 * Index of this item in the caller's problem list, echoed back unchanged so the caller knows
	 * which item to update.
	 */
	private int position;
	private Dialog mAlertDialog;
	/**
	 * Path of the photo being taken, set by the THE_LARGE message and used as the drawing screen's
	 * input once the camera returns.
	 */
	private String theLarge = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_picture);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Intent intent = getIntent();
		if (intent != null) {
			// 默认是0，表示不可以对图片进行删除和添加
			// 等于1，表示可以进行图片的操作，并且传递过来当前项在问题项中的位置
			type = intent.getIntExtra("type", 0);
			List<Accessory> obj = (List<Accessory>) intent
					.getSerializableExtra("accList");
			accessoriesID = intent.getIntExtra("AccessoriesID", 0);
			position = intent.getIntExtra("Position", 0);
			accList.clear();
			if (obj != null)
				accList.addAll(obj);
		}
		initView();
		setListener();
		fillData();
	}

	/**
	 * Message 1 carries a load failure text and also ends the loading bar; THE_LARGE carries the
	 * camera output path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null)
					alert(msg.obj.toString());
				hideLoadingBar();
				break;

			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		if (type == 1) {
			tv_edit.setVisibility(View.VISIBLE);
		}
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		textView = (TextView) findViewById(R.id.titlestring);
		textView.setText("图片");
		iv_photo = (Button) findViewById(R.id.iv_photo);
		ll_layoutll = (LinearLayout) findViewById(R.id.layoutll);
		if (type == 1)
			ll_layoutll.setVisibility(View.VISIBLE);
		else
			ll_layoutll.setVisibility(View.GONE);
		av_insp_detail = (AccessoryView) findViewById(R.id.av_insp_detail);
		av_insp_detail.bindActivityAndHandler(this, handler);
		// Only pictures can be added on this screen.
		av_insp_detail.setCanAddVideo(false);
		try {
			av_insp_detail.bind(accList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In read-only mode no result is set, so the caller gets the default cancelled
				// result.
				if (type == 1) {
					Intent mIntent = new Intent();
					mIntent.putExtra("accList", (Serializable) accList);
					mIntent.putExtra("Position", position);
					setResult(2, mIntent);
				}
				finish();
			}
		});
		// Reachable only in edit mode because the button is otherwise hidden; it always returns
		// the list with code 2.
		tv_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("accList", (Serializable) accList);
				mIntent.putExtra("Position", position);
				setResult(2, mIntent);

				finish();
			}
		});
		iv_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				av_insp_detail.showdialogAddAcc(handler);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// 结果需在 finish 之前设置，否则不会返回给调用方
		if (type == 1) {
			Intent mIntent = new Intent();
			mIntent.putExtra("accList", (ArrayList<Accessory>) accList);
			mIntent.putExtra("Position", position);
			setResult(2, mIntent);
		}
		super.onBackPressed();
		finish();

	}

	private void fillData() {
		// Fetches only when no list was passed and an ID is known; for example, an empty list with
		// ID 0 just binds the empty list.
		if (accList.isEmpty() && accessoriesID != 0) {
			getAccessoriesByID(accessoriesID);
		} else {
			try {
				av_insp_detail.bind(accList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getAccessoriesByID(int accessoriesID) {
		loading(cxt, "请稍候...");
		GetAccessoriesByIDAsync getAccBiID = new GetAccessoriesByIDAsync(cxt,
				accessoriesID);
		getAccBiID.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object args) {
				hideLoadingBar();
				if (args != null) {
					List<Accessory> accessoriesback = (List<Accessory>) args;

					// Refilling in place keeps the instance shared with the view and the result;
					// fillData runs only for a non-empty result, so it takes the bind branch and
					// cannot start another fetch.
					accList.clear();
					accList.addAll(accessoriesback);
					if (!accList.isEmpty()) {
						fillData();
					}
				}
			}
		});

		getAccBiID.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object args) {
				// The failure text goes through the handler's case 1, which also hides the loading
				// bar.
				Message msg = handler.obtainMessage();
				msg.obj = args;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		getAccBiID.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent intent;

			switch (requestCode) {
			// Camera and gallery results both open the drawing screen with IMAGE_TUYA; the camera
			// uses the path saved in theLarge, while the gallery resolves the returned Uri.
			case REQUEST_CODE_GETIMAGE_BYCAMERA:// 完成拍照
				intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;

			case REQUEST_CODE_GETIMAGE_BYCROP:// 相册选择返回
				intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", getUriString(this, data));
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
			}
		}

		// Checked whatever the result code is, and a missing data intent stops here. The drawing
		// screen may return several paths as a list, one as url, or both, and each non-empty form
		// is added.
		if (requestCode == IMAGE_TUYA) {
			if (data == null)
				return;
			ArrayList<String> result = data
					.getStringArrayListExtra("EXTRA_PICK_IMAGES");

			if (result != null && !result.isEmpty()) {
				av_insp_detail.updateAccessoryView(result);
			}
			String resulturl = data.getStringExtra("url");
			if (resulturl != null && !resulturl.equals("")) {
				av_insp_detail.updateAccessoryView(resulturl);

			}
		}
	}
}
