/*
 * Full-screen popup that appears as soon as it is constructed, centred over the given parent view.
 * It shows a payment prompt, an image built from the code string, an optional total amount, and
 * optional customer and house rows. Each constructor inflates the layout, configures the window,
 * shows it, fills the views in initView and then calls update(). The four-argument form leaves the
 * customer and house fields null, so those rows keep the visibility set in the layout. Tapping
 * imageView2 dismisses the window.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

public class FeePutCodePopuWindow extends PopupWindow implements OnClickListener {

	private View view;
	private Context mContext;
	private View parentview;
	private ImageView imageView1, imageView2;
	AnimationDrawable animation;
	private TextView textVaul;
	private TextView tv_HeJi;
	private TextView tvTotalMon;
	private String Code = "";
	private String TotalMon = "";
    private LinearLayout ly_Customer,ly_House;
    private TextView tvCustomer,tvHouse;
    private String Custmer,House;
	public FeePutCodePopuWindow(Context mContext, View parentview,
			String code, String totalMon) {

		this.mContext = mContext;
		this.Code = code;
		this.TotalMon = totalMon;
		this.parentview = parentview;
		view = View.inflate(mContext, R.layout.feeputcode_popwindow, null);

		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The window is sized to match its parent, and focusable and outside-touchable are set
		// before showAtLocation, so the first display already uses these settings.
		setBackgroundDrawable(new BitmapDrawable()); // 设置背景后按返回键能够关闭popwindow
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		this.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		// initView only looks up views inside the inflated content, so running it after the window
		// is shown still fills them before update() refreshes the window.
		initView();
		update();
	}


	/**
	 * Same steps as the four-argument constructor. It also stores the customer and house text that
	 * initView displays.
	 */
	public FeePutCodePopuWindow(Context mContext, View parentview,
			String code, String totalMon, String custmer, String house) {

		this.mContext = mContext;
		this.Code = code;
		this.TotalMon = totalMon;
		this.Custmer=custmer;
		this.House=house;
		this.parentview = parentview;
		view = View.inflate(mContext, R.layout.feeputcode_popwindow, null);

		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable()); // 设置背景后按返回键能够关闭popwindow
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		this.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		initView();
		update();
	}
	private void initView() {

		textVaul = view.findViewById(R.id.textVaul);
		String textVal = "您可通过支付宝或微信扫码支付";
		SpannableString msp = new SpannableString(textVal);
		// All three spans cover the same range: characters at indexes 4 to 6, because the end
		// index 7 is exclusive. They apply 18 density-independent pixels, bold, and the given
		// color.
		msp.setSpan(new AbsoluteSizeSpan(18, true), 4, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new StyleSpan(Typeface.BOLD), 4, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#3264ab")), 4, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textVaul.setText(msp);
		tv_HeJi = view.findViewById(R.id.tv_HeJi);
		tvTotalMon = view.findViewById(R.id.tvTotalMon);
		// A null or empty total hides both the label and the value, so the popup never shows a
		// bare 元.
		if (!TextUtils.isEmpty(TotalMon)) {
			tvTotalMon.setText(TotalMon + "元");
		} else {
			tv_HeJi.setVisibility(View.GONE);
			tvTotalMon.setVisibility(View.GONE);
			tvTotalMon.setText(TotalMon);
		}
		imageView1 = view.findViewById(R.id.imageView1);
		imageView2 = view.findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		// The code string is passed to CommonUtils.createImage with a requested size of 300 by
		// 300.
		imageView1.setImageBitmap(CommonUtils.createImage(mContext, Code, 300,
				300));

		ly_Customer= view.findViewById(R.id.ly_Customer);
		ly_House= view.findViewById(R.id.ly_House);
		tvCustomer= view.findViewById(R.id.tvCustomer);
		tvHouse= view.findViewById(R.id.tvHouse);
		// Both rows depend only on the customer text. The house text is set without its own check,
		// so an empty house still shows an empty row when a customer is present.
		if(!TextUtils.isEmpty(Custmer)){
			ly_Customer.setVisibility(View.VISIBLE);
			tvCustomer.setText(Custmer);
			ly_House.setVisibility(View.VISIBLE);
			tvHouse.setText(House);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {

		// Only imageView2 registers this listener, so any click reaching here comes from that
		// view.
		if (v.getId() == R.id.imageView2) {
			this.dismiss();
		}

	}

}
