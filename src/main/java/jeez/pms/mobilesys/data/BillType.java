package jeez.pms.mobilesys.data;

/**
 * 单据状态枚举类
 */
public enum BillType {
    /**
     * 待办单据
     */
    TODO_BILL(1),

    /**
     * 已办单据
     */
    DONE_BILL(2),

    /**
     * 我的单据
     */
    MY_BILL(3),

    /**
     * 抄送我的单据
     */
    INFORM_BILL(4),

    /**
     * 流程监控
     */
    PROCESS_MONITORING(5);
    /**
     * Status code for each kind; the values run from 1 to 5 in declaration order.
     */
    private final int number;

    /**
     * 构造函数
     *
     * @param number 数值
     */
    BillType(int number) {
        this.number = number;
    }

    /**
     * 获取单据流程状态码
     *
     * @return 单据流程状态码
     */
    public int getNumber() {
        return number;
    }
}
