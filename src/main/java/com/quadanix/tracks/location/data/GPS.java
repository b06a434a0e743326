/*
 * A parcelable point: writeToParcel writes x, y, type and address in that order and the protected
 * constructor reads them back in the same order, so a field added or moved must change both
 * together. CREATOR lets Android rebuild instances and arrays from a Parcel.
 */
package com.quadanix.tracks.location.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A located point. x is the LATITUDE and y the longitude (callers build LatLng(x, y)). type is
 * "GPS" for a satellite fix, anything else for a network fix. address may be filled in later by
 * reverse geocoding.
 */
@Keep
public class GPS implements Parcelable {

    public double x;
    public double y;
    public String type;
    public String address;

    public GPS() {
    }

    protected GPS(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        type = in.readString();
        address = in.readString();
    }

    /**
     * True only for type exactly "GPS".
     */
    public boolean isGps() {
        // Comparing from the literal keeps a null type false instead of throwing.
        return "GPS".equals(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeString(type);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<GPS> CREATOR = new Creator<GPS>() {
        @Override
        public GPS createFromParcel(Parcel in) {
            return new GPS(in);
        }

        @Override
        public GPS[] newArray(int size) {
            return new GPS[size];
        }
    };
}
