/*
 * Reads a meter value from a photo through the "ImageOCR" service and delivers it to
 * ImageRecognizeListener. doInBackground takes the Base64 image as args[0] and an optional
 * decimal-place count as the last argument. It wraps the image in an XML value with a timestamped
 * file name and the type set by setType, then calls the service. onPostExecute parses the reply
 * into MeterOCR and rescales readings that lack a decimal point. A single reading goes to success,
 * several are offered for choice in a CenterListDialog, and when nothing usable came back success
 * gets an empty string with isContent false.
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
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.ocr.MeterOCR;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.widget.dialog.CenterListDialog;

import org.ksoap2.serialization.SoapObject;

public class AsyncImageOcr extends AsyncTask<String, Void, SoapObject> {

    public interface ImageRecognizeListener {
        void start();

        void success(String value, boolean isContent);

        void fail(String msg);
    }

    private SoftReference<Context> mContext;
    private ImageRecognizeListener mListener;
    /**
     * Defaults to 1 and is read only when the request is built in doInBackground, so setType must
     * be called before execute to take effect.
     */
    private int type = 1;
    private String msg = null;
    /**
     * Stays 0 unless more than one argument is passed, and 0 leaves readings without a point
     * unscaled.
     */
    private int decimalPlaces;    //小数点位数

    public AsyncImageOcr(Context context, ImageRecognizeListener listener) {
        mContext = new SoftReference<>(context);
        mListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected SoapObject doInBackground(String... args) {

        // With args ("<image>", "2") decimalPlaces becomes 2. A last argument that is not an
        // integer makes parseInt throw here, before the service call and outside its try.
        if (args.length > 1) {
            decimalPlaces = Integer.parseInt(args[args.length - 1]);
        }
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext.get(), "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext.get(), "UserID"));
        // The name is local time to the second plus ".jpg", so two requests within the same second
        // carry the same name.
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
                    List<String> re = ret.getResultBySplit();
                    if (re != null) {
                        if (re.size() > 1) {
                            // 无小数点的读数按小数位数换算
                            for (int i = 0; i < re.size(); i++) {
                                // A non-numeric item makes parseDouble throw, which lands in the
                                // catch below and ends as success with an empty value.
                                double mathResult = Double.parseDouble(re.get(i));
                                if (!re.get(i).contains(".")) {
                                    if (decimalPlaces != 0) {
                                        // Example: reading "12345" with decimalPlaces 2 becomes
                                        // 12345 / 100 = 123.45, while "123.4" keeps its point and
                                        // is only reformatted by String.valueOf.
                                        mathResult = mathResult / Math.pow(10.0, decimalPlaces);
                                    }
                                }
                                re.set(i, String.valueOf(mathResult));
                            }
                            // 多个结果时弹窗供选择
                            CenterListDialog.with(mContext.get())
                                    .list(re)
                                    .listener(new CenterListDialog.CenterListListener() {
                                        @Override
                                        public void onDismiss() {
                                            if (mListener != null) {
                                                // The dialog's onDismiss callback reports fail with
                                                // an empty message rather than msg.
                                                mListener.fail("");
                                            }
                                        }

                                        @Override
                                        public void onConfirm(int position, String item) {
                                            if (mListener != null) {
                                                mListener.success(item, true);
                                            }
                                        }
                                    }).show();

                            Log.d("图片识别", ret.getResultBySplit().toString());
                        } else if (re.size() > 0) {
                            // A single reading gets the same scaling as the loop above, but goes
                            // straight to success without a dialog.
                            Double mathResult = Double.valueOf(re.get(0));

                            if (!re.get(0).contains(".")) {

                                if (decimalPlaces != 0) {
                                    mathResult = mathResult / Math.pow(10.0, decimalPlaces);
                                }
                                Log.d("图片识别-成功计算结果", decimalPlaces + ", " + mathResult);
                            }
                            if (mListener != null) {
                                mListener.success(String.valueOf(mathResult), true);
                            }
                        } else {
                            // An empty list and a null list both end as success with an empty
                            // value and isContent false, not as fail.
                            if (mListener != null) {
                                mListener.success("", false);
                            }
                        }
                    } else {
                        if (mListener != null) {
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
