/*
 * Describes one field of a bill form on the client. It holds a display name, a value and a display
 * value, three string flags for enabled, required and hidden, and references to two Android views.
 * It is Serializable but has no XML annotations, so every value comes from setters.
 */
package jeez.pms.bean;

import android.view.View;

import java.io.Serializable;

public class TextBill implements Serializable {


    /**
     * BillNme starts as "", so getBillNme returns null only if a caller sets null.
     */
    private String BillNme = "";//字段名称 以字符串形式显示

    /**
     * IsEnabled, IsMust and IsGONE are strings, not booleans, so callers compare text; no accepted
     * values are fixed in this class.
     */
    private String IsEnabled;//客户端记录ListItem时的可编辑锁

    private String IsMust;

    private String IsGONE;
    private String Value;

    private String DisValue;

    /**
     * mFaView and mSonView are plain references set by callers; nothing here creates, updates or
     * releases those views.
     */
    private View mFaView;

    private View mSonView;

    public View getmFaView() {
        return mFaView;
    }

    public void setmFaView(View mFaView) {
        this.mFaView = mFaView;
    }

    public View getmSonView() {
        return mSonView;
    }

    public void setmSonView(View mSonView) {
        this.mSonView = mSonView;
    }

    public String getBillNme() {
        return BillNme;
    }

    public void setBillNme(String billNme) {
        BillNme = billNme;
    }

    public String getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        IsEnabled = isEnabled;
    }

    public String getIsMust() {
        return IsMust;
    }

    public void setIsMust(String isMust) {
        IsMust = isMust;
    }

    public String getIsGONE() {
        return IsGONE;
    }

    public void setIsGONE(String isGONE) {
        IsGONE = isGONE;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDisValue() {
        return DisValue;
    }

    public void setDisValue(String disValue) {
        DisValue = disValue;
    }
}
