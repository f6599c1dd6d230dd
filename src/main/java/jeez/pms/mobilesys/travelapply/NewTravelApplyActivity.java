/*
 * Drives one travel application screen in two modes. Without a positive bill id in the launching
 * intent it is a blank form for filing a new request; with one it shows an existing bill that can
 * be approved, rejected, replied to or recalled. onCreate reads the intent, wires the fields and
 * asks the server for field rules and custom fields, while GetNowDealer loads an existing bill's
 * data, opinions and attachments. Submission is a chain of async tasks whose listeners either post
 * to the shared handler or call the next step: validate in getValues, ask whether handlers must be
 * picked, open WorkerSelectActivity, send the XML, then optionally pick the next handlers. Fields
 * such as mUserList, mBillID, htReturn and mIsAddNew carry state between these steps, so each step
 * relies on the earlier ones having run.
 */
package jeez.pms.mobilesys.travelapply;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.adapter.AutoCompleteExamineAdapter;
import jeez.pms.asynctask.AddTravelApplyAsync;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetBillInitializeAsync;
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
import jeez.pms.bean.EmployeeLocationType;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.TravelApplies;
import jeez.pms.bean.TravelApply;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.TravelApplyDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.listener.TwoDecimalListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.EmployeeMapActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.gps.TravelService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建出差申请
 */
public class NewTravelApplyActivity extends BaseActivity {

	private static final String tag = NewTravelApplyActivity.class
			.getSimpleName();
	private TextView mTitle;
	private AutoCompleteTextView mEmployee;
	private ImageView mIVEmployee;
	private EditText mPosition;
	private EditText mStartTime;
	private ImageView mIVStartTime;
	private EditText mEndTime;
	private ImageView mIVEndTime;
	private EditText mDays;
	private EditText mLocation;
	private EditText mCause;
	private EditText mWillCost;
	private EditText mPlanCost;
	private EditText etTravelRemark;
	private Button mSave;
	private ImageButton bt_back;
	private Button mList;
	private Button bt_tlist;
	private Button mAgree;
	private Button mNoAgree;
	private Button mPhoto;
	private Button bt_Photo;
	private EditText tb;
	/**
	 * Message id from the MsgID extra. It is passed to every workflow, approve, reply and recall
	 * call and copied onto a bill loaded from the server.
	 */
	private int mMsgID;
	/**
	 * Set to true only by save(). Handler case 5, the picker result and the success texts use it
	 * to send a new filing to saveToServer and an existing bill to Approval.
	 */
	private boolean mIsAddNew;
	/**
	 * Comma-separated ids of the picked handlers; semicolons from the picker are replaced by
	 * commas before they are stored here. It is sent with the bill, with the approval and with the
	 * after-save step. An empty value means none were picked.
	 */
	private String mUserList = "";
	private String mEmployeeNames;
	private int mEmployeeID;
	private Context mContext;
	private int mTravelAppllyID;
	/**
	 * Epoch milliseconds parsed from the two date fields and kept current by the text watchers; an
	 * unparsable field gives 0.
	 */
	private long startTime, endTime;
	private int days;
	/**
	 * Bill id from the KID extra; a value above 0 selects viewing mode. IsAfterSelectedUser
	 * overwrites it with the id the server returns after a submit.
	 */
	private int mBillID;
	private OpinionsView ov;
	private Button btnCommunicate;
	private String mSourceID;
	private AccessoryView av_checkwork;
	/**
	 * Request code for the single-employee picker. Its result is recognised by the "employee"
	 * extra rather than by this code.
	 */
	private final int REQUESTCODE = 0;
	private final int AUTO_EMPLOYEE = 2;
	private final static int SELECTEMPLOYEE = 3;
	private final static int AFTERSELECTEMPLOYEE = 4;
	private final static int Select_PHOTO = 0x000a;
	private static final int SELECTED_COMMUNICATE = 8;
	private TextView tv_cehui;
	private Button mDelete;
	/**
	 * Value of the Type extra. Type 0 enables the version-gated loads in onCreate, type 1 shows
	 * the approval controls, and types 2 and 3 hide them and may offer recall.
	 */
	private int type;
	/**
	 * Value of the "Return" key in the submit response. It is needed later by the after-save
	 * candidate query and by dealSelectedUser.
	 */
	private String htReturn = "";
	private Button mLocus;
	private LinearLayout layout_travel;
	private boolean mIsAgree;
	private LinearLayout ly_addview;
	/**
	 * Camera photo path delivered by the THE_LARGE message and handed to the image editor when the
	 * capture result arrives.
	 */
	private String theLarge = "";
	private CustomFields CustomFields = new CustomFields();
	/**
	 * Attachment list bound to the attachment view in initView. GetNowDealer refills this same
	 * instance, and getValues puts it on the outgoing bill.
	 */
	private List<Accessory> accessories = new ArrayList<>();
	/**
	 * Rows drawn in ly_addview. After a submit they are saved through SaveAddView, and during an
	 * approval they are serialised into Config.ScanCodeFieldValue.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	/**
	 * Bill loaded from the server or from the intent. When it is non-null, getValues copies its
	 * ids onto the outgoing bill, and handler case 2 deletes its local copy.
	 */
	private TravelApply mTravelApply;
	private TravelApply onSaveTravelApply;
	/**
	 * Carries results from async tasks and views onto the main thread. Each message code either
	 * reports an outcome or starts the next step of the submit chain.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					alert("提交成功");
					// When arg1 carries a non-zero application id, TravelService is started to
					// record location against that id before the screen closes.
					if (msg.arg1 != 0) {
						mTravelAppllyID = msg.arg1;
						if (mTravelAppllyID != 0) {
							List<TravelApply> list = new ArrayList<TravelApply>();
							TravelApply apply = getValues(0);
							apply.setTravelApplyID(mTravelAppllyID);
							list.add(apply);
							getLocationInfo();
						}
					}
					finish();
					break;
				case 1:
					if (msg.obj != null) {
						String receivePush = msg.obj.toString();
						alert(receivePush, true);
					}
					break;
				case 2:// 删除
					// Deletes the locally stored copy by the loaded bill's id, so mTravelApply
					// must be set before this message arrives.
					TravelApplyDb travelApplyDb = new TravelApplyDb(mContext);
					travelApplyDb.delete(mTravelApply.getTravelApplyID());
					travelApplyDb.close();
					finish();
					break;
				case 3:
					if (msg.obj != null) {
						String message = msg.obj.toString();
						alert(message, true);
					}
					break;
				case 4:
					// The server requires handlers to be picked before sending. This opens the
					// multi-select picker, pre-filled from msg.obj when it is non-empty, and the
					// choice returns under SELECTEMPLOYEE.
					hideLoadingBar();
					String userlist = "";
					if (msg.obj != null) {
						userlist = msg.obj.toString();
					}
					Intent selectIntent = new Intent(mContext,
							WorkerSelectActivity.class);
					selectIntent.putExtra("param", "more");
					if (!TextUtils.isEmpty(userlist)) {
						selectIntent.putExtra("key", userlist);
					}
					selectIntent.putExtra("title", "选择职员");
					startActivityForResult(selectIntent, SELECTEMPLOYEE);
					break;
				case 5:
					// No picking is needed: a new filing is sent at once, and an existing bill is
					// approved with status 1 and operation type 0.
					if (mIsAddNew) {
						saveToServer();
					} else {
						Approval(1, 0);
					}
					break;
				case 10:
					// Shared failure path for the async tasks: it shows the error text if there is
					// one and hides the loading bar.
					String errorMessage = (String) msg.obj;
					if (errorMessage != null) {
						alert(errorMessage);
					}
					hideLoadingBar();
					break;
				case HANDLER_CODE_ONLY_SAVE:
					// Save-only path. Operation type 1 skips most required-field checks in
					// getValues when CommonUtils.IsPreservationCheck is false.
					Approval(1, 1);
					break;
				case Config.CustomFields:
					hideLoadingBar();
					try {
						// For a new bill, each custom field becomes an editable, empty row with id
						// value 0 and is drawn in ly_addview. A missing or empty list returns
						// early and leaves the area hidden.
						CustomFields = XmlHelper
								.deEquipmentCustomFieldsSerialize(msg.obj.toString());
						if (CustomFields == null
								|| CustomFields.getList() == null
								|| CustomFields.getList().size() == 0)
							return;
						for (CustomField customField : CustomFields.getList()) {
							FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
							flowInfoContentValue.setTital(customField.getName());
							flowInfoContentValue.setInfoText("");
							flowInfoContentValue.setCanEdit("1");
							flowInfoContentValue.setColID(customField.getColID()
									+ "");
							flowInfoContentValue
									.setDataType(customField.geDataType());
							flowInfoContentValue.setIscanEdit(true);
							flowInfoContentValue.setIdValue("0");
							ContentValueList.add(flowInfoContentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(mContext, ly_addview, ContentValueList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Config.HandleWfWorkf:
					// Reached after GetWfWorkflow in save(); the submit chain resumes at the
					// handler-selection query.
					loading(mContext, "正在提交...");
					selectedUserAsync();
					break;
				case THE_LARGE:// 拍照保存的图片路径
					theLarge = (String) msg.obj;
					break;

			}
			// Runs after every case that does not return early, so a loading bar shown inside a
			// case is hidden here as well.
			hideLoadingBar();
		}

		;
	};
	/**
	 * 1 when the screen is opened for a reply conversation. GetOneTravelBill then hides approve
	 * and reject and turns btnCommunicate into the reply action.
	 */
	private int IsCommunicate = 0;
	/**
	 * 1 locks the form. The value comes from the intent, or GetNowDealer raises it when the server
	 * marks the bill read-only. In Approval it also forces status 3 and drops the bill XML.
	 */
	private int ReadOnly = 0;

	/**
	 * The call order matters. setListener runs before setFeature so the date watchers fire when
	 * the default times are written. GetOneTravelBill must read type and ReadOnly from the intent
	 * before the version checks and setTypeByReadOnly test them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** 去除标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_travel_apply);
		CommonHelper.initSystemBar(NewTravelApplyActivity.this);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initView();
		setListener();
		super.Sync(mContext, this, 2);
		setFeature();
		setDefault();
		// 获取传递过来的值
		GetOneTravelBill();
		// Both loads use the fixed entity id shared by every workflow call here. Custom fields
		// need API 40900 or later, initialisation data needs 41300 or later, and both run only for
		// type 0.
		if (Config.ApiVersion >= 40900 && type == 0) {
			getCustomFieldsByEntityID(mContext, 2271138, handler);
		}

		if (Config.ApiVersion >= 41300 && type == 0) {
			loading(mContext, "请稍后...");
			getBillInitialize(mContext, 2271138, 2271902);
		}
		setTypeByReadOnly();
	}

	/**
	 * When ReadOnly is 1, disables every input and hides the picker icons and the photo button.
	 * Otherwise it does nothing, so it never re-enables anything; GetNowDealer calls it a second
	 * time once the server's read-only flag is known.
	 */
	private void setTypeByReadOnly() {
		if (ReadOnly == 1) {
			av_checkwork.setAddBtnVisible(false);
			mIVEmployee.setVisibility(View.GONE);
			mIVStartTime.setVisibility(View.GONE);
			mIVEndTime.setVisibility(View.GONE);
			mPhoto.setVisibility(View.GONE);
			mEmployee.setEnabled(false);
			mIVEmployee.setEnabled(false);
			mPosition.setEnabled(false);
			mStartTime.setEnabled(false);
			mIVStartTime.setEnabled(false);
			mEndTime.setEnabled(false);
			mIVEndTime.setEnabled(false);
			mDays.setEnabled(false);
			mLocation.setEnabled(false);
			mCause.setEnabled(false);
			mWillCost.setEnabled(false);
			mPlanCost.setEnabled(false);
			etTravelRemark.setEnabled(false);
			mPhoto.setEnabled(false);
		}
	}

	private void initView() {
		av_checkwork = $(AccessoryView.class, R.id.av_travel);
		// Binding the handler lets the attachment view post the camera path (THE_LARGE) back to
		// this screen.
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class,
				R.id.ly_addview);
		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do anything only in reply mode.
				if (IsCommunicate == 1) {
					reply();
				}

			}
		});
		mTitle = $(TextView.class, R.id.titlestring);
		AutoCompleteTextBox autoEmployee = $(
				AutoCompleteTextBox.class, R.id.auto_travel_employee);
		mEmployee = autoEmployee.getAuto();
		mEmployee.setTextColor(0xFF000000);
		// Suggestions start after one typed character.
		mEmployee.setThreshold(1);
		mIVEmployee = $(ImageView.class,
				R.id.iv_travel_employee);
		mPosition = $(TextBox.class,
				R.id.et_travel_position).getEditText();
		mStartTime = $(TextBox.class,
				R.id.et_position_starttime).getEditText();
		mIVStartTime = $(ImageView.class,
				R.id.iv_position_starttime);
		// Reads whatever the field holds at this point. An unparsable value leaves 0 until
		// setFeature writes the defaults and the watchers recompute.
		startTime = getMillisecond(mStartTime.getText().toString());
		mEndTime = $(TextBox.class,
				R.id.et_position_endtime).getEditText();
		mIVEndTime = $(ImageView.class,
				R.id.iv_position_endtime);
		endTime = getMillisecond(mEndTime.getText().toString());
		mDays = $(TextBox.class, R.id.et_travel_days)
				.getEditText();
		mLocation = $(TextBox.class,
				R.id.et_travel_address).getEditText();
		mCause = $(TextBox.class, R.id.et_travel_cause)
				.getEditText();
		mWillCost = $(TextBox.class,
				R.id.et_travel_will_cost).getEditText();
		mPlanCost = $(TextBox.class,
				R.id.et_travel_plan_cost).getEditText();
		etTravelRemark = $(TextBox.class,
				R.id.etTravelRemark).getEditText();
		mSave = $(Button.class, R.id.btn_travel_Save);
		mList = $(Button.class, R.id.bt_tlist);
		tb = $(EditText.class, R.id.et_sug);
		mLocus = $(Button.class, R.id.btn_locus);
		mDelete = $(Button.class, R.id.btn_travle_delete);
		mAgree = $(Button.class, R.id.btn_agree);
		mNoAgree = $(Button.class, R.id.btn_disagree);
		layout_travel = $(LinearLayout.class, R.id.layout_travel);
		mIVEmployee.setOnClickListener(buttonClickListener);
		mIVStartTime.setOnClickListener(buttonClickListener);
		mIVEndTime.setOnClickListener(buttonClickListener);
		mSave.setOnClickListener(buttonClickListener);
		mList.setOnClickListener(buttonClickListener);
		mLocus.setOnClickListener(buttonClickListener);
		mDelete.setOnClickListener(buttonClickListener);
		mAgree.setOnClickListener(buttonClickListener);
		mNoAgree.setOnClickListener(buttonClickListener);
		mEmployee.setOnFocusChangeListener(focusChangeListener);
		mEmployee.setOnItemClickListener(autoOrgItemClick);
		mEmployee.setOnClickListener(employeeOnclick);

		// 返回
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//照片
		bt_Photo = (Button) findViewById(R.id.bt_Photo);
		mPhoto = (Button) findViewById(R.id.btnPhoto);
		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});

		bt_Photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});

		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		tv_cehui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recall passes the message id, the bill type and the IsFinish extra (false when
				// absent) to the base class.
				Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(mContext, mMsgID, type, isFinish);
			}
		});
	}

	// 获取单据初始化数据（界面控制及单据内容）
	private void getBillInitialize(final Context context, int entityID, int billTypeID) {
		// Fetches field rules and prefilled content for a new bill. The rule string is split on
		// '|' into entries and each entry on ',' into name, enabled, must and gone flags. For
		// example, "A,0,1,0|B" yields one rule for A, because B has fewer than four parts.
		GetBillInitializeAsync async = new GetBillInitializeAsync(context, entityID, billTypeID);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				hideLoadingBar();
				try {
					GetOneNewsAndOpinions news = XmlHelper.deGetOneNewsAndOpinionssSerialize(param.toString());
					if (!TextUtils.isEmpty(news.getInterfaceControl())) {
						String[] strings = news.getInterfaceControl().split("\\|");
						TextList.clear();
						if (strings != null && strings.length > 0) {
							for (int i = 0; i < strings.length; i++) {
								String Item = strings[i];
								String[] Lists = Item.split(",");
								if (Lists != null && Lists.length >= 4) {
									try {
										TextBill textBill = new TextBill();
										textBill.setBillNme(Lists[0]);
										textBill.setIsEnabled(Lists[1]);
										textBill.setIsMust(Lists[2]);
										textBill.setIsGONE(Lists[3]);
										TextList.add(textBill);
									}
									catch (Exception e) {
										Log.e("wj", e.toString());
									}
								}
							}
						}
					}
					String dealer = news.ConvertDealData();

					if (!TextUtils.isEmpty(dealer)) {
						try {
							TravelApplies all = XmlHelper
									.deTravelAppliesSerialize(dealer);
							if (all != null) {
								List<TravelApply> applies = all
										.getTravelApplies();
								if (applies != null && applies.size() > 0) {
									// The first prefilled application is tagged with this screen's
									// message and bill ids before it fills the form.
									mTravelApply = applies.get(0);
									mTravelApply.setMsgID(mMsgID);
									mTravelApply.setBillID(mBillID);
									fillData();
									mEmployee.performCompletion();
								}
							}
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
					// Rules are applied only when at least one entry parsed. Any exception in this
					// listener is swallowed, leaving the form as it was.
					if (TextList.size() > 0) {
						SetControl();
					}
				} catch (Exception e) {
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				// Failure only hides the loading bar; the form stays usable without rules.
				hideLoadingBar();
			}
		});

		async.execute();
	}

	private void setListener() {
		// Both cost fields get TwoDecimalListener. The date watchers below keep startTime, endTime
		// and the day count in step with the text.
		mPlanCost.addTextChangedListener(new TwoDecimalListener(mPlanCost));
		mWillCost.addTextChangedListener(new TwoDecimalListener(mWillCost));
		mStartTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				startTime = getMillisecond(arg0.toString());
				// Days are the number of whole 24-hour spans between the two instants plus one,
				// using integer division that truncates toward zero. Equal times give 1, an end 48
				// hours after the start gives 3, an end 1 hour before gives 0 + 1 = 1, and an end
				// 30 hours before gives -1 + 1 = 0.
				days = (int) ((endTime - startTime) / (24 * 60 * 60 * 1000) + 1);
				// An end 48 hours or more before the start gives a negative count, which is
				// clamped to 0.
				if (days < 0)
					days = 0;
				mDays.setText(String.valueOf(days));
			}
		});

		mEndTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				endTime = getMillisecond(arg0.toString());
				// Same formula as the start watcher. Whichever field changes, the other side uses
				// its last parsed value.
				days = (int) ((endTime - startTime) / (24 * 60 * 60 * 1000) + 1);
				if (days < 0)
					days = 0;
				mDays.setText(String.valueOf(days));
			}
		});
	}

	// 日期转换成毫秒
	private long getMillisecond(String mDate) {
		// Parses the trimmed text with the pattern yyyy-MM-dd HH:mm in the default locale. A
		// ParseException is only logged and 0 is returned, so an unparsable field acts as the
		// epoch in the day count.
		long datetime = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date date;
		try {
			date = dateFormat.parse(mDate.trim());
			datetime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}

	private void GetOneTravelBill() {
		// Reads the launch extras into fields. For an existing bill (KID above 0) it switches the
		// screen to viewing mode and starts GetNowDealer.
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		if (IsCommunicate == 1) {
			mAgree.setVisibility(View.GONE);
			mNoAgree.setVisibility(View.GONE);
			$(EditText.class, R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		if (mBillID > 0) {
			// Types 2 and 3 hide the approval block, and recall is offered only when a message id
			// exists. Type 1 shows the approval controls and, unless read-only, the photo button.
			if (type == 2 || type == 3) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.GONE);
				if (mMsgID > 0) {
					tv_cehui.setVisibility(View.VISIBLE);
				}
			} else if (type == 1) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.VISIBLE);
				layout_travel.setVisibility(View.VISIBLE);
				if (ReadOnly == 0) {
					mPhoto.setVisibility(View.VISIBLE);
				}
			}
			mIVEmployee.setVisibility(View.GONE);
			mSave.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			$(LinearLayout.class, R.id.ll_bt).setVisibility(
					View.GONE);
			GetNowDealer();
			enableAllView(this, type);
			// Re-shows the attachment add button hidden above, but only for editable type 1 bills.
			if (type == 1 && ReadOnly == 0)
				av_checkwork.setAddBtnVisible(true);
		}
	}

	private void setDefault() {
		// Prefills the employee name and id from the logged-in contact in config; fillData later
		// overwrites both for a loaded bill.
		mEmployee.setText(CommonHelper
				.getConfigSingleStringKey(mContext, "Contact"));
		mEmployeeID = CommonHelper.getConfigSingleIntKey(mContext,
				Config.EMPLOYEEID);
	}

	private void fillData() {
		Intent intent = getIntent();
		// A TravelApply passed in the intent takes precedence over the one parsed from the server.
		Serializable extra = intent.getSerializableExtra("TravelApply");
		if (extra != null)
			mTravelApply = (TravelApply) extra;
		if (mTravelApply != null) {
			mEmployee.setText(mTravelApply.getEmployeeName());
			mEmployeeID = mTravelApply.getEmployeeID();
			mPosition.setText(mTravelApply.getGangwei());
			mStartTime.setText(mTravelApply.getStartTime());
			mEndTime.setText(mTravelApply.getEndTime());
			mDays.setText(String.valueOf(mTravelApply.getDays()));
			mLocation.setText(mTravelApply.getLocation());
			mCause.setText(mTravelApply.getReason());
			mWillCost.setText(String.valueOf(mTravelApply.getPreAmount()));
			mPlanCost.setText(String.valueOf(mTravelApply.getExpectedAmount()));
			etTravelRemark.setText(mTravelApply.getDescription());
			// Locus and delete are offered only when there is no positive bill id, and both rely
			// on mTravelApply being set.
			if (mBillID <= 0) {
				mLocus.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);
			}
		}
		boolean fromMyApprove = intent.getBooleanExtra("FromMyApprove", false);
		// When the screen is opened from the approver's own list, every edit and approval action
		// is hidden regardless of the branches above.
		if (fromMyApprove) {
			mSave.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mDelete.setVisibility(View.GONE);
			mLocus.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.layoutll).setVisibility(
					View.GONE);
		}
	}

	private void setFeature() {
		mTitle.setText("出差申请");
		// These writes fire the watchers from setListener; the day field is then forced to 1.
		mStartTime.setText(getNowDate() + getNowTime());
		mEndTime.setText(getNowDate() + getNowTime());
		mDays.setText("1");
		String configSingleStringKey = CommonHelper.getConfigSingleStringKey(
				mContext, "Contact");
		mEmployee.setText(configSingleStringKey);

	}

	private void reply() {
		// Sends the opinion box text as the reply. Empty text is rejected before any loading bar
		// is shown, and success returns result 2 and closes the screen.
		String content = $(EditText.class, R.id.et_sug).getText()
				.toString();
		if (TextUtils.isEmpty(content)) {
			alert("请输入回复内容！");
			return;
		}
		loading(mContext, "正在发送...");
		ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(mContext, mMsgID, content);
		replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				if (param != null)
					getreply(param);
			}
		});
		replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = param;
				handler.sendMessage(msg);
			}
		});
		replyAsyhnc.execute(mIsAgree);
	}

	private void getreply(Object param) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();

	}

	//判断在审批时意见栏是否为空
	private void IsSelectedUser() {
		// An opinion is required only when disagreeing. The agree button sets mIsAgree to true
		// before calling this, so from that path it always goes on to the handler query.
		if (TextUtils.isEmpty(tb.getText().toString()) && !mIsAgree) {
			alert("请填写审批意见");
			tb.requestFocus();
		} else {
			selectedUserAsync();
		}
	}

	private void Approval(int approvalStatus, int operationType) {
		// Builds the bill XML and sends it with the opinion, mUserList and the approval status.
		// Operation type 1 is a plain save whose result is a Boolean; any other type returns
		// workflow JSON for IsAfterSelectedUser. If getValues returns null, the method stops
		// before any loading bar is shown.
		String opinion = tb.getText().toString();

		TravelApply values = getValues(operationType);
		if (values == null) {
			return;
		}
		String payXml = CommonHelper.createTravelApplyXml(values);
		loading(mContext, "正在处理...");
		Config.ScanCodeFieldValue = "";
		// This global value is reset and then refilled from the custom-field rows just before the
		// approve task is created.
		Config.ScanCodeFieldValue = CommonHelper
				.ApprovalAddViewXml(ContentValueList);
		// Read-only bills send status 3 and no bill XML, whatever status the caller passed in.
		if (ReadOnly == 1) {
			approvalStatus = 3;
			payXml = "";
		}
		AsyhncApprove asyhncApprove = new AsyhncApprove(mContext, mMsgID, opinion, payXml, mUserList, 3, approvalStatus);
		asyhncApprove.setOperationType(operationType);
		asyhncApprove.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				if (param != null) {
					if (operationType == 1) {
						Boolean isOk = (Boolean) param;
						hideLoadingBar();
						if (isOk) {
							alert("保存成功");
							setResult(2);
							finish();
						} else {
							alert("保存失败");
						}
					} else {
						IsAfterSelectedUser(param.toString());
					}
				}
			}

		});
		asyhncApprove.FailedListenerSource
				.addListener(new MyEventListener() {

					@Override
					public void doEvent(Object object, Object param) {
						Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = param;
						handler.sendMessage(msg);
					}
				});
		asyhncApprove.execute(mIsAgree);
	}

	private void selectEmployee() {
		// Single-choice picker. The chosen Employee comes back in the "employee" extra.
		Intent selectIntent = new Intent(mContext, WorkerSelectActivity.class);
		selectIntent.putExtra("param", "single");
		startActivityForResult(selectIntent, REQUESTCODE);
	}

	protected void save() {
		// Starts the new-filing chain, and a validation failure stops it here. If the location
		// config flag is true, submission is refused with an alert.
		TravelApply values = getValues(0);
		if (values == null) {
			return;
		}
		if (CommonHelper.getConfigSingleboolKey(mContext, Config.ISOPENLOCATION)) {
			alert("对不起，请回到主界面点击右上角菜单，打开定位才可以提交！", true);
		} else {
			mIsAddNew = true;
			loading(mContext, "正在提交...");
			// Newer servers with NotWfWorkFlowDefID set go through GetWfWorkflow with this
			// handler. Handler message HandleWfWorkf then continues with selectedUserAsync.
			if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
				GetWfWorkflow(mContext, 2271138, handler);
			} else {
				selectedUserAsync();
			}

		}
	}

	private void selectedUserAsync() {
		// Asks the workflow whether handlers must be chosen before sending. The reply is JSON with
		// IsSelected and, when that is true, UserList: true posts message 4 to open the picker,
		// false posts 5 to send at once. An empty reply or a JSON error posts nothing.
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(mContext, mMsgID, 2271138);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				if (param != null) {
					String IsSelected = param.toString();
					Log.i("wj", IsSelected);
					if (!TextUtils.isEmpty(IsSelected)) {
						try {
							JSONObject jsonObject = new JSONObject(IsSelected);
							Boolean select = jsonObject
									.getBoolean("IsSelected");
							if (select) {
								Message msg = handler.obtainMessage();
								msg.what = 4;
								String object2 = jsonObject
										.getString("UserList");
								msg.obj = object2;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = param;
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	private void saveToServer() {
		// Validates again so that an mUserList picked since save() is included in the XML.
		TravelApply values = getValues(0);
		if (values == null) {
			return;
		}
		String payXml = CommonHelper.createTravelApplyXml(values);
		Log.i("wj", payXml);
		AddTravelApplyAsync asyhnc = new AddTravelApplyAsync(mContext, payXml);
		asyhnc.OkListenerSource.addListener(addOkListener);
		asyhnc.FailedListenerSource.addListener(addFailedListener);
		asyhnc.execute();
	}

	/**
	 * The add response is the same workflow JSON that Approval returns, so both paths meet in
	 * IsAfterSelectedUser.
	 */
	private MyEventListener addOkListener = new MyEventListener() {

		@Override
		public void doEvent(Object object, Object param) {
			if (param != null) {
				IsAfterSelectedUser(param.toString());
			}
		}
	};

	private MyEventListener addFailedListener = new MyEventListener() {

		@Override
		public void doEvent(Object object, Object param) {
			Message msg = handler.obtainMessage();
			msg.what = 10;
			msg.obj = param;
			handler.sendMessage(msg);
		}
	};

	private void getLocationInfo() {
		// Starts TravelService for the new application. The employee id comes from config, the
		// logged-in user, not from the employee on the form.
		Intent GpsIntent = new Intent(this, TravelService.class);
		GpsIntent.putExtra("OutID", mTravelAppllyID);
		GpsIntent.putExtra("Type", 1);
		GpsIntent.putExtra("EmployeeID", CommonHelper.getConfigSingleIntKey(
				mContext, Config.EMPLOYEEID));
		startService(GpsIntent);
	}

	private void IsAfterSelectedUser(Object param) {
		if (param == null) {
			return;
		}
		try {
			// Parses the submit response. A non-numeric id is logged and the old mBillID is kept.
			// A missing key throws JSONException, which is only logged.
			JSONObject jsonObject = new JSONObject(param.toString());
			Boolean select = jsonObject.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(jsonObject.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = jsonObject.getString("Return");
			// Custom-field rows are saved against the bill id just returned.
			if (ContentValueList != null && ContentValueList.size() > 0) {
				SaveAddView(mContext, 2271138, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
			}
			// True means the next handlers must be picked after the save; false ends the flow with
			// result 2.
			if (select) {
				AfterSelectedUser();
			} else {
				notifyH5Refresh();
				if (mIsAddNew) {
					alert("提交成功");
				} else {
					alert("处理成功");
				}
				hideLoadingBar();
				setResult(2);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void dealSelectedUser(int requestCode) {
		// Sends the handlers picked after the submit together with htReturn. Its only caller
		// passes mBillID as the parameter named requestCode.
		WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
				mContext, mMsgID, 2271138, requestCode, mUserList, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				// Success closes the screen only when mUserList is non-empty; with an empty list
				// the listener does nothing.
				if (!TextUtils.isEmpty(mUserList)) {
					notifyH5Refresh();
					if (mIsAddNew) {
						alert("提交成功");
					} else {
						alert("处理成功");
					}
					setResult(2);
					finish();
					return;
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = param;
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	private void getSelectedUserList() {
		// Fetches candidates for after-submit picking and replaces semicolons with commas. With
		// candidates the picker opens in aftersubmit mode, without them it opens with no key, and
		// the result returns under AFTERSELECTEMPLOYEE.
		GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
				mContext, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				String string = "";
				if (param != null) {
					string = param.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent selectIntent = new Intent(mContext,
						WorkerSelectActivity.class);
				selectIntent.putExtra("param", "more");
				if (!TextUtils.isEmpty(string)) {
					selectIntent.putExtra("key", string);
					selectIntent.putExtra("aftersubmit", true);
				}
				selectIntent.putExtra("title", "选择职员");
				startActivityForResult(selectIntent, AFTERSELECTEMPLOYEE);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = param;
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	private TravelApply getValues(int operationType) {
		// Copies the form into a new TravelApply. At the first failed check it alerts, focuses the
		// field and returns null. Required checks are skipped only when operationType is 1 and
		// CommonUtils.IsPreservationCheck is false.
		TravelApply apply = new TravelApply();
		String employeename = mEmployee.getText().toString();
		if (TextUtils.isEmpty(employeename)
				&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
			alert("请输入或者选择职员");
			mEmployee.requestFocus();
			return null;
		}
		apply.setEmployeeName(employeename);
		apply.setDate(getNowDate() + getNowTime());
		apply.setEmployeeID(mEmployeeID);
		apply.setGangwei(mPosition.getText().toString());
		String startString = mStartTime.getText().toString();
		apply.setStartTime(startString);
		String endString = mEndTime.getText().toString();
		apply.setEndTime(endString);
		// compareDate returning true is treated as an invalid range.
		if (!(operationType == 1 && !CommonUtils.IsPreservationCheck)
				&& compareDate(startString, endString)) {
			alert("结束时间必须大于开始时间");
			return null;
		}
		String daysString = mDays.getText().toString();
		if (TextUtils.isEmpty(daysString)
				&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
			alert("出差天数不能为空");
			mDays.requestFocus();
			return null;
		}
		// Days are parsed as a float. An empty field passes only on the relaxed path, and the
		// value is then left unset on the bill.
		if (!TextUtils.isEmpty(daysString))
			apply.setDays(Float.parseFloat(daysString));
		String locationString = mLocation.getText().toString();
		if (TextUtils.isEmpty(locationString)
				&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
			alert("出差地址不能为空");
			mLocation.requestFocus();
			return null;
		}
		apply.setLocation(locationString);
		String causeString = mCause.getText().toString();
		if (TextUtils.isEmpty(causeString)
				&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
			alert("出差事由不能为空");
			mCause.requestFocus();
			return null;
		}



		// The unfinished-upload check applies to every operation type, including the relaxed save.
		if (checkVideoUploading(av_checkwork)){
			alert("请等待文件上传完毕，再提交");
			return null;
		}
		apply.setReason(causeString);
		String willCostString = mWillCost.getText().toString();
		if (!TextUtils.isEmpty(willCostString))
			apply.setPreAmount(Float.parseFloat(willCostString));
		String planCostString = mPlanCost.getText().toString();
		if (!TextUtils.isEmpty(planCostString))
			apply.setExpectedAmount(Float.parseFloat(planCostString));

		// 如果是编辑状态
		if (mTravelApply != null) {
			// Carries the loaded bill's ids onto the outgoing one; a new filing leaves them unset.
			apply.setTravelApplyID(mTravelApply.getTravelApplyID());
			apply.setMsgID(mMsgID);
			apply.setBillID(mBillID);
		}
		apply.setUserList(mUserList);
		apply.setDescription(etTravelRemark.getText().toString().trim());
		apply.setImages(accessories);

		// Server rules can make the two cost fields and the remark required. The entries are found
		// by the same name fragments that SetControl pairs with mPlanCost, mWillCost and
		// etTravelRemark, and a cost of 0 counts as missing.
		if (TextList.size() > 0) {
			for (int i = 0; i < TextList.size(); i++) {
				TextBill textBill = TextList.get(i);
				if (textBill.getBillNme().contains("20021497")
						&& textBill.getIsMust().equals("1")) {
					if (apply.getExpectedAmount() == 0
							&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
						alert("预计差旅费不能为空");
						return null;
					}
				} else if (textBill.getBillNme().contains("20021494")
						&& textBill.getIsMust().equals("1")) {
					if (apply.getPreAmount() == 0
							&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
						alert("预借差旅费不能为空");
						return null;
					}
				} else if (textBill.getBillNme().contains("20021501")
						&& textBill.getIsMust().equals("1")) {
					if (TextUtils.isEmpty(apply.getDescription())
							&& (operationType != 1 || CommonUtils.IsPreservationCheck)) {
						alert("备注不能为空");
						return null;
					}
				}
			}
		}
		return apply;
	}

	protected void list() {
		Intent myAppIntent = new Intent(mContext, MyApplicationActivity.class);
		// 出差申请的 EntityID 就是常量固定不变
		myAppIntent.putExtra("EntityID", 2271138);
		myAppIntent.putExtra("Title", "申请列表");
		startActivity(myAppIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The attachment and capture request codes are handled only on
		// success, while the switch below runs for every result.
		if (resultCode == RESULT_OK) {
			// Camera and crop results pass through ImageTuyaActivity before they reach the
			// attachment view.
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
				Intent item = new Intent(mContext, ImageTuyaActivity.class);
				item.putExtra("path", theLarge);
				item.putExtra("position", 0);
				startActivityForResult(item, IMAGE_TUYA);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
				Intent item = new Intent(mContext, ImageTuyaActivity.class);
				item.putExtra("path", getUriString(this, data));
				item.putExtra("position", 0);
				startActivityForResult(item, IMAGE_TUYA);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {
				if (data == null) {
					return;
				}
				try {
					String photoPath = getUriString(this, data);
					if (photoPath != null && !photoPath.equals("")) {
						// Videos are compressed before they are added; other files go straight to
						// the attachment view.
						if (AccessoryUtils.isVideoFile(photoPath)) {
							AccessoryUtils.compressVideoByUrl(photoPath, av_checkwork);
						} else {
							av_checkwork.updateAccessoryView(photoPath);
						}
					}
				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
			} else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
				if (data == null) {
					return;
				}
				//获得返回的视频路径
				Uri uri = data.getParcelableExtra("return_video");
				AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);


			}

		}
		switch (requestCode) {
			case SELECTEMPLOYEE:
				// Result of the pre-send picker. No data stops the chain. An empty id keeps the
				// previous mUserList but still sends.
				if (data == null) {
					alert("没有选择用户");
					hideLoadingBar();
					return;
				}
				String userId = data.getStringExtra("id");
				if(!TextUtils.isEmpty(userId)){
					userId = userId.replace(';', ',');

				mUserList = userId;}
				if (mIsAddNew) {
					loading(mContext, "正在提交...");
					saveToServer();
				} else {
					loading(mContext, "正在处理...");
					Approval(1, 0);
				}
				break;
			case SELECTED_COMMUNICATE:
				String string = "";
				if (data != null) {
					string = data.getStringExtra("Activity");
				}
				// Closes with result 2 only when the conversation screen reports "finish".
				if (string.equals("finish")) {
					setResult(2);
					finish();
				}
				break;
			case AFTERSELECTEMPLOYEE:
				// The list is cleared first, so an empty pick sends no handlers and
				// dealSelectedUser then leaves the screen open.
				mUserList = "";
				String idString = "";
				if (data != null) {
					idString = data.getStringExtra("id");
				}
				if (!TextUtils.isEmpty(idString))
					mUserList = idString.replace(';', ',');
				dealSelectedUser(mBillID);
				break;
			case 11:
				// Result from a custom-field selection screen; the returned value updates the row
				// whose view id comes back in ViewId.
				if (data == null) {
					return;
				}
				int acc_id = data.getIntExtra("ViewId", 0);
				int acc_type = data.getIntExtra("ViewType", 0);
				FlowInfoContentValue flowInfo = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
				updataSelectBoxView(acc_id, flowInfo, ly_addview);
				break;
		}
		if (data == null)
			return;
		// Any result with an "employee" extra, whatever its request code, sets the form's employee
		// id, name and position.
		Serializable result = data.getSerializableExtra("employee");
		if (result != null) {
			Employee employee = (Employee) result;
			if (employee != null) {
				mEmployeeID = employee.getEmployeeID();
				mEmployeeNames = employee.getName();
			}
			if (!TextUtils.isEmpty(mEmployeeNames)) {
				mEmployee.setText(mEmployeeNames);
			}

			mPosition.setText(employee.getGangwei());
			mDays.requestFocus();
		} else if (requestCode == IMAGE_TUYA) {
			if (data == null) {
				return;
			}
			ArrayList<String> photos = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (photos != null && photos.size() > 0) {
				av_checkwork.updateAccessoryView(photos);
			}

			String path = data.getStringExtra("url");
			if (path != null && !path.equals("")) {
				av_checkwork.updateAccessoryView(path);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_travel_employee) {
				selectEmployee();
			} else if (id == R.id.iv_position_starttime) {
				showdatedialog(mStartTime, mContext);
			} else if (id == R.id.iv_position_endtime) {
				showdatedialog(mEndTime, mContext);
			} else if (id == R.id.btn_travel_Save) {
				save();
			} else if (id == R.id.bt_tlist) {
				list();
			} else if (id == R.id.btn_locus) {
				Intent intent = new Intent(mContext,
						EmployeeMapActivity.class);
				intent.putExtra("OutID",
						mTravelApply.getTravelApplyID());
				intent.putExtra("EmployeeID",
						mTravelApply.getEmployeeID());
				intent.putExtra("Type",
						EmployeeLocationType.TRAVELAPPLY);
				startActivity(intent);
			} else if (id == R.id.btn_agree) {// 同意
				// Validation runs before approving, so an invalid form never reaches the handler
				// query.
				TravelApply travelApply = getValues(0);
				if (travelApply == null) {
					return;
				}
				mIsAgree = true;
				loading(mContext, "正在处理...");
				IsSelectedUser();
			} else if (id == R.id.btn_disagree) {// 不同意
				TravelApply travelApply2 = getValues(0);
				if (travelApply2 == null) {
					return;
				}
				// Rejecting requires an opinion and skips the handler query, going straight to
				// Approval with status 1.
				mIsAgree = false;
				if (TextUtils.isEmpty(tb.getText().toString())) {
					alert("请输入审批意见");
				} else {
					loading(mContext, "正在处理...");
					Approval(1, 0);
				}
			}
		}
	};
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Attaches the employee suggestion adapter each time the field gains focus, but only
			// for new bills.
			if (hasFocus && mBillID <= 0) {
				AutoCompleteExamineAdapter adapter = new AutoCompleteExamineAdapter(
						NewTravelApplyActivity.this, 0, null, "Name", 0);
				adapter.setType(AUTO_EMPLOYEE);
				mEmployee.setAdapter(adapter);
			}
		}
	};

	// 选中自动完成的职员后，填入姓名和岗位
	private AdapterView.OnItemClickListener autoOrgItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Suggestion rows show the name followed by '(', so the name is the text before it and
			// the row must contain '('. The row tag holds the employee id, which is parsed to look
			// up the position in the local employee table.
			String text = ((TextView) view).getText().toString();
			mEmployee.setText(text.substring(0, text.indexOf("(")));
			mEmployee.setTag(view.getTag());
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mDays.requestFocus();
			mEmployeeID = Integer.parseInt(view.getTag().toString());
			EmployeeDb employeeDb = new EmployeeDb();
			mPosition.setText(employeeDb.getGangwei(mEmployeeID));
			DatabaseManager.getInstance().closeDatabase();
		}
	};

	private View.OnClickListener employeeOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Making the field focusable on tap lets the focus listener attach the suggestion
			// adapter.
			mEmployee.setFocusable(true);
			mEmployee.setFocusableInTouchMode(true);
			mEmployee.requestFocus();
		}
	};

	private void SetControl() {
		// Applies the parsed rules. A gone flag of "1" hides the field's container, and an enabled
		// flag of "1" locks the field. For the two times only the picker icon is hidden and the
		// text stays editable; entries match by substring, and the first match in the chain wins.
		for (int i = 0; i < TextList.size(); i++) {
			TextBill textBill = TextList.get(i);
			if (textBill.getBillNme().contains("20021491")) {
				if (textBill.getIsGONE().equals("1")) {
					FrameLayout frameLayout = $(FrameLayout.class, R.id.fl_employee);
					frameLayout.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mEmployee.setEnabled(false);
					mIVEmployee.setVisibility(View.GONE);
				}
			} else if (textBill.getBillNme().contains("20021499")) {
				if (textBill.getIsGONE().equals("1")) {
					FrameLayout frameLayout = $(FrameLayout.class, R.id.fl_starttime);
					frameLayout.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mIVStartTime.setVisibility(View.GONE);
				}
			} else if (textBill.getBillNme().contains("20021500")) {
				if (textBill.getIsGONE().equals("1")) {
					FrameLayout frameLayout = $(FrameLayout.class, R.id.fl_endtime);
					frameLayout.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mIVEndTime.setVisibility(View.GONE);
				}
			} else if (textBill.getBillNme().contains("20021498")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.et_travel_days);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mDays.setEnabled(false);
				}
			} else if (textBill.getBillNme().contains("20021502")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.et_travel_address);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mLocation.setEnabled(false);
				}
			} else if (textBill.getBillNme().contains("20021493")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.et_travel_cause);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mCause.setEnabled(false);
				}
			} else if (textBill.getBillNme().contains("20021497")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.et_travel_plan_cost);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mPlanCost.setEnabled(false);
				}
			} else if (textBill.getBillNme().contains("20021494")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.et_travel_will_cost);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					mWillCost.setEnabled(false);
				}
			} else if (textBill.getBillNme().contains("20021501")) {
				if (textBill.getIsGONE().equals("1")) {
					TextBox textBox = $(TextBox.class, R.id.etTravelRemark);
					textBox.setVisibility(View.GONE);
				}
				if (textBill.getIsEnabled().equals("1")) {
					etTravelRemark.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Parsed field rules. getBillInitialize or GetNowDealer fills the list after clearing it, and
	 * SetControl and getValues read it.
	 */
	List<TextBill> TextList = new ArrayList<TextBill>();

	private void GetNowDealer() {
		// Loads an existing bill with its current handler, opinions, attachments, custom fields
		// and rules, then refills the form. The read-only flag is applied first, so the rows built
		// afterwards see ReadOnly.
		loading(mContext, "正在拉取数据...");
		GetNowDealerAsync async = new GetNowDealerAsync(mContext, mSourceID,
				2271138, mBillID, mMsgID, type);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				hideLoadingBar();
				GetOneNewsAndOpinions onNewsAndOpinions = (GetOneNewsAndOpinions) param;
				// Read-only is recognised as "1", "true" or "TRUE"; any other value leaves the
				// form editable.
				if (!TextUtils.isEmpty(onNewsAndOpinions.getReadOnly())
						&& (onNewsAndOpinions.getReadOnly().equals("1")
						|| onNewsAndOpinions.getReadOnly().equals("true") || onNewsAndOpinions
						.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
					setTypeByReadOnly();
				}

				String  dealer=onNewsAndOpinions.getDealer();
				final Accessories accessories = onNewsAndOpinions.getAccessories();
				final String oneInfoObject = onNewsAndOpinions
						.ConvertDealData();
				// A scan field becomes an extra row with data type 8999. It is editable only when
				// scanning is allowed, the bill is type 1 and the form is not read-only.
				if (!TextUtils.isEmpty(onNewsAndOpinions.getScanFielName())) {
					FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
					flowInfoContentValue.setTital(onNewsAndOpinions
							.getScanFielName());
					flowInfoContentValue.setInfoText(onNewsAndOpinions
							.getScanFielValue());
					flowInfoContentValue.setColID(onNewsAndOpinions.getColID()
							+ "");
					flowInfoContentValue.setDataType("8999");
					if (onNewsAndOpinions.getCanScan() == 1 && type == 1 && ReadOnly == 0) {// 允许编辑
						flowInfoContentValue.setIscanEdit(true);
					} else {// 不允许编辑
						flowInfoContentValue.setIscanEdit(false);
					}
					ContentValueList.add(flowInfoContentValue);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(mContext, ly_addview, ContentValueList);
				}
				CustomFields = onNewsAndOpinions.getCustomFileds();
				try {
					if (CustomFields != null && CustomFields.getList() != null
							&& CustomFields.getList().size() > 0) {
						// Clears the drawn rows but not ContentValueList, so AddView redraws any
						// scan row together with the custom fields.
						ly_addview.removeAllViews();
						for (CustomField customField : CustomFields.getList()) {
							FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
							flowInfoContentValue.setTital(customField.getName());
							flowInfoContentValue
									.setInfoText(customField.getDisplayValue());
							flowInfoContentValue
									.setCanEdit(customField.getCanedit() ? "1"
											: "0");
							flowInfoContentValue.setColID(customField.getColID()
									+ "");
							flowInfoContentValue
									.setDataType(customField.geDataType());
							flowInfoContentValue.setIscanEdit(customField
									.getCanedit());
							flowInfoContentValue.setIdValue(customField.getValue());
							ContentValueList.add(flowInfoContentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(mContext, ly_addview, ContentValueList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(onNewsAndOpinions.getInterfaceControl())) {
					String[] strings = onNewsAndOpinions.getInterfaceControl().split("\\|");
					TextList.clear();
					if (strings != null && strings.length > 0) {
						for (int i = 0; i < strings.length; i++) {
							String Item = strings[i];
							String[] Lists = Item.split(",");
							if (Lists != null && Lists.length >= 4) {
								TextBill textBill = new TextBill();
								textBill.setBillNme(Lists[0]);
								textBill.setIsEnabled(Lists[1]);
								textBill.setIsMust(Lists[2]);
								textBill.setIsGONE(Lists[3]);
								TextList.add(textBill);
							}
						}
					}
					if (TextList.size() > 0) {
						SetControl();
					}
				}

				Log.e(tag, "oneInfoObject=" + oneInfoObject);

				// The current handler's name is shown only when the server sends one.
				if (!TextUtils.isEmpty(dealer)) {
					FrameLayout frame_travel = $(FrameLayout.class, R.id.frame_travel);
					frame_travel.setVisibility(View.VISIBLE);
					TextBox tv_travel_dealer = $(TextBox.class, R.id.tv_travel_dealer);
					tv_travel_dealer.setText(dealer);
				}

				if (accessories != null) {
					try {
						List<Accessory> accessoriesList = accessories
								.getAccessoryList();
						// Refills the list instance bound in initView so that getValues sends the
						// server's attachments; the view is rebound only when the list is
						// non-empty.
						NewTravelApplyActivity.this.accessories.clear();
						if (accessoriesList != null
								&& accessoriesList.size() > 0) {
							NewTravelApplyActivity.this.accessories
									.addAll(accessoriesList);
						}
						if (NewTravelApplyActivity.this.accessories != null
								&& NewTravelApplyActivity.this.accessories
								.size() > 0) {
							av_checkwork.bind(NewTravelApplyActivity.this.accessories);
						}
					} catch (Exception e) {
					}
				}

				Opinions opinions = onNewsAndOpinions.getOpinions();
				if (opinions != null) {
					List<Opinion> opinions2 = opinions.getOpinions();
					if (opinions2 != null && opinions2.size() > 0) {
						ov = $(OpinionsView.class,
								R.id.ov_travel);
						ov.setVisibility(View.VISIBLE);
						// The opinions view receives the bill type, message id and reply flag as
						// well, and a bind failure is only logged.
						ov.mDataSouce = opinions2;
						ov.Type = type;
						ov.MsgID = mMsgID;
						ov.IsCommunicate = IsCommunicate;
						try {
							ov.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}
				// Parsed last, so fillData replaces the defaults that onCreate wrote with the
				// bill's own values.
				if (!TextUtils.isEmpty(oneInfoObject)) {
					try {
						TravelApplies all = XmlHelper
								.deTravelAppliesSerialize(oneInfoObject);
						if (all != null) {
							List<TravelApply> applies = all
									.getTravelApplies();
							if (applies != null && applies.size() > 0) {
								mTravelApply = applies.get(0);
								mTravelApply.setMsgID(mMsgID);
								mTravelApply.setBillID(mBillID);
								fillData();
								mEmployee.performCompletion();
							}
						}
					} catch (Exception e) {
						Log.e("wj", e.toString());
					}
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object object, Object param) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = param;
				handler.sendMessage(msg);
			}
		});
		async.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
