/*
 * Builds a four-tab screen in which each tab hosts its own activity, and four radio buttons stand
 * in for the TabHost's own indicators. Clicking a button shows the tab with the matching tag. The
 * static getClick lets other code show a tab and check its button in one call. The buttons and the
 * host are static fields that findviews fills, so getClick works only after onCreate has run.
 */
package jeez.pms.mobilesys;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import jeez.pms.mobilesys.work.MyWorkActivity;
import jeez.pms.mobilesys.work.WorkActivity;

@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity {
	public RadioGroup radioGroup;
	/**
	 * These are static so getClick can reach them without an instance; they keep pointing at the
	 * views of the most recently created instance.
	 */
	public static  RadioButton one;
	public static  RadioButton two;
	public static  RadioButton three;
	public static  RadioButton four;
	public static  TabHost mth;

	/**
	 * Tab tags, also used as indicator text; setCurrentTabByTag finds a tab only when the tag
	 * matches one of the specs added in findviews.
	 */
	public static final String TAB_Wechat = "Wechat";
	public static final String TAB_Work = "Work";
	public static final String TAB_AddressBook = "AddressBook";
	public static final String TAB_Server = "Server";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tabhost);
		findviews();

	}

	private void findviews() {
		one = (RadioButton) findViewById(R.id.radio_button0);
		// TabHost shows the first tab added, so checking the first button keeps the buttons and
		// the visible tab in step.
		one.setChecked(true);
		two = (RadioButton) findViewById(R.id.radio_button1);
		three = (RadioButton) findViewById(R.id.radio_button2);
		four = (RadioButton) findViewById(R.id.radio_button3);
		mth = getTabHost();
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_Wechat).setIndicator(TAB_Wechat);
		ts1.setContent(new Intent(this,WorkActivity.class));
		mth.addTab(ts1);
		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_Work).setIndicator(TAB_Work);
		ts2.setContent(new Intent(this,MyWorkActivity.class));
		mth.addTab(ts2);
		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_AddressBook).setIndicator(TAB_AddressBook);
		Intent vIn = new Intent(this,AddressBookActivity.class);
		ts3.setContent(vIn);
		mth.addTab(ts3);
		TabHost.TabSpec ts4 = mth.newTabSpec(TAB_Server).setIndicator(TAB_Server);
		ts4.setContent(new Intent(this,WorkModuleActivity.class));
		mth.addTab(ts4);

		// Each button selects its tab by tag. The RadioGroup keeps only one button checked.
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Wechat);
			}
		});
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Work);
			}
		});
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_AddressBook);
			}
		});
		four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Server);
			}
		});
	}
/**
 * Maps 1 to 4 onto the tabs in the order they were added, checking the button and showing the tab.
 * Any other number, such as 0 or 7, falls back to the first tab.
 */
public static void getClick(int num){
	if (num==1) {
		one.setChecked(true);
		mth.setCurrentTabByTag(TAB_Wechat);
	}else if(num==2){
		two.setChecked(true);
		mth.setCurrentTabByTag(TAB_Work);
	}else if(num==3){
		three.setChecked(true);
		mth.setCurrentTabByTag(TAB_AddressBook);
	}else if (num==4) {
		four.setChecked(true);
		mth.setCurrentTabByTag(TAB_Server);
	}else{
		one.setChecked(true);
		mth.setCurrentTabByTag(TAB_Wechat);
	}
}
}
