/*
 * Runs the app's main tab screen, with three tabs driven by radio buttons: work, address book, and
 * a work-module screen whose activity depends on the "isfree" preference. The selected tab is
 * saved in the "Config" preference "num" as 1, 2 or 3 and restored on the next start. onCreate
 * also starts an update check on a background thread that sends the saved time to the
 * "CheckUpdateForAndroid" SOAP service. The thread posts its result to the handler, and the
 * handler shows an upgrade dialog whose buttons either close it or start SoftwareUpgradeUtility
 * behind a progress dialog. The static mth, radio buttons, sp and instance are filled in onCreate,
 * so getClick only works after that.
 */
package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.mobilesys.work.MyWorkActivity;

import org.ksoap2.serialization.SoapObject;

public class TabHostActivity1  extends TabActivity{
	public static final String TAB_Work ="Work";
	public static final String TAB_AddressBook = "AddressBook";
	public static final String TAB_Wechat = "Wechat";
	public static final String TAB_Server = "WorkModule";
    private AlertDialog dialog;
    private ProgressDialog loadingBar;
    public RadioGroup radioGroup;
	public static RadioButton one,two,three,four;
	public static TabHost mth;
    private Context cxt;
    private Bitmap bitmap;
    private boolean isfree;
    public static final String downUrl = "http://downloads.example/upfiles/app.apk";
    public static SharedPreferences sp;
    private String time;
    private int number;
	/**
	 * Runs on the UI thread and turns the background check's results into UI changes: 1 means an
	 * update exists, 2 means none, and 0 shows a "checking" spinner and runs the check again with
	 * a fresh time.
	 */
	private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {// 此方法在ui线程运行
    		switch (msg.what) {
    		case 1:
    			if(loadingBar!=null){
    				loadingBar.dismiss();
    			}
    			
    			// The dialog cannot be cancelled by back or an outside touch, so it only closes
    			// through one of its two buttons.
    			AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
    			builder.setTitle("软件更新");
    			builder.setMessage("发现新版本，是否升级");
    			builder.setIcon(R.drawable.info);
    			dialog = builder.create();
    			dialog.setCanceledOnTouchOutside(false);
    			dialog.setCancelable(false);
    			// "下次再说" (later) only closes the dialog, and "立即升级" (upgrade now) starts the
    			// download through upgradeClick.
    			dialog.setButton("下次再说", cancelClick);
    			dialog.setButton2("立即升级", upgradeClick);
    			dialog.show();
    			break;
    		case 2:
    			if(loadingBar!=null){
    				loadingBar.dismiss();
    			}

    			break;
    		case 0:
                loading1(cxt, "正在检测");
                time=CommonHelper.gettime(cxt);
                getupdate();

    			break;
    		}
    	}
    };
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The window feature has to be requested before setContentView, because Android
	        // rejects feature requests once content has been added.
	        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.tabhost);
	        CommonHelper.initSystemBar(this);
	        // sp must be assigned before findviews runs, because findviews reads "isfree" and
	        // "num" from it.
	        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
	        TabHostActivity1.instance = this;
	        cxt = this;
	        AppManager.getAppManager().addActivity(this);
	        findviews();
            // No spinner is shown for this first check, which is why cases 1 and 2 check
            // loadingBar for null before dismissing it.
            time=CommonHelper.gettime(cxt);
            getupdate();
	    }

    protected static String getNowDate() {
        Date d = new Date();
        // The pattern ends in a space, so getNowDate()+getNowTime() reads as the date, a space,
        // then HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        return sdf.format(d);
    }

    protected static String getNowTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(d);
    }

	
	/**
	 * Reuses a single ProgressDialog across calls, dims the screen behind it and makes it 80%
	 * opaque. The custom layout is set only after show(), because the dialog builds its own
	 * content the first time it is shown and would otherwise replace this layout.
	 */
	public void loading1(Context cxt, String info) {
        if (loadingBar == null) {
        loadingBar = new ProgressDialog(cxt);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	loadingBar.setCanceledOnTouchOutside(false);
    	Window window = loadingBar.getWindow();
    	WindowManager.LayoutParams lp = window.getAttributes();
    	lp.dimAmount =0.8f;
    	lp.alpha = 0.8f;
    	window.setAttributes(lp);
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView tv = (TextView) loadingBar.findViewById(R.id.dialog_title);
        tv.setText(info);
    }
	/**
	 * The SOAP call runs off the UI thread, and the result reaches the UI only through the
	 * handler. The result "1" sends what 1 and any other non-empty result sends 2. A null
	 * response, an empty result or an exception sends nothing.
	 */
	private void getupdate() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
		        HashMap<String,Object> map=new HashMap<String,Object>();
		        map.put("lastTime", time);
		        try {
        		    SoapObject rpc=ServiceHelper.Invoke1("CheckUpdateForAndroid", map,cxt);
        		    if (rpc!=null) {
        		    	String result=rpc.getProperty(0).toString();
        		    	if(!TextUtils.isEmpty(result)){
        		    		Log.i("update", result);
        		    		if(result.equals("1")){
        		    			handler.sendEmptyMessage(1);
        		    		}else{
        		    			handler.sendEmptyMessage(2);
        		    		}
        		    		
        		    	}
        			}
        		} catch (Exception e) {
        			
        		}				
			}
		}).start();
		
	}
	/**
	 * Shows a "downloading" spinner and hands the activity to SoftwareUpgradeUtility both as a
	 * context and as its third argument. The HideCallback closes the spinner when the utility
	 * calls hide().
	 */
	private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
            loading1(cxt, "下载中...");
            SoftwareUpgradeUtility sUtility = new SoftwareUpgradeUtility(TabHostActivity1.this, getNowDate()+getNowTime(), TabHostActivity1.this);
            sUtility.update(new SoftwareUpgradeUtility.HideCallback(){
				@Override
				public void hide() {
					loadingBar.dismiss();
					
				}});			
		}
	};
	private DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

    private void findviews() {
    	
    	// Button "two" is checked first, so the work tab is the default when no saved choice
    	// matches.
    	two=(RadioButton) findViewById(R.id.radio_button1);
    	two.setChecked(true);
    	three=(RadioButton) findViewById(R.id.radio_button2);
    	four=(RadioButton) findViewById(R.id.radio_button3);
    	mth=getTabHost();


    	isfree=sp.getBoolean("isfree", false);
    	// Each tab's tag doubles as its indicator text, and the radio handlers switch tabs by
    	// these tags.
    	TabHost.TabSpec tab1=mth.newTabSpec(TAB_Work).setIndicator(TAB_Work);
		tab1.setContent(new Intent(TabHostActivity1.this,MyWorkActivity.class));
		mth.addTab(tab1);
		TabHost.TabSpec tab2=mth.newTabSpec(TAB_AddressBook).setIndicator(TAB_AddressBook);
		tab2.setContent(new Intent(TabHostActivity1.this,AddressBookActivity1.class));
		mth.addTab(tab2);
		TabHost.TabSpec tab4=mth.newTabSpec(TAB_Server).setIndicator(TAB_Server);
		// The "isfree" flag only decides which activity fills the WorkModule tab. The tag stays
		// TAB_Server either way.
		if(isfree){
			tab4.setContent(new Intent(TabHostActivity1.this,WorkModuleForFreeActviity.class));
			Log.i("isfree", "true");
		}else{
			tab4.setContent(new Intent(TabHostActivity1.this,WorkModuleActivity.class));
			Log.i("isfree", "false");
		}
		mth.addTab(tab4);

		// Restores the saved tab: 1 is work, 2 is address book and 3 is the work module. For 0
		// (nothing saved) or any other value, the work tab stays current. The click listeners are
		// attached further down, so performClick here does not run them.
		number = sp.getInt("num", 0);
		if(number==1){
			two.setChecked(true);
			mth.setCurrentTabByTag(TAB_Work);
			two.performClick();
		}else if(number==2){
			three.setChecked(true);
			mth.setCurrentTabByTag(TAB_AddressBook);
			three.performClick();
		}else if(number==3){
			four.setChecked(true);
			mth.setCurrentTabByTag(TAB_Server);
			four.performClick();
		}
		
		// The work tab needs a network connection. When offline, a toast is shown and the
		// selection goes back to the saved tab when that tab is 2 or 3. A saved 0 or 1 leaves the
		// selection unchanged.
		two.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!CommonHelper.isConnectNet(TabHostActivity1.this)){
					Toast.makeText(TabHostActivity1.this,"没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
					number = sp.getInt("num", 0);
					if(number==2){
						three.setChecked(true);
						mth.setCurrentTabByTag(TAB_AddressBook);
						sp.edit().putInt("num", 2).commit();
					}else if(number==3){
						four.setChecked(true);
						mth.setCurrentTabByTag(TAB_Server);
						sp.edit().putInt("num", 3).commit();
					}
				}
				else{
					mth.setCurrentTabByTag(TAB_Work);
					sp.edit().putInt("num", 1).commit();
				}
			}
			
		});
		three.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_AddressBook);
				sp.edit().putInt("num", 2).commit();
			}
			
		});
		four.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mth.setCurrentTabByTag(TAB_Server);
				sp.edit().putInt("num", 3).commit();
			}
			
		});
    	
    }
    
	/**
	 * Lets other screens switch tabs through the static fields, and stores the choice so it
	 * survives a restart. Any number other than 2 or 3 falls back to the work tab, so getClick(5)
	 * selects work and stores 1.
	 */
	public static void getClick(int number){
		if(number==1){
			two.setChecked(true);
			mth.setCurrentTabByTag(TAB_Work);
			sp.edit().putInt("num", 1).commit();;
		}else if(number==2){
			three.setChecked(true);
			mth.setCurrentTabByTag(TAB_AddressBook);
			sp.edit().putInt("num", 2).commit();;
		}else if(number==3){
			four.setChecked(true);
			mth.setCurrentTabByTag(TAB_Server);
			sp.edit().putInt("num", 3).commit();;
		}
		else{
			two.setChecked(true);
			mth.setCurrentTabByTag(TAB_Work);
			sp.edit().putInt("num", 1).commit();;
		}	
	}
	    /**
	     * Set in onCreate, giving other classes a handle to the running tab activity.
	     */
	    public static TabHostActivity1 instance;
}
