/*
 * A labelled dropdown form field: a title, a required-field star and a Spinner whose entries come
 * from a list of CommonItem objects. Callers bind the list with bindData, which builds an inner
 * adapter; that adapter renders each entry as either the name or "number - name", depending on the
 * shared showType. When the spinner reports a selection, itemClick records the item's ID and shown
 * text, copies the chosen CommonItem into the optional FlowInfoContentValue and then calls the
 * registered ListItemClickListener. The setSpinnerItemSelected* methods look up an entry by label,
 * by ID or by both, and select it; they do nothing until bindData has been called.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jeez.pms.bean.CommonItem;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

public class DropdownListView extends LinearLayout {

	private Context context;
	private Spinner mSp;
	private TextView mLine;
	private TextView tv_must;//是否必须
	private TextView tv_title;
	private ItemAdapter adapter;
	private int itemID;
	private String itemName, itemNumber;
	/**
	 * 0 shows only the name; 1 shows "number - name", or just the name when the number is empty.
	 * The adapter reads this field each time it draws a row or returns a label.
	 */
	private int showType = 0;//显示类型

	private ListItemClickListener listItemClickListener;

	private FlowInfoContentValue contentValue;

	/**
	 * Spinner selection callback; it is the only place where itemID and itemName are updated.
	 */
	private AdapterView.OnItemSelectedListener itemClick = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv=(TextView)view; 
			if(view!=null)
			{ 
				if(tv!=null)
				{ 
					Object tag=tv.getTag();
					// The modulo keeps the index inside the bound list, e.g. position 4 with 3
					// items reads index 1.
					itemID = adapter.list.get(position % adapter.list.size()).getID();
					// itemName is the shown label, so with showType 1 it carries the number
					// prefix, e.g. "A01 - Gate".
					itemName = tv.getText().toString();
					// Keeps the bound flow value in step with the user's choice.
					if(contentValue != null) {
						contentValue.setCommonItem(adapter.list.get(position % adapter.list.size()));
					}
					if (listItemClickListener != null) {
						listItemClickListener.onListItemClick();
					}
					
					Log.i("DropdownListView", "itemname = " + itemName);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	public DropdownListView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public DropdownListView(Context context, int showType) {
		super(context);
		this.context = context;
		this.showType = showType;
		init(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public DropdownListView(Context context, FlowInfoContentValue value) {
		super(context);
		this.context = context;
		this.contentValue = value;
		init(context, null);
	}

	public DropdownListView(Context context, FlowInfoContentValue value, int showType) {
		super(context);
		this.context = context;
		this.contentValue = value;
		this.showType = showType;
		init(context, null);
	}

	/**
	 * Inflates the layout into this view and hooks up the selection listener; styled attributes
	 * exist only when the view is inflated from XML.
	 */
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dropdownlist, this, true);

		mSp = (Spinner) v.findViewById(R.id.sp_box);
		mLine = (TextView)v.findViewById(R.id.tv_line);
		tv_must = (TextView)v.findViewById(R.id.tv_must);
		tv_title = (TextView) v.findViewById(R.id.tv_sp);
		mLine.setVisibility(View.VISIBLE);
		// 配置属性
		mSp.setOnItemSelectedListener(itemClick);
		if (attrs != null) {
			TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.DropdownListView);

			String title = attr.getString(R.styleable.DropdownListView_dlv_c_title);
			// 下拉列表的标题栏长度
			float titleWidth = attr.getDimension(R.styleable.DropdownListView_dlv_e_title_width, 80);
			// Read as a plain float and applied in sp units below.
			float titleTextSize = attr.getFloat(R.styleable.DropdownListView_dlv_d_title_size, 15);
			int type = attr.getInteger(R.styleable.DropdownListView_dlv_b_type, 0);
			//0 只显示名称，1 显示编号 - 名称
            boolean isMust = attr.getBoolean(R.styleable.DropdownListView_dlv_a_must, false);
			tv_title.setText(title);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
					.getLayoutParams();
			params.width = (int) titleWidth;
			tv_title.setLayoutParams(params);

			// Only 1 turns on the "number - name" form; any other value falls back to 0.
			if(type == 1) {
				showType = 1;
			}else
				showType = 0;
			if(isMust){
				tv_must.setVisibility(View.VISIBLE);
			}


			// TypedArray must be recycled once all attributes have been read.
			attr.recycle();
		}
	}
	
	/**
	 * Replaces the spinner's layout params with MATCH_PARENT by WRAP_CONTENT, so any earlier
	 * params are dropped; the left margin is converted from dp with CommonUtils.dip2px.
	 */
	public void setMarginLeft(int size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);    
	     params.setMargins(
	    		 CommonUtils.dip2px(context, size), 
	    		 0,  
	    		 0, 
	    		 0); 
	     mSp.setLayoutParams(params); 
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		tv_title.setText(title);
	}

    /**
     * 设置必填项星号
     * @param isMust
     */
	public void setmMust(Boolean isMust){
        if(isMust){
			tv_must.setVisibility(View.VISIBLE);
		}else {
			tv_must.setVisibility(View.GONE);
		}
	}
	

	/**
	 * 设置下拉框的标题宽度
	 * @param width
	 */
	public void setTitleWidthDip(int width){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
				.getLayoutParams();
		params.width = CommonUtils.dip2px(context, width);
		tv_title.setLayoutParams(params);
	}

	/**
	 * 设置下拉框的标题宽度
	 * @param width
	 */
	public void setTitleWidth(int width){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
				.getLayoutParams();
		params.width = width;
		tv_title.setLayoutParams(params);
	}

	/**
	 * get spinner
	 */
	public Spinner getSp() {
		return this.mSp;
	}

	/**
	 * get item id
	 */
	public int getItemId() {
		return itemID;
	}

	/**
	 * get spinner name
	 */
	public String getItemName() {
		return itemName;
	}
	
	/**
	 * 显示下拉箭头背景
	 */
	public void setArrowVisible() {
		this.mSp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_selector));
	}

	/**
	 * 去掉下拉箭头背景
	 */
	public void setArrowGone() {
		this.mSp.setBackgroundDrawable(null);
	}
	
	/**
	 * 把spinner是否禁用
	 */
	public void setEnable(boolean enable) {
		// A disabled spinner also loses its arrow background; enabling it restores
		// spinner_selector.
		this.mSp.setEnabled(enable);
		if(!enable){
			this.mSp.setBackground(null);
		}else{
			Drawable dr = ContextCompat.getDrawable(context, R.drawable.spinner_selector);
			this.mSp.setBackground(dr);
		}
	}

	/**
	 * bind data
	 * @param data
	 */
	public void bindData(List<CommonItem> data) {
	    // A new adapter is built on each call, and adapter.list refers to the list passed in.
	    adapter = new ItemAdapter(this.context, R.layout.spinner_item, data);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    this.mSp.setAdapter(adapter);
	}

	/**
	 * 设置下拉选中
	 * @param value
	 */
	public void setSpinnerItemSelectedByValue(String value){
		// The match is against the label from getItem, so with showType 1 the value must include
		// the number prefix; value must be non-null. The first match wins, and no match leaves the
		// selection as it was.
		if(adapter != null){
			int k= adapter.getCount();
			for(int i=0;i<k;i++){
			    if(value.equals(adapter.getItem(i).toString())){
			    	mSp.setSelection(i,true);// 默认选中项
					// contentValue is set here directly, so it reflects the match without waiting
					// for the spinner's callback.
					if(contentValue != null)
						contentValue.setCommonItem(adapter.list.get(i));
			        break;
			    }
			}
		}
	}

	/**
	 * Selects the first entry whose ID equals id; it does nothing if no entry matches.
	 */
	public void setSpinnerItemSelectedByID(int id){
		if(adapter != null){
			int k= adapter.getCount();
			for(int i=0;i<k;i++){
				if(id == adapter.list.get(i).getID()){
					mSp.setSelection(i,true);// 默认选中项
					if(contentValue != null)
						contentValue.setCommonItem(adapter.list.get(i));
					break;
				}
			}
		}
	}

	/**
	 * Both the ID and the shown label must match the same entry.
	 */
	public void setSpinnerItemSelectedByIDAndValue(int id, String value){
		if(adapter != null){
			int k= adapter.getCount();
			for(int i=0;i<k;i++){
				if(id == adapter.list.get(i).getID() &&value.equals(adapter.getItem(i).toString())){
					mSp.setSelection(i,true);// 默认选中项
					if(contentValue != null)
						contentValue.setCommonItem(adapter.list.get(i));
					break;
				}
			}
		}
	}



	/**
	 * Draws each row as a TextView and reports each entry's label through getItem; it reads the
	 * outer showType.
	 */
	private class ItemAdapter extends ArrayAdapter {
        List<CommonItem> list;
        Context cxt;
        int rid;
        public ItemAdapter(Context cxt, int resource, List<CommonItem> objects) {
            super(cxt, resource, objects);
            this.cxt = cxt;
            list = objects;
            rid = resource;
        }
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            TextView v =  null;  
            if ( convertView == null ){  
                LayoutInflater vi = LayoutInflater.from(cxt);  
                v = (TextView) vi.inflate(rid, null);  
            }  
            else{  
                v = (TextView) convertView;  
            }

            if(list !=null && !list.isEmpty()){
            	// Same modulo index mapping as in the selection listener.
            	CommonItem item = list.get(position% list.size());
            	if(showType == 0) {
					v.setText(item.getName());
				}else{
            		if(TextUtils.isEmpty(item.getNumber())){
						v.setText(item.getName());
					}else {
						v.setText(item.getNumber() + " - " + item.getName());
					}
				}

            	v.setTextColor(cxt.getResources().getColor(R.color.edgray));
                // The row's tag holds the item ID.
                v.setTag(item.getID());  
            }        
            return v;  
        }  
          
        @Override  
        public String getItem(int position) {  
        	
        	String string = "";
        	if(list !=null && list.size() > 0){
        		CommonItem item = list.get(position);
        		if(item != null){
					if(showType == 0) {
						return item.getName();
					}else{
						if(TextUtils.isEmpty(item.getNumber())){
							return item.getName();
						}else {
							return item.getNumber() + " - " + item.getName();
						}
					}
        		}
        	}       	
            return string;  
        }  
    }

	//item click listener
	public static interface ListItemClickListener {
		public void onListItemClick();
	}

	public void setListItemClickListener(ListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}
}
