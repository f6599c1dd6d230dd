/*
 * Fetches permission data through three async tasks and reports the results through callbacks, and
 * also offers two local list lookups. with must be called first, because every request builds its
 * task from the stored context. Each fetch method registers a success listener and a failure
 * listener on its task, then calls execute. The success listener either unpacks the first list
 * entry or scans the list, and the failure listener passes the payload's text to onFail. Null or
 * empty results end in the success listener without invoking any callback.
 */
package jeez.pms.utils;

import android.content.Context;

import java.util.List;

import jeez.pms.asynctask.power.AuthorityAsync;
import jeez.pms.asynctask.power.SystemValueAsync;
import jeez.pms.asynctask.power.SystemValueStrAsync;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.authority.Authority;
import jeez.pms.bean.authority.CheckAccess;
import jeez.pms.bean.authority.SystemProfile;
import jeez.pms.bean.authority.SystemProfileStr;
import jeez.pms.common.MyEventListener;

public class AuthorityManager {
    /**
     * Static context shared by all three fetch methods; it is null until with is called.
     */
    private static Context application;

    public static void with(Context context) {
        application = context;
    }

    public static void getFunctionAuthority(int functionNum, OnGetAuthorityCode authorityCode) {
        SystemValueAsync valueAsync = new SystemValueAsync(application, functionNum);
        valueAsync.okListenerSource.addListener((sender, obj) -> {
            SystemProfile systemProfile = (SystemProfile) obj;
            // A null or empty profile list returns silently, so the caller gets neither onSuccess
            // nor onFail.
            if (systemProfile == null || systemProfile.getList() == null || systemProfile.getList().size() <= 0)
                return;
            boolean sysProfile = systemProfile.getList().get(0).isSystemProfile();
            // Only function numbers 750 and 792 deliver the first entry's system-profile flag; any
            // other number gets no callback on success.
            if (functionNum == 750) {
                if (authorityCode != null) authorityCode.onSuccess(sysProfile);
            } else if (functionNum == 792) {
                if (authorityCode != null) authorityCode.onSuccess(sysProfile);
            }
        });
        valueAsync.failListenerSource.addListener((sender, obj) -> {
            // The failure payload is turned into text with toString, so it must be non-null.
            if (authorityCode != null) authorityCode.onFail(obj.toString());
        });
        valueAsync.execute();

    }
    //功能编号，是否是系统级
    public static void getFunctionAuthority(int functionNum, boolean isGroup, OnAuthorityCallback callback) {
        SystemValueStrAsync systemValueStrAsync = new SystemValueStrAsync(application, functionNum, isGroup);
        systemValueStrAsync.okListenerSource.addListener((sender, obj) -> {
            SystemProfileStr systemProfileStr = (SystemProfileStr) obj;
            if (systemProfileStr == null || systemProfileStr.getList() == null ||
                    systemProfileStr.getList().size() <= 0) return;
            // Passes the first entry's system-profile value through as an untyped Object.
            if (callback != null)
                callback.onSuccess(systemProfileStr.getList().get(0).getSystemProfile());
        });
        systemValueStrAsync.failListenerSource.addListener((sender, obj) -> {
            if (callback != null) callback.onFail(obj.toString());
        });
        systemValueStrAsync.execute();
    }

    public static void getAuthorityCode(int functionNum, OnGetAuthorityCode onGetAuthorityCode) {//功能编号
        AuthorityAsync async = new AuthorityAsync(application, String.valueOf(functionNum));
        async.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                Authority authority = (Authority) data;
                // A null response or a null list produces no callback; a non-null empty list falls
                // through to the false result below.
                if (authority != null && authority.getList() != null) {
                    for (CheckAccess access : authority.getList()) {
                        // The first entry numbered ALL, WH_PICK_NEW or WH_PICK_BROWSE reports true
                        // and ends the scan; the same three codes count whatever functionNum was
                        // requested.
                        if (access.getNumber().equals("ALL")) {//全部权限
                            if (onGetAuthorityCode !=  null) onGetAuthorityCode.onSuccess(true);
                            return;
                        } else {
                            if (access.getNumber().equals("WH_PICK_NEW") || access.getNumber().equals("WH_PICK_BROWSE")) {
                                if (onGetAuthorityCode !=  null) onGetAuthorityCode.onSuccess(true);
                                return;
                            }
                        }
                    }
                    // Reached only when no entry matched, e.g. a list holding just one unrelated
                    // code yields false.
                    if (onGetAuthorityCode !=  null) onGetAuthorityCode.onSuccess(false);
                }
            }
        });

        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                if (onGetAuthorityCode != null) {
                    onGetAuthorityCode.onFail(data.toString());
                }
            }
        });
        async.execute();
    }

    public interface OnAuthorityCallback {
        void onSuccess(Object entity);

        void onFail(String msg);
    }
    public interface OnGetAuthorityCode {
        void onSuccess(boolean isSystemProfile);

        void onFail(String msg);
    }

    /**
     * Linear scan that returns true as soon as an item's ID equals rightid, and false for a null
     * or empty list.
     */
    public static boolean isHasRight(int rightid, List<UIRightItem> rightItemList) {
        if (rightItemList != null && !rightItemList.isEmpty()) {
            for(UIRightItem item : rightItemList) {
                if (item.getID() == rightid) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isHasEntityID(int entityID, List<Integer> authorityList) {
        if (authorityList != null && !authorityList.isEmpty()) {
            for(Integer entityObjectID : authorityList) {
                // Each Integer element is unboxed for the comparison, so a null element throws
                // NullPointerException.
                if (entityObjectID == entityID) {
                    return true;
                }
            }
        }

        return false;
    }
}
