/*
 * Edits a list of BussinessRoom rows, each with a community, building, floor and area range, and
 * writes the user's edits straight into the shared room objects. Each row is inflated fresh. Text
 * watchers copy floor and area text into the room. The picker icons start the community (request
 * 11) or building (request 12) selection activities with the row index as the Position extra. A
 * long press offers deletion for new rows, after which handler receives message 1. Pickers need
 * setOrgID called with a non-zero id, and the building picker also needs a community.
 */
package jeez.pms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import jeez.pms.bean.BussinessRoom;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.mobilesys.CommonBuildingSelectActivity;
import jeez.pms.mobilesys.CommonCommunitySelectActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox4;

public class BussinessDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<BussinessRoom> list;
    /**
     * When false, the inflated row is passed to CommonUtils.enableListView with false.
     */
    private boolean isCanEdit;
    /**
     * Receives an empty message with what = 1 after a row is deleted.
     */
    private Handler handler;
    /**
     * 0 means no organization has been set; both pickers then only show a toast.
     */
    private int orgID;

    public BussinessDetailsAdapter(Context mContext, List<BussinessRoom> list, boolean isCanEdit, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.isCanEdit = isCanEdit;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BussinessRoom getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so watchers from older rows are never attached to
        // another position's room.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_bussiness_details, null);
        LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        final EditText tbCommunite = ((TextBox4) view.findViewById(R.id.tb_communite)).getEditText();
        ImageView ivCommunite = (ImageView) view.findViewById(R.id.iv_communite);
        final EditText tbBuilding = ((TextBox4) view.findViewById(R.id.tb_building)).getEditText();
        ImageView ivBuilding = (ImageView) view.findViewById(R.id.iv_building);
        final EditText etFloor = (EditText) view.findViewById(R.id.et_floor);
        final EditText etAreaFrom = (EditText) view.findViewById(R.id.et_area_from);
        final EditText etAreaTo = (EditText) view.findViewById(R.id.et_area_to);

        final BussinessRoom room = list.get(position);
        // The fields are filled before the watchers are added, so this initial setText does not
        // write back into the room.
        tbCommunite.setText(room.getCommunity());
        tbBuilding.setText(room.getBuild());
        etFloor.setText(room.getFloor());
        // An empty value or "0.00" shows as a blank field. The room keeps "0.00" until the user
        // types, because the watcher is added later.
        if (TextUtils.isEmpty(room.getAreaFrom()) || room.getAreaFrom().equals("0.00"))etAreaFrom.setText("");
        else etAreaFrom.setText(room.getAreaFrom());
        if (TextUtils.isEmpty(room.getAreaTo()) || room.getAreaTo().equals("0.00"))etAreaTo.setText("");
        else etAreaTo.setText(room.getAreaTo());

        if (!isCanEdit) {
            CommonUtils.enableListView(view, false);
        }
        //长按删除
        llDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only rows whose getIsNew() is true can be deleted. Returning true consumes the
                // long press either way.
                if (room.getIsNew()) deletedialog(position, mContext);
                return true;
            }
        });

        ivCommunite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orgID == 0) ToastUtil.toastShort(mContext, "请先选择组织机构");
                else {
                    // Casting mContext to Activity requires the adapter to be built with an
                    // Activity; any other context throws ClassCastException here. The extras are
                    // OrgID and Position, with request code 11.
                    Intent intent = new Intent(mContext, CommonCommunitySelectActivity.class);
                    intent.putExtra("OrgID", orgID);
                    intent.putExtra("Position", position);
                    ((Activity) mContext).startActivityForResult(intent, 11);
                }
            }
        });

        ivBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orgID == 0) ToastUtil.toastShort(mContext, "请先选择组织机构");
                else if (room.getCommunityID() == 0) ToastUtil.toastShort(mContext, "请先选择管理区");
                else {
                    // Reached only when both orgID and the room's CommunityID are non-zero; it
                    // also passes CommunityID and uses request code 12.
                    Intent intent = new Intent(mContext, CommonBuildingSelectActivity.class);
                    intent.putExtra("OrgID", orgID);
                    intent.putExtra("CommunityID", room.getCommunityID());
                    intent.putExtra("Position", position);
                    ((Activity) mContext).startActivityForResult(intent, 12);
                }
            }
        });

        etFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is stored as raw text with no parsing, so the room always matches
                // the field, including an empty string after the field is cleared.
                room.setFloor(s.toString());
            }
        });

        etAreaFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored unvalidated; a range with from greater than to, or text that is not a
                // number, passes through as typed.
                room.setAreaFrom(s.toString());
            }
        });

        etAreaTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Like the lower bound, the upper bound is copied verbatim on every edit.
                room.setAreaTo(s.toString());
            }
        });
        return view;
    }

    /**
     * Should be called with a non-zero id before the pickers are usable; the value is read at
     * click time, so later changes take effect without a redraw.
     */
    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }
    //删除Item
    private void deletedialog(final int position, Context context){
        // The right button confirms the deletion and the left button only closes the dialog.
        CommonDialog dialog = new CommonDialog(context,"您确定要删除吗？","取消","确定") {
            @Override
            public void onBtnRightClick() {
                // position was captured when the row was built. Removing by index and then calling
                // notifyDataSetChanged rebuilds every row with fresh positions before handler is
                // told.
                list.remove(position);
                notifyDataSetChanged();
                handler.sendEmptyMessage(1);
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        dialog.show();
    }
}
