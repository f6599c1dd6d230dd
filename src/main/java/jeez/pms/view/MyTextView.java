/*
 * Compound field made of a title and an edit box, configured from XML. The attribute constructor
 * inflates the layout and applies the TextBox styleable's title and enable flag, and the accessors
 * then read or write the box text.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class MyTextView extends LinearLayout {
	private EditText mTextBox;
	private TextView mTitle;
	private Context mContext;

	/**
	 * Leaves the child views unset; only the attribute constructor inflates them, so the text
	 * accessors need that path.
	 */
	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.mytextview, this, true);
		mTextBox = (EditText) view.findViewById(com.mitevia.common.R.id.editText);
		mTitle = (TextView)view.findViewById(R.id.textView);

		TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TextBox);
		String text = array.getString(R.styleable.TextBox_tbk_title);
		// The box stays disabled unless tbb_enable is set to true.
		boolean flag = array.getBoolean(R.styleable.TextBox_tbb_enable, false);

		mTitle.setText(text);
		mTextBox.setEnabled(flag);
	}

	public CharSequence getText() {
		return mTextBox.getText();
	}

	public void setText(String text) {
		mTextBox.setText(text);
	}

	public EditText getEditText() {
		return mTextBox;
	}

}
