/*
 * Holds an SOS setting that is either a text-to-speech string or a voice value, and describes it
 * for display. The setters keep at most one of the two set, and the Parcel pair copies both fields
 * in the same order.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadanix.mobileapp.R;
import com.elrono.util.ResourceUtils;

public class SOSConfig implements Parcelable {
    @SerializedName("ttsText")
    private String ttsText;
    @SerializedName("voice")
    private String voice;

    public SOSConfig() {

    }

    /**
     * Checks ttsText first, so a ttsText of "help" gives "tts:help". A non-empty voice alone gives
     * the audio resource string, and neither gives the system resource string.
     */
    public String getDesc() {
        if (!TextUtils.isEmpty(ttsText)) {
            return "tts:" + ttsText;
        } else if (!TextUtils.isEmpty(voice)) {
            return ResourceUtils.getString(R.string.recordActivity_audio);
        }
        return ResourceUtils.getString(R.string.clockUtil_system);
    }

    public String getTtsText() {
        return ttsText;
    }

    public String getVoice() {
        return voice;
    }

    /**
     * Gson and the Parcel constructor fill the fields directly, bypassing this clearing, so both
     * can end up set; getDesc then reports the ttsText.
     */
    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
        this.voice = null;
    }

    public void setVoice(String voice) {
        this.voice = voice;
        this.ttsText = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ttsText);
        dest.writeString(this.voice);
    }

    protected SOSConfig(Parcel in) {
        this.ttsText = in.readString();
        this.voice = in.readString();
    }

    public static final Creator<SOSConfig> CREATOR = new Creator<SOSConfig>() {
        @Override
        public SOSConfig createFromParcel(Parcel source) {
            return new SOSConfig(source);
        }

        @Override
        public SOSConfig[] newArray(int size) {
            return new SOSConfig[size];
        }
    };
}
