/*
 * Sends a photo to the same "ImageOCR" service as AsyncImageOcr and builds the request the same
 * way. The difference is in onPostExecute, which passes the unsplit MeterOCR result string to
 * success with no decimal scaling and no selection dialog. start fires from onPreExecute, and a
 * null reply or a cancellation reports fail with the caught exception message.
 */
package jeez.pms.asynctask.recognize;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jeez.pms.bean.ocr.MeterOCR;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AsyncImageOcrWeb extends AsyncTask<String, Void, SoapObject> {

    public interface ImageRecognizeListener {
        void start();

        void success(String value, boolean isContent);

        void fail(String msg);
    }

    private SoftReference<Context> mContext;
    private ImageRecognizeListener mListener;
    private int type = 1;
    private String msg = null;
    private int decimalPlaces;    //小数点位数

    public AsyncImageOcrWeb(Context context, ImageRecognizeListener listener) {
        mContext = new SoftReference<>(context);
        mListener = listener;
    }

    /**
     * Sets the recognition type that CommonHelper.imageOCRToXml embeds. It takes effect only if
     * called before execute, since the request is built in doInBackground.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected SoapObject doInBackground(String... args) {

        if (args.length > 1) {
            decimalPlaces = Integer.parseInt(args[args.length - 1]);
        }
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext.get(), "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext.get(), "UserID"));
        // Local time formatted to the second, with ".jpg" appended, gives the file name carried
        // inside the XML value.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        map.put("Value", CommonHelper.imageOCRToXml(type, fileName, args[0]));
        try {
            result = ServiceHelper.Invoke("ImageOCR", map, mContext.get());
        } catch (Exception e) {
            msg = e.getMessage();
        }

        // A null result is reported as fail from onPostExecute on the main thread.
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
            if (!TextUtils.isEmpty(xmlMeterOCR)) {
                Log.d("图片识别-成功", xmlMeterOCR);
                try {
                    MeterOCR ret = XmlHelper.deMeterOCRSerialize(xmlMeterOCR);
                    // getResult is read whole here, whereas AsyncImageOcr splits the result with
                    // getResultBySplit.
                    String s = ret.getResult();
                    if (!TextUtils.isEmpty(s)) {
                        mListener.success(s, true);
                    } else {
                        if (mListener != null) {
                            // A blank result and a parse exception both end as success with an
                            // empty value and isContent false; fail is reserved for a missing
                            // reply or cancellation.
                            mListener.success("", false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.success("", false);
                    }
                }
            }
        } else if (mListener != null) {
            mListener.fail(msg);
        }
    }
}
