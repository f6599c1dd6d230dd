/*
 * Binds SortModel employees to selectable rows grouped by sort letter, with a checkbox whose
 * visibility depends on the param and title given at construction. Selection lives in map, keyed
 * by row position; the constructor and updateListView reset every position to false. checkimpid
 * then marks true each row whose id appears in empids. getView reuses the letter-grouping helpers
 * and an avatar fallback that goes from cache file to external copy to download or placeholder.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

public class WorkerSelectAdapter extends BaseAdapter implements SectionIndexer {

    public List<SortModel> list = null;
    public List<String> Values = new ArrayList<>();
    /**
     * Preselected ids as strings, matched against String.valueOf of an employee or user id, so
     * "42" matches 42 but " 42" does not.
     */
    private List<String> empids;
    private Context mContext;
    /**
     * Refers to the holder of the most recently bound row and is replaced on every getView call.
     */
    public ViewHolder viewHolder;
    private AsyncImageLoader loader = new AsyncImageLoader();
    /**
     * Maps row position to checked flag. getView unboxes map.get(position) into setChecked, so a
     * missing entry throws NullPointerException.
     */
    public Map<Integer, Boolean> map = new HashMap<>();

    private String param;
    private String title;

    public WorkerSelectAdapter(Context mContext, List<SortModel> list, String param, String title, List<String> empids) {
        this.mContext = mContext;
        this.list = list;
        this.param = param;
        this.title = title;
        this.empids = empids;
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Clears all selections before redrawing; checkimpid then re-marks the rows found in the new
     * empids.
     */
    public void updateListView(List<SortModel> list, List<String> empids) {
        this.list = list;
        this.empids = empids;
        map = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the existing map, so check flags stay tied to positions even if the new list is
     * reordered. Positions beyond the old size have no entry.
     */
    public void updateListView1(List<SortModel> list, List<String> empids) {
        this.list = list;
        this.empids = empids;
        notifyDataSetChanged();
    }

    /**
     * Replaces list and map together, letting a caller restore a saved selection; the map must
     * cover every position.
     */
    public void updateListView2(List<SortModel> list, HashMap<Integer, Boolean> map) {
        this.list = list;
        this.map = map;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final SortModel mContent = list.get(position);
        viewHolder = new ViewHolder();

        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item1, null);
        viewHolder.tvTitle = (TextView) convertView
                .findViewById(R.id.title);
        viewHolder.tvLetter = (TextView) convertView
                .findViewById(R.id.catalog);
        viewHolder.tvPost = (TextView) convertView.findViewById(R.id.post);
        viewHolder.tvhouse = (TextView) convertView
                .findViewById(R.id.tv_house);
        viewHolder.imHead = (ImageView) convertView
                .findViewById(R.id.imhead);
        viewHolder.checkBox = convertView
                .findViewById(R.id.checkbox);
        viewHolder.tv_line = (TextView) convertView
                .findViewById(R.id.tv_line);
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        if ((position+1)<list.size()) {
            int section1 = getSectionForPosition(position + 1);
            if (position + 1 == getPositionForSection(section1)) {
                viewHolder.tv_line.setVisibility(View.GONE);
            }
        }

        

        // Sets the plain name first and overwrites it with "number-name" when Config.ApiVersion is
        // at least 41100 and a number exists.
        viewHolder.tvTitle.setText(this.list.get(position).getName());
		if (Config.ApiVersion >= 41100 && !TextUtils.isEmpty(mContent.getNumber())) {
			viewHolder.tvTitle.setText(mContent.getNumber()+"-" + this.list.get(position).getName());
		}
        // Both the house and post views show the department.
        viewHolder.tvhouse.setText(this.list.get(position).getDepartment());
        viewHolder.tvPost.setText(this.list.get(position).getDepartment());
        String DbNumber = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
        String savepath = CommonUtils.savePath + DbNumber + mContent.getEmployeeid()
                + ".jhi";
        String filename = DbNumber + mContent.getEmployeeid() + ".jhi";
        viewHolder.imHead.setTag(mContent.getEmployeeid());

        File file = new File(savepath);
        if (file.exists()) {
            try (FileInputStream imgStream = new FileInputStream(file)) {
                Bitmap bp = CommonHelper.getRoundedCornerBitmap(CommonHelper.getImageThumbnail(savepath, 200, 200), 100);
                if (bp != null)
                    viewHolder.imHead.setImageBitmap(bp);
            } catch (IOException e) {
                e.printStackTrace();
                setDefaultHeadImg(mContent, filename, viewHolder.imHead);
            }
        } else {
            setDefaultHeadImg(mContent, filename, viewHolder.imHead);
        }

        // "single" hides checkboxes. "more" shows them, except that under title 选择用户 rows with
        // user id 0 hide theirs. Any other param falls to the external-recipient branch.
        if (param.equals("single")) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else if (param.equals("more")) {
        	if (!TextUtils.isEmpty(title)) {
				if (title.equals("选择用户")) {
					if (mContent.getUserid() == 0) {
						viewHolder.checkBox.setVisibility(View.GONE);
					} else {
						viewHolder.checkBox.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}

            // Restores the stored flag, then checkimpid can only switch the box on, never off. The
            // id checked is the user id under 选择用户 and the employee id otherwise. A non-empty
            // title other than these two keeps the layout's visibility and skips checkimpid.
            viewHolder.checkBox.setChecked(map.get(position));

			if (!TextUtils.isEmpty(title)) {
				if (title.equals("选择职员")) {
					checkimpid(position, mContent.getEmployeeid(),viewHolder.checkBox);
				} else if (title.equals("选择用户")) {
					checkimpid(position, mContent.getUserid(),viewHolder.checkBox);
				}
			} else {
				checkimpid(position, mContent.getEmployeeid(), viewHolder.checkBox);
			}

        } else {
            // External modes show a checkbox only when the matching contact field is non-empty:
            // mobile for 短信外部收件人, email for 邮件外部收件人. The employee-id check runs afterwards even
            // when the box is hidden.
            if (param.equals("短信外部收件人")) {
                if (TextUtils.isEmpty(mContent.getMobilephone())) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(map.get(position));
                }
            } else if (param.equals("邮件外部收件人")) {
                if (TextUtils.isEmpty(mContent.getEmail())) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(map.get(position));
                }
            }
            checkimpid(position, mContent.getEmployeeid(),viewHolder.checkBox);
        }

        return convertView;
    }



    private void setDefaultHeadImg(SortModel mContent, String filename,ImageView imHead) {
        Bitmap bp = FileUtil.getBitmapFromExternal(mContext, filename, 200, 200);
        if(bp!=null){
            bp=CommonHelper.getRoundedCornerBitmap(bp, 100) ;
            imHead.setImageBitmap(bp);
        }else{
            if (mContent.getAccessoriesid() == 0) {
                if (mContent.getSex() == 2) {
                    imHead.setImageResource(R.drawable.head_female);
                } else {
                    imHead.setImageResource(R.drawable.head_male);
                }
            } else {
                CallbackImpl callbackImpl = new CallbackImpl(imHead,String.valueOf(mContent.getEmployeeid()));
                String url = String.valueOf(mContent.getEmployeeid());
                Drawable bitmap = loader.loadDrawable(url, 0, 1, mContext,callbackImpl) ;
                if (bitmap != null) {
                    imHead.setImageDrawable(bitmap);
                }
            }
        }
    }


    /**
     * Each match writes true into map for this position and ticks the box. With a null or empty
     * empids, or no match, the state is left as it was.
     */
    private void checkimpid(int position, int sortid, CheckBox checkBox) {

        if (empids != null && empids.size() > 0) {

            for (int i = 0; i < empids.size(); i++) {
                if (this.empids.get(i).equals(String.valueOf(sortid))) {
                    map.put(position, true);
                    checkBox.setChecked(true);
                }
            }

        }
    }


    static class ViewHolder {
        ImageView imHead;
        TextView tvLetter;
        TextView tvTitle;
        TextView tvhouse;
        TextView tvPost;
        CheckBox checkBox;
        TextView tv_line;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Same letter code as the header logic uses, e.g. "B" gives 66; an empty sort letter
        // throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first index whose upper-cased first char equals section, or -1 when no item
        // carries it.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trimmed first character, upper-cased, is kept only if it is A to Z; "zoo" gives "Z" and
        // "#x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {

        return null;
    }

}
