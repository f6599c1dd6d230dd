/*
 * A labelled text field built from the textbox1 layout with a title, an EditText and a divider
 * line, and no required-field marker. It reads the shared TextBox attributes when inflated from
 * XML to set the line, title width, enabled state, right padding, left gravity and input type, and
 * exposes the inner views through getters.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class TextBox1 extends LinearLayout
{
	private EditText mTextBox = null;// 编辑框
	private TextView mTitle = null;// 标题栏
	private TextView mLine = null;// 是否显示横线，默认显示横线
	
	private Context mContext;// 显示当前LinearLayout界面
	// 是否有焦点
	private boolean isHasFoucsDot = false;
	
	/**
	 * Builds no children, so every view field stays null; only the XML constructor inflates the
	 * layout.
	 */
	public TextBox1(Context context)
	{
		super(context, null);
	}

	public TextBox1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;

		initView(attrs);

	}

	/**
	 * 加载控件
	 * 
	 * @param attrs
	 */
	private void initView(AttributeSet attrs)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.textbox1, this,true);
		mTextBox = (EditText) view.findViewById(R.id.editText1);
		mTitle = (TextView) view.findViewById(R.id.textView1);
		mLine = (TextView) view.findViewById(R.id.tv_line);
		
		// 获取属性
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.TextBox);
		String title = ta.getString(R.styleable.TextBox_tbk_title);
		// getDimension works in pixels: the default is 65 pixels, and the int cast below drops any
		// fraction.
		float titleWidth = ta.getDimension(R.styleable.TextBox_tbo_title_width, 65);
		boolean isEnable = ta.getBoolean(R.styleable.TextBox_tbb_enable, true);
		boolean editRightPadding = ta.getBoolean(R.styleable.TextBox_tbh_right_padding, false);
		int mGravity = ta.getInteger(R.styleable.TextBox_tbc_gravity, 0);
		// 1 gives decimal numbers, 2 whole numbers, 3 hidden password text; 0 or anything else
		// keeps the layout's type.
		int mInputype = ta.getInteger(R.styleable.TextBox_tbn_input_type, 0);
		// 横线显示
		int isShowLine = ta.getInteger(R.styleable.TextBox_tbe_show_line, 0);
		// The default 0 shows the line, 1 hides it, and other values leave it as laid out.
		if(isShowLine == 0)
		{
			mLine.setVisibility(View.VISIBLE);
		}
		else if(isShowLine == 1)
		{
			mLine.setVisibility(View.GONE);
		}

		// 标题名称
		mTitle.setText(title);
		// The cast requires the title to sit inside a LinearLayout in the layout.
		LinearLayout.LayoutParams mTitleParams = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
		mTitleParams.width = (int)titleWidth;
		mTitle.setLayoutParams(mTitleParams);
		
		//控件是否可用
		mTextBox.setEnabled(isEnable);
		
		LinearLayout.LayoutParams mBoxParams = (LinearLayout.LayoutParams)mTextBox.getLayoutParams();
		
		if (editRightPadding){
			// Not yet laid out, the box reports 0 for left, top and bottom, so this yields padding
			// of 0, 0, 45 and 0 pixels.
			mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), 45, mTextBox.getBottom());
		}
		
		// Only 1 changes the gravity; other values keep the layout's.
		if(mGravity == 1){
			mTextBox.setGravity(Gravity.LEFT);
		}
		
		if(mInputype==1){
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		if (mInputype == 2) {
			mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		if(mInputype==3){
			mTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		// Recycled once every attribute has been read.
		ta.recycle();
	}
	
	public TextView getmTitle() {
		return mTitle;
	}

	public void setmTitle(String title) {
		this.mTitle.setText(title);
	}
	
	/**
	 * The returned Editable is live and follows later edits.
	 */
	public CharSequence getText() {
		return mTextBox.getText();
	}

	public void setText(String value) {
		mTextBox.setText(value);
	}


	/**
	 * Replaces all of the box's filters; with 8, anything past 8 characters is cut.
	 */
	public void setMaxMaxLength(int maxLenth){
		mTextBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});
		
	}
	
	public EditText getEditText()
	{
		return mTextBox;
	}

	public TextView getTextView()
	{
		return mTitle;
	}
	
	/**
	 * A stored flag this view never reads.
	 */
	public boolean isHasFoucsDot() {
		return isHasFoucsDot;
	}

	public void setHasFoucsDot(boolean isHasFoucsDot) {
		this.isHasFoucsDot = isHasFoucsDot;
	}
}
