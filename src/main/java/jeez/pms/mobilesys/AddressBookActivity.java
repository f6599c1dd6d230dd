/*
 * Shows an address book as swipeable pages, each one the window of a child activity run inside
 * this one through a LocalActivityManager, with a row of up to four text tabs above them. onCreate
 * must run initTextView before initPagerViewer: the first sets haveCustomer and haveBusUnit from
 * the user's role and rights, and the second picks the pages from those same flags. The
 * page-change listener reads the flags again to restyle the tabs. The staff and department pages
 * are always present; the customer page follows when haveCustomer is true, and the business-unit
 * page comes last when haveBusUnit is true.
 */
package jeez.pms.mobilesys;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;

public class AddressBookActivity extends BaseActivity {
	
	private List<Integer> icos = null;
	private List<Integer> titles=null;
	Context context = null;
	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;
	
	
	TextView t1;
	TextView t2;
	TextView t3;
	TextView t4;
	private ImageView cursor;// 动画图片 
	private int offset = 0;// 动画图片偏移量 
	private int bmpW; // 动画图片宽度     
	private int currIndex = 0;// 当前页卡编号 
	private int userrole ;
	private int UserID;
	private List<UIRightItem> uiRightItems ;
	/**
	 * Both flags start true and are overwritten in initTextView before any tab or page is built.
	 * Page indexes and tab styling both depend on them.
	 */
	private boolean haveCustomer = true;
	private boolean haveBusUnit = true;
	/**
	 * A single Timer serves all back presses. Each press that arms the exit schedules one MyTask
	 * on it.
	 */
	private Timer timer = new Timer();
	/**
	 * True from an arming back press until MyTask clears it. It is written from the timer thread
	 * as well as the UI thread.
	 */
	private boolean first = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main2);
		context = this;
		// With singleMode set to true, the manager keeps at most one child activity resumed.
		manager = new LocalActivityManager(this, true);
		// Must run before getView starts any child activity, because it hands the saved bundle to
		// the manager.
		manager.dispatchCreate(savedInstanceState);
		// UserID is read before initTextView, which passes it to UIRightDb to load this user's
		// rights.
		UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
		
		
		InitImageView();	
		initTextView();
		initPagerViewer();
	}

	private void initTextView() {
		SelfInfoDb selfInfoDb = new SelfInfoDb();
		userrole = selfInfoDb.getUserRole();
		
		// Role 1 skips the rights lookup and gets both extra tabs. Any other role gets each tab
		// only if its right ID is in the user's list: 81 for the customer tab and 2026 for the
		// business-unit tab.
		if (userrole==1) {
			haveBusUnit = true;
			haveCustomer = true;
		}
		else {
			UIRightDb uiRightDb = new UIRightDb(String.valueOf(UserID));
			uiRightItems = uiRightDb.query();
			uiRightDb.close();
			
			if (isHasRight(81, uiRightItems)) {
				haveCustomer = true;
			}
			else {
				haveCustomer = false;
			}
			
			if (isHasRight(2026, uiRightItems)) {
				haveBusUnit = true;
			}
			else {
				haveBusUnit = false;
			}
		}
		

		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t4 = (TextView) findViewById(R.id.text4);
		
		// Tab 1 starts selected, matching pager.setCurrentItem(0) in initPagerViewer; the other
		// tabs start unselected in blue.
		t1.setTextColor(Color.WHITE);
		t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
		t2.setTextColor(this.getResources().getColor(R.color.blue));
		t3.setTextColor(this.getResources().getColor(R.color.blue));
		t4.setTextColor(this.getResources().getColor(R.color.blue));
		
		
		// t1 and t2 are always shown, while t3 (customers) and t4 (business units) follow their
		// flags. In the customer-only case t3 gets the right-edge background here, and with
		// neither right t2 does.
		if (!(haveCustomer)&&haveBusUnit) {
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.VISIBLE);
			
		}
		else if (haveCustomer&&!(haveBusUnit)) {
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.GONE);
			t3.setBackgroundResource(R.drawable.ios_tab_right);
		}
		else if(!(haveCustomer)&&!(haveBusUnit)){
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.GONE);
			t2.setBackgroundResource(R.drawable.ios_tab_right);
		}
		else if(haveCustomer&&haveBusUnit){
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.VISIBLE);
		}
		
		
		
		// Each tab is bound to a fixed page index from 0 to 3.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
	}

	private void InitImageView() {
	}
	
	/**
	 * Returns false for a null or empty list. Otherwise it scans linearly and returns true at the
	 * first item whose ID equals id, so duplicate entries change nothing.
	 */
	public static boolean isHasRight(int id,List<UIRightItem> list){
		if (list==null||list.size()==0) {
			return false;
		}
		for (UIRightItem uiRightItem : list) {
			if (uiRightItem.getID()==id) {
				return true;
			}
		}
		return false;
	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.viewpage);
		ArrayList<View> list = new ArrayList<View>();

		// The branches use the same flag cases as initTextView, so the pages line up with the
		// visible tabs: worker and department first, then customers, then business units. Example:
		// both flags true gives four pages at indexes 0 to 3, while the business-unit right alone
		// gives three pages, with the business-unit page at index 2.
		if (!(haveCustomer) && haveBusUnit) {
			Intent intent3 = new Intent(context, WorkerActivity1.class);
			list.add(getView("WorkerActivity1", intent3));
			Intent intent4 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent4));
			Intent intent6 = new Intent(context, BussinessUnitActivity.class);
			list.add(getView("BussinessUnitActivity", intent6));
		} else if (haveCustomer && !(haveBusUnit)) {
			Intent intent3 = new Intent(context, WorkerActivity1.class);
			list.add(getView("WorkerActivity1", intent3));
			Intent intent4 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent4));
			Intent intent5 = new Intent(context, CustomerActivity.class);
			list.add(getView("CustomerActivity", intent5));
		} else if (!(haveCustomer) && !(haveBusUnit)) {
			Intent intent3 = new Intent(context, WorkerActivity1.class);
			list.add(getView("WorkerActivity1", intent3));
			Intent intent4 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent4));
		} else if (haveCustomer && haveBusUnit) {
			Intent intent3 = new Intent(context, WorkerActivity1.class);
			list.add(getView("WorkerActivity1", intent3));
			Intent intent4 = new Intent(context, DepartmentActivity.class);
			list.add(getView("DepartmentActivity", intent4));
			Intent intent5 = new Intent(context, CustomerActivity.class);
			list.add(getView("CustomerActivity", intent5));
			Intent intent6 = new Intent(context, BussinessUnitActivity.class);
			list.add(getView("BussinessUnitActivity", intent6));
		}

		// Every child activity has already been started above, before the adapter exists. The
		// adapter only adds and removes their prebuilt views.
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Asks the manager to start the child activity under this id and returns the decor view of its
	 * window. The pager holds that view, not the activity.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();

	}

	/**
	 * Holds one page index fixed at construction. After a click, the tab colours change through
	 * the pager's page-change callback, not here.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量 
		int two = one * 2;// 页卡1 -> 页卡3 偏移量 
		int three = one * 3;
		int four = one * 4;
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageSelected(int index) {
			if (haveCustomer && !(haveBusUnit)) {
				switch (index) {
				case 0:
					t1.setTextColor(Color.WHITE);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t3.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t3.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(Color.WHITE);
					t2.setBackgroundResource(R.drawable.ios_tab_center_selected);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t3.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t3.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 2:
					t3.setTextColor(Color.WHITE);
					t3.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					break;
				}
			}
			else if (!(haveCustomer) && haveBusUnit) {
				switch (index) {
				case 0:
					t1.setTextColor(Color.WHITE);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t4.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t4.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(Color.WHITE);
					t2.setBackgroundResource(R.drawable.ios_tab_center_selected);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t4.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t4.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 2:
					t4.setTextColor(Color.WHITE);
					t4.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					break;
				}
			}
			else if (!(haveCustomer) && !(haveBusUnit)) {
				switch (index) {
				case 0:
					t1.setTextColor(Color.WHITE);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);
					t2.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(Color.WHITE);
					t2.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					break;
				}
			}
			else if (haveCustomer && haveBusUnit) {
				// With all four tabs, t3 sits in the middle, so it uses ios_tab_center1 when
				// unselected and ios_tab_center_selected when chosen.
				switch (index) {
				case 0:
					t1.setTextColor(Color.WHITE);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t3.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t4.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					
					t1.setBackgroundResource(R.drawable.ios_tab_left_selsected);	
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t3.setBackgroundResource(R.drawable.ios_tab_center1);	
					t4.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 1:
					t2.setTextColor(Color.WHITE);
					t2.setBackgroundResource(R.drawable.ios_tab_center_selected);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t3.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t3.setBackgroundResource(R.drawable.ios_tab_center1);
					t4.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t4.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 2:
					t3.setTextColor(Color.WHITE);
					t3.setBackgroundResource(R.drawable.ios_tab_center_selected);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t4.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t4.setBackgroundResource(R.drawable.ios_tab_right);
					break;
				case 3:
					t4.setTextColor(Color.WHITE);
					t4.setBackgroundResource(R.drawable.ios_tab_right_selected);
					t1.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t1.setBackgroundResource(R.drawable.ios_tab_left);
					t2.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t2.setBackgroundResource(R.drawable.ios_tab_center);
					t3.setTextColor(AddressBookActivity.this.getResources().getColor(R.color.blue));
					t3.setBackgroundResource(R.drawable.ios_tab_center1);
					break;
				}
			}
			currIndex = index;
		}
	}

	/**
	 * Serves the page views built in initPagerViewer. Each view is its own key object, so
	 * isViewFromObject is an identity check.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;
		// Double back to exit. The first back press (any non-UP back event) arms the flag and
		// shows a toast. A second one within 2000 ms stops the update service, reports logout,
		// and finishes; the process ends once the logout call is done. Back ACTION_UP and all
		// other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {// 过滤一遍返回
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Reached on a second press while first is still true, meaning MyTask has not yet
				// cleared the flag.
				if (first) {			
					UpdateActiveService.isStart = false;
					stopService(new Intent(context, UpdateActiveService.class));
					
					// Sends the logout report on a background thread, which itself exits the
					// process when done. finish() below runs without waiting for it.
					updateloginactivestate();
					
					finish();

				} else {
					first = true;
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					timer.schedule(new MyTask(), 2000);
				}
			}
			// Returns true for both the arming press and the exit press, so default back handling
			// never closes the activity by itself.
			return true;

		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the child activities started through getView. isFinishing() tells the manager
		// whether this is a final finish rather than a temporary destroy.
		manager.dispatchDestroy(isFinishing());
	}

	class MyTask extends TimerTask {
		/**
		 * Runs on the Timer's thread, not the UI thread, and disarms the double-back flag.
		 */
		public void run() {
			first = false;

		}
	}
	
	private void updateloginactivestate() {
		// The service call runs on its own thread, and any exception is ignored so that exit never
		// fails because of it. The process is ended on that thread after the call returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// Reads the client ID from the local self-info store and sends it with isLogin
					// set to false through the UpdateLoginActiveState service call.
					SelfInfoDb selfInfoDb = new SelfInfoDb();
					String Clientid = selfInfoDb.getClientID();
					HashMap<String, Object> loginMap = new HashMap<String, Object>();
					loginMap.put("ClientID", Clientid);
					loginMap.put("isLogin", false);	
					ServiceHelper.Invoke("UpdateLoginActiveState", loginMap,context);
				}catch(Exception e){
					
				}
				System.exit(0);
			}
		}).start();
	}
}
