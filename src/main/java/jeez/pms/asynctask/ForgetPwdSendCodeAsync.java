/*
 * Asks the ForgetPwdSendVerCode service to send a password-reset verification code for a given
 * user number and phone number. doInBackground makes the call on the worker thread and sends only
 * the configured database number, with no logged-in user id. onPostExecute reads the
 * ResponseResult and fires OkListenerSource with its toString payload or FailedListenerSource with
 * its error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class ForgetPwdSendCodeAsync extends
        AsyncTask<Void, Void, SoapObject> {

    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    private Context mContext;
    private String mMobileNumber; //联系电话
    private String mUserNumber;   //用户编号

    public ForgetPwdSendCodeAsync(Context context, String number, String userNumber) {
        this.mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

        mMobileNumber = number;
        mUserNumber = userNumber;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        dic.put("PhoneNo", mMobileNumber);
        dic.put("UserNumber", mUserNumber);
        SoapObject so = null;
        try {
            so = ServiceHelper.Invoke("ForgetPwdSendVerCode", dic, mContext);
        } catch (Exception e) {
            // Reported from the worker thread; onPostExecute then sees null and fires nothing
            // further.
            FailedListenerSource.notifyEvent(e.getMessage());
        }
        return so;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            // Starting from an empty string lets a null result fall through the emptiness check,
            // so a null or empty reply produces no event.
            String xml = "";
            if (result != null) {
                xml = result.getProperty(0).toString();
                Log.i("xml", xml);
            }
            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
                    if (responseResult.isSuccess()) {
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {
                        // The server's error message is passed on as given, even if it is null.
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception ex) {
            // Catches failures outside the inner parse handler, such as reading property 0 of the
            // reply.
            FailedListenerSource.notifyEvent(ex.toString());
        }
    }

}
