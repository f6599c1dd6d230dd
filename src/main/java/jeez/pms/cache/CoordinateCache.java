/*
 * Remembers conversions between BD-09 and GCJ-02 coordinate objects in two static maps, one per
 * direction, so a converted point can be looked up instead of computed again. Each map is created
 * on its first cache call. Lookups made before that return null without touching a map, and a
 * later put for the same key replaces the earlier result.
 */
package jeez.pms.cache;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.pojo.Bd09Coordinate;
import jeez.pms.bean.pojo.Gcj02Coordinate;

/**
 * 百度&高德经纬度转换缓存起来
 */
public class CoordinateCache {
    /**
     * A hit depends on the equals and hashCode of the coordinate class used as key.
     */
    public static Map<Bd09Coordinate, Gcj02Coordinate> bd2GcjMap;
    public static Map<Gcj02Coordinate, Bd09Coordinate> gcj2BdMap;

    public static void cacheBd09(Bd09Coordinate bd09Coordinate, Gcj02Coordinate gcj02Coordinate) {
        if (bd2GcjMap == null) {
            bd2GcjMap = new HashMap<>();
        }
        bd2GcjMap.put(bd09Coordinate, gcj02Coordinate);
    }

    public static void cacheGcj02(Gcj02Coordinate gcj02Coordinate, Bd09Coordinate bd09Coordinate) {
        if (gcj2BdMap == null) {
            gcj2BdMap = new HashMap<>();
        }
        gcj2BdMap.put(gcj02Coordinate, bd09Coordinate);
    }

    public static Gcj02Coordinate getGcj02CoordinateFromCache(Bd09Coordinate bd09Coordinate) {
        if (bd2GcjMap == null) {
            return null;
        }
        return bd2GcjMap.get(bd09Coordinate);
    }

    public static Bd09Coordinate getBd09CoordinateFromCache(Gcj02Coordinate gcj02Coordinate) {
        if (gcj2BdMap == null) {
            return null;
        }
        return gcj2BdMap.get(gcj02Coordinate);
    }
}
