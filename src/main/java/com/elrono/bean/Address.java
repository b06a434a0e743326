/*
 * Holds one address as Gson reads and writes it by field, so the JSON keys are the field names,
 * isDefault included. The getters and setters only copy values, with no checks between fields such
 * as radius and gps.
 */
package com.elrono.bean;

import com.quadanix.tracks.location.data.GPS;

/**
 * An address of a person, also used as an LBS fence when enableLBS is set. GsonUtils parses it
 * with a plain Gson, so it must not hold Date fields.
 */
public class Address {
    private String id;
    private String name;
    private String city;
    private String address;
    private GPS gps;
    /**
     * Fence radius in metres; 0 means none set.
     */
    private int radius;
    /**
     * The field is isDefault ("default" is a Java keyword); the accessors are isDefault() and
     * setDefault().
     */
    private boolean isDefault;
    /**
     * With false the address stays a plain address even when gps and radius are set.
     */
    private boolean enableLBS;
    /**
     * Id of the person the address belongs to.
     */
    private String person;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public GPS getGps() {
        return gps;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEnableLBS() {
        return enableLBS;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Sets the isDefault field, which Gson writes under that same name.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setEnableLBS(boolean enableLBS) {
        this.enableLBS = enableLBS;
    }

    public void setGps(GPS gps) {
        this.gps = gps;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes the owner's id string, not a Person object; there is no matching getter.
     */
    public void setPerson(String person) {
        this.person = person;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
