/*
 * Builds the rows of a to-do style list from saved MyWorkItem records, each showing subject, date,
 * sender, up to four name/value content lines and the sender's head image. The content lines come
 * from contentitems, a list parallel to list and indexed by the same row position. The head image
 * is looked up in order: a local file named from the DbNumber setting and the employee ID, then a
 * bitmap fetched by that file name through FileUtil, then a gender placeholder that
 * AsyncImageLoader may replace.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import jeez.pms.bean.ContentItem;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

/**
 * 待办适配器
 *
 */
public class LocalUndertakeCheckAdapter extends BaseAdapter {


    private Context cxt;
    private List<MyWorkItem> list;
    /**
     * The outer index matches a row in list, and each inner list holds that row's name/value
     * content entries.
     */
    private List<List<ContentItem>> contentitems;
    /**
     * One loader instance serves the fallback head image of every row.
     */
    private AsyncImageLoader loader = new AsyncImageLoader();
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the adapter; a message whose obj is a UserHeader puts its bitmap into its image
     * view, and a null obj is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.obj != null){
                UserHeader header = (UserHeader) msg.obj;
                header.getIvHeader().setImageBitmap(header.getBitmap());
            }
        }

    };

    public LocalUndertakeCheckAdapter(Context cxt, List<MyWorkItem> list
            , List<List<ContentItem>> contentitems) {
        super();
        this.cxt = cxt;
        this.list = list;
        this.contentitems = contentitems;

    }

    @Override
    public int getCount() {
        // Requires a non-null list, whereas getView checks for null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,
                        View convertView, final ViewGroup parent) {

        // Each call inflates a new row from my_work_list and discards any recycled convertView, so
        // content lines from an earlier row never pile up in vh.linearLayout.
        convertView = LayoutInflater.from(cxt).inflate(
                R.layout.my_work_list, null);
        // 整合列表项视图元素为一个整体
        ViewHolder vh = new ViewHolder();
        vh.ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);
        vh.ivType = (ImageView) convertView.findViewById(R.id.iv_info_type);
        vh.tv1 = (TextView) convertView.findViewById(R.id.tv_subject);
        vh.tv3 = (TextView) convertView.findViewById(R.id.tv_sendtime);
        vh.tv4 = (TextView) convertView.findViewById(R.id.tv_sender);
        vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // The holder is stored under a key so that the plain tag, set to the MyWorkItem at the
        // end, does not overwrite it.
        convertView.setTag(R.id.undeal_entity_vh, vh);
        if (list != null && !list.isEmpty()) {

            int currentPosition = position;
            // A position past the end falls back to the first item: with 3 items, position 5 shows
            // item 0. The same index also picks the content list below.
            if (position > list.size() - 1) {

                currentPosition = 0;
            }
            MyWorkItem item = list.get(currentPosition);
            final String statetime = item.getDate();

            vh.tv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // An empty subject hides the title line instead of leaving a blank bold row.
            vh.tv1.setText(item.getSubject());
            if (TextUtils.isEmpty(item.getSubject()))
                vh.tv1.setVisibility(View.GONE);

            vh.tv3.setText(statetime);

            if (item.isIsSave()) {
                vh.tv4.setText(item.getSender() + "(已保存)");
            } else {
                vh.tv4.setText(item.getSender());
            }

            vh.tv4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (contentitems != null && contentitems.size() > 0) {
                // This local list shadows the field; whenever contentitems is non-empty, it must
                // have an entry at currentPosition, or get throws.
                List<ContentItem> list = contentitems.get(currentPosition);
                if (list != null && list.size() > 0) {
                    LinearLayout ll = new LinearLayout(cxt);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setBackgroundResource(R.drawable.daiban);
                    // 5 dp converted to pixels drives all the spacing: at density 2 it is 10 px,
                    // which gives a 250 px name column and 50 px of left padding on values.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, cxt.getResources().getDisplayMetrics());
                    for (int j = 0; j < list.size(); j++) {
                        // Only the first four entries are drawn; the loop still runs over the rest
                        // without adding anything.
                        if (j < 4) {
                            LinearLayout linearLayout = new LinearLayout(cxt);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setPadding(padding * 2, padding, padding, 0);
                            String name = list.get(j).getName();
                            String value = list.get(j).getValue();
                            // An entry with an empty name still adds an empty horizontal row
                            // below, and its value is not shown.
                            if (!TextUtils.isEmpty(name)) {
                                TextView textView = new TextView(cxt);
                                textView.setText(name);
                                textView.setTextSize(14);
                                if (!TextUtils.isEmpty(value)) {
                                    // The fixed name width is set only when a value follows, so
                                    // values line up in a column while a name on its own keeps its
                                    // natural width.
                                    textView.setWidth(25 * padding);
                                }
                                textView.setTextColor(cxt.getResources().getColor(R.color.tgray));
                                linearLayout.addView(textView);
                                if (!TextUtils.isEmpty(value)) {
                                    TextView valueTv = new TextView(cxt);
                                    valueTv.setText(value);
                                    valueTv.setTextSize(14);
                                    valueTv.setPadding(5 * padding, 0, padding, 0);
                                    valueTv.setTextColor(cxt.getResources().getColor(R.color.tgray));
                                    linearLayout.addView(valueTv);
                                }
                            }
                            ll.addView(linearLayout);
                        }
                    }
                    vh.linearLayout.addView(ll);
                }
            }

            int imageId = item.getEmployeeID();
            // The file name is DbNumber followed by the employee ID and .jhi; DbNumber "01" with
            // ID 57 gives 0157.jhi under headImageLocalPath.
            String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
            String UserImagePath = JeezPath.headImageLocalPath
                    + dbNumber
                    + imageId + ".jhi";
            String headerImgName = dbNumber
                    + imageId + ".jhi";
            vh.ivHeader.setTag(imageId);
            Bitmap headerBitmap = null;
            File headerImg = new File(UserImagePath);
            // A local file is scaled to a 200x200 thumbnail and rounded with radius 100; if that
            // gives null, the layout's default image stays, and an IOException falls back to
            // setDefaultHeadImg.
            if (headerImg.exists()) {
                try (FileInputStream f = new FileInputStream(headerImg)) {
                    headerBitmap = CommonHelper.getImageThumbnail(UserImagePath,
                            200, 200);
                    headerBitmap = CommonHelper.getRoundedCornerBitmap(headerBitmap, 100);
                    if (headerBitmap != null) {
                        vh.ivHeader.setImageBitmap(headerBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setDefaultHeadImg(item, headerImgName, imageId, vh.ivHeader);
                }
            } else {
                setDefaultHeadImg(item, headerImgName, imageId, vh.ivHeader);
            }
            CommonHelper.GetItemInfoType(cxt, 2273018, vh.ivType);
            convertView.setTag(item);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHeader;
        private ImageView ivType;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private LinearLayout linearLayout;
    }

    /**
     * First tries the external bitmap stored under userImgSign, rounded like the local file.
     * Otherwise it shows a placeholder by sex (SexID 2 gives female, any other value male) and
     * asks the loader for the image by employee ID. A returned drawable is shown at once, and the
     * CallbackImpl gets the view and ID for a later result.
     */
    private void setDefaultHeadImg(MyWorkItem item, String userImgSign, int imageId, ImageView ivHeader) {
        Bitmap bitmap = null;
        bitmap = FileUtil.getBitmapFromExternal(cxt, userImgSign, 200,
                200);
        if (bitmap != null) {
            bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
            ivHeader.setImageBitmap(bitmap);
        } else {
            if (item.getSexID() == 2) {
                ivHeader.setImageResource(R.drawable.head_female);
            } else {
                ivHeader.setImageResource(R.drawable.head_male);
            }
            CallbackImpl cb = new CallbackImpl(ivHeader, imageId + "");
            Drawable cachedImage = loader.loadDrawable(imageId + "",
                    0, 1, cxt, cb);
            if (cachedImage != null)
                ivHeader.setImageDrawable(cachedImage);
        }
    }

    /**
     * Pairs an image view with the bitmap meant for it, which is the shape handleMessage expects
     * in msg.obj.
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

}
