package jeez.pms.common;

/**
 * Receive state of a dispatch bill on this device.
 */
public enum DispatchReceiveEnum {
    Start
}
