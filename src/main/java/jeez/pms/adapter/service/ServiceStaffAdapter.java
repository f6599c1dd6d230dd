/*
 * Lists service staff, one row per entry, showing the employee number and name joined by a hyphen
 * above a remark. It also backs the long-click delete contract, so a row can be removed by
 * position. The list can come through the constructor, be replaced with setData, grow one entry at
 * a time with setDataItem, or have one slot replaced. Only the slot replace and delete refresh the
 * view themselves, so after the others the caller must call notifyDataSetChanged.
 */
package jeez.pms.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.base.LongClickItemDelete;
import jeez.pms.bean.service.ServiceStaff;
import jeez.pms.mobilesys.R;

public class ServiceStaffAdapter extends BaseAdapter implements LongClickItemDelete{

    private Context mContext;
    /**
     * Null until set; getCount then reports zero.
     */
    private List<ServiceStaff> mServiceStaffs;

    public ServiceStaffAdapter(Context mContext){
        this.mContext = mContext;
    }
    public ServiceStaffAdapter(Context mContext,List<ServiceStaff> mServiceStaffs){
        this.mContext = mContext;
        this.mServiceStaffs = mServiceStaffs;
    }

    public void setData(List<ServiceStaff> staff){
        this.mServiceStaffs = staff;
    }

    public void setData(int position,ServiceStaff staff){
        if (mServiceStaffs != null){
            // The position must already exist in the list; set replaces an entry and does not
            // insert.
            this.mServiceStaffs.set(position,staff);
            notifyDataSetChanged();
        }
    }

    public void setDataItem(ServiceStaff staff){
        if (mServiceStaffs == null){
            // Created lazily so the first staff can be added to an adapter built without a list.
            mServiceStaffs = new ArrayList<>();
        }
        mServiceStaffs.add(staff);
    }

    public List<ServiceStaff> getServiceStaffs(){
        // Returns the held list itself, so changes made through it show only after
        // notifyDataSetChanged.
        return mServiceStaffs;
    }

    @Override
    public int getCount() {
        return mServiceStaffs == null ? 0 : mServiceStaffs.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceStaffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServiceStaff staff = mServiceStaffs.get(position);
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_staff,null);
            holder = new ViewHolder();
            holder.tvStaff = (TextView) convertView.findViewById(R.id.tv_staff);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: employee number 7 and name N give "7-N".
        holder.tvStaff.setText(staff.getEmployeeNumber() + "-" + staff.getEmployeeName());
        holder.tvRemark.setText(staff.getRemark());

        return convertView;
    }

    @Override
    public void delete(int position) {
        // Ignored while there is no data; a position outside the list still throws.
        if (mServiceStaffs != null && !mServiceStaffs.isEmpty()){
            mServiceStaffs.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void change(int position) {

    }

    static class ViewHolder{
        TextView tvStaff;
        TextView tvRemark;
    }
}
