/*
 * Runs a meeting-room booking form that serves both for filing a new request and for viewing,
 * approving, replying to or saving an existing one, with the mode taken from intent extras. For an
 * existing bill, GetNowDealer loads the server record and fills the views, the packed string
 * fields, the extra-field rows, attachments, opinions and device rows. Submitting goes validate,
 * then the workflow pre-selection check, then an optional worker picker, then submitToServer or
 * Approval, then IsAfterSelectedUser, and finally an optional second picker before
 * dealSelectedUser closes the form. Callbacks from background tasks and the availability thread
 * reach the UI through the handler's message codes. Shared fields such as mUserList, htReturn,
 * mBillID and mIsAddNew carry state between these steps.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.adapter.MeetingDeviceAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.MeetRoomRequest;
import jeez.pms.bean.MeetRoomRequests;
import jeez.pms.bean.MeetingDeviceItem;
import jeez.pms.bean.MeettingRoom;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomInfo;
import jeez.pms.chat.utils.CommonUtils;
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
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The string fields below hold the last packed form values. getvalue builds the outgoing request
 * from them, so they must be refreshed by packViewData or by the loaded bill before any submit.
 */
public class MeetingRoomActivity extends BaseActivity  
{
	private EditText et_sug,et_applytime,et_starttime,et_endtime;
	private LinearLayout bt_opinion;
	private TextBox et_mtname,et_mtbrief,et_mtnumber,et_mtperson,et_remark,tv_work_dealer;
	private Button btn_agree,btn_disagree,bt_Send,btnCommunicate;
	private LinearLayout ll_bt,ly_addview;
	private AutoCompleteTextView auto_employee,auto_mtroom,auto_dept;
	private ImageView imgbt_employee,imgbt_mtroom,img_dept,
		imgbt_applytime,imgbt_starttime,imgbt_endtime;
	private AccessoryView av_checkwork;
	private TextView tv_cehui,tv_jingshi_bg;
	private Button bt_Photo,bt_List,bt_tlist;
	/**
	 * Bill ID from the KID extra. A value above 0 makes GetOneMeettingRoomRequest treat the form
	 * as an existing bill. IsAfterSelectedUser overwrites it with the id the server returns, and
	 * it then feeds SaveAddView and dealSelectedUser.
	 */
	private int mBillID;
	private String mSourceID;
	private Button  mPhoto;
	private Context cxt;
	private DecorateInfo decorateInfo;
	private OpinionsView ov_meettingroom;
	private FrameLayout frame_work_dealer;
	private ImageButton bt_back;
	private TextView titlestring;
	/**
	 * Message ID from the MsgID extra. It is passed to the approval, reply, workflow and withdraw
	 * calls.
	 */
	private int mMsgID;
	/**
	 * Mode from the Type extra. With 0, the custom-field request runs and the occupancy banner may
	 * show. With 1, the opinion bar and attachment adding appear and occupancy is re-checked after
	 * loading. With 2 or 3, the layoutll block is hidden.
	 */
	private int mType;
	private  String s;
	/**
	 * Comma-separated IDs picked in the worker picker, with semicolons turned into commas. It goes
	 * to AsyhncApprove and into the request through getvalue. dealSelectedUser finishes the
	 * activity only when it is non-empty.
	 */
	private  String mUserList = "";
	/**
	 * The "Return" value from the submit or approve JSON. Both the after-selection user list fetch
	 * and dealSelectedUser receive it.
	 */
	private  String htReturn;
	private String deptname;
	private int deptid;
	/**
	 * Set by the room picker (request 2) or by the loaded bill, and sent as the room ID in
	 * getvalue.
	 */
	private int meetroomid;
	private String meetroomname;
	/**
	 * packViewData refreshes this and the following strings from the views before validation.
	 * GetNowDealer also sets them from the loaded bill.
	 */
	private String meettingname;
    private String aplytime;
    private String meettingbrief;
    private String meetnum;
    private String meetperson;
    private String starttime;
    private String endtime;
    private String remark;
    /**
     * Camera image path delivered through the THE_LARGE message. After the camera returns it is
     * handed to ImageTuyaActivity.
     */
    private String theLarge="";
    /**
     * Field definitions, replaced either by the Config.CustomFields message or by the loaded
     * bill's custom fields.
     */
    private CustomFields CustomFields = new CustomFields();
    /**
     * Applicant ID, taken by default from the stored EMPLOYEEID config. getvalue looks it up again
     * by name whenever the applicant text contains "(".
     */
    private int mEmployeeID;
    private String mEmployeeName;
    /**
     * Set by the agree and disagree buttons and passed to AsyhncApprove.execute and
     * ReplyAsyhnc.execute.
     */
    private boolean mIsAgree;
	/**
	 * Set to true only in send(). It decides between submitToServer and Approval in handler case 3
	 * and request 4, picks the success text, and affects whether SaveAddView runs.
	 */
	private boolean mIsAddNew;
	private RelativeLayout rl_mtr_resource;
    
 // 会议室设施
	private LinearLayout llDetail, llMainDeviceDetail;
	private TextView tvDeviceDetail, tvAddDeviceDetail;
	private ImageView ivDeviceDetailIcon;
	private MeetingDeviceAdapter adapter;
	private MyListView lvDetailList;
	/**
	 * Mirrors whether lvDetailList is visible. toggleShowDetail keeps it in step.
	 */
	private boolean isShowDetail = false;

	/**
	 * Attachment list bound to av_checkwork. Loading a bill clears and refills it, and getvalue
	 * sends it through setImages.
	 */
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Rows drawn into ly_addview by AddView. They come from field definitions or the loaded bill
	 * and are serialized into Config.ScanCodeFieldValue or sent through SaveAddView.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	/**
	 * Reused buffer of equipment IDs handed to MeetingRoomDetailItemActivity. It is cleared before
	 * each fill.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	/**
	 * The same list instance backs the adapter, so changing it and then calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	private List<MeetingDeviceItem> itemList = new ArrayList<MeetingDeviceItem>();
	
	/**
	 * Created while the activity is constructed on the main thread, so it handles messages there.
	 * The availability thread and the async listeners post codes here so that all view changes
	 * happen on the UI thread.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// The workflow requires choosing next handlers. The candidate list from "UserList" is
			// passed as "key" to a multi-select picker, and the choice returns as request 4.
			case 2:// 判断有没有指定流程
				hideLoadingBar();
				String s = "";
				if (msg.obj != null)
					s = msg.obj.toString();
				Intent intent = new Intent(cxt,
						WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(s))
				{
					intent.putExtra("key", s);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, 4);
				
				break;
			// No selection is needed, so the flow continues straight to the new request or to the
			// approval.
			case 3:// 判断有没有指定流程
				if (mIsAddNew)
					submitToServer();
				else
					Approval(1, 0);
				break;
			// The warning banner is shown only in mode 0. In other modes this code just hides the
			// loading bar.
			case 4:// 获取会议室资源被占用
				hideLoadingBar();
				Log.i("MeetingRoomActivity", "获取会议室资源被占用");
				if (mType == 0) {
					rl_mtr_resource.setVisibility(View.VISIBLE); 
					tv_jingshi_bg.setVisibility(View.VISIBLE);
				}
				break;
			// Sent when the room has no overlapping booking, and also when the service result is
			// missing or unsuccessful.
			case 5://获取会议室成功,资源未被占用
				rl_mtr_resource.setVisibility(View.GONE);
				tv_jingshi_bg.setVisibility(View.GONE); 
				hideLoadingBar();
				break;
			// Sent when the availability call or its parsing throws.
			case 6:
				alert("获取会议室资源失败");
				rl_mtr_resource.setVisibility(View.GONE);
				tv_jingshi_bg.setVisibility(View.GONE); 
				hideLoadingBar();
				break;	
			// Common failure path for the async listeners; obj is the error text. A null obj only
			// hides the loading bar.
			case 10:
				String error = (String) msg.obj;
				if (error != null)
					alert(error);
				hideLoadingBar();
				break;
			// Save-only path: operationType 1 makes Approval report a boolean result instead of
			// continuing the workflow.
			case HANDLER_CODE_ONLY_SAVE:

				Approval(1,1);
				break;

			// Resumes the submit begun in send() when the workflow-definition lookup was used,
			// moving on to the pre-selection check.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(4);
				break;
			// Each definition becomes an editable empty row with idValue "0", and the whole list
			// is then drawn. The loading bar is hidden first because the return below leaves
			// handleMessage when there are no definitions.
			case Config.CustomFields:
				hideLoadingBar();
				try
				{
					CustomFields = XmlHelper
							.deEquipmentCustomFieldsSerialize(msg.obj
									.toString());
					if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0)
						return;
					for (CustomField customField : CustomFields.getList())
					{
						FlowInfoContentValue fic = new FlowInfoContentValue();
						fic.setTital(customField.getName());
						fic.setInfoText("");
						fic.setCanEdit("1");
						fic.setColID(""+customField.getColID());
						fic.setDataType(customField.geDataType());
						fic.setIscanEdit(true);
						fic.setIdValue("0");
						ContentValueList.add(fic);
					}

					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			// Re-checks occupancy only when the room, start and end are all filled; otherwise the
			// banner is cleared. The query date is the yyyy-MM-dd day of the start time.
			case dateSelected:
				if(!TextUtils.isEmpty(auto_mtroom.getText().toString().trim())
						&&!TextUtils.isEmpty(et_starttime.getText().toString().trim())
						&&!TextUtils.isEmpty(et_endtime.getText().toString().trim())){
					try {
				    	long st = CommonHelper.getDateFormat(et_starttime.getText().toString().trim());
				    	long et = CommonHelper.getDateFormat(et_endtime.getText().toString().trim());
				    	// Equal times count as invalid too: if the start and end text parse to the
				    	// same value, st >= et is true and the alert shows.
				    	if(st >= et){
				    		alert("结束时间必须大于开始时间");
				    		// This break leaves only the switch, so the availability query is
				    		// skipped.
				    		break;
				    	}
				    	String applytime = CommonHelper.getDateFormat("yyyy-MM-dd", et_starttime.getText().toString().trim());
				    	getMeetingRoomInfo(applytime);
	            	}catch (Exception e){
	            		e.printStackTrace();
	            	}
				}else{
					rl_mtr_resource.setVisibility(View.GONE);
					tv_jingshi_bg.setVisibility(View.GONE); 
				}
				break;
			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
			}
		}

	};

	/**
	 * initViews has to run before GetOneMeettingRoomRequest and setlistener because both use the
	 * looked-up views. setTypeByReadOnly runs last so it sees the ReadOnly value from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meettingroom);
		CommonHelper.initSystemBar(this);
		cxt = MeetingRoomActivity.this;
		
		// Resets the static value shared through Config, so a submit from this form starts from an
		// empty value.
		Config.ScanCodeFieldValue ="";

		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initViews();
		Sync(cxt, this, 2);
		GetOneMeettingRoomRequest();
		setlistener();
		
		// Relies on GetOneMeettingRoomRequest having set mType from the intent. Field definitions
		// come back as message CustomFields.
		if(Config.ApiVersion >= 40900 && mType == 0)
		{
			getCustomFieldsByEntityID(cxt, 874,handler);
		}
		setTypeByReadOnly();

	}

	/**
	 * Acts only when ReadOnly is 1. It hides the picker icons and disables both each TextBox
	 * wrapper and its inner EditText. Nothing is re-enabled when ReadOnly is 0. GetNowDealer calls
	 * it again if the server marks the bill read-only.
	 */
	private void setTypeByReadOnly()
	{
			if(ReadOnly == 1){
				av_checkwork.setAddBtnVisible(false); 
				imgbt_mtroom.setVisibility(View.GONE); 
				imgbt_employee.setVisibility(View.GONE); 
				imgbt_applytime.setVisibility(View.GONE); 
				img_dept.setVisibility(View.GONE); 
				imgbt_starttime.setVisibility(View.GONE); 
				imgbt_endtime.setVisibility(View.GONE); 
				mPhoto.setVisibility(View.GONE); 
				mPhoto.setEnabled(false);
				tv_work_dealer.setEnabled(false);
				auto_mtroom.setEnabled(false); 
				imgbt_mtroom.setEnabled(false); 
				et_mtname.setEnabled(false); 
				et_mtname.getEditText().setEnabled(false); 
				auto_employee.setEnabled(false); 
				imgbt_employee.setEnabled(false); 
				et_applytime.setEnabled(false); 
				imgbt_applytime.setEnabled(false); 
				auto_dept.setEnabled(false); 
				img_dept.setEnabled(false); 
				et_mtbrief.setEnabled(false); 
				et_mtbrief.getEditText().setEnabled(false); 
				et_mtnumber.setEnabled(false); 
				et_mtnumber.getEditText().setEnabled(false);
				et_mtperson.setEnabled(false); 
				et_mtperson.getEditText().setEnabled(false);
				et_starttime.setEnabled(false); 
				imgbt_starttime.setEnabled(false); 
				et_endtime.setEnabled(false); 
				imgbt_endtime.setEnabled(false); 
				et_remark.setEnabled(false); 
				et_remark.getEditText().setEnabled(false); 
			}
	}

	/**
	 * av_checkwork is bound to the still-empty accessories list, so later additions to that list
	 * and the refill in GetNowDealer reach the same view.
	 */
	private void initViews()
	{
		av_checkwork = $(AccessoryView.class, R.id.av_meettingroom);
		av_checkwork.bindActivityAndHandler(this, handler);
		try
		{
			av_checkwork.bind(accessories);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class, R.id.ly_addview); 
		
		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (IsCommunicate == 1)
				{
					reply();
				}

			}
		});
		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		ov_meettingroom = (OpinionsView) findViewById(R.id.ov_meettingroom);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("会议室申请");
		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		et_sug = (EditText) findViewById(R.id.et_sug);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
		bt_Send = (Button) findViewById(R.id.bt_Send);
		// bt_List and bt_tlist both look up R.id.bt_tlist. The list click listener is attached
		// through bt_List.
		bt_List = (Button) findViewById(R.id.bt_tlist);

		auto_mtroom = ((AutoCompleteTextBox) findViewById(R.id.auto_mtroom))
				.getAuto();
		imgbt_mtroom = (ImageView) findViewById(R.id.imgbt_mtroom);
		et_mtname = (TextBox) findViewById(R.id.et_mtname);
		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee))
				.getAuto();
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		et_applytime = ((TextBox) findViewById(R.id.et_applytime)).getEditText();
		// The default time is the date string followed directly by the time string, from
		// BaseActivity.
		et_applytime.setText(BaseActivity.getNowDate() + BaseActivity.getNowTime());
		imgbt_applytime = (ImageView) findViewById(R.id.imgbt_applytime);

		auto_dept = ((AutoCompleteTextBox) findViewById(R.id.auto_dept))
				.getAuto();
		img_dept = (ImageView) findViewById(R.id.img_dept);

		et_mtbrief = (TextBox) findViewById(R.id.et_mtbrief);
		et_mtnumber = (TextBox) findViewById(R.id.et_mtnumber);
		et_mtperson = (TextBox) findViewById(R.id.et_mtperson);
		et_starttime = ((TextBox) findViewById(R.id.et_starttime)).getEditText();
		et_starttime.setText(BaseActivity.getNowDate() + BaseActivity.getNowTime());
		imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
		et_endtime = ((TextBox) findViewById(R.id.et_endtime)).getEditText();
		imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);
		et_remark = (TextBox) findViewById(R.id.et_remark);

		// 默认申请人为当前登录职员
		String conName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		mEmployeeName = conName;
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID);
		if (!TextUtils.isEmpty(conName))
		{

			EmployeeDb employeeDb = new EmployeeDb();
			String number = employeeDb.getnumberByname(conName);

			SelfInfoDb selfDb = new SelfInfoDb();
			String selfNumber = selfDb.getEmpNumber();

			auto_employee.setText((number == null ? selfNumber : number)
					+ (conName == null ? "" : "(" + conName + ")"));
		}
		// The department defaults to the logged-in user's. The database is closed once the reads
		// are done.
		SelfInfoDb selfdb = new SelfInfoDb();
		deptname = selfdb.getDeptName();
		deptid = selfdb.getDeptID();
		DatabaseManager.getInstance().closeDatabase();
		auto_dept.setText(deptname != null ? deptname : "");

		bt_Photo = (Button) findViewById(R.id.bt_Photo);
		mPhoto = (Button) findViewById(R.id.btnPhoto);
		bt_tlist = (Button) findViewById(R.id.bt_tlist);

		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		rl_mtr_resource = (RelativeLayout) findViewById(R.id.rl_mtr_resource);
		tv_jingshi_bg = (TextView) findViewById(R.id.tv_jingshi_bg);
		rl_mtr_resource.setVisibility(View.GONE);
		tv_jingshi_bg.setVisibility(View.GONE);
		
		llDetail = (LinearLayout) findViewById(R.id.ll_detail);
		// The device detail section is shown only when the server API version is at least 40902.
		if(Config.ApiVersion >= 40902){
			llDetail.setVisibility(View.VISIBLE);
		}else{
			llDetail.setVisibility(View.GONE);
		}
		llMainDeviceDetail = (LinearLayout) findViewById(R.id.ll_main_device_detail);
		ivDeviceDetailIcon = (ImageView) findViewById(R.id.iv_device_detail_icon);
		tvDeviceDetail = (TextView) findViewById(R.id.tv_device_detail);
		tvAddDeviceDetail = (TextView) findViewById(R.id.tv_add_device_detail);
		lvDetailList = (MyListView) findViewById(R.id.lv_detail_list);
		adapter = new MeetingDeviceAdapter(itemList);
		lvDetailList.setAdapter(adapter);
		// Called with false, this hides the list only if the layout made it visible; otherwise it
		// changes nothing.
		toggleShowDetail(isShowDetail);
	}

	private void setlistener()
	{

		 bt_back.setOnClickListener(new Button.OnClickListener()
	        {
	            @Override
	            public void onClick(View view)
	            {
	               finish();
	            }	
	        });
		 
		bt_List.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{ 
			                Intent intent = new Intent(cxt,
						MyApplicationActivity.class);
				// Opens the request list with entity ID 874, the same value passed to every
				// workflow call here.
				intent.putExtra("EntityID", 874);
				intent.putExtra("Title", "申请列表");
				startActivity(intent);
			}
		});

		// Single-select picker on request code 1. onActivityResult accepts its result only when
		// resultCode is 1.
		imgbt_employee.setOnClickListener(new Button.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 1);
			}
		});

		auto_employee
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Takes the text from the first "(" up to the last character, so the item
						// text must end with ")". "N01(Name)" gives "Name", which is then used to
						// look up the department.
						String selectStr = ((TextView) view).getText().toString();
						auto_employee.setText(selectStr);
						mEmployeeName = selectStr.substring(
								selectStr.indexOf("(") + 1,
								selectStr.length() - 1);
						// 设置部门职员
						EmployeeDb employeeDb = new EmployeeDb();
						deptname = employeeDb.getDeptName(mEmployeeName);
						deptid = employeeDb.getDeptID(mEmployeeName);
						DatabaseManager.getInstance().closeDatabase();
						auto_dept.setText(deptname);

					}
				});

		// The suggestion adapter is attached when the field gains focus. A threshold of 1 shows
		// suggestions after the first typed character.
		auto_employee.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(
							cxt, 0, null, "Number", 0);
					auto_employee.setAdapter(adapter);
					auto_employee.setThreshold(1);
					auto_employee.setTextColor(Color.BLACK);
				}
			}
		});

		// A click makes the view focusable and asks for focus, which fires the focus listener
		// above.
		auto_employee.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				auto_employee.setFocusable(true);
				auto_employee.setFocusableInTouchMode(true);
				auto_employee.requestFocus();
			}
		});

		imgbt_mtroom.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Request 2 returns meetroomname and meetroomid with resultCode 1.
				Intent intent = new Intent(cxt, MeetRoomSelectActivity.class);
				startActivityForResult(intent, 2);
			}
		});

		img_dept.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
				intent.putExtra("param","选择部门");
				startActivityForResult(intent, 3);
			}

		});
		imgbt_applytime.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only the start and end pickers receive the handler, whose dateSelected case
				// re-runs the occupancy check. The apply-time picker receives no handler.
				showdatedialog(et_applytime, cxt);
			}
		});

		imgbt_starttime.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showdatedialog(et_starttime, cxt, handler);
			}
		});
		imgbt_endtime.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showdatedialog(et_endtime, cxt, handler);
			}
		});
		bt_Send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				send();
				
			}
		});
		btn_agree.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// mIsAgree is set before validate so it is ready for IsSelectedUser and Approval.
				// validate also packs the view data that getvalue needs.
				mIsAgree = true;
				if(!validate())return;

	            loading(cxt, "正在处理...");
				IsSelectedUser();
			}
		});
		btn_disagree.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Rejecting skips user selection and goes straight to Approval(1, 0), but an
				// opinion text is required first.
				mIsAgree = false;
				if(!validate())return;
				
				EditText et_sug = $(EditText.class, R.id.et_sug);
				if (TextUtils.isEmpty(et_sug.getText().toString()))
				{
					alert("请填写审批意见");
					et_sug.requestFocus();
					return;
				}
				
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		});
		
		
		// mPhoto opens the more-options attachment dialog, while bt_Photo opens the plain add
		// dialog. Both use the same accessory view and handler.
		mPhoto.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				av_checkwork.showTabMoreDialog(handler);
			}
		});

		bt_Photo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				av_checkwork.showdialogAddAcc(handler);
			}
		});
		
		tv_cehui.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The IsFinish extra is passed through to Cehui together with the message ID and
				// mode.
				Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, mMsgID, mType, isFinish);
			}
		});
		
		rl_mtr_resource.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows bookings for the chosen room name on the day of the start time.
				Intent intent = new Intent(cxt,MeetingRoomResourcesActivity.class);
				intent.putExtra("meetingroom", auto_mtroom.getText().toString());
				intent.putExtra("applytime", CommonHelper.getDateFormat("yyyy-MM-dd", et_starttime.getText().toString().trim()));
				startActivity(intent);
			}
		});
		
		 llMainDeviceDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleShowDetail(!isShowDetail);
			}
		});
		
		tvAddDeviceDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Gathers the equipment of every current row so the detail screen receives the IDs
				// already in use. The result comes back as REQUEST_CODE_DETAIL.
				ids.clear();
				if (itemList != null) {
					for (int i = 0; i < itemList.size(); i++) {
						ids.add(itemList.get(i).getEquipment());
					}
				}
				Intent intent = new Intent(cxt,MeetingRoomDetailItemActivity.class);
				intent.putStringArrayListExtra(EXTRA_IDS, ids);
				startActivityForResult(intent, REQUEST_CODE_DETAIL);
			}
		});
		
		lvDetailList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenuInfo menuInfo) {
				// Menu item IDs 1 (delete) and 2 (modify) are matched in onContextItemSelected.
				menu.setHeaderTitle("操作");
				menu.add(0, 1, 0, "删除");
				menu.add(0, 2, 0, "修改");
			}
		});
	}
	
	/**
	 * Changes state only when the requested state differs from the current visibility, so repeated
	 * calls do nothing. The flag and the arrow icon are updated together.
	 */
	private void toggleShowDetail(boolean isShow) {
		if (isShow && lvDetailList.getVisibility() == View.GONE) {
			isShowDetail = true;
			lvDetailList.setVisibility(View.VISIBLE);
			ivDeviceDetailIcon.setImageResource(R.drawable.ic_shixin_jiantou_xia);
		} else if (!isShow && lvDetailList.getVisibility() == View.VISIBLE) {
			isShowDetail = false;
			lvDetailList.setVisibility(View.GONE);
			ivDeviceDetailIcon.setImageResource(R.drawable.ic_shixin_jiantou_you);
		}
	}

	/**
	 * 1 makes the form read-only. It comes from the intent and can also be set by the server. When
	 * it is 1, validate passes at once and Approval sends an empty XML with status 3.
	 */
	private int ReadOnly = 0;

	/**
	 * 初始化会议室 进入详情
	 */
	private void GetOneMeettingRoomRequest()
	{
		// Reads every mode extra first, because the rest of this method and onCreate branch on
		// them.
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		this.mType = intent.getIntExtra("Type", 0);
		
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		// Reply mode: the approve and reject buttons are hidden, and the opinion box becomes the
		// reply text for btnCommunicate.
		if (IsCommunicate == 1)
		{
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			EditText editText = $(EditText.class, R.id.et_sug);
			editText.setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		Log.i("mBillID", String.valueOf(mBillID));
		Log.i("mMsgID", String.valueOf(mMsgID));
		Log.i("mSourceID", String.valueOf(mSourceID));
		Log.i("type", String.valueOf(mType));

		// Only an existing bill hides the submit bar, the attachment add button and the list
		// button, and then loads its data. A new form keeps the defaults set in initViews.
		if (mBillID > 0)
		{
			if (mType == 2 || mType == 3)
			{
				LinearLayout ll = $(LinearLayout.class,R.id.layoutll);
				ll.setVisibility(View.GONE);

				if (mMsgID > 0)
				{
					tv_cehui.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (mType == 1)
				{
					LinearLayout ll = $(LinearLayout.class,R.id.layoutll);
					ll.setVisibility(View.VISIBLE);
					bt_opinion.setVisibility(View.VISIBLE);
					if(ReadOnly == 0){
						mPhoto.setVisibility(View.VISIBLE);
					}
				}
			}
			ll_bt.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			bt_List.setVisibility(View.GONE);

			GetNowDealer();
			enableAllView(this, mType);
			// enableAllView runs first, and afterwards the attachment add button is re-enabled
			// only in mode 1 when the bill is not read-only.
			if(mType == 1 && ReadOnly == 0)
			{
				av_checkwork.setAddBtnVisible(true);
			}
			
		}
	}

	/**
	 * Loads the bill asynchronously. The OK listener fills the view, and failures go to handler
	 * case 10.
	 */
	private void GetNowDealer()
	{
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync getNowDealerAsync = new GetNowDealerAsync(cxt,
				mSourceID, 874, mBillID, mMsgID, mType);
		getNowDealerAsync.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object result)
			{
				hideLoadingBar();

				GetOneNewsAndOpinions obj = (GetOneNewsAndOpinions) result;
				// Only the values "1", "true" and "TRUE" switch the form to read-only.
				if(!TextUtils.isEmpty(obj.getReadOnly()) && (obj.getReadOnly().equals("1")||obj.getReadOnly().equals("true")||obj.getReadOnly().equals("TRUE")))
				{
					ReadOnly = 1;
					setTypeByReadOnly();
				}
				String dealer = obj.getDealer();
				if (!TextUtils.isEmpty(dealer))
				{
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(dealer);
				}

				Opinions opinions = obj.getOpinions();
				Accessories accessories = obj.getAccessories();
				String oneinfoobject = obj.ConvertDealData();
				// The scan field becomes one extra row with data type "8999". It is editable only
				// when CanScan is 1, the mode is 1 and the bill is not read-only.
				if (!TextUtils.isEmpty(obj.getScanFielName()))
				{
					FlowInfoContentValue fic = new FlowInfoContentValue();
					fic.setTital(obj.getScanFielName());
					fic.setInfoText(obj.getScanFielValue());
					fic.setColID(""+obj.getColID());
					fic.setDataType("8999");
					if(obj.getCanScan() == 1 && mType == 1 && ReadOnly == 0){
                        fic.setIscanEdit(true);
                    }else{
                        fic.setIscanEdit(false);
                    }
					ContentValueList.add(fic);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				}

				CustomFields = obj.getCustomFileds();
				try{
					if (CustomFields != null && CustomFields.getList() != null 
							&& CustomFields.getList().size() > 0)
					{
						// This clears only the drawn views. ContentValueList keeps any scan row
						// added above, and the custom rows are appended after it, so AddView
						// redraws both.
						ly_addview.removeAllViews();
						for (CustomField customField : CustomFields.getList())
						{
							FlowInfoContentValue fic = new FlowInfoContentValue();
							fic.setTital(customField.getName());
							fic.setInfoText(customField.getDisplayValue());
							fic.setCanEdit(customField.getCanedit()?"1":"0");
							// 字段ID
							fic.setColID(""+customField.getColID());
							fic.setDataType(customField.geDataType());
							fic.setIscanEdit(customField.getCanedit());
							// Unlike the empty rows built from definitions, these rows carry the
							// stored value and the field's own editability.
							fic.setIdValue(customField.getValue());
							ContentValueList.add(fic);
						}

						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
					
					
				Log.i("oneinfoobject", oneinfoobject);
				// 附件
				if(accessories != null)
				{
				try
				{
					// The local list is cleared and refilled rather than replaced, keeping the
					// instance that av_checkwork was bound to. bind is called again only when
					// there are attachments.
					List<Accessory> list = accessories.getAccessoryList();
					MeetingRoomActivity.this.accessories.clear();
					if(list != null && list.size() > 0)
					MeetingRoomActivity.this.accessories.addAll(list);
					
					if(MeetingRoomActivity.this.accessories != null && MeetingRoomActivity.this.accessories.size() > 0)
					 av_checkwork.bind(MeetingRoomActivity.this.accessories);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				}
				// 审批意见
				if (opinions != null)
				{
					// The opinions view is given the list plus the mode, message ID and reply flag
					// before bind() draws it.
					List<Opinion> opLists = opinions.getOpinions();
					if (opLists != null && opLists.size() > 0)
					{
						ov_meettingroom.setVisibility(View.VISIBLE);
						ov_meettingroom.mDataSouce = opLists;
						ov_meettingroom.Type = mType;
						ov_meettingroom.MsgID = mMsgID;
						ov_meettingroom.IsCommunicate = IsCommunicate;
						try
						{
							ov_meettingroom.bind();
							}
						catch (Exception e)
						{
							Log.e("wj",e.toString());
						}
					}
				}
				// 会议室资源申请参数
				if (!TextUtils.isEmpty(oneinfoobject))
				{
					try
					{
						MeetRoomRequests meetRoomRequests = UndertakeCheckUtil
								.deMeetRoomRequestsSerialize(oneinfoobject);
						if (meetRoomRequests != null)
						{
							List<MeetRoomRequest> meetRoomRequestList = meetRoomRequests
									.getList();
							if (meetRoomRequestList != null
									&& meetRoomRequestList.size() > 0)
							{
								MeetRoomRequest item = meetRoomRequestList
										.get(0);
								meetroomid = item.getMettingRoomID();
								meetroomname = item.getMettingRoomName();
								auto_mtroom.setText(meetroomname);
								meettingname = item.getName();
								et_mtname.setText(meettingname);
								mEmployeeName = item.getEmployeeName();
								mEmployeeID = item.getEmployeeID();
								auto_employee.setText(mEmployeeName);
								if(!TextUtils.isEmpty(item.getRequestTime()))
								{
									// Slashes in the server dates become dashes, giving the form
									// that the date parsing in this class reads.
									aplytime = item.getRequestTime().replaceAll("/", "-");
									et_applytime.setText(aplytime);
								}
									
								deptname = item.getDeptName();
								deptid = item.getDepartmentID();
								auto_dept.setText(deptname);
								meettingbrief = item.getMeetingDescription();
								et_mtbrief.setText(meettingbrief);
								// The attendee count is stored as text so validate and getvalue
								// treat it like typed input.
								meetnum = String.valueOf(item.getAttendMemberCount());
								et_mtnumber.setText(meetnum);
								meetperson = item.getMettingJoinedPerson();
								et_mtperson.setText(meetperson);
								if(!TextUtils.isEmpty(item.getBeginTime()))
								{
									starttime = item.getBeginTime().replaceAll("/", "-");
									et_starttime.setText(starttime);
								}
									
								if(!TextUtils.isEmpty(item.getEndTime()))
								{
									endtime = item.getEndTime().replaceAll("/", "-");
									et_endtime.setText(endtime);
								}
									
								remark = item.getDescription();
								et_remark.setText(remark);
								// In approval mode the availability check runs for the loaded room
								// and the day of its start time.
								if(mType == 1) 
				                {
									String applytime = CommonHelper.getDateFormat("yyyy-MM-dd", et_starttime.getText().toString().trim());
				                	getMeetingRoomInfo(applytime);
								}
								
							}
		                    
		                    // Device rows replace itemList only when the server sends a non-empty
		                    // list. The header shows the count, for example "(3)" for three rows.
		                    if (meetRoomRequests.getDeviceInfos() != null) {
								List<MeetingDeviceItem> list2 = meetRoomRequests.getDeviceInfos().getList();
								if (list2 != null && list2.size() > 0) {
									itemList.clear();
									itemList.addAll(list2);
									if (adapter != null) {
										tvDeviceDetail.setText("会议室设施明细（"+ itemList.size() +"）");
										adapter.notifyDataSetChanged();
									}
								}
							}

						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		getNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object obj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
		getNowDealerAsync.execute();
	}

	/**
	 * 获取会议室占用信息
	 */
	private void getMeetingRoomInfo(final String date){
		loading(cxt, "正在获取会议室资源");
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
		        HashMap<String, Object> properties =new HashMap<String, Object>();
		        properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
		        properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		        properties.put("Date",date);
		        Log.i("MeetingRoomActivity", "date = " + date);
		        SoapObject soapObject = null;
		        try {
					// If this call throws, code 6 is sent and soapObject stays null, so the null
					// branch below also sends 5. Both codes hide the banner.
					soapObject = ServiceHelper.Invoke(Config.GETMEETINGROOMUSINGINFO, properties, cxt);
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
					e.printStackTrace();
				}

				if (soapObject != null)
				{
					String soapString = soapObject.getProperty(0).toString();
					ResponseResult responseResult = null;
			        try {
			        	responseResult = XmlHelper.deResponseResultSerialize(soapString);
			        	if (responseResult.isSuccess()) //获取会议室成功
			        	{
			        		// A null tag is read as no bookings for the day.
			        		if (responseResult.getTag() == null) 
			        		{//会议室资源未被占用
			        			handler.sendEmptyMessage(5);
			        		}else 
			        		{//检查所选会议室在该时段是否被占用
					            // Bookings are matched to the chosen room by comparing the room
					            // name with the text in auto_mtroom.
					            for (RoomInfo roomInfo : XmlHelper.deRoomInfoSerialize(responseResult.toString()).getRoomInfoes())
					            {
					            	boolean isOccupy = false;
					            	if (auto_mtroom.getText().toString().equals(roomInfo.getRoomName())) 
					            	{
					            		// An empty start, end or booking time counts as 0 in the
					            		// comparisons below.
					            		long currentBeginTime = 0;
					            		if (!TextUtils.isEmpty(et_starttime.getText())) {
						            		currentBeginTime = CommonHelper.getDateFormat(et_starttime.getText().toString().trim());
										}
					            		long currentEndTime = 0;
					            		if (!TextUtils.isEmpty(et_endtime.getText())) {
					            			currentEndTime = CommonHelper.getDateFormat(et_endtime.getText().toString().trim());
										}
					            		long bookingBeginTime = 0;
					            		if (!TextUtils.isEmpty(roomInfo.getBeginTime())) {
					            			bookingBeginTime = CommonHelper.getDateFormat(roomInfo.getBeginTime());
										}
					            		long bookingEndTime = 0;
					            		if (!TextUtils.isEmpty(roomInfo.getEndTime())) {
						            		bookingEndTime = CommonHelper.getDateFormat(roomInfo.getEndTime());
										}
					            		// A booking overlaps when the new start lies strictly
					            		// inside it, the new end lies strictly inside it, or the
					            		// new slot covers it. With a booking of 10:00–11:00, the
					            		// slots 10:30–12:00, 09:00–10:30 and 09:00–11:00 each
					            		// match one test, while 11:00–12:00 matches none, so
					            		// back-to-back slots count as free.
					            		if (currentBeginTime > bookingBeginTime && currentBeginTime < bookingEndTime) {
											isOccupy = true;
										}else if(currentEndTime > bookingBeginTime && currentEndTime < bookingEndTime){
											isOccupy = true;
										}else if(currentBeginTime <= bookingBeginTime && currentEndTime >= bookingEndTime){
											isOccupy = true;
										}
					            		if (isOccupy) {
					            			handler.sendEmptyMessage(4);
											// Stops at the first overlap. If no booking matches,
											// code 5 is sent after the loop.
											return;
										}
									}
					            	
					            }
					            handler.sendEmptyMessage(5);
			        		}
			        		
			        	}else 
			        	{
			        		handler.sendEmptyMessage(5);
			        	}
					} catch (Exception e) {
						handler.sendEmptyMessage(6);
						e.printStackTrace();
					}
				}else 
				{
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
	
	/*
	 * 流程审批
	 * 
	 * operationType 保存操作类型
	 */
	private void Approval(int status,int operationType)
	{
		if(operationType == 1 && CommonUtils.IsPreservationCheck)
		{
			if(!validate()) return;
		}
		EditText et_sug = $(EditText.class, R.id.et_sug);
		String sugdestion = et_sug.getText().toString();
		
		
		String rs = CommonHelper.CreateMeetRoomXml(getvalue(),false);
		Log.i("sendmtroom", rs);
		loading(cxt, "正在处理...");
		Config.ScanCodeFieldValue = "";
		// The extra-field rows travel to the approval call through the static
		// Config.ScanCodeFieldValue.
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(MeetingRoomActivity.this.ContentValueList);
		if(ReadOnly == 1)
		{
			rs = "";
			status = 3;
		}
		AsyhncApprove ayhnc = new AsyhncApprove(cxt, mMsgID, sugdestion, rs, mUserList, 3,status);
		// The operation type is passed to the task only for save-only; a full approval keeps the
		// task's own setting.
		if(operationType == 1)
		{
			ayhnc.setOperationType(operationType);
		}
		ayhnc.OkListenerSource.addListener(new jeez.pms.common.MyEventListener()
		{
            public void doEvent(Object sender,Object result)
            {
                if (result!=null)
                {
                	if(operationType == 1)
            		{
                		boolean success = (Boolean)result;
    					hideLoadingBar();
    					
    					if (success)
    					{
    						alert("保存成功");
    						MeetingRoomActivity.this.setResult(2);
    						MeetingRoomActivity.this.finish();
    					}
    					else
    					{
    						alert("保存失败");
    					}
            		}
                	else
                	{
                		IsAfterSelectedUser(result.toString());
                	}
                	
                }
            }
        });
		
		ayhnc.FailedListenerSource.addListener(new jeez.pms.common.MyEventListener()
		{
            public void doEvent(Object sender,Object result)
            {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
				handler.sendMessage(msg);
            }
        });
		ayhnc.execute(mIsAgree);
	}


	/**
	 * 提交会议室申请
	 * 
	 * */
	protected void submitToServer()
	{
		if (Config.ApiVersion >= 50001)
		{
			Config.ScanCodeFieldValue = "";
			Config.ScanCodeFieldValue = CommonHelper
					.ApprovalAddNewViewXml(ContentValueList);
		}

		String rs = CommonHelper.CreateMeetRoomXml(getvalue(),true);
		Log.i("sendmeetroom", rs);
		new RequestMeetRoomAsync().execute(rs);
	}

	/**
	 * 向服务器提交会议室申请
	 */
	private class RequestMeetRoomAsync extends AsyncTask<String, Void, SoapObject>
	{
		/**
		 * Holds the exception message for the error report. On XmlPullParserException it stays
		 * null, so the later sendErrorMsg call receives null after the fixed text.
		 */
		private String msg;
		
		@Override
		protected void onPreExecute()
		{
			loading(cxt, "正在提交...");
		}
		
		@Override
		protected SoapObject doInBackground(String... params)
		{
			String rs = params[0];

			String methodName = "AddMettingRoomRequest";
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,
					"DbNumber"));
			properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,
					"UserID"));
			properties.put("Value", rs);

			SoapObject result = null;
			try
			{
				result = ServiceHelper.Invoke(methodName, properties, cxt);
			}
			catch (XmlPullParserException e)
			{
				sendErrorMsg("无法登陆服务器，服务器异常");
				result = null;
			}
			catch (Exception e)
			{
				msg = e.getMessage();
				result = null;
			}
			if (result == null)
			{
				sendErrorMsg(msg);
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(SoapObject result)
		{
			if (result != null)
			{
				String meettingroom = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(meettingroom))
				{
					try
					{
						Log.i("requestmeetroom", meettingroom);
						jeez.pms.bean.ResponseResult responseResult = XmlHelper
								.deResponseResultSerialize(meettingroom);
						// A successful response goes on to the after-submit user selection. A
						// failure shows the server's message and ends the loading state.
						if (responseResult.isSuccess())
						{
							Log.i("requestmeetroom", responseResult.toString());
							IsAfterSelectedUser(responseResult.toString());
						}
						else
						{
							Toast.makeText(cxt,
									responseResult.getErrorMessage(),
									Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The applicant is looked up again from the text after the last "(". For example, "N01(Name)"
	 * gives "Name", and EmployeeDb supplies its ID. Text without "(" keeps the current
	 * mEmployeeID.
	 */
	private MeettingRoom getvalue()
	{
		String empstr = auto_employee.getText().toString();
		if (empstr.lastIndexOf("(") > -1) 
		{
			mEmployeeName = empstr.substring(empstr.lastIndexOf("(")+1, empstr.length()-1);
			EmployeeDb employeeDb = new EmployeeDb();
			mEmployeeID = employeeDb.getIdByname(mEmployeeName);
			DatabaseManager.getInstance().closeDatabase();
		}

		MeettingRoom meettingRoom = new MeettingRoom();

		meettingRoom.setID(meetroomid);
		meettingRoom.setName(meetroomname);
		meettingRoom.setMeetName(meettingname);
		meettingRoom.setEmployeeID(mEmployeeID);
		meettingRoom.setRequestTime(aplytime);
		meettingRoom.setDepartMentID(deptid);
		meettingRoom.setMeetingDescription(meettingbrief);
		meettingRoom.setDescription(remark);
		// An empty count is sent as 0. Non-numeric text makes parseInt throw NumberFormatException
		// out of getvalue.
		meettingRoom.setAttendMenberCount(Integer.parseInt(TextUtils.isEmpty(meetnum)?"0":meetnum));
		meettingRoom.setMettingJoinedPerson(meetperson);
		meettingRoom.setBeginTime(starttime);
		meettingRoom.setEndTime(endtime);
		meettingRoom.setUserList(mUserList);
		meettingRoom.setDeviceItems(itemList);
		meettingRoom.setImages(accessories);

		return meettingRoom;
	}

	/**
	 * 请求往一下办理
	 */
	private void IsSelectedUser()
	{
		EditText et_sug = $(EditText.class, R.id.et_sug);
		if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree)
		{
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}
		WorkFlowBeforeSelectedUser(4);

	}

	/**
	 * Marks the flow as a new request. On API 40800 and above, when Config.NotWfWorkFlowDefID is
	 * set, the workflow definition is fetched first and the handler's HandleWfWorkf case resumes
	 * with WorkFlowBeforeSelectedUser.
	 */
	private void send()
	{
		if (!validate())
			return;

		mIsAddNew = true;

		loading(cxt, "正在提交...");
		if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID)
		{
			GetWfWorkflow( cxt,  874,  handler);
		}else{
			WorkFlowBeforeSelectedUser(4);
		}
	}

	/**
	 * packViewData runs first, so the checks and the later getvalue see the current view text. The
	 * checks run in order: name, applicant, apply time, attendee count, start, end. The first
	 * empty one alerts and takes focus. A pending upload in the accessory view also blocks
	 * submitting.
	 */
	private boolean validate()
	{
		if(ReadOnly == 1)return true;
		packViewData();

		if (TextUtils.isEmpty(meettingname))
		{
			alert("请先录入会议名称");
			et_mtname.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(auto_employee.getText().toString()))
		{
			alert("请先录入申请人");
			auto_employee.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(aplytime))
		{
			alert("请先录入申请时间");
			et_applytime.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(meetnum))
		{
			alert("请先录入会议出席人数");
			et_mtnumber.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(starttime))
		{
			alert("请先录入会议开始时间");
			et_starttime.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(endtime))
		{
			alert("请先录入会议结束时间");
			et_endtime.requestFocus();
			return false;
		}
		
		if(checkVideoUploading(av_checkwork))
		{
			alert("请等待文件上传完毕，再提交");
			return false;
		}
		return true;
	}

	/**
	 * Copies the view text into the string fields that validate checks and getvalue sends.
	 */
	private void packViewData()
	{
		meettingname = et_mtname.getText().toString();
		aplytime = et_applytime.getText().toString();
		meettingbrief = et_mtbrief.getText().toString();// 简介
		meetnum = et_mtnumber.getText().toString();// 出席人数
		meetperson = et_mtperson.getText().toString();// 出席人员
		starttime = et_starttime.getText().toString();// 开始时间
		endtime = et_endtime.getText().toString();// 结束时间
		remark = et_remark.getText().toString();// 描述
	}

	/**
	 * 判断有没有指定流程
	 * 
	 * @param nextlevel
	 */
	private void WorkFlowBeforeSelectedUser(int nextlevel)
	{
		WorkFlowSelectedUserAsync selectedUserAsyhnc = new WorkFlowSelectedUserAsync(
				cxt, mMsgID, 874);
		selectedUserAsyhnc.OkListenerSource
				.addListener(new MyEventListener()
				{
					public void doEvent(Object sender, Object result)
					{
						if (result != null)
						{
							String s = result.toString();
							Log.i("wj", s);
							if (!TextUtils.isEmpty(s))
							{
								JSONObject object;
								try
								{
									object = new JSONObject(s);

									boolean isSelected = object
											.getBoolean("IsSelected");
									if (isSelected)
									{
										Message msg = handler
												.obtainMessage();
										msg.what = 2;
										msg.arg1 = nextlevel;
										msg.obj = object.getString("UserList");
										handler.sendMessage(msg);
									}
									else
									{
										handler.sendEmptyMessage(3);
									}

								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}

							}

						}
					}
				});

		selectedUserAsyhnc.FailedListenerSource
				.addListener(new MyEventListener()
				{
					public void doEvent(Object sender, Object result)
					{
						Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				});
		selectedUserAsyhnc.execute();
	}

	/**
	 * Runs after the second picker. At its call site nextlevel is mBillID. On success with a
	 * non-empty mUserList it refreshes the H5 side, shows the submit or process text, and returns
	 * result 2.
	 */
	private void dealSelectedUser(int nextlevel)
	{
		WorkFlowAfterSelectedUserAsync selectedUserAsyhnc = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 874, nextlevel, mUserList, htReturn);
		selectedUserAsyhnc.OkListenerSource.addListener(new jeez.pms.common.MyEventListener()
		{
			public void doEvent(Object sender, Object result)
			{
				if (!TextUtils.isEmpty(mUserList))
				{
					notifyH5Refresh();

					if(mIsAddNew){
						alert("提交成功");
					}else{
						alert("处理成功");
					}

					MeetingRoomActivity.this.setResult(2);
					MeetingRoomActivity.this.finish();
				}
			}
		});

		selectedUserAsyhnc.FailedListenerSource.addListener(new jeez.pms.common.MyEventListener()
		{
			public void doEvent(Object sender, Object result)
			{
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		selectedUserAsyhnc.execute();
	}

	/**
	 * 1 puts the form into reply mode (from the IsCommunicate extra). It is also passed to the
	 * opinions view.
	 */
	private int IsCommunicate = 0;

	/**
	 * 回复
	 */
	private void reply()
	{

		EditText et_sug = $(EditText.class, R.id.et_sug);
		String sugdestion = et_sug.getText().toString();
		if (TextUtils.isEmpty(sugdestion))
		{
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc ayhnc = new ReplyAsyhnc(cxt, mMsgID, sugdestion);
		ayhnc.OkListenerSource.addListener(new MyEventListener()
		{

			@Override
			public void doEvent(Object sender, Object result)
			{
				if (result != null)
				{
					getreply(result);
				}
			}
		});
		ayhnc.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object result)
			{
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		ayhnc.execute(mIsAgree);

	}

	/**
	 * Closes the form with result 2, like the other success paths.
	 */
	private void getreply(Object result)
	{
		hideLoadingBar();
		alert("回复成功");

		this.setResult(2);
		MeetingRoomActivity.this.finish();

	}

	/**
	 * Reads "IsSelected", "id" and "Return" from the JSON. A missing key throws JSONException,
	 * which is caught, and the method then ends without closing. A non-numeric id keeps the
	 * previous mBillID.
	 */
	private void IsAfterSelectedUser(Object result)
	{
		if (result == null)
			return;
		try
		{

			JSONObject object = new JSONObject(result.toString());

			boolean isSelected = object.getBoolean("IsSelected");

			try {
				mBillID = Integer.parseInt(object.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			htReturn = object.getString("Return");

			// 增加相关视图数据
			if (ContentValueList != null && ContentValueList.size() > 0)
			{
				// Extra-field rows are saved separately except for new requests on API 50001 and
				// above, where submitToServer already sent them.
				if (Config.ApiVersion < 50001 || !mIsAddNew)
				{
					SaveAddView(cxt, 874, mBillID,
							CommonHelper.SaveAddViewXml(ContentValueList));
				}
			}
			// True means the workflow asks for further handlers after submitting. Otherwise the
			// form reports success and closes.
			if (isSelected)
			{
				AfterSelectedUser();
			}
			else
			{
				notifyH5Refresh();
				hideLoadingBar();
				if (mIsAddNew)
				{
					alert("提交成功");
				}
				else
				{
					alert("处理成功");
				}
				MeetingRoomActivity.this.setResult(2);
				MeetingRoomActivity.this.finish();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	private void AfterSelectedUser()
	{
		getSelectedUserList();
	}

	/**
	 * Fetches candidate users using htReturn, turns semicolons into commas, and opens the
	 * multi-select picker flagged with "aftersubmit". The choice returns as request 5.
	 */
	private void getSelectedUserList()
	{
		GetWorkFlowAfterSelectedUserListAsync getWorkFlowAfterSelectedUserListAsync = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		getWorkFlowAfterSelectedUserListAsync.OkListenerSource
				.addListener(new jeez.pms.common.MyEventListener()
				{
					public void doEvent(Object sender, Object result)
					{
						String s = "";
						if (result != null)
						{
							s = result.toString().replace(';', ',');
						}

						hideLoadingBar();

						Intent intent = new Intent(cxt, WorkerSelectActivity.class);
						intent.putExtra("param", "more");
						if (!TextUtils.isEmpty(s))
						{
							intent.putExtra("key", s);
							intent.putExtra("aftersubmit", true);
						}
						intent.putExtra("title", "选择职员");
						startActivityForResult(intent, 5);
					}
				});

		getWorkFlowAfterSelectedUserListAsync.FailedListenerSource
				.addListener(new jeez.pms.common.MyEventListener()
				{
					public void doEvent(Object sender, Object result)
					{
						Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				});
		getWorkFlowAfterSelectedUserListAsync.execute();
	}
	
	/**
	 * Named request codes. onActivityResult compares against the literal values 4, 5 and 8.
	 */
	private static final int AFTERSELECTEMPLOYEE = 5;
	private static final int SELECTEMPLOYEE = 4;
	private static final int SELECTED_COMMUNICATE = 8;
	private static final int Select_PHOTO = 10;
	
	/**
	 * Request codes for adding and editing device rows. They are kept apart from the small codes
	 * used by the pickers.
	 */
	private static final int REQUEST_CODE_DETAIL = 1001;
	private static final int REQUEST_CODE_EDIT = 1002;
	public static final String EXTRA_IDS = "extra_ids";
	/**
	 * Position of the row whose context menu was used. The edit result writes back to this index.
	 */
	private int selectedPos;

/**
 * On confirm, the item is removed from itemList by equality, the list is redrawn and the header
 * count updated. Cancel only closes the dialog.
 */
private void deletedialog(final MeetingDeviceItem item) {
		
		new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定"){
			@Override
			public void onBtnRightClick()
			{
				itemList.remove(item);
				adapter.notifyDataSetChanged();
				tvDeviceDetail.setText("会议室设施明细（"+ itemList.size() +"）");
				dismiss();
			}
			@Override
			public void onBtnLeftClick()
			{
				dismiss();
			}
		}.show();
	}
	
	/**
	 * The edited row's own equipment is left out of ids, so the detail screen does not count it as
	 * taken. The row goes along as "item", and the result comes back as REQUEST_CODE_EDIT.
	 */
	private void modify(MeetingDeviceItem item)
	{
		ids.clear();
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				if (!itemList.get(i).getEquipment().equals(item.getEquipment())) {
					ids.add(itemList.get(i).getEquipment());
				}
			}
		}
		Intent intent = new Intent(cxt,MeetingRoomDetailItemActivity.class);
		intent.putExtra("item", item);
		intent.putStringArrayListExtra(EXTRA_IDS, ids);
		startActivityForResult(intent, REQUEST_CODE_EDIT);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// AdapterContextMenuInfo对象获取长按点击项的信息
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) menuItem.getMenuInfo();
		// The position is stored before the switch so a later edit result can replace the same
		// row.
		selectedPos = menuInfo.position;
		MeetingDeviceItem item = (MeetingDeviceItem) lvDetailList.getItemAtPosition(selectedPos);
		
		switch (menuItem.getItemId()) {
			case 1:// 删除
				deletedialog(item);
				break;
				
			case 2:// 修改
				modify(item);
				break;
			default:
				break;
		}
		return false;
	}
	
    /**
     * The switch handles only RESULT_OK media results. The if-chain after it runs for every result
     * code, since several pickers report success with resultCode 1 instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent rdata)
    {
    	super.onActivityResult(requestCode, resultCode, rdata);
    	if (resultCode == RESULT_OK)
    	{
    	switch (requestCode)
		{
		// After a camera capture, the image at theLarge opens in the doodle editor, whose result
		// returns as IMAGE_TUYA.
		case REQUEST_CODE_GETIMAGE_BYCAMERA:
				Intent it = new Intent(cxt, ImageTuyaActivity.class);
				it.putExtra("path", theLarge);
				it.putExtra("position", 0);
				startActivityForResult(it, IMAGE_TUYA);
			break;
		case REQUEST_CODE_GETIMAGE_BYCROP:
				String selectPicture = getUriString(this, rdata);
				Intent it2 = new Intent(cxt, ImageTuyaActivity.class);
				it2.putExtra("path", selectPicture);
				it2.putExtra("position", 0);
				startActivityForResult(it2, IMAGE_TUYA);
			break;
			// Picked videos are compressed into the accessory view. Any other file is added
			// directly, and a read error shows an alert.
			case  REQUEST_CODE_GETIMAGE_FILE://文件上传图库
                if(rdata == null) return;

				try
				{
					String selectPhoto = getUriString(this, rdata);
	                if(selectPhoto != null && !selectPhoto.equals(""))
	                {
						if (AccessoryUtils.isVideoFile(selectPhoto)) {
							AccessoryUtils.compressVideoByUrl(
									selectPhoto, av_checkwork);
						}else {
                            av_checkwork.updateAccessoryView(selectPhoto);
						}

	                }
				}
				catch (Exception e){
					Log.e("wj",e.toString());
					alert("读取文件失败");
				}
				break;
			case REQUEST_CODE_VIDEO_CAPTURE://视频
				if (rdata != null) {
					Uri uri = rdata
							.getParcelableExtra("return_video");
					AccessoryUtils.compressVideoByUri(uri,av_checkwork,false);
				}
				break;
		}
    	}
		
    	// The applicant is written as "number(name)" with missing parts left empty, and the
    	// department is looked up from the chosen name.
    	if(requestCode == 1) 
    	{
    		if (resultCode == 1 && rdata != null) 
    		{
    			Employee e = (Employee) rdata.getSerializableExtra("employee");
    			auto_employee.setText((e.getNumber()==null?"":e.getNumber())+"("+(e.getName()==null?"":e.getName())+")");
    			auto_employee.performCompletion();

    			EmployeeDb employeeDb = new EmployeeDb();
    			deptname = employeeDb.getDeptName(e.getName());
    			deptid =  employeeDb.getDeptID(e.getName());
    			DatabaseManager.getInstance().closeDatabase();
    			auto_dept.setText(deptname);
    			
    		}
    	}else if(requestCode == 8){
    		// Missing data gives an empty name, so the form closes only when "finish" comes back.
    		String name = rdata!=null?rdata.getStringExtra("Activity"):"";
        	if(name.equals("finish"))
        	{
    	    	 this.setResult(2);
    	    	 MeetingRoomActivity.this.finish();
        	}
    	} else if (requestCode == 2)
		{
			// A chosen room triggers the dateSelected case so occupancy is checked again.
			if (resultCode == 1 && rdata != null)
			{
				meetroomname = rdata.getStringExtra("meetroomname");
				meetroomid = rdata.getIntExtra("meetroomid", 0);
				auto_mtroom.setText(meetroomname);
				handler.sendEmptyMessage(dateSelected);
			}
		}else if (requestCode == 3) 
		{
			// Any returned data counts here regardless of result code. The department ID is also
			// stored as the view's tag.
			if (rdata != null) 
			{
				ContentValue tm = (ContentValue) rdata.getSerializableExtra("SelectValue");
				deptname = tm.getText();
				deptid = tm.getValue();
				auto_dept.setText(deptname);
				auto_dept.setTag(deptid);
			}
		}else if (requestCode == 4)
		{
			// A cancelled picker aborts the submit. An empty "id" keeps the previous mUserList,
			// and then the submit or approval goes on.
			if(rdata == null)
			{
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String userlist = rdata.getStringExtra("id");
			if (!TextUtils.isEmpty(userlist)){
				mUserList = userlist.replace(';' , ',');
			}
			if(mIsAddNew){
				submitToServer();
			}else {
				Approval(1,0);
			}
		}else if (requestCode == 5)
		{
			// Cleared first so that a list from the earlier picker is not reused.
			mUserList = "";
			if(rdata != null)
			{
				String id = rdata.getStringExtra("id");
				if (!TextUtils.isEmpty(id))
					mUserList = id.replace(';' , ',');
			}
			// Runs even when the picker returned nothing. mUserList is then empty, and
			// dealSelectedUser closes the form only if it is non-empty.
			dealSelectedUser(mBillID);
		}else if (requestCode == REQUEST_CODE_DETAIL){// 添加会议室详情
			// A new device row is appended, the count refreshed and the list expanded so the row
			// can be seen.
			if (resultCode == MeetingRoomDetailItemActivity.RESULT_CODE) {
				MeetingDeviceItem item = (MeetingDeviceItem) rdata.getSerializableExtra("item");
				itemList.add(item);
				adapter.notifyDataSetChanged();
				tvDeviceDetail.setText("会议室设施明细（"+ itemList.size() +"）");
				toggleShowDetail(true);
			}
		} else if (requestCode == REQUEST_CODE_EDIT) {
			// The edited row replaces the one at selectedPos, so the list order stays the same.
			if (resultCode == MeetingRoomDetailItemActivity.RESULT_CODE) {
				MeetingDeviceItem item = (MeetingDeviceItem) rdata.getSerializableExtra("item");		
				itemList.set(selectedPos, item);
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode == IMAGE_TUYA)// 涂鸦
		{
			if(rdata==null) return;
			ArrayList<String> pickedPhotoList = rdata.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if(pickedPhotoList != null && pickedPhotoList.size() > 0)
			{
				av_checkwork.updateAccessoryView(pickedPhotoList);
			}
			
			String url = rdata.getStringExtra("url");
			if(url!=null && !url.equals(""))
			{
				av_checkwork.updateAccessoryView(url);
			}
		}
    	else if (requestCode == 11)
        {
            if(rdata==null) return;
            int viewid = rdata.getIntExtra("ViewId", 0);
            int viewType = rdata.getIntExtra("ViewType", 0);
            FlowInfoContentValue value = (FlowInfoContentValue)rdata.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewid, value, ly_addview);
        }
    	super.onActivityResult(requestCode, resultCode, rdata);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
}
