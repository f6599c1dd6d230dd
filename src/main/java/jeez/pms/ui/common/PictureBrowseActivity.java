/*
 * Shows a list of picture attachments (Accessory) through an AccessoryView. In types 1 and 3 it
 * also lets the user add photos and return the edited list. onCreate fills mAccessoryList from the
 * EXTRA_PICTURES extra. If that list is empty and accessoriesid is nonzero, a SOAP call to
 * GetAccessoriesByID loads the list instead. To add a photo, AccessoryView's dialog sends the
 * camera file path back through handler into theLarge. The camera or crop result then opens a
 * doodle screen (ImageTuya...), and that screen's images are pushed back into the view. The finish
 * text returns the list with RESULT_OK.
 */
package jeez.pms.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.view.AccessoryView;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class PictureBrowseActivity extends BaseActivity {

	/**
	 * One key serves both as the input pictures and the returned list, so a caller reads the
	 * result with the key it sent.
	 */
	public static final String EXTRA_PICTURES = "EXTRA_PICTURES";
	private ImageButton bt_back;
	private TextView textView, tv_edit;
	/**
	 * Values 1 and 3 show the finish text and the add-photo layout; any other value gives a
	 * view-only screen.
	 */
	private int type;
	/**
	 * When this is non-null, camera photos go to the inspection doodle screen with watermarking
	 * switched on.
	 */
	private WaterInspecBill WaterBill;
	private Button iv_photo;
	private LinearLayout ll_layoutll;
	private AccessoryView av_picture;
	/**
	 * theLarge is the camera output path that handler receives; the camera branch of
	 * onActivityResult reads it.
	 */
	private String theLarge, Tital = "";
	/**
	 * Sent as AccID in the download request; a value of 0 skips the download.
	 */
	private int accessoriesid;
	private Context cxt;
	private int position, groupPosition;
	/**
	 * The one list that is filled from the intent or the network, bound to av_picture, and
	 * returned on finish.
	 */
	private List<Accessory> mAccessoryList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before content is added, so it must come before
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_picture);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);

		// initView runs before type is read from the intent, so its type checks see 0; visibility
		// is set again below once type is known.
		initView();
		setListener();
		Intent in = getIntent();
		if (in != null) {
			type = in.getIntExtra("type", 0);
			Tital = in.getStringExtra("Tital");
			WaterBill = (WaterInspecBill) in.getSerializableExtra("WatermarkBill"); // 水印信息
			if (!TextUtils.isEmpty(Tital)) {
				textView.setText(Tital);
			}
			// Example: type 3 shows both the finish text and the add-photo layout; type 2 hides
			// the layout and leaves tv_edit as the layout file declares it.
			if (type == 1 || type == 3) {
				tv_edit.setVisibility(View.VISIBLE);
			}
			if (type == 1 || type == 3) {
				ll_layoutll.setVisibility(View.VISIBLE);
			} else {

				ll_layoutll.setVisibility(View.GONE);
			}

			try {
				//处理传进来的图片
				@SuppressWarnings("unchecked")
				ArrayList<Accessory> pictures = (ArrayList<Accessory>) in.getSerializableExtra(EXTRA_PICTURES);
				// Clearing first means the list holds only the pictures passed in; a null extra
				// leaves it empty.
				mAccessoryList.clear();
				if (pictures != null) {
					mAccessoryList.addAll(pictures);
				}

				if (!mAccessoryList.isEmpty()) {
					av_picture.bind(mAccessoryList);

				} else {//如果附件为空，通过附件ID获取
					if (accessoriesid != 0) {
						// 联网下载图片资源
						new GetAccessoriesAsync().execute();
					}
				}

			} catch (Exception e) {
				// A wrong extra type or a bind failure is only logged; the screen keeps whatever
				// list state it had reached.
				e.printStackTrace();
			}
		}
	}

	// 联网下载图片资源
	private class GetAccessoriesAsync extends AsyncTask<Void, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			// The request carries the database number and user ID from saved config, plus the
			// attachment ID.
			HashMap<String, Object> request = new HashMap<String, Object>();
			request.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			request.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			request.put("AccID", accessoriesid);
			SoapObject result = null;
			try {
				// On any failure the result stays null, and onPostExecute then does nothing.
				result = ServiceHelper.Invoke("GetAccessoriesByID", request, cxt);
			} catch (XmlPullParserException e) {
			} catch (Exception e) {
				msg = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// The first property holds the response XML. It is parsed into a ResponseResult,
				// and the string form of that result is parsed again into Accessories.
				String retXml = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(retXml)) {
					ResponseResult rr;
					try {
						rr = XmlHelper.deResponseResultSerialize(retXml);
						if (rr.isSuccess()) {
							Log.i("accessories", rr.toString());
							// 反序列化accessories对象

							Accessories accessories = XmlHelper.deAccessoriesSerialize(rr.toString());
							if (accessories != null) {
								List<Accessory> accessoryList = accessories.getAccessoryList();//从response的xml返回子对象Accessor中取出list对象
								mAccessoryList.clear();
								if (accessoryList != null) {
									mAccessoryList.addAll(accessoryList);
								}

								// Binds only when the download returned at least one item; an
								// empty result clears the list but leaves the view as it was.
								if (mAccessoryList != null && mAccessoryList.size() > 0) {
									av_picture.bind(mAccessoryList);
								}
							}
						} else {
							// When the server reports failure, its error message is shown as a
							// long toast.
							Toast.makeText(cxt, rr.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void initView() {
		tv_edit = (TextView) findViewById(jeez.pms.mobilesys.R.id.tv_edit);
		tv_edit.setText("完成");
		if (type == 1 || type == 3) {
			tv_edit.setVisibility(View.VISIBLE);
		}
		bt_back = (ImageButton) findViewById(jeez.pms.mobilesys.R.id.bt_back);
		bt_back.setImageResource(jeez.pms.mobilesys.R.drawable.imageback);
		bt_back.setBackgroundResource(jeez.pms.mobilesys.R.drawable.btn_back_bg);
		textView = (TextView) findViewById(jeez.pms.mobilesys.R.id.titlestring);
		textView.setText("图片");
		iv_photo = (Button) findViewById(jeez.pms.mobilesys.R.id.iv_photo);
		ll_layoutll = (LinearLayout) findViewById(jeez.pms.mobilesys.R.id.layoutll);
		if (type == 1 || type == 3) {
			ll_layoutll.setVisibility(View.VISIBLE);
		} else {
			ll_layoutll.setVisibility(View.GONE);
		}
		av_picture = (AccessoryView) findViewById(jeez.pms.mobilesys.R.id.av_picture);
		// Passing handler lets AccessoryView send THE_LARGE messages carrying the camera file
		// path.
		av_picture.bindActivityAndHandler(this, handler);
		av_picture.setCanAddVideo(false);
		try {
			// Binds the still-empty list, so the view is set up before the intent data arrives in
			// onCreate.
			av_picture.bind(mAccessoryList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureBrowseActivity.this.finish();
			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the only place a result is set; the back button finishes without one, so
				// the caller gets RESULT_CANCELED.
				if (mAccessoryList != null) {
					Intent intent = new Intent();
					// The field is an ArrayList from its initializer, which putExtra needs as a
					// Serializable list.
					intent.putExtra(EXTRA_PICTURES, (ArrayList<Accessory>)mAccessoryList);
					PictureBrowseActivity.this.setResult(RESULT_OK, intent);
				}

				PictureBrowseActivity.this.finish();
			}

		});

		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add dialog is given handler so that a camera capture can report its file
				// path into theLarge.
				av_picture.showdialogAddAcc(handler);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 涂鸦页返回
		if (requestCode == IMAGE_TUYA) {
			if (data == null) {
				return;
			}

			// Both a list of images and a single url may be present, and each one that is
			// non-empty is added.
			ArrayList<String> images = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (images != null && !images.isEmpty()) {
				av_picture.updateAccessoryView(images);
			}

			// 添加
			String path = data.getStringExtra("url");
			if (path != null && !path.equals("")) {
				av_picture.updateAccessoryView(path);
			}
		}

		// The camera and crop branches below run only on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				// This empty intent is replaced in both branches; the choice depends only on
				// whether WaterBill is set.
				Intent intent = new Intent();
				if (WaterBill != null) {
					intent = new Intent(cxt, ImageTuyaInspecActivity.class);
					intent.putExtra("WatermarkBill", WaterBill);
					intent.putExtra("isWatermark", true); //waterbill 不为空设置isWatermark 为true 即加水印
				} else {
					intent = new Intent(cxt, ImageTuyaActivity.class);
				}
				// theLarge must already hold the camera path from handler, or the doodle screen
				// receives null.
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:
				// Crop or gallery results always use the plain doodle screen, with no watermark,
				// and take their path from the returned data.
				Intent intent1 = new Intent(cxt, ImageTuyaActivity.class);
				intent1.putExtra("path", getUriString(this, data));
				intent1.putExtra("position", 0);
				startActivityForResult(intent1, IMAGE_TUYA);
				break;

		}

	}

	/**
	 * Only THE_LARGE messages are handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == THE_LARGE) {
				theLarge = (String) msg.obj;
			}
		};
	};

}
