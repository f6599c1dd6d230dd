/*
 * Lists buildings (SortModel) with a checkbox per row. The selection lives in buildingMap, keyed
 * by building id and shared with the caller, so checked state outlives row rebuilding and list
 * replacement through updateListView. getView inflates a new row on every call, sets the box from
 * the map, then attaches a listener that adds or removes the building as the box is toggled.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.mobilesys.R;

public class BuildingAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The key is SortModel.getId(); a key being present means that building is checked. This is
     * the caller's own map object.
     */
    private HashMap<Integer, SortModel> buildingMap;
    public List<SortModel> list = null;
    public BuildingAdapter(List<SortModel> list, Context mContext, HashMap<Integer, SortModel> buildingMap)
    {
        this.list = list;
        this.mContext = mContext;
        this.buildingMap=buildingMap;
    }
    /**
     * Swaps in the given list object without copying it; buildingMap is left as is, so ids already
     * selected stay checked in the new list.
     */
    public void updateListView(List<SortModel> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }
    public int getCount()
    {
        return this.list.size();
    }
    public Object getItem(int position)
    {
        return list.get(position);
    }
    public long getItemId(int position)
    {
        return position;
    }
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final SortModel mContent = list.get(position);
        ViewHolder viewHolder = new ViewHolder();
        // Ignores the recycled view and inflates a fresh row each time, so no listener from an
        // earlier position is left on it.
        view = LayoutInflater.from(mContext).inflate(R.layout.room_org_item, null);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
        viewHolder.ll_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
        viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        viewHolder.ivMore = (ImageView) view.findViewById(R.id.ivMore);
        // The "more" icon is made visible on every row, whatever the row's data.
        viewHolder.ivMore.setVisibility(View.VISIBLE);
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        // The initial state is set before the listener is attached, so filling the box from the
        // map does not write back to it.
        if (buildingMap.containsKey(mContent.getId())) {
            viewHolder.checkbox.setChecked(true);
        } else {
            viewHolder.checkbox.setChecked(false);
        }
        // put overwrites any entry with the same id, so repeated checks keep one entry per
        // building.
        viewHolder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    buildingMap.put(mContent.getId(), mContent);
                }else {
                    buildingMap.remove(mContent.getId());
                }
            }
        });

        return view;
    }
    /**
     * getView does not assign this field; it works with a local holder.
     */
    public ViewHolder viewHolder;

    /**
     * Holds the lookups for one inflated row only; it is never stored in a tag, and ll_dept is
     * never set.
     */
    static class ViewHolder
    {
       TextView tvTitle;
        RelativeLayout ll_content;
        TextView tv_line;
        CheckBox checkbox;
        LinearLayout ll_dept;
        ImageView ivMore;
    }
}
