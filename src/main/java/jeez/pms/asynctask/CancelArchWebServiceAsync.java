/*
 * Performs one HTTP GET of a fixed URL on a new thread. It hands the first line of the body to an
 * OK callback, or an error text to a fail callback. get stores both callbacks before starting the
 * thread, so run sees them. Both callbacks run on that worker thread, not on the caller's thread.
 */
package jeez.pms.asynctask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CancelArchWebServiceAsync implements Runnable {

    /**
     * One minute in milliseconds, used for both the connect and read timeouts.
     */
    private final int REQUEST_TIMEOUT = 1000 * 60;
    String Url = "";
    public OkCallback mOkCallback;
    public FailCallback mFailCallback;

    public CancelArchWebServiceAsync(String url) {
        this.Url = url;
    }

    public void get(OkCallback okCallback, FailCallback failCallback) {
        this.mOkCallback = okCallback;
        this.mFailCallback = failCallback;
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        try {
            URL u = new URL(Url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");//使用GET方法获取
            conn.setConnectTimeout(REQUEST_TIMEOUT);
            conn.setReadTimeout(REQUEST_TIMEOUT);
            // Only status 200 counts as success; every other code goes to the fail callback with a
            // fixed message.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufferedreader = new BufferedReader(isr);
                // Only the first line is read, so a multi-line body is cut to its first line, and
                // an empty body yields null.
                String result = bufferedreader.readLine();
                mOkCallback.callback(result);
            } else {
                mFailCallback.callback("请求失败");
            }

        } catch (Exception ex) {
            // Catches malformed URLs, connection errors and timeouts, and also exceptions thrown
            // by the OK callback, which then reach the fail callback as well.
            mFailCallback.callback(ex.toString());
        }
    }


    public interface OkCallback {
        void callback(String message);
    }

    public interface FailCallback {
        void callback(String message);
    }
}
