/*
 * Drives a screen for creating, viewing, approving or replying to a work-log bill made of item
 * rows, attachments and server-defined extra fields. onCreate reads the launching intent and
 * downloads program codes into the local ProCodeDb. For an existing bill (KID above 0) it also
 * loads the bill's data through GetNowDealerAsync. Submitting and approving both go through a
 * workflow round trip: WorkFlowBeforeSelectedUser asks whether recipients must be picked,
 * WorkerSelectActivity returns them into mUserList, then AddLogs or AsyhncApprove sends the XML
 * built by getvalues. IsAfterSelectedUser may then ask for a second pick before dealSelectedUser
 * finishes. Async callbacks report back through the shared handler by message number, and child
 * screens answer in onActivityResult by request and result code.
 */
package jeez.pms.mobilesys.journal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.adapter.AutoCompleteProCodeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DownloadProgramCodeAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Journal;
import jeez.pms.bean.JournalItem;
import jeez.pms.bean.JournalItems;
import jeez.pms.bean.Journals;
import jeez.pms.bean.LogItems;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ProgramCode;
import jeez.pms.bean.ProgramCodes;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.JournalDb;
import jeez.pms.common.JournalItemDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ProCodeDb;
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
import jeez.pms.utils.LimitDecimal;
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
 * Form state lives in fields shared by listeners, async callbacks and onActivityResult; type and
 * ReadOnly come from the intent in getonelog and decide which controls stay editable.
 */
public class SendJournalActivity extends BaseActivity {
	private int						UserID;
	private TextView				title;
	private ImageButton				btn_back;
	private Button					bt_save, bt_photo, bt_list, bt_delete, bt_additem;
	private MyListView				lv_additem;
	private TextView				tv_detailZAdd;
	private AddItemAdapter			adapter;
	private Button					btn_agree, btn_disagree;
	private EditText				et_sug;
	private LinearLayout			ly_detail, ly_detailZ, bt_opinion, ll_bt;
	private AutoCompleteTextView	auto_employee, auto_programcode;
	private EditText				et_time, et_progress, et_remark;
	private ImageView				imgbt_employee, imgbt_programcode, imgbt_time, iv_detailZ;
	private TextView				tv_detailZ, tv_cehui;
	private Journal					journal;
	private Context					cxt;
	/**
	 * ID is the journal's server ID sent back on save. proId and procode identify the chosen
	 * program code, and proId 0 means none is chosen. mBillID starts as the intent's KID and is
	 * later replaced by the id in the server's reply. mMsgID comes from MsgID.
	 */
	private int						ID, proId, type, AccessoryID, mMsgID, mBillID, mEmployeeID;
	/**
	 * mUserList holds the picked user IDs joined by commas (the picker returns them separated by
	 * ';') and is sent with every submit and approval.
	 */
	private String					mSourceID, procode, mUserList = "";
	private Button					btnCommunicate, mPhoto;
	private boolean					isaddtuya = true;
	private FrameLayout				frame_work_dealer;
	private TextBox					tv_work_dealer;
	private OpinionsView			ov_journal;
	/**
	 * Request codes for startActivityForResult: SELECTEMPLOYEE picks recipients before sending,
	 * and AFTERSELECTEMPLOYEE is used when the server asks for a second pick. Request codes 1 and
	 * 2 are also used, for the pickers and for item editing.
	 */
	private final static int		SELECTEMPLOYEE = 4, AFTERSELECTEMPLOYEE = 5, SELECTED_COMMUNICATE = 8;
	/**
	 * htReturn keeps the Return string of the last workflow reply and is passed on to the
	 * after-selection calls.
	 */
	private String					htReturn, mEmployeeName;
	/**
	 * selectedItem and position are set from the context menu and read again when the item edit
	 * screen answers with request code 2.
	 */
	private JournalItem				selectedItem;
	private int						position;
	/**
	 * mIsAddNew is set by the save button and sends the flow to submittoserver instead of
	 * Approval; mIsAgree is the agree/disagree choice passed to the approval and reply tasks.
	 */
	private boolean					mIsAgree, mIsAddNew;
	/**
	 * IsCommunicate 1 turns the opinion box into a reply box. ReadOnly 1 locks the inputs and
	 * skips validation, and GetNowDealer can also raise it to 1 from the server reply.
	 */
	private int						IsCommunicate = 0;
	private int						ReadOnly = 0;
	private List<JournalItem>		list = new ArrayList<JournalItem>();
	private AccessoryView  av_checkwork;

	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Holds every extra field shown in ly_addview (the scanned field and the custom fields); it is
	 * serialized on approval and saved against the bill after submit.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	private LinearLayout   ly_addview;//自定义字段
	private CustomFields CustomFields = new CustomFields();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendjoural);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		// initview must run before getonelog and setlisteners because both use the views it looks
		// up. getonelog runs before setlisteners so the context-menu check there already sees type
		// and ReadOnly from the intent.
		initview();
		getservedata();
		super.Sync(cxt, this, 2);
		getonelog();
		setlisteners();
		
		// Only type 0 on a server at API version 40900 or higher fetches the empty custom-field
		// template; the answer arrives as handler message Config.CustomFields.
		if (Config.ApiVersion >= 40900 && type == 0) {
			getCustomFieldsByEntityID(cxt, 2272249, handler);
		}
		// Applied last so the read-only lock overrides visibility set by getonelog; GetNowDealer
		// calls it again if the server marks the bill read-only.
		setTypeByReadOnly();
	}

	/**
	 * Hides the pickers and photo button and disables every input when ReadOnly is 1; any other
	 * value changes nothing, so it never re-enables controls.
	 */
	private void setTypeByReadOnly() {
		if(ReadOnly == 1) { //只读
			tv_detailZAdd.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			
			imgbt_employee.setVisibility(View.GONE);
			imgbt_programcode.setVisibility(View.GONE);
			imgbt_time.setVisibility(View.GONE);
			mPhoto.setVisibility(View.GONE);
			
			tv_detailZAdd.setEnabled(false);
			bt_additem.setEnabled(false);
			auto_employee.setEnabled(false);
			auto_programcode.setEnabled(false);
			et_time.setEnabled(false);
			et_progress.setEnabled(false);
			et_remark.setEnabled(false);
			imgbt_employee.setEnabled(false);
			imgbt_programcode.setEnabled(false);
			imgbt_time.setEnabled(false);
			mPhoto.setEnabled(false);
			tv_work_dealer.getEditText().setEnabled(false);
		}
	}

	private void initview() {
		ly_detail = $(LinearLayout.class, R.id.ly_detail);
		ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
		iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
		tv_detailZ = $(TextView.class, R.id.tv_detailZ);
		tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);
		ly_addview=$(LinearLayout.class, R.id.ly_addview);
		av_checkwork=$(AccessoryView.class, R.id.av_journal);
		av_checkwork.bindActivityAndHandler(SendJournalActivity.this, handler);
		try {
			// Binds the still-empty accessories list; GetNowDealer later refills the same list and
			// binds it again.
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnCommunicate =(Button)findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button acts only in communicate mode, which getonelog sets from the intent.
				if (IsCommunicate == 1) {
					reply();
				}
			}
		});
		
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("日志");
		bt_save = (Button) findViewById(R.id.btn_Save);
		bt_photo = (Button) findViewById(R.id.bt_Photo);
		bt_list = (Button) findViewById(R.id.bt_tlist);
		bt_delete = (Button) findViewById(R.id.btn_journal_delete);
		bt_additem = (Button) findViewById(R.id.bt_additem);
		// The wrapper views are unwrapped to their inner AutoCompleteTextView or EditText so
		// listeners and values work on the real input.
		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
		auto_programcode = ((AutoCompleteTextBox) findViewById(R.id.auto_programcode)).getAuto();
		et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
		et_time.setText(getNowDate() + getNowTime());
		et_progress = ((TextBox) findViewById(R.id.et_progress)).getEditText();
		et_remark = ((TextBox) findViewById(R.id.et_remark)).getEditText();
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		imgbt_programcode = (ImageView) findViewById(R.id.imgbt_programcode);
		imgbt_time = (ImageView) findViewById(R.id.imgbt_time);
		lv_additem = (MyListView) findViewById(R.id.lv_additem);
		auto_employee.setTextColor(Color.BLACK);
		auto_employee.setThreshold(1);
		btn_back = (ImageButton) findViewById(R.id.bt_back);

		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);

		// Prefills the employee as number(name), the format getvalues later splits. The number
		// comes from EmployeeDb by name, falling back to the SelfInfoDb employee number, and each
		// helper call is followed by closeDatabase on the shared DatabaseManager.
		mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
		if (!TextUtils.isEmpty(mEmployeeName)) {
			String number = new EmployeeDb().getnumberByname(mEmployeeName);
			DatabaseManager.getInstance().closeDatabase();
			String empNumber = new SelfInfoDb().getEmpNumber();
			DatabaseManager.getInstance().closeDatabase();
			auto_employee.setText(((number != null) ? number : empNumber)
					+ ((mEmployeeName != null) ? ("(" + mEmployeeName + ")") : ""));
		}
		
		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		et_sug = (EditText) findViewById(R.id.et_sug);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
		mPhoto = (Button) findViewById(R.id.btnPhoto);
		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		ov_journal=(OpinionsView)findViewById(R.id.ov_journal);
	}

	/**
	 * Save, agree and disagree all validate first. Save and agree go through the
	 * recipient-selection round trip, while disagree calls Approval directly.
	 */
	private void setlisteners() {
		tv_detailZAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the item screen with request code 1; a result code 2 adds the returned
				// JournalItem to list.
				Intent intent = new Intent(cxt, AddItemActiviy.class);
				startActivityForResult(intent, 1);
			}
		});

		ly_detailZ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isdetailZ tracks whether the item list is expanded; bindlistview and
				// GetNowDealer also set it.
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
				Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, mMsgID, type, IsFinish);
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
		// Delete and edit are offered only for type 0 or 1 and when ReadOnly from the intent is
		// not 1; menu IDs 1 and 2 are handled in onContextItemSelected.
		if(type==0||type==1){
			if(ReadOnly != 1) {
				lv_additem.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("操作");
						menu.add(0, 1, 0, "删除");
						menu.add(0, 2, 0, "修改");
					}
				});
			}
		}
		et_progress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps progress to at most 100: "150" becomes "100", and "100.0" or "100." also
				// becomes "100". Replacing the text fires this watcher again, but "100" has no dot
				// and is not above 100, so the second pass changes nothing. The cursor is then
				// moved to the end.
				LimitDecimal.limitTwoDecimal(s);
				String val = s.toString();
				if (!TextUtils.isEmpty(val)) {
					float f = Float.parseFloat(val);
					if (f > 100) {
						s.clear();
						s.append("100");
					} else if ((Math.abs(f - 100) < 0.0001) && val.contains(".")) {
						s.clear();
						s.append("100");
					}
				}
				et_progress.setSelection(et_progress.getText().toString().trim().length());
			}
		});
		bt_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the flow as a new submission, so handler message 11 and the SELECTEMPLOYEE
				// result call submittoserver instead of Approval.
				mIsAddNew = true;
				if (!validate()) {
					return;
				}
				loading(cxt, "正在提交...");
				// The new-flow check answers on handler message HandleWfWorkf, which resumes at the
				// same user-selection step as the else branch.
				if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) { //新版流程
					GetWfWorkflow(cxt, 2272249, handler);
				} else {
					WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				}
			}
		});

		bt_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});

		bt_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, MyApplicationActivity.class);
				intent.putExtra("EntityID", 2272249);
				intent.putExtra("Title", "申请列表");
				startActivity(intent);
			}
		});

		bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the local copy by its _id from both the journal and item tables; the
				// success alert and finish happen even when journal is null.
				new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {
					@Override
					public void onBtnRightClick() {
						if (journal != null) {
							JournalDb db = new JournalDb(cxt);
							db.delete(journal.get_id());
							db.close();
							JournalItemDb itemDb = new JournalItemDb(cxt);
							itemDb.delete(journal.get_id());
							itemDb.close();
						}
						alert("删除成功");
						finish();
						this.dismiss();
					}

					@Override
					public void onBtnLeftClick() {
						this.dismiss();
					}
				}.show();
			}
		});

		bt_additem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, AddItemActiviy.class);
				startActivityForResult(intent, 1);
			}
		});

		imgbt_employee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same request code 1 as the item and program screens; the employee
				// picker answers with result code 1.
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 1);
			}
		});

		imgbt_programcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, ProgramCodeActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		imgbt_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showdatedialog(et_time, cxt);
			}
		});

		auto_employee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String empname = ((TextView) view).getText().toString();
				auto_employee.setText(empname);
			}
		});
		auto_employee.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// A new adapter is set each time the field gains focus; it searches the Number
					// column from the first typed character.
					AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(cxt, 0, null,
							"Number", 0);
					auto_employee.setAdapter(adapter);
					auto_employee.setThreshold(1);
					auto_employee.setTextColor(Color.BLACK);// 自动完成搜索的颜色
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
		auto_programcode.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String prodcode = ((TextView) view).getText().toString();
				// Program code suggestions are Cursor rows; their ProgramCode and ID columns give
				// procode and proId, and validate requires proId to be non-zero.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				procode = cursor.getString(cursor.getColumnIndex("ProgramCode"));
				proId = cursor.getInt(cursor.getColumnIndex("ID"));
				auto_programcode.setText(prodcode);
			}
		});

		auto_programcode.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AutoCompleteProCodeAdapter adapter = new AutoCompleteProCodeAdapter(cxt, 0, null,
							"ProgramCode", 0);
					auto_programcode.setAdapter(adapter);
					auto_programcode.setThreshold(1);
					auto_programcode.setTextColor(Color.BLACK);// 自动完成搜索的颜色
				}
			}
		});
		auto_programcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_programcode.setFocusable(true);
				auto_programcode.setFocusableInTouchMode(true);
				auto_programcode.requestFocus();
			}
		});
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
		btn_disagree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disagreeing requires an opinion and skips recipient selection, going straight to
				// Approval with objectId 1 and operationType 0.
				mIsAgree = false;
				if (!validate()) {
					return;
				}
				EditText et_sug = $(EditText.class, R.id.et_sug);
				if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
					alert("请填写审批意见");
					et_sug.requestFocus();
					return;
				}
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		});
	}

	/**
	 * Reads the bill identity and mode from the intent extras KID, MsgID, SourceID, Type,
	 * IsCommunicate and ReadOnly; each absent int extra defaults to 0.
	 */
	private void getonelog() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		if(IsCommunicate == 1 ){
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			$(EditText.class, R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}
		
		// Only an existing bill is loaded from the server; with KID 0 the form stays blank for a
		// new entry.
		if (mBillID > 0) {
			switch (type) {
			// Types 2 and 3 hide layoutll and the item add link; the recall link shows only when a
			// message ID is present.
			case 2:
			case 3:
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
				if (mMsgID > 0) {
					tv_cehui.setVisibility(View.VISIBLE);
				}
				isaddtuya = false;
				tv_detailZAdd.setVisibility(View.GONE);
				break;
			// Type 1 shows the opinion bar; without a break it falls into default, which only
			// breaks.
			case 1:
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				bt_opinion.setVisibility(View.VISIBLE);
				if(ReadOnly == 0) {
					mPhoto.setVisibility(View.VISIBLE);
				}
			default:
				break;
			}
			// For any existing bill the bottom bar, list button and attachment add button are
			// hidden. The add button then comes back only for type 1 bills that are not read-only,
			// so these two calls must stay in this order.
			ll_bt.setVisibility(View.GONE);
			bt_list.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			
			GetNowDealer();
			enableAllView(this, type);
			if(type==1&&ReadOnly == 0)
				av_checkwork.setAddBtnVisible(true);
		}
	}

	/**
	 * Loads an existing bill and fills the form from the reply: read-only flag, current dealer,
	 * scanned field, custom fields, attachments, opinions and the journal XML. A failure goes to
	 * handler message 12, which alerts and hides the loading bar.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync getNowDealerAsync = new GetNowDealerAsync(cxt, mSourceID, 2272249,
				mBillID, mMsgID, type);
		getNowDealerAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object object) {
				hideLoadingBar();
				GetOneNewsAndOpinions item = (GetOneNewsAndOpinions) object;
				
				// The server marks a bill read-only with "1", "true" or "TRUE"; any other value
				// leaves ReadOnly as the intent set it.
				if(!TextUtils.isEmpty(item.getReadOnly())&&(item.getReadOnly().equals("1")
						||item.getReadOnly().equals("true")
						||item.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
					setTypeByReadOnly();
				}
				
				String scode = item.getDealer();
				if (!TextUtils.isEmpty(scode)) {
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(scode);
				}
				Opinions mOpinionatedinfo = item.getOpinions();
				Accessories mAccessories = item.getAccessories();
				String oneinfo = item.ConvertDealData();
				
				// The scanned field is added with data type 8999 and is editable only for type 1,
				// non-read-only bills whose CanScan is 1.
				if(!TextUtils.isEmpty(item.getScanFielName())) {
					FlowInfoContentValue info = new FlowInfoContentValue();
					info.setTital(item.getScanFielName());
					info.setInfoText(item.getScanFielValue());
					info.setColID(""+item.getColID());
					info.setDataType("8999");
					if(item.getCanScan()==1&&type==1&&ReadOnly == 0) {
						info.setIscanEdit(true);
					}
					else {
						info.setIscanEdit(false);
					}
					ContentValueList.add(info);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview,ContentValueList);
				}

				CustomFields = item.getCustomFileds();
				try {
					//加载自定义字段
					if (CustomFields != null&&CustomFields.getList()!=null&&CustomFields.getList().size()>0) {
						// ly_addview is cleared first because ContentValueList may already hold
						// the scanned field, which is then drawn again together with the custom
						// fields.
						ly_addview.removeAllViews();
						for(CustomField customField:CustomFields.getList()) {
							FlowInfoContentValue info = new  FlowInfoContentValue();
							info.setTital(customField.getName());
							info.setInfoText(customField.getDisplayValue());
							info.setCanEdit(customField.getCanedit()?"1":"0");
							info.setColID(""+customField.getColID());
							info.setDataType(customField.geDataType());
							info.setIscanEdit(customField.getCanedit());
							info.setIdValue(customField.getValue());
							ContentValueList.add(info);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview,ContentValueList);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

				Log.i("oneinfoobject", oneinfo);
				if(mAccessories != null) {
				  try {
					List<Accessory> list = mAccessories.getAccessoryList();
					// The shared accessories list is cleared and refilled rather than replaced, so
					// the list object that getvalues sends with the journal stays the same.
					accessories.clear();
					if(list != null && list.size() > 0) {
						accessories.addAll(list);
					}
					if (accessories != null && accessories.size() > 0) {
						av_checkwork.bind(accessories);
					}
				  }catch (Exception e) {}
				}
				// Opinions are shown only when the list is non-empty, and the view gets type,
				// message ID and communicate mode along with them.
				if(mOpinionatedinfo!=null) {
					List<Opinion> list=mOpinionatedinfo.getOpinions();
				    if(list!=null&&list.size()>0){
				    	ov_journal.setVisibility(View.VISIBLE);
				    	ov_journal.mDataSouce=list;
				    	ov_journal.Type = type;
				    	ov_journal.MsgID=mMsgID;
				    	ov_journal.IsCommunicate = IsCommunicate;
				    	try {
							ov_journal.bind();
						} catch (Exception e) {
							Log.e("wj",e.toString());
						}
				     }
				}
				if (!TextUtils.isEmpty(oneinfo)) {
					try {
						// Only the first journal in the XML is used. The employee number is looked
						// up locally by name; when it is not found the field shows "(" + name +
						// ")" with no number in front.
						Journals journals = XmlHelper.deJournalSerialize(oneinfo);
						if (journals != null) {
							List<Journal> list = journals.getList();
							if (list != null && list.size() > 0) {
								Journal journal = list.get(0);
								ID = journal.getID();
								AccessoryID = journal.getAccessoriesID();
								String pname = journal.getProgramname();
								ProCodeDb procodedb = new ProCodeDb();
								procode = procodedb.getcodeByname(pname);
								DatabaseManager.getInstance().closeDatabase();
								proId = journal.getProgramId();
								String empname = journal.getEmployee();
								EmployeeDb empdb = new EmployeeDb();
								String empcode = empdb.getnumberByname(empname);
								DatabaseManager.getInstance().closeDatabase();
								auto_employee.setText(((empcode != null) ? empcode : "") + "("
										+ ((empname != null) ? empname : "") + ")");
								auto_programcode.setText(pname);
								et_time.setText(journal.getTime());
								try {
									et_progress.setText(journal.getProgress());
								} catch (Exception e) {
									e.printStackTrace();
								}
								et_remark.setText(journal.getRemark());
								LogItems logItems = journal.getLogItems();
								// After items load the list is left collapsed; for types 2 and 3
								// (isaddtuya false) an empty item list hides the whole detail
								// block.
								if (logItems != null) {
									List<JournalItem> itemlist = logItems.getItems();
									if (itemlist != null && itemlist.size() > 0) {
										for (JournalItem journalItem : itemlist) {
											SendJournalActivity.this.list.add(journalItem);
										}
										bindlistview(SendJournalActivity.this.list);
										isdetailZ = false;
										lv_additem.setVisibility(View.GONE);
										iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
									} else if (!isaddtuya) {
										ly_detail.setVisibility(View.GONE);
									}
									isdetailZ = false;
									lv_additem.setVisibility(View.GONE);
									iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		getNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		getNowDealerAsync.execute();
	}

	/**
	 * Handles the program code download: success posts the tag to message 2, which replaces the
	 * local ProCodeDb table, and failure posts message 3. Both messages re-enable the list button.
	 */
	private final MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			if (arg != null) {
				ResponseResult result = (ResponseResult) arg;
				Message m = handler.obtainMessage();
				if (result.isSuccess()) {
					m.what = 2;
					m.obj = result.getTag();
					handler.sendMessage(m);
				} else {
					m.what = 3;
					m.obj = result.getErrorMessage();
					handler.sendMessage(m);
				}
			}
		}
	};

	/**
	 * Download exceptions post their text to message 4, which shows it in an alert.
	 */
	private final MyEventListener failedlisener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			if (arg != null) {
				Message m = handler.obtainMessage();
				m.what = 4;
				m.obj = arg.toString();
				handler.sendMessage(m);
			}
		}
	};

	/**
	 * Runs on the main thread and collects every async callback. Message 10 opens the recipient
	 * picker, 11 means no pick is needed, and 12 shows an error and hides the loading bar.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					parsexmltolist(msg.obj);
				}
				bt_list.setEnabled(true);
				break;
			case 3:
				bt_list.setEnabled(true);
				break;
			case 4:
				String errorMsg = (String) msg.obj;
				alert(errorMsg);
				bt_list.setEnabled(true);
				break;
			case 5:
				alert("发送成功");
				hideLoadingBar();
				finish();
				break;
			case 6:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				hideLoadingBar();
				break;

			case 7:
				Parsexmltolist(msg.obj);
				break;
			case 8:
				alert((String) msg.obj);
				break;
			case 9:
				alert((String) msg.obj);
				break;
			case 10:
				String userlist = "";
				hideLoadingBar();
				if (msg.obj != null) {
					userlist = msg.obj.toString();
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userlist)) {
					intent.putExtra("key", userlist);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;
			case 11:
				if (mIsAddNew) {
					submittoserver();
				} else {
					Approval(1, 0);
				}
				break;
			case 12:
				String msgError = (String) msg.obj;
				if (msgError != null) {
					alert(msgError);
				}
				hideLoadingBar();
				break;
			// Stores the camera photo path that is used when REQUEST_CODE_GETIMAGE_BYCAMERA
			// returns.
			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
				// Builds one empty, editable entry with value "0" for each template field. Nothing
				// is shown when the server returns no fields or an empty list.
				case Config.CustomFields:
				hideLoadingBar();
				try {
					CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					if (CustomFields==null) {//没有维护
						return;
					}
					if (CustomFields.getList()==null||CustomFields.getList().size()==0) {//维护条数0条
						return;
					}
					for(CustomField customField:CustomFields.getList()) {
						FlowInfoContentValue info = new  FlowInfoContentValue();
						info.setTital(customField.getName());
						info.setInfoText("");
						info.setCanEdit("1");//新增时，字段只能编辑，所以做此处理
						info.setColID(""+customField.getColID());
						info.setDataType(customField.geDataType());
						info.setIscanEdit(true);
						info.setIdValue("0");
						ContentValueList.add(info);
					}
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview,ContentValueList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Reply to the new-flow check started by the save button; it resumes at the
			// recipient-selection step.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				break;
				// Plain save: Approval with operationType 1 reports a Boolean instead of workflow
				// JSON.
				case HANDLER_CODE_ONLY_SAVE:
					Approval(1, 1);
					break;
			default:
				break;
			}
		}
	};

	/**
	 * Appends deserialized journal detail rows to list and rebinds the item list; it is reached
	 * only through message 7.
	 */
	protected void Parsexmltolist(Object object) {
		String format = object.toString();
		if (!TextUtils.isEmpty(format)) {
			try {
				JournalItems journalItems = XmlHelper.deJournalDetailsSerialize(format);
				if (journalItems != null) {
					List<JournalItem> itemlist = journalItems.getJournalItems();
					if (itemlist != null & itemlist.size() > 0) {
						for (JournalItem journalItem : itemlist) {
							list.add(journalItem);
						}
						bindlistview(list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces all program codes in the local ProCodeDb with the downloaded ones; an empty or
	 * unparsable download leaves the table as it was.
	 */
	protected void parsexmltolist(Object object) {
		String format = object.toString();
		if (!TextUtils.isEmpty(format)) {
			try {
				ProgramCodes mEmployees = XmlHelper.deProgramCodeSerialize(format);
				if (mEmployees != null) {
					List<ProgramCode> mEmployeeList = mEmployees.getList();
					if (mEmployeeList != null && mEmployeeList.size() > 0) {
						ProCodeDb procodedb = new ProCodeDb();
						procodedb.delete();
						procodedb.add(mEmployeeList);
						DatabaseManager.getInstance().closeDatabase();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getservedata() {
		DownloadProgramCodeAsync asy = new DownloadProgramCodeAsync(cxt);
		asy.listenerSource.addListener(callbacklistener);
		asy.failListenerSource.addListener(failedlisener);
		asy.execute();
	}

	private String theLarge = "";
	private boolean isdetailZ = true;

	

	/**
	 * Sends the opinion text as a reply to message mMsgID; empty text is refused before any
	 * network call.
	 */
	private void reply() {
		EditText et_sug = $(EditText.class, R.id.et_sug);
		String content = et_sug.getText().toString();
		if (TextUtils.isEmpty(content)) {
			alert("请输入回复内容！");
			return;
		}

		loading(cxt, "正在发送...");
		ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, content);
		replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				if (arg != null) {
					getreply(arg); // 处理成功
				}
			}
		});
		replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		replyAsyhnc.execute(mIsAgree);
	}

	
	/**
	 * Result code 2 is the value this screen returns to its caller after a completed action.
	 */
	private void  getreply(Object o){
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();
	}
	
	/**
	 * Agreeing needs no opinion; the empty-text check blocks only when mIsAgree is false.
	 */
	private void IsSelectedUser() {
		EditText et_sug = $(EditText.class, R.id.et_sug);
		if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
			alert("请填写审批意见");
			et_sug.requestFocus();
		} else {
			WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
		}
	}

	/**
	 * Asks the server whether recipients must be picked before sending. A reply like
	 * {"IsSelected":true,"UserList":"..."} posts message 10 with that list as the picker keys, and
	 * IsSelected false posts 11. An empty reply or a JSON error posts nothing, and the parameter
	 * only fills arg1 of message 10.
	 */
	private void WorkFlowBeforeSelectedUser(final int type) {
		WorkFlowSelectedUserAsync selectedUserAsync = new WorkFlowSelectedUserAsync(cxt, mMsgID,
				2272249);
		selectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				if (arg != null) {
					String result = arg.toString();
					Log.i("wj", result);
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							boolean isSelected = jsonObject.getBoolean("IsSelected");
							if (isSelected) {
								Message msg = handler.obtainMessage();
								msg.what = 10;
								msg.arg1 = type;
								msg.obj = jsonObject.getString("UserList");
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
		selectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		selectedUserAsync.execute();
	}

	/**
	 * Builds the journal XML from the form and sends it with SendJournalAsync; a successful reply
	 * continues in IsAfterSelectedUser.
	 */
	protected void submittoserver() {
		Journal journal = getvalues();
		String xml = CommonHelper.createJournalXml(journal);
		Log.i("xml", xml);
		new SendJournalAsync().execute(xml);
	}

	/**
	 * Checks, in order, the employee, the program code, the time, at least one item, and that no
	 * attachment upload is still running. The first failure alerts and returns false, and
	 * read-only bills skip every check.
	 */
	private boolean validate() {
		if(ReadOnly == 1) {
			return true;
		}
		
		if (TextUtils.isEmpty(auto_employee.getText().toString())) {
			alert("请选择职员");
			auto_employee.requestFocus();
			return false;
		}
		// proId is set by the program code picker (result code 3), a pick from the autocomplete
		// or the loaded journal.
		if (proId == 0) {
			alert("请选择计划编号");
			auto_programcode.requestFocus();
			auto_programcode.setCursorVisible(true);
			auto_programcode.setFocusable(true);
			return false;
		}
		if (TextUtils.isEmpty(et_time.getText().toString())) {
			alert("请输入完成时间");
			return false;
		}
		if (list != null && list.size() > 0) {
			if (checkVideoUploading(av_checkwork)) {
				alert("请等待文件上传完毕，再提交");
				return false;
			}
			return true;
		} else {
			alert("请添加日志事项");
			return false;
		}
	}

	/**
	 * Splits the employee text at its last "(": "A01(Name)" gives "Name", taken from just after
	 * "(" to just before the final character, and the ID is looked up by that name. Text without
	 * "(" leaves the employee unset on the journal.
	 */
	private Journal getvalues() {
		Journal journal = new Journal();
		String employee = auto_employee.getText().toString();
		if (employee.lastIndexOf("(") > -1) {
			mEmployeeName = employee.substring(employee.lastIndexOf("(") + 1, employee.length() - 1);
			mEmployeeID = new EmployeeDb().getIdByname(mEmployeeName);
			journal.setEmployee(mEmployeeName);
			journal.setEmployeeId(mEmployeeID);
		}
		// Program fields are set only when the program text is non-empty; procode and proId come
		// from whichever picker or load last set them, not from this text.
		String programcode = auto_programcode.getText().toString();
		if (programcode.length() > 0) {
			journal.setProgramname(programcode);
			journal.setProgramcode(procode);
			journal.setProgramId(proId);
		}
		journal.setTime(et_time.getText().toString());
		journal.setProgress(et_progress.getText().toString());
		journal.setRemark(et_remark.getText().toString());
		journal.setID(ID);
		journal.setItems(list);
		journal.setUserList(mUserList);
		journal.setImages(accessories);
		return journal;
	}

	/**
	 * Calls the AddLogs service with the database number, user ID and journal XML. doInBackground
	 * makes the call and onPostExecute parses the reply.
	 */
	private class SendJournalAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;
		@Override
		protected void onPreExecute() {}

		@Override
		protected SoapObject doInBackground(String... params) {
			String xml = params[0];
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			map.put("Value", xml);
			SoapObject so = null;
			try {
				// A parser exception reports a fixed server-error text. Other exceptions keep
				// their message, which is reported when no result came back.
				so = ServiceHelper.Invoke("AddLogs", map, cxt);
			} catch (XmlPullParserException ex) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (so == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return so;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// Property 0 holds the ResponseResult XML. On success its string form goes to
				// IsAfterSelectedUser, which reads it as JSON with IsSelected, id and Return.
				String format = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(format)) {
					try {
						Log.i("sendjournal", format);
						ResponseResult responseResult = XmlHelper.deResponseResultSerialize(format);
						if (responseResult.isSuccess()) {
							Log.i("sendjournal", responseResult.toString());
							IsAfterSelectedUser(responseResult.toString());
						} else {
							Toast.makeText(cxt, responseResult.getErrorMessage(), Toast.LENGTH_LONG).show();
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
	 * Each row shows a JournalItem's item, description and result, plus the employee name looked
	 * up by ID in EmployeeDb. Rows reuse convertView and carry their item as the tag.
	 */
	public class AddItemAdapter extends BaseAdapter {
		private Context context = null;
		private List<JournalItem> list = null;

		public AddItemAdapter(List<JournalItem> list, Context context) {
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return this.list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// 先判断缓存是否存在
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_additem_list, null);
			}
			TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			TextView tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			TextView tv_employee = (TextView) convertView.findViewById(R.id.tv_employee);
			TextView tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			JournalItem journalItem = list.get(position);
			if (journalItem != null) {
				tv_item.setText(journalItem.getItem());
				tv_description.setText(journalItem.getDescription());
				EmployeeDb employeeDb = new EmployeeDb();
				tv_employee.setText(employeeDb.getNameById(journalItem.getEmployeeId()));
				tv_result.setText(journalItem.getResult());
				convertView.setTag(journalItem);
			}
			return convertView;
		}
	}

	/**
	 * Saves the long-pressed position and item in fields, because the edit screen's answer arrives
	 * later in onActivityResult with request code 2.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo contextinfo = (AdapterContextMenuInfo) item.getMenuInfo();

		position = contextinfo.position;// 取出当前点击项的位置
		selectedItem = (JournalItem) lv_additem.getItemAtPosition(position);

		switch ( // 获取当前项的ID 对应下面的分支
		item.getItemId()) {
		case 1: // 第一项"删除"
			deletedialog(selectedItem);
			break;
		case 2: // 第二项" 修改"
			modify(selectedItem);
			break;
		}
		return false;
	}

	private void modify(JournalItem selectedItem) {
		Intent intent = new Intent(cxt, AddItemActiviy.class);
		intent.putExtra("journalItem", selectedItem);
		startActivityForResult(intent, 2);
	}

	private void deletedialog(final JournalItem journalItem) {
		new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				// When the last item is removed, bindlistview keeps the old adapter, which shares
				// this list, so notifyDataSetChanged is what empties the view.
				list.remove(journalItem);
				bindlistview(list);
				adapter.notifyDataSetChanged();
				this.dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();
			}
		}.show();
	}

	/**
	 * Sends the approval with the opinion text, journal XML and mUserList. For read-only bills the
	 * XML is emptied and objectId becomes 3. Custom field values are published through
	 * Config.ScanCodeFieldValue before the task starts.
	 */
	protected void Approval(int objectId, final int operationType) {

		// operationType 1 is the plain save sent by handler message HANDLER_CODE_ONLY_SAVE. The
		// form is validated only when CommonUtils.IsPreservationCheck is set.
		if (operationType == 1) {
			if (CommonUtils.IsPreservationCheck && !validate()) {
				return;
			}
		}
		EditText et_sug = $(EditText.class, R.id.et_sug);
		String suggest = et_sug.getText().toString();
		Journal journal = getvalues();
		String xml = CommonHelper.createJournalXml(journal);
		Log.i("xml", xml);
		loading(cxt, "正在处理...");
		
		//保存自定义字段
		Config.ScanCodeFieldValue="";
		Config.ScanCodeFieldValue=CommonHelper.ApprovalAddViewXml(ContentValueList);
		
		if(ReadOnly==1) { //只读审批
			xml = "";
			objectId = 3;
		}
		
		AsyhncApprove asyhncAddDispath = new AsyhncApprove(cxt, mMsgID, suggest, xml, mUserList,
				3, objectId);
		asyhncAddDispath.setOperationType(operationType);
		asyhncAddDispath.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				if (arg != null) {
					// A save (operationType 1) returns a Boolean, while a normal approval returns
					// workflow JSON for IsAfterSelectedUser.
					if (operationType == 1) {
						final Boolean issaveok = (Boolean) arg;
						hideLoadingBar();
						if (issaveok) {
							alert("保存成功");
							setResult(2);
							finish();
						} else {
							alert("保存失败");
						}
					} else {							
						IsAfterSelectedUser(arg.toString());
					}
				}
			}
		});
		asyhncAddDispath.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		asyhncAddDispath.execute(mIsAgree);
	}

	/**
	 * Sends the second recipient pick for bill autoid along with htReturn from the earlier reply;
	 * the screen finishes with result 2 only when mUserList is not empty.
	 */
	private void dealSelectedUser(int autoid) {
		WorkFlowAfterSelectedUserAsync afterSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(cxt,
				mMsgID, 2272249, autoid, mUserList, htReturn);
		afterSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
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
		afterSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		afterSelectedUserAsync.execute();
	}

	/**
	 * A new adapter is set only for a non-empty list, but the count label and expanded state are
	 * always updated; three items give the label 事项明细（3）.
	 */
	private void bindlistview(List<JournalItem> list) {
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
	 * Reads the server reply JSON: a numeric id replaces mBillID, Return becomes htReturn, and
	 * custom fields are saved against that bill. Then either a second pick starts or the screen
	 * finishes. An absent IsSelected or Return throws JSONException, which is only logged.
	 */
	private void IsAfterSelectedUser(Object object) {
		if (object == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			boolean isSelected = jsonObject.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(jsonObject.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = jsonObject.getString("Return");
			
			//自定义字段保存
			if(ContentValueList!=null&&ContentValueList.size()>0) {
				SaveAddView(cxt, 2272249, mBillID,CommonHelper.SaveAddViewXml(ContentValueList));
			}
			if (isSelected) {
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

	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	/**
	 * Fetches candidate users for the second pick, turns ';' into ',' and opens the multi-select
	 * picker with AFTERSELECTEMPLOYEE; the aftersubmit flag is sent only with a non-empty list.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync asyncList = new GetWorkFlowAfterSelectedUserListAsync(cxt,
				htReturn);
		asyncList.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				String list = "";
				if (arg != null) {
					list = arg.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(list)) {
					intent.putExtra("key", list);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});
		asyncList.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		asyncList.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by three pickers, told apart by result code: 1 is the employee,
		// 2 a new item, 3 a program code.
		if (requestCode == 1) {
			if (resultCode == 1) {
				Employee employee = (Employee) data.getSerializableExtra("employee");
				String name = (employee.getNumber() == null ? "" : employee.getNumber()) + "("
						+ (employee.getName() == null ? "" : employee.getName()) + ")";
				auto_employee.setText(name);
				auto_employee.performCompletion();
			} else if (resultCode == 2) {
				JournalItem journalItem = (JournalItem) data.getSerializableExtra("journalItem");
				list.add(journalItem);
				bindlistview(list);
			} else if (resultCode == 3) {
				ProgramCode programcode = (ProgramCode) data.getSerializableExtra("programcode");
				auto_programcode.setText(programcode.getProgramname());
				// Choosing a program code also copies its finish rate into progress, which then
				// passes through the progress watcher's clamp.
				et_progress.setText(programcode.getFinishRate());
				procode = programcode.getProgramcode();
				proId = programcode.getID();
			}
		} else if(requestCode==SELECTED_COMMUNICATE) {
			String title = "";
			if(data!=null) {
				title = data.getStringExtra("Activity");
			}
			if(title.equals("finish")) {
				setResult(2);
				finish();
			}
		}else if (requestCode == 2) {
			if (resultCode == 2) {
				JournalItem journalItem = (JournalItem) data.getSerializableExtra("journalItem");
				Log.i("DID", String.valueOf(journalItem.getDID()));
				// The edited item is inserted before the old one is removed: for [A, B, C] with B
				// edited at position 1, the list becomes [A, B2, B, C] and then [A, B2, C].
				list.add(position, journalItem);
				list.remove(selectedItem);
				bindlistview(list);
			}
		} else if (requestCode == SELECTEMPLOYEE) {
			// No data means the picker returned no choice; the submit stops and the loading bar is
			// hidden.
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String list = data.getStringExtra("id");
			// With data but an empty id, the earlier mUserList is kept.
			if (!TextUtils.isEmpty(list)) {
				mUserList = list.replace(';', ',');
			}
			if (mIsAddNew) {
				loading(cxt, "正在提交...");
				submittoserver();
			} else {
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// The bill is processed even when the picker returns no data, with an empty mUserList.
			mUserList = "";
			if (data != null) {
				String list = data.getStringExtra("id");
				if (!TextUtils.isEmpty(list)) {
					mUserList = list.replace(';', ',');
				}
			}
			dealSelectedUser(mBillID);
		}
		else if (requestCode == IMAGE_TUYA) {
			// The drawing screen can return picked image paths, a single url, or both, and each
			// one is added to the attachment view.
			if(data==null) return;
			ArrayList<String> imgList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if(imgList!=null&&imgList.size()>0){
				av_checkwork.updateAccessoryView(imgList);
			}
			String CRM = data.getStringExtra("url");
			if(CRM!=null&&!CRM.equals("")){
				av_checkwork.updateAccessoryView(CRM);
			}

		}else if (requestCode == 11) {
			// Carries the selection for one extra field, identified by ViewId, back into its view
			// in ly_addview.
			if (data==null) return ;
			int ViewId = data.getIntExtra("ViewId", 0); //获得现在选择的控件id
			int ViewType = data.getIntExtra("ViewType", 0);//获得现在选择的类型
			FlowInfoContentValue info =(FlowInfoContentValue)data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(ViewId,info,ly_addview);
		}


		// This block runs after the request-code chain above and is separate from
		// it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera photos and cropped images both go to the drawing screen with request
			// IMAGE_TUYA; the camera path is the one stored from message THE_LARGE.
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				Intent intent = new Intent(cxt,ImageTuyaActivity.class);
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
				case REQUEST_CODE_VIDEO_CAPTURE:
					if(data!=null){
						Uri videoReturnUri = data.getParcelableExtra("return_video");
						AccessoryUtils.compressVideoByUri(videoReturnUri, av_checkwork,false);
					}
					break;
			case REQUEST_CODE_GETIMAGE_BYCROP://涂鸦
				Intent intent1 = new Intent(cxt,ImageTuyaActivity.class);
				intent1.putExtra("path", getUriString(this, data));
				intent1.putExtra("position", 0);
				startActivityForResult(intent1, IMAGE_TUYA);
				break;
				// A picked file is compressed first when it is a video and otherwise added
				// directly; a read error shows an alert.
				case REQUEST_CODE_GETIMAGE_FILE://添加图片
					if(data==null) return;
					try {
						String path = getUriString(this, data);
						if(path!=null&&!path.equals("")) {
							boolean isVideo = AccessoryUtils.isVideoFile(path);
							if(isVideo){
								AccessoryUtils.compressVideoByUrl(path,av_checkwork);
							}else {
								av_checkwork.updateAccessoryView(path);
							}
						}
					}catch (Exception e){
						Log.e("wj",e.toString());
						alert("读取文件失败");
					}
					break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
