/*
 * Fetches H5 info from the SOAP service off the main thread and reports the outcome to a
 * GetH5InfoListener. onPreExecute calls start. doInBackground then sends the configured database
 * number and user ID to the GetJeezH5Info method. onPostExecute unwraps the first property of the
 * reply, checks the ResponseResult flag and, on success, deserializes a JeezH5InfoBean for
 * success. When the listener is null, each callback is skipped.
 */
package jeez.pms.asynctask.h5;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AsyncGetJeezH5Info extends AsyncTask<Void, Void, SoapObject> {
    /**
     * Held softly so the task does not keep the Context alive; get() may return null once it is
     * collected, and that null goes straight to the config and service helpers.
     */
    private SoftReference<Context> mContext;
    private GetH5InfoListener mListener;
    /**
     * Set only when the service call throws; it stays null for a null reply or an unsuccessful
     * ResponseResult, so fail may receive null.
     */
    private String msg = null;

    public AsyncGetJeezH5Info(Context context, GetH5InfoListener listener) {
        this.mContext = new SoftReference(context);
        this.mListener = listener;
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        HashMap<String, Object> params = new HashMap();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(this.mContext.get(), "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(this.mContext.get(), "UserID"));
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("GetJeezH5Info", params, this.mContext.get());
        } catch (Exception e) {
            this.msg = e.getMessage();
        }
        return result;
    }

    protected void onCancelled() {
        if (this.mListener != null) {
            this.mListener.fail(this.msg);
        }
    }

    protected void onPreExecute() {
        if (this.mListener != null) {
            this.mListener.start();
        }
    }

    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            String xml = result.getProperty(0).toString();
            // "anyType{}" is how ksoap2 prints an empty SOAP result. Empty results give no
            // callback here.
            if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                // A deserialization exception is only logged, so the listener gets neither success
                // nor fail in that case.
                try {
                    ResponseResult data = XmlHelper.deResponseResultSerialize(xml);
                    if (data.isSuccess()) {
                        JeezH5InfoBean h5InfoBean = XmlHelper.deEquipmentJeezH5InfoSerialize(data.toString());
                        if (this.mListener != null) {
                            this.mListener.success(h5InfoBean);
                        }
                    } else if (this.mListener != null) {
                        this.mListener.fail(this.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.mListener != null) {
            this.mListener.fail(this.msg);
        }
    }

    public interface GetH5InfoListener {
        void fail(String message);

        void start();

        void success(JeezH5InfoBean h5InfoBean);
    }
}
