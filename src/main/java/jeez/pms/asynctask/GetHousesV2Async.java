/*
 * Searches rooms with the GetHouses_V2 service and hands listeners a list of Room objects. The
 * constructor turns org, community, building and search text into a JSON filter once. The two
 * setters, called before execute(), choose whether rooms are split per customer and add the
 * public-area and fast flags. doInBackground sends MaxId, the filter and those flags.
 * onPostExecute parses the reply into Rooms, optionally expands it with setUserForRoom, and
 * notifies OkListenerSource with the list or FailedListenerSource with a message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.bean.RoomOrgCommunityBuilding;
import jeez.pms.bean.Rooms;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetHousesV2Async extends AsyncTask<Void, Void, SoapObject>
{

	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;
	/**
	 * When true, each room with customers is repeated once per customer before delivery.
	 */
	private boolean needSplit = true;// 默认需要拆分
	private boolean IsPublicArea = false;
	private boolean IsDisFast = false;
	private Context mContext;
	private int maxID;
	private int buildingID;
	private int communityID;
	private int orgID;
	private String searchStr;
	private String filter;
	private String errMsg;

	public GetHousesV2Async(Context context, int maxID, int buildingID, int communityID, int orgID, String searchStr)
	{
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.maxID = maxID;
		this.buildingID = buildingID;
		this.communityID = communityID;
		this.orgID = orgID;
		this.searchStr = searchStr;
		// 拼接过滤条件
		RoomOrgCommunityBuilding roomOrgCommunityBuilding = new RoomOrgCommunityBuilding();
		roomOrgCommunityBuilding.setOrgId(orgID);
		roomOrgCommunityBuilding.setCommunityId(communityID);
		roomOrgCommunityBuilding.setBuildingId(buildingID);
		roomOrgCommunityBuilding.setOtherParam(searchStr);
		Gson gson = new Gson();
		// The filter is fixed here, so new search input needs a new task instance.
		filter = gson.toJson(roomOrgCommunityBuilding);
	}

	public void setNeedSplit(boolean needSplit)
	{
		this.needSplit = needSplit;
	}

	public void setIsPublicArea(boolean IsPublicArea, boolean IsDisFast)
	{
		this.IsPublicArea = IsPublicArea;
		this.IsDisFast = IsDisFast;
	}

	@Override
	protected SoapObject doInBackground(Void... params)
	{
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pMap.put("MaxId", maxID);

		// IsDisFast and IsPublicArea are added only when true; when false their keys are absent
		// rather than sent as 0 or false.
		if (IsDisFast)
		{
			pMap.put("IsDisFast", 1);
		}

		pMap.put("filter", filter);

		if (IsPublicArea)
			pMap.put("IsPublicArea", true);

		SoapObject result = null;
		try
		{
			result = ServiceHelper.Invoke("GetHouses_V2", pMap, mContext);
		} catch (Exception ex)
		{
			errMsg = ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result)
	{
		try
		{
			String xmlContent = "";
			if (result != null)
			{
				xmlContent = result.getProperty(0).toString();
			} else
			{
				// xmlContent is still empty after this, so the else branch below also sends 没有数据.
				// A null result thus yields two failure events: errMsg first, then that text.
				FailedListenerSource.notifyEvent(errMsg);
			}

			// The literal text anyType{} is treated like empty content.
			if (!TextUtils.isEmpty(xmlContent) && !xmlContent.equals("anyType{}"))
			{
				Log.i("GetBuildingsSearchAsync", xmlContent);
				ResponseResult responseResult;
				try
				{

					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (responseResult.isSuccess())
					{
						xmlContent = responseResult.toString();
						Log.i("GetBuildingsSearchAsync", xmlContent);
						// The ResponseResult body text is parsed a second time, now as a Rooms
						// document.
						Rooms rooms = XmlHelper.deRoomsSerialize(xmlContent);
						if (rooms != null)
						{
							List<Room> data = rooms.getList();
							if (data != null && !data.isEmpty())
							{
								// An empty list counts as failure with 没有数据, never as an empty
								// success.
								if (needSplit)
									data = setUserForRoom(data);
								OkListenerSource.notifyEvent(data);
							} else
							{
								FailedListenerSource.notifyEvent("没有数据");
							}
						} else
						{
							FailedListenerSource.notifyEvent("获取房间失败");
						}
					} else
					{
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
					}
				} catch (Exception ex)
				{
					FailedListenerSource.notifyEvent(ex.toString());
				}
			} else
			{
				FailedListenerSource.notifyEvent("没有数据");
			}

		} catch (Exception ex)
		{
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}

	/**
	 * 去拆分处理
	 */
	private List<Room> setUserForRoom(List<Room> rooms)
	{
		// Builds a new list in which a room with N customers becomes N copies that differ only in
		// userType, taken from each customer's type. For example, a room with customers of types 1
		// and 2 yields two entries, with userType 1 and 2. Rooms whose customer list is null or
		// empty are added as the same object. Only the fields set below are copied, and each copy
		// shares the original's customers object.
		List<Room> returnDate = new ArrayList<Room>();
		for (Room room : rooms)
		{
			RoomCustomers customers = room.getCustomers();
			if (null != customers)
			{
				List<RoomCustomer> data = customers.getList();
				if (null != data && data.size() > 0)
				{
					for (RoomCustomer customer : data)
					{
						int type = customer.getType();
						Room newRoom = new Room();
						newRoom.setID(room.getID());
						newRoom.setNumber(room.getNumber());
						newRoom.setOrgID(room.getOrgID());

						// RowNum is copied only when the configured API version is 50200 or later.
						if (Config.ApiVersion >= 50200)
						{
							newRoom.setRowNum(room.getRowNum());
						}

						newRoom.setBuildID(room.getBuildID());
						newRoom.setBuildName(room.getBuildName());
						newRoom.setBuildDate(room.getBuildDate());
						newRoom.setCustomers(room.getCustomers());
						newRoom.setUserType(type);
						returnDate.add(newRoom);
					}
				} else
				{
					returnDate.add(room);
				}
			} else
			{
				returnDate.add(room);
			}
		}
		return returnDate;
	}
}
