/*
 * Runs the vehicle-use request screen of a workflow: a new request is filled in and sent, and an
 * existing bill is loaded, approved, rejected, saved or replied to. onCreate finds the views,
 * reads the intent extras, and for a bill id above zero loads it through GetNowDealerAsync, which
 * fills the fields, attachments, opinions and custom-field rows. A new request runs validate, then
 * WorkFlowBeforeSelectedUser (directly or after GetWfWorkflow), then may open a user picker, and
 * finally submitToServer posts XML through RequestMeetRoomAsync; approvals go through Approval and
 * AsyhncApprove instead. Both paths end in IsAfterSelectedUser, which either closes the screen or
 * opens a second picker whose result reaches dealSelectedUser. Async callbacks, the Handler and
 * onActivityResult share fields such as mUserList, mIsAddNew, mBillID, htReturn and ReadOnly, so
 * the order in which they are set matters.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CarLicense;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.VehicleRequest;
import jeez.pms.bean.VehicleRequests;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.StringUtil;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class VehicleRequestActivity extends BaseActivity {
	/**
	 * Request codes matched in onActivityResult; the employee, car-user, department, driver and
	 * licence pickers use the literal codes 1, 2, 3, 4 and 5 instead.
	 */
	private final static int SELECTEMPLOYEE = 6;
	private final static int AFTERSELECTEMPLOYEE = 7;
	private final static int SELECTED_COMMUNICATE = 8;
	private Button btn_agree, btn_disagree,btnCommunicate,bt_Send,bt_List,bt_Photo,mPhoto;
private LinearLayout bt_opinion ;
	private FrameLayout frame_work_dealer;
	private TextBox   tv_work_dealer;
	private ImageButton bt_back;
	private TextView tv_cehui,titlestring;
	private EditText et_returndes,et_sug,et_applytime,et_starttime,et_endtime,et_beforeuse,et_afteruse,et_mileage,et_usernum,
	et_userreason,et_from_to,et_unit_price,et_arround_city_cost,et_wait_cost,et_total_amount;
	private String mSourceID;
	private boolean mIsAgree;
	/**
	 * Ids of the chosen licence, applicant, driver, car user and department; they stay 0 until a
	 * picker, the prefill in initview or a loaded bill sets them, and getvalue sends them as they
	 * are.
	 */
	private int mMsgID, mBillID,mEmployeeID,driverid,caruserid,deptid,licenseid;
	/**
	 * type comes from the "Type" extra: 0 keeps the new-bill form, 1 shows the approval area and
	 * photo button, and 2 or 3 hide the approval block.
	 */
	private int type,ApiVersion;
	private String starttime,endtime,beforeuse,afteruse,mileage,usernum,usereason,returndes,licensename,drivername,
					carusername,applytime,deptname,fromTo;
	/**
	 * Numeric copies of the fee fields that getvalue sends; the text watchers overwrite them on
	 * every edit, and totalAmount is recomputed there from the string copies declared further
	 * down.
	 */
	private double mileageTemp,unitPriceTemp,arroundCityCostTemp,waitCostTemp,totalAmount;

	private Context cxt;
	private AutoCompleteTextView auto_vehiclelisence,auto_employee,auto_driver,auto_userperson,auto_dept;
	private ImageView imgbt_vehiclelisence,imgbt_employee,imgbt_driver,
	imgbt_applytime,imgbt_starttime,imgbt_endtime,
	img_dept,imgbt_userperson;
	private AccessoryView av_checkwork;
	private LinearLayout ll_bt,ly_addview;
	/**
	 * mUserList holds comma-separated user ids from a picker and stays empty until one returns;
	 * theLarge is the camera image path received through the handler; htReturn is the server's
	 * "Return" value, reused by the after-submit user calls.
	 */
	private String mEmployeeName,mUserList="", theLarge="",htReturn;
	/**
	 * Attachment list shown by av_checkwork and sent with the request through setImages in
	 * getvalue; a loaded bill replaces its contents.
	 */
	private List<Accessory> accessories = new ArrayList<Accessory>();
	private OpinionsView ov_vehiclerequest;
	private final static int Select_PHOTO = 10;
	private CustomFields CustomFields=new CustomFields();
	/**
	 * Rows for the scan field and custom fields, drawn into ly_addview by AddView. Rows are
	 * appended and never cleared here; the list is serialized in Approval and saved against the
	 * bill in IsAfterSelectedUser.
	 */
	private List<FlowInfoContentValue> ContentValueList=new ArrayList<FlowInfoContentValue>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehiclerequest);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initview();
		Sync(cxt, this, 2);
		GetOneVehicleRequest();
		setlistener();
		// Empty custom-field definitions for entity 849 are fetched only for a new bill (type 0)
		// on API version 40900 or later; the reply arrives in the handler's Config.CustomFields
		// case.
		if(Config.ApiVersion>=40900){
			if(type==0){
				getCustomFieldsByEntityID(cxt, 849, handler);
			}
		}
		setTypeByReadOnly();
	}
	//是否只读(0:不只读;1:只读)
	private int ReadOnly = 0;
	/**
	 * Hides every picker button and disables every input when read-only. With ReadOnly 0 it does
	 * nothing, so calling it again never re-enables a view.
	 */
	private void setTypeByReadOnly(){
		if(ReadOnly==1){
			av_checkwork.setAddBtnVisible(false);
			mPhoto.setVisibility(View.GONE);
			imgbt_vehiclelisence.setVisibility(View.GONE);
			imgbt_employee.setVisibility(View.GONE);
			imgbt_driver.setVisibility(View.GONE);
			imgbt_userperson.setVisibility(View.GONE);
			imgbt_applytime.setVisibility(View.GONE);
			imgbt_starttime.setVisibility(View.GONE);
			imgbt_endtime.setVisibility(View.GONE);
			img_dept.setVisibility(View.GONE);

			tv_work_dealer.getEditText().setEnabled(false);
			mPhoto.setEnabled(false);
			imgbt_vehiclelisence.setEnabled(false);
			auto_employee.setEnabled(false);
			imgbt_employee.setEnabled(false);
			auto_driver.setEnabled(false);
			imgbt_driver.setEnabled(false);
			auto_userperson.setEnabled(false);
			imgbt_userperson.setEnabled(false);
			et_applytime.setEnabled(false);
			imgbt_applytime.setEnabled(false);
			et_starttime.setEnabled(false);
			imgbt_starttime.setEnabled(false);
			et_endtime.setEnabled(false);
			imgbt_endtime.setEnabled(false);
			et_beforeuse.setEnabled(false);
			et_afteruse.setEnabled(false);
			et_usernum.setEnabled(false);
			auto_dept.setEnabled(false);
			img_dept.setEnabled(false);
			et_userreason.setEnabled(false);
			et_returndes.setEnabled(false);
			et_from_to.setEnabled(false);
			et_unit_price.setEnabled(false);
			et_mileage.setEnabled(false);
			et_arround_city_cost.setEnabled(false);
			et_wait_cost.setEnabled(false);
			et_total_amount.setEnabled(false);
		}
	}
	private void GetOneVehicleRequest()
	{
		// Missing extras default to 0 or null, so a plain launch with no KID is treated as a new
		// request.
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		// Reply mode swaps the agree and disagree buttons for a single reply button that calls
		// reply from initview's listener.
		if(IsCommunicate==1){
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			$(EditText.class, R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}
		if (mBillID > 0)
		{
			// Types 2 and 3 hide the approval block; the withdraw link tv_cehui appears only when
			// there is a message id.
			if (type == 2 || type == 3)
			{
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
				if(mMsgID>0){
					tv_cehui.setVisibility(View.VISIBLE);
				}
			}else if (type == 1) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				bt_opinion.setVisibility(View.VISIBLE);
				if(ReadOnly==0){
					mPhoto.setVisibility(View.VISIBLE);
				}
			}
			// Any existing bill hides the new-bill send and list buttons and turns off attachment
			// adding; adding is turned back on only for type 1 when not read-only.
			ll_bt.setVisibility(View.GONE);
			bt_List.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			GetNowDealer();
			enableAllView(this, type);
			if(type==1&&ReadOnly==0){
				av_checkwork.setAddBtnVisible(true);
			}

		}
	}
	/**
	 * Loads the bill for entity 849 with the source id, bill id, message id and type; on success
	 * it fills the form, and on failure it posts message 10 to the handler.
	 */
	private void GetNowDealer(){
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync asnyc = new GetNowDealerAsync(cxt, mSourceID, 849, mBillID,mMsgID,type);
		asnyc.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object object) {
				hideLoadingBar();
				GetOneNewsAndOpinions onenews = (GetOneNewsAndOpinions) object;
				// Only "1", "true" or "TRUE" switch the screen to read-only; other spellings such
				// as "True" leave ReadOnly unchanged.
				if (!TextUtils.isEmpty(onenews.getReadOnly())
						&& (onenews.getReadOnly().equals("1")
						|| onenews.getReadOnly().equals("true") ||onenews.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
					setTypeByReadOnly();
				}
				String dealer = onenews.getDealer();
				if(!TextUtils.isEmpty(dealer)){
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(dealer);
				}
				Opinions opinionsobj = onenews.getOpinions();
				Accessories opionobject = onenews.getAccessories();
				String oneinfo = onenews.ConvertDealData();
				// 扫码字段
				if (!TextUtils.isEmpty(onenews.getScanFielName())) {
					FlowInfoContentValue contentValue = new FlowInfoContentValue();
					contentValue.setTital(onenews.getScanFielName());
					contentValue.setInfoText(onenews.getScanFielValue());
					contentValue.setColID(""+ onenews.getColID());
					contentValue.setDataType("8999");
					if(onenews.getCanScan()==1&&type==1&&ReadOnly==0){
						contentValue.setIscanEdit(true);
					}else{
						contentValue.setIscanEdit(false);
					}
					ContentValueList.add(contentValue);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);

				}


				CustomFields = onenews.getCustomFileds();
				try {
					// When custom fields come back, ly_addview is cleared and every row is
					// redrawn. The scan row added above stays first in ContentValueList, followed
					// by one row per custom field.
					if (CustomFields != null&& CustomFields.getList() != null && CustomFields.getList().size()> 0) {
						ly_addview.removeAllViews();
						for (CustomField customField : CustomFields.getList()) {
							FlowInfoContentValue contentValue = new FlowInfoContentValue();
							contentValue.setTital(customField.getName());
							contentValue.setInfoText(customField.getDisplayValue());
							contentValue.setCanEdit(customField.getCanedit() ? "1": "0");
							contentValue.setColID(""+customField.getColID());
							contentValue.setDataType(customField.geDataType());
							contentValue.setIscanEdit(customField.getCanedit() ? true : false);
							contentValue.setIdValue(customField.getValue());
							ContentValueList.add(contentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("oneinfoobject", oneinfo);
				// The server's attachments replace the local list, and the view is rebound only
				// when there is at least one; errors here are ignored.
				if (opionobject != null) {
					try {

						List<Accessory> lists = opionobject.getAccessoryList();
						accessories.clear();
						if (lists != null && lists.size() > 0) {
							accessories.addAll(lists);
						}
						if (accessories != null && accessories.size() > 0) {
							av_checkwork.bind(accessories);
						}
					} catch (Exception e) {
					}
				}

				if (opinionsobj != null) {
					List<Opinion> opinions = opinionsobj.getOpinions();

					// The opinions view is given type, message id and reply mode before bind, and
					// is shown only when at least one opinion exists.
					if (opinions != null && opinions.size() > 0) {
						ov_vehiclerequest.setVisibility(View.VISIBLE);
						ov_vehiclerequest.mDataSouce = opinions;
						ov_vehiclerequest.Type = type;
						ov_vehiclerequest.MsgID = mMsgID;
						ov_vehiclerequest.IsCommunicate = IsCommunicate;
						try {
							ov_vehiclerequest.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}

				if (!TextUtils.isEmpty(oneinfo)) {
					try {
						// Only the first VehicleRequest parsed from the bill text fills the form;
						// an empty list leaves the defaults from initview.
						VehicleRequests vehicles = UndertakeCheckUtil.deVehicleRequestsSerialize(oneinfo);
						if (vehicles != null) {
							List<VehicleRequest> lists = vehicles.getLists();
							if (lists != null && lists.size() > 0) {
								VehicleRequest vehicle = lists.get(0);
								licenseid = vehicle.getLisenceid();
								licensename = vehicle.getLisencename();
								auto_vehiclelisence.setText(licensename);
								mEmployeeID = vehicle.getEmployeeid();
								mEmployeeName = vehicle.getEmployeename();
								auto_employee.setText(mEmployeeName);
								driverid = vehicle.getDriverid();
								drivername = vehicle.getDrivername();
								auto_driver.setText(drivername);
								caruserid = vehicle.getCaruserid();
								carusername = vehicle.getCarusername();
								auto_userperson.setText(carusername);
								applytime = vehicle.getApplytime();
								et_applytime.setText(applytime);
								starttime = vehicle.getStarttime();
								et_starttime.setText(starttime);
								endtime = vehicle.getEndtime();
								et_endtime.setText(endtime);
								beforeuse = vehicle.getBeforeuse();
								et_beforeuse.setText(beforeuse);
								afteruse = vehicle.getAfteruse();
								et_afteruse.setText(afteruse);
								mileage = vehicle.getMileage();
								et_mileage.setText(mileage);
								usernum = vehicle.getUsenum();//使用人数
								et_usernum.setText(usernum);
								deptid = vehicle.getDeptid();
								deptname = vehicle.getDeptname();
								auto_dept.setText(deptname);
								usereason = vehicle.getUsereason();
								et_userreason.setText(usereason);
								returndes = vehicle.getReturnDes(); //返程需回复
								// The return-description field is shown only when the raw bill
								// text contains a Description element.
								if(oneinfo.contains("<Description>")){
									et_returndes.setText(returndes);
									findViewById(R.id.et_returndes).setVisibility(View.VISIBLE);//返程需回复
								}

								fromTo = vehicle.getFromTo();
								et_from_to.setText(fromTo);
								// Float.parseFloat throws for a null or non-numeric fee, and the
								// catch below then skips the remaining fee fields. The setText
								// calls here also fire the fee watchers, which refresh the string
								// copies and the total.
								unitPriceTemp = Float.parseFloat(vehicle.getUnitPrice());
								et_unit_price.setText(vehicle.getUnitPrice());
								arroundCityCostTemp = Float.parseFloat(vehicle.getArroundCityCost());
								et_arround_city_cost.setText(vehicle.getArroundCityCost());
								waitCostTemp = Float.parseFloat(vehicle.getWaitCost());
								et_wait_cost.setText(vehicle.getWaitCost());
								totalAmount = Float.parseFloat(vehicle.getTotalCount());
								et_total_amount.setText(vehicle.getTotalCount());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Failures from every async call in this class go through handler message 10, which shows
		// the error text and hides the loading bar.
		asnyc.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object object) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = object;
				handler.sendMessage(msg);
			}
		});
		asnyc.execute();
	}
	private void setlistener()
	{
		tv_cehui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "IsFinish" extra from the launching intent is passed through to Cehui with
				// the message id and type.
				boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, mMsgID, type, IsFinish);
			}
		});

		mPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				av_checkwork.showTabMoreDialog(handler);

			}
		});
		bt_Photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});
		bt_List.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, MyApplicationActivity.class);
				intent.putExtra("EntityID",849);
				intent.putExtra("Title", "申请列表");
				startActivity(intent);
			}
		});
		bt_Send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				send();
			}
		});
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens the single-select worker picker; the result comes back as request code 1 with
		// result code 1.
		imgbt_employee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt,
						WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 1);
			}
		});

		auto_employee.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = ((TextView) view).getText().toString();
				auto_employee.setText(s);
				// Takes the text between the first "(" and the final character as the name. For
				// example, "0012(Name)" gives "Name", which then looks up the id, department name
				// and department id.
				mEmployeeName = s.substring(s.indexOf("(") + 1,s.length() - 1);
				mEmployeeID = getIDbyName(mEmployeeName);
				EmployeeDb employeeDb = new EmployeeDb();
				deptname = employeeDb.getDeptName(mEmployeeName);
				deptid = employeeDb.getDeptID(mEmployeeName);
				// The shared database is closed after each EmployeeDb lookup in this listener.
				DatabaseManager.getInstance().closeDatabase();
				auto_dept.setText(deptname);
			}
		});

		auto_employee.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A new adapter is attached on every focus gain; threshold 1 starts suggestions
				// after one typed character.
				if (hasFocus) {
					AutoCompleteEmployeeAdapter myRawAdapter = new AutoCompleteEmployeeAdapter(
							cxt, 0, null, "Number", 0);
					auto_employee.setAdapter(myRawAdapter);
					auto_employee.setThreshold(1);
					auto_employee.setTextColor(0xff000000);
				}
			}
		});
		auto_employee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				auto_employee.setFocusable(true);
				auto_employee.setFocusableInTouchMode(true);
				auto_employee.requestFocus();
			}
		});
		imgbt_userperson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 2);
			}
		});
		auto_userperson.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = ((TextView) view).getText().toString();
				auto_userperson.setText(s);
				// Unlike the applicant listener, this one uses lastIndexOf, so "01(A(B))" yields
				// "B)" here and "A(B)" there.
				carusername = s.substring(s.lastIndexOf("(") + 1,s.length() - 1);
				caruserid = getIDbyName(carusername);
			}
		});
		auto_userperson.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AutoCompleteEmployeeAdapter myRawAdapter = new AutoCompleteEmployeeAdapter(
							cxt, 0, null, "Number", 0);
					auto_userperson.setAdapter(myRawAdapter);
					auto_userperson.setThreshold(1);
					auto_userperson.setTextColor(0xff000000);
				}
			}
		});
		auto_userperson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_userperson.setFocusable(true);
				auto_userperson.setFocusableInTouchMode(true);
				auto_userperson.requestFocus();
			}
		});
		imgbt_driver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 4);
			}
		});
		auto_driver.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String s = ((TextView) view).getText().toString();
				auto_driver.setText(s);
				drivername = s.substring(s.lastIndexOf("(") + 1, s.length() - 1);
				driverid = getIDbyName(drivername);
			}
		});
		auto_driver.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AutoCompleteEmployeeAdapter myRawAdapter = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
					auto_driver.setAdapter(myRawAdapter);
					auto_driver.setThreshold(1);
					auto_driver.setTextColor(0xff000000);
				}
			}
		});
		auto_driver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_driver.setFocusable(true);
				auto_driver.setFocusableInTouchMode(true);
				auto_driver.requestFocus();
			}
		});
		// Department picker, request code 3; its result is accepted whatever the result code.
		img_dept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
				intent.putExtra("param", "选择部门");
				startActivityForResult(intent, 3);
			}
		});
		imgbt_applytime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDateDialog(et_applytime, cxt);
			}
		});

		imgbt_starttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showdatedialog(et_starttime, cxt);
			}
		});
		imgbt_endtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showdatedialog(et_endtime, cxt);
			}
		});
		imgbt_vehiclelisence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Licence picker, request code 5; its result also fills the driver, the before-use
				// reading and the mileage.
				Intent intent = new Intent(cxt,CarLinsenceSelectActivity.class);
				startActivityForResult(intent, 5);
			}
		});
		btn_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agreeing validates, shows loading and asks the server whether users must be
				// chosen before the step.
				mIsAgree = true;
				if (!validate()) return;
				loading(cxt, "正在处理...");
				IsSelectedUser();
			}
		});
		btn_disagree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejecting needs a comment and skips user selection, calling Approval directly;
				// mIsAgree false is what tells AsyhncApprove this is a rejection.
				mIsAgree = false;
				if (!validate()) return;
				if (TextUtils.isEmpty(et_sug.getText().toString())) {
					alert("请输入审批意见");
					return;
				}
				loading(cxt, "正在处理...");
				Approval(1,0);
			}
		});
		// Watcher keys: 0 unit price, 1 mileage, 2 around-city cost, 3 waiting cost, 4 and 5 the
		// before and after odometer readings, 6 the start-and-end place text.
		setTextWatcher(et_unit_price, 0);
		setTextWatcher(et_mileage, 1);
		setTextWatcher(et_arround_city_cost, 2);
		setTextWatcher(et_wait_cost, 3);
		setTextWatcher(et_beforeuse, 4);
		setTextWatcher(et_afteruse, 5);
		setTextWatcher(et_from_to, 6);
		et_userreason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips the listed characters. Calling setText fires this watcher again, but the
				// filtered text then matches, so the loop ends after one pass.
				String strTmp=StringUtil.filterSpecialCharacters(s.toString(),"+*;&\"<>€£");
				if (!strTmp.equals(s.toString())){
					et_userreason.setText(strTmp);
					et_userreason.setSelection(et_userreason.getText().length());
					ToastUtil.toastShort(VehicleRequestActivity.this, "请勿输入+*;&\"<>€£等特殊字符");
				}
			}
		});
	}
/**
 * Each numeric edit updates one string copy and its double, then recomputes total = unit price ×
 * mileage + around-city cost + waiting cost to two decimals. For example, 2.5 × 10 + 5 + 3 shows
 * "33.00".
 */
private void setTextWatcher(final EditText editText, final int type){
		editText
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The place field is filtered and cut to 100 characters, with the cursor
						// moved to the end. It returns before the total is recomputed, and each
						// setText here re-enters this watcher.
						if (type == 6){
							String temp = s.toString();
							String strTmp= StringUtil.filterSpecialCharacters(temp,"+*;&\"<>€£");
							if (!strTmp.equals(temp)) {
								et_from_to.setText(strTmp);
								ToastUtil.toastShort(VehicleRequestActivity.this, "请勿输入+*;&\"<>€£等特殊字符");
								temp = strTmp;
							}
							if (temp.length() > 100) {
								String alterTemp = temp.substring(0, 100);
								et_from_to.setText(alterTemp);
								ToastUtil.toastShort(VehicleRequestActivity.this, "起止地点只能输入100个字符");
							}
							et_from_to.setSelection(et_from_to.length());
							return;
						}
						String temp = s.toString();
						if (temp.contains(".")) {
							// A lone "." is cleared. More than two decimals are cut: for "3.456",
							// indexOf is 1 and 5 − 1 − 1 = 3 > 2, so the text becomes "3.45". The
							// setText fires the watcher again, and this pass then carries on with
							// the cut value.
							if (".".equals(s.toString().trim())) {
								editText.setText("");
								return;
							}
						    if (temp.length() - 1 - temp.indexOf(".") > 2&&type !=6) {
								temp = temp.substring(0,
										temp.indexOf(".") + 3);
								editText.setText(temp);
								editText.setSelection(temp.length());
							}
						}
						if (type == 0) {
							// An emptied field counts as 0, so clearing one fee removes it from
							// the total instead of keeping its old value.
							if (temp.length() == 0) {
								unitPriceTemp = 0;
								priceStr = "0";
							} else {
								unitPriceTemp = Float.parseFloat(temp);
								priceStr = temp;
							}
						} else if (type == 1) {
							if (temp.length() == 0) {
								mileageTemp = 0;
								mileStr = "0";
							} else {
								mileageTemp = Float.parseFloat(temp);
								mileStr = temp;
							}
						} else if (type == 2) {
							if (temp.length() == 0) {
								arroundCityCostTemp = 0;
								roundStr = "0";
							} else {
								arroundCityCostTemp = Float.parseFloat(temp);
								roundStr = temp;
							}
						} else if (type == 3) {
							if (temp.length() == 0) {
								waitCostTemp = 0;
								timeStr = "0";
							} else {
								waitCostTemp = Float.parseFloat(temp);
								timeStr = temp;
							}
						}else if(type==4||type==5){
							String afteruse2 = et_afteruse.getText().toString().trim();
							String befureuse2 = et_beforeuse.getText().toString().trim();
							if (TextUtils.isEmpty(afteruse2)) {
								afteruse2 = "0";
							}
							if (TextUtils.isEmpty(befureuse2)) {
								befureuse2 = "0";
							}
							BigDecimal afterBigDecimal = new BigDecimal(afteruse2);
							BigDecimal beforeBigDecimal = new BigDecimal(befureuse2);
							DecimalFormat df = new DecimalFormat("0.00");
							et_mileage.setText(df.format(afterBigDecimal.subtract(beforeBigDecimal).doubleValue()));
						}
						// The total is built from the string copies rather than from the doubles,
						// so BigDecimal arithmetic keeps decimal inputs exact before formatting.
						BigDecimal unitPrice = new BigDecimal(priceStr);
						BigDecimal arroundCityCost = new BigDecimal(roundStr);
						BigDecimal waitCost = new BigDecimal(timeStr);
						BigDecimal totalCost = unitPrice.multiply(new BigDecimal(mileStr)).add(arroundCityCost).add(waitCost);
						totalAmount = totalCost.doubleValue();
						DecimalFormat df = new DecimalFormat("0.00");
						et_total_amount.setText(df.format(totalCost.doubleValue()));
					}


				});
	}

	/**
	 * Last accepted text of each fee field, starting at "0", so the total can be computed even
	 * when only one field has been edited.
	 */
	private String priceStr="0",mileStr="0",roundStr="0",timeStr="0";
	/**
	 * Resolves an employee name to its id through the local EmployeeDb and closes the shared
	 * database afterwards.
	 */
	private int getIDbyName(String name) {
		EmployeeDb employeeDb = new EmployeeDb();
		int id = employeeDb.getIdByname(name);
		DatabaseManager.getInstance().closeDatabase();
		return id;
	}

	/**
	 * 审批或保存（operationType 为 1 时保存）
	 */
	private int operationType;
	/**
	 * Sends an approval (operationType 0) or a save (operationType 1, which validates first when
	 * CommonUtils.IsPreservationCheck is set). A save result is read as a Boolean and closes the
	 * screen on true; an approval result goes to IsAfterSelectedUser.
	 */
	private void Approval(int brecode,final int operationType) {
		if (operationType == 1&&CommonUtils.IsPreservationCheck&&!validate())
			return;
		String comments = et_sug.getText().toString();
		// getvalue reads fields that validate's packViewData refreshed, so callers validate first
		// to send current text.
		String xml = CommonHelper.CreateVehicleRequestXml(getvalue());
		loading(cxt, "正在处理...");
		// The global scan and custom-row value is reset and then set from ContentValueList before
		// the request starts.
		Config.ScanCodeFieldValue = "";
		Config.ScanCodeFieldValue =CommonHelper.ApprovalAddViewXml(ContentValueList);
		// A read-only bill sends no form XML and switches brecode to 3.
		if(ReadOnly==1){
			xml = "";
			brecode = 3;
		}
		AsyhncApprove asy = new AsyhncApprove(cxt, mMsgID, comments, xml,mUserList, 3, brecode);
		asy.setOperationType(operationType);
		asy.OkListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				if (object != null) {
					if(operationType == 1){
						boolean result =(Boolean)object;
						hideLoadingBar();
						if(result){
							alert("保存成功");
							setResult(2);
							finish();
						}else{
							alert("保存失败");
						}
					}else {
						IsAfterSelectedUser(object.toString());
					}
				}
			}
		});

		asy.FailedListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = object;
				handler.sendMessage(message);
			}
		});
		asy.execute(mIsAgree);
	}

	/**
	 * The empty-comment check only stops rejections; from the agree button mIsAgree is true, so it
	 * always continues with flag 6.
	 */
	private void IsSelectedUser() {
		if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}
		WorkFlowBeforeSelectedUser(6);
	}

	private void send() {
		// Setting mIsAddNew switches validate to the full new-bill checks and makes the handler's
		// case 3 and the SELECTEMPLOYEE result call submitToServer instead of Approval.
		mIsAddNew = true;
		if (!validate())
			return;
		loading(cxt, "正在提交...");
		// On API version 40800 or later, when Config.NotWfWorkFlowDefID is set, the workflow
		// definition is fetched first; the handler's Config.HandleWfWorkf case then continues with
		// WorkFlowBeforeSelectedUser.
		if(Config.ApiVersion>=40800&&Config.NotWfWorkFlowDefID){
			GetWfWorkflow(cxt, 849, handler);
		}else{
			WorkFlowBeforeSelectedUser(6);
		}

	}

	/**
	 * Asks the server whether users must be chosen before this step. The JSON reply's IsSelected
	 * decides: true posts message 2 with UserList as candidates and flag in arg1, false posts
	 * message 3. An empty or unparsable reply stops here with no further message.
	 */
	private void WorkFlowBeforeSelectedUser(final int flag) {
		WorkFlowSelectedUserAsync asy = new WorkFlowSelectedUserAsync(cxt,
				mMsgID, 849);
		asy.OkListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object arg0, Object object) {
				if (object != null) {
					String result = object.toString();
					Log.i("wj", result);
					if(!TextUtils.isEmpty(result))
						try {
							JSONObject jsonobj = new JSONObject(result);
							boolean isSelected = jsonobj.getBoolean("IsSelected");
							if (isSelected) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.arg1 = flag;
								msg.obj = jsonobj.getString("UserList");
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}
		});

		asy.FailedListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = object;
				handler.sendMessage(message);
			}
		});
		asy.execute();
	}

	/**
	 * False on the approval path; only send sets it to true, and it is never reset here.
	 */
	private boolean mIsAddNew = false;
	/**
	 * Returns true at once for a read-only bill. Otherwise packViewData first copies the inputs
	 * into the fields that the checks and getvalue read; the first failing check alerts, focuses
	 * its field where it has one, and returns false.
	 */
	private boolean validate() {
		if(ReadOnly==1){
			return true;
		}
		packViewData();
		if (!mIsAddNew) {
			// Approvals check only the licence, and only on API versions below 41106.
			if(Config.ApiVersion<41106){
				if (TextUtils.isEmpty(licensename)) {
					alert("请先选择车辆牌照");
					return false;
				}
			}
		} else {
			if (TextUtils.isEmpty(auto_employee.getText().toString())) {
				alert("请先录入申请人");
				auto_employee.requestFocus();
				return false;
			}
			if (TextUtils.isEmpty(auto_userperson.getText().toString())) {
				alert("请先录入用车人");
				auto_userperson.requestFocus();
				return false;
			}

			if (TextUtils.isEmpty(applytime)) {
				alert("请先录入申请时间");
				et_applytime.requestFocus();
				return false;
			}
			if (TextUtils.isEmpty(starttime)) {
				alert("请先录入开始时间");
				et_starttime.requestFocus();
				return false;
			}
			if (TextUtils.isEmpty(endtime)) {
				alert("请先录入结束时间");
				et_endtime.requestFocus();
				return false;
			}
			if (TextUtils.isEmpty(usernum)) {
				alert("请先录入使用人数");
				et_usernum.requestFocus();
				return false;
			}
			if(Config.ApiVersion<41106){
				if (TextUtils.isEmpty(licensename)) {
					alert("请先选择车辆牌照");
					return false;
				}
			}
			// A true result from compareDate for the start and end times rejects the request.
			if (compareDate(starttime, endtime)) {
				alert("结束时间要大于开始时间！");
				return false;
			}
			// Blocks sending while checkVideoUploading reports an attachment in av_checkwork still
			// uploading.
			if(checkVideoUploading(av_checkwork)) {
				alert("请等待文件上传完毕，再提交");
				return false;
			}
		}
		return true;
	}
	/**
	 * Copies only the text inputs. Names and ids of the applicant, car user and department come
	 * from the pickers and the loaded bill instead.
	 */
	private void packViewData() {
		applytime = et_applytime.getText().toString();
		starttime = et_starttime.getText().toString();
		endtime = et_endtime.getText().toString();
		beforeuse = et_beforeuse.getText().toString();
		afteruse = et_afteruse.getText().toString();
		mileage = et_mileage.getText().toString();
		fromTo = et_from_to.getText().toString().trim();
		usernum = et_usernum.getText().toString();
		usereason = et_userreason.getText().toString();
		returndes = et_returndes.getText().toString();
		licensename = auto_vehiclelisence.getText().toString();
		drivername = auto_driver.getText().toString().trim();
	}
	/**
	 * Set to 1 by the "IsCommunicate" extra, which turns the screen into reply mode.
	 */
	private int IsCommunicate = 0;
	/**
	 * Sends the comment text as a reply to the message; on success getreply closes the screen with
	 * result code 2.
	 */
	private void reply() {
		String sugStr = $(EditText.class, R.id.et_sug).getText().toString();
		if (TextUtils.isEmpty(sugStr)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc asy = new ReplyAsyhnc(cxt, mMsgID, sugStr);
		asy.OkListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				if (object != null) {
					getreply(object);
				}
			}
		});
		asy.FailedListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = object;
				handler.sendMessage(message);
			}
		});
		asy.execute(mIsAgree);

	}

	private void getreply(Object object) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();
	}
	/**
	 * Finds and binds all views, then prefills the applicant, car user and department from the
	 * signed-in user's settings and local databases. The start and end fields start at today's
	 * date and time.
	 */
	private void initview() {
		av_checkwork = $(AccessoryView.class, R.id.av_vehiclerequest);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ly_addview=$(LinearLayout.class, R.id.ly_addview);
		btnCommunicate = (Button)findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsCommunicate==1) {
					reply();
				}
			}
		});
		frame_work_dealer=(FrameLayout)findViewById(R.id.frame_work_dealer);
		tv_work_dealer=(TextBox)findViewById(R.id.tv_work_dealer);
		
		ov_vehiclerequest =  (OpinionsView) findViewById(R.id.ov_vehiclerequest);
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring=(TextView)findViewById(R.id.titlestring);
		titlestring.setText("车辆申请");
		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		mPhoto = (Button) findViewById(R.id.btnPhoto);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		et_sug = (EditText) findViewById(R.id.et_sug);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
		bt_Send = (Button) findViewById(R.id.bt_Send);
		bt_List = (Button) findViewById(R.id.bt_tlist);
		bt_Photo=(Button)findViewById(R.id.bt_Photo);
		auto_vehiclelisence = ((AutoCompleteTextBox) findViewById(R.id.auto_vehiclelisence))
				.getAuto();
		imgbt_vehiclelisence = (ImageView) findViewById(R.id.imgbt_vehiclelisence);
		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		auto_driver = ((AutoCompleteTextBox) findViewById(R.id.auto_driver)).getAuto();
		imgbt_driver = (ImageView) findViewById(R.id.imgbt_driver);
		
		auto_userperson = ((AutoCompleteTextBox) findViewById(R.id.auto_userperson)).getAuto();
		imgbt_userperson = (ImageView) findViewById(R.id.imgbt_userperson);
		et_applytime = ((TextBox) findViewById(R.id.et_applytime)).getEditText();
		et_applytime.setText(getNowDate());
		imgbt_applytime = (ImageView) findViewById(R.id.imgbt_applytime);
		et_starttime = ((TextBox) findViewById(R.id.et_starttime)).getEditText();
		et_starttime.setText(getNowDate()+getNowTime());
		imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
		et_endtime = ((TextBox) findViewById(R.id.et_endtime)).getEditText();
		et_endtime.setText(getNowDate()+getNowTime());
		imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);
		et_beforeuse = ((TextBox) findViewById(R.id.et_beforeuse)).getEditText();
		et_afteruse = ((TextBox) findViewById(R.id.et_afteruse)).getEditText();
		et_usernum = ((TextBox) findViewById(R.id.et_usernum)).getEditText();
		auto_dept = ((AutoCompleteTextBox) findViewById(R.id.auto_dept)).getAuto();
		img_dept = (ImageView) findViewById(R.id.img_dept);
		et_userreason = ((TextBox) findViewById(R.id.et_userreason)).getEditText();
		et_returndes = ((TextBox) findViewById(R.id.et_returndes)).getEditText();

		// Before-use is editable, and the fee and place rows are shown, only on API version 40901
		// or later.
		et_beforeuse.setEnabled(false);
		if(Config.ApiVersion>=40901){
			//显示起止地点及费用字段
			et_beforeuse.setEnabled(true);
			findViewById(R.id.et_from_to).setVisibility(View.VISIBLE);
			findViewById(R.id.et_unit_price).setVisibility(View.VISIBLE);
			findViewById(R.id.et_mileage).setVisibility(View.VISIBLE);
			findViewById(R.id.et_arround_city_cost).setVisibility(View.VISIBLE);
			findViewById(R.id.et_wait_cost).setVisibility(View.VISIBLE);
			findViewById(R.id.et_total_amount).setVisibility(View.VISIBLE);
		}
		et_from_to = ((TextBox) findViewById(R.id.et_from_to)).getEditText();
		et_unit_price = ((TextBox) findViewById(R.id.et_unit_price)).getEditText();
		et_mileage = ((TextBox) findViewById(R.id.et_mileage)).getEditText();
		et_mileage.setEnabled(true);
		et_arround_city_cost = ((TextBox) findViewById(R.id.et_arround_city_cost)).getEditText();
		et_wait_cost = ((TextBox) findViewById(R.id.et_wait_cost)).getEditText();
		et_total_amount = ((TextBox) findViewById(R.id.et_total_amount)).getEditText();


		mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt,"Contact");
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt,Config.EMPLOYEEID);
		carusername = CommonHelper.getConfigSingleStringKey(cxt,"Contact");
		caruserid = CommonHelper.getConfigSingleIntKey(cxt,Config.EMPLOYEEID);
		try {
			if (!TextUtils.isEmpty( mEmployeeName)) {

					EmployeeDb employeeDb = new EmployeeDb();
					String employeeNum = employeeDb.getnumberByname(mEmployeeName);
					DatabaseManager.getInstance().closeDatabase();
					SelfInfoDb selfInfoDb = new SelfInfoDb();
					String selfNumber =  selfInfoDb.getEmpNumber();
					DatabaseManager.getInstance().closeDatabase();
					// Display text is "number(name)", for example "0012(Name)", which is the shape
					// the item-click listeners parse. SelfInfoDb's number is used when EmployeeDb
					// has none.
					auto_employee.setText((employeeNum == null? selfNumber: employeeNum)
							+ ( mEmployeeName == null ? "" : "("+  mEmployeeName+ ")"));
				auto_userperson.setText((employeeNum == null ? selfNumber : employeeNum)
						+ ( mEmployeeName == null ? "" : "(" + mEmployeeName + ")"));
				}
			SelfInfoDb selfInfoDb = new SelfInfoDb();
			deptname = selfInfoDb.getDeptName();
			deptid = selfInfoDb.getDeptID();
			DatabaseManager.getInstance().closeDatabase();
			auto_dept.setText(deptname != null ? deptname : "");
			tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		} catch (Exception e) {
			Log.d("VehicleRequestActivity", e.getMessage());
		}
	}

	/**
	 * Sends the users chosen after submission for this bill together with htReturn. The success
	 * callback closes the screen only when mUserList is not empty.
	 */
	private void dealSelectedUser(int billId) {
		WorkFlowAfterSelectedUserAsync asy = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 849, billId, mUserList,htReturn);
		asy.OkListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				if(!TextUtils.isEmpty(mUserList)){
					notifyH5Refresh();
					if(mIsAddNew){
						alert("提交成功");
					}else{
						alert("处理成功");
					}
					setResult(2);
					finish();
				}
			}
		});

		asy.FailedListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = object;
				handler.sendMessage(message);
			}
		});
		asy.execute();
	}


	/**
	 * Routes results from the async calls: HandleWfWorkf continues the submit, 2 opens the
	 * multi-select picker, 3 submits or approves without choosing users, HANDLER_CODE_ONLY_SAVE
	 * saves, 10 shows an error, THE_LARGE stores the camera path, and Config.CustomFields builds
	 * empty rows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case Config.HandleWfWorkf:
					loading(cxt, "正在提交...");
					WorkFlowBeforeSelectedUser(6);
					break;
				case 2:
					hideLoadingBar();
					String userLists = "";
					if (msg.obj != null) {
						userLists = msg.obj.toString();
					}
					Intent  intent = new Intent(cxt,WorkerSelectActivity.class);
					intent.putExtra("param", "more");
					// The candidate list goes to the picker only when the server sent one;
					// otherwise the picker opens without a "key".
					if (!TextUtils.isEmpty(userLists)) {
						intent.putExtra("key",  userLists);
					}
					intent.putExtra("title", "选择职员");
					startActivityForResult(intent, SELECTEMPLOYEE);
					break;
				// mIsAddNew decides whether no-selection continues as a new submission or as an
				// approval.
				case 3:
					if (mIsAddNew) {
						submitToServer();
					}else{
						Approval(1,0);
					}
					break;
				case HANDLER_CODE_ONLY_SAVE:
					Approval(1,1);
					break;
				case 10:
					String errorMsg2 = (String) msg.obj;
					if (errorMsg2 != null) {
						alert(errorMsg2);
					}
					hideLoadingBar();
					break;
				case THE_LARGE:
					theLarge = (String) msg.obj;
					break;
				case Config.CustomFields:
					hideLoadingBar();
					try {
						// New custom fields become editable rows with empty text and id value "0";
						// when the list is empty the handler returns before drawing.
						CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
						if (CustomFields == null
								|| CustomFields.getList() == null
								|| CustomFields.getList().size() == 0) {
							return;
						}
						for (CustomField customField : CustomFields.getList()) {
							FlowInfoContentValue contentValue = new FlowInfoContentValue();
							contentValue.setTital(customField.getName());
							contentValue.setInfoText("");
							contentValue.setCanEdit("1");
							contentValue.setColID(""+customField.getColID());
							contentValue.setDataType(customField.geDataType());
							contentValue.setIscanEdit(true);
							contentValue.setIdValue("0");
							ContentValueList.add(contentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		};
	};
	/**
	 * Builds the request from the current fields and posts it in the background; the reply reaches
	 * IsAfterSelectedUser through RequestMeetRoomAsync.
	 */
	protected void submitToServer() {
		
		VehicleRequest request=getvalue();
		String xml =CommonHelper.CreateVehicleRequestXml(request);
		Log.i("sendverequest", xml);
		new RequestMeetRoomAsync().execute(xml);
	}

	/**
	 * Fees are sent from the doubles with String.valueOf, so a total of 33 goes out as "33.0"
	 * rather than the "33.00" shown, while mileage is sent as the typed text.
	 */
	private VehicleRequest getvalue() {
		VehicleRequest request=new VehicleRequest();
		request.setLisenceid(licenseid);
		request.setLisencename(licensename);
		request.setEmployeeid(mEmployeeID);
		request.setEmployeename(mEmployeeName);
		request.setDriverid(driverid);
		request.setDrivername(drivername);
		request.setCaruserid(caruserid);
		request.setCarusername(carusername);
		request.setApplytime(applytime);
		request.setStarttime(starttime);
		request.setEndtime(endtime);
		request.setBeforeuse(beforeuse);
		request.setAfteruse(afteruse);
		request.setMileage(mileage);
		request.setUnitPrice(String.valueOf(unitPriceTemp));//每公里单价
		request.setFromTo(fromTo);//起止地点
		request.setArroundCityCost(String.valueOf(arroundCityCostTemp));
		request.setWaitCost(String.valueOf(waitCostTemp));//等候费
		request.setTotalCount(String.valueOf(totalAmount));//总金额
		request.setUsenum(usernum);
		request.setDeptid(deptid);
		request.setDeptname(deptname);
		request.setUsereason(usereason);
		request.setUserList(mUserList);
		request.setReturnDes(returndes);
		request.setImages(accessories);
		return request;
	}
//提交到服务器成功 再考虑是否跳到选人 
	private void IsAfterSelectedUser(Object result) {
		if (result==null) {
			return;
		}
		try {
			JSONObject jsObjson=new JSONObject(result.toString());
			boolean isSelected=jsObjson.getBoolean("IsSelected");
			try {
				mBillID=Integer.parseInt(jsObjson.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn=jsObjson.getString("Return");
			if (ContentValueList!=null&&ContentValueList.size()>0) {
				SaveAddView(cxt, 849, mBillID,CommonHelper.SaveAddViewXml(ContentValueList));
			}
			if (isSelected) {
				AfterSelectedUser();
			}else{
				notifyH5Refresh();
				hideLoadingBar();
				if(mIsAddNew){
					alert("提交成功");
				}else{
					alert("处理成功");
				}	
				setResult(2);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	// 需要选人时获取候选人员列表
	private void AfterSelectedUser(){
		getSelectedUserList();
	}

	/**
	 * Fetches candidates for htReturn and turns semicolons into commas. The "aftersubmit" flag
	 * goes with the list only when it is not empty, and the picker returns as AFTERSELECTEMPLOYEE.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync asy = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
		asy.OkListenerSource.addListener(new MyEventListener() {
			public void doEvent(Object sourse, Object object) {
				String userLists = "";
				if (object != null) {
					userLists = object.toString();
					userLists = userLists.replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userLists)) {
					intent.putExtra("key", userLists);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});

		asy.FailedListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sourse, Object object) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = object;
				handler.sendMessage(message);
			}
		});
		asy.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
				case REQUEST_CODE_VIDEO_CAPTURE:
					//录取视频返回
					if (intent != null) {
						// A recorded video is compressed before it is added to the attachment
						// view.
						AccessoryUtils.compressVideoByUri((Uri) intent.getParcelableExtra("return_video"), av_checkwork, false);
					}
					break;
                case REQUEST_CODE_GETIMAGE_FILE://选择文件返回
                    if (intent == null) return;
                    try {
                        String local_file = getUriString(this, intent);
                        if(local_file!=null&&!local_file.equals("")){
                        // Picked video files are compressed first; any other file is added to the
                        // attachment view as it is.
                        if (AccessoryUtils.isVideoFile(local_file)) {//视频需要压缩
                            AccessoryUtils.compressVideoByUrl(
                                    local_file, av_checkwork);
                        } else {
                            av_checkwork.updateAccessoryView(local_file);// 更新控件
                        }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
				case REQUEST_CODE_GETIMAGE_BYCROP:
					// Cropped and camera images both open the drawing screen at position 0. The
					// camera case uses theLarge, the path received earlier through the handler.
					Intent intentTuya = new Intent(cxt, ImageTuyaActivity.class);
					intentTuya.putExtra("path", getUriString(VehicleRequestActivity.this, intent));
					intentTuya.putExtra("position", 0);
					startActivityForResult(intentTuya, IMAGE_TUYA);
					break;
				case REQUEST_CODE_GETIMAGE_BYCAMERA:
					Intent intentT = new Intent(cxt, ImageTuyaActivity.class);
					intentT.putExtra("path", theLarge);
					intentT.putExtra("position", 0);
					startActivityForResult(intentT, IMAGE_TUYA);
					break;
				default:
					break;
			}
		}
		switch (requestCode) {
			case 1:
				if (resultCode == 1) {
					if (intent != null) {
						// The applicant picker also refreshes the department from EmployeeDb, the
						// same way the auto-complete selection does.
						Employee em = (Employee) intent.getSerializableExtra("employee");
						auto_employee.setText((em.getNumber() == null ? "" : em
								.getNumber())
								+ "("
								+ (em.getName() == null ? "" : em.getName()) + ")");
						auto_employee.performCompletion();
						mEmployeeName = em.getName();
						mEmployeeID = getIDbyName(mEmployeeName);
						EmployeeDb employeeDb = new EmployeeDb();
						deptname = employeeDb.getDeptName(em.getName());
						deptid = employeeDb.getDeptID(em.getName());
						DatabaseManager.getInstance().closeDatabase();
						auto_dept.setText(deptname);
					}
				}
				break;
			// Closes this screen with result code 2 when the child screen returns the extra
			// "Activity" set to "finish".
			case SELECTED_COMMUNICATE:
				String activitystr = "";
				if (intent != null) {
					activitystr = intent.getStringExtra("Activity");
				}
				if (activitystr.equals("finish")) {
					setResult(2);
					finish();
				}
				break;
			case 2:
				if (resultCode == 1) {
					if (intent != null) {
						Employee em = (Employee) intent
								.getSerializableExtra("employee");
						auto_userperson.setText((em.getNumber() == null ? "" : em
								.getNumber())
								+ "("
								+ (em.getName() == null ? "" : em.getName()) + ")"
						);
						auto_userperson.performCompletion();
						carusername = em.getName();
						caruserid = getIDbyName(carusername);
					}
				}
				break;
			case 3:
				if (intent != null) {
					// The department id is stored in the field and also as the view's tag.
					ContentValue cv = (ContentValue) intent.getSerializableExtra("SelectValue");
					deptname = cv.getText();
					deptid = cv.getValue();
					auto_dept.setText(deptname);
					auto_dept.setTag(deptid);
				}
				break;
			case 4:
				if (resultCode == 1) {
					if (intent != null) {
						Employee em = (Employee) intent
								.getSerializableExtra("employee");
						auto_driver.setText((em.getNumber() == null ? "" : em
								.getNumber())
								+ "("
								+ (em.getName() == null ? "" : em.getName()) + ")"
						);
						auto_driver.performCompletion();
						drivername = em.getName();
						driverid = getIDbyName(drivername);
					}
				}
				break;
			case 5:
				if (resultCode == 1) {
					if (intent != null) {
						CarLicense carLicense = (CarLicense) intent
								.getSerializableExtra("carlisence");
						licenseid = carLicense.getID();
						licensename = carLicense.getName();
						auto_vehiclelisence.setText(licensename);
						// 出车人
						driverid = carLicense.getDriverID();
						drivername = carLicense.getDriver();
						auto_driver.setText(drivername);
						// 出车前里程数
						beforeuse = carLicense.getBeforeUse();
						et_beforeuse.setText(beforeuse);
						// 里程
						mileage = carLicense.getMileage();
						if(!TextUtils.isEmpty(mileage)){
							et_mileage.setText(mileage);
						}
					}

				}
				break;
			// Pre-submission selection (opened by handler case 2). No data means the
			// picker was left, so loading is dropped and nothing is sent. Semicolons in the
			// returned ids become commas.
			case SELECTEMPLOYEE: {
				if (intent == null) {
					alert("没有选择用户");
					hideLoadingBar();
					return;
				}
				String userKey = intent.getStringExtra("id");
				if (!TextUtils.isEmpty(userKey)) {
					mUserList = userKey.replace(';', ',');
				}
				if (mIsAddNew) {
					loading(cxt, "正在提交...");
					submitToServer();
				} else {
					loading(cxt, "正在处理...");
					Approval(1, 0);
				}
			}
			break;
			// After-submit selection. The bill already exists, so only the chosen
			// users are sent, through dealSelectedUser.
			case AFTERSELECTEMPLOYEE: {
				// The list is cleared before reading, so a picker that returns no ids leaves
				// mUserList empty, and dealSelectedUser's success callback then does not close the
				// screen.
				mUserList = "";
				if (intent == null)
					return;
				String userKey = intent.getStringExtra("id");
				if (!TextUtils.isEmpty(userKey)) {
					mUserList = userKey.replace(';', ',');
				}
				dealSelectedUser(mBillID);
			}
			break;
			case IMAGE_TUYA:
				if (intent == null)
					return;
				// The drawing screen can return a list of picked images, a single "url", or both,
				// and each one is added.
				ArrayList<String> listPath = intent
						.getStringArrayListExtra("EXTRA_PICK_IMAGES");
				if (listPath != null && listPath.size() > 0) {
					av_checkwork.updateAccessoryView(listPath);// 更新控件
				}
				String destinitionImagePath = intent.getStringExtra("url");
				if (destinitionImagePath != null
						&& !destinitionImagePath.equals("")) {
					av_checkwork.updateAccessoryView(destinitionImagePath);// 更新控件

				}
				break;
			case 11:
				// Result of a custom-field row editor: "ViewId" gives the row position in
				// ly_addview to update with the returned value.
				if (intent == null) return;
				int position = intent.getIntExtra("ViewId", 0);
				intent.getIntExtra("ViewType", 0);
				FlowInfoContentValue contentValue = (FlowInfoContentValue) intent.getSerializableExtra("FlowInfoContentValue");
				updataSelectBoxView(position, contentValue, ly_addview);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Posts the new request XML to the "AddCarRequest" service with the database name and user id.
	 * A null result sends an error message; a successful reply goes on to IsAfterSelectedUser.
	 */
	private class RequestMeetRoomAsync extends AsyncTask<String, Void, SoapObject> {
		/**
		 * Keeps the message of an unexpected exception so it can be reported when the result is
		 * null.
		 */
		private String msg;

		@Override
		protected SoapObject doInBackground(String... arg0) {
			SoapObject result = null;
			String parames = arg0[0];
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,"UserID"));
			map.put("Value", parames);
			try {
				result = ServiceHelper.Invoke("AddCarRequest", map, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
				result = null;
			} catch (Exception e) {
				result = null;
				msg = e.getMessage();
			}
			if (null == result) {
				hideLoadingText();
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
				// The first property holds the response XML. On success its ResponseResult text is
				// passed on and parsed as JSON, so it must carry IsSelected, id and Return.
				String value = result.getProperty(0).toString();
				if(!TextUtils.isEmpty(value)){
					try {
						Log.i("carrequest",value);
						ResponseResult re=XmlHelper.deResponseResultSerialize(value);
						if (re.isSuccess()) {
							Log.i("carrequest",re.toString());
							IsAfterSelectedUser(re.toString());
						} else {
							// On failure the server's error message is shown as a long toast and
							// loading is hidden.
							Toast.makeText(cxt, re.getErrorMessage(), Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
