/*
 * Collects one travel-expense detail line in a form and returns it to the calling screen. onCreate
 * wires the views, then the listeners, then pre-fills the form from any ChaiLvFeiBillItem passed
 * under the extra "item". Tapping the finish text validates the form, builds a new
 * ChaiLvFeiBillItem from the fields and returns it under the same "item" key with result code
 * resultcode. The back button closes without setting a result, so the caller gets Android's
 * default cancelled result.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jeez.pms.bean.ChaiLvFeiBillItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.TextBox;

/**
 * 新增日常差旅费明细
 */
public class AddTravelBillItemActivity extends BaseActivity {
	/**
	 * Passed to setResult only on the finish path, so a caller checking for 2 can tell a saved
	 * item from a back-button exit.
	 */
	public static final int resultcode = 2;// startactivityforresult时的结果编码
	private static final String tag = AddTravelBillItemActivity.class
			.getSimpleName();
	private ImageButton btn_back;
	private EditText et_time;
 
	private TextView title, tv_edit;
	private ImageView imgbt_time;
	private EditText etBeginLocation, etEndTime, etEndLocation, etTransTool,
			etTransFee, etTransPersonNum, etStayDays, etStayFee,
			etOtherFeeType, etOtherFee, etBillNum, etRemark;

	/**
	 * The item from the caller is used only to pre-fill the form; the finish handler returns a new
	 * object instead of editing this one.
	 */
	private ChaiLvFeiBillItem item;
	private Context cxt; 
	private Intent intent;
	private int mOrganizationID;

	private ImageView ivEndTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_add_travel_bill_item);
		CommonHelper.initSystemBar(this);

		cxt = this;
		AppManager.getAppManager().addActivity(this);
		// initview must run first because setlistener and filldata dereference the fields it
		// assigns. filldata runs last so that an incoming item's begin date replaces the
		// current-time default written by initview.
		initview();
		setlistener();
		filldata();

	}

	private void filldata() {
		Intent intent = getIntent();
		if (intent != null) {
			// This is null when the screen opens for a new line, and the defaults from initview
			// then stay in place.
			item = (ChaiLvFeiBillItem) intent.getSerializableExtra("item");
			if (item != null) {
				et_time.setText(item.getBeginDate());
				etBeginLocation.setText(item.getBeginLocation());
				etEndTime.setText(item.getEndDate());
				etEndLocation.setText(item.getEndLocation());
				etTransTool.setText(item.getTransTool());
				// Appending an empty string turns the count into text, so 3 becomes "3" and a
				// count of 0 shows as "0" rather than a blank field.
				etTransPersonNum.setText(item.getTravelNum() + "");
				etTransFee.setText(CommonUtils.getFormatMoneyForDecimal(item
						.getTravelAmount()));
				etStayDays.setText(item.getDormNum() + "");
				etStayFee.setText(CommonUtils.getFormatMoneyForDecimal(item
						.getDormAmount()));
				etOtherFeeType.setText(item.getOtherFeeType());
				etOtherFee.setText(CommonUtils.getFormatMoneyForDecimal(item
						.getOtherAmount()));
				etBillNum.setText(item.getBillCount() + "");
				etRemark.setText(item.getDescription());
			}
		}

	}

	private void setlistener() {
		// 返回键
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No setResult is called here, so the caller receives no "item" extra.
				hideInputSoft(AddTravelBillItemActivity.this);
				finish();
			}
		});

		// 开始时间
		imgbt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimeSecondDialog(et_time, cxt);

			}
		});

		// 结束时间

		ivEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateTimeSecondDialog(etEndTime, cxt);

			}
		});

		// 完成编辑
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideInputSoft(AddTravelBillItemActivity.this);
				// Only the start time is checked. Every other field may be blank and falls back to
				// 0 or an empty string below.
				if (!validate())
					return;

				ChaiLvFeiBillItem cfi = new ChaiLvFeiBillItem();

				// 开始时间
				cfi.setBeginDate(et_time.getText().toString());
				// 开始地点
				cfi.setBeginLocation(etBeginLocation.getText().toString());
				// 结束时间
				cfi.setEndDate(etEndTime.getText().toString());
				// 结束地点
				cfi.setEndLocation(etEndLocation.getText().toString());
				// 交通工具
				cfi.setTransTool(etTransTool.getText().toString());
				// 出差人数
				if (TextUtils.isEmpty(etTransPersonNum.getText().toString())) {
					cfi.setTravelNum(0);
				} else {
					cfi.setTravelNum(Integer.parseInt(etTransPersonNum
							.getText().toString()));
				}

				// 路费
				if (TextUtils.isEmpty(etTransFee.getText().toString())) {
					cfi.setTravelAmount(0.00);
				} else {
					cfi.setTravelAmount(Double.parseDouble(etTransFee.getText()
							.toString()));
				}

				// 住宿天数
				if (TextUtils.isEmpty(etStayDays.getText().toString())) {
					cfi.setDormNum(0);
				} else {
					cfi.setDormNum(Integer.parseInt(etStayDays.getText()
							.toString()));
				}

				// 住宿费
				if (TextUtils.isEmpty(etStayFee.getText().toString())) {
					cfi.setDormAmount(0.00);
				} else {
					cfi.setDormAmount(Double.parseDouble(etStayFee.getText()
							.toString()));
				}

				// 其他费用类型
				cfi.setOtherFeeType(etOtherFeeType.getText().toString());
				// 其他费用
				if (TextUtils.isEmpty(etOtherFee.getText().toString())) {
					cfi.setOtherAmount(0.00);
				} else {
					cfi.setOtherAmount(Double.parseDouble(etOtherFee.getText()
							.toString()));
				}

				// invoicenum

				if (TextUtils.isEmpty(etBillNum.getText().toString())) {
					cfi.setBillCount(0);
				} else {
					cfi.setBillCount(Integer.parseInt(etBillNum.getText()
							.toString()));
				}

				// Description
				cfi.setDescription(etRemark.getText().toString());

				// 数据完成并包装好
				Intent intent = new Intent();

				// This key must match the one filldata reads; the item travels as a Serializable
				// extra.
				intent.putExtra("item", cfi);

				setResult(AddTravelBillItemActivity.resultcode, intent);
				finish();
			}
		});

		// Only the three money fields get this; the count fields rely on the TYPE_CLASS_NUMBER set
		// in initview.
		LimitDecimal.limitTwoDecimalForEditText(etTransFee);
		LimitDecimal.limitTwoDecimalForEditText(etStayFee);
		LimitDecimal.limitTwoDecimalForEditText(etOtherFee);

	}

	private boolean validate() {
		// Returns false after showing the alert, so the click handler stops before it builds a
		// result.
		if (TextUtils.isEmpty(et_time.getText().toString())) {
			alert("请录入时间");
			return false;
		}

		return true;
	}

	private void initview() {

		title = (TextView) findViewById(R.id.titlestring);
		title.setText("日常差旅费明细");
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");

		tv_edit.setVisibility(View.VISIBLE);
		// Each TextBox wraps an EditText, and the class reads and writes only that inner EditText.
		et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
		// The default start time is the inherited date and time strings joined as they are;
		// filldata overwrites it when an item is supplied.
		et_time.setText(getNowDate() + getNowTime());
		imgbt_time = (ImageView) findViewById(R.id.imgbt_time);
		etBeginLocation = ((TextBox) findViewById(R.id.etBeginLocation))
				.getEditText();
		etEndTime = ((TextBox) findViewById(R.id.etEndTime)).getEditText();
		ivEndTime = (ImageView) findViewById(R.id.ivEndTime);
		etEndLocation = ((TextBox) findViewById(R.id.etEndLocation))
				.getEditText();
		etTransTool = ((TextBox) findViewById(R.id.etTransTool)).getEditText();
		etTransFee = ((TextBox) findViewById(R.id.etTransFee)).getEditText();
		// The decimal flag lets the keyboard offer a decimal point for fees; the count fields
		// below use plain TYPE_CLASS_NUMBER without it.
		etTransFee.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER);
		etTransPersonNum = ((TextBox) findViewById(R.id.etTransPersonNum))
				.getEditText();
		etTransPersonNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		etStayDays = ((TextBox) findViewById(R.id.etStayDays)).getEditText();
		etStayDays.setInputType(InputType.TYPE_CLASS_NUMBER);
		etStayFee = ((TextBox) findViewById(R.id.etStayFee)).getEditText();
		etStayFee.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER);
		etOtherFeeType = ((TextBox) findViewById(R.id.etOtherFeeType))
				.getEditText();
		etOtherFee = ((TextBox) findViewById(R.id.etOtherFee)).getEditText();
		etOtherFee.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_CLASS_NUMBER);
		etBillNum = ((TextBox) findViewById(R.id.etBillNum)).getEditText();
		etBillNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		etRemark = ((TextBox) findViewById(R.id.etRemark)).getEditText();

	}

}
