/*
 * Fills fitting detail rows for the parts repair screen from Fitting objects, with the layout
 * supplied through getLayoutId. It overrides delete and change, which act on the same data list
 * the rows are drawn from. Delete removes a fitting only when its FittingsID parses to 0 or less,
 * and shows a toast otherwise. Change opens PartsRepairDetailActivity for the chosen item with
 * request code 1004.
 */
package jeez.pms.adapter.parts;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.parts.Fitting;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.repair.PartsRepairDetailActivity;
import jeez.pms.utils.ToastUtil;

/*
    配件维修PartsRepairDetailActivity界面adapter
 */
public class PartsRepairDetailAdapter extends DetailBaseAdapter<Fitting> {


    public PartsRepairDetailAdapter(Context context, List<Fitting> data){
        super(context,data);
    }

    public PartsRepairDetailAdapter(List<Fitting> data){
        super(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_parts_repair;
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, Fitting parts, int i, Context context) {


        // Each lookup below reads one field of the row layout; the labels in the comments name the
        // fitting attributes.
        TextView tvNumber = (TextView) holder.getItemView(R.id.tv_number);//编号
        TextView tvName = (TextView) holder.getItemView(R.id.tv_name);//名称
        TextView tvQuantity = (TextView) holder.getItemView(R.id.tv_quantity);//数量
        TextView tvEquipmentType = (TextView) holder.getItemView(R.id.tv_equipment_type);//设备类型
        TextView tvUnit = (TextView) holder.getItemView(R.id.tv_unit);//单位
        TextView tvModel = (TextView) holder.getItemView(R.id.tv_model);//型号
        TextView tvUseStatus = (TextView) holder.getItemView(R.id.tv_use_status);//使用状态
        TextView tvEquipmentLevel = (TextView) holder.getItemView(R.id.tv_equipment_level);//设备级别
        TextView tvLocation = (TextView) holder.getItemView(R.id.tv_location);//安装位置
        TextView tvFactory = (TextView) holder.getItemView(R.id.tv_factory);//生产厂家
        TextView tvInstallDate = (TextView) holder.getItemView(R.id.tv_install_date);//安装日期
        TextView tvChangeCycle = (TextView) holder.getItemView(R.id.tv_change_cycle);//更换周期
        TextView tvCycleUnit = (TextView) holder.getItemView(R.id.tv_cycle_unit);//周期单位
        TextView tvArgu = (TextView) holder.getItemView(R.id.tv_argu);//技术参数
        TextView tvRemark = (TextView) holder.getItemView(R.id.tv_remark);//备注


        tvNumber.setText(parts.getNumber());
        tvName.setText(parts.getName());
        // The count is turned into text with String.valueOf before display, while the other fields
        // are passed through as they are.
        tvQuantity.setText(String.valueOf(parts.getCount()));
        tvEquipmentType.setText(parts.getEquipmentTypeName());
        tvUnit.setText(parts.getUnit());
        tvModel.setText(parts.getModel());
        tvUseStatus.setText(parts.getdDUseStatusName());
        tvEquipmentLevel.setText(parts.getEquipmentLevelName());
        tvLocation.setText(parts.getLocation());
        tvFactory.setText(parts.getFactory());
        tvInstallDate.setText(parts.getInstallDate());
        tvChangeCycle.setText(parts.getChangeCycle());
        tvCycleUnit.setText(parts.getCycleUnitName());
        tvArgu.setText(parts.getArgu());
        tvRemark.setText(parts.getDescription());

    }

    @Override
    public void delete(int position) {
        // A null or empty list returns right away, so nothing is removed or refreshed.
        if (data==null || data.isEmpty()){
            return;
        }else {
            // Integer.parseInt throws NumberFormatException when the id is null or not numeric. A
            // positive id such as "12" keeps the item and shows a toast, while "0" or a negative
            // id removes it and refreshes the list.
            if (Integer.parseInt(data.get(position).getFittingsID())>0){
               //后台数据 不能删除
                ToastUtil.showToast(context,"该配件不能删除");
            }else {
                data.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void change(int position) {
        //列表项点击跳转编辑
        PartsRepairDetailActivity.show((Activity)context,data.get(position),position,1004);
    }
}
