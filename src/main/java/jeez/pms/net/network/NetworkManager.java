package jeez.pms.net.network;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络变化分发：观察者中带 @NetWork、参数为 NetType 的方法在网络变化时被调用。
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();
    private final Map<Object, List<Method>> observers = new HashMap<>();

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * 注册网络变化广播，由 JeezApplication 调用一次
     */
    public void init(Application application) {
        application.registerReceiver(new NetStateChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void registerObserver(Object observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method method : observer.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getAnnotation(NetWork.class) != null && params.length == 1 && params[0] == NetType.class) {
                methods.add(method);
            }
        }
        observers.put(observer, methods);
    }

    public synchronized void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    void post(NetType netType) {
        Map<Object, List<Method>> copy;
        synchronized (this) {
            copy = new HashMap<>(observers);
        }
        for (Map.Entry<Object, List<Method>> entry : copy.entrySet()) {
            for (Method method : entry.getValue()) {
                NetType wanted = method.getAnnotation(NetWork.class).netType();
                if (wanted == NetType.AUTO || wanted == netType) {
                    try {
                        method.invoke(entry.getKey(), netType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    static NetType toNetType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                String extra = info.getExtraInfo();
                return extra != null && extra.toLowerCase().endsWith("wap") ? NetType.CMWAP : NetType.CMNET;
            default:
                return NetType.AUTO;
        }
    }
}
