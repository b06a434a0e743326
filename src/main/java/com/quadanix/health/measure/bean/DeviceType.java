/*
 * Groups the device models by maker, keeping the order each constant lists them in.
 */
package com.quadanix.health.measure.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Device makers; each screen of the grid serves one maker's models. */
public enum DeviceType {
    BENE_CHECK(DeviceModel.BENE_CHECK, DeviceModel.BLUETOOTH_BP),
    M_CLOUD(DeviceModel.M_CLOUD_P, DeviceModel.M_CLOUD_O),
    BIOLAND(DeviceModel.BIOLAND_BPM, DeviceModel.BIOLAND_BGM),
    ALICN(DeviceModel.ALICN_BP, DeviceModel.ALICN_TMP),
    SANNUO(DeviceModel.SANNUO_BGM),
    BERRCOM(DeviceModel.JXB_TTM_A625);

    private final List<DeviceModel> device;

    DeviceType(DeviceModel... device) {
        this.device = Arrays.asList(device);
    }

    public List<DeviceModel> getDevice() {
        return device;
    }

    /**
     * Builds a new ArrayList on every call, in device order, so a caller may change the result
     * without touching the enum; e.g. M_CLOUD gives MCloud-P then MCloud-O.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (DeviceModel m : device) names.add(m.getValue());
        return names;
    }
}
