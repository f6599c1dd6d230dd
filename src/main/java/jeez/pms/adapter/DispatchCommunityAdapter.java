/*
 * Backs a grid of communities, drawing each one as a square cell that holds its name and sizing
 * four cells across the usable screen width. A cell is marked selected when its ID matches the
 * community ID (getCommID) in the shared DispatchHelper.dispatchEntity. That check runs only
 * inside getView, so the adapter must be refreshed, for example through setData, before a changed
 * choice appears.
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

import jeez.pms.bean.Community;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchHelper;

public class DispatchCommunityAdapter extends BaseAdapter {
    private Context context;
    private List<Community> list;
    private int itemWidth;

    /**
     * The cell side is computed once from the real display width: subtract
     * CommonUtils.dip2px(context, 50), then divide by 4. For example, a 720 px screen with 100 px
     * returned gives (720 - 100) / 4 = 155 px per cell.
     */
    public DispatchCommunityAdapter(Context context, List<Community> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        itemWidth = (point.x - CommonUtils.dip2px(context, 50)) / 4;
    }

    /**
     * Swapping the list triggers notifyDataSetChanged, so names and selection are re-bound
     * together. Passing null empties the grid.
     */
    public void setData(List<Community> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Community> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, which is why getView can call list.get without a null
        // check.
        return list == null ? 0 : list.size();
    }

    @Override
    public Community getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_dispatch_community, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_community);
            // Square params go on the inner LinearLayout only when a cell is first inflated.
            // Recycled cells keep them because itemWidth is constant.
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_community_item);
            //AbsListView.LayoutParams的值为child的layout参数
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            //为LinearLayout设置该布局参数
            ll.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);// 把viewHolder放到contentView中
        } else {// 有直接获取
            viewHolder = (ViewHolder) convertView.getTag();// 从contentView中取出viewHolder对象
        }

        Community community = list.get(position);
        viewHolder.tv_name.setText(community.getName());

        // Every path sets the selected state because a reused view would otherwise keep the
        // previous community's highlight. A community ID of 0 in the entity means none is chosen.
        if (DispatchHelper.dispatchEntity != null) {
            int communityID = DispatchHelper.dispatchEntity.getCommID();
            if (communityID != 0) {
                if (community.getID() == communityID) {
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
