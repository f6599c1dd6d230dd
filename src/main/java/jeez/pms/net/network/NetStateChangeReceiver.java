package jeez.pms.net.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收网络连接变化（NetworkManager.init 注册），通知 NetStateChangeObserver 及 NetworkManager 的观察者
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final List<NetStateChangeObserver> observers = new ArrayList<>();

    public static synchronized void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void unregisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        List<NetStateChangeObserver> copy;
        synchronized (NetStateChangeReceiver.class) {
            copy = new ArrayList<>(observers);
        }
        for (NetStateChangeObserver observer : copy) {
            if (info == null || !info.isConnected()) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(toNetworkType(info));
            }
        }
        NetworkManager.getInstance().post(NetworkManager.toNetType(info));
    }

    private static NetworkType toNetworkType(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }
}
