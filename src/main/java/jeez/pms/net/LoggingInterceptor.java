/*
 * OkHttp interceptor that logs each request URL at debug level and passes the request down the
 * chain. It then logs the whole response body as text and returns the response object it received.
 */
package jeez.pms.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    public static final String TAG="Http_log";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "网络请求："+request.url().url());
        // proceed hands the request to the next interceptor or to the network and blocks until a
        // response arrives.
        Response response = chain.proceed(request);
        // peek so the body stays readable for the caller
        String s=response.peekBody(Long.MAX_VALUE).string();

        Log.d(TAG, "网络响应："+s);
        return response;
    }
}
