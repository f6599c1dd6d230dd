/*
 * Shows one image file, named by the "path" intent extra, full screen with no title bar. The file
 * is decoded twice: first for its size only, then at the sample size chosen by
 * CommonHelper.computeSampleSize. The resulting bitmap is recycled in onDestroy.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import jeez.pms.common.CommonHelper;

public class ZoomControlsActivity extends Activity {

	private ZoomControls zoom;
	private ImageView img;
	private Bitmap bmp;
	private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zoomcontrols);
		img = (ImageView)findViewById(R.id.imgview);
		// The launching intent must carry extras; without them getExtras() returns null and this
		// line throws.
		path = getIntent().getExtras().getString("path");
		Log.i("path", path);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int imagesize =  CommonHelper.computeSampleSize(opts, -1, 10000);
		// A sample size of n makes the decoder keep about one pixel in n along each side, so the
		// bitmap needs far less memory than the full file.
		opts.inSampleSize = imagesize;
		opts.inJustDecodeBounds = false;
		try{
			bmp = BitmapFactory.decodeFile(path, opts);
			if(bmp != null){
				img.setImageBitmap(bmp);
			}
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	protected void onDestroy() {
		try{
			// Recycling happens before super.onDestroy, and any exception it throws is ignored so
			// destruction always continues.
			CommonHelper.recyclebitmap(bmp);
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}

}
