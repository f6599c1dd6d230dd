package jeez.pms.mobilesys.inspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.FreeInspectionPointItemsAdapter;
import jeez.pms.asynctask.FreeInspectionAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.FreeInspectionContentModel;
import jeez.pms.bean.InspectionPointFree;
import jeez.pms.bean.InspectionPointsFree;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Standard;
import jeez.pms.bean.Standards;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.FreeInspectionDb;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.TextBox;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

/**
 * Extends MapBaseActivity, whose members supply the helpers this class calls unqualified, such as
 * $(), alert, loading, hideLoadingBar, Sync, setSaveButtonState, checkVideoUploading,
 * getUriString, the REQUEST_CODE_* and IMAGE_TUYA request codes and the THE_LARGE message code.
 */
public class FreeInspectionActivity extends MapBaseActivity {
	/**
	 * Static and assigned in onCreate; it holds the "FreeInspect" offline flag, which this class
	 * writes whenever the mode changes.
	 */
	public static SharedPreferences sp;
	/**
	 * Both actions are registered in onCreate for myReceiver: the data action carries a scanned
	 * code, and the ack action carries a connection status for the wait dialog.
	 */
	private final static String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
	private final static String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
	private static final int Select_PHOTO = 10;

	private ImageButton bt_back;
	private TextView mTitle, mScanName, mPointAddress, mPointName, mName;
	private EditText mScanCode;

	private Context mContext;
	private int width, height;

	/**
	 * True means offline mode: lookups read FreeInspectionDb, saves go to saveLocal, and dispatch
	 * is refused; it is kept in step with the "FreeInspect" preference.
	 */
	private boolean isUnderLine = false;
	/**
	 * HouseID and HouseID_ID are copied from the loaded point and are passed to the dispatch
	 * screens only when HouseID_ID is neither empty nor "0"; handler case 4 fills them from
	 * different getters in offline mode.
	 */
	private String mUserID, HouseID = "", HouseID_ID = "";
	private ImageView mIVScanCode;
	private LinearLayout search, ly_free_name;
	private DropdownListView dlv_insp_type, dlv_insp_name;
	private Button mSave, mList, mBack, photo, mService;
	private EditText mRemark;
	private Dialog dialog;
	private TextView dialog_textview;
	private SlipButton slipButton;
	private TextView tView;
	private TextView tv_hint;
	private ListView mListView;
	private FreeInspectionPointItemsAdapter adapter;
	private SmartshellBt smartshellbtobj;
	private List<ContentValue> mItemResult;// 巡检记录集合用来指定单选框的选中状态
	private InspectionPointFree mInspectionPointFree;
	private AccessoryView av_checkwork;
	/**
	 * Holds every point returned by the last multi-result lookup (handler case 3); choosing an
	 * entry in dlv_insp_name searches this list by DataId.
	 */
	private List<InspectionPointFree> PointFreeList = new ArrayList<>();
	private WzLocationClient wzLocationClient;
	private WzLocationClientOption clientOption;
	private WzLocation curLocation;
	/**
	 * Comma-joined bill IDs returned by the dispatch screens under request code 36; intData clears
	 * it for each newly shown point, and getValues attaches it to the record only when it is
	 * non-empty.
	 */
	private String CustomerServiceID = "";
	/**
	 * Camera photo path delivered by a THE_LARGE message, later passed as "path" to the drawing
	 * screen after REQUEST_CODE_GETIMAGE_BYCAMERA returns.
	 */
	private String theLarge = "";
	boolean isTiShiS = false;

	/**
	 * Starts the screen with no extras, so initIntent finds no barcode and no lookup starts.
	 */
	public static void show(Context context) {
		context.startActivity(new Intent(context, FreeInspectionActivity.class));
	}

	public static void showForResult(Activity activity, int request) {
		activity.startActivityForResult(new Intent(activity, FreeInspectionActivity.class), request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before content is set, so this call has to
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_inspection);
		CommonHelper.initSystemBar(this);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);

		// The screen width kept here is used by initView to size the tView label next to the
		// switch icon.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		this.width = outMetrics.widthPixels;
		this.height = outMetrics.heightPixels;

		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		// Read before initView, because initView sets the slip switch from it and writes the same
		// value back to the preference.
		isUnderLine = sp.getBoolean("FreeInspect", false);
		mUserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
		// initView has to run first: initIntent writes into mScanCode and may start a lookup that
		// fills the other views.
		initView();
		initIntent();

		Sync(mContext, this, 2);
		// Loads the inspection types into dlv_insp_type from the server, or from the local cache
		// when there is no network.
		getTypeByEntity();

		// The receiver takes smartshell scan data and acks plus connectivity changes; onDestroy
		// unregisters it.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_DATA);
		intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_ACK);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		super.registerReceiver(myReceiver, intentFilter);
		setFeature();
		// mItemResult must be loaded before any adapter is built, because every
		// FreeInspectionPointItemsAdapter here is constructed with it.
		getItemResult();
		// When the location permission is granted, location() runs only if CommonHelper.openGPS
		// returns false; a denial does nothing, and the screen stays usable.
		PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
				"自由巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"自由巡检功能需要位置权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(FreeInspectionActivity.this, new PermissionListener() {
			@Override
			public void permissionGranted(String[] permissions) {
				if (!CommonHelper.openGPS(mContext)) {
					location();
				}
			}

			@Override
			public void permissionDenied(String[] permissions) {

			}
		}, JeezPermission.locationPermissions, true, tipInfo);

	}

	/**
	 * Builds the data printed as a photo watermark: coordinate, current minute, point name, the
	 * user's name with the area (and the equipment for type 0 points) and a shortened address from
	 * CommonHelper.LocationStr.
	 */
	public WaterInspecBill getWaterBill() {
		WaterInspecBill bill = new WaterInspecBill();
		bill.setLongitude(CommonHelper.getCoordinate1(mContext));
		bill.setPointTime(CommonHelper.getCurrentMin());
		bill.setPointName(mPointName.getText().toString());
		bill.setCustomerName(SelfInfo.Name);
		// Example: the customer name becomes "Name(Area)", or "Name(Area,Equip)" when the point
		// type is 0; without an area name it stays the bare user name.
		if (mInspectionPointFree != null
				&& !TextUtils.isEmpty(mInspectionPointFree.getAreaName())) {
			bill.setCustomerName(SelfInfo.Name + "(" + mInspectionPointFree.getAreaName() + ")");
			if (mInspectionPointFree.getType() == 0) {
				bill.setCustomerName(SelfInfo.Name + "(" + mInspectionPointFree.getAreaName() + "," +
						mInspectionPointFree.getEquipName() + ")");
			}
		}
		bill.setLocation(CommonHelper.LocationStr);
		String location = bill.getLocation();
		// Everything up to and including the first province marker is dropped, so "XX省YY市" becomes
		// "YY市"; the second branch does the same with the three-character region marker, hence the
		// +3, and the first branch wins when both markers appear.
		if (bill.getLocation().contains("省")) {
			location = bill.getLocation()
					.substring(bill.getLocation().indexOf("省") + 1, bill.getLocation().length());
		} else if (bill.getLocation().contains("自治区")) {
			location = bill.getLocation()
					.substring(bill.getLocation().indexOf("自治区") + 3, bill.getLocation().length());
		}
		bill.setLocation(location);
		return bill;
	}

	/**
	 * Name handed in by a calling app; onDestroy posts it on the EventBus so the caller is
	 * notified when this screen closes.
	 */
	private String mAppCallbackName;//app回掉key值
	/**
	 * Extra key under which a caller can pass a code that is looked up as soon as the screen
	 * opens.
	 */
	public static final String EXTRA_BARCODE = "barcode";

	//APP回调接口，第三方跳转过来，返回值
	private void initIntent() {
		// A non-empty barcode is put in the scan field and looked up exactly as a scanned one
		// would be: online via fillDataSearch(true), offline via fillData.
		Intent intent = getIntent();
		if (intent != null) {
			mAppCallbackName = intent.getStringExtra("AppCallbackName");
			String barcode = intent.getStringExtra(EXTRA_BARCODE);

			if (!TextUtils.isEmpty(barcode)) {
				mScanCode.setText(barcode);
				if (!isUnderLine) {//自由巡检判断是否离线
					fillDataSearch(true);
				} else {
					fillData();
				}
			}
		}
	}

	/**
	 * 获取巡检类型
	 */
	private void getTypeByEntity() {
		// Offline, the types come from the local cache filled by the online branch below; that
		// cache already contains the "全部" entry, because the list is stored after the entry is
		// prepended.
		if (!CommonHelper.isConnectNet(mContext)) {
			FreeInspectionDb freeInspectionDb = new FreeInspectionDb();
			List<CommonItem> data = freeInspectionDb.queryClass();
			DatabaseManager.getInstance().closeDatabase();
			if (data != null && data.size() > 0) {
				dlv_insp_type.bindData(data);
			}
			return;
		}
		// The async task's two listener sources receive the server reply or the failure; the call
		// returns at once after execute().
		GetTypeByEntityAsync asyncTask = new GetTypeByEntityAsync(mContext,
				2272352);
		asyncTask.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object result) {
				if (result == null)
					return;
				try {
					CommonItems items = XmlHelper.deCommonItemsSerialize(result
							.toString());
					if (items == null)
						return;
					List<CommonItem> data = items.getItems();
					if (data == null || data.size() <= 0)
						return;

					// 往首部添加一条数据
					CommonItem item = new CommonItem();
					item.setID(0);
					item.setName("全部");
					item.setNumber("");
					data.add(0, item);

					dlv_insp_type.bindData(data);

					// The cached types are replaced as a whole (delete then insert), so the
					// offline list mirrors the last successful online load.
					FreeInspectionDb freeInspectionDb = new FreeInspectionDb();
					freeInspectionDb.deleteClass();
					freeInspectionDb.insertClass(data);
					DatabaseManager.getInstance().closeDatabase();
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors and task failures both go out as handler message 1, which shows
					// msg.obj as text.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		});

		asyncTask.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object result) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});

		asyncTask.execute();
	}

	/**
	 * Reloads the stored item results; the handler calls this again on every message, so adapters
	 * built afterwards see current data.
	 */
	private void getItemResult() {
		InspectionDb inspectionDb = new InspectionDb();
		mItemResult = inspectionDb.getInspectionItemResult();
		Log.i("@@@@", mItemResult.toString());
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * lists is what the adapter currently shows (possibly filtered by type); standardsList is the
	 * full standard set of the loaded point that filtering starts from.
	 */
	private List<Standard> lists = new ArrayList<Standard>();
	private List<Standard> standardsList = new ArrayList<>();

	/**
	 * Filters standardsList by scan type and rebuilds the adapter: id 0 keeps all rows, otherwise
	 * only standards whose ScanTypeID equals id; for example, types 3, 5, 3 with id 3 leave two
	 * rows. It returns early, leaving the list untouched, when no point standards are loaded.
	 */
	private void getItemStandardsByID(int id) {
		if (standardsList == null || standardsList.size() <= 0)
			return;

		if (lists == null)
			lists = new ArrayList<Standard>();
		else
			lists.clear();

		if (id == 0) {
			lists.addAll(standardsList);
		} else {
			for (Standard standard : standardsList) {
				if (standard.getScanTypeID() == id) {
					lists.add(standard);
				}
			}
		}

		// With an existing adapter the list is rebuilt even when the filter leaves no rows; only
		// the first build decides whether the hint and list are shown at all.
		if (adapter != null) {
			adapter = new FreeInspectionPointItemsAdapter(mContext, lists,
					mItemResult, true);
			// Each new adapter needs the OCR click hook and the height listener attached again,
			// and the list height is recomputed after the new rows are set.
			adapter.setOnClickItemOption((int position) -> clickItemOption(position));
			mListView.setAdapter(adapter);
			adapter.mTextViewLayoutCallbackListener.addListener(myListener);
			CommonHelper.setListViewHeight(mListView);
		} else {
			if (lists != null && lists.size() > 0) {
				tv_hint.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				adapter = new FreeInspectionPointItemsAdapter(mContext, lists,
						mItemResult, true);
				adapter.setOnClickItemOption((int position) -> clickItemOption(position));
				mListView.setAdapter(adapter);
				adapter.mTextViewLayoutCallbackListener.addListener(myListener);
				CommonHelper.setListViewHeight(mListView);
			} else {
				tv_hint.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only uses the Wz locator when the Baidu map is off or the Wz map flag is set; a non-empty
	 * address is stored in CommonHelper.LocationStr, which getWaterBill reads for watermarks.
	 */
	private void location() {
		//用百度地图不去获取
		if (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap) {
			getCurrentPosWithWz((latitude, longitude, locationStr) -> {
				Log.d("维智地图定位 1：", longitude + "," + latitude + "," + locationStr);
				if (!TextUtils.isEmpty(locationStr)) {
					CommonHelper.LocationStr = locationStr;
				}
			});
		}
	}

	private void UpdateisUnderLine() {
		Sync(mContext, this, 2);
	}

	/**
	 * Last page flag from the bulk download: 1 ends the paging loop in DataRqst; it is written
	 * from that worker thread.
	 */
	private int isDownloaded = 0;

	/**
	 * 下载离线数据
	 */
	protected void downloadUnderLineData() {
		if (CommonHelper.isConnectNet(mContext)) {
			downloadData();
		} else {
			alert("请检查网络连接!");
		}
	}

	/**
	 * Bulk download of every free inspection point into FreeInspectionDb, run on its own thread by
	 * downloadData.
	 */
	class DataRqst implements Runnable {
		/**
		 * Starts at 0 so the first request asks from the beginning; afterwards it holds the DataId
		 * of the last stored row.
		 */
		int DataId = 0;

		@Override
		public void run() {
			FreeInspectionDb rdb = new FreeInspectionDb();
			// The local points are cleared before the first request, so after this run the table
			// holds only the rows inserted by it.
			rdb.clearInspectionPoint();// 清空自由巡检数据的方法

			// This is a paging loop. Each reply inserts one batch, and TempID is set to the DataId
			// of the batch's last row for the next call. A null reply or an empty payload ends the
			// loop, as does any non-empty reply that is not a further page.
			while (true) {
				SoapObject result = null;
				HashMap<String, Object> rpc = new HashMap<String, Object>();
				rpc.put("DbName",
						CommonHelper
								.getConfigSingleStringKey(mContext, "DbNumber"));
				rpc.put("UserID",
						CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				// Unlike fillDataSearch, no scan code is sent and isScan is false, and TempID
				// carries the paging position.
				rpc.put("ScanCode", "");
				rpc.put("isScan", false);
				rpc.put("TempID", DataId);
				try {
					result = ServiceHelper.Invoke("GetInspectionPointByScanCode",
							rpc, mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every exit posts message 5, which the handler switch has no case for; it only
				// hides the loading bar and reloads item results, ending the loading state.
				if (result != null) {
					String orgString = result.getProperty(0).toString();
					Log.i("FreeInspectionActivity", orgString);
					if (TextUtils.isEmpty(orgString)) {
						handler.sendEmptyMessage(5);
						DatabaseManager.getInstance().closeDatabase();
						break;
					}
					try {
						// The literal "anyType{}" is treated the same as an empty reply: nothing
						// is stored and the loop ends.
						if (orgString.equals("anyType{}")) {
							handler.sendEmptyMessage(5);
						} else
						{

							ResponseResult mResponseResult = XmlHelper
									.deResponseResultSerialize(orgString);
							if (!mResponseResult.isSuccess()) {
								handler.sendEmptyMessage(5);
							} else {
								InspectionPointsFree mPointsFree = XmlHelper
										.deInspectionPointsFreeSerialize(mResponseResult
												.toString());
								isDownloaded = mPointsFree.getIsDownloaded();

								List<InspectionPointFree> list = mPointsFree
										.getInspectionPointFrees();
								if (list == null || list.size() == 0) {
									handler.sendEmptyMessage(5);
								} else {
									// Each batch is stored before deciding whether to continue;
									// for example a batch whose last DataId is 150 makes the next
									// request send TempID 150.
									rdb.insertPoint(list);
									if (isDownloaded == 1) {
										handler.sendEmptyMessage(5);
									} else {
										// 以本批最后一条的DataId继续分页下载
										DataId = list.get(list.size() - 1).getDataId();
										Log.d("xlk", "jj");
										continue;
									}
								}

							}
						}

					} catch (Exception e) {
						// A parsing failure is reported through message 1 with the exception text;
						// control then falls through to close the database and leave the loop.
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.obj = e.toString();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					// The database is closed on each path before the loop exits.
					DatabaseManager.getInstance().closeDatabase();
					break;
				} else {
					handler.sendEmptyMessage(5);
					DatabaseManager.getInstance().closeDatabase();
					break;
				}
			}
		}
	};

	private void downloadData() {
		// The loading dialog stays up until the handler receives message 5 or 1 from DataRqst.
		loading(mContext, "正在加载数据...");
		new Thread(new DataRqst()).start();
	}

	/**
	 * 有网的情况–搜索查询
	 */
	private void fillDataSearch(final boolean isScan) {
		loading(mContext, "正在加载数据...");
		// Cleared first so that a failed lookup leaves no point from an earlier scan for save() to
		// use.
		mInspectionPointFree = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoapObject result = null;
				HashMap<String, Object> rpc = new HashMap<String, Object>();
				rpc.put("DbName",
						CommonHelper
								.getConfigSingleStringKey(mContext, "DbNumber"));
				rpc.put("UserID",
						CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				// The scan field is read on the worker thread, so its text must be set before this
				// method is called.
				rpc.put("ScanCode", mScanCode.getText().toString());
				rpc.put("isScan", isScan);
				// TempID 0 asks for a single lookup with no paging.
				rpc.put("TempID", 0);
				try {
					result = ServiceHelper.Invoke("GetInspectionPointByScanCode",
							rpc, mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null) {
					String orgString = result.getProperty(0).toString();
					// An empty payload posts the not-found message and returns.
					if (TextUtils.isEmpty(orgString)) {
						handler.sendEmptyMessage(2);
						return;
					}
					try {
						if (orgString.equals("anyType{}")) {
							Message msg = handler.obtainMessage();
							// Case 2 in the handler does not read obj, so the Runnable placed here
							// only travels with the message.
							msg.obj = this;
							msg.what = 2;
							handler.sendMessage(msg);
						} else {
							ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(orgString);
							Log.i("FreeInspectionActivity", mResponseResult.toString());
							if (!mResponseResult.isSuccess()) {
								Message msg = handler.obtainMessage();
								msg.obj = this;
								msg.what = 2;
								handler.sendMessage(msg);
							} else {
								InspectionPointsFree mPointFree = XmlHelper.deInspectionPointsFreeSerialize(mResponseResult.toString());
								List<InspectionPointFree> list =  mPointFree.getInspectionPointFrees();

								if (list == null || list.size() == 0) {
									Message msg = handler.obtainMessage();
									msg.obj = this;
									msg.what = 2;
									handler.sendMessage(msg);
								} else {
									Message msg = handler.obtainMessage();
									msg.obj = list;
									msg.what = 3;
									handler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
						Message msg = handler.obtainMessage();
						msg.obj = this;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 无网的情况获取数据
	 * 本地查询
	 */
	private void fillData() {
		FreeInspectionDb rdb = new FreeInspectionDb();
		// Set before the version check, so on the list path message 3 later replaces it with the
		// first entry of the list.
		mInspectionPointFree = rdb.getPointInfo(mScanCode.getText().toString());
		Log.i("开始获取自由巡检", rdb.query().size() + "");
		if (Config.ApiVersion >= 41106) {
			// 从本地获取，获取到几个数据集合就传几个
			List<InspectionPointFree> list = rdb.getPointInfos(mScanCode.getText().toString());
			DatabaseManager.getInstance().closeDatabase();
			if (list == null || list.size() == 0) {
				Message msg = handler.obtainMessage();
				msg.obj = this;
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.obj = list;
				msg.what = 3;
				handler.sendMessage(msg);
			}
		} else {
			DatabaseManager.getInstance().closeDatabase();
			if (mInspectionPointFree == null) {
				alert("没有找到数据", true);
				return;
			}
			Message msg = handler.obtainMessage();
			msg.obj = mInspectionPointFree;
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sets the title and matches the save button to the current mode.
	 */
	private void setFeature() {
		mTitle.setText("自由巡检");
		setSaveButtonState(mContext, mSave, isUnderLine);
	}

	private void initView() {

		// The attachment view gets the activity and handler and is bound to the accessories list
		// that getValues later checks and submits.
		av_checkwork = $(AccessoryView.class, R.id.av_checkwork);
		av_checkwork.bindActivityAndHandler(FreeInspectionActivity.this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mTitle = $(TextView.class, R.id.titlestring);
		mScanCode = $(TextBox.class, R.id.et_free_scancode).getEditText();
		mScanName = ((TextBox) findViewById(R.id.et_free_scancode)).getTextView();
		mIVScanCode = $(ImageView.class, R.id.iv_free_scancode);
		search = $(LinearLayout.class, R.id.ly_free_search);
		ly_free_name = $(LinearLayout.class, R.id.ly_free_name);
		mPointAddress = $(TextView.class, R.id.et_free_address);
		mPointName = $(TextView.class, R.id.et_free_point_name);
		dlv_insp_type = $(DropdownListView.class,
				R.id.dlv_insp_type);
		dlv_insp_name = $(DropdownListView.class, R.id.dlv_insp_name);
		// From API version 41106 a lookup can return several points, so the dropdown for choosing
		// among them replaces the plain name row.
		if (Config.ApiVersion >= 41106) {
			dlv_insp_name.setVisibility(View.VISIBLE);
			ly_free_name.setVisibility(View.GONE);
		}
		mName = $(TextView.class, R.id.et_free_name);
		mRemark = $(TextBox.class, R.id.et_free_remark)
				.getEditText();
		mSave = $(Button.class, R.id.btn_free_Save);
		photo = $(Button.class, R.id.btnfreeInspectionPhoto);
		photo.setOnClickListener(buttonClickListener);
		mService = $(Button.class, R.id.btn_free_service);
		mList = $(Button.class, R.id.bt_tlist);
		mList.setVisibility(View.VISIBLE);
		mBack = $(Button.class, R.id.btn_free_back);
		search.setOnClickListener(buttonClickListener);
		mIVScanCode.setOnClickListener(buttonClickListener);
		mSave.setOnClickListener(buttonClickListener);
		mList.setOnClickListener(buttonClickListener);
		mBack.setOnClickListener(buttonClickListener);
		mService.setOnClickListener(buttonClickListener);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		slipButton = (SlipButton) findViewById(R.id.slipbutton);
		// Puts the switch in the stored mode and writes the same value back to the preference.
		if (isUnderLine) {
			slipButton.setChecked(true);
			sp.edit().putBoolean("FreeInspect", true).commit();
		} else {
			slipButton.setChecked(false);
			sp.edit().putBoolean("FreeInspect", false).commit();
		}
		// Turning the switch on does not set offline mode by itself; the submit or download dialog
		// does that. Turning it off takes effect at once. Because setSaveButtonState runs before
		// any dialog choice, it shows the old state until a dialog button resets it.
		slipButton.SetOnChangedListener("", new OnChangedListener() {

			@Override
			public void OnChanged(String strName, boolean checkState) {
				if (checkState) {
					FreeInspectionDb freeInspectionDb = new FreeInspectionDb();
					// Unsent local records for this user are offered for submission first;
					// otherwise the user is asked whether to download the base data again.
					if (freeInspectionDb.hasLocalData(mUserID)) {// 判断是否有离线数据
						showSubmitDialog();
					} else {
						showDownloadDialog();// 显示下载对话框
					}
				} else {

					slipButton.setChecked(false);
					sp.edit().putBoolean("FreeInspect", false).commit();
					isUnderLine = false;

				}
				setSaveButtonState(mContext, mSave, isUnderLine);
			}
		});

		// Example: a 1080 px wide screen, a 120 px icon and 20 dp at density 3 (60 px) give the
		// label 1080 - 120 - 60 = 900 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
		int ic_width = getResources().getDrawable(R.drawable.ic_kai)
				.getIntrinsicWidth();

		tView = (TextView) findViewById(R.id.tv1);
		tView.setWidth(width - ic_width - padding);

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		mListView = (ListView) findViewById(R.id.lvInspectionItems);

		dlv_insp_type.setListItemClickListener(new DropdownListView.ListItemClickListener() {

			@Override
			public void onListItemClick() {
				// The selected type ID filters the displayed standards; ID 0 is the "全部" entry and
				// shows them all.
				int id = dlv_insp_type.getItemId();
				getItemStandardsByID(id);

			}
		});

		dlv_insp_name.setListItemClickListener(new DropdownListView.ListItemClickListener() {

			@Override
			public void onListItemClick() {
				// IDs in this dropdown are DataIds (see handler case 3), so the matching entry in
				// PointFreeList becomes the current point and the form is refilled by intData.
				int id = dlv_insp_name.getItemId();
				dlv_insp_name.getItemName();
				if (PointFreeList != null && PointFreeList.size() > 0) {
					for (int i = 0; i < PointFreeList.size(); i++) {
						if (PointFreeList.get(i).getDataId() == id) {
							mInspectionPointFree = PointFreeList.get(i);
							intData();
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 扫描
	 */
	private final int SCANCODE = 0;

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Checked once per click and used by the scan, dispatch and search branches.
			boolean isCon = CommonHelper.isConnectNet(mContext);

			switch (v.getId()) {
			case R.id.btnfreeInspectionPhoto: {
				av_checkwork.showdialogAddAcc(handler);
			}
			break;
			// Online mode needs a network to scan, and offline mode does not. When
			// Utils.checkBlueToothFor returns an address, a wait dialog opens and one SmartshellBt
			// is created and started; later clicks reuse it and only reset the dialog text.
			// Otherwise the camera scanner opens, when CommonHelper.isFastClick() returns true.
			case R.id.iv_free_scancode:
				if (!isUnderLine) {
					if (!isCon) {
						alert("没有连接到网络,请检查网络设置");
					} else {
						String bluetoothAddress;
						bluetoothAddress = Utils.checkBlueToothFor();
						if (bluetoothAddress != null) {
							showCustomDialog();
							if (smartshellbtobj == null) {
								smartshellbtobj = new SmartshellBt(FreeInspectionActivity.this);
								smartshellbtobj.SetSmartlink(true);
								smartshellbtobj.DoJob(bluetoothAddress);
							} else
							{
								dialog_textview.setText(getString(R.string.shoot_ma));
							}
						}

						else {
							if (CommonHelper.isFastClick()) {
								Intent intent = new Intent();
								intent.setClass(mContext, CaptureActivity.class);
								// Cleared before each scanner launch so that handler case 3 does
								// not watermark and attach a photo from an earlier scan.
								WatermarkSavePath = "";
								if (CommonUtils.IsOpenPollingPhotograph) {
									intent.putExtra("OpenPollingPhotograph", true);
								}
								startActivityForResult(intent, SCANCODE);
							}
						}
					}
				} else {
					String bluetoothAddress;
					bluetoothAddress = Utils.checkBlueToothFor();
					if (bluetoothAddress != null) {
						showCustomDialog();
						if (smartshellbtobj == null) {
							smartshellbtobj = new SmartshellBt(FreeInspectionActivity.this);
							smartshellbtobj.SetSmartlink(true);
							smartshellbtobj.DoJob(bluetoothAddress);

						} else
						{

							dialog_textview.setText(getString(R.string.shoot_ma));
						}
					} else {
						if (CommonHelper.isFastClick()) {
							Intent intent = new Intent();
							intent.setClass(mContext, CaptureActivity.class);
							WatermarkSavePath = "";
							if (CommonUtils.IsOpenPollingPhotograph) {
								intent.putExtra("OpenPollingPhotograph", true);
							}
							startActivityForResult(intent, SCANCODE);
						}
					}
				}
				break;
			case R.id.btn_free_Save:
				save();
				break;
			// Dispatch needs online mode, a network and a loaded point. From API version 41200
			// DispatchKJActivity gets the point name, plus house IDs when HouseID_ID is set; below
			// it the house IDs choose DispatchTypeActivity, else OrgSelectActivity. Request 36
			// returns the bill ID that is added to CustomerServiceID.
			case R.id.btn_free_service:
				if (isUnderLine) {
					alert("离线状态下不能提交派工单");
				} else if (!isCon) {
					alert("没有连接到网络,请检查网络设置");
				} else {
					if (mInspectionPointFree != null) {
						Intent intent;
						if (Config.ApiVersion >= 41200) {
							intent = new Intent(mContext, DispatchKJActivity.class);
							if (!TextUtils.isEmpty(HouseID_ID) && !HouseID_ID.equals("0")) {
								intent.putExtra("HouseID", HouseID);
								intent.putExtra("HouseID_ID", HouseID_ID);
							}
							intent.putExtra("PointName", mPointName.getText().toString());
						} else if (!TextUtils.isEmpty(HouseID_ID) && !HouseID_ID.equals("0"))
						{
							intent = new Intent(mContext, DispatchTypeActivity.class);
							intent.putExtra("HouseID", HouseID);
							intent.putExtra("HouseID_ID", HouseID_ID);
						} else {
							intent = new Intent(mContext, OrgSelectActivity.class);
						}

						startActivityForResult(intent, 36);
					} else {
						alert("没有巡检内容");
					}
				}
				break;
			case R.id.bt_tlist:
				list();
				break;
			case R.id.btn_free_back:
				FreeInspectionActivity.this.finish();
				break;
			case R.id.ly_free_search:
				// Search is blocked only when online mode has no network; offline mode can search
				// without one.
				if (!isUnderLine && !isCon) {
					alert("没有连接到网络,请检查网络设置");
				} else {
					new FreeInspection_PopuWindow(handler, mContext, (RelativeLayout) findViewById(R.id.free_inspection));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles only the scan view, with the same rules as the scan branch of buttonClickListener
	 * written as early returns.
	 */
	public void onClick(View view) {
		boolean isCon = CommonHelper.isConnectNet(mContext);
		if (view.getId() == R.id.iv_free_scancode) {
			if (!isUnderLine && !isCon) {
				alert("没有连接到网络,请检查网络设置");
				return;
			}
			String bluetoothAddress = Utils.checkBlueToothFor();
			if (bluetoothAddress != null) {
				showCustomDialog();
				if (smartshellbtobj == null) {
					smartshellbtobj = new SmartshellBt(this);
					smartshellbtobj.SetSmartlink(true);
					smartshellbtobj.DoJob(bluetoothAddress);
				} else {
					dialog_textview.setText(getString(R.string.shoot_ma));
				}
			} else if (CommonHelper.isFastClick()) {
				Intent intent = new Intent();
				intent.setClass(mContext, CaptureActivity.class);
				WatermarkSavePath = "";
				if (CommonUtils.IsOpenPollingPhotograph) {
					intent.putExtra("OpenPollingPhotograph", true);
				}
				startActivityForResult(intent, SCANCODE);
			}
		}
	}

	/**
	 * "Submit" opens the offline record list and forces online mode, because offline data should
	 * be sent before switching; "don't submit" moves on to the download question.
	 */
	protected void showSubmitDialog() {

		AlertDialog alertDialog = alertDialog(mContext, "离线保存的数据未提交，是否提交？");
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "去提交",
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						list();
						dialog.dismiss();
						slipButton.setChecked(false);
						sp.edit().putBoolean("FreeInspect", false).commit();
						isUnderLine = false;
						setSaveButtonState(mContext, mSave, isUnderLine);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "不提交",
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		alertDialog.show();
	}

	/**
	 * 询问对话框
	 */
	protected void showDownloadDialog() {
		AlertDialog alertDialog = alertDialog(mContext, "是否重新下载自由巡检基础数据？");
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "否",
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						slipButton.setChecked(true);
						sp.edit().putBoolean("FreeInspect", true).commit();
						isUnderLine = true;
						setSaveButtonState(mContext, mSave, isUnderLine);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是",
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						slipButton.setChecked(true);
						sp.edit().putBoolean("FreeInspect", true).commit();
						isUnderLine = true;
						setSaveButtonState(mContext, mSave, isUnderLine);
						downloadUnderLineData();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Opens the list of locally saved free inspection records.
	 */
	protected void list() {

		Intent intent = new Intent(mContext, FreeInspectionListActivity.class);
		startActivity(intent);

	}

	/**
	 * Task-level attachments shared with av_checkwork; getValues checks this list for images and
	 * sends it as the record's images, and initData empties it after a save.
	 */
	private List<Accessory> accessories = new ArrayList<>();//巡检附件

	/**
	 * getValues performs all checks and also stamps remark, date and user on the point; the
	 * collected standards and images are then copied onto the point, which saveLocal stores as is,
	 * while saveToServer sends the model.
	 */
	protected void save() {
		FreeInspectionContentModel item = getValues();
		if (item == null)
			return;
		if (mInspectionPointFree == null)
			return;

		List<Standard> list = item.getItems();
		if (list != null) {
			Standards m = new Standards();
			m.setLists(list);

			mInspectionPointFree.setStandards(m); // 设置自由巡检的巡检记录

		}
		List<Accessory> images = item.getImages();
		if (images != null)
			mInspectionPointFree.setImages(images);//设置图片那的地址

		if (!isUnderLine) {
			saveToServer(item);//保存系统传过去的巡检内容
		} else {
			saveLocal();//保存本地-离线
		}
	}


	/**
	 * 接口保存
	 */
	private MyEventListener addOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	};
	private MyEventListener addFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object result) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};

	/**
	 * The async task takes a list, so the single record is wrapped in one.
	 */
	private void saveToServer(FreeInspectionContentModel item) {
		loading(mContext, "正在提交...");
		List<FreeInspectionContentModel> items = new ArrayList<FreeInspectionContentModel>();
		items.add(item);
		FreeInspectionAsync asyncTask = new FreeInspectionAsync(mContext);
		asyncTask.failedListenerSource.addListener(addFailedListener);
		asyncTask.oklistenerSource.addListener(addOkListener);
		asyncTask.execute(items);
	}

	/**
	 * 给其他控件赋值
	 */
	private void intData() {
		// Dispatch bills belong to the previously shown point, so they are dropped when another
		// point is shown.
		CustomerServiceID = "";

		mPointAddress.setText(mInspectionPointFree.getPointAddress());
		mPointName.setText(mInspectionPointFree.getPointName());

		HouseID = mInspectionPointFree.getHouseNumber();
		HouseID_ID = mInspectionPointFree.getHouseID();

		if (mInspectionPointFree.getType() == 0) {
			mName.setText(mInspectionPointFree.getEquipName());
			mScanName.setText("设备");
		} else {
			mName.setText(mInspectionPointFree.getAreaName());
			mScanName.setText("区域");
		}

		// After a point is loaded the code field stops taking focus, so the shown point and the
		// typed code stay together.
		mScanCode.setFocusable(false);
		mScanCode.clearFocus();

		if (mInspectionPointFree.getStandards() != null
				&& mInspectionPointFree.getStandards().getLists() != null
				&& mInspectionPointFree.getStandards().getLists().size() != 0) {

			// lists takes the point's own standard list object, and standardsList keeps a separate
			// copy for type filtering.
			lists = mInspectionPointFree.getStandards().getLists();
			standardsList.clear();
			standardsList.addAll(lists);

			if (lists != null && lists.size() > 0) {
				tv_hint.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				adapter = new FreeInspectionPointItemsAdapter(mContext, lists,
						mItemResult, true);
				adapter.setOnClickItemOption((int position) -> clickItemOption(position));
				mListView.setAdapter(adapter);
				adapter.mTextViewLayoutCallbackListener.addListener(myListener);
				CommonHelper.setListViewHeight(mListView);

			} else {
				tv_hint.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
			}
		}

		// The type filter is reset to "全部" to match the unfiltered list just built, and the name
		// dropdown selects the point by its DataId.
		dlv_insp_type.setSpinnerItemSelectedByID(0);
		dlv_insp_name.setSpinnerItemSelectedByID(mInspectionPointFree
				.getDataId());// 根据Id选择相应选项

	}

	/**
	 * Sums the measured heights of all rows plus dividers, then divides by 4 and sets 10 px
	 * margins; for example 5 rows of 100 px with 2 px dividers give (500 + 8) / 4 = 127 px. The
	 * layout params must be MarginLayoutParams for the cast to succeed.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 计算所有child的高度
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) // listAdapter.getCount()返回数据项的数目
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 列表总高度=所有子项的高度+分割线总高度
		params.height = (totalHeight + (listView.getDividerHeight() * (listAdapter
				.getCount() - 1))) / 4;

		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	/**
	 * On a successful insert the form is reset right away, so the user can scan the next point.
	 */
	private void saveLocal() {
		try {

			FreeInspectionDb rdb = new FreeInspectionDb();
			boolean isOk = rdb.insertPointData(mInspectionPointFree);
			DatabaseManager.getInstance().closeDatabase();
			if (isOk) {
				alert("保存成功");
				initData(); // 直接初始化，不需要重新选择扫描码
			} else
				alert("保存失败");
		} catch (Exception ex) {
			alert("保存失败，失败信息：" + ex.getMessage(), true);
		}
	}

	/**
	 * Resets the form after a submit or local save: attachments, current point and text fields are
	 * cleared, and the name dropdown holds one blank, disabled entry with ID 0.
	 */
	private void initData() {
		accessories.clear();
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mInspectionPointFree = null;

		mScanCode.setText("");
		mPointAddress.setText("");
		mPointName.setText("");
		mName.setText("");
		mRemark.setText("");

		tv_hint.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);

		List<CommonItem> item = new ArrayList<CommonItem>();

		CommonItem comi = new CommonItem();
		comi.setID(0);
		comi.setName("");
		comi.setNumber("");
		item.add(comi);

		dlv_insp_name.bindData(item);
		dlv_insp_name.setSpinnerItemSelectedByID(0);
		dlv_insp_name.setEnable(false);
	}

	/**
	 * 为保存做数据验证
	 */
	private FreeInspectionContentModel getValues() {

		FreeInspectionContentModel item = new FreeInspectionContentModel();

		if (TextUtils.isEmpty(mScanCode.getText().toString())) {
			alert("扫描码不能为空");
			mScanCode.requestFocus();
			return null;
		}

		if (mInspectionPointFree == null) {
			alert("没有找到数据，保存失败");
			return null;
		}

		List<Standard> records = new ArrayList<Standard>();

		// The list is filled as a side effect; flag is true when at least one row has a result or
		// a value.
		boolean flag = getInspectionContentResult(records);//巡检内容是否填了

		// With no item filled in, a remark is enough to save.
		if (!flag) {
			if (TextUtils.isEmpty(mRemark.getText().toString())) {
				alert("请填写备注或巡检项目结果");
				return null;
			}
		}
		// Picture rules apply only when some item was filled. Rule 1: every row with a result or
		// value needs its own attachments. Rule 2: the task needs at least one new jpg, png or
		// jpeg attachment that is not the code image.
		if (CommonUtils.InspectionUploadPicture == 1 && flag) {
			for (Standard st : records) {
				if ((!TextUtils.isEmpty(st.getResult())
						|| !TextUtils.isEmpty(st.getValue()))
						&& (st.getAccList() == null || st.getAccList().size() == 0)) {
					alert("请上传巡检明细图片");
					return null;
				}
			}
		}
		else if (CommonUtils.InspectionUploadPicture == 2 && flag)
		{
			if (accessories == null || accessories.size() == 0) {
				alert("请上传巡检任务图片");
				return null;
			}

			boolean isImage = false;
			for (Accessory accessory : accessories) {
				if (accessory.getIsNew() && !accessory.getIsCodeImg() && (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg")))
					isImage = true;
			}

			if (!isImage)
			{
				alert("请上传巡检任务图片");
				return null;
			}
		}


		/**
		 * 巡检明细异常情况
		 * 当某个项目有异常情况的时候对该项目添加图片和描述
		 */
		if (records.size() > 0 && Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1) {
			for (Standard st : records) {
				if (!st.isResultIsNormal()) {
					if (st.getAccList() == null || st.getAccList().size() == 0) {
						alert("巡检有异常结果，请对异常项添加图片");
						return null;
					} else if (TextUtils.isEmpty(st.getDescription())) {
						alert("巡检有异常结果，请对异常项添加说明");
						return null;
					}
				}
			}
		}

		// With verification required, any false in the adapter's IsNormalLis means the task must
		// have both attachments and a remark.
		if (CommonUtils.IsVerificationRequired && adapter != null && adapter.IsNormalLis != null && adapter.IsNormalLis.size() > 0) {
			boolean isAbnormal = false;
			for (int i = 0; i < adapter.IsNormalLis.size(); i++) {
				if (!adapter.IsNormalLis.get(i)) {
					isAbnormal = true;
				}
			}

			if (isAbnormal) {
				if (accessories == null || accessories.size() == 0) {
					alert("巡检有异常结果，请添加附件");
					return null;
				}
				if (TextUtils.isEmpty(mRemark.getText().toString())) {
					alert("巡检有异常结果，请添加备注");
					return null;
				}
			}
		}

		// Saving waits until checkVideoUploading reports nothing still being uploaded through
		// av_checkwork.
		if (checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return null;
		}

		mInspectionPointFree.setRemark(mRemark.getText().toString());
		// The timestamp is the date and time strings joined directly, and the same form is used
		// for the record's scan date.
		mInspectionPointFree.setDate(getNowDate() + getNowTimeWithSecond());
		int userID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
		mInspectionPointFree.setUserID(userID);

		item.setItems(records);
		item.setImages(accessories);
		//保存巡检内容
		item.setPointItemID(mInspectionPointFree.getPointItemID());  //巡检点项目ID
		item.setEquipmentID(mInspectionPointFree.getEquipID());               //设备ID
		item.setScanDate(getNowDate() + getNowTimeWithSecond());    //扫描时间或提交时间
		item.setDescription(mRemark.getText().toString());


		if (!TextUtils.isEmpty(CustomerServiceID)) {
			item.setCustomerServiceID(CustomerServiceID);
		}
		return item;
	}


	/**
	 * 获取列表中选择的巡检结果
	 */
	private boolean getInspectionContentResult(List<Standard> records) {

		if (adapter == null || adapter.getCount() == 0)
			return false;


		for (int i = 0; i < adapter.getCount(); i++) {

			FreeInspectionPointItemsAdapter mAdapter = adapter;
			View view = mAdapter.getView(i, null, mListView);
			Standard sta = new Standard();

			InspectionViewHodler hodler = (InspectionViewHodler) view.getTag();

			TextView mTitle = hodler.mTitle;
			RadioButton rButton = hodler.rButton;

			EditText val = null;

			sta.setResultIsNormal(true);
			if (adapter.mItemResult != null && adapter.mItemResult.size() > 0) {

				if (!rButton.isChecked()) { // 如果单选框没有选中，就为空
					sta.setResult("");

				} else // 否则就取选中的值
				{
					sta.setResult((String) rButton.getText());
					try {
						if (rButton.getTag() != null)
							sta.setResultIsNormal((Boolean) rButton.getTag());
						else
							sta.setResultIsNormal(true);
					} catch (Exception e) {
						sta.setResultIsNormal(true);
						e.printStackTrace();
					}
				}

			} else {
				sta.setResult("");
			}

			if (hodler.isM) {
				val = hodler.mMeasureValue;// 取测量值

				if (val != null && !TextUtils.isEmpty(val.getText()))
					sta.setValue(val.getText().toString());
				else
					sta.setValue("");

				if (!TextUtils.isEmpty(adapter.getItem(i).getValue()))
					sta.setValue(adapter.getItem(i).getValue());

			} else {

				sta.setValue("");

			}

			sta.setName(mTitle.getText().toString()); // 巡检项目名称
			sta.setDescription(adapter.getItem(i).getDescription());//异常项描述
			sta.setAccList(adapter.getItem(i).getAccList());//异常项附件
			records.add(sta);
		}

		// 判断是否为空的。
		boolean flag = true;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!records.get(i).getResult().equals("")
					|| !records.get(i).getValue().equals("")) {
				flag = false;
			}
		}
		return !flag;
	}

	/**
	 * Wait dialog for a Bluetooth scan; its text view is kept in dialog_textview so ack broadcasts
	 * can change the message.
	 */
	private void showCustomDialog() {
		dialog = new Dialog(this, R.style.load_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_blueconnection);
		dialog_textview = (TextView) dialog.findViewById(R.id.tv);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * 广播接收器
	 */
	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SMARTSHELL_DEVICE_DATA.equals(action)) {
				// 主要是根据返回来的数据进行操作
				int ActionCode;
				ActionCode = intent.getIntExtra("kind", 0);
				if (ActionCode == 1) {
					String str;
					str = intent.getStringExtra("smartshell_data");
					if (dialog != null) {
						dialog.dismiss();
					}
					// Example: "barcode:ABC123" becomes "ABC123"; every occurrence of the prefix
					// is removed.
					str = str.replace("barcode:", "");// 把扫描到的二维码取出来
					mScanCode.setText(str);

					//蓝牙扫描到二维码进行二次查询
					if (!isUnderLine) {//自由巡检判断是否离线
						fillDataSearch(true);
					} else {
						fillData();//获取本地数据的方法
					}
				} else if (ActionCode == 2) {
					intent.getStringExtra("smartshell_data");
				} else if (ActionCode == 3) {
					intent.getStringExtra("smartshell_data");
				} else {
					intent.getStringExtra("smartshell_data");
				}
			}
			if (ACTION_SMARTSHELL_DEVICE_ACK.equals(action)) {
				int ActionAckCode = intent.getIntExtra("ack", 0);
				if (ActionAckCode == 1000) {
					dialog_textview.setText(getString(R.string.shoot_ma));
				} else if (ActionAckCode == 1001) {
					dialog_textview.setText(getString(R.string.link_err));
				} else {
					dialog_textview.setText(getString(R.string.err));
				}
			}
			// When the preferences record a login without network, a connectivity change that
			// brings up an active network starts an automatic login.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				SharedPreferences config = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
				Boolean Isnonetlogin = config.getBoolean("IsNonetLogin", false);
				if (Isnonetlogin) {
					if (CommonHelper.getActiveNetwork(context) != null) {
						CommonHelper.AutoLogin(context, 0, false);
					}
				}
			}
		}
	};

	/**
	 * The first switch handles media results only when the code is RESULT_OK: captured video is
	 * compressed, a picked file is compressed when it is a video or else added, and cropped or
	 * camera photos go to the drawing screen, whose result comes back as IMAGE_TUYA.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_VIDEO_CAPTURE:
				if (data != null) {
					Uri video = (Uri) data.getParcelableExtra("return_video");
					if (video != null) {
						AccessoryUtils.compressVideoByUri(video, av_checkwork, false);
					}
				}
				break;
			//这里是选择系统相册返回的进行的
			case REQUEST_CODE_GETIMAGE_FILE: {
				if (data == null) {
					return;
				}

				try {
					String url = getUriString(this, data);
					if (url == null || url.equals("")) {
						break;
					}

					if (AccessoryUtils.isVideoFile(url)) {
						// 选择的是视频 需要压缩
						AccessoryUtils.compressVideoByUrl(url, av_checkwork);
					} else {
						// 更新界面
						av_checkwork.updateAccessoryView(url);
					}
				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
			}
			break;
			//拍照的回掉
			case REQUEST_CODE_GETIMAGE_BYCROP: {
				Intent intent = new Intent(mContext, ImageTuyaActivity.class);
				intent.putExtra("path", getUriString(this, data));
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
			}
			break;
			case REQUEST_CODE_GETIMAGE_BYCAMERA: {
				String tmpLocation = CommonHelper.getCurrentTime();
				Intent intent = new Intent();
				// From API version 41200 the drawing screen gets the full watermark bill; below it
				// only a location string, falling back to the current time when the coordinate
				// reads as zero or is empty.
				if (Config.ApiVersion >= 41200) {
					intent = new Intent(mContext, ImageTuyaInspecActivity.class);
					intent.putExtra("WatermarkBill", getWaterBill());
				} else {
					intent = new Intent(mContext, ImageTuyaActivity.class);
					String location = CommonHelper.getCoordinate(mContext);
					if ("经度:0纬度:0".equals(location) || "".equals(location)) {
						intent.putExtra("location", tmpLocation);
					} else {
						intent.putExtra("location", location);
					}
				}
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				intent.putExtra("isWatermark", true);
				startActivityForResult(intent, IMAGE_TUYA);
			}
			}
		}

		// This switch runs whatever the result code was, so each case checks the code itself. The
		// scan case wants CaptureActivity.RETURN_CODE, not RESULT_OK. The result
		// cases (6789, 1 and the recognition request) act on any code that comes with data.
		switch (requestCode) {
		//扫描完成的扫描
		case SCANCODE: {
			if (resultCode == CaptureActivity.RETURN_CODE) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						String barcode = extras.getString("bar_code");
						// The scanner can return a photo path as "Url"; handler case 3 watermarks
						// it and attaches it as the code image once the lookup succeeds.
						WatermarkSavePath = extras.getString("Url");
						// A leading byte-order mark (U+FEFF) is stripped so it does not become
						// part of the code that is looked up.
						if (barcode.charAt(0) == '\uFEFF') {
							barcode = barcode.substring(1);
						}
						mScanCode.setText(barcode);

						//扫描到二维码数据进行查找
						if (!isUnderLine) {//自由巡检判断是否离线
							fillDataSearch(true);
						} else {
							fillData();
						}
					}
				}
			}
		}
		break;
		// Drawing results can bring a list of picked images, a single "url", or both; each is
		// added to the attachment view.
		case IMAGE_TUYA:{
			if (data == null) {
				return;
			}
			ArrayList<String> photos = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (photos != null && photos.size() > 0) {
				av_checkwork.updateAccessoryView(photos);
			}
			String photo = data.getStringExtra("url");
			if (photo != null && !photo.equals("")) {
				av_checkwork.updateAccessoryView(photo);
			}
			break;
		}
		// Replaces the attachments of the row given by "Position" with the returned "accList" and
		// refreshes the list.
		case 1:{
			if (data == null) {
				return;
			}
			try {
				List pics = (List) data.getSerializableExtra("accList");
				int p = data.getIntExtra("Position", 0);
				adapter.mSource.get(p).setAccList(pics);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("wj", e.toString());
			}
			break;
		}
		// With original photos retained, the original gets a watermark and is added to the
		// operated row's attachments. The cropped picture is then base64-encoded, deleted from
		// disk and sent for recognition along with the decimal places of the row's current value.
		case REQUEST_PICTURE_RECOGNIZE:{
			if (data != null) {
				Uri picture = (Uri) data.getParcelableExtra("return_picture");
				Uri original = (Uri) data.getParcelableExtra("return_origin_picture");//原图
				if (original != null && CommonUtils.ScanBillImageOcrPhoto) {
					List<Accessory> attach = lists.get(curOperatePosition).getAccList();
					Accessory accessory = WatermarkUtils.handleInspectionItemWatermark(this, original, getWaterBill(),
							attach, curOperatePosition);
					if (accessory != null) {
						if(attach == null) {
							attach = new ArrayList<>();
						}
						attach.add(accessory);
						adapter.mSource.get(curOperatePosition).setAccList(attach);
						adapter.notifyDataSetChanged();
					}
				}
				String url = picture.getPath();
				String photoBase64 = UndertakeCheckUtil.encodeFileToBase64(url);
				boolean isDel = new File(url).delete();
				Log.d("图片识别-删除文件", String.valueOf(isDel));
				asyncImageOcr.execute(photoBase64,String.valueOf(getDecimalPlaces()));
			}
			break;
		}
		// Example: an empty CustomerServiceID plus bill "A" gives "A", and a later "B" gives
		// "A,B"; only result code 1 with data counts.
		case 36: {
			if (resultCode == 1 && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String mBillID = extras.getString("mBillID");
					if (!TextUtils.isEmpty(mBillID)) {
						if (CustomerServiceID.equals("")) {
							CustomerServiceID = mBillID;
						} else {
							CustomerServiceID = CustomerServiceID + "," + mBillID;
						}
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	//点击图片识别
	public static final int REQUEST_PICTURE_RECOGNIZE = 1002;

	/**
	 * Row index of the item whose camera button was pressed, used by the OCR result to pick the
	 * row's attachments and value field.
	 */
	private int curOperatePosition;

	//处理图片识别进行的点击事件
	private void clickItemOption(int position){
		initImageRecognizeAsync();
		curOperatePosition = position;
		Intent i = new Intent(mContext, JeezCameraActivity.class);
		i.putExtra("crop_photo", true);
		i.putExtra("compress_num", 70);
		i.putExtra("retain_origin_picture", CommonUtils.ScanBillImageOcrPhoto);
		i.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免镜面反光，保持表面干净无污迹，并将所要识别的读数置于上面方框之内。");

		startActivityForResult(i, REQUEST_PICTURE_RECOGNIZE);
	}

	private AsyncImageOcr asyncImageOcr;
	//初始化图片识别
	private void initImageRecognizeAsync() {
		asyncImageOcr = new AsyncImageOcr(this,new AsyncImageOcr.ImageRecognizeListener(){
			@Override
			public void start() {
				loading(mContext, "识别中...");
			}

			@Override
			public void success(String number,boolean legal) {
				hideLoadingBar();
				if(legal) {
					setNumberToEditText(number);
				}else{
					ToastUtil.toastShort(mContext,"识别失败");
				}
			}

			@Override
			public void fail(String errMsg) {
				hideLoadingBar();
				if(!TextUtils.isEmpty(errMsg)) {
					sendErrorMsg(errMsg);
				}
			}
		});
		asyncImageOcr.setType(2);
	}

	//将number显示在对应项的测量值文本框中
	private void setNumberToEditText(String number){
		View view = mListView.getChildAt(curOperatePosition);
		EditText editText = (EditText) view.findViewById(R.id.etMeasureValue);
		editText.setText(number);
	}

	//获取小数点后位数
	private int getDecimalPlaces(){
		View view = mListView.getChildAt(curOperatePosition);
		EditText editText = (EditText) view.findViewById(R.id.etMeasureValue);
		String num = editText.getText().toString();
		int point = num.lastIndexOf(".");
		if(point == -1){
			return 0;
		}else{
			return num.length() -1 - point;
		}
	}
	/**
	 * 事件回调
	 */
	private MyEventListener myListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object e) {
			if (e != null) {
				try {
					String[] strArr = e.toString().split(",");
					int heightItem = Integer.parseInt(strArr[0]);
					int lastH = Integer.parseInt(strArr[1]);
					//获取对应Item的高度
					View view = adapter.getView(heightItem, null, mListView);
					view.measure(0, 0);
					int itemHeight = view.getMeasuredHeight();
					//改变ListView整体高度
					ViewGroup.LayoutParams params = mListView.getLayoutParams();
					params.height = params.height - (50 - lastH) + itemHeight;
					mListView.setLayoutParams(params);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};
	/**
	 * Runs on the main thread for all background results. Each message first hides the loading bar
	 * and reloads mItemResult. Codes: 0 submit success, 1 error text, 2 not found, 3 list of
	 * points, 4 single point, THE_LARGE photo path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoadingBar();
			getItemResult();
			switch (msg.what) {
			case 0: // 保存成功
				alert("提交成功！");
				hideLoadingBar();
				initData();
				break;
			case 1:// 出错
				if (msg != null && msg.obj != null) {
					alert(msg.obj.toString());
				}

				break;
			// Clears the point's fields and house IDs and leaves the name dropdown with one blank,
			// disabled entry; mInspectionPointFree is not cleared here, and fillDataSearch clears
			// it before it starts.
			case 2: {
				alert("未查找到对应节点...");
				mPointAddress.setText("");
				mPointName.setText("");
				HouseID = "";
				HouseID_ID = "";
				mName.setText("");
				mScanName.setText("扫描码");

				tv_hint.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);

				List<CommonItem> item = new ArrayList<CommonItem>();

				CommonItem comi = new CommonItem();
				comi.setID(0);
				comi.setName("");
				comi.setNumber("");
				item.add(comi);

				dlv_insp_name.bindData(item);
				dlv_insp_name.setSpinnerItemSelectedByID(0);
				dlv_insp_name.setEnable(false);
				break;
			}
			// The first point becomes current and is shown by intData; dropdown entries use DataId
			// as ID and the equipment name for type 0, otherwise the area name. The dropdown is
			// enabled only when there is more than one match.
			case 3: {
				if (msg != null && msg.obj != null) {
					List<InspectionPointFree> ls = (List<InspectionPointFree>) msg
							.obj;
					PointFreeList = ls;
					Log.i("自由巡检列表", "" + ls);

					InspectionPointFree item = ls.get(0);
					mInspectionPointFree = item;// 默认取第一条，供intData展示


					List<CommonItem> cmitems = new ArrayList<CommonItem>();
					for (int i = 0; i < ls.size(); i++) {
						CommonItem comi = new CommonItem();// 这里这个方法只取名字就可以了
						comi.setID(ls.get(i).getDataId());
					if (ls.get(i).getType() == 0)
					{
						comi.setName(ls.get(i).getEquipName() + "");
					}
					else
					{
						comi.setName(ls.get(i).getAreaName() + "");
					}
						cmitems.add(comi);

					}

					dlv_insp_name.bindData(cmitems);
					intData();

					if (ls.size() == 1) {
						dlv_insp_name.setEnable(false);
					} else {
						dlv_insp_name.setEnable(true);
						dlv_insp_name.setSpinnerItemSelectedByID(ls.get(0).getID());// 这里也是要设置，弹出并没有默认选择第一个
					}
					dlv_insp_type.setSpinnerItemSelectedByID(0);
					if (!TextUtils.isEmpty(WatermarkSavePath)) {
						Uri dir = WatermarkUtils.addWatermarkUri(mContext, Uri.fromFile(new File(WatermarkSavePath)), getWaterBill());
						String dirUrl = dir.toString();
						if (dirUrl.startsWith("file://")) {
							dirUrl = dirUrl.replace("file://", "");
						}
						av_checkwork.updateAccessoryViewCode(dirUrl);
					}
				}
				break;
			}
			// Single point path used offline below API version 41106. Offline, HouseID comes from
			// getHouseID and HouseID_ID from getHouse, while online uses the house number and
			// house ID. Here the dropdown entry's ID is the PointItemID rather than the DataId.
			case 4: {// 获取系统巡检
				if (msg != null && msg.obj != null) {
					mInspectionPointFree = (InspectionPointFree) msg.obj;
					mPointAddress.setText(mInspectionPointFree.getPointAddress());
					mPointName.setText(mInspectionPointFree.getPointName());

					if (!isUnderLine) {
						HouseID = mInspectionPointFree.getHouseNumber();
						HouseID_ID = mInspectionPointFree.getHouseID();
					} else {
						HouseID = mInspectionPointFree.getHouseID();
						HouseID_ID = mInspectionPointFree.getHouse() + "";
					}


					List<CommonItem> cmitems = new ArrayList<CommonItem>();
					CommonItem comi = new CommonItem();// 这里这个方法只取名字就可以了
					comi.setID(mInspectionPointFree.getPointItemID());

					if (mInspectionPointFree.getType() == 0) {
						// The scan field is overwritten with the point's own equipment or area
						// code, so it shows the stored code rather than what was typed.
						mScanCode.setText(mInspectionPointFree.getEquipScanCode());
						mName.setText(mInspectionPointFree.getEquipName());
						comi.setName(mInspectionPointFree.getEquipName() + "");
						mScanName.setText("设备");
					} else {
						mScanCode.setText(mInspectionPointFree.getAreaScanCode());
						mName.setText(mInspectionPointFree.getAreaName());
						comi.setName(mInspectionPointFree.getAreaName() + "");
						mScanName.setText("区域");
					}


					cmitems.add(comi);
					dlv_insp_name.bindData(cmitems);
					dlv_insp_type.setSpinnerItemSelectedByID(0);
					dlv_insp_name.setSpinnerItemSelectedByID(mInspectionPointFree
							.getPointItemID());
					dlv_insp_name.setEnable(false);

					if (mInspectionPointFree.getStandards() != null
							&& mInspectionPointFree.getStandards().getLists() != null
							&& mInspectionPointFree.getStandards().getLists().size() != 0) {

						lists = mInspectionPointFree.getStandards().getLists();
						standardsList.clear();
						standardsList.addAll(lists);
						if (lists != null && lists.size() > 0) {
							tv_hint.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.VISIBLE);

							adapter = new FreeInspectionPointItemsAdapter(
									mContext, lists, mItemResult, true);
							adapter.setOnClickItemOption((int position) -> clickItemOption(position));
							mListView.setAdapter(adapter);
							adapter.mTextViewLayoutCallbackListener
									.addListener(myListener);
							CommonHelper.setListViewHeight(mListView);
						} else {
							tv_hint.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						}
					}
					dlv_insp_type.setSpinnerItemSelectedByID(0);

				}

				break;
			}
			case THE_LARGE:
				//拍照后得到的图片路径
				theLarge = (String) msg.obj;
				break;
			}
			hideLoadingBar();
		}
	};


	/**
	 * Posts the caller callback event when one was given, stops the Bluetooth job if it was
	 * started, and unregisters the receiver added in onCreate.
	 */
	@Override
	protected void onDestroy() {

		if (!TextUtils.isEmpty(mAppCallbackName)) {
			WebMessageEvent webEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.APP_CALLBACK_BY_NAME);
			webEvent.setAppCallbackName(mAppCallbackName);
			EventBus.getDefault().post(webEvent);
		}

		if (smartshellbtobj != null) {
			smartshellbtobj.ExitJob();
		}
		unregisterReceiver(myReceiver);// 广播注销
		super.onDestroy();
	}

	/**
	 * Path of a photo taken by the scanner, set from the scan result and cleared before each new
	 * scanner launch.
	 */
	private String WatermarkSavePath = "";//水印保存的路径
}
