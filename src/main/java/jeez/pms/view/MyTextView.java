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
	 * Inflates nothing, so mTextBox and mTitle stay null and every accessor needs the attribute
	 * constructor.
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

		// Attributes are read by raw index into R.styleable.TextBox: index 10 gives the title,
		// index 1 the enabled flag, default false.
		TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TextBox);
		String text = array.getString(10);
		boolean flag = array.getBoolean(1, false);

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
