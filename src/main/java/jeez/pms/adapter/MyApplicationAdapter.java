/*
 * Builds each row of a list of work items, one item per row, grouped by GroupType with a "今天" (0),
 * "昨天" (1) or "更早" (2) header above the first row of each group. getView inflates a fresh row each
 * time, fills its texts and status marks, and finds the entity type and employee ID that pick the
 * row's icon and head image. getPositionForType supplies the first index of each group, which
 * decides where headers appear and where dividers are hidden. Head images come from a local file
 * first, then setDefaultHeadImg's external file, then a placeholder by sex while AsyncImageLoader
 * fetches one.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

/**
 * 我的工作（任务 审批）适配类
 */
public class MyApplicationAdapter extends ArrayAdapter<WorkItemInfo> {

    private Context cxt;
    private AsyncImageLoader loader = new AsyncImageLoader();
    public List<WorkItemInfo> list;

    /**
     * Applies a bitmap to an ImageView when a message's obj is a UserHeader carrying that pair;
     * messages without obj are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                UserHeader userHeader = (UserHeader) msg.obj;
                userHeader.getIvHeader().setImageBitmap(userHeader.getBitmap());
            }
        }
    };

    private boolean isshow1, isshow2, isshow3;

    public MyApplicationAdapter(Context context,  int resource, List<WorkItemInfo> objects) {
        super(context, resource, objects);
        cxt = context;
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused and no row state
        // carries over between items.
        convertView = LayoutInflater.from(cxt).inflate(R.layout.my_work_list1, null);
        ViewHolder vh = new ViewHolder();
        vh.ivHeader = convertView.findViewById(R.id.iv_header);
        vh.ivType = convertView.findViewById(R.id.iv_info_type);
        vh.tv1 = convertView.findViewById(R.id.tv_subject);
        vh.tv3 = convertView.findViewById(R.id.tv_sendtime);
        vh.tv4 = convertView.findViewById(R.id.tv_sender);
        vh.tv_billno = convertView.findViewById(R.id.tv_billno);
        vh.tv_catalog = convertView.findViewById(R.id.tv_catalog);
        vh.rl_catalog = convertView.findViewById(R.id.rl_catalog);
        vh.tv_line = convertView.findViewById(R.id.tv_line);
        vh.tv_line1 = convertView.findViewById(R.id.tv_line1);
        vh.tv_DisType0 = convertView.findViewById(R.id.tv_DisType0);
        vh.iv_Status = convertView.findViewById(R.id.iv_Status);
        vh.ll = convertView.findViewById(R.id.rl);
        vh.llContent = convertView.findViewById(R.id.ll_content);
        // The holder is stored under its own key, so the tag set to the WorkItemInfo before
        // returning does not overwrite it.
        convertView.setTag(R.id.undeal_entity_vh, vh);
        vh.rl_catalog.setVisibility(View.GONE);
        if (null == list || list.isEmpty()) {
            return convertView;
        }
        // A position past the end falls back to item 0 rather than throwing.
        if (position > list.size() - 1) {
            position = 0;
        }
        WorkItemInfo info = list.get(position);
        String sendTime = info.getSendTime();
        String billNo = info.getBillNo();
        // Groups 0 and 1 show the last five characters of the send time and older items the first
        // ten; for a 19-character value that is characters 14–18 or 0–9. Shorter or empty values
        // show nothing.
        if (info.getGroupType() == 0 || info.getGroupType() == 1) {
            if (!TextUtils.isEmpty(sendTime)) {
                if (sendTime.length() >= 5) {
                    vh.tv3.setText(sendTime.substring(sendTime.length() - 5, sendTime.length()));
                } else {
                    vh.tv3.setText("");
                }
            } else {
                vh.tv3.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(sendTime)) {
                if (sendTime.length() >= 10) {
                    vh.tv3.setText(sendTime.substring(0, 10));
                } else {
                    vh.tv3.setText("");
                }
            } else {
                vh.tv3.setText("");
            }
        }

        // getPositionForType returns the first index of a group, so only that group's first row
        // shows a header. For group types [0,0,1,2,2] headers appear at rows 0, 2 and 3.
        if (position == getPositionForType(info.getGroupType())) {
            if (info.getGroupType() == 0) {
                vh.tv_catalog.setText("今天");
                vh.tv_catalog.setVisibility(View.VISIBLE);
                vh.rl_catalog.setVisibility(View.VISIBLE);
            } else if (info.getGroupType() == 1) {
                vh.tv_catalog.setText("昨天");
                vh.tv_catalog.setVisibility(View.VISIBLE);
                vh.rl_catalog.setVisibility(View.VISIBLE);
            } else if (info.getGroupType() == 2) {
                vh.tv_catalog.setText("更早");
                vh.tv_catalog.setVisibility(View.VISIBLE);
                vh.rl_catalog.setVisibility(View.VISIBLE);
            }
        }
        // Hides this row's divider when the next row starts a new group; with [0,0,1] row 1 loses
        // its divider because row 2 is group 1's first row.
        if (position + 1 < list.size() && position + 1 == getPositionForType(list.get(position + 1).getGroupType())) {
            vh.tv_line.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getDeptName())) {
            vh.tv1.setText(info.getSender() + "-" + info.getDeptName());
        } else {
            vh.tv1.setText(info.getSender());
        }
        if (!TextUtils.isEmpty(billNo)) {
            vh.tv_billno.setVisibility(View.VISIBLE);
            vh.tv_billno.setText(" (" + billNo + ")");
        } else {
            vh.tv_billno.setVisibility(View.GONE);
        }

        vh.tv1.setTextColor(Color.parseColor("#787878"));
        vh.tv1.setTextSize(12);
        // tv1 holds sender and department but is hidden when the subject is empty; the subject
        // itself goes into tv4.
        if (TextUtils.isEmpty(info.getSubject())) {
            vh.tv1.setVisibility(View.GONE);
        }
        vh.tv4.setText(info.getSubject());
        vh.tv4.setTextSize(14);
        vh.tv4.setTextColor(Color.parseColor("#282828"));
        // The status mark needs ApiVersion at least 41106 and a non-empty status; it shows "doing"
        // unless the status text contains "完成".
        if (Config.ApiVersion >= 41106 && !TextUtils.isEmpty(info.getAproveStatus())) {
            vh.iv_Status.setVisibility(View.VISIBLE);
            vh.iv_Status.setBackgroundResource(R.drawable.doing);
            if (info.getAproveStatus().contains("完成")) {
                vh.iv_Status.setBackgroundResource(R.drawable.done);
            }
        } else {
            vh.iv_Status.setVisibility(View.GONE);
        }

        if (info.getEntityID() == 506 && Config.ApiVersion >= 41106 && !TextUtils.isEmpty(info.getIsInnerService())) {
            vh.tv_DisType0.setVisibility(View.VISIBLE);
            vh.tv_DisType0.setText(info.getIsInnerService());
        } else {
            vh.tv_DisType0.setVisibility(View.GONE);
        }

        int entityId = info.getEntityID();
        // For entity IDs -2 and -3 the first comma-separated entry of the extend data must be an
        // integer, because Integer.parseInt throws on anything else. With empty extend data the ID
        // stays negative.
        if (entityId == -2 || entityId == -3) {//实际类型取自扩展数据的第一项
            String extendData = info.getExtendData();
            if (!TextUtils.isEmpty(extendData)) {
                String ext = extendData.split(",")[0];
                entityId = Integer.parseInt(ext);
            }
        }

        int userempId;
        // These two entity IDs take the head image of the static SelfInfo.EmployeeID rather than
        // the item's own employee.
        if (entityId == 2271098 || entityId == 2272249) {
            userempId = SelfInfo.EmployeeID;
        } else {
            userempId = info.getEmployeeID();
        }

        String bookId = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
        // The cache file name joins the DbNumber setting and the employee ID with the ".jhi"
        // suffix, and setDefaultHeadImg reuses the same name.
        String localPath = JeezPath.headImageLocalPath + bookId + userempId + ".jhi";
        String fileName = bookId + userempId + ".jhi";
        vh.ivHeader.setTag(userempId);
        File headFile = new File(localPath);
        if (headFile.exists()) {
            try (FileInputStream fis2 = new FileInputStream(headFile)) {
                // A 200×200 thumbnail with a corner radius of 100 is drawn as a circle. If the
                // result is null the view keeps its layout default; an IOException from opening
                // the file falls back to setDefaultHeadImg.
                Bitmap bitmap1 = CommonHelper.getImageThumbnail(localPath, 200, 200);
                bitmap1 = CommonHelper.getRoundedCornerBitmap(bitmap1, 100f);
                if (bitmap1 != null) {
                    vh.ivHeader.setImageBitmap(bitmap1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                setDefaultHeadImg(info, fileName, userempId, vh.ivHeader);
            }
        } else {
            setDefaultHeadImg(info, fileName, userempId, vh.ivHeader);
        }
        // The type icon uses the resolved entityId, so items of type -2 or -3 get the icon of the
        // type named in their extend data.
        CommonHelper.GetItemInfoType(cxt, entityId, vh.ivType);
        convertView.setTag(info);
        return convertView;
    }

    /**
     * 设置默认头像
     */
    private void setDefaultHeadImg(WorkItemInfo bean, String fileName, int userempID, ImageView ivHeader) {
        // The external copy is tried first and rounded the same way as the local file.
        Bitmap bmp = FileUtil.getBitmapFromExternal(cxt, fileName, 200, 200);
        if (null != bmp) {
            bmp = CommonHelper.getRoundedCornerBitmap(bmp, 100f);
            ivHeader.setImageBitmap(bmp);
        } else {
            // SexID 2 gets the female placeholder and every other value the male one, shown until
            // the loader delivers an image.
            if (bean.getSexID() == 2) {
                ivHeader.setImageResource(R.drawable.head_female);
            } else {
                ivHeader.setImageResource(R.drawable.head_male);
            }

            CallbackImpl callbackImpl = new CallbackImpl(ivHeader, String.valueOf(userempID));
            // The loader may return a cached drawable at once, which replaces the placeholder now;
            // otherwise callbackImpl, keyed by the employee ID, receives the image later.
            Drawable cacheDrawable = loader.loadDrawable(String.valueOf(userempID), 0, 1, cxt,
                    callbackImpl);
            if (cacheDrawable != null) {
                ivHeader.setImageDrawable(cacheDrawable);
            }
        }
    }

    private class ViewHolder {
        private ImageView ivHeader;//用户头像
        private TextView tv1, tv2, tv3, tv4, tv_billno, tv_catalog, tv_line, tv_line1, tv_DisType0;
        private RelativeLayout rl_catalog;
        private LinearLayout ll, llContent;
        private ImageView ivType, iv_Status;
    }

    private class UserHeader {
        private ImageView ivHeader;
        private Bitmap bitmap;

        public UserHeader() {
        }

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

    /**
     * Returns the group type of the item at position; an index outside the list throws.
     */
    private int getSectionForPosition(int position) {
        return list.get(position).getGroupType();
    }

    /**
     * Linear scan up to getCount(), reading items from list, returning the first index whose group
     * type matches or -1 when none does. No row index is -1, so an absent group never gets a
     * header.
     */
    public int getPositionForType(int section) {
        for (int i = 0; i < this.getCount(); i++) {
            if (list.get(i).getGroupType() == section) {
                return i;
            }
        }
        return -1;
    }
}
