/*
 * A mutable record for one fee or arrears row and its roll-up figures. It only stores and returns
 * values, with no checks, parsing or derived fields, so every total, flag and amount is whatever a
 * caller last set. Amounts, readings and dates are kept as strings as received, while the summary
 * totals and point figures are doubles and ints, so callers convert between the two forms
 * themselves. No field is linked to another: totalAmount is not recomputed when amount or lateFee
 * change, and firstYearItem must be set by whoever builds the list of rows.
 */
package jeez.pms.bean;

/**
 * 欠费详情bean
 *
 */
public class ArrearageBean {


    /**
     * The M-prefixed strings hold the readings and figures of a metered item as text. Nothing here
     * checks that MActualCount agrees with the two read counts or that MTotalCount agrees with
     * MPrice, so whoever fills them must keep them consistent.
     */
    private String MLastReadCount;

    private String MCurrentReadCount;

    private String MActualCount;

    private String MPublicProportion;

    private String MTotalCount;

    private String MPrice;

    /**
     * IsHaveM and IsShowM are independent flags that both start false, so an item can carry M data
     * that is hidden, or show M fields with no data behind them.
     */
    private boolean IsHaveM;

    private boolean IsShowM;

    /**
     * The accessors drop the Is prefix, so JavaBeans introspection sees properties named haveM and
     * showM, not IsHaveM and IsShowM; any name-based mapping must use those forms.
     */
    public boolean isHaveM() {
        return IsHaveM;
    }

    public void setHaveM(boolean haveM) {
        IsHaveM = haveM;
    }

    public boolean isShowM() {
        return IsShowM;
    }

    public void setShowM(boolean showM) {
        IsShowM = showM;
    }

    public String getMLastReadCount() {
        return MLastReadCount;
    }

    public void setMLastReadCount(String MLastReadCount) {
        this.MLastReadCount = MLastReadCount;
    }

    public String getMCurrentReadCount() {
        return MCurrentReadCount;
    }

    public void setMCurrentReadCount(String MCurrentReadCount) {
        this.MCurrentReadCount = MCurrentReadCount;
    }

    public String getMActualCount() {
        return MActualCount;
    }

    public void setMActualCount(String MActualCount) {
        this.MActualCount = MActualCount;
    }

    public String getMPublicProportion() {
        return MPublicProportion;
    }

    public void setMPublicProportion(String MPublicProportion) {
        this.MPublicProportion = MPublicProportion;
    }

    public String getMTotalCount() {
        return MTotalCount;
    }

    public void setMTotalCount(String MTotalCount) {
        this.MTotalCount = MTotalCount;
    }

    public String getMPrice() {
        return MPrice;
    }

    public void setMPrice(String MPrice) {
        this.MPrice = MPrice;
    }

    /**
     * All date fields in this class are plain strings, so no format is enforced and comparing them
     * compares text rather than dates.
     */
    private String YearDate;//年份
    private boolean firstYearItem;//是否是每一年的第一项
    private boolean GONEYear;//是否物业已经终止
    /**
     * itemType accepts any int and starts at 0; this class defines no constants for it, so its
     * codes have meaning only to the code that sets and reads it.
     */
    private int itemType;
    private boolean canChooseFeeItem;//是不是能选择费用项目

    public String getYearDate() {
        return YearDate;
    }

    public void setYearDate(String yearDate) {
        YearDate = yearDate;
    }

    public boolean isFirstYearItem() {
        return firstYearItem;
    }

    public void setFirstYearItem(boolean firstYearItem) {
        this.firstYearItem = firstYearItem;
    }

    public boolean isGONEYear() {
        return GONEYear;
    }

    public void setGONEYear(boolean GONEYear) {
        this.GONEYear = GONEYear;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isCanChooseFeeItem() {
        return canChooseFeeItem;
    }

    public void setCanChooseFeeItem(boolean canChooseFeeItem) {
        this.canChooseFeeItem = canChooseFeeItem;
    }

    /**
     * DiscountAmount is text while totalDiscount is a double; the two are stored apart, so setting
     * one leaves the other unchanged.
     */
    private String DiscountAmount;
    private int DiscountSchemeID;

    public String getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        DiscountAmount = discountAmount;
    }

    /**
     * These totals start at 0.0, so an unset total reads as zero rather than as missing, unlike
     * the string amounts, which read as null until set.
     */
    private double totalAmount;//总应收
    private double totalDiscount;//总优惠
    private double exChangeMoney;//可兑换金额

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getExChangeMoney() {
        return exChangeMoney;
    }

    public void setExChangeMoney(double exChangeMoney) {
        this.exChangeMoney = exChangeMoney;
    }

    /**
     * 积分
     */
    private int polyMoneyNum;
    /**
     * The percentage is stored exactly as given; the class neither clamps it to a range nor fixes
     * whether half is written as 50 or 0.5.
     */
    private double usePolyMoneyPercent;
    /**
     * Nothing ties lockedPolyMoneyNum to polyMoneyNum; a caller can set a locked count larger than
     * the total without any error.
     */
    private int lockedPolyMoneyNum;
    /**
     * The explicit 0 matches the default every double field gets, so totalRealAmount behaves like
     * the other totals.
     */
    private double totalRealAmount = 0;

    public int getPolyMoneyNum() {
        return polyMoneyNum;
    }

    public void setPolyMoneyNum(int polyMoneyNum) {
        this.polyMoneyNum = polyMoneyNum;
    }

    public double getUsePolyMoneyPercent() {
        return usePolyMoneyPercent;
    }

    public void setUsePolyMoneyPercent(double usePolyMoneyPercent) {
        this.usePolyMoneyPercent = usePolyMoneyPercent;
    }

    public int getLockedPolyMoneyNum() {
        return lockedPolyMoneyNum;
    }

    public void setLockedPolyMoneyNum(int lockedPolyMoneyNum) {
        this.lockedPolyMoneyNum = lockedPolyMoneyNum;
    }

    public double getTotalRealAmount() {
        return totalRealAmount;
    }

    public void setTotalRealAmount(double totalRealAmount) {
        this.totalRealAmount = totalRealAmount;
    }

    /**
     * hasPayAmount starts as an empty string rather than null, so getHasPayAmount returns a
     * non-null value until a caller sets null; payState starts null.
     */
    private String hasPayAmount = "";
    private String payState;

    public String getHasPayAmount() {
        return hasPayAmount;
    }

    public void setHasPayAmount(String hasPayAmount) {
        this.hasPayAmount = hasPayAmount;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    /**
     * totalhandlingCharges is a separate field from handlingCharges; setting one leaves the other
     * untouched, so totals must be kept in step by the caller.
     */
    private String totalhandlingCharges;
    private String settleType;
    private String type;

    /**
     * calcEndDate and calcDate are separate fields, and nothing checks that one comes before the
     * other.
     */
    private String calcEndDate;

    public String getTotalhandlingCharges() {
        return totalhandlingCharges;
    }

    public void setTotalhandlingCharges(String totalhandlingCharges) {
        this.totalhandlingCharges = totalhandlingCharges;
    }

    public String getSettleType() {
        return settleType;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCalcEndDate() {
        return calcEndDate;
    }

    public void setCalcEndDate(String calcEndDate) {
        this.calcEndDate = calcEndDate;
    }

    private String date;
    private String house;
    private String payType;
    private String billNo;    //账单编号
    private String amount;
    private String baseAmount;
    private String lateFee;   //滞纳金
    private String houseNumber;   //房号
    private String tollItem;  //费用项目
    private String shouldDate;   //应收日期
    private String totalBaseAmount;   //账单总金额
    private String totalLateFree;      //总滞纳金
    private String quantity;          //单价
    /**
     * The accessors are getNumgber and setNumgber, so the bean property keeps this spelling as
     * well.
     */
    private String Numgber;           //计费面积

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getTollItem() {
        return tollItem;
    }

    public void setTollItem(String tollItem) {
        this.tollItem = tollItem;
    }

    public String getShouldDate() {
        return shouldDate;
    }

    public void setShouldDate(String shouldDate) {
        this.shouldDate = shouldDate;
    }

    public String getTotalBaseAmount() {
        return totalBaseAmount;
    }

    public void setTotalBaseAmount(String totalBaseAmount) {
        this.totalBaseAmount = totalBaseAmount;
    }

    public String getTotalLateFree() {
        return totalLateFree;
    }

    public void setTotalLateFree(String totalLateFree) {
        this.totalLateFree = totalLateFree;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getNumgber() {
        return Numgber;
    }

    public void setNumgber(String numgber) {
        Numgber = numgber;
    }

    /**
     * These accessors sit above the handlingCharges declaration; Java allows a field to be
     * declared anywhere in the class body, so the order has no effect.
     */
    public String getHandlingCharges() {
        return handlingCharges;
    }

    public void setHandlingCharges(String handlingCharges) {
        this.handlingCharges = handlingCharges;
    }

    private String handlingCharges;   //手续费

    private String payTime;
    private String payMethod;
    private String payTotal;
    private String baseTotal;                //物业费总计
    private String calcDate;
    /**
     * canpay starts false, so a fresh item reads as not payable until a caller sets it.
     */
    private boolean canpay;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getBaseTotal() {
        return baseTotal;
    }

    public void setBaseTotal(String baseTotal) {
        this.baseTotal = baseTotal;
    }

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public boolean isCanpay() {
        return canpay;
    }

    public void setCanpay(boolean canpay) {
        this.canpay = canpay;
    }

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * TeamNum is an int starting at 0, so an unset value cannot be told apart from a real 0.
     */
    private int TeamNum;

    public int getTeamNum() {
        return TeamNum;
    }

    public void setTeamNum(int teamNum) {
        TeamNum = teamNum;
    }

    /**
     * DiscountSchemeID is an int starting at 0, so an item with no scheme set reads the same as
     * one whose scheme id is 0.
     */
    public int getDiscountSchemeID() {
        return DiscountSchemeID;
    }

    public void setDiscountSchemeID(int discountSchemeID) {
        DiscountSchemeID = discountSchemeID;
    }


}
