/*
 * Withdraws an already handled work-flow step by calling CancelDealedWorkFlow2 for a message ID
 * and reports the result through two listener sources. The constructor maps Mark to the isApply
 * flag and turns a null or empty opinion into an empty string. The opinion is sent only when the
 * server API version in Config is at least 50001. A call exception is stored in mError and
 * reported on its own. Otherwise the reply is parsed into a ResponseResult, whose string form goes
 * to OkListenerSource on success and whose error message goes to FailedListenerSource on failure.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class CehuiAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private int mMsgID;
    private boolean isApply;
    private String StrOpinion;
    private Exception mError;
    public CehuiAsync(Context ctx, int MsgID, int Mark, String Opinion) {
        mContext = ctx;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mMsgID = MsgID;
        if(!TextUtils.isEmpty(Opinion)){
            StrOpinion = Opinion;
        }else{
            StrOpinion="";
        }
        // Mark 2 sends isApply false and Mark 3 sends true; any other value keeps the field's
        // default false, the same as 2.
        if(Mark ==2){
            isApply = false;
        }else if(Mark ==3){
            isApply =true;
        }
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        props.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        props.put("MsgID", mMsgID);
        props.put("isApply", isApply);
        // For example, with ApiVersion 50000 the request carries no StrOpinion parameter at all.
        if(Config.ApiVersion >= 50001){
            props.put("StrOpinion",StrOpinion);
        }
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("CancelDealedWorkFlow2", props,mContext);
        } catch (Exception e) {
            // The error is kept and reported once from onPostExecute on the UI thread.
            mError = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (mError != null) {
            FailedListenerSource.notifyEvent(mError.getMessage());
            return;
        }
        try {
            String xml ="";
            ResponseResult rr = null;
            if (result != null) {
                xml = result.getProperty(0).toString();
                Log.i("xml",xml);
            }

            // A null result without a stored error leaves xml empty, so no listener is notified.
            if (!TextUtils.isEmpty(xml)) {
                try {
                    rr = XmlHelper.deResponseResultSerialize(xml);
                    if (rr.isSuccess()){
                        OkListenerSource.notifyEvent(rr.toString());
                    } else {
                        FailedListenerSource.notifyEvent(rr.getErrorMessage());
                    }
                } catch (Exception e) {
                    // Catches parse failures, including a null ResponseResult whose isSuccess call
                    // throws.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
