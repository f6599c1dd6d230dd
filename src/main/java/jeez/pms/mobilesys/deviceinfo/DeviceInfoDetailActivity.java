/*
 * Shows the details of one device, whose summary arrives as a ScanEntity extra, and lists its
 * fittings and attachments. onCreate shows a loading bar, binds the views and starts
 * GetDeviceDetailAsync. On success the XML reply goes through parseXml, which collects AccessoryID
 * attribute strings, and then through isShowEdi. XmlHelper then turns it into a DeviceInfoDetail
 * that fillData writes into the boxes, mixed with fields from scanEntity. Failures reach the UI
 * thread as a what=1 message to handler, which hides the bar and shows the error. parseXml must
 * run before fillData, because fillData builds the attachment rows from accessoryIdList.
 */
package jeez.pms.mobilesys.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DeviceFittingAdapter;
import jeez.pms.asynctask.GetDeviceDetailAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.DeviceInfoDetail;
import jeez.pms.bean.Fitting;
import jeez.pms.bean.Fittings;
import jeez.pms.bean.FlowInfoBean;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.VersionUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox4;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceInfoDetailActivity extends BaseActivity{
	private TextView title;
	private ImageButton bt_back;
	private TextBox4 device_num,device_name,device_type,type,model,install_date,install_unit,store_place,durable_years,
	responsible_person,organization,detection_date,quantity,chanquan,primary_price,goum_date,dd_use_status,description
	,tbProducer,tbChulDate,  tbWarrantyBeginDate, tbWarrantyEndDate,tbWarrantyYears, tbExpireDate;;
	private ScanEntity scanEntity;
	private TextView tv_accessory;
	private AccessoryView av_checkwork;
	private MyListView lv_accessory;
	private List<Accessory> accessories = new ArrayList<Accessory>();
	private List<String> accessoryIdList = null;
	private int ApiVersion;
	private ScrollView svMain;
	private Context cxt;
	/**
	 * Passed to the AccessoryView and used by the failure listener. Only what==1 is handled: obj
	 * is cast to String, and a null obj just hides the loading bar without an alert.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideLoadingBar();
				String error = (String) msg.obj;
				if (error != null) {
					alert(error);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_info_detail);
		CommonHelper.initSystemBar(this);
		this.cxt=this;
		// The loading bar stays up until the detail request completes, with or without data, or the
		// failure listener fires.
		loading(this,"正在加载数据...");
		Intent intent= getIntent();
		// A ScanEntity extra is required, because its device ID is read straight away below.
		scanEntity = (ScanEntity)intent.getSerializableExtra("ScanEntity");
		initview();
		// Runs after initview so that the result listeners find every view already bound.
		getDeviceDetail(scanEntity.getDeviceID());
	}
	
	private void initview() {
		title = $(TextView.class,R.id.titlestring);
		title.setText("设备信息");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		svMain=(ScrollView)findViewById(R.id.sv_main);
		av_checkwork = (AccessoryView) this.findViewById(R.id.lv_download);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			// Binds the still-empty list; fillData later adds to this same list and binds it
			// again.
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		av_checkwork.setAddBtnVisible(false);
		
		device_num = $(TextBox4.class, R.id.device_num);
		device_name = $(TextBox4.class, R.id.device_name);
		device_type = $(TextBox4.class, R.id.device_type);
		type = $(TextBox4.class, R.id.type);
		model = $(TextBox4.class, R.id.model);
		install_date = $(TextBox4.class, R.id.install_date);
		install_unit = $(TextBox4.class, R.id.install_unit);
		store_place = $(TextBox4.class, R.id.store_place);
		durable_years = $(TextBox4.class, R.id.durable_years);
		responsible_person = $(TextBox4.class, R.id.responsible_person);
		organization = $(TextBox4.class, R.id.organization);
		detection_date = $(TextBox4.class, R.id.detection_date);
		quantity = $(TextBox4.class, R.id.quantity);
		chanquan = $(TextBox4.class, R.id.chanquan);
		primary_price = $(TextBox4.class, R.id.primary_price);
		goum_date = $(TextBox4.class, R.id.goum_date);
		dd_use_status = $(TextBox4.class, R.id.dd_use_status);
		description = $(TextBox4.class, R.id.description);
	
		tbExpireDate= $(TextBox4.class, R.id.tb_expire_date);
		tbProducer= $(TextBox4.class, R.id.tb_producer);
		tbChulDate= $(TextBox4.class, R.id.tb_chul_date);
		tbWarrantyBeginDate= $(TextBox4.class, R.id.tb_warranty_begin_date);
		tbWarrantyEndDate= $(TextBox4.class, R.id.tb_warranty_end_date);
		tbWarrantyYears=$(TextBox4.class, R.id.tb_warranty_years);
		// The six producer, factory-date, warranty and expiry boxes go through
		// VersionUtils.showViewWithMinVersion with the minimum 40906.
		hideByVersion(40906,tbExpireDate,tbProducer,tbChulDate,tbWarrantyBeginDate,tbWarrantyEndDate,tbWarrantyYears);
		
		SharedPreferences config = cxt.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		// Falls back to 0 when no ApiVersion has been stored.
		ApiVersion = config.getInt("ApiVersion", 0);
		
		tv_accessory = $(TextView.class, R.id.tv_accessory);
		lv_accessory = $(MyListView.class, R.id.lv_accessory);
		lv_accessory.setFocusable(false);
		
	}
	
	private void hideByVersion(int apiVersion,View ... views )
	{
		for(View v: views)
			VersionUtils.showViewWithMinVersion(v, apiVersion);
	}
	/**
	 * Reveals the six asset fields when the raw XML contains "Quantity" anywhere, even inside text
	 * or another tag name. It only ever sets VISIBLE and never hides them.
	 */
	private void isShowEdi(String xml){
		if(xml.contains("Quantity")){
			quantity.setVisibility(View.VISIBLE);
			chanquan.setVisibility(View.VISIBLE);
			primary_price.setVisibility(View.VISIBLE);
			goum_date.setVisibility(View.VISIBLE);
			dd_use_status.setVisibility(View.VISIBLE);
			description.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	private void getDeviceDetail(int deviceID){
		// Both listeners are added before execute so that neither outcome can be missed.
		GetDeviceDetailAsync task = new GetDeviceDetailAsync(cxt,deviceID);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(result!=null){
					String xml = result.toString();
					if(!TextUtils.isEmpty(xml)){
						// Fills accessoryIdList first, because fillData reads it.
						parseXml(xml);
						isShowEdi(xml);
						DeviceInfoDetail deviceinfo;
						try {
							// A parse exception is swallowed, and the screen keeps its empty boxes
							// once the bar is hidden.
							deviceinfo = 	XmlHelper.deDeviceInfoDetailSerialize(xml);
							if(deviceinfo!=null){
								fillData(deviceinfo);
							} else {
								hideLoadingBar();
							}
						} catch (Exception e) {
							hideLoadingBar();
						}
						
					} else {
						hideLoadingBar();
					}
				} else {
					hideLoadingBar();
				}
			}
		});
		
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// The failure payload is forwarded as obj, and handler casts it to String before
				// showing it.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		task.execute();
	}
	
	private void fillData(DeviceInfoDetail detail){
		// The first seven boxes come from the scanned summary and the rest from the server detail.
		device_num.setText(scanEntity.getNumber());
		device_name.setText(scanEntity.getDeviceName());
		device_type.setText(scanEntity.getDeviceType());
		install_unit.setText(scanEntity.getInstallUnit());
		store_place.setText(scanEntity.getAddress());
		durable_years.setText(scanEntity.getLimitYear());
		organization.setText(scanEntity.getOrganization());
		type.setText(detail.getType());
		model.setText(detail.getModel());
		install_date.setText(detail.getInstallDate());
		responsible_person.setText(detail.getEmployee());
		detection_date.setText(detail.getLastCheckDate());
		quantity.setText(detail.getQuantity());
		chanquan.setText(detail.getChanquan());
		primary_price.setText(detail. getPrimaryPrice());
		goum_date.setText(detail.getGouMDate());
		dd_use_status.setText(detail.getdDUseStatus());
		description.setText(detail.getDescription());
		
		tbProducer.setText(detail.getProducer());
		tbChulDate.setText(detail.getChulDate());
		tbWarrantyBeginDate.setText(detail.getWarrantyBeginDate());
		tbWarrantyEndDate.setText(detail.getWarrantyEndDate());
		tbWarrantyYears.setText(detail.getWarrantyYears());
		tbExpireDate.setText(detail.getBaofeiDate());
		
		Fittings  fittings = detail.getFittings();
		// The fittings heading and adapter are set only for a non-empty list; otherwise the
		// heading keeps its layout visibility.
		if(fittings!=null){
			List<Fitting>  list = fittings.getList();
			if(list!=null&&!list.isEmpty()){
				tv_accessory.setVisibility(View.VISIBLE);
				DeviceFittingAdapter adapter = new DeviceFittingAdapter(cxt, list);
				lv_accessory.setAdapter(adapter);
			}
		}
		// The bar is hidden before the attachment rows are built, so a bad row cannot leave it
		// showing.
		hideLoadingBar();
		if(accessoryIdList!=null&&!accessoryIdList.isEmpty()){
			for(String item:accessoryIdList){
				if(!TextUtils.isEmpty(item)){
					// Each item reads "id,name,type[,size]". For example, "12,plan.pdf,pdf,2048"
					// gives id 12, name plan.pdf, type pdf and size 2048. With only three parts
					// the size stays 0. Fewer than three parts, or a non-numeric id, throws inside
					// the try, and that item is skipped.
					String[] itemArray = item.split(",");
					if(itemArray!=null&&itemArray.length>0){
						try {
							int id = Integer.parseInt(itemArray[0]);
							String name = itemArray[1];
							String filetype = itemArray[2];
							int filesize = 0;
							if(itemArray.length>=4)
								filesize = Integer.valueOf(String.valueOf( itemArray[3]));
							Accessory accessory = new Accessory();
							accessory.setAccessoriesID(id);
							// The name goes through FlowInfoActivity.replacexml1 before it is
							// displayed.
							accessory.setFileName(FlowInfoActivity.replacexml1(name));
							accessory.setFileType(filetype);
							accessory.setFileSize(filesize);
							accessories.add(accessory);
							// The whole list is rebound after each addition, so rows that parsed
							// earlier still show if a later item fails.
							av_checkwork.bind(accessories);
						} catch (Exception e) {
							e.printStackTrace();
						} 
						
					}
				}
			}
		}
		
		
	}
	
	
	
	
	
	
	//解析XML
	private void parseXml(String xml){
		try {
			Log.i("flowinfo",xml);
			// A new list is made on each parse, so the IDs from an earlier reply are dropped.
			accessoryIdList = new ArrayList<String>();
			
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
					xml.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(tInputStringStream, "UTF-8");
			int event = pullParser.getEventType();

			FlowInfoBean  info =  new FlowInfoBean();
			FlowInfoDetails details =new FlowInfoDetails();
			FlowInfoContentValue contentValue =new FlowInfoContentValue();
			
			// Only START_TAG events do anything; all other event types just advance the parser.
			while (event != XmlPullParser.END_DOCUMENT) {
				int deep=-1;
				try {
					deep = pullParser.getDepth();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:

						String value = pullParser.getName();
						if (value.equals("hr")) {

						}
						else if(value.equals("AccessoryID")){
							// Stores the raw value of the element's first attribute, whatever that
							// attribute is called; fillData splits it on commas later.
							String accessory=pullParser.getAttributeValue(0);
							accessoryIdList.add(accessory);
						}
						break;
				}
					event = pullParser.next();
				} catch (IOException e) {
					Log.e("jeez", e.getMessage());
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("jeez", e.getMessage());
		}
	}
	

	
}
