/*
 * Lists each supported health device with the name it advertises over Bluetooth and the quotas it
 * measures. Every name accessor returns that one string, so value, name, broadcast name and type
 * always agree. Quota.getSupportIdentities and DeviceType.getNames read these names, which makes
 * the name the key that ties a found device to its quotas and its maker.
 */
package com.quadanix.health.measure.bean;

import java.util.Arrays;
import java.util.List;

/** The health devices the app knows: broadcast name and the quotas each measures. */
public enum DeviceModel {
    XXT_PEDOMETER("XXT-Pedometer", Quota.STEP),
    JXB_TTM_A625("JXB-TTM-A625", Quota.TMP),
    BIOLAND_BPM("Bioland-BPM", Quota.BP),
    BIOLAND_BGM("Bioland-BGM", Quota.BS),
    M_CLOUD_P("MCloud-P", Quota.BP),
    M_CLOUD_O("MCloud-O", Quota.SO2),
    /**
     * The only model that measures more than one quota.
     */
    BENE_CHECK("BeneCheck", Quota.BS, Quota.UA, Quota.CHOL),
    BLUETOOTH_BP("Bluetooth BP", Quota.BP),
    ALICN_BP("ALICN-BP", Quota.BP),
    ALICN_TMP("ALICN-DT", Quota.TMP),
    SANNUO_BGM("Sinocare", Quota.BS);

    private final String value;
    private final List<Quota> quotas;

    DeviceModel(String value, Quota... quotas) {
        this.value = value;
        // Arrays.asList gives a fixed-size list over the varargs array, so callers can read the
        // quotas but cannot add or remove any.
        this.quotas = Arrays.asList(quotas);
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return value;
    }

    public String getBroadcastName() {
        return value;
    }

    /** Records carry the device's name as their type; the app's HealthDataService maps it to the quota. */
    public String getType() {
        return value;
    }

    public List<Quota> getQuotas() {
        return quotas;
    }
}
