package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ContentValue", strict = false)
public class ContentValue implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Text", required = false)
    private String Text;
    @Element(name = "Value", required = false)
    private int Value;
    @Element(name = "Tag", required = false)
    private String Tag;
    @Element(name = "IsNormal", required = false)
    private boolean IsNormal;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;
    @Element(name = "OrgName", required = false)
    private String OrgName;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    @Element(name = "Assign", required = false)
    private boolean Assign;
    @Element(name = "IsUseDistrict", required = false)
    private boolean IsUseDistrict;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public boolean getIsNormal() {
        return IsNormal;
    }

    public void setIsNormal(boolean isNormal) {
        IsNormal = isNormal;
    }

    public String getNumber() {
        return Number;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public String getOrgName() {
        return OrgName;
    }

    public int getOrgID() {
        return OrgID;
    }

    public boolean isAssign() {
        return Assign;
    }

    public void setAssign(boolean assign) {
        Assign = assign;
    }

    public boolean getIsUseDistrict() {
        return IsUseDistrict;
    }

    public void setIsUseDistrict(boolean isUseDistrict) {
        IsUseDistrict = isUseDistrict;
    }
}
