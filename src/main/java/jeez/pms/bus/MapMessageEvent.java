package jeez.pms.bus;

public class MapMessageEvent {
    /**
     * Carries only the useBaiduMap flag, which is fixed at construction.
     */
    public boolean useBaiduMap;
    public MapMessageEvent(boolean use) {
        this.useBaiduMap = use;
    }
}
