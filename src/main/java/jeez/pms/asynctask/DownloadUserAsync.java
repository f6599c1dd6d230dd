/*
 * Replaces the local user table with a full copy fetched page by page from the GetSysUsersByPage
 * service. download runs on a new thread and refuses to start without a network connection or
 * while the static SelfInfo.isdownuser flag shows another download running; otherwise it sets that
 * flag and calls start. start empties UserDb, then loops: it reads the highest stored id, asks for
 * up to 10000 users after it, decodes the Base64 tag into Users1 and appends them, stopping once
 * the server's completion flag is 1. start clears the flag on every return and every caught
 * exception.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.User;
import jeez.pms.bean.Users1;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UserDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadUserAsync {

    public ListenerSource FailedListenerSource;
    public ListenerSource OkListenerSource;
    private Context mContext;
    private int UserID;

    public DownloadUserAsync(Context context) {
        this.mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
    }

    /**
     * Returns at once, and all checks, work and listener events happen on the new thread.
     */
    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!CommonHelper.isConnectNet(mContext)) {
                    if (FailedListenerSource != null) {
                        FailedListenerSource.notifyEvent("没有网络,请检查网络设置");
                    }
                    return;
                }

                Log.d("下载用户数据1", SelfInfo.isdownuser + "");
                if (SelfInfo.isdownuser) {
                    if (FailedListenerSource != null) {
                        // A request made while another download runs gets a failure event carrying
                        // null rather than a message.
                        FailedListenerSource.notifyEvent(null);
                    }
                    return;
                }

                // The flag is set only after both checks have passed, and it is set on the worker
                // thread.
                SelfInfo.isdownuser = true;
                start();
            }
        }).start();
    }

    private void start() {
        SoapObject so = null;
        try {
            //删除全部
            UserDb userDb1 = new UserDb();
            // Existing rows are wiped before the first request, so a download that fails later
            // leaves the table empty or holding only the pages fetched so far.
            userDb1.deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            try {
                int i = 0;
                while (true) {
                    Log.d("下载用户数据2", SelfInfo.isdownuser + "");
                    UserDb userDb = new UserDb();
                    // The paging cursor is the local table's highest id, re-read on each pass.
                    // After a page is added, the next request starts beyond the last stored row,
                    // so no counter is kept in memory.
                    int MaxID = userDb.getMaxId();
                    DatabaseManager.getInstance().closeDatabase();
                    HashMap<String, Object> dic = new HashMap<>();
                    dic.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                    dic.put("UserID",
                            CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                    dic.put("MaxID", MaxID);
                    // Each page asks the server for at most 10000 users.
                    dic.put("ReturnNumber", 10000);
                    Log.i("user", "第" + i + "次获取==>" + MaxID);
                    i++;
                    try {
                        so = ServiceHelper.Invoke("GetSysUsersByPage", dic, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A transport failure ends the download as a failure.
                        SelfInfo.isdownuser = false;
                        if (FailedListenerSource != null) {
                            FailedListenerSource.notifyEvent("下载数据失败");
                        }
                        return;
                    }

                    if (so == null) {
                        // A null response ends the download as a failure.
                        SelfInfo.isdownuser = false;
                        if (FailedListenerSource != null) {
                            FailedListenerSource.notifyEvent("下载数据失败");
                        }
                        return;
                    }

                    String xml = so.getProperty(0).toString();
                    Log.i("user", "xml = " + xml);
                    // An empty reply or the literal anyType{} skips parsing and falls to the break
                    // below, which ends the download as a success.
                    if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                        int isDownloaded;
                        try {
                            ResponseResult res = XmlHelper
                                    .deResponseResultSerialize(xml);
                            if (res.isSuccess()) {
                                // User data travels Base64-encoded in the result's tag rather than
                                // in its toString payload.
                                String userInfo = res.getTag();
                                if (!TextUtils.isEmpty(userInfo)) {
                                    userInfo = CommonHelper.deBase64(userInfo);
                                    Log.i("user", "userInfo = " + userInfo);
                                    Users1 entity = XmlHelper
                                            .deUsers1Serialize(userInfo);
                                    isDownloaded = entity.getIsDownloaded();
                                    List<User> users = entity.getUsers();
                                    if (users != null && users.size() > 0) {
                                        UserDb db = new UserDb();
                                        // Each non-empty page is appended, and the database is
                                        // closed before the next pass re-reads the max id.
                                        db.add(users);
                                        DatabaseManager.getInstance().closeDatabase();
                                    }
                                    // more pages remain until the server reports completion
                                    if (isDownloaded != 1) {
                                        continue;
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            // A parse failure ends the download as a failure, and rows from
                            // earlier pages stay in place.
                            SelfInfo.isdownuser = false;
                            if (FailedListenerSource != null) {
                                FailedListenerSource.notifyEvent("下载数据失败");
                            }
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Paging ends here on the completion flag or an empty or failed response.
                    break;
                }
                // Reached only through the break, after the last page has been handled.
                SelfInfo.isdownuser = false;
                if (OkListenerSource != null) {
                    OkListenerSource.notifyEvent(true);
                }
            } catch (Exception e) {
                // Exceptions outside the per-call handlers, such as from getMaxId or the config
                // reads, are reported with their message.
                Log.d("下载用户数据3", SelfInfo.isdownuser + "");
                e.printStackTrace();
                Log.e("ex", e.toString());
                SelfInfo.isdownuser = false;
                if (FailedListenerSource != null) {
                    FailedListenerSource.notifyEvent(e.getMessage());
                }
            } finally {
                Log.d("下载用户数据4", SelfInfo.isdownuser + "");
                // Closes the shared database on every outcome of the loop, including the early
                // returns.
                DatabaseManager.getInstance().closeDatabase();
            }
        } catch (Exception e) {
            // Catches failures of the initial deleteAll and its close. The flag is cleared, but no
            // listener is notified.
            Log.d("下载用户数据5", SelfInfo.isdownuser + "");
            e.printStackTrace();
            SelfInfo.isdownuser = false;
        }
    }
}
