/*
 * Photo annotation screen: it loads an image from the path in the launching intent, shows it
 * behind a TuyaView drawing layer, and lets the user pick pen colour, stroke size, eraser, undo
 * and redo, then saves the whole frame as a new image and returns its path with result code 1.
 * Background threads only start work: filldata and sendTuyaBitmap post message codes to handler,
 * which runs on the main thread and does the decoding, saving and view changes. Pen colour, width
 * and mode flags are static fields on TuyaView that outlive this activity, so onDestroy resets
 * colour and width. The colour and size lists stay empty until the image has loaded and
 * initColourButton has run. Text typed into the edit box is mirrored into a label that can be
 * dragged but stays within the image bounds.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

/**
 * 图片涂鸦的页面
 */
public class ImageTuyaActivity2 extends BaseActivity implements View.OnClickListener,
		OnScrollListener1 {
	private static final String TAG = "TuyaActivity"; // 当前类的标识符
	/**
	 * Handler code that opens the text-insert screen; it is distinct from the tool codes 1 to 6
	 * and the literal codes 8, 9 and 10 used below.
	 */
	private static final int EDIT = 7;
	private ScrollView scrollviewcolour;
	private ScrollView scrollviewbig;
    private EditText mEdt;
    private TextView mTv;
	private MyHorizontalScrollView hscrollViewcolour; // 颜色的横向滚动的ScrollView
	private MyHorizontalScrollView hscrollViewsize; // 笔的横向滚动的ScrollView
	
	private Button colourtag; // 上方颜色的标签

	public static final int IMAGE_TUYA = 6789; // 涂鸦的requcode
	public static final String EXTRA_KEY_PATH = "path"; // 传入的参数标签
    
	private Button bigtag;
	private LinearLayout linearlayout; // 画笔图片横向滚动的Layout
	private RelativeLayout rl_bt; // 功能键Layout
	FrameLayout tuyaFrameLayout = null;// 涂鸦页面的Layout
	private TuyaView tuyaView; // 涂鸦控件
	private ImageView imageview_background; // 背景
	/**
	 * While true, the done and back buttons only hide the text box and restore the toolbar; they
	 * neither save nor leave.
	 */
	private boolean isInputText;
	private Button button_yuantu;
	private TextView tv_edit; //顶部右边的完成button
	private TextView titlestring; // 顶部title
	private ImageButton bt_back; //顶部的返回键
	private String img_path; // 背景图片路径
	private Bitmap bitmap;  //背景图片的bitmap
	/**
	 * Filled by initColourButton. Each entry's tag is its button's view id, and onClick matches
	 * the clicked view's id against it.
	 */
	private List<Colours> colours = new ArrayList<Colours>(); // 颜色数组
	/**
	 * Each entry's name is an offset added to 10 to give the stroke width, so 15 gives 25 and -10
	 * gives 0.
	 */
	private List<BigSize> sizes = new ArrayList<BigSize>();// 笔尺寸数组
	private BigSize size;
	private static final int UNDO_PATH = 1;// 上一步
	private static final int REDO_PATH = 2; //下一步
	private static final int USE_ERASER = 3; // 橡皮擦
	private static final int USE_PAINT = 4; // 画笔
	private static final int USE_PAINTCOLOR = 5; // 画笔颜色
	private static final int USE_PAINTSIZE = 6; // 画笔尺寸
	private Intent mIntent;

	private Colours colour;
	/**
	 * Number of scroll callbacks seen on the text label; every fifth one applies the accumulated
	 * drag offset.
	 */
	private int count = 0;
	/**
	 * Position in sizes of the selected stroke size. It is set to 4 by initColourButton and read
	 * again whenever the pen, colour or size panel opens.
	 */
	private int index;
	private boolean isUpdate = false;
	private int CANCLE_BACKGROUND_IMAGE = 0;
	/**
	 * Pen colour applied when the pen tool opens and no colour entry is marked checked.
	 */
	private final int defaultColor = Color.parseColor("#f93012");
	private int height; // 设备的高度

	private int width; // 设备的宽度
	/**
	 * Passed to startActivityForResult for the text screen; onActivityResult does not compare it.
	 */
	private int requestCode = 0;
	/**
	 * Echoed back in the save result so the caller can match the image to its own item; it
	 * defaults to 0 when the extra is missing.
	 */
	private int position;
	private boolean isWatermark;
	private String location;

	/**
	 * Image view bounds, captured once after the first layout; they limit where the text label can
	 * be dragged.
	 */
	private float imagePositionX;
	private float imagePositionY;
	private float imageWidth;
	private float imageHeight;
	/**
	 * Drag offset built up between the moves that are actually applied to the label.
	 */
	private float mDx;
	private float mDy;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it. The activity is
	 * constructed on the main thread, so every case below runs there, even when a background
	 * thread posted the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNDO_PATH:// 处理返回上一步事件

				// The value undo returns is only printed; it has no effect on the UI.
				int undo = tuyaView.undo();
				System.out.println("可以撤销：" + undo);

				break;
			case REDO_PATH:// 处理向前一步事件
				int redo = tuyaView.redo();
				System.out.println("可以前进：" + redo);
				break;

			case USE_ERASER:// 处理画笔擦除的事件
				// Hides the colour panel, then sets the shared pen to a fixed colour and a fixed
				// width of 15.
				if (linearlayout.getVisibility() == View.VISIBLE) {
					linearlayout.setVisibility(View.GONE);
				}
				TuyaView.color = Color.parseColor("#C9DDFE");
				// 画笔范围固定为15
				TuyaView.srokeWidth = 15;

				break;

			case USE_PAINT:// 处理当选择画笔的事件
				// Opening the pen panel restores width and colour from the current selection. This
				// needs initColourButton to have run, because sizes is empty before the image
				// loads and sizes.get(index) would throw.
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					TuyaView.color = defaultColor;
					for (int i = 0; i < colours.size(); i++) {
						// Only a colour marked checked is applied; initColourButton marks none as
						// checked. If none is checked, the default colour is used.
						if (colours.get(i).isIschecked()) {
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							break;
						}
					}

				} else
					linearlayout.setVisibility(View.GONE);
				break;
			case USE_PAINTCOLOR:// 处理当选择画笔颜色的事件
				// Opens the colour panel and closes the size panel. The first checked colour
				// becomes both the pen colour and the background of the colour tag button.
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);
					scrollviewbig.setVisibility(View.GONE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					for (int i = 0; i < colours.size(); i++) {
						if (colours.get(i).isIschecked()) { // 根据选中的改变颜色
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							colourtag.setBackgroundColor(Color.parseColor("#"
									+ colours.get(i).getName()));

							break;
						}
					}
				} else
					linearlayout.setVisibility(View.GONE);
				break;
			case USE_PAINTSIZE: // 处理当选择画笔尺寸的事件
				// Opens the size panel and closes the colour panel. It restores width and colour
				// the same way as the colour case.
				if (scrollviewbig.getVisibility() == View.GONE) {
					scrollviewbig.setVisibility(View.VISIBLE);
					linearlayout.setVisibility(View.GONE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					for (int i = 0; i < colours.size(); i++) {
						if (colours.get(i).isIschecked()) {
							TuyaView.color = Color.parseColor("#"
									+ colours.get(i).getName());
							colourtag.setBackgroundColor(Color.parseColor("#"
									+ colours.get(i).getName()));

							break;
						}
					}
				} else
					linearlayout.setVisibility(View.GONE);
				break;

			// Decodes the background at half width and half height. On each OutOfMemoryError it
			// falls back to thumbnails at narrower target widths; on a 1080-pixel-wide screen
			// these are 540, then 270, then 216.
			case 8:
				try {
					File files = new File(img_path);
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inDither = false;
					o.inPreferredConfig = null;
					// 缩放比例
					// 如果inSampleSize=2，则生成的图像宽高为原始的图像宽高的一半
					// 因此生成的图像是原始图像的四分之一
					o.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(img_path, o);
				} catch (OutOfMemoryError e) {
					try {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 2, height);
					} catch (OutOfMemoryError e1) {
						try {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 4, height);
						} catch (OutOfMemoryError e2) {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 5, height);
						}
					}
				}
				// Only a positive angle from CommonHelper triggers a rotation. Zero leaves the
				// decoded bitmap as it is.
				int r = CommonHelper.readPictureDegree(img_path);
				if (r > 0) {
					try {
						Matrix m = new Matrix();
						m.postRotate(r);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);

					} catch (OutOfMemoryError e) {
						// A second attempt with the same matrix is made when the first rotation
						// runs out of memory.
						if (r > 0) {
							Matrix m = new Matrix();
							m.postRotate(r);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), m,
									true);
						}
					}
				}

				// The background is transparent, so only the image shows.
				imageview_background.setBackgroundColor(Color.TRANSPARENT);
				imageview_background.setImageBitmap(bitmap);
				// initColourButton appends to the lists, so this case must run only once. filldata
				// posts it a single time.
				initColourButton();
				hideLoadingText();
				rl_bt.setVisibility(View.VISIBLE);
				button_yuantu.setVisibility(View.VISIBLE);
				break;
			// Captures the frame layout, which holds both background and drawing, through its
			// drawing cache. If external storage is mounted, it adds a watermark when asked, saves
			// the image and returns the new path and the position. Otherwise the screen stays
			// open.
			case 9:
				if (!tuyaFrameLayout.isDrawingCacheEnabled()) {
					tuyaFrameLayout.setDrawingCacheEnabled(true);
					tuyaFrameLayout.buildDrawingCache();
				}
				bitmap = tuyaFrameLayout.getDrawingCache();
				if (bitmap != null) {
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(ImageTuyaActivity2.this, "请插入存储卡！",
								Toast.LENGTH_LONG).show();
					} else {     //添加水印
						if (isWatermark) {
							bitmap = CommonHelper.getWatermarkBitmap(
									ImageTuyaActivity2.this, bitmap, location);
						}
						img_path = UndertakeCheckUtil.Imagesave(bitmap);

						Toast.makeText(ImageTuyaActivity2.this, "保存成功",
								Toast.LENGTH_LONG).show();

						Intent data = new Intent();
						data.putExtra("position", position);
						data.putExtra("url", img_path);
						setResult(1, data);
						finish();
					}

				} else {
					Toast.makeText(ImageTuyaActivity2.this, "未能保存图片，请重试！",
							Toast.LENGTH_LONG).show();
				}
				// Hides the progress shown by the done button in every branch, including the
				// failure branches where the activity stays open.
				hideLoadingBar();// 隐藏进度条

				break;

			// Posted by the add-text thread before it saves, so the wait dialog appears while the
			// save runs.
			case 10:
				loading(ImageTuyaActivity2.this, "请稍候...");
				break;
				case EDIT:
					// One Intent is created and reused. Each launch overwrites its extras with
					// isUpdate false and the path just saved.
					if(mIntent == null)
						mIntent = new Intent(ImageTuyaActivity2.this,InsertWordActivity.class);
					mIntent.putExtra("isUpdate", false);
					mIntent.putExtra("img_path", img_path);
					startActivityForResult(mIntent, requestCode);
					hideLoadingBar();
					break;
			}

		}
	};

	/**
	 * Screen size is read first because the decode fallbacks and safeDecodeStream depend on width
	 * and height. initview must come before setlistener, which attaches to views that initview
	 * found, and filldata comes last.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tuya_layout);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics metrics = new DisplayMetrics();
		ImageTuyaActivity2.this.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		Intent intent = getIntent();
		img_path = intent.getStringExtra(EXTRA_KEY_PATH);

		position = intent.getIntExtra("position", 0);
		isWatermark = intent.getBooleanExtra("isWatermark", false);
		location = intent.getStringExtra("location");
		initview();
		setlistener();
		filldata();

	}

	/**
	 * Done either leaves text input or starts saving. Back either leaves text input or finishes
	 * without setting a result.
	 */
	private void setlistener() {
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isInputText) {
					isInputText = false;
					mEdt.setVisibility(View.GONE);
					rl_bt.setVisibility(View.VISIBLE);
				} else {
					// The loading indicator shown here is hidden again when message 9 is handled.
					loading(ImageTuyaActivity2.this, "正在保存图片");
					sendTuyaBitmap();

				}

			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isInputText){
					isInputText = false;
					mEdt.setVisibility(View.GONE);
					rl_bt.setVisibility(View.VISIBLE);
				}else
					finish();
			}
		});

	}

	/**
	 * The thread only posts message 8. The decode therefore still runs on the main thread, but
	 * after this call returns, which gives the loading text a chance to show first.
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

	private void initview() {
		rl_bt = (RelativeLayout) findViewById(R.id.linearlayout);
		tuyaFrameLayout = (FrameLayout) this.findViewById(R.id.tuya_layout);
		imageview_background = (ImageView) this
				.findViewById(R.id.imageview_background);

		tuyaView = (TuyaView) this.findViewById(R.id.tuyaView);

		button_yuantu = (Button) this.findViewById(R.id.button_yuantu);
		// Returns the original image path without any drawing, or a watermarked copy when
		// requested. Unlike a save, it puts no position extra in the result.
		button_yuantu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isWatermark) {  //添加水印
					bitmap = CommonHelper.getWatermarkBitmap(
							ImageTuyaActivity2.this, img_path, location);
					img_path = UndertakeCheckUtil.Imagesave(bitmap);
				}

				Intent data = new Intent();

				data.putExtra("url", img_path);
				setResult(1, data);
				finish();
			}
		});

		colourtag = (Button) this.findViewById(R.id.colourtag);
		bigtag = (Button) this.findViewById(R.id.bigtag);
		scrollviewcolour = (ScrollView) this
				.findViewById(R.id.scrollviewcolour);
		scrollviewbig = (ScrollView) this
				.findViewById(R.id.scrollviewbig);
		hscrollViewcolour = (MyHorizontalScrollView) this
				.findViewById(R.id.HorizontalScrollView01);
		hscrollViewcolour.setOnScrollListener(this);
		hscrollViewsize = (MyHorizontalScrollView) this
				.findViewById(R.id.HorizontalScrollView02);
		hscrollViewsize.setOnScrollListener(this);

		linearlayout = (LinearLayout) this.findViewById(R.id.ScrollView01);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		mEdt = findViewById(R.id.writeText_et);
		mTv = findViewById(R.id.writeText_image_tv);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) this.findViewById(R.id.titlestring);
		titlestring.setText("编辑");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);

		//输入的文字同步显示到图片上的文字控件
        mEdt.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Empty text makes the label INVISIBLE rather than GONE, so it keeps its
						// place in the layout.
						if (s.toString().equals("")){
							mTv.setVisibility(View.INVISIBLE);
						}else{
							mTv.setVisibility(View.VISIBLE);
							mTv.setText(s);
						}
					}

					public void afterTextChanged(Editable s) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {
					}
				}
		);

		final GestureDetector gestureDetector = new GestureDetector(this,new SimpleGestureListenerImpl());
		// Every touch on the label goes to the gesture detector. Returning true consumes it, so
		// the label keeps getting the rest of the drag sequence.
		mTv.setOnTouchListener((v, event) -> {
			gestureDetector.onTouchEvent(event);
			return true;
		});

		imageview_background
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								//注意要清除 否则会一直触发
								imageview_background.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								imagePositionX = imageview_background.getX();
								imagePositionY = imageview_background.getY();
								imageWidth = imageview_background.getWidth();
								imageHeight = imageview_background.getHeight();
								mTv.setMaxWidth((int) imageWidth);
							}
						}
				);
	}

	/**
	 * 监听回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back closes whichever tool panel is open and consumes the key. Only
		// when neither panel is visible does back go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0&&(linearlayout.getVisibility() == View.VISIBLE
				||scrollviewbig.getVisibility() == View.VISIBLE)) { // 修改回退键
			// 监听到返回按钮点击事件

			linearlayout.setVisibility(View.GONE);
			scrollviewbig.setVisibility(View.GONE);
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tool buttons post a code to the handler, which runs only after this method returns. By then
	 * the code at the end of this method has hidden both panels, so the handler's open branch is
	 * the one taken. After that, the clicked id is matched against the colour tags and then the
	 * size tags.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.button_undo) {// 上一步
			Message msg = new Message();
			msg.what = UNDO_PATH;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_redo) {// 下一步
			Message msg = new Message();
			msg.what = REDO_PATH;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_eraser) {// 橡皮擦
			Message msg = new Message();
			msg.what = USE_ERASER;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_pen) {// 画笔
			// Resets both static mode flags on TuyaView before switching tools; bigtag and write
			// set them differently.
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message msg = new Message();
			msg.what = USE_PAINT;
			handler.sendMessage(msg);
		} 
		else if (v.getId() == R.id.colourtag) { // 选择颜色
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message msg = new Message();
			msg.what = USE_PAINTCOLOR;
			handler.sendMessage(msg);
		}
		else if (v.getId() == R.id.button_huaxian) { // 选择线条尺寸
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message msg = new Message();
			msg.what = USE_PAINTSIZE;
			handler.sendMessage(msg);
		}
		else if (v.getId() == R.id.bigtag) { // 保存当前图片后进入添加文字页面
			// On a background thread, this saves the bitmap field, which holds the decoded
			// background rather than the drawing layer, and then posts EDIT to open the text
			// screen with that path. The short sleep lets message 10 show the wait dialog first.
			TuyaView.isdrawline = true;
			TuyaView.iswrite = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						handler.sendEmptyMessage(10);
						Thread.sleep(10);
						img_path = UndertakeCheckUtil.save(bitmap);
						Message msg = new Message();
						msg.what = EDIT;
						handler.sendMessage(msg);
				
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else if(v.getId() == R.id.write){
			TuyaView.iswrite = true;
		}
		// Any click closes both panels, including clicks on colour or size buttons inside them.
		linearlayout.setVisibility(View.GONE);
		scrollviewbig.setVisibility(View.GONE);
		int selected = -1;
		// The loop keeps the last match, but initColourButton gives each entry a distinct id, so
		// at most one entry matches.
		for (int k = 0; k < colours.size(); k++) {
			if (v.getId() == colours.get(k).getTag()) {
				selected = k;
			}
		}
		if (selected != -1) {
			colours.get(selected).getName();
			Log.i(TAG, "" + colours.get(selected).getName());
			for (int k = 0; k < colours.size(); k++) {
				// Exactly one colour is left marked checked, which is the flag the handler's pen,
				// colour and size cases look for.
				colours.get(k).setIschecked(k == selected);
			}
			TuyaView.color = Color.parseColor("#" + colours.get(selected).getName());
			colourtag.setBackgroundColor(Color.parseColor("#"
					+ colours.get(selected).getName()));
			// Returning here means a colour click is never also tested against the size buttons.
			return;
		} else
			for (int k = 0; k < sizes.size(); k++) {
				if (v.getId() == sizes.get(k).getTag()) {
					selected = k;
				}
			}
		// Only the chosen size button keeps the highlight. Choosing the entry with offset 5, for
		// example, gives width 5 + 10 = 15, and index then remembers it for later panel openings.
		if (selected != -1) {
			for (int k = 0; k < sizes.size(); k++) {

				sizes.get(k).getButton().setBackgroundResource(0);
			}
			sizes.get(selected)
					.getButton().setBackgroundResource(
							R.drawable.tuya_brushsizeselectedbg);
			sizes.get(selected).getName();
			Log.i(TAG, "" + sizes.get(selected).getName());
			TuyaView.srokeWidth = sizes.get(selected).getName() + 10;
			index = selected;
		}

	}

	/**
	 * 保存涂鸦的图片
	 */
	private void sendTuyaBitmap() {

		// Like filldata, the thread only posts message 9, so the snapshot and the save happen on
		// the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(9);
			}
		}).start();
	}

	public static void makeRootDirectory(String filePath) {
		// mkdir creates a single directory level, so a missing parent makes it fail. Its result
		// and any exception are ignored.
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理图片拉伸 转置 等问题 bitmap
	 * 
	 * @param path
	 * @return
	 */
	private Bitmap loadFromSdCard(String path) {
		// First tries safeDecodeStream scaled to the screen. On OutOfMemoryError it reads only the
		// image bounds and asks for a thumbnail clamped to the screen on each axis, then rotates
		// it. A 4000x3000 image on a 1080x1920 screen is wider but not taller, so it requests
		// 1080x3000.
		Bitmap bitmap = null;
		File file = new File(path);
		try { // 按照宽高比例获取
			bitmap = safeDecodeStream(path, Uri.fromFile(file), width, height);
		} catch (OutOfMemoryError e) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns
				// no bitmap.
				bitmap = BitmapFactory.decodeFile(path, opts);
				opts.inJustDecodeBounds = false;

				int bitmapHeight = opts.outHeight;
				int bitmapWidth = opts.outWidth;

				if (bitmapWidth <= width && bitmapHeight <= height) {
					Bitmap imageThumbnail = CommonHelper
							.getImageThumbnail(path, bitmapWidth,
									bitmapHeight);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path),
							imageThumbnail);

				} else if (bitmapWidth <= width && bitmapHeight > height) {
					Bitmap imageThumbnail = CommonHelper
							.getImageThumbnail(path, bitmapWidth,
									height);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path),
							imageThumbnail);

				} else if (bitmapWidth > width && bitmapHeight <= height) {
					Bitmap imageThumbnail = CommonHelper
							.getImageThumbnail(path, width, bitmapHeight);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path),
							imageThumbnail);

				} else if (bitmapWidth > width && bitmapHeight > height) {
					Bitmap imageThumbnail = CommonHelper
							.getImageThumbnail(path, width, height);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path),
							imageThumbnail);

				}
			} catch (OutOfMemoryError e1) {
				// The last fallbacks request thumbnails at two thirds, then half, of the screen
				// height, and rotate the activity's bitmap field.
				try {
					CommonHelper
							.getImageThumbnail(path, width, height * 2 / 3);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path), this.bitmap);
				} catch (Exception e2) {
					CommonHelper.getImageThumbnail(path, width, height / 2);
					bitmap = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(path), this.bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Finds the largest power-of-two sample size that keeps both sides at or above the targets.
	 * For a 4320x7680 image and a 1080x1920 target, the halvings give 2160x3840 and then
	 * 1080x1920, so the scale is 4. A non-positive target leaves that axis unconstrained. The
	 * result is stored in the bitmap field as well as being returned.
	 */
	protected Bitmap safeDecodeStream(String path, Uri uri, int width,
			int height) throws OutOfMemoryError {
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		final ContentResolver resolver = getContentResolver();
		int scale = 1;

		// This guard matters: if both targets were non-positive, the loop condition would always
		// hold.
		if (width > 0 || height > 0) { // If we have to resize this image,
										// first get the natural bounds.
			opts.inJustDecodeBounds = true;

			try {
				BitmapFactory.decodeStream(new BufferedInputStream(resolver
						.openInputStream(uri), 16 * 1024), null, opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// Now we need to determine how much to scale down the image
			int actualWidth = opts.outWidth;
			int actualHeight = opts.outHeight;

			while ((width <= 0 || actualWidth / 2 >= width)
					&& (height <= 0 || actualHeight / 2 >= height)) {
				actualWidth /= 2;
				actualHeight /= 2;
				scale *= 2;
			}
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		try {
			bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
					resolver.openInputStream(uri), 16 * 1024), null, opts);
			bitmap = rotaingImageView(readPictureDegree(path), bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, including
		// mirrored orientations and a missing tag, gives 0, and so does an IOException.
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
	 * 旋转图片
	 * 
	 * @param angle
	 *            角度
	 * @param bitmap
	 * @return Bitmap 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates around the origin. createBitmap with filtering true shifts the result into view
		// and, for 90 or 270 degrees, swaps width and height.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/*
	 * 生成colour和笔尺寸 加入数组
	 */
	private void initColourButton() {
		// Registers six colours, none checked, and six sizes with offsets from 15 down to -10,
		// which give widths 25 to 0. The fifth size, offset -5, is preselected, and width 5 is set
		// to match it. Each call appends, so repeated calls would duplicate entries.
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button01));
		colour.setIschecked(false);
		colour.setName("f93021");

		colour.setTag(R.id.button01);
		colours.add(colour);
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button02));
		colour.setIschecked(false);
		colour.setName("fd7f32");
		colour.setTag(R.id.button02);
		colours.add(colour);
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button03));
		colour.setIschecked(false);
		colour.setName("ffe00d");
		colour.setTag(R.id.button03);
		colours.add(colour);
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button04));
		colour.setIschecked(false);
		colour.setName("1af41c");
		colour.setTag(R.id.button04);
		colours.add(colour);
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button05));
		colour.setIschecked(false);
		colour.setName("3446f4");
		colour.setTag(R.id.button05);
		colours.add(colour);
		colour = new Colours();
		colour.setButton(
				(Button) this.findViewById(R.id.button06));
		colour.setIschecked(false);
		colour.setName("d41cd4");
		colour.setTag(R.id.button06);
		colours.add(colour);
		for (int i = 0; i < colours.size(); i++) {
			// The activity is the click listener for every colour and size button; onClick tells
			// them apart by tag.
			colours.get(i).getButton().setOnClickListener(this);
		}

		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton01));
		size.setName(15);
		size.setTag(R.id.sizebutton01);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton02));
		size.setName(10);
		size.setTag(R.id.sizebutton02);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton03));
		size.setName(5);
		size.setTag(R.id.sizebutton03);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton04));
		size.setName(0);
		size.setTag(R.id.sizebutton04);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton05));
		size.setName(-5);
		size.setTag(R.id.sizebutton05);
		sizes.add(size);
		size = new BigSize();
		size.setButton((Button) this.findViewById(R.id.sizebutton06));
		size.setName(-10);
		size.setTag(R.id.sizebutton06);
		sizes.add(size);
		for (int i = 0; i < sizes.size(); i++) {
			sizes.get(i).getButton().setOnClickListener(this);
			sizes.get(i).getButton().setBackgroundResource(0);
		}
		// Highlights the fifth size button to match index 4. The loop above has already cleared
		// the backgrounds of the others.
		sizes.get(4)
				.getButton().setBackgroundResource(
						R.drawable.tuya_brushsizeselectedbg);

		index = 4;
		TuyaView.srokeWidth = 5;

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The static pen colour and width would otherwise carry over into the next screen that
		// uses TuyaView.
		TuyaView.color = Color.parseColor("#fe0000");
		TuyaView.srokeWidth = 15;
		// Recycles the background or snapshot bitmap and TuyaView's bitmap, and nulls them so they
		// are not used after recycling.
		if (bitmap != null && (!bitmap.isRecycled())) {// 如果已经回收跳出if
			bitmap.recycle(); // 回收图片所占的内存
			bitmap = null;
			System.gc(); // 提醒系统及时回收
		}
		if (tuyaView.mBitmap != null && (!tuyaView.mBitmap.isRecycled())) {
			tuyaView.mBitmap.recycle();
			tuyaView.mBitmap = null;
			System.gc();
		}
		tuyaFrameLayout.removeAllViews();
	}

	/**
	 * 
	 * requestCode 标志这个请求的类型
	 * 
	 * resultCode 结果标志 data 返回的数据
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image is reloaded only when the returned data carries isUpdate true. Otherwise the
		// current bitmap is set again unchanged. The decode falls back the same way as message 8
		// but applies no EXIF rotation.
		isUpdate = data != null && data.getBooleanExtra("isUpdate", false);
		System.out.println("示例应用------" + isUpdate);
		if (isUpdate) {

			img_path = data.getStringExtra("img_path");
			try {
				File files = new File(img_path);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inDither = false;
				o.inPreferredConfig = null;
				// 缩放比例
				// 如果inSampleSize=2，则生成的图像宽高为原始的图像宽高的一半
				// 因此生成的图像是原始图像的四分之一
				o.inSampleSize = 2;
				bitmap = BitmapFactory.decodeFile(img_path, o);
			} catch (OutOfMemoryError e) {
				try {
					bitmap = CommonHelper.getImageThumbnail(img_path,
							width / 2, height);
				} catch (OutOfMemoryError e1) {
					try {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 4, height);
					} catch (OutOfMemoryError e2) {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 5, height);
					}
				}
			}

		}

		imageview_background.setImageBitmap(bitmap);
	}

	/**
	 * onScroll reports the previous position minus the current one, so subtracting it gives the
	 * movement. For an image at x 0 and 1000 wide, and a label at x 100 and 200 wide, the offset
	 * is held between -100 and 700. It is applied every fifth event and then reset.
	 */
	private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			count++;
			mDx -= distanceX;
			mDy -= distanceY;

			mDx = calPosition(imagePositionX - mTv.getX(), imagePositionX + imageWidth - (mTv.getX() + mTv.getWidth()), mDx);
			mDy = calPosition(imagePositionY - mTv.getY(), imagePositionY + imageHeight - (mTv.getY() + mTv.getHeight()), mDy);

			if (count % 5 == 0) {
				mTv.setX(mTv.getX() + mDx);
				mTv.setY(mTv.getY() + mDy);
				mDx = 0;
				mDy = 0;
			}

			return true;
		}
	}

	/**
	 * Clamps value to the range from min to max. When min is greater than max, values below min
	 * return min and all others return max.
	 */
	private float calPosition(float min,float max,float value){
		if (value < min) return min;
		else if (value > max) return max;
		else return value;
	}

	/**
	 * OnScrollListener1 callbacks from the two horizontal panels; they are empty, so panel
	 * scrolling changes nothing here.
	 */
	@Override
	public void onRight() {

	}

	@Override
	public void onLeft() {

	}

	@Override
	public void onScroll() {

	}

}
