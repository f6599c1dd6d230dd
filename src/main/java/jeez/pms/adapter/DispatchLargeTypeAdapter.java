/*
 * Lists large service categories, each row being a title above a non-scrolling grid of that
 * category's service types, which are loaded from TypeDb by the category ID. Tapping a type copies
 * the category's name and ID onto the Type and posts it to the supplied Handler as a message with
 * what = 1 and the Type as obj. Highlighting inside each grid is handled by
 * DispatchServiceTypeAdapter, which receives the category ID for that purpose.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.LargeType;
import jeez.pms.bean.Type;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.TypeDb;
import jeez.pms.mobilesys.R;
import jeez.pms.view.NoScrollGridView;

public class DispatchLargeTypeAdapter extends BaseAdapter {
    private Context context;
    private List<LargeType> list;
    /**
     * Receives every chosen Type; a null handler would make a tap fail.
     */
    private Handler handler;


    public DispatchLargeTypeAdapter(Context context, List<LargeType> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LargeType getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so every call runs a TypeDb query and inflates a fresh row. This
     * keeps each row's type list, listener and grid matched to this position. The database is
     * closed through DatabaseManager right after the query.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LargeType largeType = list.get(position);
        int largeTypeID = largeType.getID();
        TypeDb typeDb = new TypeDb();
        final List<Type> typeList = typeDb.getTypesByID(largeTypeID);
        DatabaseManager.getInstance().closeDatabase();
        ViewHolder viewHolder = new ViewHolder();
        convertView = View.inflate(context, R.layout.item_dispatch_large_type, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.gv_type = (NoScrollGridView) convertView.findViewById(R.id.gv_dispatch_type);
        // The position here is the index within this row's grid, so it indexes typeList and not
        // the outer list. Stamping the category name and ID on the Type tells the handler's owner
        // which category the choice came from.
        viewHolder.gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Type type = typeList.get(position);
                type.setLargeTypeName(largeType.getName());
                type.setLargeTypeID(largeType.getID());
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = type;
                handler.sendMessage(message);
            }
        });

        // A category with a null or empty type list collapses completely: title and grid are both
        // hidden instead of showing an empty heading.
        if (typeList != null && typeList.size() > 0) {
            viewHolder.tv_name.setText(largeType.getName());
            DispatchServiceTypeAdapter dispatchServiceTypeAdapter = new DispatchServiceTypeAdapter(context, typeList, largeType.getID());
            viewHolder.gv_type.setAdapter(dispatchServiceTypeAdapter);
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.gv_type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setVisibility(View.GONE);
            viewHolder.gv_type.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        NoScrollGridView gv_type;
    }
}
