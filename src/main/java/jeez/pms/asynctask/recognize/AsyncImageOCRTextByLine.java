/*
 * Follows the same flow as AsyncImageOCRText but calls the "ImageOCRTextByLine" service method.
 * onPreExecute calls start, and doInBackground sends the Base64 image in args[0] with the
 * configured database and user. onPostExecute hands the raw first reply property to success with
 * isContent true. A thrown call leaves its message in msg, which fail later reports, both for a
 * null result and on cancellation.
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
 * 图片识别（文本，按行）
 */
public class AsyncImageOCRTextByLine extends AsyncTask<String, Void, SoapObject> {

    public interface ImageRecognizeListener {
        void start();

        void success(String value, boolean isContent);

        void fail(String msg);
    }

    /**
     * A SoftReference, so mContext.get() can return null under memory pressure, and that null is
     * then passed to the configuration helpers and to Invoke.
     */
    private SoftReference<Context> mContext;
    private ImageRecognizeListener mListener;
    private String msg = null;

    public AsyncImageOCRTextByLine(Context context, ImageRecognizeListener listener) {
        mContext = new SoftReference<>(context);
        mListener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... args) {

        SoapObject result = null;

        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext.get(), "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext.get(), "UserID"));
        map.put("FileBase64", args[0]);
        try {
            result = ServiceHelper.Invoke("ImageOCRTextByLine", map, mContext.get());
        } catch (Exception e) {
            // Only the message is kept; result stays null, and that null is what routes
            // onPostExecute to fail.
            msg = e.getMessage();
        }

        return result;

    }

    /**
     * Cancellation reports fail with whatever msg holds, which is null unless doInBackground
     * already caught an exception.
     */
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

        // A null result is reported as fail here; msg is null when Invoke returned null without
        // throwing. An empty payload reports nothing at all.
        if (result == null) {
            if (mListener != null) {
                mListener.fail(msg);
            }
        } else {
            String xmlMeterOCR = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(xmlMeterOCR)) {
                Log.d("图片识别-成功", xmlMeterOCR);
                if (mListener != null) {
                    //扫出的值直接给
                    mListener.success(xmlMeterOCR, true);
                }
            }
        }
    }
}
