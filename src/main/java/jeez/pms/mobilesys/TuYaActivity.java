/*
 * Shows a signature pad over the paper.png background from the assets folder. The pad is built in
 * code and placed inside the "line" frame. Confirm stays disabled until a stroke ends. It then
 * saves the pad's snapshot through UndertakeCheckUtil.save and returns the path as "tuyaurl" with
 * result code 1. Cancel clears all strokes and disables confirm again. The handler's case 1 saves
 * a Bitmap passed in msg.obj and returns it the same way.
 */
package jeez.pms.mobilesys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jeez.pms.mobilesys.tuya.ISketchPadCallback;
import jeez.pms.mobilesys.tuya.SketchPadView;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

public class TuYaActivity extends BaseActivity implements View.OnClickListener,ISketchPadCallback{
	private ImageButton bt_back;
	private TextView titlestring;
	private TextView tv_confirm;
	private TextView tv_cancle;
	private TextView tv_edit;
	private LinearLayout ll_bottom;
	private FrameLayout line;
	/**
	 * First looked up from the layout, then replaced in initPaint by a new pad added to "line".
	 * Every later call uses that new pad.
	 */
	private SketchPadView m_sketchPad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuya);
		AppManager.getAppManager().addActivity(this);
		// Order matters: initView creates the pad, and setlistener then replaces the pad's
		// callback with its own.
		initView();
		setlistener();
	}
	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tv_confirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					if(m_sketchPad!=null){
						// Drawing is disabled before the snapshot is taken. The saved file path is
						// the result sent back to the caller.
						m_sketchPad.setEnabled(false);
						Bitmap cacheBitmap = m_sketchPad.getCanvasSnapshot();
						String imgPAth = UndertakeCheckUtil.save(cacheBitmap);
						Intent it = new Intent();
						it.putExtra("tuyaurl", imgPAth);
						setResult(1, it);
						finish();
					}else{
						finish();
					}
				} catch (Exception e) {
					// Any failure while saving is shown through alert, and the screen stays open.
					alert(e.getMessage());
				}
			}
        	
        });
        tv_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing the pad also disables confirm, so an empty pad cannot be confirmed
				// until the next stroke ends.
				if(m_sketchPad!=null){
					m_sketchPad.clearAllStrokes();
					tv_confirm.setClickable(false);
					tv_confirm.setEnabled(false);
				}
			}
        });
        // This callback replaces the activity registered in initPaint, so the activity's own
        // callback methods below are not used after this point.
        m_sketchPad.setCallback(new ISketchPadCallback(){
			@Override
			public void onDestroy(SketchPadView view) {
				
			}
			@Override
			public void onTouchDown(SketchPadView v, MotionEvent event) {
				
			}
			@Override
			public void onTouchUp(SketchPadView v, MotionEvent event) {
				tv_confirm.setClickable(true);
				tv_confirm.setEnabled(true);
			}
        });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Strokes are cleared when the screen is destroyed, and any error is only printed.
			m_sketchPad.clearAllStrokes();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("签名");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setVisibility(View.GONE);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setClickable(false);
		tv_confirm.setEnabled(false);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		line = (FrameLayout) findViewById(R.id.line);
		m_sketchPad = (SketchPadView) findViewById(R.id.showPaint);
		// If the asset cannot be read, icon stays null and null is passed to setBkBitmap.
		Bitmap icon = null;
		try {
			InputStream is = getAssets().open("paper.png");
			icon = BitmapFactory.decodeStream(is); // 把流转化为Bitmap图片
		} catch (IOException e) {
			e.printStackTrace();
		}
		initPaint(icon);
		
	}
	/**
	 * Replaces whatever is in "line" with a fresh pad, registers the activity as its callback, and
	 * sets the background bitmap.
	 */
	public void initPaint(Bitmap icon) {
		// 创建SketchPadView对象
		m_sketchPad = new SketchPadView(this, null);
		m_sketchPad.setCallback(this);
		line.removeAllViews();
		line.addView(m_sketchPad);
		m_sketchPad.setBkBitmap(icon);
	}
	
	/**
	 * Draws the drawable into a bitmap of its intrinsic size. For example, a 100×50 drawable gives
	 * a 100×50 bitmap. ARGB_8888 is used unless the drawable is opaque, in which case RGB_565 is
	 * used. The intrinsic size must be positive, or createBitmap fails.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			switch (msg.what) {
			case 1:

				// Does nothing when msg.obj is null. Otherwise msg.obj must be a Bitmap.
				if (msg.obj != null) {
					Bitmap cacheBitmap = (Bitmap) msg.obj;
					String imgPAth = UndertakeCheckUtil.save(cacheBitmap);
					Intent it = new Intent();
					it.putExtra("tuyaurl", imgPAth);
					setResult(1, it);
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Required by View.OnClickListener. Clicks are handled by the separate listeners set in
	 * setlistener.
	 */
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onDestroy(SketchPadView v) {
		
	}

	@Override
	public void onTouchDown(SketchPadView v, MotionEvent event) {
		
	}

	@Override
	public void onTouchUp(SketchPadView v, MotionEvent event) {
		
	}


}
