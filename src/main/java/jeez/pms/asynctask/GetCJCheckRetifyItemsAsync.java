/*
 * Fetches one page of CJ check-rectify work items from the GetCJCheckRetifyItemsBills web service
 * and turns them into a flat list of WorkItemInfo entries. doInBackground sends the configured
 * database and user with value and temporaryID, and keeps any exception message in errorMsg.
 * onPostExecute then runs on the UI thread. It unwraps the ResponseResult envelope, parses a
 * MyWorkBean and passes its content to bindListView. From there each item goes through
 * SerializableEntityByType to bindUnDeal, which appends entries to GolabEntityList. The filled
 * list goes to OkListenerSource, and every failure goes to FailedListenerSource as a message
 * string.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Items;
import jeez.pms.bean.MyWorkBean;
import jeez.pms.bean.MyWorkContent;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.UnDealed;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJCheckRetifyItemsAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int value;
	private int temporaryID;
	/**
	 * Filled only by bindUnDeal during onPostExecute and then handed whole to OkListenerSource; an
	 * AsyncTask instance executes once, so the list holds the results of a single request.
	 */
	private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
	/**
	 * Written on the background thread when the service call throws, and read in onPostExecute
	 * when the result is null.
	 */
	private String errorMsg;
	
	public GetCJCheckRetifyItemsAsync(Context context,int value,int temporaryID){
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.value = value;
		this.temporaryID = temporaryID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> ProperMap = new HashMap<String, Object>();
		ProperMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		ProperMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		ProperMap.put("Value", value);
		ProperMap.put(Config.TEMPORARYID, temporaryID);//最后一个ID  代表分页上一页的LastID
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetCJCheckRetifyItemsBills", ProperMap, mContext);
		} catch (Exception e) {
			// The exception is not rethrown: a null result is returned and onPostExecute reports
			// errorMsg through the failure listener.
			errorMsg = e.getMessage();
		}
		return soapObject;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		try {
			String response = "";
			if (result!=null) {
				response=result.getProperty(0).toString();
			}else{
				Log.i("worklist",errorMsg);
				FailedListenerSource.notifyEvent(errorMsg);
			}
			// When the result was null, response is still empty, so the parse below is skipped and
			// only the failure event above fires.
			if (!TextUtils.isEmpty(response)) {
				Log.i("GetCJCheckRetifyItemsAsync",response);
				try {
					// Any exception from the envelope parse or later steps lands in the inner
					// catch, which always reports the fixed no-more-data message whatever the real
					// cause.
					ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(response);
					if(mResponseResult.isSuccess()){//如果请求数据成功
						MyWorkBean bean = null;
						try {
							// A failed payload parse leaves bean null; the list then stays empty.
							bean = XmlHelper
									.deMyWorkBeanSerialize(mResponseResult.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(bean != null){//反系列化成功
							bindListView(bean.getContent());//填充列表
						}
						// Fires whenever the envelope reports success, even if bean is null or
						// holds no items, in which case listeners get an empty list.
						OkListenerSource.notifyEvent(GolabEntityList);
					}else{
						FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
				} catch (Exception e) {
					//没有更多数据
					FailedListenerSource.notifyEvent("没有更多数据");
				}
			}
			
		} catch (Exception e) {
			FailedListenerSource.notifyEvent(e.toString());
		}
		
	}
	/**
	 * 填充listView
	 * 
	 * @param content
	 */
	private void bindListView(MyWorkContent content) {
		// A null or empty item list adds nothing; items whose XML is empty are skipped one by one
		// below.
		List<MyWorkItem> list = content.getItems();//获取工作内容Item列表
		if(list != null && list.size() > 0)
		{
			for(MyWorkItem item : list)
			{
				int modeType = item.getContentType();//获取类型
				String strXml = item.getItemXml();//返回的XML字符串
				if(TextUtils.isEmpty(strXml))//如果Xml为空
				{
					continue;
				}
				SerializableEntityByType(modeType,item);
			}
		}
		
	}
	/**
	 * 根据类型返回对象
	 * 
	 * @param modeType
	 * @param item
	 */
	private void SerializableEntityByType(int modeType, MyWorkItem item) {
		Log.i("worklist","modeType = "+modeType);
		// Every branch, default included, calls bindUnDeal, so the content type does not change
		// how an item is handled.
		switch (modeType) {
		case -3:
			bindUnDeal(item);
			break;
		case -2:
			bindUnDeal(item);
			break;
		case 2273018:
			bindUnDeal(item);
			break;
		default:
			bindUnDeal(item);
			break;
		}
	}
	
	/**
	 * 绑定数据
	 * @param item
	 */
	private void bindUnDeal(MyWorkItem item) {
		UnDealed entity = null;
		try {
			// The undeal records are parsed from the item's toString() rather than from
			// getItemXml(), which bindListView checked only for emptiness.
			String strXml = item.toString();
			if(TextUtils.isEmpty(strXml))
			{
				return;
			}
			entity = XmlHelper.deUnDealedSerialize(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(entity != null)
		{
			WorkItemInfo info = null;
			Items items = null;
			List<Undeal> unDealList = entity.getUndeal();
			if(unDealList != null && unDealList.size() > 0)
			{
				// Each Undeal becomes one entry, so an item holding three records adds three
				// entries to GolabEntityList.
				for(Undeal undeal : unDealList)
				{
					info = new WorkItemInfo<Undeal>();
					info.setSubject(undeal.getSubject());
					String content = undeal.getContent();
					if(!TextUtils.isEmpty(content))//如果content不为空
					{
						// The content fragment gets an XML declaration prepended before parsing;
						// if that parse fails, items stays null and the entry is still added, just
						// without content items.
						String strXml = "<?xml version='1.0' encoding='utf_8'?>"+content;
						Log.i("worklist",strXml);
						items = null;
						try {
							items = XmlHelper.deItemsSerialize(strXml);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(items != null)
						{
							info.setItems(items.getContentitems());
						}
					}
					info.setSender(undeal.getSender());
					// Sender, KID, source, message and employee come from the Undeal, while send
					// time, entity ID (the content type), LastID and the flags below come from the
					// parent item and are shared by all its entries.
					info.setSendTime(item.getDate());
					info.setEntityID(item.getContentType());
					info.setKID(undeal.getKID());
					info.setSourceID(undeal.getSourceID());
					info.setMsgID(undeal.getMsgID());
					info.setEntity(undeal);
					info.setEmployeeID(undeal.getEmployeeID());
					info.setExtendData(undeal.getExtendData());
					info.setLastID(item.getTemporaryID());
					info.setIsCommunicate(item.getIsCommunicate());
					info.setReadOnly(item.getReadOnly());
					info.setIsQD(item.getIsQD());
					info.setGroupType(item.getGroupType());
					info.setDeptName(item.getDeptName());
					info.setSexID(item.getSexID());
					
					GolabEntityList.add(info);
				}
			}
		}
	}
}
