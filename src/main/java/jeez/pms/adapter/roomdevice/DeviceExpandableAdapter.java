/*
 * Feeds an ExpandableListView from a map of group key to device list. Each key becomes a group
 * header showing the key and its device count, and each device in that key's list becomes a child
 * row. Group positions are resolved by turning the key set into an array on every call, so group
 * order is the map's iteration order and must stay the same between calls. Replacing the map
 * through setData refreshes the list, but a map changed in place needs the caller to notify.
 */
package jeez.pms.adapter.roomdevice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jeez.pms.bean.roomdevices.Device;
import jeez.pms.mobilesys.R;

public class DeviceExpandableAdapter extends BaseExpandableListAdapter{

    /**
     * Maps each key to the devices in that group; may be null, which the count methods treat as
     * zero groups.
     */
    private Map<String,List<Device>> data;
    private Context mContext;

    public void setData(Map<String, List<Device>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public Map<String,List<Device>> getData(){
        return this.data;
    }

    public DeviceExpandableAdapter(Context mContext,Map<String,List<Device>> data){
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0:data.keySet().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each key must map to a non-null list, since that list's size is read directly.
        return data == null ? 0:data.get(data.keySet().toArray()[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.keySet().toArray()[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(data.keySet().toArray()[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String ans = (String) data.keySet().toArray()[groupPosition];
        GroupViewHolder holder = null;
        if (convertView == null){
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_room_device,parent,false);
            holder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
            // The holder is stored as the tag so recycled headers skip the findViewById lookup.
            convertView.setTag(holder);
        } else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Header text is the key plus its child count, e.g. key "B1" with 3 devices gives "B1  (3)
        // ".
        int qty = data.get(data.keySet().toArray()[groupPosition]).size();
        // A null or empty key still gets a readable header through a fallback label.
        if (TextUtils.isEmpty(ans)){
            ans = "其他";
        }
        holder.tvGroup.setText(ans + "  (" + qty + ")  ");
        // Selected state follows expansion, so the label's state-based styling can react to it.
        holder.tvGroup.setSelected(isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Device device = data.get(data.keySet().toArray()[groupPosition]).get(childPosition);
        ChildViewHolder holder = null;
        if (convertView == null){
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_room_device,parent,false);
            holder.tvChild = (TextView) convertView.findViewById(R.id.tv_child);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child row text is the number and name joined by one space, e.g. "D01 Pump".
        holder.tvChild.setText(device.getNumber() + " " + device.getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder{
        TextView tvGroup;
    }

    static class ChildViewHolder{
        TextView tvChild;
    }
}
