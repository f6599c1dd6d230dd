/*
 * Runs one acceptance-inspection (承接查验) bill screen. It loads the bill from the local database
 * when the launching intent carries a CheckPlanBean, and otherwise from the SOAP service by bill
 * ID, then shows its grouped check items, header fields, attachments, custom fields and earlier
 * opinions. Worker threads and async-task listeners pass their results to the single handler by
 * message code, and the handler makes most view changes; code 4 builds the item adapter once
 * parentItems and undertakeCheck are set. Agree and disagree either save to the local pending row
 * or run the online chain: validate, maybe pick handlers, submit through AsyhncApprove, then maybe
 * pick next handlers. onActivityResult merges edits from child screens back into the shared
 * parentItems tree and attachment list.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CheckItemsAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetSeverityLevelAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.AreaDevice;
import jeez.pms.bean.CheckItems;
import jeez.pms.bean.CheckPlanBean;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.House;
import jeez.pms.bean.Issue;
import jeez.pms.bean.Issues;
import jeez.pms.bean.Items;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ParentItem;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ProblemType;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SeverityLevel;
import jeez.pms.bean.UndertakeCheck;
import jeez.pms.bean.UndertakeCheckItem;
import jeez.pms.bean.UndertakeCheckItems;
import jeez.pms.bean.UndertakeChecks;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.common.UndertakeCheckDb;
import jeez.pms.common.UndertakeCheckTempDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;
import jeez.pms.view.NestedExpandaleListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class UndertakeCheckActivity extends BaseActivity {

	private ImageButton bt_back;//返回
	private TextView titlestring;//标题
	private House house ;
	private LinearLayout ll_textview ;
	private NestedExpandaleListView elv_item;
	private CheckItemsAdapter checkItemsAdapter ;
	private EditText et_sug;
	private OpinionsView ov_undertakecheck ;
	private Button btn_agree;
	private Button btn_disagree;
	private EditText tb_checktime;	
	private ImageView iv_achecktime;	
	/**
	 * Grouped check items. getdata, getbilldata and refreshView replace the whole list, while
	 * handler code 4, setDeadLine and onActivityResult edit its items in place and then refresh
	 * the adapter.
	 */
	private List<ParentItem> parentItems ;
	private Context cxt;
	private String username ;
	private String id ;
	private String text ;
	private String content;
	/**
	 * Comma-separated handler IDs chosen in WorkerSelectActivity. It is sent with every submit and
	 * with the post-submit step, and an empty value means no manual choice was made.
	 */
	private String mUserList = "" ;
	private UndertakeCheckItem localundertakeCheck;
	private int param;
	/**
	 * Last group and child positions read back from a child screen. Only onActivityResult writes
	 * them, each time from the result extras with 0 as the default.
	 */
	private int childPosition ;
	private int groupPosition ;
	private AreaDevice areaDevice ;
	/**
	 * 0 for a first inspection and 1 for a re-inspection, from undertakeCheck.isIsReCheck(). Both
	 * validators use it to choose between ConclusionID and ReConclusionID.
	 */
	private int checktype ;
	private String checkDate ;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public  static Activity Acti;
	private int UserID;
	private String Dbname;
	private String name;
	private List<ContentValue> contentValues ;
	/**
	 * Bill mode. Online it comes from the "Type" extra; locally it is 1, or 2 when the plan's
	 * content type is -3. Type 1 shows the approval bar, while 2 and 3 hide it in handler code 4.
	 * The value goes to the adapter unless ReadOnly is 1.
	 */
	private int Type ;
	/**
	 * Current bill header. It must be set before handler code 4, Approval or any image result
	 * runs, because all of them call methods on it.
	 */
	private UndertakeCheck undertakeCheck ;
	private LinearLayout ll_layoutll;
	private Button bt_List ;
	private Button bt_tlist ;
	private String dealerString;
	/**
	 * The "Return" value from the approval response. Both the handler-list request and
	 * dealSelectedUser send it back to the server.
	 */
	private String htReturn = "";
	/**
	 * Bill key. Locally it is the plan ID, online it is the "KID" extra, and it is replaced by the
	 * approval response's "id" field whenever that field parses as an integer.
	 */
	private int mBillID;
	private String mSourceID;
	private boolean mIsAgree ;
	/**
	 * Message ID that keys both the local database rows and the server calls. For a local bill it
	 * is looked up from the bill ID.
	 */
	private int mMsgID ;

	/**
	 * Request code for choosing handlers before submission. Handler code 11 starts the picker with
	 * msg.arg1, and WorkFlowBeforeSelectedUser is called with 3, so the two values must stay equal
	 * for the result to reach the SELECTEMPLOYEE branch.
	 */
	private static final int SELECTEMPLOYEE = 3;

	/**
	 * Request code for choosing next handlers after a submit whose response has IsSelected true.
	 */
	private static final int AFTERSELECTEMPLOYEE = 4;
	private static final int SELECTED_COMMUNICATE = 8;

	/**
	 * True only when the bill came from a CheckPlanBean. It sends agree and disagree to the
	 * save/submit dialog, and after a submit it makes finishing depend on the local update
	 * succeeding.
	 */
	private boolean islocal = false;	
	private boolean isListOpen = true;
	private MyListView lv_item ;
	/**
	 * Custom-field values from getnowdealman. Approval serializes them into
	 * Config.ScanCodeFieldValue, and IsAfterSelectedUser also saves them through SaveAddView when
	 * ApiVersion is below 50001.
	 */
	private List<FlowInfoContentValue> ContentValueList =new ArrayList<FlowInfoContentValue>();
	private CustomFields CustomFields = new CustomFields();
	private LinearLayout ly_addview;
	private AccessoryView av_checkwork;
	private TextView tv_cehui;
	private Button btnCommunicate;
	/**
	 * Static flag, reset to false in onCreate and onDestroy. It is set true only for an online
	 * bill whose CheckID is 0.
	 */
	public static boolean isCansubmitPro = false ;
	private boolean isConnect;
	private SharedPreferences sp ;
	/**
	 * The "UseIssueReCheck" preference. With 0, validate asks for a problem classification or a
	 * picture; with 1, it asks to add a problem instead.
	 */
	private int useIssueReCheck;
	private Button btn_save_local;
	private LinearLayout ll_save_local;
	/**
	 * Attachment list bound into av_checkwork. Loads clear and refill this same list instead of
	 * replacing it, and it is set on undertakeCheck before saving or submitting.
	 */
	private List<Accessory>accessories = new ArrayList<Accessory>();
	/**
	 * Camera output path delivered by handler code THE_LARGE and passed to ImageTuyaActivity after
	 * a camera result.
	 */
	private String theLarge = "";
	private Button bt_addtuya;
	private Button mPhoto;
	private TextBox tv_work_dealer;
	/**
	 * Main-thread handler for work coming from worker threads and task listeners. Code 1 shows an
	 * error, 3 starts loading, 4 builds the item list, 11 and 12 are the two pre-submit branches,
	 * 13 is the shared failure path, 14 adds header rows, and 15 and 16 hide and show the loading
	 * bar.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// A null message object only hides the loading bar, with no alert.
				if (msg.obj != null) {
					alert(msg.obj.toString(), true);
				}
				hideLoadingBar();
				break;
			case 2:
				getbilldata();
				break;
			// Posted by filldata. It shows the loading bar, then runs getdata on the main thread.
			case 3:
				loading(cxt, "正在加载数据...");
				getdata();
				break;
			// Before building the adapter, every child item gets its problem types: from its
			// Quests value when present, otherwise all types for the user. When the preference
			// IsRecheckQuesClassOne is on, an item whose classification is empty or the text
			// "null" takes the first type. For example, types [A with ID 7, B with ID 9] set the
			// classification to "A" and the type IDs to "7".
			case 4:
				for (int j = 0; j < parentItems.size(); j++) {
					for (int i = 0; i < parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().size(); i++) {
						List<ProblemType> types = new ArrayList<ProblemType>();
						if(!TextUtils.isEmpty(parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).getQuests())){
							String time = parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).getQuests();
							types = new UndertakeBaseDataDb().GetprobtypebyID(time);
							// Each lookup opens the shared database through a new
							// UndertakeBaseDataDb, so it is closed right after, inside the loop.
							DatabaseManager.getInstance().closeDatabase();

						}else{
							types = new UndertakeBaseDataDb().queryProType(UserID);
							DatabaseManager.getInstance().closeDatabase();
						}
						if (types!=null&&types.size()!=0) {
							if(sp.getBoolean("IsRecheckQuesClassOne", false)){ // 当重验需要问题分类的时候，会将默认中的第一个值设置为初始值
								if(TextUtils.isEmpty(parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).getQuesClassify())
										||parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).getQuesClassify().equals("null")){
									parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).setQuesClassify(types.get(0).getName());
									parentItems.get(j).getUndertakeCheckItems().getUndertakeCheckItems().get(i).setIssueTypeIds(""+types.get(0).getID());
								}
							}
						}
					}
				}

				// The formatted check date is shown in the date box and also given to the adapter
				// as its checkDate.
				checkDate= CommonHelper.getFormatDate1(undertakeCheck.getCheckDate());
				tb_checktime.setText(checkDate);
				// A read-only bill passes 0 instead of Type to the adapter. Otherwise the same
				// arguments are used.
				if (ReadOnly==1) {
					checkItemsAdapter = new CheckItemsAdapter(parentItems,checktype,0, cxt,UndertakeCheckActivity.this,islocal,ReadOnly,checkDate);
				}else {
					checkItemsAdapter = new CheckItemsAdapter(parentItems,checktype,Type, cxt,UndertakeCheckActivity.this,islocal,ReadOnly,checkDate);
				}
				elv_item.setAdapter(checkItemsAdapter);
				// 控制新增
				if (Type == 1) {
					if (ReadOnly==0) {
						av_checkwork.setAddBtnVisible(true);
						mPhoto.setVisibility(View.VISIBLE);
					}
					ll_layoutll.setVisibility(View.VISIBLE);
				} else if (Type == 2||Type ==3) {
					iv_achecktime.setEnabled(false);
					ll_layoutll.setVisibility(View.GONE);
					ll_save_local.setVisibility(View.GONE);
					av_checkwork.setAddBtnVisible(false);
					mPhoto.setVisibility(View.GONE);
					if(mMsgID > 0 && !islocal){
						tv_cehui.setVisibility(View.VISIBLE);
					}else{
						tv_cehui.setVisibility(View.GONE);
					}
				}
				ll_textview.setVisibility(View.VISIBLE);

				break;
			case 5:
				break;
			case 6:
				// Shows the dealer frame with the text from msg.obj. msg.obj must be non-null
				// here.
				String dealer = msg.obj.toString();
				$(FrameLayout.class, R.id.frame_work).setVisibility(View.VISIBLE);
				tv_work_dealer.setText(dealer);
				break;
			case 7:
				// Replaces the contents of the attachment list rather than the list object. A null
				// result leaves it empty, and a bind failure is only logged.
				List<Accessory> result = (List<Accessory>) msg.obj;
				accessories.clear();
				if (result != null) {
					accessories.addAll(result);
				}
				try {
					av_checkwork.bind(accessories);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				// Binds earlier opinions into the opinions view together with the current Type and
				// message ID.
				List<Opinion> datalist = (List<Opinion>) msg.obj;
				ov_undertakecheck.setVisibility(View.VISIBLE);
				ov_undertakecheck.mDataSouce = datalist;
				ov_undertakecheck.Type = Type;
				ov_undertakecheck.MsgID = mMsgID;
				try {
					ov_undertakecheck.bind();
				} catch (Exception e) {
					Log.e("cyx", e.toString());
				}
				break;
			case 9:
				// Code 9 reloads the dealer data, and code 10, also posted when a reply fails,
				// fetches the bill again.
				getnowdealman();
				break;
			case 10:
				getbilldata();
				break;
			case 11:
				// Comes from WorkFlowBeforeSelectedUser when the workflow wants a handler choice.
				// msg.obj is the candidate list, sent as "key" only when non-empty, and msg.arg1
				// becomes the request code of the picker.
				Log.i("UndertakeCheckActivity", "online+handler(11)");
				hideLoadingBar();
				String value = "";
				if (msg.obj != null) {
					value = msg.obj.toString();
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(value)) {
					intent.putExtra("key", value);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, msg.arg1);
				break;
			case 12:
				Log.i("UndertakeCheckActivity", "online+handler(12)");
				// No handler choice is needed, so the bill is submitted at once with mUserList as
				// it stands.
				Approval(1,0);
				break;
			case 13:
				// Shared failure path for the approval and workflow tasks. The text 待办已经处理 ("to-do
				// already handled") marks the local row saved with updateSaveStatus and closes
				// with result 2; any other text is only shown and logged.
				String error=(String)msg.obj;
				if(error!=null)
				{
					alert(error);
					Log.e("UndertakeCheckActivity", error);
					if("待办已经处理".equals(error)){
						UndertakeCheckDb db = new UndertakeCheckDb ();
						db.updateSaveStatus(mMsgID, UserID);
						DatabaseManager.getInstance().closeDatabase();
						setResult(2);
						finish();
					}
				}
				hideLoadingBar();
				break;
			case 14:
				Items items = (Items) msg.obj;
				List<ContentItem> contentItems = new ArrayList<ContentItem>();
				if (items!=null) {
					contentItems =  items.getContentitems();
					if(contentItems!=null&&contentItems.size()>0){
						ll_textview.setVisibility(View.VISIBLE);
						// One white row is added per header item with a name. Padding is 5dp in
						// pixels, each row is at least 6 times that tall, and the name column is
						// 20 times that wide only when a value follows. At density 2 that gives
						// 10px padding, 60px rows and a 200px name column. Rows are appended to
						// ll_textview; existing rows are not removed.
						int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
						ll_textview.setPadding(0, padding, padding, padding);
						for (int i = 0; i < contentItems.size(); i++) {
							if(!TextUtils.isEmpty(contentItems.get(i).getName())){
								LinearLayout ll_new = new LinearLayout(UndertakeCheckActivity.this);
								TextView tv_new_name = new TextView(UndertakeCheckActivity.this);
								tv_new_name.setText(contentItems.get(i).getName());
								int Height = padding*6;
								tv_new_name.setMinHeight(Height);
								if (!TextUtils.isEmpty(contentItems.get(i).getValue())) {
									tv_new_name.setWidth(padding*20);
								}
								tv_new_name.setTextColor(cxt.getResources().getColor(R.color.tgray));
								tv_new_name.setTextSize(15);
								tv_new_name.setPadding(padding*2, 0, 0, 0);
								tv_new_name.setGravity(Gravity.CENTER_VERTICAL);
								ll_new.addView(tv_new_name);
								TextView tv_new_value = new TextView(UndertakeCheckActivity.this);
								tv_new_value.setText(contentItems.get(i).getValue());
								tv_new_value.setMinHeight(Height);
								tv_new_value.setTextColor(cxt.getResources().getColor(R.color.edgray));
								tv_new_value.setTextSize(15);
								tv_new_value.setPadding(padding*4, 0, 0, 0);
								tv_new_value.setGravity(Gravity.CENTER_VERTICAL);
								ll_new.addView(tv_new_value);
								ll_new.setBackgroundColor(Color.WHITE);
								ll_textview.addView(ll_new);
							}
						}
					}
				}

				break;
			case 15:
				hideLoadingBar();
				break;
			case 16:
				loading(cxt, "正在加载数据...");
				break;
			case HANDLER_CODE_ONLY_SAVE:
				// Save-only submit. Operation type 1 makes Approval skip validation.
				Approval(1,1);
				break;
			// A changed check date: the new text is stored on the bill and the adapter, then
			// setDeadLine recomputes severity-based deadlines. Without an adapter only the bill is
			// updated.
			case 4097:
				if (undertakeCheck!=null) {
					undertakeCheck.setCheckDate(tb_checktime.getText().toString());
				}
				if (checkItemsAdapter!=null) {
					checkItemsAdapter.checkDate = tb_checktime.getText().toString();
					setDeadLine();
				}
				break;
			case THE_LARGE:
				// Stores the camera file path so the camera result can open it in the drawing
				// editor.
				theLarge = (String) msg.obj;
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 1 when the intent or the server's ReadOnly flag says so. It hides attachment adding,
	 * disables the dealer box and the date picker, and makes Approval send empty XML with isbool
	 * 3.
	 */
	private int ReadOnly = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the user ID and the database number before any query, and resets the static submit
		// flag. initview must run before setlistener attaches listeners to its views, and before
		// filldata's load starts posting updates. The connectivity receiver registered at the end
		// is removed in onDestroy.
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.undertakecheck);
		CommonHelper.initSystemBar(this);
		cxt=this;
		Acti=this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		UserID = CommonHelper.getConfigSingleIntKey(UndertakeCheckActivity.this,"UserID");
		Dbname = CommonHelper.getConfigSingleStringKey(UndertakeCheckActivity.this,"DbNumber");
		SelfInfoDb selfInfoDb = new SelfInfoDb();
		PersonalData personaldata = selfInfoDb.getPersonalData();
		DatabaseManager.getInstance().closeDatabase();
		// The signed-in user's display name, read from the local personal-data table.
		username = personaldata.getName();

		// 同步数据
		super.Sync(this.cxt, this, 2);
		sp = cxt.getSharedPreferences("Config", Context.MODE_PRIVATE);
		useIssueReCheck = sp.getInt("UseIssueReCheck", 0);
		isCansubmitPro = false ;
		initview() ;
		setlistener();
		filldata() ;
		isConnect = CommonHelper.isConnectNet(cxt);
		IntentFilter filter = new IntentFilter();  
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Reloads the bill from the temporary table by user and message ID, passing the current
	 * undertakeCheck in. It then rebuilds the adapter and attachments the same way getdata and
	 * handler code 4 do, but without the problem-type defaults or any UI locking.
	 */
	protected void refreshView(UndertakeCheckTempDb db) {
		// 获取数据
		undertakeCheck = db.queryUndertakeCheck(String.valueOf(UserID), String.valueOf(mMsgID),undertakeCheck);
		checkDate = undertakeCheck.getCheckDate();
		tb_checktime.setText(checkDate);
		parentItems = undertakeCheck.getCheckItems().getParentItems() ;
		List<Accessory> accessories2 = undertakeCheck.getAcList();
		accessories.clear();
		if (accessories2 != null) {
			accessories.addAll(accessories2);
		}
		et_sug.setText(undertakeCheck.getOpinion());
		if (ReadOnly==1) {
			checkItemsAdapter = new CheckItemsAdapter(parentItems,checktype,0, cxt,UndertakeCheckActivity.this,islocal,ReadOnly,checkDate);
		}else {

			checkItemsAdapter = new CheckItemsAdapter(parentItems,checktype,Type, cxt,UndertakeCheckActivity.this,islocal,ReadOnly,checkDate);
		}
		elv_item.setAdapter(checkItemsAdapter);
		if (accessories.size()>0) {
			try {
				av_checkwork.bind(accessories);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 本地没有严重等级数据时从服务端获取
	private void loadSeverityLevel() {
		// The local check runs on a worker thread and closes the shared database before deciding.
		// The server fetch starts only when no severity levels are stored for this user.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean severityLevelDataExisted  = new UndertakeBaseDataDb().hasSeverityLevel(UserID);
				DatabaseManager.getInstance().closeDatabase();
				if(!severityLevelDataExisted){
					getSeverityLevelData();
				}
			}
		}).start();
	}

	private void getSeverityLevelData(){
		// Success needs no action here. Failures are logged and shown to the user through handler
		// code 1.
		GetSeverityLevelAsync getSeverityLevelAsync = new GetSeverityLevelAsync(cxt);
		getSeverityLevelAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object event) {

			}
		});
		getSeverityLevelAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sourceObject, Object eventObject) {
				Log.e("GetSeverityLevelAsync", eventObject.toString());
				Message message = handler.obtainMessage();
				message.obj = eventObject.toString();
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		getSeverityLevelAsync.execute();
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void filldata() {
		// Posts code 3 from a new thread, so getdata runs on the main thread in a later pass of
		// the message loop instead of inside onCreate.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@SuppressWarnings("static-access")
	private void getdata() {
		// 获取上个页面数据
		Intent intent = getIntent();
		if (intent != null) {
			CheckPlanBean plan = (CheckPlanBean) intent.getSerializableExtra("undertakecheck");
			if (plan!=null) 
			{
				// For a local bill, the message ID is found from the bill ID. A content type of -3
				// gives Type 2, and any other value gives Type 1.
				islocal = true;
				int contenttype = plan.getContentType();
				Log.i("devuser", "contentType = " + contenttype);
				UndertakeCheckDb db = new UndertakeCheckDb();
				mBillID = plan.getID();
				mMsgID = Integer.valueOf(db.queryMsgIDByBillID(String.valueOf(UserID), String.valueOf(mBillID)));
				if (contenttype==-3) {
					Type = 2;
				}else {
					Type = 1;
				}
				// The stored content XML gets a UTF-8 declaration prepended before it is
				// deserialized; the parsed header goes to handler code 14.
				StringBuffer xmlcontentString = new StringBuffer("<?xml version='1.0' encoding='utf-8'?>").append(db.querycontentxml(String.valueOf(UserID), String.valueOf(mMsgID)));
				try {
					Items content = XmlHelper.deItemsSerialize(xmlcontentString.toString());
					Message message = handler.obtainMessage();
					message.obj = content;
					message.what = 14;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These steps run on the main thread, so messages 4 and 15 are handled only after
				// getdata returns, by which time undertakeCheck and parentItems are already set.
				undertakeCheck =db.queryUndertakeCheck(String.valueOf(UserID), String.valueOf(mMsgID),mBillID);
				checktype = (undertakeCheck.isIsReCheck()?1:0);
				Log.i("checktype", String.valueOf(checktype));
				parentItems = db.queryUnderItems(Dbname,String.valueOf(UserID), String.valueOf(mMsgID),undertakeCheck.getCheckItems());
				mIsAgree = undertakeCheck.isIsAgree();
				et_sug.setText(undertakeCheck.getOpinion());
				handler.sendEmptyMessage(4);
				List<Accessory> byPropID = undertakeCheck.getAcList();
				accessories.clear();
				if (byPropID!=null) {
					accessories.addAll(byPropID);
				}
				if (accessories.size() > 0) {
					try {
						av_checkwork.bind(accessories);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(15);
			}else {
				// Online path. The bill key, mode, source ID, message ID, reply mode and read-only
				// flag all come from intent extras.
				handler.sendEmptyMessage(16);
				islocal = false;
				mBillID = intent.getIntExtra("KID", 0);
				Type = intent.getIntExtra("Type", 0);
				mSourceID = intent.getStringExtra("SourceID");
				mMsgID = intent.getIntExtra("MsgID", 0);
				IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
				ReadOnly = intent.getIntExtra("ReadOnly", 0);
				// Reply mode hides agree and disagree and shows one reply button that sends the
				// opinion text instead.
				if(IsCommunicate == 1){
					btn_agree.setVisibility(View.GONE);
					btn_disagree.setVisibility(View.GONE);
					$(EditText.class, R.id.et_sug).setHint("请输入回复内容");
					btnCommunicate.setText("回复");
					btnCommunicate.setVisibility(View.VISIBLE);
				}
				Log.i("mBillID", String.valueOf(mBillID));
				Log.i("Type", String.valueOf(Type));
				Log.i("mSourceID", String.valueOf(mSourceID));
				Log.i("msgId", String.valueOf(mMsgID));

				// An editable Type 1 bill shows the approval bar at once. getnowdealman may hide
				// it again if the server reports that the user cannot check.
				if (Type==1) {
					if (ReadOnly==0) {
						av_checkwork.setAddBtnVisible(true);
						mPhoto.setVisibility(View.VISIBLE);
					}
					ll_layoutll.setVisibility(View.VISIBLE);
				}

				getbilldata();

			}

		}
		// Only the intent's ReadOnly value has been applied here. A ReadOnly flag from the server
		// is set later in getnowdealman, which does not repeat this block.
		if (ReadOnly==1) {
			av_checkwork.setAddBtnVisible(false);
			mPhoto.setVisibility(View.GONE);
			tv_work_dealer.getEditText().setEnabled(false);
			iv_achecktime.setEnabled(false);
		}
	}


	// 获取检查单正文
	private void getbilldata() {
		// Shows loading, then calls GetCheckBillByID on a worker thread with DbName, UserID and
		// ID. A successful result takes the first bill, sets checktype and parentItems, starts
		// getnowdealman and posts code 4; an unsuccessful one posts its error as code 1.
		// getcontent runs after both outcomes, and exceptions are caught without any action.
		handler.sendEmptyMessage(16);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("DbName", Dbname);
					hashMap.put("UserID", UserID);
					hashMap.put("ID", mBillID);
					Log.d("map", hashMap.toString());
					SoapObject response = ServiceHelper.Invoke("GetCheckBillByID", hashMap,cxt);
					if (response!=null) {
						String contentString = response.getProperty(0).toString();
						if (!TextUtils.isEmpty(contentString)) {
							try {
								Message message = handler.obtainMessage();
								ResponseResult result = XmlHelper.deResponseResultSerialize(contentString);
								if(result.isSuccess()){
									Log.d("checkbill", result.toString());
									UndertakeChecks checks = XmlHelper.deUndertakeChecksSerialize(result.toString());
									if (checks!=null) {
										List<UndertakeCheck> undertakeChecks = checks.getUndertakeChecks();
										if (undertakeChecks!=null&&undertakeChecks.size()>0) {
											undertakeCheck = undertakeChecks.get(0);
											if (!islocal) {
												// The static submit flag is raised only for an
												// online bill whose CheckID is 0.
												if (undertakeCheck.getCheckID() == 0) {
													isCansubmitPro = true ;
												}
											}
											checktype = (undertakeCheck.isIsReCheck()?1:0);
											CheckItems checkItems =undertakeCheck.getCheckItems();
											parentItems = checkItems.getParentItems();
											getnowdealman();
											handler.sendEmptyMessage(4);
										}

									}
								}else{
									Log.e("getbilldata", result.getErrorMessage());
									message.what = 1;
									message.obj = result.getErrorMessage();
									handler.sendMessage(message);
								}

								handler.sendEmptyMessage(5);
							} catch (Exception e) {
								e.printStackTrace();
							}


						}
					}
					// The header content is fetched on the same worker thread, after the bill
					// request.
					getcontent();
				} catch (Exception e) {

				}
			}
		}).start();

	}

	/**
	 * Calls GetCheckBillContent with the message ID as "Value", unwraps the ResponseResult and
	 * posts the parsed Items as code 14. An empty response or any exception posts nothing.
	 */
	protected void getcontent() {
		try {
			handler.sendEmptyMessage(16);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", Dbname);
			map.put("UserID", UserID);
			map.put("Value", mMsgID);
			SoapObject inner = ServiceHelper.Invoke("GetCheckBillContent", map,cxt);
			if (inner!=null) {
				String content = inner.getProperty(0).toString();			
				if (!TextUtils.isEmpty(content)) {
					Log.i("content1", content);
					ResponseResult result = XmlHelper.deResponseResultSerialize(content);
					Log.i("content", result.toString());
					Items items = XmlHelper.deItemsSerialize(result.toString());
					Message message = handler.obtainMessage();
					message.obj = items;
					message.what = 14;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Runs a NeedDataSync for the given activity. Failures are logged and shown through handler
	 * code 1.
	 */
	protected void sync(Activity activity) {
		NeedDataSync nds = new NeedDataSync(cxt);

		nds.PrepareListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object arg) {

			}
		});

		nds.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object arg) {
				if (arg != null) {
					boolean b = Boolean.parseBoolean(arg.toString());
				}
			}
		});

		nds.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object arg) {
				Log.e("NeedDataSync", arg.toString());
				Message message = handler.obtainMessage();
				message.obj = arg;
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		nds.Sync(activity);
	}

	protected void send() {

	}

	private void reply() {

		// Reply mode: the text must be non-empty. It is sent under mMsgID with mIsAgree. Success
		// alerts and closes with result 2; failure posts code 10, which fetches the bill again.
		EditText opinion = $(EditText.class, R.id.et_sug);

		String content = opinion.getText().toString();

		if (TextUtils.isEmpty(content)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc reply = new ReplyAsyhnc(cxt, mMsgID, content);
		reply.OkListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				if (oevent != null) {
					getreply(oevent);
				}
			}
		});
		reply.FailedListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = oevent;
				handler.sendMessage(message);
			}
		});
		reply.execute(mIsAgree);
	}

	/**
	 * Reply succeeded: the loading bar is hidden and the screen closes with result 2, the code the
	 * other completion paths here also use.
	 */
	private void getreply(Object oevent) {
		hideLoadingBar();
		alert("回复成功");
		this.setResult(2);
		this.finish();
	}

	private void initview() {
		// The attachment view is first bound to the empty accessories list. Later loads refill
		// that same list and bind it again.
		tb_checktime = this.$(TextBox.class, R.id.tb_checktime).getEditText();
		iv_achecktime = this.$(ImageView.class, R.id.iv_achecktime);
		mPhoto = this.$(Button.class, R.id.btnPhoto);
		mPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});
		// 新增
		ly_addview = this.$(LinearLayout.class, R.id.ly_addview);
		// 附件
		av_checkwork = this.$(AccessoryView.class, R.id.av_undertakecheck);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked again on every click rather than relying on the value
				// read in onCreate.
				isConnect = CommonHelper.isConnectNet(cxt);
				if (isConnect) {
					if (IsCommunicate == 1) {
						reply();
					}

				} else {
					alert("请检查网络连接");
				}

			}
		});
		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) this.findViewById(R.id.titlestring);
		titlestring.setText("承接查验");

		lv_item = (MyListView) this.findViewById(R.id.lv_item);
		elv_item = (NestedExpandaleListView) this.findViewById(R.id.elv_item);
		tv_work_dealer = (TextBox) this.findViewById(R.id.tv_work_dealer);
		ov_undertakecheck = (OpinionsView) this.findViewById(R.id.ov_undertakecheck);
		ll_layoutll = (LinearLayout) this.findViewById(R.id.layoutll);
		btn_agree = (Button) this.findViewById(R.id.btn_agree);
		btn_disagree = (Button) this.findViewById(R.id.btn_disagree);
		et_sug = (EditText) this.findViewById(R.id.et_sug);
		ll_textview = (LinearLayout) findViewById(R.id.ll_textview);
		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		bt_tlist = (Button) this.findViewById(R.id.bt_tlist);
		bt_tlist .setVisibility(View.GONE);
		btn_save_local = (Button) findViewById(R.id.btn_save_local);
		ll_save_local = (LinearLayout) findViewById(R.id.ll_save_local);
	}

	/**
	 * Agree sets mIsAgree true. A local bill opens the save/submit dialog; an online bill runs
	 * IsSelectedUser, which may ask for handlers first. Disagree sets it false and, online,
	 * submits directly with no handler choice.
	 */
	private void setlistener() {
		// 撤回
		tv_cehui.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				isConnect = CommonHelper.isConnectNet(cxt);
				if (isConnect) {
					Log.i("net_conn", "可以连接网络");
					Intent intentg = UndertakeCheckActivity.this.getIntent();
					// The "IsFinish" intent extra is passed to the withdraw call along with the
					// message ID and Type.
					Boolean finish = intentg.getBooleanExtra("IsFinish", false);
					Cehui(cxt, mMsgID, Type,finish);

				} else {
					alert("请检查网络连接");
				}

			}
		});
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAgree = true;
				if (islocal) {
					showdialog() ;
				} else {
					loading(cxt, "正在处理...");
					IsSelectedUser();
					Log.i("UndertakeCheckActivity", "online+btn_agree");
				}

			}
		});
		btn_disagree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mIsAgree = false;
				if (islocal) {
					showdialog() ;
				} else {
					loading(cxt, "正在处理...");
					Approval(1,0);
				}

			}
		});
		iv_achecktime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date dialog gets the handler, which is how code 4097 can report a new check
				// date.
				selectDateDialog(tb_checktime,cxt,handler);
			}
		});
		btn_save_local.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Writes the bill, its items, attachments and opinion into the temporary table by user and
	 * message ID. A CheckItems is created when the bill has none, so the items can be stored.
	 * Success closes without setting a result; failure alerts.
	 */
	protected void onlineSaveLocal() {
		UndertakeCheckTempDb dbs = new UndertakeCheckTempDb();
		undertakeCheck.setAcList(accessories);
		CheckItems checkItems = undertakeCheck.getCheckItems();
		if (checkItems == null) {
			checkItems = new CheckItems();
		}
		checkItems.setParentItems(parentItems);
		undertakeCheck.setCheckItems(checkItems);
		boolean updateForlocalSaveDb = dbs.addTempData(String.valueOf(UserID), String.valueOf(mMsgID), undertakeCheck,et_sug.getText().toString());
		DatabaseManager.getInstance().closeDatabase();
		if (updateForlocalSaveDb) {
			finish();
		} else {
			alert("保存失败");
		}
	}

	// 设置截止日期
	private void setDeadLine(){
		// Walks every child item in the adapter's list. Items whose severity level ID maps to a
		// stored level name get a deadline recomputed from the current check date; the others keep
		// their deadline.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		UndertakeBaseDataDb db = new UndertakeBaseDataDb();
		UndertakeBaseDataDb db2 = new UndertakeBaseDataDb();
		for (int i = 0; i < checkItemsAdapter.list.size(); i++) {
			ParentItem pi = checkItemsAdapter.list.get(i);
			UndertakeCheckItems underCheckItems = pi.getUndertakeCheckItems();
			List<UndertakeCheckItem> items = underCheckItems.getUndertakeCheckItems();
			for (int k = 0; k < items.size(); k++) {
				UndertakeCheckItem it = items.get(k);
				int id = it.getSeverityLevelID();
				String severityLevelName = db2.getSeverityLevelByID(id,CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				String deadline =  it.getDeadLine();
				if (!TextUtils.isEmpty(severityLevelName)) {
					deadline = getDeadLineBySeverity(sdf,db,severityLevelName,deadline);
				}
				// Only the row at the same child index in lv_item, if that row exists, gets its
				// deadline text set directly. The adapter refresh at the end covers the item list.
				View view = lv_item.getChildAt(k);
				if (view!=null) {
					TextView tv_severity = (TextView) view.findViewById(R.id.tv_severity_level);
					TextView tv_deadline = (TextView) view.findViewById(R.id.tv_dead_line);
					tv_deadline.setText(deadline);
				}
				it.setSeverityLevelID(id);
				it.setSeverityLevelName(severityLevelName);
				it.setDeadLine(deadline);
				Issues issues = it.getIssues();
				if (issues!=null) {
					List<Issue> issuelist = issues.getIssues();
					if (issuelist!=null&&issuelist.size()>0) {
						for (int j = 0; j < issuelist.size(); j++) {
							Issue issue = issuelist.get(j);
							// Only issues whose IssueId is 0 have their deadline recomputed; all
							// others keep theirs.
							if (issue.getIssueId() == 0) {
								String subDeadline = issue.getDeadLine();

								String subSeverityLevelName = db2.getSeverityLevelByID(issue.getSeverityLevelID(),CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
								if (!TextUtils.isEmpty(subSeverityLevelName)) {
									subDeadline = getDeadLineBySeverity(sdf,db,subSeverityLevelName,subDeadline);
								}
								issue.setDeadLine(subDeadline);
							}
							issuelist.set(j, issue);
						}


					}
					issues.setIssues(issuelist);
				}
				it.setIssues(issues);
				items.set(k, it);
			}
			underCheckItems.setUndertakeCheckItems(items);
			pi.setUndertakeCheckItems(underCheckItems);
			checkItemsAdapter.list.set(i, pi);
		}
		// One close here covers the lookups that both database objects made in the loops.
		DatabaseManager.getInstance().closeDatabase();
		checkItemsAdapter.notifyDataSetChanged();
	}

	/**
	 * The deadline is the check date plus the level's response days. The 24L keeps the product in
	 * long, because 25 days already gives 2,160,000,000 ms, above the int maximum of
	 * 2,147,483,647. For example, 3 response days add 259,200,000 ms, which lands three days after
	 * the check date. If no level matches, the incoming deadline is returned unchanged.
	 */
	private String getDeadLineBySeverity(SimpleDateFormat sdf,UndertakeBaseDataDb db,String severityLevelName,String deadline){
		SeverityLevel severityLevel = db.querySeverityLevel(UserID,severityLevelName);
		if (severityLevel!=null) {
			long checkTime = 0;
			try {
				checkTime = sdf.parse(tb_checktime.getText().toString()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long time = checkTime+severityLevel.getResponseDays()*24L*60*60*1000;
			deadline = sdf.format(new Date(time));
		}
		return deadline;
	}

	private void showdialog() {
		// A bottom sheet that reuses the photo_choose_dialog layout. Setting y to the screen
		// height puts it at the bottom, the first button is a disabled caption, and the two
		// buttons below become Save and Submit.
		View view = LayoutInflater.from(cxt).inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
		lp.y = screenHeight;

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button bt_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		bt_mobilephone.setText("请选择");
		bt_mobilephone.setVisibility(View.VISIBLE);
		bt_mobilephone.setEnabled(false);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		text2.setVisibility(View.VISIBLE);

		Button bt_trycom = (Button) view.findViewById(R.id.btn_phone);
		bt_trycom.setVisibility(View.VISIBLE);
		bt_trycom.setText("保存");
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setVisibility(View.VISIBLE);

		Button bt_newplan = (Button) view.findViewById(R.id.btn_message);
		bt_newplan.setText("提交");
		bt_newplan.setVisibility(View.VISIBLE);

		Button bt_cancel = (Button) view.findViewById(R.id.btn_cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_trycom.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Save is never blocked. localValidate only decides the Allcheck flag stored with
				// the row: 1 when every rule passes, 0 otherwise. The values -1 and 4 are passed
				// to the database as the issue and conditions arguments.
				if (localValidate()) {
					Log.d("devuser", "Allcheck = " + "1");
					savelocal(mIsAgree, et_sug.getText().toString(),-1,4,1);
				}else {
					Log.d("devuser", "Allcheck = " + "0");
					savelocal(mIsAgree, et_sug.getText().toString(),-1,4,0);
				}

			}
		});
		bt_newplan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				loading(cxt, "正在处理...");
				// Submit follows the online path: agree may ask for handlers first, while disagree
				// submits directly.
				if (mIsAgree) {
					IsSelectedUser();
				} else {
					Approval(1,0);
				}

			}
		});

	}

	private void savelocal(boolean isAgree,String Opinion , int issue,int conditions,int Allcheck) {

		// A local save passes isPass true. Success closes with result 2, and failure keeps the
		// screen open.
		boolean bool = updateDatabase(isAgree, Opinion, true, issue,conditions,Allcheck);
		if (bool) {
			alert("保存成功");
			setResult(2);
			finish();
		} else {
			alert("保存失败");
		}		

	}

	/**
	 * 更新本地待定单据
	 */
	private boolean updateDatabase(boolean isAgree,String Opinion , boolean isPass,int Issue,int conditions,int Allcheck) {
		// Flattens the items and writes them, with the opinion, attachments, flags and the check
		// date text, into the pending row for this user and message ID. The result is whatever
		// UndertakeCheckDb.Update returns.
		List<UndertakeCheckItem> checkItems = getCheckItemList();
		UndertakeCheckDb checkDb = new UndertakeCheckDb ();
		boolean isupdate=checkDb.Update(String.valueOf(UserID), String.valueOf(mMsgID), checkItems,isAgree,Opinion,
				accessories,isPass,Issue,conditions,tb_checktime.getText().toString(),Allcheck);
		DatabaseManager.getInstance().closeDatabase();
		Log.i("UndertakeCheckActivity", "isupdate = " + isupdate);
		return isupdate;
	}

	private boolean validate() {

		// 需要判断是否在线状态在线和离线的验证条件是不一样的。

		EditText opinion = $(EditText.class, R.id.et_sug);

		// An opinion is required only when disagreeing. Agreeing with an empty opinion passes this
		// check.
		if (TextUtils.isEmpty(opinion.getText().toString())&&mIsAgree==false) {
			alert("请填写审批意见");
			opinion.requestFocus();
			return false;
		}
		if(parentItems!=null&&parentItems.size()>0){
			for (int i = 0; i < parentItems.size(); i++) {
				ParentItem parentItem = parentItems.get(i);
				String itemName = parentItem.getParentItemName();
				UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
				if (item != null) {
					List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
					if (childitems != null && childitems.size() > 0) {
						for (int j = 0; j < childitems.size(); j++) {
							UndertakeCheckItem undertakeCheckItem = childitems.get(j);
							Issues issues = undertakeCheckItem.getIssues();

							String quesClass = undertakeCheckItem.getQuesClassify();

							List<Accessory> ItemPhotos = undertakeCheckItem.getItemPhotos();
							int ID = undertakeCheckItem.getAccesoriesID();
							int aSize = undertakeCheckItem.getAccesoriesize();
							// The same per-item rules apply to both stages; only the conclusion
							// field differs between checktype 0 and 1.
							if (checktype == 0) {
								// 初验过程中。
								// 如果初验不合格，问题分类、图片必填
								if (undertakeCheckItem.getConclusionID() == 0) {
									// Conclusion 0 means no conclusion was chosen, and the first
									// such item stops validation with its group and item name.
									alert(itemName + "->"
											+ undertakeCheckItem.getCheckItemName() + "的验收结论未选择");
									return false;
								} else if (undertakeCheckItem.getConclusionID() == 2) {
									// With conclusion 2 and no issues (a null Issues here, an
									// empty list below), the item needs a classification that is
									// neither empty nor the text "null". It also needs some
									// picture: a non-empty ItemPhotos, a non-zero accessory ID, or
									// a non-zero stored accessory count. An item with at least one
									// issue passes.
									if (issues == null) {
										if (TextUtils.isEmpty(quesClass)
												|| "null".equals(quesClass)) {
											// 判断是否显示问题分类
											if (useIssueReCheck == 0) {
												// Both settings return false; only the message
												// changes. Any setting other than 0 or 1 returns
												// false with no alert at all.
												alert("请选择" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题分类");

											}else if (useIssueReCheck == 1) {
												alert("请添加" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题");
											}
											return false;
										} else if ((ItemPhotos == null || ItemPhotos.size() == 0)
												&& ID == 0 && aSize == 0) {
											if (useIssueReCheck == 0) {
												alert("请选择" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的图片");
											}else if (useIssueReCheck == 1) {
												alert("请添加" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题");
											}


											return false;
										}
									}else {
										List<Issue> issueList = issues.getIssues();
										if (issueList == null || issueList.size()<=0) {
											if (TextUtils.isEmpty(quesClass)
													|| "null".equals(quesClass)) {
												if (useIssueReCheck == 0) {
													alert("请选择" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题分类");


												}else if (useIssueReCheck == 1) {
													alert("请添加" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题");
												}
												return false;
											} else if ((ItemPhotos == null || ItemPhotos.size() == 0)
													&& ID == 0 && aSize == 0) {
												if (useIssueReCheck == 0) {
													alert("请选择" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的图片");
												}else if (useIssueReCheck == 1) {
													alert("请添加" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题");


												}
												return false;
											}
										}
									}

								}
							} else if (checktype == 1) {
								// 复验过程中。
								if (undertakeCheckItem.getReConclusionID() == 0) {
									// Re-inspection applies the same rules using ReConclusionID.
									alert(
											itemName + "->" + undertakeCheckItem.getCheckItemName()
											+ "的验收结论未选择");
									return false;
								} else if (undertakeCheckItem.getReConclusionID() == 2) {

									if (issues == null) {
										if (TextUtils.isEmpty(quesClass)
												|| "null".equals(quesClass)) {
											// 判断是否显示问题分类
											if (useIssueReCheck == 0) {
												alert("请选择" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题分类");

											}else if (useIssueReCheck == 1) {
												alert("请添加" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题");
											}
											return false;
										} else if ((ItemPhotos == null || ItemPhotos.size() == 0)
												&& ID == 0 && aSize == 0) {
											if (useIssueReCheck == 0) {
												alert("请选择" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的图片");
											}else if (useIssueReCheck == 1) {
												alert("请添加" + itemName + "->"
														+ undertakeCheckItem.getCheckItemName() + "的问题");
											}


											return false;
										}
									}else {
										List<Issue> issueList = issues.getIssues();
										if (issueList == null || issueList.size()<=0) {
											if (TextUtils.isEmpty(quesClass)
													|| "null".equals(quesClass)) {
												// 判断是否显示问题分类
												if (useIssueReCheck == 0) {
													alert("请选择" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题分类");

												}else if (useIssueReCheck == 1) {
													alert("请添加" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题");
												}
												return false;
											} else if ((ItemPhotos == null || ItemPhotos.size() == 0)
													&& ID == 0 && aSize == 0) {
												if (useIssueReCheck == 0) {
													alert("请选择" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的图片");
												}else if (useIssueReCheck == 1) {
													alert("请添加" + itemName + "->"
															+ undertakeCheckItem.getCheckItemName() + "的问题");
												}


												return false;
											}
										}
									}



								}
							}
						}
					}
				}
			}
		}
		// Even a fully valid bill is held back while an attachment upload is still running.
		if (checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return false;
		}
		return true;
	}

	private boolean onlineSubmitCheck(String itemName,UndertakeCheckItem undertakeCheckItem,String quesClass,
			List<Accessory> ItemPhotos) {
		// Item-level check that shows alerts. It needs a classification and at least one item
		// photo, with no fallback to the accessory ID or count.
		if (TextUtils.isEmpty(quesClass)
				|| "null".equals(quesClass)) {
			alert("请选择" + itemName + "->"
					+ undertakeCheckItem.getCheckItemName() + "的问题分类或者添加问题");
			return false;
		}else if(ItemPhotos == null || ItemPhotos.size() == 0){
			alert("请添加" + itemName + "->"
					+ undertakeCheckItem.getCheckItemName() + "的图片或者添加问题");
			return false;
		}
		return true;

	}

	private boolean localSaveCheck(String quesClass,
			List<Accessory> ItemPhotos) {
		// Silent version of the item check above: false on a missing classification or on having
		// no item photos.
		if (TextUtils.isEmpty(quesClass)
				|| "null".equals(quesClass)) {

			return false;
		}else if(ItemPhotos == null || ItemPhotos.size() == 0){

			return false;
		}
		return true;

	}

	private boolean localValidate() {
		// Applies the same rules as validate but shows no alerts and has no upload check. The
		// result is used as the Allcheck flag of a local save.
		EditText opinion = $(EditText.class, R.id.et_sug);
		if (TextUtils.isEmpty(opinion.getText().toString())&&mIsAgree==false) {
			opinion.requestFocus();
			return false;
		}
		if(parentItems!=null&&parentItems.size()>0){
			for (int i = 0; i < parentItems.size(); i++) {
				ParentItem parentItem = parentItems.get(i);
				UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
				if (item!=null) {
					List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
					if (childitems!=null&&childitems.size()>0) {
						for (int j = 0; j < childitems.size(); j++) {
							UndertakeCheckItem undertakeCheckItem = childitems.get(j);
							Issues issues = undertakeCheckItem.getIssues();

							String quesClass = undertakeCheckItem.getQuesClassify()	;
							List<Accessory> ItemPhotos = undertakeCheckItem.getItemPhotos();
							int ID = undertakeCheckItem.getAccesoriesID();
							int aSize = undertakeCheckItem.getAccesoriesize();//离线支持

							if (checktype == 0) {
								// 初验过程中。
								if (undertakeCheckItem.getConclusionID()==0) {
									return false;
								} else if (undertakeCheckItem.getConclusionID()==2) {
									if (issues == null) {
										// && binds tighter than ||, so this fails when the
										// classification is missing, or when there is no photo, no
										// accessory ID and no accessory count all together.
										if (TextUtils.isEmpty(quesClass) || "null".equals(quesClass)
												|| (ItemPhotos == null || ItemPhotos.size() == 0) && ID == 0 && aSize == 0) {
											return false;
										}
									}else {
										List<Issue> issuelist = issues.getIssues();
										if ((issuelist == null || issuelist.size() <= 0) && (TextUtils.isEmpty(quesClass)
												|| "null".equals(quesClass)
												|| (ItemPhotos == null || ItemPhotos.size() == 0) && ID == 0 && aSize == 0)) {
											return false;
										}
									}

								}
							} else if (checktype==1) {
								// 复验过程中。
								if (undertakeCheckItem.getReConclusionID()==0) {
									return false;
								} else if (undertakeCheckItem.getReConclusionID()==2) {
									if (issues == null) {
										if (TextUtils.isEmpty(quesClass) || "null".equals(quesClass)
												|| (ItemPhotos == null || ItemPhotos.size() == 0) && ID == 0 && aSize == 0) {
											return false;
										}
									}else {
										List<Issue> issuelist = issues.getIssues();
										if ((issuelist == null || issuelist.size() <= 0) && (TextUtils.isEmpty(quesClass)
												|| "null".equals(quesClass)
												|| (ItemPhotos == null || ItemPhotos.size() == 0) && ID == 0 && aSize == 0)) {
											return false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private void Approval(int isbool,int issue) {

		// The save-only path skips validation, so incomplete items can still be stored.
		if (issue!=1) {
			if (!validate()) {
				hideLoadingBar();
				return;
			}

		}

		EditText opinion = $(EditText.class, R.id.et_sug);
		String content = opinion.getText().toString();
		List<UndertakeCheckItem> items =getCheckItemList();

		undertakeCheck .setAcList(accessories);
		// The request XML is built from the bill with the attachment list just set on it and the
		// flattened items.
		String paramsXml = UndertakeCheckUtil.createUndertakeCheckListXml(undertakeCheck, items);
		Log.i("xml", paramsXml);
		loading(cxt, "正在处理...");
		// Config.ScanCodeFieldValue is a shared static. It is cleared and then filled with this
		// bill's custom-field XML before the task is created.
		Config.ScanCodeFieldValue = "";//clear
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);	
		if (ReadOnly==1) {
			paramsXml = "";
			isbool = 3;
		}
		AsyhncApprove asyhncApprove = new AsyhncApprove(cxt, mMsgID, content, paramsXml, mUserList, 3,isbool);
		asyhncApprove.setOperationType(issue);
		asyhncApprove.OkListenerSource.addListener(new MyEventListener() {

			@SuppressWarnings("static-access")
			public void doEvent(Object sobj, Object oevent) {
				if (oevent != null) {
					// A save-only result arrives as a Boolean. A submit result goes to
					// IsAfterSelectedUser, which parses it as JSON.
					if (issue==1) {
						boolean onlineSaveLocal = (Boolean) oevent;
						hideLoadingBar();
						if (onlineSaveLocal) {
							alert("保存成功");
							setResult(2);
							finish();
						}else {
							alert("保存失败");
						}
					}else {
						IsAfterSelectedUser(oevent);
					}

				}
			}
		});
		asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				if (oevent != null) {
					Message message = handler.obtainMessage();
					message.what = 13;
					message.obj = oevent;
					handler.sendMessage(message);
					Log.e("AsyhncApprove", oevent.toString());
				}
			}
		});
		asyhncApprove.execute(mIsAgree);
	}

	private List<UndertakeCheckItem> getCheckItemList() {
		// Flattens the groups in order and skips any group with no UndertakeCheckItems; for
		// example, groups of 2 and 3 children give a list of 5 items.
		List<UndertakeCheckItem> items = new ArrayList<UndertakeCheckItem>();
		if (parentItems!=null&&parentItems.size()>0) {
			for (int i = 0; i < parentItems.size(); i++) {
				ParentItem parentItem = parentItems.get(i);
				UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
				if (item!=null) {
					items.addAll(item.getUndertakeCheckItems());

				}
			}
		}
		return items;
	}

	@SuppressWarnings("static-access")
	private  void IsAfterSelectedUser(Object result) {
		if (result==null) {
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result.toString());
			boolean isSelected =jsonObject.getBoolean("IsSelected");
			try {
				// An id that does not parse keeps the previous mBillID.
				mBillID =Integer.parseInt(jsonObject.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn =jsonObject.getString("Return");
			// For an API version below 50001, custom fields are saved in a separate call using the
			// new bill ID.
			if (ContentValueList!=null&&ContentValueList.size()>0&&Config.ApiVersion <50001) {
				String xml = CommonHelper.SaveAddViewXml(ContentValueList);
				SaveAddView(cxt, 2270785, mBillID, xml);
			}
			if (isSelected) {
				AfterSelectedUser();
			} else {
				notifyH5Refresh();
				hideLoadingBar();
				alert("处理成功");
				// Marks the local row done with isPass false, Issue -3, conditions 3 and Allcheck
				// 1. A local bill stays open if that write fails; an online bill closes either
				// way.
				boolean updateForlocalSaveDb = updateDatabase(mIsAgree, et_sug.getText().toString(),
						false,-3,3,1);
				if (islocal) {
					if (updateForlocalSaveDb) {
						this.setResult(2);
						finish();
					}
				} else {
					this.setResult(2);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void dealSelectedUser(int mBillID) {
		// Sends the chosen post-submit handlers together with htReturn. On success it closes only
		// when mUserList is non-empty; otherwise it just hides loading and the screen stays open.
		// Failures go to handler code 13.
		WorkFlowAfterSelectedUserAsync workFlowAfter = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2273018, mBillID, mUserList, htReturn);
		workFlowAfter.OkListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				hideLoadingBar();
				if (!TextUtils.isEmpty(mUserList)) {
					notifyH5Refresh();
					boolean updateForlocalSaveDb = islocal;
					alert("处理成功");
					updateDatabase(mIsAgree, et_sug.getText().toString(),
							false,-3,3,1);
					setResult(2);
					finish();
				}
			}
		});
		workFlowAfter.FailedListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				Message message = handler.obtainMessage();
				message.what = 13;
				message.obj = oevent;
				handler.sendMessage(message);
				Log.e("WorkFlowAfter", oevent.toString());
			}
		});
		workFlowAfter.execute();
	}

	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	// 获取提交后可选的职员并打开选择界面
	private void getSelectedUserList() {
		// Requests the handlers that can be chosen after submission and opens the picker under
		// AFTERSELECTEMPLOYEE. Semicolons in the list become commas, so "a;b" is sent as "a,b".
		// "aftersubmit" is added only when the list is non-empty.
		GetWorkFlowAfterSelectedUserListAsync userListAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
		userListAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sobj, Object oevent) {
				String value;
				if (oevent != null) {
					value = oevent.toString().replace(';', ',');
				} else {
					value = "";
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(value)) {
					intent.putExtra("key", value);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});
		userListAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sobj, Object oevent) {
				Message message = handler.obtainMessage();
				message.what = 13;
				message.obj = oevent;
				handler.sendMessage(message);
				Log.e("GetWorkFlowAfter", oevent.toString());
			}
		});
		userListAsync.execute();
	}

	// 获取当前处理人、自定义字段、附件和审批意见
	private void getnowdealman() {
		// Loads the dealer, the read-only and can-check flags, custom fields, attachments and
		// earlier opinions, then updates the views in the success listener. Failures go to handler
		// code 13.
		GetNowDealerAsync nowDealerAsync = new GetNowDealerAsync(cxt, mSourceID, 2273018, mBillID, mMsgID, Type);
		nowDealerAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sobj, Object oevent) {
				GetOneNewsAndOpinions newsAndOpinions = (GetOneNewsAndOpinions) oevent;
				dealerString = newsAndOpinions.getDealer();
				// Only "1", "true" or "TRUE" set ReadOnly to 1. Any other value leaves the current
				// ReadOnly as it is.
				if (!TextUtils.isEmpty(newsAndOpinions.getReadOnly()) && (newsAndOpinions.getReadOnly().equals("1")
						|| newsAndOpinions.getReadOnly().equals("true") || newsAndOpinions.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
				}
				if (!TextUtils.isEmpty(dealerString)) {
					$(FrameLayout.class, R.id.frame_work).setVisibility(View.VISIBLE);
					tv_work_dealer.setText(dealerString);
				}
				int canCheck = newsAndOpinions.getCanCheck();
				// For Type 1, canCheck 1 shows the approval bar; any other value hides it and
				// alerts that the user may not approve. Type 2 is always locked here, and other
				// types are left unchanged.
				if (Type == 1) {
					if (canCheck == 1) {
						ll_layoutll.setVisibility(View.VISIBLE);
						if (ReadOnly == 0) {
							av_checkwork.setAddBtnVisible(true);
							mPhoto.setVisibility(View.VISIBLE);
						}
					} else {
						ll_layoutll.setVisibility(View.GONE);
						ll_save_local.setVisibility(View.GONE);
						iv_achecktime.setEnabled(false);
						av_checkwork.setAddBtnVisible(false);
						mPhoto.setVisibility(View.GONE);
						alert("您没有审批的权限");
					}
				} else if (Type == 2) {
					iv_achecktime.setEnabled(false);
					ll_layoutll.setVisibility(View.GONE);
					ll_save_local.setVisibility(View.GONE);
					av_checkwork.setAddBtnVisible(false);
					mPhoto.setVisibility(View.GONE);
				}
				CustomFields = newsAndOpinions.getCustomFileds();
				try {
					// The custom-field views are cleared and rebuilt, and each field is added to
					// ContentValueList with its editable flag, column ID, data type and value.
					if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
						ly_addview.removeAllViews();
						for (CustomField field : CustomFields.getList()) {
							FlowInfoContentValue contentValue = new FlowInfoContentValue();
							contentValue.setTital(field.getName());
							contentValue.setInfoText(field.getDisplayValue());
							contentValue.setCanEdit(field.getCanedit() ? "1" : "0");
							contentValue.setColID("" + field.getColID());
							contentValue.setDataType(field.geDataType());
							contentValue.setIscanEdit(field.getCanedit());
							contentValue.setIdValue(field.getValue());
							ContentValueList.add(contentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Opinions opinionsBean = newsAndOpinions.getOpinions();
				Accessories accessoriesBean = newsAndOpinions.getAccessories();
				// Attachments are replaced only when the response has an Accessories object. The
				// view is made visible only when the list is non-empty, and errors are ignored.
				if (accessoriesBean != null) {
					try {
						List<Accessory> accessoryList = accessoriesBean.getAccessoryList();
						accessories.clear();
						if (accessoryList != null && accessoryList.size() > 0) {
							accessories.addAll(accessoryList);
						}
						if (accessories != null && accessories.size() > 0) {
							av_checkwork.bind(accessories);
							av_checkwork.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}
				if (opinionsBean != null) {
					List<Opinion> opinionList = opinionsBean.getOpinions();
					if (opinionList != null && opinionList.size() > 0) {
						ov_undertakecheck.setVisibility(View.VISIBLE);
						ov_undertakecheck.mDataSouce = opinionList;
						ov_undertakecheck.Type = Type;
						ov_undertakecheck.MsgID = mMsgID;
						ov_undertakecheck.IsCommunicate = IsCommunicate;
						try {
							ov_undertakecheck.bind();
						} catch (Exception e) {
							Log.e("cyx", e.toString());
						}
					}
				}
				hideLoadingBar();
			}
		});
		nowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object obj) {
				Message msg = handler.obtainMessage();
				msg.what = 13;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
		nowDealerAsync.execute();
	}

	private void IsSelectedUser() {
		// A failed validation stops before any server call and hides the loading bar.
		if (!validate()) {
			hideLoadingBar();
			return;
		}
		WorkFlowBeforeSelectedUser(3);
	}

	private void WorkFlowBeforeSelectedUser(final int requestCode) {
		Log.i("UndertakeCheckActivity", "online+WorkFlowBeforeSelectedUser");
		// The request code is kept in a final parameter and carried in msg.arg1, so the picker
		// result returns under that code.
		WorkFlowSelectedUserAsync workFlow = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2273018);
		workFlow.OkListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {

				if (oevent != null) {
					JSONObject jsonObject;
					String value = oevent.toString();
					Log.i("UndertakeCheckActivity", "json = " + value);
					// An empty response or bad JSON posts nothing further.
					if(!TextUtils.isEmpty(value)){
						try {
							jsonObject = new JSONObject(oevent.toString());
							boolean isSelected = jsonObject.getBoolean("IsSelected");
							if (isSelected) 
							{
								Log.i("UndertakeCheckActivity", "online+isSelected");
								Message message = handler.obtainMessage();
								message.what = 11;
								message.arg1 = requestCode;
								message.obj = jsonObject.getString("UserList");
								handler.sendMessage(message);
							} 
							else 
							{
								Log.i("UndertakeCheckActivity", "online+!isSelected");
								handler.sendEmptyMessage(12);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		workFlow.FailedListenerSource.addListener(new MyEventListener() {

			public void doEvent(Object sobj, Object oevent) {
				Message message = handler.obtainMessage();
				message.what = 13;
				message.obj = oevent;
				handler.sendMessage(message);
				Log.e("WorkFlowSelectedUser", oevent.toString());
			}
		});
		workFlow.execute();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 配置参数修改后会自动回调方法
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * On a connectivity change, if the "IsNonetLogin" preference is set and a network is active,
	 * the app logs in again automatically.
	 */
	private final BroadcastReceiver myReceiver=new BroadcastReceiver(){  
		@Override  
		public void onReceive(final Context context, Intent intent) {  
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){ 
				SharedPreferences sp = cxt.getSharedPreferences("Config", Context.MODE_PRIVATE);
				boolean isNonetLogin = sp.getBoolean("IsNonetLogin", false);
				if (isNonetLogin) {
					if (CommonHelper.getActiveNetwork(context)!=null) {
						CommonHelper.AutoLogin(context,0,false);
					}
				}
			}
		}  
	};

	/**
	 * 1 when the intent opens the bill in reply mode. It shows the reply button and is passed on
	 * to the opinions view.
	 */
	private int IsCommunicate = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		if(resultCode == RESULT_OK)
			switch(requestCode)
			{
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				// A camera photo opens in the drawing editor first, using the path saved through
				// THE_LARGE; the edited image comes back under IMAGE_TUYA.
				intent = new Intent(this.cxt, ImageTuyaActivity.class);
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:
				Intent intent2 = new Intent(this.cxt, ImageTuyaActivity.class);
				intent2.putExtra("path", getUriString(this, data));
				intent2.putExtra("position", 0);
				startActivityForResult(intent2, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_FILE:
				if (data == null) {
					return;
				}
				try {
					String filePath = getUriString(this, data);
					if (filePath != null && !filePath.equals(""))
					{
						// Video files are compressed before they are added to the attachment view;
						// other files are added directly.
						if (AccessoryUtils.isVideoFile(filePath)) {
							AccessoryUtils.compressVideoByUrl(filePath, av_checkwork);
						} else {
							av_checkwork.updateAccessoryView(filePath);
						}
					}
				}
				catch (Exception e)
				{
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
				break;
			case REQUEST_CODE_VIDEO_CAPTURE://接收小视频
				if (data != null) {
					Uri uri = data.getParcelableExtra("return_video");
					AccessoryUtils.compressVideoByUri(uri,av_checkwork,false);
				} 
				break;
			}
		// Editor results are taken whatever the result code. They add one image or several to the
		// attachment view and set the attachment list on the bill.
		if (requestCode == IMAGE_TUYA)
		{
			if (data == null) {
				return;
			}
			ArrayList<String> imageUrls = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (imageUrls != null && imageUrls.size() > 0)
			{
				av_checkwork.updateAccessoryView(imageUrls);
				undertakeCheck.setAcList(accessories);
			}	
			String imageUrl = data.getStringExtra("url");
			if (imageUrl != null && !imageUrl.equals(""))
			{
				av_checkwork.updateAccessoryView(imageUrl);
				undertakeCheck.setAcList(accessories);
			}	
		}
		else if (requestCode == 0) {
			// Request 0 with result 1 stores a not-qualified description on the chosen item.
			if (resultCode == 1) {
				try {
					if (data != null) {
						groupPosition = data.getIntExtra("groupPosition", 0);
						childPosition = data.getIntExtra("childPosition", 0);
						String noqualdes = data.getStringExtra("notqualdes");
						ParentItem parentItem = parentItems.get(groupPosition);
						UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
						List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
						UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
						undertakeCheckItem.setNotQualDes(noqualdes);
						childitems.set(childPosition, undertakeCheckItem);
						item.setUndertakeCheckItems(childitems);
						parentItem.setUndertakeCheckItems(item);
						parentItems.set(groupPosition, parentItem);
						checkItemsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == SELECTED_COMMUNICATE){
			// A null intent gives an empty string, so only an explicit "finish" closes the screen.
			String activity =  data!=null?data.getStringExtra("Activity"):"";
			if (activity.equals("finish")){
				setResult(2);
				finish();
			}
		}else if (requestCode == REQUEST_CODE_GETIMAGE_TUYA) {
			if(data != null){
				String url = data.getStringExtra("tuyaurl");
				if(!TextUtils.isEmpty(url)){
					av_checkwork.updateAccessoryView(url);
					undertakeCheck.setAcList(accessories);
				}
			}
		}
		else if (requestCode == 1) {
			// Request 1 with result 1 stores the chosen problem classification names and their
			// IDs.
			if (resultCode==1) {
				try {
					if (data != null) {
						groupPosition = data.getIntExtra("groupPosition", 0);
						childPosition = data.getIntExtra("childPosition", 0);
						String names = data.getStringExtra("names");
						String ids = data.getStringExtra("ids");
						ParentItem parentItem = parentItems.get(groupPosition);
						UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
						List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
						UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
						undertakeCheckItem.setQuesClassify(names);
						undertakeCheckItem.setIssueTypeIds(ids);
						childitems.set(childPosition, undertakeCheckItem);
						item.setUndertakeCheckItems(childitems);
						parentItem.setUndertakeCheckItems(item);
						parentItems.set(groupPosition, parentItem);
						checkItemsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (requestCode == 2) {
			// 用来更新本页面的视图
			try {
				// The photo count is also stored as the item's accessory size, which the picture
				// rule in validation accepts.
				if (data != null) {
					groupPosition = data.getIntExtra("groupPosition", 0);
					childPosition = data.getIntExtra("childPosition", 0) ;
					List<Accessory> ItemPhotos = new ArrayList<Accessory>();
					ItemPhotos = (ArrayList<Accessory>)data.getSerializableExtra("ItemPhotos");
					ParentItem parentItem = parentItems.get(groupPosition);
					UndertakeCheckItems item = parentItem.getUndertakeCheckItems() ;
					List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
					UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
					undertakeCheckItem.setAccesoriesize(ItemPhotos.size());
					undertakeCheckItem.setItemPhotos(ItemPhotos);
					childitems.set(childPosition, undertakeCheckItem);
					item.setUndertakeCheckItems(childitems);
					parentItem.setUndertakeCheckItems(item);
					parentItems.set(groupPosition, parentItem);	
					checkItemsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A cancelled picker alerts and stops. An empty id keeps the previous mUserList. Approval
		// then runs validation again before submitting.
		if (requestCode == SELECTEMPLOYEE) {
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String userList = data.getStringExtra("id");
			if(!TextUtils.isEmpty(userList)){
				mUserList = userList.replace(';', ',');
			}
			loading(cxt, "正在处理...");
			Approval(1,0);
		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// The list is cleared first, so a picker that returns no id sends the post-submit step
			// an empty list.
			mUserList = "";
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			if (data!=null) {
				String userList = data.getStringExtra("id");
				if(!TextUtils.isEmpty(userList)){
					mUserList = userList.replace(';', ',');
				}
			}
			dealSelectedUser(mBillID);

		}else if(requestCode == 11){

			if (data == null) {
				return;
			}
			// Updates the custom-field box identified by the returned ViewId.
			int Viewid = data.getIntExtra("ViewId", 0);
			int ViewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(Viewid, flowInfoContentValue, ly_addview);
		}else if(requestCode == 110){
			// Same deadline rule as getDeadLineBySeverity: the check date text plus the chosen
			// level's response days, formatted as yyyy-MM-dd.
			if(resultCode == 2){
				try {
					if (data != null) {
						groupPosition = data.getIntExtra("groupPosition", 0);
						childPosition = data.getIntExtra("childPosition", 0);
						SeverityLevel severityLevel = (SeverityLevel) data.getSerializableExtra("SeverityLevel");
						ParentItem parentItem = parentItems.get(groupPosition);
						UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
						List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
						UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
						undertakeCheckItem.setSeverityLevelID(severityLevel.getID());
						undertakeCheckItem.setSeverityLevelName(severityLevel.getName());

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String checkTime = tb_checktime.getText().toString();
						Date checkDate = simpleDateFormat.parse(checkTime);
						long time = checkDate.getTime() + severityLevel.getResponseDays()*24L*60*60*1000;
						String deadLineTime = simpleDateFormat.format(new Date(time));
						undertakeCheckItem.setDeadLine(deadLineTime);
						childitems.set(childPosition, undertakeCheckItem);
						item.setUndertakeCheckItems(childitems);
						parentItem.setUndertakeCheckItems(item);
						parentItems.set(groupPosition, parentItem);
						checkItemsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 12){
			if (resultCode == 2) {
				try {
					if (data != null) {
						groupPosition = data.getIntExtra("groupPosition", 0);
						childPosition = data.getIntExtra("childPosition", 0);
						int issuePosition = data.getIntExtra("issuePosition", 0);
						Issue issue = (Issue) data.getSerializableExtra("issue");
						// issuePosition -1 means a new issue, which is appended and creates the
						// Issues object and its list when they are missing. Any other position is
						// ignored here.
						if (issuePosition==-1) {
							if (issue!=null) {
								ParentItem parentItem = parentItems.get(groupPosition);
								UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
								List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
								UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
								Issues issues = undertakeCheckItem.getIssues();
								if (issues==null) {
									issues = new Issues();
									List<Issue> issueList = issues.getIssues();
									if (issueList==null) {
										issueList = new ArrayList<Issue>();
										issueList.add(issue);
									}else {
										issueList.add(issue);
									}
									issues.setIssues(issueList);
								}else {
									List<Issue> issueList = issues.getIssues();
									if (issueList==null) {
										issueList = new ArrayList<Issue>();
										issueList.add(issue);
									}else {
										issueList.add(issue);
									}
									issues.setIssues(issueList);
								}
								undertakeCheckItem.setIssues(issues);

								childitems.set(childPosition, undertakeCheckItem);
								item.setUndertakeCheckItems(childitems);
								parentItem.setUndertakeCheckItems(item);
								parentItems.set(groupPosition, parentItem);
								checkItemsAdapter.notifyDataSetChanged();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 13){
			// Result 2 replaces the issue at issuePosition, and result 3 removes it. Any other
			// result writes the list back unchanged.
			if (data!=null) {
				try {
					groupPosition = data.getIntExtra("groupPosition", 0);
					childPosition = data.getIntExtra("childPosition", 0);
					int issuePosition = data.getIntExtra("issuePosition", 0);
					Issue issue = (Issue) data.getSerializableExtra("issue");
					ParentItem parentItem = parentItems.get(groupPosition);
					UndertakeCheckItems item = parentItem.getUndertakeCheckItems();
					List<UndertakeCheckItem> childitems = item.getUndertakeCheckItems();
					UndertakeCheckItem undertakeCheckItem = childitems.get(childPosition);
					Issues issues = undertakeCheckItem.getIssues();
					List<Issue> issueList = issues.getIssues();
					if (resultCode==2) {
						issueList.set(issuePosition, issue);
					}else if (resultCode==3) {
						issueList.remove(issuePosition);
					}
					issues.setIssues(issueList);
					undertakeCheckItem.setIssues(issues);
					childitems.set(childPosition, undertakeCheckItem);
					item.setUndertakeCheckItems(childitems);
					parentItem.setUndertakeCheckItems(item);
					parentItems.set(groupPosition, parentItem);
					checkItemsAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the static submit flag and unregisters the receiver registered in onCreate.
		isCansubmitPro = false;
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
}
