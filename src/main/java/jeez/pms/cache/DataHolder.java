/*
 * Keeps arbitrary values under string keys in one process-wide instance, so one part of the app
 * can store data and another fetch it later. Values stay in a ConcurrentHashMap, which rejects
 * null keys and values, until they are removed or cleared.
 */
package jeez.pms.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 暂时存储数据
 */
public class DataHolder {

    private Map<String, Object> dataMap = new ConcurrentHashMap<>();

    private static DataHolder instance;

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * from each creating an instance.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 以 模块名_key 命名
     */
    public void put(String key, Object object) {
        dataMap.put(key, object);
    }

    /**
     * 以 模块名_key 命名
     */
    public Object get(String key) {
        return dataMap.get(key);
    }

    /**
     * @return 并且移除数据
     */
    public Object getAndRemove(String key){
        // Returns the value read before removal, or null when the key was absent.
        Object value = dataMap.get(key);
        dataMap.remove(key);
        return value;
    }

    public Object remove(String key) {
        return dataMap.remove(key);
    }

    public void clear() {
        dataMap.clear();
    }
}
