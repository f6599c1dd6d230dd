/*
 * Lists batch records, each showing a warehouse position, a batch number and a quantity, with a
 * checkbox per row. The checked state sits in checkStatus, a list of flags parallel to the rows
 * that the caller passes in. initData keeps a single choice and redraws. getView reads the flag
 * for its position and treats positions past the end of the flag list as unchecked. The checkbox
 * is hidden when the context's text contains "LoginActivity".
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.BatchNOBean;
import jeez.pms.bean.HomeBean;
import jeez.pms.mobilesys.R;

public class BatchChooseAdapter extends BaseAdapter {

    private Context context;
    private List<BatchNOBean> list;

    /**
     * Indexed by row position, in parallel with list; it may be shorter than list. It is the
     * caller's own list object, so changes here are visible to the caller.
     */
    public List<Boolean> checkStatus =null;//用于存储checkbox的状态

    public BatchChooseAdapter(Context context, List<BatchNOBean> list,List<Boolean> checks) {
        this.context = context;
        this.list = list;
        this.checkStatus=checks;
    }
    /**
     * Single choice: every flag is cleared, then only checkedPosition is set. The position must be
     * below checkStatus.size(), or set throws IndexOutOfBoundsException.
     */
    public void initData(int checkedPosition){

        for(int i=0;i<checkStatus.size();i++){
            checkStatus.set(i,false);
        }
        checkStatus.set(checkedPosition,true);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BatchNOBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes by equals() from the BatchNOBean list and does not call notifyDataSetChanged, so the
     * caller must refresh the view.
     */
    public void getDelete(HomeBean model) {
        list.remove(model);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, but still looks up every child view on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_select, null);
        }

        final TextView tv_store=(TextView) convertView.findViewById(R.id.tv_wHDName);
        final TextView tv_batch=(TextView) convertView.findViewById(R.id.tv_BatchNO);
        final TextView tv_prompt=(TextView) convertView.findViewById(R.id.tv_Number);
        final CheckBox cb_pro_item = (CheckBox) convertView
                .findViewById(R.id.cb_pro_item);
        View view = convertView.findViewById(R.id.view_line);

        // Activity.toString defaults to the class name plus a hash, so this matches hosts whose
        // class name contains LoginActivity; INVISIBLE keeps the checkbox's space in the layout.
        if(context.toString().contains("LoginActivity")){
            cb_pro_item.setVisibility(View.INVISIBLE);
        }

        final BatchNOBean model = list.get(position);
        // The bounds check keeps a short checkStatus from throwing; missing flags show as
        // unchecked.
        cb_pro_item.setChecked(position < checkStatus.size() && checkStatus.get(position));
        tv_store.setText("仓位："+model.getwHDName());
        tv_batch.setText("批号："+model.getName());
        tv_prompt.setText("数量："+model.getNumber());
        return convertView;
    }
}
