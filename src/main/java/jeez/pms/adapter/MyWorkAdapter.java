/*
 * Builds each row of a work-item list from a WorkItemInfo. Each row gets a subject, a shortened
 * send time, a sender, up to several content name/value rows, a colour scheme and type label
 * chosen from the item's entity ID, and a rounded avatar. The avatar is looked up first as a local
 * .jhi file, then through FileUtil, and otherwise a gender default is shown while AsyncImageLoader
 * is asked for it. Checkbox selections are kept per list position in the shared map. The mode
 * setters take effect on the next getView, and clearDataSet empties the selections.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ContentItem;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

/**
 * Adapter whose getView inflates and fills a full row on every call; which constructor is used
 * decides whether the approval or bill-history status icon is drawn and whether selections go into
 * a caller-supplied map.
 */
public class MyWorkAdapter extends ArrayAdapter<WorkItemInfo> {
    /**
     * Overwritten with the position of each getView call.
     */
    private int index;
    /**
     * One loader for all rows; setDefaultHeadImg asks it for avatars that are not found on the
     * device.
     */
    private AsyncImageLoader loader = new AsyncImageLoader();
    public List<WorkItemInfo> list;
    private Context cxt;
    /**
     * Selection modes: isBatch takes precedence in the checkbox visibility rule, and any of the
     * three enables restoring checked states from map.
     */
    private boolean isBatch = false, isZhuan = false, isEndBill = false;
    /**
     * Checked state by list position. The four-argument constructor replaces this with the
     * caller's map, so that caller sees the selections; every other constructor keeps this private
     * empty map.
     */
    private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    // 收到头像后设置到对应的 ImageView
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj != null) {
                // The cast expects msg.obj to be a UserHeader carrying both the target view and
                // its decoded bitmap.
                UserHeader header = (UserHeader) obj;
                header.getIvHeader().setImageBitmap(header.getBitmap());
            }
        }
    };

    /**
     * In end-bill mode, as in isZhuan mode, only rows whose EntityID is -2 show a checkbox.
     */
    public void setisEndBill(boolean b) {
        isEndBill = b;
    }

    public void setisZhuan(boolean b) {
        isZhuan = b;
    }

    public void setIsBatch(boolean b) {
        isBatch = b;
    }

    /**
     * Selection constructor: checkbox states are written into and read from the given map.
     */
    public MyWorkAdapter(Context cxt, int textViewResourceId,
                         List<WorkItemInfo> objects, HashMap<Integer, Boolean> map) {
        super(cxt, textViewResourceId, objects);
        this.map = map;
        this.cxt = cxt;
        list = objects;

    }

    private boolean IsApproval = false;
    private boolean IsBillHis = false;

    /**
     * Approval constructor: when IsApproval is true, rows show a done or doing icon in place of
     * the watermark if the API version allows it.
     */
    public MyWorkAdapter(Context cxt, int textViewResourceId,
                         List<WorkItemInfo> objects, boolean IsApproval) {
        super(cxt, textViewResourceId, objects);
        this.cxt = cxt;
        list = objects;
        this.IsApproval = IsApproval;
    }

    /**
     * Bill-history constructor: the boolean comes before the resource ID so this signature differs
     * from the approval one; it applies the same status-icon rule.
     */
    public MyWorkAdapter(Context cxt, boolean bt, int textViewResourceId,
                         List<WorkItemInfo> objects) {
        super(cxt, textViewResourceId, objects);
        this.cxt = cxt;
        list = objects;
        this.IsBillHis = bt;

    }

    public MyWorkAdapter(Context cxt, int textViewResourceId,
                         List<WorkItemInfo> objects) {
        super(cxt, textViewResourceId, objects);
        this.cxt = cxt;
        list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        index = position;
        // A new row is inflated on every call, so ll_content always starts empty; the content rows
        // appended below depend on this, since addView on a reused row would add to the old ones.
        convertView = LayoutInflater.from(cxt).inflate(R.layout.my_work_list,
                null);
        final ViewHolder holder = new ViewHolder();
        holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);
        holder.tvType = (TextView) convertView
                .findViewById(R.id.tv_undeal_item_type);

        holder.tv1 = (TextView) convertView.findViewById(R.id.tv_subject);
        holder.tv3 = (TextView) convertView.findViewById(R.id.tv_sendtime);
        holder.tv4 = (TextView) convertView.findViewById(R.id.tv_sender);
        holder.tv_DisType0 =  (TextView) convertView.findViewById(R.id.tv_DisType0);
        holder.iv_Status = (ImageView) convertView.findViewById(R.id.iv_Status);
        holder.linearLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_undeal_item);
        holder.ll_content = (LinearLayout) convertView
                .findViewById(R.id.ll_content);
        holder.cb_undeal = (CheckBox) convertView.findViewById(R.id.cb_undeal);
        holder.watermark = (ImageView) convertView.findViewById(R.id.watermark);
        holder.v_weidu = convertView.findViewById(R.id.v_weidu);
        // With no data the freshly inflated, unfilled layout is returned.
        if (list == null || list.isEmpty()) {
            return convertView;
        }
        // A position past the end of list returns null rather than a view.
        if (position > list.size() - 1) {
            return null;
        }
        final WorkItemInfo info = list.get(position);
        // The unread marker depends on the hosting context's toString containing "MyWorkActivity"
        // and NotReaded being 1; other hosts never show it.
        if (cxt.toString().contains("MyWorkActivity") && info.getNotReaded() == 1) {
            holder.v_weidu.setVisibility(View.VISIBLE);
        } else {
            holder.v_weidu.setVisibility(View.GONE);
        }
        // Batch mode offers a checkbox only when IsCommunicate is 0, EntityID is -2 and IsQD is
        // not 1.
        if (isBatch) {
            if (info.getIsCommunicate() == 0 && info.getEntityID() == -2
                    && info.getIsQD() != 1) {
                holder.cb_undeal.setVisibility(View.VISIBLE);
            } else {
                holder.cb_undeal.setVisibility(View.GONE);
            }
        } else if (isZhuan || isEndBill) {
            // The three tests reduce to EntityID == -2, since -2 already differs from -1 and -4.
            if (info.getEntityID() != -1 && info.getEntityID() != -4 && info.getEntityID() == -2) {
                holder.cb_undeal.setVisibility(View.VISIBLE);
            } else {
                holder.cb_undeal.setVisibility(View.GONE);
            }
        } else {
            holder.cb_undeal.setVisibility(View.GONE);
        }

        // Importance wins over suspension: an item with both set to 1 shows the jinji image.
        // Values outside 0 and 1 leave the layout's own watermark visibility.
        if ((info.getImportance() == 0) && (info.getSuspended() == 0)) {
            holder.watermark.setVisibility(View.GONE);
        } else if (info.getImportance() == 1) {
            holder.watermark.setVisibility(View.VISIBLE);
            holder.watermark.setImageResource(R.drawable.jinji);
        } else if (info.getSuspended() == 1) {
            holder.watermark.setVisibility(View.VISIBLE);
            holder.watermark.setImageResource(R.drawable.guaqi);
        }
        String time = info.getSendTime();
        holder.tv1.setText(info.getSubject());
        Log.i("MyWorkAdapter", "3@@@@@@@@@@@@@" + info.getSubject());
        if (TextUtils.isEmpty(info.getSubject())) {
            holder.tv1.setVisibility(View.GONE);
        }
        // GroupType 0 keeps the last five characters of the time, so a 16-character value shows
        // characters 11 to 15. Shorter or empty values are shown as they are.
        if (info.getGroupType() == 0) {// 当天
            if (!TextUtils.isEmpty(time)) {
                if (time.length() >= 5) {
                    holder.tv3.setText(time.substring(time.length() - 5,
                            time.length()));
                } else {
                    holder.tv3.setText(time);
                }
            } else {
                holder.tv3.setText(time);
            }
        } else if (info.getGroupType() == 1) { // 昨天
            holder.tv3.setText("昨天");
        } else {
            // For other groups the last six characters are dropped; a 16-character value keeps its
            // first 10. Values of six characters or fewer are shown whole.
            if (!TextUtils.isEmpty(time)) {
                if (time.length() > 6) {
                    holder.tv3.setText(time.substring(0, time.length() - 6));
                } else {
                    holder.tv3.setText(time);
                }
            } else {
                holder.tv3.setText(time);
            }
        }
        if (!TextUtils.isEmpty(info.getSender())) {
            // Names over six characters are cut to five plus "...": seven characters show as five
            // and "...", while exactly six are shown whole.
            if (info.getSender().length() > 6) {
                holder.tv4.setText(info.getSender().substring(0, 5) + "...");
            } else {
                holder.tv4.setText(info.getSender());
            }
        }
        // Each ContentItem becomes a horizontal row of name and value inside a vertical container,
        // which is appended to ll_content.
        List<ContentItem> items = list.get(position).getItems();
        if (items != null && items.size() > 0) {
            LinearLayout ll = new LinearLayout(cxt);
            ll.setOrientation(LinearLayout.VERTICAL);
            int height = CommonUtils.dip2px(cxt, 25);//正文内容高度
            int padding = CommonUtils.dip2px(cxt, 10);//正文内容左右边距
            ll.setPadding(0, 0, 0, padding);
            int count = items.size();
            // Below API version 41108, a list of more than three items is drawn as four rows. For
            // example, 10 items give 4 rows on 41107 and 10 rows on 41108 or later.
            if (count > 3) {
                if (Config.ApiVersion < 41108) {
                    count = 4;
                }
            }
            for (int i = 0; i < count; i++) {
                LinearLayout childRow = new LinearLayout(cxt);
                childRow.setOrientation(LinearLayout.HORIZONTAL);
                String name = items.get(i).getName();
                String value = items.get(i).getValue();
                // An item with an empty name still adds an empty childRow below, so the row count
                // stays the same.
                if (!TextUtils.isEmpty(name)) {

                    TextView tvName = new TextView(cxt);
                    if (!TextUtils.isEmpty(value)) {
                        // The name label gets the fixed 25dp height only when a value follows it
                        // on the same row.
                        tvName.setHeight(height);//设置标题栏相同的高度
                    }
                    tvName.setText(name + ":");
                    tvName.setTextSize(14);
                    tvName.setTextColor(cxt.getResources().getColor(
                            R.color.gray_font));
                    childRow.addView(tvName);
                    if (!TextUtils.isEmpty(value)) {
                        // For entity -1, a value wrapped in angle brackets is replaced by a prompt
                        // text instead of showing its markup.
                        if (info.getEntityID() == -1) {
                            if (value.trim().startsWith("<")
                                    && value.trim().endsWith(">")) {
                                value = "（点击查看详情）";
                            }
                        }
                        // Everything from the first long dashed separator onward is dropped.
                        if (value.contains("------------------------------")) {
                            value = value.substring(
                                    0,
                                    value.indexOf("------------------------------"));
                        }
                        if (value.contains("\n")) {
                            value = value.replaceAll("\n", "");
                        }
                        // Values longer than 100 characters keep their first 99 characters; the
                        // view also ellipsizes after four lines.
                        if (value.length() > 100) {
                            value = value.substring(0, 99);
                        }
                        TextView tvValue = new TextView(cxt);
                        tvValue.setText(value);
                        tvValue.setTextSize(14);
                        tvValue.setPadding(padding, 0, padding, 0);
                        tvValue.setTextColor(cxt.getResources().getColor(
                                com.mitevia.common.R.color.title_text_color));
                        tvValue.setMaxLines(4);//最多四行
                        tvValue.setEllipsize(TextUtils.TruncateAt.END);
                        childRow.addView(tvValue);
                    }
                }
                ll.addView(childRow);
            }
            holder.ll_content.addView(ll);
        }
        // For entities -2 and -3, the first comma-separated field of ExtendData replaces the ID:
        // "510,abc" gives 510. A non-numeric first field makes parseInt throw
        // NumberFormatException.
        int itemEntityID = info.getEntityID();
        if (itemEntityID == -2 || itemEntityID == -3) {
            String itemData = info.getExtendData();
            if (!TextUtils.isEmpty(itemData)) {
                String itemEntityIDStr = itemData.split(",")[0];
                itemEntityID = Integer.parseInt(itemEntityIDStr);
            }
        }
        int empID;
        // For these two resolved IDs the avatar is the signed-in employee's, taken from SelfInfo.
        if (itemEntityID == 2271098 || itemEntityID == 2272249) {
            empID = SelfInfo.EmployeeID;
        } else {
            empID = info.getEmployeeID();
            // A non-zero sender ID overrides the employee ID for the avatar, and the sender name
            // overrides tv4 with the same five-plus-"..." truncation.
            if (info.getSenderid() != 0) {
                empID = info.getSenderid();
                if (!TextUtils.isEmpty(info.getSenderEmpName())) {
                    if (info.getSenderEmpName().length() > 6) {
                        holder.tv4.setText(info.getSenderEmpName().substring(0, 5) + "...");
                    } else {
                        holder.tv4.setText(info.getSenderEmpName());
                    }
                }
            }
        }

        // The avatar file is named DbNumber plus the employee ID plus ".jhi": DbNumber "01" and
        // empID 35 give "0135.jhi". The full path prefixes JeezPath.headImageLocalPath.
        String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        String headImgPath = JeezPath.headImageLocalPath
                + dbNumber
                + empID + ".jhi";
        String headImgName = dbNumber + empID + ".jhi";
        // The view is tagged with the employee ID whose avatar it is meant to show.
        holder.ivHeader.setTag(empID);
        File f = new File(headImgPath);
        if (f.exists()) {
            // 生成圆角头像
            try (
                    FileInputStream inputStream =
                            new FileInputStream(f)
            ) {
                // The thumbnail is read from the path at 200x200 and rounded with radius 100. A
                // null result falls back to setDefaultHeadImg, as does an IOException when opening
                // the stream.
                Bitmap headBitmap = CommonHelper.getRoundedCornerBitmap(
                        CommonHelper.getImageThumbnail(headImgPath, 200, 200),
                        100
                );
                if (headBitmap != null) {
                    holder.ivHeader.setImageBitmap(headBitmap);
                } else {
                    setDefaultHeadImg(holder.ivHeader, headImgName, empID, info.getSexID());
                }
            } catch (IOException e) {
                setDefaultHeadImg(holder.ivHeader, headImgName, empID, info.getSexID());
            }
        } else {
            setDefaultHeadImg(holder.ivHeader, headImgName, empID, info.getSexID());
        }

        {
            // The row and label backgrounds follow the resolved ID. IDs not listed, such as 875,
            // get the same tongyong pair as 881 and 2274370.
            switch (itemEntityID) {
                case -4:
                case -1:
                case 902:
                case 2271098:
                case 2271156:
                case 2272249:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.log_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.log_bg);
                    break;
                case 506:
                case 121232:
                case 2270392:
                case 2270395:
                case 2271944:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.dispatchservice_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.dispatch_bg);
                    break;
                case 510:
                case 2270105:
                case 2270362:
                case 2273018:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.undertake_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.undertake_bg);
                    break;
                case 648:
                case 2270077:
                case 2270950:
                case 2271976:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.warehousebill_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.warehousebill_bg);
                    break;
                case 812:
                case 849:
                case 874:
                case 2271876:
                case 2271904:
                case 2272019:
                case 2272284:
                case 2272285:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.filetrans_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.filetrans_bg);
                    break;
                case 881:
                case 2274370:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.tongyong_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.tongyong_bg);
                    break;
                case 2270774:
                case 2270783:
                case 2270785:
                case 2271028:
                case 2271138:
                case 2271154:
                case 2272484:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.overtime_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.jiaban_bg);
                    break;
                case 2272322:
                case 2273125:
                case 2276383:
                case 4546543:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.inspection_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.inspection_bg);
                    break;

                default:
                    holder.linearLayout
                            .setBackgroundResource(R.drawable.tongyong_item_bg);
                    holder.tvType.setBackgroundResource(R.drawable.tongyong_bg);
                    break;
            }
            // The status icon needs API version 41106 or later and a non-empty status. A status
            // containing 完成 shows done and one containing 处理中 shows doing. Any other status hides
            // the icon, while the watermark stays hidden whenever a status is present.
            if(IsApproval) {
                if(Config.ApiVersion >= 41106 && !TextUtils.isEmpty(info.getAproveStatus())){
                    holder.iv_Status.setVisibility(View.VISIBLE);
                    holder.watermark.setVisibility(View.GONE);
                    if (info.getAproveStatus().contains("完成")) {
                        holder.iv_Status.setBackgroundResource(R.drawable.done);
                    }else if (info.getAproveStatus().contains("处理中")) {
                        holder.iv_Status.setBackgroundResource(R.drawable.doing);
                    }else {
                        holder.iv_Status.setVisibility(View.GONE);
                    }
                }else {
                    holder.iv_Status.setVisibility(View.GONE);
                }
            }
            if(IsBillHis) {
                if(Config.ApiVersion >= 41106 && !TextUtils.isEmpty(info.getAproveStatus())){
                    holder.iv_Status.setVisibility(View.VISIBLE);
                    holder.watermark.setVisibility(View.GONE);
                    if (info.getAproveStatus().contains("完成")) {
                        holder.iv_Status.setBackgroundResource(R.drawable.done);
                    }else if (info.getAproveStatus().contains("处理中")) {
                        holder.iv_Status.setBackgroundResource(R.drawable.doing);
                    }else {
                        holder.iv_Status.setVisibility(View.GONE);
                    }
                }else {
                    holder.iv_Status.setVisibility(View.GONE);
                }
            }

            // Label text by resolved ID; any ID not listed hides the type label entirely.
            switch (itemEntityID){
                case -4:
                case -1:
                    holder.tvType.setText("邮件");
                    break;
                case 506:
                    holder.tvType.setText("服务派工");
                    // For entity 506 the IsInnerService text is shown when the API version is
                    // 41106 or later and the text is non-empty.
                    if(Config.ApiVersion >= 41106 && !TextUtils.isEmpty(info.getIsInnerService())){
                        holder.tv_DisType0.setVisibility(View.VISIBLE);
                        holder.tv_DisType0.setText(info.getIsInnerService());
                    }else {
                        holder.tv_DisType0.setVisibility(View.GONE);
                    }
                    break;
                case 510:
                    holder.tvType.setText("客户投诉");
                    break;
                case 648:
                    holder.tvType.setText("领料单");
                    break;
                case 812:
                    holder.tvType.setText("知识库");
                    break;
                case 849:
                    holder.tvType.setText("车辆申请");
                    break;
                case 874:
                    holder.tvType.setText("会议室申请");
                    break;
                case 875:
                    holder.tvType.setText("图书借还");
                    break;
                case 881:
                    holder.tvType.setText("通告");
                    break;
                case 902:
                    holder.tvType.setText("短信");
                    break;
                case 121232:
                    holder.tvType.setText("仪表抄表");
                    break;
                case 2270077:
                    holder.tvType.setText("工作检查");
                    break;
                case 2270105:
                    holder.tvType.setText("盘点");
                    break;
                case 2270362:
                    holder.tvType.setText("商机管理");
                    break;
                case 2270392:
                    holder.tvType.setText("设备保养");
                    break;
                case 2270395:
                    holder.tvType.setText("设备维修");
                    break;
                case 2270774:
                    holder.tvType.setText("休假");
                    break;
                case 2270783:
                    holder.tvType.setText("加班");
                    break;
                case 2270785:
                    holder.tvType.setText("调休");
                    break;
                case 2270950:
                    holder.tvType.setText("工作日志");
                    break;
                case 2271028:
                    holder.tvType.setText("考勤补打");
                    break;
                case 2271098:
                    holder.tvType.setText("日程");
                    break;
                case 2271138:
                    holder.tvType.setText("出差");
                    break;
                case 2271154:
                    holder.tvType.setText("外勤");
                    break;
                case 2271156:
                    holder.tvType.setText("签报");
                    break;
                case 2271876:
                    holder.tvType.setText("费用报销");
                    break;
                case 2271904:
                    holder.tvType.setText("文件传阅");
                    break;
                case 2271944:
                    holder.tvType.setText("房屋保修");
                    break;
                case 2271976:
                    holder.tvType.setText("考核检查");
                    break;
                case 2272019:
                    holder.tvType.setText("差旅费报销");
                    break;
                case 2272249:
                    holder.tvType.setText("日志");
                    break;
                case 2272284:
                    holder.tvType.setText("证照借用");
                    break;
                case 2272285:
                    holder.tvType.setText("证照退还");
                    break;
                case 2272322:
                    holder.tvType.setText("巡检");
                    break;
                case 2272484:
                    holder.tvType.setText("调班");
                    break;
                case 2273018:
                    holder.tvType.setText("承接查验");
                    break;
                case 2273125:
                    holder.tvType.setText("装修巡查");
                    break;
                case 2274370:
                    holder.tvType.setText("计划管理");
                    break;
                case 2276383:
                    holder.tvType.setText("巡检整改");
                    break;
                case 4546543:
                    holder.tvType.setText("自由巡检");
                    break;
                default:
                    holder.tvType.setVisibility(View.GONE);
                    break;
            }

            // Records this row's checked state under its position. The listener is attached before
            // the restore below, so setChecked there fires it and writes the same value back.
            holder.cb_undeal
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (holder.cb_undeal.isChecked()) {

                                map.put(position, true);

                            } else if (holder.cb_undeal.isChecked() == false) {
                                map.put(position, false);

                            }

                        }
                    });

            // Restores the stored state in any selection mode; a position with no entry is
            // unchecked.
            if (isBatch || isZhuan || isEndBill) {
                Boolean getmap = map.get(position);
                if (getmap != null) {
                    holder.cb_undeal.setChecked(getmap);
                } else {
                    holder.cb_undeal.setChecked(false);
                }
            }

        }


        // The row's tag holds its WorkItemInfo.
        convertView.setTag(info);
        return convertView;
    }

    /**
     * Filled fresh on each getView and never stored on the row; ivType and tv2 are not assigned by
     * this adapter.
     */
    public static class ViewHolder {
        public ImageView ivHeader, ivType, iv_Status;
        public TextView tv1, tv2, tv3, tv4, tvType, tv_DisType0;
        public CheckBox cb_undeal;
        public LinearLayout linearLayout, ll_content;
        public ImageView watermark;
        public View v_weidu;
    }

    /**
     * Pairs a target ImageView with its bitmap so the handler can apply it on the main thread.
     */
    private class UserHeader {
        private ImageView ivHeader;
        private Bitmap bitmap;

        public ImageView getIvHeader() {
            return ivHeader;
        }

        public void setIvHeader(ImageView ivHeader) {
            this.ivHeader = ivHeader;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


    }

    private static final String tag = "MyWorkAdapter";

    /**
     * 读取本地头像，没有时显示默认头像并异步加载
     */
    private void setDefaultHeadImg(ImageView headView, String headImgName, int empID, int sexID) {
        // Looks up the avatar by file name at 200x200 through FileUtil; a hit is rounded with
        // radius 100 and shown.
        Bitmap bitmapFromExternal = FileUtil.getBitmapFromExternal(
                cxt,
                headImgName,
                200, 200
        );
        if (bitmapFromExternal != null) {
            bitmapFromExternal = CommonHelper.getRoundedCornerBitmap(bitmapFromExternal, 100);
            headView.setImageBitmap(bitmapFromExternal);
        } else {
            // SexID 2 shows the female default, and any other value shows the male one.
            if (sexID == 2) {
                headView.setImageResource(R.drawable.head_female);
            } else {
                headView.setImageResource(R.drawable.head_male);
            }
            // The avatar is requested by employee ID; a non-null drawable returned right away
            // replaces the default at once.
            CallbackImpl callBackImp = new CallbackImpl(headView, String.valueOf(empID));
            Drawable drawable = loader.loadDrawable(
                    String.valueOf(empID),
                    0,
                    1,
                    cxt, callBackImp);
            if (drawable != null) {
                headView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Empties the selection map. With the four-argument constructor this also clears the caller's
     * map, since both are the same object.
     */
    public void clearDataSet() {
        map.clear();
    }

}
