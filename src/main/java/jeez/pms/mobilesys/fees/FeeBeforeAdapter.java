/*
 * Lists prepaid fee items as editable rows: each row shows the item name, an amount field and,
 * when the item has a non-zero discount, that discount capped at the amount. Typing writes the
 * amount back into the list item as a two-decimal string, refreshes the discount display and asks
 * the hosting FeeBeforeActivity to recompute its total, so the adapter must be created with that
 * activity as its context. While special service is on, a long press offers a confirmed delete
 * that also recomputes the total.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.HomeBean;
import jeez.pms.bean.HouseBean;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

public class FeeBeforeAdapter extends BaseAdapter {
	private static final String tag = FeeBeforeAdapter.class.getSimpleName();

	/**
	 * Gates the long-press delete; it starts true and changes only through SetService.
	 */
	private Boolean IsSpecialService = true;

	private Context context;
	private List<HouseBean> list = new ArrayList<HouseBean>();

	public FeeBeforeAdapter(Context context, List<HouseBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HouseBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void getDelete(HomeBean bean) {
		list.remove(bean);
	}

	public void getDelete(int position)
	{
		try {
			list.remove(position);
		}catch(Exception ex){

		}
	}

	public void SetService(boolean IsSpecialService) {
		this.IsSpecialService = IsSpecialService;
	}

	/**
	 * Formats with the pattern 0.00, so 5.0 becomes "5.00".
	 */
	public static String getRemainTwoDecimal(Double money) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(money);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HouseBean bean = list.get(position);
		View view;
		view = LayoutInflater.from(context).inflate(
				R.layout.jz_item_before_fee, null);
		LinearLayout ly_TypeItem = (LinearLayout) view
				.findViewById(R.id.ly_TypeItem);
		TextView txt_TypeName = (TextView) view
				.findViewById(R.id.txt_TypeName);
		final LinearLayout ly_Discount = (LinearLayout) view
				.findViewById(R.id.ly_Discount);
		final TextView txt_Discount = (TextView) view
				.findViewById(R.id.txt_Discount);
		final EditText etMoney = (EditText) view
				.findViewById(R.id.etMoney);

		txt_TypeName.setText(bean.getName()+"");
		etMoney.setText(bean.getAmount()+"");
		// The discount shown is the smaller of discount and amount: discount 30 with amount 20
		// shows 20, and a zero amount shows "0".
		if(!TextUtils.isEmpty(bean.getDiscount()) && Double.parseDouble(bean.getDiscount()) != 0){
			ly_Discount.setVisibility(View.VISIBLE);
			if(Double.parseDouble(bean.getAmount())!=0) {
				if (Double.parseDouble(bean.getDiscount()) > Double.parseDouble(bean.getAmount())) {
					txt_Discount.setText(bean.getAmount());
				} else {
					txt_Discount.setText(bean.getDiscount());
				}
			}else{
				txt_Discount.setText("0");
			}
		}else{
			ly_Discount.setVisibility(View.GONE);
		}

		// A new watcher is attached to each freshly inflated field, and it writes to the item at
		// the position captured when the row was built.
		etMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				Log.e("输入过程中执行该方法", "文字变化");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("输入前确认执行该方法", "开始输入");
			}
			@Override
			public void afterTextChanged(Editable edt) {
				Log.e("输入结束执行该方法", "输入结束");
    			double typed = 0;
    			try {
    				typed = Double.parseDouble(etMoney.getText().toString());
    			} catch (NumberFormatException e) {
    				typed = 0;
    			}
    			// Empty, unparseable or zero input stores "0"; otherwise the parsed value is
    			// stored with two decimals, so "3.5" is stored as "3.50".
    			if(!TextUtils.isEmpty(etMoney.getText().toString())&& typed!=0) {
					list.get(position).setAmount(getRemainTwoDecimal(typed));
				}else{
					list.get(position).setAmount("0");
				}
				((FeeBeforeActivity)context).calculateTotalMoney();

				// Repeats the discount display rule above against the amount just stored.
				if(!TextUtils.isEmpty(list.get(position).getDiscount()) && Double.parseDouble(list.get(position).getDiscount()) != 0){
					ly_Discount.setVisibility(View.VISIBLE);
					if(Double.parseDouble(list.get(position).getAmount())!=0) {
						if (Double.parseDouble(list.get(position).getDiscount()) > Double.parseDouble(list.get(position).getAmount())) {
							txt_Discount.setText(list.get(position).getAmount());
						} else {
							txt_Discount.setText(list.get(position).getDiscount());
						}
					}else{
						txt_Discount.setText("0");
					}
				}else{
					ly_Discount.setVisibility(View.GONE);
				}

				// keep at most two decimal places
				String temp = edt.toString();
				int posDot = temp.indexOf(".");
				// Text with no dot, or with the dot as its first character, is left unchanged.
				if (posDot <= 0)
					return;
				if (temp.length() - posDot - 1 > 2)
				{
					// Removes one digit past the second decimal; this edit re-enters the watcher,
					// so "1.2345" becomes "1.235" and then "1.23".
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});

		ly_TypeItem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				if (!IsSpecialService) {
					return false;
				}
				if (list.get(position) != null) {
					deletedialog(position, context);
				}
				return true;
			}
		});
		return view;
	}

	private void deletedialog(final int position, final Context context) {
		new CommonDialog(context, "您确定要删除吗？", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				// Removes the item at the captured position, redraws the list and then has the
				// activity recompute the total without it.
				list.remove(position);
				notifyDataSetChanged();
				dismiss();
				((FeeBeforeActivity)context).calculateTotalMoney();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		}.show();
	}
}
