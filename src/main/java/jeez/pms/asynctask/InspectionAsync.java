/*
 * Builds inspection XML from a list of InspectionContentModel with
 * CommonHelper.createInspectionXml and posts it to the "CreateMaintainRouteForAndroid" web method.
 * doInBackground reports failures in building the XML or in the call directly to
 * failedListenerSource and returns null, which onPostExecute ignores. A non-empty reply is parsed
 * as a ResponseResult. Success fires oklistenerSource with no data; failure passes the server's
 * error message to failedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class InspectionAsync extends AsyncTask<List<InspectionContentModel>,Void,SoapObject> {
    private Context mContext;
    public ListenerSource oklistenerSource;
    public ListenerSource failedListenerSource;


    public InspectionAsync(Context mContext)
    {
        this.mContext=mContext;
        oklistenerSource =new ListenerSource();
        failedListenerSource =new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(List<InspectionContentModel>... params) {
        // Only the first execute argument is used.
        List<InspectionContentModel> ins=params[0];
        String xml="";
        try {
            xml=CommonHelper.createInspectionXml(ins,mContext);
        }
        catch (Exception e)
        {
            // A failure while building the XML sends a fixed message instead of the exception
            // text, and no request is made.
            failedListenerSource.notifyEvent("提交失败，请尝试重新提交");
            return null;
        }
        HashMap<String,Object> propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        propertys.put("Value", xml);
        SoapObject obj=null;
        try{
            obj=ServiceHelper.Invoke("CreateMaintainRouteForAndroid",propertys,mContext);
        }catch (Exception e)
        {
            // Call failures pass the exception message and leave obj null.
            failedListenerSource.notifyEvent(e.getMessage());
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // A null reply fires nothing here, because its failure was already reported in
        // doInBackground.
        if(result!=null)
        {
            String xml = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult res=XmlHelper.deResponseResultSerialize(xml);
                    if (res.isSuccess()) {
                        // Listeners receive null; the event itself is the only signal of success.
                        oklistenerSource.notifyEvent(null);
                    } else {
                        failedListenerSource.notifyEvent(res.getErrorMessage());
                    }
                } catch (Exception e) {
                    failedListenerSource.notifyEvent(e.toString());
                }
            }
        }

    }
}
