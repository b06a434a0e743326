/*
 * Holds one network's SSID and password as plain strings, with setters so an entry can be built or
 * edited in place.
 */
package com.elrono.bean;

/**
 * One saved Wi-Fi network of a ward's watch, kept in Person.wifiConnections.
 */
public class Wifi {
    private String ssid;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
