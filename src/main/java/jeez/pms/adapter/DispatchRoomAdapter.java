/*
 * Feeds the room picker, which draws rooms either as square grid cells or as wide single-column
 * rows, chosen by setCutListType. Each room shows its number, followed by a customer name in
 * parentheses when showAll is on, and is highlighted when its ID equals the house ID in the shared
 * DispatchHelper.dispatchEntity. The two setters only store flags that getView reads, so the
 * caller must redraw the list afterwards, for example through setData, for a change to appear.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.dispatch.DispatchHelper;

public class DispatchRoomAdapter extends BaseAdapter {
    private Context context;
    private List<Room> list;
    private int itemWidth;
    /**
     * Width of a single-column row: the real display width minus CommonUtils.dip2px(context, 10).
     */
    private int SigleitemWidth;
    //控制房间号后是否显示客户名称
    private boolean showAll = true;
    //0为网格显示,其他为单列显示
    int CutListType = 0;

    /**
     * Both sizes are fixed here from the real display width. For example, on a 1080 px screen
     * where dip2px returns 150 and 30, itemWidth = (1080 - 150) / 4 = 232 and SigleitemWidth =
     * 1080 - 30 = 1050.
     */
    public DispatchRoomAdapter(Context context, List<Room> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        itemWidth = (point.x - CommonUtils.dip2px(context, 50)) / 4;
        SigleitemWidth = point.x - CommonUtils.dip2px(context, 10);
    }

    /**
     * When false, rooms show only their number, whatever customers they have.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }


    /**
     * 0 selects grid cells; any other value selects single-column rows.
     */
    public void setCutListType(int cutListType) {
        this.CutListType = cutListType;
    }

    public void setData(List<Room> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Room> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Room getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Unlike the other dispatch grids, no size is set on inflation, because the size depends
        // on CutListType and is applied below on every call.
        if (convertView == null) {// 先判断缓存中是否有contentView对象
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dispatch_room, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_room);
            viewHolder.iv_Single = (ImageView) convertView.findViewById(R.id.iv_Single);
            viewHolder.tv_name_Single = (TextView) convertView.findViewById(R.id.tv_name_roomSingle);
            viewHolder.ll_room_item = (LinearLayout) convertView.findViewById(R.id.ll_room_item);

            convertView.setTag(viewHolder);// 把viewHolder放到contentView中
        } else {// 有直接获取
            viewHolder = (ViewHolder) convertView.getTag();// 从contentView中取出viewHolder对象
        }

        // Visibility, size and background are reset on every call so that a recycled row follows
        // the current mode. Grid mode shows only tv_name in a square itemWidth cell.
        if (CutListType == 0) {
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.iv_Single.setVisibility(View.GONE);
            viewHolder.tv_name_Single.setVisibility(View.GONE);
            //AbsListView.LayoutParams的值为child的layout参数
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            viewHolder.ll_room_item.setLayoutParams(layoutParams);
            viewHolder.ll_room_item.setBackgroundResource(R.drawable.item_room_selector);
        } else {
            viewHolder.tv_name.setVisibility(View.GONE);
            viewHolder.iv_Single.setVisibility(View.VISIBLE);
            viewHolder.tv_name_Single.setVisibility(View.VISIBLE);

            // Row height is half a grid cell plus CommonUtils.dip2px(context, 15). For example,
            // with itemWidth 232 and 45 px returned, rows are 116 + 45 = 161 px tall and
            // SigleitemWidth wide.
            int singleHeight = itemWidth / 2;
            //AbsListView.LayoutParams的值为child的layout参数
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(SigleitemWidth, singleHeight + CommonUtils.dip2px(context, 15));
            viewHolder.ll_room_item.setLayoutParams(layoutParams);
            viewHolder.ll_room_item.setBackgroundResource(R.drawable.item_room_single);
        }

        // Both text views always get the same label, so switching modes needs no new text binding.
        Room room = list.get(position);

        // A name is added only when showAll is on, the room's user type is nonzero and its
        // customer list is non-empty. The loop does not stop at the first match, so if several
        // customers share the room's user type the last one wins. A matching customer with an
        // empty name leaves just the number. For example, room 1203 with a matching customer named
        // X shows 1203(X).
        if (showAll) {
            RoomCustomers customers = room.getCustomers();
            if (room.getUserType() != 0) {
                List<RoomCustomer> cus_list = customers.getList();
                if (cus_list != null && cus_list.size() > 0) {
                    viewHolder.tv_name.setText(room.getNumber());
                    viewHolder.tv_name_Single.setText(room.getNumber());
                    for (RoomCustomer roomCustomer : cus_list) {
                        if (roomCustomer.getType() == room.getUserType()) {
                            if (!TextUtils.isEmpty(roomCustomer.getName())) {
                                viewHolder.tv_name.setText(room.getNumber() + "(" + roomCustomer.getName() + ")");
                                viewHolder.tv_name_Single.setText(room.getNumber() + "(" + roomCustomer.getName() + ")");
                            } else {
                                viewHolder.tv_name.setText(room.getNumber());
                                viewHolder.tv_name_Single.setText(room.getNumber());
                            }
                        }
                    }
                } else {
                    viewHolder.tv_name.setText(room.getNumber());
                    viewHolder.tv_name_Single.setText(room.getNumber());
                }
            } else {
                viewHolder.tv_name.setText(room.getNumber());
                viewHolder.tv_name_Single.setText(room.getNumber());
            }
        } else {
            viewHolder.tv_name.setText(room.getNumber());
            viewHolder.tv_name_Single.setText(room.getNumber());
        }

        // Rows keep their old selected flag when recycled, so each branch sets it. A null entity
        // or a house ID of 0 leaves every room unselected.
        if (DispatchHelper.dispatchEntity != null) {
            int roomID = DispatchHelper.dispatchEntity.getHouseID();
            if (roomID != 0) {
                if (room.getID() == roomID) {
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
        ImageView iv_Single;
        TextView tv_name_Single;
        LinearLayout ll_room_item;
    }
}
