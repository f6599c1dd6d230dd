package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import jeez.pms.adapter.CommonItemAdapter;
import jeez.pms.asynctask.GetProtestBaseData;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.Complain;
import jeez.pms.bean.ComplainItem;
import jeez.pms.bean.ComplainItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Importances;
import jeez.pms.bean.Properties;
import jeez.pms.bean.Properties_Importances;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomsByCustomer;
import jeez.pms.bean.RoomsByCustomers;
import jeez.pms.bean.ServiceAttitudes;
import jeez.pms.bean.ServiceOntimes;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ComplainDb;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ReviewModeDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.TextBox;
import org.ksoap2.serialization.SoapObject;

public class ComplainActivity extends BaseActivity {

	private Context cxt;

	// region View
	private TextView tv_line;
	private Button btn_complainPhoto;
	private FrameLayout ll_comDealDate;
	private AutoCompleteTextView autoCustomer;// 客户
	private AutoCompleteTextView autoReceivman;//接待人
	private AutoCompleteTextView autoVisitorsMan;//回访人
	private AutoCompleteTextView autoRoom;// 房号
	private View ve_Visitors;// 回访人
	private EditText et_DepartMent;// 部门
	private Spinner sp_Attitude;
	private Spinner sp_Ontime;
	private Spinner sp_Satisfied;
	private Spinner sp_ServiceCheck;
	private Spinner sp_Accuracy;
	private Spinner sp_review_mode;//点评方式
	private EditText etDate;
	private Spinner spKind;
	private Spinner sp_wayType;
	private Spinner dl_property;
	private Spinner dl_importance;
	private ImageView imgbtn_comDealDate;//处理日期
	private EditText etContent;
	private EditText etRemark;
	private EditText tb_contact;
	private EditText et_Explain;//回访内容
	private EditText et_contactPh;
	private EditText dtDealDate;// 处理日期
	private EditText etHouse;
	private EditText etPhone;
	private EditText etProcess;
	private EditText etOpinion;
	private CheckBox cboxDealed;
	private LinearLayout ll_dealed;//"最新客户反馈信息"
	private Button btnSave;
	private Button btnList;
	private Button btnDelete;
	private Button bt_SMSCustmer;// 短信
	private CommonHelper.SpinnerAdapter kindAdapter;

	// endregion

	// region 变量参数
	private int typeID;
	private int wayTypeID;
	private int propertyID;
	private int importanceID;
	private String mBillNo;
	private String propertyName;
	private String importanceName;
	private int CustomerID;
	private String CustomerName;
	private String CustomerNumber;
	private String CustomerPhone;
	private Complain mComplain;
	private int ReceiverID;
	private int VisitorsManID;
	private int DepartMentID;
	private int HouseID;
	private int AccuracyID;
	private String AccuracyName;
	private String ServiceCheckName;
	private int ServiceCheckID;
	private int SatisfiedID;
	private String SatisfiedName;
	private int AttitudeID;
	private String AttitudeName;
	private int OntimeID;
	private String OntimeName;
	private int isReview;
	private int reviewModeID;
	private Handler handler;
	private View.OnClickListener clickListener;

	private List<CommonItem> propertyList;
	private List<CommonItem> importanceList;
	private List<PublicSpinnerListItem> AttitudeList;
	private List<PublicSpinnerListItem> OntimeList;

	/**
	 * Fetches the service-attitude options on a worker thread. Returns at once when there is no
	 * network, leaving AttitudeList unchanged.
	 */
	private void getServiceAttitudeStyle() {
		if (!isNetworkAvaliable())
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetServiceAttitudeStyle",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					if (!TextUtils.isEmpty(jsonPropertyData)) {
						// "anyType{}" is how ksoap2 renders an empty SOAP result, so it is treated
						// as "no data". The UI callback posted here does nothing.
						if (jsonPropertyData.equals("anyType{}")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						} else {
							try {
								ResponseResult properties_Importances = XmlHelper
										.deResponseResultSerialize(jsonPropertyData);

								if (properties_Importances.isSuccess()) {
									ServiceAttitudes p_I = new ServiceAttitudes();
									p_I = XmlHelper.deServiceAttitudesSerialize(properties_Importances
																						.toString());
									// AttitudeList is assigned on the worker thread. UI code
									// should read it only after message 292 arrives on the
									// handler.
									AttitudeList = p_I.getItems();
									if (AttitudeList != null && AttitudeList.size() > 0) {

										// A blank entry with ID 0 goes at index 0 so the spinner
										// can start with nothing chosen. It is added only when the
										// server returned at least one item.
										PublicSpinnerListItem P = new PublicSpinnerListItem();
										P.setID(0);
										P.setName("");
										AttitudeList.add(0, P);
										handler.sendEmptyMessage(292);

									}
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
										}
									});
								}
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.toastShort(getApplicationContext(), e.toString());
									}
								});

								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Same flow as getServiceAttitudeStyle, but fills OntimeList and signals with message 291.
	 */
	private void getServiceOntimeStyle() {
		if (!isNetworkAvaliable())
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetServiceOntimeStyle",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					if (!TextUtils.isEmpty(jsonPropertyData)) {
						if (jsonPropertyData.equals("anyType{}")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						} else {
							try {
								ResponseResult properties_Importances = XmlHelper
										.deResponseResultSerialize(jsonPropertyData);

								if (properties_Importances.isSuccess()) {
									ServiceOntimes S = new ServiceOntimes();
									S = XmlHelper.deServiceOntimesSerialize(properties_Importances
																					.toString());
									OntimeList = S.getItems();
									if (OntimeList != null && OntimeList.size() > 0) {

										// A blank entry with ID 0 goes at index 0, matching the
										// attitude list.
										PublicSpinnerListItem P = new PublicSpinnerListItem();
										P.setID(0);
										P.setName("");
										OntimeList.add(0, P);
										handler.sendEmptyMessage(291);


									}
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
										}
									});
								}
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.toastShort(getApplicationContext(), e.toString());
									}
								});

								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Looks up the customer's rooms and takes only the first one. An empty or failed result leaves
	 * autoRoom and HouseID unchanged.
	 */
	private void getRoomsByCustomer(final int CustomerID) {
		if (!isNetworkAvaliable())
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				properties.put("Value", CustomerID);

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetHouseByCustomerID",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					if (!TextUtils.isEmpty(jsonPropertyData) && !jsonPropertyData.equals("anyType{}")) {
						try {
							ResponseResult properties_Importances = XmlHelper
									.deResponseResultSerialize(jsonPropertyData);

							if (properties_Importances.isSuccess()) {
								RoomsByCustomers AC = new RoomsByCustomers();
								AC = XmlHelper.deRoomsByCustomerSerialize(properties_Importances
																				  .toString());
								final List<RoomsByCustomer> list = AC.getList();
								if (list != null && list.size() > 0) {
									// The view and HouseID are updated on the UI thread, never on
									// the worker thread.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											autoRoom.setText(list.get(0).getNumber());
											HouseID = list.get(0).getID();
										}
									});
								}
							}
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.toastShort(getApplicationContext(), e.toString());
								}
							});

							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	private void initData() {
		loadType();// 加载种类
	}
	/**
	 * Fills the form from the Complain passed in the intent extra "complain". An existing
	 * mComplain is kept, so it is read from the intent only the first time.
	 */
	private void fillData() {
		Intent intent = getIntent();
		if (mComplain == null)
			mComplain = (Complain) intent.getSerializableExtra("complain");

		if (mComplain != null) {
			// A status ID above 1 also shows the handling fields, through setvisibility.
			if (mComplain.getAproveStatusID() > 1) {
				setvisibility();
			}

			//region 客户信息的获取和显示
			autoCustomer.setEnabled(false);
			autoCustomer.setText(mComplain.getCustomerName());
			autoReceivman.setText(mComplain.getReceiver());

			autoRoom.setText(mComplain.getHouseNumber());
			et_DepartMent.setText(mComplain.getDDepartMentName());

			ReceiverID = mComplain.getReceiverID();
			HouseID = mComplain.getHouseID();

			CustomerName = mComplain.getCustomerName();
			CustomerNumber = mComplain.getCustomerNumber();
			CustomerPhone = mComplain.getPhone();
			CustomerID = mComplain.getCustomerID();
			// Contact fields exist only when the server API version is 50001 or higher.
			if (Config.ApiVersion >= 50001) {
				tb_contact.setText(mComplain.getContactName());
				et_contactPh.setText(mComplain.getContactPhone());
				GetContact(mComplain.getCustomerID());
				handler.sendEmptyMessageDelayed(105, 1000);
			}
			//endregion

			typeID = mComplain.getTypeID();
			wayTypeID = mComplain.getProtestModeID();
			DepartMentID = mComplain.getDDepartMentID();
			mBillNo = mComplain.getBillNo();
			String wayTypeString = mComplain.getProtestModeName();
			// kindAdapter is null when loadType found no types. Otherwise its items are replaced
			// by this complaint's single type, and the kind spinner is then locked.
			if (kindAdapter != null) {
				kindAdapter.clear();
				ContentValue value = new ContentValue();
				value.setText(mComplain.getType() != null ? mComplain.getType().getName() : "");
				kindAdapter.add(value);
			}

			if (wayTypeString != null) {
				setSpinnerItemSelectedByValue(sp_wayType,
											  wayTypeString);
			}
			spKind.setEnabled(false);
			propertyID = mComplain.getPropertyID();
			propertyName = mComplain.getPropertyName();
			Log.i("ComplainActivity",
				  "propertyID=" + propertyID + ",propertyName="
						  + propertyName);
			// Spinner selection works only if the adapter is already bound. Property and
			// importance adapters are set asynchronously in getProtestBaseData. If they are not
			// bound yet, no item is selected here.
			if (propertyName != null)
				setSpinnerItemSelectedByValue(dl_property,
											  propertyName);
			importanceID = mComplain.getImportanceID();
			importanceName = mComplain.getImportanceName();
			Log.i("ComplainActivity",
				  "importanceID=" + importanceID
						  + ",importanceName="
						  + importanceName);
			if (importanceName != null)
				setSpinnerItemSelectedByValue(dl_importance,
											  importanceName);
			// SMS and review fields require API version 41100 or higher. The SMS button stays
			// hidden whenever CommonUtils.IsAllowSendSMS is false, even if message text exists.
			if (Config.ApiVersion >= 41100) {
				if (mComplain.getSendMessageText() != null) {
					bt_SMSCustmer.setVisibility(View.VISIBLE);
					bt_SMSCustmer.setEnabled(true);
					if (!CommonUtils.IsAllowSendSMS) {
						bt_SMSCustmer.setVisibility(View.GONE);
						bt_SMSCustmer.setEnabled(false);
					}
				}
				isReview = mComplain.getIsReview();
				// The review fields are shown and filled only when isReview equals 1.
				if (isReview == 1) {
					$(View.class, R.id.et_Explain).setVisibility(View.VISIBLE);
					et_Explain.setVisibility(View.VISIBLE);
					et_Explain.setText(mComplain.getExplain());
					$(View.class, R.id.ve_Visitors).setVisibility(View.VISIBLE);
					ve_Visitors.setVisibility(View.VISIBLE);
					autoVisitorsMan.setText(mComplain.getVisitorsMan());
					VisitorsManID = mComplain.getVisitorsManID();

					// Review mode needs API version 50000 or higher. A mode ID of 0 or less leaves
					// the spinner unselected.
					if (Config.ApiVersion >= 50000) {
						$(View.class, R.id.sp_review_mode).setVisibility(View.VISIBLE);
						reviewModeID = mComplain.getReveiwMode();
						bindReviewMode();
						if (reviewModeID > 0) {
							ReviewModeDb reviewModeDb = new ReviewModeDb();
							String name = reviewModeDb.getNameById(reviewModeID);
							// The database is closed right after the name lookup, before the
							// spinner is touched.
							DatabaseManager.getInstance().closeDatabase();
							setSpinnerItemSelectedByValue(sp_review_mode, name);
						}
					}

					$(View.class, R.id.sp_ServiceCheck).setVisibility(View.VISIBLE);
					sp_ServiceCheck.setVisibility(View.VISIBLE);
					// Each review spinner is selected only when its name field is non-empty after
					// the lookup call. An empty name leaves the current selection as it is.
					getServiceCheckNameByID(mComplain.getServiceCheckID());
					ServiceCheckID = mComplain.getServiceCheckID();
					if (!TextUtils.isEmpty(ServiceCheckName)) {
						setSpinnerItemSelectedByValue(sp_ServiceCheck, ServiceCheckName);
					}

					$(View.class, R.id.sp_Satisfied).setVisibility(View.VISIBLE);
					sp_Satisfied.setVisibility(View.VISIBLE);
					getServiceSatisfiedNameByID(mComplain.getSatisfiedId());
					SatisfiedID = mComplain.getSatisfiedId();
					if (!TextUtils.isEmpty(SatisfiedName)) {
						setSpinnerItemSelectedByValue(sp_Satisfied, SatisfiedName);
					}

					$(View.class, R.id.sp_Ontime).setVisibility(View.VISIBLE);
					sp_Ontime.setVisibility(View.VISIBLE);
					getServiceOntimeNameByID(mComplain.getOntimeStyleID());
					OntimeID = mComplain.getOntimeStyleID();
					if (!TextUtils.isEmpty(OntimeName)) {
						setSpinnerItemSelectedByValue(sp_Ontime, OntimeName);
					}

					$(View.class, R.id.sp_Attitude).setVisibility(View.VISIBLE);
					sp_Attitude.setVisibility(View.VISIBLE);
					getServiceAttitudeNameByID(mComplain.getServiceAttitudeStyleID());
					AttitudeID = mComplain.getServiceAttitudeStyleID();
					if (!TextUtils.isEmpty(AttitudeName)) {
						setSpinnerItemSelectedByValue(sp_Attitude, AttitudeName);
					}

					$(View.class, R.id.sp_Accuracy).setVisibility(View.VISIBLE);
					sp_Accuracy.setVisibility(View.VISIBLE);
					getServiceAccuracyNameByID(mComplain.getServiceCorrectStyleID());
					AccuracyID = mComplain.getServiceCorrectStyleID();
					if (!TextUtils.isEmpty(AccuracyName)) {
						setSpinnerItemSelectedByValue(sp_Accuracy, AccuracyName);
					}
				}
			}

			etDate.setText(mComplain.getReqDate());
			etContent.setText(mComplain.getContent());
			// Content, house and phone are read-only for an existing complaint.
			etContent.setEnabled(false);
			etRemark.setText(mComplain.getDescription());

			etHouse.setText(mComplain.getHouseNumber());
			etHouse.setEnabled(false);
			etPhone.setText(mComplain.getPhone());
			etPhone.setEnabled(false);

			//region 最新客户反馈信息;处理日期
			imgbtn_comDealDate.setOnClickListener(clickListener);
			//endregion

			// 显示最后一条处理记录
			ComplainItems cis = mComplain.getComplainItems();
			if (cis != null) {
				List<ComplainItem> clist = cis.getComplains();
				if (clist != null && clist.size() > 0) {
					// Only the last entry in the complaint's item list is shown.
					ComplainItem ci = clist.get(clist.size() - 1);
					etOpinion.setText(ci.getImprove());
					etProcess.setText(ci.getResolveDescription());
					cboxDealed.setChecked(ci.isIsResolve());
					dtDealDate.setText(ci.getResolveTime());
				}
			}

			btnList.setVisibility(View.GONE);
		}
		// Opened from an approval list, the screen is view-only. Save, list, photo and delete are
		// hidden whether or not a complaint was loaded.
		if (intent.getBooleanExtra("FromMyApprove", false)) {
			btnSave.setVisibility(View.GONE);
			btnList.setVisibility(View.GONE);
			btn_complainPhoto.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the handling-date panel and the handling fields. The separate house box appears only
	 * below API version 41100.
	 */
	private void setvisibility() {
		ll_comDealDate.setVisibility(View.VISIBLE);
		if (Config.ApiVersion < 41100) {
			$(TextBox.class, R.id.et_comHouse).setVisibility(View.VISIBLE);
		}
		$(TextBox.class, R.id.et_comPhone).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_comProcess).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_comOpinion).setVisibility(View.VISIBLE);
		ll_dealed.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
	}
	/**
	 * Loads property and importance options asynchronously. Each list gets a blank ID 0 entry at
	 * index 0 and is bound only when it is non-empty.
	 */
	private void getProtestBaseData() {
		GetProtestBaseData data = new GetProtestBaseData(cxt);
		data.OkListenerSource.addListener(new MyEventListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void doEvent(Object sender, Object event) {
				if (event != null) {
					Properties_Importances p_I = (Properties_Importances) event;
					Properties properties = p_I.getProperties();
					if (properties != null) {
						propertyList = properties.getItems();
						if (propertyList != null && propertyList.size() > 0) {

							CommonItem C = new CommonItem();
							C.setID(0);
							C.setName("");
							propertyList.add(0, C);
							bindProperties(propertyList);

						}
					}

					Importances importances = p_I.getImportances();
					if (importances != null) {
						importanceList = importances.getItems();
						if (importanceList != null && importanceList.size() > 0) {
							CommonItem C = new CommonItem();
							C.setName("");
							C.setID(0);
							importanceList.add(0, C);
							bindImportances(importanceList);
						}
					}
				}

			}
		});
		data.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				// A failure is forwarded to the handler as message 10, with the failure event as
				// its obj.
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = event;
				handler.sendMessage(msg);

			}
		});
		data.execute();

	}
	// 添加到适配器中
	protected void bindProperties(List<CommonItem> list) {

		CommonItemAdapter properties_Adapter = new CommonItemAdapter(cxt,
																	 R.layout.spinner_item,
																	 list);
		properties_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dl_property.setAdapter(properties_Adapter);
	}
	protected void bindImportances(List<CommonItem> list) {
		CommonItemAdapter importances_Adapter = new CommonItemAdapter(cxt,
																	  R.layout.spinner_item,
																	  list);
		importances_Adapter

				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dl_importance.setAdapter(importances_Adapter);
	}

	/**
	 * Selects the first item whose toString() contains value. It uses a substring match, so a
	 * short value can match a longer name. An empty value always matches index 0. Nothing happens
	 * when the spinner has no adapter.
	 */
	private void setSpinnerItemSelectedByValue(Spinner spinner,
											   String value) {
		SpinnerAdapter adapter = spinner.getAdapter();
		if (adapter != null) {
			int k = adapter.getCount();
			for (int i = 0; i < k; i++) {
				if (adapter.getItem(i).toString().contains(value)) {
					spinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
		}
	}
	private void hideModifyPanel() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
											  FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.setMargins(0, 0, 0, 0);
	}

	/**
	 * Reads complaint types from the local database and closes it right after the query. With no
	 * types, the kind spinner is disabled and kindAdapter stays null.
	 */
	private void loadType() {
		ComplainDb complainDb = new ComplainDb();
		List<ContentValue> type = complainDb.getType();
		DatabaseManager.getInstance().closeDatabase();
		if (type != null && type.size() != 0) {
			spKind.setEnabled(true);
			kindAdapter = new CommonHelper.SpinnerAdapter(cxt,
											 0, type);
			kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spKind.setAdapter(kindAdapter);
		} else {
			spKind.setEnabled(false);
		}
	}


}
