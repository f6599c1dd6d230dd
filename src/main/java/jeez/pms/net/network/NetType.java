package jeez.pms.net.network;

/**
 * 网络类型；AUTO 用在 @NetWork 上表示接收任何类型的变化
 */
public enum NetType {
    AUTO, WIFI, CMNET, CMWAP, ETHERNET, NONE
}
