/*
 * Shows the inspection points of one equipment bill from the local inspection database as a list
 * with three tabs (all, not inspected, inspected) and opens the point item screen for a tapped
 * entry. Handler messages drive the work: message 3 clears the cached list and rebuilds it,
 * message 2 hides the loading bar, and message 1 starts a location check for a list position. A
 * location result from the positioning callback, retried by the countdown timer, is compared with
 * the point's stored coordinates before being saved and the list reloaded. Results from the point
 * screen, a staff assignment and the "finish_inspection_task" broadcast either reload or close the
 * page.
 */
package jeez.pms.mobilesys.inspection;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.inspection.AssignInspectionAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

/**
 * 巡检线路显示页面
 */
public class InspectionLineShowActivity extends MapBaseActivity implements View.OnClickListener {
	private static final String TAG = InspectionLineShowActivity.class.getSimpleName();
	private static final String KEY_SAVE_POSITION = "KEY_SAVE_POSITION";
	//返回按钮
	private ImageButton bt_back;
	//标题
	private TextView titlestring;
	/**
	 * 设备账单对象
	 */
	private EquipmentBill mEquipmentBill;
	/**
	 * 小巡检内容对象
	 */
	private InspectionContent inspectionContent;
	/**
	 * unusual is read from the intent and passed on to the adapter and the point screen;
	 * isUnderLine comes from the "Inspect" preference.
	 */
	private boolean unusual,isUnderLine;
	private Context cxt;
	/**
	 * Request code for every launch of InspectionPointItemActivity; its result comes back through
	 * onActivityResult.
	 */
	private final int REQUESTCODE = 0;
	//定位管理器
	private LocationManager locationmanager;
	/**
	 * True only while a location request is waiting. handleLocation acts only when it is set, and
	 * the timer's onFinish reports failure only if it is still set.
	 */
	private boolean isLocation = false;
	private boolean IsHistory = false;
	/**
	 * ID of the first point not yet inspected; 0 means none has been found during the current
	 * rebuild.
	 */
	private int currentItemID = 0;
	/**
	 * List position of the point being located; -1 means no location request has been made.
	 */
	private int position = -1;
	public static SharedPreferences sp;

	private ListView mListView;

	/**
	 * A nonzero count makes back navigation reopen EquipmentBillActivity before this page closes.
	 */
	private int count;

	public static final int SKIP_TYPE_ASSIGN = 1;
	private static final int REQUEST_CODE_ASSIGN_STAFF = 1001;
	public static final int RESULTCODE = 1;
	public static final String EXTRA_SKIP_TYPE = "EXTRA_SKIP_TYPE";
	/**
	 * 小巡检点对象的集合
	 */
	private List<PointItemViewModel> pivmList = new ArrayList<PointItemViewModel>();
	private List<Point> poiList;
	private PointViewModel mPointViewModel;

	private InspectionTypeEnum mPointType;
	private InspectionLineShowAdapter lineAdapter;
	/**
	 * Selected tab: 0 shows all points, 1 only inspected ones and 2 only those not yet inspected.
	 */
	private int LineType = 0;
	private InspectionDb db;
	private InspectionDb inspecDB;
	//计时器
	private CountDownTimer countDownTimer = new CountDownTimer(8000, 2000) {
		@Override
		public void onTick(long l) {
			// Retries only on the non-Baidu positioning path; the Baidu path is not requested from
			// here.
			if (isLocation && (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap)) {
				getCurrentPosWithWz((longitude, latitude, floorID) -> {
					Log.d("巡检定位", "维智定位");
					handleLocation(latitude, longitude);
				});
			}
		}

		@Override
		public void onFinish() {
			if (isLocation) {
				hideLoadingBar();
				alert("定位失败，请重试！");
			}
		}
	};

	private TextView textview1,textview2,textview3;
	private RelativeLayout rl1,rl2,rl3;
	private View layWei,layQuan,layYi;

	private static final int HANDLER_ASSIGN_SUCCESS = 101;
	private static final int HANDLER_ASSIGN_FAIL = 400;
	private String startTime, endTime;
	private static final int HANDLER_CODE_LOCATION_ERROR = 401;
	private boolean mIsStop;
	/**
	 * Cache of every point of the bill. Tab switches filter this cache, and message 3 clears it so
	 * the next rebuild reads the database again.
	 */
	List<PointItemViewModel> Alllist = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz_inspection_line_show);
		// 初始化系统栏
		CommonHelper.initSystemBar(this);
		this.cxt = this;
		AppManager.getAppManager().addActivity(this);
		//在Activity的onCreate()方法中注册异常处理类
		CrashHandler.getInstance().init(this);
		sp = getSharedPreferences("Config", MODE_PRIVATE);
		isUnderLine = sp.getBoolean("Inspect", false);// 是否为离线模式,true为离线，false为在线
		// The shared coordinates are reset so an earlier fix is not reused; handleLocation treats
		// 0.0 as "no fix".
		CommonHelper.Commlatitude = 0.0d;
		CommonHelper.Commlongitude = 0.0d;
		getIntentParam();
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_inspection_task");
		registerReceiver(myReceiver, filter);
		loading(cxt,"正在初始化信息");
		// The first load goes through message 3 after 200 ms, the same path used for every later
		// reload.
		handler.sendEmptyMessageDelayed(3, 200);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化小巡检点集合信息
	 */
	private void initPointListInfo() {
		// Reset so the rebuild picks the first point that is not yet inspected.
		currentItemID = 0;
		addDeviceInspectionMultiPoint();
		Log.e(TAG, "currentItemID = " + currentItemID);
		if (pivmList != null){
			// With exactly one point on the all tab, the point screen opens directly and this list
			// closes; the check is repeated on every rebuild while tab 0 is active.
			if (pivmList.size() == 1 && LineType == 0){
				hideLoadingBar();
				ClickClaim(0);
				finish();
				return;
			}
			// The adapter is created once. Because pivmList is refilled in place, later rebuilds
			// only update its tab type and current ID and then notify it.
			if (lineAdapter == null){
				lineAdapter = new InspectionLineShowAdapter(cxt, pivmList, currentItemID, handler,
						mEquipmentBill.getScanType(),LineType);
				lineAdapter.setAssign(mEquipmentBill.isAssigned());
				lineAdapter.setUnusual(unusual);
				mListView.setAdapter(lineAdapter);
			}else {
				lineAdapter.setLineType(LineType);
				lineAdapter.setcurrentID(currentItemID);
				lineAdapter.notifyDataSetChanged();
			}
		}
		Log.e("initPointList3", "initPointList = 3");
		// The loading bar is dismissed through message 2 after 200 ms.
		handler.sendEmptyMessageDelayed(2, 200);
	}

	/**
	 * 设备巡检添加项集合
	 */
	private void addDeviceInspectionMultiPoint() {
		int checkedCount = 0;
		List<PointItemViewModel> list = new ArrayList<>();
		// The database is read only when the cache is empty, and the connection is closed right
		// after the read.
		if (Alllist==null||Alllist.size()==0){
			InspectionDb db = new InspectionDb();
			list = db.getInspectionItem(mEquipmentBill.getBillID());
			Alllist = list;
			DatabaseManager.getInstance().closeDatabase();
		}else {
			list = Alllist;
		}

		// Cleared and refilled rather than replaced, because the adapter holds this same list
		// instance.
		pivmList.clear();
		// Tab 0 copies everything. The loop below adds inspected points for tab 1 and points not
		// yet inspected for tab 2.
		if (LineType == 0){
			pivmList.addAll(list);
		}
		for (PointItemViewModel pi : list) {
			if (pi.getIsChecked() == 1) {
				checkedCount += 1;
				if (LineType == 1){
					pivmList.add(pi);
				}
			} else {
				// The first point with IsChecked 0 becomes the current item; for PointTY 0 its
				// show number is also written back to the bill in the database.
				if (currentItemID == 0 && pi.getIsChecked() == 0) {
					currentItemID = pi.getID();
					Log.i(TAG, "currentItemID1 = " + currentItemID);
					if (pi.getPointTY() == 0) {
						int showNo = pi.getPointShowNo();
						new InspectionDb().updateShowNoByBillID(mEquipmentBill.getBillID(), showNo, pi.getEQID(), pi.getPointTY());
						DatabaseManager.getInstance().closeDatabase();
					}
				}
				if (LineType == 2){
					pivmList.add(pi);
				}
			}
		}
		// Counts always cover the whole bill, whatever the tab: for 10 points with 4 inspected the
		// labels read 全部(10), 未巡检(6), 已巡检(4).
		textview1.setText("全部(" + list.size() + ")");
		textview2.setText("未巡检(" + (list.size() - checkedCount) + ")");
		textview3.setText("已巡检(" + checkedCount + ")");
		// An empty result shows an error and sets the static submit flags on both bill list
		// screens.
		if (list == null || list.size() == 0) {
			hideLoadingBar();
			alert("数据查询失败，请重试");
			InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
			EquipmentCycleActivity.IsSubmintInspectionCycle = true;
		}
	}

	private void getCurrentItemID(int mBillID) {
		InspectionDb db = new InspectionDb();
		List<PointItemViewModel> list = new ArrayList<>();
		if (pivmList != null && pivmList.size() > 500) {
			list.addAll(pivmList);
		}else
			list = db.getInspectionItem(mBillID);
		Log.i(TAG, "list = " + list.toString());
		for (PointItemViewModel pi : list) {
			if (pi.getIsChecked() == 0) {
				currentItemID = pi.getID();
				Log.i(TAG, "currentItemID1 = " + currentItemID);
				if (pi.getPointTY() == 0) {
					db.updateShowNoByBillID(mBillID, pi.getPointShowNo(), pi.getEQID(), pi.getPointTY());
				}
				DatabaseManager.getInstance().closeDatabase();
				return;
			}
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 获得上个页面传递过来的参数
	 */
	@SuppressWarnings("unchecked")
	private void getIntentParam() {
		Intent intent = this.getIntent();
		if (intent != null) {
			count = intent.getIntExtra("count", 0);
			mEquipmentBill = (EquipmentBill) intent.getSerializableExtra("EquipmentBill");
			mIsStop = intent.getBooleanExtra("isStop", false);
            //true为异常，false为正常
            unusual = intent.getBooleanExtra("EXTRA_UNUSUAL", false);
			IsHistory = intent.getBooleanExtra("IsHistory", IsHistory);
		}
	}

	/**
	 * position must be a valid index into the currently filtered pivmList. The first and last IDs
	 * of that filtered list are sent so the point screen knows the bounds of the sequence it
	 * belongs to.
	 */
	private void ClickClaim(int position) {
		PointItemViewModel model = pivmList.get(position);
		int FirstItemID = pivmList.get(0).getID();
		PointItemViewModel listmode = pivmList.get(pivmList.size() - 1);
		int LastItemID = listmode.getID();
		int listItemID = model.getID(), mBillID = model.getBillID(), pointShowNo = model.getPointShowNo(), isCheck = model.getIsChecked();

		Intent i = new Intent(cxt, InspectionPointItemActivity.class);
		Bundle b = new Bundle();
		b.putInt("currentItemID", currentItemID);
		b.putInt("listItemID", listItemID);
		b.putInt("billID", mBillID);
		b.putInt("pointShowNo", pointShowNo);
		b.putInt("isChecked", isCheck);
		b.putInt("LastItemID", LastItemID);
		b.putInt("FirstItemID", FirstItemID);
		// The attachment list is passed only when the equipment history flag is set.
		if (EquipmentHistoryListActivity.IsEquipmentHistory){
			b.putSerializable("AccList", (Serializable) model.getAccList());
		}
		b.putSerializable("EquipmentBill", mEquipmentBill);
		b.putBoolean("isStop", false);
		//传递是否异常
        b.putBoolean("EXTRA_UNUSUAL", unusual);
		i.putExtras(b);
		startActivityForResult(i, REQUESTCODE);
	}


	private void initView() {
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClickClaim(position);
			}
		});

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(this);

		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("巡检线路");

		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);

		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tab sets LineType, highlights its own label, greys the other two and
				// rebuilds from the cache without a database read.
				LineType = 0;
				textview1.setTextColor(getResources().getColor(R.color.custom_background_today));
				textview2.setTextColor(getResources().getColor(R.color.tgray));
				textview3.setTextColor(getResources().getColor(R.color.tgray));
				loading(cxt,"正在查询...");
				initPointListInfo();
			}
		});
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LineType = 2;
				textview2.setTextColor(getResources().getColor(R.color.custom_background_today));
				textview1.setTextColor(getResources().getColor(R.color.tgray));
				textview3.setTextColor(getResources().getColor(R.color.tgray));
				loading(cxt,"正在查询...");
				initPointListInfo();
			}
		});
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LineType = 1;
				textview3.setTextColor(getResources().getColor(R.color.custom_background_today));
				textview2.setTextColor(getResources().getColor(R.color.tgray));
				textview1.setTextColor(getResources().getColor(R.color.tgray));
				loading(cxt,"正在查询...");
				initPointListInfo();
			}
		});
		// History mode hides the tab bar, so the list stays on tab 0.
		if (IsHistory){
			findViewById(R.id.linearLayout1).setVisibility(View.GONE);
		}
	}

	/**
	 * 进入到设备巡检管理页面
	 */
	private void equipGo() {
		Intent i = new Intent(cxt, InspectionPointItemActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("EquipmentBill", mEquipmentBill);
		b.putBoolean("isStop", false);
		i.putExtras(b);
		startActivityForResult(i, REQUESTCODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				// Leaving with a nonzero count reopens the bill list flagged as coming from this
				// page.
				if(count != 0){
					Intent intent =new Intent(cxt,EquipmentBillActivity.class);
					intent.putExtra("fromInspectionLine", true);
					startActivity(intent);
				}
				finish();
				break;
		}
	}

	@Override
	public void hideLoadingBar() {
		// Exceptions from dismiss are caught and printed, so this never throws to its callers.
		try {
			if (loadingBar != null && loadingBar.isShowing()) {
				loadingBar.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void assignInspection(Employee employee) {
		loading(this, "正在指派...");
		// Both result listeners post to the handler instead of touching views directly; all UI
		// work for the assignment happens in handleMessage.
		AssignInspectionAsync async = new AssignInspectionAsync(this);
		async.setRequestData(startTime, endTime, String.valueOf(employee.getEmployeeID()));
		async.okListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				// A null payload becomes the default success text.
				String toast = (data == null ? "指派成功" : data.toString());
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_ASSIGN_SUCCESS;
				msg.obj = toast;
				handler.sendMessage(msg);
			}
		});

		async.failListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_ASSIGN_FAIL;
				// The default failure text tells the handler to show a short alert; any server
				// message is shown in a dialog instead.
				if (data == null) {
					msg.obj = "指派失败";
				} else {
					AssignCallback ac = (AssignCallback) data;
					msg.obj = ac.getMessage();
				}
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message message) {
			// Message codes: 1 locate a point, 2 loading finished, 3 reload points, plus the
			// assignment and location-error codes.
			switch (message.what) {
				// 请求定位，obj为点的位置
				case 1: {
					if (message.obj != null) {
						position = (int) message.obj;
						// message.obj carries the list position that handleLocation later reads.
						PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("定位功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "定位功能需要位置权限，没有授权将无法使用。");
						PermissionsUtil.requestPermission(InspectionLineShowActivity.this, new PermissionListener() {
							@Override
							public void permissionGranted(String[] permissions) {
								//开启gps
								if (!CommonHelper.openGPS(cxt)) {
									loading(cxt,"正在定位...");
									isLocation = true;
									countDownTimer.start();
									// On the Baidu path only the offline case is handled here:
									// without network, the location error is posted after 2000 ms.
									if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap){
										//判断网络是否正在连接
										if(CommonHelper.isConnectNet(AppUtils.getApp())){
										}else{
											handler.sendEmptyMessageDelayed(HANDLER_CODE_LOCATION_ERROR, 2000);
										}
									}else {
										getCurrentPosWithWz((longitude, latitude, floorID) -> {
											LogUtil.d("巡检定位-维智定位：" + latitude + "," + longitude);
											handleLocation(latitude, longitude);
										});
									}
								}
							}

							@Override
							public void permissionDenied(String[] permission) {

							}
						}, JeezPermission.locationPermissions, true, tipInfo);
					}
				}
				break;
				// 加载完成
				case 2:
					hideLoadingBar();
					break;
				// 重新加载点列表
				case 3:
					// Clearing the cache forces initPointListInfo to read the database again.
					Alllist.clear();
					initPointListInfo();
					break;
				case HANDLER_ASSIGN_SUCCESS: {
					hideLoadingBar();
					String toast = (String) message.obj;
					// On success the caller gets RESULT_OK with EXTRA_SKIP_TYPE set to
					// SKIP_TYPE_ASSIGN before this page closes.
					if (toast != null) {
						Intent i = new Intent();
						i.putExtra(InspectionLineShowActivity.EXTRA_SKIP_TYPE, InspectionLineShowActivity.SKIP_TYPE_ASSIGN);
						setResult(RESULT_OK, i);
						alert(toast);
						finish();
					}
				}
				break;
				case HANDLER_ASSIGN_FAIL: {
					hideLoadingBar();
					String toast = (String) message.obj;
					if ("指派失败".equals(toast)) {
						alert(toast);
					} else {
						new AlertDialog.Builder(cxt).setTitle("指派失败").setMessage(toast).setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).show();
					}
				}
				break;
				case HANDLER_CODE_LOCATION_ERROR: {
					// Double.MIN_VALUE for both values means "no new fix", so handleLocation falls
					// back to the last stored coordinates.
					handleLocation(Double.MIN_VALUE,Double.MIN_VALUE);
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * 处理定位结果
	 *
	 * @param latitude
	 * @param longitude
	 */
	private void handleLocation(double latitude, double longitude) {
		// Double.MIN_VALUE is the no-fix marker and is never stored into the shared coordinates.
		if (latitude != Double.MIN_VALUE) {
			CommonHelper.Commlatitude = latitude;
		}
		if (longitude != Double.MIN_VALUE) {
			CommonHelper.Commlongitude = longitude;
		}
		Log.d("巡检定位", "已定位：" + position + ", " + isLocation + ", " + latitude + "， " + longitude);
		// Accepts one result per request: clearing isLocation and cancelling the timer make later
		// callbacks and ticks do nothing.
		if (position != -1 && isLocation) {
			isLocation = false;
			countDownTimer.cancel();
			hideLoadingBar();
			PointItemViewModel model = pivmList.get(position);
			if (model != null) {
				double mlatitude = 0.0;
				double mlongitude = 0.0;
				// A real fix is rounded to six decimals; otherwise the previously stored shared
				// coordinates are used.
				if (latitude != Double.MIN_VALUE) {
					mlatitude = CommonUtils.getRemainSixDecimal(latitude);
					mlongitude = CommonUtils.getRemainSixDecimal(longitude);
				} else {
					mlatitude = CommonUtils.getRemainSixDecimal(CommonHelper.Commlatitude);
					mlongitude = CommonUtils.getRemainSixDecimal(CommonHelper.Commlongitude);
				}
				// A zero coordinate means no fix was ever obtained, since both are reset to 0.0 in
				// onCreate.
				if (mlongitude != 0.0 && mlatitude != 0.0) {
					// A point with no stored coordinates accepts any position and records it as
					// the point's location.
					if (model.getPointLongitude()==0.0&&model.getPointLatitude()==0.0){
						new InspectionDb().insertLocation(model.getBillID(), model.getPointID(), mlongitude, mlatitude);
						DatabaseManager.getInstance().closeDatabase();
						handler.sendEmptyMessageDelayed(3, 200);
					}else {
						double distance = CommonHelper.getDistance(model.getPointLongitude(), model.getPointLatitude(), mlongitude, mlatitude);
						Log.d("巡检定位", "mModel.getPointLongitude() = " + model.getPointLongitude());
						Log.d("巡检定位", "mModel.getPointLatitude() = " + model.getPointLatitude());
						Log.d("巡检定位", "longitude = " + mlongitude);
						Log.d("巡检定位", "latitude = " + mlatitude);
						Log.d("巡检定位", "距离：" + distance);
						// Distance comes from CommonHelper.getDistance; for example 32.5 is saved
						// and reloaded, while 80 only shows the out-of-range alert.
						if (distance <= 50) {//判断距离是否在巡检范围内
							new InspectionDb().insertLocation(model.getBillID(), model.getPointID(), mlongitude, mlatitude);
							DatabaseManager.getInstance().closeDatabase();
							// Reloading through message 3 clears the cache so the newly saved
							// location is read back.
							handler.sendEmptyMessageDelayed(3, 200);
						} else {
							alert("您所在位置不在巡检范围内");
						}
					}
				}else {
					alert("定位失败,请检查定位设置");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the point screen reloads the list from the database.
		if (resultCode == RESULT_OK) {
			loading(cxt,"正在初始化信息");
			handler.sendEmptyMessageDelayed(3, 200);
		}
		// Finish_Inspection_Task closes this page too, unless it shows history.
		if (resultCode == InspectionPointItemActivity.Finish_Inspection_Task && IsHistory == false){
			finish();
		}
		// The staff picker returns the chosen employee, who is then sent to the assignment
		// request.
		if (requestCode == REQUEST_CODE_ASSIGN_STAFF && data != null) {
			Employee employee = (Employee) data.getSerializableExtra("employee");
			if (employee != null) {
				assignInspection(employee);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass call already finishes the page; with a nonzero count the bill list is
		// opened as well.
		super.onBackPressed();
		if (count == 0){
			finish();
		}else {
			Intent intent =new Intent(cxt,EquipmentBillActivity.class);
			intent.putExtra("fromInspectionLine", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The waiting flag is cleared and queued messages are dropped first, so no delayed reload
		// or location error runs after destruction.
		isLocation = false;
		handler.removeCallbacksAndMessages(null);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		pivmList.clear();
		pivmList = null;
		lineAdapter = null;
        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
	}

	private final BroadcastReceiver myReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The broadcast closes this page even in history mode, unlike the finish result
			// handled in onActivityResult.
			switch (action) {
				case "finish_inspection_task"://结束当前巡检任务
					finish();
					break;
			}
		}
	};
}
