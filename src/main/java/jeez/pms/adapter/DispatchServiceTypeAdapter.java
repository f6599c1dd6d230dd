/*
 * Supplies one grid of service types under a single large category and shows each type's name. A
 * type's text view is selected only when the shared DispatchHelper.dispatchEntity names both this
 * adapter's largeTypeID and that type's ID. A type with the same ID under another category
 * therefore stays unselected.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Type;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchHelper;

public class DispatchServiceTypeAdapter extends BaseAdapter {
    private Context context;
    private List<Type> list;
    /**
     * The category this grid belongs to; it limits the highlight to the grid of the chosen
     * category.
     */
    private int largeTypeID;

    public DispatchServiceTypeAdapter(Context context, List<Type> list, int largeTypeID) {
        this.context = context;
        this.list = list;
        this.largeTypeID = largeTypeID;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Type getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Standard holder reuse: the text view is looked up once per inflated view and kept in the
        // tag.
        if (convertView == null) {// 先判断缓存中是否有contentView对象
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dispatch_service_type, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);// 把viewHolder放到contentView中
        } else {// 有直接获取
            viewHolder = (ViewHolder) convertView.getTag();// 从contentView中取出viewHolder对象
        }

        Type type = list.get(position);
        viewHolder.tv_name.setText(type.getName());
        // Selection is set on tv_name, not on the row, and every path sets it because recycled
        // views keep their old state. A type ID of 0 means no type is chosen. For example, with an
        // entity holding large type 3 and type 7, the type with ID 7 is selected in category 3's
        // grid, while category 4's grid shows none.
        if (DispatchHelper.dispatchEntity != null) {
            int typeLargeTypeID = DispatchHelper.dispatchEntity.get_LargeTypeID();
            int typeID = DispatchHelper.dispatchEntity.get_TypeID();
            if (largeTypeID == typeLargeTypeID) {
                if (typeID != 0) {
                    if (type.getID() == typeID) {
                        viewHolder.tv_name.setSelected(true);
                    } else {
                        viewHolder.tv_name.setSelected(false);
                    }
                } else {
                    viewHolder.tv_name.setSelected(false);
                }
            } else {
                viewHolder.tv_name.setSelected(false);
            }
        } else {
            viewHolder.tv_name.setSelected(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
