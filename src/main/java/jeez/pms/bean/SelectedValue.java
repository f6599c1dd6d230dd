/*
 * Plain Serializable value holder with no XML annotations. It pairs an int Value with display Text
 * and carries extra fields: position, sort letters, employee id, number, scan code, equipment type
 * id and device number. Its fixed serialVersionUID of 1 keeps the Java serialized form matched
 * across builds of this class.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class SelectedValue implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * No initializers are set. Unset ints read 0 and unset Strings read null until a setter runs.
     */
    private int Value;
    private String Text;
    private String Position;
    private String sortLetters;
    private int Employeeid;
    private String Number;
    private String ScanCode;
    private int equipmentTypeID;
    private String DeviceNum;

    public String getPosition()
    {
        return Position;
    }

    public void setPosition(String position)
    {
        Position = position;
    }

    public int getValue()
    {
        return Value;
    }

    public void setValue(int value)
    {
        Value = value;
    }

    public String getText()
    {
        return Text;
    }

    public void setText(String text)
    {
        Text = text;
    }

    public String getSortLetters() {
		return sortLetters;
	}

    public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

    public int getEmployeeid() {
        return Employeeid;
    }

    public void setEmployeeid(int employeeid) {
        Employeeid = employeeid;
    }

    public String getNumber()
    {
        return Number;
    }

    public void setNumber(String number)
    {
        Number = number;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public int getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(int equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }
}
