package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

public class InspectionPointItemCycleActivity extends MapBaseActivity {
	private Dialog dialog;
	private int width;

	private Context mContext;
	private int mEquipID;
	private int mPointTypeID;
	private int mPointID;
	private String pointName;
	private int mShowNo;
	private int listItemID;
	private String pointScanCode;
	private int UserID;
	private PointViewModel mPointViewModel;
	private ToneGenerator mToneGenerator;
	private MyListView mListView;

	private TextBox mPointName;
	private TextBox mPointAddress;
	private TextBox mPointSeq;
	private TextBox mTime;// TextView转换成的自定义控件
	private TextBox mName;
	private AutoCompleteTextView mAutoScanCode;
	private EditText mRemark;
	private AccessoryView av_checkwork;
	private Button bt_location;
	private boolean isNext = false;
	private boolean isFromScanBills = false; // 是否来自扫巡检单
	private boolean IsScanBillReadOnly;// 控制巡检点不可修改，只可看
	private List<BillPeriodType> BillPeriodTypeList = new ArrayList<BillPeriodType>();

	private SmartshellBt smartshellbtobj;
	private boolean isUnderLine;// 离线标识

	private TextView dialog_textview;// 显示提示条码
	private boolean unusual;// 巡检点异常
	private String mScanCode = "";

	// 巡检点
	private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
	// 定位
	private boolean mIsManualClickLocate = false;// 点击定位
	private List<Accessory> accessories = new ArrayList<Accessory>();

	private int QY_Equip_type = 0;
	private String QY_Cycle_type = "1";
	private int preListItemID = -1;

	private boolean hasRemark; // 是否填写备注


	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			int id = v.getId();
			if (id == R.id.btnDispatch) {
				if (!CommonHelper.isConnectNet(mContext)) {
					alert("没有连接到网络,请检查网络设置");
					return;
				}
				if (isUnderLine) { // 离线状态不能提交派工单
					alert("离线状态下不能提交派工单");
					return;
				}
				if (unusual) { // 不能派工
					if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
						alert("巡检记录查看，不能派工");
					} else {
						alert("异常巡检任务，不能派工");
					}

					return;
				}
				dispatch(); // 点击派单
			} else if (id == R.id.btnInspectionSaveCy) {
				// 上传所有
				if (TextUtils.isEmpty(mRemark.getText().toString().trim())) { // 判断是否填写备注
					hasRemark = false;
				} else {
					hasRemark = true;
				}
				// The read-only check comes before the abnormal-task check, so a read-only screen
				// always gets the "view only" message.
				if (IsScanBillReadOnly) { // 只能查看
					alert("只能查看，不能提交");
					return;
				}
				if (unusual) { // 不能提交
					if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
						alert("巡检记录查看，不能提交");
					} else {
						alert("异常巡检任务，不能提交");
					}

					return;
				}
				saveall(); // 点击全部提交

			} else if (id == R.id.btnInspectionPhoto) {
				// 添加附件
				av_checkwork.showdialogAddAcc(handler);
			} else if (id == R.id.bt_back) {
				setResult(RESULT_OK);
				finish();
			} else if (id == R.id.btnInspectionLost) {
				clearData();// 清除界面上的数据
				isNext = true;
				// The current item is remembered before advancing by one, and initPointInfo then
				// loads the next item.
				preListItemID = listItemID;
				listItemID++;
				initPointInfo();
			} else if (id == R.id.ibtn_insScanCode) {
				String address=Utils.checkBlueToothFor();
				// A non-null address means a Bluetooth scanner is used instead of the camera. The
				// scanner object is created only once per activity; later clicks only reset the
				// dialog prompt. Scan results arrive through myReceiver.
				if (address != null) { // 扫码枪的点击
					showCustomDialog();
					if (smartshellbtobj==null) {
						smartshellbtobj = new SmartshellBt(InspectionPointItemCycleActivity.this);
						smartshellbtobj.SetSmartlink(true);
						smartshellbtobj.DoJob(address);
					}else {
						dialog_textview.setText(getString(R.string.shoot_ma));
					}
				} else {
					if (CommonHelper.isFastClick()) {
						Intent openCameraIntent = new Intent();
						openCameraIntent.setClass(mContext, CaptureActivity.class);
						// With polling photographs on, the camera gets watermark lines for
						// location, time, staff, department, organisation and point name, plus the
						// current scan code.
						if (CommonUtils.IsOpenPollingPhotograph) {
							ArrayList<String> WaterStrings = new ArrayList<>();
							WaterStrings.add(CommonHelper.getCoordinate(InspectionPointItemCycleActivity.this.mContext)); // 添加位置信息
							WaterStrings.add("时间：" + CommonHelper.getCurrentTime()); // 添加时间
							WaterStrings.add("职员：" + SelfInfo.Name);
							WaterStrings.add("部门：" + SelfInfo.DeptName);
							WaterStrings.add("组织机构：" + SelfInfo.OrgName);
							WaterStrings.add("节点：" + InspectionPointItemCycleActivity.this.mPointName.getText().toString());
							openCameraIntent.putExtra("WaterStrings", WaterStrings);
							openCameraIntent.putExtra("OpenPollingPhotograph", true);
							openCameraIntent.putExtra("mScanCode", mScanCode);
						}
						startActivityForResult(openCameraIntent, 2);
					}
				}
			} else if (id == R.id.ll_lineMap) { // 线路图
				openLineMap();
			} else if (id == R.id.bt_location) { // 定位
				mIsManualClickLocate = true;
				if (unusual) { // 不能定位
					if (EquipmentHistoryListActivity.IsEquipmentHistory) {// 巡检记录查看，不能定位
						alert("巡检记录查看，不能定位");
					} else {
						if (IsScanBillReadOnly) {// 扫巡检单查看，不能定位
							alert("当前只能查看，不能定位");
						} else {
							alert("异常巡检任务，不能定位");
						}
					}
					return;
				}
				PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(InspectionPointItemCycleActivity.this, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permission) {
						// location() runs only when openGPS returns false. A denied permission
						// does nothing.
						if (!CommonHelper.openGPS(mContext)) {
							location();
						}
					}

					@Override
					public void permissionDenied(String[] permission) {

					}
				}, JeezPermission.locationPermissions, true, tip);
			}
		}
	};
	private Rfid.OnRfidResult onRfidResult = new Rfid.OnRfidResult() {
		@Override
		public void onResult(int code, String data) {
			// Code 0 puts the tag data into the scan field. Codes 4 and 5 only play a tone, and
			// only if a tone generator exists.
			if (code == 0)
				mAutoScanCode.setText(data);
			if (code == 4 || code == 5)
				if (mToneGenerator != null)
					mToneGenerator.startTone(43);
		}
	};

	@SuppressWarnings("deprecation") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_point_cycleitem);
		CommonHelper.initSystemBar(this);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		// 获取当前屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;


		UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
		super.Sync(mContext, InspectionPointItemCycleActivity.this, 2);
		setFeature();
		// 定位前重置经纬度
		CommonHelper.Commlatitude = 0;
		CommonHelper.Commlongitude = 0;
		loading(mContext, "正在初始化信息");
		handler.sendEmptyMessageDelayed(3, 7000L);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.broadcast.smartshell.data");
		filter.addAction("com.smartshell.device.ack");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Android 13 and later take an explicit export flag; not exported keeps broadcasts from
		// other apps out, so only this app and the system can reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter);
		}
		initEquipmentBill(); // 初始化扫单

		// 初始化权限
		if (Config.ApiVersion >= 40902 && !IsScanBillReadOnly) { // 历史巡检记录查看--不可修改
			getAuthorityManager();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("mShowNo", mShowNo);
		outState.putInt("mEquipID", mEquipID);
		outState.putInt("mPointTypeID", mPointTypeID);
		outState.putString("pointName", pointName);
		outState.putString("pointScanCode", pointScanCode);
		outState.putInt("mPointID", mPointID);
		outState.putString("mPointAddress", mPointAddress.getText().toString());
		outState.putString("mPointSeq", mPointSeq.getText().toString());
		outState.putString("mTime", mTime.getText().toString());
		outState.putString("mName", mName.getText().toString());
		outState.putString("mAutoScanCode", mAutoScanCode.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mShowNo = savedInstanceState.getInt("mShowNo");
		mPointSeq.setText(savedInstanceState.getString("mPointSeq"));
		// A saved sequence of "0" is shown as blank.
		if (mPointSeq.getText().toString().equals("0"))
			mPointSeq.setText("");
		pointName = savedInstanceState.getString("pointName");
		mPointName.setText(pointName);
		// The scan code comes from mPointViewModel, not from the saved "pointScanCode" entry, so
		// mPointViewModel must already be set when restore runs.
		pointScanCode = mPointViewModel.getScanCode();
		mAutoScanCode.setText(savedInstanceState.getString("mAutoScanCode"));
		mPointAddress.setText(savedInstanceState.getString("mPointAddress"));
		mTime.setText(savedInstanceState.getString("mTime"));
		mName.setText(savedInstanceState.getString("mName"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * After a batch submit, bill period entries whose scan bill id matches a submitted content's
	 * bill id are removed. The next point is then loaded with the current equipment and cycle
	 * types.
	 */
	private MyEventListener okListenerSourceAllSave = new MyEventListener() {
		@Override
		public void doEvent(final Object source, final Object value) {
			boolean isFromScanBills = InspectionPointItemCycleActivity.this.isFromScanBills;
			InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
			EquipmentCycleActivity.IsSubmintInspectionCycle = true;
			for (InspectionContent content : SavecontentsList) {
				// 删除已提交过的巡检单
				if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
					for (int i = 0; i < BillPeriodTypeList.size(); i++) {
						BillPeriodType mBillPeriodType = BillPeriodTypeList.get(i);
						if (mBillPeriodType.getScanBillId() == content.getBillID()) {
							BillPeriodTypeList.remove(i);
						}
					}
				}
			}
			hideLoadingBar();
			alert("提交成功");
			findPointItem(QY_Equip_type, QY_Cycle_type); // 提交成功自动更换下巡检点
		}
	};

	private MyEventListener okListenerSource = new MyEventListener() {
		@Override
		public void doEvent(final Object source, final Object value) {
			InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
			EquipmentCycleActivity.IsSubmintInspectionCycle = true;
			// Success is posted to the handler as message 1. The attachments are then cleared and
			// their view hidden; binding errors are printed and not rethrown.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = "提交成功";
			handler.sendMessage(msg);
			boolean isFromScanBills = InspectionPointItemCycleActivity.this.isFromScanBills;
			Intent intent = new Intent();
			intent.setAction("EquipmentScanBillComplete");
			sendBroadcast(intent);
			accessories.clear();
			try {
				av_checkwork.bind(accessories);
				av_checkwork.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private MyEventListener failedListenerSource = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object value) {
			// Failures are posted as message 0 with the value's text, so value must not be null.
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = value.toString();
			handler.sendMessage(msg);
		}
	};

	int top3 = 0;
	/**
	 * Scrolls the page to the top of the attachment view; any exception, such as a missing
	 * ScrollView, is ignored.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				top3 = av_checkwork.getTop();
				ScrollView scrollView = $(ScrollView.class, R.id.sViewInspection);
				scrollView.smoothScrollTo(0, top3);
			} catch (Exception e) {
			}

		}
	};

	private int Num = 0;
	List<PointItemViewModel> SavepvmList = new ArrayList<PointItemViewModel>();
	List<InspectionContent> SavecontentsList = new ArrayList<InspectionContent>();

	private MyEventListener myListener = new MyEventListener() {// 动态修改ListView高度

		@Override
		public void doEvent(Object source, Object value) {
			if (value != null) {
				// The value must be "position,extraHeight", for example "3,120"; fewer than two
				// parts or non-numeric text throws.
				String strs[] = value.toString().split(",");
				int parseInt = Integer.parseInt(strs[0]);
				int parseInt2 = Integer.parseInt(strs[1]);
				final View item = mInspectionPointItemsAdapter.getView(parseInt, null, mListView);
				item.measure(0, 0);
				int totalHeight = item.getMeasuredHeight();
				int abc = totalHeight;
				ViewGroup.LayoutParams params = mListView.getLayoutParams();
				// The list grows by the item's measured height plus the extra, minus 50. With
				// height 600, extra 120 and item 80: 600 - 50 + 120 + 80 = 750.
				params.height = params.height - 50 + parseInt2 + abc;
				mListView.setLayoutParams(params);
			}
		}
	};

	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.broadcast.smartshell.data".equals(action)) {
				int kind = intent.getIntExtra("kind", 0);
				String text = null;
				// Kind 1 carries a barcode: the wait dialog is dismissed, the "barcode:" prefix is
				// stripped, and completion is triggered on the scan field.
				if (kind == 1) {
					if (dialog != null) {
						dialog.dismiss();
					}
					text = intent.getStringExtra("smartshell_data");
					text = text.replace("barcode:", "");
					mAutoScanCode.setText(text);
					mAutoScanCode.performCompletion();
				} else if (kind == 2) {
					text = intent.getStringExtra("smartshell_data");
				} else if (kind == 3) {
					text = intent.getStringExtra("smartshell_data");
				} else {
					text = intent.getStringExtra("smartshell_data");
				}
			}

			// Ack 1000 shows the scan prompt; 1001 and any other value show an error in both the
			// dialog and a toast.
			if ("com.smartshell.device.ack".equals(action)) {
				int ack = intent.getIntExtra("ack", 0);
				if (ack == 1000) {
					dialog_textview.setText(getString(R.string.shoot_ma));
				} else if (ack == 1001) {
					dialog_textview.setText(getString(R.string.link_err));
					Toast.makeText(mContext, getString(R.string.link_err), Toast.LENGTH_LONG).show();
				} else {
					dialog_textview.setText(getString(R.string.err));
					Toast.makeText(mContext, getString(R.string.err), Toast.LENGTH_LONG).show();
				}
			}
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				SharedPreferences Shared = mContext.getSharedPreferences("Config", 0);
				// Auto-login runs only when the no-network login flag is set and an active network
				// is present.
				if (Shared.getBoolean("IsNonetLogin", false) == true) {// 判断网络是否在登陆中
					if (CommonHelper.getActiveNetwork(context) != null) {
						CommonHelper.AutoLogin(context, 0, false);
					}
				}
			}
		}
	};

	private double Billlongitude = 0.0;

	private double Billlatitude = 0.0;

}
