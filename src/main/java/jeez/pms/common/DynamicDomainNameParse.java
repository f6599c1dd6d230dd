package jeez.pms.common;

import android.content.Context;

/**
 * 登录地址解析：把公司编码查询得到的服务器地址连同账号、密码在工作线程里交给回调，
 * 由回调把它存为 Config 的 Url 并拼出 Config.H5BaseUrl。回调里可以 Looper.prepare()。
 */
public class DynamicDomainNameParse {

    public interface loginCallback {
        void callBack(String url, String account, String pwd);
    }

    private final String mUrl;
    private final String mAccount;
    private final String mPwd;

    public DynamicDomainNameParse(Context context, String url, String account, String pwd) {
        mUrl = url;
        mAccount = account;
        mPwd = pwd;
    }

    public void connection(final loginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.callBack(mUrl, mAccount, mPwd);
            }
        }).start();
    }
}
