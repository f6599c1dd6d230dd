/*
 * Drives an Android screen for filling in, submitting and approving an inspection bill whose check
 * items are shown as groups in an expandable list. onCreate builds the views and starts server
 * lookups for quality levels, reform types and, when mType is 0, custom fields. It then fills the
 * form from an Examine passed in the intent and, when KID is positive, from the server through
 * GetNowDealerAsync. Check items live in the static ExamineShowItems list, which
 * CheckExamineItemsAdapter edits through the static setters, and setTotalPoints derives the total
 * from it. Submitting and approving run as chains of async tasks whose results return through the
 * handler and onActivityResult: check whether users must be picked, open WorkerSelectActivity,
 * send the bill, then possibly pick users for the next step.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CheckExamineItemsAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.HandleExamineAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CheckGroup;
import jeez.pms.bean.CheckGroups;
import jeez.pms.bean.CheckType;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Examine;
import jeez.pms.bean.ExamineDetails;
import jeez.pms.bean.ExamineItem;
import jeez.pms.bean.ExamineItems;
import jeez.pms.bean.Examines;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.ExamineDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.NestedExpandaleListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited helpers such as $, alert, loading, hideLoadingBar and AddView, which are
 * called unqualified and not declared here.
 */
public class CheckExamineActivity extends BaseActivity {
	private int width;
	private static final String TAG = "CheckExamineActivity";
	/**
	 * Request code for the second user pick, made after the server has accepted the bill; its
	 * result goes on to dealSelectedUser.
	 */
	private static final int AFTERSELECTEMPLOYEE = 4;
	/**
	 * Used as a handler message code, not a request code: every async failure listener in this
	 * class posts its error here, so the handler shows it and hides the loading bar.
	 */
	private static final int Select_PHOTO = 10;
	/**
	 * Request code for picking users before the bill is sent; handler code 2 opens the picker with
	 * it, and the result sets mUserList and continues to submitToServer or Approval.
	 */
	private static final int SELECTEMPLOYEE = 3;
	private static final int SELECTED_COMMUNICATE = 8;
	private RelativeLayout rl_AddCheck;
	private ImageView iv_AddCheck;
	private LinearLayout layout_examine;
	private int mBillID;
	private int mMsgID;
	private String mSourceID;
	/**
	 * Static so the static setters can refresh the total; onPause and onResume swap it with
	 * mOwnTotalPoints.
	 */
	private static EditText etTotalPoints;
	private OpinionsView ov;
	/**
	 * Set only by Save. It tells the shared result paths whether to send a new bill through
	 * submitToServer or an approval through Approval, and it picks the success text.
	 */
	private boolean mIsAddNew;
	private boolean mIsAgree;
	/**
	 * Becomes true once the server accepts the bill; getExamine copies it into the Examine, and
	 * handler case 0 writes it to the local row.
	 */
	private boolean isSubmit;
	private TextView tv_cehui;
	private Button btnCommunicate;
	private ImageButton bt_back;
	/**
	 * Code of the chosen inspected object (customer code, organization or department tag, or
	 * employee number); getExamine sends it as AxamineName.
	 */
	private String tag;
	private String type;
	/**
	 * From the Type extra. 1 shows the approval area and photo button, 2 and 3 force ReadOnly, and
	 * 0 is the only value for which custom fields are fetched.
	 */
	private int mType;
	private Spinner spNature, spType,spAlterNature;
	private CheckGroups checkGroups;
	private DropdownList sp_exaType;
	private EditText et_exaObj, dtDate, etRemark, etOrg;
	private ImageView imgbtn_exaObj, imgDate;
	private boolean IsCanChangeOrg = false;
	private CheckBox cboxNopass;
	private LinearLayout ly_addview;
	private NestedExpandaleListView elv_item;
	private Context cxt;
	private AccessoryView av_checkwork;
	private Button btnList, btnDelete, btn_agree, btn_noAgree, btnSave, btn_exaPhoto, mPhoto;
	private CommonHelper.SpinnerAdapter _ContentAdaAdapter, _typeAdaAdapter, _natureAdaAdapter, _ReformTypeAdapter;
	private ArrayAdapter<String> autoAdapter;
	private String axamineObject;
	/**
	 * Static so the static setters can call notifyDataSetChanged; each rebuild of the item groups
	 * replaces it.
	 */
	private static CheckExamineItemsAdapter ItemsAdapter;
	private Examine examine;
	private TextView title;
	private String contentId, naturename;
	/**
	 * Tag of the chosen spType entry (0 to 3), also set from a loaded examine's type. It decides
	 * which picker imgbtn_exaObj opens, and since it is public and static its value outlives this
	 * screen.
	 */
	public static int selectedTypeID;
	private int position, groupPosition, childPosition, operationType;
	/**
	 * Organization of the chosen object. The object pickers fill it, and it is sent to
	 * GetCheckTypeByOrg.
	 */
	private int  OrgID = 0;
	private boolean isNew = true;
	private String OrgName = "";
	/**
	 * Ids picked in spNature and spAlterNature; each is 0 when the blank first entry is chosen.
	 */
	private int InvestiCheckPyID,AlterNatureId;
	private String AlterNatureName;
	/**
	 * Comma-separated ids picked in WorkerSelectActivity. It is sent with the bill or approval and
	 * to WorkFlowAfterSelectedUserAsync.
	 */
	private String mUserList = "";
	/**
	 * The Return value from the server's submit reply, passed on to the next-step user-list task
	 * and the after-select task.
	 */
	private String htReturn = "";
	/**
	 * Path of the camera image, posted by THE_LARGE; it is opened in ImageTuyaActivity when the
	 * camera returns.
	 */
	private String theLarge = "";
	private CustomFields CustomFields = new CustomFields();
	public static final int RESULT_CODE = 1;
	private List<Accessory> accessories = new ArrayList<Accessory>();
	private List<ContentValue> QualityLevelList = new ArrayList<ContentValue>();
	private static final int Msg_Get_Base_Info_QualityLevel = 101;
	private static final int Msg_Get_Base_Info_ReformType = 102;
	private static final int Msg_Get_Base_Info_GetCheckTypeByOrg = 103;
	private int natureId;
	/**
	 * Static so the static setters can edit it by position. Each new screen starts its own list
	 * and every path that rebuilds it clears it first, so a new screen never keeps groups from an
	 * earlier one.
	 */
	private static List<ExamineItems> ExamineShowItems = new ArrayList<ExamineItems>();
	/**
	 * This instance's own group list and total box, kept across a pause so that another instance
	 * of this screen cannot leave the statics pointing at its own data.
	 */
	private List<ExamineItems> mOwnShowItems;
	private EditText mOwnTotalPoints;
	private List<ContentValue> ReformTypeList=new ArrayList<ContentValue>();
	/**
	 * Custom and scan fields shown in ly_addview. Entries are only ever added. After a submit they
	 * are saved against the bill, and on approval they become Config.ScanCodeFieldValue.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	private List<ExamineItem> ExamineItems = new ArrayList<ExamineItem>();
	private int IsCommunicate = 0;
	/**
	 * 1 locks the form. It comes from the extra, is forced by mType 2 or 3, and can be switched on
	 * by GetNowDealer's reply.
	 */
	private int ReadOnly = 0;

	/**
	 * Created on the UI thread, so whichever thread posts a message, the view updates run here.
	 * Codes 0 to 3 drive the submit chain, Select_PHOTO reports failures, and the
	 * Msg_Get_Base_Info codes carry web service XML.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Reached through MyEventListener when HandleExamineAsync succeeds. The local row
				// is flagged as submitted before the success text shows. As everywhere in this
				// class, the database is closed right after the ExamineDb use.
				isSubmit = true;
				ExamineDb bll = new ExamineDb();
				bll.updateById(examine.get_id(), isSubmit);
				DatabaseManager.getInstance().closeDatabase();
				alert(msg.obj.toString());
				hideLoadingBar();
				break;
			}
			case 1:
				alert(msg.obj.toString());
				hideLoadingBar();
				break;
			// Posted by WorkFlowBeforeSelectedUser when IsSelected is true. obj carries the
			// UserList candidates, passed under key, and the answer returns to onActivityResult
			// with SELECTEMPLOYEE.
			case 2: {
				hideLoadingBar();
				String userList = "";
				if (msg.obj != null) {
					userList = msg.obj.toString();
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userList)) {
					intent.putExtra("key", userList);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;
			}
			// No user pick is needed, so the flow goes straight on: a new bill is sent, and any
			// other bill is approved with operation 0.
			case 3:
				if (mIsAddNew) {
					submitToServer();
				} else {
					Approval(1, 0);
				}
				break;
			case Select_PHOTO: {
				String error = (String) msg.obj;
				if (error != null) {
					alert(error);
				}
				hideLoadingBar();
				break;
			}
			// Reaches Approval with operation 1, so on success the screen closes instead of moving
			// the workflow on.
			case HANDLER_CODE_ONLY_SAVE:
				Approval(1, 1);
				break;
			case 106:
				// 默认考核检查项
				try {
					ExamineShowItems.clear();
					ExamineItems items = new ExamineItems();
					items.setParentItemName("检查类别1");
					List<ExamineItem> itemList = new ArrayList<ExamineItem>();
					ExamineItem item = new ExamineItem();
					item.setItemTitle("考核检查项");
					itemList.add(item);
					items.setExamineItem(itemList);
					ExamineShowItems.add(items);
					// With a single group this value is always 0 here, so group 0 is opened at
					// once and the add-item row stays visible.
					int groupDefaultExpanded = 1;
					if (ExamineShowItems.size() < 2) {
						groupDefaultExpanded = 0;
					}
					ItemsAdapter = new CheckExamineItemsAdapter(ExamineShowItems,
							QualityLevelList, groupDefaultExpanded, mType, mMsgID,
							cxt, CheckExamineActivity.this, ReadOnly);
					elv_item.setAdapter(ItemsAdapter);
					if (groupDefaultExpanded == 0) {
						elv_item.expandGroup(0);
					}
					rl_AddCheck.setVisibility(View.VISIBLE);
					setTotalPoints();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1300:
				try {
					// Refills the header fields from examine. Both InvestiCheckPyID and natureId
					// take the nature id, and the nature name read from the local table selects
					// the spinner entry by its text.
					int investiCheckPyID = examine.getInvestiCheckPyID();
					natureId = InvestiCheckPyID = examine.getInvestiCheckPyID();
					String natureName = new ExamineDb().getnamebyid(investiCheckPyID);
					DatabaseManager.getInstance().closeDatabase();
					setSpinnerItemSelectedByValue(spNature, natureName);
					setSpinnerspAlterNatureByID(examine.getInvestiCheckReformPyID());
					tag = examine.getExamineNumber();
					axamineObject = examine.getAxamineObject();
					et_exaObj.setText(examine.getAxamineObject());
					dtDate.setText(examine.getDate());
					etOrg.setText(examine.getOrgName());
					etRemark.setText(examine.getMemo());
					et_exaObj.setText(examine.getAxamineObject());
					cboxNopass.setChecked(examine.isIsPass());
				} catch (Exception e) {
				}
				break;
			case Config.CustomFields:
				// 系统定制表字段
				hideLoadingBar();
				try {
					// Each custom field becomes an editable row with empty text and id value "0".
					// When the reply has no fields the handler returns early, after the loading
					// bar has already been hidden.
					CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
						return;
					}
					for (CustomField m : CustomFields.getList()) {
						FlowInfoContentValue mFlowInfoContentValue = new FlowInfoContentValue();
						mFlowInfoContentValue.setTital(m.getName());
						mFlowInfoContentValue.setInfoText("");
						mFlowInfoContentValue.setCanEdit("1");
						mFlowInfoContentValue.setColID("" + m.getColID());
						mFlowInfoContentValue.setDataType(m.geDataType());
						mFlowInfoContentValue.setIscanEdit(true);
						mFlowInfoContentValue.setIdValue("0");
						ContentValueList.add(mFlowInfoContentValue);
					}
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				break;
			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
			case Msg_Get_Base_Info_QualityLevel:
				try {
					// The quality levels replace the list field. An adapter built earlier still
					// holds the old list, so it is handed the new one; an empty reply leaves the
					// adapter as it was.
					QualityLevelList = XmlHelper.deSerializeQualityLevelLists(msg.obj.toString())
							.getQualityLevelList();
					if (QualityLevelList != null && QualityLevelList.size() != 0 && ItemsAdapter != null) {
						ItemsAdapter.setQualityLevellist(QualityLevelList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Msg_Get_Base_Info_ReformType:
				try {
					// A blank entry with value 0 goes first, so spinner position 0 means no reform
					// type and setSpinnerspAlterNatureByID(0) selects it.
					ContentValue _default = new ContentValue();
					_default.setText("");
					_default.setValue(0);
					ReformTypeList.add(_default);
					List<ContentValue> reformTypes = XmlHelper.deSerializeQualityLevelLists(msg.obj.toString())
							.getQualityLevelList();
					if (reformTypes != null) {
						ReformTypeList.addAll(reformTypes);
					}
					_ReformTypeAdapter = new CommonHelper.SpinnerAdapter(cxt, 0, ReformTypeList);
					_ReformTypeAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spAlterNature.setAdapter(_ReformTypeAdapter);
					// This reply can arrive after fillData has run, and at that point
					// setSpinnerspAlterNatureByID found no entries. So a loaded bill's reform type
					// is selected again here.
					if (mType != 0 && examine != null && examine.getInvestiCheckReformPyID() != 0) {
						setSpinnerspAlterNatureByID(examine.getInvestiCheckReformPyID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Msg_Get_Base_Info_GetCheckTypeByOrg:
				try {
					// An empty reply leaves the current groups as they are.
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						checkGroups = XmlHelper.deSerializeGetCheckTypeByOrg(msg.obj.toString());
						if (checkGroups != null && checkGroups.getCheckGroupList().size() != 0) {
							ExamineShowItems.clear();
							// Builds one group per server check group. Each check type becomes a
							// fixed, non-deletable item that carries the group id as
							// CheckContType, the type id as CheckContID and the total score as its
							// should point. Example: groups with 3 and 2 types give two groups
							// holding 5 items, whose should points add up to the total.
							for (int i = 0; i < checkGroups.getCheckGroupList().size(); i++) {
								CheckGroup group = checkGroups.getCheckGroupList().get(i);
								ExamineItems items = new ExamineItems();
								items.setParentItemName(group.getCheckGroupName());
								List<ExamineItem> itemList = new ArrayList<ExamineItem>();
								for (int j = 0; j < group.getCheckTypes().getCheckType().size(); j++) {
									CheckType checkType = group.getCheckTypes().getCheckType().get(j);
									ExamineItem item = new ExamineItem();
									item.setCheckContType(group.getCheckGroupID());
									item.setCheckContTypeName(group.getCheckGroupName());
									item.setCheckContID(checkType.getCheckTypeID());
									item.setItem(checkType.getCheckTypeName());
									item.setItemTitle(checkType.getCheckTypeName());
									item.setStandard(checkType.getStandard());
									item.setShouldPoint(checkType.getTotalScore());
									item.setCanDelete(false);
									itemList.add(item);
								}
								items.setExamineItem(itemList);
								ExamineShowItems.add(items);
							}
							ItemsAdapter = new CheckExamineItemsAdapter(ExamineShowItems,
									QualityLevelList, 1, mType, mMsgID,
									cxt, CheckExamineActivity.this, ReadOnly);
							elv_item.setAdapter(ItemsAdapter);
							// Server-defined groups are fixed, so the add-item row is hidden. No
							// group is expanded by this code.
							rl_AddCheck.setVisibility(View.GONE);
							setTotalPoints();
						} else {
							// The organization has no check groups, so the list falls back to one
							// default group with a blank item, the same layout as case 106.
							ExamineShowItems.clear();
							ExamineItems items = new ExamineItems();
							items.setParentItemName("检查类别1");
							List<ExamineItem> itemList = new ArrayList<ExamineItem>();
							ExamineItem item = new ExamineItem();
							item.setItemTitle("考核检查项");
							itemList.add(item);
							items.setExamineItem(itemList);
							ExamineShowItems.add(items);
							int groupDefaultExpanded = 1;
							if (ExamineShowItems.size() < 2) {
								groupDefaultExpanded = 0;
							}
							ItemsAdapter = new CheckExamineItemsAdapter(ExamineShowItems,
									QualityLevelList, groupDefaultExpanded, mType, mMsgID,
									cxt, CheckExamineActivity.this, ReadOnly);
							elv_item.setAdapter(ItemsAdapter);
							if (groupDefaultExpanded == 0) {
								elv_item.expandGroup(0);
							}
							rl_AddCheck.setVisibility(View.VISIBLE);
							setTotalPoints();
						}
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
	 * Reloads the nature spinner from the local table once the inherited Sync reports success.
	 */
	private MyEventListener SyncOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object data) {
			loadNature();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		setContentView(R.layout.activity_check_examine);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		initView();
		getBaseInfoReformType();
		getBaseInfoQualityLevel();
		super.Sync(cxt, CheckExamineActivity.this, 2);
		OkListenerSource.addListener(SyncOkListener);
		initData();
		GetOneExamineCheckBill();
		//获取系统定制表字段
		if (Config.ApiVersion >= 40900 && mType == 0) {
			getCustomFieldsByEntityID(cxt,2271976,handler);
		}
		// A bill opened from a message keeps its object type and its inspected object.
		if (mMsgID != 0) {
			spType.setEnabled(false);
			imgbtn_exaObj.setEnabled(false);
		}
		setTypeByReadOnly();
	}
	/**
	 * Only ever locks controls and never re-enables them, so calling it while ReadOnly is 0
	 * changes nothing. GetNowDealer calls it again if the server marks the bill read-only.
	 */
	private void setTypeByReadOnly(){
		if (ReadOnly == 1) {
			av_checkwork.setAddBtnVisible(false);
			mPhoto.setVisibility(View.GONE);
			imgDate.setVisibility(View.GONE);
			spType.setEnabled(false);
			spNature.setEnabled(false);
			spAlterNature.setEnabled(false);
			dtDate.setEnabled(false);
			etRemark.setEnabled(false);
			imgDate.setEnabled(false);
			imgbtn_exaObj.setEnabled(false);
			cboxNopass.setEnabled(false);
			mPhoto.setEnabled(false);
		}
	}
	/**
	 * 带二次审批流程调用此方法初始化页面
	 */
	private void GetOneExamineCheckBill() {
		Intent intent = this.getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		mType = intent.getIntExtra("Type", 0);
		IsCommunicate=intent.getIntExtra("IsCommunicate", 0);
		ReadOnly=intent.getIntExtra("ReadOnly", 0);
		// mType 2 and 3 always mean read-only, whatever the ReadOnly extra says.
		if (mType == 2 || mType == 3) {
			ReadOnly = 1;
		}
		if (ItemsAdapter!=null) {
			ItemsAdapter.setReadOnly(ReadOnly);
		}
		if (ReadOnly == 1) {
			rl_AddCheck.setVisibility(View.GONE);
		}
		// In communicate mode the approve and reject buttons are hidden, and the comment box
		// becomes the reply text that reply() sends.
		if (IsCommunicate==1) {
			btn_agree.setVisibility(View.GONE);
			btn_noAgree.setVisibility(View.GONE);
			EditText et_sug = $(EditText.class, R.id.et_sug);
			et_sug.setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}
		// A positive KID means an existing bill. The edit and list buttons are hidden,
		// enableAllView applies the mType rules, and GetNowDealer loads the bill, opinions and
		// attachments from the server.
		if (mBillID > 0) {
			if (mType == 2 || mType == 3) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
				if (mMsgID > 0) {
					tv_cehui.setVisibility(View.VISIBLE);
				}
			} else if (mType == 1) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				layout_examine.setVisibility(View.VISIBLE);
				if (ReadOnly == 0) {
					mPhoto.setVisibility(View.VISIBLE);
				}
			}
			// 隐藏保存、添加、删除、查询按钮
			btnSave.setVisibility(View.GONE);
			btnList.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			btn_exaPhoto.setVisibility(View.GONE);

			av_checkwork.setAddBtnVisible(false);
			$(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
			GetNowDealer();
			enableAllView(CheckExamineActivity.this, mType);
			// The attachment add button was hidden just above; an editable bill in mType 1 gets it
			// back.
			if (mType == 1 && ReadOnly == 0) {
				av_checkwork.setAddBtnVisible(true);
			}

		}
	}



	/**
	 * 加载初始化信息
	 */
	private void initData() {
		// loadType and loadNature must fill the spinners before fillData selects entries in them
		// by text.
		loadType();
		loadNature();
		Intent intent = getIntent();
		examine = (Examine) intent.getSerializableExtra("examine");
		position = intent.getIntExtra("position", 0);
		if (null != examine) {
			fillData();
		}
		boolean IsfromMyApprove = intent.getBooleanExtra("FromMyApprove", false);
		// Opened from the approval list: the same buttons as for an existing bill are hidden, and
		// layoutll is hidden too.
		if (IsfromMyApprove) {
			btnSave.setVisibility(View.GONE);
			btnList.setVisibility(View.GONE);
			btn_exaPhoto.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			LinearLayout layoutll = $(LinearLayout.class, R.id.layoutll);
			layoutll.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the loaded examine into the header fields and spinners, then rebuilds the item groups
	 * from its details when there are any; with no details the current groups stay.
	 */
	private void fillData() {
		tag = examine.getExamineNumber();
		axamineObject = examine.getAxamineObject();
		et_exaObj.setText(examine.getAxamineObject());
		dtDate.setText(examine.getDate());
		etOrg.setText(examine.getOrgName());
		etRemark.setText(examine.getMemo());
		this.cboxNopass.setChecked(examine.isIsPass());
		this.type = CommonHelper.getExamineType(examine.getExamineObjectType());
		setSpinnerItemSelectedByValue(spType, this.type);
		selectedTypeID = examine.getType();
		InvestiCheckPyID=examine.getInvestiCheckPyID();
		natureId=examine.getInvestiCheckPyID();
		ExamineDb bll = new ExamineDb();
		String natureName = bll.getnamebyid(InvestiCheckPyID);
		DatabaseManager.getInstance().closeDatabase();		
		// If the local nature table has no name for the id, the blank first entry is selected.
		if (natureName==null) {
			spNature.setSelection(0, true);			
		}else {
			setSpinnerItemSelectedByValue(spNature, natureName);
		}
		int AlterNatureId=examine.getInvestiCheckReformPyID();
		setSpinnerspAlterNatureByID(AlterNatureId);
		ExamineDetails details = new ExamineDetails();
		details = examine.getDetails();
		if (details != null && details.getExamineItem() != null && details.getExamineItem().size() != 0) {
			ExamineShowItems.clear();
			List<String> contTypeIds = new ArrayList<String>();
			
			// Items are grouped by CheckContType in first-seen order. Example: types 5, 7, 5 give
			// group 5 holding the first and third item and group 7 holding the second. Later items
			// find their group through ParentItemID.
			for (int i = 0; i < details.getExamineItem().size(); i++) {
				if (!contTypeIds.contains(details.getExamineItem().get(i).getCheckContType()+"")) {
					ExamineItems items=new ExamineItems();
					List<ExamineItem> ExamineItem = new ArrayList<ExamineItem>();
					ExamineItem item=new ExamineItem();
					items.setParentItemName(details.getExamineItem().get(i).getCheckContTypeName());
					items.setParentItemID(details.getExamineItem().get(i).getCheckContType());
					ExamineItem.add(details.getExamineItem().get(i))	;
					items.setExamineItem(ExamineItem);
					ExamineShowItems.add(items);
					contTypeIds.add(details.getExamineItem().get(i).getCheckContType()+"");
				}else {
					for (int j = 0; j < ExamineShowItems.size(); j++) {
						if (details.getExamineItem().get(i).getCheckContType()== ExamineShowItems.get(j).getParentItemID()) {
							ExamineShowItems.get(j).getExamineItem().add(details.getExamineItem().get(i));
						}
					}
				}
			}
			// Type 0 on the first item marks free-form items: group 0 is expanded and the add-item
			// row stays. Any other type means server groups, so the add row is hidden.
			int groupDefaultExpanded = 1;
			if (details.getExamineItem().get(0).getCheckContType()==0) {
				groupDefaultExpanded = 0;
			}
			ItemsAdapter = new CheckExamineItemsAdapter(ExamineShowItems,
					QualityLevelList, groupDefaultExpanded, mType, mMsgID,
					cxt, this,ReadOnly);
			elv_item.setAdapter(ItemsAdapter);
			if (groupDefaultExpanded == 0) {				
				elv_item.expandGroup(0);
			}
			if (details.getExamineItem().get(0).getCheckContType()!=0) {
				rl_AddCheck.setVisibility(View.GONE);
			}
			setTotalPoints();
		}
		Log.i(TAG, examine.getContent());
	}
	
	/**
	 * 通过组织机构获取检查类别
	 */
	private void getGetCheckTypeByOrg(){
			// Sends OrgID as Value. A non-empty reply replaces every item group in the handler, so
			// items entered before the object was picked are dropped.
			HashMap<String, Object> hashMap = CommonUtils.getParamCommonHashMap(this);
			hashMap.put("Value", OrgID);
			AsynTaskWebService asynTaskWebService = new AsynTaskWebService(this,
					"GetCheckTypeByOrg", hashMap, handler,
					Msg_Get_Base_Info_GetCheckTypeByOrg);
			asynTaskWebService.execute();
	}
	
	/**
	 * 获取常用列表(质量级别)
	 */
	private void getBaseInfoQualityLevel() {
		// The reply goes to Msg_Get_Base_Info_QualityLevel and supplies the quality grade choices
		// used by the item adapter.
		HashMap<String, Object> hashMap = CommonUtils
				.getParamCommonHashMap(this);
		AsynTaskWebService asynTaskWebService = new AsynTaskWebService(this,
				"GetQualityLevel", hashMap, handler,
				Msg_Get_Base_Info_QualityLevel);
		asynTaskWebService.execute();
	}
	/**
	 * 获取常用列表（整改要求）
	 */
	private void getBaseInfoReformType(){
			HashMap<String, Object> hashMap = CommonUtils.getParamCommonHashMap(this);
			AsynTaskWebService asynTaskWebService = new AsynTaskWebService(this,
					"GetReformType", hashMap, handler,
					Msg_Get_Base_Info_ReformType);
			asynTaskWebService.execute();
		}
	/**
	 * Selects the first entry whose toString equals value; a value with no match leaves the
	 * selection unchanged. value must not be null, because equals is called on it.
	 */
	private void setSpinnerItemSelectedByValue(Spinner spinner, String value) {			
		SpinnerAdapter apsAdapter = spinner.getAdapter();  
        int k = apsAdapter.getCount();  
        for (int i = 0; i < k; i++) {  
            if (value.equals(apsAdapter.getItem(i).toString())) {  
                spinner.setSelection(i, true); 
                break;
            }  
        }       
	}
	/**
	 * Does nothing until ReformTypeList is loaded. An id with no matching value leaves the
	 * selection as it is, and the loop does not stop at a match, so the last match wins.
	 */
	private void setSpinnerspAlterNatureByID(int AlterNatureId){
		if (ReformTypeList != null && ReformTypeList.size() != 0) {
			if (AlterNatureId == 0) {
				spAlterNature.setSelection(0, true);
			} else {
				for (int i = 0; i < ReformTypeList.size(); i++) {
					if (AlterNatureId == ReformTypeList.get(i).getValue()) {
						spAlterNature.setSelection(i, true);
					}
				}
			}
		}
		
	}

	/**
	 * Fills spNature from the local nature table, with a blank entry tagged "0" first so that
	 * choosing it sets natureId to 0. It runs in initData and again after each Sync, and when a
	 * bill is loaded it reselects that bill's nature by name.
	 */
	@SuppressWarnings("unchecked")
	private void loadNature() {
		ExamineDb bll = new ExamineDb();
		List<ContentValue> temp = new ArrayList<ContentValue>();
		List<ContentValue> temp2 = bll.getNature();
		ContentValue _default = new ContentValue();
		_default.setText("");
		_default.setTag(String.valueOf(0));
		temp.add(_default);
		if (temp2 != null)
			temp.addAll(temp2);
		DatabaseManager.getInstance().closeDatabase();
		if (temp.size() == 0) {
			this.spNature.setEnabled(false);
			return;
		} else {
			this.spNature.setEnabled(true);
		}
		if (ReadOnly==1) {
			this.spNature.setEnabled(false);
		}
		
		this._natureAdaAdapter = new CommonHelper.SpinnerAdapter(cxt, 0, temp);
		this._natureAdaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spNature.setAdapter(this._natureAdaAdapter);
		if (examine!=null) {
			int investiCheckPyID=examine.getInvestiCheckPyID();
			ExamineDb bll2 = new ExamineDb();
			String natureName = bll2.getnamebyid(investiCheckPyID);
			DatabaseManager.getInstance().closeDatabase();		
			if (natureName==null) {
				spNature.setSelection(0, true);			
			}else {
				setSpinnerItemSelectedByValue(spNature, natureName);
			}
		}
	}

	/**
	 * The tags 0 to 3 set here become selectedTypeID when the entry is chosen, which decides the
	 * picker the object button opens.
	 */
	private void loadType() {
		List<ContentValue> typeTempList = new ArrayList<ContentValue>();
		ContentValue type1 = new ContentValue();
		type1.setText("组织机构");
		type1.setTag("0");
		typeTempList.add(type1);
		ContentValue type2 = new ContentValue();
		type2.setText("部门");
		type2.setTag("1");
		typeTempList.add(type2);
		ContentValue type3 = new ContentValue();
		type3.setText("职员");
		type3.setTag("2");
		typeTempList.add(type3);
		ContentValue type4 = new ContentValue();
		type4.setText("楼宇");
		type4.setTag("3");
		typeTempList.add(type4);
		this._typeAdaAdapter = new CommonHelper.SpinnerAdapter(cxt, 0,
				typeTempList);
		// 下拉显示的方式
		this._typeAdaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(this._typeAdaAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Finds the views and wires the listeners. The list starts with one default group holding
		// a blank item, so it shows something before any data arrives.
		av_checkwork = $(AccessoryView.class, R.id.av_examine);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {

			e.printStackTrace();
		}
		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(clickListener);
		btnSave = $(Button.class, R.id.btn_exaSave);
		title = (TextView) findViewById(R.id.titlestring);		
		title.setText("考核检查");
		btnSave.setText("提交");
		sp_exaType = $(DropdownList.class, R.id.sp_exaType);
		spType = $(DropdownList.class, R.id.sp_exaType).getSp();
		// The spinners and text boxes are widened to the screen width less 110 pixels; onCreate
		// measures that width before this runs.
		spType.setMinimumWidth(width-110);
		spNature = $(DropdownList.class, R.id.sp_exaNature).getSp();
		spNature.setMinimumWidth(width-110);
		spAlterNature = $(DropdownList.class, R.id.sp_exaAlterNature).getSp();
		spAlterNature.setMinimumWidth(width-110);
		etRemark = $(TextBox.class, R.id.etRemark).getEditText();
		elv_item = (NestedExpandaleListView) findViewById(R.id.elv_item);
		etOrg=$(TextBox.class, R.id.etOrg).getEditText();
		etTotalPoints=$(TextBox.class, R.id.etTotalPoints).getEditText();
		etTotalPoints.setText("0.00");
		dtDate = $(TextBox.class, R.id.et_exaDate).getEditText();
		dtDate.setWidth(width-110);
		imgDate = $(ImageView.class, R.id.imgbtn_exadate);
		et_exaObj = $(TextBox.class, R.id.et_exaObj).getEditText();
		et_exaObj.setWidth(width-110);
		imgbtn_exaObj = $(ImageView.class, R.id.imgbtn_exaObj);
		cboxNopass = $(CheckBox.class, R.id.cbox_noPass);
		
		mPhoto = $(Button.class, R.id.btnPhoto);
		
		ly_addview = $(LinearLayout.class, R.id.ly_addview);
		// Assigns a new list rather than clearing the old one, so a list that another instance
		// saved in mOwnShowItems stays intact.
		ExamineShowItems = new ArrayList<ExamineItems>();
		ExamineItems itemsCheckpolitics=new ExamineItems();
		itemsCheckpolitics.setParentItemName("测试内容1");
		List<ExamineItem> ExamineItemsCheckpolitics = new ArrayList<ExamineItem>();
		ExamineItem itemCheckpolitics=new ExamineItem();
		itemCheckpolitics.setItemTitle("考核检查项");
		ExamineItemsCheckpolitics.add(itemCheckpolitics);
		itemsCheckpolitics.setExamineItem(ExamineItemsCheckpolitics);
		ExamineShowItems.add(itemsCheckpolitics);
		int groupDefaultExpanded;
		if (ExamineShowItems.size() < 2) {
			groupDefaultExpanded = 0;
		} else {
			groupDefaultExpanded = 1;
		}
		ItemsAdapter = new CheckExamineItemsAdapter(ExamineShowItems,
				QualityLevelList, groupDefaultExpanded, mType, mMsgID, cxt,
				this,ReadOnly);
		elv_item.setAdapter(ItemsAdapter);
		if (groupDefaultExpanded == 0) {
			elv_item.expandGroup(0);
		}
		rl_AddCheck = $(RelativeLayout.class, R.id.rl_AddCheck);
		iv_AddCheck=$(ImageView.class, R.id.iv_AddCheck);
		rl_AddCheck.setVisibility(View.VISIBLE);		
		
		btnList = $(Button.class, R.id.bt_tlist);
		btnDelete = $(Button.class, R.id.btn_exa_delete);
		btn_exaPhoto = $(Button.class, R.id.btn_exaPhoto);

		btn_agree = $(Button.class, R.id.btn_agree);
		btn_noAgree = $(Button.class, R.id.btn_disagree);
		layout_examine = $(LinearLayout.class, R.id.layout_examine);
		// The date box starts with the current date and time.
		dtDate.setText(getNowDate() + getNowTime());
		spType.setOnItemSelectedListener(SelectedItemlistener);
		spNature.setOnItemSelectedListener(SelectedItemlistener);
		spAlterNature.setOnItemSelectedListener(SelectedItemlistener);
		sp_exaType.setOnClickListener(clickListener);
		btnSave.setOnClickListener(clickListener);
		btnList.setOnClickListener(clickListener);
		btnDelete.setOnClickListener(clickListener);
		imgDate.setOnClickListener(clickListener);
		imgbtn_exaObj.setOnClickListener(clickListener);
		btn_exaPhoto.setOnClickListener(clickListener);
		cboxNopass.setOnCheckedChangeListener(checkListener);
		btn_agree.setOnClickListener(clickListener);
		btn_noAgree.setOnClickListener(clickListener);
		mPhoto.setOnClickListener(clickListener);
		iv_AddCheck.setOnClickListener(clickListener);
		bt_back = (ImageButton) findViewById(R.id.bt_back);		
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		tv_cehui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the IsFinish extra to Cehui along with mMsgID and mType.
				Boolean IsFinish=getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, mMsgID, mType,IsFinish);

			}
		});

		setSaveButtonState(cxt, btnSave, isUnderLine);
	}

	// 回复
	private void reply() {
		EditText et_sug = this.$(EditText.class, R.id.et_sug);
		String text = et_sug.getText().toString();
		// An empty reply stops before any request. On success the screen closes with result 2, and
		// failures go to Select_PHOTO.
		if (TextUtils.isEmpty(text)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");

		ReplyAsyhnc asyhnc = new ReplyAsyhnc(cxt, mMsgID, text);

		asyhnc.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						if(data != null){
							getreply(data);

						}

					}
				});
		asyhnc.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						Message msg = handler.obtainMessage();
						msg.what = Select_PHOTO;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				});
		asyhnc.execute(mIsAgree);
	}

	private void getreply(Object thingid) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();

	}

	// 同意和不同意
	private void IsSelectedUser() {
		// Validates the items, then starts the user-pick check. A comment is required only for a
		// rejection; btn_agree sets mIsAgree before calling here, so from that button both
		// branches reach WorkFlowBeforeSelectedUser.
		EditText et_sug = this.$(EditText.class, R.id.et_sug);
		String comment = et_sug.getText().toString();
		boolean isOK = ItemIsOK();
		if (!isOK) {
			return;
		}
		if (TextUtils.isEmpty(comment)) {
			if (!mIsAgree) {
				alert("请填写审批意见");
				et_sug.requestFocus();
			} else {
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
			}
		} else {
			WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
		}
	}

	/**
	 * Operation 1 is a plain save that closes the screen on a Boolean result; operation 0 moves
	 * the workflow and hands the server reply to IsAfterSelectedUser. Items are checked for a save
	 * only when CommonUtils.IsPreservationCheck is set; the approve and reject buttons check them
	 * before calling here.
	 */
	private void Approval(int state, final int operation) {
		if (operation==1 && CommonUtils.IsPreservationCheck) {
			boolean isOK = ItemIsOK();
			if (!isOK) {
				return;
			}
		}
		EditText et_comment = this.$(EditText.class, R.id.et_sug);
		String comment = et_comment.getText().toString();
		List<Examine> list = new ArrayList<Examine>();
		list.add(getExamine());
		String xml =  CommonHelper.handlerexamineToXml(list);
		Log.i("wj", xml);
		loading(cxt, "正在处理...");
		Config.ScanCodeFieldValue = "";
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
		// A read-only approver sends no bill XML and uses state 3 instead of the requested state.
		if (this.ReadOnly == 1) {
			xml = "";
			state = 3;
		}
		AsyhncApprove approveTask = new AsyhncApprove(cxt, mMsgID, comment,xml, mUserList,
				3, state);
		approveTask.setOperationType(operation);
		approveTask.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						if (data != null){
						if (operation == 1) {
							// For operation 1 the data is cast to Boolean, so the task must report
							// a Boolean for saves.
							boolean isSuccess = (Boolean) data;
							hideLoadingBar();
							if (isSuccess) {
								alert("保存成功");
								setResult(2);
								finish();

							} else {
								alert("保存失败");
							}
						} else {
							IsAfterSelectedUser(data.toString());
						}

					}

					}
				});
		approveTask.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						Message msg = handler.obtainMessage();
						msg.what = Select_PHOTO;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				});
		approveTask.execute(mIsAgree);

	}

	/**
	 * 删除当前记录
	 */
	protected void delete() {
		// After confirmation, deletes the local row of the examine passed in the intent; with none
		// loaded it only alerts. An exception skips the success alert and finish, and the dialog
		// is then closed.
		CommonDialog dialog = new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

			@Override
			public void onBtnRightClick() {
				if (examine==null) {
					alert("请选择要删除的信息");
					return;
				}
				try {
					ExamineDb bll = new ExamineDb();
					bll.delete(examine.get_id());
					DatabaseManager.getInstance().closeDatabase();
					alert("删除成功！");
					finish();
				} catch (Exception e) {
				}
				this.dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();
			}
		};
		dialog.show();
	}

	private void list() {
		// Opens the application list with EntityID 2271976, the same number the workflow tasks in
		// this class send.
		Intent intent = new Intent(cxt, MyApplicationActivity.class);
		intent.putExtra("EntityID", 2271976);
		intent.putExtra("Title", "申请列表");
		startActivity(intent);
	}

	/**
	 * 保存
	 */
	private void Save() {
		// Checks in this order: an object is chosen, every item has content, and no attachment
		// upload is running. Only then does it set mIsAddNew and start the workflow, either
		// through GetWfWorkflow on servers from 40800 with NotWfWorkFlowDefID (reply in handler
		// Config.HandleWfWorkf) or directly through WorkFlowBeforeSelectedUser.
		String temName = et_exaObj.getText().toString();
		if (TextUtils.isEmpty(temName)) {
			alert("请选择受检对象");
			return;
		}
		boolean isOK = ItemIsOK();
		if (!isOK) {
			return;
		}
		boolean isUpload=checkVideoUploading(av_checkwork);
		if (isUpload) {
			alert("请等待文件上传完毕，再提交");
			return;
		}
		mIsAddNew = true;
		loading(cxt, "正在提交...");
		if (Config.ApiVersion >= 40800  && Config.NotWfWorkFlowDefID) {
			GetWfWorkflow(cxt, 2271976,handler);
		}else {
			WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
		}
	}

	/**
	 * Flattens all groups and fails at the first item whose content is empty; a group with no
	 * items passes.
	 */
	private boolean ItemIsOK() {
		List<ExamineItem> examineItems=new ArrayList<ExamineItem>();
		for (int i = 0; i < ExamineShowItems.size(); i++) {
			examineItems.addAll(ExamineShowItems.get(i).getExamineItem());
		}
		for (int i = 0; i < examineItems.size(); i++) {			
				if (TextUtils.isEmpty(examineItems.get(i).getItem())) {
					alert("请输入考核内容");
					return false;
				}
			}
		return true;
	}
	/**
	 * Asks the server whether users must be picked before sending. IsSelected true posts code 2
	 * with UserList to open the picker, and false posts code 3 to continue at once. A reply that
	 * is empty or is not JSON posts nothing.
	 */
	private void WorkFlowBeforeSelectedUser(final int PageIndex) {
		WorkFlowSelectedUserAsync getNewsAndOpinions = new WorkFlowSelectedUserAsync(
				cxt, mMsgID, 2271976);
		getNewsAndOpinions.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						if (data != null) {
							String xml = data.toString();
							Log.i("wj", xml);
							if (!TextUtils.isEmpty(xml)) {
								try {
									JSONObject json = new JSONObject(xml);
									boolean send = json
											.getBoolean("IsSelected");
									if (send) {
										Message msg = handler
												.obtainMessage();
										msg.what = 2;
										msg.arg1 = PageIndex;
										msg.obj = json
												.getString("UserList");
										handler.sendMessage(msg);
									} else {
										handler.sendEmptyMessage(3);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
		getNewsAndOpinions.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						Message msg = handler.obtainMessage();
						msg.what = Select_PHOTO;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				});
		getNewsAndOpinions.execute();

	}

	private void submitToServer() {

		// A bill whose approve status is above 1 is resent through HandleExamineAsync, which
		// answers through MyEventListener with handler code 0 or 1. Any other bill is turned into
		// XML and sent with AsyncExamine, and its JSON reply goes to IsAfterSelectedUser.
		if (examine != null && examine.getApproveStatusID() > 1) {
			List<Examine> list = new ArrayList<Examine>();
			list.add(getExamine());
			loading(this.cxt, "正在提交");
			HandleExamineAsync task = new HandleExamineAsync(this.cxt);
			task.listnerSource.addListener(this.MyEventListener);
			task.execute(list);
		} else {
			List<Examine> list = new ArrayList<Examine>();
			list.add(getExamine());
			String xml = CommonHelper.examineToXml(list);
			CommonHelper.AsyncExamine task = new CommonHelper.AsyncExamine(this.cxt);
			task.okListenerSource
					.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object sender, Object data) {							
							isSubmit=true;
							if (data != null) {
								IsAfterSelectedUser(data.toString());															
							} 
						}
					});
			task.failedListenerSource
					.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object sender, Object data) {
							Message msg = handler.obtainMessage();
							msg.what = Select_PHOTO;
							msg.obj = data;
							handler.sendMessage(msg);
						}
					});
			task.execute(xml);
		}

	}

	/**
	 * Parses the server reply. Example: {"IsSelected":true,"id":"57","Return":"x"} sets mBillID to
	 * 57, keeps "x" in htReturn, saves the custom fields against bill 57 and opens the next-step
	 * picker. With IsSelected false the screen closes with result 2. An id that is not a number
	 * keeps the old mBillID.
	 */
	private void IsAfterSelectedUser(Object obj) {
		if (obj == null)
			return;
		try {
			JSONObject json = new JSONObject(obj.toString());
			boolean send = json.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(json.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = json.getString("Return");
			if (ContentValueList != null && ContentValueList.size() > 0) {
				String strXml = CommonHelper.SaveAddViewXml(ContentValueList);
				SaveAddView(cxt,2271976, mBillID,strXml);
			}
			// 是否需要选择下步骤人员
			if (send) {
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
	 * Sends the users picked for the next step; the caller passes mBillID in the PageIndex slot.
	 * The screen closes only when mUserList is non-empty, and with no users picked the success
	 * callback does nothing.
	 */
	private void dealSelectedUser(final int PageIndex) {
		WorkFlowAfterSelectedUserAsync getNewsAndOpinions = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 2271976, PageIndex, mUserList, htReturn);
		getNewsAndOpinions.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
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
		getNewsAndOpinions.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object data) {
						Message msg = handler.obtainMessage();
						msg.what = Select_PHOTO;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				});
		getNewsAndOpinions.execute();
	}

	/**
	 * Listener for HandleExamineAsync. It turns the ResponseResult into handler code 0 with a
	 * success text, or code 1 with the server's error message.
	 */
	private MyEventListener MyEventListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object data) {
			if (data != null) {
				ResponseResult result = ((ResponseResult) data);
				Message message = handler.obtainMessage();
				if (result.isSuccess()) {
					message.what = 0;
					message.obj = "处理成功";
					handler.sendMessage(message);
				} else {
					message.what = 1;
					message.obj = result.getErrorMessage();
					handler.sendMessage(message);
				}

			}
		}
	};
	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	// 获得流程选择下一步的人员
	private void getSelectedUserList() {
		// Fetches the next-step candidates using htReturn. Semicolons become commas before the
		// list goes to WorkerSelectActivity, aftersubmit is set only when there are candidates,
		// and the pick returns with AFTERSELECTEMPLOYEE.
		GetWorkFlowAfterSelectedUserListAsync task = new GetWorkFlowAfterSelectedUserListAsync(this.cxt, htReturn);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				String xml = "";
				if (data != null) {
					xml = data.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!(TextUtils.isEmpty(xml))) {
					intent.putExtra("key", xml);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = Select_PHOTO;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		task.execute();
	}

	/**
	 * 把填充的Examine取回来
	 */
	private Examine getExamine() {
		// Builds a new Examine from the form rather than editing the loaded one. Only MsgID,
		// BillNo and ID carry over, and the items are flattened from all groups in group order.
		Examine examine = new Examine();
		if (this.examine != null) {
			examine.setMsgID(this.examine.getMsgID());
			examine.setBillNo(this.examine.getBillNo());
			examine.setID(this.examine.getID());
		}
		examine.setType(selectedTypeID);
		examine.setInvestiCheckPyID(InvestiCheckPyID);
		examine.setNatureID(natureId);
		examine.setReformType(AlterNatureId);
		examine.setMemo(etRemark.getText().toString());		
		ExamineDetails examineDetails = new ExamineDetails();
		List<ExamineItem> examineItems=new ArrayList<ExamineItem>();
		for (int i = 0; i < ExamineShowItems.size(); i++) {
		  examineItems.addAll(ExamineShowItems.get(i).getExamineItem());
		}
	    examineDetails.setExamineItem(examineItems);
	    examine.setDetails(examineDetails);
		examine.setAxamineName(tag);
		examine.setAxamineObject(axamineObject);
		examine.setDate(dtDate.getText().toString());
		examine.setIsPass(cboxNopass.isChecked());
		examine.setIsSubmit(isSubmit);
		examine.setImages(accessories);
		examine.setUserList(mUserList);
		return examine;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The date picker opens on today, and the chosen date goes to dateCallBack.
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(this.cxt, dateCallBack, cyear, cmonth, cday);
	}

	private DatePickerDialog.OnDateSetListener dateCallBack = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dtDate.setText(year + "-"
					+ CommonHelper.doubleFormat(monthOfYear) + "-"
					+ CommonHelper.doubleFormat(dayOfMonth) + getNowTime());
		}
	};

	@SuppressWarnings("unchecked")
	private void loadContentByTarg(int type) {
		ExamineDb bll = new ExamineDb();
		List<ContentValue> temp = bll.getContent(type);
		DatabaseManager.getInstance().closeDatabase();
		if (temp != null && temp.size() > 0) {
			_ContentAdaAdapter = new CommonHelper.SpinnerAdapter(cxt, 0, temp);
			_ContentAdaAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		if (null != examine) {
			List<ContentValue> list = null;
			if (this._ContentAdaAdapter != null)
				list = this._ContentAdaAdapter.list;

			if (list != null && list.size() > 0) {
				for (ContentValue temp1 : list) {
					if (temp1.getText().equals(examine.getContent())) {
						contentId = temp1.getTag();
						break;
					}
				}
			}
		}

	}

	/**
	 * Loads the existing bill from the server and applies each part of the reply in turn:
	 * read-only flag, current dealer, scan field, custom fields, attachments, opinions, and
	 * finally the bill itself, which is normalised and passed to fillData.
	 */
	private void GetNowDealer()
	{
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync mNowDealerAsyn = new GetNowDealerAsync(cxt,
				mSourceID, 2271976, mBillID, mMsgID, mType);
		mNowDealerAsyn.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object data)
			{
				hideLoadingBar();
				GetOneNewsAndOpinions temp = (GetOneNewsAndOpinions) data;
				if (!TextUtils.isEmpty(temp.getReadOnly()) ){
					// The read-only flag counts as set for "1", "true" or "TRUE", and this code
					// can only switch read-only on.
					if (temp.getReadOnly().equals("1")||temp.getReadOnly().equals("true")||temp.getReadOnly().equals("TRUE")) {
						ReadOnly = 1;
						setTypeByReadOnly();
					}					
				}
				String dealer = temp.getDealer();
				if (!(TextUtils.isEmpty(dealer)))
				{

					FrameLayout fl_dealer = $(FrameLayout.class, R.id.frame_examine);
					fl_dealer.setVisibility(View.VISIBLE);
					TextBox tv_dealer = $(TextBox.class, R.id.tv_examine_dealer);
					tv_dealer.setText(dealer);
				}
				Opinions opinions = temp.getOpinions();
				Accessories accessories = temp.getAccessories();
				String strXml = temp.ConvertDealData();
				if ( !TextUtils.isEmpty(temp.getScanFielName())) {
					FlowInfoContentValue mFlowInfoContentValue =new FlowInfoContentValue();
					mFlowInfoContentValue.setTital(temp.getScanFielName());
					mFlowInfoContentValue.setInfoText(temp.getScanFielValue());
					mFlowInfoContentValue.setColID(temp.getColID()+"");
					mFlowInfoContentValue.setDataType("8999");		
					// The scan field is editable only for an editable bill in mType 1 whose reply
					// allows scanning.
					if (temp.getCanScan()==1 && mType==1 && ReadOnly ==0) {
						mFlowInfoContentValue.setIscanEdit(true);	
					}else {
						mFlowInfoContentValue.setIscanEdit(false);
					}
					ContentValueList.add(mFlowInfoContentValue);									
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt,ly_addview,ContentValueList);
				}
				CustomFields = temp.getCustomFileds();
				if (CustomFields !=null && CustomFields.getList()!=null && CustomFields.getList().size()>0) {
					try {
						// The container is cleared and redrawn from ContentValueList, which still
						// holds any scan field added above, so both kinds of field show.
						ly_addview.removeAllViews();
						for (CustomField m :CustomFields.getList()) {
							FlowInfoContentValue mFlowInfoContentValue = new FlowInfoContentValue();
							mFlowInfoContentValue.setTital(m.getName());
							mFlowInfoContentValue.setInfoText(m.getDisplayValue());
							mFlowInfoContentValue.setCanEdit(m.getCanedit()?"1":"0");
							mFlowInfoContentValue.setColID(m.getColID()+"");
							mFlowInfoContentValue.setDataType(m.geDataType());
							mFlowInfoContentValue.setIscanEdit(m.getCanedit());
							mFlowInfoContentValue.setIdValue(m.getValue());
							ContentValueList.add(mFlowInfoContentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview,ContentValueList);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (accessories != null) {
					try {
						List<Accessory> list = accessories
								.getAccessoryList();
						// The list is emptied before the server's attachments are added, keeping
						// the same list object that was bound to the accessory view in initView.
						CheckExamineActivity.this.accessories.clear();
						if (list != null && list.size() > 0) {

							CheckExamineActivity.this.accessories
									.addAll(list);
						}
						if (CheckExamineActivity.this.accessories != null
								&& CheckExamineActivity.this.accessories
										.size() > 0) {
							av_checkwork
									.bind(CheckExamineActivity.this.accessories);
						}
					} catch (Exception e) {

					}

				}
				if (opinions != null)
				{
					List<Opinion> list = opinions.getOpinions();
					if (list != null && list.size() > 0)
					{
						ov = $(OpinionsView.class, R.id.ov_examine);
						ov.setVisibility(View.VISIBLE);
						ov.mDataSouce = list;
						ov.Type = mType;
						ov.MsgID = mMsgID;
						ov.IsCommunicate=IsCommunicate;
						try
						{
							ov.bind();
						} catch (Exception e)
						{
							Log.e("wj", e.toString());
						}
					}
				}
				if (!TextUtils.isEmpty(strXml))
				{
					try {
						Examines list = XmlHelper.deExamineCheckSerialize(strXml);

						if (list != null) {
							List<Examine> temp1 = list.getList();
							if (temp1 != null && temp1.size() > 0) {
								 examine = temp1.get(0);
								examine.setMsgID(mMsgID);
								EmployeeDb db = new EmployeeDb();
								// Items from the server can be neither deleted nor changed.
								// Free-form items (type 0) get the default title, and others show
								// their content as the title. Since canDelete was just set false,
								// the employee lookup runs for every item that has an employee id
								// but no name.
								for (int i = 0; i < examine.getDetails().getExamineItem().size(); i++) {	
									examine.getDetails().getExamineItem().get(i).setCanDelete(false);
									examine.getDetails().getExamineItem().get(i).setItemCanChange(false);
									if (examine.getDetails().getExamineItem().get(i).getCheckContType()==0) {
										examine.getDetails().getExamineItem().get(i).setItemTitle("考核检查项");
									}else {		
										examine.getDetails().getExamineItem().get(i).setItemTitle(examine.getDetails().getExamineItem().get(i).getItem());
									}
									boolean canDelete=examine.getDetails().getExamineItem().get(i).isCanDelete();
									if ( !canDelete && 
											TextUtils.isEmpty(examine.getDetails().getExamineItem().get(i).getEmployee()) 
											&& examine.getDetails().getExamineItem().get(i).getEmployeeID()!=0) {
										String employee=db.getNameById1(examine.getDetails().getExamineItem().get(i).getEmployeeID());
										examine.getDetails().getExamineItem().get(i).setEmployee(employee);								
									}									
								}
								DatabaseManager.getInstance().closeDatabase();
								// fillData now sees the server's examine and rebuilds the groups
								// from its details.
								fillData();
							}
						}

					} catch (Exception e) {
						Log.e("wj", e.toString());
					}
				}
			}

		});
		mNowDealerAsyn.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object obj) {
				Message msg = handler.obtainMessage();
				msg.what = Select_PHOTO;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
		mNowDealerAsyn.execute();
	}

	/**
	 * The static setters are called by the item adapter with group and child positions, which must
	 * be valid indexes in ExamineShowItems; each one redraws the list or the total.
	 */
	public static void setItemdelete(int groupPosition, int childPosition) {
		ExamineItems item=ExamineShowItems.get(groupPosition);
		List<ExamineItem> examineItem =item.getExamineItem();
		examineItem.remove(childPosition);
		item.setExamineItem(examineItem);
		ExamineShowItems.set(groupPosition, item);
		ItemsAdapter.notifyDataSetChanged();
	}
	public static void setItemTimeLimit(int groupPosition, int childPosition,String TimeLimit) {
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setReFormLimite(TimeLimit);
		ItemsAdapter.notifyDataSetChanged();
	}
	public static void setItemisPass(int groupPosition, int childPosition,boolean isPass) {
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setIsPass(isPass);
		ItemsAdapter.notifyDataSetChanged();
	}
	/**
	 * CheckContID must be a decimal integer string, otherwise parseInt throws before the detail is
	 * stored.
	 */
	public static void setItemexaContent(int groupPosition, int childPosition,String content,String CheckContID,String CheckDetail) {
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setItem(content);
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setCheckContID(Integer.parseInt(CheckContID));
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setCheckDetail(CheckDetail);
		ItemsAdapter.notifyDataSetChanged();
	}
	public static void setItemNoPass(int groupPosition, int childPosition,String NoPassDes) {
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setNoPassDes(NoPassDes);
		ItemsAdapter.notifyDataSetChanged();
	}
	public static void setItemMassGrade(int groupPosition, int childPosition,String ZldjName,int ZldjID) {
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setZldj(ZldjName);
		ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setZldjID(ZldjID);
		ItemsAdapter.notifyDataSetChanged();
	}
	/**
	 * Point edits refresh the total rather than the list. An invalid position throws inside the
	 * try, and nothing changes.
	 */
	public static void setItemShouldPoint(int groupPosition, int childPosition,float ShouldPoint) {
		try {
			ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setShouldPoint(ShouldPoint);
			setTotalPoints();			
		} catch (Exception e) {

		}

	}
	public static void setItemDeductPoint(int groupPosition, int childPosition,float DeductPoint) {
		try {
			ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setDeductPoint(DeductPoint);
			setTotalPoints();	
		} catch (Exception e) {

		}

	}
	/**
	 * Sums should points minus deducted points over every item. Example: items (10, 2) and (5, 0)
	 * give 13. The float goes through its string form before becoming a double, so 0.1f becomes
	 * 0.1 rather than 0.10000000149, and getRemainTwoDecimal then formats it.
	 */
	public static void setTotalPoints() {
		float TotalPoints=0;
		try {			
			for (int i = 0; i < ExamineShowItems.size(); i++) {
				for (int j = 0; j < ExamineShowItems.get(i).getExamineItem().size(); j++) {
					TotalPoints=TotalPoints+ExamineShowItems.get(i).getExamineItem().get(j).getShouldPoint()-ExamineShowItems.get(i).getExamineItem().get(j).getDeductPoint();
				}				
			}			
			etTotalPoints.setText(CommonUtils.getRemainTwoDecimal(Double.valueOf(Double.parseDouble("" + TotalPoints))));
		} catch (Exception e) {
		}
	}
	
	private AdapterView.OnItemClickListener autoItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			TextView tv = (TextView) arg1;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnCommunicate:
				if (IsCommunicate == 1) {
					reply();
				}			
				break;
			case R.id.sp_exaType:
				IsCanChangeOrg = true;
				break;
			case R.id.btn_exaSave: // 保存并提交
				Save();
				break;
			case R.id.bt_tlist:// 申请列表
				list();
				break;
			case R.id.btn_exa_delete:// 删除信息
				delete();

				break;
			case R.id.imgbtn_exadate: // 打开日期框
				showdatedialog(dtDate,cxt);
				break;
			case R.id.imgbtn_exaObj: // 打开选择受检对象
					// The object type picks the picker and its request code: 0 uses 1298, 1 uses
					// 1299, 2 uses 1300 for a single employee, and 3 uses 1297; each result lands
					// in onActivityResult.
					if (selectedTypeID == 0) {
						Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
						 intent.putExtra("param", "选择组织机构");
						startActivityForResult(intent, 1298);
						 
					} else if (selectedTypeID == 1) {
						Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
						 intent.putExtra("param", "选择部门");
						startActivityForResult(intent, 1299);

					} else if (selectedTypeID == 2) {
						 Intent intent = new Intent(cxt,
						 WorkerSelectActivity.class);
						 intent.putExtra("param", "single");
						 startActivityForResult(intent, 1300);
					} else if (selectedTypeID == 3) {
						Intent intent = new Intent(cxt, RoomCustmerOrgActivity.class);
						intent.putExtra("CheckExamine", 1);
						startActivityForResult(intent, 1297);
					}
				break;
			case R.id.btnPhoto:
				av_checkwork.showTabMoreDialog(handler);
				break;
			case R.id.btn_exaPhoto:
				av_checkwork.showdialogAddAcc(handler);
				break;
			case R.id.btn_agree: // 同意
				// Approve validates the items, sets mIsAgree and goes through IsSelectedUser to
				// the user-pick check.
				boolean isOK = ItemIsOK();
				if (!isOK) {
					return;
				}
				mIsAgree = true;
				loading(cxt, "正在处理...");
				IsSelectedUser();
				break;
			case R.id.btn_disagree: // 不同意
				// Reject needs a comment and calls Approval directly, without asking whether users
				// must be picked.
				mIsAgree = false;
				EditText et_sug = CheckExamineActivity.this.$(
						EditText.class, R.id.et_sug);
				String comment = et_sug.getText().toString();
				boolean isOK1 = ItemIsOK();
				if (!isOK1) {
					return;
				}
				if (TextUtils.isEmpty(comment) && !mIsAgree) {
					alert("请填写审批意见");
					et_sug.requestFocus();
				} else {
					loading(cxt, "正在处理...");
					Approval(1, 0);
				}
				break;
			case R.id.iv_AddCheck: // 新增考核检查项
				ExamineItem examineItem=new ExamineItem();
				examineItem.setNewAdd(true);
				examineItem.setItemTitle("考核检查项");				
				// A new free-form item always goes into the last group.
				ExamineShowItems.get(ExamineShowItems.size()-1).getExamineItem().add(examineItem);
				ItemsAdapter.notifyDataSetChanged();
				break;
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	};

	int spTypetime = 0;
	/**
	 * Each row view's tag holds its ContentValue, and the spinner that fired decides which ids are
	 * updated.
	 */
	private AdapterView.OnItemSelectedListener SelectedItemlistener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (view == null) {
				return;
			}
			Object selected = view.getTag();
			if (parent == spType) {
				// The counter lets the first selection pass without clearing, or the first two for
				// a loaded bill with a non-zero object type in mType other than 0. Only later
				// changes clear the chosen object and its organization.
				spTypetime += 1;
				if (selected != null) {
					ContentValue _selected = (ContentValue) selected;
					selectedTypeID = Integer.parseInt(_selected.getTag());
				}
				if (mType != 0 && examine!=null && examine.getExamineObjectType()!=0) {
					if (spTypetime>2) {
						et_exaObj.setText("");
						etOrg.setText("");
					}
				}else {
					if (spTypetime>1) {
						et_exaObj.setText("");
						etOrg.setText("");
					}
				}
				
			}else if(parent==spNature){
				if (selected != null) {
					ContentValue _selected = (ContentValue) selected;
					natureId=Integer.parseInt(_selected.getTag());
					InvestiCheckPyID=Integer.parseInt(_selected.getTag());
					naturename=_selected.getText().toString();
					
				}
			}else if(parent==spAlterNature){
				if (selected != null) {
					ContentValue _selected = (ContentValue) selected;
					AlterNatureId=_selected.getValue();
					AlterNatureName=_selected.getText().toString();
				}
			} else {
				List<ContentValue> list = _ContentAdaAdapter.list;
				if (list != null && list.size() > 0) {
					ContentValue temp = null;
					if (selected != null) {
						ContentValue _selected = (ContentValue) selected;
						temp = _selected;
					}
					contentId = temp.getTag();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The first switch handles media results only on RESULT_OK. The request-code chain after
		// it runs whatever the result code is, and each branch checks data for null itself.
		super.onActivityResult(requestCode, resultCode, data);
		int ViewId = 0;
		int ViewType = 0;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				// A camera shot opens the drawing screen on theLarge, and its output returns as
				// IMAGE_TUYA.
				Intent intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", theLarge);
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
			case REQUEST_CODE_GETIMAGE_FILE:

				if (data == null) {
					return;
				}
				try {
					String filePath = getUriString(this, data);
					if (filePath != null && !filePath.equals("")) {
						// Video files are compressed into the accessory view, and other files are
						// added as they are.
						boolean isVideo = AccessoryUtils.isVideoFile(filePath);
						if (isVideo) {
							AccessoryUtils.compressVideoByUrl(filePath,av_checkwork);
						}else{
							av_checkwork.updateAccessoryView(filePath);	
						}
					}

				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:
				intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", getUriString(this, data));
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;
			case REQUEST_CODE_VIDEO_CAPTURE:
				if (data==null) {
					return;
				}
				Uri uri = data.getParcelableExtra("return_video");
				AccessoryUtils.compressVideoByUri(uri, av_checkwork,false);
			default:
				break;
			}

		}
		if (requestCode == SELECTEMPLOYEE) {
			// No data means the pick was cancelled, so submission stops here. An empty id keeps
			// the previous mUserList. Example: "12;15" becomes "12,15".
			if (data == null) {
				hideLoadingBar();
				alert("没有选择用户");
				return;
			}
			String xml = data.getStringExtra("id");
			if (!TextUtils.isEmpty(xml)) {
				xml = xml.replace(';', ',');
				mUserList = xml;
			}
			if (mIsAddNew) {
				loading(cxt, "正在提交...");
				submitToServer();
			} else {
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}

		} else if (requestCode == SELECTED_COMMUNICATE) {
			String act = "";
			if (data != null) {
				act = data.getStringExtra("Activity");
			}
			// A returned Activity extra of finish closes this screen with result 2 as well.
			if (act.equals("finish")) {
				setResult(2);
				finish();
			}
		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// Proceeds even without a selection, with an empty mUserList.
			mUserList = "";
			String xml = "";
			if (data != null) {
				xml = data.getStringExtra("id");
			}
			if (!TextUtils.isEmpty(xml)) {
				xml = xml.replace(';', ',');
				mUserList = xml;
			}
			// mBillID is the id that the submit reply set in IsAfterSelectedUser.
			dealSelectedUser(mBillID);
		}else if (requestCode == 1297) { //选择楼宇
			if (data == null) return;
			CustomerInfo customerInfo = (CustomerInfo) data.getSerializableExtra("customer");
			// Each object picker stores the display name, a code in tag and the organization, then
			// fetches that organization's check groups.
			if (customerInfo!=null) {
				axamineObject = customerInfo.getName();
				tag = customerInfo.getCode();
				et_exaObj.setText(axamineObject);
				OrgName = customerInfo.getOrg();
				OrgID = customerInfo.getOrgID();
				etOrg.setText(OrgName);
				getGetCheckTypeByOrg();
			}
		}else if (requestCode == 1298) { //选择机构
			if (data == null) return;
			ContentValue contentValue=(ContentValue) data.getSerializableExtra("SelectValue");
			if (contentValue!=null) {
				axamineObject = contentValue.getText();
				tag = contentValue.getTag();
				et_exaObj.setText(axamineObject);
				OrgName = contentValue.getText();
				OrgID = contentValue.getValue();
				etOrg.setText(OrgName);
				getGetCheckTypeByOrg();
			}
		}else if (requestCode == 1299) { //选择部门
			if (data == null) return;
			ContentValue contentValue=(ContentValue) data.getSerializableExtra("SelectValue");
			if (contentValue!=null) {
				axamineObject = contentValue.getText();
				tag = contentValue.getTag();
				et_exaObj.setText(axamineObject);
				OrgName = contentValue.getOrgName();
				OrgID = contentValue.getOrgID();
				etOrg.setText(OrgName);
				getGetCheckTypeByOrg();
			}
		}else if (requestCode == 1300) { //选择人员
			if (data == null) return;
			Employee employee=(Employee) data.getSerializableExtra("employee");
			if (employee!=null) {
				axamineObject = employee.getName();
				tag = employee.getNumber();
				et_exaObj.setText(axamineObject);
				OrgName = employee.getOrgName();
				OrgID = employee.getOrgID();
				etOrg.setText(OrgName);
				getGetCheckTypeByOrg();
			}
		}else if (requestCode == 1301) { //检查内容
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");			
		}else if (requestCode == 1302) { //问题描述
			if (data == null) return;
			// The text editors 1302 to 1310 return the item's group and child position, and each
			// writes one field of that item before the list is redrawn.
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setCheckContent(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1303) { //存在问题
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setMemo(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1304) { //检查结果
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setCheckResult(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1305) { //整改要求
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setReformContent(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1306) { //整改结果
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setReformResult(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1307) { //责任人
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			Employee employee=(Employee) data.getSerializableExtra("employee");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setEmployeeID(employee.getEmployeeID());
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setEmployee(employee.getName());
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1308) { //附件
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			// The attachment editor returns the child index under position, not under
			// childPosition.
			childPosition=data.getIntExtra("position", 0);
			List<Accessory> AccList = (List<Accessory>) data
							.getSerializableExtra("AccList");
			Accessories accessories =CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).getAccessories();
			// An item with no attachments yet gets a new Accessories holder.
			if (accessories == null) {
				accessories = new Accessories();							
			}
			accessories.setAccessoryList(AccList);
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setAccessories(accessories);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1309) { //检查内容
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition",0);
			childPosition=data.getIntExtra("childPosition", 0);
			int CheckContID=data.getIntExtra("CheckContID", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setItem(notqualdes);
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setCheckContID(CheckContID);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == 1310) { //不合格内容
			if (data == null) return;
			groupPosition=data.getIntExtra("groupPosition", 0);
			childPosition=data.getIntExtra("childPosition", 0);
			String notqualdes=data.getStringExtra("notqualdes");
			CheckExamineActivity.ExamineShowItems.get(groupPosition).getExamineItem().get(childPosition).setNoPassDes(notqualdes);
			ItemsAdapter.notifyDataSetChanged();
		}else if (requestCode == IMAGE_TUYA) {
			if (data == null)
				return;
			ArrayList<String> select = data
					.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			// The drawing screen can return several picked images, one edited image, or both, and
			// each is added to the attachment view.
			if (select != null && select.size() > 0) {
				av_checkwork.updateAccessoryView(select);
			}
			String toTuya = data.getStringExtra("url");
			if (toTuya != null && !toTuya.equals("")) {
				av_checkwork.updateAccessoryView(toTuya);
			}
		}else if(requestCode == 11){ //选择字段组件
			if (data == null) return;			
	    	// A custom field's choice screen returns the view id and the chosen value, and
	    	// updataSelectBoxView writes them into ly_addview.
	    	ViewId = data.getIntExtra("ViewId",0);
	    	ViewType = data.getIntExtra("ViewType",0);    	
	    	FlowInfoContentValue m=(FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
	    	updataSelectBoxView(ViewId,m,ly_addview);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remembers this instance's list and total box; onResume points the statics back at them.
		mOwnShowItems = ExamineShowItems;
		mOwnTotalPoints = etTotalPoints;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mOwnShowItems != null) {
			ExamineShowItems = mOwnShowItems;
			// The adapter may have been rebuilt while this screen was hidden; take the one it shows.
			ItemsAdapter = (CheckExamineItemsAdapter) elv_item.getExpandableListAdapter();
			etTotalPoints = mOwnTotalPoints;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
