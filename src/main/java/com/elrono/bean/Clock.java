/*
 * Alarm settings made of a title, either a recorded voice or text to speak, a trigger time and
 * repeat days, passed between components as a Parcelable. Repeat days are stored as a list of
 * indexes and converted to and from a seven-slot boolean array. The two sound setters keep at most
 * one of voice and ttsText non-empty.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Clock implements Parcelable {
    private String title;
    private String voice;
    private String ttsText;
    private Date date;
    private List<Integer> repeat;


    public Clock() {
    }

    public Date getDate() {
        return date;
    }

    public List<Integer> getRepeat() {
        return repeat;
    }

    public boolean[] getRepeatB() {
        // Indexes in repeat must lie from 0 to 6; for example, [0, 3] gives true at slots 0 and 3.
        boolean[] repeat = new boolean[7];
        if (this.repeat == null || this.repeat.isEmpty()) return repeat;
        for (Integer i : this.repeat) {
            repeat[i] = true;
        }
        return repeat;
    }


    public String getTitle() {
        return title;
    }

    public String getTtsText() {
        return ttsText;
    }

    public String getVoice() {
        return voice;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDate(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds keep their current values.
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        // A time already past today rolls over to tomorrow: at 10:00, setDate(9, 30) gives 09:30
        // on the next day.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) cal.add(Calendar.DATE, 1);
        setDate(cal.getTime());
    }

    public void setRepeat(List<Integer> repeat) {
        this.repeat = repeat;
    }

    public void setRepeat(boolean[] repeat) {
        List<Integer> repeatN = new ArrayList<>();
        for (int i = 0; i < repeat.length; i++) {
            if (repeat[i]) {
                repeatN.add(i);
            }
        }
        setRepeat(repeatN);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
        // Non-empty text clears the voice; the nested call passes null, so the recursion stops
        // there.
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
        dest.writeString(this.title);
        dest.writeString(this.voice);
        dest.writeString(this.ttsText);
        // -1 marks a null date and must match the check in the Parcel constructor, which reads the
        // fields back in this exact order.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeList(this.repeat);
    }

    protected Clock(Parcel in) {
        this.title = in.readString();
        this.voice = in.readString();
        this.ttsText = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        // After unparcelling, repeat is always a list, never null.
        this.repeat = new ArrayList<Integer>();
        in.readList(this.repeat, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Clock> CREATOR = new Parcelable.Creator<Clock>() {
        @Override
        public Clock createFromParcel(Parcel source) {
            return new Clock(source);
        }

        @Override
        public Clock[] newArray(int size) {
            return new Clock[size];
        }
    };
}
