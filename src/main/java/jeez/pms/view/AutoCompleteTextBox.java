/*
 * Compound form field that inflates a title label, a required-marker label, an auto-complete input
 * and a divider into this LinearLayout. It then configures them once from TextBox styled
 * attributes. Callers reach the input and the title through getters and can toggle the required
 * marker later.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class AutoCompleteTextBox extends LinearLayout {

	private TextView tv;
	private TextView tv_must;
	private AutoCompleteTextView mAutoCompleteTextView;
	private TextView mLine;

	public AutoCompleteTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater factory = LayoutInflater.from(context);
		View viewObj = factory.inflate(R.layout.autocompletetextbox, this, true);

		mAutoCompleteTextView = (AutoCompleteTextView) viewObj
				.findViewById(R.id.auto_box);
		mLine = (TextView) viewObj.findViewById(R.id.tv_aline);
		tv_must = (TextView) viewObj.findViewById(R.id.tv_must);
		tv = (TextView) viewObj.findViewById(R.id.tv_auto);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextBox);

		String Text = a.getString(R.styleable.TextBox_tbk_title);
		// The title width defaults to 65 pixels when the attribute is absent and is applied to the
		// title's layout params below.
		float Text_Width = a.getDimension(R.styleable.TextBox_tbo_title_width, 65);
		boolean isLeftIcon = a.getBoolean(7, true);
		boolean isEnable = a.getBoolean(R.styleable.TextBox_tbb_enable, true);
		boolean showMust = a.getBoolean(R.styleable.TextBox_tbg_show_must, false);// 是否显示必填符号
		int mShowLine = a.getInteger(R.styleable.TextBox_tbe_show_line, 0);// 是否显示分割线
		// Any value other than 0 or 1 leaves the divider at its layout default.
		if (mShowLine == 0) {
			mLine.setVisibility(View.VISIBLE);
		} else if (mShowLine == 1) {
			mLine.setVisibility(View.GONE);
		}

		tv.setText(Text);
		if (isLeftIcon) {
			// Only the right padding changes, to a fixed 45 pixels; the other three sides keep
			// their values from the layout.
			mAutoCompleteTextView.setPadding(
					mAutoCompleteTextView.getPaddingLeft(),
					mAutoCompleteTextView.getPaddingTop(),
					45,
					mAutoCompleteTextView.getPaddingBottom());
		}
		if (showMust) {
			tv_must.setVisibility(View.VISIBLE);
		}
		// A disabled input still shows its title and marker; only the editing is turned off.
		mAutoCompleteTextView.setEnabled(isEnable);

		LayoutParams param = (LayoutParams) tv.getLayoutParams();
		param.width = (int) Text_Width;
		tv.setLayoutParams(param);

	}

	public AutoCompleteTextView getAuto() {
		return mAutoCompleteTextView;
	}

	public TextView getTiTLe() {
		return tv;
	}

	/**
	 * The constructor can only show the marker, but this method can also hide it.
	 */
	public void setmMust(Boolean b) {
		if (b) {
			tv_must.setVisibility(View.VISIBLE);
		} else {
			tv_must.setVisibility(View.GONE);
		}
	}

}
