/*
 * A LinearLayout that shows a grid of attachments (photos, files, recordings, videos) and lets the
 * user add, open, rename and delete them. When editing is on, a placeholder tile with file type
 * "addmore" sits at the end of the list. The host must call bindActivityAndHandler and then bind;
 * after that the view edits the caller's list in place, inserts each new entry just before the
 * placeholder, and refreshes a lazily built adapter. Adding goes through a menu whose buttons
 * depend on the host activity's type; each button checks all-files access and runtime permissions,
 * then starts a camera, picker, chooser, signature or recorder screen, and the host passes the
 * resulting paths back through the updateAccessoryView methods, which check type, count and size
 * limits. Opening an uploaded entry uses a local or cached file or downloads it, and deleting one
 * runs an async task; both report to a private Handler, while the host's Handler receives capture
 * paths, timestamps and rename results.
 */
package jeez.pms.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.common.selector.PictureOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.DeleteFileByEntryIDAsync;
import jeez.pms.asynctask.DownloadAccessoriesAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Voice;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TuyaActivity1;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.DispatchMatterActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.undertakecheck.CheckProblemActivity;
import jeez.pms.mobilesys.undertakecheck.PictureActivity;
import jeez.pms.mobilesys.undertakecheck.PictureActivity2;
import jeez.pms.mobilesys.undertakecheck.RecheckPictureActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.progress.AcMarkProgressView;

/**
 * Most methods read activity or fHandler, so bindActivityAndHandler has to run before any tap,
 * menu or rename reaches this view.
 */
public class AccessoryGridView extends LinearLayout {

	/**
	 * Inflates accessory_gridview into this layout and wires the grid's click and long-click
	 * listeners. The list starts empty and activity and fHandler stay null until the host binds
	 * them.
	 */
	public AccessoryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.accessory_gridview, this);
		initView();
	}

	/**
	 * One tile per entry of listAcc, in list order.
	 */
	private NoScrollGridView gv_accessory;
	private boolean isCanEdit;
	/**
	 * Host activity: starts every capture, picker and signature screen for result, decides through
	 * its type which menu buttons appear, and must be alive before the spinner is dismissed.
	 */
	Activity activity ;
	/**
	 * Host handler that receives capture paths (THE_LARGE), inspection timestamps (INSPECTIONTIME)
	 * and rename results; the add tile passes it on to showdialogAddAcc.
	 */
	private Handler fHandler;
	private LinearLayout ll_title;
	
	/**
	 * Entries in display order. When editing is on, the last entry is the "addmore" placeholder
	 * and inserts go to size() - 1 so that it stays last. After bind this is the caller's own list
	 * object, so every add and remove here shows up in the caller's list.
	 */
	private List<Accessory> listAcc = new ArrayList<Accessory>();
	/**
	 * Built on first use by updateListview; bind clears it so that a fresh adapter wraps the newly
	 * bound list.
	 */
	private AccessoryGridViewAdapter adapter;	
	/**
	 * Picture limit used only by updateAccessoryView(String); a value of 0 or less means no limit.
	 */
	private int MaxNum = 0 ;
	/**
	 * Shared by the add menus, the long-press menu and the rename dialog; itemClick ignores taps
	 * while it is showing.
	 */
	private Dialog dialog ;
	private Context mContext;
	/**
	 * Decides whether showdialogAddAcc shows and wires the video button; it is read each time the
	 * menu is built.
	 */
	private boolean canAddVideo = true;

	/**
	 * Kept in a field so that handler messages 1 and 2 can close the spinner that loading opened.
	 */
	private ProgressDialog loadingBar ;
	public static final int REQUEST_VIDEO_CAPTURE = 0x65;

	/**
	 * Lets the handler skip dismissing the spinner once the host is finishing or destroyed, when
	 * its window may already be gone.
	 */
	private boolean isValidActivity(){
		return !activity.isDestroyed()&&!activity.isFinishing();
	}

	/**
	 * Shows a non-cancellable spinner dialog with a dimmed background. The title is the first
	 * optional argument if one is given, otherwise the default opening text; for example
	 * loading(ctx, "请稍后...") shows that text.
	 */
	private void loading(Context mContext, String... args) {
		loadingBar = new ProgressDialog(mContext);
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingBar.setCanceledOnTouchOutside(false);
		Window window = loadingBar.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.requestFeature(Window.FEATURE_PROGRESS);
		lp.dimAmount = Float.valueOf(0.8f);
		lp.alpha = 0.8f;
		window.setAttributes(lp);

		// The custom content view is set after show(), and the title view is looked up inside that
		// content.
		loadingBar.show();
		loadingBar.setContentView(R.layout.dialog_content);

		TextView title = loadingBar.findViewById(R.id.dialog_title);
		if (args.length > 0) {
			title.setText(args[0]);
		} else {
			title.setText("正在打开...");
		}

	}

	/**
	 * Finds the title row and grid and installs the click and long-press rules. A long press is
	 * ignored on the placeholder, beyond the end of the list, and whenever editing is off.
	 */
	private void initView() {
		ll_title = findViewById(R.id.ll_title);
		gv_accessory = (NoScrollGridView)findViewById(R.id.gv_accessory);
		gv_accessory.setOnItemClickListener(itemClick);
		gv_accessory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 越界或添加类型不响应长按
				if (listAcc.size() <= position || listAcc.get(position).getFileType().equals("addmore")) {
					return false;
				}

				if (!isCanEdit) {
					return false;
				}

				//最后一行数据并且是添加类型
				if (position == listAcc.size() - 1 && listAcc.get(position).getFileType().equals("addmore")) {
					return false;
				}

				// For CheckProblemActivity, a new entry, or any entry while
				// UndertakeCheckActivity.isCansubmitPro is set, gets the delete confirmation,
				// which can also delete server copies. This branch returns false, so the touch is
				// not consumed and the grid may still deliver a click. IsLongClick makes itemClick
				// ignore that click until a dialog button or updateListview clears the flag.
				if (activity instanceof CheckProblemActivity) {
					if (listAcc.get(position).getIsNew() || UndertakeCheckActivity.isCansubmitPro) {
						IsLongClick = true;
						deleteNotNewDialog(position);
					}
					return false;
				} else {
					// Other hosts offer rename and delete only for entries not yet uploaded; a
					// long press on an uploaded entry is consumed and does nothing.
					if (listAcc.get(position).getIsNew()) {
						showLongClickDialog(position);
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Reuses the photo_choose_dialog layout as a bottom menu for one entry. The phone button is
	 * hidden, btn_mobilephone becomes rename and btn_message becomes delete, and both take the
	 * tapped position.
	 */
	protected void showLongClickDialog(final int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		// The x and y offsets, the full-width size and the menu animation together place the menu
		// along the bottom of the screen.
		wl.x = 0;
		wl.y = d.getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		Button btn_phone = view.findViewById(R.id.btn_phone);
		btn_phone.setVisibility(View.GONE);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		btn_mobilephone.setText("重命名");
		btn_mobilephone.setVisibility(View.VISIBLE);
		TextView text2 = (TextView) view.findViewById(butterknife.R.id.text2);
		Button btn_message = (Button) view.findViewById(R.id.btn_message);
		btn_message.setText("删除");
		btn_message.setVisibility(View.VISIBLE);
		text2.setVisibility(View.VISIBLE);
		btn_mobilephone.setVisibility(View.VISIBLE);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_mobilephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is dismissed before the rename dialog is built, because the rename
				// dialog replaces the shared dialog field.
				dialog.dismiss();
				showReNameDialog(position);
			}
		});
		btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteDialog(position);
			}
		});
	}

	/**
	 * Lets the user edit the name of one entry. The extension is kept from the file type, and a
	 * signature prefix is restored if it is lost; the result is reported to fHandler.
	 */
	private void showReNameDialog(final int position){
		final Accessory accessory = listAcc.get(position);
		dialog = new Dialog(mContext, R.style.myDialogTheme);
		View layout = LayoutInflater.from(mContext).inflate(R.layout.edit_dialog, null);
		TextView tital = layout.findViewById(R.id.tv_tital);
		tital.setText("请填写文件名称");
		final EditText et_worklog = (EditText) layout.findViewById(R.id.et_worklog);
		// Prefills the base name without its extension, for example "report.pdf" becomes "report".
		// Selecting all the text lets typing replace it at once.
		et_worklog.setText(accessory.getFileName().substring(0,accessory.getFileName().lastIndexOf(".")));
		Selection.selectAll(et_worklog.getText());
		CommonUtils.openInputSoft(et_worklog);
		et_worklog.requestFocus();
		Button btnOk = (Button) layout.findViewById(R.id.btn_outwork_ok);
		btnOk.setText("确定");
		Button btnCancel = (Button) layout.findViewById(R.id.btn_outwork_cancel);
		btnCancel.setText("取消");
		
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount=0.8f;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		// Sizes the dialog to 90% of the display width; a 1080 px wide screen gives 972 px.
		lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度0.9
		window.setAttributes(lp);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtils.hideInputSoft(AccessoryGridView.this);
				try {
					String newName;

					// Recordings store their type with a leading dot, while other entries store it
					// without one. So "memo" with ".aac" becomes "memo.aac", and "memo" with "jpg"
					// becomes "memo.jpg".
					if(accessory.getFileType().startsWith(".")){
						newName = et_worklog.getText()  + accessory.getFileType();
					}else{
						newName = et_worklog.getText() +  "." + accessory.getFileType();
					}
					// "(签名)" is exactly four characters, so comparing the first four characters
					// detects the signature prefix. For example, renaming "(签名)a.jpg" to "b"
					// produces "(签名)b.jpg".
					String oldString = accessory.getFileName().substring(0, 4);
					if(oldString.contains("(签名)")&&!newName.substring(0,4).contains("(签名)")){
						newName = "(签名)" + newName;
					}
					// The entry is changed in place, so the host sees the new name through the
					// shared list; notifying the adapter redraws the tile.
					accessory.setFileName(newName);
					adapter.notifyDataSetChanged();
					// The host is told about a rename with RENAME_COMPLETE and about a
					// cancelled rename with RENAME_CANCLE.
					fHandler.sendEmptyMessage(BaseActivity.RENAME_COMPLETE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtils.hideInputSoft(AccessoryGridView.this);
				fHandler.sendEmptyMessage(BaseActivity.RENAME_CANCLE);
			}
		});
		// The dialog can only be closed through its two buttons, and each button path sends
		// fHandler its own completion message.
		dialog.setCancelable(false);
		dialog.show();
		
	}

	/**
	 * Confirmation used for CheckProblemActivity entries. Both buttons clear IsLongClick so that
	 * later taps open entries again.
	 */
	private void deleteNotNewDialog(final int position){
		final CommonDialog dialog = new CommonDialog(mContext, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				IsLongClick = false;
				dismiss();
				// Entries already on the server are deleted by the async task using their
				// AccessoriesID. A new entry exists only locally and is simply dropped from the
				// list.
				if (!listAcc.get(position).getIsNew()) {
					loading(mContext, "请稍后...");
					// The position travels through the task and comes back as the result, and
					// DeleteFileokListener removes that index. The list therefore must not be
					// reordered while the request runs.
					DeleteFileByEntryIDAsync asyncService = new DeleteFileByEntryIDAsync(
							mContext,
							listAcc.get(position).getAccessoriesID(),
							position
					);
					asyncService.OkListenerSource.addListener(DeleteFileokListener);
					asyncService.FailedListenerSource.addListener(DeleteFilefailedListener);
					asyncService.execute();
				} else {
					listAcc.remove(position);
					updateListview();
				}
			}

			@Override
			public void onBtnLeftClick() {
				IsLongClick = false;
				dismiss();
			}
		};
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Confirmation used by the long-press menu. The entry is only removed from the list; no server
	 * call is made, because that menu offers delete only for new entries.
	 */
	private void deleteDialog(final int position) {
		final CommonDialog dialog = new CommonDialog(mContext, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				dismiss();
				listAcc.remove(position);
				updateListview();
			}
			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		};
		dialog.show();
	}
	
	/**
	 * Builds the add menu at the bottom of the screen from photo_choose_dialog. The host
	 * activity's type decides which buttons show, and handler (the host's fHandler when opened
	 * from the add tile) receives capture paths and timestamps.
	 */
	public void showdialogAddAcc(final Handler handler) {
		final PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("添加附件功能需要存储卡权限。\n \n" +
				" 请点击 \"设置\"-\"权限\"-打开所需权限。", "添加附件功能需要存储卡权限，没有授权将无法使用。");
		// The callbacks of this camera permission request are empty, so the menu is built at once
		// whatever the user answers; the request only prompts.
		PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}

				}, JeezPermission.cameraPermissions,
				true, tipInfo);
		View view = LayoutInflater.from(activity).inflate(R.layout.photo_choose_dialog, null);
		
		dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		wl.x = 0;
		wl.y = d.getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		TextView text2 = (TextView) view.findViewById(butterknife.R.id.text2);
		Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		Button btn_message = (Button) view.findViewById(R.id.btn_message);

		TextView tvFile = view.findViewById(R.id.textFile);
		Button btnFile = view.findViewById(R.id.btn_File);

		TextView tvLine = view.findViewById(R.id.tv_line);
		Button btnRecord = view.findViewById(R.id.btn_record);

		Button btnUploadVideo = view.findViewById(R.id.btnUploadVideo);
		TextView tvUploadVideoLine = view.findViewById(R.id.tvUploadVideoLine);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		text2.setVisibility(View.VISIBLE);
		btn_phone.setText("手机相册上传图片");
		btn_mobilephone.setText("拍照上传图片");
		btn_mobilephone.setVisibility(View.VISIBLE);
		btn_message.setText("签名");
		// The signature button appears only for the undertake-check and dispatch hosts listed
		// here.
		if (activity instanceof UndertakeCheckActivity
				|| activity instanceof DispatchInfoActivity
				|| activity instanceof DispatchKJActivity
				|| activity instanceof DispatchMatterActivity){
			btn_message.setVisibility(View.VISIBLE);
			text1.setVisibility(View.VISIBLE);
		} else {
			btn_message.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
		}
		// The file button is shown only for DispatchMatterActivity; other hosts keep the layout's
		// default visibility.
		if (activity instanceof DispatchMatterActivity){
			tvFile.setVisibility(View.VISIBLE);
			btnFile.setVisibility(View.VISIBLE);
			btnFile.setText("文件");
		}
		// For inspection points, the saved Config value ImageUploadLimit equal to 1 hides the
		// album and file buttons, which leaves the camera as the only image source.
		if (activity instanceof InspectionPointItemActivity) {
			android.content.SharedPreferences sp = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
			if (sp.getInt("ImageUploadLimit", 0) == 1) {
				btn_phone.setVisibility(View.GONE);
				tvFile.setVisibility(View.GONE);
				btnFile.setVisibility(View.GONE);
			} else {
				btn_phone.setVisibility(View.VISIBLE);
			}
		} else {
			btn_phone.setVisibility(View.VISIBLE);
		}
		// Recording is hidden on the check-problem and picture screens and shown everywhere else.
		if (activity instanceof CheckProblemActivity
			|| activity instanceof PictureActivity2
			|| activity instanceof RecheckPictureActivity
			|| activity instanceof PictureActivity)
		{
			btnRecord.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
		} else {
			btnRecord.setText("录音");
			btnRecord.setVisibility(View.VISIBLE);
			tvLine.setVisibility(View.VISIBLE);
		}
		// This runs after the earlier visibility rules, so the watermark flag hides the album and
		// file buttons for DispatchMatterActivity even when they were shown above.
		if (activity instanceof DispatchMatterActivity && CommonUtils.IsServiceDispatchingTheWatermark) {
			btn_phone.setVisibility(View.GONE);
			tvFile.setVisibility(View.GONE);
			btnFile.setVisibility(View.GONE);
		}
		btn_mobilephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// On Android 11 (API 30) and above, all-files access is required. Without it the
				// user is offered the settings screen and the capture is abandoned, so the button
				// has to be tapped again after access is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				final PermissionsUtil.TipInfo cm = new PermissionsUtil.TipInfo("拍照功能需要相机权限。\n \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。", "拍照功能需要相机权限，没有授权将无法使用。");
				// The camera starts only in the granted callback; a denial leaves nothing open.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(String[] permissions) {
								// 用户授权
								PaiZhao(activity, handler);
							}

							@Override
							public void permissionDenied(String[] permissions) {
							}

						}, JeezPermission.cameraPermissions,
						true, cm);

			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				final PermissionsUtil.TipInfo cm = new PermissionsUtil.TipInfo("此功能需要存储卡权限。\n \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。", "此功能需要存储卡权限，没有授权将无法使用。");
				// The picker opens only after storage permission is granted.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(String[] permissions) {
								// 用户授权
								XiangCe(activity, handler);
							}

							@Override
							public void permissionDenied(String[] permissions) {
							}

						}, JeezPermission.storagePermissions,
						true, cm);
			}
		});
		btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The signature screen returns its image through the host activity's result for
				// REQUEST_CODE_GETIMAGE_TUYA.
				Intent intent = new Intent(activity, TuyaActivity1.class);
				activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_TUYA);
			}
		});

		btnFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				final PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储卡权限。\n \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。", "此功能需要存储卡权限，没有授权将无法使用。");
				// Passing false skips the app chooser, so the result arrives with
				// REQUEST_CODE_GETIMAGE_FILE.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(String[] permissions) {
								// 用户授权
								selectFile(false);
							}

							@Override
							public void permissionDenied(String[] permissions) {
							}
						}, JeezPermission.storagePermissions,
						true, tipInfo);
				
			}
		});
		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				final PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("录音功能需要录音权限。\n \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。", "录音功能需要录音权限，没有授权将无法使用。");
				// Recording starts only once the audio permission is granted.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						// 验证通过
						recordAudio();
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}
				}, JeezPermission.recordAudioPermissions,
						true, tipInfo);
			}
		});

		// When canAddVideo is false the video button keeps its layout default and gets no
		// listener.
		if (canAddVideo) {
			btnUploadVideo.setVisibility(View.VISIBLE);
			tvUploadVideoLine.setVisibility(View.VISIBLE);
			btnUploadVideo.setOnClickListener(v -> {
				dialog.dismiss();
				// Both branches run the same camera check; API 30 and above also need all-files
				// access first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity,
								"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
								activity.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
					if (isThereACamera()) {
						dispatchTakePictureIntent(handler);
					} else {
						Toast.makeText(activity, "设备没有相机", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isThereACamera()) {
						dispatchTakePictureIntent(handler);
					} else {
						Toast.makeText(activity, "设备没有相机", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * FEATURE_CAMERA_ANY counts a front, back or external camera, so one camera on any side is
	 * enough to record video.
	 */
	private boolean isThereACamera() {
		PackageManager pm = activity.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts the in-app camera in video mode. createVideoFile is called first, so the host
	 * receives the target path through handler before the recording screen opens, and the result
	 * comes back with REQUEST_CODE_VIDEO_CAPTURE.
	 */
	private void dispatchTakePictureIntent(Handler handler) {
		//录制视频
		Intent intent = new Intent(activity, JeezCameraActivity.class);
		intent.putExtra("isInPhotoMode", false);
		intent.putExtra("local_path", createVideoFile(handler).getPath());
		activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_VIDEO_CAPTURE);
	}

	/**
	 * Picks where the video will be saved and reports that path to handler as THE_LARGE.
	 */
	private File createVideoFile(Handler handler) {
		// 视频文件名
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		// The name is "MP4_" followed by the 14-digit yyyyMMddHHmmss time, so two recordings
		// started within the same second get the same name on mounted storage.
		String videoFileName = "MP4_" + timeStamp;
		File parentPath = null;
		File videoSaveFile = null;
		try {
			// With storage mounted, the file goes into the shared Jeez-cache folder, created if
			// missing. Otherwise createTempFile places it in the app's Movies folder and adds its
			// own digits to the name.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否存在
				// 创建目录
				parentPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/");
				if (!parentPath.exists()) {
					parentPath.mkdirs();
				}
				videoSaveFile = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/"), videoFileName + ".mp4");
			} else {
				parentPath = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
				videoSaveFile = File.createTempFile(videoFileName, ".mp4", parentPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The path is posted only when a file was obtained; after an IOException nothing is sent
		// to handler.
		if (null != videoSaveFile) {
			// 通知保存视频的文件路径
			Message msg = handler.obtainMessage();
			msg.obj = videoSaveFile.getAbsolutePath();
			msg.what = BaseActivity.THE_LARGE;
			handler.sendMessage(msg);
		}
		return videoSaveFile;
	}

	/**
	 * 弹出右上角的附件添加菜单
	 * @param handler
	 */
	public void showTabMoreDialog(Handler handler){
		// Builds the smaller add menu anchored at the top right. Like showdialogAddAcc, it first
		// asks for camera permission with empty callbacks, so the menu appears whatever the
		// answer.
		final PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("添加附件功能需要存储卡权限。\n \n" +
				" 请点击 \"设置\"-\"权限\"-打开所需权限。", "添加附件功能需要存储卡权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}

				}, JeezPermission.cameraPermissions,
				true, tipInfo);
		View view = LayoutInflater.from(this.activity).inflate(R.layout.tab_more_dialog1, null);
		dialog = new Dialog(this.activity, R.style.recordFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow();
		// Top-right gravity with a 10 dp x offset and a 45 dp y offset places the menu just below
		// the right side of a title bar.
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = CommonUtils.dip2px(this.activity, 10);
		wl.y = CommonUtils.dip2px(this.activity, 45);
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		//照相
		TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
		//相册
		TextView tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
		TextView tv_item3 = (TextView) view.findViewById(butterknife.R.id.text2);
		// The item with id text2 is hidden in this menu, and the signature item's visibility is
		// decided below by the host's type.
		tv_item3.setVisibility(View.GONE);
		//签名
		TextView tv_item4 = (TextView) view.findViewById(R.id.tv_item3);
		tv_item4.setVisibility(View.GONE);
		//录音
		TextView tv_item5 = (TextView) view.findViewById(R.id.tv_item4);

		tv_item1.setText("拍照");
		// setCompoundDrawables uses the bounds set on the drawable, so each icon is sized to its
		// intrinsic minimum width and height first.
		Drawable iconUpload = this.getResources().getDrawable(R.drawable.ic_paizhao);
		iconUpload.setBounds(0, 0, iconUpload.getMinimumWidth(), iconUpload.getMinimumHeight()); // 设置图标宽高
		tv_item1.setCompoundDrawables(iconUpload, null, null, null); // 设置左图标
		
		tv_item2.setText("相册");
		Drawable iconDownload = this.getResources().getDrawable(R.drawable.ic_xiangce);
		iconDownload.setBounds(0, 0, iconDownload.getMinimumWidth(), iconDownload.getMinimumHeight()); // 设置图标宽高
		tv_item2.setCompoundDrawables(iconDownload, null, null, null); // 设置左图标

		tv_item5.setVisibility(View.VISIBLE);
		tv_item5.setText("录音");
		Drawable iconRecord = this.getResources().getDrawable(R.drawable.ic_luyin);
		iconRecord.setBounds(0, 0, iconRecord.getMinimumWidth(), iconRecord.getMinimumHeight()); // 设置图标宽高
		tv_item5.setCompoundDrawables(iconRecord, null, null, null); // 设置左图标

		if(activity instanceof UndertakeCheckActivity
				|| activity instanceof DispatchInfoActivity
				|| activity instanceof DispatchKJActivity
				|| activity instanceof DispatchMatterActivity){
			tv_item4.setVisibility(View.VISIBLE);
		} else {
			tv_item4.setVisibility(View.GONE);
		}
		tv_item4.setText("签名");
		Drawable iconSign = this.getResources().getDrawable(R.drawable.ic_qianming);
		iconSign.setBounds(0, 0, iconSign.getMinimumWidth(), iconSign.getMinimumHeight()); // 设置图标宽高
		tv_item4.setCompoundDrawables(iconSign, null, null, null); // 设置左图标
		
		tv_item1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The camera item calls PaiZhao directly; PaiZhao checks all-files access and asks
				// for camera permission itself.
				PaiZhao(activity, handler);
			}
		});
		
		tv_item2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The album item opens the picker directly, without the storage permission request
				// that the bottom menu makes.
				XiangCe(activity, handler);
			}
		});
		
		tv_item4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				// Once all-files access is in place, the signature screen opens with the same
				// request code as in the bottom menu.
				Intent intent = new Intent(activity, TuyaActivity1.class);
				activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_TUYA);
			}
		});

		tv_item5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(activity,
							"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							activity.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				final PermissionsUtil.TipInfo cm = new PermissionsUtil.TipInfo("录音功能需要录音权限。\n \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。", "录音功能需要录音权限，没有授权将无法使用。");
				// Recording starts only after the audio permission is granted, as in the bottom
				// menu.
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(String[] permissions) {
								// 用户授权
								recordAudio();
							}

							@Override
							public void permissionDenied(String[] permissions) {
							}

						}, JeezPermission.recordAudioPermissions,
						true, cm);
			}
		});
	}

	/**
	 * 调取系统本地文档 
	 * @param selectMode 是否显示选择应用弹窗
	 */
	private void selectFile(boolean selectMode) {
		// Asks for any openable document of any MIME type. With selectMode the system chooser is
		// shown and request code 3 is used; otherwise the result comes back with
		// REQUEST_CODE_GETIMAGE_FILE.
		Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileIntent.setType("*/*");	
		try {
			if (selectMode) {// 显示选择应用弹窗
				activity.startActivityForResult(
						Intent.createChooser(fileIntent, "请选择一个要上传的文件"), 3);
			} else {
				activity.startActivityForResult(fileIntent, BaseActivity.REQUEST_CODE_GETIMAGE_FILE);
			}
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext, "请安装文件管理器",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Recording needs mounted external storage; without it only a toast is shown.
	 */
	private void recordAudio(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			showVoiceDialog();
		}else{// 未挂载
			Toast.makeText(mContext, "SD卡没有挂载,无法进行录音", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void showVoiceDialog() {
		// The dialog gets this view's own handler, so the finished recording returns here as
		// MSG_RECORD_FINISH.
		RecordDialog builder = new RecordDialog(mContext, handler);
		builder.show();
	}

	/**
	 * Opens the multi-picture picker. For inspection points it first sends handler the current
	 * date and time as INSPECTIONTIME, so the host can stamp the chosen pictures.
	 */
	private void XiangCe(Activity activity, Handler handler) {
        if (activity instanceof InspectionPointItemActivity) {
            String photoName =  BaseActivity.getNowDate() + BaseActivity.getNowTimeWithSecond();
            Message msg = handler.obtainMessage();
            msg.obj = photoName;
            msg.what = BaseActivity.INSPECTIONTIME;
            handler.sendMessage(msg);
        }
        // Allows up to 9 pictures with editing on and the original-size option off; the picks
        // return to the host's result with request code 6789.
        PictureOption.create()
                .setCount(9)
                .setEnableEdit(true)
				.setEnableUseOrigin(false)
                .build()
                .start(activity, 6789);
    }

	/**
	 * 拍照
	 */
	private void PaiZhao(Activity activity, Handler handler) {
		// Launches the system camera to write a JPEG into Jeez-cache. The target path is posted to
		// handler as THE_LARGE before the camera starts, so the host knows which file to read when
		// the result arrives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			new CommonDialog(activity,
					"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
				@Override
				public void onBtnRightClick() {
					dismiss();
					Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					activity.startActivity(intent);
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
			}.show();
			return;
		}
		// This permission request has empty callbacks, so the capture below continues whatever the
		// user answers.
		final PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("添加附件功能需要存储卡权限。\n \n" +
				" 请点击 \"设置\"-\"权限\"-打开所需权限。", "添加附件功能需要存储卡权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}

				}, JeezPermission.cameraPermissions,
				true, info);
		final boolean SDK_GE_6X = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		String imageFilePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 创建目录
			File parentPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/");
			if (!parentPath.exists()) {
				parentPath.mkdirs();
			}
			imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
		}
		// The path stays empty only when storage is not mounted, and in that case no photo can be
		// saved.
		if (CommonHelper.isEmpty(imageFilePath)) {
			Toast.makeText(mContext, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return;
		}

		long time = System.currentTimeMillis();
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name has second resolution, for example yyyyMMddHHmmss plus ".jpg", so two shots
		// taken in the same second would share a file.
		String filename = format.format(date) + ".jpg";
		File imageFile = new File(imageFilePath, filename);

		Uri path = Uri.fromFile(imageFile);
		// imageFilePath ends with a slash, so this string is the same path as imageFile.
		String picturePath = imageFilePath + filename;
		Message msg = handler.obtainMessage();
		msg.obj = picturePath;
		msg.what = BaseActivity.THE_LARGE;
		handler.sendMessage(msg);
		// Inspection points also get a timestamp message, as in XiangCe.
		if (activity instanceof InspectionPointItemActivity) {
			String photoName =  BaseActivity.getNowDate() + BaseActivity.getNowTimeWithSecond();
			Message msg1 = handler.obtainMessage();
			msg1.obj = photoName;
			msg1.what = BaseActivity.INSPECTIONTIME;
			handler.sendMessage(msg1);
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相机程序
		if (SDK_GE_6X) {
			Uri uriForFile = CommonHelper.getUriForFile(activity, imageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
		}
		activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * Receives the Voice sent back by RecordDialog. It copies the name, path and data into a new
	 * entry typed ".aac", marks it new and inserts it before the last tile; a null result only
	 * refreshes the grid.
	 */
	private void recordFinish(Object obj){
		Voice voice = (Voice)obj ;
		if(voice!=null){
			String fileName = voice.getName();
			String filePath = voice.getFilePath();
			String filedata = voice.getData();
			final Accessory accessory = new Accessory();
			accessory.setFileName(fileName);
			accessory.setFileType(".aac");
			accessory.setFilePath(filePath);
			accessory.setFileData(filedata);
			accessory.setIsNew(true);
			listAcc.add(listAcc.size()-1, accessory);
		}
		updateListview();
	}

	/**
	 * Updates one entry's upload progress and redraws only that tile. Out-of-range positions are
	 * ignored, and a negative value marks the entry as finished by setting its progress to its
	 * maximum.
	 */
	public void uploadFileProgress(int position, float curProgress) {
		if (position < 0 || position >= listAcc.size()) {
			return;
		}
		Accessory accessory = listAcc.get(position);

		if (curProgress >= 0f) {
			accessory.setCurProgress(curProgress);
		} else {
			accessory.setCurProgress(accessory.getMaxProgress());
		}
		notifyDataSetChanged(gv_accessory, position);// 定位到指定位置刷 可见区域
	}

	/**
	 * Rebinds a single visible tile by passing its existing child view to adapter.getView as the
	 * view to reuse; tiles off screen are refreshed when they scroll back into view.
	 */
	public void notifyDataSetChanged(GridView gridView, int pos) {
		/*第一个可见的位置*/
		int firstVisiblePosition = gridView.getFirstVisiblePosition();
		/*最后一个可见的位置*/
		int lastVisiblePosition = gridView.getLastVisiblePosition();
		/*在看见范围内才更新，不可见的滑动后自动会调用getView方法更新*/
		if (pos >= firstVisiblePosition && pos <= lastVisiblePosition) {
			// Child views are indexed from the first visible item; with firstVisiblePosition 4 and
			// pos 6, child 2 is rebound.
			View v = gridView.getChildAt(pos - firstVisiblePosition);
			adapter.getView(pos, v, gridView);
		}
	}

	/**
	 * Set by the CheckProblemActivity long-press branch so that the click the grid may deliver for
	 * the same touch is ignored; the dialog buttons and updateListview clear it.
	 */
	boolean IsLongClick = false;
	/**
	 * Tapping the placeholder opens the add menu. Tapping an entry opens its file, first
	 * downloading it into Jeez-cache when an uploaded entry has no local copy.
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (IsLongClick) {
				return;
			}

			// Every tap needs all-files access on API 30 and above; otherwise the settings offer
			// is shown and the tap does nothing else.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
				new CommonDialog(activity,
						"请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
					@Override
					public void onBtnRightClick() {
						dismiss();
						Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
						activity.startActivity(intent);
					}

					@Override
					public void onBtnLeftClick() {
						dismiss();
					}
				}.show();
				return;
			}

			// getView stores each tile's Accessory as its tag, so the tapped entry comes from the
			// view rather than from the position.
			Accessory info = (Accessory) view.getTag();
			// Taps are ignored while the shared dialog is showing, so a second menu or file cannot
			// open over it.
			if (dialog == null || !dialog.isShowing()){
				//最后一行数据并且是添加类型
				if (position == listAcc.size() - 1 && info.getFileType().equals("addmore")) {
					if (isCanEdit){
						// The add menu gets the host's handler, so capture paths and timestamps go
						// to the host.
						showdialogAddAcc(fHandler);
					}
				} else {
					String filePath = "";
					// Uploaded entries: if an entry carries a local path, it is opened with the
					// extension taken from that path.
					if (!info.getIsNew()) {
						if(!TextUtils.isEmpty(info.getFilePath())){
							filePath = info.getFilePath();
							String type = ".jpg";
							if(filePath.indexOf(".")>-1){
								// The type includes the dot, for example "/sdcard/x/report.pdf"
								// gives ".pdf"; a path without a dot falls back to ".jpg".
								type = filePath.substring(filePath.lastIndexOf("."),filePath.length());
							}
							CommonHelper.openDownload(filePath,mContext,type);
							return;
						}
						// The cache name combines the DbNumber config value, "d" and the entry id.
						// For example, DbNumber "01", id 35 and type "jpg" give
						// "/sdcard/Jeez-cache/01d35.jpg".
						String cacheName = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber") + "d" + String.valueOf(info.getAccessoriesID());
						filePath = "/sdcard/Jeez-cache/" + cacheName + "." + info.getFileType();

						if (new File(filePath).exists()) {
							CommonHelper.openDownload(filePath, mContext, info.getFileType());
						} else {
							// When no cached copy exists, a spinner opens and the download starts.
							// okListener only closes the spinner, and failedListener closes it and
							// shows the error text.
							loading(mContext);
							int accessoryId = info.getAccessoriesID();
							String fileName = info.getFileName();
							String fileType = info.getFileType();

							Log.d("devuser", "accessoryId = " + accessoryId);
							Log.d("devuser", "fileName = " + fileName);
							DownloadAccessoriesAsync asyncService = new DownloadAccessoriesAsync(mContext, accessoryId, fileName, fileType);
							asyncService.OkListenerSource.addListener(okListener);
							asyncService.FailedListenerSource.addListener(failedListener);
							asyncService.execute();
						}
					} else {
						// New entries are opened from their local path; any exception ends the tap
						// silently.
						try{
							CommonHelper.openDownload(info.getFilePath(),mContext,info.getFileType());
						}catch(Exception ex){
							return;
						}
					}
				}
			}
		}
	};

	/**
	 * On a successful server delete, the spinner is closed and the index returned by the task is
	 * removed from the list.
	 */
	private MyEventListener DeleteFileokListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			handler.sendEmptyMessage(1);
			if(result!=null){
				// result is the position given to DeleteFileByEntryIDAsync. The (int) cast selects
				// remove(int index) rather than remove(Object), which would look for an Integer in
				// a list of Accessory and remove nothing.
				listAcc.remove((int)result);
				updateListview();
			}
		}
	};

	/**
	 * On a failed delete, the spinner is closed and the error text is shown; the entry stays in
	 * the list.
	 */
	private MyEventListener DeleteFilefailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			handler.sendEmptyMessage(1);
			if(error!=null){
				Toast.makeText(mContext, error.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * After a successful download only the spinner is closed.
	 */
	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Message 2 carries the error text, so the handler closes the spinner and shows the text as a
	 * toast.
	 */
	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			if (error != null) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = error.toString();
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Private handler, separate from the host's fHandler. It is created without a Looper, so it
	 * belongs to the thread that builds the view, and the async listeners and RecordDialog reach
	 * the UI through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 closes the spinner, 2 closes it and shows msg.obj as a toast, and
			// MSG_RECORD_FINISH is the recording result sent back by RecordDialog.
			switch (msg.what) {
				case 1:
					// The spinner is dismissed only when it exists, is showing and the host
					// activity is still alive.
					if (loadingBar != null&&loadingBar.isShowing()&&isValidActivity()) {
						loadingBar.dismiss();
					}
					break;
				case 2:
					if (loadingBar != null&&loadingBar.isShowing()&&isValidActivity()) {
						loadingBar.dismiss();
					}
					// For message 2, msg.obj must be a String; null or empty text closes the
					// spinner without a toast.
					if ((String) msg.obj != null) {
						String message = (String) msg.obj;
						if (!TextUtils.isEmpty(message)) {
							Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
						}
					}
					break;
				case RecordDialog.MSG_RECORD_FINISH:
					recordFinish(msg.obj);
					break;
			}
		}
	};

	/**
	 * Stores the host and its handler. Picture-only hosts also hide the title row here, so the
	 * call has to come after inflation and before any tap.
	 */
	public void bindActivityAndHandler(Activity act, Handler handler){
		this.activity = act;
		this.fHandler = handler;

		if(this.activity instanceof PictureActivity2||this.activity instanceof PictureActivity||this.activity instanceof RecheckPictureActivity)
		{
			ll_title.setVisibility(View.GONE);
		}
	}

	/**
	 * @param maxNum 可选最大数
	 */
	public void bindmaxNum(int maxNum){
		// Only updateAccessoryView(String) reads this limit; the other add paths ignore it.
		MaxNum = maxNum;
	}

	/**
	 * Switches editing on the current list. It adds the placeholder when editing turns on and none
	 * is last, and removes it when editing turns off and it is last, so repeated calls never add a
	 * second placeholder.
	 */
	public void bindisCanEdit(boolean canEdit){
		this.isCanEdit = canEdit;
		boolean existAdd = listAcc!=null&&listAcc.size()>0&&listAcc.get(listAcc.size()-1).getFileType().equals("addmore");
		if(isCanEdit&&!existAdd){
			Accessory add = new Accessory();
			add.setFileType("addmore");
			add.setIsNew(false);
			listAcc.add(add);
		}
		if(!isCanEdit&&existAdd){
			listAcc.remove(listAcc.size() - 1);
		}
		updateListview();
	}

	/**
	 * Adopts the caller's list as listAcc, without copying it, and drops the old adapter so the
	 * grid gets a new one around this list. It adds or removes the placeholder by the same rule as
	 * bindisCanEdit.
	 */
	public void bind(List<Accessory> list, boolean canEdit) throws Exception {
		this.isCanEdit = canEdit;
		this.listAcc = list;
		adapter = null;

		boolean existAdd = listAcc!= null && listAcc.size() >0 && listAcc.get(listAcc.size()-1).getFileType().equals("addmore");
		if(isCanEdit && !existAdd){
			Accessory add = new Accessory();
			add.setFileType("addmore");
			add.setIsNew(false);
			listAcc.add(add);
		}
		if (!isCanEdit && existAdd) {
			listAcc.remove(listAcc.size() - 1);
		}

		updateListview();
	}

	/**
	 * Every add, remove and bind ends here. Clearing IsLongClick re-enables taps after a
	 * long-press delete.
	 */
	public void updateListview() {
		// The adapter is created around the current list whenever none exists. Otherwise calls only notify it.
		IsLongClick = false;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		} else {
			adapter = new AccessoryGridViewAdapter(listAcc);
			gv_accessory.setAdapter(adapter);
		}
	}
	
	/**
	 * Adds each path in order through updateAccessoryView(String); a path that hits the limit is
	 * skipped and the loop continues.
	 */
	public void updateAccessoryView(List<String> pList){
		for(String mPicturePath :pList){
			updateAccessoryView(mPicturePath);			
		}
	}
	
	/**
	 * Adds a picture by path. The name is the part after the last "/", the type is fixed to "jpg",
	 * and MaxNum is checked before inserting before the last tile.
	 */
	public void updateAccessoryView(String mPicturePath){
		final Accessory accessory = new Accessory();
		accessory.setFileName(mPicturePath.substring(mPicturePath.lastIndexOf("/")+1,mPicturePath.length()));
		accessory.setFileType("jpg");
		accessory.setFilePath(mPicturePath);
		accessory.setIsNew(true);
		if(listAcc!=null&&listAcc.size()>0&&listAcc.get(listAcc.size()-1).getFileType().equals("addmore")){
			// With the placeholder present it counts as one extra entry; for example, MaxNum 9
			// rejects a new picture once the list holds 9 pictures plus the placeholder.
			if(MaxNum>0&&listAcc.size()>=MaxNum+1){
				// The toast is shown only when CommonHelper.isFastClick allows it; the picture is
				// rejected either way.
				if(CommonHelper.isFastClick()){
					Toast.makeText(mContext, "最多只能添加"+MaxNum+"张图片", Toast.LENGTH_LONG).show();					
				}
				return ;
			}
		}else{
			// Without a placeholder every entry counts toward the limit, so MaxNum 9 rejects the
			// tenth entry.
			if(MaxNum>0&&listAcc.size()>=MaxNum){
				if(CommonHelper.isFastClick()){
					Toast.makeText(mContext, "最多只能添加"+MaxNum+"张图片", Toast.LENGTH_LONG).show();					
				}
				return ;
			}
		}		
		listAcc.add(listAcc.size() - 1, accessory);
		updateListview();
	}
	
	/**
	 * Returns the entry filled by updateAccessoryView(String, Accessory). If that call rejects the
	 * file, the entry is still returned but is not in the list.
	 */
	public Accessory updateAccessoryViewAndReturn(String mPicturePath){	
		Accessory accessory = new Accessory();
		updateAccessoryView(mPicturePath, accessory);
		return accessory;
	}
	
	public void updateAccessoryViewByAccessory(String mPicturePath, Accessory accessory){
		updateAccessoryView(mPicturePath, accessory);
	}
	
	/**
	 * A valid index updates that existing entry in place; an out-of-range index creates a new
	 * entry, which is then added.
	 */
	public void updateAccessoryViewByIndex(String mPicturePath, int index){
		Accessory info = new Accessory();
		if(index >= 0 && index < listAcc.size()){
			info =listAcc.get(index);
		}
		updateOrAddAccessoryView(mPicturePath,  info);
	}

	/**
	 * Fills the given entry from a path and inserts it only if the list does not already hold it,
	 * so calls through updateAccessoryViewByIndex replace an entry's file without adding a
	 * duplicate.
	 */
	public void updateOrAddAccessoryView(String mPicturePath, Accessory accessory) {
		String type;
		accessory.setFileName(mPicturePath.substring(mPicturePath.lastIndexOf("/") + 1));
		// The type is the text after the last dot, for example "/sdcard/a/report.docx" gives
		// "docx".
		type = mPicturePath.substring(mPicturePath.lastIndexOf(".") + 1);
		// Each extension is matched with contains, so "docx" passes through "doc" as well as
		// "docx".
		if (type.contains("xml") || type.contains("rar") || type.contains("zip") ||
				type.contains("jpg") || type.contains("png") || type.contains("jpeg") ||
				type.contains("mp4") || type.contains("aac") || type.contains("mp3") ||
				type.contains("pdf") || type.contains("txt") || type.contains("doc") ||
				type.contains("docx") || type.contains("ppt") || type.contains("pptx") ||
				type.contains("xls") || type.contains("xlsx")) {
			// 支持的文件格式
		} else {
			Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(type)) {
			accessory.setFileType("jpg");
		} else {
			accessory.setFileType(type);
		}
		accessory.setFilePath(mPicturePath);
		accessory.setIsNew(true);
		try {
			File fileData = new File(accessory.getFilePath());
			long fileSize = 0;
			if (fileData.isDirectory()) {
				fileSize = getFileSizes(fileData);
			} else {
				fileSize = getFileSize(fileData);
			}
			// A missing or empty file yields size 0, and the file is rejected with a toast.
			if (fileSize == 0) {
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			// Sums the sizes of all new entries plus this file against a 20 MB total (20971520
			// bytes). For example, 15 MB already added plus a 6 MB file gives 21 MB and is
			// rejected.
			long allSize = fileSize;
			for (Accessory mAccessory : listAcc) {
				if (mAccessory.getIsNew()) {
					allSize += mAccessory.getFileSize();
				}
			}
			if (allSize >= 20971520) {
				Toast.makeText(mContext, "所有新增附件大小总和需小于20MB", Toast.LENGTH_LONG).show();
				return;
			}
			// The total limit keeps a file that passes well below the int range, so the cast keeps
			// the exact size.
			accessory.setFileSize((int)fileSize);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		// indexOf relies on Accessory's equality, so an entry obtained from listAcc is found and
		// left in place.
		if(listAcc.indexOf(accessory)==-1){
			listAcc.add(listAcc.size()-1,accessory);
		}
		updateListview();
	}

	/**
	 * Same checks as updateOrAddAccessoryView, but the entry is always inserted before the last
	 * tile, even if it is already in the list.
	 */
	public void updateAccessoryView(String mPicturePath, Accessory accessory) {
		String type;
		accessory.setFileName(mPicturePath.substring(mPicturePath.lastIndexOf("/") + 1));
		type = mPicturePath.substring(mPicturePath.lastIndexOf(".") + 1);
		if (type.contains("xml") || type.contains("rar") || type.contains("zip") ||
				type.contains("jpg") || type.contains("png") || type.contains("jpeg") ||
				type.contains("mp4") || type.contains("aac") || type.contains("mp3") ||
				type.contains("pdf") || type.contains("txt") || type.contains("doc") ||
				type.contains("docx") || type.contains("ppt") || type.contains("pptx") ||
				type.contains("xls") || type.contains("xlsx")) {
			// 支持的文件格式
		} else {
			Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(type)) {
			accessory.setFileType("jpg");
		} else {
			accessory.setFileType(type);
		}
		accessory.setFilePath(mPicturePath);
		accessory.setIsNew(true);
		try {
			File fileData = new File(accessory.getFilePath());
			long fileSize = 0;
			if (fileData.isDirectory()) {
				fileSize = getFileSizes(fileData);
			} else {
				fileSize = getFileSize(fileData);
			}
			if (fileSize == 0) {
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			long allSize = fileSize;
			for (Accessory mAccessory : listAcc) {
				if (mAccessory.getIsNew()) {
					allSize += mAccessory.getFileSize();
				}
			}
			if (allSize >= 20971520) {
				Toast.makeText(mContext, "所有新增附件大小总和需小于20MB", Toast.LENGTH_LONG).show();
				return;
			}
			accessory.setFileSize((int)fileSize);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		listAcc.add(listAcc.size() - 1, accessory);
		updateListview();
	}

	/**
	 * File variant with larger limits: a single file must be under 30 MB (31457280 bytes) and all
	 * new entries together under 50 MB (52428800 bytes).
	 */
	public void updateAccessoryViewFile(String mPicturePath){
		final Accessory accessory = new Accessory();
		accessory.setFileName(mPicturePath.substring(mPicturePath.lastIndexOf("/")+1,mPicturePath.length()));
		String type = mPicturePath.substring(mPicturePath.lastIndexOf(".")+1,mPicturePath.length()) ;
		if (type.contains("xml")||type.contains("rar")||type.contains("zip")||
				type.contains("jpg")||type.contains("png")||type.contains("jpeg")||
				type.contains("mp4")||type.contains("aac")||type.contains("mp3")||
				type.contains("pdf")||type.contains("txt")||type.contains("doc")||
				type.contains("docx")||type.contains("ppt")||type.contains("pptx")||
				type.contains("xls")||type.contains("xlsx")){
			// 支持的文件格式
		}else{
			Toast.makeText(this.mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(type)){
			accessory.setFileType("jpg");
		}else{
			accessory.setFileType(type);
		}
		accessory.setFilePath(mPicturePath);
		accessory.setIsNew(true);
		try {
			File fileData = new File(accessory.getFilePath());
			long fileSize = 0;
			if(fileData.isDirectory()){
				fileSize = getFileSizes(fileData);
			}else{
				fileSize = getFileSize(fileData);
			}
			if(fileSize==0){
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			// For example, a 25 MB file passes this check, but with 30 MB of new entries already
			// present the total of 55 MB fails the check below.
			if(fileSize>=31457280){
				Toast.makeText(mContext, "只支持上传小于30MB的单个文件", Toast.LENGTH_LONG).show();
				return;
			}
			long allSize = fileSize;
			for(Accessory mAccessory:listAcc){
				if(mAccessory.getIsNew()){
					allSize+=mAccessory.getFileSize();
				}
			}
			if(allSize>=52428800){
				Toast.makeText(mContext, "所有新增附件大小总和需小于50MB", Toast.LENGTH_LONG).show();
				return;
			}
			accessory.setFileSize((int)fileSize);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		listAcc.add(listAcc.size() - 1, accessory);
		updateListview();
	}

	//获取文件大小
	private long getFileSize(File file) throws Exception {
		// Size of one file, read through FileInputStream.available, which gives the remaining byte
		// count for a regular local file. A missing file is created empty and reported as 0, which
		// the callers turn into the empty-file toast.
		long size = 0;
		if (file.exists()) {
			try (FileInputStream fis = new FileInputStream(file)) {
				size = fis.available();
			}
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
	private long getFileSizes(File f) throws Exception {//取得文件夹大小
		// Adds up the sizes of every file under the folder, recursing into subfolders.
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Adapter that draws one square tile per entry. Each tile shows a type icon, a picture
	 * thumbnail or a placeholder, plus an optional progress ring, and is tagged with its Accessory
	 * for itemClick.
	 */
	private class AccessoryGridViewAdapter extends BaseAdapter {

		private List<Accessory> mList;
		private int itemWidth;

		public AccessoryGridViewAdapter(List<Accessory> list) {
			mList = list;
			Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point);
			// Five tiles fit across the screen after 60 dp of margins; with a 1080 px wide screen
			// and 60 dp equal to 180 px, each tile is (1080 - 180) / 5 = 180 px.
			this.itemWidth = (point.x - CommonUtils.dip2px(mContext, 60)) / 5;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Accessory getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are refilled below, so each branch has to set everything it shows.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_accessory_gridview, null);
			}
			Accessory info = mList.get(position);
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			FrameLayout flGridView = (FrameLayout) convertView.findViewById(R.id.flGridView);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item);
			AcMarkProgressView ampvProgress = convertView.findViewById(R.id.ampvProgress);
			// The ring appears only while the entry reports a loading state, and it shows the
			// current progress cut to an int.
			if (info.isShowLoadingProgress()) {
				ampvProgress.setVisibility(View.VISIBLE);
				ampvProgress.setProgress((int) info.getCurProgress());
			} else {
				ampvProgress.setVisibility(View.GONE);
			}
			// The outer FrameLayout gets grid (AbsListView) params and the inner row gets
			// FrameLayout params, both square at itemWidth.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(itemWidth, itemWidth);
			flGridView.setLayoutParams(params);
			itemLayout.setLayoutParams(params1);
			itemLayout.setGravity(Gravity.CENTER);
			int round = CommonUtils.dip2px(mContext, 5);
			if (!TextUtils.isEmpty(info.getFileType())) {
				// Types are matched lowercase by suffix, so ".AAC" and "aac" both choose the
				// recording icon.
				String type = info.getFileType().toLowerCase();
				if (type.endsWith("doc")||type.endsWith("docx"))
				{
					imageView.setImageResource(R.drawable.word);
				} else if (type.endsWith("ppt")||type.endsWith("pptx"))
				{
					imageView.setImageResource(R.drawable.ppt);
				}else if (type.endsWith("xls")||type.endsWith("xlsx"))
				{
					imageView.setImageResource(R.drawable.xls);
				}else if (type.endsWith("txt"))
				{
					imageView.setImageResource(R.drawable.txt);
				}else if (type.endsWith("pdf"))
				{
					imageView.setImageResource(R.drawable.pdf);
				}else if (type.endsWith("aac")||type.endsWith("mp3"))
				{
					imageView.setImageResource(R.drawable.item_record);
					itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
				}else if (type.endsWith("mp4")||type.endsWith("avi")||type.endsWith("mov")||type.endsWith("wmv"))
				{
					imageView.setImageResource(R.drawable.video_icon);
					itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
				} else if (type.endsWith("addmore")) {
					imageView.setImageResource(R.drawable.item_more);
					itemLayout.setBackgroundResource(R.drawable.prebutton_style);
				} else {
					File imageFile = new File(info.getFilePath());
					// Any other type is drawn as a picture. Uploaded CheckProblemActivity entries
					// are drawn from their base64 PicData, local files from a thumbnail at tile
					// size, and anything else gets the placeholder picture.
					if (activity instanceof CheckProblemActivity && !info.getIsNew() && !TextUtils.isEmpty(info.getPicData())) {
						Bitmap bitmap = CommonUtils.base64ToBitmap(info.getPicData());
						if (bitmap != null) {
							itemLayout.setPadding(1, 1, 1, 1);
							imageView.setImageBitmap(CommonUtils.getRoundedCornerBitmap(bitmap, round));
						} else {
							imageView.setImageResource(R.drawable.item_pic);
							itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
						}
					} else if (imageFile.exists()) {
						Bitmap bitmap = CommonUtils.getImageThumbnail(info.getFilePath(), itemWidth, itemWidth);
						if (bitmap != null) {
							itemLayout.setPadding(1, 1, 1, 1);
							imageView.setImageBitmap(CommonUtils.getRoundedCornerBitmap(bitmap, round));
						} else {
							imageView.setImageResource(R.drawable.item_pic);
							itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
						}
					} else {
						imageView.setImageResource(R.drawable.item_pic);
						itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
					}
				}
			} else {
				// 无类型时按图片处理
				File imageFile = new File(info.getFilePath());
				if (activity instanceof CheckProblemActivity && !info.getIsNew() && !TextUtils.isEmpty(info.getPicData())) {
					Bitmap bitmap = CommonUtils.base64ToBitmap(info.getPicData());
					if (bitmap != null) {
						itemLayout.setPadding(1, 1, 1, 1);
						imageView.setImageBitmap(CommonUtils.getRoundedCornerBitmap(bitmap, round));
					} else {
						imageView.setImageResource(R.drawable.item_pic);
						itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
					}
				} else if (imageFile.exists()) {
					Bitmap bitmap = CommonUtils.getImageThumbnail(info.getFilePath(), itemWidth, itemWidth);
					if (bitmap != null) {
						itemLayout.setPadding(1, 1, 1, 1);
						imageView.setImageBitmap(CommonUtils.getRoundedCornerBitmap(bitmap, round));
					} else {
						imageView.setImageResource(R.drawable.item_pic);
						itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
					}
				} else {
					imageView.setImageResource(R.drawable.item_pic);
					itemLayout.setBackgroundResource(R.drawable.loginbutton_style);
				}
			}
			// 点击时通过tag取得对应附件
			convertView.setTag(info);
			return convertView;
		}
	}

	/**
	 * Returns the live list, placeholder included when editing is on, so changes made by the
	 * caller show up after the next updateListview.
	 */
	public List<Accessory> getListAcc() {
		return listAcc;
	}

	public boolean isCanAddVideo() {
		return canAddVideo;
	}

	/**
	 * Takes effect the next time showdialogAddAcc builds its menu.
	 */
	public void setCanAddVideo(boolean canAddVideo) {
		this.canAddVideo = canAddVideo;
	}
}
