/*
 * Adapter for a list of TradeRecordBean rows. Each row shows the merchant name, trade name,
 * creation time and the yen-prefixed amount. It keeps the caller's list by reference and inflates
 * a new row view on every getView call.
 */
package jeez.pms.mobilesys.Payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.TradeRecordBean;
import jeez.pms.mobilesys.R;

public class TradeRecordListAdapter extends BaseAdapter {
    private Context context;
    private static final String tag = TradeRecordListAdapter.class.getSimpleName();

    private List<TradeRecordBean> list = new ArrayList<TradeRecordBean>();

    public TradeRecordListAdapter(Context context, List<TradeRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TradeRecordBean getItem(int position) {
        return list.get(position);
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TradeRecordBean bean = list.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.jz_item_trade_list, null);               //填充布局

        TextView txt_TollItemName = (TextView) view.findViewById(R.id.txt_TollItemName);
        TextView txt_TradeName = (TextView) view.findViewById(R.id.txt_TradeName);
        TextView txt_Time = (TextView) view.findViewById(R.id.txt_Time);
        TextView txt_BalanceAmount = (TextView) view.findViewById(R.id.txt_BalanceAmount);
        
		// Concatenating with "" makes a null merchant name or create time show as "null".
		txt_TollItemName.setText("" + bean.getMerchantName());
		// An empty or null trade name shows as blank text rather than "null".
		if (!TextUtils.isEmpty(bean.getTradeName())) {
			txt_TradeName.setText("" + bean.getTradeName());
		} else {
			txt_TradeName.setText("");
		}
		txt_Time.setText("" + bean.getCreateTime());
		// The amount is prefixed with a yen sign; for example, an amount of 8 becomes "¥8".
		txt_BalanceAmount.setText("¥" + bean.getAmount());

        return view;
    }
}
