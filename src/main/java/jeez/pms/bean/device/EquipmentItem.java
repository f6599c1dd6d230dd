package jeez.pms.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A device in a list of devices, handed to the device list screen as a parcel.
 */
@Root(name = "Equipment", strict = false)
public class EquipmentItem implements Parcelable {
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Name", required = false)
    private String Name;

    public EquipmentItem() {
    }

    protected EquipmentItem(Parcel in) {
        Number = in.readString();
        Name = in.readString();
    }

    public static final Creator<EquipmentItem> CREATOR = new Creator<EquipmentItem>() {
        @Override
        public EquipmentItem createFromParcel(Parcel in) {
            return new EquipmentItem(in);
        }

        @Override
        public EquipmentItem[] newArray(int size) {
            return new EquipmentItem[size];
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
