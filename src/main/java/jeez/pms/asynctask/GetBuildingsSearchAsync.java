/*
 * Runs a building search against the remote SOAP service off the UI thread and reports the outcome
 * through two listener sources. doInBackground gathers the database name and user ID from stored
 * config, adds the community, organization and search text given to the constructor, and calls
 * GetBuildingsSearch. onPostExecute runs on the UI thread, unpacks the reply into a list of
 * Building objects and fires OkListenerSource with that list, or fires FailedListenerSource with a
 * message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Building;
import jeez.pms.bean.Buildings;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetBuildingsSearchAsync extends AsyncTask<Void, Void, SoapObject> {

    /**
     * Both sources are created in the constructor so callers can add listeners before execute();
     * Ok receives a non-empty List<Building>, Failed receives a String message.
     */
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    /**
     * Written on the worker thread only when the service call throws, then read on the UI thread;
     * it holds the exception message, which can itself be null.
     */
    private String errMsg;
    private int communityID;
    private int orgID;
    private String searchStr;

    public GetBuildingsSearchAsync(Context context, int communityID, int orgId,
                                   String searchStr) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        this.communityID = communityID;
        this.orgID = orgId;
        this.searchStr = searchStr;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        // Stays null if Invoke throws, which onPostExecute treats as the call-failed case.
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Database name and user ID are read from config on each run, not when the task is
        // constructed.
        map.put("DbName",
                CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID",
                CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put("CommunityID", communityID);
        map.put("OrganizationID", orgID);
        map.put("Search", searchStr);
        try {
            result = ServiceHelper.Invoke("GetBuildingsSearch", map, mContext);
        } catch (Exception ex) {
            errMsg = ex.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // Any exception while unpacking, such as getProperty(0) on a reply with no properties,
        // becomes a failure event carrying its toString().
        try {
            String str = "";
            if (result != null) {
                str = result.getProperty(0).toString();
            } else {
                FailedListenerSource.notifyEvent(errMsg);
            }

            // ksoap2 renders an empty element as the text anyType{}, so that reply is treated as
            // no data, the same as an empty string.
            if (!TextUtils.isEmpty(str) && !str.equals("anyType{}")) {
                Log.i("GetBuildingsSearchAsync", str);
                try {
                    ResponseResult resultInfo = XmlHelper
                            .deResponseResultSerialize(str);
                    // The envelope reports success here, but the building list is still parsed
                    // from the text of resultInfo.toString() by a second deserializer.
                    if (resultInfo.isSuccess()) {
                        Buildings responseData = null;
                        if (resultInfo != null) {
                            responseData = XmlHelper
                                    .deRoomCustmerCommunitySerialize(resultInfo
                                            .toString());
                        }
                        if (responseData != null) {
                            List<Building> list = responseData.getList();
                            // A missing or empty list is reported as a failure with the no-data
                            // message, so Ok listeners never see an empty list.
                            if (list != null && list.size() > 0) {
                                OkListenerSource.notifyEvent(list);
                            } else {
                                FailedListenerSource.notifyEvent("没有数据");
                            }
                        } else {
                            FailedListenerSource.notifyEvent("获取楼栋失败");
                        }
                    } else {
                        FailedListenerSource.notifyEvent(resultInfo
                                .getErrorMessage());
                    }
                } catch (Exception e) {
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }else{
                FailedListenerSource.notifyEvent("没有数据");
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
