/*
 * Shows a list of devices associated with a record, where each row gives the device name, fault,
 * cause, repair result and remarks. One shared list, mAssociatedDevices, is changed by setData,
 * setDataItem and delete, and getView reads it to build each row. When ApiVersion is at least
 * 50001, rows also show the device number and maintenance number. TextBill rules set through
 * setTextBill can hide row sections, and they only take effect on the next redraw. A click helper
 * opens DeviceAssociateActivity with request code 102, passing the archive ids of the other
 * devices.
 */
package jeez.pms.adapter.device;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.base.LongClickItemDelete;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceAssociateActivity;
import jeez.pms.view.text.NestedTextView;

/*
    已关联设备档案展示的adapter
 */
public class AssociateDeviceAdapter extends BaseAdapter implements LongClickItemDelete {

    /**
     * Stays null until a constructor or setter supplies it, and getCount reports 0 while it is
     * null.
     */
    private List<AssociatedDevice> mAssociatedDevices;

    private Context mContext;

    /**
     * Starts empty, so getView skips the hiding loop until setTextBill supplies rules.
     */
    private List<TextBill> TextList = new ArrayList<>();//显隐


    /**
     * Leaves the list null, so the adapter shows nothing until setData or setDataItem runs.
     */
    public AssociateDeviceAdapter(Context context){
        mContext=context;

    }

    /**
     * Keeps the caller's list reference itself, so delete and setData(position, device) change
     * that same list.
     */
    public AssociateDeviceAdapter(Context context, List<AssociatedDevice> devices){
        mContext=context;
        mAssociatedDevices=devices;

    }

    public void setData(List<AssociatedDevice> devices){
        mAssociatedDevices=devices;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no list is set, and List.set throws IndexOutOfBoundsException for a
     * position outside the list.
     */
    public void setData(int position,AssociatedDevice device){
        if (mAssociatedDevices!=null){
            mAssociatedDevices.set(position,device);
            notifyDataSetChanged();
        }
    }

    public void setTextBill(List<TextBill> textBill) {
        // Replaces the rules without calling notifyDataSetChanged, so rows already drawn keep
        // their old visibility until the next refresh.
        this.TextList =textBill;
    }

    /**
     * Creates the list on first use, then appends without notifying the view, so the new row
     * appears only after a later refresh.
     */
    public void setDataItem(AssociatedDevice device){
        if (mAssociatedDevices==null){
            mAssociatedDevices=new ArrayList<>();
        }
        mAssociatedDevices.add(device);
    }

    public List<AssociatedDevice> getData(){

        return mAssociatedDevices;
    }

    @Override
    public int getCount() {
        return mAssociatedDevices==null?0:mAssociatedDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mAssociatedDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Reads the list before inflating, which relies on the list being non-null whenever
        // getCount is above 0.
        final AssociatedDevice device=mAssociatedDevices.get(position);
        if (convertView==null){
            // The views are found once per inflated row and cached in the tag, so recycled rows
            // skip the findViewById calls.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_associated_device,null);
            holder=new ViewHolder();
            holder.tvDeviceArchives=(TextView)convertView.findViewById(jeez.pms.mobilesys.R.id.tv_device_archives);
            holder.tvFaultSituation=(TextView)convertView.findViewById(jeez.pms.mobilesys.R.id.tv_fault_situation);
            holder.tvCauseAnalysis=(TextView)convertView.findViewById(jeez.pms.mobilesys.R.id.tv_cause_analysis);
            holder.tvRepairResult=(TextView)convertView.findViewById(jeez.pms.mobilesys.R.id.tv_repair_result);
            holder.tvRemark=(TextView)convertView.findViewById(jeez.pms.mobilesys.R.id.tv_remark);

            holder.ly_DeviceNum=(LinearLayout)convertView.findViewById(R.id.ly_DeviceNum);
            holder.ly_MaintenanceNum=(LinearLayout)convertView.findViewById(R.id.ly_MaintenanceNum);
            holder.tv_DeviceNum=(TextView)convertView.findViewById(R.id.tv_DeviceNum);
            holder.tv_MaintenanceNum=(TextView)convertView.findViewById(R.id.tv_MaintenanceNum);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDeviceArchives.setText(device.getDeviceName());
        holder.tvFaultSituation.setText(device.getFaultSituation());
        holder.tvCauseAnalysis.setText(device.getCauseAnalysis());
        holder.tvRepairResult.setText(device.getRepairResult());
        holder.tvRemark.setText(device.getRemarks());

        // Below 50001, both number sections keep the visibility set in the layout and their text
        // is not filled in.
        if (Config.ApiVersion>=50001){
            holder.ly_DeviceNum.setVisibility(View.VISIBLE);
            holder.ly_MaintenanceNum.setVisibility(View.VISIBLE);
            holder.tv_DeviceNum.setText(device.getDeviceNum());
            holder.tv_MaintenanceNum.setText(device.getMaintenanceNum());
        }


        // Runs after the version block, so a hiding rule for DeviceNum or MaintenanceNum overrides
        // the VISIBLE set above it.
        if (TextList.size()>0){
            for (int i=0;i<TextList.size();i++){
                TextBill textBill = TextList.get(i);
                // Each rule matches on a field key under either of two prefixes, and the else-if
                // chain lets one rule affect at most one section. For example, a name containing
                // "20823601_Problem" with IsGONE equal to "1" hides ly_situation.
                if (textBill.getBillNme().contains("20782696_EquipmentArchivesID") || textBill.getBillNme().contains("20823601_EquipmentArchivesID")){
                    // Only the exact string "1" hides a section; any other value leaves it as it
                    // is.
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_archives);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_DeviceNum") || textBill.getBillNme().contains("20823601_DeviceNum")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_DeviceNum);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_MaintenanceNum") || textBill.getBillNme().contains("20823601_MaintenanceNum")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_MaintenanceNum);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_Problem") || textBill.getBillNme().contains("20823601_Problem")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_situation);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_CauseInfo") || textBill.getBillNme().contains("20823601_CauseInfo")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_analysis);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_WxInfo") || textBill.getBillNme().contains("20823601_WxInfo")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_result);
                        ll.setVisibility(View.GONE);
                    }
                }else if (textBill.getBillNme().contains("20782696_Description") || textBill.getBillNme().contains("20823601_Description")){
                    if (textBill.getIsGONE().equals("1")){
                        View ll=convertView.findViewById(R.id.ly_remark);
                        ll.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public void change(int position) {

    }

    @Override
    public void delete(int position) {
        if (mAssociatedDevices!=null){
            mAssociatedDevices.remove(position);
        }
        notifyDataSetChanged();
    }

    //点击item
    private void clickItem(NestedTextView tvDeviceArchives, final int position){
        tvDeviceArchives.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AssociatedDevice device=mAssociatedDevices.get(position);
                DeviceAssociateActivity.show((Activity)mContext,device,position,getSelectedDevices(device),102);
            }
        });
    }

    /**
     * Returns null when no list is set. With a null device it returns every archive id. Otherwise
     * it drops every entry whose archive id equals the device's, so the archives A, B, A with
     * device A give [B].
     */
    private List<String> getSelectedDevices(AssociatedDevice device){
        List<String> list=null;
        if (mAssociatedDevices!=null){
            list=new ArrayList<>();
            for (AssociatedDevice mDevice:mAssociatedDevices){
                if (device==null){
                    list.add(mDevice.getDeviceArchives());
                }else {
                    if (!(device.getDeviceArchives().equals(mDevice.getDeviceArchives()))){
                        list.add(mDevice.getDeviceArchives());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Holds the row views looked up once per inflated row and reused through the view tag.
     */
    static class ViewHolder{
        TextView tvDeviceArchives;//设备档案
        TextView tvFaultSituation;//故障情况
        TextView tvCauseAnalysis;//原因分析
        TextView tvRepairResult;//维修结果
        TextView tvRemark;//备注

        LinearLayout ly_DeviceNum;
        LinearLayout ly_MaintenanceNum;
        TextView tv_DeviceNum;
        TextView tv_MaintenanceNum;
    }
}
