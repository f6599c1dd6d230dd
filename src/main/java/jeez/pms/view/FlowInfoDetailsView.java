/*
 * Shows a collapsible group of detail records taken from a FlowInfoBean: a header that expands or
 * collapses on tap, and beneath it one FlowInfoDetailItemView per record. The header shows the
 * bean's name and record count. For example, name "Fee" with two records gives the header "Fee
 * (2)" and children titled "Fee1" and "Fee2". The group starts collapsed; each click flips
 * isExpanded and swaps the arrow icon. updateView forwards a changed value to every child row.
 */
package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.FlowInfoBean;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

public class FlowInfoDetailsView extends LinearLayout {

    private Context mContext;
    private FlowInfoBean flowInfoBean;
    private List<FlowInfoContentValue > list;
    /**
     * Read-only flag and type code, passed unchanged to each child row. The attribute-set
     * constructor leaves both at 0.
     */
    private int readOnly , type;
    private LinearLayout ly_detailZ,ll_detailtext;
    private ImageView iv_detailZ;
    private TextView tv_detailZ;
    private boolean isExpanded = false;//是否展开

    public FlowInfoDetailsView(Context context,FlowInfoBean flowInfoBean, int readOnly, int type) {
        super(context, null);
        mContext=context;
        this.flowInfoBean = flowInfoBean;
        this.readOnly = readOnly;
        this.type = type;
        initView();
    }

    /**
     * Builds with no bean, so initView adds no children and the header text is just " (0)".
     */
    public FlowInfoDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_flowinfo_list_item, this, true);

        ly_detailZ = (LinearLayout) view.findViewById(R.id.ly_detailZ);
        ll_detailtext = (LinearLayout) view.findViewById(R.id.ll_detailtext);
        iv_detailZ = (ImageView) view.findViewById(R.id.iv_detailZ);
        tv_detailZ = (TextView) view.findViewById(R.id.tv_detailZ);

        //详情的点击事件
        ly_detailZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) { // 展开状态，收缩
                    isExpanded = false;
                    CommonHelper.clearViewFocus(mContext);
                    ll_detailtext.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else { // 关闭状态，展开
                    isExpanded = true;
                    CommonHelper.clearViewFocus(mContext);
                    ll_detailtext.setVisibility(View.VISIBLE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        // A null bean gives an empty name and no records instead of failing.
        String infoName = flowInfoBean == null ? "" : flowInfoBean.getInfoName();
        List<FlowInfoDetails> detailsList = flowInfoBean == null ? null : flowInfoBean.getDetailsList();
        if (detailsList != null && detailsList.size() > 0) {
            FlowInfoDetails mdetails;
            FlowInfoDetailItemView flwd;
            for (int j = 0; j < detailsList.size(); j++) {
                mdetails = detailsList.get(j);
                // After the loop, list holds the last record's values; each child receives its own
                // record's list when it is created.
                list = mdetails.getDetailList();
                // Each child also receives the total record count and its own record's entity id.
                flwd = new FlowInfoDetailItemView(mContext, list, readOnly, type,detailsList.size(),mdetails.getEntityID());
                // Titles count from 1, so the first record's title is the name followed by "1".
                flwd.setTitle(infoName+(j+1));
                ll_detailtext.addView(flwd);
            }
        }
        tv_detailZ.setText(infoName+ " ("+ (detailsList == null ? 0 : detailsList.size())+")");

        // isExpanded is still false here, so construction always takes the collapsed branch.
        if (isExpanded) {
            ll_detailtext.setVisibility(View.VISIBLE);
            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
        } else {
            ll_detailtext.setVisibility(View.GONE);
            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
        }
    }

    /**
     * 刷新子视图
     */
    public void updateView(int position, FlowInfoContentValue value) {
        // Every child is cast to FlowInfoDetailItemView, so ll_detailtext must hold only such
        // views. The same position and value go to every child, and each child's own updateView
        // handles them.
        int childCount = ll_detailtext.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FlowInfoDetailItemView flowInfoDetailItemView = (FlowInfoDetailItemView) ll_detailtext.getChildAt(i);
            flowInfoDetailItemView.updateView(position, value);
        }

    }
}
