/*
 * Builds one labelled, read-only field row for a flow form from a FlowInfoContentValue. The
 * constructor inflates the layout, fills the title and text from that value, and wires two click
 * paths: the text box opens SearchActivity and the side icon opens GetTypeActivity. Both are
 * started for a result with request code 11 and carry this row's id, the held value and the view
 * type. updateView refreshes that held value along with the shown text, and the setters restyle
 * the row after construction.
 */
package jeez.pms.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.GetTypeActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.search.SearchActivity;

public class FlowInfoSelectBox extends LinearLayout {
	private EditText mTextBox;
	private TextView mTitle;
	private TextView mLine;
	private ImageView imgbt_time;
	private Context mContext;
	private boolean isRightIcon = true;
	private boolean isEnable = false;
	private int gravity = 0;
	private int type = 0; //输入框类型
	private int linetype = 0;
	/**
	 * Title column width in dp; it is converted to pixels with CommonUtils.dip2px wherever it is
	 * applied.
	 */
	private float width = 90;
	/**
	 * Captured once in initView; setRightIcon reuses them to rebuild the box padding.
	 */
	private int Leftpadding, Rightpadding, Toppadding, Bottompadding;
	private FlowInfoContentValue contentValue;
	private int viewType;

	public FlowInfoSelectBox(Context context, FlowInfoContentValue contentValue, int viewType) {
		super(context, null);
		mContext = context;
		this.contentValue = contentValue;
		this.viewType = viewType;
		initView();
	}

	/**
	 * Runs from the constructor after the field initializers, so it always reads the defaults. The
	 * line and icon show, the box is neither focusable nor shows a cursor, and no gravity or input
	 * type is set.
	 */
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.flowinfobox, this, true);
		mTextBox = (EditText) view.findViewById(R.id.editText1);
		imgbt_time = (ImageView)view.findViewById(R.id.imgbt_time);
		mTitle = (TextView)view.findViewById(R.id.textView1);
		mLine = (TextView)view.findViewById(R.id.tv_line);
		imgbt_time.setImageResource(R.drawable.search);
		if(linetype == 0){
			mLine.setVisibility(View.VISIBLE);
		}
		else if(linetype == 1){
			mLine.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
		layoutParams.width = CommonUtils.dip2px(mContext, width);
		mTitle.setLayoutParams(layoutParams);

		mTitle.setText(contentValue.getTital());
		mTextBox.setCursorVisible(isEnable);
		mTextBox.setFocusable(isEnable);
		mTextBox.setFocusableInTouchMode(isEnable);
		mTextBox.setText(contentValue.getInfoText());
		Leftpadding = mTextBox.getLeft();
		Toppadding = mTextBox.getTop();
		Rightpadding = mTextBox.getRight();
		Bottompadding = mTextBox.getBottom();
		if(isRightIcon == true){
			mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), 45, mTextBox.getBottom());
			imgbt_time.setVisibility(View.VISIBLE);
		}
		else{
			mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), mTextBox.getRight(), mTextBox.getBottom());
			imgbt_time.setVisibility(View.GONE);
		}
		if(gravity == 1)
			mTextBox.setGravity(Gravity.LEFT);
		else if(gravity == 2)
			mTextBox.setGravity(Gravity.CENTER);
		if(type == 1) //数字
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if(type == 2) //数字
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(type == 3) //文本
			mTextBox.setInputType(InputType.TYPE_CLASS_TEXT);
		if(type == 4) //密码
			mTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The row must be focusable for the click handler's requestFocus to land on it, since the
		// box itself is not focusable.
		setFocusable(true);
		setFocusableInTouchMode(true);

		// mContext must be an Activity, because both handlers cast it to start a screen for a
		// result.
		mTextBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestFocus();
				int id = getId();
				// CLEAR_TOP with SINGLE_TOP brings back an existing SearchActivity in the task,
				// clearing the activities above it, instead of stacking a new copy.
				Intent intent=new Intent(mContext, SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("ViewId", id);
				intent.putExtra("FlowInfoContentValue", contentValue);
				intent.putExtra("ViewType", viewType);
				((Activity) mContext).startActivityForResult(intent, 11);
			}
		});

		// Uses the same request code 11 as the text-box path. The ViewId from getId is View.NO_ID
		// unless an id was assigned to this row.
		imgbt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = getId();
				Intent intent1=new Intent(mContext, GetTypeActivity.class);
				intent1.putExtra("ViewId", id);
				intent1.putExtra("FlowInfoContentValue", contentValue);
				intent1.putExtra("ViewType", viewType);
				((Activity) mContext).startActivityForResult(intent1, 11);
			}
		});
	}

	public TextView getmTitle() {
		return mTitle;
	}

	public ImageView getmtimeIm() {
		return imgbt_time;
	}

	public void setmTitle(String title){
		mTitle.setText(title);
	}

	public CharSequence getText() {
		return mTextBox.getText();
	}

	public void setText(String text) {
		mTextBox.setText(text);
	}

	//设置最大长度
	public void setMaxMaxLength(int chspCount){
		// Replaces any existing filters with a single limit of chspCount characters.
		mTextBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(chspCount) });
	}

	public EditText getEditText() {
		return mTextBox;
	}

	public float getwidth() {
		return width;
	}

	/**
	 * Copies the fields into the held contentValue rather than swapping the object, so later
	 * clicks send the updated data.
	 */
	public void updateView(FlowInfoContentValue value) {
		contentValue.setCommonItem(value.getCommonItem());
		contentValue.setInfoText(value.getInfoText());
		mTextBox.setText(value.getInfoText());
	}

	public void setwidth(float width) {
		this.width = width;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
		layoutParams.width = CommonUtils.dip2px(mContext, this.width);
		mTitle.setLayoutParams(layoutParams);
	}

	public int getgravity() {
		return gravity;
	}

	/**
	 * Only 1 (left) and 2 (center) change the box; other values are stored without changing the
	 * gravity.
	 */
	public void setgravity(int gravity) {
		this.gravity = gravity;
		if(gravity == 1)
			mTextBox.setGravity(Gravity.LEFT);
		else if(gravity == 2)
			mTextBox.setGravity(Gravity.CENTER);
	}

	public int gettype() {
		return type;
	}

	/**
	 * Here 1 means whole numbers, 2 decimals and 3 password text; other values are stored without
	 * changing the input type.
	 */
	public void settype(int type) {
		this.type = type;
		if(type == 1) //数字
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(this.type == 2) //数字
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if(this.type == 3) //密码
			mTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public boolean isRightIcon() {
		return isRightIcon;
	}

	/**
	 * Uses 45 pixels of right padding while the icon shows, and the value captured in initView
	 * otherwise.
	 */
	public void setRightIcon(boolean isRightIcon) {
		this.isRightIcon = isRightIcon;
		if(isRightIcon == true){
			mTextBox.setPadding(Leftpadding,  Toppadding, 45,  Bottompadding);
			imgbt_time.setVisibility(View.VISIBLE);
		}
		else{
			mTextBox.setPadding(Leftpadding,  Toppadding, Rightpadding, Bottompadding);
			imgbt_time.setVisibility(View.GONE);
		}
	}

	public boolean isEnable() {
		return isEnable;
	}

	/**
	 * Only toggles enabled; the focus and cursor settings from initView stay as they were.
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
		mTextBox.setEnabled(isEnable);
	}

	public int getLinetype() {
		return linetype;
	}

	/**
	 * 0 shows the divider line and 1 hides it; other values leave its visibility unchanged.
	 */
	public void setLinetype(int linetype) {
		this.linetype = linetype;
		if(linetype == 0){
			mLine.setVisibility(View.VISIBLE);
		}
		else if(linetype == 1){
			mLine.setVisibility(View.GONE);
		}
	}



}
