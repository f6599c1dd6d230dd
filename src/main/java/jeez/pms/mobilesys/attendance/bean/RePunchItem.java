package jeez.pms.mobilesys.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One day's punch record that a re-punch bill can correct; handed between screens as a Parcelable.
 */
@Root(name = "RePunchItem", strict = false)
public class RePunchItem implements Parcelable {
	@Element(name = "Id", required = false)
	private int Id;
	@Element(name = "BeginDate", required = false)
	private String BeginDate;
	@Element(name = "StartRecord", required = false)
	private String StartRecord;
	@Element(name = "ShouldBeginDate", required = false)
	private String ShouldBeginDate;
	@Element(name = "EndDate", required = false)
	private String EndDate;
	@Element(name = "EndRecord", required = false)
	private String EndRecord;
	@Element(name = "ShouldEndDate", required = false)
	private String ShouldEndDate;
	@Element(name = "Description", required = false)
	private String Description;
	@Element(name = "Admin", required = false)
	private boolean Admin;
	private boolean check;

	public RePunchItem() {
	}

	protected RePunchItem(Parcel in) {
		Id = in.readInt();
		BeginDate = in.readString();
		StartRecord = in.readString();
		ShouldBeginDate = in.readString();
		EndDate = in.readString();
		EndRecord = in.readString();
		ShouldEndDate = in.readString();
		Description = in.readString();
		Admin = in.readByte() != 0;
		check = in.readByte() != 0;
	}

	public static final Creator<RePunchItem> CREATOR = new Creator<RePunchItem>() {
		@Override
		public RePunchItem createFromParcel(Parcel in) {
			return new RePunchItem(in);
		}

		@Override
		public RePunchItem[] newArray(int size) {
			return new RePunchItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(BeginDate);
		dest.writeString(StartRecord);
		dest.writeString(ShouldBeginDate);
		dest.writeString(EndDate);
		dest.writeString(EndRecord);
		dest.writeString(ShouldEndDate);
		dest.writeString(Description);
		dest.writeByte((byte) (Admin ? 1 : 0));
		dest.writeByte((byte) (check ? 1 : 0));
	}

	public int getId() {
		return Id;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public String getStartRecord() {
		return StartRecord;
	}

	public String getShouldBeginDate() {
		return ShouldBeginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getEndRecord() {
		return EndRecord;
	}

	public String getShouldEndDate() {
		return ShouldEndDate;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isAdmin() {
		return Admin;
	}

	public void setAdmin(boolean admin) {
		Admin = admin;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
