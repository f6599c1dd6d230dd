/*
 * Fills rows for the material bill list and bill detail screens from MaterialListItem, with the
 * layout supplied through getLayoutId. The Type given at construction controls row styling.
 * ITEM_TYPE sets a white background, a top margin of 10 and a left padding of 20, while LIST_TYPE
 * keeps the row as inflated. Every row then gets its bill number, material, model, area, unit,
 * quantity, price and amount.
 */
package jeez.pms.adapter.material;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.bean.material.MaterialListItem;
import jeez.pms.mobilesys.R;

/**
 * description:(物料单据list页面和单据详情页面adapter)
 * hint：在adapter类中传入type
 */
public class BillListAdapter extends SuperListAdapter<MaterialListItem> {
    /**
     * The one-argument constructor leaves this as LIST_TYPE.
     */
    private Type type = Type.LIST_TYPE;

    public BillListAdapter(List<MaterialListItem> data, Type type) {
        super(data);
        this.type = type;
    }

    public BillListAdapter(List<MaterialListItem> data) {
        super(data);
    }

    public enum Type {
        LIST_TYPE,
        ITEM_TYPE
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bill_list;
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, MaterialListItem materialListItem, int i, final Context context) {
        LinearLayout linearLayout = (LinearLayout) holder.getItemView(R.id.ll_undeal_item);
        // The styling is applied only in ITEM_TYPE, and no code path here restores the list
        // styling.
        if (type == Type.ITEM_TYPE) {
            linearLayout.setBackgroundColor(Color.WHITE);
            // The cast assumes the row's layout params support margins, and setMargins and
            // setPadding take raw pixel values.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            margin.setMargins(0, 10, 0, 0);
            linearLayout.setLayoutParams(margin);
            linearLayout.setPadding(20, 0, 0, 0);
        }
        //item位置
        Log.i("mmmm", "position:" + i);
        TextView documentNumber = (TextView) holder.getItemView(R.id.tv_document_number);
        TextView record = (TextView) holder.getItemView(R.id.tv_record);
        TextView model = (TextView) holder.getItemView(R.id.tv_model);
        TextView producingArea = (TextView) holder.getItemView(R.id.tv_producing_area);
        TextView measuringUnit = (TextView) holder.getItemView(R.id.tv_measuring_unit);
        TextView number = (TextView) holder.getItemView(R.id.tv_number);
        TextView unitPrice = (TextView) holder.getItemView(R.id.tv_unit_price);
        TextView money = (TextView) holder.getItemView(R.id.tv_money);

        documentNumber.setText(materialListItem.getBillNo());
        // Joins the material number and name with a dash, so "M01" and "Cable" display as
        // "M01-Cable".
        record.setText(materialListItem.getmNumber() + "-" + materialListItem.getmName());
        model.setText(materialListItem.getModel());
        producingArea.setText(materialListItem.getpArea());
        measuringUnit.setText(materialListItem.getuName());
        number.setText(materialListItem.getQuantity());
        unitPrice.setText(materialListItem.getPrice());
        money.setText(materialListItem.getAmount());
    }
}
