/*
 * Renders one list row per cost-sharing employee and writes every edit straight back into the
 * ServiceEmployee objects held in mEmployees. The weight field sets each employee's share of
 * mAmount, taken as a percentage. When yanShou is 1, an extra section with begin, end, hold and
 * unhold times is shown, and its text watchers chain through caiculateTime to fill the hold length
 * and the work length in minutes. The TextBill list can then hide or lock single fields by name,
 * and a long click on a row can delete that employee after a confirm dialog, notifying mHandler.
 * The setters only take effect when getView next runs.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.TextBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox4;

public class ServiceEmployeeAdapter extends BaseAdapter{	// 服务费用分摊人员

	private Context mContext;
	/**
	 * The constructor keeps the caller's list reference, so the row watchers and the delete dialog
	 * change the caller's list and its objects directly.
	 */
	public List<ServiceEmployee> mEmployees;	// 分摊人员
	/**
	 * getView and the long-click handler check the values 0 to 3: 0 keeps weight editable and rows
	 * deletable, 1 depends on mIsCanEdit, and 2 and 3 lock the weight.
	 */
	private int mType;		 		    // 分摊方式
	private double mAmount;				// 分摊金额
	private Handler mHandler;			// 删除后发送消息
	/**
	 * Starts false. When true, rows with types 1 to 3 recompute the amount from the stored weight
	 * and the current mAmount instead of showing the stored amount.
	 */
	private boolean mIsUpdate;		
	private boolean mIsCanEdit;
	private int yanShou = 0;		// 是否是验收流程
	/**
	 * Field display rules. The list is empty by default, so no field is hidden or locked until
	 * setTextBill is called.
	 */
	private List<TextBill> TextList = new ArrayList<TextBill>();
	
	public ServiceEmployeeAdapter(Context c, List<ServiceEmployee> employees, int type, double amount, Handler handler, boolean isCanEdit, int YanShou) {
		mContext = c;
		mEmployees = employees;
		mType = type;
		mAmount = amount;
		mHandler = handler;
		mIsCanEdit = isCanEdit;
		yanShou = YanShou;
	}
	
	@Override
	public int getCount() {
		return mEmployees.size();
	}

	@Override
	public Object getItem(int position) {
		return mEmployees.get(position);
	}

	/**
	 * The new rules apply only to rows built by later getView calls.
	 */
	public void setTextBill(List<TextBill> Textlist) {
		TextList = Textlist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own listeners, each bound to this position and employee.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_employee, null);
		final ServiceEmployee employee = mEmployees.get(position);
		// A null item leaves the inflated layout unfilled and still returns it, with a null tag.
		if(employee != null) {
			LinearLayout ll_service_emp = (LinearLayout)view.findViewById(R.id.ll_service_emp);
			TextView tv_emp_name = (TextView)view.findViewById(R.id.tv_emp_name);
			final EditText et_emp_weight = (EditText)view.findViewById(R.id.et_emp_weight);
			final TextView tv_emp_amount = (TextView)view.findViewById(R.id.tv_emp_amount);

			final LinearLayout ll_yanshou = (LinearLayout)view.findViewById(R.id.ll_yanshou);
			final TextBox4 tb_begin_time = (TextBox4)view.findViewById(R.id.tb_begin_time);
			final EditText et_begin_time = tb_begin_time.getEditText();
			final ImageView iv_begin_time = (ImageView)view.findViewById(R.id.iv_begin_time);

			final TextBox4 tb_end_time = (TextBox4)view.findViewById(R.id.tb_end_time);
			final EditText et_end_time = tb_end_time.getEditText();
			final ImageView iv_end_time = (ImageView)view.findViewById(R.id.iv_end_time);

			final EditText et_wordlong = (EditText)view.findViewById(R.id.et_wordlong);
			final TextBox4 tb_hold_time = (TextBox4)view.findViewById(R.id.tb_hold_time);
			final EditText et_hold_time = tb_hold_time.getEditText();
			final ImageView iv_hold_time = (ImageView)view.findViewById(R.id.iv_hold_time);
			final TextBox4 tb_unhold_time = (TextBox4)view.findViewById(R.id.tb_unhold_time);
			final EditText et_unhold_time = tb_unhold_time.getEditText();
			final ImageView iv_unhold_time = (ImageView)view.findViewById(R.id.iv_unhold_time);
			final EditText et_holdlong = (EditText)view.findViewById(R.id.et_holdlong);
			final EditText et_content = (EditText)view.findViewById(R.id.et_content);
			final EditText et_result = (EditText)view.findViewById(R.id.et_result);

			// The listeners are registered before the fields are filled below, so the setText
			// calls that fill the fields also run these watchers.
			et_emp_weight.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					String weight = s.toString();
					// An empty weight or a lone "." resets the weight to "0" and the amount to 0.
					// Otherwise the digits after the point are cut to two. For example, "12.345"
					// has its point at index 2 and a length of 6, and 6 minus 2 is 4, which is
					// more than 3, so it becomes "12.34". That setText runs this watcher again
					// with a value that passes.
					if(!TextUtils.isEmpty(weight) && !weight.equals(".")) {
						if(weight.contains(".")) {
							if (weight.length() - weight.indexOf(".") > 3) {
								weight = weight.substring(0, weight.indexOf(".") + 3);
								et_emp_weight.setText(weight);
								et_emp_weight.setSelection(weight.length());
							}
						}
						// The amount is total × weight ÷ 100, formatted by
						// CommonUtils.getRemainTwoDecimal2. For example, 500 × 12.34 ÷ 100 = 61.7.
						String amountStr = CommonUtils.getRemainTwoDecimal2(mAmount * Double.parseDouble(weight) / 100);
						employee.setWeight(weight);
						employee.setAmount(Double.parseDouble(amountStr));
						tv_emp_amount.setText(amountStr);
						mEmployees.set(position, employee);
					}else {
						employee.setWeight("0");
						employee.setAmount(0);
						tv_emp_amount.setText("0.00");
						mEmployees.set(position, employee);
					}
				}
			});

			// The picker writes the chosen time into the field, which then runs the watcher below.
			iv_begin_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.selectTimeDialog(et_begin_time, mContext);
				}
			});

			et_begin_time.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// When both times are present, the work length is recomputed. The begin date is
				// stored in every case, including when it is empty.
				@Override
				public void afterTextChanged(Editable s) {
					String endtime = et_end_time.getText().toString();
					if (!TextUtils.isEmpty(endtime)) {
						String begintime = s.toString();
						if(!TextUtils.isEmpty(begintime)){
							caiculateTime(begintime, endtime, et_wordlong, et_holdlong);
						}
					}
					employee.setBeginDate(et_begin_time.getText().toString());
				}
			});

			iv_end_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.selectTimeDialog(et_end_time, mContext);
				}
			});

			et_end_time.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// This mirrors the begin-time watcher: both ends must be present before the work
				// length is recomputed.
				@Override
				public void afterTextChanged(Editable s) {
					String begintime = et_begin_time.getText().toString();
					if (!TextUtils.isEmpty(begintime)) {
						String endtime = s.toString();
						if(!TextUtils.isEmpty(endtime)){
							caiculateTime(begintime, endtime, et_wordlong, et_holdlong);
						}
					}
					employee.setEndDate(et_end_time.getText().toString());
				}
			});

			TextWatcher wordlong_watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String wordlong = s.toString();
					if (!TextUtils.isEmpty(wordlong)) {
						// Stored only when the field holds a number. Clearing the field, or a lone
						// "." or "-" while typing, keeps the previous work length on the item.
						try {
							employee.setWorkLong(Double.parseDouble(wordlong));
						} catch (NumberFormatException e) {
						}
					}
				}
			};
			et_wordlong.addTextChangedListener(wordlong_watcher);

			iv_hold_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.selectTimeDialog(et_hold_time, mContext);
				}
			});

			et_hold_time.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// If compareDate reports the hold time as later than the unhold time, the user is
				// warned and the field is cleared. Clearing runs this watcher again with empty
				// text, so an empty hold time is stored. Otherwise the gap is written into
				// et_holdlong with no work field, and that in turn runs holdlong_watcher.
				@Override
				public void afterTextChanged(Editable s) {
					String unholdtime = et_unhold_time.getText().toString();
					if (!TextUtils.isEmpty(unholdtime)) {
						String holdtime = s.toString();
						if(!TextUtils.isEmpty(holdtime)){
							if (CommonUtils.compareDate(holdtime, unholdtime)) {
								ToastUtil.toastShort(mContext, "暂停时间不能大于取消暂停时间");
								et_hold_time.setText("");
							}else {
								caiculateTime(holdtime, unholdtime, null, et_holdlong);
							}
						}
					}
					// This reads the field again rather than using s, so a value cleared above is
					// stored as empty.
					employee.setHoldTime(et_hold_time.getText().toString());
				}
			});

			iv_unhold_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.selectTimeDialog(et_unhold_time, mContext);
				}
			});

			et_unhold_time.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// This is the same check from the unhold side: an unhold time earlier than the
				// hold time is rejected and cleared.
				@Override
				public void afterTextChanged(Editable s) {
					String holdtime = et_hold_time.getText().toString();
					if (!TextUtils.isEmpty(holdtime)) {
						String unholdtime = s.toString();
						if(!TextUtils.isEmpty(unholdtime)){
							if (CommonUtils.compareDate(holdtime, unholdtime)) {
								ToastUtil.toastShort(mContext, "取消暂停时间不能小于暂停时间");
								et_unhold_time.setText("");
							}else {
								caiculateTime(holdtime, unholdtime, null, et_holdlong);
							}
						}
					}
					employee.setUnHoldTime(et_unhold_time.getText().toString());
				}
			});

			TextWatcher holdlong_watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// Each new hold length recomputes the work length as the begin-to-end minutes
				// minus this value, then stores the hold length on the item. This is the last link
				// of the chain from the hold and unhold times to the work length.
				@Override
				public void afterTextChanged(Editable s) {
					String holdlong = s.toString();
					if (!TextUtils.isEmpty(holdlong)) {
						String begin_time = et_begin_time.getText().toString();
						String end_time = et_end_time.getText().toString();
						if(!TextUtils.isEmpty(begin_time) && !TextUtils.isEmpty(end_time)){
							caiculateTime(begin_time, end_time, et_wordlong, et_holdlong);
						}
						employee.setHoldLong(Double.parseDouble(holdlong));
					}
				}
			};
			et_holdlong.addTextChangedListener(holdlong_watcher);

			et_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// An empty field is stored as "" rather than left at its old value.
				@Override
				public void afterTextChanged(Editable s) {
					String content = s.toString();
					if(!TextUtils.isEmpty(content)){
						employee.setContent(content);
					}else {
						employee.setContent("");
					}
				}
			});

			et_result.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void afterTextChanged(Editable s) {
					String result = s.toString();
					if(!TextUtils.isEmpty(result)){
						employee.setResult(result);
					}else {
						employee.setResult("");
					}
				}
			});
			// Deleting needs a handler, and either type 0 or type 1 with edit rights. The long
			// click is consumed in every case, even when no dialog opens.
			ll_service_emp.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mHandler != null && ((mType == 1 && mIsCanEdit) || mType == 0)){
						deletedialog(position,mContext);
					}
					return true;
				}
			});
			
			tv_emp_name.setText(employee.getName());
			if(mType == 1 || mType == 2 || mType == 3 ){
				// Without update mode, the stored weight is shown. A zero weight is shown as an
				// empty field, which makes the watcher store the weight as "0" and the amount as
				// 0.
				if(!mIsUpdate){
					if(employee.getWeight() != null && !TextUtils.isEmpty(employee.getWeight())){
						if(Double.parseDouble(employee.getWeight()) == 0){
							et_emp_weight.setText("");
							tv_emp_amount.setText("0.00");
						}else {
							et_emp_weight.setText(employee.getWeight());
							tv_emp_amount.setText(String.valueOf(employee.getAmount()));
						}
					}else {
						et_emp_weight.setText("");
						tv_emp_amount.setText("0.00");
					}
				}else {
					String weight = "";
					if(employee.getWeight() != null && !TextUtils.isEmpty(employee.getWeight())){
						weight = employee.getWeight();
						if(Double.parseDouble(weight) == 0){
							et_emp_weight.setText(""); 
						}else {
							et_emp_weight.setText(weight);
						}
					}
					if(!TextUtils.isEmpty(weight)){
						String amountStr = CommonUtils.getRemainTwoDecimal2(mAmount * Double.parseDouble(weight) / 100);
						employee.setWeight(weight);
						employee.setAmount(Double.parseDouble(amountStr));
						tv_emp_amount.setText(amountStr);
						mEmployees.set(position, employee);
					}
				}
			}else {
				// Types other than 1 to 3 always recompute the amount the same way as in update
				// mode.
				String weight = "";
				if(employee.getWeight() != null && !TextUtils.isEmpty(employee.getWeight())){
					weight = employee.getWeight();
					if(Double.parseDouble(weight) == 0){
						et_emp_weight.setText("");
					}else {
						et_emp_weight.setText(weight);
					}
				}
				if(!TextUtils.isEmpty(weight)){
					String amountStr = CommonUtils.getRemainTwoDecimal2(mAmount * Double.parseDouble(weight) / 100);
					employee.setWeight(weight);
					employee.setAmount(Double.parseDouble(amountStr));
					tv_emp_amount.setText(amountStr);
					mEmployees.set(position, employee);
				}
			}

			// This is only the default state. A matching TextBill rule below can still disable the
			// weight field.
			if (mType == 2 || mType == 3 || (mType == 1 && !mIsCanEdit)){
				et_emp_weight.setEnabled(false); 
			}else {
				et_emp_weight.setEnabled(true); 
			}

			// The acceptance section is shown only when yanShou is 1. When the row cannot be
			// edited, the whole row view is passed to CommonUtils.enableListView with false.
			if (yanShou == 1) {
				ll_yanshou.setVisibility(View.VISIBLE);
				if (!mIsCanEdit){
					CommonUtils.enableListView(view,false);
				}
				// The stored work length is read before the times are filled. Filling the end time
				// runs caiculateTime, which rewrites the work field, and its watcher overwrites
				// the item's work length. Setting et_wordlong last restores the stored value.
				double workLong = employee.getWorkLong();
				// Slashes become dashes so that caiculateTime can parse the dates with its
				// "yyyy-MM-dd HH:mm" pattern.
				et_begin_time.setText(employee.getBeginDate().replaceAll("/","-"));
				et_end_time.setText(employee.getEndDate().replaceAll("/","-"));
				et_hold_time.setText(employee.getHoldTime().replaceAll("/","-"));
				et_unhold_time.setText(employee.getUnHoldTime().replaceAll("/","-"));
				// Zero lengths leave the fields blank rather than showing "0.0".
				if (employee.getHoldLong() != 0)
					et_holdlong.setText(String.valueOf(employee.getHoldLong()));
				if (workLong != 0)
					et_wordlong.setText(String.valueOf(workLong));
				et_content.setText(employee.getContent());
				et_result.setText(employee.getResult());
			}else {
				ll_yanshou.setVisibility(View.GONE);
			}

			// Each rule is matched by whether its bill name contains one of two prefixed field
			// keys. An IsGONE value of "1" hides the field's container. An IsEnabled value of "1"
			// hides the time picker icon or disables the text field. Rules only hide or lock
			// fields; nothing is re-shown here, and because every row is freshly inflated, no
			// earlier state carries over.
			if (TextList.size() > 0){
				for (int i = 0; i < TextList.size(); i++){
					TextBill textBill = TextList.get(i);
					// The employee name, hold length and amount rules check only IsGONE; they have
					// no IsEnabled handling.
					if (textBill.getBillNme().contains("20782677_EmployeeID") || textBill.getBillNme().contains("20823599_EmployeeID")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_name).setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_BeginDate") || textBill.getBillNme().contains("20823599_BeginDate")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_begin_time).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							iv_begin_time.setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_EndDate") || textBill.getBillNme().contains("20823599_EndDate")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_end_time).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							iv_end_time.setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_WorkLong") || textBill.getBillNme().contains("20823599_WorkLong")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_wordlong).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							et_wordlong.setEnabled(false);
						}
					}else if (textBill.getBillNme().contains("20782677_HoldTime") || textBill.getBillNme().contains("20823599_HoldTime")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_hold_time).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							iv_hold_time.setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_UnHoldTime") || textBill.getBillNme().contains("20823599_UnHoldTime")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_unhold_time).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							iv_unhold_time.setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_HoldLong") || textBill.getBillNme().contains("20823599_HoldLong")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_holdlong).setVisibility(View.GONE);
						}
					}else if (textBill.getBillNme().contains("20782677_Content") || textBill.getBillNme().contains("20823599_Content")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_content).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							et_content.setEnabled(false);
						}
					}else if (textBill.getBillNme().contains("20782677_Result") || textBill.getBillNme().contains("20823599_Result")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_result).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							et_result.setEnabled(false);
						}
					}else if (textBill.getBillNme().contains("20782677_Weight") || textBill.getBillNme().contains("20823599_Weight")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_emp_weight).setVisibility(View.GONE);
						}
						if (textBill.getIsEnabled().equals("1")){
							et_emp_weight.setEnabled(false);
						}
					}else if (textBill.getBillNme().contains("20782677_Amount") || textBill.getBillNme().contains("20823599_Amount")){
						if (textBill.getIsGONE().equals("1")){
							view.findViewById(R.id.ly_emp_amount).setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// The tag is the row's employee, so code holding the view can find the item it shows.
		view.setTag(employee);
		return view;
	}

	/**
	 * The setters below change only fields, and rows read them when getView next runs.
	 */
	public void setIsCanEdit(boolean isCanEdit) {
		mIsCanEdit = isCanEdit;
	}
	public void setIsUpdate(boolean isUpdate) {
		mIsUpdate = isUpdate;
	}
	
	public void setAmount(double amount) {
		this.mAmount = amount;
	}
	/**
	 * The position is the one captured when the row was built. Confirming removes that item and
	 * sends message 1 so the owner can react. Cancelling only closes the dialog.
	 */
	private void deletedialog(final int position, Context mContext) {
		new CommonDialog(mContext, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				mEmployees.remove(position);
				mHandler.sendEmptyMessage(1);
				dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		}.show();
	}

	/**
	 * This gives the minutes between two "yyyy-MM-dd HH:mm" strings. With et_wordlong null, the
	 * raw gap goes into et_holdlong. Otherwise the current hold length is subtracted and the
	 * result goes into et_wordlong. For example, 08:00 to 09:30 is 90, and with a hold of 15 the
	 * work field shows "75.0". If either string fails to parse, the exception is printed and no
	 * field changes.
	 */
	private void caiculateTime(String begin_time, String end_time, EditText et_wordlong,EditText et_holdlong){
		if(begin_time != null && end_time != null){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
			try {
				Date begin = df.parse(begin_time);
				Date end = df.parse(end_time);

				// The division happens on long milliseconds before the result becomes a double, so
				// leftover seconds are dropped. For example, 119,999 ms gives 1 minute.
				double between = (end.getTime() - begin.getTime())/1000/60;// 相差的分钟数
				if (et_wordlong == null){
					et_holdlong.setText(String.valueOf(between));
				}else {
					String holdlong = et_holdlong.getText().toString();
					if (!TextUtils.isEmpty(holdlong))
						between -= Double.parseDouble(holdlong);
					et_wordlong.setText(String.valueOf(between));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
}
