/*
 * Describes one street with its province, city, district and street names, plus an optional
 * service-organisation Person; Gson fills it through the no-argument constructor. Parcelable is
 * written by hand: the five strings and the Person are written in a fixed order, and the protected
 * Parcel constructor reads them back in that same order.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A street of the service area, with its place names from province down. person is the street's
 * service organisation, when there is one.
 */
public class Street implements Parcelable {
    private String id;
    private String province;
    private String city;
    private String district;
    private String street;
    private Person person;

    public Street() {
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getId() {
        return id;
    }

    public Person getPerson() {
        return person;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        // The Person is nested as its own parcelable; a null person is written as null and read
        // back as null.
        dest.writeParcelable(this.person, flags);
    }

    protected Street(Parcel in) {
        this.id = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        // Passing Person's class loader lets the nested object be rebuilt when the parcel is read
        // in another component.
        this.person = in.readParcelable(Person.class.getClassLoader());
    }

    public static final Parcelable.Creator<Street> CREATOR = new Parcelable.Creator<Street>() {
        @Override
        public Street createFromParcel(Parcel source) {
            return new Street(source);
        }

        @Override
        public Street[] newArray(int size) {
            return new Street[size];
        }
    };
}
