package jeez.pms.bean.roomdevices;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A device in a list of devices, handed to the device list screen as a parcel.
 */
@Root(name = "Equipment", strict = false)
public class Equipment implements Parcelable {
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Name", required = false)
    private String Name;

    public Equipment() {
    }

    protected Equipment(Parcel in) {
        Number = in.readString();
        Name = in.readString();
    }

    public static final Creator<Equipment> CREATOR = new Creator<Equipment>() {
        @Override
        public Equipment createFromParcel(Parcel in) {
            return new Equipment(in);
        }

        @Override
        public Equipment[] newArray(int size) {
            return new Equipment[size];
        }
    };

    public String getNumber() {
        return Number;
    }

    public String getName() {
        return Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Number);
        dest.writeString(Name);
    }
}
