/*
 * Collects a travel expense reimbursement bill (applicant, date, currency, itemised expense lines,
 * derived money fields, attachments and optional custom fields) and submits it through the server
 * workflow. On create it requests the currency list and, on newer servers, the custom-field
 * definitions; replies arrive as messages on one handler running on the main thread. Save
 * validates, then asks the server whether approvers must be picked before submitting; either the
 * picker opens or message 11 submits at once. The submit reply (message 102) may require picking
 * approvers again, which ends in dealSelectedUser. itemList, mUserList, mBillID and htReturn carry
 * state between these asynchronous steps, so their order matters.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ChaiLvFeiBill;
import jeez.pms.bean.ChaiLvFeiBillItem;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.MoneyTypeBean;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.FlowInfoSelectBox;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅费报销单
 * 
 */
public class TravelBillActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, kept so that anonymous listeners and async tasks get a Context without
	 * qualifying this.
	 */
	private TravelBillActivity cxt = null;
	private static final String tag = TravelBillActivity.class.getSimpleName();
	/**
	 * Despite its name, used only as the handler message code that opens the multi-select approver
	 * picker before submit.
	 */
	private static final int Select_PHOTO = 10;

	private LinearLayout ly_detailZ, ly_detail, ly_addview;
	private ImageView iv_detailZ;

	private TextView tvTitle, tv_detailZ, tv_detailZAdd;
	private ImageButton ibBack;
	private Button btnList, bt_photo, bt_save, bt_additem;
	private ImageView ivSelectEmployee, ivSelectDate;
	private EditText etApplyDate, etCancelTotalMoney, etCheckMoney,
			etBorrowMoney, etTakeMoney, etBackMoney, etTravelReason,
			etRemark;
	private AutoCompleteTextView auto_employee;
	private Spinner spMoneyType;
	private MyListView lv_additem;
	private AccessoryView av_checkwork;

	private Intent intent = null;

	/**
	 * Not assigned anywhere in this class, so every workflow task created here receives 0.
	 */
	private int mMsgID;
	private int mOrganizationID;
	private int mDepartmentID;
	private int mEmployeeID;
	/**
	 * Bill ID parsed from the submit reply's "id"; it is later passed to dealSelectedUser when
	 * approvers are chosen after submit.
	 */
	private int mBillID;
	private String mEmployeeName;
	/**
	 * The submit reply's "Return" string, passed to both the after-submit user-list task and the
	 * after-submit approval task.
	 */
	private String htReturn;
	/**
	 * Index of the row that was long-pressed; the edit result (request 2) replaces the item at
	 * this index.
	 */
	private int position;
	private ChaiLvFeiBillItem selectedItem;
	private AddTravelBillItemAdapter adapter;
	private List<ChaiLvFeiBillItem> itemList = new ArrayList<ChaiLvFeiBillItem>();
	private List<IdNameBean> moneyTypeList = new ArrayList<IdNameBean>();
	/**
	 * Stays -1 until the currency spinner reports a selection; it is sent as the bill's currency
	 * ID.
	 */
	private int moneyTypeId = -1;
	/**
	 * Comma-separated approver IDs chosen in the picker; sent inside the bill and to the
	 * after-submit task.
	 */
	private String mUserList = "";
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Filled from the server's custom-field definitions (message CustomFields); each field adds one
	 * row to ContentValueList.
	 */
	private CustomFields CustomFields = new CustomFields();
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	/**
	 * True while the detail list is expanded; toggled by tapping the detail header and reset to
	 * true by bindlistview.
	 */
	private boolean isdetailZ = true;
	/**
	 * Path of the photo just taken, delivered via the THE_LARGE message and later handed to the
	 * drawing screen.
	 */
	private String theLarge="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_chailvfei_baoxiaodan);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CommonHelper.initSystemBar(cxt);
		initView();
		setClickListener();
		getBaseInfoMoneyType();
		List<MoneyTypeBean> BaseDataList = CommonUtils.moneyTypeList;
		
		// Custom fields are requested only when the server API version is 40900 or higher; the
		// constant 2272019 is the same entity ID passed to every workflow and list call in this
		// class.
		if(Config.ApiVersion>=40900){
			getCustomFieldsByEntityID(cxt, 2272019, handler);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * After the switch, hideLoadingBar runs for every message except case 11 and the early return
	 * in the custom-fields case, so only those leave the loading bar as it was.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			String userlist = "";
			switch (msg.what) {
			// Stores the camera target path so the REQUEST_CODE_GETIMAGE_BYCAMERA result can open
			// it.
			case THE_LARGE:
				theLarge=(String) msg.obj;
				break;
			// Shows the loading bar and starts the pre-submit approver lookup with request code
			// SELECTEMPLOYEE.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(4);
				break;
			case Config.CustomFields:
				hideLoadingBar();
				try {
					CustomFields = XmlHelper
							.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					// With no fields defined, the method returns and the extra-fields area stays
					// hidden.
					if (CustomFields == null
							|| CustomFields.getList() == null
							|| CustomFields.getList().size() == 0)
						return;
					// Each definition becomes one editable row with empty text and id value "0";
					// ContentValueList keeps the same order as the server list and is later
					// serialised with the bill.
					for (CustomField s : CustomFields.getList()) {
						FlowInfoContentValue bean = new FlowInfoContentValue();
						bean.setTital(s.getName());
						bean.setInfoText("");
						bean.setCanEdit("1");
						bean.setColID(s.getColID() + "");
						bean.setDataType(s.geDataType());
						bean.setIscanEdit(true);
						bean.setIdValue("0");
						ContentValueList.add(bean);
					}
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 104:// 获取流程提交是选人错误
				hideLoadingBar();
				alert(msg.obj.toString());
				break;
			case 106:// 获取流程错错误
				String message = (String) msg.obj;
				if (message != null)
					alert(message);
				break;
			// Reply to GetBaseInfo. The currency list is cached in a static field and parsed only
			// if not yet cached; if parsing fails it stays null and setBaseDataMoneyType leaves
			// the spinner empty.
			case 100:
				if (CommonUtils.moneyTypeList == null) {
					try {
						CommonUtils.moneyTypeList = XmlHelper
								.deSerializeMoneyTypeList(msg.obj.toString())
								.getMoenyTypeList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setBaseDataMoneyType();
				break;

			case 102:// 提交差旅费报销单,判断是否需要选择下一节点人员
				// msg.obj is the JSON reply of AddOATravelAmount.
				IsAfterSelectedUser(msg.obj.toString());
				break;

			// The server wants approvers before submit: open the multi-select picker preloaded
			// with the allowed users. The result comes back as request SELECTEMPLOYEE.
			case Select_PHOTO:
				hideLoadingBar();
				if (msg.obj != null)
					userlist = msg.obj.toString();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userlist))
					intent.putExtra("key", userlist);
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;// 提交

			// Submits directly, because the approver check said no picking is needed. Returning
			// instead of breaking keeps the loading bar up while the submit request runs.
			case 11:
				submitToServer();
				return;
			// Failure path shared by all three workflow tasks; the error text is shown only when
			// present.
			case 12:
				String error = (String) msg.obj;
				if (error != null)
					alert(error);
				hideLoadingBar();
				break;

			default:
				break;
			}
			hideLoadingBar();
		}

	};

	/**
	 * Reply code for the currency request; the handler matches it as the literal 100.
	 */
	private static final int Msg_Get_Base_Info_MoneyType = 100;
	/**
	 * Request code for the approver picker before submit, the same value as the literal 4 passed
	 * to WorkFlowBeforeSelectedUser.
	 */
	private static final int SELECTEMPLOYEE = 4;
	/**
	 * Request code for the approver picker opened after the server accepted the bill.
	 */
	private static final int AFTERSELECTEMPLOYEE = 5;

	private void initView() {
		ly_detail = this.$(LinearLayout.class, R.id.ly_detail);
		ly_detailZ = this.$(LinearLayout.class, R.id.ly_detailZ);
		ly_addview = this.$(LinearLayout.class, R.id.ly_addview);
		ly_detailZ.setOnClickListener(this);
		iv_detailZ = this.$(ImageView.class, R.id.iv_detailZ);
		tv_detailZ = this.$(TextView.class, R.id.tv_detailZ);
		tv_detailZAdd = this.$(TextView.class, R.id.tv_detailZAdd);
		tv_detailZAdd.setOnClickListener(this);

		// The attachment view gets the handler, so it can post THE_LARGE, and the accessories
		// list, which getValues later puts on the bill.
		av_checkwork = this.$(AccessoryView.class, R.id.av_journal);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 返回按钮
		ibBack = (ImageButton) this.findViewById(R.id.bt_back);
		ibBack.setImageResource(R.drawable.imageback);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		// 标题
		tvTitle = (TextView) findViewById(R.id.titlestring);
		tvTitle.setText("差旅费报销单");
		// 列表按钮
		btnList = (Button) findViewById(R.id.bt_tlist);
		btnList.setOnClickListener(this);

		// 选择申请人按钮
		ivSelectEmployee = (ImageView) findViewById(R.id.imgbt_employee);
		ivSelectEmployee.setOnClickListener(this);

		// 打开日期框
		ivSelectDate = (ImageView) findViewById(R.id.ivBorrowDate);
		ivSelectDate.setOnClickListener(this);
		// 填开日期
		etApplyDate = ((TextBox) findViewById(R.id.etBorrowDate)).getEditText();
		etApplyDate.setText(getNowDate());
		// 费用合计金额
		etCancelTotalMoney = ((TextBox) findViewById(R.id.etCancelTotalMoney)).getEditText();
		etCancelTotalMoney
				.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 核定金额
		etCheckMoney = ((TextBox) findViewById(R.id.etCheckMoney)).getEditText();
		etCheckMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 借款
		etBorrowMoney = ((TextBox) findViewById(R.id.etBorrowMoney)).getEditText();
		etBorrowMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Only the borrow field watches edits, because take and back are derived from borrow and
		// total.
		etBorrowMoney.addTextChangedListener(new TextChangeListener(2));
		// 领取
		etTakeMoney = ((TextBox) findViewById(R.id.etTakeMoney)).getEditText();
		etTakeMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 返还
		etBackMoney = ((TextBox) findViewById(R.id.etBackMoney)).getEditText();
		etBackMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 出差事由
		etTravelReason = ((TextBox) findViewById(R.id.etTravelReason)).getEditText();
		// 备注
		etRemark = ((TextBox) findViewById(R.id.etRemark)).getEditText();
		// 申请人
		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
		// The applicant defaults to the logged-in user from config, with organisation and
		// department from SelfInfo; the applicant picker can replace all four values.
		mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID);
		mOrganizationID = SelfInfo.OrganizationID;
		mDepartmentID = SelfInfo.DepartmentID;
		if (!TextUtils.isEmpty(mEmployeeName))
			auto_employee.setText(mEmployeeName);
		// 币种
		spMoneyType = ((DropdownList) findViewById(R.id.spMoneyType)).getSp();

		bt_photo = (Button) this.findViewById(R.id.bt_Photo);
		bt_photo.setOnClickListener(this);

		bt_save = (Button) this.findViewById(R.id.bt_save);
		bt_save.setOnClickListener(this);

		bt_additem = (Button) this.findViewById(R.id.bt_additem);
		bt_additem.setOnClickListener(this);

		lv_additem = (MyListView) this.findViewById(R.id.lv_additem);
		// Menu item IDs 1 (delete) and 2 (modify) are the ones onContextItemSelected switches on.
		lv_additem
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("操作");
						menu.add(0, 1, 0, "删除");
						menu.add(0, 2, 0, "修改");
					}
				});

	}

	/**
	 * Only ViewType 1 is handled: every child of ly_addview whose view ID equals tag is cast to
	 * FlowInfoSelectBox and refreshed; other types change nothing.
	 */
	private void updataView(int tag, FlowInfoContentValue FlowInfoContentValue,
			int ViewType) {
		switch (ViewType) {
		case 1:
			int count = ly_addview.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = ly_addview.getChildAt(i);
				if (view.getId() == tag) {
					FlowInfoSelectBox box = (FlowInfoSelectBox) view;
					box.updateView(FlowInfoContentValue);
				}
			}
			break;
		}
	}

	/**
	 * Asks the server for base info with entityID 946; the reply comes back to the handler as
	 * message 100.
	 */
	private void getBaseInfoMoneyType() {
		HashMap<String, Object> hsp = CommonUtils.getParamCommonHashMap(cxt);
		hsp.put("entityID", 946);
		Log.e(tag, "param=" + hsp.toString());
		AsynTaskWebService task = new AsynTaskWebService(this, "GetBaseInfo",
				hsp, handler, Msg_Get_Base_Info_MoneyType);
		task.execute();
	}

	/**
	 * 再此方法中为币种Spinner赋值
	 */
	private void setBaseDataMoneyType() {
		// Maps each cached currency's value to the bean ID and its name to the bean name; with no
		// cached list the spinner keeps no adapter and moneyTypeId stays -1.
		if (CommonUtils.moneyTypeList != null) {
			List<IdNameBean> list = new ArrayList<IdNameBean>();
			for (MoneyTypeBean childBase : CommonUtils.moneyTypeList) {
				IdNameBean bean = new IdNameBean();
				bean.setId(childBase.getValue());
				bean.setName(childBase.getName());
				list.add(bean);
			}

			SpinnerTextViewAdapter adapter = new SpinnerTextViewAdapter(cxt,
					R.layout.jz_item_textview_left, list);
			spMoneyType.setAdapter(adapter);
		}

	}

	/**
	 * 提交
	 */
	private void submitToServer() {
		// Serialises the bill and the custom-field rows into one XML value; the server reply comes
		// back as message 102.
		String value = CommonHelper.createTravelBillXml(getValues(),
				ContentValueList);
		HashMap<String, Object> hsp = CommonUtils.getParamCommonHashMap(cxt);
		hsp.put("Value", value);
		AsynTaskWebService task = new AsynTaskWebService(this,
				"AddOATravelAmount", hsp, handler, 102);
		task.execute();
	}

	/**
	 * Builds the bill from the form. Every blank money field becomes 0; non-numeric text makes
	 * Double.parseDouble throw. EmployeeID is the chosen applicant, while AppEmployeeID is always
	 * the logged-in user from config.
	 */
	private ChaiLvFeiBill getValues() {
		ChaiLvFeiBill bill = new ChaiLvFeiBill();
		bill.setEmployeeID(mEmployeeID);
		bill.setAppEmployeeID(CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID));
		bill.setOrganizationID(mOrganizationID);
		bill.setDepartMentID(mDepartmentID);
		bill.setCurrencyID(moneyTypeId);
		bill.setDate(etApplyDate.getText().toString());
		if (TextUtils.isEmpty(etCancelTotalMoney.getText().toString().trim())) {
			bill.setAmount(0);
		} else
			bill.setAmount(Double.parseDouble(etCancelTotalMoney.getText()
					.toString().trim()));
		if (TextUtils.isEmpty(etCheckMoney.getText().toString().trim())) {
			bill.setCheckAmount(0);
		} else
			bill.setCheckAmount(Double.parseDouble(etCheckMoney.getText()
					.toString().trim()));
		if (TextUtils.isEmpty(etBorrowMoney.getText().toString().trim())) {
			bill.setBorrowAmount(0);
		} else
			bill.setBorrowAmount(Double.parseDouble(etBorrowMoney.getText()
					.toString().trim()));
		if (TextUtils.isEmpty(etTakeMoney.getText().toString().trim())) {
			bill.setCatchAmount(0);
		} else
			bill.setCatchAmount(Double.parseDouble(etTakeMoney.getText()
					.toString().trim()));
		if (TextUtils.isEmpty(etBackMoney.getText().toString().trim())) {
			bill.setBackAmount(0);
		} else
			bill.setBackAmount(Double.parseDouble(etBackMoney.getText()
					.toString().trim()));
		bill.setTravelReason(etTravelReason.getText().toString());
		bill.setDescription(etRemark.getText().toString());
		bill.setItemList(itemList);
		bill.setUserList(mUserList);
		bill.setImages(accessories);// 附件
		return bill;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Position and item are remembered because the edit result arrives later in
		// onActivityResult, which replaces the item at this position.
		position = info.position;
		selectedItem = (ChaiLvFeiBillItem) lv_additem.getItemAtPosition(info.position);
		switch (item.getItemId()) {
		case 1:
			deletedialog(selectedItem);
			break;
		case 2:
			modify(selectedItem);
			break;
		}
		return false;
	}

	/**
	 * Opens the item editor with request code 2; a result code of 2 carries the edited item back.
	 */
	private void modify(ChaiLvFeiBillItem bean) {
		Intent intent = new Intent(cxt, AddTravelBillItemActivity.class);
		intent.putExtra("item", bean);
		startActivityForResult(intent, 2);
	}

	/**
	 * The right button ("确定") confirms the delete and the left button only closes the dialog.
	 */
	private void deletedialog(final ChaiLvFeiBillItem bean) {
		new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				// Removes by object, then refreshes the list, the money fields and the count label.
				itemList.remove(bean);
				adapter.notifyDataSetChanged();
				caculateMoneyRelative(itemList);
				tv_detailZ.setText("差旅费明细（" + itemList.size() + "）");
				dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		}.show();
	}

	private void setClickListener() {
		spMoneyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View select,
					int position, long id) {
				// Expects the selected row view's tag to be an Integer currency ID; moneyTypeId
				// keeps the last selection.
				moneyTypeId = (Integer) select.getTag();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Limits check and borrow amounts to two decimals.
		LimitDecimal.limitTwoDecimalForEditText(etCheckMoney);
		LimitDecimal.limitTwoDecimalForEditText(etBorrowMoney);
	}

	/**
	 * Checks run in order and the first failure shows its own alert: applicant, date, at least one
	 * detail line, then no attachment still uploading.
	 */
	private boolean canSubmit() {
		if (TextUtils.isEmpty(auto_employee.getText().toString())) {
			alert("请选择职员");
			return false;
		}
		if (TextUtils.isEmpty(etApplyDate.getText().toString())) {
			alert("请录入申请日期");
			return false;
		}
		if (itemList == null || itemList.size() == 0) {
			alert("请添加明细");
			return false;
		}
		if (checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detailZAdd:
			// Request code 1 is shared with the applicant picker; onActivityResult tells them
			// apart by result code (2 for an item, 1 for an employee).
			Intent intent = new Intent(cxt, AddTravelBillItemActivity.class);
			startActivityForResult(intent, 1);
			break;

		// Toggles the list and arrow icon between collapsed and expanded.
		case R.id.ly_detailZ:
			// 展开或收起明细列表
			if (isdetailZ) {
				isdetailZ = false;
				lv_additem.setVisibility(View.GONE);
				iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
			} else {
				isdetailZ = true;
				lv_additem.setVisibility(View.VISIBLE);
				iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			}
			break;

		case R.id.bt_Photo:
			av_checkwork.showdialogAddAcc(handler);
			break;

		case R.id.bt_save:
			if (canSubmit()) {// 判断字段是否为空
				loading(cxt, "正在提交...");
				// Newer servers (40800+) with NotWfWorkFlowDefID look up the workflow first;
				// otherwise the approver lookup starts at once with request code SELECTEMPLOYEE.
				if(Config.ApiVersion>=40800&&Config.NotWfWorkFlowDefID)
					GetWfWorkflow(cxt, 2272019, handler);
				else
					WorkFlowBeforeSelectedUser(4);
			}
			break;

		case R.id.bt_additem:
			intent = new Intent(cxt, AddTravelBillItemActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.bt_back:// 返回

			finish();

			break;

		case R.id.bt_tlist:// 	列表

			intent = new Intent(cxt, MyApplicationActivity.class);
			intent.putExtra("EntityID", 2272019);
			intent.putExtra("Title", "申请列表");
			startActivity(intent);

			break;

		// Single-select applicant picker; its result code 1 updates applicant, organisation and
		// department.
		case R.id.imgbt_employee:// 申请人
			intent = new Intent(cxt, WorkerSelectActivity.class);
			intent.putExtra("param", "single");
			startActivityForResult(intent, 1);

			break;

		case R.id.ivBorrowDate:// 选择填开日期
			selectDateDialog(etApplyDate, cxt);
			break;

		}

	}

	/**
	 * Reads the submit reply, for example {"IsSelected":false,"id":"57","Return":"…"} sets mBillID
	 * to 57 and closes the screen. A non-numeric id keeps the previous mBillID; a missing key
	 * throws JSONException, which is caught, so the screen stays open.
	 */
	private void IsAfterSelectedUser(Object obj) {
		if (obj == null)
			return;
		try {
			JSONObject json = new JSONObject(obj.toString());
			boolean isSelected = json.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(json.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = json.getString("Return");
			// true means approvers must be chosen now, result as request AFTERSELECTEMPLOYEE.
			// Otherwise the bill is done, so the screen closes with result 2.
			if (isSelected) {
				getSelectedUserList();
			} else {
				hideLoadingBar();
				alert("提交成功");
				setResult(2);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the users allowed after submit. Their IDs, e.g. "3;8", become "3,8" and preload the
	 * multi-select picker; "aftersubmit" is added only when the list is non-empty. Failures go to
	 * handler message 12.
	 */
	private void getSelectedUserList() {

		GetWorkFlowAfterSelectedUserListAsync task = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				String userlists = "";
				if (event != null) {
					userlists = event.toString().replace(';', ',');
				}
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userlists)) {
					intent.putExtra("key", userlists);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}

		});

		task.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = event;
				handler.sendMessage(msg);

			}

		});
		task.execute();

	}

	// 以下是下一审核人

	private void WorkFlowBeforeSelectedUser(final int requestCode) {

		// Asks the server before submit whether approvers must be chosen.
		WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(cxt,
				mMsgID, 2272019);

		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				// JSON {"IsSelected":true,"UserList":…} opens the picker via message Select_PHOTO;
				// IsSelected false sends message 11 to submit. A null or empty event or bad JSON
				// sends no message at all.
				if (event != null) {
					String result = event.toString();
					Log.e("wj", result);
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject json = new JSONObject(result);
							if (json.getBoolean("IsSelected")) {
								Message msg = handler.obtainMessage();
								msg.what = Select_PHOTO;
								msg.arg1 = requestCode;
								msg.obj = json.getString("UserList");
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
		task.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = event;
				handler.sendMessage(msg);
			}

		});

		task.execute();

	}

	/**
	 * Creates a new adapter only when the list has items, so delete and edit notify the adapter
	 * built here; it then updates the count label and always expands the list.
	 */
	private void bindlistview(List<ChaiLvFeiBillItem> itemList) {

		if (itemList != null && itemList.size() > 0) {
			adapter = new AddTravelBillItemAdapter(itemList, cxt);
			lv_additem.setAdapter(adapter);
		}
		int size = itemList.size();
		tv_detailZ.setText("差旅费明细（" + size + "）");
		isdetailZ = true;
		lv_additem.setVisibility(View.VISIBLE);
		iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 请求码，结果码，返回的Intent

		super.onActivityResult(requestCode, resultCode, data);
		// The attachment request codes are acted on only when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A camera photo, whose path was stored earlier via THE_LARGE, goes to the drawing
			// screen before it is attached.
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				Intent intenttuya = new Intent(cxt, ImageTuyaActivity.class);
				intenttuya.putExtra("path", theLarge);
				intenttuya.putExtra("position", 0);
				startActivityForResult(intenttuya, IMAGE_TUYA);
				break;
				
			case REQUEST_CODE_GETIMAGE_BYCROP:
				Intent intenttuya1= new Intent(cxt, ImageTuyaActivity.class);
				intenttuya1.putExtra("path",getUriString(TravelBillActivity.this, data));
				intenttuya1.putExtra("position", 0);
				 startActivityForResult(intenttuya1, IMAGE_TUYA);

				break;
			case REQUEST_CODE_GETIMAGE_FILE:
				if(data == null)
					return;
				try {
					
					String path = getUriString(this, data);
					if(path==null||path.equals(""))
						return;
					
					// Picked video files are compressed before they are attached; other files are
					// attached directly.
					if(AccessoryUtils.isVideoFile(path))
						AccessoryUtils.compressVideoByUrl(path, av_checkwork);
					else
						av_checkwork.updateAccessoryView(path);
				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
				break;

			case REQUEST_CODE_VIDEO_CAPTURE:
				if (data == null)
					return;
				Uri videoUri = data.getParcelableExtra("return_video");
				AccessoryUtils.compressVideoByUri(videoUri, av_checkwork, false);
				break;
			}

		}

		// The drawing screen's result is handled whatever the result code; it can return a list of
		// picked images, a single URL, or both.
		if(requestCode==IMAGE_TUYA){
			if(data==null)
				return;
			ArrayList<String> mSelectedList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if(mSelectedList!=null&&mSelectedList.size()>0)
			{
				av_checkwork.updateAccessoryView(mSelectedList);
			}
			String str=data.getStringExtra("url");
			if(str!=null&&!str.equals(""))
				av_checkwork.updateAccessoryView(str);
		}
		else if (requestCode == 11) {
			if(data==null)
				return;
			int tag = data.getIntExtra("ViewId", 0);
			int ViewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue FlowInfoContentValue = (FlowInfoContentValue) data
					.getSerializableExtra("FlowInfoContentValue");
			updataView(tag, FlowInfoContentValue, ViewType);
		}

		// Request 1 carries either the applicant picker (result 1) or a new detail line (result
		// 2); a new line rebinds the list and recomputes all money fields.
		if(requestCode==1){
			if(resultCode==1){
				Employee employee = (Employee) data.getSerializableExtra("employee");
				auto_employee.setText(employee.getName());
				mEmployeeID = employee.getEmployeeID();
				mEmployeeName = employee.getName();
				mOrganizationID = employee.getOrgID();
				mDepartmentID = employee.getDeptID();
				auto_employee.performCompletion();
			}else if(resultCode==2){
				ChaiLvFeiBillItem bean = (ChaiLvFeiBillItem) data.getSerializableExtra("item");
				itemList.add(bean);
				bindlistview(itemList);
				caculateMoneyRelative(itemList);//金额合计计算
			}
		}
		else if(requestCode==2){
			if(resultCode==2){
				ChaiLvFeiBillItem bean = (ChaiLvFeiBillItem) data.getSerializableExtra("item");
				// Replaces the edited line in place at the long-pressed index, so the order of
				// lines is kept.
				itemList.remove(position);
				itemList.add(position, bean);
				adapter.notifyDataSetChanged();
				caculateMoneyRelative(itemList);
				tv_detailZ.setText("差旅费明细（" + itemList.size() + "）");
			}
		}
		//是否要根据流程选人
		else if (requestCode == SELECTEMPLOYEE) {
			// Without data the submit is dropped and the user is told nobody was selected; with
			// data the picked IDs, e.g. "3;8", become "3,8" before submitting.
			if(data==null)
			{
				hideLoadingBar();
				alert("没有选择用户");
				return;
			}
			String userlists = data.getStringExtra("id");
			
			if (!TextUtils.isEmpty(userlists)) {
				mUserList = userlists.replace(';', ',');
			}
			loading(cxt, "正在提交...");
			submitToServer();
		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// 选择下一审核人后的回调
			mUserList = "";
			if (data != null) {
				String userlists = data.getStringExtra("id");
				if (!TextUtils.isEmpty(userlists)) {
					mUserList = userlists.replace(';', ',');
				}
			}
			// Runs even when the picker returns no data, in which case mUserList is empty.
			dealSelectedUser(mBillID);
		}else if (requestCode == 11) {
			if(data==null)
				return;
			int tag = data.getIntExtra("ViewId", 0);
			int ViewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue FlowInfoContentValue = (FlowInfoContentValue) data
					.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(tag, FlowInfoContentValue, ly_addview);
		}
		
	}

	/**
	 * Sums travel, dorm and other amounts over all lines into both total and check amounts.
	 * Example: lines (100+50+0) and (30+0+20) give 200; a borrow of 250 sets back 50 and take 0, a
	 * borrow of 150 sets take 50 and back 0.
	 */
	private void caculateMoneyRelative(List<ChaiLvFeiBillItem> list) {
		double total = 0.0;
		for(ChaiLvFeiBillItem bean: list){
			total += bean.getTravelAmount()+bean.getDormAmount()+bean.getOtherAmount();
		}
		etCancelTotalMoney.setText(CommonUtils.getFormatMoneyForDecimal(total));
		etCheckMoney.setText(CommonUtils.getFormatMoneyForDecimal(total));
		if(!TextUtils.isEmpty(etBorrowMoney.getText().toString())){
			double borrow = Double.parseDouble(etBorrowMoney.getText().toString());
			if(borrow>=total){
				etBackMoney.setText(CommonUtils.getFormatMoneyForDecimal(borrow-total));
				etTakeMoney.setText("0");
			}
			else{
				etTakeMoney.setText(CommonUtils.getFormatMoneyForDecimal(total-borrow));
				etBackMoney.setText("0");
			}
		}else{
			// Setting borrow to "0" fires TextChangeListener, which then sets take to the total
			// and back to 0, so with a total of 200 take ends at 200.
			etBackMoney.setText("0");
			etTakeMoney.setText("0");
			etBorrowMoney.setText("0");
		}
			
	}

	// 处理选人后的操作
	private void dealSelectedUser(int billid) {
		WorkFlowAfterSelectedUserAsync task = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 2272019, billid, mUserList, htReturn);
		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				if(!TextUtils.isEmpty(mUserList)){
					alert("提交成功");
					setResult(2);
					finish();
				}
				
			}

		});
		task.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = event;
				handler.sendMessage(msg);
			}

		});
		task.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Watches the borrow field and recomputes take and back from borrow and the current total.
	 */
	private class TextChangeListener implements TextWatcher {
		private int flag;

		public TextChangeListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both values present: the larger one decides, e.g. borrow 300 and total 200 give back
			// 100 and take 0.
			if(!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(etCancelTotalMoney.getText().toString())){
				double borrow = Double.parseDouble(s.toString());
				double total = Double.parseDouble(etCancelTotalMoney.getText().toString());
				if(borrow>=total){
					etBackMoney.setText(CommonUtils.getFormatMoneyForDecimal(borrow-total));
					etTakeMoney.setText("0");
				}
				else{
					etTakeMoney.setText(CommonUtils.getFormatMoneyForDecimal(total-borrow));
					etBackMoney.setText("0");
				}
			}else if(TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(etCancelTotalMoney.getText().toString())){
				double total = Double.parseDouble(etCancelTotalMoney.getText().toString());
				etTakeMoney.setText(CommonUtils.getFormatMoneyForDecimal(total));
				etBackMoney.setText("0");
			}else if(!TextUtils.isEmpty(s.toString())&&TextUtils.isEmpty(etCancelTotalMoney.getText().toString())){
				double borrow = Double.parseDouble(s.toString());
				etTakeMoney.setText("0");
				etBackMoney.setText(CommonUtils.getFormatMoneyForDecimal(borrow));
			}else if(TextUtils.isEmpty(s.toString())){
				etBackMoney.setText("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

}
