/*
 * Hosts the address book as a ViewPager whose pages are the decor views of activities started
 * inside it through a LocalActivityManager. The department page is always shown, and the
 * customer-org and business-unit pages are added when the user has rights 81 and 2026.
 * initTextView reads those rights into haveCustomer and haveBusUnit. initPagerViewer and the page
 * listener branch on the same two flags, so initTextView must run first. Tapping a tab text view
 * changes the page, and each page change restyles the tabs and broadcasts "dept", "customer" or
 * "busuinit" so that page can refresh. Pressing back twice within two seconds exits the app and
 * reports the user offline.
 */
package jeez.pms.mobilesys;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.chat.activity.CreateGroupActivity1;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;

/**
 * 通讯录-包括部门-客户机构-经营单位
 */

public class AddressBookActivity1 extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used for intents, toasts and the offline service call.
	 */
	Context context = null;
	// 一共有3个ACTIVITY

	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	TextView t1, t2, t3, t4;
	private List<UIRightItem> uiRightItems;

	/**
	 * Both flags start true and stay true if reading the rights throws, because initTextView
	 * swallows the exception.
	 */
	private boolean haveCustomer = true;
	private boolean haveBusUnit = true;// 有业务机构的权限
	private ImageView ivCreateGroup; // SuperTalk 对讲组创建

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressbook);
		this.context = this;
		// 初始化
		manager = new LocalActivityManager(this, true);
		// Passes the saved state to the manager before getView starts any embedded activity
		// through it.
		manager.dispatchCreate(savedInstanceState);
		// A failure to register with AppManager is ignored.
		try {
			AppManager.getAppManager().addActivity(this);
		} catch (Exception e) {
		}

		InitImageView();
		initTextView();
		// Must follow initTextView, because the page list is chosen from the two rights flags it
		// sets.
		initPagerViewer();
	}

	private void initTextView() {
		try {
			// Rights come from the local UIRightDb for the configured UserID, and the database is
			// closed right after the query.
			int userid = CommonHelper.getConfigSingleIntKey(context, "UserID");
			UIRightDb db = new UIRightDb(String.valueOf(userid));
			uiRightItems = db.query();
			DatabaseManager.getInstance().closeDatabase();
			// Right id 81 enables the customer tab; right id 2026 below enables the business-unit
			// tab.
			if (isHasRight(81, uiRightItems)) {
				haveCustomer = true;
			} else {
				haveCustomer = false;
			}
			Log.i("havecus", haveCustomer == true ? "1" : "0");

			if (isHasRight(2026, uiRightItems)) {
				haveBusUnit = true;
			} else {
				haveBusUnit = false;
			}
			Log.i("havebus", haveBusUnit == true ? "1" : "0");
		} catch (Exception e) {
		}

		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);

		// t1 starts highlighted because page 0 is always the department page and the page listener
		// is attached only after setCurrentItem(0).
		t1.setTextColor(getResources().getColor(R.color.orange));
		t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
		t2.setTextColor(Color.WHITE);
		t3.setTextColor(Color.WHITE);

		// The visible tabs mirror the pages that initPagerViewer builds. With only the customer
		// right, t2 becomes the right-end tab. With neither right, t1 stands alone with the plain
		// tab background and white text.
		if (!haveCustomer && haveBusUnit) {
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.VISIBLE);
		} else if (haveCustomer && !haveBusUnit) {
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.GONE);
			t2.setBackgroundResource(R.drawable.ios_tab_right);
		} else if (!haveCustomer && !haveBusUnit) {
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			t1.setTextColor(Color.WHITE);
			t1.setBackgroundResource(R.drawable.ios_tab);
		} else if (haveCustomer && haveBusUnit) {
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
		}

		// The indexes are fixed per text view, whichever pages exist.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * Scans the list linearly for an item whose ID equals entityid. A null or empty list gives
	 * false. For example, IDs [5, 81] with entityid 81 give true.
	 */
	public static boolean isHasRight(int entityid, List<UIRightItem> uiRights) {
		boolean flag = false;
		if (uiRights == null || uiRights.size() == 0)
			return flag;
		for (UIRightItem item : uiRights) {
			if (item.getID() == entityid) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void hideOrShowCreateGroupImage() {
		if (CommonUtils.IsSuperTalkEnabled == 1)
			ivCreateGroup.setVisibility(View.GONE);
		else
			ivCreateGroup.setVisibility(View.GONE);
	}

	private void initPagerViewer() {
		ivCreateGroup = (ImageView) findViewById(R.id.ivCreateGroup);
		// Without a network connection it only shows a toast; otherwise it opens
		// CreateGroupActivity1.
		ivCreateGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!CommonHelper.IsConnectNet(AddressBookActivity1.this)) {
					ToastUtil.toastShort(AddressBookActivity1.this, "没有连接到网络,请检查网络设置");
				}
				else {
					Intent intent = new Intent(AddressBookActivity1.this, CreateGroupActivity1.class);
					startActivity(intent);
				}
			}
		});

		hideOrShowCreateGroupImage();
		pager = (ViewPager) findViewById(R.id.viewpage);
		// Pages are added in the order department, customer, business unit. For example, with only
		// right 2026 the list is [department, business unit], so the business-unit page sits at
		// index 1.
		ArrayList<View> list = new ArrayList<View>();
		if (!haveCustomer && haveBusUnit) {
			Intent intent1 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent1));

			Intent intent3 = new Intent(context, BussinessUnitActivity.class);
			list.add(getView("BussinessUnitActivity", intent3));
		} else if (haveCustomer && !haveBusUnit) {
			Intent intent1 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent1));

			Intent intent2 = new Intent(context, CustmerOrgActivity.class);
			list.add(getView("CustmerOrgActivity", intent2));

		} else if (!haveCustomer && !haveBusUnit) {
			Intent intent1 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent1));
		} else if (haveCustomer && haveBusUnit) {
			Intent intent1 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent1));

			Intent intent2 = new Intent(context, CustmerOrgActivity.class);
			list.add(getView("CustmerOrgActivity", intent2));

			Intent intent3 = new Intent(context, BussinessUnitActivity.class);
			list.add(getView("BussinessUnitActivity", intent3));
		}

		// The adapter keeps the prebuilt views, so the embedded activities are started once here
		// rather than per page visit.
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
	}

	private View getView(String id, Intent intent) {
		// Starts the embedded activity under the given id and uses its window's decor view as the
		// pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Moves the pager to the fixed page index it was created with.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		public void onClick(View v) {
			pager.setCurrentItem(index);

		}
	}

	/**
	 * Serves a fixed list of prebuilt page views in list order.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> arr) {
			list = arr;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Only detaches the view from the pager; it stays in the list so instantiateItem can add
		 * it again.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		/**
		 * Returns the view itself as the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Returning null means the pager saves no adapter state.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;
		int four = one * 4;

		/**
		 * The same page index maps to different tabs depending on the flags. For example, index 1
		 * highlights t2 when only the customer right is held, and t3 when only the business-unit
		 * right is held. So the styling is chosen per flag combination.
		 */
		public void onPageSelected(int arg0) {

			if (haveCustomer && !haveBusUnit) {
				switch (arg0) {
				case 0:

					t1.setTextColor(getResources().getColor(R.color.orange));
					t2.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t2.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(getResources().getColor(R.color.orange));
					t2.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t1.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left);

					break;

				}
			} else if (!haveCustomer && haveBusUnit) {
				switch (arg0) {
				case 0:
					t1.setTextColor(getResources().getColor(R.color.orange));
					t3.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t3.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t3.setTextColor(getResources().getColor(R.color.orange));
					t3.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t1.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left);

					break;

				}
			} else if (!haveCustomer && !haveBusUnit) {
				switch (arg0) {
				case 0:
					t1.setTextColor(getResources().getColor(R.color.orange));
					t1.setBackgroundResource(R.drawable.ios_tab_center_selected);
					break;
				}
			} else if (haveCustomer && haveBusUnit) {
				switch (arg0) {
				case 0:
					t1.setTextColor(getResources().getColor(R.color.orange));
					t2.setTextColor(Color.WHITE);
					t3.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t3.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(getResources().getColor(R.color.orange));
					t2.setBackgroundResource(R.drawable.ios_tab_center_selected);
					t1.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t3.setTextColor(Color.WHITE);
					t3.setBackgroundResource(R.drawable.ios_tab_right);
					break;

				case 2:
					t3.setTextColor(getResources().getColor(R.color.orange));
					t3.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t2.setTextColor(Color.WHITE);
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t1.setTextColor(Color.WHITE);
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					break;

				}
			}
			// Records the new page before broadcasting, because switchRefreshData reads currIndex.
			currIndex = arg0;
			switchRefreshData();
			controlCreateGroupAccess(currIndex);
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	private void controlCreateGroupAccess(int currIndex) {
		if (currIndex == 0 && (CommonUtils.IsSuperTalkEnabled == 1)) {
			ivCreateGroup.setVisibility(View.GONE);
		} else
			ivCreateGroup.setVisibility(View.GONE);
	}

	/**
	 * Index 1 is the customer page when haveCustomer is true and the business-unit page otherwise.
	 * Index 2 exists only when both rights are held, so it always broadcasts "busuinit".
	 */
	private void switchRefreshData() {
		if (currIndex == 0) {
			Intent intent = new Intent();
			intent.setAction("dept");
			AddressBookActivity1.this.sendBroadcast(intent);
		} else if (currIndex == 1) {
			if (haveCustomer) {
				Intent intent = new Intent();
				intent.setAction("customer");
				AddressBookActivity1.this.sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("busuinit");
				AddressBookActivity1.this.sendBroadcast(intent);
			}
		} else if (currIndex == 2) {
			Intent intent = new Intent();
			intent.setAction("busuinit");

			AddressBookActivity1.this.sendBroadcast(intent);
		}
	}

	/**
	 * Re-sends the refresh broadcast for the current page whenever the activity returns to the
	 * foreground.
	 */
	protected void onResume() {
		hideOrShowCreateGroupImage();
		switchRefreshData();
		super.onResume();
	}

	/**
	 * True during the two-second window after the first back press.
	 */
	private boolean first = false;
	/**
	 * MyTask instances are scheduled on this timer to clear first after the exit window.
	 */
	private Timer timer = new Timer();

	/**
	 * Handles every back key event except key-up and returns true for them, so they do not reach
	 * the default handling; all other events go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监测返回按钮，两次按下才退出
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// When SelfInfo.isAAR is set, back only finishes this activity, with no
				// double-press check.
				if (SelfInfo.isAAR) {
					finish();
					return true;
				} else {
					// A second press inside the window stops UpdateActiveService, reports the user
					// offline and exits through AppManager.
					if (first == true) {
						UpdateActiveService.isStart = false;
						Intent intent = new Intent(context, UpdateActiveService.class);
						stopService(intent);
						updateloginactivestate();
						AppManager.getAppManager().AppExit(context);
					} else {
						first = true;
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
						// After 2000 ms MyTask resets first on the timer's thread, so a later
						// press starts a new window.
						timer.schedule(new MyTask(), 2000);
					}
				}
			}

			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			first = false;
		}
	}

	// 当前程序退出时，通知服务器该用户下线
	private void updateloginactivestate() {
		// The service call runs on a new thread, so AppExit goes ahead without waiting for it, and
		// any exception is dropped.
		new Thread(new Runnable() {
			public void run() {
				try {
					String clientId = new SelfInfoDb().getClientID();
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Sends the ClientID from SelfInfoDb with isLogin false to the
					// UpdateLoginActiveState service method.
					map.put("ClientID", clientId);
					map.put("isLogin", false);
					ServiceHelper.Invoke("UpdateLoginActiveState", map, AddressBookActivity1.this.context);
				} catch (Exception ex) {
				}
			}
		}).start();
	}
}
