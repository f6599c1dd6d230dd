/*
 * Runs the overtime application form, both for filing a new bill and for viewing, approving,
 * rejecting or replying to an existing one. onCreate binds the views, starts the overtime-type
 * download and reads the intent. For a new bill on newer API versions it also fetches custom
 * fields and initial values; for an existing bill it loads the data through GetNowDealer.
 * Submitting is a chain of async tasks whose results come back through the shared handler or
 * listeners: a selected-user check, an optional pick of next handlers in WorkerSelectActivity, the
 * save or approve call, then an optional after-submit pick. mBillID, mUserList, mIsAddNew,
 * htReturn, ContentValueList and TextList carry state between these steps, so each must be set
 * before the step that reads it.
 */
package jeez.pms.mobilesys.overtimeapply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DeleteOverTimeApplyAsync;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.asynctask.GetJiabanInfoAsync;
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
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.JiabanInfoBean;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.OvertimeApply;
import jeez.pms.bean.OvertimeApplys;
import jeez.pms.bean.OvertimeType;
import jeez.pms.bean.OvertimeTypes;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TextBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OvertimeApplyDb;
import jeez.pms.common.OvertimeTypeDb;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One screen serves every mode: new entry, editable approval, read-only view and reply. The mode
 * is chosen by the Type, ReadOnly and IsCommunicate intent extras and by the server's read-only
 * flag.
 */
public class OvertimeApplyActivity extends BaseActivity {
	private EditText et_org,et_rank,et_costdept,et_workdept,et_post,et_reason;
	private EditText et_applytime,et_starttime,et_endtime,et_overtimes;
	private EditText et_MaxNum,et_TakeNum,et_Balance;
	private ImageView imageView;
	private AutoCompleteTextView auto_employee;
	private Button bt_save,bt_photo,bt_list,bt_delete,bt_agree,bt_noAgree,btnCommunicate;
	private Spinner sp_overtimetype;
	private RadioButton rbt_pay,rbt_dayoff;
	private TextView title,tv_cehui;
	private ImageButton btn_back;
	private TextWatcher daytw,timetw;
	private OpinionsView ov;
	private Button mPhoto;
	private AccessoryView av_checkwork;
	/**
	 * typeid comes from the selected spinner row's tag, and validate rejects it while it is 0.
	 * employeeid starts from the logged-in user's config and is then replaced by the picker, the
	 * autocomplete or a loaded bill. ID is the loaded bill's own ID and is copied into every model
	 * built by getvalues.
	 */
	private int typeid,employeeid,ID;
	private String typename;
	private ImageView imgbt_employee, imgbt_starttime, imgbt_endtime;
	private LinearLayout layout_over,ly_addview;
	private Context cxt;
	/**
	 * Request code for choosing the next handlers before the bill is sent. Handler message 7
	 * starts that pick.
	 */
	private static final int SELECTEMPLOYEE = 3;
	/**
	 * Request code for the pick that follows a submit. It is used when the server answers that a
	 * user must be selected after the save or approval.
	 */
	private static final int AFTERSELECTEMPLOYEE = 4;
	/**
	 * Used both as a handler message, meaning no pick is needed, and as a request code whose
	 * result can close the screen.
	 */
	private static final int SELECTED_COMMUNICATE = 8;
	
	private static final int Select_PHOTO = 10;
	
	/**
	 * Read from the "Type" extra. 0 sets up a fresh form with default times, 1 shows the approval
	 * area, and 2 or 3 hide it and may offer withdrawal.
	 */
	private int type;
	private int mMsgID = 0;
	/**
	 * Bill id from the "KID" extra. It is overwritten by the "id" a submit returns, so later
	 * after-submit calls refer to the saved bill.
	 */
	private int mBillID = 0;
	/**
	 * Request code for the single-employee picker. Its result is matched on result code 1, not
	 * RESULT_OK.
	 */
	private int RequestCode = 2;	
	private String mSourceID;
	/**
	 * Comma-separated ids of the chosen next handlers. It is sent with approvals and after-submit
	 * calls, and is reset to empty before each after-submit pick.
	 */
	private String mUserList = "";
	
	/**
	 * Set by the agree and disagree buttons and passed to the approve and reply tasks as their
	 * execute argument.
	 */
	private boolean mIsAgree;
	/**
	 * Becomes true only in save(). It sends the SELECTED_COMMUNICATE message and the
	 * SELECTEMPLOYEE result to saveToServer instead of Approval, and chooses which success text is
	 * shown.
	 */
	private boolean mIsAddNew;
	private OvertimeApply mOvertimeApply;
	
	/**
	 * The "Return" value of the last submit response. The after-submit user list and
	 * dealSelectedUser tasks need it, so it must be set before either runs.
	 */
	private String htReturn = "";
	/**
	 * Path of the camera output, delivered by the THE_LARGE message. It is used when
	 * REQUEST_CODE_GETIMAGE_BYCAMERA returns.
	 */
	private String theLarge = "";
	/**
	 * Extra dynamic fields, from custom fields and the scan field, rendered into ly_addview by
	 * AddView. They are serialized into Config.ScanCodeFieldValue on approval and stored with
	 * SaveAddView after a submit.
	 */
	private  List<FlowInfoContentValue> ContentValueList= new ArrayList<FlowInfoContentValue>();
	private  List<Accessory> accessories  = new ArrayList<Accessory>();
	private CustomFields CustomFields= new CustomFields();
	/**
	 * Rows loaded from OvertimeTypeDb that back the overtime-type spinner.
	 */
	private List<ContentValue> overTimeTypes;
	
	
	/**
	 * Every async result that touches the UI is funnelled through here, so it runs on the main
	 * thread. The what codes are 1, 3 to 8 and 10 as used below, plus the shared base-class and
	 * Config codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Posted with a delay by setovertimedays.
			case 1:			
				setvalue();
				break;
			case 3:
				hideLoadingBar();
				alert("提交成功");
				finish();
				break;
			// Shows the error text from the message only when there is one.
			case 4:
				if (msg.obj != null) {
					alert(msg.obj.toString());
					hideLoadingBar();
				}
			// Posted by okListener after a successful delete, and closes the screen.
			case 5:
				OvertimeApply apply2 = mOvertimeApply;
				finish();
				
				break;
			// Delete failure; the error object is shown as text.
			case 6:
				if (msg.obj != null) {
					alert(msg.obj.toString());
					
				}
				break;
			// Shared failure path for the reply, approve, user-selection and dealer tasks. The
			// loading bar is hidden even when no error text arrives.
			case 10:
				String error10 = (String) msg.obj;
				if (error10 != null) {
					alert(error10);
				}			
				hideLoadingBar();
				break;
			// The attachment view posts the camera file path here before the camera result
			// returns.
			case THE_LARGE:	
				theLarge =(String) msg.obj;		
				break;		
			// Posted after GetWfWorkflow in save(), and continues the submit with the
			// selected-user check.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				selectedUserAsync();
				break;
			// The server needs no handler pick, so a new bill is saved at once and an existing one
			// is approved with operation type 0.
			case SELECTED_COMMUNICATE:
				if (mIsAddNew) {
					saveToServer();
				}
				else
				{
					Approval(1, 0);
				}
				break;
			// The server requires a pick. Its UserList is passed as "key" so the picker opens with
			// those users; the result returns under SELECTEMPLOYEE.
			case 7:
				hideLoadingBar();
				String idsSelected = "";
				if (msg.obj != null) {
					idsSelected = msg.obj.toString();
				}
				
				Intent intentq = new Intent(cxt, WorkerSelectActivity.class);
				intentq.putExtra("param", "more");
				if(!TextUtils.isEmpty(idsSelected)){
					intentq.putExtra("key", idsSelected);
				}
				intentq.putExtra("title", "选择职员");
				startActivityForResult(intentq, SELECTEMPLOYEE);
				break;
			// A save-only request runs Approval with operation type 1. It may validate first, and
			// its result is read as a boolean.
			case HANDLER_CODE_ONLY_SAVE:
				Approval(1, 1);
				break;
			// Response to getCustomFieldsByEntityID for a new bill. Each custom field becomes an
			// editable row with empty text and IdValue "0", appended to ContentValueList, and then
			// the whole list is rendered. Parse errors only print a stack trace, so the extra
			// section stays hidden.
			case Config.CustomFields:
				hideLoadingBar();	
				try {
					CustomFields =XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					if(CustomFields!=null&&CustomFields.getList()!=null&&CustomFields.getList().size()!=0)
	                 {	                 
	                	for(CustomField customField :CustomFields.getList())
		                 {				
							FlowInfoContentValue flitem = new FlowInfoContentValue();
							flitem.setTital(customField.getName());
							flitem.setInfoText("");
							flitem.setCanEdit("1");
							flitem.setColID(customField.getColID()+"");
							flitem.setDataType(customField.geDataType());
							flitem.setIscanEdit(true);
							flitem.setIdValue("0");
							ContentValueList.add(flitem);	
		                 }
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
	                 }	
				} catch (Exception e) {
					
					e.printStackTrace();
				}
						
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 1 puts the screen in reply mode: the approve buttons are hidden and the communicate button
	 * sends a reply.
	 */
	private int IsCommunicate = 0;
	/**
	 * 1 disables all editing. It can come from the intent or, later, from the server in
	 * GetNowDealer.
	 */
	private int ReadOnly = 0;

	// Recalculates the overtime hours whenever the start or end time changes
	private TextWatcher textChangedListener = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Both fields must match this pattern. While either is empty or half typed, parse
			// throws and the exception is swallowed, so nothing changes during editing.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				String startText = et_starttime.getText().toString();
				String endText = et_endtime.getText().toString();
				Date startDate = formatter.parse(startText);
				long differ = formatter.parse(endText).getTime() - startDate.getTime();
				// An end before the start only raises an alert and leaves the previous hours in
				// place.
				if (differ < 0) {
					alert("完成时间不能小于开始时间");
					return;
				}
				// For example, 09:00 to 11:30 on the same day gives 9000000 ms. Dividing by 3600.0
				// and by 1000.0 gives 2.5, which CommonUtils.getRemainTwoDecimal turns into the
				// text written to et_overtimes.
				String hours = CommonUtils.getRemainTwoDecimal(differ / 3600.0 / 1000.0);
				et_overtimes.setText(hours);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Registered on the delete task. It posts message 5 so that finish runs on the handler.
	 */
	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object okObj) {
			handler.sendEmptyMessage(5);
		}
	};

	/**
	 * Delete failure listener. It forwards the error object as message 6.
	 */
	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object errObj) {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.obj = errObj;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener myEventListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object okObj) {
			if (okObj != null) {
				IsAfterSelectedUser(okObj.toString());
			}
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overtimeapply);
		CommonHelper.initSystemBar(this);
		this.cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initView();
		super.Sync(cxt, this, 2);
		setListeners();
		getOvertimeType();
		getOneOvertimeBill();
		// Custom fields are fetched only for a new bill on API version 40900 or later.
		if(Config.ApiVersion >=40900&&type==0)
		{
			getCustomFieldsByEntityID(cxt,2270783,handler);
		}	
		// Initial values and field-control rules are fetched for a new bill on 41300 or later. The
		// loading bar shown here is hidden by either task listener.
		if (Config.ApiVersion >= 41300&&type==0)
		{
			loading(cxt, "请稍后...");
			getBillInitialize(cxt,2270783,2271557);
		}
		
		// Runs last so that the ReadOnly value read from the intent takes effect. GetNowDealer
		// calls it again if the server marks the bill read-only.
		setTypeByReadOnly();		
	}
	
	
	/**
	 * With ReadOnly 1, it hides the picker icons and photo button and disables every input,
	 * spinner and radio button. Otherwise it only makes the employee picker icon visible.
	 */
	private void setTypeByReadOnly() {
		if (ReadOnly == 1) {
			av_checkwork.setAddBtnVisible(false);
			mPhoto.setVisibility(View.GONE);
			imgbt_employee.setVisibility(View.GONE);
			imgbt_starttime.setVisibility(View.GONE);
			imgbt_endtime.setVisibility(View.GONE);
			mPhoto.setEnabled(false);
			auto_employee.setEnabled(false);
			imgbt_employee.setEnabled(false);
			imgbt_starttime.setEnabled(false);
			imgbt_endtime.setEnabled(false);
			et_applytime.setEnabled(false);
			et_starttime.setEnabled(false);
			et_endtime.setEnabled(false);
			et_overtimes.setEnabled(false);
			et_org.setEnabled(false);
			et_rank.setEnabled(false);
			et_costdept.setEnabled(false);
			et_workdept.setEnabled(false);
			et_post.setEnabled(false);
			et_reason.setEnabled(false);
			sp_overtimetype.setEnabled(false);
			rbt_dayoff.setEnabled(false);
			rbt_pay.setEnabled(false);
		} else {
			imgbt_employee.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void initView() {
		// Binding the attachment view to this handler is what routes its messages, such as
		// THE_LARGE, into handleMessage.
		av_checkwork = $(AccessoryView.class, R.id.av_overtime);
		av_checkwork.bindActivityAndHandler(OvertimeApplyActivity.this, handler);
		try {			
			// The attachment view is bound to the same list that getvalues sends and that
			// GetNowDealer refills in place.
			av_checkwork.bind(accessories);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class, R.id.ly_addview);
		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		// The button does nothing unless the screen is in reply mode.
		btnCommunicate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCommunicate == 1) {
					reply();
				}
			}
		});
		
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("加班申请");
		bt_save = (Button) findViewById(R.id.btn_save);
		bt_photo = (Button) findViewById(R.id.btn_photo);
		bt_list =  (Button) findViewById(R.id.bt_tlist);
		bt_delete = (Button) findViewById(R.id.btn_apply_delete);
		bt_agree = (Button) findViewById(R.id.btn_agree);
		bt_noAgree = (Button) findViewById(R.id.btn_disagree);
		mPhoto = (Button) findViewById(R.id.btnPhoto);
		
		layout_over = $(LinearLayout.class, R.id.layout_over);
		
		AutoCompleteTextBox autoCompleteTextBox = ((AutoCompleteTextBox) findViewById(R.id.auto_employee));
		// The inner AutoCompleteTextView is used directly. A threshold of 1 starts suggestions
		// after one typed character.
		auto_employee = autoCompleteTextBox.getAuto();
		auto_employee.setTextColor(Color.BLACK);
		auto_employee.setThreshold(1);
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
		imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);

		et_applytime = ((TextBox) findViewById(R.id.et_applytime)).getEditText();
		// The apply date defaults to today. fillData replaces it for a loaded bill.
		et_applytime.setText(BaseActivity.getNowDate());
		et_starttime = ((TextBox) findViewById(R.id.et_starttime)).getEditText();
		et_endtime = ((TextBox) findViewById(R.id.et_endtime)).getEditText();
		et_overtimes = ((TextBox) findViewById(R.id.et_overtimes)).getEditText();	
		
		et_MaxNum = ((TextBox) findViewById(R.id.et_MaxNum)).getEditText();
		et_Balance = ((TextBox) findViewById(R.id.et_Balance)).getEditText();
		et_TakeNum = ((TextBox) findViewById(R.id.et_TakeNum)).getEditText();
		
		et_org = ((TextBox) findViewById(R.id.et_org)).getEditText();
		// Organisation, rank, departments and post are display only, so they start disabled
		// whatever the mode.
		et_org.setEnabled(false);
		et_rank = ((TextBox) findViewById(R.id.et_rank)).getEditText();
		et_rank.setEnabled(false);
		et_costdept = ((TextBox) findViewById(R.id.et_costdept)).getEditText();
		et_costdept.setEnabled(false);
		et_workdept = ((TextBox) findViewById(R.id.et_workdept)).getEditText();
		et_workdept.setEnabled(false);
		et_post = ((TextBox) findViewById(R.id.et_post)).getEditText();
		et_post.setEnabled(false);
		et_reason = ((TextBox) findViewById(R.id.et_reason)).getEditText();
		sp_overtimetype = ((DropdownList) findViewById(R.id.sp_overtimetype)).getSp();
		rbt_dayoff = (RadioButton) findViewById(R.id.rbt_dayoff);
		// Day off is the default. getvalues sets pay only when rbt_pay is checked.
		rbt_dayoff.setChecked(true);
		rbt_pay = (RadioButton) findViewById(R.id.rbt_pay);	
		// The default employee comes from the stored contact name. Its number is looked up in
		// EmployeeDb, with the self-info number as fallback. The text uses the form number(name),
		// which getvalues and the item-click listener parse back by the last "(".
		String ReallyName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		employeeid = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
		if (!TextUtils.isEmpty(ReallyName)) {
			EmployeeDb employeeDb = new EmployeeDb();
			String number = employeeDb.getnumberByname(ReallyName);
			// Each DB helper is followed by closeDatabase so the shared database is released
			// before the next helper opens it.
			DatabaseManager.getInstance().closeDatabase();
			SelfInfoDb selfInfoDb = new SelfInfoDb();
			String empNumber = selfInfoDb.getEmpNumber();
			DatabaseManager.getInstance().closeDatabase();
			auto_employee.setText((number == null ? empNumber : number)+ (ReallyName == null ? "" : "("+ ReallyName + ")"));
		}
		
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				finish();
			}
		});

		// The same watcher listens to both fields, so a change to either recomputes the hours.
		et_starttime.addTextChangedListener(textChangedListener);
		et_endtime.addTextChangedListener(textChangedListener);
		
		tv_cehui= (TextView) findViewById(R.id.tv_cehui);
		// Withdrawal is offered only for type 2 or 3 with a message id; see getOneOvertimeBill.
		// IsFinish comes from the intent, defaulting to false.
		tv_cehui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt,mMsgID,type,isFinish);
			}
		});

	}

	/**
	 * Copies the intent extras into the mode fields and adjusts the layout. For an existing bill
	 * it starts GetNowDealer, so the form is filled asynchronously after this returns.
	 */
	private void getOneOvertimeBill() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);	
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		// Reply mode swaps the approve and reject buttons for a single reply button and hints at
		// reply text.
		if (IsCommunicate == 1) {
			bt_agree.setVisibility(View.GONE);
			bt_noAgree.setVisibility(View.GONE);
			EditText et_sug = $(EditText.class,R.id.et_sug);
			et_sug.setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}
		if(type==0){
			// A new bill starts on today's date at the current hour on the hour. The start watcher
			// fires before the end exists, so its parse fails quietly. getEndTime then sets the
			// end two hours later, which makes the watcher write the hours, and the explicit
			// "2.00" below overrides that.
			et_starttime.setText(BaseActivity.getNowDate()+getstarttimehour());//设置开始时间
			getEndTime();//设置完成时间 
			String zeroText="2.00";
			et_overtimes.setText(zeroText);
		}
		if (mBillID > 0) {			
			// Types 2 and 3 hide the approval area. Withdrawal appears only when there is a
			// message to withdraw.
			if(type==2||type==3){				
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);				
				if (mMsgID > 0) {
					tv_cehui.setVisibility(View.VISIBLE);
				}
			}
			else if(type==1){				
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				layout_over.setVisibility(View.VISIBLE);
				if (ReadOnly == 0) {
					mPhoto.setVisibility(View.VISIBLE);
				}
			}
			
			// An existing bill cannot change its employee, save, list or delete here, and
			// attachment adding is off by default.
			imgbt_employee.setVisibility(View.GONE);

			bt_save.setVisibility(View.GONE);
			bt_list.setVisibility(View.GONE);
			bt_delete.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);

			$(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
			
			GetNowDealer();
			// enableAllView runs before the re-enable below, so only type 1 with ReadOnly 0 gets
			// the add-attachment button back.
			enableAllView(OvertimeApplyActivity.this, type);
			if (type == 1 && ReadOnly == 0) {
				av_checkwork.setAddBtnVisible(true);			
			}

		}

	}
	
	/**
	 * Used for new bills. It parses the InterfaceControl string into TextList, loads any initial
	 * deal data into the form through fillData, and then applies the rules with SetControl. Any
	 * failure in the listener is swallowed after the loading bar is hidden.
	 */
	private void getBillInitialize(Context context,  int entityID,
			int FunID){
		GetBillInitializeAsync createTaskAsync = new GetBillInitializeAsync(
				context, entityID, FunID);
		createTaskAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object okObj) {
				hideLoadingBar();
				try {
				GetOneNewsAndOpinions model = XmlHelper
						.deGetOneNewsAndOpinionssSerialize(okObj.toString());
				
				if(!TextUtils.isEmpty(model.getInterfaceControl())){
					String control=model.getInterfaceControl();
					// InterfaceControl is a "|"-separated list of rules, each a comma list of
					// name, enabled flag, required flag and gone flag. Entries with fewer than
					// four parts are skipped, and extra parts are ignored.
					String arrayControl[] = control.split("\\|");
					TextList.clear();
					if (arrayControl != null && arrayControl.length > 0)
					{
						for (int i = 0; i < arrayControl.length; i++)
						{
							String itemControl = arrayControl[i];
							String listControl[] = itemControl.split(",");
							if (listControl != null && listControl.length >= 4)
							{
								try {
								TextBill textbill= new TextBill();						
								textbill.setBillNme(listControl[0]);
								textbill.setIsEnabled(listControl[1]);
								textbill.setIsMust(listControl[2]);
								textbill.setIsGONE(listControl[3]);
								TextList.add(textbill);
								} catch (Exception ex) {

									Log.e("wj", ex.toString());
								}
							}

						}
					}
				}
				
				// Deal data is serialized OvertimeApply XML. Only the first element is used, and
				// it is given the current message and bill ids before fillData reads it.
				String strValue = model.ConvertDealData();
				if (!TextUtils.isEmpty(strValue)) {
					try {
						OvertimeApplys viewvalue = XmlHelper
								.deOvertimeApplySerialize(strValue);
						if (viewvalue != null) {
							List<OvertimeApply> list = viewvalue.getList();
							if (list != null && list.size() > 0) {
								mOvertimeApply = list.get(0);
								mOvertimeApply.setMsgID(mMsgID);
								mOvertimeApply.setBillID(mBillID);
								fillData();
							}
						}
					} catch (Exception ex) {

						Log.e("wj", ex.toString());
					}
				}
				if(TextList!=null&&TextList.size()>0)
				{
					SetControl();//设置控件			
				}
				} catch (Exception e) {
				}

			}
		});
		// On failure only the loading bar is hidden, so the form keeps its defaults.
		createTaskAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object objArgs) {
				hideLoadingBar();
				
			}
		});
		createTaskAsync.execute();
		
	}	
	
	private void GetJiabanInfo() {			
		GetJiabanInfoAsync getJiabanInfoAsync = new GetJiabanInfoAsync(cxt);
		getJiabanInfoAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object okObj) {
				hideLoadingBar();
				try {
					JiabanInfoBean jiabanInfoBean = XmlHelper.deJiabanInfoBeanSerialize(okObj.toString());
					if (!TextUtils.isEmpty(jiabanInfoBean.getMaxNum())) {
						$(TextBox.class, R.id.et_MaxNum).setVisibility(View.VISIBLE);
						$(TextBox.class, R.id.et_Balance).setVisibility(View.VISIBLE);
						et_MaxNum.setText(jiabanInfoBean.getMaxNum());
						et_Balance.setText(jiabanInfoBean.getBalance());
					}
					if (!TextUtils.isEmpty(jiabanInfoBean.getTakeNum())) {
						$(TextBox.class, R.id.et_TakeNum).setVisibility(View.VISIBLE);
						et_TakeNum.setText(jiabanInfoBean.getTakeNum());
					}					
				} catch (Exception ex) {			
					
				}
				
			}
		});
		getJiabanInfoAsync.FailedListenerSource.addListener (new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object objArgs) {
				hideLoadingBar();
			}
		});
		getJiabanInfoAsync.execute();

	}

	private void saveToLocal(int id) {
		OvertimeApply overTimeApply;
		overTimeApply = getvalues();
		overTimeApply.setID(id);
		OvertimeApplyDb overTimeApplyDb = new OvertimeApplyDb(cxt);
		overTimeApplyDb.add(overTimeApply, CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		overTimeApplyDb.close();
	}

	/**
	 * Types are always fetched from the server; the local table is filled and read in
	 * GetOvertimeTypeAsync.onPostExecute.
	 */
	private void getOvertimeType() {
		downloadOvertimeType();
	}

	private void downloadOvertimeType() {
		GetOvertimeTypeAsync getServiceTypeAsync = new GetOvertimeTypeAsync();
		getServiceTypeAsync.execute();
	}

	/**
	 * Writes mOvertimeApply into the form. An "overtimeapply" object in the intent takes
	 * precedence over a server copy. Callers wrap this in try because Double.valueOf throws on
	 * empty or non-numeric hours.
	 */
	private void fillData() {
		Intent intent = getIntent();
		OvertimeApply overtimeApply = (OvertimeApply) intent .getSerializableExtra("overtimeapply");
		if(overtimeApply != null) {
			mOvertimeApply = overtimeApply;
		}
		if(mOvertimeApply != null) {
			ID = mOvertimeApply.getID();
			employeeid = mOvertimeApply.getEmployeeid();
			String ReallyName = mOvertimeApply.getEmloyeename();
			EmployeeDb employeeDb = new EmployeeDb();
			String number = employeeDb.getnumberByname(ReallyName);
			DatabaseManager.getInstance().closeDatabase();
			// The name is looked up to find the employee number. A missing number leaves only
			// "(name)".
			auto_employee.setText((number == null ? "" : number) + "(" + ReallyName + ")");
			et_applytime.setText(CommonHelper.getFormatDate(mOvertimeApply.getApplytime()));
			typeid = mOvertimeApply.getOvertimetypeid();
			OvertimeTypeDb overtimeTypeDb = new OvertimeTypeDb();
			typename = overtimeTypeDb.getNameById(typeid);
			DatabaseManager.getInstance().closeDatabase();
			// Selection works only if GetOvertimeTypeAsync has already set the spinner adapter;
			// with no adapter, this call does nothing.
			setSpinnerItemSelectedByValue(sp_overtimetype, typename);
			et_starttime.setText(CommonHelper.getDateFormat("yyyy-MM-dd HH:mm",mOvertimeApply.getStarttime()));
			et_endtime.setText(CommonHelper.getDateFormat("yyyy-MM-dd HH:mm",mOvertimeApply.getEndtime()));
			et_overtimes.setText(mOvertimeApply.getOvertimes());
			// For example, 10 hours: 10 % 8 is 2, which is greater than 0, so (int)10 / 8 gives 1
			// by integer division, plus 0.5 gives 1.5. 16 hours gives 16 / 8.0 = 2.0, and 2.5
			// hours gives 0 + 0.5 = 0.5.
			double v=Double.valueOf(mOvertimeApply.getOvertimes());
			if (v%8.0>0) {
				this.number=(int)v/8+0.5;
			}
			else {
				this.number=v/8.0;
			}
			et_reason.setText(mOvertimeApply.getApplyreason());
			if (mOvertimeApply.isPayornot()) {
				rbt_pay.setChecked(true);
			}
			else {
				rbt_dayoff.setChecked(true);
			}
			// Deleting is offered only for a bill opened without a KID, meaning one passed in
			// through the intent.
			if (mBillID <= 0) {
				bt_delete.setVisibility(View.VISIBLE);
			}
			
		}
		// Opened from an approval list, the form hides every creation and attachment control as
		// well as the approval area.
		if (intent.getBooleanExtra("FromMyApprove", false)) {
			bt_save.setVisibility(View.GONE);
			bt_list.setVisibility(View.GONE);
			bt_delete.setVisibility(View.GONE);
			bt_photo.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the opinion text as a reply to mMsgID. Empty text is refused before any loading bar is
	 * shown. Success goes to getreply, and failure goes to handler message 10.
	 */
	private void reply() {
		EditText ett = $(EditText.class, R.id.et_sug);
			String msg=ett.getText().toString();
			if(TextUtils.isEmpty(msg))
			{
				alert("请输入回复内容！");
				return;
			}
			loading(cxt, "正在发送...");
			ReplyAsyhnc task = new ReplyAsyhnc(cxt,mMsgID, msg);

			task.OkListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object okObj) {
					if (okObj != null) {
						getreply(okObj);
					}
				}
			});

			task.FailedListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object errObj) {
					Message msg = handler.obtainMessage();
					msg.what = 10;
					msg.obj = errObj;
					handler.sendMessage(msg);
				}
			});
			task.execute(mIsAgree);
	}

	private void getreply(Object okObj) {
		hideLoadingBar();
		alert("回复成功");
		// Result 2 is the value this screen returns to its caller after any completed action.
		setResult(2);
		finish();
	}

	/**
	 * Sets the end to start plus 2 × 3600 × 1000 ms. Adding milliseconds rolls the date over, so
	 * 23:00 gives 01:00 on the next day. The deprecated Date getters need 1900 added to the year
	 * and 1 added to the zero-based month.
	 */
	private void getEndTime() {
		String startTimeInput = et_starttime.getText().toString();
		if (!TextUtils.isEmpty(startTimeInput)) {			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startTime;
			try {
				startTime = formatter.parse(startTimeInput);		
				Date endpTime = new Date(startTime.getTime()+2*3600*1000);
				et_endtime.setText((1900 + endpTime.getYear()) + "-"
						+ CommonHelper.doubleFormat(endpTime.getMonth() + 1) + "-"
						+ CommonHelper.doubleFormat(endpTime.getDate()) + " "
						+ CommonHelper.doubleFormat(endpTime.getHours()) + ":"
						+ CommonHelper.doubleFormat(endpTime.getMinutes()) );
				
			} catch (ParseException e) {				
				e.printStackTrace();
			}					
			
		}		
	}
	
	/**
	 * Returns " HH:00" with a leading space so it can be appended to the date. 9 o'clock gives "
	 * 09:00" and 14 gives " 14:00".
	 */
	private String getstarttimehour() {
		int thishour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		String starthour = String.valueOf(thishour);
		if (thishour < 10) {
			starthour = "0" + starthour;
		}
		starthour = " " + starthour + ":00";
		return starthour;
	}

	/**
	 * Type 1 is save only: it validates when CommonUtils.IsPreservationCheck is set, and expects a
	 * boolean result. Type 0 approves or rejects, and its result is a JSON string for
	 * IsAfterSelectedUser. msgO is sent to the server unchanged unless the bill is read-only.
	 */
	private void Approval(int msgO, int Type) {
		if (Type == 1) {
			if (CommonUtils.IsPreservationCheck) {
				if (!validate()) {
					return;
				}
			}
		}
		EditText ett = $(EditText.class, R.id.et_sug);
			String msg=ett.getText().toString();
		String xml = CommonHelper.createOvertimeApplyXml(getvalues());
		loading(cxt, "正在处理...");
		Config.ScanCodeFieldValue= "";
		// The custom-field values travel in the static Config.ScanCodeFieldValue rather than in
		// the task arguments, so they must be set before the task is created.
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
		// A read-only bill sends no form XML and forces msgO to 3.
		if(ReadOnly == 1)
		{
			xml="";
			msgO = 3;
		}
		AsyhncApprove task = new AsyhncApprove(cxt, mMsgID, msg,  xml, mUserList, 3, msgO);
		task.setOperationType(Type);
		final int operationType = Type;
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object okObj) {
				if (okObj != null) {
					// operationType is copied into a final local because the anonymous listener
					// must capture it.
					if (operationType == 1) {
						boolean value = (Boolean) okObj;
						hideLoadingBar();
						if(value)
						{
							alert("保存成功");
							setResult(2);
							finish();
						}
						else
						{
							alert("保存失败");
						}
					}
					else
					{
						IsAfterSelectedUser(okObj.toString());// 处理返回分支流程选中的人员						
					}
				}
			}
		});
		
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object errObj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = errObj;
				handler.sendMessage(msg);
			}
		});
		task.execute(mIsAgree);
	}
	
	/**
	 * Requires an opinion when not agreeing, and then starts the server check on whether next
	 * handlers must be picked. The agree button sets mIsAgree true first, so from there the
	 * opinion check passes.
	 */
	private void IsSelectedUser() {//是否要显示人员选中框
		
		EditText et_sug =  $(EditText.class,R.id.et_sug);
		if(TextUtils.isEmpty(et_sug.getText().toString())&& !mIsAgree)
		{
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}
		selectedUserAsync();
	}
	
	private void setListeners() {
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				av_checkwork.showTabMoreDialog(handler);
			}
		});

		// Agreeing validates the form, then goes through the user-selection chain, which can open
		// the picker before Approval runs.
		bt_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getvalues();
				if (!validate()) {
					return;
				}
				mIsAgree = true;
				loading(cxt, "正在处理...");
				IsSelectedUser();
			}
		});

		// Rejecting needs an opinion and calls Approval directly, with no next-handler selection.
		bt_noAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getvalues();
				if (!validate()) {
					return;
				}
				mIsAgree = false;
				EditText et_sug =  $(EditText.class,R.id.et_sug);
				if(TextUtils.isEmpty(et_sug.getText().toString())&& !mIsAgree)
				{
					alert("请填写审批意见");
					et_sug.requestFocus();
					return;
				}
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		});

		imgbt_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showdatedialog(et_starttime, cxt);
			}
		});

		imgbt_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showdatedialog(et_endtime, cxt);
			}
		});

		bt_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {								
				Intent intent = new Intent(cxt,MyApplicationActivity.class);
				// The same entity id used by every workflow call on this screen.
				intent.putExtra("EntityID", 2270783);
				intent.putExtra("Title", "申请列表");
				startActivity(intent);

			}
		});
		
		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(cxt).setTitle("确定删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loading(cxt, "正在删除...");
						// mOvertimeApply is filled by fillData, which is the only place that makes
						// this button visible.
						DeleteOverTimeApplyAsync deleteOverTimeApplyAsync = new DeleteOverTimeApplyAsync(cxt,mOvertimeApply.getID());
						deleteOverTimeApplyAsync.OkListenerSource.addListener(okListener);
						deleteOverTimeApplyAsync.FailedListenerSource.addListener(failedListener);
						deleteOverTimeApplyAsync.execute();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

			}
		});

		bt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});

		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// Single-select picker. Its answer is handled under RequestCode in onActivityResult.
		imgbt_employee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, RequestCode);
			}
		});

		auto_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// For example, "A01(Name)" keeps the text after the last "(" minus the final
				// character, giving "Name", and looks the id up by that name. Text without "("
				// leaves employeeid unchanged.
				TextView t = (TextView) view;
				String content = t.getText().toString();
				auto_employee.setText(content);
				if (content.lastIndexOf("(") > -1) {
					content = content.substring(content.lastIndexOf("(") + 1,content.length() - 1);
					EmployeeDb empDb = new EmployeeDb();
					employeeid = empDb.getIdByname(content);
					DatabaseManager.getInstance().closeDatabase();
				}
			}
		});

		auto_employee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The suggestion adapter is created on focus and only for a new bill; a loaded
				// bill gets no suggestions.
				if (hasFocus && mBillID <= 0) {
					AutoCompleteEmployeeAdapter autoCompleteEmployeeAdapter = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
					auto_employee.setAdapter(autoCompleteEmployeeAdapter);
					auto_employee.setThreshold(1);
					auto_employee.setTextColor(Color.BLACK);
				}
			}
		});

		auto_employee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				auto_employee.setFocusable(true);
				auto_employee.setFocusableInTouchMode(true);
				auto_employee.requestFocus();
			}
		});

		sp_overtimetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				TextView t = (TextView) arg1;
				if (t != null) {
					// The adapter stores each type id in the row view's tag. It is parsed here, so
					// a row without a tag would throw.
					typename = t.getText().toString();
					Object tag = t.getTag();
					typeid = Integer.valueOf(tag.toString());
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		daytw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				et_overtimes.removeTextChangedListener(timetw);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				if (flag) {
					s.clear();

				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						setovertimedays(s);
					}

				}).start();
			}
		};
		
		
		timetw = new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (flag) {
						s.clear();
					}
					double v=Double.valueOf(s.toString());
					if (v%8.0>0) {
						int days=(int)v/8;
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		};
		
		et_overtimes.addTextChangedListener(timetw);

	}
	
	private double number;
	private int value;
	private boolean flag;

	private void setovertimedays(Editable s) {
		int dotIndex = s.toString().length();
		dotIndex = dotIndex - 1;
		try {

			if (s.toString().indexOf(".") > -1) {
				number = Double.valueOf(s.toString());
				value = Integer.valueOf(s.toString().substring(0,s.toString().indexOf(".")));
				if (number > value + 0.5) {
					number = value + 1;
					handler.sendEmptyMessageDelayed(1, 2000);
					
				} else if (number < value + 0.5) {
					number = value + 0;
					handler.sendEmptyMessageDelayed(1, 2000);
				
				} else {
					setvalue();
				}

			} else {
				
				setvalue();
			}
			
			et_overtimes.addTextChangedListener(timetw);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setvalue() {
		String startTimeInput = et_starttime.getText().toString();
		if (!TextUtils.isEmpty(startTimeInput)) {		
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startTime;
			try {
				startTime = formatter.parse(startTimeInput);		
				Date endpTime = new Date(0);
				et_endtime.setText((1900 + endpTime.getYear()) + "-"
						+ CommonHelper.doubleFormat(endpTime.getMonth() + 1) + "-"
						+ endpTime.getDate() + " "
						+ CommonHelper.doubleFormat(endpTime.getHours()) + ":"
						+ CommonHelper.doubleFormat(endpTime.getMinutes()) + ":"
						+ CommonHelper.doubleFormat(endpTime.getSeconds()));

			} catch (ParseException e) {				
				
			}		
		}
	}

	/**
	 * Validation comes first. mIsAddNew is set before any async step so that later callbacks know
	 * this is a new bill. With API 40800 or later and Config.NotWfWorkFlowDefID set, GetWfWorkflow
	 * runs first and resumes through handler message Config.HandleWfWorkf.
	 */
	protected void save() {
		if (!validate()) {
			return;
		}	
		mIsAddNew = true;
		loading(cxt, "正在提交...");
		if(Config.ApiVersion >=40800 && Config.NotWfWorkFlowDefID)
		{
			GetWfWorkflow(cxt,2270783,handler);
		}
		else{
			selectedUserAsync();
		}
	}
	
	/**
	 * Asks the server whether next handlers must be chosen. The answer is JSON with IsSelected and
	 * UserList: true posts message 7 to open the picker, and false posts SELECTED_COMMUNICATE to
	 * continue directly. A JSON error is only printed.
	 */
	private void selectedUserAsync() {
		WorkFlowSelectedUserAsync workFlowSelectedUserAsync = new WorkFlowSelectedUserAsync(
				cxt,  mMsgID,2270783);
		workFlowSelectedUserAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object okObj) {
						if (okObj != null) {
							String object = okObj.toString();
							Log.i("wj", object);
							if (!TextUtils.isEmpty(object)) {
								try {
									JSONObject model = new JSONObject(object);
									boolean isSelected = model.getBoolean("IsSelected");
									if(isSelected){
										Message msg = handler.obtainMessage();
										msg.what = 7;
										msg.obj = model.getString("UserList");
										handler.sendMessage(msg);
									}
									else
									{
										handler.sendEmptyMessage(SELECTED_COMMUNICATE);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					}
				});
		workFlowSelectedUserAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object errObj) {
						Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = errObj;
						handler.sendMessage(msg);
					}
				});
		workFlowSelectedUserAsync.execute();
	}
	
	/**
	 * Builds XML from the current form and sends it with AddJiaBan in RequestOvertimeAsync. Its
	 * success path continues in IsAfterSelectedUser.
	 */
	private void saveToServer() {
		OvertimeApply overtimeApply = getvalues();
		String xml = CommonHelper.createOvertimeApplyXml(overtimeApply);
		Log.i("xml", xml);
		RequestOvertimeAsync requestOvertimeAsync = new RequestOvertimeAsync();
		requestOvertimeAsync.execute(xml);
	}
	
	/**
	 * Handles the JSON returned by a submit or approval. It reads IsSelected, the new bill id and
	 * Return. If id is not numeric, mBillID keeps its earlier value. Custom-field values are saved
	 * against mBillID before the outcome is decided. A missing key throws JSONException, which is
	 * only printed.
	 */
	private void IsAfterSelectedUser(Object okObj) {
		if(okObj == null) {
			return;
		}
		try {
			JSONObject model = new JSONObject(okObj.toString());
			boolean isSelected = model.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(model.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = model.getString("Return");
			
			/////////////////增值服务
			if (ContentValueList != null && ContentValueList.size() > 0) {
				String xml = CommonHelper.SaveAddViewXml(ContentValueList);
				SaveAddView(cxt, 2270783, mBillID,xml);
			}
			/////////////////增值服务			
			if(isSelected) {
				AfterSelectedUser();
			}else {
				hideLoadingBar();
				if (mIsAddNew) {
					alert("提交成功");
				} else {
					notifyH5Refresh();
					alert("处理成功");
				}
				setResult(2);
				finish();
			}
		} catch (JSONException e) {		
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the chosen after-submit users with htReturn for the given bill. The screen closes only
	 * when mUserList is non-empty; an empty selection leaves it open.
	 */
	private void dealSelectedUser(int billID) {
		WorkFlowAfterSelectedUserAsync workFlowAfterSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 2270783, billID, mUserList, htReturn);
		workFlowAfterSelectedUserAsync.OkListenerSource.addListener(
				new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object okObj) {
						if (!TextUtils.isEmpty(mUserList)) {							
							if (mIsAddNew) {
								alert("提交成功");
							} else {								
								notifyH5Refresh();
								alert("处理成功");								
							}
							setResult(2);
							finish();
						}
					}
				});		
		workFlowAfterSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object errObj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = errObj;
				handler.sendMessage(msg);
			}
		});
		workFlowAfterSelectedUserAsync.execute();		
	}

	private void AfterSelectedUser() {
		getSelectedUserList();
	}
	
	/**
	 * Fetches the users to preselect. Their ';' separators are changed to ',' for the picker's
	 * "key" extra. "aftersubmit" is added only when there are users to preselect.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync task=new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object okObj) {
				String id = "";
				if (okObj != null) {
					id = okObj.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(id)) {
					intent.putExtra("key", id);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object errObj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = errObj;
				handler.sendMessage(msg);
			}
		});
		task.execute();		
	}

	/**
	 * Fetches overtime types with the GetJiaBanType SOAP call on a background thread.
	 * onPostExecute stores them in OvertimeTypeDb and re-queries the table to build the spinner.
	 */
	public class GetOvertimeTypeAsync extends AsyncTask<Void, Void, SoapObject> {
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {

			String dbNumber = CommonHelper.getConfigSingleStringKey(cxt,"DbNumber");
			int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DbName", dbNumber);
			params.put("UserID",userID);
			SoapObject ret = null;
			try {
				// Any service failure leaves ret null, so onPostExecute skips the spinner and only
				// hides the loading bar.
				ret = ServiceHelper.Invoke("GetJiaBanType", params,cxt);
			} catch (Exception e) {
	
			}
			return ret;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				
				// The first property of the SOAP response holds the types as XML text.
				String xml = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml))
				{
					Log.i("xml", xml);
					try {
						OvertimeTypes model = XmlHelper.deOvertimeTypeSerialize(xml);
						if (model != null) {
							List<OvertimeType> list = model.getList();
							OvertimeTypeDb overtimeTypeDb = new OvertimeTypeDb();
							overtimeTypeDb.add(list);
							DatabaseManager.getInstance().closeDatabase();
						}	
						
						// The spinner is fed from the full local table, not only the downloaded
						// list, so rows stored earlier appear too. This step shares the try above,
						// so a parse error skips it.
						OvertimeTypeDb overtimeTypeDb = new OvertimeTypeDb();
						overTimeTypes = overtimeTypeDb.query();
						DatabaseManager.getInstance().closeDatabase();
						if (overTimeTypes != null && overTimeTypes.size() > 0){							
							jeez.pms.adapter.SpinnerAdapter spinnerAdapter = new jeez.pms.adapter.SpinnerAdapter(cxt, 0,overTimeTypes);
							sp_overtimetype.setAdapter(spinnerAdapter);							
						}
						
					} catch (Exception e) {
						
					}
					
				}
			}
			hideLoadingBar();
			super.onPostExecute(result);
		}

	}

	/**
	 * Builds a fresh model from the current widget values on every call. The employee name is set
	 * only when the text contains "(". The approval status is copied from the loaded bill when one
	 * exists.
	 */
	private OvertimeApply getvalues() {
		OvertimeApply overTimeApplyModel = new OvertimeApply();
		overTimeApplyModel.setID(ID);
		String content = auto_employee.getText().toString();
		if (content.lastIndexOf("(") > -1) {
			content = content.substring(content.lastIndexOf("(") + 1,content.length() - 1);
			overTimeApplyModel.setEmloyeename(content);
		}

		overTimeApplyModel.setEmployeeid(employeeid);
		overTimeApplyModel.setApplytime(et_applytime.getText().toString());
		overTimeApplyModel.setOvertimetype(typename);
		overTimeApplyModel.setOvertimetypeid(typeid);
		overTimeApplyModel.setStarttime(et_starttime.getText().toString());
		overTimeApplyModel.setEndtime(et_endtime.getText().toString());
		overTimeApplyModel.setOvertimes(et_overtimes.getText().toString());
		overTimeApplyModel.setApplyreason(et_reason.getText().toString());
		overTimeApplyModel.setMsgID(mMsgID);
		overTimeApplyModel.setBillID(mBillID);
		if (mOvertimeApply != null) {
			overTimeApplyModel.setAproveStatusID(mOvertimeApply.getAproveStatusID());
		}
		if (rbt_pay.isChecked()) {
			overTimeApplyModel.setPay(1);
		}		
		// The accessory list is passed by reference, so later attachment changes show in models
		// already built.
		overTimeApplyModel.setImages(accessories);
		overTimeApplyModel.setUserList(mUserList);
		return overTimeApplyModel;
	}

	/**
	 * Checks run in this order: time order, employee, type, reason, server control rules, then
	 * uploads. The first failure alerts, except an unparsable time, which returns false silently.
	 * Read-only bills skip every check. For example, a start of 10:00 and end of 09:00 gives a
	 * negative differ and fails here.
	 */
	private boolean validate() {
		if(ReadOnly == 1)
		return true;
		boolean f = true;
		try {
			long starttime = CommonHelper.getDateFormat(et_starttime.getText().toString());
			long endtime = CommonHelper.getDateFormat(et_endtime.getText().toString());
			long differ = endtime - starttime;
			if (differ < 0) {
				f = false;
				alert("完成时间不能小于开始时间");
				return f;
			}
		} catch (Exception ex) {
			return f = false;
		}
		if (TextUtils.isEmpty(auto_employee.getText().toString())) {
			f = false;
			alert("请选择职员");
			auto_employee.requestFocus();
			return f;
		}
		if (typeid == 0) {
			f = false;
			alert("请选择加班类型");
			return f;
		}
		if (TextUtils.isEmpty(et_reason.getText().toString())) {
			f = false;
			alert("请输入加班事由");
			et_reason.requestFocus();
			et_reason.setCursorVisible(true);
			et_reason.setFocusable(true);
			return f;
		}
		
		// When control rules exist, a failed required-field check returns false here before the
		// upload check below.
		if(TextList!=null&&TextList.size()>0) 
		{
			if (!GetControlMust()) {
				return false;
			}
		}
		

		// An upload still in progress makes the result false even after all the fields passed.
		if (checkVideoUploading(av_checkwork)) {
			f = false;
			alert("请等待文件上传完毕，再提交");
		}

		return f;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Selects the first adapter item whose toString equals the value, and does nothing when the
	 * spinner has no adapter.
	 */
	private void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
		SpinnerAdapter apsAdapter = spinner.getAdapter();
		if (apsAdapter != null) {
			int k = apsAdapter.getCount();
			for (int i = 0; i < k; i++) {
				if (value.equals(apsAdapter.getItem(i).toString())) {
					spinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
		}
	}
	
	/**
	 * Walks TextList and, for a rule whose name contains one of the listed codes with the required
	 * flag "1", checks the matching model field. Id fields must be non-zero and text fields
	 * non-empty. The first failure alerts and returns false. Rules matching no code pass.
	 */
	private Boolean GetControlMust() {
		Boolean f =false;
		OvertimeApply model=getvalues();
		for (int i = 0; i < TextList.size(); i++) {
			TextBill textBill = TextList.get(i);
			if(textBill.getBillNme().contains("20513844")){
				if(textBill.getIsMust().equals("1")&&model.getEmployeeid()==0)
				{
					alert("职员不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513846")) {
				if(textBill.getIsMust().equals("1")&&TextUtils.isEmpty(model.getApplytime()))
				{
					alert("申请日期不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513847")) {
				if(textBill.getIsMust().equals("1")&&model.getOvertimetypeid()==0)
				{
					alert("加班类型不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513848")) {
				if(textBill.getIsMust().equals("1")&&TextUtils.isEmpty(model.getStarttime()))
				{
					alert("开始时间不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513849")) {
				if(textBill.getIsMust().equals("1")&&TextUtils.isEmpty(model.getEndtime()))
				{
					alert("完成时间不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513850")) {
				if(textBill.getIsMust().equals("1")&&TextUtils.isEmpty(model.getOvertimes()))
				{
					alert("加班时间不能为空");
					return f;
				}
			}
			else if (textBill.getBillNme().contains("20513859")) {
				if(textBill.getIsMust().equals("1")&&TextUtils.isEmpty(model.getApplyreason()))
				{
					alert("加班事由不能为空");
					return f;
				}
			}
			
		}

		return true;
	}
	
	/**
	 * Rules from InterfaceControl, filled by getBillInitialize or GetNowDealer and cleared before
	 * each parse. Both validate and SetControl read it.
	 */
	List<TextBill> TextList = new ArrayList<TextBill>();
	/**
	 * Applies each rule to the field its code selects. A gone flag of "1" hides the field's
	 * container. An enabled flag of "1" disables the input, but for the two time fields it only
	 * hides the picker icon and leaves the text editable. The last code covers the pay or day-off
	 * radio group and has no required check.
	 */
	private void SetControl() {
		for (int i = 0; i < TextList.size(); i++) {
			TextBill textBill = TextList.get(i);
			if(textBill.getBillNme().contains("20513844")){
			if (textBill.getIsGONE().equals("1")) {
				$(FrameLayout.class, R.id.fl_employee).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				auto_employee.setEnabled(false);
				imgbt_employee.setVisibility(View.GONE);
			}
		}
		else if(textBill.getBillNme().contains("20513846")){
			if (textBill.getIsGONE().equals("1")) {
				$(TextBox.class, R.id.et_applytime).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				et_applytime.setEnabled(false);
			}
		}
		else if(textBill.getBillNme().contains("20513847")){
			if (textBill.getIsGONE().equals("1")) {
				$(DropdownList.class, R.id.sp_overtimetype).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				sp_overtimetype.setEnabled(false);
			}
		}
		else if(textBill.getBillNme().contains("20513848")){
			if (textBill.getIsGONE().equals("1")) {
				$(FrameLayout.class, R.id.fl_starttime).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				imgbt_starttime.setVisibility(View.GONE);
			}
		}
		else if(textBill.getBillNme().contains("20513849")){
			if (textBill.getIsGONE().equals("1")) {
				$(FrameLayout.class, R.id.fl_endtime).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				imgbt_endtime.setVisibility(View.GONE);
			}
		}
		else if(textBill.getBillNme().contains("20513850")){
			if (textBill.getIsGONE().equals("1")) {
				$(TextBox.class, R.id.et_overtimes).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				et_overtimes.setEnabled(false);
			}
		}
		else if(textBill.getBillNme().contains("20513859")){
			if (textBill.getIsGONE().equals("1")) {
				$(TextBox.class, R.id.et_reason).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				et_reason.setEnabled(false);
			}
		}
		else if(textBill.getBillNme().contains("20513842")){
			if (textBill.getIsGONE().equals("1")) {
				$(LinearLayout.class, R.id.ly_dayoff).setVisibility(View.GONE);
			}
			if (textBill.getIsEnabled().equals("1")) {
				$(RadioGroup.class, R.id.rg_Cal).setEnabled(false);
				$(RadioButton.class, R.id.rbt_dayoff).setEnabled(false);
				$(RadioButton.class, R.id.rbt_pay).setEnabled(false);
			}
		}
		
			
		}
	}
	
	/**
	 * Loads an existing bill. The steps run in this order: read-only flag, dealer, scan field,
	 * control rules, custom fields, attachments, opinions, and finally fillData. Control rules are
	 * applied before the form values are written.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
    	GetNowDealerAsync task=new GetNowDealerAsync(cxt,mSourceID,2270783,mBillID,mMsgID,type);
		task.OkListenerSource.addListener(new MyEventListener() {
    		@Override
    		public void doEvent(Object sender, Object okObj) {
    			hideLoadingBar();
				// This task delivers an already parsed object, unlike getBillInitialize, which
				// parses XML itself.
				GetOneNewsAndOpinions model = (GetOneNewsAndOpinions) okObj;
				if(!TextUtils.isEmpty(model.getReadOnly())){
					// "1", "true" and "TRUE" make the bill read-only and re-run setTypeByReadOnly.
					// Any other value leaves ReadOnly unchanged.
					if(model.getReadOnly().equals("1") || model.getReadOnly().equals("true") || model.getReadOnly().equals("TRUE")){
						ReadOnly = 1;
						setTypeByReadOnly();
					}
				}
				String dealer = model.getDealer();
				String strValue = model.ConvertDealData();				
				if (!TextUtils.isEmpty(dealer)) {
					$(FrameLayout.class,R.id.frame_overtime).setVisibility(View.VISIBLE);
					$(TextBox.class,R.id.tv_overtime_dealer).setText(dealer);
				}
				
				
				Opinions hd = model.getOpinions();
				Accessories accessoriess = model.getAccessories();	
				
				/////////////////增值服务
				if(!TextUtils.isEmpty(model.getScanFielName()))
				{
					FlowInfoContentValue item = new FlowInfoContentValue();
					item.setTital(model.getScanFielName());
					item.setInfoText(model.getScanFielValue());
					item.setColID("" + model.getColID());
					// The scan field uses data type "8999". It is editable only when the server
					// allows scanning, the screen is type 1 and the bill is not read-only.
					item.setDataType("8999");
					if(model.getCanScan() == 1 && type == 1 && ReadOnly == 0)
					item.setIscanEdit(true);
					else
					item.setIscanEdit(false);
					ContentValueList.add(item);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				}
				if(!TextUtils.isEmpty(model.getInterfaceControl())){
					String interfaceControl=model.getInterfaceControl();
					String stringControl[] = interfaceControl.split("\\|");
					TextList.clear();
					if (stringControl != null && stringControl.length > 0)
					{
						for (int i = 0; i < stringControl.length; i++)
						{
							String itemControl = stringControl[i];
							String listControl[] = itemControl.split(",");
							if (listControl != null && listControl.length >= 4)
							{
								TextBill textbill= new TextBill();						
								textbill.setBillNme(listControl[0]);
								textbill.setIsEnabled(listControl[1]);
								textbill.setIsMust(listControl[2]);
								textbill.setIsGONE(listControl[3]);
								TextList.add(textbill);
							}

						}
					}
					if(TextList!=null&&TextList.size()>0)
					{
						SetControl();//设置控件					
					}
				}
				
				CustomFields = model.getCustomFileds();
				try {
					if(CustomFields!=null&&CustomFields.getList()!=null&&CustomFields.getList().size()>0)
					{
						// The views are cleared but ContentValueList is not, so the re-render
						// draws the scan item added above as well as the custom fields.
						ly_addview.removeAllViews();
						for(CustomField customField :CustomFields.getList())
		                {							    
							FlowInfoContentValue flitem = new FlowInfoContentValue();
							flitem.setTital(customField.getName());
							flitem.setInfoText(customField.getDisplayValue());
							if(customField.getCanedit())
							{
								flitem.setCanEdit("1");
							}
							else
							{
								flitem.setCanEdit("0");
							}
							
							flitem.setColID(customField.getColID()+"");
							flitem.setDataType(customField.geDataType());
							flitem.setIscanEdit(customField.getCanedit());
							// Unlike the new-bill path, these rows keep the server's display text,
							// value and per-field editability.
							flitem.setIdValue(customField.getValue());
							ContentValueList.add(flitem);
		                }	
					    ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}			    
					
				/////////////////增值服务
				
				/********************附件部分*******************/
				if(accessoriess!=null)
				{
					try {
						List<Accessory> alist = accessoriess.getAccessoryList();		
						// The list is refilled in place, so the attachment view and getvalues keep
						// sharing the same instance.
						accessories.clear();
						if (alist != null && alist.size() > 0) {				
							accessories.addAll(alist);				
						}
						if (accessories != null && accessories.size() > 0) {
							av_checkwork.bind(accessories);
						}
					} catch (Exception ex) {
						
					}	
				}				
									
					
				if (hd != null) {
					List<Opinion> hdlist = hd.getOpinions();
					if (hdlist != null && hdlist.size() > 0) {
						ov =$(OpinionsView.class, R.id.ov_overtime);	
						ov.setVisibility(View.VISIBLE);
						// The opinions view receives its data and mode through public fields
						// before bind.
						ov.mDataSouce = hdlist;
						ov.Type = type;
						ov.MsgID = mMsgID;
						ov.IsCommunicate = IsCommunicate;
						try {
							ov.bind();
						} catch (Exception ex) {
							Log.e("wj",ex.toString());
						}
					}
				}
				if (!TextUtils.isEmpty(strValue)) {
					try {
						OvertimeApplys viewvalue = XmlHelper.deOvertimeApplySerialize(strValue);
						if (viewvalue != null) {
							List<OvertimeApply> list = viewvalue.getList();
							if (list != null && list.size() > 0) {
								mOvertimeApply = list.get(0);
								mOvertimeApply.setMsgID(mMsgID);
								mOvertimeApply.setBillID(mBillID);
								fillData();
								
							}
						}
					} catch (Exception ex) {

						Log.e("wj", ex.toString());
					}
				}
    		}
    	});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object errObj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = errObj;
				handler.sendMessage(msg);
			}
		});
    	task.execute();
		
    }

	/**
	 * Media results are handled only with RESULT_OK. Every other request code below is checked
	 * whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String urlpath;		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A picked file is resolved to a path. Videos go through compression before reaching
			// the attachment view, and other files are added directly.
			case REQUEST_CODE_GETIMAGE_FILE:
				if (data == null) {
					     return;
					} 
				try {
					String url = getUriString(this,data);		
					if (url == null || url.equals("")) {
						return;
					}
					if(AccessoryUtils.isVideoFile(url))			
					{
						AccessoryUtils.compressVideoByUrl(url,av_checkwork);						
					}
					else
					{
						av_checkwork.updateAccessoryView(url);//添加图片						
					}					
				} catch (Exception ex) {					
					Log.e("wj", ex.toString());
					alert("读取文件失败");
				}
				break;
			// The camera returns no data. The path saved through THE_LARGE is opened in the
			// drawing editor, whose result returns as IMAGE_TUYA.
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				final Intent intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
			break;				
			case REQUEST_CODE_GETIMAGE_BYCROP:	
				Intent intent1 = new Intent(cxt, ImageTuyaActivity.class);
				intent1.putExtra("path", getUriString(this, data));
				intent1.putExtra("position", 0);
				startActivityForResult(intent1, IMAGE_TUYA);
				break;
			// A recorded video arrives as a Uri in "return_video" and is compressed into the
			// attachment view.
			case REQUEST_CODE_VIDEO_CAPTURE:
				if (data != null) {
					Uri uri = data.getParcelableExtra("return_video");
					AccessoryUtils.compressVideoByUri(uri, av_checkwork,false);
					
				}
			}
		}

		// The single employee picker signals success with result code 1. Its data is assumed to
		// carry an "employee".
		if (requestCode == RequestCode) {
			if (resultCode == 1) {
				Employee employee = (Employee) data.getSerializableExtra("employee");
				String name = employee.getName() != null ? employee.getName() : "";
				String number = employee.getNumber() != null ? employee.getNumber() : "";
				auto_employee.setText(number+"("+name+")");
				employeeid = employee.getEmployeeID();
			}
		}
		
		// A returned "Activity" extra of "finish" closes this screen with result 2.
		if(requestCode == SELECTED_COMMUNICATE){
			String content = "";
			if (data != null) {
				content = data.getStringExtra("Activity");
			}
			if (content.equals("finish")) {
				setResult(2);
				finish();
			}
		}
		
		// Any returned data continues the submit, even without an id, using the previous
		// mUserList. No data means the pick was cancelled, so the loading bar is hidden.
		if (requestCode == SELECTEMPLOYEE) {
			if (data != null) {
				String id = data.getStringExtra("id");
				if (!TextUtils.isEmpty(id)) {
					mUserList = id.replace(';', ',');
				}
				if (mIsAddNew) {					
					loading(cxt, "正在提交...");
					saveToServer();
				} else {
					loading(cxt, "正在处理...");
					Approval(1, 0);
				}
			}else {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
		}

		// mUserList is cleared first, so a cancelled pick sends an empty list. dealSelectedUser
		// then leaves the screen open.
		if (requestCode == AFTERSELECTEMPLOYEE) {
			mUserList = "";
			String id = "";
			if (data != null) {
				id = data.getStringExtra("id");
			}
			if (!TextUtils.isEmpty(id)) {
				mUserList = id.replace(';', ',');
			}
			dealSelectedUser(mBillID);
		}
		
		// The drawing editor can return several images and a single url, and both are added.
		if (requestCode == IMAGE_TUYA) {			
			if (data == null) {
				return;
			}
			List<String> imgList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (imgList != null && imgList.size() > 0) {
				av_checkwork.updateAccessoryView(imgList);// 添加图片
			}
			urlpath = data.getStringExtra("url");
			if (urlpath != null && !urlpath.equals("")) {
				av_checkwork.updateAccessoryView(urlpath);// 添加图片
			}
		}
		
		// Request 11 returns a chosen value for one of the dynamic fields, identified by its view
		// id.
		if (requestCode == 11) {
			if (data == null) {
				return;
			}
			int controlID = data.getIntExtra("ViewId",0);
			int controlType = data.getIntExtra("ViewType",0);
			FlowInfoContentValue flinfoValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(controlID, flinfoValue,ly_addview);
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	/**
	 * Submits a new bill with the AddJiaBan SOAP call. Errors in the background are reported
	 * through sendErrorMsg; success is parsed on the main thread.
	 */
	private class RequestOvertimeAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject result = null;
			String xml = params[0];
			String dbNumber = CommonHelper.getConfigSingleStringKey(cxt,"DbNumber");
			int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", dbNumber);
			map.put("UserID", userID);
			map.put("Value", xml);
			try {
				result = ServiceHelper.Invoke("AddJiaBan", map, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception ex) {
				msg = ex.getMessage();
			}
			// A null result also reports msg, which holds the text of any general exception caught
			// above.
			if (result == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				String res = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(res)) {
					try {
						Log.i("jiaban", res);
						ResponseResult response = XmlHelper.deResponseResultSerialize(res);
						// On success the response's toString is handed to IsAfterSelectedUser,
						// which parses it as JSON with IsSelected, id and Return. On failure the
						// server's error message is shown in a toast.
						if(response.isSuccess()) {
							Log.i("jiaban", response.toString());
							IsAfterSelectedUser(response.toString());
						}else {
							Toast.makeText(cxt, response.getErrorMessage(),Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}
		}
	}
}
