/*
 * A collapsible attachment panel: a title row shows the count and toggles a ListView of Accessory
 * rows, while popups add attachments by camera, picker, file chooser, audio recorder, video camera
 * or signature screen, and a long press on an added row offers rename or delete.
 * bindActivityAndHandler must run before any add popup, the rename popup or a row click, because
 * all of them read the activity field. Most add paths launch an activity on the host with
 * startActivityForResult and post target paths or command codes to a Handler; paths that come back
 * are added through the updateAccessoryView family, which checks extension and total size, appends
 * to listAcc and calls updateListview to refresh the title and adapter. listAcc is shared by
 * reference with the adapter and with callers of bind and getListAcc. Rename, cancel and delete
 * are reported to the host handler fHandler, while the private handler dismisses the download
 * spinner and adds finished recordings.
 */
package jeez.pms.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mitevia.common.selector.PictureOption;
import com.mitevia.common.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.DownloadAccessoriesAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Voice;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.MeterActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TuyaActivity1;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.expressdelivery.ExpressDeliverySignActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.ProblemItemPictureActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionPictureActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.outwork.OutWorkPictureActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.undertakecheck.PictureActivity;
import jeez.pms.mobilesys.undertakecheck.PictureActivity2;
import jeez.pms.mobilesys.undertakecheck.RecheckPictureActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.ui.common.PictureBrowseActivity;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.permission.PermissionsUtil.TipInfo;
import jeez.pms.view.progress.AcMarkProgressView;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

/**
 * The lint suppression covers the anonymous Handler field below; it is built with no Looper
 * argument, so it binds to the looper of the thread that constructs this view and keeps an
 * implicit reference to the view.
 */
@SuppressLint("HandlerLeak")
public class AccessoryView extends LinearLayout{
	/**
	 * The context the view was inflated with; dialogs, toasts, permission requests and the rename
	 * and delete flows use it, while the add popups use the separate activity field.
	 */
	Context mContext;                           //上下文
	private LinearLayout ll_acc_title;          //附件标题布局
	private LinearLayout ll_title;              //标题布局
	private TextView tv_acc_title;   			//附件标题
	private ImageView iv_acc;                   //标题右边的小图标
	private TextView tv_add_acc;     		    //添加附件按钮
	private ListView mListView;                 //附件列表
	/**
	 * Created lazily by updateListview or bind(list, handler), so it stays null until one of them
	 * runs; uploadFileProgress and the rename confirm assume it already exists.
	 */
	private AccessoriesViewAdapter _AccessoriesViewAdapter;
	/**
	 * Replaced by reference in both bind methods, and the adapter is handed the same list, so any
	 * change made here or by the host shows up after the next adapter refresh.
	 */
	private List<Accessory> listAcc = new ArrayList<>(); //所有附件数据
	/**
	 * Tracks whether the list is showing; the title click flips it and updateListview forces it to
	 * match its mode argument.
	 */
	private boolean isExpanded = false;                  //列表是否已展开
	/**
	 * Checked only by the photo, album, record, file and signature items of the newer more-actions
	 * menu; the video, save, approver and return items and the bottom-sheet popup ignore it.
	 */
	private boolean isPhoto = true;                      //是否允许添加附件
	/**
	 * Shared by the long-press, rename, add and deprecated menu popups; each new popup overwrites
	 * the field, and openFile skips opening while whatever it holds is still showing.
	 */
	private Dialog dialog;
	/**
	 * Set only by bindActivityAndHandler; the add popups, the rename dialog's width calculation
	 * and the storage prompt on row click all dereference it.
	 */
	Activity activity;
	/**
	 * Stays -1 until settype; only the value 0, together with CommonUtils.IsSaveAddMaintainImage
	 * and a DeviceMaintainActivity host, turns on saving new and scan-code attachments to config.
	 */
	private int Type = -1;
	/**
	 * The host's handler for RENAME_COMPLETE, RENAME_CANCLE and MSG_FUJIAN_DELETE; the add button
	 * reads it at click time, so setting it after construction still takes effect.
	 */
	private Handler fHandler;
	/**
	 * Read each time the add popup is built; when false, the video button keeps the visibility the
	 * layout gives it and gets no listener.
	 */
	private boolean canAddVideo = true;//能否添加视频，default true
	private TextView tvAccessoryTips;


	/**
	 * The layout must be inflated into this view before initView, because initView looks every
	 * child up by id and a missing child would leave a null field.
	 */
	public AccessoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater.from(context).inflate(
				R.layout.accessory_view, this);
		initView();
	}

	/**
	 * Created by loading just before a download starts and dismissed by the private handler on
	 * message 1 or 2.
	 */
	private ProgressDialog loadingBar;

	/**
	 * Builds and shows the "opening" spinner used while an attachment downloads; requestFeature
	 * must be called before the dialog creates its content, and setContentView after show swaps
	 * the default spinner layout for dialog_content so its title can be set.
	 */
	private void loading(Context ctx) {
		loadingBar = new ProgressDialog(ctx);
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条样式
		loadingBar.setCanceledOnTouchOutside(false);
		Window window = loadingBar.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.requestFeature(Window.FEATURE_PROGRESS);
		lp.dimAmount = 0.8f; // 背景不透明度
		lp.alpha = 0.8f;// 透明度
		window.setAttributes(lp);

		// 显示dialog
		loadingBar.show();
		// 设置加载的android的样式
		loadingBar.setContentView(R.layout.dialog_content);
		TextView tv = (TextView) loadingBar.findViewById(R.id.dialog_title);
		tv.setText("正在打开...");

	}

	/**
	 * 在这个方法中完成ListView的点击事件的处理
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		ll_acc_title = (LinearLayout) findViewById(R.id.ll_acc_title);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		iv_acc = (ImageView) findViewById(R.id.iv_acc);
		tv_acc_title = (TextView) findViewById(R.id.tv_acc_title);
		tv_add_acc = (TextView) findViewById(R.id.tv_add_acc);
		tvAccessoryTips = (TextView) findViewById(R.id.tvAccessoryTips);

		mListView = (ListView) findViewById(R.id.lv_accessory);

		// Toggles the list and arrow icon to the same two states that updateListview sets, so both
		// stay consistent with isExpanded.
		ll_acc_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpanded) {
					iv_acc.setImageResource(R.drawable.ic_shixin_jiantou_you);
					mListView.setVisibility(GONE);
					isExpanded = false;
				} else {
					iv_acc.setImageResource(R.drawable.ic_shixin_jiantou_xia);
					mListView.setVisibility(VISIBLE);
					isExpanded = true;

				}

			}
		});

		// Passes fHandler, not the private handler, so camera and video paths from this button are
		// posted to the host.
		tv_add_acc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击后弹出"拍照"/"手机相册"按钮的dialog
				showdialogAddAcc(fHandler);
			}
		});

		mListView.setOnItemClickListener(itemClick);

		// Only attachments the user added (isNew) get the rename/delete popup; returning true for
		// every row consumes the long press so a normal click does not also fire.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				if (listAcc.get(position).getIsNew())
					showLongClickDialog(position);
				return true;
			}
		});

	}

	/**
	 * 附件列表点击事件
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		// On Android 11 and later without all-files access, shows a prompt whose right button
		// opens the system all-files access settings page and stops; otherwise it requests storage
		// permission and, once granted, opens the clicked row through its tag.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (!Environment.isExternalStorageManager()) {
					new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
							"并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
							AccessoryView.this.mContext.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
			}

			TipInfo tipInfo = new TipInfo("此功能需要存储权限。\n" +
					" \n" +
					" 请点击 \"设置\"-\"权限\"-打开所需权限。",
					"此功能需要存储权限，没有授权将无法使用。");
			PermissionsUtil.requestPermission(mContext, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
					// The clicked row view carries its Accessory as tag, set at the end of the
					// adapter's getView.
					openFile(view);
				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {
				}
			}, JeezPermission.storagePermissions, true, tipInfo);


		}
	};


	/**
	 * Reuses the add-attachment bottom sheet layout, hides its gallery button and relabels two
	 * buttons as rename and delete; the position is captured now, so it must still point at the
	 * same item when a button is tapped.
	 */
	protected void showLongClickDialog(final int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.photo_choose_dialog, null);
		dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window to the bottom edge of the screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnPhone = (Button) view.findViewById(R.id.btn_phone);
		btnPhone.setVisibility(View.GONE);

		TextView text1 = (TextView) view.findViewById(R.id.text1);
		Button btnMobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		btnMobilephone.setText("重命名");
		btnMobilephone.setVisibility(View.VISIBLE);

		TextView text2 = (TextView) view.findViewById(butterknife.R.id.text2);
		Button btnMessage = (Button) view.findViewById(R.id.btn_message);
		btnMessage.setText("删除");
		btnMessage.setVisibility(View.VISIBLE);

		text2.setVisibility(View.VISIBLE);
		btnMobilephone.setVisibility(View.VISIBLE);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		/*
		 * 重命名
		 */
		btnMobilephone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showReNameDialog(position);
			}
		});

		btnMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteDialog(position);
			}
		});


	}

	/**
	 * 重命名dialog
	 */
	private void showReNameDialog(int position) {
		// The Accessory object is captured once, so the confirm handler renames that object even
		// if the list is reordered meanwhile.
		final Accessory accessory = listAcc.get(position);
		dialog = new Dialog(mContext, R.style.myDialogTheme);

		View rename_dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.edit_dialog, null);
		TextView tv_tital = (TextView) rename_dialog_view
				.findViewById(R.id.tv_tital);// 标题
		tv_tital.setText("请填写文件名称");
		final EditText et_worklog = (EditText) rename_dialog_view.findViewById(R.id.et_worklog);// 输入框
		// Pre-fills the name without its extension, for example "report.pdf" becomes "report"; the
		// stored file name must contain a dot, since lastIndexOf returns -1 otherwise and
		// substring then throws.
		et_worklog.setText(accessory.getFileName().substring(0, accessory.getFileName().lastIndexOf(".")));

		Selection.selectAll(et_worklog.getText());
		CommonUtils.openInputSoft(et_worklog);
		et_worklog.requestFocus();

		Button btn_ok = (Button) rename_dialog_view
				.findViewById(R.id.btn_outwork_ok);// 确定
		btn_ok.setText("确定");
		Button btn_cancel = (Button) rename_dialog_view
				.findViewById(R.id.btn_outwork_cancel);// 取消
		btn_cancel.setText("取消");

		dialog.setContentView(rename_dialog_view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window windows = dialog.getWindow();
		// Uses the activity field, so bindActivityAndHandler must have run before a rename is
		// offered.
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = windows.getAttributes();
		lp.dimAmount = 0.8f;// 设置背景的暗度
		lp.height = LayoutParams.WRAP_CONTENT;// 设置窗口的高和宽
		// The dialog takes 90 percent of the display width, for example 972 pixels on a
		// 1080-pixel-wide screen.
		lp.width = (int) (display.getWidth() * 0.9);
		windows.setAttributes(lp);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtils.hideInputSoft(AccessoryView.this);
				try {
					String rename_new = "";
					// Stored file types come with or without a leading dot (".aac" from
					// recordFinish, "pdf" from updateAccessoryView), so both branches produce a
					// single dot: "memo" plus ".aac" or plus "aac" gives "memo.aac".
					if (accessory.getFileType().startsWith(".")) {
						rename_new = et_worklog.getText() + accessory.getFileType();
					} else {
						rename_new = et_worklog.getText() + "." + accessory.getFileType();
					}
					// The "(签名)" prefix is exactly four characters, so comparing the first four
					// characters keeps it: an old name "(签名)a.jpg" renamed to "b" becomes
					// "(签名)b.jpg"; a name shorter than four characters throws here, and the catch
					// below leaves the old name in place.
					if(accessory.getFileName().substring(0, 4).contains("(签名)")&&!rename_new.substring(0, 4).contains("(签名)")){
						rename_new = "(签名)" + rename_new;
					}
					// The adapter holds this same object, so notifyDataSetChanged is enough to
					// show the new name.
					accessory.setFileName(rename_new);
					_AccessoriesViewAdapter.notifyDataSetChanged();
					if (fHandler != null) {
						fHandler.sendEmptyMessage(BaseActivity.RENAME_COMPLETE);
					}
					//设备维保-维保编辑:支持保存"新增附件PIC"
					if (CommonUtils.IsSaveAddMaintainImage && Type == 0) {
						if (activity instanceof DeviceMaintainActivity) {
							List<Accessory> listAccTemp = new ArrayList<>();
							boolean isNew;
							boolean isCodeImg;
							for (Accessory acc : listAcc) {
								isNew = acc.getIsNew();//图片来源：本地选择图片
								//用于保存二维码/条码扫描，保存扫码时的图片
								isCodeImg = acc.getIsCodeImg();
								if (isNew || isCodeImg) {
									listAccTemp.add(acc);
								}
							}
							//保存本地数据
							CommonHelper.setConfigSingleStringKey(mContext, "SaveAddMaintainImageList", CommonUtils.object2json(listAccTemp));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtils.hideInputSoft(AccessoryView.this);
				if (fHandler != null) {
					fHandler.sendEmptyMessage(BaseActivity.RENAME_CANCLE);
				}
			}
		});
		// The dialog is not cancelable, so only the two buttons close it, and exactly one of
		// RENAME_COMPLETE or RENAME_CANCLE is sent when a handler is set.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 删除附件提示框
	 */
	private void deleteDialog(int position) {

		// On confirm the item is removed before the host is told, so a host reading getListAcc on
		// MSG_FUJIAN_DELETE already sees the shorter list; updateListview(1) also expands the list
		// and updates the count in the title.
		new CommonDialog(mContext, "您确定要删除吗？", "取消", "确定") {

			@Override
			public void onBtnRightClick() {
				dismiss();
				listAcc.remove(position);
				updateListview(1);
				fHandler.sendEmptyMessage(BaseActivity.MSG_FUJIAN_DELETE);
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		}.show();
	}

	/**
	 * 点击添加附件的弹框
	 */
	public void showdialogAddAcc(final Handler handler) {
		View dialog_view = LayoutInflater.from(activity).inflate(
				R.layout.photo_choose_dialog, null);
		dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialog_view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();

		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The variable fileBtn is bound to the btn_record id and recordBtn to btn_File; what each
		// button does is decided by the text and listener set below, not by its id.
		Button mobilePhoneBtn = (Button) dialog_view
				.findViewById(R.id.btn_mobilephone);
		TextView textViewLine = (TextView) dialog_view
				.findViewById(butterknife.R.id.text2);

		Button phoneBtn = (Button) dialog_view
				.findViewById(R.id.btn_phone);

		TextView textView1 = (TextView) dialog_view
				.findViewById(R.id.text1);
		Button messageBtn = (Button) dialog_view
				.findViewById(R.id.btn_message);

		TextView textViewFileLine = (TextView) dialog_view
				.findViewById(R.id.textFile);
		Button recordBtn = (Button) dialog_view
				.findViewById(R.id.btn_File);
		TextView textViewfile = (TextView) dialog_view
				.findViewById(R.id.tv_line);
		Button fileBtn = (Button) dialog_view
				.findViewById(R.id.btn_record);

		Button btnCancel = (Button) dialog_view
				.findViewById(R.id.btn_cancel);

		//上传视频Start
		Button btnUploadVideo = (Button) dialog_view
				.findViewById(R.id.btnUploadVideo);
		TextView textViewUploadVideo = (TextView) dialog_view
				.findViewById(R.id.tvUploadVideoLine);
		//end


		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The separator above the camera button is always shown here; only the field-work branch
		// at the end hides it again.
		textViewLine.setVisibility(View.VISIBLE);

		phoneBtn.setText("手机相册上传图片");

		mobilePhoneBtn.setText("拍照上传图片");
		mobilePhoneBtn.setVisibility(View.VISIBLE);
		messageBtn.setText("签名");
		//根据不同的页面展示签名
		if (activity instanceof UndertakeCheckActivity || activity instanceof DispatchInfoActivity
				|| activity instanceof DispatchKJActivity || activity instanceof ExpressDeliverySignActivity
				) {
			messageBtn.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.VISIBLE);
		} else {
			messageBtn.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
		}

		//不同的页面设置Button 显示和隐藏
		if (activity instanceof PictureActivity2
				|| activity instanceof RecheckPictureActivity
				|| activity instanceof PictureActivity
				|| activity instanceof InspectionPictureActivity
				|| activity instanceof ProblemItemPictureActivity
				|| activity instanceof FileTransActivity
				|| activity instanceof OutWorkPictureActivity
				|| activity instanceof PictureBrowseActivity
		) {
			fileBtn.setVisibility(View.GONE);
			textViewfile.setVisibility(View.GONE);
		} else {
			fileBtn.setText("文件");
			fileBtn.setVisibility(View.VISIBLE);
			textViewfile.setVisibility(View.VISIBLE);

			textViewFileLine.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.VISIBLE);
			recordBtn.setText("录音");
		}

		// FileTransActivity is in the hiding list above, so this block brings its file option
		// back.
		if (activity instanceof FileTransActivity) {
			fileBtn.setText("文件");
			fileBtn.setVisibility(View.VISIBLE);
			textViewfile.setVisibility(View.VISIBLE);
		}
		// For inspection hosts the config value ImageUploadLimit (default 0) set to 1 hides
		// gallery and file, leaving only capture methods.
		if (activity instanceof FreeInspectionActivity ||
				activity instanceof InspectionPointItemActivity ||
				activity instanceof DecorateInspectActivity ||
				activity instanceof InspectionPictureActivity
		) {
			// SharedPreferences file "Config" is read fresh each time the popup is built, so a
			// changed limit applies from the next opening.
			SharedPreferences sp = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
			int ImageUploadLimit = sp.getInt("ImageUploadLimit", 0);
			if (ImageUploadLimit == 1) {
				//针对巡检需求，添加ImageUpload等于1时，隐藏相册
				phoneBtn.setVisibility(View.GONE);
				fileBtn.setVisibility(View.GONE);
				textViewfile.setVisibility(View.GONE);
			} else {
				phoneBtn.setVisibility(View.VISIBLE);
			}
		} else {
			phoneBtn.setVisibility(View.VISIBLE);
		}

		if (activity instanceof DispatchInfoActivity
				|| activity instanceof DispatchKJActivity) {
			// Either the global watermark flag or DispatchInfoActivity's static isAccMustRecord
			// flag hides gallery and file for dispatch hosts.
			if (CommonUtils.IsServiceDispatchingTheWatermark
					|| DispatchInfoActivity.isAccMustRecord
			) {
				//需求判断：且服务类派工单开启了“图片带地址信息”，只允许拍照添加附件，去掉后面“相册”“文件”选项
				phoneBtn.setVisibility(View.GONE);
				fileBtn.setVisibility(View.GONE);
				textViewfile.setVisibility(View.GONE);
			}
		}


		// Two checks gate the maintenance hosts: this one by the host's type, and a second below
		// by name through AppManager, so the restriction also holds when an activity of that name
		// is reported while a different host shows the popup.
		if (CommonUtils.BaoyangTakePhoto) {//设备维保 强去拍照去除掉相册选择方式
			if (activity instanceof DeviceMaintainActivity
					|| activity instanceof DeviceActivity
			) {
				phoneBtn.setVisibility(View.GONE);
				fileBtn.setVisibility(View.GONE);
				textViewfile.setVisibility(View.GONE);
			}
		}

		//派工单反馈页面
		if (AppManager.haveActivity("DispatchFeedActivity")) {
			if (CommonUtils.IsServiceDispatchingTheWatermark) {
				//开启了“图片带地址信息”，只允许拍照添加附件
				phoneBtn.setVisibility(View.GONE);
			} else {
				phoneBtn.setVisibility(View.VISIBLE);
			}
		}


		//设备维保只允许拍照
		if (CommonUtils.BaoyangTakePhoto) {
			if (AppManager.haveActivity("DeviceActivity")
					|| AppManager.haveActivity("DeviceMaintainActivity")
			) {
				phoneBtn.setVisibility(View.GONE);
				fileBtn.setVisibility(View.GONE);
				textViewfile.setVisibility(View.GONE);
			}
		}

		//通过拍照获取照片
		mobilePhoneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				TipInfo tipInfo = new TipInfo("此功能需要相机权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要相机权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						TipInfo tipInfo = new TipInfo("此功能需要存储权限。\n" +
								" \n" +
								" 请点击 \"设置\"-\"权限\"-打开所需权限。",
								"此功能需要存储权限，没有授权将无法使用。");
						PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(@NonNull String[] permissions) {
								PaiZhao(activity, handler);
							}

							@Override
							public void permissionDenied(@NonNull String[] permissions) {
							}
						}, JeezPermission.storagePermissions, true, tipInfo);

					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.cameraSinPermissions, true, tipInfo);

			}
		});

		//通过手机相册的方式获取照片
		phoneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TipInfo tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						XiangCe(activity, handler);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);

			}
		});

		//通过签名 获取签名图片作为附件
		messageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				Intent intent = new Intent(activity,
						TuyaActivity1.class);

				activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_TUYA);// 打开签名页面
			}
		});

		//获取存储卡文件
		fileBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//Android 11 授权提示
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								// This settings launch goes through the activity field, while the
								// sibling prompts use mContext.
								AccessoryView.this.activity.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				TipInfo tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						selectFile(false);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);

			}
		});

		//录音
		recordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}
				TipInfo tipInfo = new TipInfo("录音功能需要麦克风权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"录音功能需要麦克风权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						TipInfo tipInfo = new TipInfo("录音功能需要存储权限。\n" +
								" \n" +
								" 请点击 \"设置\"-\"权限\"-打开所需权限。",
								"录音功能需要存储权限，没有授权将无法使用。");

						PermissionsUtil.requestPermission(mContext, new PermissionListener() {
							@Override
							public void permissionGranted(@NonNull String[] permissions) {
								recordAudio();
							}

							@Override
							public void permissionDenied(@NonNull String[] permissions) {
							}
						}, JeezPermission.storagePermissions, true, tipInfo);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				},JeezPermission.recordAudioSinPermissions , true, tipInfo);


			}
		});

		//上传视频start
		if (canAddVideo) {
			btnUploadVideo.setVisibility(View.VISIBLE);
			textViewUploadVideo.setVisibility(View.VISIBLE);
			btnUploadVideo.setOnClickListener(view -> {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
					} else {
						if (isThereACamera()) {
							// The video path uses the handler passed in, so createVideoFile posts
							// the target path to whoever opened the popup.
							dispatchTakePictureIntent(handler);
						} else {
							Toast.makeText(activity, "设备没有相机", Toast.LENGTH_SHORT).show();
						}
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
		//end


		//外勤单据-暂时只支持 二选一
		if (activity instanceof OutWorkPictureActivity) {
			phoneBtn.setVisibility(View.GONE);
			fileBtn.setVisibility(View.GONE);
			textViewfile.setVisibility(View.GONE);
			//打卡不要文件&录音
			textViewFileLine.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			if (CommonUtils.OutWorkAccessoriesType == 2) {
				mobilePhoneBtn.setVisibility(View.GONE);
				textViewLine.setVisibility(View.GONE);
			}

			// With both the video punch flag and StartOutWorkActivity.IsPastTime set, type 1
			// re-shows gallery and type 2 re-shows the file button under a different label.
			if (CommonUtils.IsVideoOutWorkPunch && StartOutWorkActivity.IsPastTime) {
				if (CommonUtils.OutWorkAccessoriesType == 1) {//图片-就允许选择相册或拍照
					phoneBtn.setVisibility(View.VISIBLE);
				} else if (CommonUtils.OutWorkAccessoriesType == 2) {//视频只允许上传 不给拍照
					fileBtn.setText("文件上传");
					fileBtn.setVisibility(View.VISIBLE);
					textViewfile.setVisibility(View.VISIBLE);
				}
			} else {
				//没有附件时默认打开拍照或摄像
				if (listAcc == null || listAcc.size() == 0) {
					if (CommonUtils.OutWorkAccessoriesType == 1) {
						mobilePhoneBtn.performClick();//默认拍照
					} else if (CommonUtils.OutWorkAccessoriesType == 2) {
						btnUploadVideo.performClick();//默认摄像
					}
				}
			}
		}
	}


	/**
	 * 检查设备是否有摄像头
	 */
	private boolean isThereACamera() {
		// FEATURE_CAMERA_ANY is true for a front or back camera, so a device with only a front
		// camera still passes.
		PackageManager pm = activity.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	// 打开自定义相机录制视频
	private void dispatchTakePictureIntent(Handler handler) {

		// isInPhotoMode false and local_path tell JeezCameraActivity to record video to the given
		// file; the result returns to the host under REQUEST_CODE_VIDEO_CAPTURE.
		Intent intent = new Intent(activity, JeezCameraActivity.class);
		intent.putExtra("isInPhotoMode", false);
		// 创建一个临时文件，作为相机视频的存储位置
		File videofile = createVideoFile(handler);
		intent.putExtra("local_path", videofile.getPath());
		// 启动带返回值的activity
		activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_VIDEO_CAPTURE);
	}

	/**
	 * Names the file "MP4_" plus a fourteen-digit timestamp to the second and posts its absolute
	 * path to the handler as THE_LARGE before capture starts, so the host knows the target path
	 * when the result arrives.
	 */
	private File createVideoFile(Handler handler) {
		// 定义文件名
		String fname = "MP4_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());// 避免重名
		File video_File = null;
		// With storage mounted, only a path under Jeez-cache on the external storage root is built
		// and no file is created; otherwise createTempFile creates an empty file in the app's
		// movies folder, with extra digits added to the name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
			String bPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Jeez-cache/";
			File aimDir = new File(bPath);
			if (!aimDir.exists()) {
				aimDir.mkdirs();
			}
			File file = new File(bPath);
			video_File = new File(file, fname + ".mp4");
		} else {
			File file = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			try {
				video_File = File.createTempFile(fname, ".mp4", file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// No message is sent when no file could be made, and the null is returned to the caller.
		if (video_File != null) {
			//通知视频文件路径
			Message m = handler.obtainMessage();
			m.obj = video_File.getAbsolutePath();
			m.what = BaseActivity.THE_LARGE;
			handler.sendMessage(m);
		}
		return video_File;
	}


	/**
	 * A negative progress marks a failed upload and fills the bar to the item's maximum; an
	 * out-of-range position is ignored, and only that one row is redrawn.
	 */
	public void uploadFileProgress(int pos, float curProgress) {
		//进度条更新
		if (pos >= 0 && pos < this.listAcc.size()) {
			Accessory acc = this.listAcc.get(pos);
			//更新百分比,更新成功
			if (curProgress >= 0.0f) {
				acc.setCurProgress(curProgress);
			} else {
				//更新失败
				acc.setCurProgress(acc.getMaxProgress());
			}
			notifyDataSetChanged(this.mListView, pos);
		}
	}

	//只刷新指定位置的列表项
	public void notifyDataSetChanged(ListView listView, int index) {
		// Rows off screen are skipped, since their views will be rebuilt from the model when
		// scrolled into view; a visible row's child index is its position minus the first visible
		// one, for example position 7 with first visible 5 gives child 2.
		int absListViewPosition = listView.getFirstVisiblePosition();
		int absListViewPosition2 = listView.getLastVisiblePosition();
		if (index < absListViewPosition || index > absListViewPosition2) {
			// 不在当前页
			return;
		}
		View view = listView.getChildAt(index - absListViewPosition);
		// Passing the existing child as convertView makes getView rebind that view in place
		// instead of refreshing the whole list.
		this._AccessoriesViewAdapter.getView(index, view, listView);
	}


	/*是否能添加附件*/
	public void setPhoto(boolean photo) {
		// Only the newer more-actions menu consults this flag.
		this.isPhoto = photo;
	}

	/**
	 * 更多操作弹框
	 */

	public void showTabMoreDialog(Handler handler) {
		SharedPreferences sp = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
		//ImageUploadLimit: 1时隐藏相册和文件
		int ImageUploadLimit = sp.getInt("ImageUploadLimit", 0);
		new TabMoreDialog.Builder(activity)
				.addItem(() -> {
					// The save item exists only when the server API version is at least 40906;
					// choosing it posts message HANDLER_CODE_ONLY_SAVE.
					if (Config.ApiVersion >= 40906) {
						return new TabMoreItem("保存", R.drawable.fujian_baocun);
					} else {
						return null;
					}
				})
				.addItem(new TabMoreItem("拍照", R.drawable.ic_paizhao))
				.addItem(new TabMoreItem("拍摄", R.drawable.ic_capture))
				.addItem(() -> {
					//巡检需求 不允许从手机获取图片
					if (activity instanceof DecorateInspectActivity
							&& ImageUploadLimit == 1) {
						return null;
					}
					//且服务类派工单开启了“图片带地址信息”，只允许拍照添加附件，去掉后面“相册”“文件”选项
					if ((activity instanceof DispatchInfoActivity
							|| activity instanceof DispatchKJActivity)
							&& (CommonUtils.IsServiceDispatchingTheWatermark || DispatchInfoActivity.isAccMustRecord)
					) {
						return null;
					}

					//设备维保 强去拍照去除掉相册选择方式
					if (CommonUtils.BaoyangTakePhoto
							&& (activity instanceof DeviceMaintainActivity
							|| activity instanceof DeviceActivity)
					) {
						return null;
					}

					return new TabMoreItem("相册", R.drawable.ic_xiangce);
				})
				.addItem(new TabMoreItem("录音", R.drawable.ic_luyin))
				.addItem(() -> {
					//巡检需求 不允许从手机获取图片
					if (activity instanceof DecorateInspectActivity
							&& ImageUploadLimit == 1
					) {
						return null;
					}

					//且服务类派工单开启了“图片带地址信息”，只允许拍照添加附件，去掉后面“相册”“文件”选项
					if ((activity instanceof DispatchInfoActivity
							|| activity instanceof DispatchKJActivity)
							&& (CommonUtils.IsServiceDispatchingTheWatermark || DispatchInfoActivity.isAccMustRecord)
					) {
						return null;
					}

					//设备维保 强去拍照去除掉相册选择方式
					if (CommonUtils.BaoyangTakePhoto
							&& (activity instanceof DeviceMaintainActivity
							|| activity instanceof DeviceActivity)
					) {
						return null;
					}

					return new TabMoreItem("文件", R.drawable.ic_file1);
				})
				.addItem(() -> {
					// Unlike the bottom sheet, this menu does not offer signature to
					// ExpressDeliverySignActivity.
					if (!(activity instanceof UndertakeCheckActivity
							|| activity instanceof DispatchInfoActivity
							|| activity instanceof DispatchKJActivity)) {
						return null;
					}
					return new TabMoreItem("签名", R.drawable.ic_qianming);
				})
				.addItem(() -> {
					//动态加签
					if (Config.ApiVersion >= 50100) {
						if (activity instanceof DispatchInfoActivity
								|| activity instanceof NewMaterialBillActivity
						) {
							return new TabMoreItem("加签", R.drawable.ic_add_approver);
						} else {
							return null;
						}
					} else {
						return null;
					}
				})
				.addItem(() -> {
					//打回功能
					if (activity instanceof DispatchInfoActivity
							|| activity instanceof NewMaterialBillActivity
					) {
						return new TabMoreItem("打回至发起人", R.drawable.ic_return_submitter);
					}
					return null;
				})
				.setListener((dialog, itemView, position, item) -> {
					switch (item) {
						case "拍照":
							// The isPhoto check runs before dismiss, so after the toast the menu
							// stays open.
							if (!isPhoto) {
								ToastUtils.showToast("该单据不能添加附件");
								return;
							}
							dialog.dismiss();
							// This path asks for cameraPermissions, not the cameraSinPermissions
							// set used by the bottom sheet, and PaiZhao then repeats the all-files
							// check and the camera permission request itself.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								if (!Environment.isExternalStorageManager()) {
									new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
											"并勾选，否则该功能将无法正常使用", "取消", "设置") {
										@Override
										public void onBtnRightClick() {
											dismiss();
											Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
											AccessoryView.this.mContext.startActivity(intent);
										}

										@Override
										public void onBtnLeftClick() {
											dismiss();
										}
									}.show();
								} else {
									TipInfo tipInfo = new TipInfo("拍照功能需要存储卡权限。\n" +
											" \n" +
											" 请点击 \"设置\"-\"权限\"-打开所需权限。",
											"拍照功能需要存储卡权限，没有授权将无法使用。");
									PermissionsUtil.requestPermission(mContext, new PermissionListener() {
										@Override
										public void permissionGranted(@NonNull String[] permissions) {
											PaiZhao(activity, handler);
										}

										@Override
										public void permissionDenied(@NonNull String[] permissions) {
										}
									}, JeezPermission.cameraPermissions, true, tipInfo);
								}
							} else {
								TipInfo tipInfo = new TipInfo("拍照功能需要存储卡权限。\n" +
										" \n" +
										" 请点击 \"设置\"-\"权限\"-打开所需权限。",
										"拍照功能需要存储卡权限，没有授权将无法使用。");
								PermissionsUtil.requestPermission(mContext, new PermissionListener() {
									@Override
									public void permissionGranted(@NonNull String[] permissions) {
										PaiZhao(activity, handler);
									}

									@Override
									public void permissionDenied(@NonNull String[] permissions) {
									}
								}, JeezPermission.cameraPermissions, true, tipInfo);
							}
							break;
						// The video item checks neither isPhoto nor all-files access nor any
						// permission before launching the camera activity.
						case "拍摄":
							dialog.dismiss();
							if (isThereACamera()) {
								dispatchTakePictureIntent(handler);
							} else {
								Toast.makeText(activity, "设备没有相机", Toast.LENGTH_SHORT).show();
							}
							break;
						case "相册":
							if (!isPhoto) {
								ToastUtils.showToast("该单据不能添加附件");
								return;
							}
							dialog.dismiss();
							TipInfo tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
									" \n" +
									" 请点击 \"设置\"-\"权限\"-打开所需权限。",
									"此功能需要存储卡权限，没有授权将无法使用。");
							PermissionsUtil.requestPermission(mContext, new PermissionListener() {
								@Override
								public void permissionGranted(@NonNull String[] permissions) {
									XiangCe(activity, handler);
								}

								@Override
								public void permissionDenied(@NonNull String[] permissions) {
								}
							}, JeezPermission.storagePermissions, true, tipInfo);
							break;
						case "录音":
							if (!isPhoto) {
								ToastUtils.showToast("该单据不能添加附件");
								return;
							}
							dialog.dismiss();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								if (!Environment.isExternalStorageManager()) {
									new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
											"并勾选，否则该功能将无法正常使用", "取消", "设置") {
										@Override
										public void onBtnRightClick() {
											dismiss();
											Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
											AccessoryView.this.mContext.startActivity(intent);
										}

										@Override
										public void onBtnLeftClick() {
											dismiss();
										}
									}.show();
									return;
								}
							}
							// All cases share one switch scope, so this reuses the tipInfo
							// variable declared in the album case; each case assigns it before
							// use, which Java requires.
							tipInfo = new TipInfo("录音功能需要录音权限。\n" +
									" \n" +
									" 请点击 \"设置\"-\"权限\"-打开所需权限。",
									"录音功能需要录音权限，没有授权将无法使用。");
							PermissionsUtil.requestPermission(mContext, new PermissionListener() {
								@Override
								public void permissionGranted(@NonNull String[] permissions) {
									recordAudio();
								}

								@Override
								public void permissionDenied(@NonNull String[] permissions) {
								}
							}, JeezPermission.recordAudioPermissions, true, tipInfo);
							break;
						case "文件":
							if (!isPhoto) {
								ToastUtils.showToast("该单据不能添加附件");
								return;
							}
							// Here the all-files check comes before dismiss, so the menu stays
							// open behind the settings prompt when access is missing.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								if (!Environment.isExternalStorageManager()) {
									new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
											"并勾选，否则该功能将无法正常使用", "取消", "设置") {
										@Override
										public void onBtnRightClick() {
											dismiss();
											Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
											AccessoryView.this.mContext.startActivity(intent);
										}

										@Override
										public void onBtnLeftClick() {
											dismiss();
										}
									}.show();
									return;
								}
							}

							dialog.dismiss();
							tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
									" \n" +
									" 请点击 \"设置\"-\"权限\"-打开所需权限。",
									"此功能需要存储卡权限，没有授权将无法使用。");
							PermissionsUtil.requestPermission(mContext, new PermissionListener() {
								@Override
								public void permissionGranted(@NonNull String[] permissions) {
									selectFile(false);
								}

								@Override
								public void permissionDenied(@NonNull String[] permissions) {
								}
							}, JeezPermission.storagePermissions, true, tipInfo);
							break;
						case "签名":
							if (!isPhoto) {
								ToastUtils.showToast("该单据不能添加附件");
								return;
							}
							dialog.dismiss();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								if (!Environment.isExternalStorageManager()) {
									new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
											"并勾选，否则该功能将无法正常使用", "取消", "设置") {
										@Override
										public void onBtnRightClick() {
											dismiss();
											Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
											AccessoryView.this.mContext.startActivity(intent);
										}

										@Override
										public void onBtnLeftClick() {
											dismiss();
										}
									}.show();
									return;
								}
							}
							Intent mIntent = new Intent(activity,
									TuyaActivity1.class);
							activity.startActivityForResult(mIntent, BaseActivity.REQUEST_CODE_GETIMAGE_TUYA);// 打开签名界面
							break;
						// Save, add-approver and return-to-submitter only post a code to the
						// handler passed in; the host carries out the action.
						case "保存":
							dialog.dismiss();
							Message m = handler.obtainMessage();
							m.what = BaseActivity.HANDLER_CODE_ONLY_SAVE;
							handler.sendMessage(m);
							break;
						case "加签":
							dialog.dismiss();
							Message m1 = handler.obtainMessage();
							m1.what = BaseActivity.HANDLER_CODE_ADD_APPROVE;
							handler.sendMessage(m1);
							break;
						case "打回至发起人":
							dialog.dismiss();
							Message m2 = handler.obtainMessage();
							m2.what = BaseActivity.HANDLER_CODE_RETURN_TO_SUBMITTER;
							handler.sendMessage(m2);
							break;
					}
				})
				.build()
				.show();
	}

	/**
	 * Older popup anchored to the top-right corner with a fixed item set; only the signature item
	 * and the album and file items vary by host type.
	 */
	@Deprecated
	public void showTabMoreDialog(Handler handler, boolean canAddFromCamera) {
		View dialog_view = LayoutInflater.from(activity).inflate(R.layout.tab_more_dialog1, null);
		dialog = new Dialog(activity, R.style.recordFrameWindowStyle);
		dialog.setContentView(dialog_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// With gravity TOP|RIGHT, x and y are offsets from that corner: 10dp from the right edge
		// and 45dp from the top, converted to pixels by dip2px.
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager.LayoutParams wl = window.getAttributes();

		int offestX = CommonUtils.dip2px(activity, 10);//左右间距
		int offestY = CommonUtils.dip2px(activity, 45);//上下间距

		wl.x = offestX;
		wl.y = offestY;

		wl.width = LayoutParams.WRAP_CONTENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		final TextView tvItemPhoto = (TextView) dialog_view.findViewById(R.id.tv_item1);
		final TextView tvItemAlbum = (TextView) dialog_view.findViewById(R.id.tv_item2);
		final TextView textViewLine = (TextView) dialog_view.findViewById(butterknife.R.id.text2);
		final TextView tvItemSign = (TextView) dialog_view.findViewById(R.id.tv_item3);
		final TextView tvItemRecord = (TextView) dialog_view.findViewById(R.id.tv_item34);
		final TextView textViewRecordLine = (TextView) dialog_view.findViewById(R.id.text34);
		final TextView tvItemFile = (TextView) dialog_view.findViewById(R.id.tv_item4);

		// The signature item starts hidden and is shown again below only for the three hosts that
		// allow it.
		textViewLine.setVisibility(View.GONE);
		tvItemSign.setVisibility(View.GONE);
		textViewRecordLine.setVisibility(View.GONE);
		tvItemFile.setVisibility(View.VISIBLE);

		tvItemPhoto.setText("拍照");
		// setCompoundDrawables uses the bounds already on the drawable, so setBounds must come
		// first or the icon has no size and does not draw.
		Drawable drawable1 = getResources().getDrawable(R.drawable.ic_paizhao);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		tvItemPhoto.setCompoundDrawables(drawable1, null, null, null);

		tvItemAlbum.setText("相册");
		Drawable drawable2 = getResources().getDrawable(R.drawable.ic_xiangce);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		tvItemAlbum.setCompoundDrawables(drawable2, null, null, null);

		tvItemRecord.setVisibility(View.VISIBLE);
		tvItemRecord.setText("录音");
		Drawable drawable7 = getResources().getDrawable(R.drawable.ic_luyin);
		drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
		tvItemRecord.setCompoundDrawables(drawable7, null, null, null);
		Drawable drawable3 = getResources().getDrawable(R.drawable.ic_file1);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
		tvItemFile.setCompoundDrawables(drawable3, null, null, null);
		tvItemFile.setText("文件");

		tvItemSign.setText("签名");
		Drawable drawableSign = getResources().getDrawable(R.drawable.ic_qianming);
		drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
		tvItemSign.setCompoundDrawables(drawableSign, null, null, null);
		if (activity instanceof UndertakeCheckActivity || activity instanceof DispatchInfoActivity
				|| activity instanceof DispatchKJActivity
		) {
			tvItemSign.setVisibility(View.VISIBLE);
		} else {
			tvItemSign.setVisibility(View.GONE);
		}

		//巡检需求
		if (activity instanceof DecorateInspectActivity) {
			SharedPreferences sp = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
			int ImageUploadLimit = sp.getInt("ImageUploadLimit", 0);
			if (ImageUploadLimit == 1) {
				//巡检需求 不允许从手机获取图片
				tvItemAlbum.setVisibility(View.GONE);
				tvItemFile.setVisibility(View.GONE);
			} else {
				tvItemAlbum.setVisibility(View.VISIBLE);
			}
		} else {
			tvItemAlbum.setVisibility(View.VISIBLE);
		}

		tvItemPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				TipInfo tipInfo = new TipInfo("拍照功能需要存储卡权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"拍照功能需要存储卡权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						PaiZhao(activity, handler);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.cameraPermissions, true, tipInfo);

			}
		});
		tvItemAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TipInfo tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						XiangCe(activity, handler);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);

			}
		});
		tvItemSign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				Intent mIntent = new Intent(activity,
						TuyaActivity1.class);
				activity.startActivityForResult(mIntent, BaseActivity.REQUEST_CODE_GETIMAGE_TUYA);// 打开签名界面
			}
		});
		tvItemFile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.activity.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}

				TipInfo tipInfo = new TipInfo("此功能需要存储卡权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						selectFile(false);
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);

			}
		});
		tvItemRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (!Environment.isExternalStorageManager()) {
						new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
								"并勾选，否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								AccessoryView.this.mContext.startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
				}
				TipInfo tipInfo = new TipInfo("录音功能需要录音权限。\n" +
						" \n" +
						" 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"录音功能需要录音权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(mContext, new PermissionListener() {
					@Override
					public void permissionGranted(@NonNull String[] permissions) {
						recordAudio();
					}

					@Override
					public void permissionDenied(@NonNull String[] permissions) {
					}
				}, JeezPermission.recordAudioPermissions, true, tipInfo);
			}
		});

	}

	/**
	 * 选择文件
	 */
	final void selectFile(boolean canUpLoadVideo) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		try {
			if (canUpLoadVideo) {
				//进行选择，选择完成后回到当前的界面
				activity.startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 3);
			} else {
				//进行选择，选择完成后回到当前的界面
				activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_FILE);
			}
		} catch (ActivityNotFoundException ex) {
			// Thrown when no installed app handles the content request; the toast asks the user to
			// install a file manager.
			Toast.makeText(mContext, "请安装文件管理器", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 音频录制
	 */
	final void recordAudio() {

		// Recording needs mounted external storage; without it only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showVoiceDialog();
		} else {
			Toast.makeText(mContext, "SD卡没有挂载,无法进行录音", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示录音Dialog
	 */
	protected void showVoiceDialog() {
		// Passes the internal handler, so a finished recording comes back as
		// MSG_RECORD_FINISH and is added by recordFinish.
		RecordDialog recordDialog = new RecordDialog(mContext, handler);
		recordDialog.show();
	}

	/**
	 * 相册选择
	 */
	final void XiangCe(final Activity activity, Handler handler) {

		int maxCount = 9;
		// For inspection point hosts the current date and time are posted as INSPECTIONTIME before
		// the picker opens.
		if (activity instanceof InspectionPointItemActivity) {
			//记录拍照时间
			String time = BaseActivity.getNowDate() + BaseActivity.getNowTimeWithSecond();
			Message m = handler.obtainMessage();
			m.obj = time;
			m.what = BaseActivity.INSPECTIONTIME;
			handler.sendMessage(m);
		}
		if (activity instanceof OutWorkPictureActivity) {
			maxCount = 1;
		}
		PictureOption.create()
				.setCount(maxCount)
				.setEnableEdit(true)
				.setEnableUseOrigin(false)
				.build()
				.start(activity, 6789);
	}

	/**
	 * @description: 照相机
	 */
	@SuppressLint("SimpleDateFormat")
	public void PaiZhao(Activity activity, Handler handler) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (!Environment.isExternalStorageManager()) {
					new CommonDialog(activity, "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，" +
							"并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
							AccessoryView.this.mContext.startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
			}

			TipInfo tipInfo = new TipInfo("添加附件功能需要存储卡权限。\n" +
					" \n" +
					" 请点击 \"设置\"-\"权限\"-打开所需权限。",
					"添加附件功能需要存储卡权限，没有授权将无法使用。");
			// The callbacks here do nothing; the steps below run in the same call without waiting
			// for the permission result.
			PermissionsUtil.requestPermission(mContext, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {

				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {
				}
			}, JeezPermission.cameraPermissions, true, tipInfo);

			boolean SDCardMounted;
			String bPath = "";
			SDCardMounted = false;
			// 检测sd是否可用
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				SDCardMounted = true;
				bPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Jeez-cache/";
				File file = new File(bPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			// bPath is set only in the mounted branch, so both conditions fail together when
			// storage is not mounted.
			if (CommonHelper.isEmpty(bPath)
					|| (!SDCardMounted)) {
				Toast.makeText(mContext,
						"无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The name is the current time to the second, for example fourteen digits followed by
			// ".jpg".
			String fname = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			File file = new File(bPath, fname);
			Uri dataUri = Uri.fromFile(file);
			String imgPath = bPath + fname; // 拍照的文件路径
			Message m = handler.obtainMessage();
			m.obj = imgPath;
			m.what = BaseActivity.THE_LARGE;
			handler.sendMessage(m);


			//记录拍照时间
			if (activity instanceof InspectionPointItemActivity) {
				String time = BaseActivity.getNowDate() + BaseActivity.getNowTimeWithSecond();
				m = handler.obtainMessage();
				m.obj = time;
				m.what = BaseActivity.INSPECTIONTIME;
				handler.sendMessage(m);
			}

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri uri2 = CommonHelper.getUriForFile(activity, file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						uri2);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						dataUri);
			}
			activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GETIMAGE_BYCAMERA);
		} catch (Exception e) {
			Log.d("AccessoryView", "拍照错误信息：" + e);
		}
	}


	/**
	 * 录音结束
	 *
	 * @param data
	 */
	private void recordFinish(Object data) {
		Voice voice = (Voice) data;
		if (voice != null) {
			String fileName = voice.getName();
			String filePath = voice.getFilePath();
			String fileData = voice.getData();


			Accessory accessory = new Accessory();
			accessory.setFileName(fileName);
			// Stored with a leading dot, unlike paths added through updateAccessoryView; the
			// rename logic handles both forms.
			accessory.setFileType(".aac");
			accessory.setFilePath(filePath);
			accessory.setFileData(fileData);
			accessory.setIsNew(true);  //表示新增

			listAcc.add(accessory);
		}
		updateListview(1);
	}


	/**
	 * 打开附件文件，本地不存在时先下载
	 */
	private void openFile(View itemView) {
		Accessory accessory = (Accessory) itemView.getTag();
		if (dialog != null && dialog.isShowing()) {
		} else {
			if (!accessory.getIsNew()) {
				String filePath = accessory.getFilePath();
				if (!TextUtils.isEmpty(filePath)) {
					String fileType = ".jpg";
					if (filePath.contains(".")) {
						// The extension is taken from the last dot with the dot kept, for example
						// "/x/plan.pdf" gives ".pdf"; a path without a dot falls back to ".jpg".
						fileType = filePath.substring(filePath.lastIndexOf("."), filePath.length());
					}
					CommonHelper.openDownload(filePath, mContext, fileType);
				} else {
					String dbNum = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
					// Cache name is the DbNumber config value, "d", then the attachment ID, for
					// example DbNumber "01" and ID 42 with type "pdf" give
					// "/sdcard/Jeez-cache/01d42.pdf".
					String fileName = dbNum + "d" + accessory.getAccessoriesID();
					String filePathStr = "/sdcard/Jeez-cache/" + fileName + "." + accessory.getFileType();
					File file = new File(filePathStr);
					if (file.exists()) {
						CommonHelper.openDownload(filePathStr, mContext, accessory.getFileType());
					} else {
						// The spinner must exist before the download starts, because both
						// listeners end in handler cases that dismiss loadingBar.
						loading(mContext);
						DownloadAccessoriesAsync downloadAccessoriesAsync = new DownloadAccessoriesAsync(mContext,
								accessory.getAccessoriesID(), accessory.getFileName(), accessory.getFileType());

						downloadAccessoriesAsync.OkListenerSource.addListener(okListener);
						downloadAccessoriesAsync.FailedListenerSource.addListener(failedListener);

						downloadAccessoriesAsync.execute();

					}
				}
			} else {
				try {
					CommonHelper.openDownload(accessory.getFilePath(), mContext, accessory.getFileType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Posts message 1 through the private handler, so the spinner is dismissed on the handler's
	 * looper whatever thread fires the event.
	 */
	private MyEventListener okListener = new MyEventListener() {
		public void doEvent(Object sender, Object eventData) {
			handler.sendEmptyMessage(1);
		}
	};
	/**
	 * The failure text is posted as message 2 so the handler can dismiss the spinner and toast it.
	 */
	private MyEventListener failedListener = new MyEventListener() {
		public void doEvent(Object sender, Object eventData) {
			if (eventData != null) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = eventData.toString();
				handler.sendMessage(msg);
			}
		}
	};
	private String ALBUM_DIR = Environment.DIRECTORY_PICTURES;

	/**
	 * Messages 1 and 2 come from the download listeners, and both dismiss the spinner made in
	 * loading(). MSG_RECORD_FINISH is a finished recording from RecordDialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					loadingBar.dismiss();
					break;
				case 2:
					loadingBar.dismiss();
					if (msg.obj != null) {
						// The failure listener always puts a String here from eventData.toString,
						// so the cast holds for messages it sends.
						String obj = (String) msg.obj;
						if (!TextUtils.isEmpty(obj)) {
							Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
						}
					}
					break;
				//录音完毕，显示已经添加的录音段
				case RecordDialog.MSG_RECORD_FINISH:
					recordFinish(msg.obj);

					break;

				default:
					break;
			}
		}
	};

	/**
	 * Must be set before bind or updateListview for the maintenance save logic to see 0.
	 */
	public void settype(int type) {
		this.Type = type;
	}

	public void setHandler(Handler handler) {
		this.fHandler = handler;
	}

	/**
	 * Both fields must be set before the add popups, the rename dialog or a row click;
	 * picture-type hosts also lose the title row, so the list shows without the count header.
	 */
	public void bindActivityAndHandler(Activity activity, Handler handler) {
		this.activity = activity;
		this.fHandler = handler;

		//这几个类的界面，移除标题"附件（X）"，列表直接显示
		if (activity instanceof PictureActivity2
				|| activity instanceof PictureActivity
				|| activity instanceof RecheckPictureActivity
				|| activity instanceof InspectionPictureActivity
				|| activity instanceof ProblemItemPictureActivity
				|| activity instanceof OutWorkPictureActivity
				|| activity instanceof PictureBrowseActivity
		) {
			ll_title.setVisibility(GONE);
		}

	}

	/**
	 * 绑定附件数据，图片类界面直接展开列表
	 */
	public void bind(List<Accessory> listAcc) throws Exception {
		this.listAcc = listAcc;
		if (activity instanceof PictureActivity2
				|| activity instanceof PictureActivity
				|| activity instanceof RecheckPictureActivity
				|| activity instanceof InspectionPictureActivity
				|| activity instanceof ProblemItemPictureActivity
				|| activity instanceof OutWorkPictureActivity
				|| activity instanceof PictureBrowseActivity
				|| activity instanceof MeterActivity
		) {
			updateListview(1);
		} else {
			updateListview(0);
			// Both updateListview calls run the save step, so binding overwrites the stored
			// SaveAddMaintainImageList with this list's new and scan-code items.
			if (this.listAcc.size() > 0 && CommonUtils.IsSaveAddMaintainImage && Type == 0
					&& activity instanceof DeviceMaintainActivity) {
				updateListview(1);
			}
		}
	}

	/**
	 * 绑定附件数据及回调Handler，只刷新列表
	 */
	public void bind(List<Accessory> listAcc, Handler handler) throws Exception {
		this.fHandler = handler;
		this.listAcc = listAcc;
		if (listAcc == null || listAcc.size() == 0) {
			if (_AccessoriesViewAdapter != null) {
				_AccessoriesViewAdapter.notifyDataSetChanged();
			}
		}
		if (_AccessoriesViewAdapter != null) {
			_AccessoriesViewAdapter.setList(this.listAcc);
		} else {
			_AccessoriesViewAdapter = new AccessoriesViewAdapter(this.listAcc);
			mListView.setAdapter(_AccessoriesViewAdapter);
		}
	}

	/**
	 * 更新附件列表
	 *
	 * @param mode -- 1：将列表展开，否则收起列表
	 */
	public void updateListview(int mode) {
		if (mode == 1) {
			isExpanded = true;
			mListView.setVisibility(VISIBLE);

			iv_acc.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			tv_acc_title.setText("附件（" + listAcc.size() + "）");
		} else {
			isExpanded = false;
			mListView.setVisibility(GONE);
			iv_acc.setImageResource(R.drawable.ic_shixin_jiantou_you);
			tv_acc_title.setText("附件（" + listAcc.size() + "）");
		}

		if (_AccessoriesViewAdapter != null) {
			List<Accessory> list = _AccessoriesViewAdapter.getList();
			// When the adapter already holds this same list, a refresh is enough; a different list
			// is swapped in through setList, which refreshes as well.
			if (list == listAcc) {
				_AccessoriesViewAdapter.notifyDataSetChanged();
			} else {
				_AccessoriesViewAdapter.setList(listAcc);
			}
		} else {
			_AccessoriesViewAdapter = new AccessoriesViewAdapter(listAcc);
			mListView.setAdapter(_AccessoriesViewAdapter);

		}
		setVisibility(VISIBLE);


		//设备维保-维保编辑:支持保存"上传附件PIC"
		if (CommonUtils.IsSaveAddMaintainImage && Type == 0) {
			if (activity instanceof DeviceMaintainActivity) {

				List<Accessory> listAccTemp = new ArrayList<>();
				boolean isNew;
				boolean isCodeImg;
				for (Accessory acc : listAcc) {
					isNew = acc.getIsNew();//图片来源：本地选择图片
					//用于保存二维码/条码扫描，保存扫码时的图片
					isCodeImg = acc.getIsCodeImg();
					if (isNew || isCodeImg) {
						listAccTemp.add(acc);
					}
				}
				//保存本地数据
				CommonHelper.setConfigSingleStringKey(mContext, "SaveAddMaintainImageList", CommonUtils.object2json(listAccTemp));
			}

		}
	}

	/**
	 * 根据路径更新附件列表
	 *
	 * @param paths
	 */
	public void updateAccessoryView(List<String> paths) {
		for (String path : paths) {
			updateAccessoryView(path);
		}
	}

	/**
	 * 根据路径更新附件列表
	 *
	 * @param path
	 */
	public void updateAccessoryView(String path) {
		Accessory accessory = new Accessory();
		updateAccessoryView(path, accessory);
	}

	/**
	 * An index inside the list updates that item in place; any other index builds a new item that
	 * is appended if it passes the checks.
	 */
	public void updateAccessoryViewByIndex(String path, int index) {
		Accessory accessory = null;
		if (index >= 0 && index < listAcc.size()) {
			accessory = listAcc.get(index);
		} else {
			accessory = new Accessory();
		}
		updateOrAddAccessoryView(path, accessory);
	}

	/**
	 * 根据路径更新附件列表,并且返回当前新增的对象。
	 *
	 * @param path
	 */
	public Accessory updateAccessoryViewAndReturn(String path) {
		Accessory accessory = new Accessory();
		updateAccessoryView(path, accessory);
		return accessory;
	}

	/**
	 * 根据路径更新附件列表
	 *
	 * @param path
	 */
	public void updateAccessoryViewByAccessory(String path, Accessory accessory) {
		updateAccessoryView(path, accessory);
	}


	/**
	 * 此方法针对：上传附件时，首先本地先显示，供用户操作。
	 * 用户确认添加，并上传附件成功后，调用此方法，更新附件的上传ID等信息。
	 *
	 * @param path         --附件本地路径
	 * @param accessory_ID --上传成功后服务器返回的新增附件ID
	 */
	public Accessory updateAccessoryView(String path, final int accessory_ID) {
		//比对服务器返回的accId,一致则替换当前已存在的附件
		Accessory accessory = null;
		if (listAcc != null && listAcc.size() > 0) {
			for (Accessory acc : listAcc) {
				if (acc.getID() == accessory_ID) {
					accessory = acc;
				}
			}
		}
		// 如果列表中不存在，则新建
		if (accessory == null) {
			accessory = new Accessory();
		} else {
			//已存在则删除本地文件
			if (accessory.getID() != 0 && !TextUtils.isEmpty(accessory.getFilePath())) {
				File file2 = new File(accessory.getFilePath());
				if (file2.exists()) {
					file2.delete();
				}
			}
			listAcc.remove(accessory);
		}

		accessory.setID(accessory_ID);
		updateAccessoryView(path, accessory);
		return accessory;
	}

	public void updateOrAddAccessoryView(String path, Accessory accessory) {
		// Takes everything after the last slash; a path with no slash keeps the whole path as the
		// name.
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		accessory.setFileName(fileName);
		//校验文件格式
		String fileType = path.substring(path.lastIndexOf(".") + 1);
		if (fileType.contains("xml") || fileType.contains("rar") || fileType.contains("zip")
				|| fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg")
				|| fileType.contains("mp4") || fileType.contains("aac") || fileType.contains("mp3")
				|| fileType.contains("pdf") || fileType.contains("txt") || fileType.contains("doc") || fileType.contains("docx")
				|| fileType.contains("ppt") || fileType.contains("pptx") || fileType.contains("xls") || fileType.contains("xlsx")) {

		} else {
			Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (fileType.isEmpty()) {
			fileType = "jpg";
		}
		accessory.setFileType(fileType);
		accessory.setFilePath(path);
		accessory.setIsNew(true);  //表示新增

		// Found through indexOf and so through Accessory's equals; -1 means the item is not yet in
		// the list.
		int curIndex = listAcc.indexOf(accessory);
		try {
			File mFile = new File(accessory.getFilePath());
			//获取文件大小
			long size = 0;
			if (mFile.isDirectory()) {
				size = getFileSizes(mFile);
			} else {
				size = getFileSize(mFile);
			}
			if (size == 0) {
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			long sumSize = 0;
			for (int i = 0; i < listAcc.size(); i++) {
				Accessory acc = listAcc.get(i);
				// The item's own stored size is left out of the sum, so replacing a 5 MB file with
				// a 6 MB one next to an 8 MB file gives 8 + 6 = 14 MB, which passes.
				if (acc.getIsNew() && i != curIndex) {
					sumSize += acc.getFileSize();
				}
			}
			// The limit is 20 MiB, 20971520 bytes, and reaching it exactly is rejected: 12 MiB
			// already added plus an 8 MiB file is refused.
			if (sumSize + size >= 20*1024 * 1024) {
				Toast.makeText(mContext, "所有新增附件大小总和需小于20MB", Toast.LENGTH_LONG).show();
				return;
			}
			accessory.setFileSize((int) size);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}

		//list中不能包含，需要新增
		if (curIndex==-1) {
			listAcc.add(accessory);
		}

		updateListview(1);

	}

	/**
	 * 根据路径设置附件信息，并添加到附件列表
	 *
	 * @param path
	 * @param accessory
	 */
	public void updateAccessoryView(String path, Accessory accessory) {
		//① 通过路径 获取文件名和文件后缀
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		accessory.setFileName(fileName);
		//校验文件格式
		String fileType = path.substring(path.lastIndexOf(".") + 1);
		if (fileType.contains("xml") || fileType.contains("rar") || fileType.contains("zip")
				|| fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg")
				|| fileType.contains("mp4") || fileType.contains("aac") || fileType.contains("mp3")
				|| fileType.contains("pdf") || fileType.contains("txt") || fileType.contains("doc") || fileType.contains("docx")
				|| fileType.contains("ppt") || fileType.contains("pptx") || fileType.contains("xls") || fileType.contains("xlsx")) {

		} else {
			Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (fileType.isEmpty()) {
			fileType = "jpg";
		}
		accessory.setFileType(fileType);
		accessory.setFilePath(path);
		accessory.setIsNew(true);  //表示新增

		try {
			File mFile = new File(accessory.getFilePath());
			//获取文件大小
			long size = 0;
			if (mFile.isDirectory()) {
				size = getFileSizes(mFile);
			} else {
				size = getFileSize(mFile);
			}
			if (size == 0) {
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			long sumSize = 0;
			for (Accessory acc : listAcc) {
				if (acc.getIsNew()) {
					sumSize += acc.getFileSize();
				}
			}
			if (sumSize + size >= 20 * 1024 * 1024) {
				Toast.makeText(mContext, "所有新增附件大小总和需小于20MB", Toast.LENGTH_LONG).show();
				return;
			}
			accessory.setFileSize((int) size);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		listAcc.add(accessory);
		updateListview(1);
	}

	/**
	 * 将扫码图片作为附件添加到附件列表
	 *
	 * @param path
	 */
	public void updateAccessoryViewCode(String path) {
		Accessory accessory = new Accessory();
		//① 通过路径 获取文件名和文件后缀
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		//校验文件格式
		String fileType = path.substring(path.lastIndexOf(".") + 1);
		if (fileType.contains("xml") || fileType.contains("rar") || fileType.contains("zip")
				|| fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg")
				|| fileType.contains("mp4") || fileType.contains("aac") || fileType.contains("mp3")
				|| fileType.contains("pdf") || fileType.contains("txt") || fileType.contains("doc") || fileType.contains("docx")
				|| fileType.contains("ppt") || fileType.contains("pptx") || fileType.contains("xls") || fileType.contains("xlsx")) {

		} else {
			Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
			return;
		}
		if (fileType.isEmpty()) {
			fileType = "jpg";
		}
		accessory.setFileName(fileName);
		accessory.setFileType(fileType);
		accessory.setFilePath(path);
		//扫码图片不作为新增附件
		accessory.setIsNew(false);
		accessory.setIsCodeImg(true);
		try {
			File mFile = new File(accessory.getFilePath());
			//获取文件大小
			long size = 0;
			if (mFile.isDirectory()) {
				size = getFileSizes(mFile);
			} else {
				size = getFileSize(mFile);
			}
			if (size == 0) {
				Toast.makeText(mContext, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			accessory.setFileSize((int) size);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		//如果已有扫码图片，则移除旧的
		for (int i = 0; i < listAcc.size(); i++) {
			Accessory accessory1 = listAcc.get(i);
			if (accessory1.getIsCodeImg()) {
				//可添加多张作为附件，只允许出现一个二维码图片
				listAcc.remove(i);
				break;
			}
		}
		listAcc.add(accessory);
		updateListview(1);

	}

	//取指定文件夹下所有文件大小
	private long getFileSizes(File f) throws Exception {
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
	 * 取得文件大小
	 *
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
		} else {
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}


	/**
	 * adapter Start
	 */
	private class AccessoriesViewAdapter extends BaseAdapter {
		private List<Accessory> mList;



		public AccessoriesViewAdapter(List<Accessory> list) {
			this.mList = list;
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
			return 0;
		}


		/**
		 * The holder is stored under the layout id as key, leaving the plain tag free for the
		 * Accessory that openFile reads on click.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Accessory accessory = mList.get(position);
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.accessories_view, null);
				holder.iv = (ImageView) view.findViewById(R.id.iv_file);
				holder.tvFileName = (TextView) view.findViewById(R.id.tv_fileName);
				holder.tvFileSize = (TextView) view.findViewById(R.id.tv_fileSize);
				holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
				holder.ampvProgress = (AcMarkProgressView) view.findViewById(R.id.ampvProgress);

				view.setTag(R.layout.accessories_view, holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag(R.layout.accessories_view);
			}
			holder.tvFileName.setText(accessory.getFileName());
			holder.tvFileName.setTextColor(Color.parseColor("#282828"));
			holder.tvFileSize.setTextColor(Color.parseColor("#787878"));
			if (accessory.isShowLoadingProgress()) {
				holder.ampvProgress.setVisibility(View.VISIBLE);
				// The progress float is truncated, for example 42.9 shows as 42.
				int percent = (int) (accessory.getCurProgress());
				holder.ampvProgress.setProgress(percent);
			} else {
				holder.ampvProgress.setVisibility(View.GONE);
			}


			try {
				long size = 0;
				// With a local path the size is read from disk in bytes; otherwise the stored
				// FileSize is multiplied by 1000, for example 250 gives 250000 bytes, shown as
				// "244.14K".
				if (!TextUtils.isEmpty(accessory.getFilePath())) {

					File mFile = new File(accessory.getFilePath());
					//获取文件大小

					if (mFile.isDirectory()) {
						size = getFileSizes(mFile);
					} else {
						size = getFileSize(mFile);
					}

					holder.tvFileSize.setText(FormetFileSize(size));
					// With both upload time and uploader name present, they are appended in
					// parentheses after the size.
					if (!TextUtils.isEmpty(accessory.getUpdateFileTime()) && !TextUtils.isEmpty(accessory.getEmpName())) {
						holder.tvFileSize.setText(FormetFileSize(size) + "(" + accessory.getEmpName() + accessory.getUpdateFileTime() + "上传)");
					}

				} else {
					size = accessory.getFileSize();
					holder.tvFileSize.setText(FormetFileSize(size * 1000));
					if (!TextUtils.isEmpty(accessory.getUpdateFileTime()) && !TextUtils.isEmpty(accessory.getEmpName())) {
						holder.tvFileSize.setText(FormetFileSize(size * 1000) + "(" + accessory.getEmpName() + accessory.getUpdateFileTime() + "上传)");
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}


			// The delete label is always hidden; deletion goes only through the long-press popup.
			holder.tv_delete.setVisibility(View.GONE);
			if (accessory.isShowFileSize()) {
				holder.tvFileSize.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the row height the same whether or not the size shows.
				holder.tvFileSize.setVisibility(View.INVISIBLE);
			}
			if (accessory.isShowLoadingProgress()) {
				holder.ampvProgress.setVisibility(View.VISIBLE);
			} else {
				holder.ampvProgress.setVisibility(View.GONE);
			}

			// Icons are chosen by lowercased suffix; video types and unknown types both fall back
			// to the picture icon, and so does an empty type.
			if (TextUtils.isEmpty(accessory.getFileType())) {
				holder.iv.setImageResource(R.drawable.pic);
			} else {
				//按文件类型显示图标
				String fileTypeLowCase = accessory.getFileType().toLowerCase();
				if (fileTypeLowCase.endsWith("doc") || fileTypeLowCase.endsWith("docx")) {
					holder.iv.setImageResource(R.drawable.word);

				} else if (fileTypeLowCase.endsWith("ppt") || fileTypeLowCase.endsWith("pptx")) {
					holder.iv.setImageResource(R.drawable.ppt);

				} else if (fileTypeLowCase.endsWith("xls") || fileTypeLowCase.endsWith("xlsx")) {
					holder.iv.setImageResource(R.drawable.xls);

				} else if (fileTypeLowCase.endsWith("txt")) {
					holder.iv.setImageResource(R.drawable.txt);

				} else if (fileTypeLowCase.endsWith("pdf")) {
					holder.iv.setImageResource(R.drawable.pdf);
				} else if (fileTypeLowCase.endsWith("aac") || fileTypeLowCase.endsWith("mp3")) {
					holder.iv.setImageResource(R.drawable.luyin);
				} else if (fileTypeLowCase.endsWith("mp4") || fileTypeLowCase.endsWith("avi")
						|| fileTypeLowCase.endsWith("mov") || fileTypeLowCase.endsWith("wmv")) {
					holder.iv.setImageResource(R.drawable.pic);
				} else {
					holder.iv.setImageResource(R.drawable.pic);
				}
			}

			// Set on every bind so a recycled row always carries its current Accessory.
			view.setTag(accessory);
			return view;
		}

		class ViewHolder {
			ImageView iv;
			TextView tvFileName;
			TextView tvFileSize;
			TextView tv_delete;

			AcMarkProgressView ampvProgress;   //百分比
		}

		//取指定文件夹下所有文件大小
		private long getFileSizes(File f) throws Exception {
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
		 * 取得文件大小
		 *
		 * @return
		 * @throws Exception
		 */
		private long getFileSize(File f) throws Exception {
			long size = 0;
			if (f.exists()) {
				FileInputStream fis = null;
				fis = new FileInputStream(f);
				try {
					size = fis.available();
				} finally {
					fis.close();
				}
			} else {
				f.createNewFile();
				Log.e("获取文件大小", "文件不存在!");
			}
			return size;
		}

		//文件大小单位转换
		private String FormetFileSize(long fileS) {
			DecimalFormat df = new DecimalFormat("#.00");
			String fileSizeString = "";
			if (fileS == 0) {
				return "0B";
			} else if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
			return fileSizeString;
		}

		public List<Accessory> getList() {
			return mList;
		}

		/**
		 * Swapping the list and notifying in one call keeps the ListView from reading the old list
		 * after a bind.
		 */
		public void setList(List<Accessory> list) {
			this.mList = list;
			notifyDataSetChanged();
		}




	}

	/**
	 * Only hides or shows the add button; the add popup stays reachable through showdialogAddAcc.
	 */
	public void setAddBtnVisible(boolean isShow) {
		if (isShow) {
			tv_add_acc.setVisibility(VISIBLE);
		} else {
			tv_add_acc.setVisibility(GONE);
		}
	}

	/**
	 * A disabled add button gets no click events, so the add popup cannot open from it.
	 */
	public void setAddBtnEnable(boolean isEnable) {
		tv_add_acc.setEnabled(isEnable);
	}

	/**
	 * Passing true hides the tip text and removes the long-press popup; passing false changes
	 * nothing, and nothing in this class restores the listener.
	 */
	public void disableLongClickDelete(boolean isCanDelete) {
		if (isCanDelete) {
			tvAccessoryTips.setVisibility(GONE);
			mListView.setOnItemLongClickListener(null);
		}

	}

	/**
	 * Returns the live list, so changes made by the caller are seen by the adapter on its next
	 * refresh.
	 */
	public List<Accessory> getListAcc() {
		return listAcc;
	}

	public Handler getfHandler() {
		return fHandler;
	}

	public boolean isCanAddVideo() {
		return canAddVideo;
	}

	/**
	 * Takes effect the next time the add popup is built.
	 */
	public void setCanAddVideo(boolean canAddVideo) {
		this.canAddVideo = canAddVideo;
	}
}
