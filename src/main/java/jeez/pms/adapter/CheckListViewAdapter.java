package jeez.pms.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.CheckPlanBean;
import jeez.pms.bean.UndertakeCheckBean;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.view.NoScrollGridView;

/**
 * One row per building of a handover check: the building's name over a grid of its houses (or
 * devices) coloured by status. Tapping a cell asks the screen, through its handler (what 5, its
 * acceptance intent), to open that check bill.
 */
public class CheckListViewAdapter extends BaseAdapter {

    private Context context;
    private List<UndertakeCheckBean> list;
    private int checkType;
    private Handler handler;

    public CheckListViewAdapter(Context context, List<UndertakeCheckBean> list, int checkType, Handler handler) {
        this.context = context;
        this.list = list;
        this.checkType = checkType;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UndertakeCheckBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_listview, parent, false);
        }
        UndertakeCheckBean bean = list.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_check_title);
        NoScrollGridView gvStatus = (NoScrollGridView) convertView.findViewById(R.id.gv_check_status);
        tvTitle.setText(bean.getTitle());
        final CheckStatusAdapter statusAdapter = new CheckStatusAdapter(context, checkType, bean.getPlanBeanList());
        gvStatus.setAdapter(statusAdapter);
        gvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CheckPlanBean plan = statusAdapter.getItem(pos);
                Intent intent = new Intent(context, UndertakeCheckActivity.class);
                intent.putExtra("KID", plan.getID());
                intent.putExtra("Type", 1);
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = intent;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
