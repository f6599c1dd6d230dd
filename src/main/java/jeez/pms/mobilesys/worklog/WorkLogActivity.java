/*
 * Drives a work-log form that both creates new logs and shows, approves, replies to or withdraws
 * existing ones, depending on the intent extras read in getonelog. A new log is sent through the
 * SOAP call AddNewLogs in SendJournalAsync. An existing bill goes through AsyhncApprove. Either
 * route can first ask the server whether next handlers must be picked
 * (WorkFlowBeforeSelectedUser), and afterwards whether more must be picked (IsAfterSelectedUser).
 * Async callbacks, the Handler and onActivityResult pass control to each other through shared
 * fields such as mIsAddNew, mUserList, htReturn, mBillID and the item list. Dynamic custom and
 * scan fields are collected in ContentValueList, drawn into ly_addview and sent back with
 * approvals and saves.
 */
package jeez.pms.mobilesys.worklog;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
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
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.WorkLog;
import jeez.pms.bean.WorkLogItem;
import jeez.pms.bean.WorkLogs;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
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
 * Most fields are written by one callback and read by a later one, so changing how one is set can
 * affect a step several screens later in the chain.
 */
public class WorkLogActivity extends BaseActivity {
	private TextView tv_detailZAdd;
	private MyListView lv_additem;
	/**
	 * Attachments shown in av_checkwork and sent by getvalues; GetNowDealer clears and refills
	 * this same list object rather than assigning a new one.
	 */
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Work items of the log; the same object is handed to every AddItemAdapter and to getvalues,
	 * so the shown rows and the submitted XML read the same entries.
	 */
	private List<WorkLogItem> list = new ArrayList<WorkLogItem>();
	/**
	 * Employee the log is for; starts from the stored EMPLOYEEID config value and is replaced by
	 * the single picker, the autocomplete lookup or the loaded bill.
	 */
	private int mEmployeeID;
	private String mEmployeeName;
	/**
	 * Organization id sent with the log; stays 0 unless filled from personal data (ApiVersion
	 * 41106 or later), the employee picker, the organization picker or the loaded bill.
	 */
	private int OrgId = 0;

	private AutoCompleteTextView auto_employee;
	private AutoCompleteTextView auto_org;
	private EditText et_time;
	private TextBox et_content;
	private TextBox tv_work_dealer;
	private FrameLayout frame_work_dealer;

	private LinearLayout ly_detailZ, ly_detail, bt_opinion, ll_bt;
	private AccessoryView av_checkwork;
	/**
	 * Message id from intent extra MsgID; passed to every approval, reply and selection task, and
	 * it decides whether tv_cehui is shown for types 2 and 3.
	 */
	private int mMsgID;
	/**
	 * Bill id from intent extra KID; above 0 means an existing bill is loaded. IsAfterSelectedUser
	 * overwrites it with the id the server returns.
	 */
	private int mBillID;
	private int UserID;
	private String mSourceID;
	private OpinionsView ov_journal;
	/**
	 * From intent extra Type: 0 or missing is a new log; 1 shows the opinion area and keeps items
	 * editable; 2 and 3 hide layoutll and the add-item link and may offer tv_cehui.
	 */
	private int type = 0;
	private boolean mIsAgree;
	/**
	 * Comma-separated user ids picked for the next workflow step; WorkerSelectActivity returns
	 * them separated by semicolons, so "3;7" is stored as "3,7".
	 */
	private String mUserList = "";
	/**
	 * Value of "Return" from the server's JSON reply in IsAfterSelectedUser, handed unchanged to
	 * both after-selection tasks.
	 */
	private String htReturn;
	private Button btn_agree, btn_disagree;
	private Context cxt;
	private EditText et_sug;
	private TextView tv_cehui;
	private Button mPhoto;

	private AddItemAdapter adapter;
	/**
	 * Path set by handler message THE_LARGE and passed to ImageTuyaActivity when a camera result
	 * arrives.
	 */
	private String theLarge = "";
	private TextView tv_detailZ;
	private ImageView iv_detailZ;
	/**
	 * True while the item list is expanded; toggled by tapping ly_detailZ and set again by
	 * bindlistview.
	 */
	private boolean isdetailZ = true;
	/**
	 * Cleared for types 2 and 3; GetNowDealer then hides the whole detail section when the loaded
	 * log has no items.
	 */
	private boolean isaddtuya = true;
	private ImageButton btn_back;
	private ImageView imgbt_employee, imgbt_org, imgbt_time;

	private FrameLayout fl_org;
	private ContentValue mOrg;

	/**
	 * Custom field definitions or values, taken from the handler CustomFields message for new logs
	 * or from GetNowDealer for existing bills.
	 */
	private CustomFields CustomFields = new CustomFields();
	private LinearLayout ly_addview;
	/**
	 * Every dynamic field drawn by AddView. Approval, IsAfterSelectedUser and request 11 all read
	 * it, and this class only appends to it, never removes.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	private Button bt_photo;
	private Button bt_save;
	/**
	 * Chooses the branch after user selection: true sends a new log via submittoserver, false
	 * sends an approval. Only the save button sets it, and it also picks the success text.
	 */
	private boolean mIsAddNew;
	private Button bt_additem;
	private Button bt_list;
	/**
	 * 1 turns the opinion box into a reply box: the approve buttons are hidden and btnCommunicate
	 * sends reply().
	 */
	private int IsCommunicate = 0;
	private TextView title;
	private Button btnCommunicate;

	/**
	 * 1 disables editing; set from intent extra ReadOnly, or later from the server's flag in
	 * GetNowDealer. While it is 1, validate skips all checks and Approval sends no log data.
	 */
	private int ReadOnly = 0;

	// 更改职员
	private static final int SELECTEMPLOYEE = 4;
	// 提交后选择职员
	private static final int AFTERSELECTEMPLOYEE = 5;

	// 与选择职员冲突
	private static final int Select_PHOTO = 0x0a;

	/**
	 * Request code checked in onActivityResult; a result whose Activity extra is "finish" closes
	 * this screen with result 2.
	 */
	private static final int SELECTED_COMMUNICATE = 8;

	/**
	 * Receives messages on the main thread from background callbacks and from AccessoryView. Codes
	 * 11 and 12 are literal, Select_PHOTO is declared here, and the other named codes are defined
	 * outside this class.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by WorkFlowBeforeSelectedUser when handlers must be chosen. obj holds the
			// server's UserList, passed to the multi-select picker as extra key, and the picker's
			// answer returns under request SELECTEMPLOYEE.
			case Select_PHOTO:
				hideLoadingBar();
				String key = "";
				if (msg.obj != null) {
					key = msg.obj.toString();
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra("key", key);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;
			// Sent when no handler selection is needed, so the flow continues straight to
			// submission or approval, just as a SELECTEMPLOYEE result would.
			case 11:
				if (mIsAddNew) {
					submittoserver();
				} else {
					Approval(1, 0);
				}
				break;
			// Save-only path: Approval with operationType 1 validates only when
			// CommonUtils.IsPreservationCheck is set, and it finishes on a boolean reply instead
			// of going through handler selection.
			case HANDLER_CODE_ONLY_SAVE:
				Approval(1, 1);
				break;
			// Common failure sink for every async task in this class; obj is the error text, and
			// the loading bar is hidden even when there is no text to show.
			case 12:
				String str = (String) msg.obj;
				if (str != null) {
					alert(str);
				}
				hideLoadingBar();
				break;
			// Resumes the handler-selection check that bt_save otherwise runs directly, showing
			// the loading bar again first.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				break;
			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
			// New-log field definitions: each field starts empty and editable with id value "0",
			// and is appended to ContentValueList before the whole list is drawn. Parse errors are
			// only printed, which leaves the form without extra fields.
			case Config.CustomFields:
				hideLoadingBar();
				try {
					CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					if (CustomFields != null && CustomFields.getList() != null
							&& CustomFields.getList() != null && CustomFields.getList().size() != 0) {
						for(CustomField field:CustomFields.getList()) {
							FlowInfoContentValue fc = new FlowInfoContentValue();
							fc.setTital(field.getName());
							fc.setInfoText("");
							fc.setCanEdit("1");
							fc.setColID("" + field.getColID());
							fc.setDataType(field.geDataType());
							fc.setIscanEdit(true);
							fc.setIdValue("0");
							ContentValueList.add(fc);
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
	 * Order matters. initview must create the views before getonelog reads the intent and changes
	 * their visibility. setlistener must run after getonelog, because whether the item context
	 * menu is registered depends on type and ReadOnly. setTypeByReadOnly runs last so the intent's
	 * ReadOnly locks controls that earlier steps may have shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendworklog);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		initview();
		super.Sync(cxt, this, 2);
		getonelog();
		setlistener();
		// Custom-field definitions are fetched only for a new log (type 0). The reply arrives as
		// handler message CustomFields. For existing bills the fields come with GetNowDealer
		// instead.
		if (Config.ApiVersion >= 40900 && type == 0) {
			getCustomFieldsByEntityID(cxt, 2270950, handler);
		}
		setTypeByReadOnly();
	}

	/**
	 * Only adds restrictions: with ReadOnly 0 the controls keep whatever state earlier code gave
	 * them, so GetNowDealer can call it a second time once the server marks the bill read-only.
	 */
	private void setTypeByReadOnly() {
		if (ReadOnly == 1) {//只读状态，控件不能点击
			av_checkwork.setAddBtnVisible(false);
			tv_detailZAdd.setVisibility(View.GONE);
			mPhoto.setVisibility(View.GONE);
			imgbt_employee.setVisibility(View.GONE);
			imgbt_org.setVisibility(View.GONE);
			imgbt_time.setVisibility(View.GONE);

			tv_detailZAdd.setEnabled(false);
			tv_work_dealer.getEditText().setEnabled(false);
			mPhoto.setEnabled(false);
			bt_additem.setEnabled(false);
			auto_employee.setEnabled(false);
			imgbt_org.setEnabled(false);
			auto_org.setEnabled(false);
			imgbt_employee.setEnabled(false);
			imgbt_time.setEnabled(false);
			et_time.setEnabled(false);
			et_content.getEditText().setEnabled(false);
		}
	}

	/**
	 * Finds the views and fills defaults: the logged-in contact as employee, today's date and, for
	 * ApiVersion 41106 or later, the user's own organization, with the organization row made
	 * visible.
	 */
	private void initview() {
		ly_detail = $(LinearLayout.class, R.id.ly_detail);
		ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
		iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
		tv_detailZ = $(TextView.class, R.id.tv_detailZ);
		tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);

		ly_addview = $(LinearLayout.class, R.id.ly_addview);
		av_checkwork = $(AccessoryView.class, R.id.av_journal);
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
				if (IsCommunicate == 1) {
					reply();
				}
			}
		});

		title = (TextView) findViewById(R.id.titlestring);
		title.setText("工作日志");

		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		ov_journal = (OpinionsView) findViewById(R.id.ov_journal);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree = (Button) findViewById(R.id.btn_agree);

		et_sug = (EditText) findViewById(R.id.et_sug);
		tv_cehui = (TextView) findViewById(R.id.tv_cehui);

		mPhoto = (Button) findViewById(R.id.btnPhoto);
		bt_photo = (Button) findViewById(R.id.bt_Photo);
		bt_save = (Button) findViewById(R.id.btn_Save);
		bt_additem = (Button) findViewById(R.id.bt_additem);
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_list = (Button) findViewById(R.id.bt_tlist);
		// 选择组织机构控件
		fl_org = (FrameLayout) findViewById(R.id.fl_org);
		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
		auto_org = ((AutoCompleteTextBox) findViewById(R.id.auto_org)).getAuto();
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		imgbt_org = (ImageView) findViewById(R.id.imgbt_org);

		imgbt_time = (ImageView) findViewById(R.id.imgbt_time);
		et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
		et_time.setText(BaseActivity.getNowDate());
		et_content = (TextBox) findViewById(R.id.et_content);
		lv_additem = (MyListView) findViewById(R.id.lv_additem);

		auto_employee.setTextColor(Color.BLACK);
		// Threshold 1 makes suggestions appear after the first typed character.
		auto_employee.setThreshold(1);

		mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);

		if (!TextUtils.isEmpty(mEmployeeName)) {
			auto_employee.setText(mEmployeeName);
		}
		
		if (Config.ApiVersion >= 41106) {
			SelfInfoDb sid = new SelfInfoDb();
			PersonalData pd = sid.getPersonalData();
			DatabaseManager.getInstance().closeDatabase();
			if (pd != null) {
				auto_org.setText(pd.getOrgName());
				OrgId = pd.getOrgID();
			}
			fl_org.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * Wires the click handlers. Several start sub-screens whose results onActivityResult handles
	 * by request code: 1 for new items and the single employee pick, 2 for item edits, 3 for the
	 * organization.
	 */
	private void setlistener() {
		tv_detailZAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, AddWorkLogItemActivity.class);
				// Request 1 is shared with the single employee picker; onActivityResult tells them
				// apart by result code, 2 here and 1 for the picker.
				startActivityForResult(intent, 1);
			}
		});
		ly_detailZ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isdetailZ) {
					isdetailZ = false;
					lv_additem.setVisibility(View.GONE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
				} else {
					isdetailZ = true;
					lv_additem.setVisibility(View.VISIBLE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
				}
			}
		});
		tv_cehui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The IsFinish extra from the launching intent is forwarded to Cehui unchanged,
				// defaulting to false.
				Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, mMsgID, type, isFinish);
			}
		});
		mPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		bt_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});

		bt_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(cxt, MyApplicationActivity.class);
				i.putExtra("EntityID", 2270950);
				i.putExtra("Title", "申请列表");
				startActivity(i);
			}
		});

		auto_employee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				String empName = ((TextView) view).getText().toString();
				// Suggestion rows read "organization (name)". The organization is the text before
				// the last "(" minus the separating space, and the name is inside the parentheses.
				// For "Ops (Emp1)" the last "(" is at index 4, giving "Ops" and "Emp1", and the id
				// is then looked up in EmployeeDb by both.
				String organization = empName.substring(0, empName.lastIndexOf("(") - 1);
				mEmployeeName = empName.substring(empName.lastIndexOf("(") + 1, empName.length() - 1);

				EmployeeDb db = new EmployeeDb();
				mEmployeeID = db.getId(mEmployeeName, organization);
				DatabaseManager.getInstance().closeDatabase();
				auto_employee.setText(mEmployeeName);
			}
		});

		auto_employee.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AutoCompleteEmployeeAdapter aa = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
					auto_employee.setAdapter(aa);
					auto_employee.setThreshold(1);
					auto_employee.setTextColor(Color.BLACK);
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
		// Single-selection picker; it answers under request 1 with result code 1 and an Employee
		// extra.
		imgbt_employee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 1);
			}
		});
		//选择组织机构
		imgbt_org.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
				intent.putExtra("param", "选择组织机构");
				startActivityForResult(intent, 3);

			}
		});
		imgbt_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDateDialog(et_time, cxt);
			}
		});
		bt_additem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, AddWorkLogItemActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		// Decided once, here, from the intent values: types 2 and 3 and read-only bills get no
		// delete or edit menu on items.
		if ((type == 0 || type == 1) && ReadOnly != 1) {
			lv_additem.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("操作");
					menu.add(0, 1, 0, "删除");
					menu.add(0, 2, 0, "修改");
				}
			});
		}

		// New-log submit: sets mIsAddNew so that later callbacks choose submittoserver and the
		// new-log success text.
		bt_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAddNew = true;
				if (!validate()) {
					return;
				}
				loading(cxt, "正在提交...");
				// When Config.NotWfWorkFlowDefID is set on newer servers, the workflow is fetched
				// first through the handler; otherwise handler selection starts at once.
				if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
					GetWfWorkflow(cxt, 2270950, handler);
				} else {
					WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				}
			}
		});
		// Approve: mIsAgree true is what AsyhncApprove later receives; IsSelectedUser runs the
		// handler-selection check before Approval.
		btn_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAgree = true;
				if (!validate()) {
					return;
				}
				loading(cxt, "正在处理...");
				IsSelectedUser();
			}
		});
		// Disagree skips handler selection and calls Approval directly with mIsAgree false.
		btn_disagree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAgree = false;
				if (!validate()) {
					return;
				}
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		});
	}

	/**
	 * Reads all intent extras and shapes the screen. For an existing bill (KID above 0) it hides
	 * the submit bar and the list button, starts loading the bill and passes type to
	 * enableAllView.
	 */
	private void getonelog() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		// Reply mode hides the approve buttons and repurposes et_sug as the reply box.
		if (IsCommunicate == 1) {
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);

			EditText et_sug = $(EditText.class, R.id.et_sug);
			String hots = "请输入回复内容";
			et_sug.setHint(hots);
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}
		if (mBillID > 0) {
			switch (type) {
			case 2:
			case 3:
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
				if (mMsgID > 0) {
					tv_cehui.setVisibility(View.VISIBLE);
				}
				isaddtuya = false;
				tv_detailZAdd.setVisibility(View.GONE);
				break;
			case 1:
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				bt_opinion.setVisibility(View.VISIBLE);
				if (ReadOnly == 0) {
					mPhoto.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
			default:
				break;
			}
			ll_bt.setVisibility(View.GONE);
			bt_list.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);

			// GetNowDealer is asynchronous, so its callback runs after enableAllView and the
			// add-button line below, and it can still lock the screen if the server marks the bill
			// read-only.
			GetNowDealer();
			enableAllView(this, type);

			// Only editable type 1 bills get the attachment add button back after it was hidden
			// above.
			if (type == 1 && ReadOnly == 0) {
				av_checkwork.setAddBtnVisible(true);
			}
		}
	}

	/**
	 * Loads one bill with its dealer, opinions, attachments, custom fields and log XML, then fills
	 * the form; a failure goes to handler message 12.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync task = new GetNowDealerAsync(cxt, mSourceID, 2270950, mBillID, mMsgID, type);
		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object ob) {
				hideLoadingBar();
				GetOneNewsAndOpinions gonao = (GetOneNewsAndOpinions) ob;
				String str = "";
				// The server flag counts as read-only for "1", "true" or "TRUE"; any other value,
				// such as "True", leaves ReadOnly unchanged.
				if (!TextUtils.isEmpty(gonao.getReadOnly())
						&& (gonao.getReadOnly().equals("1") || gonao.getReadOnly().equals("true") || gonao.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
					setTypeByReadOnly();
				}

				str = gonao.getDealer();
				if (!TextUtils.isEmpty(str)) {
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(str);
				}

				Opinions opinion = gonao.getOpinions();
				Accessories acc = gonao.getAccessories();
				String oneinfoobject = gonao.ConvertDealData();
				
				// A scan field is appended to ContentValueList ahead of any custom fields and
				// drawn at once.
				if (!TextUtils.isEmpty(gonao.getScanFielName())) {
					FlowInfoContentValue fc = new FlowInfoContentValue();
					fc.setTital(gonao.getScanFielName());
					fc.setInfoText(gonao.getScanFielValue());
					fc.setColID("" + gonao.getColID());
					fc.setDataType("8999");
					//可扫描字段只有在可以扫描、待审核且非只读时才可编辑
					if (gonao.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
						fc.setIscanEdit(true);
					} else {
						fc.setIscanEdit(false);
					}

					ContentValueList.add(fc);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				}
				
				CustomFields = gonao.getCustomFileds();
				try {
					if (CustomFields != null && CustomFields.getList() != null
							&& CustomFields.getList() != null && CustomFields.getList().size() > 0) {
						// Cleared first because AddView receives the full ContentValueList again,
						// including any scan field added above.
						ly_addview.removeAllViews();
						for (CustomField field : CustomFields.getList()) {
							FlowInfoContentValue fc = new FlowInfoContentValue();
							fc.setTital(field.getName());
							// Existing values are shown with their display text, while the raw
							// value is kept in IdValue for saving.
							fc.setInfoText(field.getDisplayValue());
							fc.setCanEdit(field.getCanedit() ? "1" : "0");
							fc.setColID("" + field.getColID());
							fc.setDataType(field.geDataType());
							fc.setIscanEdit(field.getCanedit());
							fc.setIdValue(field.getValue());
							ContentValueList.add(fc);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.i("oneinfoobject", oneinfoobject);
				if (acc != null) {
					try {
						List<Accessory> lis = acc.getAccessoryList();
						// Cleared before refilling, so an empty server list leaves no old
						// attachments; the view is rebound only when something arrived.
						accessories.clear();
						if (lis != null && lis.size() > 0) {
							accessories.addAll(lis);
						}
						if (accessories != null && accessories.size() > 0) {
							av_checkwork.bind(accessories);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The opinion list is shown only when it is non-empty; bind errors are only
				// logged, so the log fields below still load.
				if (opinion != null) {
					List<Opinion> op = opinion.getOpinions();
					if (op != null && op.size() > 0) {
						ov_journal.setVisibility(View.VISIBLE);
						ov_journal.mDataSouce = op;
						ov_journal.Type = type;
						ov_journal.MsgID = mMsgID;
						ov_journal.IsCommunicate = IsCommunicate;
						try {
							ov_journal.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}

				// Only the first WorkLog in the XML is used; its employee, organization, time,
				// content and items replace the form defaults.
				if (!TextUtils.isEmpty(oneinfoobject)) {
					try {
						WorkLogs ilogs = XmlHelper.deWorkLogSerialize(oneinfoobject);
						if (ilogs != null) {
							List<WorkLog> logs = ilogs.getWorkLogs();
							if (logs != null && logs.size() > 0) {
								WorkLog mWork = logs.get(0);
								mEmployeeID = mWork.getEmployeeID();
								OrgId = mWork.getOrganizationID();
								mEmployeeName = mWork.getEmployeeName();
								auto_employee.setText(mEmployeeName);
								auto_employee.clearFocus();
								auto_org.setText(mWork.getOrganizationName());
								et_time.setText(mWork.getTime());
								et_content.setText(mWork.getContent());
								List<WorkLogItem> items = mWork.getWorkLogItems().getList();
								if (items != null && items.size() > 0) {
									// Appended to the shared list, so bindlistview shows them and
									// getvalues will send them back.
									list.addAll(items);
									bindlistview(list);
									isdetailZ = false;
									lv_additem.setVisibility(View.GONE);
									iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
								} else {
									if (!isaddtuya) {
										ly_detail.setVisibility(View.GONE);
									}
								}
								// After a log is loaded the list ends collapsed, overriding the
								// expand done by bindlistview.
								isdetailZ = false;
								lv_additem.setVisibility(View.GONE);
								iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object obj) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
		task.execute();
	}

	/**
	 * Sends the current form as an approval of message mMsgID. operationType 0 is a decision whose
	 * reply IsAfterSelectedUser parses; 1 is a plain save whose boolean reply closes the screen
	 * with result 2 on success.
	 */
	protected void Approval(int SelectedID, int operationType) {
		if (operationType == 1) {
			if (CommonUtils.IsPreservationCheck) {
				if (!validate()) {
					return;
				}
			}
		}
		// et_sug holds the opinion text; it is sent together with the log XML and mUserList.
		String opinion = $(EditText.class, R.id.et_sug).getText().toString();
		String Value = CommonHelper.createWorkLogXml(getvalues());
		Log.i("xml", Value);
		loading(cxt, "正在处理...");
		// Not passed to AsyhncApprove directly; the field values are left in this global Config
		// field, which is set before the task is created.
		Config.ScanCodeFieldValue="";
		Config.ScanCodeFieldValue= CommonHelper.ApprovalAddViewXml(ContentValueList);
		// A read-only bill sends no log XML and uses selection id 3 instead of the caller's value.
		if (ReadOnly == 1) {//只读状态下只做审批
			Value = "";
			SelectedID = 3;
		}
		AsyhncApprove asyn = new AsyhncApprove(cxt, mMsgID, opinion, Value, mUserList, 3, SelectedID);
		asyn.setOperationType(operationType);
		asyn.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object ob) {
				if (ob != null) {
					// The reply type differs by operation: a Boolean for saves, a JSON string for
					// decisions.
					if (operationType == 1) {
						boolean tos = (Boolean) ob;
						hideLoadingBar();
						if (tos) {
							alert("保存成功");
							setResult(2);
							finish();
						} else {
							alert("保存失败"); // 弹出提示信息
						}
					} else {
						IsAfterSelectedUser(ob.toString());
					}
				}
			}

		});
		asyn.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage(12);
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		// mIsAgree is the task's execute argument, so it must be set before calling; both approve
		// buttons do this.
		asyn.execute(mIsAgree);

	}

	/**
	 * Requires a written opinion only when mIsAgree is false, then runs the handler-selection
	 * check.
	 */
	private void IsSelectedUser() {
		EditText et = $(EditText.class, R.id.et_sug);
		String opinion = et.getText().toString();
		if (TextUtils.isEmpty(opinion) && !mIsAgree) {
			alert("请填写审批意见");
			et.requestFocus();
			return;
		}
		WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
	}

	/**
	 * Asks the server whether next handlers must be chosen for this message. The reply is JSON:
	 * IsSelected true sends Select_PHOTO with UserList to open the picker, and false sends message
	 * 11 to continue directly. An empty reply or a JSON error ends the chain without a message.
	 */
	private void WorkFlowBeforeSelectedUser(final int flag) {
		WorkFlowSelectedUserAsync asy = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2270950);
		asy.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					String obj = arg1.toString();
					Log.i("wj", obj);
					if (!TextUtils.isEmpty(obj)) {
						try {
							JSONObject jso = new JSONObject(obj);
							if (jso.getBoolean("IsSelected")) {
								Message msg = handler.obtainMessage(Select_PHOTO);
								msg.arg1 = flag;
								msg.obj = jso.getString("UserList");
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(11);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		asy.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage(12);
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		asy.execute();
	}

	/**
	 * Requires employee text, time and content, and blocks while av_checkwork is still uploading.
	 * Read-only bills skip every check because nothing on them is editable.
	 */
	private boolean validate() {
		if (ReadOnly == 1) {
			return true;
		}
		if (TextUtils.isEmpty(auto_employee.getText().toString())) {
			alert("请选择职员");
			auto_employee.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(et_time.getText().toString())) {
			alert("请录入时间");
			return false;
		}
		if (TextUtils.isEmpty(et_content.getText().toString())) {
			alert("请录入日志内容");
			et_content.requestFocus();
			return false;
		}
		if(checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return false;
		}
		return true;

	}

	/**
	 * Kept between the context menu and the edit result under request 2, which replaces the item
	 * at this position.
	 */
	private WorkLogItem selectedItem;
	private int position;

	/**
	 * Item 1 asks before deleting; item 2 opens the item editor with selectedItem.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		position = info.position;

		selectedItem = (WorkLogItem) lv_additem.getItemAtPosition(position);
		switch (item.getItemId()) {
		case 1:
			deletedialog(selectedItem);
			break;
		case 2:
			modify(selectedItem);
			break;
		default:
			break;
		}
		return false;

	}

	/**
	 * Dispatches results by request code first, then, separately, handles camera, gallery, video
	 * and file results when resultCode is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Result code 1 comes from the single employee picker and 2 from
			// AddWorkLogItemActivity with a new item; both share request 1.
			if (resultCode == 1) {
				Employee OperatingEmp = (Employee) data.getSerializableExtra("employee");
				auto_employee.setText(OperatingEmp.getName());
				mEmployeeID = OperatingEmp.getEmployeeID();
				mEmployeeName = OperatingEmp.getName();
				auto_employee.performCompletion();
				if (Config.ApiVersion >= 41106) {
					auto_org.setText(OperatingEmp.getOrgName());
					OrgId = OperatingEmp.getOrgID();
				}
			} else if (resultCode == 2) {
				WorkLogItem ls = (WorkLogItem) data.getSerializableExtra("worklogItem");
				list.add(ls);
				bindlistview(list);
			}
			break;
		case SELECTED_COMMUNICATE:
			String fa = "";
			if (data != null) {
				fa = data.getStringExtra("Activity");
			}
			if (fa.equals("finish")) {
				setResult(2);
				finish();
			}
			break;
		case 2:
			if (resultCode == 2) {
				WorkLogItem ls = (WorkLogItem) data.getSerializableExtra("worklogItem");
				// Inserting before removing keeps the edited item at its old index: for [A, B, C]
				// with B edited at position 1, adding gives [A, B', B, C], and removing B leaves
				// [A, B', C].
				list.add(position, ls);
				list.remove(selectedItem);
				bindlistview(list);
			}
			break;
		// Organization picker: the chosen ContentValue supplies the shown name and OrgId; a
		// cancelled pick leaves both unchanged.
		case 3:
			if (data != null) {
				Serializable se = data.getSerializableExtra("SelectValue");
				if (se != null) {
					mOrg = (ContentValue) se;
					auto_org.setText(mOrg.getText());
					OrgId = mOrg.getValue();
				}
			}
			break;
		// A cancelled picker aborts with a notice. Otherwise the chosen ids become mUserList, and
		// the flow continues exactly as handler message 11 would.
		case SELECTEMPLOYEE:
			String keyword;
			if (data == null) {
				hideLoadingBar();
				alert("没有选择用户");
				return;
			} else {
				keyword = data.getStringExtra("id");
				if (!TextUtils.isEmpty(keyword)) {
					mUserList = keyword.replace(';', ',');
				}
				if (mIsAddNew) {
					loading(cxt, "正在提交...");
					submittoserver();
				} else {
					loading(cxt, "正在处理...");
					Approval(1, 0);
				}
			}
			break;
		case AFTERSELECTEMPLOYEE:
			// Reset first so that a cancelled picker leaves an empty list. dealSelectedUser still
			// runs, but its success callback finishes the screen only when mUserList is non-empty.
			mUserList = "";
			if (data != null) {
				keyword = "";
				keyword = data.getStringExtra("id");
				if (!TextUtils.isEmpty(keyword)) {
					mUserList = keyword.replace(';', ',');
				}
			}
			dealSelectedUser(mBillID);
			break;
		// The drawing screen may return several paths in EXTRA_PICK_IMAGES, one in url, or both;
		// each is added to the attachments.
		case IMAGE_TUYA:
			if (data == null) {
				return;
			}
			ArrayList<String> mSelectedStr = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (mSelectedStr != null && mSelectedStr.size() > 0) {
				av_checkwork.updateAccessoryView(mSelectedStr);
			}

			String imgPaths = data.getStringExtra("url");
			if (imgPaths != null && !imgPaths.equals("")) {
				av_checkwork.updateAccessoryView(imgPaths);
			}
			break;
		// Result of a select-box field editor; the returned value updates the view with id ViewId
		// inside ly_addview.
		case 11:
			if (data == null) {
				return;
			}
			int ViewId = data.getIntExtra("ViewId", 0);
			int ViewTag = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue ConObject = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(ViewId, ConObject, ly_addview);
			break;
		}
		
		 // Camera (30) and gallery (31) results go to the drawing
		 // screen, whose result comes back as request 6789. Request 30 relies on the photo path
		 // stored earlier by handler message 8000.
		 if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				Intent intent3 = new Intent(cxt, ImageTuyaActivity.class);
				intent3.putExtra("path", theLarge);
				intent3.putExtra("position", 0);
				startActivityForResult(intent3, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:
				Intent intent2 = new Intent(cxt, ImageTuyaActivity.class);
				intent2.putExtra("path", getUriString(this, data));
				intent2.putExtra("position", 0);
				startActivityForResult(intent2, IMAGE_TUYA);
				break;
			case REQUEST_CODE_VIDEO_CAPTURE://录制视频
				if (data == null) {
					return;
				}
				Uri uri2 = data.getParcelableExtra("return_video");
				AccessoryUtils.compressVideoByUri(uri2, av_checkwork, false);
				break;
			case REQUEST_CODE_GETIMAGE_FILE://选择视频或其他文件
				if (data == null) {
					return;
				}
				try {
					String ImageSource2 = getUriString(this, data);
					if (ImageSource2 == null || ImageSource2.equals("")) {
						return;
					}
					if (AccessoryUtils.isVideoFile(ImageSource2)) {
						AccessoryUtils.compressVideoByUrl(ImageSource2, av_checkwork);
					} else {
						av_checkwork.updateAccessoryView(ImageSource2);
					}
				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
				break;
			}
		}	
	}

	/**
	 * Removes the item only after the right-hand button confirms.
	 */
	private void deletedialog(final WorkLogItem wlitem) {
		new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

			@Override
			public void onBtnRightClick() { // 确定按钮点击事件
				list.remove(wlitem);
				bindlistview(list);
				// bindlistview makes no new adapter once the list is empty, so the existing
				// adapter, which holds this same list, is told to refresh.
				adapter.notifyDataSetChanged();
				this.dismiss();
			}

			@Override
			public void onBtnLeftClick() { // 取消按钮点击事件
				this.dismiss();
			}
		}.show();

	}

	/**
	 * Opens the item editor under request 2, passing selectedItem, the field onContextItemSelected
	 * set just before calling this.
	 */
	private void modify(WorkLogItem wlitem) {
		Intent intent = new Intent(cxt, AddWorkLogItemActivity.class);
		intent.putExtra("worklogItem", selectedItem);
		startActivityForResult(intent, 2);
	}

	/**
	 * 绑定列表
	 */
	private void bindlistview(List<WorkLogItem> list) {
		// A new adapter is built on each call, but an empty list keeps the old one. The header
		// count and expanded state are updated in both cases; three items give "事项明细（3）".
		if (list != null && list.size() > 0) {
			adapter = new AddItemAdapter(list, cxt);
			lv_additem.setAdapter(adapter);
		}
		tv_detailZ.setText("事项明细（" + list.size() + "）");
		isdetailZ = true;
		lv_additem.setVisibility(View.VISIBLE);
		iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);

	}

	/**
	 * Sends the users chosen after submission (mUserList) with htReturn and bill Kid; on success
	 * it closes the screen with result 2 only when users were chosen.
	 */
	private void dealSelectedUser(final int Kid) {
		WorkFlowAfterSelectedUserAsync asyn = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2270950, Kid, mUserList, htReturn);
		asyn.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (!TextUtils.isEmpty(mUserList)) {
					notifyH5Refresh();
					if (mIsAddNew) {
						alert("提交成功");
					} else {
						alert("处理成功");
					}
					setResult(2);
					finish();
				}
			}
		});
		asyn.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage(12);
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		asyn.execute();
	}

	/**
	 * 重写BaseAdapter
	 */
	public class AddItemAdapter extends BaseAdapter {
		/**
		 * Holds the activity's own list, so changes to it show after notifyDataSetChanged.
		 */
		private List<WorkLogItem> list = null;
		private Context context = null;

		public AddItemAdapter(List<WorkLogItem> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and fills six text fields from the item, which is also
		 * stored as the row tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WorkLogItem ml = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.addworklogitemlist, null);
			}
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_event = (TextView) convertView.findViewById(R.id.tv_event);
			TextView tv_followevent = (TextView) convertView.findViewById(R.id.tv_followevent);
			TextView tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			TextView tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			TextView tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			ml = list.get(position);
			if (ml != null) { // 绑定值
				tv_time.setText(ml.getTime());
				tv_event.setText(ml.getEvent());
				tv_followevent.setText(ml.getFollowevent());
				tv_result.setText(ml.getResult());
				tv_location.setText(ml.getLocation());
				tv_remark.setText(ml.getRemark());
				convertView.setTag(ml);
			}
			return convertView;
		}
	}

	/**
	 * 提交后选择职员界面
	 */
	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	/**
	 * Fetches the server's suggested users for the after-submission step from htReturn, then opens
	 * the multi-select picker under AFTERSELECTEMPLOYEE. Semicolons become commas, and aftersubmit
	 * is set only when there are suggestions.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync asyn = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
		asyn.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				String key = "";
				if (arg1 != null) {
					key = arg1.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra("key", key);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});
		asyn.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage(12);
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		asyn.execute();
	}

	/**
	 * 提交
	 */
	protected void submittoserver() {
		// Builds the log XML from the form and sends it in the background; the reply continues in
		// SendJournalAsync.onPostExecute.
		String Value = CommonHelper.createWorkLogXml(getvalues());
		Log.i("xml", Value);
		SendJournalAsync async = new SendJournalAsync();
		async.execute(Value);
	}

	/**
	 * Gathers the form into a WorkLog for XML. The item and attachment lists are passed as the
	 * live objects, and mUserList is included so the chosen handlers travel with the log.
	 */
	private WorkLog getvalues() {
		WorkLog log = new WorkLog();
		log.setEmployeeID(mEmployeeID);
		log.setOrganizationID(OrgId);
		log.setTime(et_time.getText().toString());
		log.setContent(et_content.getText().toString());
		log.setList(list);
		log.setImages(accessories);
		log.setUserList(mUserList);
		return log;
	}

	/**
	 * Sends the et_sug text as a reply to message mMsgID and refuses empty text; success closes
	 * the screen with result 2.
	 */
	private void reply() {
		EditText et = $(EditText.class, R.id.et_sug);
		String re = et.getText().toString();
		if (TextUtils.isEmpty(re)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc asyn = new ReplyAsyhnc(cxt, mMsgID, re);
		asyn.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					getreply(arg1);
				}
			}
		});
		asyn.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				Message msg = handler.obtainMessage(12);
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		asyn.execute(mIsAgree);
	}

	private void getreply(Object arg1) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();
	}

	/**
	 * Parses the server's JSON result holding IsSelected, id and Return. The id replaces mBillID
	 * when it is numeric, and custom field values are saved against that id first. IsSelected true
	 * starts the after-submission picker; false ends with a success notice and result 2. A missing
	 * key throws JSONException, which is printed and stops the chain.
	 */
	private void IsAfterSelectedUser(Object ob) {
		if (ob == null) {
			return;
		}
		try {
			JSONObject obb = new JSONObject(ob.toString());
			boolean IsSeleted = obb.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(obb.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = obb.getString("Return");
			String value = null;
			// Field values are saved here for both new logs and approvals, using the bill id just
			// received.
			if (ContentValueList != null && ContentValueList.size() > 0) {
				value = CommonHelper.SaveAddViewXml(ContentValueList);
				SaveAddView(cxt, 2270950,mBillID,value);
			}
			if (IsSeleted) {
				AfterSelectedUser();
			} else {
				notifyH5Refresh();
				hideLoadingBar();
				if (mIsAddNew) {
					alert("提交成功");
				} else {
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
	 * Runs the SOAP call AddNewLogs off the main thread, with the database number and user id from
	 * config and the log XML as Value.
	 */
	private class SendJournalAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(String... params) {
			String Value = params[0];
			HashMap<String, Object> argsMap = new HashMap<String, Object>();
			String DbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
			int UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
			argsMap.put("DbName", DbNumber);
			argsMap.put("UserID", UserID);
			argsMap.put("Value", Value);
			SoapObject result = null;
			try {
				// A parser error sends a fixed server-error text; any other exception keeps its
				// message, and a null result reports that message.
				result = ServiceHelper.Invoke("AddNewLogs", argsMap, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception ce) {
				msg = ce.getMessage();
			}
			if (result == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// The first property is XML for ResponseResult. Success continues with
				// IsAfterSelectedUser on its string form; failure shows the server's error text as
				// a toast.
				String start = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(start)) {
					try {
						Log.i("sendworklog", start);
						ResponseResult resultval = XmlHelper.deResponseResultSerialize(start);
						if (resultval.isSuccess()) {
							Log.i("sendworklog", resultval.toString());
							IsAfterSelectedUser(resultval.toString());
						} else {
							Toast.makeText(cxt, resultval.getErrorMessage(), Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Clears focus from the three text inputs and hides the soft keyboard before resuming.
	 */
	@Override
	protected void onResume() {
		auto_employee.clearFocus();
		et_time.clearFocus();
		et_content.clearFocus();
		hideInputSoft(this);
		super.onResume();
	}

	/**
	 * Hides the soft keyboard before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		hideInputSoft(this);
		super.onDestroy();
	}

}
