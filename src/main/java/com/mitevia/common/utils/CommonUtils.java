/*
 * Small thread and reference checks: checkMainThread throws when the caller is off the main
 * thread, and checkNull reports whether a SoftReference is absent or its referent is already
 * cleared.
 */
package com.mitevia.common.utils;

import android.os.Looper;

import java.lang.ref.SoftReference;

public class CommonUtils {
    
    //检查在主线程中操作
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("don't operate in work thread");
        }
    }
    
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    
    public static boolean checkNull(SoftReference softReference){
        if(softReference == null || softReference.get() == null){
            return true;
        }
        return false;
    }
}
