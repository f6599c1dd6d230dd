/*
 * Renders the outstanding-fee list as two kinds of rows: items with item type 1 become date header
 * rows with a checkbox, and all others become fee rows with name, amount, date, discount and late
 * fee. Selection is kept per position in boolArray, and setPayLiquidatedDamages switches the shown
 * amounts and redraws the list. When SelfInfo.LateFeeSummaryMode is 2, rows are grouped by year:
 * the first item of a year shows a clickable year header that posts message 101 to the handler,
 * and isGONEYear folds that year's rows.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ArrearageBean;
import jeez.pms.bean.HomeBean;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

public class ArrearageFeeAdapter extends BaseAdapter {
	private static final String tag = ArrearageFeeAdapter.class.getSimpleName();

	private Context context;
	private List<ArrearageBean> list = new ArrayList<ArrearageBean>();
	/**
	 * Checked state keyed by list position; it is filled only at construction, so positions added
	 * later read as unchecked because SparseBooleanArray.get returns false for missing keys.
	 */
	public SparseBooleanArray boolArray = new SparseBooleanArray();
	/**
	 * Receives message 101 carrying the tapped year and empty message 102 after a meter-detail
	 * toggle.
	 */
	private Handler mhandler;

	private DecimalFormat format;

	/**
	 * Chooses the displayed fee amount (getAmount while true, getBaseAmount while false) and the
	 * wording of the late-fee label.
	 */
	private boolean isPayLiquidatedDamages = true;

	public ArrearageFeeAdapter(Context context, List<ArrearageBean> list,Handler mhandler) {
		this.context = context;
		this.list = list;
		this.mhandler = mhandler;
		initData();
		format=new DecimalFormat("0.00");
	}

	/**
	 * 设置是否缴纳违约金
	 */
	public void setPayLiquidatedDamages(boolean isPayLiquidatedDamages) {
		this.isPayLiquidatedDamages = isPayLiquidatedDamages;
		notifyDataSetChanged();
	}

	private void initData() {
		for (int i = 0; i < list.size(); i++) {
			boolArray.put(i, true);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ArrearageBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void getDelete(HomeBean bean) {
		list.remove(bean);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both row types inflate a new view on each call and convertView is never reused, so
		// listeners and visibility are always set on a fresh layout.
		final ArrearageBean bean = list.get(position);
		View view;
		if (bean.getItemType() == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.jz_item_arrearage_fee_type_date, null);
			View layMarginTop = view.findViewById(R.id.layMarginTop);
			TextView tvYear = (TextView) view.findViewById(R.id.tvYear);
			TextView txt_date = (TextView)view.findViewById(R.id.tvDate);
			// A date containing a slash is shown as year年month月 by turning the slash into 年 and
			// appending 月; a date without one only gets 年 appended.
			if(!TextUtils.isEmpty(bean.getShouldDate())){
				if (bean.getShouldDate().contains("/")) {
					txt_date.setText(bean.getShouldDate().replace("/", "年") + "月");
				} else {
					txt_date.setText(bean.getShouldDate() + "年");
				}
			}else{
				txt_date.setText(""+bean.getShouldDate());
			}
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			// Only rows after the first turn the top spacer on; the first row keeps the visibility
			// set in the layout.
			if (position != 0)
				layMarginTop.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(boolArray.get(position));
			// The global flag hides the checkbox, though its checked state has already been
			// applied.
			if(CommonUtils.OutstandingFeeCloseOptional) {
				mCheckBox.setVisibility(View.GONE);
			}

			if (SelfInfo.LateFeeSummaryMode == 2 && bean.isFirstYearItem()) {//年度分组
				tvYear.setVisibility(View.VISIBLE);

				// A collapsed year shows a down arrow and an expanded one an up arrow; setBounds
				// is needed because setCompoundDrawables draws a drawable at its bounds.
				if (bean.isGONEYear()) {
					Drawable drawable= ContextCompat.getDrawable(context,R.drawable.downarrow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvYear.setCompoundDrawables(null, null, drawable, null);
				} else {
					Drawable drawable= ContextCompat.getDrawable(context,R.drawable.uparrow1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvYear.setCompoundDrawables(null, null, drawable, null);
				}


				// The year is the text before the first slash, or the whole date when it has none;
				// the final array is captured by the click listener.
				final String[] parts = bean.getShouldDate().split("/");
				tvYear.setText(parts[0] + "年");
				tvYear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message message = mhandler.obtainMessage();
						message.obj=parts[0];
						message.what=101;
						mhandler.sendMessage(message);
					}
				});

				if (bean.isGONEYear()) {
					view.findViewById(R.id.layfee).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.layfee).setVisibility(View.VISIBLE);
				}

			}
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.jz_item_arrearage_fee, null);
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			TextView txt_money_three = (TextView) view.findViewById(R.id.txt_money_three);
			TextView txt_money_four = (TextView) view.findViewById(R.id.txt_money_four);
			TextView tv_liquidated_damages = (TextView) view.findViewById(R.id.tv_liquidated_damages);//违约金
			TextView txt_tv_Discount = (TextView) view.findViewById(R.id.tv_Discount);//减免
			TextView txt_time = (TextView) view.findViewById(R.id.txt_time);//时间
			TextView textview = (TextView) view.findViewById(R.id.textview);
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);

			LinearLayout ly_Minfo = (LinearLayout) view.findViewById(R.id.ly_Minfo);
			final TextView tv_ShowM = (TextView) view.findViewById(R.id.tv_ShowM);
			final TextView tv_Minfo = (TextView) view.findViewById(R.id.tv_Minfo);
			// Meter readings are built into one text block only for beans that have them; isShowM
			// decides whether the block starts expanded.
			if (bean.isHaveM()) {
				ly_Minfo.setVisibility(View.VISIBLE);
				tv_Minfo.setText("上次读数:" + bean.getMLastReadCount() + "\n\n" +
						"本次读数:" + bean.getMCurrentReadCount() + "\n\n" +
						"实际行度:" + bean.getMActualCount() + "\n\n" +
						"公摊:" + bean.getMPublicProportion() + "\n\n" +
						"总行度:" + bean.getMTotalCount() + "\n\n" +
						"单价:" + bean.getMPrice());
				if (bean.isShowM()) {
					tv_Minfo.setVisibility(View.VISIBLE);
					tv_ShowM.setText("隐藏详情");
				} else {
					tv_Minfo.setVisibility(View.GONE);
					tv_ShowM.setText("显示详情");
				}
			} else {
				ly_Minfo.setVisibility(View.GONE);
			}
			tv_ShowM.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped row's views are changed directly instead of through
					// notifyDataSetChanged, and the flag is stored on the bean so a later redraw
					// keeps the same expanded state.
					if (bean.isShowM()) {
						list.get(position).setShowM(false);
						tv_Minfo.setVisibility(View.GONE);
						tv_ShowM.setText("显示详情");
					} else {
						list.get(position).setShowM(true);
						tv_Minfo.setVisibility(View.VISIBLE);
						tv_ShowM.setText("隐藏详情");
					}
					mhandler.sendEmptyMessage(102);

				}
			});

			txt_name.setText(bean.getTollItem()+"");
			String txt_moneyThree="";
			if(isPayLiquidatedDamages){
				txt_moneyThree=bean.getAmount();
			}else{
				txt_moneyThree=bean.getBaseAmount();
			}

			String yuan = "";
			String decimal_point = "";
			if (txt_moneyThree.contains(".")) {
				yuan = (txt_moneyThree.substring(0, txt_moneyThree
						.indexOf(".")));
				decimal_point = (txt_moneyThree.substring(txt_moneyThree
						.indexOf(".")));
			}

			txt_money_four.setText("");
			txt_money_three.setText(txt_moneyThree + "元");
			txt_time.setText(bean.getCalcDate());
			mCheckBox.setChecked(boolArray.get(position));
			if(CommonUtils.OutstandingFeeCloseOptional) {
				mCheckBox.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(bean.getDiscountAmount()) && Double.parseDouble(bean.getDiscountAmount()) != 0){
				txt_tv_Discount.setVisibility(View.VISIBLE);
				txt_tv_Discount.setText("减免：" + bean.getDiscountAmount() + "元");
			}else{
				txt_tv_Discount.setVisibility(View.GONE);
			}

			if(CommonUtils.isWeiYueJinDamages){

				// With late fees included the label is made visible first, then hidden again below
				// if the late fee is zero.
				if(isPayLiquidatedDamages){
					tv_liquidated_damages.setVisibility(View.VISIBLE);
				}

				// Converts the late fee in yuan to whole cents, truncating further digits: "12.5"
				// gives 1250, while "0.004" gives 0 and hides the label.
				int lateFeeCount=new BigDecimal(Double.toString(Double.parseDouble(bean.getLateFee()))).movePointRight(2).intValue();
				if(lateFeeCount != 0){
					String alltotal = isPayLiquidatedDamages ? "含违约金: " : "违约金: ";
					// Back to yuan with two decimals, so 1250 becomes "12.50".
					alltotal=alltotal+format.format((float)lateFeeCount / 100)+" 元";
					tv_liquidated_damages.setText(alltotal);
					tv_liquidated_damages.setVisibility(View.VISIBLE);
				}else{
					tv_liquidated_damages.setVisibility(View.GONE);
				}
			}else{
				tv_liquidated_damages.setVisibility(View.GONE);
			}
		}

		// Rows after the first of their year hide their layfeeitem section while the year is
		// collapsed, so a collapsed year shows only its header row.
		if (SelfInfo.LateFeeSummaryMode == 2 && !bean.isFirstYearItem()) {
			if (bean.isGONEYear()) {
				view.findViewById(R.id.layfeeitem).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.layfeeitem).setVisibility(View.VISIBLE);
			}
		}

		return view;
	}
}
