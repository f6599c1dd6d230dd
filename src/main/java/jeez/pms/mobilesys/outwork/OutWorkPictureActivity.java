/*
 * Lets the user attach a photo or video to a field-work record, shows it in an AccessoryView, and
 * either hands the list back to the caller with result code 2 or uploads it first. Intent extras
 * set the mode: type 1 shows the extra layout and opens the add dialog at once, OutWorkID 0 means
 * the list is returned without uploading, and AccessoriesID loads an existing list from the
 * server. Camera and gallery results pass through an image editor whose result replaces the view's
 * list and sends message 1113. That message finishes the flow, either returning the list or
 * uploading it and then returning via message 106 a second later.
 */
package jeez.pms.mobilesys.outwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.AddFilesAsync;
import jeez.pms.asynctask.GetAccessoriesByIDAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.compress.VideoController;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutWorkPictureActivity extends BaseActivity{

	private ImageButton bt_back;
	private TextView tv_edit;
	private TextView textView;
	private Button iv_photo;
	private AccessoryView av_insp_detail;
	private Context cxt;
	private int type;
	private LinearLayout ll_layoutll;
	/**
	 * Shared by the view, the result intents and the restore and server-load paths; it is cleared
	 * and refilled in place, never reassigned, so the view and listeners always see the same
	 * instance.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>();
	/**
	 * Filled by the THE_LARGE message and read when the camera result arrives, so the editor opens
	 * the file just captured.
	 */
	private String theLarge = "" ;
	private int OutWorkType,OutWorkID;
	private int accessoriesID;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 失败
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				hideLoadingBar();
				break;
			case 275:
					// Relabels the capture button: a retake label when anything is attached, and
					// video wording when OutWorkAccessoriesType is 2 or video punch is on.
					if(accList !=null&&accList.size()>0){
						iv_photo.setText("重新拍照");
						if(CommonUtils.OutWorkAccessoriesType==2||CommonUtils.IsVideoOutWorkPunch){
							iv_photo.setText("重新拍摄");
						}
					}else{
						iv_photo.setText("拍照");
						if(CommonUtils.OutWorkAccessoriesType==2||CommonUtils.IsVideoOutWorkPunch){
							iv_photo.setText("拍摄");
						}
					}
					
				break;
			// Message THE_LARGE carries the captured photo's path; request 30 later hands it to
			// the editor.
			case THE_LARGE:
					// 拍照文件路径
					theLarge = (String) msg.obj;
				break;
			case 1113:
				// Video frames are dropped from each item before the list goes into a result
				// intent or the upload XML.
				for(Accessory acc:accList){
					acc.setVideoFrame(null);
					
					// The contains check keeps the prefix from being added twice when 1113 runs
					// again; e.g. with UserID 15, "a.jpg" becomes "WQD15_a.jpg" and then stays
					// unchanged.
					String fileNameStr = "WQD"+ CommonHelper.getConfigSingleIntKey(cxt, "UserID")+"_";
					if (!acc.getFileName().contains(fileNameStr)) {
						acc.setFileName(fileNameStr + acc.getFileName());
					}
				}
				// With no record yet the list goes straight back to the caller; otherwise it is
				// uploaded and message 106 returns it after success.
				if(OutWorkID==0){
					Intent intent = new Intent();
					intent.putExtra("accList", (Serializable) accList);
					intent.putExtra("OutWorkType",OutWorkType);
					setResult(2, intent);
					finish();
				}else{
					saveAccessoryserver();
				}
				break;
			case 106:
				// Sent by the upload success listener with a 1000 ms delay.
				Intent intent = new Intent();
				intent.putExtra("accList", (Serializable) accList);
				intent.putExtra("OutWorkType",OutWorkType);
				setResult(2, intent);
				finish();
				break;
			}
		}
	};
	
	private WaterInspecBill WaterBill;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_picture);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Intent i = this.getIntent();
		if (i != null) {
			type = i.getIntExtra("type", 0);
			OutWorkType = i.getIntExtra("OutWorkType", 0);
			OutWorkID = i.getIntExtra("OutWorkID", 0);
			// Copied into accList rather than assigned, so the field keeps the instance bound to
			// the view.
			List<Accessory> list = (List<Accessory>) i.getSerializableExtra("accList");
			accessoriesID = i.getIntExtra("AccessoriesID", 0);
			// When present, camera photos open the watermark editor and captured video receives
			// the bill through VideoController.
			WaterBill = (WaterInspecBill) i.getSerializableExtra("WatermarkBill");
			accList.clear();
			if (list != null) {
				accList.addAll(list);
			}
		}
		// initView binds the view and may already show the add dialog; the restore check below
		// runs afterwards.
		initView();
		setListener();
		fillData();
		
		// 检查本地是否保存有未提交的附件
		if (OutWorkID == 0 &&type ==1 && accList.size() == 0) {		
			final String SavelistAccStr = CommonHelper.getConfigSingleStringKey(cxt, "OutWorkStartImageList");
			// The "FileName" test treats the stored JSON as holding at least one entry.
			if (!TextUtils.isEmpty(SavelistAccStr) && SavelistAccStr.contains("FileName")) {
				CommonDialog dialog = new CommonDialog(cxt, "保存有未提交的附件，是否添加到外勤单？", "否", "是") {
					@Override
					public void onBtnLeftClick() {
						// Declining the draft falls back to normal capture, showing the configured
						// video tip first when there is one.
						dismiss();
						if(CommonUtils.IsVideoOutWorkPunch&&!TextUtils.isEmpty(CommonUtils.VideoOutWorkPunchTips)){
							String msgStr = CommonUtils.VideoOutWorkPunchTips;
							CommonDialog dialog = new CommonDialog(cxt, msgStr, "", "确定") {
								
								@Override
								public void onBtnLeftClick() {
									dismiss();
								}
								
								@Override
								public void onBtnRightClick() {
									dismiss();
									// 弹出添加附件对话框
									av_insp_detail.showdialogAddAcc(handler);
								}
							};
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}else{
							// 弹出添加附件对话框
							av_insp_detail.showdialogAddAcc(handler);
						}
						
					}
					@Override
					public void onBtnRightClick() {
						// Each array element is itself a JSON string and is parsed a second time;
						// restored items are marked new.
						dismiss();
						try {
							JSONArray Js = new JSONArray(SavelistAccStr);
							accList.clear();
							for (int i = 0; i < Js.length(); i++) {
								String tempStr = Js.getString(i);
								JSONObject json = new JSONObject(tempStr);
								Accessory acc = new Accessory();
								acc.setIsNew(true);
								acc.setFileName(json.getString("FileName"));
								acc.setFileType(json.getString("FileType"));
								acc.setFilePath(json.getString("FilePath"));
								acc.setFileSize(json.getInt("FileSize"));
								accList.add(acc);
							}
							fillData();
							// With OutWorkID 0 here, 1113 returns the restored list to the caller
							// and finishes at once.
							handler.sendEmptyMessage(1113);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}

	private void initView() {
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		textView = (TextView) findViewById(R.id.titlestring);
		textView.setText("附件");
		iv_photo=(Button) findViewById(R.id.iv_photo);
		iv_photo.setText("拍照");
		if(accList!=null&&accList.size()>0){
			iv_photo.setText("重新拍照");
		}
		ll_layoutll = (LinearLayout) findViewById(R.id.layoutll);
		if(type==1){
			ll_layoutll.setVisibility(View.VISIBLE);
		}else{
			ll_layoutll.setVisibility(View.GONE);
		}
		av_insp_detail = (AccessoryView) findViewById(R.id.av_insp_detail);
		av_insp_detail.bindActivityAndHandler(this, handler);
		if(CommonUtils.OutWorkAccessoriesType==2){
			av_insp_detail.setCanAddVideo(true);
			iv_photo.setText("拍摄");
			if(accList!=null&&accList.size()>0){
				iv_photo.setText("重新拍摄");
			}
		}else{
			av_insp_detail.setCanAddVideo(false);
		}
		
		//附件区域增加视频拍摄
		if(CommonUtils.IsVideoOutWorkPunch){
			iv_photo.setText("拍摄");
			if(accList!=null&&accList.size()>0){
				iv_photo.setText("重新拍摄");
			}
		}
		
		try {
			av_insp_detail.bind(accList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 检查本地是否保存有未提交的附件
		String SavelistAccStr = CommonHelper.getConfigSingleStringKey(cxt, "OutWorkStartImageList");
		// True when a draft exists and there is no record ID; it suppresses both the tip and the
		// automatic dialog, because onCreate offers the restore choice and shows those itself.
		boolean isrestore = !TextUtils.isEmpty(SavelistAccStr) && SavelistAccStr.contains("FileName") && OutWorkID == 0 ? true: false;
		//提交外勤开启拍摄提示
		if(CommonUtils.IsVideoOutWorkPunch&&!TextUtils.isEmpty(CommonUtils.VideoOutWorkPunchTips)&&!isrestore&&type ==1){
			String msgStr = CommonUtils.VideoOutWorkPunchTips;
			CommonDialog dialog = new CommonDialog(cxt, msgStr, "", "确定") {
				
				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
				
				@Override
				public void onBtnRightClick() {
					dismiss();
					if (accList.size() == 0 && type ==1) {
						// 弹出添加附件对话框
						av_insp_detail.showdialogAddAcc(handler);
					}
				}
			};
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else{
			if (accList.size() == 0 && type ==1 && isrestore == false) {
				// 弹出添加附件对话框
				av_insp_detail.showdialogAddAcc(handler);
			}
		}
	}
	/**
	 * Uploads the whole list against OutWorkID; the loading bar is hidden by the success listener
	 * or by handler case 1 on failure.
	 */
	protected void saveAccessoryserver() {
		loading(cxt, "请稍后...");
		String xmlStr = CommonHelper.createEndOutWorkImagesXml(accList);
		AddFilesAsync async = new AddFilesAsync(getApplicationContext(),xmlStr, 2271154, OutWorkID,true);
		async.OkListenerSource.addListener(saveAsyncOkListener);
		async.FailedListenerSource.addListener(saveAsyncFailedListener);
		async.execute();
	}

	private void setListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 检查是否有文件正在上传
				for (Accessory acc : accList) {
					acc.setVideoFrame(null);
					if (acc.isFileUploading()) {
						alert("请等待文件上传完毕");
						return;
					}
				}
				finish();
			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (accList.size() > 0) {
					for (Accessory acc : accList) {
						acc.setVideoFrame(null);
						if (acc.isFileUploading()) {
							alert("请等待文件上传完毕");
							return;
						}
					}
					// 已有外勤单且为新附件时上传到服务器
					if (OutWorkID != 0 &&accList.get(0).getIsNew()) {
						saveAccessoryserver();
					} else {
						Intent intent = new Intent();
						intent.putExtra("accList", (Serializable) accList);
						intent.putExtra("OutWorkType",OutWorkType);
						setResult(2, intent);
						finish();
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("accList", (Serializable) accList);
					intent.putExtra("OutWorkType",OutWorkType);
					setResult(2, intent);
					finish();
				}
			}
		});
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				av_insp_detail.showdialogAddAcc(handler);
			}
		});
	}
	@Override
	public void onBackPressed() {
		// In type 1 the system back key still returns the current list with result code 2, so the
		// caller keeps what was attached.
		if(type ==1){
			Intent intent = new Intent();
			intent.putExtra("accList", (ArrayList<Accessory>) accList);
			this.setResult(2, intent);		
		}
		super.onBackPressed();
		finish();
	}


	/**
	 * An empty list with an AccessoriesID fetches from the server; for example, AccessoriesID 42
	 * with no items triggers a load, while any items or an ID of 0 just binds.
	 */
	private void fillData() {
		// 判断是否是新创建
		if (accList.isEmpty() && accessoriesID != 0) {
			getAccessoriesByID(accessoriesID);
		}else{
			try {
				av_insp_detail.bind(accList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 根据AccessoriesID加载附件列表
	private void getAccessoriesByID(int accessoriesId) {
		loading(cxt, "请稍候...");
		GetAccessoriesByIDAsync async = new GetAccessoriesByIDAsync(cxt,accessoriesId, true);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				hideLoadingBar();
				// The refilled list is non-empty before fillData runs again, so this rebinds
				// instead of fetching a second time; an empty result leaves the view unchanged.
				if (data != null) {
					List<Accessory> list = (List<Accessory>) data;
					accList.clear();
					accList.addAll(list);
					if (!accList.isEmpty()) {
						fillData();
					}
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				// Failure goes through handler case 1, which alerts with the data and hides the
				// loading bar.
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.removeActivity(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {// 选文件
				if (data == null)
					return;
				try {
					final String path = getUriString(OutWorkPictureActivity.this, data);
					if (path == null || path.equals("")) return;
					// Picked video files are handed to compression before the path is added to the
					// view.
					if(AccessoryUtils.isVideoFile(path)){
						AccessoryUtils.compressVideoByUrl(path,av_insp_detail);
					}
					av_insp_detail.updateAccessoryView(path);
				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
					return;
				}
			}
			// Gallery and camera images both open the editor under IMAGE_TUYA, whose result is
			// handled below.
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {// 选本地图片
				Intent intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", getUriString(OutWorkPictureActivity.this, data));
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
			}
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {// 拍照
				Intent intent = new Intent();
				if (WaterBill != null) {
					intent = new Intent(cxt, ImageTuyaInspecActivity.class);
					intent.putExtra("WatermarkBill", WaterBill);
					intent.putExtra("isWatermark",true);
				}else{
					intent = new Intent(cxt, ImageTuyaActivity.class);
				}
				
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
			}
			if(requestCode==REQUEST_CODE_VIDEO_CAPTURE){//视频拍摄
				if (data != null) {
					// Clearing first makes the new video replace whatever was attached rather than
					// adding to it.
					av_insp_detail.getListAcc().clear();
					Uri uri = (Uri) data.getParcelableExtra("return_video");
					if (WaterBill != null) {
						VideoController.getInstance().setWaterInspecBill(WaterBill);
					}
					AccessoryUtils.compressVideoByUri(uri,av_insp_detail,false,handler);
					iv_photo.setText("重新拍照");
					if(CommonUtils.OutWorkAccessoriesType==2||CommonUtils.IsVideoOutWorkPunch){
						iv_photo.setText("重新拍摄");
					}
				}
			}
		}

		// Handled for any result code, as long as data is present; the view's list is replaced by
		// the multi-pick paths and the single url, then 1113 finalizes.
		if (requestCode == IMAGE_TUYA) {// ImageTuyaActivity
			if (data == null)
				return;
			av_insp_detail.getListAcc().clear();
			//选取多张图片
			ArrayList<String> select = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (select != null && !select.isEmpty()) {
				av_insp_detail.updateAccessoryView(select);
			}
			String path = data.getStringExtra("url");
			if (path != null && !path.equals("")) {
				av_insp_detail.updateAccessoryView(path);
			}
			iv_photo.setText("重新拍照");
			if(CommonUtils.OutWorkAccessoriesType==2||CommonUtils.IsVideoOutWorkPunch){
				iv_photo.setText("重新拍摄");
			}
			handler.sendEmptyMessage(1113);
		}
	}

	private MyEventListener saveAsyncOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object data) {
			hideLoadingBar();
			// Marking all items not new stops a later 完成 press from uploading them again.
			for (Accessory acc : accList) {
				acc.setIsNew(false);
			}
			if(CommonUtils.OutWorkAccessoriesType==2){
				alert("视频已上传成功！");
			}else{
				alert("照片已上传成功！");
			}
			// Delaying 106 by 1000 ms leaves the success alert on screen briefly before the
			// activity returns its result.
			handler.sendEmptyMessageDelayed(106, 1000);
		}
	};
	private MyEventListener saveAsyncFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object data) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};
}
