/*
 * Lets the user draw on a photo, then save or return it. The image path, list position, watermark
 * flag and location arrive in the launching Intent. Background threads post numbered messages to
 * the field handler, and the image decoding, saving and most panel toggling run inside that
 * handler. Brush colour and width live in static fields of TuyaView, so every drawing view shares
 * them until onDestroy resets them. Results go back with result code 1 and a "url" extra holding
 * the saved or original path.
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
import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

@SuppressWarnings("unused")
public class ImageTuyaActivity extends BaseActivity implements View.OnClickListener,
		OnScrollListener1 {
	/**
	 * Also the public key under which the incoming image path is read in onCreate.
	 */
	public static final int IMAGE_TUYA = 6789;
	public static final String EXTRA_KEY_PATH = "path";
	private MyHorizontalScrollView hscrollViewcolour;
	private MyHorizontalScrollView hscrollViewsize;
	private ScrollView scrollviewcolour;
	private ScrollView scrollviewbig;
	private LinearLayout linearlayout;
	private RelativeLayout rl_bt;
	private ImageView imageview_background;
	/**
	 * Drawing overlay; its brush settings are static fields on TuyaView, so the instance is only
	 * used for undo, redo and recycling its bitmap.
	 */
	private TuyaView tuyaView;
	private Colours colour;
	private BigSize size;
	/**
	 * Filled only by initColourButton, once the image has loaded; onClick matches a view id
	 * against each entry's tag.
	 */
	private List<Colours> colours = new ArrayList<Colours>();
	/**
	 * Six brush-size entries whose stored value plus 10 gives the stroke width, so the range is 25
	 * down to 0.
	 */
	private List<BigSize> sizes = new ArrayList<BigSize>();
	private static final String TAG = "TuyaActivity";
	private static final int UNDO_PATH = 1;
	private static final int REDO_PATH = 2;
	private static final int USE_ERASER = 3;
	private static final int USE_PAINT = 4;
	private static final int USE_PAINTCOLOR = 5;
	private static final int USE_PAINTSIZE = 6;
	private static final int EDIT = 7;
	private Button colourtag;
	private Button bigtag;
	private ImageButton bt_back;
	private TextView titlestring;
	/**
	 * Holds in turn the decoded background, the drawing-cache snapshot and the result of
	 * safeDecodeStream, so each of these overwrites the others.
	 */
	private Bitmap bitmap;
	private Button button_yuantu;
	private int width;
	private int height;
	/**
	 * Index into sizes of the selected brush size; the handler reads it to restore the stroke
	 * width when a panel opens.
	 */
	private int index;
	private Intent mIntent;
	/**
	 * Replaced after an insert-word round trip or a save, so later saves and results use the
	 * newest path.
	 */
	private String img_path;
	private boolean isUpdate = false;
	FrameLayout tuyaFrameLayout = null;
	private TextView tv_edit;
	/**
	 * Echoed back unchanged in the save result so the caller can tell which list slot the image
	 * belongs to.
	 */
	private int position;
	/**
	 * Stored with a leading "#", ready for Color.parseColor; stays null until a colour button is
	 * pressed.
	 */
	private String selectedPaintColor;
	private int CANCLE_BACKGROUND_IMAGE = 0;
	/**
	 * Used by the pen case when no colour has been chosen yet.
	 */
	private final int defaultColor = Color.parseColor("#f93012");
	private boolean isWatermark;
	private String location;
	/**
	 * Passed to startActivityForResult; onActivityResult does not check it.
	 */
	private int requestCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuya_layout);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		Intent intent = getIntent();
		// The path is needed by message 8 to decode the background, so a missing extra leaves
		// nothing to load.
		img_path = intent.getStringExtra(EXTRA_KEY_PATH);
		position = intent.getIntExtra("position", 0);

		isWatermark = intent.getBooleanExtra("isWatermark", false);
		location = intent.getStringExtra("location");

		initview();
		setlistener();
		filldata();
	}

	private void setlistener() {

		// Saving is split: the loading bar appears now, and message 9 snapshots and writes the
		// image afterwards.
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loading(ImageTuyaActivity.this, "正在保存图片");
				sendTuyaBitmap();

			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * The thread only posts message 8, so the decode itself runs on the handler's thread after the
	 * loading text is shown.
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
	 * Created with no Looper argument in a field initialiser, so it uses the Looper of the thread
	 * building the activity, and every case below runs there, not on the posting thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UNDO_PATH:
				int undo = tuyaView.undo();
				System.out.println("可以撤销：" + undo);
				break;
			case REDO_PATH:
				int fillback = tuyaView.redo();
				System.out.println("可以前进：" + fillback);
				break;
			// Hides the colour panel and switches to a fixed colour at width 15, so the eraser
			// paints rather than clears pixels.
			case USE_ERASER:
				if (linearlayout.getVisibility() == View.VISIBLE) {
					linearlayout.setVisibility(View.GONE);
				}
				TuyaView.color = Color.parseColor("#C9DDFE");
				TuyaView.srokeWidth = 15;

				break;
			// Sends the current path to InsertWordActivity; the result comes back through
			// onActivityResult, which reloads the background when isUpdate is true.
			case EDIT:
				if (mIntent == null) {
					mIntent = new Intent(ImageTuyaActivity.this,
							InsertWordActivity.class);
				}
				mIntent.putExtra("isUpdate", false);
				mIntent.putExtra("img_path", img_path);
				if (!TextUtils.isEmpty(selectedPaintColor)) {
					mIntent.putExtra("paintColor", selectedPaintColor);
				}

				startActivityForResult(mIntent, requestCode);
				hideLoadingBar();

				break;
			// Because onClick queues this message and then hides both panels, this case normally
			// finds the colour panel GONE and opens it, restoring width from the stored index, for
			// example index 4 gives -5 + 10 = 5.
			case USE_PAINT:
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);
					TuyaView.srokeWidth = sizes.get(index).getName() + 10;
					TuyaView.color = TextUtils.isEmpty(selectedPaintColor) ? defaultColor
							: Color.parseColor(selectedPaintColor);
					// initColourButton creates every entry with the flag false; the first entry
					// whose flag is true, if any, overrides the colour set just above.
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
				if (linearlayout.getVisibility() == View.GONE) {
					linearlayout.setVisibility(View.VISIBLE);
					scrollviewbig.setVisibility(View.GONE);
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
				} else {
					linearlayout.setVisibility(View.GONE);
				}

				break;

			// Shows the size panel and hides the colour panel, so only one panel is open at a
			// time.
			case USE_PAINTSIZE:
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
				} else {
					linearlayout.setVisibility(View.GONE);
				}

				break;

			// Decodes at inSampleSize 2, half of each side, so a 4000x3000 photo becomes
			// 2000x1500; after an OutOfMemoryError it retries as thumbnails at width/2, width/4,
			// then width/5 of the screen.
			case 8:
				try {
					File fragme;
					fragme = new File(img_path);

					BitmapFactory.Options options = new BitmapFactory.Options();

					options.inDither = false;
					options.inPreferredConfig = null;
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(img_path, options);

				} catch (OutOfMemoryError e) {
					try {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 2, height);

					} catch (OutOfMemoryError er) {
						try {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 4, height);
						} catch (OutOfMemoryError E) {
							bitmap = CommonHelper.getImageThumbnail(img_path,
									width / 5, height);

						}
					}
				}
				// Applies the EXIF rotation so the drawing surface matches how the photo was
				// taken; an angle of 0 skips the extra bitmap copy.
				final int angle = CommonHelper.readPictureDegree(img_path);

				if (angle > 0) {
					try {
						Matrix m = new Matrix();
						m.postRotate(angle);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					} catch (OutOfMemoryError e) {

						if (angle > 0) {
							Matrix m = new Matrix();
							m.postRotate(angle);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), m,
									true);
						}
					}
				}
				imageview_background.setBackgroundColor(Color.TRANSPARENT);
				imageview_background.setImageBitmap(bitmap);

				// Brush lists are built only now, and the toolbar appears only after this, so size
				// and colour handlers never see an empty sizes list.
				initColourButton();
				hideLoadingText();
				rl_bt.setVisibility(View.VISIBLE);
				button_yuantu.setVisibility(View.VISIBLE);

				break;
			// Snapshots the frame layout's drawing cache, which holds what the frame shows on
			// screen, so strokes are saved together with the background.
			case 9:
				if (!tuyaFrameLayout.isDrawingCacheEnabled()) {
					tuyaFrameLayout.setDrawingCacheEnabled(true);
					tuyaFrameLayout.buildDrawingCache();

				}
				bitmap = tuyaFrameLayout.getDrawingCache();
				if (bitmap != null) {
					// Writing needs mounted external storage; otherwise the user is told and the
					// activity stays open.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						if (isWatermark) {
							bitmap = CommonHelper.getWatermarkBitmap(
									ImageTuyaActivity.this, bitmap, location);
						}
						img_path = UndertakeCheckUtil.Imagesave(bitmap);
						Toast.makeText(ImageTuyaActivity.this, "保存成功", 1000)
								.show();
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("url", img_path);
						// Result code 1 with position and url; finish() follows so the caller
						// receives it at once.
						setResult(1, intent);

						finish();
					} else {
						Toast.makeText(ImageTuyaActivity.this, "请插入存储卡！",
								1000).show();
					}
				} else {
					Toast.makeText(ImageTuyaActivity.this, "未能保存图片，请重试！", 1000)
							.show();
				}
				// Runs on every branch so the bar shown by the finish button is always removed.
				hideLoadingBar();
				break;
			// Posted from the bigtag thread so the wait indicator appears before the image is
			// written.
			case 10:
				loading(ImageTuyaActivity.this, "请稍候...");
				break;

			}
		};
	};

	private void initview() {

		rl_bt = (RelativeLayout) findViewById(R.id.linearlayout);
		tuyaFrameLayout = (FrameLayout) findViewById(R.id.tuya_layout);
		imageview_background = (ImageView) findViewById(R.id.imageview_background);
		tuyaView = (TuyaView) findViewById(R.id.tuyaView);
		button_yuantu = (Button) findViewById(R.id.button_yuantu);
		// Returns the unedited image, watermarked first when asked, with no position extra, unlike
		// the save path.
		button_yuantu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isWatermark) {
					bitmap = CommonHelper.getWatermarkBitmap(
							ImageTuyaActivity.this, img_path, location);
					img_path = UndertakeCheckUtil.Imagesave(bitmap);
				}
				Intent intent = new Intent();
				intent.putExtra("url", img_path);
				setResult(1, intent);
				finish();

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
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("编辑");

		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);

	}

	/**
	 * Back first closes an open panel and consumes the key; only with both panels closed does it
	 * leave the activity. A repeat count of 0 ignores auto-repeat while the key is held.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (linearlayout.getVisibility() == View.VISIBLE || scrollviewbig
						.getVisibility() == View.VISIBLE)) {
			linearlayout.setVisibility(View.GONE);
			scrollviewbig.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tool buttons post handler messages; colour and size buttons share this listener and are
	 * matched against the lists further down.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.button_undo) {

			Message msg = new Message();
			msg.what = UNDO_PATH;
			handler.sendMessage(msg);

		} else if (v.getId() == R.id.button_redo) {
			Message msg = new Message();
			msg.what = REDO_PATH;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_eraser) {
			Message msg = new Message();
			msg.what = USE_ERASER;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_pen) {
			// Every tool except write and bigtag clears both drawing-mode flags before its message
			// is posted.
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;

			Message msg = new Message();
			msg.what = USE_PAINT;
			handler.sendMessage(msg);

		} else if (v.getId() == R.id.colourtag) {
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message msg = new Message();
			msg.what = USE_PAINTCOLOR;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.button_huaxian) {
			TuyaView.isdrawline = false;
			TuyaView.iswrite = false;
			Message msg = new Message();
			msg.what = USE_PAINTSIZE;
			handler.sendMessage(msg);
		} else if (v.getId() == R.id.bigtag) {
			// Saves the current bitmap off the UI thread, then the EDIT message opens the text
			// editor with the new path.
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
		} else if (v.getId() == R.id.write) {
			TuyaView.iswrite = true;
		}
		// Runs for every click before any queued message is handled, which is why the panel cases
		// above normally find the panels hidden.
		linearlayout.setVisibility(View.GONE);
		scrollviewbig.setVisibility(View.GONE);
		// Stays -1 unless a colour button matched; the size search reuses it, so a colour match
		// returns before sizes are checked.
		int temp = -1;
		for (int index = 0; index < colours.size(); index++)
			if (v.getId() == colours.get(index).getTag())
				temp = index;
		if (temp != -1) {
			colours.get(temp).getName();
			Log.i(TAG, "" + colours.get(temp).getName());
			// Kept with "#" so the pen and EDIT cases can reuse it directly.
			selectedPaintColor = "#" + colours.get(temp).getName();
			TuyaView.color = Color.parseColor(selectedPaintColor);
			colourtag.setBackgroundColor(Color.parseColor("#"
					+ colours.get(temp).getName()));
			return;
		}

		for (int index = 0; index < sizes.size(); index++)
			if (v.getId() == sizes.get(index).getTag())
				temp = index;
		if (temp != -1) {
			// Clears the highlight from all size buttons so exactly one shows as selected.
			for (int index = 0; index < sizes.size(); index++) {

				sizes.get(index).getButton().setBackgroundResource(0);
			}
			sizes.get(temp).getButton()
					.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
			sizes.get(temp).getName();
			Log.i(TAG, "" + sizes.get(temp).getName());
			TuyaView.srokeWidth = sizes.get(temp).getName() + 10;
			// The for-loop variable has left scope here, so this assigns the field that the
			// handler cases read.
			index = temp;
		}
	}

	/**
	 * The thread only posts message 9, so the snapshot and file write happen on the handler's
	 * thread.
	 */
	private void sendTuyaBitmap() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				handler.sendEmptyMessage(9);

			}
		}).start();
	}

	/**
	 * mkdir creates only the last path segment, does nothing if it exists, and any exception is
	 * swallowed.
	 */
	public static void makeRootDirectory(String filePath) {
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
	 * First tries a sampled decode bounded by the screen; on OutOfMemoryError it asks for a
	 * thumbnail whose sides are each clamped to the screen, e.g. 4000x3000 on a 1080x1920 screen
	 * requests 1080x1920, then applies the EXIF rotation.
	 */
	private Bitmap loadFromSdCard(String filePath) {

		Bitmap map = null;
		File file = new File(filePath);

		try {

			map = safeDecodeStream(filePath, Uri.fromFile(file), width, height);
		} catch (OutOfMemoryError e) {

			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set this returns null and fills only outWidth and
				// outHeight.
				map = BitmapFactory.decodeFile(filePath, options);
				options.inJustDecodeBounds = false;
				int h = options.outHeight;
				int w = options.outWidth;
				// The four branches together amount to min(w, width) by min(h, height).
				if (w <= width && h <= height) {
					Bitmap bitmap = null;
					bitmap = CommonHelper.getImageThumbnail(filePath, w, h);
					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				} else if (w <= width && h > height) {
					Bitmap bitmap = null;
					bitmap = CommonHelper.getImageThumbnail(filePath, w, height);
					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				} else if (w > width && h <= height) {
					Bitmap bitmap = null;
					bitmap = CommonHelper.getImageThumbnail(filePath, width, h);
					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				} else if (w > width && h > height) {
					Bitmap bitmap = null;
					bitmap = CommonHelper.getImageThumbnail(filePath, width,
							height);
					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				}

			} catch (OutOfMemoryError ex) {
				try {
					CommonHelper.getImageThumbnail(filePath, width,
							height * 2 / 3);

					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				} catch (Exception oom) {
					CommonHelper.getImageThumbnail(filePath, width,
							height / 2);

					map = CommonHelper.rotaingImageView(
							CommonHelper.readPictureDegree(filePath), bitmap);
				}
			}

		}

		return map;

	}

	/**
	 * Reads the bounds first, then decodes once with a power-of-two sample size and rotates the
	 * result; it also stores that bitmap in the activity's field before returning it.
	 */
	protected Bitmap safeDecodeStream(String filePath, Uri uri, int width,
			int height) throws OutOfMemoryError {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		ContentResolver mContentResolver = getContentResolver();
		int scale = 1;
		// When both bounds are zero or negative the loop is skipped and the image decodes at full
		// size (scale 1).
		if (width > 0 || height > 0) {
			opts.inJustDecodeBounds = true;

			try {
				BitmapFactory.decodeStream(
						new BufferedInputStream(
								mContentResolver.openInputStream(uri), 16384),
						null, opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			int originWidth = opts.outWidth;
			int originHeight = opts.outHeight;
			// halve the sample size until the image would fall below the requested bounds
			while (true) {

				// Example: 4000x6000 with bounds 1080x1920 halves once to 2000x3000 (scale 2),
				// then stops because 1000 < 1080. If the bounds read failed, outWidth is -1, so
				// -1/2 = 0 is below any positive width and scale stays 1.
				if (width > 0 && originWidth / 2 < width)
					break;
				if (height > 0 && originHeight / 2 < height)
					break;

				originWidth /= 2;
				originHeight /= 2;
				scale *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		try {
			// The stream is opened again because the bounds pass consumed the first one.
			bitmap = BitmapFactory.decodeStream(
					new BufferedInputStream(
							mContentResolver.openInputStream(uri), 16384),
					null, opts);
			bitmap = rotaingImageView(readPictureDegree(filePath), bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Only the three plain rotation tags map to a degree; any other orientation, or an IOException
	 * reading the file, yields 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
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
	 * Builds a rotated copy through a Matrix with filtering enabled; the width and height swap for
	 * 90 and 270.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Each entry ties a button, the hex string used for parsing and the view id matched in
	 * onClick.
	 */
	private void initColourButton() {

		colour = new Colours();
		colour.setButton((Button) findViewById(R.id.button01));
		colour.setIschecked(false);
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

		for (int index = 0; index < colours.size(); index++)
			colours.get(index).getButton().setOnClickListener(this);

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

		for (int index = 0; index < sizes.size(); index++) {
			sizes.get(index).getButton().setOnClickListener(this);
			sizes.get(index).getButton()
				.setBackgroundResource(0);
		}

		// Entry 4 holds -5, so the starting stroke is -5 + 10 = 5, which is why srokeWidth is set
		// to 5 directly and index to 4.
		sizes.get(4)
				.getButton()
				.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
		index = 4;
		TuyaView.srokeWidth = 5;
	}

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
	 * TuyaView's brush settings are static, so they are reset here or the next editor would
	 * inherit this session's colour and width.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		TuyaView.color = Color.parseColor("#fe0000");
		TuyaView.srokeWidth = 15;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

		// The overlay's bitmap is recycled here as well, so tuyaView must not draw after this
		// point, and removeAllViews detaches it.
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

		// A null Intent, as when the editor is cancelled, counts as no update.
		isUpdate = data != null && data.getBooleanExtra("isUpdate", false);
		System.out.println("示例应用------" + isUpdate);

		if (isUpdate) {
			img_path = data.getStringExtra("img_path");

			try {
				File fragme;
				fragme = new File(img_path);

				BitmapFactory.Options options = new BitmapFactory.Options();

				options.inDither = false;
				options.inPreferredConfig = null;
				options.inSampleSize = 2;
				// Same sampled decode and thumbnail fallbacks as message 8, but without the EXIF
				// rotation.
				bitmap = BitmapFactory.decodeFile(img_path, options);

			} catch (OutOfMemoryError e) {
				try {
					bitmap = CommonHelper.getImageThumbnail(img_path, width / 2,
							height);

				} catch (OutOfMemoryError er) {
					try {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 4, height);
					} catch (OutOfMemoryError E) {
						bitmap = CommonHelper.getImageThumbnail(img_path,
								width / 5, height);

					}
				}
			}

		}

		// Runs even when nothing was updated, re-showing the current bitmap.
		imageview_background.setImageBitmap(bitmap);

	}
}
