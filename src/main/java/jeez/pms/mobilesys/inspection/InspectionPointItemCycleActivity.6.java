package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.ScanEntity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.PhotoDb;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;

public class InspectionPointItemCycleActivity extends MapBaseActivity {
	private AutoCompleteTextView mAutoScanCode;

	private MyListView mListView;
	private EditText mRemark;
	private RadioGroup rg_qualified;
	private boolean hasRemark;
	private int listItemID;
	private int billID;

	private String mScanCode = "";
	private String mBeginTime = "";
	private String mEndTime = "";

	private boolean isUnderLine;

	private boolean mIsLost;
	private boolean mIsStop;
	private Context mContext;
	private InspectionContent inspectionContent;

	private boolean MustPhoto = false;
	private boolean isNext = false;

	public static SharedPreferences sp;

	private AccessoryView av_checkwork;
	private List<Accessory> accessories = new ArrayList<>();

	private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
	private EquipmentBill mEquipmentBill;

	private PointViewModel mPointViewModel;
	private ScanEntity scanEntity;

	private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
	private int QY_Equip_type = 0;
	private String QY_Cycle_type = "1";
	private int preListItemID = -1;

	/**
	 * Runs every required-result check over all items before anything is stored. Only items marked
	 * isLastModel are then saved, either locally or to the server.
	 */
	private void saveall() {
		if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
			List<PointItemViewModel> list = mInspectionPointItemsAdapter.mSource;

			for (PointItemViewModel model : list) {
				if (model.isIsM() && TextUtils.isEmpty(model.getRValue())) {

					alert("请填写巡检项目的结果");
					return;
				}

				if (model.getmItemResult() != null && model.getmItemResult().size() > 0
						&& TextUtils.isEmpty(model.getRouteResult())) {

					alert("请填写巡检项目的结果");
					return;
				}
			}

			Num = 0;
			SavepvmList.clear();
			for (PointItemViewModel model : list) {
				if (model.isLastModel()) {
					SavepvmList.add(model);
				}
			}

			if (SavepvmList.size() == 0) {
				if (isUnderLine) {
					alert("没有数据供保存");
				} else {
					alert("没有数据供提交");
				}
				return;
			}

			if (isUnderLine) {
				for (PointItemViewModel model : list) {
					if ((MustPhoto || CommonUtils.InspectionUploadPicture == 1)
							&& (model.getAccList() == null || model.getAccList().size() == 0)) {
						alert("请上传巡检明细图片");
						return;
					}
				}
				for (int i = 0; i < SavepvmList.size(); i++) {
					PointItemViewModel model = SavepvmList.get(i);

					inspectionContent = getInspectionContentCy(model);

					List<InspectionContentResult> contentResults = new ArrayList<>();
					boolean isInputed = getInspectionContentResult(contentResults, model);

					// A count that does not parse is logged and its check skipped, so non-numeric
					// counts never block saving.
					try {
						if (!TextUtils.isEmpty(inspectionContent.getDeviceNum()) &&
								!TextUtils.isEmpty(inspectionContent.getMaintenanceNum()) &&
								Integer.parseInt(inspectionContent.getMaintenanceNum())
										> Integer.parseInt(inspectionContent.getDeviceNum())) {
							alert("输入的异常数量大于设备数量");
							return;
						}
					} catch (Exception e) {
						Log.e("jeez", e.toString());
					}

					if (!isInputed) {
						alert("请填写巡检项目的结果");
						return;
					}

					inspectionContent.setInspectionContentResults(contentResults);

					// Only when ApiVersion >= 41300 and InspectionLineErrSumbit == 1. Each result
					// whose name matches a non-normal ContentValue needs at least one attachment
					// first, then a description.
					if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {

						for (InspectionContentResult contentResult : contentResults) {
							if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
								for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
									if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
										if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
											alert("巡检有异常结果，请对异常项添加图片");
											return;
										} else if (TextUtils.isEmpty(contentResult.getDescription())) {
											alert("巡检有异常结果，请对异常项添加问题描述");
											return;
										}
									}
								}
							}
						}
					}

					// A location is required when NeedScanTaskLocation is 1. Longitude and
					// latitude both exactly 0 count as not located.
					if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
						if (inspectionContent.getLongitude() == 0 && inspectionContent.getLatitude() == 0) {
							if (isUnderLine) {
								alert("请定位后再保存");
							} else {
								alert("请定位后再提交");
							}
							return;
						}
					}

					mEndTime = getNowDate() + getNowTimeWithSecond();
					inspectionContent.setBeginTime(mBeginTime);
					inspectionContent.setEndTime(mEndTime);
					InspectionDb db = new InspectionDb();
					// The id returned by the insert is what the photos are stored against, so the
					// insert has to come before savePhoto.
					int cyclesBillReport = db.insertInspectionContent(inspectionContent);
					savePhoto(cyclesBillReport);
					db.updateInspectionContent(inspectionContent, mIsLost);
					DatabaseManager.getInstance().closeDatabase();

					// Removes only the first period entry for this bill. The break also keeps the
					// index from running past the shortened list.
					if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
						for (int j = 0; j < BillPeriodTypeList.size(); j++) {
							if (BillPeriodTypeList.get(j).getScanBillId() == model.getBillID()) {
								BillPeriodTypeList.remove(j);
								break;
							}
						}
					}
				}
				alert("保存成功");

				// Reloads the items with the current filters so saved records drop out of the
				// list.
				findPointItem(QY_Equip_type, QY_Cycle_type);
			} else {
				saveallByItemToServer();
			}
		} else {
			if (isUnderLine) {
				alert("没有数据供保存");
			} else {
				alert("没有数据供提交");
			}
		}
	}

	List<PointItemViewModel> SavepvmList = new ArrayList<>();
	List<InspectionContent> SavecontentsList = new ArrayList<>();

	/**
	 * Builds one InspectionContent per record in SavepvmList, then submits them together. Any
	 * failed check returns with SavecontentsList only partly filled, and nothing is sent.
	 */
	private void saveallByItemToServer() {
		SavecontentsList.clear();
		for (int i = 0; i < SavepvmList.size(); i++) {
			PointItemViewModel model = SavepvmList.get(i);

			InspectionContent inspectionContentCy = getInspectionContentCy(model);

			try {
				if (!TextUtils.isEmpty(inspectionContentCy.getDeviceNum()) &&
						!TextUtils.isEmpty(inspectionContentCy.getMaintenanceNum()) &&
						Integer.parseInt(inspectionContentCy.getMaintenanceNum())
								> Integer.parseInt(inspectionContentCy.getDeviceNum())) {
					alert("输入的异常数量大于设备数量");
					return;
				}
			} catch (Exception e) {
				Log.e("jeez", e.toString());
			}

			List<InspectionContentResult> contentResults = new ArrayList<>();
			// The result of this call is not checked here, so on this path an item with no result
			// is not rejected at this point.
			getInspectionContentResult(contentResults, model);
			inspectionContentCy.setInspectionContentResults(contentResults);

			if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {
				for (InspectionContentResult contentResult : contentResults) {
					if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
						for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
							if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
								if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
									alert("巡检有异常结果，请对异常项添加图片");
									return;
								} else if (TextUtils.isEmpty(contentResult.getDescription())) {
									alert("巡检有异常结果，请对异常项添加问题描述");
									return;
								}
							}
						}
					}
				}
			}

			if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
				if (inspectionContentCy.getLongitude() == 0 && inspectionContentCy.getLatitude() == 0) {
					alert("请定位后再提交");
					return;
				}
			}

			inspectionContentCy.setBeginTime(mBeginTime);
			inspectionContentCy.setEndTime(mEndTime);
			SavecontentsList.add(inspectionContentCy);
		}

		// The network check runs only after every record has passed its checks.
		if (!CommonHelper.isConnectNet(mContext)) {
			alert("没有网络,请检查网络设置");
			return;
		}
		loading(mContext, "正在提交...");
		// The second argument is 1 for this batch submission and 0 for the single-point submission
		// in saveInspectionContent.
		getServerTime(0, 1);
	}

	/**
	 * 根据界面数据创建InspectionContent对象并保存
	 */
	private void saveInspectionContent() {
		// Needs a scan entity or a point view model. When a scan entity is present,
		// getInspectionContent1 builds the record.
		if (scanEntity == null && mPointViewModel == null) {
			return;
		}
		try {
			if (scanEntity == null) {
				inspectionContent = getInspectionContent();
			} else {
				inspectionContent = getInspectionContent1();
			}

			// A point marked lost cannot be saved without a remark.
			if (mIsLost && TextUtils.isEmpty(inspectionContent.getRemark())) {
				alert("请输入备注信息");
				mRemark.requestFocus();
				return;
			}

			List<InspectionContentResult> contentResults = new ArrayList<>();
			String code = mAutoScanCode.getText().toString();
			boolean isInputed = getInspectionContentResult(contentResults);

			// Without a remark field, a scanned code must equal the expected one and at least one
			// result must be entered. With a remark field, these checks apply only once an item is
			// checked. Otherwise the point may be skipped only when IsScanAllowJump is set.
			if (!hasRemark) {
				if (!TextUtils.isEmpty(mScanCode)) {
					if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
						alert("条码不匹配，请重新扫描");
						mAutoScanCode.requestFocus();
						return;
					}
				}

				if (!isInputed) {
					alert("请填写备注或者巡检项目的结果");
					return;
				}
			} else {
				if (haveCheckedOneItem()) {
					if (!TextUtils.isEmpty(mScanCode)) {
						if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
							alert("条码不匹配，请重新扫描");
							mAutoScanCode.requestFocus();
							return;
						}
					}

					if (!isInputed) {
						alert("请填写备注或者巡检项目的结果");
						return;
					}
				} else if (!CommonUtils.IsScanAllowJump) {
					alert("请填写巡检项目的结果");
					return;
				}
			}
			inspectionContent.setInspectionContentResults(contentResults);

			if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
				if (inspectionContent.getLongitude() == 0 && inspectionContent.getLatitude() == 0) {
					if (isUnderLine) {
						alert("请定位后再保存");
					} else {
						alert("请定位后再提交");
					}
					return;
				}
			}

			if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {

				for (InspectionContentResult contentResult : contentResults) {
					if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
						for (ContentValue contentValue : mItemResult) {
							if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
								if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
									alert("巡检有异常结果，请对异常项添加图片");
									return;
								} else if (TextUtils.isEmpty(contentResult.getDescription())) {
									alert("巡检有异常结果，请对异常项添加问题描述");
									return;
								}
							}
						}
					}
				}
			}

			// With MustPhoto set, every result that has a name or value needs at least one
			// attachment.
			if (MustPhoto) {
				for (InspectionContentResult contentResult : contentResults) {
					if ((!TextUtils.isEmpty(contentResult.getName()) || !TextUtils.isEmpty(contentResult.getRValue()))
							&& (contentResult.getAccList() == null || contentResult.getAccList().size() == 0)) {
						alert("请上传巡检明细图片");
						return;
					}
				}
			}

			if (isUnderLine) {
				// Mode 1 needs a photo on each filled result. Mode 2 needs at least one new jpg,
				// png or jpeg task accessory that is not a code image. The file type is matched by
				// substring.
				if (CommonUtils.InspectionUploadPicture == 1 && isInputed) {
					for (InspectionContentResult contentResult : contentResults) {
						if ((!TextUtils.isEmpty(contentResult.getName()) || !TextUtils.isEmpty(contentResult.getRValue()))
								&& (contentResult.getAccList() == null || contentResult.getAccList().size() == 0)) {
							alert("请上传巡检明细图片");
							return;
						}
					}
				} else if (CommonUtils.InspectionUploadPicture == 2 && isInputed) {
					//离线模式判断是否有照片
					if (accessories == null || accessories.size() == 0) {
						alert("请上传巡检任务图片");
						return;
					} else {
						boolean isHavePhoto = false;
						Iterator<Accessory> lt = accessories.iterator();
						while (lt.hasNext()) {
							Accessory accessory = lt.next();
							if (accessory.getIsNew() && !accessory.getIsCodeImg()
									&& (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg"))) {
								isHavePhoto = true;
							}
						}

						if (!isHavePhoto) {
							alert("请上传巡检任务图片");
							return;
						}
					}
				}

				mEndTime = getNowDate() + getNowTimeWithSecond();
				inspectionContent.setBeginTime(mBeginTime);
				inspectionContent.setEndTime(mEndTime);
				Log.e("currentItemID", String.valueOf(inspectionContent));
				InspectionDb db = new InspectionDb();
				int cyclesBillReport = db.insertInspectionContent(inspectionContent);
				savePhoto(cyclesBillReport);
				db.updateInspectionContent(inspectionContent, mIsLost);
				// Advances currentItemID only when the item just saved is the current one, so
				// saving an earlier item again does not skip ahead.
				if (currentItemID == listItemID) {
					currentItemID++;
				}
				preListItemID = listItemID;
				listItemID++;
				// The show number is refreshed from the database for the next item.
				mShowNo = db.getPointShowNo(billID, listItemID, mShowNo);
				DatabaseManager.getInstance().closeDatabase();

				// The lost flag and its remark are reset so the next point starts as a normal one.
				if (mIsLost) {
					mRemark.setText("");
					mIsLost = false;
				}
				// Attachments are cleared once stored, so they are not attached to the next
				// point's record.
				accessories.clear();
				try {
					av_checkwork.bind(accessories);
					av_checkwork.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				alert("保存成功");
				hideLoadingBar();

				if (mIsStop) {
					finish();
				} else {
					clearData();
					// Moving past mLastItemID finishes the inspection. Otherwise the next point is
					// loaded.
					if (currentItemID > mLastItemID) {
						inspectionCompleted();
					} else {
						gotoNextPoint();
					}
				}
			} else {
				loading(mContext, "正在提交...");
				// From API 41108 on, server time is fetched before submitting. Older servers
				// receive the record directly.
				if (Config.ApiVersion >= 41108) {
					//在线模式，先获取服务器时间
					getServerTime(0, 0);
				} else {
					saveToServer(inspectionContent);
				}
			}
		} catch (Exception e) {
			// Any exception during building or saving ends here with its message shown.
			alert("保存失败，失败信息：" + e.toString(), true);
		}
	}

	private void clearData() {
		mAutoScanCode.setText("");
		mRemark.setText("");
		rg_qualified.clearCheck();
		if (accessories != null) {
			accessories.clear();
		}
	}

	private void savePhoto(int id) {
		// Does nothing when there are no attachments.
		if (accessories != null && accessories.size() != 0) {
			PhotoDb photoDb = new PhotoDb(mContext);
			photoDb.addPhotos(id, 6, accessories, 0);
			photoDb.close();
		}

	}

	/**
	 * 去到下一个扫描点
	 */
	private void gotoNextPoint() {
		isNext = true;
		// The list height is reset to wrap its content before the next point's items are loaded.
		ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mListView.setLayoutParams(layoutParams);
		initPointInfo();
	}

	private double Billlongitude = 0.0;
	private double Billlatitude = 0.0;

	/**
	 * 根据巡检单创建InspectionContent
	 */
	private InspectionContent getInspectionContentCy(PointItemViewModel model) {
		InspectionDb db = new InspectionDb();
		Point point = db.getInspectionPointListByBillID(model.getBillID(), model.getPointID());
		EquipmentBill bill = db.getEquipmentBillByBillID(model.getBillID());
		DatabaseManager.getInstance().closeDatabase();

		InspectionContent content = new InspectionContent();
		content.setBillID(model.getBillID());
		content.setPointID(model.getPointID());
		content.setPI(point.getPI());
		content.setPointName(model.getGoalName());
		content.setPointAddress(point.getAD());
		content.setLineID(bill.getLineID());
		content.setLineName(point.getPIN());
		content.setEquipID(model.getEQID());
		content.setScanCode(model.getGoalScanCode());
		// For point type 1 the scan code comes from mEquipmentBill instead of the item.
		if (model.getPointTY() == 1) {
			content.setScanCode(mEquipmentBill.getScanCode());
		}
		content.setGoalName(point.getQYName());
		content.setDate(getNowDate() + getNowTimeWithSecond());

		// Every record built here takes the same bill-level coordinates, so the location check
		// passes or fails for all items alike.
		content.setLongitude(Billlongitude);
		content.setLatitude(Billlatitude);

		content.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		content.setRemark(mRemark.getText().toString());
		content.setType(point.getTY());
		content.setShowNo(point.getShowNo());
		content.setLineItemID(model.getPointID());
		content.setDeviceNum(model.getDeviceNum());
		content.setMaintenanceNum(model.getMaintenanceNum());

		return content;
	}

	private int currentItemID;
	private int mLastItemID;
	private List<ContentValue> mItemResult;
	private int Num = 0;
	private int mShowNo;

}
