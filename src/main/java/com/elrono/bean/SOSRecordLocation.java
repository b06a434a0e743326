/*
 * Wraps the single GPS position that an SOS record reports.
 */
package com.elrono.bean;

import com.quadanix.tracks.location.data.GPS;

/**
 * One reported position of an SOS record.
 */
public class SOSRecordLocation {
    private GPS location;

    public GPS getLocation() {
        return location;
    }
}
