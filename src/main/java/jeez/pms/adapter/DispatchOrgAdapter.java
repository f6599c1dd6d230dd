/*
 * Feeds a grid of room-customer organisations, one square cell per entry showing its name, four
 * cells across the usable screen width. The cell whose ID equals the org ID in the shared
 * DispatchHelper.dispatchEntity is marked selected. Because that comparison happens only during
 * getView, a new choice shows up only after the adapter is refreshed, for example through setData.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchHelper;

public class DispatchOrgAdapter extends BaseAdapter {
    private Context context;
    private List<RoomCustmerOrg> list;
    private int itemWidth;

    /**
     * The real display width minus CommonUtils.dip2px(context, 50), split into four, gives the
     * cell side. For example, 1440 px minus 200 px is 1240, and 1240 / 4 = 310 px.
     */
    public DispatchOrgAdapter(Context context, List<RoomCustmerOrg> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        itemWidth = (point.x - CommonUtils.dip2px(context, 50)) / 4;
    }

    /**
     * Setting new data also redraws the highlight. A null list is accepted and yields an empty
     * grid.
     */
    public void setData(List<RoomCustmerOrg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<RoomCustmerOrg> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // Treating a null list as zero items means getView is never called when there is no data.
        return list == null ? 0 : list.size();
    }

    @Override
    public RoomCustmerOrg getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {// 先判断缓存中是否有contentView对象
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dispatch_org, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_org);
            // Both dimensions are itemWidth, so cells are square. This is done only when
            // inflating, since the width never changes and recycled cells already carry the
            // params.
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_org_item);
            //AbsListView.LayoutParams的值为child的layout参数
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            //为LinearLayout设置该布局参数
            ll.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);// 把viewHolder放到contentView中
        } else {// 有直接获取
            viewHolder = (ViewHolder) convertView.getTag();// 从contentView中取出viewHolder对象
        }

        RoomCustmerOrg rco = list.get(position);
        viewHolder.tv_name.setText(rco.getName());

        // An entity org ID of 0 or a missing entity leaves every cell unselected. The explicit
        // false branches clear the flags that recycled views carry over.
        if (DispatchHelper.dispatchEntity != null) {
            int orgID = DispatchHelper.dispatchEntity.getOrgID();
            if (orgID != 0) {
                if (rco.getID() == orgID) {
                    convertView.setSelected(true);
                } else {
                    convertView.setSelected(false);
                }
            } else {
                convertView.setSelected(false);
            }
        } else {
            convertView.setSelected(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
