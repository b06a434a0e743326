/*
 * A user identity that travels as a Parcelable and is stored inside UserInfoItem as an embedded
 * Room object. Room builds it through the three-argument constructor from columns named id, name
 * and portraitUri. equals and hashCode cover all three fields, so two copies with the same id but
 * a changed name or portrait count as different.
 */
package com.quadanix.health.chart.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import java.util.Objects;

/**
 * A person whose health is charted: id, name and portrait. Equal when the three are equal (the
 * overview compares user lists as sets).
 */
public class UserInfo implements Parcelable {
    private final String id;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    @Ignore
    public UserInfo(String id) {
        this(id, null, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    /**
     * The instanceof check also returns false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo u = (UserInfo) o;
        // Objects.equals treats two null fields as equal.
        return Objects.equals(id, u.id) && Objects.equals(name, u.name) && Objects.equals(portraitUri, u.portraitUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal users land in the same hash
        // bucket within sets.
        return Objects.hash(id, name, portraitUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, portrait, which createFromParcel reads back in the same
        // order.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(portraitUri, flags);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Uri's class loader lets readParcelable rebuild the Uri, and a null portrait comes
            // back null.
            return new UserInfo(in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
