/*
 * Shows a list of Accessory pictures through AccessoryView, either view-only (type 0) or editable
 * (type 1). In editable mode the user adds photos from the camera or a picker. Each one goes
 * through ImageTuyaActivity, gets a watermark when RecheckDetailActivity is registered and the
 * IsRecheckMarkPhoto setting is on, and is then added to the view. For the camera path,
 * AccessoryView reports the target file through the handler as THE_LARGE, and theLarge holds it
 * until the camera result arrives. Leaving editable mode by the back button, the system back key
 * or the done text returns accList under "accList" with result code 2.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import jeez.pms.bean.Accessory;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.view.AccessoryView;

//终检复验详情图片activity
public class RecheckPictureActivity extends BaseActivity
{
	private Context cxt = null;
	private AccessoryView av_undertakecheck;
	private ImageButton bt_back;
	private TextView textView, tv_edit;
	private Button iv_photo;
	private SharedPreferences sp;
	private LinearLayout ll_layoutll;
	
	/**
	 * Filled from the caller's extra and handed to AccessoryView.bind; this same list is what gets
	 * returned on exit.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>();
	/**
	 * Path of the camera file, set by the THE_LARGE message before the camera result comes back.
	 */
	private String theLarge = "";
	private Dialog mAlertDialog;
	/**
	 * Defaults to 0, view-only, when the extra is missing.
	 */
	private int type;//0-仅查看图片  1-可添加图片
	private int	UserID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recheck_picture);
		CommonHelper.initSystemBar(this);
		cxt = this;
		
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		AppManager.getAppManager().addActivity(RecheckPictureActivity.this);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Intent intent = getIntent();
		if (intent != null)
		{
			type = intent.getIntExtra("type", 0);
			
			@SuppressWarnings("unchecked")
			List<Accessory> tmp = (List<Accessory>) intent.getSerializableExtra("accList");
			// Clearing and then adding means a missing extra gives an empty list, never null.
			accList.clear();
			if (tmp != null)
			{
				accList.addAll(tmp);
			}
		}
		
		initview();
		setlistener();
		filldata();
	}
	
	private void initview()
	{
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		// The done text is shown only in editable mode.
		if (type == 1)
		{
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
		{
			ll_layoutll.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_layoutll.setVisibility(View.GONE);
		}
		
		av_undertakecheck = (AccessoryView) findViewById(R.id.av_undertakecheck);
		// Binding the handler lets AccessoryView post the camera path back as THE_LARGE.
		av_undertakecheck.bindActivityAndHandler(this, handler);
		av_undertakecheck.setCanAddVideo(false);
		try {
			// Binding errors are only printed; filldata binds the same list once more right after
			// the listeners are set.
			av_undertakecheck.bind(accList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setlistener()
	{
		bt_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Editable mode hands the list back like the done text; view-only just closes,
				// since the detail screen started it without asking for a result.
				if (type == 1)
				{
					Intent intent = new Intent();
					intent.putExtra("accList", (Serializable) accList);
					setResult(2, intent);
					finish();
				}
				else
				{
					finish();
				}
			}
		});
		
		tv_edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("accList", (Serializable) accList);
				setResult(2, intent);
				finish();
			}
		});
		
		iv_photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				av_undertakecheck.showdialogAddAcc(handler);
			}
		});
	};
	
	@Override
	public void onBackPressed()
	{
		if (type == 1)
		{
			Intent intent = new Intent();
			intent.putExtra("accList", (ArrayList<Accessory>) accList);
			setResult(2, intent);
			finish();
		}
		else
		{
			finish();
		}
		super.onBackPressed();
	}

	private void filldata()
	{
		if (accList != null)
		{
			try {
				av_undertakecheck.bind(accList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any other message code is ignored.
			if (msg.what == THE_LARGE)
			{
				theLarge = (String) msg.obj;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Camera and picker results are handled only on RESULT_OK; the IMAGE_TUYA branch below
		// runs for any result code and stops only on null data.
		if (resultCode == RESULT_OK)
		{
			Intent i;
			switch (requestCode)
			{
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				i = new Intent(cxt, ImageTuyaActivity.class);
				i.putExtra("path", theLarge);
				i.putExtra("position", 0);
				// The watermark flags go to ImageTuyaActivity only when the detail screen is still
				// registered and the config flag is true; the current time is sent as "location".
				if (AppManager.getAppManager().findActivity(RecheckDetailActivity.Acti) >= 0 && sp.getBoolean("IsRecheckMarkPhoto", false))
				{
					i.putExtra("isWatermark", true);
					i.putExtra("location", CommonHelper.getCurrentTime());
				}
				startActivityForResult(i, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:
				i = new Intent(cxt, ImageTuyaActivity.class);
				// For a picked image the path comes from getUriString on the returned intent, not
				// from theLarge.
				i.putExtra("path", getUriString(this, data));
				i.putExtra("position", 0);
				if (AppManager.getAppManager().findActivity(RecheckDetailActivity.Acti) >= 0 && sp.getBoolean("IsRecheckMarkPhoto", false))
				{
					i.putExtra("isWatermark", true);
					i.putExtra("location", CommonHelper.getCurrentTime());
				}
				startActivityForResult(i, IMAGE_TUYA);
			default:
				break;
			}
		}
		
		if (requestCode == IMAGE_TUYA)
		{
			if (data == null)
			{
				return;
			}
			
			String url = "";
			ArrayList<String> arrayList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (arrayList != null && arrayList.size() > 0)
			{
				// With watermarking, each edited path is redrawn with the current time and saved
				// through UndertakeCheckUtil.Imagesave with its index, then added one at a time;
				// otherwise the whole list is added at once.
				if (AppManager.getAppManager().findActivity(RecheckDetailActivity.Acti) >= 0 && sp.getBoolean("IsRecheckMarkPhoto", false))
				{
					for (int i = 0; i < arrayList.size(); i++)
					{
						Bitmap bitmap = CommonHelper.getWatermarkBitmap(cxt, arrayList.get(i), CommonHelper.getCurrentTime());
						av_undertakecheck.updateAccessoryView(UndertakeCheckUtil.Imagesave(bitmap, i));
					}
				}
				else
				{
					av_undertakecheck.updateAccessoryView(arrayList);
				}
			}
			
			// A single "url" extra is added as well, and it is checked separately from the list.
			url = data.getStringExtra("url");
			if (url != null && !url.equals(""))
			{
				av_undertakecheck.updateAccessoryView(url);
			}
		}
	}
}
