/*
 * Lists SortModel entries under letter headers and shows a checkbox per row, depending on the
 * param mode and on whether the row has a mobile number or an email. The map records checked state
 * by position and is reset to all false whenever the list is replaced. Rows whose name appears in
 * empids are checked when bound.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.SortModel;
import jeez.pms.common.Config;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.mobilesys.R;

public class SelectBussinessUnitAdapter extends BaseAdapter implements SectionIndexer {
	public List<SortModel> list = null;
	private Context mContext;
	public List<String> Values = new ArrayList<String>();
	private AsyncImageLoader loader = new AsyncImageLoader();
	private List<String> empids;
	/**
	 * Maps row position to checked state; every position needs an entry, because getView unboxes
	 * map.get(position) straight into setChecked.
	 */
	public Map<Integer,Boolean> map = new HashMap<>();
	private String param;
	public SelectBussinessUnitAdapter(Context mContext, List<SortModel> list,String param,List<String> empids) {
		this.mContext = mContext;
		this.list = list;
		this.param=param;
		this.empids=empids;
		
		for (int i = 0; i < list.size(); i++) {
			map.put(i, false);
		}
	}

	public void updateListView(List<SortModel> list,List<String> empids) {
		this.list = list;
		this.empids=empids;
		// A fresh map, so checked state from the old list is not carried over to the new
		// positions.
		map = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
             map.put(i, false);
		}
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

	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		viewHolder = new ViewHolder();
		view = LayoutInflater.from(this.mContext).inflate(
				R.layout.item1, null);
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
		viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
		viewHolder.tvPost = (TextView) view.findViewById(R.id.post);
		viewHolder.imHead = (ImageView) view.findViewById(R.id.imhead);
		viewHolder.checkBox=(CheckBox) view.findViewById(R.id.checkbox);
		view.setTag(viewHolder);
		
		viewHolder.imHead.setImageResource(R.drawable.head_customer);
		
		int section = getSectionForPosition(position);
		
		// A letter header appears only on the first row of each letter group, e.g. sort letters A,
		// A, B show headers at positions 0 and 2.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		
        if(Config.ApiVersion >= 41100){
        	if(!TextUtils.isEmpty(mContent.getNumber())){
        		viewHolder.tvTitle.setText(mContent.getNumber()+"-"+mContent.getName());
        	}
        }
		

		if(mContent.getPost()!=null){
			viewHolder.tvPost.setText((TextUtils.isEmpty(mContent.getDepartment())?"":mContent.getDepartment())+"|"+mContent.getPost());
		}else{
			viewHolder.tvPost.setText(mContent.getDepartment());
		}

		// In the first mode a row needs a mobile number and in the second an email to get a
		// checkbox; "single" hides it, and any other param leaves the layout's default.
		if(param.equals("短信外部收件人")){
			if(TextUtils.isEmpty(mContent.getMobilephone())){
				viewHolder.checkBox.setVisibility(View.GONE);
			}else{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(map.get(position));
				checkimpid(position,mContent.getName(), viewHolder.checkBox);
			}
		}else if(param.equals("邮件外部收件人")){
			if(TextUtils.isEmpty(mContent.getEmail())){
				viewHolder.checkBox.setVisibility(View.GONE);
			}else{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(map.get(position));
				checkimpid(position,mContent.getName(), viewHolder.checkBox);
			}
		}else if(param.equals("single")){
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		return view;

	}
    
	/**
	 * Compares the row name, passed in as id, with each empids entry. Any match marks the position
	 * true in map and ticks the box, while no match leaves the earlier state as it was.
	 */
	private void checkimpid(int position, String id, CheckBox viewHolder) {
		if(empids!=null&&empids.size()>0){
			for (int i = 0; i < empids.size(); i++) {
				if(empids.get(i).equals(String.valueOf(id))){
					 map.put(position, true);
					 viewHolder.setChecked(true);
				}
			}
		}
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPost;
		ImageView imHead;
		CheckBox checkBox;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. 'A' gives 65, which
		// getPositionForSection compares against.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans from the top and returns the first index whose upper-cased first sort letter
		// equals the section code, or -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}
	
	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		// Takes the first character after trimming and upper-cases it, returning it for A–Z and
		// "#" for anything else; a string that is empty after trimming makes substring throw.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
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
