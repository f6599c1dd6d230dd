/*
 * Lets the user draw over an inspection photo and hands the combined picture back to the screen
 * that opened it. onCreate reads the photo path, list position, watermark flag and watermark bill
 * from the intent and fills the watermark labels. filldata then queues message 8, and the Handler
 * decodes, shrinks and rotates the photo and shows it under the TuyaView. Toolbar clicks become
 * Handler messages that toggle the colour and size panels and set TuyaView's static color and
 * srokeWidth, which the drawing view shares with this screen. Saving (message 9) captures the
 * frame layout's drawing cache, writes it through UndertakeCheckUtil.Imagesave and returns the
 * path and position with result code 1. The text route saves the bitmap, opens InsertWordActivity,
 * and reloads the photo when that screen reports an update.
 */
package jeez.pms.mobilesys.jztuya;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.WaterInspecBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

/**
 * 设备巡检详情涂鸦
 */
public class ImageTuyaInspecActivity extends BaseActivity implements
		OnClickListener, OnScrollListener1 {
	/**
	 * Created on the first EDIT message and reused afterwards; its extras are overwritten on each
	 * use.
	 */
	private Intent mIntent;
	private static final String TAG = "TuyaActivity";
	/**
	 * What codes for the Handler below. Loading the photo (8), capturing and saving (9) and
	 * showing the wait dialog (10) use bare numbers instead.
	 */
	private static final int UNDO_PATH = 1;
	private static final int REDO_PATH = 2;
	private static final int USE_ERASER = 3;
	private static final int USE_PAINT = 4;
	private static final int USE_PAINTCOLOR = 5;
	private static final int USE_PAINTSIZE = 6;
	private static final int EDIT = 7;
	private LinearLayout linearlayout;
	private MyHorizontalScrollView hscrollViewcolour;
	private MyHorizontalScrollView hscrollViewsize;
	private ImageButton bt_back;
	private TextView titlestring, tv_edit;
	private RelativeLayout rl_bt;
	private Button button_yuantu;
	/**
	 * bitmap first holds the decoded photo; message 9 replaces it with the captured drawing cache.
	 * YSbitmap keeps the bitmap that was put on screen.
	 */
	private Bitmap bitmap, YSbitmap;
	/**
	 * Set from InsertWordActivity's result; true triggers a reload of img_path.
	 */
	private boolean isUpdate = false;
	private ImageView imageview_background;
	// 涂鸦控件
	private TuyaView tuyaView;
	private ScrollView scrollviewcolour;
	private ScrollView scrollviewbig;
	private Button colourtag;
	private Button bigtag;
	private Colours colour;
	private BigSize size;
	/**
	 * Screen size in pixels, used as the size bound when a decode runs out of memory.
	 */
	private int width, height;
	FrameLayout tuyaFrameLayout = null;
	private List<Colours> colours = new ArrayList<Colours>();
	private List<BigSize> sizes = new ArrayList<BigSize>();
	private String img_path;
	/**
	 * Position in sizes of the selected brush size. The panel cases read sizes.get(index), so the
	 * value must be valid once initColourButton has run.
	 */
	private int index;
	private int CANCLE_BACKGROUND_IMAGE = 0;
	/**
	 * Used when the brush is reopened and no colour button has been picked yet.
	 */
	private final int defaultColor = Color.parseColor("#f93012");
	/**
	 * Passed to startActivityForResult; onActivityResult does not check it.
	 */
	private int requestCode = 0;
	private WaterInspecBill WaterBill;
	private TextView tv_pointType;
	private TextView tv_pointName;
	private TextView tv_pointTime;
	private TextView tv_CustomerName;
	private TextView tv_Location;
	private TextView tv_Coord;
	private LinearLayout ly_water;
	/**
	 * When true, the watermark block is positioned and shown just before the capture, so it
	 * becomes part of the saved image.
	 */
	private boolean isWatermark;
	/**
	 * Not used here; it is returned unchanged in the result so the caller knows which list item
	 * was edited.
	 */
	private int position;
	/**
	 * Holds "#" plus a colour button's hex name; null until a colour button is clicked. It is
	 * forwarded to InsertWordActivity as paintColor.
	 */
	private String selectedPaintColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, and the screen stays open with whatever was
		// set up before it.
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to be called before setContentView.
			super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
			setContentView(R.layout.tuya_inspec_layout);
			CommonHelper.initSystemBar(this);
			AppManager.getAppManager().addActivity(this);
			// 获取屏幕宽和高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
			Intent intent = getIntent();
			img_path = intent.getStringExtra("path");
			position = intent.getIntExtra("position", 0);
			isWatermark = intent.getBooleanExtra("isWatermark", false);
			// Read before initview, because initview fills the watermark labels from this bill.
			WaterBill = (WaterInspecBill) intent
					.getSerializableExtra("WatermarkBill");
			// Order matters: setlistener uses views that initview finds, and filldata needs
			// img_path to be set.
			initview();
			setlistener();
			filldata();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both listeners below are attached only after initview has found tv_edit and bt_back.
	 */
	private void setlistener() {
		tv_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存涂鸦图片，并添加水印信息
				sendTuyaBitmap();
			}
		});
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets the default cancelled result.
				finish();
			}
		});
	}

	/**
	 * The worker thread only queues message 8. The Handler was created with the activity on the
	 * main thread, so the decode itself runs there, after the loading text is shown.
	 */
	private void filldata() {
		loadingText(this, "正在加载图片...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(8);
			}
		}).start();
	}

	/**
	 * Finds the toolbar, panel and watermark views and fills the watermark labels from WaterBill
	 * when it is present.
	 */
	private void initview() {
		rl_bt = (RelativeLayout) findViewById(R.id.linearlayout);
		tuyaFrameLayout = (FrameLayout) findViewById(R.id.tuya_layout);
		imageview_background = (ImageView) findViewById(R.id.imageview_background);
		// 涂鸦控件
		tuyaView = (TuyaView) findViewById(R.id.tuyaView);
		button_yuantu = (Button) findViewById(R.id.button_yuantu);
		button_yuantu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存涂鸦图片
				sendTuyaBitmap();
			}
		});
		colourtag = (Button) findViewById(R.id.colourtag);
		bigtag = (Button) findViewById(R.id.bigtag);
		scrollviewcolour = (ScrollView) findViewById(R.id.scrollviewcolour);
		scrollviewbig = (ScrollView) findViewById(R.id.scrollviewbig);
		hscrollViewcolour = (MyHorizontalScrollView) findViewById(R.id.HorizontalScrollView01);
		hscrollViewcolour.setOnScrollListener(this);
		hscrollViewsize = (MyHorizontalScrollView) findViewById(R.id.HorizontalScrollView02);
		hscrollViewsize.setOnScrollListener(this);
		linearlayout = (LinearLayout) findViewById(R.id.ScrollView01);
		// 图片编辑
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("编辑");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);

		/*------------------水印--------------------*/
		ly_water = (LinearLayout) findViewById(R.id.ly_water);
		tv_pointType = (TextView) findViewById(R.id.tv_pointType);
		tv_pointName = (TextView) findViewById(R.id.tv_pointName);
		tv_pointTime = (TextView) findViewById(R.id.tv_pointTime);
		tv_CustomerName = (TextView) findViewById(R.id.tv_CustomerName);
		tv_Location = (TextView) findViewById(R.id.tv_Location);
		tv_Coord = (TextView) findViewById(R.id.tv_Coord);

		if (WaterBill != null) {
			String location = WaterBill.getLocation();
			// Drops everything up to and including the province part, so "广东省深圳市" becomes "深圳市".
			// The autonomous-region marker is three characters long, which is why that branch
			// skips three.
			if (WaterBill.getLocation().contains("省")) {// 以“省”来切割
				int locationindex = WaterBill.getLocation().indexOf("省");
				location = WaterBill.getLocation().substring(locationindex + 1,
						WaterBill.getLocation().length());
			} else if (WaterBill.getLocation().contains("自治区")) {
				// 以“自治区”来切割
				int locationindex = WaterBill.getLocation().indexOf("自治区");
				location = WaterBill.getLocation().substring(locationindex + 3,
						WaterBill.getLocation().length());
			}
			// The point type is shown only when it is non-empty; otherwise the label keeps the
			// visibility set in the layout.
			if (!TextUtils.isEmpty(WaterBill.getPointType())) {
				tv_pointType.setText(WaterBill.getPointType());
				tv_pointType.setVisibility(View.VISIBLE);
			}
			tv_pointName.setText(WaterBill.getPointName());
			tv_pointTime.setText(WaterBill.getPointTime());
			tv_CustomerName.setText(WaterBill.getCustomerName());
			tv_Location.setText(location);
			// Only the longitude is written into the coordinate label.
			tv_Coord.setText(WaterBill.getLongitude());
		}

		/*------------------水印--------------------*/
	}

	/**
	 * Only the first press of Back is consumed, and only while the colour or size panel is open.
	 * That press closes both panels instead of leaving the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先收起颜色和画笔大小面板
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& (linearlayout.getVisibility() == View.VISIBLE
						|| scrollviewbig.getVisibility() == View.VISIBLE)) {
			linearlayout.setVisibility(View.GONE);
			scrollviewbig.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the toolbar buttons and the colour and size buttons registered in
		// initColourButton. Tool buttons post messages; palette buttons are matched further down.
		int id = v.getId();
		if (id == R.id.button_undo) {// 撤销
			Message msg1 = new Message();
			msg1.what = UNDO_PATH;
			handler.sendMessage(msg1);
		} else if (id == R.id.button_redo) {// 前进
			Message msg2 = new Message();
			msg2.what = REDO_PATH;
			handler.sendMessage(msg2);
		} else if (id == R.id.button_eraser) {// 橡皮
			Message rubber = new Message();
			rubber.what = USE_ERASER;
			handler.sendMessage(rubber);
		} else if (id == R.id.button_pen) {// 画笔
			// Pen, colour and size tools clear TuyaView's static line and text flags, so the view
			// goes back to freehand drawing.
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message pen = new Message();
			pen.what = USE_PAINT;
			handler.sendMessage(pen);
		} else if (id == R.id.colourtag) {
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message paintcolor = new Message();
			paintcolor.what = USE_PAINTCOLOR;
			handler.sendMessage(paintcolor);
		} else if (id == R.id.button_huaxian) {
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message paintsize = new Message();
			paintsize.what = USE_PAINTSIZE;
			handler.sendMessage(paintsize);
		} else if (id == R.id.bigtag) {// 保存后进入添加文字界面
			// Saves the bitmap field off the main thread; it holds the decoded photo unless
			// message 9 has already replaced it. Message 10 shows the wait dialog first, and EDIT
			// then opens the text screen with the saved path.
			TuyaView.isdrawline = true;
			TuyaView.iswrite = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						handler.sendEmptyMessage(10);
						Thread.sleep(10);
						img_path = UndertakeCheckUtil.save(bitmap);// 保存
						Message msg= new Message();
						msg.what = EDIT;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else if (id == R.id.write) {// 写字
			// Only sets the text flag; both panels are still closed below.
			TuyaView.iswrite = true;
		}
		// Both panels are hidden on every click. Tool messages are queued, so their cases run
		// after this and find the panels already hidden.
		linearlayout.setVisibility(View.GONE);
		scrollviewbig.setVisibility(View.GONE);
		// Local index; it hides the field, which is updated only when a size button matches.
		int index = -1;
		// Colour tags are the buttons' view ids, so a click is matched by id; the last match wins.
		for (int i = 0; i < colours.size(); i++) {
			if (v.getId() == colours.get(i).getTag()) {
				index = i;
			}
		}
		if (index != -1) {
			colours.get(index).getName();
			Log.i(TAG, "" + colours.get(index).getName());
			// A button named "ffe00d" gives "#ffe00d". That value is applied to the brush, the
			// colour tag's background and the colour passed to the text screen.
			selectedPaintColor = "#" + colours.get(index).getName();
			TuyaView.color = Color.parseColor(selectedPaintColor);
			colourtag.setBackgroundColor(Color.parseColor("#"
					+ colours.get(index).getName()));
			// Returns early, so a colour click is never also checked against the sizes.
			return;
		}
		index = -1;
		for (int i = 0; i < sizes.size(); i++) {
			if (v.getId() == sizes.get(i).getTag()) {
				index = i;
			}
		}
		if (index != -1) {
			// Clears every size button's highlight before marking the chosen one, so only one
			// stays highlighted.
			for (int i = 0; i < sizes.size(); i++) {
				sizes.get(i).getButton().setBackgroundResource(0);
			}
			sizes.get(index).getButton()
					.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
			sizes.get(index).getName();
			Log.i(TAG, "" + sizes.get(index).getName());
			// Stroke width is the size name plus 10. The six names 15, 10, 5, 0, -5 and -10 give
			// widths 25, 20, 15, 10, 5 and 0.
			TuyaView.srokeWidth = sizes.get(index).getName() + 10;
			this.index = index;
		}
	}

	/**
	 * 保存涂鸦图片
	 */
	private void sendTuyaBitmap() {
		// Shows the wait bar, places the watermark if needed, then queues the capture.
		loading(this, "");
		if(isWatermark){
			/// 自适应获取图片的高
			float width = imageview_background.getWidth();
			float bpwidth = bitmap.getWidth();
			float bpheight = bitmap.getHeight();
			float ihheight = imageview_background.getHeight();
			// 压缩所得的高
			float iHeight = bpheight * (width / bpwidth);
			float y = ihheight - iHeight;// 图片上下空缺
			RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) ly_water.getLayoutParams();
			// The cast happens before the division, so 690.4 becomes 690 and then 345. That margin
			// lifts the watermark to the lower edge of the centred photo.
			layoutparams.bottomMargin = (int) y / 2;// 给水印加底部距离
			ly_water.setLayoutParams(layoutparams);
			ly_water.setVisibility(View.VISIBLE);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The 200 ms delay lets the new watermark margin and visibility be laid out before
				// message 9 captures the frame.
				handler.sendEmptyMessageDelayed(9, 200);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNDO_PATH:
				// undo and redo return counts that are only printed.
				int count = tuyaView.undo();
				System.out.println("可以撤销：" + count);
				break;
			case REDO_PATH:
				int count1 = tuyaView.redo();
				System.out.println("可以前进：" + count1);
				break;
			case USE_ERASER:
				if (linearlayout.getVisibility() == View.VISIBLE) {
					linearlayout.setVisibility(View.GONE);
				}
				// The eraser draws in the fixed colour #C9DDFE at width 15; it does not clear
				// pixels.
				TuyaView.color = Color.parseColor("#C9DDFE");
				TuyaView.srokeWidth = 15;
				break;
			case USE_PAINT:
				// Toggles the colour panel. On opening, it reapplies the current size and the
				// picked colour, or the default colour when none was picked.
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);

					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					TuyaView.color = TextUtils.isEmpty(selectedPaintColor) ? defaultColor
							: Color.parseColor(selectedPaintColor);
					for (int i = 0; i < colours.size(); i++) {
						if (colours.get(i).isIschecked()) {
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							break;
						}
					}
				} else {
					linearlayout.setVisibility(View.GONE);
				}
				break;
			case USE_PAINTCOLOR:
				// Opens the colour panel, closes the size panel, and applies the current size and
				// any checked colour to the brush.
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);
					scrollviewbig.setVisibility(View.GONE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					for (int i = 0; i < colours.size(); i++) {
						if (colours.get(i).isIschecked()) {
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							colourtag.setBackgroundColor(Color
									.parseColor("#" + colours.get(i).getName()));
							break;
						}
					}
				} else {
					linearlayout.setVisibility(View.GONE);
				}
				break;
			case USE_PAINTSIZE:
				// Opens the size panel, closes the colour panel, and applies the same size and
				// checked colour as the colour case.
				if (scrollviewbig.getVisibility() == View.GONE) {
					scrollviewbig.setVisibility(View.VISIBLE);
					linearlayout.setVisibility(View.GONE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					for (int i = 0; i < colours.size(); i++) {
						if (colours.get(i).isIschecked()) {
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							colourtag.setBackgroundColor(Color
									.parseColor("#" + colours.get(i).getName()));
							break;
						}
					}
				} else {
					linearlayout.setVisibility(View.GONE);
				}
				break;
			case EDIT:
				if (mIntent == null) {
					mIntent = new Intent(ImageTuyaInspecActivity.this, InsertWordActivity.class);
				}
				// Always sends false; the text screen reports its own isUpdate back through
				// onActivityResult.
				mIntent.putExtra("isUpdate", false);
				mIntent.putExtra("img_path", img_path);
				if (!TextUtils.isEmpty(selectedPaintColor)) {
					mIntent.putExtra("paintColor", selectedPaintColor);
				}
				startActivityForResult(mIntent, requestCode);
				// The wait bar from message 10 is hidden only after the text screen has been
				// started.
				hideLoadingBar();
				break;
			case 8:// 底图
				try {
					File file1 = new File(img_path);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inDither = false;
					// Halves each side (a quarter of the pixels); a null config lets the decoder
					// choose the pixel format.
					opts.inPreferredConfig = null;
					opts.inSampleSize = 2;
					// Each OutOfMemoryError falls back to a smaller thumbnail bound: a half, then
					// a quarter, then a fifth of the screen width.
					bitmap = BitmapFactory.decodeFile(img_path, opts);
				} catch (OutOfMemoryError error) {
					try {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 2, height);// 内存溢出，再次压缩
					} catch (OutOfMemoryError e) {
						try {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 4, height);// 内存溢出，再次压缩
						} catch (OutOfMemoryError e2) {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 5, height);// 内存溢出，再次压缩
						}
					}
				}

				// Turns the photo upright from its EXIF orientation. If the rotation runs out of
				// memory, it is tried once more with the same settings.
				int degree = CommonHelper.readPictureDegree(img_path);
				if (degree > 0) {
					try {
						Matrix m = new Matrix();
						m.postRotate(degree);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					} catch (OutOfMemoryError e) {
						if (degree > 0) {
							Matrix m = new Matrix();
							m.postRotate(degree);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), m,
									true);
						}
					}
				}

				// Posted to the view, so the picture is set and the toolbar shown after the layout
				// pass. The palette lists are built here, after the photo appears.
				imageview_background.post(new Runnable() {
					@Override
					public void run() {
						int height = imageview_background.getHeight();
						imageview_background.setBackgroundColor(Color.TRANSPARENT);// 设置透明
						imageview_background.setImageBitmap(bitmap);
						YSbitmap = bitmap;
						initColourButton();
						hideLoadingText();
						rl_bt.setVisibility(View.VISIBLE);
						button_yuantu.setVisibility(View.VISIBLE);
					}
				});
				break;
			case 9:
				// 从涂鸦布局的绘图缓存取得合成后的图片
				if (!tuyaFrameLayout.isDrawingCacheEnabled()) {
					tuyaFrameLayout.setDrawingCacheEnabled(true);
					tuyaFrameLayout.buildDrawingCache();
				}
				// Captures what the frame layout and its children currently draw, which is the
				// photo, the strokes and, when shown, the watermark.
				bitmap = tuyaFrameLayout.getDrawingCache();
				if (bitmap != null) {
					// Without mounted external storage, only a toast is shown and the screen stays
					// open.
					if (!Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						Toast.makeText(ImageTuyaInspecActivity.this,
								"请插入存储卡！", Toast.LENGTH_LONG).show();
					} else {
						// 保存路径
						img_path = UndertakeCheckUtil.Imagesave(bitmap);
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("url", img_path);
						// Result code 1 carries the list position and the new file path back to
						// the caller.
						setResult(1, intent);
						finish();
					}
				} else {
					Toast.makeText(ImageTuyaInspecActivity.this, "未能保存图片，请重试！",
							Toast.LENGTH_LONG).show();
				}
				hideLoadingBar();
				break;
			case 10:
				loading(ImageTuyaInspecActivity.this, "请稍候...");
				break;
			default:
				break;
			}
		}
	};
	int waterbottom = 0;

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 */
	public static void makeRootDirectory(String path) {
		try {
			File file = null;
			file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 加载sdcard中的图片
	 * 
	 * @param url
	 */
	private Bitmap loadFromSdCard(String url) {
		// Decodes within the screen size first. On OutOfMemoryError it reads only the bounds and
		// clamps each side to the screen. Example: a 4000x3000 photo on a 1080x1920 screen is
		// shrunk toward 1080x1920 and then rotated by its EXIF angle.
		Bitmap decodeFileStream = null;
		File f = new File(url);
		Bitmap b = null;
		try {
			b = safeDecodeStream(url, Uri.fromFile(f), width, height);
		} catch (OutOfMemoryError e) {
			try {
				BitmapFactory.Options o1 = new BitmapFactory.Options();
				o1.inJustDecodeBounds = true;
				decodeFileStream = BitmapFactory.decodeFile(url, o1);
				o1.inJustDecodeBounds = false;
				int outHeight = o1.outHeight;
				int outWidth = o1.outWidth;
				if (outWidth <= width && outHeight <= height) {
					Bitmap thumbnail = CommonHelper.getImageThumbnail(url,
							outWidth, outHeight);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, thumbnail);
				} else if (outWidth <= width && outHeight > height) {
					Bitmap thumbnail = CommonHelper.getImageThumbnail(url,
							outWidth, height);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, thumbnail);
				} else if (outWidth > width && outHeight <= height) {
					Bitmap thumbnail = CommonHelper.getImageThumbnail(url, width,
							outHeight);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, thumbnail);
				} else if (outWidth > width && outHeight > height) {
					Bitmap thumbnail = CommonHelper.getImageThumbnail(url, width,
							height);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, thumbnail);
				}
			} catch (OutOfMemoryError e1) {
				try {
					CommonHelper.getImageThumbnail(url, width,
							height * 2 / 3);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, bitmap);
				} catch (Exception e2) {
					CommonHelper.getImageThumbnail(url, width,
							height / 2);
					int angle2 = CommonHelper.readPictureDegree(url);
					b = CommonHelper.rotaingImageView(angle2, bitmap);
				}
			}
		}
		return b;
	}

	/**
	 * Decodes in two passes: bounds first, then the sampled image. The second pass opens a new
	 * stream because the first one has been read.
	 */
	protected Bitmap safeDecodeStream(String uril, Uri mUri, int mAltWidth,
			int mAltHeight) throws OutOfMemoryError {
		InputStream in;
		BitmapFactory.Options o = new BitmapFactory.Options();

		ContentResolver mContentResolver = this.getContentResolver();
		int mSampleSize = 1;
		if (mAltWidth > 0 || mAltHeight > 0) {
			o.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeStream(new BufferedInputStream(
						mContentResolver.openInputStream(mUri), 16384), null, o);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			int w = o.outWidth;
			int h = o.outHeight;

			// Doubles the sample size while halving still keeps both sides at or above the target;
			// a non-positive target does not limit that side. Example: 4000x3000 toward 1000x700
			// goes to 2000x1500, then 1000x750, and stops with sample 4.
			while ((mAltWidth <= 0 || w / 2 >= mAltWidth)
					&& (mAltHeight <= 0 || h / 2 >= mAltHeight)) {
				w /= 2;
				h /= 2;
				mSampleSize *= 2;
			}
		}

		o.inJustDecodeBounds = false;
		o.inSampleSize = mSampleSize;
		try {
			in = new BufferedInputStream(mContentResolver.openInputStream(mUri),
					16384);
			// The decoded and rotated result is also stored in the bitmap field.
			bitmap = BitmapFactory.decodeStream(in, null, o);
			int angle = readPictureDegree(uril);

			bitmap = rotaingImageView(angle, bitmap);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Maps EXIF rotations to 90, 180 or 270. Normal, flipped or missing orientations, and read
	 * errors, all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new bitmap rotated by the angle, with filtering, sized to fit the turned image.
	 */
	public static Bitmap rotaingImageView(int angle2, Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle2);
		System.out.println("angle2=" + angle2);
		// 创建新的图片     
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * The activity listens to both palette scroll views but does nothing with their scroll events.
	 */
	@Override
	public void onScroll() {
	}

	@Override
	public void onLeft() {
	}

	@Override
	public void onRight() {
	}

	/**
	 * 初始化颜色
	 */
	private void initColourButton() {
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button01));
		colour.setIschecked(false);
		// Hex names without "#"; callers add the prefix before Color.parseColor.
		colour.setName("f93021");
		colour.setTag(R.id.button01);
		colours.add(colour);
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button02));
		colour.setIschecked(false);
		colour.setName("fd7f32");
		colour.setTag(R.id.button02);
		colours.add(colour);
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button03));
		colour.setIschecked(false);
		colour.setName("ffe00d");
		colour.setTag(R.id.button03);
		colours.add(colour);
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button04));
		colour.setIschecked(false);
		colour.setName("1af41c");
		colour.setTag(R.id.button04);
		colours.add(colour);
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button05));
		colour.setIschecked(false);
		colour.setName("3446f4");
		colour.setTag(R.id.button05);
		colours.add(colour);
		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button06));
		colour.setIschecked(false);
		colour.setName("d41cd4");
		colour.setTag(R.id.button06);
		colours.add(colour);
		for (int i = 0; i < colours.size(); i++) {
			colours.get(i).getButton().setOnClickListener(this);
		}

		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton01));
		size.setName(15);
		size.setTag(R.id.sizebutton01);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton02));
		size.setName(10);
		size.setTag(R.id.sizebutton02);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton03));
		size.setName(5);
		size.setTag(R.id.sizebutton03);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton04));
		size.setName(0);
		size.setTag(R.id.sizebutton04);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton05));
		size.setName(-5);
		size.setTag(R.id.sizebutton05);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) findViewById(R.id.sizebutton06));
		size.setName(-10);
		size.setTag(R.id.sizebutton06);
		sizes.add(size);
		for (int i = 0; i < sizes.size(); i++) {
			sizes.get(i).getButton().setOnClickListener(this);
			sizes.get(i).getButton().setBackgroundResource(0);
		}
		// The fifth size (name -5) starts selected; width 5 equals -5 + 10, so it matches what a
		// click on that button would set.
		sizes.get(4).getButton()
				.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
		index = 4;
		TuyaView.srokeWidth = 5;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// TuyaView's color and srokeWidth are static and outlive this screen, so they are reset
		// here for the next screen that uses TuyaView.
		TuyaView.color = Color.parseColor("#fe0000");
		TuyaView.srokeWidth = 15;
		// Frees the photo or captured bitmap and the view's drawing bitmap before the layout is
		// cleared.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		if (tuyaView.mBitmap != null && !tuyaView.mBitmap.isRecycled()) {
			tuyaView.mBitmap.recycle();
			tuyaView.mBitmap = null;
			System.gc();
		}
		tuyaFrameLayout.removeAllViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. A null data, such as Back on the text screen, counts as no
		// update.
		isUpdate = data != null && data.getBooleanExtra("isUpdate", false);
		System.out.println("极致物业------" + isUpdate);
		if (isUpdate) {
			// Takes the path returned by the text screen and reloads the picture through filldata.
			img_path = data.getStringExtra("img_path");
			filldata();
		}
	}
}
