package com.mitevia.common.selector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of the device's gallery: where it is, what it is, and, once edited, where the
 * edited copy is. getFinalPath is the edited copy if there is one, else the original. It travels
 * between screens either serialized (intent extras) or parcelled (the preview fragment's arguments).
 */
public class MediaEntity implements Serializable, Parcelable {

    private String localPath;
    private String editPath;
    private int fileType;
    private String mimeType;
    private long size;
    private int width;
    private int height;
    private double latitude;
    private double longitude;
    private int position;

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            MediaEntity entity = new MediaEntity();
            entity.localPath = in.readString();
            entity.editPath = in.readString();
            entity.fileType = in.readInt();
            entity.mimeType = in.readString();
            entity.size = in.readLong();
            entity.width = in.readInt();
            entity.height = in.readInt();
            entity.latitude = in.readDouble();
            entity.longitude = in.readDouble();
            entity.position = in.readInt();
            return entity;
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(editPath);
        dest.writeInt(fileType);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFinalPath() {
        return editPath != null ? editPath : localPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class Builder {
        private final MediaEntity entity = new MediaEntity();

        public Builder localPath(String localPath) {
            entity.localPath = localPath;
            return this;
        }

        public Builder fileType(int fileType) {
            entity.fileType = fileType;
            return this;
        }

        public Builder mimeType(String mimeType) {
            entity.mimeType = mimeType;
            return this;
        }

        public Builder size(long size) {
            entity.size = size;
            return this;
        }

        public Builder width(int width) {
            entity.width = width;
            return this;
        }

        public Builder height(int height) {
            entity.height = height;
            return this;
        }

        public Builder latitude(double latitude) {
            entity.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            entity.longitude = longitude;
            return this;
        }

        public MediaEntity build() {
            return entity;
        }
    }
}
