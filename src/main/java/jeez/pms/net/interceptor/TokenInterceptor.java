package jeez.pms.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import jeez.pms.bean.SelfInfo;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给请求加上登录令牌（Authorization）；type 为 1 的 DoRequest 请求另带版本号、语言和主机，与 SOAP 请求头相同
 */
public class TokenInterceptor implements Interceptor {

    private final int type;
    private String appVer;
    private String host;

    public TokenInterceptor() {
        this(0);
    }

    public TokenInterceptor(int type) {
        this.type = type;
    }

    public TokenInterceptor setAppVer(String appVer) {
        this.appVer = appVer;
        return this;
    }

    public TokenInterceptor setHost(String host) {
        this.host = host;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(SelfInfo.LoginToken)) {
            builder.header("Authorization", SelfInfo.LoginToken);
        }
        if (type == 1) {
            builder.header("Accept-Language", "zh-CN,zh;q=0.9");
            if (appVer != null) {
                builder.header("AppVer", appVer);
            }
            if (host != null) {
                builder.header("ApiHost", host);
            }
        }
        return chain.proceed(builder.build());
    }
}
