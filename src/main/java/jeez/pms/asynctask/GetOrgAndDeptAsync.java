/*
 * Loads organizations and departments from the "GetOrgAndDept" service and delivers a non-empty
 * List<Org> to OkListenerSource. Unlike the community task, the reply XML is parsed straight into
 * Orgs without a ResponseResult step, after every "&" has been replaced with "+". Optional inputs
 * shape the request: an InletType above 0 is sent, type 2 also adds UserIds, and IsAuth is always
 * sent. Every failure reaches FailedListenerSource as a String on the UI thread, and a null reply
 * produces two such events.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Org;
import jeez.pms.bean.Orgs;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetOrgAndDeptAsync extends AsyncTask<Void, Void, SoapObject> {

    public GetOrgAndDeptAsync(Context context)
    {
        this.mContext = context;
        // With InletType 0, the request leaves out both InletType and UserIds.
        this.InletType=0;
        this.UserIds="";
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
    }

    /**
     * 构造函数
     * <p>
     * @param context
     * @param inletType 0 为默认(不输入); 为 2 时附带 userIds
     * @param userIds
     */
    public GetOrgAndDeptAsync(Context context, int inletType,String userIds)
    {
        this.mContext = context;
        this.InletType=inletType;
        this.UserIds=userIds;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
    }

    private Context mContext;
    /**
     * 0 为默认(不输入); 为 2 时附带 UserIds
     */
    private int InletType;
    /**
     * 人员编号
     */
    private String UserIds;
    public ListenerSource OkListenerSource,FailedListenerSource;
    private String errMsg;
    private int IsAuth;
    /**
     * Call this before execute(). If it is never called, IsAuth is sent as 0.
     */
    public void setIsAuth(int isAuth) {
        IsAuth = isAuth;
    }
    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // For example, inletType=1 sends InletType=1 without UserIds, inletType=2 sends both, and
        // 0 or a negative value sends neither.
        if(this.InletType>0){
            map.put("InletType",this.InletType);
        }
        if(InletType == 2){
            // UserIds goes into the map exactly as given, even when it is empty.
            map.put("UserIds", this.UserIds);
        }
        map.put("IsAuth", IsAuth);
        SoapObject soapObject = null;
        try {
            soapObject = ServiceHelper.Invoke("GetOrgAndDept", map, mContext );
        } catch (Exception e) {
            // The message is kept for onPostExecute, so the failure event fires on the UI thread.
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
                // failure event.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if(!TextUtils.isEmpty(xml)&&!xml.equals("anyType{}")){
                Log.i("GetOrgAndDeptAsync",xml);
                try{
                    // Every "&" is replaced before parsing, so a name such as "A&B" arrives in the
                    // Org list as "A+B".
                    if(xml.contains("&"))
                    {
                        xml = xml.replace("&","+");
                    }
                    // The raw reply is parsed directly, with no ResponseResult wrapper and no
                    // isSuccess check.
                    Orgs orgs = XmlHelper.deOrgAndDeptSerialize(xml);//默认获取的是组织机构和部门列表
                    if (orgs!=null){
                        List<Org> roomCustmerOrgs= orgs.getList();
                        // Only a non-empty list counts as success.
                        if (roomCustmerOrgs!=null&&roomCustmerOrgs.size()>0){
                            OkListenerSource.notifyEvent(roomCustmerOrgs);
                        }else {
                            FailedListenerSource.notifyEvent("没有数据");
                        }
                    }else {
                        // A null Orgs from the parser gets a separate fixed message.
                        FailedListenerSource.notifyEvent("获取组织机构失败");
                    }
                }catch (Exception e){
                    // Parse exceptions report their text to the failure listener.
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
