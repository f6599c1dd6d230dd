/*
 * Downloads the details and files for one ForloughID record and reports them to listenerSource as
 * a ResponseResult. doInBackground needs two integers, the record ID and the attachment ID, and
 * sends them with the stored database name and user ID. onPostExecute unwraps the XmlHelper
 * envelope, parses its payload as VacationItems and gives listeners either a result whose tag
 * holds the payload or an unsuccessful result with a message. Invoke exceptions go to
 * failListenerSource as their message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.VacationItems;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetVacationItemsAsync extends AsyncTask<Integer, Void, SoapObject> {
    public ListenerSource listenerSource;
    public ListenerSource failListenerSource;
    private Context _cxt;
    private Exception failure;

    public GetVacationItemsAsync(Context cxt){
        _cxt = cxt;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Integer... params) {
        // The caller must pass at least two values, the record ID first and the attachment ID
        // second; fewer throws before any request is made.
        int id = params[0];
        int accessoriesId = params[1];
        SoapObject soapObject = null;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        hashMap.put("ForloughID", id);
        hashMap.put(Config.ACCESSORIESID, accessoriesId);
        Log.i("ForLoughID",String.valueOf(id));
        try{
            soapObject = ServiceHelper.Invoke("GetForloughDetail",hashMap,_cxt);
        }catch (Exception e) {
            // This is the only path that uses failListenerSource. onPostExecute then sees null and
            // notifies only failListenerSource.
            failure = e;
        }
        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        // A null response with no recorded failure notifies neither listener.
        if(soapObject != null){
            String str = soapObject.getProperty(0).toString();
            Log.i("xml",str);
            if(!TextUtils.isEmpty(str)){
                ResponseResult res = null;
                try{
                    res = XmlHelper.deResponseResultSerialize(str);
                    if(listenerSource != null && res != null){
                        // res.toString() is the inner payload, which is parsed again as a
                        // VacationItems document and later kept in the result's tag.
                        str = res.toString();
                        Log.i("xml", str);
                        try{
                            VacationItems vacationItems = XmlHelper.deVacationDetailsSerialize(str);
                            if(vacationItems!=null){
                                // A payload with neither files nor items is turned into an
                                // unsuccessful result with a fixed message rather than an empty
                                // success.
                                if(vacationItems.getFiles() == null && vacationItems.getVacationItems() == null){
                                    res.setSuccess(false);
                                    res.setErrorMessage("没有要下载的数据哦!");
                                    listenerSource.notifyEvent(res);
                                }else{
                                    // On success listeners read the payload from getTag rather
                                    // than from the result's own text.
                                    res.setTag(str);
                                    listenerSource.notifyEvent(res);
                                }
                            }

                        }catch (Exception e){
                            // 明细解析失败时通知失败结果（服务器拒绝时保留其提示）
                            if (res.isSuccess()) {
                                res.setSuccess(false);
                                res.setErrorMessage(e.getMessage());
                            }
                            listenerSource.notifyEvent(res);
                        }
                    }
                }
                catch (Exception e){
                    if(listenerSource != null){
                        // A failed envelope parse leaves res null; listeners then receive a new
                        // unsuccessful result.
                        if (res == null) {
                            res = new ResponseResult();
                            res.setSuccess(false);
                            res.setErrorMessage(e.getMessage());
                        }
                        listenerSource.notifyEvent(res);
                    }
                }
            }
        }else if(failure != null){
            failListenerSource.notifyEvent(failure.getMessage());
        }
        super.onPostExecute(soapObject);
    }
}
