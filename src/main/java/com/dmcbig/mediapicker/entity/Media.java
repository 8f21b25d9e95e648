/*
 * Carries one media item between the loader, the picker grid and the preview pages, and across
 * activity and fragment boundaries as a Parcelable. Identity rests on path, mediaType and id. Size
 * and the remaining fields travel with the item but play no part in equals or hashCode.
 */
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked or shown photo (mediaType 2) or video (mediaType 3). Two items are equal when path,
 * type and id match, so a copy that went through a Parcel is still found by indexOf.
 */
public class Media implements Parcelable {

    public String path;
    public String zipPath;
    public int mediaType;
    public int id;
    public long size;
    public int viewType;
    public int comeFrom;
    public int viewStatus;
    public boolean payed;
    public boolean allowView;
    public boolean isRevise;
    public double amount;

    public Media(String path, int mediaType) {
        // Items built this way have id 0, so they match only other id-0 items with the same path
        // and type.
        this(path, mediaType, 0);
    }

    public Media(String path, int mediaType, int id) {
        this.path = path;
        this.mediaType = mediaType;
        this.id = id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods.
     */
    protected Media(Parcel in) {
        path = in.readString();
        zipPath = in.readString();
        mediaType = in.readInt();
        id = in.readInt();
        size = in.readLong();
        viewType = in.readInt();
        comeFrom = in.readInt();
        viewStatus = in.readInt();
        // Each boolean is stored as one byte: 1 for true, 0 for false.
        payed = in.readByte() != 0;
        allowView = in.readByte() != 0;
        isRevise = in.readByte() != 0;
        amount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(zipPath);
        dest.writeInt(mediaType);
        dest.writeInt(id);
        dest.writeLong(size);
        dest.writeInt(viewType);
        dest.writeInt(comeFrom);
        dest.writeInt(viewStatus);
        dest.writeByte((byte) (payed ? 1 : 0));
        dest.writeByte((byte) (allowView ? 1 : 0));
        dest.writeByte((byte) (isRevise ? 1 : 0));
        dest.writeDouble(amount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Media)) return false;
        Media m = (Media) o;
        // Two null paths count as equal. This comparison is what lets contains and indexOf find
        // copies rebuilt from a Parcel.
        return mediaType == m.mediaType && id == m.id && (path == null ? m.path == null : path.equals(m.path));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal items hash alike. For example, path "a"
        // (hash 97), type 2 and id 5 give 97*31 + 14 + 5 = 3026.
        return (path == null ? 0 : path.hashCode()) * 31 + mediaType * 7 + id;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
