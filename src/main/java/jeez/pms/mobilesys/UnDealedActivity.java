/*
 * Shows the current user's pending items as a paged, pull-to-refresh list fetched from the
 * GetUnDealedList2 SOAP call, and opens a form for an item when it is tapped. AsyncUnDealed loads
 * a page, and bindList appends it to GolabUndealList, which the adapter shares. MinID, the ID of
 * the last item loaded, is sent as MaxMessageId in the next request. Pull-to-refresh runs fresh on
 * a plain thread and hands its results to handler2 on the main thread. When a child form reports
 * success, MinID is reset and isRefresh is set so the next load replaces the list instead of
 * extending it.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.UnDealed;
import jeez.pms.bean.Undeal;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UnDealDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.outwork.NewOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.view.ListViewOnNet;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class UnDealedActivity extends BaseActivity {

	//待办事宜Menu flag
	public static final int UNDEAL_FLAG=0;

	private int selectedItemIndex=0;
	private int msgId=-1;

	private TextView title;
	private ImageButton bt_back;

	private Context cxt;
	private ListViewOnNet lv_undealed;
	/**
	 * Holds every page loaded so far. The adapter is built over this same list, so clearing it
	 * empties the view after notifyDataSetChanged.
	 */
	private List<Undeal> GolabUndealList=new ArrayList<Undeal>();
	private UnDealAdapter _UnDealAdapter;
	/**
	 * Message ID of the last item in the most recent page, sent as MaxMessageId so the server
	 * returns the next page. It is set back to 0 when the list is reloaded.
	 */
	private int MinID;
	/**
	 * Counts the load-more requests since the screen opened. It is used only to choose the scroll
	 * position in bindList.
	 */
	private int ClickCount;
	/**
	 * Set before a reload so onPostExecute clears the old rows before binding the new page.
	 */
	private boolean isRefresh;
	/**
	 * Set once the footer has been shown for a page longer than PAGESIZE, so it is not shown
	 * again.
	 */
	private boolean moreIsVisible;
	private final int PAGESIZE = 10;
	private ImageView mLoading;
	/**
	 * Request code for the child forms; onActivityResult also compares the result code with this
	 * value.
	 */
	private final int REQUEST_CODE=1;
	private TextView tView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_un_dealed);
		cxt=this;

		title=(TextView)findViewById(R.id.titlestring);
		title.setText("待办事宜");
		isUnderLine = CommonHelper.getConfigSingleboolKey(cxt, "isUnderLine");
		initView();

		// Loading starts only when online; in offline mode the user is told and the activity
		// finishes before any request is made.
		if(isUnderLine==false){
			loading(cxt);
			AsyncGetUnDealed();
		}else{
			alert("本功能只能在线使用");
			finish();
		}
	}


	/**
	 * 读取本地待办事宜
	 */
	private void getLocalData( ){
		// Reads the cached items for the stored user ID. A null or empty result clears an existing
		// adapter instead of replacing it.
		UnDealDb ud=new UnDealDb(cxt);

		List<Undeal> undealList = ud.query(false,	CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

		ud.close();
		if(undealList!=null && undealList.size()>0){
			_UnDealAdapter = new UnDealAdapter(cxt,UNDEAL_FLAG,undealList);
			lv_undealed.setAdapter(_UnDealAdapter);
		}else{
			if(_UnDealAdapter!=null){
				_UnDealAdapter.list.clear();
				_UnDealAdapter.notifyDataSetChanged();
			}
		}

	}




	/**
	 * Appends one page and rebinds the list. An empty page shows a no-data message, and every path
	 * ends the load-more state.
	 */
	private void bindList(List<Undeal> list){
		int count = list!=null ? list.size() : 0;
		if(count>0){
			if(count>PAGESIZE && moreIsVisible==false){
				moreIsVisible = true;
				lv_undealed.setMoreVisible(View.VISIBLE);
			}

			// The last item's ID becomes the cursor for the next load-more request.
			MinID = list.get(list.size()-1).getMsgID();
			GolabUndealList.addAll(list);
			// A new adapter is built over the growing list on each page, which resets the scroll
			// position, so a position is set just after.
			_UnDealAdapter = new UnDealAdapter(cxt,UNDEAL_FLAG,GolabUndealList);
			lv_undealed.setAdapter(_UnDealAdapter);
			int length = GolabUndealList.size();

			// When ClickCount times the page size is below the total, the position is ClickCount
			// followed by the digit 1. On the first load, ClickCount 0 with 10 items gives 0<10
			// and position "01" = 1. After one load-more with 10 more items, 10<20 gives position
			// 11. Otherwise it is length-PAGESIZE+1; for example ClickCount 3, count 5 and length
			// 15 give 15>=15 and position 6.
			if(ClickCount*count<length){

				lv_undealed.setSelection(Integer.parseInt(ClickCount+"1"));
			}else{
				lv_undealed.setSelection(length-PAGESIZE+1);
			}


		}else{

			// Rows are cleared only when nothing has been loaded, so an empty final page leaves
			// the earlier pages on screen.
			if(_UnDealAdapter!=null 
					&& GolabUndealList.size()==0){
				_UnDealAdapter.list.clear();
				_UnDealAdapter.notifyDataSetChanged();
			}

			alertInt(R.string.no_date);
		}
		lv_undealed.onLoadMoreComplete(false);
	}




	private void initView(){

		lv_undealed=$(ListViewOnNet.class, R.id.lv_undealed);
		// The footer is shown from the start so the first load-more can be triggered.
		lv_undealed.setMoreVisible(View.VISIBLE);

		bt_back=(ImageButton)findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);


		/**
		 * 待办事宜列表
		 */
		lv_undealed.setOnItemClickListener(itemClickListener);

		lv_undealed.setOnRefreshListener(new ListViewOnNet.OnRefreshLoadingMoreListener() {
			
			@Override
			public void onRefresh() {
				// fresh makes a network call, so it runs off the main thread and sends its results
				// back through handler2.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// do background work
						fresh();
					}
				});
				
				thread.start();
			}
			
			@Override
			public void onLoadMore() {
				// The count goes up before the request, and the request reuses the MinID left by
				// the previous page.
				ClickCount = ClickCount+1;
				AsyncGetUnDealed();
				
			}
		});


		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
	
	
/**
 * Sends the same request as AsyncUnDealed with the current MinID. A null result or an error stops
 * the refresh header and reports the error.
 */
private void fresh(){
		
		handler2.sendEmptyMessage(2);
		//request
		String DbName=CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
		int UserID=CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		boolean isNew=true;

		final String methodName="GetUnDealedList2";
		final HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("DbName", DbName);
		parameter.put("UserID", UserID);
		parameter.put("isNew", isNew);
		parameter.put("MaxMessageId", MinID);

		//get undeals
		SoapObject result = null;
		try {
			result=ServiceHelper.Invoke(methodName, parameter, cxt);
			if(result==null){
				refreshFailed("无法登陆服务器，服务器异常");
				return;
			}else{
				String serializeResult=result.getProperty(0).toString();
				if(!TextUtils.isEmpty(serializeResult)){
					try {
						UnDealed _UnDealed = XmlHelper.deUnDealedSerialize(serializeResult);
						if(_UnDealed!=null){
							// The parsed result goes to handler2 as message 0, so bindList and the
							// list view calls run on the main thread.
							Message msg=handler2.obtainMessage();
							msg.what=0;
							msg.obj=_UnDealed;
							handler2.sendMessage(msg);
						}
					} catch (Exception e) {
						refreshFailed(e.getMessage());

					}
				}
			
			}
		}catch (XmlPullParserException e) {
			refreshFailed("无法登陆服务器，服务器异常");
		}catch (Exception e) {
			refreshFailed(e.getMessage());
		}
	}

	/**
	 * The list call is posted to the handler because refreshFailed is called from fresh's
	 * background thread.
	 */
	private void refreshFailed(String error){
		handler2.post(new Runnable() {
			@Override
			public void run() {
				lv_undealed.onRefreshComplete();
			}
		});
		sendErrorMsg(error);
	}

	/**
	 * 默认转到流程
	 */
	private void gotoDefaultBill(int msgId){
		// Opens the generic flow screen for the message; its result comes back to onActivityResult
		// under REQUEST_CODE.
		Intent intent=new Intent(cxt,FlowInfoActivity.class);
		intent.putExtra("msgId", msgId);
		intent.putExtra("flag", 0);
		startActivityForResult(intent,REQUEST_CODE);
	}
	
	/**
	 * 转到其他新建单据
	 */
	private void GotoNewBill(int MsgID,int entityId,int KId,String SourceID){
		Intent intent = new Intent();
		intent.putExtra("MsgID", MsgID);
		intent.putExtra("KID", KId);
		intent.putExtra("SourceID", SourceID);
		
		// The entity ID taken from the item's extend data picks the form activity. Any ID not
		// listed opens the generic flow screen and returns before the shared
		// startActivityForResult.
		switch (entityId) {
		
			case 2270774:
				intent.setClass(cxt, VacationApplyActivity.class);//请假申请
			break;
			case 2270783:
				intent.setClass(cxt, OvertimeApplyActivity.class);//加班申请
			break;
			case 2271156:
				intent.setClass(cxt, NewAffixActivity.class);
			break;
			case 2271154:
				intent.setClass(cxt, NewOutWorkActivity.class);//外勤申请
			break;
			case 2271138:
				intent.setClass(cxt, NewTravelApplyActivity.class);//差旅申请
			break;
			
			case 2270392:
				intent.setClass(cxt, DeviceMaintainActivity.class);//设备维护
				break;
			case 2270395:
				intent.setClass(cxt, DeviceActivity.class);//设备
				break;
			case 506:
				intent.setClass(cxt, DispatchInfoActivity.class);//工作调度流程
				break;
			case 510:
				intent.setClass(cxt, ComplainActivity.class);//客户投诉
				break;
			case 2270077:
				intent.setClass(cxt, CheckWorkActivity.class);//考勤
				break;
			case 2271976:
				intent.setClass(cxt, CheckExamineActivity.class);
				break;
			case 2270785:
				intent.setClass(cxt, NewTiaoxiuActivity.class);//调休
				break;
				
			default:
				//跳转默认流程
				gotoDefaultBill( MsgID);
				return;
			
		}
		startActivityForResult(intent,REQUEST_CODE);
	}

	private void AsyncGetUnDealed(){
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		AsyncUnDealed _AsyncUnDealed = new AsyncUnDealed();
		_AsyncUnDealed.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the first page when a child returns a result code equal to REQUEST_CODE
		// with success set in its extras; isRefresh makes the old rows get dropped.
		if(requestCode==REQUEST_CODE && resultCode==REQUEST_CODE && data!=null){
			Bundle b = data.getExtras();
			if(b!=null){
				boolean success = b.getBoolean("success");
				if(success==true){
					isRefresh = true;
					MinID = 0;
					AsyncGetUnDealed();
				}

			}
		}
		
		// A result code of 2 reloads with no extras needed, whatever the request code.
		if(resultCode ==2 ){
			MinID = 0;
			isRefresh = true;
			AsyncGetUnDealed();
		}

	}

	private class AsyncUnDealed extends AsyncTask<Void,Void,SoapObject>{
		private String msg;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected SoapObject doInBackground(Void... params) {
			SoapObject result = null;
			//request
			String DbName=CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
			int UserID=CommonHelper.getConfigSingleIntKey(cxt, "UserID");
			boolean isNew=true;

			final String methodName="GetUnDealedList2";
			final HashMap<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("DbName", DbName);
			parameter.put("UserID", UserID);
			parameter.put("isNew", isNew);
			parameter.put("MaxMessageId", MinID);

			//get undeals
			try {
				// Any exception leaves result null, so the null check below hides the loading bar
				// and onPostExecute binds nothing.
				result=ServiceHelper.Invoke(methodName, parameter, cxt);
			}catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			}catch (Exception e) {
				Log.e("wj", e.toString());
				msg = e.getMessage();
			}
			if(result==null){
				hideLoadingBar();
				sendErrorMsg(msg);
			}

			return result;


		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// The rows are cleared before the result is checked, so a reload whose request fails
			// leaves the list empty.
			if(isRefresh==true){
				GolabUndealList.clear();
				if(_UnDealAdapter!=null){
					_UnDealAdapter.notifyDataSetChanged();
				}
				isRefresh=false;

			}
			hideLoadingBar(); 

			if(result!=null){
				// The first property holds the serialized XML; an empty string binds nothing and
				// leaves the list as it is.
				String serializeResult=result.getProperty(0).toString();
				if(!TextUtils.isEmpty(serializeResult)){
					UnDealed _UnDealed=null;
					try {
						_UnDealed = XmlHelper.deUnDealedSerialize(serializeResult);
					} catch (Exception e) {
						alert(e.getMessage());
						return;
					}

					if(_UnDealed!=null){
						List<Undeal> list = _UnDealed.getUndeal();
						bindList(list);
					}
					else{
						// A null parse result closes the screen after the message.
						alert("没有待办事宜！");
						finish();
					}

				}
			}
		}
	}

	private class UnDealAdapter extends ArrayAdapter<Undeal>{

		/**
		 * This is the list passed in, which is GolabUndealList when bindList builds the adapter,
		 * so changes to it show after notifyDataSetChanged.
		 */
		private List<Undeal> list;
		private Context cxt;

		public UnDealAdapter(Context context, int textViewResourceId,
				List<Undeal> objects) {
			super(context, textViewResourceId, objects);
			cxt=context;
			list=objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			View v = convertView;
			if(v==null){
				v=LayoutInflater.from(cxt).inflate(R.layout.undealed_list_item, null);
				vh = new ViewHolder();
				vh.tv1=(TextView) v.findViewById(R.id.tv_subject);
				vh.tv2=(TextView) v.findViewById(R.id.tv_content);
				vh.tv3=(TextView) v.findViewById(R.id.tv_sendtime);
				vh.tv4=(TextView) v.findViewById(R.id.tv_sender);
				// The holder is stored under its own tag key so that the undeal_entity key can
				// hold the row's item.
				v.setTag(R.id.undeal_entity_vh, vh);
			}else{
				vh = (ViewHolder) v.getTag(R.id.undeal_entity_vh);
			}

			if(list!=null && !list.isEmpty()){
				Undeal u = list.get(position);
				vh.tv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				vh.tv1.setText(u.getSubject());
				vh.tv3.setText(u.getSendTime());
				vh.tv4.setText(u.getSender());

				// The item is stored on the row view so the click listener can read it from the
				// view instead of looking it up by position.
				v.setTag(R.id.undeal_entity, u);
			}
			return v;
		}


	}

	private class ViewHolder{
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			selectedItemIndex=position;
			_UnDealAdapter.notifyDataSetChanged();
			Object obj = view.getTag(R.id.undeal_entity);
			if(obj!=null){
				Undeal u = (Undeal) obj;
				
				String extendData = u.getExtendData();
				if(!TextUtils.isEmpty(extendData)){
					// extendData: "entityId,KId"
					String[] extend = extendData.split(",");
					// The extend data must hold two comma-separated integers; a missing second
					// part or text that is not a number throws here.
					int entityId = Integer.parseInt(extend[0]);
					int KId = Integer.parseInt(extend[1]);
					
					GotoNewBill(u.getMsgID(),entityId,KId,u.getSourceID());
				}else{
					gotoDefaultBill(u.getMsgID());
				}
			}


		}

	};
	
	/**
	 * Created at field initialisation on the main thread, so messages sent from fresh's thread are
	 * handled on the UI thread. Message 0 carries a parsed result to bind, and message 1 starts a
	 * new load.
	 */
	private Handler handler2 =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case 0:
				UnDealed _UnDealed = (UnDealed) msg.obj;
				List<Undeal> list = _UnDealed.getUndeal();

				bindList(list);

				lv_undealed.onRefreshComplete();
				lv_undealed.onLoadMoreComplete(false);
				break;
			case 1:
				AsyncGetUnDealed();
				break;
			default:
				break;
			}



		}



	};
    
    
}
