package jeez.pms.common;

/**
 * 派工单接单计时的状态
 */
public enum DispatchReceiveEnum {
	Start
}
