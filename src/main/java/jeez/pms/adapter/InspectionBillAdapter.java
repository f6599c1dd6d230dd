/*
 * A cursor adapter for inspection plan rows that inflates inspection_bill_item and binds its name
 * and time views whatever layout and target ids are passed in. bindView reads Line, PlanTime,
 * LineID, BillID, _id and IsAssigned from the cursor's current row. It shows the line name, with
 * an assigned marker when reassignment is enabled, and the plan time, and stores an EquipmentBill
 * built from those columns as the row's tag. setUnusual(true) hides rows whose IsException column
 * is 0.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

/**
 * 巡检计划列表Adapter.
 */
public class InspectionBillAdapter extends SimpleCursorAdapter {
    /**
     * When true, bindView hides the container of any row whose IsException is 0, so only exception
     * rows stay visible.
     */
    private boolean unusual;
    public InspectionBillAdapter(Context context, int layout, Cursor c,
                                 String[] from, int[] to, int flags) {
        // bindView is overridden without calling super, so the from/to mapping does not drive the
        // binding. Columns are read by name in bindView.
        super(context, R.layout.inspection_bill_item, c, from,
                new int[] { R.id.tv_xunjianname, R.id.tv_xunjiantime },
                flags);
    }


    public void setUnusual(boolean isUnusual){
        this.unusual=isUnusual;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        View tv_xunjianname = view.findViewById(R.id.tv_xunjianname);
        View tv_xunjiantime = view.findViewById(R.id.tv_xunjiantime);
        LinearLayout mll=(LinearLayout)view.findViewById(R.id.ll_item_container);
        if(mll!=null) {
            try {
                // If the column is missing, getColumnIndex returns -1 and the read fails into the
                // catch, which leaves the container's visibility unchanged.
                int isex=cursor.getInt(cursor.getColumnIndex("IsException"));
                // With unusual true, IsException 0 hides the row and 1 shows it. With unusual
                // false every row is shown. VISIBLE is set explicitly because recycled rows may
                // have been hidden.
                if(unusual&&isex==0){
                    mll.setVisibility(View.GONE);
                }else{
                    mll.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (tv_xunjianname != null && tv_xunjiantime != null) {
            String name = cursor
                    .getString(cursor.getColumnIndex("Line"));
            String time = cursor.getString(cursor
                    .getColumnIndex("PlanTime"));
            int LineID = cursor.getInt(cursor.getColumnIndex("LineID"));
            int BillID = cursor.getInt(cursor.getColumnIndex("BillID"));
            int ID=cursor.getInt(cursor.getColumnIndex("_id"));
            int isAssigned = cursor.getInt(cursor.getColumnIndex("IsAssigned"));

            EquipmentBill mBill = new EquipmentBill();
            mBill.setBillID(BillID);
            mBill.setLine(name);
            mBill.setLineID(LineID);
            mBill.setID(ID);
            // Any nonzero IsAssigned marks the bill as assigned. The name suffix, however, needs
            // exactly 1 and the CommonUtils.isXunjianReaasign flag.
            mBill.setAssigned(isAssigned != 0 ? true : false);
            if (tv_xunjianname instanceof TextView) {
               if(isAssigned==1 && CommonUtils.isXunjianReaasign){
                    String nameTmp = name + "(已指派)";
                    setViewText((TextView) tv_xunjianname, nameTmp);
                }else{
                    setViewText((TextView) tv_xunjianname, name);
                }
            }
            if (tv_xunjiantime instanceof TextView) {
                setViewText((TextView) tv_xunjiantime, time);
            }


            // The tag carries the bill id, line name, line id and row _id. PlanTime is displayed
            // but not copied into the bill.
            view.setTag(mBill);
        }

    }
}
