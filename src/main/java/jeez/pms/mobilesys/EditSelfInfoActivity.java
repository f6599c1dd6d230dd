/*
 * Lets the signed-in employee edit their own profile and head picture, then sends the changes to a
 * SOAP service. onCreate binds the views and wires the listeners. It then either loads the profile
 * from the local SelfInfoDb and refreshes the head from the server, or restores state after the
 * activity is recreated. Choosing a picture goes through showDialog, a storage or camera
 * permission check, an external picker or the camera, then onActivityResult and setHead, which
 * loads a thumbnail into myBitmap and sets flag. The save button cleans and validates the fields
 * and builds XML with or without a Base64 head; EditSelfInfoAsync posts it, updates SQLite and the
 * cached head file, then finishes. theLarge and type carry the chosen picture across recreation.
 */
package jeez.pms.mobilesys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeez.pms.adapter.SpinnerAdapter;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CultrueDegreee;
import jeez.pms.bean.Head;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.FileUtil;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class EditSelfInfoActivity extends BaseActivity {

	/**
	 * Filled by fillData from the stored profile. It names the head files and is sent with
	 * GetNewHead, so fillData must run before getNewHead or setHead uses it.
	 */
	private String EmployeeID;
	private String UserID;

	/**
	 * Request code for the gallery pick in upFromFile. It is also stored in type, which
	 * onRestoreInstanceState reads.
	 */
	public static final int IMAGE = 1;

	/**
	 * Request code for the camera capture in upFromTakePhoto. When restored from type, this value
	 * makes the captured file load into the head view again.
	 */
	public static final int CAMERA = 2;

	private Context cxt;
	private ImageButton bt_back;
	private Button bt_exit;
	/**
	 * 60dp converted to pixels in onCreate, for example 120 px at a display density of 2.0.
	 */
	private int width;
	private TextView tv_name, tv_post;
	private EditText et_address, et_birthaddress, et_birthday, et_phone,
			et_mobilephone, et_email;
	private Spinner sp_culturedegree;
	private SortModel sortModel;

	private Uri origUri;

	private Bitmap uploadBitmap;

	private String imagePath = null;
	/**
	 * Folder of the locally cached head. EditSelfInfoAsync writes the saved head here, and restore
	 * falls back to a .jpg in it.
	 */
	private String startPath = JeezPath.headImageLocalPath;

	private int type; // type=1 选择图片 type=2 拍照

	/**
	 * Absolute path of the picked or captured picture; empty means none. It chooses the Base64
	 * source on save and is kept in onSaveInstanceState under the key url.
	 */
	private String theLarge;
	private TextView tv_edit;

	private int itemid;

	private String itemname;

	/**
	 * Cleaned copies of three text fields. The save button sets them just before validate reads
	 * them.
	 */
	private String email, phone, mobilephone;

	private Bitmap myBitmap;// 存储修改后保存在本地文件中的头像

	private ImageView im_head, im_chhead;

	private RelativeLayout rl_emailbox, rl_phone, rl_mobilephone, rl_birthday;

	/**
	 * True only after setHead finds an existing file. It selects the save-with-head branch and is
	 * cleared before each submit.
	 */
	private boolean flag = false;

	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editselfinfo);
		CommonHelper.initSystemBar(this);
		cxt = this;
		// Read from config. When true, the save button validates the fields but sends nothing.
		isUnderLine = CommonHelper.getConfigSingleboolKey(EditSelfInfoActivity.this,"isUnderLine");
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				cxt.getResources().getDisplayMetrics());

		initView();

		setListener();

		// On recreation the saved state is applied here directly, which also runs fillData. On a
		// fresh start fillData must run before getNewHead, because the head file name and the
		// request both use EmployeeID.
		if (savedInstanceState != null) {

			onRestoreInstanceState(savedInstanceState);
		} else {

			fillData();
			getNewHead();

		}

	}

	private void initView() {

		TextView title = (TextView) findViewById(R.id.titlestring);
		title.setText("编辑资料");

		im_head = (ImageView) findViewById(R.id.im_head);
		im_chhead = (ImageView) findViewById(R.id.im_chhead);
		rl_emailbox = (RelativeLayout) findViewById(R.id.rl_emailbox);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_mobilephone = (RelativeLayout) findViewById(R.id.rl_mobilephone);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_post = (TextView) findViewById(R.id.tv_post);
		et_email = (EditText) findViewById(R.id.et_email);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_mobilephone = (EditText) findViewById(R.id.et_mobilephone);
		sp_culturedegree = (Spinner) findViewById(R.id.sp_culturedegree);

		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_birthaddress = (EditText) findViewById(R.id.et_birthaddress);
		et_address = (EditText) findViewById(R.id.et_address);
		
		bt_exit = (Button) findViewById(R.id.bt_exit);
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		// The header's done label stays hidden; saving goes through bt_exit instead.
		tv_edit.setVisibility(View.GONE);
		tv_edit.setText("完成");

	}

	private void showBigHead() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
			if (!Environment.isExternalStorageManager()){
				new CommonDialog(this, "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){

					@Override
					public void onBtnRightClick() {
						dismiss();
						Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
						EditSelfInfoActivity.this.startActivity(intent);
					}

					@Override
					public void onBtnLeftClick() {
						dismiss();
					}
				}.show();
				return;
			}
		}
		PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"此功能需要存储权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {

			@Override
			public void permissionGranted(String[] permission) {
				String str = CommonHelper.getConfigSingleStringKey(
						EditSelfInfoActivity.this, "DbNumber");
				String picPath = CommonUtils.savePath + str + EmployeeID + ".jhi";

				if (!TextUtils.isEmpty(theLarge)) {
					picPath = theLarge;
				}

				File pic = new File(picPath);
				if (pic.exists()) {// 找到本地保存的大图就加载本地的大图
					// 跳转至预览图片
					String suffix = ".jpg";
					if (picPath.contains(".")) {
						suffix = picPath.substring(picPath.indexOf("."));
						if (suffix.contains("jhi")) {
							suffix = ".jpg";
						}
					}
					CommonHelper.openDownload(picPath, EditSelfInfoActivity.this,
							suffix);
				}
			}

			@Override
			public void permissionDenied(String[] permission) {

			}
		},JeezPermission.storagePermissions, true, tipInfo);
	}

	/**
	 * 保存当前的状态
	 */

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// For the camera, theLarge names a file the camera has not written yet. Saving it lets the
		// CAMERA branch of onActivityResult find the file after the process is recreated.
		outState.putString("url", theLarge);
		outState.putInt("type", type);

		super.onSaveInstanceState(outState);

	}

	/**
	 * 恢复Activity的状态
	 */

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// url stays empty when there is no bundle, and getString may return null. The isEmpty
		// check below treats both as empty.
		String url = "";
		if (savedInstanceState != null) {

			url = savedInstanceState.getString("url");
			theLarge = url;
			int savedInstanceType = savedInstanceState.getInt("type");

			// IMAGE restores only the text fields, and CAMERA also reloads the captured file. A
			// type of 0, when no picture was chosen, restores only the text fields.
			if (savedInstanceType == EditSelfInfoActivity.IMAGE) {
				fillData();
			} else if (savedInstanceType == EditSelfInfoActivity.CAMERA) {

				fillData();
				setHead(url);
			} else {
				fillData();
			}

		}
		// With no picture path, fall back to a cached .jpg named by EmployeeID, for example
		// startPath + 42.jpg for EmployeeID 42. setHead sets flag only if that file exists.
		if (TextUtils.isEmpty(url)) {
			setHead(startPath + EmployeeID + ".jpg");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 设置监听方法
	 */

	private void setListener() {

		// Back asks for confirmation rather than closing at once.
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showBackDialog();

			}
		});

		bt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of 1 in CommonUtils.IsEditPersonalInfo blocks editing before any field
				// is read.
				if (1 == CommonUtils.IsEditPersonalInfo) {
					ToastUtil.toastLong(getApplicationContext(), "抱歉，您没有编辑个人资料的权限");
					return;
				}
				// Fields still showing the placeholder text are sent as empty strings. email,
				// phone and mobilephone go into fields because validate reads them next.
				email = et_email.getText().toString().equals("未填写") ? ""
						: et_email.getText().toString();
				phone = et_phone.getText().toString().equals("未填写") ? "" : et_phone
						.getText().toString();
				mobilephone = et_mobilephone.getText().toString().equals("未填写") ? ""
						: et_mobilephone.getText().toString();
				String birthday = et_birthday.getText().toString().equals("未填写") ? ""
						: et_birthday.getText().toString();
				String birthaddress = et_birthaddress.getText().toString()
						.equals("未填写") ? "" : et_birthaddress.getText()
						.toString();
				String address = et_address.getText().toString().equals("未填写") ? ""
						: et_address.getText().toString();

				// Validation runs after the cleanup, so an empty or placeholder value skips its
				// format check.
				if (!validate()) {
					return;
				}
				// Only online mode submits. With isUnderLine true the click ends here.
				if(!isUnderLine){
						String Xml = "";

						// flag set means setHead loaded a picture. The 1 passed to EditSelfInfoXml
						// marks a head payload and 0 means none.
						if (flag) {
						// save with head
						String head;
						try {
							// A picked or captured file is encoded from disk by
							// UndertakeCheckUtil. With no path, as with the restored cached .jpg,
							// the 200x200 thumbnail in myBitmap is JPEG-compressed instead. Any
							// exception also falls back to the thumbnail.
							head = TextUtils.isEmpty(theLarge)?Base64.encodeToString(
									Bitmap2Bytes(myBitmap), Base64.DEFAULT):UndertakeCheckUtil.getHeadBase64(theLarge);
						} catch (Exception e) {

							head = Base64.encodeToString(
									Bitmap2Bytes(myBitmap), Base64.DEFAULT);
							e.printStackTrace();
						}

						Xml = CommonHelper.EditSelfInfoXml(email, phone,
								mobilephone, birthday, birthaddress, address, 1,
								head);

						Log.i("xml", Xml);
						// flag is cleared before the request, so a second tap after a failed save
						// sends no head unless a picture is chosen again.
						flag = false;
						new EditSelfInfoAsync().execute(Xml);
					} else {
						// save without head
						Xml = CommonHelper.EditSelfInfoXml(email, phone,
								mobilephone, birthday, birthaddress, address, 0,
								"");
						Log.i("xml", Xml);
						flag = false;
						new EditSelfInfoAsync().execute(Xml);
					}
					}

			}
		});

		// Both the head image and the change-head icon open the same picture-source dialog.
		im_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		im_chhead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		// Both the birthday field and its row open the same date picker for et_birthday.
		et_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDateDialog(et_birthday, cxt);
			}
		});

		rl_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDateDialog(et_birthday, cxt);
			}
		});
	}

	protected void showBackDialog() {
		// The left button discards the edits and finishes the activity; the right button only
		// closes the dialog.
		CommonDialog dialog = new CommonDialog(cxt, "是否放弃对个人资料的修改", "放弃", "继续编辑") {

			@Override
			public void onBtnRightClick() {
				dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
				EditSelfInfoActivity.this.finish();
			}
		};
		dialog.show();
	}

	/**
	 * Reads the fields the save button set just before. An empty mobile or email passes, and the
	 * first failing check shows an alert and returns false.
	 */
	private boolean validate() {
		if (!TextUtils.isEmpty(mobilephone)) {

			if (!isMPhoneNumberValid(mobilephone)) {
				this.alert("输入的手机号码格式不正确");
				return false;
			}
		}
		if (!TextUtils.isEmpty(email)) {
			if (!checkEmail(email)) {
				this.alert("输入的邮箱地址不正确");
				return false;
			}
		}
		return true;
	}

	private boolean checkEmail(String email) {
		Pattern pattern = Pattern
				.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	private boolean isMPhoneNumberValid(String phoneNumber) {
		// matches() requires the entire input to fit, so every branch comes down to 1 followed by
		// ten digits. 13812345678 passes; the ten-digit 1381234567, or any number starting with 2,
		// fails.
		Pattern pattern = Pattern
				.compile("^1[0-9]{1}[0-9]{9}$|1[0-9]{1}[0-9]{9}$|1[0-9]{1}[0-9]{9}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	private boolean isPhoneNumberValid(String phoneNumber) {
		Pattern pattern = Pattern.compile("0\\d{2,3}\\d{7,8}");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	/**
	 * 压缩上传图片
	 * 
	 * @return
	 */

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 80. Both the upload fallback and the saved head file use this, so
		// changing it changes both.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos.toByteArray();
	}

	/**
	 * 将Drawable对象转换为Bitmap对象
	 * 
	 * @param drawable
	 * @return
	 */

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// createBitmap rejects sizes of zero or less, and a drawable with no intrinsic size
		// reports -1, so only drawables with a real size can be converted.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 显示选择对话框
	 */

	protected void showDialog() {
		// Builds a bottom-anchored chooser from photo_choose_dialog. Each option closes the dialog
		// before starting its permission checks.
		LayoutInflater inflater = LayoutInflater.from(cxt);
		final View view = inflater.inflate(R.layout.photo_choose_dialog, null);

		final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button takePhone = (Button) view.findViewById(R.id.btn_phone);
		// The layout's phone button is hidden. The other two buttons are relabelled as the gallery
		// and camera choices.
		takePhone.setVisibility(View.GONE);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		Button localPhoto = (Button) view.findViewById(R.id.btn_mobilephone);
		localPhoto.setText("手机相册上传图片");
		localPhoto.setVisibility(View.VISIBLE);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		text2.setVisibility(View.VISIBLE);
		Button takePhoto = (Button) view.findViewById(R.id.btn_message);
		takePhoto.setText("拍照上传图片");
		takePhoto.setVisibility(View.VISIBLE);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 从手机相册选择头像
		localPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// On Android 11 and above, all-files access is checked first. Without it the user
				// is offered the settings screen, and nothing else happens on this tap.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
					if (!Environment.isExternalStorageManager()){
						new CommonDialog(cxt, "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){

							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
								EditSelfInfoActivity.this.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}
				PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				// A granted storage permission leads to the gallery pick; a denial does nothing.
				PermissionsUtil.requestPermission(EditSelfInfoActivity.this, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permission) {
						upFromFile();
					}

					@Override
					public void permissionDenied(String[] permission) {

					}
				}, JeezPermission.storagePermissions, true, tipInfo);
			}
		});
		// 拍照上传头像
		takePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
					if (!Environment.isExternalStorageManager()){
						new CommonDialog(cxt, "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){

							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
								EditSelfInfoActivity.this.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}
				PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要相机权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要相机权限，没有授权将无法使用。");
				// The camera permission is requested first, and storage only after it is granted.
				// Both are needed before upFromTakePhoto, which writes into the app cache path.
				PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {

					@Override
					public void permissionGranted(String[] permission) {
						PermissionsUtil.TipInfo storageTipInfo = new PermissionsUtil.TipInfo("此功能需要存储权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
								"此功能需要存储权限，没有授权将无法使用。");
						PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
							@Override
							public void permissionGranted(String[] permission) {
								upFromTakePhoto();
							}

							@Override
							public void permissionDenied(String[] permission) {

							}
						}, JeezPermission.storagePermissions, true, storageTipInfo);
					}

					@Override
					public void permissionDenied(String[] permission) {

					}
				}, JeezPermission.cameraSinPermissions, true, tipInfo);

			}
		});
	}

	/**
	 * 拍照上传
	 */

	private void upFromTakePhoto() {
		// type is set before launch so that onSaveInstanceState records it if the activity is
		// destroyed while the camera is open.
		type = EditSelfInfoActivity.CAMERA;

		String savePath = "";
		// Only mounted external storage gives a save path. Otherwise savePath stays empty and the
		// capture is refused below.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			savePath = JeezPath.appCachePath;

			File savedir = new File(savePath);

			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		}
		if (CommonHelper.isEmpty(savePath)) {
			alert("无法保存照片，请检查SD卡是否挂载");
			return;
		}

		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		// The name is a yyyyMMddHHmmss timestamp plus .jpg, so two captures in the same second
		// would share one name.
		String filename = format.format(new Date()) + ".jpg";
		File image = new File(savePath, filename);
		origUri = Uri.fromFile(image);
		// Recorded now because the camera writes to this file and returns no path;
		// onActivityResult reads it back.
		theLarge = savePath + filename;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonHelper.getUriForFile(this, image));
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		}
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 本地选择照片上传
	 */

	private void upFromFile() {
		type = IMAGE;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"), IMAGE);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"), IMAGE);
		}
	}

	private void setHead(String url) {

		// Shared by restore and onActivityResult. A missing file clears flag and leaves the
		// current image. An existing file becomes a 200x200 thumbnail in myBitmap, shown with
		// corner radius 100, and sets flag.
		if (new File(url).exists()) { // 加载发生变化的图片到界面
			myBitmap = CommonHelper.getImageThumbnail(url, 200, 200);
			Log.e("my", myBitmap.getByteCount() + "");
			im_head
					.setImageBitmap(CommonHelper
							.getRoundedCornerBitmap(myBitmap, 100));

			flag = true;
		} else {
			flag = false;
		}

	}

	/**
	 * 获取上传头像所在的路径
	 * 
	 * @return
	 */

	private String getUploadTempFile(Uri uri) {

		// Tries a direct path from the URI first, then a lookup by
		// CommonHelper.getAbsoluteImagePath. When the resulting path has no format, the letters
		// jpg are appended to it as they are.
		String imagePath = CommonHelper.getAbsolutePathFromNoStandardUri(uri);

		if (CommonHelper.isEmpty(imagePath)) {
			imagePath = CommonHelper.getAbsoluteImagePath(this, uri);
		}
		boolean isEmpty = CommonHelper.isEmpty(CommonHelper
				.getFileFormat(imagePath));
		String format = isEmpty ? "jpg" : "";

		return imagePath + format;
	}

	/**
	 * 填充信息
	 */

	private void fillData() {

		// Loads the fields from the local profile row and closes the database right after reading
		// it.
		tv_edit.setVisibility(View.GONE);

		SelfInfoDb selfinfo = new SelfInfoDb();
		PersonalData personalData = selfinfo.getPersonalData();
		DatabaseManager.getInstance().closeDatabase(); // 关闭数据库
		EmployeeID = "";
		UserID = "";
		String name = personalData.getName();
		String deptname = personalData.getDeptName();
		String gangwei = personalData.getGangWei();
		String email = personalData.getEmail();
		String phone = personalData.getPhone();
		String mobile = personalData.getMobile();
		personalData.getCulturedegree();
		String birthday = personalData.getBirthday();
		String birthaddress = personalData.getBirthaddress();
		String address = personalData.getAddress();

		// String forms of the stored IDs. getNewHead, setHead and the cached head file names all
		// depend on them.
		EmployeeID = String.valueOf(personalData.getEmployeeID());
		UserID = String.valueOf(personalData.getUserID());

		tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
		// Joins department and post with |. Sales and Lead give Sales|Lead, only Lead gives |Lead,
		// and only Sales gives Sales.
		tv_post.setText((TextUtils.isEmpty(deptname) ? "" : deptname)
				+ (TextUtils.isEmpty(gangwei) ? "" : ("|" + gangwei)));
		et_email.setText(TextUtils.isEmpty(email) ? "" : email);
		et_phone.setText(TextUtils.isEmpty(phone) ? "" : phone);
		et_mobilephone.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
		et_birthday.setText(TextUtils.isEmpty(birthday) ? "" : birthday);
		et_birthaddress.setText(TextUtils.isEmpty(birthaddress) ? ""
				: birthaddress);
		et_address.setText(TextUtils.isEmpty(address) ? "" : address);
	}

	/**
	 * 从服务器获取新的头像
	 */

	private void getNewHead() {

		// Shows the cached head from CommonUtils.savePath first, then asks the server for a newer
		// one when EmployeeID is set.
		String str = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
		String picPath = CommonUtils.savePath + str + EmployeeID + ".jhi";
		String fileName = str + EmployeeID + ".jhi";
		CommonUtils.setUserHeadImg(cxt,im_head,picPath,fileName);
		if (!TextUtils.isEmpty(EmployeeID))
			new getNewHeadAsync().execute();
	}

	/**
	 * 获取新的头像
	 * 
	 * 
	 */

	private class getNewHeadAsync extends AsyncTask<Void, Void, SoapObject> {

		/**
		 * Message of a non-parser exception, reported when no result comes back. It stays null
		 * after a parser error.
		 */
		private String msg;

		@Override
		protected SoapObject doInBackground(Void... params) {
			String str = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");

			int id = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

			SoapObject result = null;

			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("DbName", str);
			properties.put("UserID", id);
			properties.put("UpdateTime", "1799/1/2 00:00:00");
			properties.put("EmployeeID", EmployeeID);
			// A parser exception reports a server error. Any other exception keeps its message for
			// the null-result report below.
			try {

				result = ServiceHelper.Invoke("GetNewHead", properties, cxt);

			} catch (XmlPullParserException e) {

				sendErrorMsg("无法登陆服务器，服务器异常");

			} catch (Exception e) {
				msg = e.getMessage();
			}

			// A null result hides the loading bar and reports msg from the background thread;
			// onPostExecute then does nothing.
			if (result == null) {

				hideLoadingBar();
				sendErrorMsg(msg);

			}

			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			if (result != null) {
				// Property 0 holds the XML text that XmlHelper turns into a Head with an update
				// time and Base64 picture data.
				final String resultStr = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(resultStr)) {

					Log.i("newhead", resultStr);
					try {

						Head head = XmlHelper.deHeadSerialize(resultStr);

						String updatetime = head.getUpdatetime();
						String picData = head.getPicdata();

						if (!TextUtils.isEmpty(picData)) {

							byte[] picByte = Base64.decode(picData,
									Base64.DEFAULT);

							String str = CommonHelper.getConfigSingleStringKey(
									cxt, "DbNumber");
							// 将获取的头像直接保存成本地的图片
							String picStr = JeezPath.headImageLocalPath + str
									+ EmployeeID + ".jhi";
							String fileName = str + EmployeeID + ".jhi";
							File file = new File(picStr);
							if (file.exists()) {
								file.delete();// 如果文件已经存在,删除旧的文件
							}

							try (FileOutputStream out = new FileOutputStream(picStr)) {

								out.write(picByte);

								// The thumbnail is read back from the path just written, so it
								// shows exactly what was stored.
								Bitmap pic = CommonHelper
										.getImageThumbnail(picStr, 200, 200);

								// 将图转换成圆角
								Bitmap bmp = CommonHelper
										.getRoundedCornerBitmap(pic, 100);

								im_head.setImageBitmap(bmp);
							} catch (IOException e) {
								e.printStackTrace();
								// If the write fails, the bytes go to FileUtil's external store
								// under the same file name, and the thumbnail is read from there.
								FileUtil.saveToExternal(EditSelfInfoActivity.this,fileName,picByte);
								Bitmap pic = FileUtil.getBitmapFromExternal(EditSelfInfoActivity.this,fileName,200,200);


								// 将图转换成圆角
								Bitmap bmp = CommonHelper
										.getRoundedCornerBitmap(pic, 100);

								im_head.setImageBitmap(bmp);
							}

						}

					} catch (Exception e) {

						// Any parse or decode failure is only logged, and the head already shown
						// stays in place.
						e.printStackTrace();
					}
				}

			}

		}
	}

	/**
	 * 编辑个人资料异步
	 * 
	 */

	public class EditSelfInfoAsync extends AsyncTask<String, Void, SoapObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loading(cxt, "正在提交数据");
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			// params[0] is the XML from EditSelfInfoXml. It travels as the Param property, with
			// DbName and UserID, to UpdatePersonalInfo.
			String editXml = params[0];
			SoapObject result = null;

			String str = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");

			int id = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("DbName", str);

			properties.put("UserID", id);

			properties.put("Param", editXml);

			Log.i("Param", editXml);

			try {
				result = ServiceHelper.Invoke("UpdatePersonalInfo", properties,
						cxt);

			} catch (Exception e) {
				// A failed call returns null, so onPostExecute goes straight to hiding the loading
				// bar.
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			if (result != null) {

				final String resultStr = result.getProperty(0).toString();
				Log.i("editselfinfo", resultStr);
				if (!TextUtils.isEmpty(resultStr)) {
					try {

						Log.i("editselfinfo", resultStr);
						ResponseResult editRR = XmlHelper
								.deResponseResultSerialize(resultStr);

						// On success the local row is updated and the head is cached. Result code
						// 1 and a change_head_complete broadcast then tell other screens, and the
						// activity finishes.
						if (editRR.isSuccess()) {

							// update sqlite
							SelfInfoDb selfinfo = new SelfInfoDb();

							selfinfo.modify(et_phone.getText().toString(),
									EmployeeID, et_mobilephone.getText()
											.toString(), et_email.getText()
											.toString(), et_birthday.getText()
											.toString(), et_birthaddress
											.getText().toString(), et_address
											.getText().toString());
							DatabaseManager.getInstance().closeDatabase();

							// myBitmap is non-null whenever setHead loaded a file, even though
							// flag was cleared on submit. Its quality-80 JPEG replaces startPath +
							// DbNumber + EmployeeID + .jhi.
							if (myBitmap != null) {
								// save to sd
								byte[] head = Bitmap2Bytes(myBitmap);
								String str = CommonHelper
										.getConfigSingleStringKey(cxt,
												"DbNumber");
								String headPath = startPath + str + EmployeeID
										+ ".jhi";
								String fileName = str + EmployeeID + ".jhi";

								File file = new File(headPath);
								if (file.exists()) {
									file.delete();// 如果文件已经存在,删除旧的文件
								}

								try (FileOutputStream out = new FileOutputStream(headPath)) {
									out.write(head);
								} catch (IOException e) {
									e.printStackTrace();
									// A failed write goes to FileUtil's external store under the
									// same name, so the success path still goes on to the toast
									// and finish.
									FileUtil.saveToExternal(EditSelfInfoActivity.this,fileName,head);
								}

							}

							Toast.makeText(cxt, "编辑成功", Toast.LENGTH_LONG).show();

							setResult(1);

							Intent intent = new Intent();
							intent.setAction("change_head_complete");
							sendBroadcast(intent);

							finish();

						} else {
							// A failed response shows the server's error message and keeps the
							// screen open for another try.
							Toast.makeText(cxt, editRR.getErrorMessage(),
									Toast.LENGTH_LONG).show();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Runs for null, failed and unparsable results alike, so the loading bar opened in
			// onPreExecute is closed.
			hideLoadingBar();
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取文化程度信息
	 * 
	 * 
	 */
	public class GetCultrueDegreeAsync extends AsyncTask<Void, Void, SoapObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading(cxt, "正在下载文化程度");
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			// Asks GetDegrees with DbName and UserID. Failures are swallowed and leave the result
			// null.
			String str = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");

			int id = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

			SoapObject result = null;

			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("DbName", str);
			properties.put("UserID", id);

			try {
				result = ServiceHelper.Invoke("GetDegrees", properties, cxt);

			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				final String resultStr = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(resultStr)) {
					try {
						Log.i("culdegree", resultStr);
						ResponseResult login = XmlHelper
								.deResponseResultSerialize(resultStr);
						if (login.isSuccess()) {

							// After a successful ResponseResult, the same response is parsed again
							// from result.toString() into degree entries.
							List<CultrueDegreee> degreeList = XmlHelper.deCultrueDegreeSerialize(result.toString()).getList();

							if (null != degreeList && degreeList.size() > 0) {

								List<ContentValue> contentList = new ArrayList<ContentValue>();
								for (int i = 0; i < degreeList.size(); i++) {

									// Each degree becomes a ContentValue whose text is its name
									// and whose tag is its ID as a string, so ID 3 gives tag 3.
									// The spinner changes only when the list has entries.
									ContentValue content = new ContentValue();
									content.setText(degreeList.get(i).getName());
									content.setTag(String.valueOf(degreeList.get(i).getID()));
									contentList.add(content);
								}

								SpinnerAdapter adapter = new SpinnerAdapter(cxt, 0, contentList);

								sp_culturedegree.setAdapter(adapter);

							}

						}

					} catch (Exception e) {
					}
				}

			}

			hideLoadingBar();
			super.onPostExecute(result);
		}
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();

		// Each axis is scaled on its own to exactly w by h, without keeping the aspect ratio. For
		// 400x200 to 100x100 the factors are 0.25 and 0.5; the true flag turns on filtering.
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbmp;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick leaves the head view and flag unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == IMAGE) {

			// data carries the gallery URI only for IMAGE. The CAMERA branch relies on theLarge,
			// set before launch or restored from the saved state.
			Uri uri = data.getData();
			theLarge = getUploadTempFile(uri);

			setHead(theLarge);

		} else if (requestCode == CAMERA) {
			setHead(theLarge);
		}
	}

	@Override
	protected void onDestroy() {
		// The thumbnail is recycled once the activity is gone; the isRecycled check avoids
		// recycling it twice.
		if (myBitmap != null && !myBitmap.isRecycled()) {
			myBitmap.recycle();
		}
		super.onDestroy();
	}

}
