/*
 * Shows the rooms of a fitment request in item_acceptance_room rows, one row per room with house,
 * building area, building, community and description. DetailBaseAdapter.getView calls setUI for
 * each visible row and hands it the parent's context, which is kept when no constructor context
 * was given. Rooms are read-only here: delete shows a warning and never changes the list.
 */
package jeez.pms.adapter.Acceptance;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.FitmentRequestRoom;
import jeez.pms.mobilesys.R;

/**
 * 房间信息
 */
public class AcceptanceRoomAdapter extends DetailBaseAdapter<FitmentRequestRoom> {
    /**
     * Set by the two-argument constructor, or from setUI() when absent. delete() needs it for the
     * toast.
     */
    private Context cxt;


    public AcceptanceRoomAdapter(Context context, List<FitmentRequestRoom> data) {
        super(context, data);
        cxt = context;
    }

    public AcceptanceRoomAdapter(List<FitmentRequestRoom> data) {
        super(data);
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, FitmentRequestRoom item, int posi, Context cxt) {
        // Keeps the first bound context only; a constructor-given one is never replaced, and
        // without one delete needs a prior bind.
        if (this.cxt == null) {
            this.cxt = cxt;
        }
        TextView tv_house = (TextView) holder.getItemView(R.id.tv_House);
        TextView tv_buildarea = (TextView) holder.getItemView(R.id.tv_BuildArea);
        TextView tv_build = (TextView) holder.getItemView(R.id.tv_Build);
        TextView tv_community = (TextView) holder.getItemView(R.id.tv_Community);
        TextView tv_description = (TextView) holder.getItemView(R.id.tv_Description);
        tv_house.setText(item.getHouseID());
        tv_buildarea.setText(item.getBuildArea());
        tv_build.setText(item.getBuild());
        tv_community.setText(item.getCommunity());
        tv_description.setText(item.getDescription());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_acceptance_room;
    }

    @Override
    public void delete(int position) {
        Toast.makeText(cxt, "该项内容不能删除", Toast.LENGTH_SHORT).show();
    }

    /**
     * Part of LongClickItemDelete; rooms take no change action, so the call has no effect.
     */
    @Override
    public void change(int position) {

    }

}
