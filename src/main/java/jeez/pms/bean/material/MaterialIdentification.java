package jeez.pms.bean.material;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A material already on a bill (its id and bar code), handed to the material pickers.
 */
public class MaterialIdentification implements Parcelable {
    private int materialID;
    private String barCode;

    public MaterialIdentification(int materialID, String barCode) {
        this.materialID = materialID;
        this.barCode = barCode;
    }

    protected MaterialIdentification(Parcel in) {
        materialID = in.readInt();
        barCode = in.readString();
    }

    public static final Creator<MaterialIdentification> CREATOR = new Creator<MaterialIdentification>() {
        @Override
        public MaterialIdentification createFromParcel(Parcel in) {
            return new MaterialIdentification(in);
        }

        @Override
        public MaterialIdentification[] newArray(int size) {
            return new MaterialIdentification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(materialID);
        dest.writeString(barCode);
    }
}
