package jeez.pms.listener.offline;

/**
 * 处理离线数据的监听
 */
public interface HandleOfflineListener {
}
