package jeez.pms.net.network;

/**
 * 已连接网络的类型
 */
public enum NetworkType {
    WIFI, MOBILE, ETHERNET, OTHER
}
