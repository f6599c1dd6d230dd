/*
 * Holds one service staff record that Simple XML maps from a ServicePerson element, and lets that
 * record pass between Android components as a Parcelable. Every mapped element is optional, so a
 * missing element leaves its field at 0 or null. The linked Employee is not mapped from XML and is
 * carried only through the parcel. The writeToParcel method and the Parcel constructor must handle
 * the fields in the same order.
 */
package jeez.pms.bean.service;

import android.os.Parcel;
import android.os.Parcelable;

import jeez.pms.bean.Employee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;


@Root(name = "ServicePerson")
public class ServiceStaff implements Parcelable {

    /**
     * Holds the simple class name, "ServiceStaff".
     */
    public static final String SERVICE_STAFF = ServiceStaff.class.getSimpleName();
    @Element(name = "ID", required = false)
    private int id;
    @Element(name = "EmployeeID", required = false)
    private int employeeID;
    @Element(name = "EmployeeNumber", required = false)
    private String employeeNumber;
    @Element(name = "EmployeeName", required = false)
    private String employeeName;
    @Element(name = "Remark", required = false)
    private String remark;
    private Employee mEmployee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Employee getEmployee() {
        return mEmployee;
    }

    public void setEmployee(Employee employee) {
        mEmployee = employee;
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Simple XML needs this no-argument constructor to create an instance before it fills the
     * annotated fields.
     */
    public ServiceStaff() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, employeeID, employeeNumber, employeeName, remark, employee)
        // must match the read order in the Parcel constructor, or the values land in the wrong
        // fields.
        dest.writeInt(this.id);
        dest.writeInt(this.employeeID);
        dest.writeString(this.employeeNumber);
        dest.writeString(this.employeeName);
        dest.writeString(this.remark);
        // Employee goes through Java serialization rather than Parcelable, so the Employee class
        // has to be Serializable.
        dest.writeSerializable(this.mEmployee);
    }

    protected ServiceStaff(Parcel in) {
        this.id = in.readInt();
        this.employeeID = in.readInt();
        this.employeeNumber = in.readString();
        this.employeeName = in.readString();
        this.remark = in.readString();
        this.mEmployee = (Employee) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an array of null slots.
     */
    public static final Creator<ServiceStaff> CREATOR = new Creator<ServiceStaff>() {
        @Override
        public ServiceStaff createFromParcel(Parcel source) {
            return new ServiceStaff(source);
        }

        @Override
        public ServiceStaff[] newArray(int size) {
            return new ServiceStaff[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }
}
