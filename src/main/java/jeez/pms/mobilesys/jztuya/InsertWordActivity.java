/*
 * Overlays user-typed text on an image loaded from the "img_path" extra and, on confirmation,
 * writes the result back over that file. Text typed in the EditText is mirrored into a TextView
 * over the image. A GestureDetector drags that TextView, clamped to the image bounds captured
 * after the first layout. Confirming draws the container into a bitmap, saves it as JPEG to
 * img_path and returns isUpdate true. Going back returns the path without saving.
 */
package jeez.pms.mobilesys.jztuya;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

public class InsertWordActivity extends BaseActivity{
	
	private ImageView mImg;
	private EditText mEdt;
	private TextView mTv;
	private ImageButton bt_back;
    private TextView tv_edit;
	private TextView titlestring;
	
	private Bitmap mBitmap;
	private View mContainer;
	
	private Intent mIntent;
	/**
	 * Zero is used for both back and confirm; it has the same value as Activity.RESULT_CANCELED.
	 */
	private int resultCode=0;
	
	/**
	 * The value is passed to Color.parseColor, so it must be in a format that method accepts,
	 * otherwise it throws IllegalArgumentException.
	 */
	public static final String EXTRA_KEY_PAINT_COLOR = "paintColor";
	private String paintColor;
	private String img_path;
	private String img_path2;
	
	/**TextView位置范围控制*/
	private float imagePositionX,imagePositionY,imageWidth,imageHeight;
	/**
	 * Drag offset accumulated from scroll events but not yet applied to the text.
	 */
	private float mDx,mDy;
	/**
	 * Natural size of the image from measure(0, 0), used only by getScaledBitmap.
	 */
	private int mRLWidth,mRLHeight;
	/**
	 * Number of scroll events so far; the offset is applied on every fifth.
	 */
	private int count=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_insertword);
		CommonHelper.initSystemBar(this);
		mEdt = (EditText) findViewById(R.id.writeText_et);
		mTv = (TextView) findViewById(R.id.writeText_image_tv);
		mContainer = findViewById(R.id.writeText_img_rl);
		mImg = (ImageView) findViewById(R.id.writeText_img);
        bt_back = (ImageButton)this.findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView)this.findViewById(R.id.titlestring);
        titlestring.setText("编辑");
        tv_edit = (TextView)this.findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(View.VISIBLE);
		mIntent = this.getIntent();
		img_path = mIntent.getStringExtra("img_path");
		img_path2= img_path;
		paintColor = getIntent().getStringExtra(EXTRA_KEY_PAINT_COLOR);
		if(!TextUtils.isEmpty(paintColor)){
			mTv.setTextColor(Color.parseColor(paintColor));
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = null;
		// decodeFile returns null if the file cannot be decoded, in which case the ImageView shows
		// nothing.
		mBitmap = BitmapFactory.decodeFile(img_path2, opts);
		mImg.setImageBitmap(mBitmap);
		
		setlistener();
		
		// Position and size read as 0 before layout, so they are taken in this listener, which
		// removes itself so it runs only once.
		mImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imagePositionX = mImg.getX();
				imagePositionY = mImg.getY();
				imageWidth = mImg.getWidth();
				imageHeight = mImg.getHeight();
				// Caps the text width at the image width so wrapped text stays within the image
				// horizontally.
				mTv.setMaxWidth((int) imageWidth);
			}
		});
		
		// A MeasureSpec of 0 means UNSPECIFIED, so this yields the view's natural size, not its
		// laid-out size.
		mImg.measure(0, 0);
		mRLHeight = mImg.getMeasuredHeight();
		mRLWidth = mImg.getMeasuredWidth();
		
		mEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// INVISIBLE hides the empty overlay but keeps its layout space.
				if (text.toString().equals("")) {
					mTv.setVisibility(View.INVISIBLE);
				}else {
					mTv.setVisibility(View.VISIBLE);
					mTv.setText(text);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		final GestureDetector gestureDetector = new GestureDetector(this, new SimpleGestureListenerImpl());
		mTv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 gestureDetector.onTouchEvent(event);
				// Returning true consumes every touch event, so the detector receives the full
				// gesture, including the move events that drive onScroll.
				return true;
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Returns the unchanged path with no isUpdate flag.
		mIntent.putExtra("img_path", img_path);
		setResult(resultCode, mIntent);
		finish();
		super.onBackPressed();
	}
	
	public void confirm(View view) {
		if (!TextUtils.isEmpty(mTv.getText())) {
			mIntent.putExtra("isUpdate", true);
			// The snapshot must be taken while the text is still visible; hiding mTv first would
			// leave the text out of the saved image. The file is overwritten only when there is
			// text, but a result is returned either way.
			Bitmap bitmap = loadBitmapFromView(mContainer);
			mTv.setVisibility(View.GONE);
			mEdt.setVisibility(View.GONE);
			mImg.setImageBitmap(bitmap);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(img_path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			mIntent.putExtra("img_path", img_path);
		}
		setResult(resultCode, mIntent);
		finish();
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
	 * laid out, since createBitmap throws IllegalArgumentException for a width or height of 0.
	 */
	public static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
	}
	
	private Bitmap getScaledBitmap (int id){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), id);
		opts.inSampleSize = Utility.calculateInSampleSize(opts, mRLWidth, mRLHeight);
		opts.inJustDecodeBounds = false;
		BitmapFactory.decodeResource(getResources(), id, opts);
		return BitmapFactory.decodeResource(getResources(), id, opts);
	}

	private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			count++;
			mDx-=distanceX;
			mDy-=distanceY;
			
			if (mDx+ mTv.getX() <= imagePositionX) {
				mDx = calPosition(imagePositionX - mTv.getX(), imageWidth + imagePositionX- (mTv.getX() + mTv.getWidth()), mDx);
			}else if (mDx + mTv.getX() +mTv.getWidth()>=imageWidth + imagePositionX) {
				mDx = calPosition(imagePositionX - mTv.getX(), imageWidth + imagePositionX- (mTv.getX() + mTv.getWidth()), mDx);
			}
			if (mDy+ mTv.getY() <= imagePositionY) {
				mDy = calPosition(imagePositionY - mTv.getY(), imageHeight + imagePositionY- (mTv.getY() + mTv.getHeight()), mDy);
			}else if (mDy + mTv.getY() +mTv.getHeight()>=imageHeight + imagePositionY) {
				mDy = calPosition(imagePositionY - mTv.getY(), imageHeight + imagePositionY- (mTv.getY() + mTv.getHeight()), mDy);
			}
			// The text moves only on every fifth scroll event, by the offset accumulated since the
			// last move.
			if (count%5==0) {
				mTv.setX(mTv.getX()+mDx);
				mTv.setY(mTv.getY()+mDy);
				mDx = 0;
				mDy = 0;
			}
			return true;
		}
	}
	/**
	 * Clamps x to the range from a to b; when a exceeds b, as with text larger than the image, the
	 * x < a test wins and a is returned.
	 */
	private float calPosition (float a,float b,float x){
		if (x<a) {
			return a;
		}else if (x>b){
			return b;
		}else{
			return x;
		}
	}
	
	private void setlistener(){
		// "完成" saves through confirm and the back button goes through onBackPressed, so both paths
		// set a result before finishing.
		tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	confirm(v);
            }
        });
    	bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
	}
}
