/*
 * Shows a list of maintenance items and writes the user's checkbox changes back into the
 * MaintainItem objects of the list it was given. Each row has two checkboxes: one marks the item
 * done and one marks it as an exception. Tapping the layout around a checkbox toggles that
 * checkbox. The checkbox's change listener then stores the new state on the item bound to that
 * row. When canEdit is false, each row is disabled through CommonUtils after it has been filled.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MaintainItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

public class MaintainItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaintainItem> mList;//保养计划项目集合
    private boolean canEdit;

    public MaintainItemAdapter(Context mContext, List<MaintainItem> mList, boolean canEdit) {
        this.mContext = mContext;
        this.mList = mList;
        this.canEdit = canEdit;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MaintainItem getItem(int position) {
        // A null or empty list gives null. Otherwise the list is indexed directly, so an
        // out-of-range position still throws.
        return mList == null || mList.size() == 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a new row are built on every call and convertView is ignored. Each
        // row's listeners therefore stay bound to the one final maintainItem captured here, and no
        // state from a recycled row can reach another item.
        final ViewHolder holder=new ViewHolder();
        final MaintainItem maintainItem=mList.get(position);
        convertView=View.inflate(mContext, R.layout.item_maintain_item,null);
        holder.ll_cb= (LinearLayout) convertView.findViewById(R.id.ll_cb);
        holder.ll_exception_cb= (LinearLayout) convertView.findViewById(R.id.ll_exception_cb);
        holder.cb_item_name= (CheckBox) convertView.findViewById(R.id.cb_item_name);
        holder.tv_item_name= (TextView) convertView.findViewById(R.id.tv_item_name);
        holder.view_line=convertView.findViewById(R.id.view_line);
        holder.ck_norstatus= (CheckBox) convertView.findViewById(R.id.ck_norstatus);
        //设置列表项中View的监听事件
        holder.ll_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only flips the checkbox. The listener set at the next step reacts to that
                // change and stores the value on the item.
                if(holder.cb_item_name.isChecked()){
                    holder.cb_item_name.setChecked(false);
                }else {
                    holder.cb_item_name.setChecked(true);
                }
            }
        });
        holder.ll_exception_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.ck_norstatus.isChecked()){
                    holder.ck_norstatus.setChecked(false);
                }else {
                    holder.ck_norstatus.setChecked(true);
                }
            }
        });
        // These listeners are attached before the initial states are set below. Setting a checked
        // item to true therefore fires the listener, which writes the same value back, so the item
        // is left unchanged.
        holder.cb_item_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                maintainItem.setChecked(isChecked);//设置MaintainItem对象中"复选框"的属性值
            }
        });
        holder.ck_norstatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                maintainItem.setIsException(isChecked);//设置MaintainItem对象中"异常状态"的属性值
            }
        });
        //填充列表项的内容
        boolean isChecked=maintainItem.getChecked();
        holder.cb_item_name.setChecked(isChecked);//"复选框"的默认属性值

        boolean isException=maintainItem.getIsException();
        holder.ck_norstatus.setChecked(isException);//"异常状态"的默认属性值

        holder.tv_item_name.setText(maintainItem.getMaintianContent());//保养项目名称
        //不允许编辑时禁用列表项
        if(!canEdit){
            CommonUtils.enableListView(convertView,canEdit);
        }
        return convertView;
    }
    /**
     * This holder only groups the looked-up views for one call. It is never stored as a tag,
     * because rows are not reused.
     */
    static class ViewHolder{
        LinearLayout ll_cb;
        LinearLayout ll_exception_cb;
        CheckBox cb_item_name;
        TextView tv_item_name;
        View view_line;
        CheckBox ck_norstatus;
    }
}
