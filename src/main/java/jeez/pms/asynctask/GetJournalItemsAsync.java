/*
 * Loads the items of one log entry through the "GetLogItems" service, taking the log ID and the
 * accessories ID as the two Integer arguments to execute. The reply XML is parsed into a
 * ResponseResult, and that result's string form is parsed again into JournalItems. When the items
 * have neither files nor journal items, the ResponseResult goes to listenerSource with success
 * forced to false; otherwise it goes with the XML stored as its tag. failListenerSource is used
 * only when the service call throws.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.JournalItems;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetJournalItemsAsync extends AsyncTask<Integer, Void, SoapObject> {

    public ListenerSource listenerSource, failListenerSource;
    private Context _cxt;

    public GetJournalItemsAsync(Context cxt) {
        this._cxt = cxt;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Integer... params) {

        // execute must get at least two values, log ID first and accessories ID second. Fewer
        // values throw ArrayIndexOutOfBoundsException on the worker thread.
        int logid = params[0];
        int accid = params[1];

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        map.put("LogID", logid);
        map.put(Config.ACCESSORIESID, accid);
        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetLogItems", map, _cxt);
        } catch (Exception e) {
            // This is notified from the worker thread. The null return then makes onPostExecute
            // skip everything.
            failListenerSource.notifyEvent(e.getMessage());
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        if (soapObject != null) {
            // Only property 0 of the reply is read, and it holds the response XML.
            String xml = soapObject.getProperty(0).toString();
            Log.i("xml", xml);

            if (!TextUtils.isEmpty(xml)) {
                ResponseResult responseResult = null;
                try {
                    responseResult = XmlHelper.deResponseResultSerialize(xml);

                    if (listenerSource != null && responseResult != null) {
                        String logxml = responseResult.toString();
                        Log.i("xml", logxml);


                        try {
                            // The string form is parsed a second time only to check for content.
                            // Listeners still receive the ResponseResult, not the JournalItems.
                            JournalItems jis = XmlHelper.deJournalDetailsSerialize(logxml);

                            if (jis != null) {

                                // When both lists are null the result is still delivered, but with
                                // success cleared, so receivers must check isSuccess.
                                if (jis.getFiles() == null && jis.getJournalItems() == null) {
                                    responseResult.setSuccess(false);
                                    listenerSource.notifyEvent(responseResult);
                                } else {
                                    // The tag carries the journal XML, which the receiver parses
                                    // itself.
                                    responseResult.setTag(logxml);
                                    listenerSource.notifyEvent(responseResult);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {

                    // If the first deserialization throws, responseResult is still null here, so
                    // listeners receive null.
                    if (listenerSource != null) {
                        listenerSource.notifyEvent(responseResult);
                    }
                }


            }


        }
        super.onPostExecute(soapObject);
    }

}
