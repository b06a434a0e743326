/*
 * Carries a watch's talk-time settings as string fields that Gson maps by name. The getters and
 * setters let a screen read the window and edit it in place.
 */
package com.elrono.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Talk time window of a ward's watch. start and end are "HH:mm" texts, switch is "on" or "off",
 * and voice names the TTS voice.
 */
public class VoiceTalkTime {
    private String start;
    private String end;
    private String voice;
    /**
     * "switch" is a Java keyword, so the field has another name; its JSON key stays "switch".
     */
    @SerializedName("switch")
    private String switchValue;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    /**
     * Exposes switchValue under its JSON name, so callers use getSwitch and setSwitch.
     */
    public String getSwitch() {
        return switchValue;
    }

    public String getVoice() {
        return voice;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSwitch(String switchValue) {
        this.switchValue = switchValue;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
