/*
 * Loads the organization and community list for the configured user from
 * "GetOrgListAndCommunityList" and delivers a non-empty List<RoomCustmerOrg> to OkListenerSource.
 * The reply is parsed first into a ResponseResult, then its string form into RoomCustmerOrgs.
 * Every failure path sends a String to FailedListenerSource on the UI thread: a thrown call, an
 * empty or "anyType{}" reply, an unsuccessful response, a null or empty list, or a parse
 * exception.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.bean.RoomCustmerOrgs;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetOrgAndCommunityAsync extends AsyncTask<Void, Void, SoapObject> {

    public GetOrgAndCommunityAsync(Context context)
    {
        this.mContext = context;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
    }

    private Context mContext;
    public ListenerSource OkListenerSource,FailedListenerSource;
    /**
     * Null unless the service call threw. It is read only when result is null.
     */
    private String errMsg;
    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetOrgListAndCommunityList", map, mContext );
        } catch (Exception e) {
            errMsg = e.getMessage();
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try{

            String xml = "";
            if(result!=null){
                xml = result.getProperty(0).toString();
            }else{
                // After this event xml stays empty, so the no-data branch below sends a second
                // failure event for the same call.
                FailedListenerSource.notifyEvent(errMsg);
            }
            // "anyType{}" is how ksoap2 renders an empty value, so it is handled the same way as
            // an empty reply.
            if(!TextUtils.isEmpty(xml)&&!xml.equals("anyType{}")){
                Log.i("GetOrgAndCommunityAsync",xml);
                try{
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);

                    if(responseResult.isSuccess()){
                        // The ResponseResult's string form is XML again, and it is parsed into the
                        // list wrapper.
                        RoomCustmerOrgs custmerOrgs = XmlHelper.deRoomCustmerOrgSerialize(responseResult.toString());//默认获取的是组织机构和小区列表
                        if (custmerOrgs!=null){
                            List<RoomCustmerOrg> roomCustmerOrgs= custmerOrgs.getList();
                            // Only a non-empty list counts as success. A null or empty list is
                            // reported with the same no-data message used for an empty reply.
                            if (roomCustmerOrgs!=null&&roomCustmerOrgs.size()>0){
                                OkListenerSource.notifyEvent(roomCustmerOrgs);
                            }else {
                                FailedListenerSource.notifyEvent("没有数据");
                            }
                        }else {
                            // A null wrapper from the parser gets its own fixed message, separate
                            // from the no-data case.
                            FailedListenerSource.notifyEvent("获取组织机构失败");
                        }
                    }
                    else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                }catch (Exception e){
                    // This covers both deserialization steps and sends the exception text to the
                    // failure listener.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }else {
                FailedListenerSource.notifyEvent("没有数据");
            }
        }catch (Exception e){
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
