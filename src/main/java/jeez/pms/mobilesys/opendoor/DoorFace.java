/*
 * Lets the user see the face photo already registered for door access, pick or shoot a new one,
 * and upload it as Base64 text over SOAP. initView binds the views and ends by calling GetFace,
 * whose worker thread stores the server's Base64 image in Face and posts message 1 so the handler
 * draws it. The "选择图片" link checks storage access and permissions, then opens showImageDialog.
 * That dialog starts the gallery or the camera, and onActivityResult turns the chosen file into
 * the Base64 string HeadStr. Save uploads HeadStr, and a successful register closes the screen. A
 * non-empty HeadStr also makes leaving the screen ask for confirmation.
 */
package jeez.pms.mobilesys.opendoor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * 人脸注册
 */
public class DoorFace extends BaseActivity {
	/**
	 * Face is written on the worker thread before message 1 is sent and read by the handler.
	 * HeadStr stays empty until onActivityResult fills it, and it is the only flag that allows
	 * Save and triggers the exit confirmation.
	 */
	String Face,HeadStr="";
	private TextView mTitle;
	private ImageButton bt_back;
	private Button btn_post_Save;
	private ImageView iv_head;
	private TextView tv_edit;
	/**
	 * Request codes for startActivityForResult, which onActivityResult uses to choose how to find
	 * the image path.
	 */
	public static final int IMAGE = 1,CAMERA = 2;
	private int type;
	/**
	 * Absolute path the camera writes its photo to. It is set before the camera starts and read
	 * back for CAMERA results.
	 */
	private String theLarge;
	private Uri origUri;
    private Context mContext;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorface);
		AppManager.getAppManager().addActivity(this);
		CommonHelper.initSystemBar(this);
        mContext=this;
		initView();
	}
	
	private void initView() {
		mTitle = $(TextView.class, R.id.titlestring);
		mTitle.setText("人脸注册");
		
		tv_edit = $(TextView.class, R.id.tv_edit);
		tv_edit.setText("选择图片");
		tv_edit.setVisibility(View.VISIBLE);
		tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On Android 11 and later, the picker is not opened without all-files access. The
				// dialog can only send the user to settings, and after granting access they must
				// tap the link again.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()){
						CommonDialog commonDialog = new CommonDialog(mContext,"请允许"+ getResources().getString(R.string.app_name) +"所有文件访问权限，并勾选，否则该功能将无法正常使用","取消","设置"){
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
								startActivityForResult(intent,1);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						};
						commonDialog.show();
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.setCancelable(false);
						return;
					}
				}

				PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("选择图片功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "选择图片功能需要存储卡权限，没有授权将无法使用。");
				// Only a grant opens the image dialog. A denial does nothing here beyond the tip
				// texts passed in.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						showImageDialog();
					}

					@Override
					public void permissionDenied(String[] permissions) {

					}
				}, JeezPermission.cameraPermissions, true, tip);
			}
		});
		
        iv_head=$(ImageView.class, R.id.iv_head);
        
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirmation is needed only when a picked image has not been uploaded yet.
				// Otherwise the screen closes at once.
				if(!TextUtils.isEmpty(HeadStr))
				{
					showBackDialog();
				}
				else
				{
					finish();
				}
			}
		});
		
		btn_post_Save=(Button) findViewById(R.id.btn_Save);
        btn_post_Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty HeadStr means no image was picked, so nothing is sent.
				if(!TextUtils.isEmpty(HeadStr))
				{
				    Save();
				}
				else
				{
					ToastUtil.toastShort(DoorFace.this, "请重新选择图片");
				}
			}
		});
		// Runs after iv_head is bound, so message 1 always has a view to draw into.
		GetFace();
	}
	 /**
	  * Runs on the main thread, so worker threads report only through messages. Every message
	  * hides the loading bar first. 0 shows the text in obj, 1 draws Face, and 2 confirms the
	  * register and closes the screen.
	  */
	 private Handler handler = new Handler()
	    {
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				hideLoadingBar();
				switch(msg.what)
				{
				case 0:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 1:
                    // decodeByteArray returns null for bytes it cannot decode, and
                    // setImageBitmap(null) then leaves the view empty.
                    byte[] bit = Base64.decode(Face,Base64.DEFAULT);
                    Bitmap bMap = BitmapFactory.decodeByteArray(bit, 0, bit.length);
					iv_head.setImageBitmap(bMap);
					break;
				case 2:
					Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
					finish();
					break;
				}
			}
	    };
	/**
	 * Runs the SOAP call off the main thread. A null response or an empty body sends a message
	 * that only hides the loading bar.
	 */
	private void GetFace() {
		loading(mContext, "加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseResult result;
				Map<String,Object> params = new HashMap<String,Object>();
				// Both calls send the database number kept in config under "DbNumber" and the
				// integer user ID.
				params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				SoapObject Object;
				try {
					Object = ServiceHelper.DoorInvoke("RemoteSelDoorFace", params, mContext);
					if(Object!=null)
					{
						// The first property of the SOAP reply holds XML that deserializes into a
						// ResponseResult.
						String str = Object.getProperty(0).toString();
						if(!TextUtils.isEmpty(str))
						{
							 result = XmlHelper.deResponseResultSerialize(str);
							 if(result.isSuccess())
							 {
								 // On success, the text form of the result is taken as the Base64
								 // face image.
								 Face = result.toString();
								 handler.sendEmptyMessage(1);
							 } else {
	 		 					Message msg1 = handler.obtainMessage();
	 		 					msg1.obj = result.getErrorMessage();
	 		 					msg1.what = 0;
	 		 					handler.sendMessage(msg1);
							}
						} else {
							handler.sendEmptyMessage(-1);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
 					// Any failure in the call or the parse is shown to the user as a toast with
 					// the exception text.
 					Message msg1 = handler.obtainMessage();
 					msg1.obj = e.toString();
 					msg1.what = 0;
 					handler.sendMessage(msg1);
				}
			}
		}).start();
	}
	/**
	 * Uploads HeadStr for the current user. Only success (message 2) or an error message (0) is
	 * posted back.
	 */
	private void Save() {
		loading(mContext, "正在注册...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseResult result;
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				params.put("Face", HeadStr);
				SoapObject Object;
				try {
					Object = ServiceHelper.DoorInvoke("RemoteRegDoorFace", params, mContext);
					if(Object!=null)
					{
						String str = Object.getProperty(0).toString();
						if(!TextUtils.isEmpty(str))
						{
							 result = XmlHelper.deResponseResultSerialize(str);
							 if(result.isSuccess())
							 {
								 handler.sendEmptyMessage(2);
							 } else {
	 		 					Message msg1 = handler.obtainMessage();
	 		 					msg1.obj = result.getErrorMessage();
	 		 					msg1.what = 0;
	 		 					handler.sendMessage(msg1);
							}
						}
					}
				} catch (Exception e) {
 					Message msg1 = handler.obtainMessage();
 					msg1.obj = e.toString();
 					msg1.what = 0;
 					handler.sendMessage(msg1);
				}
			}
		}).start();
	}
	/**
	 * Builds a full-width bottom menu from photo_choose_dialog. It hides the phone button and
	 * relabels two buttons as gallery and camera. Either button stores its request code in type
	 * and dismisses the menu before starting the next activity.
	 */
	protected void showImageDialog() {
		View view=LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
		
		final Dialog dialog=new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl=window.getAttributes();
		
		wl.x=0;
		// Offsets the window by the full display height to push the dialog down to the screen
		// edge.
		wl.y=window.getWindowManager().getDefaultDisplay().getHeight();
		wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
        Button btn_phone=(Button) view.findViewById(R.id.btn_phone);
        btn_phone.setVisibility(View.GONE);
        TextView tv_text1=(TextView) view.findViewById(R.id.text1);
        Button btn_file=(Button) view.findViewById(R.id.btn_mobilephone);
        btn_file.setText("手机相册上传图片");
        btn_file.setVisibility(View.VISIBLE);
        TextView tv_text2=(TextView) view.findViewById(R.id.text2);
        tv_text2.setVisibility(View.VISIBLE);
        Button btn_message=(Button) view.findViewById(R.id.btn_message);
        btn_message.setText("拍照上传图片");
        btn_message.setVisibility(View.VISIBLE);
        Button btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        btn_file.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 打开文件资源浏览器
				type = IMAGE;
				dialog.dismiss();
				// Both branches use request code IMAGE. Below KitKat a generic image GET_CONTENT
				// chooser is used, and from 4.4 on a pick from MediaStore external images.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // selec img
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "选择图片"),
							IMAGE);
				} else { // 4.4以上打开图库
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "选择图片"),
							IMAGE);
				}
			}
		});
        
        btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用拍照功能
				type = CAMERA;
				dialog.dismiss();
				// ImgPath stays empty unless external storage is mounted. In that case the
				// Jeez-cache folder under its root is created if missing.
				String ImgPath = "";
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					ImgPath = Environment
							.getExternalStorageDirectory()
							.getAbsolutePath() + "/Jeez-cache/";
					File dir = new File(ImgPath);
					if (!dir.exists()) {
						dir.mkdirs(); // 创建文件夹
					}
				}
				if (CommonHelper.isEmpty(ImgPath)) {
					alert("无法保存照片，请检查SD卡是否挂载");
					return;
				}
				// The photo name is a fourteen-digit timestamp plus ".jpg", so each shot goes to
				// its own file.
				String theTempImg = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date()) + ".jpg";
				File oldFile = new File(ImgPath, theTempImg);
				Uri photoUri = Uri.fromFile(oldFile);
				origUri = photoUri;
				theLarge = ImgPath + theTempImg;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							CommonHelper.getUriForFile(DoorFace.this, oldFile));
				} else {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}
				startActivityForResult(intent, CAMERA);
			}
		});  
	}
	
	protected void showBackDialog() {
		CommonDialog commonDialog = new CommonDialog(this,"人脸数据未上传，是否退出？","取消","确定") {
			@Override
			public void onBtnRightClick() {
				DoorFace.this.finish();
				dismiss();
			}
			
			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		};
		commonDialog.show();
	}
	/**
	 * 获取拍照或照片图片本地路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves any earlier HeadStr and preview in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = "";
		if (requestCode == IMAGE) // 读取图库图片
		{
			path = CommonUtils.getUploadTempFile(this, data);
		} else if (requestCode == CAMERA) // 拍摄的照片
		{
			path = theLarge;
		}
        // The preview is shown only if the file exists, but HeadStr is set from getBase64 for any
        // non-null path.
        if (path == null) {
            return;
        }
        if (new File(path).exists()) {
            iv_head.setImageURI(Uri.fromFile(new File(path)));
        }
        HeadStr=CommonUtils.getBase64(path);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as the back button. Returning true consumes the key so the activity is not
		// closed by the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!TextUtils.isEmpty(HeadStr)) {
				showBackDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
