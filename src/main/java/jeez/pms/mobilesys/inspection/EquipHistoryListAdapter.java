/*
 * Adapter for equipment history rows, each showing the record's line and its actual date, followed
 * by the plan date when there is one. It works directly on the list passed in, so removals through
 * getDelete also change the caller's list.
 */
package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.EquipHistoryItemBean;
import jeez.pms.bean.HomeBean;
import jeez.pms.mobilesys.R;

public class EquipHistoryListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list.
     */
    private List<EquipHistoryItemBean> list = new ArrayList<EquipHistoryItemBean>();

    private static final String tag = EquipHistoryListAdapter.class.getSimpleName();

    public EquipHistoryListAdapter(Context context, List<EquipHistoryItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public EquipHistoryItemBean getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void getDelete(HomeBean homeBean) {
        list.remove(homeBean);
    }

    /**
     * Exceptions are swallowed, so an out-of-range index leaves the list unchanged.
     */
    public void getDelete(int position) {
        try {
            list.remove(position);
        }catch (Exception e){

        }
    }

    public View getView(int position, View view, ViewGroup arg2) {
        final EquipHistoryItemBean vo = list.get(position);
        final View newView;

        // A new row is inflated on every call, and the recycled view is not reused.
        newView= LayoutInflater.from(context).inflate(
                R.layout.inspection_bill_item, null);
        TextView tv_equipname=(TextView)newView.findViewById(R.id.tv_xunjianname);//巡检名称
        TextView tv_xunjiantime = (TextView)newView.findViewById(R.id.tv_xunjiantime);//时间
        tv_equipname.setText(""+vo.getLine());
        // For example, actual date A with plan date P shows as A(计划：P); with an empty plan date
        // only A is shown.
        if (!TextUtils.isEmpty(vo.getPlanDate())){
            tv_xunjiantime.setText(vo.getActDate()+"(计划："+vo.getPlanDate()+")");
        }else{
            tv_xunjiantime.setText(""+vo.getActDate());
        }

        return newView;
    }
}
