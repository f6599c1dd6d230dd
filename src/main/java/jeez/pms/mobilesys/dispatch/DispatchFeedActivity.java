/*
 * Lets a user send a progress feedback for one dispatch bill, whose BillID comes from the
 * launching Intent. initview wires the widgets and asks the server for the progress statuses
 * through GetSpeedStatus, and the replies come back to handler as XML. Picking a status calls
 * GetSpeedModel, which loads the message templates for that status and the chosen radio button;
 * picking a template fills and locks or unlocks the feedback text. Submit checks feedNowID,
 * modelID and the feedback text, builds the XML with FeedDataXml and posts it with
 * AsyhncSpeedSave. Photos chosen in InspectionPictureActivity come back through onActivityResult
 * into accList, which FeedDataXml sends.
 */
package jeez.pms.mobilesys.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.AsyhncSpeedSave;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.FeedNameBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.inspection.InspectionPictureActivity;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

public class DispatchFeedActivity extends BaseActivity {
	private TextView title;
	private ImageButton bt_back;
	private Button bt_submit,btn_photo;
	/**
	 * Photos attached to the feedback; onActivityResult replaces the whole list and FeedDataXml
	 * writes it under PicFiles.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>();
	private Context cxt;
	
	private Spinner sp_feedNow,sp_model;
	/**
	 * Both stay 0 when the Intent or its extras are missing; mBillID is sent with every server
	 * request and in the submitted XML.
	 */
	private int mBillID,mMsgID;
	private EditText et_time,et_feedresult,et_remark;
	private ImageView img_time;
	private RadioButton rbKe,rbNe;
	
	/**
	 * These are the what codes given to AsynTaskWebService and matched in handler, so they must
	 * not clash with the 3, 4 and 104 cases handled there.
	 */
	private static final int Msg_Get_Base_Info_feedNow = 1;
	private static final int Msg_Get_Base_Info_model = 2;
	
	/**
	 * Screen width in pixels; each spinner gets a minimum width of width-110, e.g. 970 on a
	 * 1080-pixel screen.
	 */
	private int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback_dis);
		AppManager.getAppManager().addActivity(this);
		cxt = this;
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        
        Intent intent = getIntent();
		if (intent != null) {
			mBillID = intent.getIntExtra("BillID", 0);
	        mMsgID = intent.getIntExtra("MsgID", 0);
	    }
		initview();
	}
	
	private void initview() {
		title = (TextView)findViewById(R.id.titlestring);
		title.setText("进度反馈");		
		bt_back = (ImageButton)findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.$(Button.class, R.id.bt_tlist).setVisibility(View.GONE);
		
		img_time = (ImageView)findViewById(R.id.img_time);
		img_time.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// showdatedialog comes from BaseActivity and gets et_time as the field to fill.
				showdatedialog(et_time,cxt);
			}
		});
		
		btn_photo = (Button)findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 1 must match the check in onActivityResult; an empty list
						// is sent when there are no photos, so the picture screen always receives
						// a list.
						Intent intent = new Intent(cxt, InspectionPictureActivity.class);
						intent.putExtra("type", 1);		
						if (accList != null && accList.size() > 0) {
							intent.putExtra("accList", (Serializable) accList);
						} else {
							intent.putExtra("accList", new ArrayList<Accessory>());
						}
						startActivityForResult(intent,1);
					}
				});
		
		bt_submit = (Button)findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{	
				// An id of 0 means nothing is selected: both fields start at 0, and modelID is
				// reset to 0 when the status changes or the template list is cleared.
				if(feedNowID==0){
					alert("当前进度不能为空");
					return;					
				}
				if(modelID==0){
					alert("信息模板不能为空");
					return;					
				}
				// The feedback field is disabled until a template allows editing, so this mostly
				// catches a template with empty content.
				if(TextUtils.isEmpty(et_feedresult.getText().toString())){
					alert("进度反馈不能为空");
					return;
				}
				Submit();				
			}
		});
        sp_feedNow = this.$(DropdownList.class,R.id.sp_feedNow).getSp();
        sp_feedNow.setOnItemSelectedListener(itemfeedListtener); 
        sp_feedNow.setMinimumWidth(width-110);
        
        sp_model = this.$(DropdownList.class,R.id.sp_model).getSp();
        sp_model.setOnItemSelectedListener(itemmodelListtener); 
        sp_model.setMinimumWidth(width-110);
        
        // Both spinners stay disabled until their lists arrive from the server.
        sp_feedNow.setEnabled(false);
        sp_model.setEnabled(false);

        et_time = this.$(TextBox.class,R.id.et_time).getEditText();
        et_time.setText(getNowDate()+getNowTime());
        
        et_feedresult = this.$(TextBox.class,R.id.et_feedresult).getEditText();
        // Enabled or disabled later by the selected template's edit flag.
        et_feedresult.setEnabled(false);
        
    	et_remark = this.$(TextBox.class,R.id.et_remark).getEditText();
    	
        rbKe = (RadioButton)findViewById(R.id.rbKe);
        // rbKe checked sends FeedbackObject 2, rbNe sends 1, both to the template query and to the
        // submitted XML.
        rbKe.setChecked(true);
        rbNe = (RadioButton)findViewById(R.id.rbNe);

        // Templates depend on the feedback object, so switching either radio button reloads them
        // for the current status; GetSpeedModel does nothing while no status is chosen.
        rbKe.setOnClickListener(new View.OnClickListener(){        	
    		@Override
    		public void onClick(View view){
    			GetSpeedModel();
			}
		});   
        rbNe.setOnClickListener(new View.OnClickListener(){        	
    		@Override
    		public void onClick(View view){
    			GetSpeedModel();
			}
		});  
       
		loading(cxt, "请稍候...");
		
        GetSpeedStatus();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		AppManager.removeActivity(this);
	}
	
	private List<FeedNameBean> feedNowList;
	private List<FeedNameBean> modelList;
	
	/**
	 * Copies id and name into IdNameBean rows for the adapter; a null list keeps the spinner
	 * disabled. Setting the adapter usually makes the Spinner report its first row as selected,
	 * which runs itemfeedListtener and so loads templates.
	 */
	private void setfeedNowList(){
		if(feedNowList!=null){			
			List<IdNameBean> nameList = new ArrayList<IdNameBean>();
        	for (FeedNameBean nowBean : feedNowList) 
        	{
        		IdNameBean idNameBean = new IdNameBean();
        		idNameBean.setId(nowBean.getID());
        		idNameBean.setName(nowBean.getName());
        		nameList.add(idNameBean);
        	}
        	
        	SpinnerTextViewAdapter feedadapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, nameList);
        	sp_feedNow.setAdapter(feedadapter); 
        	sp_feedNow.setEnabled(true);
		}else{
			sp_feedNow.setEnabled(false);
		}
	}
	
	SpinnerTextViewAdapter modeladapter;
	
	List<IdNameBean> modelnameList = new ArrayList<IdNameBean>();
	
	/**
	 * modelnameList is cleared first because the old adapter still holds it; when modelList is
	 * null, notifyDataSetChanged empties the spinner, and modelID and the feedback text are reset
	 * so no stale template can be submitted.
	 */
	private void setmodelList(){
		modelnameList.clear();
		if(modelList!=null){
			for (FeedNameBean nowBean : modelList) 
        	{
        		IdNameBean idNameBean = new IdNameBean();
        		idNameBean.setId(nowBean.getID());
        		idNameBean.setName(nowBean.getName());
        		modelnameList.add(idNameBean);
        	}
			
			modeladapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, modelnameList);
			sp_model.setAdapter(modeladapter); 
			sp_model.setEnabled(true);
		}else{
			if(modeladapter!=null)
				modeladapter.notifyDataSetChanged();
			modelID = 0;
			et_feedresult.setText("");
			et_feedresult.setEnabled(false);
			sp_model.setEnabled(false);
		}

	}
	
	/**
	 * Created on the main thread, so every reply is handled there; the loading bar is hidden for
	 * each message before the switch.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{	
			hideLoadingBar();
			switch (msg.what) 
			{
				case Msg_Get_Base_Info_feedNow://状态点
					if(msg.obj != null) 
					{
						try {
							// The same XML is parsed for each null check and again for the value;
							// on an exception the trace is printed and the previous feedNowList is
							// kept.
							if(XmlHelper.deSerializeFeedNameList(msg.obj.toString())!=null){
								if(XmlHelper.deSerializeFeedNameList(msg.obj.toString()).getNameList() != null)
								{
									feedNowList = XmlHelper.deSerializeFeedNameList(msg.obj.toString()).getNameList();	
								}							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}						
						setfeedNowList();
					}	
					break;		
				case Msg_Get_Base_Info_model:
					// Cleared first so that an empty or failing reply goes to setmodelList with
					// null and disables the template spinner.
					modelList = null;
					if(msg.obj != null) {						
						try {
							if(XmlHelper.deSerializeFeedNameList(msg.obj.toString())!=null){
								if(XmlHelper.deSerializeFeedNameList(msg.obj.toString()).getNameList() != null)
								{
									modelList = XmlHelper.deSerializeFeedNameList(msg.obj.toString()).getNameList();	
								}							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						setmodelList();
					}	
					break;				
				case 104:
					String err = (String) msg.obj;
					// An empty or null error text is ignored.
					if(!TextUtils.isEmpty(err)){
						alert(err);
					}
					break;					
				case 3:
					// Sent by the failure listener in Submit, with the failure data cast to
					// String.
					err = (String) msg.obj;
					alert(err);
					hideLoadingBar();
					break;
				case 4:
					hideLoadingBar();
					break;
			}
		}
	};
	
	/**
	 * Sends the common parameters plus BillID; the reply comes back as message 1 and fills the
	 * status spinner.
	 */
	private void GetSpeedStatus(){
		loading(cxt, "请稍候...");	
		HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
		param.put("BillID", mBillID);
		new AsynTaskWebService(cxt, "GetServiceSpeedStatus", param,handler,Msg_Get_Base_Info_feedNow).execute();
	}
		
	/**
	 * Example: status 5 with rbNe checked sends ServiceSpeedStatusID 5 and FeedbackObject 1; the
	 * reply arrives as message 2.
	 */
	private void GetSpeedModel(){	
		if(feedNowID==0)
			return;
		loading(cxt, "请稍候...");	
		HashMap<String, Object> param = CommonUtils.getParamCommonHashMap(cxt);
		param.put("BillID", mBillID);
		param.put("ServiceSpeedStatusID", feedNowID);
		param.put("FeedbackObject", rbKe.isChecked()?2:1);
		new AsynTaskWebService(cxt, "GetServiceSpeedModel", param,handler,Msg_Get_Base_Info_model).execute();
	}	
    
    /**
     * The XML is built once, at the moment of submitting. On success the screen returns result
     * code 2 and closes; failures are passed to handler as message 3 so the alert is shown from
     * there.
     */
    private void Submit(){
		AsyhncSpeedSave task = new AsyhncSpeedSave(cxt, mBillID,FeedDataXml());
		task.OkListenerSource.addListener(new MyEventListener() 
		{
			@Override
			public void doEvent(Object sender, Object data) 
			{
				alert("提交成功");
				setResult(2);
				finish();		
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		task.execute();		
    }

	// Ends the current CDATA section before "]]>" so user text cannot close it early
	private static String escapeCData(String text) {
		// Example: "a]]>b" becomes "a]]]]><![CDATA[>b", which inside the enclosing CDATA still
		// reads back as "a]]>b".
		return text.replace("]]>", "]]]]><![CDATA[>");
	}
    
	/**
	 * Builds one Entity with fixed ColIDs whose values are BillID, the user id from config, the
	 * current time, the chosen time, the feedback text, the remark, the status id, the template id
	 * and the feedback object. A PicFiles element is always written, and it is empty when there
	 * are no photos.
	 */
	public String FeedDataXml()
	{
		StringBuilder builder = new StringBuilder(256);
		builder.append("<?xml version='1.0' encoding='utf-8'?>");
		builder.append("<Data>");
		builder.append("<Entity>");
		builder.append(MessageFormat.format("<EntityID>{0}</EntityID>", "2272210"));//EntityID
		builder.append("<Cols>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294806"));//BillID
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(mBillID)));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294808"));
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(CommonHelper.getConfigSingleIntKey(cxt, "UserID"))));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294807"));
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", getNowDate()+getNowTime()));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294809"));
		// The chosen time is not inside CDATA, so characters such as & and < are HTML-encoded.
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", TextUtils.htmlEncode(et_time.getText().toString())));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294810"));
		// User text goes inside CDATA, and escapeCData keeps a "]]>" in the text from closing it
		// early.
		builder.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", escapeCData(et_feedresult.getText().toString())));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2294811"));
		builder.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", escapeCData(et_remark.getText().toString())));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2352034"));
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(feedNowID)));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2352035"));
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(modelID)));
		builder.append("</Col>");
		builder.append("<Col>");
		builder.append(MessageFormat.format("<ColID>{0}</ColID>", "2352037"));
		builder.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(rbKe.isChecked()?2:1)));
		builder.append("</Col>");
		builder.append("</Cols>");
		builder.append("</Entity>");
		//构建图片xml
		builder.append("<PicFiles>");
		if (accList != null && !accList.isEmpty()) 
		{		
			CommonHelper.appendAccessoryData(builder,accList);
		}
		builder.append("</PicFiles>");
		builder.append("</Data>");
		
		return builder.toString();
	}
	
	/**
	 * 0 means nothing selected; Submit rejects either id while it is 0.
	 */
	int feedNowID,modelID;
	String feedNowStr,modelStr;
	
	private AdapterView.OnItemSelectedListener itemfeedListtener = new AdapterView.OnItemSelectedListener()   
    {   
		@Override  
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{ 			
			// The selected row's tag holds its id as text; rows without a tag leave the current
			// ids unchanged.
			if (view != null) {
				TextView tv = (TextView)view;
				if(tv!=null){
					feedNowStr = tv.getText().toString();
					Object strObj = tv.getTag();
		            if (strObj != null) 
		            {
		            	feedNowID = Integer.parseInt(strObj.toString());
		            	// Clears the old template choice before the new template list arrives.
		            	modelID = 0;
		            	GetSpeedModel();
		            }
				}
			}
        } 		
		  
		@Override    
	    public void onNothingSelected(AdapterView<?> parent) 
	    {             
	    }   	      
	};
	
	private AdapterView.OnItemSelectedListener itemmodelListtener = new AdapterView.OnItemSelectedListener()   
    {   
		@Override  
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{ 
				if (view != null) {
					TextView tv = (TextView)view;
					if(tv!=null){
						modelStr = tv.getText().toString();
						Object strObj = tv.getTag();
			            if (strObj != null) 
			            {
			            	modelID = Integer.parseInt(strObj.toString());
			            	// Finds the template with the selected id, copies its content into the
			            	// feedback field and lets the user edit it only if its edit flag is
			            	// set.
			            	if(modelList!=null)
			            		for(FeedNameBean bean:modelList){
			            			if(bean.getID()==modelID){			            				
			            				et_feedresult.setText(bean.getContent());
			            				et_feedresult.setEnabled(bean.isEdit());
			            			}
			            		}
			            }
					}
				}
        } 		
		  
		@Override    
	    public void onNothingSelected(AdapterView<?> parent) 
	    {             
	    }   	      
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {			
			// A missing result Intent keeps the photos already chosen.
			if (data == null) {
				return;
			}
			// Replaces the photo list with the one returned by the picture screen.
			accList = (List<Accessory>) data.getSerializableExtra("accList");
		}
	}
}
