/*
 * Shows one leave application's detail lines and attachments, reading both from local database
 * tables first and falling back to the server. onCreate takes the application ids from the intent
 * in initview, then getlocaldata shows whatever is stored; if both tables are empty, it starts
 * GetVacationItemsAsync once. The task's listeners turn its outcome into handler messages, and
 * parsexmltolist then deserializes the XML, replaces the stored rows for these ids and calls
 * getlocaldata again to show them. Tapping an attachment icon opens a cached copy, found by
 * attachment id and file name, or downloads it through DownloadAsync.
 */
package jeez.pms.mobilesys.vacationapply;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.GetVacationItemsAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.VacationApply;
import jeez.pms.bean.VacationItem;
import jeez.pms.bean.VacationItems;
import jeez.pms.common.AccessoriesDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.VacationItemDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

/**
 * 休假单明细
 * 
 */

public class VacationApplyDetailsActivity extends BaseActivity {

	private TextView title;
	private ImageButton bt_back;
	private LinearLayout ll_download;
	private ListView lv_item;
	
	private Context cxt;
	
	/**
	 * Taken from the application's getID; used only as the first argument to
	 * GetVacationItemsAsync.
	 */
	private int ID = 0;
	/** 主表ID **/
	private int VacationApplyId = 0;
	/** 附件ID **/
	private int AccessoryID =0;
	/** 附件ID **/
	private int accessoryId = 0;
	
	/** 文件名称 **/
	private String fileName;
	
	/** 文件类型 **/
	private String fileType;

	/** 已向服务器请求数据 **/
	private boolean serverRequested = false;
	
	/**
	 * Message codes: 1 carries the response tag (XML text) to be parsed, 2 the server's error
	 * text, and 3 the failure text; 4 carries nothing. Every case ends by hiding the loading bar,
	 * except that case 1 first stores and shows the data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析xml到集合、本地表
			case 1:
				parsexmltolist(msg.obj);
				hideLoadingBar();
				break;
			case 2:
				String errmsg = (String) msg.obj;
				alert(errmsg);
				hideLoadingBar();
				break;
			case 3:
				String failedmsg = (String) msg.obj;
				alert(failedmsg);
				hideLoadingBar();
				break;
			case 4:
				hideLoadingBar();
				break;
			}

		};
	};

	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object o1, Object o2) {
			// When the second argument is null, no message is sent, so the loading bar stays until
			// something else hides it.
			if (o2 != null) {
				ResponseResult rs = (ResponseResult) o2;
				Message msg = handler.obtainMessage();
				if (rs.isSuccess()) {
					msg.what = 1;
					msg.obj = rs.getTag();
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					msg.obj = rs.getErrorMessage();
					handler.sendMessage(msg);
				}
			}
		}
	};
	private MyEventListener failedlisener = new MyEventListener() {

		@Override
		public void doEvent(Object o1, Object o2) {
			// Sends o2's string form as message 3, where it is shown in an alert.
			if (o2 != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = o2.toString();
				handler.sendMessage(msg);
			}
		}
	};


	/** 下载附件 **/
	private View.OnClickListener downloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The Accessory was stored as the icon's tag in getlocaldata. The click overwrites the
			// shared fields fileType, accessoryId and fileName, which DownloadAsync later reads.
			Accessory accessory = (Accessory) v.getTag();
			fileType = accessory.getFileType().toLowerCase();
			accessoryId = accessory.getAccessoriesID();
			fileName = accessory.getFileName();
			// The directory part is cut off for both separator styles; for example,
			// "C:\docs\leave.pdf" becomes "leave.pdf". The accessory id is then put in front, so
			// id 42 gives "42_leave.pdf". This name is both the cache key and the saved file's
			// name.
			if (fileName.lastIndexOf("\\")>-1) {
				fileName = fileName.substring(fileName.lastIndexOf("\\")+1);	
			}
			if (fileName.lastIndexOf("/")>-1) {
				fileName = fileName.substring(fileName.lastIndexOf("/")+1);
			}
			// The file type is added exactly as stored when the name has no dot.
			if (fileName.indexOf(".") == -1) {
				fileName += fileType;
			}
			fileName = accessoryId + "_" + fileName;
			//设置文件缓存文件夹
			String cachePath = "/sdcard/Jeez-cache/" + fileName;
			File file = new File(cachePath); 
			// The cache is keyed by attachment id and file name.
			if(file.exists()){//文件已缓存,直接打开文件
				CommonHelper.openDownload("/sdcard/Jeez-cache/"+fileName, cxt,fileType);
			}else{
				new DownloadAsync().execute();
			}
		}
	};

	/**
	 * 附件下载AsyncTask类
	 */
	private class DownloadAsync extends
			AsyncTask<Void, Void, SoapObject> {
		/**
		 * Stays empty when Invoke returns null without throwing, so the error message passed on is
		 * then empty.
		 */
		String msg = "";
		
		@Override
		protected SoapObject doInBackground(Void... params) {
			SoapObject result = null;
			try {
				HashMap<String, Object> x = new HashMap<String, Object>();
				x.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				x.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				x.put("AccessoryID", accessoryId);
				
				// Runs off the main thread and sends the database number, the user id and the
				// clicked accessory's id.
				result = ServiceHelper.Invoke("DownLoadByEntryID", x,cxt);
			} catch (Exception e) {
				msg = e.getMessage();
				result = null;
			}
			if (result == null) {
				sendErrorMsg(msg);
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			loading(cxt,"正在下载...");
		}
		
		@Override
		protected void onPostExecute(SoapObject result) {
			// The loading bar is hidden before the result is checked, so it also goes away after a
			// failed download. Property 0 is treated as Base64 file content. The
			// ActivityNotFoundException catch covers the case where no installed app can open the
			// file type.
			hideLoadingBar();
			if (result != null) {
				Object obj = result.getProperty(0);
				String str = obj.toString();
				if (!TextUtils.isEmpty(str)) {
					try {
						CommonHelper.donwLoadByBase64(str, fileName, fileType, cxt);
					}catch (ActivityNotFoundException e) {
						alert("对不起，你的手机不支持该文件格式或没有安装相应的阅读器");
					}	
					catch (Exception e) {
						alert("下载错误：" + e.getMessage());
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_journaldetails);
		cxt = this;
		isUnderLine = CommonHelper.getConfigSingleboolKey(VacationApplyDetailsActivity.this, "isUnderLine");
		
		// 初始化
		initview();

		// 加载本地数据
		getlocaldata();

	}

	/**
	 * 解析xml到集合、本地表
	 * 
	 */
	protected void parsexmltolist(Object obj) {
		// 判断结果是否为空
		String SaleOrdertemp = obj.toString();
		Log.i("xml", SaleOrdertemp);
		// An empty response skips everything, including the second call to getlocaldata.
		if (!TextUtils.isEmpty(SaleOrdertemp)) {

			// xml解析成底层对象
			VacationItems vayItems;
			try {
				// 解析xml到list
				vayItems = XmlHelper.deVacationDetailsSerialize(SaleOrdertemp);

				// 解析对象非空
				if (vayItems != null) {
					List<VacationItem> items = vayItems.getVacationItems();
					// The attachment rows for AccessoryID are deleted and then added again, so
					// repeated loads replace the rows instead of duplicating them.
					if(vayItems != null && vayItems.getFiles() != null){
						List<Accessory> files = vayItems.getFiles().getAccessories();
						AccessoriesDb dbService = new AccessoriesDb(cxt);
						Log.i("AccessoryID", String.valueOf(AccessoryID));
						dbService.deletebyid(AccessoryID);
						dbService.add(files,AccessoryID);
						dbService.close();
					}
					// 判断list病不为空
					if (items != null && items.size() > 0) {
						// list存入数据库
						VacationItemDb contactsDb = new VacationItemDb();
						//先删除数据
						contactsDb.delete(VacationApplyId);
						// Old rows for this application are removed first. When the parsed item
						// list is empty, this block is skipped and the existing rows stay.
						contactsDb.add(VacationApplyId,items);
						// 关闭数据库
						DatabaseManager.getInstance()
								.closeDatabase();
					}
				} else {
					hideLoadingBar();
				}
			} catch (Exception e) {
			e.printStackTrace();
			}
			
			// Runs even after a parse exception. If nothing was stored, getlocaldata does not ask
			// the server again.
			getlocaldata();

		
		}
		
	}

	/**
	 * 读取本地附件和明细
	 * 
	 */
	private void getlocaldata() {
		// Each table is closed right after its query, so nothing stays open while the views are
		// built.
		AccessoriesDb accessoriesDb = new AccessoriesDb(cxt);
		List<Accessory> accessories = accessoriesDb.querybyid(AccessoryID);
		accessoriesDb.close();
		VacationItemDb itemdb = new VacationItemDb();
		List<VacationItem> items = itemdb.query(VacationApplyId);
		DatabaseManager.getInstance().closeDatabase();

		// 附件集合非空则显示附件
		if (accessories != null && accessories.size() > 0) {
			ll_download.setVisibility(View.VISIBLE);
			
			// Each attachment gets one icon, chosen from the lowercased file type's ending; for
			// example, "docx" gives the Word icon, and an unlisted type such as "jpg" falls
			// through to the picture icon. The shared file fields set here are reassigned by the
			// click handler before they are used.
			for (Accessory accessory : accessories) {
				ImageView iconImg = new ImageView(cxt);
				fileType = accessory.getFileType().toLowerCase();
				accessoryId = accessory.getAccessoriesID();
				fileName = accessory.getFileName();
				
				if(fileType.endsWith("doc") || fileType.endsWith("docx")) {
					iconImg.setImageResource(R.drawable.word);
				} else if(fileType.endsWith("ppt") || fileType.endsWith("pptx")) {
					iconImg.setImageResource(R.drawable.ppt);
				} else if(fileType.endsWith("xls") || fileType.endsWith("xlsx")){
					iconImg.setImageResource(R.drawable.xls);
				} else if(fileType.endsWith("txt") ){
					iconImg.setImageResource(R.drawable.txt);
				} else if(fileType.endsWith("pdf") ){
					iconImg.setImageResource(R.drawable.pdf);
				} else {
					iconImg.setImageResource(R.drawable.pic);
				}
				
				ll_download.addView(iconImg);
				iconImg.setTag(accessory);
				iconImg.setOnClickListener(downloadClick);
			}

		}

		// 表体集合非空则显示表体
		if (items != null && items.size() > 0) {

			// The detail lines come only from the local table, even right after a server load.
			VacationItemAdapter adapter = new VacationItemAdapter(items, cxt);
			lv_item.setAdapter(adapter);

		}

		else if ((accessories == null || accessories.size() == 0) && !serverRequested) {
			// The server is contacted only once, when both local attachments and local items are empty.
			getserverdata();
		}
	}

	/**
	 * 从服务器获取数据
	 * 
	 */
	private void getserverdata() {
		// The flag is set before the task runs, so the getlocaldata call that follows parsing
		// cannot start a second request, even when nothing was stored.
		serverRequested = true;
		loading(cxt, "正在下载");
		GetVacationItemsAsync getdata = new GetVacationItemsAsync(cxt);
		getdata.listenerSource.addListener(callbacklistener);
		getdata.failListenerSource.addListener(failedlisener);
		// Takes the application's ID and its attachment id, in that order.
		getdata.execute(ID,AccessoryID);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("休假详情");
		title.setTextColor(Color.WHITE);
		ll_download = (LinearLayout) findViewById(R.id.layoutll);
		lv_item = (ListView) findViewById(R.id.lv_item);
		// 获取传过来的休假单
		Intent intent = getIntent();
		
		// Without the "vacationapply" extra, all three ids stay 0.
		if(intent != null){
		
			VacationApply vacationApply = (VacationApply) intent
					.getSerializableExtra("vacationapply");
			if(vacationApply != null){
				VacationApplyId = vacationApply.get_id();
				AccessoryID = vacationApply.getAccessoriesID();
				ID = vacationApply.getID();
			}
			
		}
		// 标题栏左边返回键
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VacationApplyDetailsActivity.this.finish();
			}
		});
	}
	

	/**
	 * Builds detail rows from the local item list, reusing recycled views. For each row, it looks
	 * up the leave type's name in the local database by id, instead of using the text stored on
	 * the item.
	 */
	public class VacationItemAdapter extends BaseAdapter {

		private List<VacationItem> list = null;
		private Context context = null;
		
		public VacationItemAdapter(List<VacationItem> list, Context context) {
			this.list = list;
			this.context = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_addvacationitem_list, null);
			}
			TextView tv_leaveitem = (TextView) convertView
					.findViewById(R.id.tv_leaveitem);
			TextView tv_leavelastyear = (TextView) convertView
					.findViewById(R.id.tv_leavelastyear);
			TextView tv_canleavedays = (TextView) convertView
					.findViewById(R.id.tv_canleavedays);
			TextView tv_haveleavedays = (TextView) convertView
					.findViewById(R.id.tv_haveleavedays);
			TextView tv_starttime = (TextView) convertView
					.findViewById(R.id.tv_starttime);
			TextView tv_endtime = (TextView) convertView
					.findViewById(R.id.tv_endtime);
			TextView tv_leavedays = (TextView) convertView
					.findViewById(R.id.tv_leavedays);
			TextView tv_leavereason = (TextView) convertView
					.findViewById(R.id.tv_leavereason);
			VacationItem item = list.get(position);
			// A null entry leaves the recycled view as it was, showing the previous row's text.
			if (item != null) {
				/** 休假类型ID**/
				int leaveitemid = item.getLeaveitemid();
			
				// One database lookup and close runs each time a row is bound.
				VacationItemDb itemdb = new VacationItemDb();
				String leaveitem = itemdb.getNameById(leaveitemid);
				DatabaseManager.getInstance().closeDatabase();
				/** 1.休假类型 **/
				tv_leaveitem.setText(leaveitem);
				/** 2.去年可休天数 **/
				tv_leavelastyear.setText(item.getLeavelastyear());
				/** 3.可休天数 **/
				tv_canleavedays.setText(item.getCanleavedays());
				/** 4.已休天数 **/
				tv_haveleavedays.setText(item.getHaveleavedays());
				/** 5.开始时间 **/
				tv_starttime.setText(item.getStarttime());
				/** 6.结束时间 **/
				tv_endtime.setText(item.getEndtime());
				/** 7.休假天数**/
				tv_leavedays.setText(item.getLeavedays());
				/** 8.请假事由 **/
				tv_leavereason.setText(item.getLeavereason());
				convertView.setTag(item);
			}
			return convertView;
		}
	}

}
