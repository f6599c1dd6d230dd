/*
 * A collapsible Android view that lists one group of detail records taken from a FlowInfoBean,
 * under a header showing the group name and record count. initView reads the bean's name and
 * detail list and wires up the header toggle and the add button. The inner adapter turns each
 * record's visible values into a text block, and shows attachment-type values as separate tappable
 * rows. Tapping a record opens FlowInfoDetailActivity with request code 12, and a long press can
 * delete the record and post a FlowInfoMessageEvent. updateView refreshes the adapter and the
 * header count after detailsList changes.
 */
package jeez.pms.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.FlowInfoBean;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.bus.FlowInfoMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.FlowInfoDetailActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.ui.common.PictureBrowseActivity;

import org.greenrobot.eventbus.EventBus;

public class FlowInfoDetailsView1 extends LinearLayout {

    private TextView tv_detailZ;
    private TextView add_detail;
    /**
     * Holds the record rows; it is hidden while the group is collapsed.
     */
    private MyListView mlv_details;
    private Context mContext;
    private List<FlowInfoDetails> detailsList;
    /**
     * Overwritten by getView with the values of the row being built, so it only holds the last
     * rendered row's values.
     */
    private List<FlowInfoContentValue> list;
    private FlowInfoDetailAdapter adapter;
    private FlowInfoBean flowInfoBean;
    /**
     * Together with type, this decides editability: a record can be edited only when readOnly is
     * not 1 and type is 1.
     */
    private int readOnly;
    private int type;
    private String infoName;
    private LinearLayout ly_detailZ;
    private ImageView iv_detailZ;
    /**
     * Template record for the add button; initView replaces it with the bean's first record when
     * one exists.
     */
    private FlowInfoDetails NewFlowInfoDetails = new FlowInfoDetails();
    private int viewID;
    /**
     * The group starts collapsed; the ly_detailZ click listener flips this flag.
     */
    private boolean isExpanded = false;
    /**
     * Only the five-argument constructor sets this, so with the other constructors a long press
     * deletes nothing.
     */
    private boolean isCanDelete;
    FlowInfoContentValue ImgcontentValue = new FlowInfoContentValue();

    public FlowInfoDetailsView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public FlowInfoDetailsView1(Context context, FlowInfoBean flowInfoBean, int readOnly, int type) {
        super(context, null);
        this.mContext = context;
        this.flowInfoBean = flowInfoBean;
        this.readOnly = readOnly;
        this.type = type;
        initView();
    }

    /**
     * Same as the four-argument constructor, but also sets whether a long press may delete a
     * record.
     */
    public FlowInfoDetailsView1(Context context, FlowInfoBean flowInfoBean, int readOnly, int type, boolean isCanDelete) {
        super(context, null);
        this.mContext = context;
        this.flowInfoBean = flowInfoBean;
        this.readOnly = readOnly;
        this.type = type;
        this.isCanDelete = isCanDelete;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot set to true adds the layout's children to this LinearLayout
        // and returns this view, so the lookups below search this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_flowinfo_list_item1, this, true);
        ly_detailZ = view.findViewById(R.id.ly_detailZ);
        mlv_details = view.findViewById(R.id.mlv_details);
        iv_detailZ = view.findViewById(R.id.iv_detailZ);
        tv_detailZ = view.findViewById(R.id.tv_detailZ);
        add_detail = view.findViewById(R.id.tv_add_detail);
        TextView tv_tips = view.findViewById(R.id.tv_tips);

        add_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The template is appended only while the intent is built and started, so the
                // editor sees a new entry at the last position; with 3 records, Position is 3. It
                // is removed right after, so this list keeps only existing records. mContext must
                // be an Activity for the cast below.
                detailsList.add(NewFlowInfoDetails);
                Intent intent = new Intent(mContext, FlowInfoDetailActivity.class);
                intent.putExtra("DetailsList", (ArrayList)detailsList);
                intent.putExtra("Position", detailsList.size() - 1);
                // Passes this view's id, which getViewID also returns, so the caller can tell
                // which group the edit belongs to.
                intent.putExtra("ViewId", getId());
                intent.putExtra("TitleName", infoName);
                intent.putExtra("AddNew", true);
                ((Activity) mContext).startActivityForResult(intent, 12);
                int po_removed = detailsList.size() - 1;
                detailsList.remove(po_removed);
            }
        });
        ly_detailZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches clear focus first, then show or hide the list and swap the arrow
                // icon to match.
                if (isExpanded) {
                    isExpanded = false;
                    CommonHelper.clearViewFocus(mContext);
                    mlv_details.setVisibility(View.GONE);;
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isExpanded = true;
                    CommonHelper.clearViewFocus(mContext);
                    mlv_details.setVisibility(View.VISIBLE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });

        infoName = flowInfoBean.getInfoName();
        detailsList = flowInfoBean.getDetailsList();

        if (detailsList != null && detailsList.size() > 0) {
            // The first record becomes the template for new entries, and its entity id is copied
            // onto the bean.
            NewFlowInfoDetails = detailsList.get(0);
            flowInfoBean.setEntityID(detailsList.get(0).getEntityID());

            // Object.toString starts with the class name, so this matches when the host is the
            // new-flow screen. There the first record is only a template: it is removed from the
            // list and its text values are blanked so new entries start empty. For example, 3
            // records in the bean show as "(2)".
            if(mContext.toString().contains("NewFlowInfoActivity")) {
                detailsList.remove(0);

                if(NewFlowInfoDetails.getDetailList().size() > 0){
                    for(int i = 0;i < NewFlowInfoDetails.getDetailList().size();i++){
                        if(!TextUtils.isEmpty((NewFlowInfoDetails.getDetailList().get(i)).getInfoText())){
                            NewFlowInfoDetails.getDetailList().get(i).setInfoText("");
                        }
                    }
                }
            }
            // The adapter is only attached here when records exist; otherwise it is created by the
            // first later call to updateView.
            updateView();
        }

        tv_detailZ.setText(infoName + " (" + detailsList.size() + ")");
        if (isExpanded) {
            mlv_details.setVisibility(View.VISIBLE);
            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
        } else {
            mlv_details.setVisibility(View.GONE);
            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
        }
        // The hint is shown only when records are editable, using the same rule as the row tap
        // handler.
        if (readOnly == 1 || type != 1) {
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
        }
    }

    public String getInfoName(){
        return infoName;
    }

    public int getViewID(){
        return this.getId();
    }

    public FlowInfoBean getflowInfoBean(){
        return flowInfoBean;
    }

    /**
     * Shows or hides the add button; true means visible.
     */
    public void setAddDe(boolean visibility) {
        if (visibility) {
            add_detail.setVisibility(View.VISIBLE);
        } else {
            add_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 10dp
     * at density 2.0 gives 20px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Reads detailsList straight from the enclosing view, so any change to that list must be
     * followed by updateView to stay in sync.
     */
    private class FlowInfoDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return detailsList == null ? 0 : detailsList.size();
        }

        @Override
        public Object getItem(int i) {
            return detailsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view, so every row gets its
            // own listeners that capture position i.
            View v = View.inflate(mContext, R.layout.flowinfo_detail_list_item, null);
            TextView tv_content = v.findViewById(R.id.tv_content);
            TextView tv_img = v.findViewById(R.id.tv_img);
            LinearLayout ly_img = v.findViewById(R.id.ly_img);
            LinearLayout ll_detail = v.findViewById(R.id.ll_detail);
            FlowInfoDetails flowInfoDetails = detailsList.get(i);
            list = flowInfoDetails.getDetailList();

            String description = "";
            if (null != list && list.size() > 0) {

                for (int j = 0; j < list.size(); j++) {

                    FlowInfoContentValue content = list.get(j);

                    // Values whose Hide flag is "1" are left out of both the text and the
                    // attachment rows.
                    if (!TextUtils.isEmpty(content.getHide()) &&
                            content.getHide().equals("1")) {
                        continue;
                    }

                    // Values of data type "594" become attachment rows instead of text lines.
                    // getDataType must not be null here.
                    if (list.get(j).getDataType().equals("594")) {

                        ImgcontentValue = list.get(j);

                        TextView Imgtv = new TextView(mContext);
                        // The icon and the "有附件" label appear only when the value has text;
                        // otherwise the label reads "无附件".
                        if (!TextUtils.isEmpty(content.getInfoText())) {
                            Imgtv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.zzz1), null);
                        }
                        Imgtv.setGravity(Gravity.LEFT);
                        Imgtv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        Imgtv.setText(content.getTital() + ": " + "无附件");
                        if (!TextUtils.isEmpty(content.getInfoText())) {
                            Imgtv.setText(content.getTital() + ": " + "有附件");
                        }
                        Imgtv.setTextSize(15);
                        Imgtv.setClickable(true);
                        // The tag carries the value to the click handler, because the loop
                        // variables are not available when the listener runs.
                        Imgtv.setTag(list.get(j));
                        Imgtv.setPadding(dp2px(10), 0, dp2px(10), dp2px(10));
                        Imgtv.setTextColor(getResources().getColorStateList(com.mitevia.common.R.color.title_text_color));
                        ly_img.addView(Imgtv);
                        ly_img.setVisibility(View.VISIBLE);

                        Imgtv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<Accessory> accessoryList = new ArrayList<>();
                                FlowInfoContentValue content = (FlowInfoContentValue) view.getTag();
                                if (content != null &&
                                        !TextUtils.isEmpty(content.getInfoText())) {

                                    // The text is split on '#' into entries, and each entry is
                                    // split on ',' into fields: id, name, type, size and update
                                    // time. Entries with fewer than five fields are skipped, and
                                    // entries whose id or size fails to parse are printed and
                                    // skipped. For example, "12,a.jpg,jpg,2048,t#" gives one
                                    // Accessory with id 12 and size 2048.
                                    String[] files = content.getInfoText().split("#");//拆分文件XX#XX#
                                    for (int i = 0; i < files.length; i++) {
                                        String[] file = files[i].split(",");//拆分文件信息
                                        if (file != null &&
                                                file.length > 4) {
                                            try {
                                                int fileSize = 0;
                                                if (file.length >= 4) {
                                                    fileSize = Integer.valueOf(String.valueOf(file[3]));
                                                }
                                                Accessory accessories = new Accessory();
                                                accessories.setAccessoriesID(Integer.parseInt(file[0]));
                                                accessories.setFileName(file[1]);
                                                accessories.setFileType(file[2]);
                                                accessories.setFileSize(fileSize);
                                                accessories.setUpdateTime(file[4]);
                                                accessoryList.add(accessories);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }


                                    }

                                    // The browser opens whenever the text is non-empty, even if no
                                    // entry parsed and the list is empty.
                                    Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                                    intent.putExtra("EXTRA_PICTURES", (Serializable) accessoryList);
                                    intent.putExtra("Tital", content.getTital());
                                    intent.putExtra("type", 0);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        continue;
                    }

                    // An empty value still shows its title followed by a colon, and gets a newline
                    // unless it is the last value.
                    if (TextUtils.isEmpty(list.get(j).getInfoText())) {
                        if (j == list.size() - 1) {
                            description += (list.get(j).getTital() + ": ");
                        } else {
                            description += (list.get(j).getTital() + ": " + "\n");
                        }
                    } else {
                        // A filled value gets no newline when it is last, or when it is second to
                        // last and the list's last value is of type "594". Example: [A="x", B(594)] gives "A: x".
                        if ((j == list.size() - 1) || (j == list.size() - 2 && list.get(list.size() - 1).getDataType().equals("594"))) {
                            description += (list.get(j).getTital() + ": " + list.get(j).getInfoText());
                        } else {
                            description += (list.get(j).getTital() + ": " + list.get(j).getInfoText() + "\n");
                        }
                    }
                }
            }
            // Attachment values add nothing to this text; they appear only as rows in ly_img.
            tv_content.setText(description);

            // Opens the editor on this record's position. Unlike the add button, no template is
            // appended here.
            ll_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records that are not editable ignore the tap.
                    if (readOnly == 1 || type != 1) {
                        return;
                    }
                    Intent intent = new Intent(mContext, FlowInfoDetailActivity.class);
                    intent.putExtra("DetailsList", (ArrayList) detailsList);
                    intent.putExtra("Position", i);
                    intent.putExtra("ViewId", getId());
                    intent.putExtra("TitleName", infoName);
                    ((Activity) mContext).startActivityForResult(intent, 12);
                }
            });

            // Uses the same parsing as the attachment rows, but reads whatever
            // FlowInfoContentValue is tagged on tv_img; with no tag or no text, the tap does
            // nothing.
            tv_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Accessory> accessoryList = new ArrayList<>();
                    FlowInfoContentValue content = (FlowInfoContentValue) view.getTag();
                    if (content != null &&
                            !TextUtils.isEmpty(content.getInfoText())) {

                        String[] files = content.getInfoText().split("#");//拆分文件
                        for (int i = 0; i < files.length; i++) {
                            String[] file = files[i].split(",");//拆分文件信息
                            if (file != null &&
                                    file.length > 4) {
                                try {
                                    int fileSize = 0;
                                    if (file.length >= 4) {
                                        fileSize = Integer.valueOf(String.valueOf(file[3]));
                                    }
                                    Accessory accessories = new Accessory();
                                    accessories.setAccessoriesID(Integer.parseInt(file[0]));
                                    accessories.setFileName(file[1]);
                                    accessories.setFileType(file[2]);
                                    accessories.setFileSize(fileSize);
                                    accessories.setUpdateTime(file[4]);
                                    accessoryList.add(accessories);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                        }

                        Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                        intent.putExtra("EXTRA_PICTURES", (Serializable) accessoryList);
                        intent.putExtra("Tital", content.getTital());
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);
                    }
                }
            });

            // Returning true consumes the long press in every case, including when deletion is
            // disabled.
            ll_detail.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isCanDelete) {
                        return true;
                    }
                    // The right button confirms the deletion and the left button only closes the
                    // dialog.
                    new CommonDialog(mContext, "是否确定删除该条明细内容", "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            // The record is kept before removal so its trigger flag and entity id
                            // can still be read after the list and view are refreshed.
                            FlowInfoDetails details = detailsList.get(i);
                            detailsList.remove(i);
                            updateView();
                            dismiss();

                            // The event is posted only when the record's flag is "1" and an
                            // activity named NewFlowInfoActivity is open. It carries code 3, the
                            // removed index, the remaining list, the group name and the entity id.
                            // getTriggerDeleteEvent must not be null.
                            if (details.getTriggerDeleteEvent().equals("1")) {//是否触发删除事件
                                if (AppManager.haveActivity("NewFlowInfoActivity")) {//判断添加页面是否存在
                                    EventBus.getDefault().post(new FlowInfoMessageEvent(3, i, null, (ArrayList) detailsList, infoName, details.getEntityID()));
                                }
                            }
                        }

                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }
                    }.show();
                    return true;
                }
            });

            return v;
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify it. Either way, the
     * header count is rewritten from the current list size.
     */
    public void updateView() {

        if (adapter == null) {
            adapter = new FlowInfoDetailAdapter();
            mlv_details.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tv_detailZ.setText(infoName + " (" + detailsList.size() + ")");
    }

    /**
     * Replaces the contents of the existing detailsList in place rather than swapping in a new
     * object, so the adapter keeps reading the same list.
     */
    public void updateView(List<FlowInfoDetails> detailLists) {
        detailsList.clear();
        detailsList.addAll(detailLists);
        if (adapter == null) {
            adapter = new FlowInfoDetailAdapter();
            mlv_details.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tv_detailZ.setText(infoName + " (" + detailsList.size() + ")");
    }
}
