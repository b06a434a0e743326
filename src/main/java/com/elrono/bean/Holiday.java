/*
 * Holiday reminder with a name, a date and time, and either a recorded voice or text to speak,
 * passed as a Parcelable. setDatePre replaces the day but keeps the chosen time, while
 * setDate(hour, minute) replaces the time but keeps the day. The two sound setters keep at most
 * one of voice and ttsText non-empty.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadanix.mobileapp.R;
import com.elrono.util.ResourceUtils;

import java.util.Calendar;
import java.util.Date;

public class Holiday implements Parcelable {
    private String holiday;
    private Date date;
    private String voice;
    private String ttsText;

    public Holiday() {

    }

    public Date getDate() {
        return date;
    }

    public String getHoliday() {
        return holiday;
    }

    public String getTtsText() {
        return ttsText;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceDesc() {
        // A recording takes precedence, then the text shown as tts: followed by the text, and
        // otherwise the system sound label.
        if (!TextUtils.isEmpty(voice)) {
            return ResourceUtils.getString(R.string.clockUtil_recording);
        } else if (!TextUtils.isEmpty(ttsText)) {
            return "tts:" + ttsText;
        } else {
            return ResourceUtils.getString(R.string.clockUtil_system);
        }
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDatePre(Date dateNoHour) {
        // With no earlier date, the passed day is used as is, time included.
        if (this.date == null) setDate(dateNoHour);
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNoHour);
            Calendar oldTime = Calendar.getInstance();
            oldTime.setTime(getDate());
            // Hour and minute come from the old date and everything else comes from the new day:
            // with an old time of 07:30 and a new day at 00:00, the result is that day at 07:30.
            calendar.set(Calendar.HOUR_OF_DAY, oldTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, oldTime.get(Calendar.MINUTE));
            setDate(calendar.getTime());
        }
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
        if (!TextUtils.isEmpty(ttsText)) setVoice(null);
    }

    public void setVoice(String voice) {
        this.voice = voice;
        if (!TextUtils.isEmpty(voice)) setTtsText(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.holiday);
        // -1 marks a null date; the Parcel constructor reads the fields back in this same order.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(this.voice);
        dest.writeString(this.ttsText);
    }

    protected Holiday(Parcel in) {
        this.holiday = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.voice = in.readString();
        this.ttsText = in.readString();
    }

    public void setDate(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // Unlike in Clock, a past time never rolls forward; with no date set yet, the day is
        // today.
        if (date != null) cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        setDate(cal.getTime());
    }

    public static final Parcelable.Creator<Holiday> CREATOR = new Parcelable.Creator<Holiday>() {
        @Override
        public Holiday createFromParcel(Parcel source) {
            return new Holiday(source);
        }

        @Override
        public Holiday[] newArray(int size) {
            return new Holiday[size];
        }
    };

}
