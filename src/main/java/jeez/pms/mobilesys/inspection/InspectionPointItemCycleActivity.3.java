package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jeez.pms.adapter.AutoCompleteInspectionScanCode;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionFactory;
import jeez.pms.bean.InspectionItem;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.PhotoDb;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.slipbutton.SlipButton1;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

/**
 * Shows one inspection point and its items. Input comes either from a ScanEntity produced by
 * scanning or from an equipment bill navigated item by item.
 */
public class InspectionPointItemCycleActivity extends MapBaseActivity {

	private Button mButtonSave;
	private Button mButtonLost;
	private TextBox mName;
	private TextBox mPointName;
	private AutoCompleteTextView mAutoScanCode;
	private TextBox mPointSeq;
	private TextBox tvLineName;
	private TextView mLineName;
	private TextBox mPointAddress;
	private TextBox mTime;
	private EditText mRemark;
	private RadioButton none_qualified,all_qualified;

	private int mEquipID;
	private PointViewModel mPointViewModel;
	private int isChecked;
	private int mShowNo;
	private int mPointID;
	private int mPointTypeID;
	private String mScanCode = "";
	private String mBeginTime = "";
	private String mEndTime = "";
	
	private Context mContext;
	private boolean MustPhoto = false;

	private ImageButton mImageButtonScanCode;
	private LinearLayout mLayoutll;
	
	private AccessoryView av_checkwork;
	private EquipmentBill mEquipmentBill;
	private int currentItemID;
	private int listItemID;
	private int billID;
	private int pointShowNo;
	private String pointName;
	private String pointScanCode;
	private String savedDate;
	private boolean isNext = false;
	private int preListItemID = -1;
	private double Billlongitude = 0.0;
	private double Billlatitude = 0.0;
	private TextView tv_diInfo;
	TextView tv_xunjianname, tv_status_bill;
	private InspectionTypeEnum mPointType;
	private boolean mIsStop;
	private Button bt_location;
	private ScanEntity scanEntity;
	private RelativeLayout rl_slip_button;
	private TextView tv_edit;
	private RadioGroup rg_qualified;

	/**
	 * MustPhoto stays false unless the authority check succeeds. A failure leaves it unchanged.
	 */
	private void getAuthorityManager() {
		AuthorityManager.getFunctionAuthority(750, new AuthorityManager.OnGetAuthorityCode() {
			@Override
			public void onSuccess(boolean isAuthority) {
				MustPhoto = isAuthority;
			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
	public static SharedPreferences sp;
	private SlipButton1 slipButton;
	private boolean isUnderLine;
	private boolean unusual; //是否异常
	private boolean IsScanBillReadOnly;
	private int mFirstItemID;
	private int mLastItemID;

	private List<Accessory> accessories = new ArrayList<>();
	private int QY_Equip_type=0;
	private String QY_Cycle_type="1";
	private void initEquipmentBill() {
		Bundle extras = getIntent().getExtras();
		if (extras!=null&& !extras.isEmpty()) {
			scanEntity = (ScanEntity) extras.getSerializable("ScanEntity");
			if (scanEntity == null) {

				mEquipmentBill = (EquipmentBill) extras.getSerializable("EquipmentBill");
				currentItemID = extras.getInt("currentItemID");
				listItemID = extras.getInt("listItemID");
				billID = extras.getInt("billID");
				pointShowNo = extras.getInt("pointShowNo");
				isChecked = extras.getInt("isChecked");//是否已巡检
				mLastItemID = extras.getInt("LastItemID");
				mFirstItemID = extras.getInt("FirstItemID");
				mIsStop = extras.getBoolean("isStop");
				unusual = extras.getBoolean("EXTRA_UNUSUAL");
				BillPeriodTypeList = (List<BillPeriodType>) extras.getSerializable("PeriodTypeList");
				// The bill ID from the extras is replaced by the first period type's scan bill ID,
				// so PeriodTypeList must be present and non-empty or this line throws.
				billID = BillPeriodTypeList.get(0).getScanBillId();
				mShowNo=pointShowNo;

				if (isChecked==1) {
					mLayoutll.setVisibility(View.GONE);
				}else {
					mLayoutll.setVisibility(View.VISIBLE);
				}
				// Runs after the isChecked branch, so an abnormal point hides the entry layout
				// even when it has not been inspected yet.
				if (unusual) {
					mLayoutll.setVisibility(View.GONE);
				}

				if (EquipmentHistoryListActivity.IsEquipmentHistory){
					List<Accessory> list = (List<Accessory>) extras.getSerializable("AccList");
					if (list != null && list.size() != 0) {
						accessories.addAll(list);
						av_checkwork.setVisibility(View.VISIBLE);
						av_checkwork.setAddBtnVisible(false);
						try {
							av_checkwork.bind(accessories);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				getItemResult();
				initPointInfo();
			} else {

				tv_edit.setVisibility(View.GONE);
				tv_diInfo.setVisibility(View.GONE);
				if (scanEntity.getType()==0) {
					tv_diInfo.setText("设备信息");
				}
				if (IsScanBillReadOnly) {
					mLayoutll.setVisibility(View.GONE);
					if (extras!=null&& !extras.isEmpty()) {
						unusual = extras.getBoolean("EXTRA_UNUSUAL");
					}
					tv_diInfo.setVisibility(View.GONE);
				}
				
				billID = scanEntity.getScanBillID();

				if (!TextUtils.isEmpty(scanEntity.getShowNum())) {
					// An empty ShowNum means show number 0. Non-numeric text would throw
					// NumberFormatException.
					mShowNo =Integer.parseInt(scanEntity.getShowNum());
				}else {
					mShowNo=0;
				}
				mEquipID = scanEntity.getEquipID();
				mPointTypeID = scanEntity.getType();
				
				//扫码巡检默认使用非离线巡检
				isUnderLine = false;
				slipButton.setChecked(isUnderLine);
				sp.edit().putBoolean("Inspect", isUnderLine).commit();
				slipButton.setEnabled(false);
				setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);
				rl_slip_button.setVisibility(View.GONE);
				
				//禁用扫码输入
				mAutoScanCode.setEnabled(false);
				mImageButtonScanCode.setEnabled(false);
				mButtonLost.setVisibility(View.GONE);
				
				mScanCode = scanEntity.getScanCode();
				initPointInfo1();
			}

			initLoctionButton();

			if (IsScanBillReadOnly) {
				slipButton.setEnabled(false);
				rg_qualified.setEnabled(false);
				all_qualified.setEnabled(false);
				none_qualified.setEnabled(false);
				bt_location.setEnabled(false);
			}
		}
	}

	private void initLoctionButton() {
			if ((Billlongitude == 0 && Billlatitude==0) ||
					(Billlongitude == Double.MIN_VALUE && Billlatitude == Double.MIN_VALUE)) {
				bt_location.setBackgroundResource(R.drawable.location_bg_seletor);
				bt_location.setText("定位");
				bt_location.setTextColor(mContext.getResources().getColor(R.color.bluemenu));
				bt_location.setEnabled(true);
			} else {
				bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
				bt_location.setText("已定位");
				bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
				bt_location.setEnabled(false);
			}

		// Read-only mode greys the button whichever branch ran above. Its enabled state is
		// switched off separately in initEquipmentBill.
		if (IsScanBillReadOnly) {
			bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
			bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
		}
	}

	protected void ScanCodedialog() {
		if (IsScanBillReadOnly) {
			return;
		}
		CommonDialog commonDialog = new CommonDialog(this,
				"请重新扫描设备或区域二维码", "取消", "扫码") {

			@Override
			public void onBtnRightClick() {
				// The fast-click check stops a double tap from opening two scanners. The dialog
				// closes either way.
				if (CommonHelper.isFastClick()) {
					Intent intent = new Intent();
					intent.setClass(InspectionPointItemCycleActivity.this.mContext, CaptureActivity.class);
					if (CommonUtils.IsOpenPollingPhotograph) {
						ArrayList<String> list = new ArrayList<>();
						list.add(CommonHelper.getCoordinate(InspectionPointItemCycleActivity.this.mContext));
						list.add("时间：" + CommonHelper.getCurrentTime());
						list.add("职员：" + SelfInfo.Name);
						list.add("部门：" + SelfInfo.DeptName);
						list.add("组织机构：" + SelfInfo.OrgName);
						list.add("节点：" + mPointName.getText().toString());
						intent.putExtra("WaterStrings", list);
						intent.putExtra("OpenPollingPhotograph", true);
						intent.putExtra("mScanCode", mScanCode);
					}
					startActivityForResult(intent, 2);
				}
				dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		};
		commonDialog.setCanceledOnTouchOutside(true);
		commonDialog.setCancelable(true);
		commonDialog.show();

	}

	private void initPointInfo1() {
		mBeginTime = "";
		mEndTime = "";
		
		
		mPointID = scanEntity.getPointID();
		mLineName.setText(scanEntity.getLineName());
		tvLineName.setText(scanEntity.getLineName());
		mPointSeq.setText(scanEntity.getShowNum());
			// Show number "0" is displayed as blank.
			if (mPointSeq.getText().toString().equals("0")) {
				mPointSeq.setText("");
		}
		mPointName.setText(scanEntity.getPointName());
		
		mPointAddress.setText(scanEntity.getAddress());
		mTime.setText(scanEntity.getScanTime());
		if (mPointTypeID == 0) {
			mName.setText(scanEntity.getEquipName());
			mPointType = InspectionTypeEnum.EQUIP;
			tv_diInfo.setText("设备信息");
		} else {
			mName.setText(scanEntity.getPointName());
			tv_diInfo.setText("基本信息");
			mPointType = InspectionTypeEnum.AREA;
		}


		mAutoScanCode.setText(scanEntity.getScanCode());
		
		getServerTime(1, 0);

		// With watermark photography on, the prefilled code is cleared and a rescan is requested,
		// so the point must be confirmed by a fresh scan.
		if (CommonUtils.IsOpenPollingPhotograph && !IsScanBillReadOnly) {
			mAutoScanCode.setText("");
			mImageButtonScanCode.setEnabled(true);
			// 扫描节点二维码-- 弹框确认
			ScanCodedialog();
		}

		// Read-only mode forces the point to count as inspected, so the stored remark and photos
		// are shown.
		isChecked = new InspectionDb().getIsChecked(billID, mPointTypeID, mShowNo, mEquipID);
		DatabaseManager.getInstance().closeDatabase();
		if (IsScanBillReadOnly) {
			isChecked = 1;
		}

		// Items come from the local database first. When none are found, setContentItems builds
		// them from the scanned entity.
		List<PointItemViewModel> pvmList = new InspectionFactory(mContext).GetItems(mPointType).GetItems(billID, mEquipID, mShowNo, mIsStop);
		Log.i("zhangjie", billID + "," + mEquipID + "," + mShowNo + "," + mIsStop + "," + mPointType);
		if (pvmList != null && pvmList.size() > 0) {
			Log.i("zhangjie", "pvmList.size() = " + pvmList.size());
			
			// Only the first item's remark is used as the point remark.
			String mpRemark = pvmList.get(0).getRemark();
			
			//已巡检节点显示备注和照片
			if (isChecked==1) {
				if (mpRemark!=null) {
					mRemark.setText(""+mpRemark);
				}

				InspectionDb idb = new InspectionDb();
				savedDate = idb.getInspectionDate(billID, mPointTypeID, mShowNo, mEquipID);
				List<Accessory> list = idb.getPhotos(idb.getInspectionContentId(billID, mPointTypeID, mShowNo, mEquipID));
				DatabaseManager.getInstance().closeDatabase();
				accessories.clear();
				if (list!=null && list.size()!=0) {
					accessories.addAll(list);
					av_checkwork.setVisibility(View.VISIBLE);
					av_checkwork.setAddBtnVisible(false);
					try {
						av_checkwork.bind(accessories);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					av_checkwork.setVisibility(View.GONE);
				}
			}

			loadPointItems(pvmList, isChecked);
		} else {
			setContentItems();
		}

	}

	private void setContentItems() {
		try {
			List<PointItemViewModel> pvmList = new ArrayList<>();
			//将扫码巡检的项目添加
			List<InspectionItem> inspectionItems = scanEntity.getItems().getList();
			if (inspectionItems!=null && inspectionItems.size()>0) {
				for (InspectionItem  pointItem : inspectionItems) {
					// For equipment points (type 0), stopped items are dropped. Area points keep
					// every item.
					if (scanEntity.getType() == 0) {
						if (!pointItem.getIsStop()) {
							PointItemViewModel PointItemT = new PointItemViewModel();
							PointItemT.setItemID(pointItem.getItemID());
							PointItemT.setType(pointItem.getType());
							PointItemT.setName(pointItem.getName());
							PointItemT.setIsM(pointItem.getIsM());
							PointItemT.setRV(pointItem.getRV());
							PointItemT.setRecordNum(pointItem.getRecordNum());
							pvmList.add(PointItemT);
						}
					}else {
						PointItemViewModel PointItemT = new PointItemViewModel();
						PointItemT.setItemID(pointItem.getItemID());
						PointItemT.setType(pointItem.getType());
						PointItemT.setName(pointItem.getName());
						PointItemT.setIsM(pointItem.getIsM());
						PointItemT.setRV(pointItem.getRV());
						PointItemT.setRecordNum(pointItem.getRecordNum());
						pvmList.add(PointItemT);
					}
				}
			}
			
			Log.i("size2", String.valueOf(pvmList.size()));

         
			// With no items the screen cannot be used, so the user is told and the activity
			// closes.
			if (pvmList.size() > 0) {

				loadPointItems(pvmList, isChecked);

			} else {
				alert("没有找到巡检项目");
				finish();
			}
		} catch (Exception e) {
			alert("初始化节点项目失败,失败信息：" + e.toString());
		}
	}

	private void initPointInfo() {
		try {
			mBeginTime = "";
			mEndTime = "";
			// Item navigation wraps: stepping past the last item restarts at the first one.
			if (listItemID>mLastItemID) {
				listItemID = mFirstItemID;
			}

			// 获取节点信息
			InspectionDb idb = new InspectionDb();
			// Reset to the defaults before each lookup so that values from a previous point do not
			// carry over.
			QY_Equip_type=0;
			QY_Cycle_type="1";

			getServerTime(1, 0);
			findPointItem(QY_Equip_type, QY_Cycle_type);

			tv_xunjianname.setText(mEquipmentBill.getScanPointName());
			tv_status_bill.setText(mEquipmentBill.getScanPeriod());

			InspectionContent content = idb.getInspectionContentByBillID(billID, listItemID);
			if (content !=null ) {
				isChecked = content.getIsChecked();
			// Moving forward onto an already-inspected item skips it. The current pointer moves
			// only when it matches the displayed item. Passing the last item ends the line, and
			// the database is closed here because the return skips the close at the end of the
			// method.
			if (isNext && isChecked==1) {
				isNext=false;
				if (currentItemID == listItemID) {
					currentItemID++;
					if (currentItemID > mLastItemID) {
						inspectionCompleted();
						DatabaseManager.getInstance().closeDatabase();
						return;
					}
				}
				listItemID++;
				gotoNextPoint();
			}else {
				// When the target equals the previously shown item, navigation is taken to have
				// found no further uninspected point.
				if (preListItemID==listItemID) {
					alert("已到当前线路的最后一个未巡检节点");
				}
				isNext=false;
				mShowNo = content.getShowNo();
				mEquipID   = content.getEquipID();
				mPointTypeID = content.getType();
				// Stopped bills always treat the point as equipment type.
				if (mIsStop) {
					mPointTypeID = 0;
				}
				
				Log.e("EquipmentActivity","billID ="+billID+"；mShowNo ="+mShowNo+"；mEquipID ="+mEquipID+"；mPointTypeID ="+mPointTypeID);

				// Abnormal points are loaded with getPoint2, normal ones with getPoint1.
				if (unusual) {
					mPointViewModel = idb.getPoint2(billID,mShowNo,mEquipID,mPointTypeID);
				}else {
					mPointViewModel = idb.getPoint1(billID,mShowNo,mEquipID,mPointTypeID);
				}

				if (mPointViewModel != null) {
					mLineName.setText(mPointViewModel.getLineName());
					tvLineName.setText(mPointViewModel.getLineName());
					PhotoDb pdb = new PhotoDb();
					String lineMapFileName = pdb.getFileName(mEquipmentBill.getLineID(), 8);
					if (!TextUtils.isEmpty(lineMapFileName)) {
						mLineName.setTag(CommonHelper.getJeezCahce() + File.separator + lineMapFileName);

							Drawable drawable = getResources().getDrawable(R.drawable.linemapicon);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

							mLineName.setCompoundDrawables(null,null,drawable,null);
							mLineName.setCompoundDrawablePadding(10);

					}

					mShowNo = Integer.parseInt(mPointViewModel.getShowNo());
					mEquipID = mPointViewModel.getEquipID();
					mPointSeq.setText(mPointViewModel.getShowNo());
				// Show number "0" is displayed as blank.
				if (mPointSeq.getText().toString().equals("0")) {
					mPointSeq.setText("");
				}
					pointName = mPointViewModel.getName();
					mPointName.setText(mPointViewModel.getName());

				pointScanCode = mPointViewModel.getScanCode();
					mPointAddress.setText(mPointViewModel.getAddress());
					// The type from the point view model overrides the one read from the content
					// record.
					mPointTypeID = mPointViewModel.getTY();
					tv_diInfo.setVisibility(View.GONE);
					if (mPointTypeID == 0) {
						tv_diInfo.setText("设备信息");
					}else {
						tv_diInfo.setText("基本信息");
					}
					initAutoComplete();


					if (mPointTypeID == 0) {
						mPointType = InspectionTypeEnum.EQUIP;
					} else {
						mPointType = InspectionTypeEnum.AREA;
					}

					mPointID = mPointViewModel.getPointID();
					String st = mPointViewModel.getST();
					// ST is accepted as either "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss". If
					// the second parse also fails, the outer catch reports the error.
					SimpleDateFormat  sft =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date;
					try {
						date = sft .parse(st);
					} catch (ParseException e) {
						sft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						date = sft .parse(st);
					}
					
					// Only hours and minutes of ST are shown.
					mTime.setText(CommonHelper.doubleFormat(date.getHours()) + ":" + CommonHelper.doubleFormat(date.getMinutes()));
					if (content.getEX()==1) {
						mName.setText(content.getGoalName() + "(异常)");
					}else {
						mName.setText(content.getGoalName());
					}

					// The bill's current show number is written back only when the displayed item
					// is the current one, not while browsing others.
					if (currentItemID == listItemID) {
						idb.updateShowNoByBillID(billID,mShowNo,mEquipID, mPointTypeID);
					}
					getScanCode();

					initLoctionButton();
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alert("初始化节点失败，失败信息" + e.toString(), true);
		}
		// Reached after both success and a caught exception, so the database is closed on every
		// path except the early return above.
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 线路巡检完成
	 */
	private void inspectionCompleted() {
		alert("此线路巡检完成");
		// Offline inspection only returns OK. Online inspection keeps the line data while offline
		// records remain unsubmitted.
		if (isUnderLine) {// 离线巡检,此处只退出即可
			setResult(RESULT_OK);
		} else {// 非线下巡检,巡检完成退出时需删除此线路信息,并启动线路巡检页
			InspectionDb idb = new InspectionDb();
			if (idb.hasUnsubmitInspectionContent(billID)) {// 此线路还有未提交的离线巡检单
				alert("此线路有未提交的离线巡检单,请提交");
				setResult(RESULT_OK);
			} else {
				deleteInspectionBillInfos();
				Intent broadcast = new Intent("finish_inspection_task");
				sendBroadcast(broadcast);
				Intent intent = new Intent();
				// Newer servers return to the cycle list. CLEAR_TOP with SINGLE_TOP reuses an
				// existing instance instead of stacking a new one.
				if (Config.ApiVersion >= 41108) {
					intent = new Intent(this, EquipmentCycleActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					intent = new Intent(this,EquipmentBillActivity.class);
				}
				startActivity(intent);
				// Result 1001 tells the caller the line was finished and its data deleted, unlike
				// RESULT_OK.
				setResult(1001);
			}
		}
		finish();
	}

	private void initAutoComplete() {
		AutoCompleteInspectionScanCode Ascan = new AutoCompleteInspectionScanCode(mContext, 0, null, "ScanCode", 0, mPointTypeID);
		mAutoScanCode.setAdapter(Ascan);
	}

	private void setFeature() {
		// Mode 0 is MODE_PRIVATE. The preferences object is static and shared with other users of
		// this class.
		sp = getSharedPreferences("Config", 0);
		isUnderLine = sp.getBoolean("Inspect", false);
	}
}
