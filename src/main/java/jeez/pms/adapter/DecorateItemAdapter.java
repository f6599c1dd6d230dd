/*
 * Shows decoration inspection items as editable rows whose edits are written straight back into
 * the backing list. Each row shows type, item and description, an editable situation text, and two
 * flags (complete and illegal) toggled either by the checkbox or by its surrounding layout. When
 * ReadOnly is 1 the inputs are disabled, and the inspection standard row is shown only when
 * Config.ApiVersion is at least 41111. Callers read the edited DecorateItem objects back from
 * list.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.DecorateItem;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

public class DecorateItemAdapter extends BaseAdapter {

	private Context context;
	public List<DecorateItem> list;
	/**
	 * Position of the row whose text last changed; after a redraw that row takes focus. It starts
	 * at 0, so the first row requests focus until another row is edited.
	 */
	private int EDposition=0;
	private int ReadOnly=0;//为1时只读，默认可编辑
	
	public DecorateItemAdapter(List<DecorateItem> list, Context context) {
		this.list = list;
		this.context = context;
	}
	/**
	 * Pass 1 as ReadOnly to disable editing; any other value leaves rows editable.
	 */
	public DecorateItemAdapter(List<DecorateItem> list, Context context,int ReadOnly) {
		this.list = list;
		this.context = context;
		this.ReadOnly = ReadOnly;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		final DecorateItem decorateitem = list.get(position);
		// A new view is inflated on every call and convertView is ignored, so each row gets fresh
		// listeners and no watcher from another position stays attached.
		View view = LayoutInflater.from(context).inflate(R.layout.decorateitem,null);
		viewHolder.tv_decoratetype = (TextView) view.findViewById(R.id.tv_decoratetype);
		viewHolder.tv_decorateitem = (TextView) view.findViewById(R.id.tv_decorateitem);
		viewHolder.tv_description = (TextView) view.findViewById(R.id.tv_description);
		viewHolder.tv_PatrolStandard= (TextView) view.findViewById(R.id.tv_PatrolStandard);
		viewHolder.et_situation = (EditText) view.findViewById(R.id.et_situation);
		viewHolder.ck_iscomplete=(CheckBox)view.findViewById(R.id.ck_iscomplete);
		viewHolder.ck_isillegal=(CheckBox)view.findViewById(R.id.ck_isillegal);
		viewHolder.ly_iscomplete=(LinearLayout)view.findViewById(R.id.ly_iscomplete);
		viewHolder.ly_isillegal=(LinearLayout)view.findViewById(R.id.ly_isillegal);
		viewHolder.ly_PatrolStandard=(LinearLayout) view.findViewById(R.id.ly_PatrolStandard);

		viewHolder.tv_decoratetype.setText(decorateitem.getDecoratetype());
		viewHolder.tv_decorateitem.setText(decorateitem.getDecorateitem());
		viewHolder.tv_description.setText(decorateitem.getDescription());
		if(ReadOnly==1){//如果不可编辑
			viewHolder.et_situation.setEnabled(false);
			// Both the checkboxes and their wrapping layouts are disabled, so neither path can
			// toggle a flag.
			viewHolder.ly_iscomplete.setEnabled(false);
			viewHolder.ly_isillegal.setEnabled(false);
			viewHolder.ck_iscomplete.setEnabled(false);
			viewHolder.ck_isillegal.setEnabled(false);
		}
		if(decorateitem.isIscompete()){
			viewHolder.ck_iscomplete.setChecked(true);
		}else{
			viewHolder.ck_iscomplete.setChecked(false);
		}

		// Below that version the standard row keeps the layout's own visibility, and an empty
		// standard leaves the layout's text unchanged.
		if(Config.ApiVersion>=41111 ){//巡检标准接口
			viewHolder.ly_PatrolStandard.setVisibility(View.VISIBLE);
			String PatrolStandard=decorateitem.getPatrolStandard();
			if(!TextUtils.isEmpty(PatrolStandard)){
				viewHolder.tv_PatrolStandard.setText(PatrolStandard);
			}

		}

		if(decorateitem.isIsillegal()){
			viewHolder.ck_isillegal.setChecked(true);
		}else{
			viewHolder.ck_isillegal.setChecked(false);
		}

	
		// Text is set before the watcher is attached, so filling the field does not write back or
		// move focus.
		viewHolder.et_situation.setText(decorateitem.getSituation());
		viewHolder.et_situation.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the position is recorded here; the value itself is saved in
				// afterTextChanged.
				EDposition=position;
				
	
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	
			}
			public void afterTextChanged(Editable s) {
				decorateitem.setSituation(s.toString());
				// The bean is changed in place, so list.set stores the same object back at its own
				// position.
				list.set(position, decorateitem);
			}
			});
		
		if(EDposition==position){
			viewHolder.et_situation.requestFocus();
		}
		
		// Tapping the row area flips the checkbox and the bean; setChecked also fires the checked
		// listener below, which writes the same value again.
		viewHolder.ly_iscomplete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(viewHolder.ck_iscomplete.isChecked()){
					viewHolder.ck_iscomplete.setChecked(false);
					decorateitem.setIscompete(false);
				}else{
					viewHolder.ck_iscomplete.setChecked(true);
					decorateitem.setIscompete(true);
				}
				list.set(position, decorateitem);
			}
		});
		
		// Attached after the initial setChecked, so filling the row does not trigger it; it covers
		// taps directly on the checkbox.
		viewHolder.ck_iscomplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(viewHolder.ck_iscomplete.isChecked()){
					decorateitem.setIscompete(true);		
				}else{

					decorateitem.setIscompete(false);
				}

				list.set(position, decorateitem);
			}
		});
		
		// Same toggle as for the complete flag, applied to the illegal flag.
		viewHolder.ly_isillegal.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(viewHolder.ck_isillegal.isChecked()){
					viewHolder.ck_isillegal.setChecked(false);
					decorateitem.setIsillegal(false);
				}else{
					viewHolder.ck_isillegal.setChecked(true);
					decorateitem.setIsillegal(true);
				}
				list.set(position, decorateitem);
			}
		});
		
		viewHolder.ck_isillegal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(viewHolder.ck_isillegal.isChecked()){
					decorateitem.setIsillegal(true);
				}else{
					decorateitem.setIsillegal(false);
				}
				list.set(position, decorateitem);
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView tv_decoratetype;
		TextView tv_decorateitem;
		TextView tv_description;
		TextView tv_PatrolStandard;//巡检标准
		EditText et_situation;
		CheckBox ck_iscomplete;
		CheckBox ck_isillegal;
		LinearLayout ly_iscomplete;
		LinearLayout ly_isillegal;
		LinearLayout ly_PatrolStandard;

	}

}
