/*
 * Downloads severity levels from the web service and stores them in the local database for the
 * current user. doInBackground sends the request. onPostExecute unwraps the response envelope with
 * XmlHelper, checks its success flag, deserializes the inner payload into a SeverityLevels list,
 * writes it through UndertakeBaseDataDb and then closes the shared database. Failures at each
 * stage go to FailedListenerSource as a message, and OkListenerSource receives the boolean true
 * after the database step.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SeverityLevel;
import jeez.pms.bean.SeverityLevels;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetSeverityLevelAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public GetSeverityLevelAsync(Context cxt) {
        mContext = cxt;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        try {
            result = ServiceHelper.Invoke("GetSeverityLevel", params, mContext);
        } catch (Exception e) {
            // Invoke failures are reported directly from doInBackground; the method then returns
            // null, which onPostExecute treats as an empty response.
            FailedListenerSource.notifyEvent("" + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        boolean isOk = true;

        try {
            String str = "";
            // A null response leaves str empty, and the method then reports nothing beyond what
            // doInBackground already sent.
            if (soapObject != null) {
                str = soapObject.getProperty(0).toString();
            }
            if (!TextUtils.isEmpty(str)) {
                Log.i("GetSeverityLevelAsync", str);
                ResponseResult res = null;
                try {
                    // The envelope must parse before its success flag is read; a parse error is
                    // reported and the method returns, so res is never used while null.
                    res = XmlHelper.deResponseResultSerialize(str);
                    isOk = res.isSuccess();
                } catch (Exception e) {

                    e.printStackTrace();
                    FailedListenerSource.notifyEvent(e.toString());
                    return;
                }
                if (isOk) {
                    if (res.toString() != null) {

                        SeverityLevels obj = null;
                        try {
                            // res.toString() yields the inner payload, which is parsed as a
                            // separate SeverityLevels document; a parse error is reported and obj
                            // stays null, so the check below ends the method without touching the
                            // database.
                            obj = XmlHelper.deSeverityLevelsSerialize(res.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FailedListenerSource.notifyEvent(ex.toString());
                        }
                        if (obj == null) {
                            return;

                        }

                        try {
                            List<SeverityLevel> beans = obj.getList();

                            UndertakeBaseDataDb dbBase = new UndertakeBaseDataDb();
                            dbBase.addSeverityLevel(beans, CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                            DatabaseManager.getInstance().closeDatabase();
                        } catch (Exception e) {
                            FailedListenerSource.notifyEvent(e.toString());
                            e.printStackTrace();
                        }

                        if (OkListenerSource != null) {
                            OkListenerSource.notifyEvent(true);

                        }
                    } else {
                        FailedListenerSource.notifyEvent("获取问题等级出错啦");
                    }

                } else {
                    // When the service reports failure, its own error message is forwarded, and an
                    // empty one is replaced by the fixed fallback text.
                    if (TextUtils.isEmpty(res.getErrorMessage())) {
                        FailedListenerSource.notifyEvent("获取问题等级出错啦");
                    } else {
                        FailedListenerSource.notifyEvent(res.getErrorMessage());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
