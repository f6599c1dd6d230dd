/*
 * Asks the server to check a verification code for a forgotten password and reset it, identifying
 * the account by phone number and user number. doInBackground sends these, with the database
 * number and the code, to the ForgetPwdVerifyCodeAndReset service and keeps the exception message
 * if the call throws. onPostExecute reports a null reply through FailedListenerSource. Otherwise
 * it parses the reply's first property as a ResponseResult and sends its string form to
 * OkListenerSource on success, or its error message to FailedListenerSource on failure.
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

/**
 * verifyCodeAndReset via ForgetPwdVerifyCodeAndReset
 */
public class VerifyCodeAndResetAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private String mMobileNumber;
    private String mUserNumber;
    private String mVerifyCode;
    /**
     * Stays null when the call returns null without throwing, so the failed listener can receive
     * null.
     */
    private String mErrorMessage;

    public VerifyCodeAndResetAsync(Context mContext, String mobileNumber, String userNumber, String verifyCode) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mMobileNumber = mobileNumber;
        mUserNumber = userNumber;
        mVerifyCode = verifyCode;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        // No UserID is read from config here; the account is identified only by the PhoneNo and
        // UserNumber entries below.
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        parameterMap.put("PhoneNo", mMobileNumber);
        parameterMap.put("UserNumber", mUserNumber);
        parameterMap.put("Code", mVerifyCode);
        try {
            result = ServiceHelper.Invoke("ForgetPwdVerifyCodeAndReset", parameterMap, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, which passes it to the listener on the UI thread; getMessage
            // may be null.
            mErrorMessage = e.getMessage();
        }

        return result;

    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            // An empty default means an empty body produces no callback at all; a null result
            // reports the failed call.
            String responseResultXml = "";
            if (result != null) {
                responseResultXml = result.getProperty(0).toString();
                Log.i("xml", responseResultXml);
            } else {
                FailedListenerSource.notifyEvent(mErrorMessage);
            }
            if (!TextUtils.isEmpty(responseResultXml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(responseResultXml);
                    if (responseResult.isSuccess()) {
                        String string = responseResult.toString();
                        OkListenerSource.notifyEvent(string);
                    } else {
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    // Failures here use toString, which includes the exception class name, unlike
                    // the getMessage kept in doInBackground.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            // Catches anything thrown outside the inner try, such as reading the reply's first
            // property, and reports it with toString.
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
