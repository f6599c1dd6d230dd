/*
 * Fetches equipment maintenance plans in an AsyncTask. The request map is built from the
 * constructor arguments and the two setters, which must be called before execute() because
 * doInBackground reads the fields. UseNewEquipmentType 0 calls GetEpuipMaintianPlanV2, and 1 calls
 * V3. On the UI thread, onPostExecute deserializes property 0 into MaintainPlanData and passes it,
 * or null, to the OK listeners. Call failures are reported to the failed listeners from the
 * background thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.MaintainPlanData;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 设备保养项目
 */
public class DownloadDevicePlanAsync extends AsyncTask<Void, Void, SoapObject>
{
	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private String scancode;
	/**
	 * Zero means no plan filter. Only the first constructor sets it, and only a non-zero value
	 * adds planID and checkids.
	 */
	private int PlanID=0;
	private int mMaxID;
	private String CheckIDs;
	private int UseNewEquipmentType;
	private String keyword;
	private String equipmentArchivesNumber;


	public DownloadDevicePlanAsync(Context c, int useNewEquipmentType, String scancode, int maxID, int id, String checkids)
	{
		mContext = c;
		UseNewEquipmentType = useNewEquipmentType;
		this.scancode = scancode;
		mMaxID = maxID;
		PlanID = id;
		CheckIDs=checkids;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	/**
	 * This form leaves PlanID at 0 and CheckIDs null, so neither planID nor checkids is ever sent.
	 */
	public DownloadDevicePlanAsync(Context c,int useNewEquipmentType,String scancode, int maxID, String keyword)
	{
		mContext = c;
		UseNewEquipmentType = useNewEquipmentType;
		this.scancode = scancode;
		mMaxID = maxID;
		this.keyword = keyword;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}


	public void setEquipmentArchivesNumber(String equipmentArchivesNumber)
	{
		this.equipmentArchivesNumber = equipmentArchivesNumber;
	}



	@Override
	protected SoapObject doInBackground(Void... params)
	{
		// 设置webservice参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		map.put("MaxId", mMaxID);

		if (!TextUtils.isEmpty(keyword))
			map.put("KeyWord", keyword);

		if (!TextUtils.isEmpty(equipmentArchivesNumber))
		{
			// Either a non-empty archive number or a non-empty scan code sets isFilterPlan to 1;
			// when both are present the second put writes the same value.
			map.put("isFilterPlan", 1);
			map.put("EquipmentArchivesNumber", equipmentArchivesNumber);
		}
		if(UseNewEquipmentType==1)
		{
			// With type 1 the scan code is sent even when null or empty; the block below re-puts
			// it only when it is non-empty, together with isFilterPlan.
			map.put("scancode",scancode);
		}

		if (!TextUtils.isEmpty(scancode))
		{
			map.put("isFilterPlan", 1);
			map.put("scancode", scancode);

		}

		if (PlanID != 0)
		{
			map.put("planID", PlanID);
			if (!TextUtils.isEmpty(CheckIDs))
			{
				map.put("checkids", CheckIDs);
			}
		}
		Log.d("jeez_debug", map.toString());
		try {
			SoapObject object = null;
			// Any type other than 0 or 1 leaves object null, and onPostExecute then notifies no
			// listener.
			if(UseNewEquipmentType==0) {
				object = ServiceHelper.Invoke("GetEpuipMaintianPlanV2", map, mContext);

			}
			else {
				if(UseNewEquipmentType==1)
					object = ServiceHelper.Invoke("GetEpuipMaintianPlanV3", map, mContext);

			}

			return object;
		} catch (XmlPullParserException e) {
			// The parser error gets a fixed message, while other exceptions pass their own
			// message. Both return null, so onPostExecute adds no second event.
			FailedListenerSource.notifyEvent("无法登陆服务器，服务器异常");
			return null;
		}catch (Exception e)
		{
			FailedListenerSource.notifyEvent(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(SoapObject soapObject)
	{
		if (soapObject != null)
		{
			parsexml(soapObject.getProperty(0).toString());
		}
	}

	private void parsexml(String value)
	{
		try
		{
			// An empty reply reaches neither listener.
			if (!TextUtils.isEmpty(value))
			{
				Log.i("maintianplan",value);
				MaintainPlanData planData = XmlHelper.deMaintianPlanSerialize(value);
				if (planData != null)
				{
					OkListenerSource.notifyEvent(planData);
				} else
				{
					// Listeners must accept a null payload, which means the reply did not
					// deserialize to plan data.
					OkListenerSource.notifyEvent(null);
				}
			}
		} catch (Exception e)
		{
			FailedListenerSource.notifyEvent(e.toString());
		}
	}

}
