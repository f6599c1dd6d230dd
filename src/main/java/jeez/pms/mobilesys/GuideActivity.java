/*
 * Shows a first-run guide as a swipeable pager of five image pages, with a cursor dot that slides
 * along a row of dots built in code. onCreate records in the "Config" preferences that the guide
 * has been shown, then initView inflates one page and one dot per image and measures the dot
 * spacing once after layout. onPageScrolled uses that spacing to place the cursor. onPageSelected
 * hides the skip button on the last page, may show a notification-permission dialog, and makes
 * that page tappable. Both the skip button and the last-page tap set "FirstLogin", start
 * LoginActivity and finish this activity.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.GuidViewPagerAdapter;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.NotificationUtils;
import jeez.pms.view.CommonDialog;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so the handle set in onCreate outlives this instance; the click handlers open their
	 * own local handles instead.
	 */
	public static SharedPreferences sp;
	private ViewPager vp;
	private GuidViewPagerAdapter mGuidViewPagerAdapter;
	private List<View> views;
	private LinearLayout mPointContainer;// 游标容器
	private View mPoint;// 游标
	/**
	 * Stays 0 until the layout callback below runs, so any scroll before then puts the cursor at
	 * left margin 0.
	 */
	private int mSpace;// 表示游标2个点之间距离，通过布局中2个游标点得到
	private ImageView im_jumpguide;// 跳过
	// 定义三张图
	private int[] images_guide = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
	// 定义五张引导图
	private int[] images_guidepsm = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4,
			R.drawable.guide5 };
	/**
	 * Overlay image per page, read with the same index as the page images, so it needs at least as
	 * many entries as the page array in use.
	 */
	private int[] images_guidepoin = { R.drawable.guidepoint1, R.drawable.guidepoint2, R.drawable.guidepoint3,
			R.drawable.guidepoint4, R.drawable.guidepoint5 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setImmersiveStatusBar();
		setContentView(R.layout.activity_guide);
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the flag is stored before any page shows; it is
		// written on every creation, not only the first.
		sp.edit().putBoolean("isguide", true).commit();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
		}
	}
	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		mPointContainer = (LinearLayout) findViewById(R.id.guide_point_container);

		im_jumpguide = (ImageView) findViewById(R.id.im_jumpguide);
		im_jumpguide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
				sp.edit().putBoolean("FirstLogin", true).commit();
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				finish();
			}
		});

		mPoint = findViewById(R.id.guide_v_point);
		mPointContainer.setVisibility(View.GONE);
		mPoint.setVisibility(View.GONE);

		// 给游标布局添加layout监听，当游标布局加载完成后，调用回调函数，可以在回调函数中获取2个游标点距离
		mPoint.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// Runs once child positions are known and reads children 0 and 1, so the
					// container needs at least two dots. With the 10dp dots and 10dp left margins
					// added below, the measured gap is 20dp in pixels, e.g. 60 at density 3.0.
					@Override
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						/*
						 * 1.0通过getLeft()获取距离layout左边距离，他的返回值取决于父布局和自身位置 2.得到2个游标布局之间宽度
						 */
						mSpace = mPointContainer.getChildAt(1).getLeft() - mPointContainer.getChildAt(0).getLeft();
						// Unregistering after the first callback makes the spacing measured once
						// instead of on every later layout pass.
						mPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					}
				});

		views = new ArrayList<View>();
		// The five-image set replaces the three-image one, so the loop builds five pages and five
		// dots.
		images_guide = images_guidepsm;
		for (int i = 0; i < images_guide.length; i++) {
			View item_guide = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
			ImageView iv_guide = (ImageView) item_guide.findViewById(R.id.iv_guide);
			ImageView iv_point = (ImageView) item_guide.findViewById(R.id.iv_point);
			if (i < images_guide.length) {
				iv_guide.setImageResource(images_guide[i]);
				iv_point.setImageResource(images_guidepoin[i]);
				views.add(item_guide);
			} else {
				iv_guide.setBackgroundColor(getResources().getColor(R.color.light_yellow));
				views.add(item_guide);
			}

			// 添加小点
			View view_point = new View(this);
			// 10dp is converted to pixels and rounded by adding 0.5 before truncation; at density
			// 1.5 that is 15.0 + 0.5, giving 15.
			view_point.setBackgroundResource(R.drawable.point_normal);
			int w = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
					.getDisplayMetrics()) + 0.5f);
			int h = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
					.getDisplayMetrics()) + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
			// Only dots after the first get a left margin, so neighbouring dots are one dot width
			// plus one margin apart, the step mSpace measures.
			if (i != 0) {
				params.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics()) + 0.5f);
			}
			mPointContainer.addView(view_point, params);

		}
		mGuidViewPagerAdapter = new GuidViewPagerAdapter(views, this);

		vp.setAdapter(mGuidViewPagerAdapter);
		// Registers this activity for the three page callbacks below.
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 当页面滚动状态改变时回调

	}

	/**
	 * 当页面滚动时，回调的方法 position 当前页面，及你点击滑动的页面 positionOffset 当前页面偏移的百分比
	 * positionOffsetPixels 当前页面偏移的像素位置
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Cursor margin is mSpace × (position + offset), rounded; e.g. mSpace 60, position 1,
		// offset 0.5 gives 30 + 60 + 0.5 = 90.5, truncated to 90.
		int leftMargin = (int) (mSpace * positionOffset + position * mSpace + 0.5f);
		// The cast requires the cursor's parent to be a RelativeLayout; any other parent throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPoint.getLayoutParams();
		params.leftMargin = leftMargin;
		mPoint.setLayoutParams(params);

	}

	@Override
	public void onPageSelected(int position) {
		// 当新的页面被选中时，回调该方法
		// position当前选中的页面位置
		if (position == views.size() - 1) {
			// On the last page the permission dialog appears only while SelfInfo.isAudit is false.
			if (!SelfInfo.isAudit)
				showBackDialog();
			im_jumpguide.setVisibility(View.GONE);
			// A fresh listener replaces the previous one each time the last page is selected;
			// tapping the page does the same as the skip button.
			views.get(position).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
					sp.edit().putBoolean("FirstLogin", true).commit();
					startActivity(new Intent(GuideActivity.this, LoginActivity.class));
					finish();
				}
			});
		} else {
			im_jumpguide.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * The right button dismisses and opens notification settings through
	 * NotificationUtils.gotoSet; the left button only dismisses.
	 */
	protected void showBackDialog() {
		new CommonDialog(this, "为了能正常使用本应用推送通知功能，请确保开启本应用通知权限，且通知类别中的所有类别通知权限也处于开启状态", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				this.dismiss();
				NotificationUtils.gotoSet(GuideActivity.this);
			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();
			}
		}.show();
	}
}
