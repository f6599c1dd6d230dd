/*
 * Shows and edits one line of an expense claim: the form is filled from a BaoXiaoDanItem passed in
 * as the "item" extra, or else from the signed-in employee's defaults, and 完成 returns a newly
 * built item with result code 2. Bill-type and bank-name lists come from the GetBaseInfo service
 * through AsynTaskWebService, whose replies reach handler by message code. Parsed lists are kept
 * in static CommonUtils fields so later openings reuse them without a request. Employee bank
 * details are fetched with GetEmployeeBankInfo once the bank list is in its spinner. Choosing
 * another employee goes through WorkerSelectActivity and comes back in onActivityResult.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BankInfoBean;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.BaoXiaoDanItem;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.Employee;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

/**
 * 费用报销单 - 明细
 */
public class AddBaoXiaoDanItemActivity extends BaseActivity {

	/* 报销单类型返回消息 */
	private static final int Msg_Get_Base_Info_BillType = 100;
	/* 银行名称返回消息 */
	private static final int Msg_Get_Base_Info_BankName = 101;
	/* 员工银行信息返回消息 */
	private static final int Msg_Get_Employee_Bank_Info = 102;

	private Context cxt;
	private TextView title;
	private TextView tv_edit;
	private EditText et_time;
	private AutoCompleteTextView auto_employee;
	private Spinner spBillType;
	private Spinner spBankName;
	private EditText etBillNum;
	private EditText etCheckMoneyNum;
	private EditText etMoneyNum;
	private EditText etFeeDescribe;
	private EditText etAccountName;
	private EditText etBankNo;
	private EditText etRemark;
	/**
	 * Returned with the finished item on 完成; the back button finishes without setResult, so the
	 * caller gets this code only from the 完成 path.
	 */
	public static final int resultcode = 2;
	private Intent intent;
	private static final String tag = "费用报销单 - 明细";
	private ImageButton btn_back;
	private ImageView imgbt_time;
	private ImageView ivSelectEmployee;

	/**
	 * Starts as the signed-in employee in initview, then is replaced by an incoming item or by a
	 * pick in onActivityResult. Comparing it with Config.EMPLOYEEID decides whether the shared
	 * default bank info or the bankInfo field applies.
	 */
	private int mEmployeeID;
	private String mEmployeeName;
	private int mOrganizationID;
	/**
	 * Id of the selected bill type, taken from the selected row view's tag; an incoming item sets
	 * it first.
	 */
	private int billTypeId;
	/**
	 * Id of the selected bank; 0 goes with the blank bank entry appended in setBaseDataBankName.
	 */
	private int bankId;

	/**
	 * Holds bank details only for a chosen employee other than the signed-in one; the signed-in
	 * employee's go to CommonUtils.defBankInfo instead.
	 */
	private BankInfoBean bankInfo;

	/**
	 * The line being edited, if any; the 完成 handler builds a separate local item and does not
	 * change this one.
	 */
	private BaoXiaoDanItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_add_feiyong_item);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		// 初始化
		initview();
		// 设置事件
		setlistener();
		// When the static cache is null the list is fetched and applied later in handler;
		// otherwise it is applied at once.
		if (CommonUtils.billTypeList == null) {
			// 获取报销单类型，获取成功后设置到下拉框
			getBaseInfoBillType();
		} else {
			// 取缓存中的数据
			setBaseDataBillType();
		}

		// Applying the bank list also starts loading the employee's bank info. filldata runs after
		// both, so with cached lists the spinners already have adapters when the item's names are
		// selected.
		if (CommonUtils.bankNameList == null) {
			// 获取银行名称
			getBaseInfoBankName();
		} else {
			// 取缓存中的数据
			setBaseDataBankName();
		}

		// 初始化界面数据
		filldata();
	}

	/**
	 * Chooses the source by who the current employee is: the shared default for the signed-in
	 * employee, the bankInfo field for anyone else.
	 */
	private void setBankInfo() {
		if (mEmployeeID == CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID)) {
			// 设置默认员工银行信息
			fillBankInfo(CommonUtils.defBankInfo);
		} else {
			// 设置其它员工银行信息
			fillBankInfo(bankInfo);
		}

	}

	/**
	 * Selects the bank by name and fills account name and number; with null input the fields keep
	 * what they show.
	 */
	private void fillBankInfo(BankInfoBean bankInfo) {
		if (bankInfo != null) {
			CommonUtils.setSpinnerItemSelectedByValue(spBankName,
					bankInfo.getBankName());
			etAccountName.setText(bankInfo.getAccountName());
			etBankNo.setText(bankInfo.getBankAccount());
		}
	}

	/**
	 * If parsing throws, the shared default keeps its previous value, while another employee's
	 * bean is set to null. fillBankInfo then does nothing if that value is null.
	 */
	private void parseBankInfo(String soapResult) {
		// The branch is chosen from mEmployeeID at the time the reply is handled, not when the
		// request was sent.
		if (mEmployeeID == CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID)) {
			// 当前用户
			try {
				CommonUtils.defBankInfo = XmlHelper
						.deSerializeBankInfo(soapResult);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				bankInfo = XmlHelper.deSerializeBankInfo(soapResult);
			} catch (Exception e) {
				bankInfo = null;
				e.printStackTrace();
			}
		}

	}

	// 费用报销单类型
	private void getBaseInfoBillType() {
		HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
		// The reply comes back to handler under Msg_Get_Base_Info_BillType, where it is parsed
		// into CommonUtils.billTypeList.
		param.put("entityID", 2271878);
		Log.d(tag, "param=" + param.toString());
		AsynTaskWebService request = new AsynTaskWebService(this,
				"GetBaseInfo", param, handler, Msg_Get_Base_Info_BillType);
		request.execute();
	}

	// 银行名称
	private void getBaseInfoBankName() {
		HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
		// The reply comes back under Msg_Get_Base_Info_BankName and is parsed into
		// CommonUtils.bankNameList.
		param.put("entityID", 703);
		Log.e(tag, "param=" + param.toString());
		AsynTaskWebService request = new AsynTaskWebService(this,
				"GetBaseInfo", param, handler, Msg_Get_Base_Info_BankName);
		request.execute();
	}

	// 通过 EmployeeID 获取银行信息
	private void getBankInfoByEmployeeID() {
		HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
		// Sends mEmployeeID as it is at call time; the reply is parsed and applied through
		// parseBankInfo and setBankInfo.
		param.put("Value", mEmployeeID);
		Log.e(tag, "param=" + param.toString());
		AsynTaskWebService request = new AsynTaskWebService(this,
				"GetEmployeeBankInfo", param, handler,
				Msg_Get_Employee_Bank_Info);
		request.execute();
	}

	private void setBaseDataBankName() {
		if (CommonUtils.bankNameList != null) {
			List<IdNameBean> listData = new ArrayList<IdNameBean>();
			for (BankNameBean d : CommonUtils.bankNameList) {
				IdNameBean data = new IdNameBean();
				data.setId(d.getValue());
				data.setName(d.getName());
				listData.add(data);
			}

			// A blank entry with id 0 goes last; onActivityResult selects it by the empty name to
			// clear the bank, and sets bankId to 0 to match.
			IdNameBean data = new IdNameBean();
			data.setId(0);
			data.setName("");
			listData.add(data);

			SpinnerTextViewAdapter adapter = new SpinnerTextViewAdapter(cxt,
					R.layout.jz_item_textview_left, listData);
			spBankName.setAdapter(adapter);

			// Cached details are reused only for the signed-in employee; any other employee, or an
			// empty cache, goes to the service, whose reply ends in setBankInfo.
			if (CommonUtils.defBankInfo != null
					&& mEmployeeID == CommonHelper.getConfigSingleIntKey(cxt,
							Config.EMPLOYEEID)) {
				// 如果缓存中有员工银行信息
				setBankInfo();
			} else {
				// 获取员工银行信息
				getBankInfoByEmployeeID();
			}

		}
	}

	private void setBaseDataBillType() {
		// Unlike the bank list, no blank entry is added here; when the cache is null nothing is
		// set and the spinner keeps its previous adapter.
		if (CommonUtils.billTypeList != null) {
			List<IdNameBean> listData = new ArrayList<IdNameBean>();
			for (BillTypeBean d : CommonUtils.billTypeList) {
				IdNameBean data = new IdNameBean();
				data.setId(d.getValue());
				data.setName(d.getName());
				listData.add(data);
			}
			SpinnerTextViewAdapter adapter = new SpinnerTextViewAdapter(cxt,
					R.layout.jz_item_textview_left, listData);
			spBillType.setAdapter(adapter);
		}

	}

	// 初始化界面数据
	private void filldata() {

		Intent intent = getIntent();
		if (intent != null) {
			// Present when an existing line is being edited; without it the form keeps the
			// defaults set in initview.
			item = (BaoXiaoDanItem) intent.getSerializableExtra("item");
			if (item != null) {
				auto_employee.setText(item.getEmployeeName());
				et_time.setText(item.getCurrDate());
				CommonUtils.setSpinnerItemSelectedByValue(spBillType,
						item.getBillTypeName());
				CommonUtils.setSpinnerItemSelectedByValue(spBankName,
						item.getBankName());

				etBillNum.setText(item.getBillCount() + "");
				etCheckMoneyNum.setText(CommonUtils
						.getFormatMoneyForDecimal(item.getCheckAmount()));

				etMoneyNum.setText(CommonUtils.getFormatMoneyForDecimal(item
						.getAmount()));
				etFeeDescribe.setText(item.getFeeDesc());
				etAccountName.setText(item.getAccountName());
				etBankNo.setText(item.getBankAccount());
				etRemark.setText(item.getDescription());

				// The ids and organization are copied too, so they reach the item built on 完成
				// unless a later selection or employee pick replaces them.
				mEmployeeID = item.getEmployeeID();

				mEmployeeName = item.getEmployeeName();
				mOrganizationID = item.getOrganizationID();
				et_time.setText(item.getCurrDate());
				billTypeId = item.getBillTypeID();
				bankId = item.getBankID();
				etBillNum.setText(item.getBillCount() + "");
				etCheckMoneyNum.setText(item.getCheckAmount() + "");
				etMoneyNum.setText(item.getAmount() + "");
				etFeeDescribe.setText(item.getFeeDesc());
				etBankNo.setText(item.getBankAccount());
				etRemark.setText(item.getDescription());
				etAccountName.setText(item.getAccountName());

			}
		}

	}

	// 设置事件
	private void setlistener() {
		// 取消
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddBaoXiaoDanItemActivity.this
						.hideInputSoft(AddBaoXiaoDanItemActivity.this);
				AddBaoXiaoDanItemActivity.this.finish();

			}
		});

		// 选择员工
		ivSelectEmployee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入选人界面
				intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				// Request code 1 is matched in onActivityResult, which also requires result code
				// 1.
				startActivityForResult(intent, 1);
			}
		});

		// 选择时间
		imgbt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddBaoXiaoDanItemActivity.this.selectDateDialog(
						AddBaoXiaoDanItemActivity.this.et_time,
						AddBaoXiaoDanItemActivity.this.cxt);

			}
		});

		// 报销单类型下拉框选择事件
		spBillType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// With a null view the previous billTypeId stays; otherwise the selected row's tag
				// is read as an Integer id.
				if (view != null) {
					billTypeId = (Integer) view.getTag();
				}
				Log.e(tag, "billTypeId=" + billTypeId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 银行下拉框选择事件
		spBankName.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Same as the bill-type listener: a null view keeps the previous bankId.
				if (view != null) {
					bankId = (Integer) view.getTag();
				}
				Log.e(tag, "bankId=" + bankId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 编辑条目
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddBaoXiaoDanItemActivity.this
						.hideInputSoft(AddBaoXiaoDanItemActivity.this);
				// Returns nothing to the caller while a required field is empty; validate has
				// already shown the alert.
				if (validate() == false)
					return;

				// 组装出item设置到intent传回录入界面。
				BaoXiaoDanItem item = new BaoXiaoDanItem();
				item.setEmployeeID(mEmployeeID);
				item.setEmployeeName(mEmployeeName);
				item.setOrganizationID(mOrganizationID);

				item.setCurrDate(et_time.getText().toString());
				item.setBillTypeID(billTypeId);
				// Names come from toString of the selected spinner items, ids from the fields kept
				// by the listeners.
				item.setBillTypeName(spBillType.getSelectedItem().toString());
				item.setBankID(bankId);
				item.setBankName(spBankName.getSelectedItem().toString());

				// Empty number fields are skipped, so those values stay as the new BaoXiaoDanItem
				// has them by default.
				if (TextUtils.isEmpty(etBillNum.getText().toString().trim()) == false) {
					item.setBillCount(Integer.parseInt(etBillNum.getText()
							.toString().trim()));
				}

				if (TextUtils.isEmpty(etCheckMoneyNum.getText().toString()
						.trim()) == false) {
					item.setCheckAmount(Double.parseDouble(etCheckMoneyNum
							.getText().toString().trim()));
				}

				if (TextUtils.isEmpty(etMoneyNum.getText().toString().trim()) == false) {
					item.setAmount(Double.parseDouble(etMoneyNum.getText()
							.toString().trim()));
				}

				item.setFeeDesc(etFeeDescribe.getText().toString());
				item.setAccountName(etAccountName.getText().toString());
				item.setBankAccount(etBankNo.getText().toString());
				item.setDescription(etRemark.getText().toString());

				Intent intent = new Intent();
				intent.putExtra("item", item);
				// The caller reads the item under the same "item" key that filldata reads on the
				// way in.
				setResult(resultcode, intent);
				AddBaoXiaoDanItemActivity.this.finish();

			}
		});

		// 实际金额
		etCheckMoneyNum.addTextChangedListener(new TextWatcher() {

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

				// Setting the shortened text fires this watcher again; that pass returns the text
				// unchanged, so it stops there, and the cursor is put at the end.
				String tmpStr = limitTwoDecimal(s.toString());
				if (!s.toString().equals(tmpStr)) {
					etCheckMoneyNum.setText(tmpStr);
					// 设置新的光标所在位置
					etCheckMoneyNum.setSelection(tmpStr.length());
				}
			}
		});

		// 报销金额
		etMoneyNum.addTextChangedListener(new TextWatcher() {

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
				// Same two-decimal limit as the check-amount field.
				String tmpStr = limitTwoDecimal(s.toString());
				if (!s.toString().equals(tmpStr)) {
					etMoneyNum.setText(tmpStr);
					// 设置新的光标所在位置
					etMoneyNum.setSelection(tmpStr.length());
				}
			}
		});

	}

	/** 限制两位小数点 */
	private String limitTwoDecimal(String s) {
		// A leading 0 may only be followed by a point: "0123" has second character "1", so it
		// becomes "0", while "0.5" passes.
		if (s.startsWith("0")) {
			// 不能以0开头， 只能是：0.xx
			if (s.trim().length() > 1 && !s.substring(1, 2).equals(".")) {
				return s.substring(0, 1);
			}
		}
		// A lone point becomes empty. Extra decimals are cut: "12.345" has its point at 2, 6 - 1 -
		// 2 = 3 > 2, so it becomes substring(0, 5) = "12.34".
		if (s.contains(".")) {
			if (".".equals(s.trim()))
				return "";
			if (s.length() - 1 - s.indexOf(".") > 2) {
				return s.substring(0, s.indexOf(".") + 3);
			}
		}
		return s;
	}

	// 验证栏位必填和一些特殊的验证
	private boolean validate() {
		Log.e(tag,
				"billType=" + String.valueOf(spBillType.getSelectedItem()));
		// Checks run in order and only the first missing field is reported; amounts, bank and
		// account fields are not required.
		if (TextUtils.isEmpty(auto_employee.getText().toString()) == true) {
			alert("请录入员工");
			return false;
		} else if (TextUtils.isEmpty(et_time.getText().toString()) == true) {
			alert("请录入时间");
			return false;
		} else if (spBillType.getSelectedItem() == null
				|| TextUtils.isEmpty(spBillType.getSelectedItem().toString()) == true) {
			alert("请录入报销单类型");
			return false;
		}

		else {
			return true;
		}
	}

	private void initview() {
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("报销单明细");
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);

		// The time field starts at getNowDate() and is replaced by the item's date when one is
		// passed in.
		et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
		et_time.setText(getNowDate());
		imgbt_time = (ImageView) findViewById(R.id.imgbt_time);// 时间

		auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee))
				.getAuto();
		// Default owner is the signed-in user: name from the "Contact" config key, id from
		// Config.EMPLOYEEID, organization from SelfInfo.
		mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt,
				"Contact");
		mEmployeeID = CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID);
		mOrganizationID = SelfInfo.OrganizationID;
		if (TextUtils.isEmpty(mEmployeeName) == false) {
			auto_employee.setText(mEmployeeName);
		}

		auto_employee.setTextColor(Color.BLACK);
		// Completion suggestions start after one typed character.
		auto_employee.setThreshold(1);

		ivSelectEmployee = (ImageView) findViewById(R.id.imgbt_employee);

		spBillType = ((DropdownList) findViewById(R.id.spBillType)).getSp();
		spBankName = ((DropdownList) findViewById(R.id.spBankName)).getSp();

		etBillNum = ((TextBox) findViewById(R.id.etBillNum)).getEditText();
		etBillNum.setInputType(InputType.TYPE_CLASS_NUMBER);

		etCheckMoneyNum = ((TextBox) findViewById(R.id.etCheckMoneyNum))
				.getEditText();
		// Both amount fields get a decimal keypad; the two-decimal limit itself is enforced by the
		// watchers in setlistener.
		etCheckMoneyNum.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		etMoneyNum = ((TextBox) findViewById(R.id.etMoneyNum))
				.getEditText();
		etMoneyNum.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		etFeeDescribe = ((TextBox) findViewById(R.id.etFeeDescribe))
				.getEditText();
		etAccountName = ((TextBox) findViewById(R.id.etAccountName))
				.getEditText();
		etBankNo = ((TextBox) findViewById(R.id.etBankNo)).getEditText();
		etBankNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		etRemark = ((TextBox) findViewById(R.id.etRemark)).getEditText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 comes from the employee button; the picked worker's name, id and
		// organization replace the current ones.
		if (requestCode == 1 && resultCode == 1) {
			Employee worker = (Employee) intent
					.getSerializableExtra("employee");
			auto_employee.setText(worker.getName()); // 把获取的详细信息反显到输入框中
			mEmployeeID = worker.getEmployeeID();
			mEmployeeName = worker.getName();
			mOrganizationID = worker.getOrgID();
			
			auto_employee.performCompletion();
			
			// The previous employee's bank fields are cleared until this one's arrive.
			CommonUtils.setSpinnerItemSelectedByValue(spBankName, "");
			bankId = 0;
			etAccountName.setText("");
			etBankNo.setText("");
			// 获取银行信息 (根据 EmployeeID 获取 BankInfo)
			getBankInfoByEmployeeID();

		}
	}

	
	//获取接口返回的相应
		private Handler handler = new Handler() {
			// msg.obj holds the service reply and is turned into a string before parsing.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case Msg_Get_Base_Info_BillType:
					// An already cached list is kept as it is. If parsing fails the cache stays
					// null, setBaseDataBillType then does nothing, and the next opening requests
					// it again.
					if (CommonUtils.billTypeList == null) {
						try {
							CommonUtils.billTypeList = XmlHelper
									.deSerializeBillTypeList(msg.obj.toString())
									.getBillTypeList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// After the bill types are applied, bank names are requested, and that reply
					// in turn leads on to the employee's bank info.
					setBaseDataBillType();//报销单类型
					//获取银行名称
					getBaseInfoBankName();
					
					break;
				case Msg_Get_Base_Info_BankName://银行名称
					// Same caching rule as for bill types; a failed parse leaves bank names empty
					// and no bank info is requested.
					if (CommonUtils.bankNameList == null) {
						try {
							CommonUtils.bankNameList = XmlHelper
									.deSerializeBankNameList(msg.obj.toString())
									.getBankNameList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					setBaseDataBankName();					
					break;
					
				case Msg_Get_Employee_Bank_Info: //员工银行信息
					
					// 解析银行信息
					parseBankInfo(msg.obj.toString());
					
					//设置银行信息
					setBankInfo();
									
					break;
				}
			};
		};
}
