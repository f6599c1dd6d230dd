/*
 * Builds the address book screen as a TabHost with three child activities for departments,
 * customers and business units, and uses three TextViews as its visible tab strip. After the tabs
 * are added, it reads the current user's UI rights from the local database and hides the customer
 * label, the business-unit label, or both, when the matching right is absent. Each label's click
 * listener switches the tab by tag and restyles all three labels so that only the chosen one looks
 * selected. The tab host and labels are kept in static fields so getClick can switch tabs from
 * other code after onCreate has run.
 */
package jeez.pms.mobilesys;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;

/**
 * 通讯录
 **/
public class AddressBookActivity2 extends TabActivity {
	/**
	 * Each tag is also the indicator text of its tab, and the click listeners and getClick switch
	 * tabs by these same strings.
	 */
	public static final String TAB_Dept = "Dept";
	public static final String TAB_Customer = "Customer";
	public static final String TAB_BussiUnit = "BussiUnit";
	/**
	 * These start true and are overwritten from the rights list in findviews; if that lookup
	 * throws, label visibility stays as the layout defines it.
	 */
	private boolean haveCustomer=true;
	private boolean haveBusUnit=true;
	private List<UIRightItem> uiRightItems;
	/**
	 * These are static and are assigned in findviews, so getClick works only after an onCreate has
	 * set them.
	 */
	public static TabHost mth;
	public static TextView one;
	public static TextView two;
	public static TextView three;
	public static SharedPreferences sp;
	public static AddressBookActivity2 instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addressbook1);
		sp = this.getSharedPreferences("Config", MODE_PRIVATE);
		instance = this;
		AppManager.getAppManager().addActivity(this);
		findviews();
	}

	private void findviews() {
		one = (TextView) findViewById(R.id.text1);
		two = (TextView) findViewById(R.id.text2);
		three = (TextView) findViewById(R.id.text3);
		// The first label starts selected to match the TabHost, which shows the first added tab by
		// default.
		one.setSelected(true);
		one.setTextColor(getResources().getColor(R.color.orange));
		one.setBackgroundResource(R.drawable.ios_tab_left_selsected);
		mth = getTabHost();

		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_Dept).setIndicator(TAB_Dept);
		// Each tab hosts a whole activity, so CustomerActivity runs as a child and its getParent()
		// is this activity.
		ts1.setContent(new Intent(this, DepartmentActivity.class));
		mth.addTab(ts1);

		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_Customer).setIndicator(
				TAB_Customer);
		ts2.setContent(new Intent(this, CustomerActivity.class));
		mth.addTab(ts2);

		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_BussiUnit)
				.setIndicator(TAB_BussiUnit);
		Intent vIn = new Intent(this, BussinessUnitActivity.class);
		ts3.setContent(vIn);
		mth.addTab(ts3);


		try {
			int userid = CommonHelper.getConfigSingleIntKey(this, "UserID");
			UIRightDb uiRightDb = new UIRightDb(userid+"");
			uiRightItems=uiRightDb.query();
			DatabaseManager.getInstance().closeDatabase();
				// The customer label depends on right ID 81 and the business-unit label on right
				// 2026.
				if (isHasRight(81,uiRightItems)) {
					haveCustomer = true;
				} else {
					haveCustomer = false;
				}
				Log.i("havecus", haveCustomer ? "1" : "0");
				if (AddressBookActivity2.isHasRight(2026, uiRightItems)) {
					haveBusUnit = true;
				} else {
					haveBusUnit = false;
				}
				Log.i("havebus", haveBusUnit ? "1" : "0");
				// The four branches cover every flag combination; for example, a rights list
				// holding only 2026 hides the customer label and shows the business-unit one. Only
				// the labels are hidden; all three tabs remain added.
				if (!haveCustomer && haveBusUnit) {
					two.setVisibility(View.GONE);
					three.setVisibility(View.VISIBLE);
				} else if (haveCustomer && !haveBusUnit) {
					two.setVisibility(View.VISIBLE);
					three.setVisibility(View.GONE);
				} else if (!haveCustomer && !haveBusUnit) {
					two.setVisibility(View.GONE);
					three.setVisibility(View.GONE);
				} else if (haveCustomer && haveBusUnit) {
					two.setVisibility(View.VISIBLE);
					three.setVisibility(View.VISIBLE);
				}
		} catch (Exception ex) {
		}

		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Dept);
				one.setTextColor(getResources().getColor(R.color.orange));
				two.setTextColor(Color.WHITE);
				three.setTextColor(Color.WHITE);
				one.setBackgroundResource(R.drawable.ios_tab_left_selsected);
				two.setBackgroundResource(R.drawable.ios_tab_center);
				three.setBackgroundResource(R.drawable.ios_tab_right);
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Customer);
				two.setTextColor(getResources().getColor(R.color.orange));
				two.setBackgroundResource(R.drawable.ios_tab_center_selected);
				one.setTextColor(Color.WHITE);
				one.setBackgroundResource(R.drawable.ios_tab_left);
				three.setTextColor(Color.WHITE);
				three.setBackgroundResource(R.drawable.ios_tab_right);

			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_BussiUnit);
				three.setTextColor(getResources().getColor(R.color.orange));
				three.setBackgroundResource(R.drawable.ios_tab_right_selected);
				two.setTextColor(Color.WHITE);
				two.setBackgroundResource(R.drawable.ios_tab_center);
				one.setTextColor(Color.WHITE);
				one.setBackgroundResource(R.drawable.ios_tab_left);

			}
		});
	}

	/**
	 * Maps 1, 2 and 3 to the three tabs and sends any other value to the department tab. Unlike
	 * the click listeners, it changes only the selected state and leaves text colours and
	 * backgrounds unchanged.
	 */
	public static void getClick(int num) {
		if (num == 1) {
			AddressBookActivity2.one.setSelected(true);
			mth.setCurrentTabByTag(TAB_Dept);
		} else if (num == 2) {
			AddressBookActivity2.two.setSelected(true);
			mth.setCurrentTabByTag(TAB_Customer);
		} else if (num == 3) {
			AddressBookActivity2.three.setSelected(true);
			mth.setCurrentTabByTag(TAB_BussiUnit);
		} else {
			AddressBookActivity2.one.setSelected(true);
			mth.setCurrentTabByTag(TAB_Dept);
		}
	}

	/**
	 * 根据权限ID判断是否有权限
	 */
	public static boolean isHasRight(int id,List<UIRightItem> uiRightItems){
		// A null or empty list yields false. Otherwise the list is scanned linearly and the scan
		// stops at the first item whose ID equals id, so duplicate entries do not matter.
		boolean ret=false;
		if(uiRightItems==null||uiRightItems.size()==0){
			return ret;
		}
		for(UIRightItem uiRightItem:uiRightItems){
			if(uiRightItem.getID()==id){
				ret=true;
				break;

			}
		}
		return ret;
	}
}
