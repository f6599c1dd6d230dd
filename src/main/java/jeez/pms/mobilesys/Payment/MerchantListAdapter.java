/*
 * Adapter for the list of bound merchant numbers, with one row per MerchantNoBean showing its
 * number and an unbind text. It does not unbind anything itself. Tapping the unbind text sends the
 * row position, with what 3, to the Handler supplied by the owning screen, which decides what
 * happens next.
 */
package jeez.pms.mobilesys.Payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.HomeBean;
import jeez.pms.bean.MerchantNoBean;
import jeez.pms.mobilesys.R;

public class MerchantListAdapter extends BaseAdapter {
    private Context context;
    private static final String tag = MerchantListAdapter.class.getSimpleName();

    /**
     * Holds the caller's list by reference, so the owner's changes to that same list (such as
     * clear) appear after notifyDataSetChanged.
     */
    private List<MerchantNoBean> list = new ArrayList<MerchantNoBean>();
    /**
     * Replaced by the constructor's Handler; messages from getView go to the owner's handler.
     */
    private Handler handler = new Handler();

    public MerchantListAdapter(Context context, List<MerchantNoBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items before a row are removed.
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MerchantNoBean getItem(int position) {
        return list.get(position);
    }

    public void getDelete(HomeBean itme) {
        list.remove(itme);
    }

    /**
     * Removes by index. An index outside the list is ignored, because the exception is caught and
     * dropped.
     */
    public void getDelete(int index) {
        try {
            list.remove(index);
        } catch (Exception e) {

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MerchantNoBean bean = list.get(position);

        // Each call inflates a new row instead of reusing convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.jz_item_merchant_list, null);               //填充布局

        TextView txt_Number = (TextView) view.findViewById(R.id.txt_Number);
        TextView txt_NoBund = (TextView) view.findViewById(R.id.txt_NoBund);
        
        // Concatenating with "" turns the merchant number into a string, so a null number shows as
        // "null".
        txt_Number.setText("" + bean.getMerchantNo());
		txt_NoBund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message message = handler.obtainMessage();
				// The position is boxed to an Integer. The receiver recovers it through toString
				// and parseInt.
				message.obj = position;
				message.what = 3;
				handler.sendMessage(message);
			}
		});

        return view;
    }
}
