/*
 * Sends a Base64 image to the "ImageOCRText" service and returns the recognized text through
 * ImageRecognizeListener. onPreExecute calls start. doInBackground builds the request from
 * configuration and args[0], keeping any exception message in msg. onPostExecute passes the first
 * reply property to success with isContent true. A cancelled task calls fail with msg.
 */
package jeez.pms.asynctask.recognize;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 图片识别（文本）
 */
public class AsyncImageOCRText extends AsyncTask<String, Void, SoapObject> {

    public interface ImageRecognizeListener {
        void start();

        void success(String value, boolean isContent);

        void fail(String msg);
    }

    /**
     * The Context is held softly, so get() can return null once it is reclaimed, and that null is
     * then what the configuration lookups and Invoke receive.
     */
    private SoftReference<Context> mContext;
    private ImageRecognizeListener mListener;
    private String msg = null;

    public AsyncImageOCRText(Context context, ImageRecognizeListener listener) {
        mContext = new SoftReference<>(context);
        mListener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... args) {

        SoapObject result = null;

        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext.get(), "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext.get(), "UserID"));
        // Only the first argument is used, so execute must be given at least one string or args[0]
        // throws.
        map.put("FileBase64", args[0]);
        try {
            result = ServiceHelper.Invoke("ImageOCRText", map, mContext.get());
        } catch (Exception e) {
            msg = e.getMessage();
        }

        // A null result reports fail from onPostExecute, with msg null if Invoke returned
        // null without throwing.
        return result;

    }

    @Override
    protected void onCancelled() {
        if (mListener != null) {
            mListener.fail(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.start();
        }

    }

    @Override
    protected void onPostExecute(SoapObject result) {

        if (result != null) {
            String xmlMeterOCR = result.getProperty(0).toString();
            // An empty payload calls neither success nor fail, so the listener sees start with no
            // matching end.
            if (!TextUtils.isEmpty(xmlMeterOCR)) {
                Log.d("图片识别-成功", xmlMeterOCR);
                if (mListener != null) {
                    //扫出的值直接给
                    mListener.success(xmlMeterOCR, true);
                }
            }
        } else if (mListener != null) {
            mListener.fail(msg);
        }
    }
}
