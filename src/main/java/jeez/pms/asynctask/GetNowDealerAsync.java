/*
 * Queries the workflow service named by Config.GETWORKFLOWNOWDEALMAN for a bill identified by a
 * value, an entity ID and a bill ID, optionally with a message ID. A successful reply is parsed
 * twice: first into a ResponseResult, then its string form into GetOneNewsAndOpinions, which is
 * the object passed to OkListenerSource. An unsuccessful reply sends its error message to
 * FailedListenerSource. Exceptions during parsing are only logged.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetNowDealerAsync extends AsyncTask<Void, Void, SoapObject> {

    public GetNowDealerAsync(Context context, String value, int entityID, int billID) {
        // The short form passes msgID 0 and type 0, so no MsgID goes into the request.
        this(context, value, entityID, billID, 0, 0);
    }

    public GetNowDealerAsync(Context context, String value,
                             int entityID, int billID, int msgID, int type) {
        this.mContext = context;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();

        this.mValue = value;
        this.mEntityID = entityID;

        this.mBillID = billID;
        this.MsgID = msgID;
        this.Type = type;
    }

    public ListenerSource OkListenerSource, FailedListenerSource;
    private Context mContext;
    private String mValue;
    private int mEntityID;
    private int mBillID;
    private int mAccessoriesID;
    private int MsgID;
    private int Type;

    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        map.put("Value", mValue);
        map.put("entityId", mEntityID);
        map.put("BillID", mBillID);
        map.put(Config.ACCESSORIESID, mAccessoriesID);

        // MsgID is added only when type is 2 and the ID is non-zero. For example, type=2 with
        // msgID=15 sends MsgID=15, while type=1 or msgID=0 leaves the key out.
        if (Type == 2 &&
                MsgID != 0) {
            map.put("MsgID", MsgID);
        }

        // The literal "ScanCodeField" is sent on every call, independent of the constructor
        // arguments.
        map.put("ScanCodeFieldName", "ScanCodeField");

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke(Config.GETWORKFLOWNOWDEALMAN, map, mContext);
        } catch (Exception e) {
            // This fires on the worker thread. The null return then leaves xml empty, so
            // onPostExecute fires nothing.
            FailedListenerSource.notifyEvent(e.getMessage());
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml = "";

            if (result != null) {
                xml = result.getProperty(0).toString();
            }

            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
                    // The payload string is logged before the success check.
                    Log.i("result", responseResult.toString());
                    if (responseResult.isSuccess()) {
                        // The ResponseResult's string form is itself XML and is parsed into
                        // GetOneNewsAndOpinions. OkListenerSource receives that object, not a
                        // String.
                        GetOneNewsAndOpinions getNowDealer =
                                XmlHelper.deGetOneNewsAndOpinionssSerialize(responseResult.toString());
                        OkListenerSource.notifyEvent(getNowDealer);
                    } else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                } catch (Exception e) {
                    // Parse exceptions end here: no listener fires, and the outer catch only
                    // covers reading the reply property.
                    Log.e("wj", e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
