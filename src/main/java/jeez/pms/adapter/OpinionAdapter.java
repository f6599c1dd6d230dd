/*
 * Binds a list of Opinion records to list rows, one row per record, and picks one of two row
 * layouts by each record's feedback flag. getView fills the text fields and colours the result and
 * status marker by the result text. It hides the connecting lines at the first and last positions,
 * and shows a Base64 signature image in place of the person's name when that image decodes. The
 * head image comes from a local file named from the configured DbNumber and the employee ID.
 * Failing that, setDefaultHeadImg tries external storage and then the shared AsyncImageLoader.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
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

import jeez.pms.bean.Opinion;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.InspectionPictureActivity;
import jeez.pms.utils.FileUtil;

public class OpinionAdapter extends BaseAdapter {

    private List<Opinion> list;
    private Context context;

    /**
     * One loader instance serves every row, so all head-image requests made by setDefaultHeadImg
     * go through it.
     */
    private AsyncImageLoader loader = new AsyncImageLoader();
    /**
     * Expects msg.obj to be a UserHeader and puts its bitmap on its ImageView; a message with a
     * null obj is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserHeader userHeader = (UserHeader) msg.obj;
            if (userHeader != null) {
                userHeader.getIvHeader().setImageBitmap(userHeader.getBitmap());
            }
        }
    };

    public OpinionAdapter(List<Opinion> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Opinion opinion = list.get(position);
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // isFeedback returns an int, and only the value 1 selects the feedback layout; any other
        // value uses the plain layout. Only feedback rows later look up iv_acc.
        if (opinion.isFeedback() == 1) {
            view = inflater.inflate(R.layout.activity_additem_list2, null);
        }else{
            view = inflater.inflate(R.layout.activity_additem_list1, null);
        }
        ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_opinion_header);
        LinearLayout ll_opinion = (LinearLayout) view.findViewById(R.id.ll_opinion);
        ImageView ivSignName = (ImageView) view.findViewById(R.id.iv_SignName);
        TextView tvPerson = (TextView) view.findViewById(R.id.tv_person);
        TextView tvName = (TextView) view.findViewById(R.id.tv_Name);
        TextView tvOpinion = (TextView) view.findViewById(R.id.tv_opinion);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
        TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
        TextView tv_statu = (TextView) view.findViewById(R.id.tv_statu);
        TextView tv_line_top = (TextView) view.findViewById(R.id.tv_line_top);
        TextView tv_line_bottom = (TextView) view.findViewById(R.id.tv_line_bottom);
        View v_statu = view.findViewById(R.id.v_statu);
        // The check matches the context's toString text against an activity name. The white
        // background is applied only when the adapter was built with that activity and the
        // CommonUtils flag is set.
        if (context.toString().contains("DispatchInfoActivity")) {
            if(CommonUtils.IsdispatchNewOpinions)
            ll_opinion.setBackgroundColor(context.getResources().getColor(com.mitevia.common.R.color.white));
        }
        if (opinion != null) {
            tvPerson.setText(opinion.getPerson());
            tvOpinion.setText(opinion.getOpinion());
            tvTime.setText(opinion.getTime());
            tvResult.setText(opinion.getResult());
            // The last row drops its status connector; for example, with 3 opinions, position 2
            // hides v_statu.
            if (position == list.size() - 1)
            {
                v_statu.setVisibility(View.GONE);
            }
            // tvName keeps its layout state unless a QualifiedID is present, and the ID is shown
            // in brackets, so "A1" is shown as "[A1]".
            if (!TextUtils.isEmpty(opinion.getQualifiedID())){
                tvName.setVisibility(View.VISIBLE);
                tvName.setText("[" + opinion.getQualifiedID() + "]");
            }
            // The result text picks the text colour and status drawable. The first and third
            // branches need an exact match, while the second also accepts any text containing the
            // given substring. Any other text keeps the layout defaults.
            if (!TextUtils.isEmpty(opinion.getResult())){
                if(opinion.getResult().equals("同意")){
                    tvResult.setTextColor(Color.parseColor("#2a9d5b"));
                    tv_statu.setBackgroundResource(R.drawable.track_list_item_opinionstatus1);
                }else if(opinion.getResult().equals("不同意") || opinion.getResult().contains("打回")){
                    tvResult.setTextColor(Color.parseColor("#ea6067"));
                    tv_statu.setBackgroundResource(R.drawable.track_list_item_opinionstatus2);
                } else if(opinion.getResult().equals("沟通")){
                    tvResult.setTextColor(Color.parseColor("#ffaa00"));
                    tv_statu.setBackgroundResource(R.drawable.track_list_item_opinionstatus3);
                }

            }

            // Feedback rows always use the first status drawable, overriding whatever the result
            // branches chose above. The attachment icon appears only when AccessoriesID is
            // nonzero, and tapping it opens InspectionPictureActivity for that ID at position 0.
            if (opinion.isFeedback() == 1){
                tv_statu.setBackgroundResource(R.drawable.track_list_item_opinionstatus1);
                ImageView iv_acc = (ImageView) view.findViewById(R.id.iv_acc);
                if (opinion.getAccessoriesID() != 0){
                    iv_acc.setVisibility(View.VISIBLE);
                    iv_acc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, InspectionPictureActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("AccessoriesID", opinion.getAccessoriesID());
                            intent.putExtra("Position", 0);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            final int employeeID = opinion.getEmployeeID();


            // The top line is made invisible, so it keeps its space, on the first row, and the
            // bottom lines are removed on the last row. A one-item list gets both changes.
            if (position == 0){
                tv_line_top.setVisibility(View.INVISIBLE);
            }
            if (position == list.size() - 1){
                tvLine.setVisibility(View.GONE);
                tv_line_bottom.setVisibility(View.GONE);
            }
            // The name is the DbNumber and the employee ID joined with no separator, plus ".jhi".
            // For example, "db" and 42 give "db42.jhi" under headImageLocalPath.
            String dbNumber = CommonHelper.getConfigSingleStringKey(context, "DbNumber");
            final String filepath = JeezPath.headImageLocalPath + dbNumber + employeeID + ".jhi";
            final String imagename = dbNumber + employeeID + ".jhi";
            ivHeader.setTag(employeeID);
            File file = new File(filepath);
            if (file.exists()) {
                // the stream is opened only to check that the file can be read
                try (FileInputStream fis = new FileInputStream(file)) {
                    // A 200x200 thumbnail is made and then passed through the rounding helper with
                    // 100. If that yields null, the header keeps whatever image it already had.
                    Bitmap bitmap = CommonHelper.getImageThumbnail(filepath, 200, 200);
                    bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
                    if (bitmap != null)
                        ivHeader.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure falls back the same way as a missing file.
                    setDefaultHeadImg(employeeID, imagename, ivHeader);
                }
            } else {
                setDefaultHeadImg(employeeID, imagename, ivHeader);
            }

            // The signature text is Base64-decoded. When it yields a bitmap, the image replaces
            // the person's name; otherwise the name is shown. An empty signature leaves both views
            // as the layout set them, and malformed Base64 throws and lands in the catch, which
            // shows the name.
            try {
                String PictureStr = opinion.getSignName();
                if (!TextUtils.isEmpty(PictureStr)) {
                    byte[] signBytes = Base64.decode(PictureStr, Base64.DEFAULT);
                    Bitmap signbm = BitmapFactory.decodeByteArray(signBytes, 0, signBytes.length);

                    if (signbm != null) {
                        ivSignName.setImageBitmap(signbm);
                        tvPerson.setVisibility(View.GONE);
                        ivSignName.setVisibility(View.VISIBLE);
                    } else {
                        tvPerson.setVisibility(View.VISIBLE);
                        ivSignName.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                tvPerson.setVisibility(View.VISIBLE);
                ivSignName.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // Storing the record on the row lets any code holding the row view get the record back
            // with getTag.
            view.setTag(opinion);
        }

        return view;
    }


    /**
     * Tries the same image name in external storage at 200x200 and rounds it. If none is found, it
     * asks the loader for the employee ID's drawable. A non-null return is shown at once;
     * otherwise the image is left to the callback built for this view and ID.
     */
    private void setDefaultHeadImg(final int employeeID, final String imagename, ImageView ivHeader) {
        Bitmap bitmap = FileUtil.getBitmapFromExternal(context, imagename, 200, 200);
        if (bitmap != null) {
            bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
            ivHeader.setImageBitmap(bitmap);
        } else {
            CallbackImpl callback = new CallbackImpl(ivHeader, String.valueOf(employeeID));
            Drawable cachedImage = loader.loadDrawable(String.valueOf(employeeID), 0, 1, context, callback);
            if (cachedImage != null) {
                ivHeader.setImageDrawable(cachedImage);
            }
        }
    }


    /**
     * Pairs an ImageView with a Bitmap so that both can travel in one Message.obj to the handler.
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
