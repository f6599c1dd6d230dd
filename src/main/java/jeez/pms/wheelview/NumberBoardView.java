/*
 * Provides an on-screen numeric keypad that builds a decimal string in the input field as digit
 * and point keys are tapped. After each accepted key it calls the registered OnRefreshHandler so
 * the host can redraw. Only the XML constructor inflates the keypad. The delete, confirm, cancel
 * and switch buttons get no listeners here; they are exposed through getters, and the host changes
 * the buffer through setStr.
 */
package jeez.pms.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

public class NumberBoardView extends LinearLayout {

	private Button btdelete;
	private Button btconfirm;
	private Button btcancel;
	private Button btswitch;
	private View keyboardView;
	private OnRefreshHandler mOnRefreshHandler;
	private String input = "";
	private Context mContext;

	/**
	 * Does not call initview, so the buttons stay null and no key works when the view is built in
	 * code.
	 */
	public NumberBoardView(Context context) {
		super(context);
		this.mContext = context;
	}

	public NumberBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initview();
	}

	public interface OnRefreshHandler {
		void Update();
	}

	private void initview() {
		keyboardView = LayoutInflater.from(mContext).inflate(R.layout.keyboard, this, true);
		btdelete = (Button) keyboardView.findViewById(R.id.btdelete);
		btconfirm = (Button) keyboardView.findViewById(R.id.btconfirm);
		btcancel = (Button) keyboardView.findViewById(R.id.btcancel);
		btswitch = (Button) keyboardView.findViewById(R.id.btswitch);
		initButton(R.id.button0);
		initButton(R.id.button1);
		initButton(R.id.button2);
		initButton(R.id.button3);
		initButton(R.id.button4);
		initButton(R.id.button5);
		initButton(R.id.button6);
		initButton(R.id.button7);
		initButton(R.id.button8);
		initButton(R.id.button9);
		initButton(R.id.bt_point);
	}

	private void initButton(final int id) {
		final Button button = (Button) keyboardView.findViewById(id);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A key is dropped when it would add a second point, a leading point, or, on
				// ApiVersion 50001 or later, a digit past the decimal limit. The limit is
				// MeterDecimalQuantity when that is between 1 and 5, and 2 otherwise. With a limit
				// of 2 and input "12.34", 5 - 1 - 2 = 2, so the next digit is ignored.
				if (input.contains(".")) {
					if (button.getText().toString().contains(".")) {
						return;
					} else if (Config.ApiVersion >= 50001) {
						if ((input.length() - 1 - input.lastIndexOf(".")) == (CommonUtils.MeterDecimalQuantity > 0 && CommonUtils.MeterDecimalQuantity < 6 ? CommonUtils.MeterDecimalQuantity : 2)) {
							return;
						}
					}
				} else {
					if (TextUtils.isEmpty(input) && button.getText().toString().contains(".")) {
						return;
					}
				}
				input += button.getText().toString();
				if (mOnRefreshHandler != null) {
					mOnRefreshHandler.Update();
				}
			}
		});
	}

	/**
	 * Only one handler is kept; a later call replaces it.
	 */
	public void setOnClick(OnRefreshHandler mOnRefreshHandler) {
		this.mOnRefreshHandler = mOnRefreshHandler;
	}

	public Button getBtdelete() {
		return btdelete;
	}

	public void setBtdelete(Button btdelete) {
		this.btdelete = btdelete;
	}

	public Button getBtconfirm() {
		return btconfirm;
	}

	public void setBtconfirm(Button btconfirm) {
		this.btconfirm = btconfirm;
	}

	public Button getBtcancel() {
		return btcancel;
	}

	public void setBtcancel(Button btcancel) {
		this.btcancel = btcancel;
	}

	public Button getBtswitch() {
		return btswitch;
	}

	public void setBtswitch(Button btswitch) {
		this.btswitch = btswitch;
	}

	public String getStr() {
		return input;
	}

	public void setStr(String str) {
		this.input = str;
	}
}
