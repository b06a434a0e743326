// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// CookieStore: the SDK's settings (sample rate, last recorder, record duration, display scale),
// kept in SharedPreferences.
package com.calnenex.osdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class CookieStore {
    private static CookieStore instance;

    public static synchronized CookieStore getInstance() {
        if (instance == null) instance = new CookieStore();
        return instance;
    }

    private SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("snapecg_settings", Context.MODE_PRIVATE);
    }

    public int getSampleRate() {
        return prefs().getInt("sample_rate", 250);
    }

    public String getDeviceAddress() {
        return prefs().getString("device_address", "");
    }

    public void setDeviceAddress(String address) {
        prefs().edit().putString("device_address", address).apply();
    }

    public int getDeviceType() {
        return prefs().getInt("device_type", 0);
    }

    public void setDeviceType(int type) {
        prefs().edit().putInt("device_type", type).apply();
    }

    /** Seconds of one recording (SettingRecordModeActivity sets it). */
    public int getRecordDuration() {
        return prefs().getInt("record_duration", 30);
    }

    public void setRecordDuration(int seconds) {
        prefs().edit().putInt("record_duration", seconds).apply();
    }

    /** Pixels per millimetre of the ECG paper on this display. */
    public float getDisplayScale(DisplayInfo info) {
        return info.xdpi / 25.4f;
    }

    public float getConfig(Context context) {
        return getDisplayScale(DisplayInfo.of(context));
    }
}
