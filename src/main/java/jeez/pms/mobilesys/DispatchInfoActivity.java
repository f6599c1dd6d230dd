/*
 * Screen for entering a new service dispatch bill and for viewing, receiving and processing an
 * existing one, kept in step with a SOAP server and a local database. onCreate wires the views,
 * fills the category and charge spinners from local tables, loads a bill passed in the intent,
 * prefills room and customer from an inspection, and, when a KID extra is present, fetches the
 * bill with its attachments and opinions through GetNowDealer. A new bill goes through save, a
 * server check for the customer's open bills, WorkFlowBeforeSelectedUser and saveToServer; an
 * existing one goes through approveToServer; both end in IsAfterSelectedUser, which may open
 * WorkerSelectActivity and finish through dealSelectedUser. Background callbacks reach the views
 * only through handler, whose message codes overlap the activity request codes. A per-minute Timer
 * on the receive button adds up working time in dispatchtime, which onDestroy writes back to
 * DispatchDb for the bill.
 */
package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.Zxing.CaptureActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.adapter.AutoCompleteCustomerAdapter;
import jeez.pms.adapter.AutoCompleteRoomAdapter;
import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.LargeType;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Room;
import jeez.pms.bean.ServiceLargeType;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.ServiceToll;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.Type;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DispatchDb;
import jeez.pms.common.DispatchReceiveEnum;
import jeez.pms.common.LargeTypeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.RoomDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.ServiceTollDb;
import jeez.pms.common.TypeDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.undertakecheck.PictureActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.AccessoriesView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers such as $, loading, hideLoadingBar, alert, getNowDate, getNowTime, showdatedialog and
 * Sync are not declared here and come from BaseActivity or its ancestors; $ is used to find a view
 * by id, typed as the class passed.
 */
public class DispatchInfoActivity extends BaseActivity{
	/** Set by the screens that open RoomCustmerOrgActivity: 1 picks a customer, 0 a room. */
	public static int RoomOrCustomer;
	/** Read by AccessoryView: when true, pictures taken for a dispatch bill get the record mark. */
	public static boolean isAccMustRecord;
	private TextView title;
	private FrameLayout rel_starttime,rel_enddate;
	/**
	 * Inner edit fields of the TextBox wrappers in the layout, reached through getEditText in
	 * initView; the form's text is read from them.
	 */
	private EditText et_BillNo,et_date, et_dispatchdate,et_dealcase, et_dealexplain,et_starttime, et_completetime, et_dealthingitem, et_dealresult,etcontact,etphone,et_ManMinute,et_labourcost,et_largeService,et_appointmenttime;
	/**
	 * Inner fields of the two AutoCompleteTextBox wrappers; auto_customer keeps the customer code
	 * in its tag while its text shows a name or a code.
	 */
	private AutoCompleteTextView auto_customer,autorome;
	private ImageView imgbtn_date,imgbtn_dispatchdate, imgbtn_starttime, imgbtn_completetime, imgbtn_dealcase,im_tuya,imgbtn_largeService,imgbtn_appointmenttime,imgbtn_customer;
	private Spinner sp_servicetoll;
	/**
	 * Only assigned in saveLocal; the other methods open their own DispatchDb instances.
	 */
	private DispatchDb  db = null;
	private ImageView mRoom;
	/**
	 * spinner lists service types and spinner1 large types; picking a large type rebinds spinner
	 * with the types under it.
	 */
	private Spinner spinner = null,spinner1 = null;
	/**
	 * The bill being shown: null for a new bill, otherwise taken from the RowObject extra or
	 * rebuilt from server data; getParams_2 and DispatchAsyncService switch to existing-bill
	 * behaviour when it is set.
	 */
	private DispatchEntity _DispatchEntity;
	private  ImageButton bt_back;
	/**
	 * Passed as the second argument of DispatchDb.add in saveLocal.
	 */
	private final String ORDER="0";
	private Context cxt = null;
	/**
	 * Read from the MsgID, Type and KID extras in GetOnServiceBill; type 1 opens the bill for
	 * handling, 2 and 3 view only, and mBillID is later replaced by the id returned to
	 * IsAfterSelectedUser.
	 */
	private int mMsgID,type,mBillID;
	/**
	 * SourceID extra, passed on to GetNowDealerAsync.
	 */
	private String mSourceID;
	/**
	 * Set from the Inspection extra; getParams_2 copies its scan links and house id into a new
	 * bill.
	 */
	private InspectionDispatch mInspectionDispatch;
	private ListView mMaterialListView;
    private Button mPhoto,btn_preview,btn_delete,bt_addtuya
    ,btn_dishistory,btn_save,btn_agree,btn_noAgree
    ,bt_addMaterial,bt_receivebill;
	private TextView tv_cehui;
	private List<String> urls;
	/**
	 * Room numbers found for the customer in the last getRoomsByCustomer call.
	 */
	private List<String> autoList;
	private Cursor cursor;
	/**
	 * Materials added so far; bindMaterialsList appends to it and builds a fresh adapter over the
	 * whole list.
	 */
	private List<Material> mServiceMaterialslist = new ArrayList<Material>();
	/**
	 * Null until the first material is added; getParams_2 attaches materials only when it exists,
	 * taking them from its mMaterials list.
	 */
	private ServiceMaterialDataAdapter mServiceMaterialDataAdapter;
	/**
	 * Passed to AsyhncApprove.execute; clicks on R.id.btn_disagree clear it, clicks on
	 * R.id.btn_agree and receiving set it.
	 */
	private boolean mIsAgree;
	/**
	 * Set on the new-bill path (handler messages 11 and 12); it routes the step after handler
	 * selection to saveToServer rather than approveToServer and picks the success text.
	 */
	private boolean mIsAddNew;
	/**
	 * typeName and typeId follow spinner, typeName1 and largeid follow spinner1, and customer
	 * holds the customer code rather than the name.
	 */
	private String typeName, typeName1,customer;
	/**
	 * Customer name sent with a new bill; set by room lookups, by the customer picker and from the
	 * text inside the parentheses of a suggestion.
	 */
	private String mCustomerName;
	/**
	 * Ids read from the tags the spinner adapters put on their row views; 0 means nothing chosen,
	 * and validate refuses a typeId of 0.
	 */
	private int typeId,largeid,servicetollID;
	@SuppressWarnings("unused")
	private int CustomerID,flag = 0;
	/**
	 * Rows holding the pass and temporary-fee checkboxes, made visible only when an existing bill
	 * is opened by id.
	 */
	private FrameLayout rl_pass,rl_tempofee;
	/**
	 * Adapter currently on spinner; spinnerClcik1 clears it when a large type has no service
	 * types.
	 */
	private MySpinnerAdapter typeAdapter;
	private CheckBox cbox_tempofee,cbox_pass;
	private MySpinnerAdapter1 largeTypeAdapter;
	/**
	 * Handling controls, shown for type 1 bills.
	 */
	private LinearLayout layout_dispatch;
	/**
	 * Ids of the next handlers, comma separated; goFlow sets "<own id>," and picker results have
	 * their ';' separators turned into ','.
	 */
	private String mUserList = "";
	/**
	 * The Return value of the last server reply, handed to the after-selection workflow calls.
	 */
	private String htReturn = "";
	/**
	 * Drawing paths returned by TuYAListActivty under request code 6 and attached to the bill by
	 * getParams_2.
	 */
	private List<String> tuyaurls = new ArrayList<String>();
	private boolean isRecevie;//是否接单
	/**
	 * Drives the per-minute tick of the receive timer; null whenever timing is stopped.
	 */
	private Timer mTimer;
	/**
	 * Working time of the received bill in milliseconds, raised by one minute per tick and stored
	 * for the bill in onDestroy.
	 */
	private double dispatchtime = 0;
	/**
	 * Set by any press of the receive button or from the server's IsQD flag; makes approveToServer
	 * take man-minutes from the timer or the stored value instead of the form field.
	 */
	private boolean isQD = false;
	/**
	 * Result code set before finishing after a successful submit; also passed to Sync.
	 */
	public final static int SUBMIT_SUCCESS = 2;
	/**
	 * Request codes for startActivityForResult; the drawing list uses the literal 6.
	 * SELECTEMPLOYEE and AFTERSELECTEMPLOYEE double as handler message codes, and Select_PHOTO
	 * equals the 10 that the failure listeners send.
	 */
	private final static int REQUEST_CODE=0,SELECTEMPLOYEE = 3,AFTERSELECTEMPLOYEE=4,
			ADDMATERIAL = 5,SELECTED_CODE = 7,SELECTED_ROOM_CODE = 8,CUSTOMER_REQUEST = 1,Select_PHOTO = 10,SELECTED_LARGE_SERVICE = 9;
	/**
	 * Created on the main thread, so every branch runs there; worker threads, the Timer and async
	 * callbacks use it to touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Sent by getservicetype once types are stored and no bill is loaded, re-enabling the
			// type spinner.
			if(msg.what==0)
			{
				spinner.setEnabled(true);
			}
			else if(msg.what == 2)
			{
				// Sent by getservicetype after new large types are written locally, so spinner1 is
				// rebound from the fresh table.
				bindlargetype();
			}
			else if(msg.what == SELECTEMPLOYEE)
			{
				// A handler choice is needed: WorkerSelectActivity opens in multi-select mode with
				// arg1 as the request code, which every sender sets to SELECTEMPLOYEE, so the pick
				// returns to that branch of onActivityResult.
				hideLoadingBar();
				String str = "";
				if(msg.obj != null)
				{
					// obj is the server's UserList string of candidates; when it is empty the
					// picker opens without a key.
					str = msg.obj.toString();
				}
				Intent intent=new Intent(cxt,WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if(!TextUtils.isEmpty(str))
				{
					intent.putExtra("key", str);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, msg.arg1);
			}
			else if(msg.what == AFTERSELECTEMPLOYEE)
			{
				// The server needs no handler choice, so the bill goes out with whatever mUserList
				// holds: a new bill through saveToServer, an existing one through approveToServer.
				if(mIsAddNew)
				{
					saveToServer();
				}
				else
				{
					approveToServer();
				}			
			}
			else if(msg.what == 5){
				if(msg.obj != null)
				{
					msg.obj.toString();
				}
				if(mIsAddNew)
				{
					saveToServer();
				}
				else
				{
					approveToServer();
				}			
			}
			else if(msg.what == 6){
				// Timer tick, once a minute: the stored milliseconds become minutes, one is added
				// and the caption keeps its text before "(" with the new count. Example:
				// dispatchtime 180000 gives 3.0, then 4, the caption "暂停计时(4分钟)" and dispatchtime
				// 240000. The caption must already contain "(", which time() always writes.
				float minute = (float) (Float.parseFloat(String.valueOf(dispatchtime))/1000/60.0);
				String title = bt_receivebill.getText().toString();
				float num = minute+1;
				bt_receivebill.setText(title.substring(0, title.indexOf("("))+"("+Math.round(num)+"分钟"+")");
				dispatchtime = num*1000*60; 
			}
			else  if(msg.what == 7){
				// Pause: stops the timer and redraws the caption as "开始计时(n分钟)" from the unchanged
				// dispatchtime.
				time("开始计时",false);
			}
			else if(msg.what == 8)
			{
				// Sent by filllabourcost a second after the form is filled; writes the bill's
				// labour cost with two decimals, e.g. "12.5" becomes "12.50", or blank when the
				// bill has none.
				et_labourcost.setText(TextUtils.isEmpty(_DispatchEntity.getLabourcost())?"":String.format("%.2f", Float.parseFloat(_DispatchEntity.getLabourcost())));
			}
			else if (msg.what == Select_PHOTO) {
				// Also receives the what 10 sent by the failure listeners of the async tasks,
				// since Select_PHOTO is 10: the error text is alerted and the loading bar hidden.
				String str = (String) msg.obj;
				if (str != null) {
					alert(str);

				}
				hideLoadingBar();

			}
			else if(msg.what == 11)
			{
				// The server found no open bill for this customer, or the check failed: submit as
				// a new bill, starting with the handler-selection query.
				mIsAddNew = true;
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
			}
			else if(msg.what == 12)
			{
				// The customer still has unfinished bills: the user is asked before submitting,
				// and the dialog is kept in aa so WorkFlowBeforeSelectedUser can dismiss it.
				aa = new AlertDialog.Builder(cxt)    
			    .setTitle("客户有未完派工单仍提交吗")    
			    .setIcon(android.R.drawable.ic_dialog_info)    
			    .setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){		
						mIsAddNew = true;
						loading(cxt, "正在提交...");
						WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);	
					}
			    })    
			    .setNegativeButton("取消", null)
			    .show();   
			}
			else if(msg.obj != null) 
			{
				// Any other message that carries text is shown through the two-argument alert.
				alert(msg.obj.toString(), true);
			}
		}
	};
	private AlertDialog aa;
	/**
	 * Snapshot of the form taken by getValue just before validation and the server calls;
	 * servicetollName is kept instead by servicetollclick and GetNowDealer.
	 */
	private String dealDate,dealcase,explain,starttime,completetime,dealthingitem,dealresult,rome,contact,contactnumber,servicetollName;
	private int width;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if content has
		// already been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dispatch_info);
		CommonHelper.initSystemBar(this);
		cxt = this;
		 AppManager.getAppManager().addActivity(this);
		 CrashHandler crashHandler = CrashHandler.getInstance();  
		 crashHandler.init(this); 
		 DisplayMetrics metric = new DisplayMetrics(); 
		 getWindowManager().getDefaultDisplay().getMetrics(metric); 
		 width = metric.widthPixels;  // 屏幕宽度
		 initView();
		 // Sync gets SUBMIT_SUCCESS, and the listener added next rebinds the lists and refills the
		 // form when its event fires.
		 super.Sync(cxt, this,SUBMIT_SUCCESS);
		 OkListenerSource.addListener(SyncOkListener);
		 bindlargetype();
		 bindservicetoll();
		 // updateInfo runs before GetOnServiceBill reads KID, so mBillID is still 0 during this
		 // first refill; GetNowDealer refills the form again once server data arrives.
		 updateInfo();
		 FromInspection();
		 GetOnServiceBill();
		 
	}
	
	/**
	 * Fills the charge spinner from the local service-toll table; an empty table leaves the
	 * spinner without an adapter.
	 */
	private void bindservicetoll() {
		ServiceTollDb serviceTollDb = new ServiceTollDb();
		List<ServiceToll> list = serviceTollDb.getlists();
		DatabaseManager.getInstance().closeDatabase();
		if(list != null && list.size() > 0)
		{
			MyServiceTollAdapter da = new MyServiceTollAdapter(cxt, R.layout.spinner_item, list);
			da.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_servicetoll.setAdapter(da);
		}
	}

	/**
	 * Reads the bill id, message id, source id and mode from the intent; a KID above 0 turns the
	 * screen into the existing-bill view and starts GetNowDealer.
	 */
	private void GetOnServiceBill() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		if(mBillID>0)
		{
			// Modes 2 and 3 are view only: the opinion area and the add buttons are hidden and the
			// checkboxes cannot be clicked.
			if(type == 2 || type == 3)
			{
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
				bt_addMaterial.setVisibility(View.GONE);
				bt_addtuya.setVisibility(View.GONE);
				bt_receivebill.setVisibility(View.GONE);
				// The tv_cehui link is shown only when a message id came with the intent.
				if(mMsgID > 0)
				{
					tv_cehui.setVisibility(View.VISIBLE);
				}
				cbox_pass.setClickable(false);
				cbox_tempofee.setClickable(false);
			}
			else if(type == 1)
			{
				// Mode 1 is the handler's view: opinion area, materials, photos and drawings are
				// available and the checkboxes can be changed.
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				layout_dispatch.setVisibility(View.VISIBLE);
				bt_addMaterial.setVisibility(View.VISIBLE);
				mPhoto.setVisibility(View.VISIBLE);
				bt_addtuya.setVisibility(View.VISIBLE);
				cbox_pass.setClickable(true);
				cbox_tempofee.setClickable(true);
			}
			((DropdownList)findViewById(R.id.sp_servicetoll)).setVisibility(View.VISIBLE);
			rl_pass.setVisibility(View.VISIBLE);
			rl_tempofee.setVisibility(View.VISIBLE);
			$(TextBox.class, R.id.et_manmunite).setVisibility(View.VISIBLE);
			btn_save.setVisibility(View.GONE);
			mRoom.setVisibility(View.GONE);
			autorome.setEnabled(false);
			imgbtn_customer.setVisibility(View.GONE);
			auto_customer.setEnabled(false);
			btn_dishistory.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
			GetNowDealer();
			enableAllView(this,type);	
		}
   
	}
	
	/**
	 * An Inspection extra prefills the room and its customer; a HouseID extra does the same and,
	 * running second, wins when both are present.
	 */
	private void FromInspection() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if(b != null)
		{
			Serializable s = b.getSerializable("Inspection");
			if(s != null)
			{
				mInspectionDispatch = (InspectionDispatch)s;
				String number = mInspectionDispatch.getHouseID();
				autorome.setText(number);
				getCustomerByHouseNumber(number);
			}
		}
		String houseId = intent.getStringExtra("HouseID");
		if(!TextUtils.isEmpty(houseId))
		{
			autorome.setText(houseId);
			getCustomerByHouseNumber(houseId);
		}
	}

	/**同步更新绑定事件**/
    private MyEventListener SyncOkListener = new MyEventListener(){
		@Override
		public void doEvent(Object t, Object pr) {
			// After a sync the local lists are rebound and the form refilled from _DispatchEntity;
			// with no bill loaded, updateOnLineData ends in its catch-all.
			bindlargetype();
			bindservicetoll();
			updateOnLineData();
		}
	};
	
	protected void bindlargetype() {
		LargeTypeDb db = new LargeTypeDb();
		// Large types are stored per user, so the current UserID selects them; an empty result
		// leaves spinner1 as it was.
		List<LargeType> list = db.query(CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		DatabaseManager.getInstance().closeDatabase();
		if (list != null && list.size() > 0) {
		    MySpinnerAdapter1 da = new MySpinnerAdapter1(cxt,
			    R.layout.spinner_item, list);
		    da.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner1.setAdapter(da);	
		}
	}
	
	/**
	 * Refreshes service types and large types from the server into the local tables. It makes
	 * blocking SOAP calls and touches the views only through handler messages, so it has to run
	 * off the main thread.
	 */
	protected void getservicetype() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		SoapObject so = null;
		try {
			// Any failure leaves so null and skips all of the refresh, including message 0.
			so = ServiceHelper.Invoke("GetServiceType", map, cxt);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(so != null)
		{
			String xml = so.getProperty(0).toString();
			if(!TextUtils.isEmpty(xml))
			{
				try {
					ServiceType item = XmlHelper.deServiceItemSerialize(xml);
					if(item != null && item.getType() != null)
					{
						// Large types are fetched only when at least one service type came back
						// and was stored.
						if(item.getType().size() > 0)
						{
							TypeDb db = new TypeDb();
							db.add(item.getType(), CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
							DatabaseManager.getInstance().closeDatabase();
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
							map1.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
							SoapObject so1 = null;
							try {
								so1 = ServiceHelper.Invoke("GetServiceLargeType", map1, cxt);
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(so1 != null)
							{
								String xml1 = so1.getProperty(0).toString();
								if(!TextUtils.isEmpty(xml1))
								{
									try {
										ServiceLargeType item1 = XmlHelper.deServiceItemSerialize1(xml1);
										if(item1 != null)
										{
											List<LargeType> largetypeList = item1.getType();
											if(largetypeList != null && largetypeList.size() > 0)
											{
												LargeTypeDb db1 = new LargeTypeDb();
												int UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
												db1.add(largetypeList, UserID);
												DatabaseManager.getInstance().closeDatabase();
												// Message 2 rebinds spinner1 on the main thread from
												// the table just written.
												handler.sendEmptyMessage(2);			
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				} catch (Exception e) {
					
				}
			}
			// Reached only when the first call answered; a screen without a loaded bill then gets
			// its type spinner re-enabled through message 0.
			if(_DispatchEntity == null)
			{
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.titlestring);
		rl_pass = (FrameLayout)findViewById(R.id.rel_pass);
		rl_tempofee = (FrameLayout)findViewById(R.id.rel_tempofee);
		cbox_pass = (CheckBox)findViewById(R.id.cbox_pass);
		cbox_tempofee = (CheckBox)findViewById(R.id.cbox_tempofee);
		$(RelativeLayout.class, R.id.rel_ordernum);
		// The bill form is built from wrapper views; each field below is the inner widget of its
		// wrapper.
		et_BillNo = $(TextBox.class, R.id.et_BillNo).getEditText();
		imgbtn_customer = $(ImageView.class, R.id.imgbtn_customer);
		auto_customer = $(AutoCompleteTextBox.class, R.id.auto_customer).getAuto();
		mRoom = $(ImageView.class, R.id.imgbtn_room);
		et_date = $(TextBox.class, R.id.et_date).getEditText();
		imgbtn_date = $(ImageView.class, R.id.imgbtn_date);
		et_dispatchdate = $(TextBox.class, R.id.et_dispatchdate).getEditText();
		imgbtn_dispatchdate = (ImageView) findViewById(R.id.imgbtn_dispatchdate);
		spinner = $(DropdownList.class, R.id.sp_type).getSp();
		spinner1 = $(DropdownList.class, R.id.sp_type1).getSp();
		sp_servicetoll = ((DropdownList)findViewById(R.id.sp_servicetoll)).getSp(); 
		et_dealcase = $(TextBox.class, R.id.et_dealcase).getEditText();
		imgbtn_dealcase = $(ImageButton.class, R.id.imgbtn_case);
		et_labourcost = ((TextBox)findViewById(R.id.et_labourcost)).getEditText();
		et_dealexplain = $(TextBox.class, R.id.et_dealexplain).getEditText();
		rel_starttime = $(FrameLayout.class, R.id.rel_starttime);
		et_appointmenttime = ((TextBox)findViewById(R.id.et_appointmenttime)).getEditText();
		// A new bill's appointment time defaults to now; GetNowDealer overwrites it for a bill
		// opened by id.
		et_appointmenttime.setText(BaseActivity.getNowDate()+getNowTime());
		et_starttime = $(TextBox.class, R.id.et_starttime).getEditText();
		imgbtn_appointmenttime = (ImageView)findViewById(R.id.imgbtn_appointmenttime);
		imgbtn_starttime = $(ImageView.class, R.id.imgbtn_starttime);
		rel_enddate = $(FrameLayout.class, R.id.rel_enddate);
		mPhoto = $(Button.class, R.id.btnPhoto);
		et_completetime = $(TextBox.class, R.id.et_completetime).getEditText();
		imgbtn_completetime = $(ImageView.class, R.id.imgbtn_completetime);
		et_dealthingitem = $(TextBox.class, R.id.et_dealthing).getEditText();
		et_dealresult = $(TextBox.class, R.id.et_dealresult).getEditText();
		autorome = $(AutoCompleteTextBox.class, R.id.auto_rome).getAuto();
		etcontact = $(TextBox.class, R.id.et_contact).getEditText();
		et_ManMinute = $(TextBox.class, R.id.et_manmunite).getEditText();
		etphone = $(TextBox.class, R.id.et_phone).getEditText();
		btn_save = $(Button.class, R.id.btn_save);
		btn_delete = $(Button.class, R.id.btn_dis_delete);
		btn_preview = $(Button.class, R.id.btn_dispreview);
		btn_dishistory = $(Button.class, R.id.bt_tlist);
		btn_agree = $(Button.class, R.id.btn_disagree);
	    // clickListener switches on view ids, so what these two buttons do follows
	    // R.id.btn_disagree and R.id.btn_agree, not the field names.
	    btn_noAgree = $(Button.class,R.id.btn_agree);
	    bt_receivebill = $(Button.class, R.id.bt_receivebill);
	    layout_dispatch = $(LinearLayout.class, R.id.layout_dispatch);
		bt_addMaterial = $(Button.class, R.id.bt_addMaterial);
		mMaterialListView = $(ListView.class, R.id.lv_material);
		btn_save.setOnClickListener(clickListener);
		mRoom.setOnClickListener(clickListener);
		btn_delete.setOnClickListener(clickListener);
		bt_receivebill.setOnClickListener(clickListener);
		btn_preview.setOnClickListener(clickListener);
		btn_dishistory.setOnClickListener(clickListener);
		imgbtn_starttime.setOnClickListener(clickListener);
		imgbtn_completetime.setOnClickListener(clickListener);
		imgbtn_appointmenttime.setOnClickListener(clickListener);
		imgbtn_dispatchdate.setOnClickListener(clickListener);
		imgbtn_date.setOnClickListener(clickListener);
		imgbtn_dealcase.setOnClickListener(clickListener);
		btn_agree.setOnClickListener(clickListener);
		btn_noAgree.setOnClickListener(clickListener);
		mPhoto.setOnClickListener(clickListener);
		btn_delete.setOnClickListener(clickListener);
		imgbtn_customer.setOnClickListener(clickListener);
		bt_addMaterial.setOnClickListener(clickListener);
		spinner.setOnItemSelectedListener(spinnerClcik);
		spinner1.setOnItemSelectedListener(spinnerClcik1);
		sp_servicetoll.setOnItemSelectedListener(servicetollclick);
		// A new bill's date defaults to now.
		et_date.setText(getNowDate()+getNowTime());
		auto_customer.setTextColor(Color.BLACK);
		auto_customer.setThreshold(1);
		auto_customer.setOnFocusChangeListener(focuseChangeListener);
		auto_customer.setOnItemClickListener(autoClickListener);
		// Restores the focus that autoClickListener takes away after a pick, so the field can be
		// typed in again.
		auto_customer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				auto_customer.setTextColor(Color.BLACK);
				auto_customer.setThreshold(1);
				auto_customer.setFocusable(true);
				auto_customer.setFocusableInTouchMode(true);
				auto_customer.requestFocus();
			}
		});
		autorome.setTextColor(Color.BLACK);
		autorome.setThreshold(1);
		autorome.setOnFocusChangeListener(focuseChangeListener1);
		autorome.setOnItemClickListener(autoClickListener1);
		autorome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autorome.setTextColor(Color.BLACK);
				autorome.setFocusable(true);
				autorome.setFocusableInTouchMode(true);
				autorome.requestFocus();
			}
		});
		// Contact and phone start from the saved config values and are replaced once a customer is
		// found.
		etcontact.setText(CommonHelper.getConfigSingleStringKey(cxt, "Contact"));
		etphone.setText(CommonHelper.getConfigSingleStringKey(cxt, "Phone"));
		bt_back = (ImageButton)findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();			
			}
		});
		tv_cehui = (TextView)findViewById(R.id.tv_cehui);
		tv_cehui.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Cehui(cxt,mMsgID, type, false);
			}
		});
		setSaveButtonState(cxt,btn_save,isUnderLine);
		bt_addtuya = (Button)findViewById(R.id.bt_addtuya);
		bt_addtuya.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				Intent intent = new Intent(cxt, TuYAListActivty.class);
				intent.putStringArrayListExtra("backurls", (ArrayList<String>) tuyaurls);
				// Request code 6 brings the edited drawing list back to onActivityResult.
				startActivityForResult(intent, 6);
			}
		});
		im_tuya = (ImageView)findViewById(R.id.im_tuya);
		// Recomputes man-minutes when the start changes and an end is set, while the start picker
		// is enabled; after receiving it is disabled and the timer owns the count. Example: 09:00
		// to 10:30 on one day gives 90.0, a negative span shows 0.0, and text not in "yyyy-MM-dd
		// HH:mm" form is ignored.
		et_starttime.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			public void afterTextChanged(Editable s) {
				if(imgbtn_starttime.isEnabled())
				{
					String end = et_completetime.getText().toString();
					if(!TextUtils.isEmpty(end))
					{
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						long startMinute,endMinute;
						try {
							startMinute = dateFormat.parse(s.toString()).getTime();
							endMinute = dateFormat.parse(end).getTime();
							float num = (float) ((endMinute-startMinute)/1000/60.0);
							et_ManMinute.setText(String.valueOf(num<=0?0:num));
						} catch (ParseException e) {
							
						}
					}
				}
			}
		});
		// Watches the completion field in the same way, gated by imgbtn_completetime being
		// enabled.
		et_completetime.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			public void afterTextChanged(Editable s) {
				if(imgbtn_completetime.isEnabled())
				{
				String end = et_starttime.getText().toString();
				if(!TextUtils.isEmpty(end))
				{
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					long startMinute,endMinute;
					try {
						startMinute = dateFormat.parse(s.toString()).getTime();
						endMinute = dateFormat.parse(end).getTime();
						float num = (float) ((endMinute-startMinute)/1000/60.0);
						et_ManMinute.setText(String.valueOf(num<=0?0:num));
					} catch (ParseException e) {
						
					}
				}
				}
			}
		});

	}

	
	/**
	 * Looks up the customer's rooms by code: one room fills the room field, several open a
	 * chooser, none clears it; any exception is swallowed.
	 */
	private void getRoomsByCustomer(String str) {	
		try{
			RoomDb db = new RoomDb();
			List<Room> rooms = db.getRoomsByCustomerCode(str);
			DatabaseManager.getInstance().closeDatabase();
			autoList = new ArrayList<String>();
			if(rooms != null)
			{
				for (Room room:rooms) {
					autoList.add(room.getNumber());
				}
			}
			
			if(autoList.size() == 1)
			{
				autorome.setText(autoList.get(0));
			}
			else if(autoList.size() > 1)
			{
				CharSequence strs[] = new CharSequence[autoList.size()];
				for (int a = 0; a < autoList.size(); a++) {
					strs[a] = autoList.get(a);
				}
				showdialog(strs);
			}
			else
			{
				autorome.setText("");
			}
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Fills customer name, code tag, contact and phone from the room's customer, or clears all of
	 * them when the room has none.
	 */
	private void getCustomerByHouseNumber(String str){
		try{
			CustomerDb db = new CustomerDb();
			CustomerInfo customerinfo = db.getCustomerByRoom(str);
			DatabaseManager.getInstance().closeDatabase();
			if(customerinfo != null)
			{
				mCustomerName = customerinfo.getName();
				auto_customer.setText(mCustomerName);
				auto_customer.setTag(customerinfo.getCode());
				customer = customerinfo.getCode();
				CustomerDb customerDb = new CustomerDb();
				// A second lookup by code supplies the contact details; when both numbers exist
				// the landline wins, because it is written last.
				CustomerInfo customerinfo1 = customerDb.getCustomerInfobyCode(customer);
				DatabaseManager.getInstance().closeDatabase();
				etcontact.setText(customerinfo1.getName());
				if(!TextUtils.isEmpty(customerinfo1.getMobilephone()))
				{
					etphone.setText(customerinfo1.getMobilephone());
				}
				if(!TextUtils.isEmpty(customerinfo1.getPhone()))
				{
					etphone.setText(customerinfo1.getPhone());
				}
				if(TextUtils.isEmpty(customerinfo1.getMobilephone()) && TextUtils.isEmpty(customerinfo1.getPhone()))
				{
					etphone.setText("");
				}
			}
			else
			{
				auto_customer.setText("");
				auto_customer.setTag("");
				mCustomerName = "";
				customer = "";
				etcontact.setText("");
				etphone.setText("");
			}
			// Threshold 100 keeps the suggestion list from popping up after the text was set in
			// code; the field's click listener brings it back to 1.
			auto_customer.setThreshold(100);
		}catch (Exception e) {
			
		}
	}
	
	private void initAutoCompleteData1() {
		// Room suggestions are attached lazily, by focuseChangeListener1 on first focus.
		AutoCompleteRoomAdapter adapter = new AutoCompleteRoomAdapter(cxt, 0, null, "Number", 0);
		autorome.setAdapter(adapter);
	}
	
	protected void showdialog(final CharSequence[] charSequences) {
		new AlertDialog.Builder(this)
				.setTitle("请选择房间")
				.setItems(charSequences, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog,int which) {
						 autorome.setText(charSequences[which]);
						 // Choosing a room from the list also reloads the customer from that room.
						 getCustomerByHouseNumber(charSequences[which].toString());
					 }
				}).show();
	}

	private void initAutoCompleteData() {
		  AutoCompleteCustomerAdapter adapter = new AutoCompleteCustomerAdapter(this, 0,
					null, "Code", 0);
			auto_customer.setAdapter(adapter);

			// 　设置输入多少个字母开始提示
			auto_customer.setThreshold(1);

			auto_customer.setTextColor(0xFF000000);
		   
	}

	private void getValue(){
		// The customer code comes from the field's tag and stays unchanged when the tag is null.
		if(auto_customer.getTag()!=null)
		customer = auto_customer.getTag().toString();
		dealDate = et_date.getText().toString();
		dealcase = et_dealcase.getText().toString();
		explain = et_dealexplain.getText().toString();
		starttime = et_starttime.getText().toString();	
		completetime = et_completetime.getText().toString();	
		dealthingitem = et_dealthingitem.getText().toString();
		dealresult = et_dealresult.getText().toString();
		auto_customer.getText().toString();
		rome = autorome.getText().toString();
		contact =etcontact.getText().toString();
		contactnumber = etphone.getText().toString();
	}
	
	/**
	 * Loads a bill from the RowObject extra, if any, and refills the form from _DispatchEntity.
	 * When that extra is absent the instanceof test is false on null, so an entity already set by
	 * a server fetch stays.
	 */
	private void updateInfo(){
		title.setText("服务派工");
		btn_save.setText("提交");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		Serializable seria = null;
		if(bundle!=null)seria = bundle.getSerializable("RowObject");
		if(seria instanceof DispatchEntity)
		_DispatchEntity = (DispatchEntity) seria;
		if(_DispatchEntity != null){
			btn_dishistory.setVisibility(View.GONE);
			if(_DispatchEntity != null){				
			// An approval status above 1 reveals the handling fields and locks the header
			// controls.
			if(_DispatchEntity.get_AproveStatusID()>1)enabledControl();
			updateOnLineData();
			}
			// Opened from the approval list: save, list, preview, delete and the opinion area are
			// hidden.
			boolean isOk = intent.getBooleanExtra("FromMyApprove", false);
			if(isOk){
				btn_save.setVisibility(View.GONE);
				btn_dishistory.setVisibility(View.GONE);
				btn_preview.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
			}
		}
	}
		
	/**
	 * Copies _DispatchEntity into the form, locks the header controls and restores the receive
	 * timer from the local receive record; any exception, including one from a null
	 * _DispatchEntity, ends the method quietly through the catch-all.
	 */
	private void updateOnLineData(){
		try{
			et_BillNo.setText(_DispatchEntity.get_BillNo());
			auto_customer.setText(_DispatchEntity.get_CustomerName());
			auto_customer.setTag(_DispatchEntity.get_CustomerNumber());
			et_dispatchdate.setText(_DispatchEntity.get_DispatchDate());
			et_date.setText(CommonHelper.getFormatDate(_DispatchEntity.get_Date()));
			et_dealcase.setText(_DispatchEntity.get_DealCase());
			et_dealexplain.setText(_DispatchEntity.get_Explain());
			et_starttime.setText(_DispatchEntity.get_StartDate());
			et_completetime.setText(_DispatchEntity.get_EndDate());
			et_dealthingitem.setText(_DispatchEntity.get_DoneServict());
			et_dealresult.setText(_DispatchEntity.get_Result());
			et_ManMinute.setText(_DispatchEntity.getManMinute());
			autorome.setText(_DispatchEntity.getHouseNumber());
			etcontact.setText(_DispatchEntity.getContact());
			etphone.setText(_DispatchEntity.getContactPhone());
			typeId = _DispatchEntity.get_TypeID();
			typeName = _DispatchEntity.get_TypeName(); 			
			// The type spinners get single-item plain adapters only to show the saved names; those
			// rows carry no tag, so the selection listeners keep typeId and largeid as the bill
			// set them.
			if(typeName!=null){
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {_DispatchEntity.get_TypeName()});		
				spinner.setAdapter(adapter);			
			}
			else{
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, new String[] {""});		
						spinner.setAdapter(adapter);
			}
			// A large type id of 0 means none; otherwise its name is looked up locally, blank when
			// the local table lacks it.
			if(_DispatchEntity.get_LargeTypeID()!=0)	
			{
				LargeTypeDb db1 = new LargeTypeDb();
				String name = db1.getNameById(_DispatchEntity.get_LargeTypeID());
				DatabaseManager.getInstance().closeDatabase();
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {name == null?"":name});		
				spinner1.setAdapter(adapter);			
			}
			else{
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, new String[] {""});		
						spinner1.setAdapter(adapter);
			}
			// servicetollName is filled by GetNowDealer before it calls updateInfo; without it,
			// the entry named "请选择" is selected if the list has one.
			if(!TextUtils.isEmpty(servicetollName))
			{
				setSpinnerItemSelectedByValue(sp_servicetoll, servicetollName);
			}
			else
			{
				setSpinnerItemSelectedByValue(sp_servicetoll, "请选择");
			}
			filllabourcost();
			autorome.setEnabled(false);
			auto_customer.setEnabled(false);
			spinner.setEnabled(false);
			spinner1.setEnabled(false);
			// Bills opened by id have no preview button.
			if(mBillID >0)
			{
				btn_preview.setVisibility(View.GONE);
			}
			// Receive timing: getIsHavePause tells whether timing was paused, and
			// getReceiveState(mBillID) holds the stored milliseconds in its tag and the start time
			// in milliseconds in its text.
			DispatchDb dispatchDb = new DispatchDb();
			boolean havepause = dispatchDb.getIsHavePause();
			DatabaseManager.getInstance().closeDatabase();
			DispatchDb dispatchDb1 = new DispatchDb();
			ContentValue cValue = dispatchDb1.getReceiveState(mBillID);
			DatabaseManager.getInstance().closeDatabase();
			String manminute = cValue.getTag();
			String starttime = cValue.getText();
			// Only a bill with a recorded start gets its timer restored and its time pickers
			// locked.
			if(!TextUtils.isEmpty(starttime))
			{
				if(!TextUtils.isEmpty(manminute))
				{
					Log.i("tag1", manminute);
					if(havepause)
					{
						// Paused: the stored count is shown and the timer stays stopped. Example:
						// tag "600000" gives 10 minutes and dispatchtime 600000.
						float minute = (float) (Float.valueOf(manminute)/1000/60.0);
						bt_receivebill.setText("开始计时"+"("+Math.round(minute)+"分钟"+")");
						dispatchtime = Float.valueOf(minute*1000*60);
						time("开始计时",false);
					}
					else
					{		      
					    // Running: the time since the recorded start is added. Example: stored
					    // 600000 and a start 300000 ms ago give 15 minutes, dispatchtime 900000
					    // and a restarted timer.
					    float startTime = Float.parseFloat(TextUtils.isEmpty(cValue.getText())?"0":cValue.getText());
						float minute = (float) ((Float.valueOf(manminute)+Float.valueOf(System.currentTimeMillis())-startTime)/1000/60.0);
						bt_receivebill.setText("暂停计时"+"("+Math.round(minute)+"分钟"+")");
						dispatchtime = Float.valueOf(minute*1000*60);
						Log.i("dispatchtime", String.valueOf(dispatchtime));
						time("暂停计时",true);
					}
				}	
				// Once a receive start exists, the start and end can no longer be picked by hand.
				et_starttime.setEnabled(false);
				imgbtn_starttime.setEnabled(false);
				imgbtn_completetime.setEnabled(false);
			}	
		}catch (Exception e) {
			
		}   
	}
	
	private void filllabourcost() {
		// Waits a second on a worker thread, then message 8 writes the bill's own labour cost,
		// replacing a fee written in the meantime by servicetollclick when the charge spinner
		// selection was set.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					handler.sendEmptyMessage(8);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void enabledControl(){
		// Used for bills whose approval status is above 1: reveals bill number, dispatch date,
		// start, end and result fields, and locks customer, date and type.
		rel_starttime.setVisibility(View.VISIBLE);
		rel_enddate.setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_BillNo).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_dealthing).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_dealresult).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_dispatchdate).setVisibility(View.VISIBLE);
		auto_customer.setEnabled(false);
		auto_customer.setEllipsize(null);
		et_date.setEnabled(false);
		spinner.setEnabled(false);
		imgbtn_date.setVisibility(View.GONE);
		imgbtn_customer.setVisibility(View.GONE);
	}
	
	/******************************
	 * 下面是时间选择控件的时间设置
	 ********************************************/
	protected AlertDialog showtimedialog(final EditText editText,final Context cxt) {
		// Builds a combined date and time dialog; dt holds the current choice, starting at now,
		// and the "设置" button writes it to editText as "yyyy-MM-dd HH:mm", the form the text
		// watchers parse.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dateandtimepicker,
				(ViewGroup) findViewById(R.id.dialog1));
		final DatePicker datePicker = (DatePicker) layout
				.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout
				.findViewById(R.id.timepicker);
		TextView dateTextView = (TextView) layout.findViewById(R.id.tv_date);
		TextView timeTextView = (TextView) layout.findViewById(R.id.tv_time);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		final String dt[] = {
				String.valueOf(year)+"-"+CommonHelper.doubleFormat((month + 1))+"-"+CommonHelper.doubleFormat(day),
				CommonHelper.doubleFormat(hour)+":"+CommonHelper.doubleFormat(minute)};
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				String date = String.valueOf(year) + "-"
						+CommonHelper.doubleFormat((monthOfYear + 1)) + "-" +CommonHelper.doubleFormat(dayOfMonth);
				dt[0] = date;
			}
		});
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				String time = CommonHelper.doubleFormat(hourOfDay) + ":" 
						+CommonHelper.doubleFormat(minute);
				dt[1] = time;
			}
		});
		AlertDialog dialog = new AlertDialog.Builder(cxt).setTitle("选择日期和时间")
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        editText.setText(dt[0] + " " + dt[1]);
                        editText.setError(null);
                        // When both times are present the man-minutes are recomputed; a negative
                        // span clears the field just set along with the man-minutes.
                        if(!TextUtils.isEmpty(et_starttime.getText().toString())&&!TextUtils.isEmpty(et_completetime.getText().toString()))
                        {
                        long a = CommonHelper.gettimebetween(et_starttime.getText().toString(), et_completetime.getText().toString());
                        if(a >=0)
                        {
                        // Integer division drops partial minutes before rounding: a value of
                        // 5430000 gives 5430, then 90.
                        et_ManMinute.setText(String.valueOf(Math.round(a/1000/60)));
                        }
                        else 
                        {
                        	alert("完成时间必须大于开始时间");
                        	editText.setText("");
                        	et_ManMinute.setText("");
                        }
                        }
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}

	private void IsSelectedUser(){
		EditText tb = $(EditText.class, R.id.et_sug);  	
	    String msg = tb.getText().toString();
	    // An empty opinion stops the request only when not agreeing; otherwise the
	    // handler-selection query starts.
	    if(TextUtils.isEmpty(msg) && !mIsAgree){
	    	alert("请填写审批意见");
	    	tb.requestFocus();
	    }
	    else{
	    	WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);	
	    }
	}
	
	protected void getphoto() {
		Intent intent = new Intent(cxt, PictureActivity.class);
		intent.putStringArrayListExtra("picstr", (ArrayList<String>) urls);
		intent.putExtra("type", 1);
		startActivityForResult(intent, Select_PHOTO);		
	}

	// 刷新接单按钮上的计时分钟数，并按需启动或停止每分钟计时
	protected void time(String title, boolean isStart) {
		// The caption shows dispatchtime rounded to whole minutes: 150000 ms gives 2.5, shown as
		// 3.
		float minute = (float) (Float.parseFloat(String.valueOf(dispatchtime))/1000/60.0);
		Log.i("tag2", String.valueOf(minute));
		bt_receivebill.setText(title+"("+Math.round(minute)+"分钟"+")");
		if(isStart)
		{
			// A cancelled Timer cannot take new tasks, which is why the stop branch nulls it and
			// this branch creates a fresh one.
			if(mTimer == null)
			{
				mTimer = new Timer();
			}
			// First tick a minute from now, then every minute; each tick goes through handler
			// message 6 so the caption changes on the main thread.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(6);
				}
			}, 60000, 60000);
		}
		else if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	// 提交前查询是否需要选择处理人
	private void WorkFlowBeforeSelectedUser(final int flag) {
		// Closes the unfinished-bills confirmation if it is still showing.
		if(aa != null)
		{
			aa.dismiss();
		}
		// Asks the workflow, with the message id and 506, the same id the dispatch list opens
		// with, whether a handler has to be chosen.
		WorkFlowSelectedUserAsync _WorkFlowSelectedUserAsync = new WorkFlowSelectedUserAsync(cxt, mMsgID, 506);
		_WorkFlowSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object t, Object pr) {
				if(pr != null)
				{
					String json = pr.toString();
					Log.i("beforeselect", json);
					if(!TextUtils.isEmpty(json))
					{
						try {
							JSONObject result = new JSONObject(json);
							// IsSelected true means a choice is needed; false sends
							// AFTERSELECTEMPLOYEE to submit at once. A reply that is not valid
							// JSON only prints the stack trace.
							boolean isSelected = result.getBoolean("IsSelected");
							if(isSelected)
							{
								if(isRecevie)
								{
									// While receiving, the picker is skipped: message 5 continues
									// the submit with mUserList.
									Message msg = handler.obtainMessage();
									msg.what = 5;
									msg.arg1 = flag;
									msg.obj = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
									handler.sendMessage(msg);
								}
								else
								{
									Message msg = handler.obtainMessage();
									msg.what = SELECTEMPLOYEE;
									msg.arg1 = flag;
									msg.obj = result.getString("UserList");
									handler.sendMessage(msg);
								}
							}
							else
							{
								handler.sendEmptyMessage(AFTERSELECTEMPLOYEE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		_WorkFlowSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object t, Object pr) {
				// Failures go out as message 10, which the Select_PHOTO branch alerts.
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = pr;
				handler.sendMessage(msg);
			}
		});
		_WorkFlowSelectedUserAsync.execute();
	}
	
	/**
	* @Name Clickevent
	* @Description 按钮点击事件
	*/	
	private OnClickListener clickListener=new OnClickListener() {
		// Receiving a bill is an approval by the current user: isRecevie and mIsAgree are set and
		// mUserList becomes that user's id with a trailing comma, e.g. "27,".
		private void goFlow() {
			isRecevie = true;
			mIsAgree = true;
			mUserList = CommonHelper.getConfigSingleIntKey(cxt, "UserID")+",";
			Log.i("muserlist", mUserList);
			loading(cxt,"正在处理...");
			approveToServer();
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = null;
			switch (arg0.getId()) {
			case R.id.imgbtn_date:
				showdatedialog(et_date,cxt);
				break;
			case R.id.bt_addMaterial:
				intent = new Intent(cxt,MaterialActivity.class);
				// Materials picked in MaterialActivity come back under ADDMATERIAL and are
				// appended to the list.
				startActivityForResult(intent, ADDMATERIAL);
				break;	
			case R.id.btn_save:
				save();
				break;
			case R.id.btn_dispreview:
				// Preview and the photo button start the same photo flow through
				// CommonHelper.getphoto with request code Select_PHOTO.
				CommonHelper.getphoto(DispatchInfoActivity.this, Select_PHOTO, 1,0);
			break;
			case R.id.btn_dis_delete:
				delete();
				break;			
			case R.id.imgbtn_room:
				// Single room selection; the room returned also drives the customer lookup.
				intent = new Intent(cxt,SelectRoomActivity.class);
				intent.putExtra("param", "single");
				intent.putExtra("title", "选择房间");
				startActivityForResult(intent,SELECTED_ROOM_CODE);
				break;
			case R.id.imgbtn_customer:
				intent = new Intent(cxt,SelectCustomerActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent,SELECTED_CODE);
				break;
			case R.id.imgbtn_dispatchdate:
				showdatedialog(et_dispatchdate, cxt);
				break;
			case R.id.imgbtn_case:
				openCase();
				break;
			case R.id.imgbtn_appointmenttime:
				showdatedialog(et_appointmenttime, cxt);
				break;
			case R.id.imgbtn_starttime:
				showtimedialog(et_starttime, cxt);
				break;
			case R.id.imgbtn_completetime:
				showtimedialog(et_completetime, cxt);
				break;
			case R.id.bt_receivebill:
				String title = bt_receivebill.getText().toString();
				// Any press marks the bill as timed on site, which changes where approveToServer
				// takes the man-minutes from.
				isQD = true;
				// The caption is the state: exactly "接单" means not yet received, one containing
				// "暂停计时" means timing runs, one containing "开始计时" means paused; time() adds the
				// "(n分钟)" suffix, hence contains for the last two.
				if(title.equals("接单"))
				{
					DispatchDb db = new DispatchDb();
					// Records the receive start for this bill locally; updateOnLineData reads it
					// back through getReceiveState to resume the count.
					db.changeReceiveState(mBillID, DispatchReceiveEnum.Start);
					DatabaseManager.getInstance().closeDatabase();
					bt_receivebill.setText("暂停计时");
					dispatchtime = 0;
					et_starttime.setText(getNowDate() + getNowTime());
					imgbtn_starttime.setEnabled(false);
					imgbtn_completetime.setEnabled(false);
					imgbtn_starttime.setVisibility(View.GONE);
					imgbtn_completetime.setVisibility(View.GONE);
					// goFlow sends the acceptance to the server with the current user as handler,
					// and the timer starts at once without waiting for the reply.
					goFlow();
					time("暂停计时", true);
				}
				else if(title.contains("暂停计时"))
				{
					DispatchDb db = new DispatchDb();
					// Storing the pause lets updateOnLineData show the frozen count next time
					// instead of adding the time since the start.
					db.UpdateHavePause(mBillID, true);
					DatabaseManager.getInstance().closeDatabase();
					bt_receivebill.setText("开始计时");
					// Message 7 calls time with isStart false, which cancels the timer and redraws
					// the caption with the minute count.
					handler.sendEmptyMessage(7);
				}
				else if(title.contains("开始计时"))
				{
					DispatchDb db = new DispatchDb();
					// Resumes counting from the current dispatchtime; time schedules the first
					// tick a full minute later.
					db.UpdateHavePause(mBillID, false);
					DatabaseManager.getInstance().closeDatabase();
					bt_receivebill.setText("暂停计时");
					time("暂停计时", true);
				}
				break;
			case R.id.bt_tlist:
				intent = new Intent(cxt,MyApplicationActivity.class);
				intent.putExtra("EntityID", 506);
				intent.putExtra("Title", "派工列表");
				startActivity(intent);
				break;
			case R.id.btnPhoto:
				CommonHelper.getphoto(DispatchInfoActivity.this, Select_PHOTO, 1,0);
				break;
			case R.id.btn_disagree:
			   // Rejection is sent straight to approveToServer with mIsAgree false, without any
			   // handler selection.
			   getValue();
		       if(validate()){
		    	mIsAgree = false;
		    	loading(cxt,"正在处理...");
		   	    approveToServer();
		        }
				break;
			case R.id.btn_agree:
				// Agreement goes through IsSelectedUser, which may require a handler choice before
				// approveToServer runs.
				getValue();
				if(validate()){
					mIsAgree = true;
					loading(cxt,"正在处理...");
					IsSelectedUser();	
				}
				
			break;
			default:
				break;
			}
		}
	};

    private DatePickerDialog.OnDateSetListener clickDialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Date from the platform date dialog plus the current time, with month and day written
			// without zero padding; flag picks the target field, and only 0, 1 and 2 write
			// anything.
			String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + getNowTime();
			switch (flag) {
			case 0:
				et_date.setText(date);
				break;
			case 1:
				et_starttime.setText(date);
				break;
			case 2:
				et_completetime.setText(date);
				break;
			}
			et_starttime.setError(null);
		}
	};

	private void approveToServer(){
		// Sends the handler's decision on an existing bill with the opinion text, the bill XML and
		// mUserList.
		EditText tb = $(EditText.class, R.id.et_sug);  	
	    String msg = tb.getText().toString();
		getValue();
		DispatchEntity dsDispatchEntity = getParams_2();
		// getParams_2 returns null after alerting about a material with count 0; nothing is sent
		// then.
		if(dsDispatchEntity!=null){
			// Man-minutes go to the server in milliseconds.
			if(isQD)
			{
				if(_DispatchEntity!=null)
				{
					// A stored "0" means no server count yet, so the local timer's milliseconds
					// are used; otherwise the stored whole minutes are converted, e.g. "45" gives
					// 2700000.0.
					if(_DispatchEntity.getManMinute().equals("0"))
					{
						dsDispatchEntity.setManMinute(String.valueOf(dispatchtime));
					}
					else
					{
						dsDispatchEntity.setManMinute(String.valueOf(Float.valueOf(_DispatchEntity.getManMinute()).floatValue()*1000*60));
					}
				}
			}
			else
			{
				// Typed minutes are converted, e.g. 90 gives 5400000.0; an empty field sends "0".
				if(!TextUtils.isEmpty(et_ManMinute.getText().toString()))
				{
					dsDispatchEntity.setManMinute(String.valueOf(Float.valueOf(et_ManMinute.getText().toString()).floatValue()*1000*60));
				}
				else
				{
					dsDispatchEntity.setManMinute("0");
				}
			}
			Log.i("wj", "工时："+dsDispatchEntity.getManMinute());
			String xml = CommonHelper.DispatchToXml(dsDispatchEntity);
			Log.i("xml", xml);
			Log.i("msgId", String.valueOf(mMsgID));		
			// execute receives mIsAgree; SELECTEMPLOYEE is passed to the task along with the
			// message id, opinion, XML and users.
			AsyhncApprove _AsyhncApprove = new AsyhncApprove(cxt, mMsgID,msg,xml,mUserList,SELECTEMPLOYEE);		
			_AsyhncApprove.OkListenerSource.addListener(new MyEventListener() {				
				@Override
				public void doEvent(Object t, Object pr) {
					// Outside the receive path the local receive record is deleted after success,
					// ending local timing for this bill.
					if(!isRecevie)
					{
						IsAfterSelectedUser(pr.toString());
						deleteManMinute();
					}
					else
					{
						IsAfterSelectedUser(pr.toString());
					}
				}
			});
			_AsyhncApprove.FailedListenerSource.addListener(new MyEventListener() {
				
				@Override
				public void doEvent(Object t, Object pr) {
					Message msg = handler.obtainMessage();
					msg.what = 10;
					msg.obj = pr;
					handler.sendMessage(msg);
				}
			});
			_AsyhncApprove.execute(mIsAgree);
		}
	}

	/**
	 * Removes this bill's local receive record, including its start time and stored minutes.
	 */
	protected void deleteManMinute() {
		DispatchDb db = new DispatchDb();
		db.deleteReceiveBill(mBillID);
		DatabaseManager.getInstance().closeDatabase();
	}

	//选择类别
	   private AdapterView.OnItemSelectedListener spinnerClcik1 = new AdapterView.OnItemSelectedListener() {
			// The tag, set by MySpinnerAdapter1, holds the large type id; rows from the
			// single-item adapters in updateOnLineData have no tag and change nothing here.
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long arg3) {
				if (view != null) {
					TextView tv = (TextView) view;
					if(tv != null)
					{
						typeName1 = tv.getText().toString();
						Object obj = tv.getTag();
						if (obj != null) {
							largeid = Integer.parseInt(obj.toString());
							TypeDb db = new TypeDb();
							List<Type> list = db.getTypesByID(largeid);
							DatabaseManager.getInstance().closeDatabase();
							// Service types under the chosen large type refill spinner; with none,
							// typeId falls back to 0 so validate asks for a category.
							if(list!=null&&!list.isEmpty())
							{
								bindType(list);
							}
							else
							{
								typeName = "";
								typeId = 0;
								if(typeAdapter != null)
								{
									typeAdapter.clear();
									typeAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    };
	    
	    private AdapterView.OnItemSelectedListener spinnerClcik = new AdapterView.OnItemSelectedListener() {
			// typeName follows the shown text even for tagless rows, while typeId changes only
			// when the row carries an id.
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long arg3) {
				if (view != null) {
					TextView tv = (TextView) view;
					if(tv != null)
					{
						typeName = tv.getText().toString();
						Object obj = tv.getTag();
						if (obj != null) {
							typeId= Integer.parseInt(obj.toString());
						}
					}
				}
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    };
	    
	    private AdapterView.OnItemSelectedListener servicetollclick = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long arg3) {
				if (view != null) {
					TextView tv = (TextView) view;
					if (tv != null) {
						servicetollName = tv.getText().toString();
						Object obj = tv.getTag();
						if (obj != null) {
							// Choosing a charge writes its local fee into the labour cost field.
							servicetollID = Integer.parseInt(obj.toString());
							ServiceTollDb serviceTollDb = new ServiceTollDb();
							String fee = serviceTollDb.getFeeById(servicetollID);
							DatabaseManager.getInstance().closeDatabase();
							et_labourcost.setText(fee);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		};
		
		private void bindType(List<Type> list) {
			// Nothing happens for an empty list, leaving spinner as it was; the listener is set
			// again together with the new adapter.
			if(list==null||list.isEmpty())return;
			
			 typeAdapter = new MySpinnerAdapter(
					cxt, R.layout.spinner_item, list);
			/** 设置样式 */
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(typeAdapter);
			spinner.setOnItemSelectedListener(spinnerClcik);
		}
		
		private void openCase() {
			Intent intent = new Intent(cxt,DealCaseActivity.class);
			// Requirement text is picked in DealCaseActivity and comes back under REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
		}
		
		protected void delete() {
			// Deletes the loaded bill's local record by kid; the screen closes only on success,
			// and any exception, such as one from no bill being loaded, is swallowed.
			DispatchDb db = new DispatchDb();
			try {
				String kid = String.valueOf(_DispatchEntity.get_kId());
				if(!db.deleteById(kid)){
					alert("删除失败");
				}else{
					DatabaseManager.getInstance().closeDatabase();
					alert("删除成功");
					finish();
				}
			} catch (Exception e) {
			}		
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// DealCaseActivity answers with result code 1 and a selectedItem extra, which fills
			// the requirement field and clears its error.
			if(requestCode == REQUEST_CODE){
				if(resultCode==1){
					if(data==null)return;
					Bundle bundle = data.getExtras();
					if(bundle!=null)
					{
					Object obj = bundle.get("selectedItem");
					if(obj!=null&&!TextUtils.isEmpty(obj.toString()))
					{
						et_dealcase.setText(obj.toString());
						et_dealcase.setError(null);
					}
					}
				}
			}
			else if(requestCode == CUSTOMER_REQUEST )
			{
				// A scanned code from CaptureActivity is put straight into the customer field.
				if(resultCode==CaptureActivity.RETURN_CODE)
				{
					if(data==null)return;
					Bundle bundle = data.getExtras();
					if(bundle!=null)
					{
					String code = bundle.getString("bar_code");
					auto_customer.setText(code);
					}
				}
			}
			else if(requestCode == SELECTEMPLOYEE)
			{
				// From the pre-submit picker: without data the submit stops; otherwise ids
				// separated by ';' are stored with ',' instead, e.g. "12;15" becomes "12,15", and
				// the submit continues according to mIsAddNew.
				if(data == null){
					alert("没有选择用户");
				}
				else {
					String id = data.getStringExtra("id");
					if (!TextUtils.isEmpty(id)) {
						mUserList = id.replace(';', ',');
					}
					if (mIsAddNew) {
						loading(DispatchInfoActivity.this, "正在提交...");
						saveToServer();
					} else {
						loading(DispatchInfoActivity.this, "正在处理...");
						approveToServer();
					}
				}
			}
			else if(requestCode == AFTERSELECTEMPLOYEE)
			{
				mUserList = "";
				if(data != null)
				{
					String id = data.getStringExtra("id");
					if (!TextUtils.isEmpty(id)) {
						mUserList = id.replace(';', ',');
					}					
				}
				// Even with no data returned, the after-selection call still runs, with an empty
				// mUserList.
				dealSelectedUser(mBillID);				
			}
			else if(requestCode == ADDMATERIAL)
			{
				// Materials returned by MaterialActivity are appended to those already listed; an
				// empty list changes nothing.
				if(data != null){
					 @SuppressWarnings("unchecked")
						List<Material> list = (List<Material>) data.getSerializableExtra("material");					
					 if(list != null && list.size()!=0){
						 bindMaterialsList(list);
					 }
				}
			}
			else if(requestCode == 6)
			{
				// The drawing list returns the full set of drawing paths; returning without data
				// clears it.
				if(data != null)
				{
					tuyaurls = data.getStringArrayListExtra("tuyaurls");
				}
				else if(tuyaurls != null){
					tuyaurls.clear();
				}
			}		
			else if(requestCode ==SELECTED_CODE ){// 选择客户
				// Customer picker: fills name and contact; when both numbers exist the mobile one
				// wins here because it is written last, the reverse of getCustomerByHouseNumber.
				if(resultCode == 1){
			    if (data == null) return;
				CustomerInfo _CustomerInfo = (CustomerInfo) data.getSerializableExtra("customer");
				if(_CustomerInfo != null)
				{
						auto_customer.setText(_CustomerInfo.getName());
						etcontact.setText(_CustomerInfo.getName());
						if(!TextUtils.isEmpty(_CustomerInfo.getPhone()))
						{
							etphone.setText(_CustomerInfo.getPhone());
						}
						if(!TextUtils.isEmpty(_CustomerInfo.getMobilephone()))
						{
							etphone.setText(_CustomerInfo.getMobilephone());
						}
						if(TextUtils.isEmpty(_CustomerInfo.getPhone()) && TextUtils.isEmpty(_CustomerInfo.getMobilephone()))
						{
							etphone.setText("");
						}
						customer = _CustomerInfo.getCode();
						auto_customer.setTag(customer);
						mCustomerName = _CustomerInfo.getName();
						auto_customer.performCompletion();
						// Rooms of the new customer are looked up, which fills the room field or
						// asks which room to use.
						getRoomsByCustomer(customer);
						auto_customer.clearFocus();
						autorome.clearFocus();
				}
			   }
			}
			else if(requestCode ==SELECTED_ROOM_CODE ){// 选择房间
			    // Room picker: the room number is stored and drives the customer lookup.
			    if (data == null) return;
				Room room = (Room) data.getSerializableExtra("room");
				if(room != null)
				{
					autorome.setText(room.getNumber());
					rome = room.getNumber();
					getCustomerByHouseNumber(rome);
					autorome.clearFocus();
				}
			}
		}

		/**
		 * Called by the material rows after a count edit. This form shows each row's amount and
		 * no total, so only the list's height is brought up to date.
		 */
		public void ComputationalCost() {
			CommonHelper.setListViewHeight(mMaterialListView);
		}

		private void bindMaterialsList(List<Material> list) {
			// Appends without checking, so a material added twice appears twice; the adapter is
			// rebuilt over the whole list with type, and CommonHelper.setListViewHeight then
			// resizes the ListView.
			for(Material material : list){
			   mServiceMaterialslist.add(material);
			}
			mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist,type);
			mMaterialListView.setAdapter(mServiceMaterialDataAdapter);
			CommonHelper.setListViewHeight(mMaterialListView);
		}
		
		private void save(){
			// Validates, then on a worker thread asks the server whether the customer already has
			// unfinished bills and answers through handler: message 12 asks the user first,
			// message 11 submits directly.
			getValue();
			if(this.validate()){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							int CustomerID = 0;
							// Customer code to local id; 0 is sent when no customer code is set.
							if(!TextUtils.isEmpty(customer)){
								CustomerDb customerdb = new CustomerDb();
								CustomerID = customerdb.getIDbynumber(customer);
								DatabaseManager.getInstance().closeDatabase();
							}
							String dbname = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
							int userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
							HashMap<String, Object> Map = new HashMap<String, Object>();
							Map.put("DbName", dbname);
							Map.put("UserID", userid);
							Map.put("CustomerID", CustomerID);
							Log.i("dbname", dbname);
							Log.i("userid", String.valueOf(userid));
							Log.i("customerId", String.valueOf(CustomerID));
							SoapObject so = ServiceHelper.Invoke("CheckServiceMobile", Map,cxt);
							if(so != null)
							{
								Object obj = so.getProperty(0);
								if(obj != null)
								{
									String xml = obj.toString();
									Log.i("xml", xml);						
									ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
									Log.i("xml1", result.toString());
									// IsExisted is read from ResponseResult.toString() parsed as
									// JSON; optBoolean gives false when the key is missing.
									boolean IsExisted = new JSONObject(result.toString()).optBoolean("IsExisted");
									if(IsExisted)
									{
										handler.sendEmptyMessage(12);
									}
									else
									{
										handler.sendEmptyMessage(11);
									}
								}
							}
							else
							{
								// No reply or any exception still leads to submission through
								// message 11, so a failed check does not stop a new bill.
								handler.sendEmptyMessage(11);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(11);
						}
					}
				}).start();		
			}
			
		}
		
		//新增
		private void saveToServer() {
			// Builds the bill and, unless a zero-count material stopped it, sends it through
			// DispatchAsyncService.
			DispatchAsyncService service = new DispatchAsyncService();
			DispatchEntity _data = getParams_2();
			if(_data!=null){
				service.execute(_data);
			}
			
		}
		
		/**
		 * Sends the bill XML off the main thread; onPostExecute handles the reply on the main
		 * thread.
		 */
		private class DispatchAsyncService extends AsyncTask<DispatchEntity, Void, SoapObject>
	    {		
			String msg = null;
			String mn = null;
			DispatchEntity _data = null;
			
			@Override
			protected SoapObject doInBackground(DispatchEntity... params) {
				_data = params[0];
				String xml = CommonHelper.DispatchToXml(_data);
				Log.i("wj", xml);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("Value",xml);

				// Bills past approval status 1 go to HandleService; new bills and bills at lower
				// statuses go to CreateServiceMobile.
				if(_DispatchEntity != null)
				{
					if(_DispatchEntity.get_AproveStatusID()>1)
					{
						mn = "HandleService";
					}
					else
					{
						mn = "CreateServiceMobile";
					}
				}
				else
				{
					mn = "CreateServiceMobile";
				}
				SoapObject so = null;
				try
				{	
					so = ServiceHelper.Invoke(mn, map,cxt);
				}
				catch (Exception e){
					msg = e.getMessage();
				}
				// A null reply keeps the exception message for sendErrorMsg, and onPostExecute
				// then does nothing more.
				if(so == null){
					hideLoadingBar();
					sendErrorMsg(msg);
				}
				return so;
			}

			@Override
			protected void onCancelled() {
				alert(getText(R.string.server_error) + msg);
			}
						
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(SoapObject result) {
				hideLoadingBar();
				SoapObject so = result;
				if(so!=null){
					String s = so.getProperty(0).toString();
					ResponseResult result2;
					try {
						result2 = XmlHelper.deResponseResultSerialize(s);
						// On success the cached photo path in Config.PHOTO_CACHE is cleared and
						// the reply's JSON text decides the next step; otherwise the server's
						// error message is shown.
						if(result2.isSuccess()){ 		
							if(!TextUtils.isEmpty(Config.PHOTO_CACHE))
							{
								Config.PHOTO_CACHE = null;
							}
							Log.i("senddispatch", result2.toString());
							IsAfterSelectedUser(result2.toString());
						}
						else
						{
							alert(result2.getErrorMessage(), true);
						}
					} catch (Exception e) {
					}									
				}
			}
	    }
		
		private void IsAfterSelectedUser(Object obj) {
			// Reads IsSelected, id and Return from the server's JSON reply; id replaces mBillID
			// when numeric, and Return is kept in htReturn for the next workflow calls.
			if (obj != null) {
				try {
					JSONObject result = new JSONObject(obj.toString());
					boolean isSelected = result.getBoolean("IsSelected");
					try {
						mBillID = Integer.parseInt(result.getString("id"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					htReturn = result.getString("Return");
					// Receive path: the current user, without trailing comma, is the next handler,
					// and a needed choice goes straight to dealSelectedUser with no picker.
					if (isRecevie) {
						mUserList = CommonHelper.getConfigSingleIntKey(cxt,
								"UserID") + "";
						if (isSelected) {
							dealSelectedUser(mBillID);
						} else {
							hideLoadingBar();
							alert("接单成功");
							setResult(SUBMIT_SUCCESS);
							finish();
						}
					} else {
						// Normal path: a needed choice fetches candidates and opens the picker,
						// whose result comes back under AFTERSELECTEMPLOYEE.
						if (isSelected) {
							AfterSelectedUser();// 获取下一步操作人
						} else {// 真正处理成功
							hideLoadingBar();
							// The success text tells a new bill ("提交成功") from a processed one
							// ("处理成功").
							if (mIsAddNew) {
								alert("提交成功");
							} else {
								alert("处理成功");
							}
							setResult(SUBMIT_SUCCESS);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		//选择下一步操作人
		private void dealSelectedUser(int id)
		{
		  // Posts the chosen next handlers with the message id, 506, the bill id, mUserList and
		  // htReturn. The screen closes with SUBMIT_SUCCESS only when mUserList is not empty;
		  // otherwise the success callback shows nothing.
		  WorkFlowAfterSelectedUserAsync _WorkFlowAfterSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(cxt,mMsgID,506,id,mUserList, htReturn);		  
		  _WorkFlowAfterSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object t, Object pr) {
				if(!TextUtils.isEmpty(mUserList)){
					if(mIsAddNew)
					{
						alert("提交成功");
					}
					else
					{
						if(isRecevie)
						{
							alert("接单成功");
						}
						else
						{
							alert("处理成功");
						}					
					}
					setResult(SUBMIT_SUCCESS);
					finish();
				}
			}
		});
		_WorkFlowAfterSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object t, Object pr) {
				// Failures go out as message 10 and are alerted by the Select_PHOTO branch.
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = pr;
				handler.sendMessage(msg);
			}
		});
		  _WorkFlowAfterSelectedUserAsync.execute();
		}
		
		private void AfterSelectedUser() {
			getSelectedUserList();
		}

		private void getSelectedUserList() {
			// Fetches the next-step candidates for htReturn; ';' becomes ',' in the list handed to
			// WorkerSelectActivity.
			GetWorkFlowAfterSelectedUserListAsync _GetWorkFlowAfterSelectedUserListAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt,
					htReturn);
			_GetWorkFlowAfterSelectedUserListAsync.OkListenerSource
					.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object t, Object pr) {
							String str = "";
							if (pr != null) {
								str = pr.toString().replace(';', ',');
							}
							hideLoadingBar();
							Intent intent = new Intent(cxt,
									WorkerSelectActivity.class);
							intent.putExtra("param", "more");
							// aftersubmit is set only together with a candidate list; an empty
							// list opens the picker with neither extra.
							if (!TextUtils.isEmpty(str)) {
								intent.putExtra("key", str);
								intent.putExtra("aftersubmit", true);
							}
							intent.putExtra("title", "选择职员");
							startActivityForResult(intent, AFTERSELECTEMPLOYEE);
						}
					});
			_GetWorkFlowAfterSelectedUserListAsync.FailedListenerSource
					.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object t, Object pr) {
							Message msg = handler.obtainMessage();
							msg.what = 10;
							msg.obj = pr;
							handler.sendMessage(msg);
						}
					});
			_GetWorkFlowAfterSelectedUserListAsync.execute();
		}
		
		
		private DispatchEntity getParams_2() {		
			// Builds the DispatchEntity to send or store. With a loaded bill, identity and header
			// fields come from _DispatchEntity and only the handling fields from the form; for a
			// new bill everything comes from the getValue snapshot and the spinner ids.
			DispatchEntity entity = new DispatchEntity();
			
			if (_DispatchEntity != null) {
				entity.set_Explain(explain);
				// Start and end are read from the views, so a completion time stamped by validate
				// is included.
				entity.set_StartDate(et_starttime.getText().toString());
				entity.set_EndDate(et_completetime.getText().toString());
				entity.set_DoneServict(dealthingitem);
				entity.set_Result(dealresult);
				entity.set_ID(_DispatchEntity.get_ID());	
				entity.set_MsgID(_DispatchEntity.get_MsgID());
				entity.set_BillNo(_DispatchEntity.get_BillNo());
				entity.set_Date(_DispatchEntity.get_Date());
				entity.set_DispatchDate(et_dispatchdate.getText().toString());
				entity.set_DealCase(_DispatchEntity.get_DealCase());
				entity.set_Description(_DispatchEntity.get_Description());
				entity.set_CustomerID(_DispatchEntity.get_CustomerID());
				String number = _DispatchEntity.get_CustomerNumber();
				String customer = _DispatchEntity.get_Customer(); 
				if(!TextUtils.isEmpty(number))
				{
				}
				if(!TextUtils.isEmpty(customer))
				{
				}
				entity.set_CustomerNumber(_DispatchEntity.get_CustomerNumber());
				entity.set_CustomerName(_DispatchEntity.get_CustomerName());
				entity.set_TypeID(_DispatchEntity.get_TypeID());
				entity.set_TypeName(_DispatchEntity.get_TypeName());
				entity.set_Image(_DispatchEntity.get_Image());
				entity.setHouseNumber(_DispatchEntity.getHouseNumber());
				entity.setContact(_DispatchEntity.getContact());
				entity.setContactPhone(_DispatchEntity.getContactPhone());
				entity.set_LargeTypeID(_DispatchEntity.get_LargeTypeID());
				entity.set_LargeTypeName(_DispatchEntity.get_LargeTypeName());
				entity.setIsPass(cbox_pass.isChecked());
				entity.setImpToll(cbox_tempofee.isChecked());
				entity.setLabourcost(et_labourcost.getText().toString());
				entity.setAppointmenttime(et_appointmenttime.getText().toString());
				entity.setQD(isQD);
				entity.setServiceTollID(servicetollID);
			}else {
				entity.set_Date(dealDate);
				if(mCustomerName!="")	entity.set_CustomerName(mCustomerName);
				entity.set_CustomerNumber(customer);
				// The customer's local id is looked up by code; with no code, CustomerID stays
				// unset.
				if(!TextUtils.isEmpty(customer)){
					CustomerDb customerdb = new CustomerDb();
					int CustomerID = customerdb.getIDbynumber(customer);
					DatabaseManager.getInstance().closeDatabase();
					entity.set_CustomerID(CustomerID);
				}
				
				
				entity.set_TypeID(typeId);
				entity.set_TypeName(typeName);
				entity.set_LargeTypeID(largeid);
				entity.set_LargeTypeName(typeName1);
				entity.set_DealCase(dealcase);
				entity.set_Explain(explain);
				entity.set_DispatchDate(et_dispatchdate.getText().toString());
				entity.setHouseNumber(autorome.getText().toString());
				entity.setContact(contact);
				entity.setContactPhone(contactnumber);
				entity.setLabourcost(et_labourcost.getText().toString());
				entity.setAppointmenttime(et_appointmenttime.getText().toString());
				entity.setQD(isQD);
				entity.setServiceTollID(servicetollID);
				// A bill raised from an inspection carries its scan links, and its house id
				// overrides the room typed in the form.
				if(mInspectionDispatch != null)
				{
					entity.setScanBillID(mInspectionDispatch.getScanBillID());
					entity.setScanPointItemID(mInspectionDispatch.getScanPointItemID());
					entity.setScanIdx(mInspectionDispatch.getScanIdx());
					entity.setEquipID(mInspectionDispatch.getEquipID());
					entity.setHouseNumber(mInspectionDispatch.getHouseID());
				}
			}
			PhotoDb photodb = new PhotoDb();
			// Photos of type 1 in PhotoDb are attached by file name; onDestroy deletes that type
			// so they do not carry over to the next bill.
			List<String> photos = photodb.getFileNames(1, 0);
			DatabaseManager.getInstance().closeDatabase();
			if(photos!=null&&!photos.isEmpty())
			{
				List<Accessory> images = new ArrayList<Accessory>();
				for (String name : photos) {
					Accessory accessory = new Accessory();
					accessory.setFileName(name);
					images.add(accessory);
				}
				entity.set_Image(images);
			}		
			entity.setUserList(mUserList);
			// A material with count 0 aborts the build: the user is told, the list scrolls to it
			// and null is returned, which callers take as do not send.
			if(mServiceMaterialDataAdapter != null){
				List<Material> list = mServiceMaterialDataAdapter.mMaterials;
				for(int i = 0;i<list.size();i++)
				{
					if(list.get(i).getCount() == 0)
					{
						alert("所添加的物料档案数量不能为0");
						mMaterialListView.setSelection(i);					
						return null;
					}
					else
					{
						Log.i("count", String.valueOf(list.get(i).getCount()));
					}
				}
				entity.setMaterials(list);
			}
			// Drawings are attached only when at least one path exists.
			if(tuyaurls != null && tuyaurls.size() > 0)
			{
				entity.setTuyaurls(tuyaurls);
			}
			return entity;
		}
		
		private void saveLocal(){
			// Stores the bill in DispatchDb with ORDER and 0; an id of -1 from add means failure
			// and leaves the screen open.
			db = new DispatchDb();
			long id = db.add(getParams_2(), ORDER,0);	
			DatabaseManager.getInstance().closeDatabase();
			if(id != -1) {
				savePhoto((int)id);
				finish();	
				alert("保存成功");
			}		
		}
		
		private void savePhoto(int _id) {
			PhotoDb db = new PhotoDb(cxt);			
				List<String> list = db.getTempFileNameByKid(1);
				if(list!=null&&!list.isEmpty()){
					db.close();
					
				}
				else{
					db.close();					
				}
		}
		

		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				hideLoadingBar();
				DispatchDb dispatchdb = new DispatchDb();
				// Writes the accumulated dispatchtime for mBillID to DispatchDb, then stops the
				// timer so no tick reaches a finished activity.
				dispatchdb.UpdateManMinute(mBillID, Double.valueOf(String.valueOf(dispatchtime)));
				DatabaseManager.getInstance().closeDatabase();
				Log.i("tag", String.valueOf(dispatchtime));	
				if(mTimer != null)
				{
					mTimer.cancel();
					mTimer = null;
				}
				PhotoDb db = new PhotoDb();
				// Deletes type-1 photos, the ones getParams_2 attaches, so the next form starts
				// without them; any failure in this method is swallowed.
				db.deleteByType(1);
				DatabaseManager.getInstance().closeDatabase();
			} catch (Exception e) {
				
			}
		
		}
		
		private boolean validate() {
			// Once timing has begun, with the receive button shown and its caption no longer
			// containing "接单", the completion time is stamped with now before the checks.
			if(bt_receivebill.getVisibility() == View.VISIBLE && !bt_receivebill.getText().toString().contains("接单"))
			{
				et_completetime.setText(getNowDate() + getNowTime());
				completetime = et_completetime.getText().toString();
			}
			boolean valid = false;
			// Checks run in the order customer, category, requirement, and only the first missing
			// one is reported.
			if(TextUtils.isEmpty(auto_customer.getText().toString()))
			{
				auto_customer.setError("请输入客户信息");
				auto_customer.requestFocus();
			}
			else if (typeId == 0)
			{
				alert("请选择类别");
			}
			else if(TextUtils.isEmpty(dealcase))
			{
				et_dealcase.requestFocus();
				et_dealcase.setError("请选择或填写要求处理项");
			}
			else
			{
				if (!isUnderLine && _DispatchEntity != null) {
					_DispatchEntity.get_AproveStatusID();
				}
				valid = true;
			}
			return valid;
		}
		
	private View.OnFocusChangeListener focuseChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Customer suggestions are attached on focus, and only for bills not opened by id.
				if (hasFocus && mBillID <=0) {
					initAutoCompleteData();
				}
			}
		};
		
	private AdapterView.OnItemClickListener autoClickListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					TextView tv = (TextView) view;
					String customerNameAndNumber = tv.getText().toString();
					// Suggestion rows read "code(name)": the part before '(' goes into the field
					// and drives the room lookup, the part inside the parentheses becomes
					// mCustomerName. Example: "K12(Front desk)" gives "K12" and "Front desk". A
					// row lacking either parenthesis throws here.
					String str = customerNameAndNumber.substring(0, customerNameAndNumber.indexOf('('));  
					auto_customer.setText(str);
					mCustomerName = customerNameAndNumber.substring(customerNameAndNumber.indexOf('(')+1, customerNameAndNumber.indexOf(')'));
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard and makes the field unfocusable so the popup closes; the
					// field's click listener makes it focusable again.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					auto_customer.setFocusableInTouchMode(true);
					auto_customer.setFocusable(false);
					getRoomsByCustomer(str);
				}
			};
			 private View.OnFocusChangeListener focuseChangeListener1 = new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Room suggestions are attached on focus, only for bills not opened by id.
						if (hasFocus && mBillID<=0) {
							initAutoCompleteData1();
						}
					}
				};
			private AdapterView.OnItemClickListener autoClickListener1 = new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapterView, View view, int position,
								long id) {
							TextView tv = (TextView) view;
							String str = tv.getText().toString();
							autorome.setText(str);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							autorome.setFocusableInTouchMode(true);
							autorome.setFocusable(false);
							// Picking a room suggestion refills customer, contact and phone from
							// that room.
							getCustomerByHouseNumber(str);
						}
			};
			
		@Override
		protected Dialog onCreateDialog(int id) {
			// Every dialog id yields a date dialog set to today and wired to clickDialog.
			Calendar calendar = Calendar.getInstance();  	
			DatePickerDialog dlg = new DatePickerDialog(this, clickDialog, calendar.get(Calendar.YEAR),   
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			return dlg;
		}

		/**
		 * Fetches one bill by mBillID through Config.GETONESERVICE and rebuilds _DispatchEntity
		 * from the first service in the reply, then refills the form through updateInfo.
		 */
		private class GetOneServiceAsync extends AsyncTask<Void, Void, SoapObject> {

			@Override
			protected SoapObject doInBackground(Void... params) {
	
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("Value",mBillID);
				SoapObject so = null;
	            try {				
						so = ServiceHelper.Invoke(Config.GETONESERVICE, map,cxt);
					} catch (Exception e) {
						
					}
				// A failed call hides the loading bar here, and onPostExecute then finds null.
				if(so == null)
				{
					hideLoadingBar();
				}
				return so;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading(cxt, "正在拉取数据...");
			}

			@Override
			protected void onPostExecute(SoapObject result) {
				hideLoadingBar();
				SoapObject so = result;
				if(so != null)
				{
				String xml = so.getProperty(0).toString();
				if(!TextUtils.isEmpty(xml))
				{
					ServiceList sl = null;
					try {
						sl = XmlHelper.deServiceListSerialize(xml);
					} catch (Exception e) {
						Log.e("wj", e.toString());
					} 
					if(sl==null){
                        return;
					}
					DispatchService c;
					// Only the first service is used; it maps fewer fields than GetNowDealer, with
					// no charge, materials or man-minutes.
					c = sl.getService().get(0);
					if(c!=null){
					DispatchEntity entity=new DispatchEntity();
					entity.set_ID(c.getID());
					entity.set_BillNo(c.getBillNo());
					entity.set_CustomerName(c.getCustomer().getCustomerName());
					entity.set_TypeName(c.getServicetype().getTypeName());
					entity.set_TypeID(c.getServicetype().getTypeID());
					entity.set_DealCase(c.getContent());
					entity.set_Date(c.getDate());
					entity.set_MsgID(c.getMsgID());
					entity.set_StartDate(c.getStartDate());
					entity.set_EndDate(c.getEndDate());
					entity.set_DoneServict(c.getDoneServict());
					entity.set_Result(c.getResult());
					entity.set_AproveStatusID(c.getAproveStatusID());
					entity.setHouseNumber(c.getHouseNumber());
					entity.set_LargeTypeID(c.getLargeID());
					entity.set_DispatchDate(c.getPostDate());
					entity.setContact(c.getContact());
					entity.setContactPhone(c.getContactPhone());
					entity.set_Explain(c.getDescription());
					_DispatchEntity = entity;				
					}
					updateInfo();
					autorome.performCompletion();
					auto_customer.performCompletion();	
				}
				}
			}

		}
		
		/**
		 * Spinner adapter over service charges: each row view shows the name and carries the id as
		 * tag, which servicetollclick reads. getItem returns the name, so ArrayAdapter's drop-down
		 * rows and setSpinnerItemSelectedByValue both see names.
		 */
		private class MyServiceTollAdapter extends ArrayAdapter {
			int rid = 0;
			Context cxt;
			List<ServiceToll> list;

			public MyServiceTollAdapter(Context context, int textViewResourceId,
					List<ServiceToll> objects) {
				super(context, textViewResourceId, objects);
				this.cxt = context;
				this.list = objects;
				this.rid = textViewResourceId;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				// Rows are inflated from the resource passed in and reused when convertView is
				// given; the cast expects that layout's root to be a TextView.
				if (v == null) {
					LayoutInflater flater = LayoutInflater.from(cxt);
					v = flater.inflate(rid, null);
				}
				TextView tv = (TextView) v;
				if(list!=null&&list.size()>0){
					ServiceToll serviceToll = list.get(position);
					tv.setText(serviceToll.getName());
					tv.setTag(serviceToll.getID());
				}
				return tv;
			}

			@Override
			public String getItem(int position) {
				if(list!=null&&list.size()>0){
					ServiceToll serviceToll = list.get(position);
					if(serviceToll!=null)return serviceToll.getName();
				}
				return "";
			}
		}
		
		/**
		 * Same pattern for service types; spinnerClcik reads the id tag.
		 */
		private class MySpinnerAdapter extends ArrayAdapter {
			int rid = 0;
			Context cxt;
			List<Type> list;

			public MySpinnerAdapter(Context context, int textViewResourceId,
					List<Type> objects) {
				super(context, textViewResourceId, objects);
				this.cxt = context;
				this.list = objects;
				this.rid = textViewResourceId;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
					LayoutInflater flater = LayoutInflater.from(cxt);
					v = flater.inflate(rid, null);
				}
				TextView tv = (TextView) v;
				if(list!=null&&list.size()>0){
					Type _type = list.get(position);
					tv.setText(_type.getName());
					tv.setTag(_type.getID());
				}
				return tv;
			}

			@Override
			public String getItem(int position) {
				if(list!=null&&list.size()>0){
					Type _category = list.get(position);
					if(_category!=null)return _category.getName();
				}
				return "";
			}
		}
		
		/**
		 * Same pattern for large types; spinnerClcik1 reads the id tag.
		 */
		private class MySpinnerAdapter1 extends ArrayAdapter {
			int rid = 0;
			Context cxt;
			List<LargeType> list;

			public MySpinnerAdapter1(Context context, int textViewResourceId,
					List<LargeType> objects) {
				super(context, textViewResourceId, objects);
				this.cxt = context;
				this.list = objects;
				this.rid = textViewResourceId;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
					LayoutInflater flater = LayoutInflater.from(cxt);
					v = flater.inflate(rid, null);
				}
				TextView tv = (TextView) v;
				if(list!=null&&list.size()>0){
					LargeType _type = list.get(position);
					tv.setText(_type.getName());
					tv.setTag(_type.getID());
				}
				return tv;
			}

			@Override
			public String getItem(int position) {
				if(list!=null&&list.size()>0){
					LargeType _category = list.get(position);
					if(_category!=null)return _category.getName();
				}
				return "";
			}
		}
		
		/**
		 * Loads everything for a bill opened by id: current dealer, attachments, opinions and the
		 * bill XML, then rebuilds _DispatchEntity and the form-level ids before updateInfo refills
		 * the views.
		 */
		private void GetNowDealer()
		{
			loading(cxt, "正在拉取数据...");	
			GetNowDealerAsync _GetNowDealerAsync = new GetNowDealerAsync(cxt, mSourceID, 506, mBillID);
			_GetNowDealerAsync.OkListenerSource.addListener(new MyEventListener() {
				@SuppressWarnings("null")
				@Override
				public void doEvent(Object t, Object pr) {
					hideLoadingBar();
					GetOneNewsAndOpinions _GetOneNewsAndOpinions = (GetOneNewsAndOpinions)pr;
					String dealerString = _GetOneNewsAndOpinions.getDealer();
					// A non-empty dealer name reveals the dealer row.
					if(!TextUtils.isEmpty(dealerString))
					{
						$(FrameLayout.class, R.id.frame_dispatch).setVisibility(View.VISIBLE);
						TextBox tv = $(TextBox.class, R.id.tv_dispatch_dealer);
						tv.setText(dealerString);
					}
					Opinions os = _GetOneNewsAndOpinions.getOpinions();
					Accessories _Accessories = _GetOneNewsAndOpinions.getAccessories();
					String oneInfoObject = _GetOneNewsAndOpinions.ConvertDealData();
					Log.i("oneinfoobject", oneInfoObject);
					if(_Accessories != null)
					{
						List<Accessory> list = _Accessories.getAccessoryList();
						if(list != null){
							try {
								// Attachments are shown only when the list has entries; a failure
								// while binding leaves them hidden or partly bound.
								if (list.size() > 0) {
									AccessoriesView av_dispatch = $(AccessoriesView.class,
											R.id.av_dispatch);
									av_dispatch.setVisibility(View.VISIBLE);
									av_dispatch.bind(list);
								}
							} catch (Exception e) {
								
							}				
						}
					}									
					if(os != null){
						List<Opinion> list = os.getOpinions();
						if (list != null && list.size() > 0) {
							Log.i("wj", "有审批意见");
							OpinionsView ov = $(OpinionsView.class,R.id.ov_dispatch);
							ov.setVisibility(View.VISIBLE);
							// OpinionsView receives the list together with the mode and message id
							// before bind.
							ov.mDataSouce = list;
							ov.Type = type;
							ov.MsgID = mMsgID;
							try {
								ov.bind();							
							} catch (Exception e) {
								Log.e("wj", e.toString());
							}						
						}
						else{
					 	    Log.i("wj", "无。。。。。。。。。。。。。。。。");
					  	}
					}
					
					// ConvertDealData yields the bill as ServiceList XML; only its first service
					// is used, and an error while mapping it is logged.
					if(!TextUtils.isEmpty(oneInfoObject))
					{
						ServiceList sl = null;
						try {
							Log.i("wj", oneInfoObject);
							sl = XmlHelper.deServiceListSerialize(oneInfoObject);
						} catch (Exception e) {
							Log.e("wj1", e.toString());
						} 
						if(sl==null){
	                        return;
						}
						DispatchService c;
						try{
						c = sl.getService().get(0);					
						if(c!=null){
						DispatchEntity entity=new DispatchEntity();
						entity.set_ID(c.getID());
						entity.set_BillNo(c.getBillNo());
						entity.set_CustomerName(c.getCustomer().getCustomerName());
						entity.set_TypeName(c.getServicetype().getTypeName());
						entity.set_TypeID(c.getServicetype().getTypeID());
						entity.set_DealCase(c.getContent());
						entity.set_Date(c.getDate());
						entity.set_MsgID(c.getMsgID());
						entity.set_StartDate(c.getStartDate());
						entity.set_EndDate(c.getEndDate());
						entity.set_DoneServict(c.getDoneServict());
						entity.set_Result(c.getResult());
						entity.set_AproveStatusID(c.getAproveStatusID());
						entity.setHouseNumber(c.getHouseNumber());				
						entity.set_LargeTypeID(c.getLargeID());
						entity.setIsPass(c.isIsPass());
						entity.setLabourcost(TextUtils.isEmpty(c.getLabourCost())?"":c.getLabourCost());
						// The ids and names are kept in fields as well as in the entity, because
						// validate reads typeId and updateOnLineData reads servicetollName.
						largeid = c.getLargeID();
						LargeTypeDb largeTypeDb = new LargeTypeDb();
						typeName1 = largeTypeDb.getNameById(c.getLargeID());
						DatabaseManager.getInstance().closeDatabase();
						entity.set_LargeTypeName(typeName1);
						typeId = c.getServicetype().getTypeID();
						typeName = c.getServicetype().getTypeName();
						servicetollID = c.getServiceTollID();
						ServiceTollDb db = new ServiceTollDb();
						servicetollName = db.getNameById(servicetollID);
						entity.setServiceTollID(servicetollID);
						entity.setServiceTollName(servicetollName);
						DatabaseManager.getInstance().closeDatabase();
						entity.set_DispatchDate(c.getPostDate());
						entity.setContact(c.getContact());
						entity.setContactPhone(c.getContactPhone());
						entity.set_Explain(c.getDescription());
						// Man-minutes are kept rounded to a whole number; approveToServer
						// multiplies them by 60000 unless the value is "0".
						entity.setManMinute(String.valueOf(Math.round(c.getManMinute())));
						// The receive button appears only for type 1 bills with no recorded
						// man-minutes whose IsGet is 1.
						if(type == 1 && c.getManMinute() <= 0 && c.getIsGet() == 1)
						{
							bt_receivebill.setVisibility(View.VISIBLE);
						}
						cbox_pass.setChecked(c.isIsPass());
						cbox_tempofee.setChecked(c.isIsTmpToll());
						et_appointmenttime.setText(c.getOrderTime());
						isQD = c.isIsQD();
						// Bills timed on site lock the man-minutes field and hide the pickers for
						// times already set.
						if(c.isIsQD())
						{
							if(!TextUtils.isEmpty(c.getStartDate()))
							{
							 imgbtn_starttime.setVisibility(View.GONE);
							}
							if(!TextUtils.isEmpty(c.getEndDate()))
							{
							     imgbtn_completetime.setVisibility(View.GONE);
							}
							et_ManMinute.setEnabled(false);
						}
						entity.setLabourcost(c.getLabourCost());
						_DispatchEntity = entity;	
						Materials materials = c.getMaterials();
						if(materials != null){
							List<Material> list = materials.getMaterials();
							if(list != null && list.size() > 0)
							{
								bindMaterialsList(list);
							}
						}
						}
						// updateInfo runs after these fields are set, so updateOnLineData sees
						// this entity and servicetollName.
						updateInfo();
						autorome.performCompletion();
						auto_customer.performCompletion();	
						} catch (Exception ex) {
							Log.e("wj", ex.toString());
						}	
					  }
					
				}
			});
			_GetNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object obj) {
					Message msg = handler.obtainMessage();
					// Failures go out as Select_PHOTO, which alerts the text and hides the loading
					// bar.
					msg.what = Select_PHOTO;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			});
			_GetNowDealerAsync.execute();
		}

	    private void setSpinnerItemSelectedByValue(Spinner spinner,String value){   
	         // Selects the first item whose toString equals value; with no match or no adapter the
	         // selection stays. Example: items "X", "Y", "Z" with value "Z" select index 2.
	         SpinnerAdapter apsAdapter= spinner.getAdapter(); //得到SpinnerAdapter对象
	        if(apsAdapter!=null){
	         int k= apsAdapter.getCount();   
	         for(int i=0;i<k;i++){   
	            if(value.equals(apsAdapter.getItem(i).toString())){   
	            	spinner.setSelection(i,true);// 默认选中项   
	                  break;   
	            }   
	         }
	        }
	    }	
		
}
