/*
 * Loads the check records of one bill (BillID from the starting intent) through the SOAP call
 * GetCJCheckRecordBills, one page at a time on background threads. Records collect in checkList,
 * and TemporaryID is the cursor for the next page. A page of exactly a multiple of 20 items
 * triggers another fetch. A shorter page or an empty response ends paging, and the collected
 * records are turned into grouped rows. The mode depends on the first item's DeviceID: 0 groups
 * the rows by building name, a positive value puts them in one device group. The rows go to the
 * handler on the UI thread, which installs a CheckListViewAdapter. A result code of 2 or a
 * "refresh_data" broadcast clears the records and reloads from cursor 0.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CheckListViewAdapter;
import jeez.pms.bean.CheckPlanBean;
import jeez.pms.bean.CheckPlanData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.UndertakeCheckBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DebugUtil;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

public class UndertakeStatusShowActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = UndertakeStatusShowActivity.class.getSimpleName();
	private Context cxt;
	private ListView mListView;
	private ImageButton bt_back;
	private TextView titlestring;
	private CheckPlanData checkData;
	private int TemporaryID = 0;	//分页查询计数,从小到大,默认值为0
	private int BillID;
	private int CheckTypeID;
	private List<CheckPlanBean> checkList = new ArrayList<CheckPlanBean>();
	/**
	 * Replaced by the handler in case 3. The reconstruct methods build local lists that share this
	 * name.
	 */
	private List<UndertakeCheckBean> listViewList = new ArrayList<UndertakeCheckBean>();
	private View layTips;
	/**
	 * Stays -1 until a non-empty page is parsed, then holds the DeviceID of the latest page's
	 * first record: 0 selects building grouping and a positive value selects the single device
	 * group.
	 */
	private int firstDeviceID = -1;
	private MyBroadcastReceiver mMyBroadCast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz_undertack_check_status_show);
		CommonHelper.initSystemBar(this);
		
		
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		Intent intent = getIntent();
		// Both extras default to -1 when absent.
		BillID = intent.getIntExtra("BillID", -1);
		CheckTypeID = intent.getIntExtra("CheckTypeID", -1);
		Log.i(tag, "BillID="+BillID +",CheckTypeID="+CheckTypeID);
		//注册接收
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_data");
		mMyBroadCast = new MyBroadcastReceiver();
		registerReceiver(mMyBroadCast, filter);
		
		initview();
		loadingText(cxt);
		getServerData();
	}

	private void getServerData(){
		// Every call starts a new thread, and parseXml calls this method again for the next page,
		// so TemporaryID, checkList and firstDeviceID are updated from background threads.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SoapObject so = null;
				HashMap<String ,Object> param = CommonUtils.getParamCommonHashMap(cxt);
				param.put("BillID", BillID);
				param.put("TemporaryID", TemporaryID);
				Log.i(tag, "TemporaryID="+TemporaryID);
				Log.i(tag, "param="+param.toString());
				try {
					// On failure, message 1 is posted and so stays null, which skips the parsing
					// below.
					so = ServiceHelper.Invoke("GetCJCheckRecordBills", param, cxt);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
				if(so != null){
					String xml = so.getProperty(0).toString();
					DebugUtil.show(tag+"-so-xml", xml);
					// An empty XML string posts no message.
					if(!TextUtils.isEmpty(xml)){
						try {
							ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
							if(result !=  null){
								String xmlStr = result.toString();
								// A null body ends paging, and the rows are built from the records
								// gathered so far. While firstDeviceID is still -1, nothing is
								// built and the 'no data' notice is posted.
								if(xmlStr == null){
									if(firstDeviceID == 0){
										reconstructHouseData();
									}else if(firstDeviceID > 0){
										reconstructDeviceData();
									}else{
										handler.sendEmptyMessage(2);
									}
								}else{
									DebugUtil.show(tag+"-xml-str", xmlStr);
									parseXml(xmlStr);
								}
							}else{
								// A null ResponseResult ends paging the same way a null body does.
								if(firstDeviceID == 0){
									reconstructHouseData();
								}else if(firstDeviceID > 0){
									reconstructDeviceData();
								}else{
									handler.sendEmptyMessage(2);
								}
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
				}
				
			}
		}).start();
	}
	private void parseXml(String xmlStr) {
		if(!TextUtils.isEmpty(xmlStr)){
			try {
				CheckPlanData checkData = XmlHelper.deSerializeCheckPlanData(xmlStr);
				if(checkData != null){
					List<CheckPlanBean> list = checkData.getContent().getItemList();
					// An empty item list returns without building rows or posting a message.
					if(list == null || list.size() == 0)return;
					checkList.addAll(list);
					TemporaryID = list.get(list.size()-1).getTemporaryID();
					firstDeviceID = list.get(0).getDeviceID();
					Log.d(tag, "@@TemporaryID = "+TemporaryID);
					// Example: a page of 20 items fetches again after the 20th item's TemporaryID,
					// while a page of 13 items builds the rows from everything collected so far.
					if(list.size()%20 == 0){
						getServerData();
					}else{
						if(firstDeviceID == 0){
							reconstructHouseData();
						}else if(firstDeviceID > 0){
							reconstructDeviceData();
						}
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
		}
	}
	/**
	 * 重新构建数据
	 */
	private void reconstructHouseData() {
		if(checkList != null && checkList.size() > 0){
			String group = checkList.get(0).getBuildName();
			
			UndertakeCheckBean bean = new UndertakeCheckBean();
			List<UndertakeCheckBean> listViewList = new ArrayList<UndertakeCheckBean>();
			listViewList.add(bean);
			
			for(int i=0;i<checkList.size();i++){
				CheckPlanBean planBean = checkList.get(i);
				String g = planBean.getBuildName();
				if(g.equals(group)){
					bean = listViewList.get(listViewList.size()-1);
					List<CheckPlanBean> planBeanList = bean.getPlanBeanList();
					planBeanList.add(planBean);
					bean.setTitle(group);
					bean.setPlanBeanList(planBeanList);
				}else{
					bean = new UndertakeCheckBean();
					List<CheckPlanBean> planBeanList = bean.getPlanBeanList();
					planBeanList.add(planBean);
					bean.setTitle(g);
					bean.setPlanBeanList(planBeanList);
					listViewList.add(bean);
					group = g;
				}
			}
			// The finished rows are handed to the UI thread as msg.obj under code 3.
			Message msg = handler.obtainMessage();
			msg.obj = listViewList;
			msg.what = 3;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 设备查验重新构建数据
	 */
	private void reconstructDeviceData() {
		if(checkList != null && checkList.size() > 0){
			
			UndertakeCheckBean bean = new UndertakeCheckBean();
			List<UndertakeCheckBean> listViewList = new ArrayList<UndertakeCheckBean>();
			listViewList.add(bean);
			
			List<CheckPlanBean> planBeanList = bean.getPlanBeanList();
			
			for(int i=0;i<checkList.size();i++){
				planBeanList.add(checkList.get(i));
				bean.setTitle("设备查验");
				bean.setPlanBeanList(planBeanList);
			}
			Message msg = handler.obtainMessage();
			msg.obj = listViewList;
			msg.what = 3;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(2);
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including code 8 which shows a new loading bar, first hides the
			// loading indicators.
			hideLoadingText();
			hideLoadingBar();
			switch (msg.what) {
			case 1:
				ToastUtil.toastShort(cxt, "出错了!");
				break;
			case 2:
				ToastUtil.toastShort(cxt, "没有数据");
				
				break;
			case 3:
				layTips.setVisibility(View.VISIBLE);
				listViewList = (List<UndertakeCheckBean>) msg.obj;
				// A new adapter is built for each result and receives this handler and
				// CheckTypeID.
				CheckListViewAdapter adapter = new CheckListViewAdapter(cxt, listViewList,CheckTypeID,handler);
				mListView.setAdapter(adapter);
				break;
			case 4:
				Intent takePhotoIntent = (Intent) msg.obj;
				// Codes 4, 6 and 7 start activities for results with request codes 1, 2 and 3;
				// code 5 starts one without a result.
				startActivityForResult(takePhotoIntent, 1);
				break;
			case 5:
				Intent acceptanceIntent = (Intent) msg.obj;
				startActivity(acceptanceIntent);
				break;
			case 6:
				Intent yinghao = (Intent) msg.obj;
				startActivityForResult(yinghao, 2);
				break;
			case 7:
				Intent shezhiyanshou = (Intent) msg.obj;
				startActivityForResult(shezhiyanshou, 3);
				break;
			case 8:
				loading(cxt, "请稍候...");
				break;
			default:
				break;
			}
		};
	};
	private void initview() {
		mListView = $(ListView.class, R.id.undertake_check_listview);
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(this);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("承接查验");
		layTips = findViewById(R.id.layTips);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only resultCode 2 reloads, whatever the request code. The cursor and records are reset
		// so paging restarts from the first page, while firstDeviceID keeps its last value.
		if(resultCode == 2){//返回了数据
			loading(cxt, "请稍候...");
			
			TemporaryID = 0;
			checkList.clear();
			getServerData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMyBroadCast);
	}
	class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets the cursor and records so the reload starts over instead of appending to the
			// old pages.
			if (intent != null&&"refresh_data".equals(intent.getAction())) {
				TemporaryID = 0;
				checkList.clear();
				getServerData();
			}
		}
		
	}
}
