/*
 * Holds one person as Gson parses it from server replies, and keeps the logged-in person in a
 * static field backed by the "auth" preferences. me() loads that field lazily with GsonUtils, and
 * save() replaces it, writes it back and sends a local broadcast; both are synchronized on the
 * class, which guards the field. Copies go another way: clone, writeToParcel and CREATOR all use
 * the separate copyGson, so a cloned or parcelled person is a full JSON round trip. Equality and
 * hashing use only the id, and toUserInfo turns a person into RongIM's UserInfo.
 */
package com.elrono.bean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.elrono.MyApp;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DateSerializer;
import com.elrono.util.GsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user of the app or a ward. me() is the logged-in user, kept as JSON in the "auth"
 * preferences so that it survives a process restart.
 */
public class Person implements Parcelable {
    /**
     * The preferences file and key of the stored person; me() and save() must use the same pair.
     */
    private static final String PREFS_AUTH = "auth";
    private static final String KEY_PERSON = "person";

    /**
     * The logged-in person, loaded from the preferences on first use.
     */
    private static Person me;
    /**
     * Gson for copies (clone and Parcel). It reads back exactly what it writes: the Device
     * adapter of GsonUtils reads only some fields and would drop iotDeviceSos.
     */
    private static Gson copyGson;

    private String id;
    private String name;
    private String headImg;
    private Sex sex;
    /**
     * In clones and parcels it goes through DateSerializer, the only adapter copyGson registers.
     */
    private Date birthDay;
    private String mobile;
    /**
     * ID card number.
     */
    private String idNo;
    /**
     * Operation password sent with changes to a ward.
     */
    private String operationPwd;
    /**
     * Id of the account that owns this person's orders.
     */
    private String owner;
    private String token;
    private String rongToken;
    /**
     * Dial code chosen at registration, for example "+86".
     */
    private String attributionCode;
    /**
     * Balance of "xx" credits. The server sends it as "balance".
     */
    @SerializedName(value = "userxx", alternate = "balance")
    private int userxx;
    private Device device;
    private RelationShip personRelation;
    private Address defaultAddress;
    private Address address;
    private Street street;
    private Person doctor;
    /**
     * Null and empty both occur; MainActivity treats both as no wards and opens the guide.
     */
    private List<Person> unGuardians;
    /**
     * The field is isFriend; the accessor is isFriend().
     */
    private boolean isFriend;
    private boolean allowAddFriend;
    private SOSConfig sosConfig;
    private List<Clock> alarms;
    private List<Holiday> holidayGreetings;
    private List<Wifi> wifiConnections;
    private VoiceTalkTime voiceTalkTime;
    private ChildControlPack childRestrictedTimePeriod;
    private ChildReadingAlbum childReadingAlbum;
    private AngelPhoneNumber angelPhoneNumber;
    /**
     * Name to number; the misspelt name is the JSON key.
     */
    private Map<String, String> neigtboursPhoneNumber;
    private Map<String, String> friendsPhoneNumber;
    private Map<String, String> relativesPhoneNumber;
    /**
     * Location upload interval in minutes.
     */
    private int uploadInterval;

    /**
     * Gson builds persons through this no-argument constructor; fields absent from the JSON keep
     * Java defaults of null, 0 or false.
     */
    public Person() {
    }

    /**
     * The logged-in person last passed to save, or null when there is none. Every call returns
     * the same instance until the next save, so callers edit a clone.
     */
    @Nullable
    public static synchronized Person me() {
        // A failed parse leaves me null, so the next call reads and parses the stored text again;
        // the stored entry is not removed.
        if (me == null) {
            // Needs MyApp.getInstance(), which MyApp sets in attachBaseContext, so me() works from
            // then on.
            String json = MyApp.getInstance().getSharedPreferences(PREFS_AUTH, Context.MODE_PRIVATE)
                    .getString(KEY_PERSON, null);
            if (json != null) {
                try {
                    // Parsed with GsonUtils, the same Gson that save() writes with, so both sides
                    // agree on the stored format.
                    me = GsonUtils.getGson().fromJson(json, Person.class);
                } catch (JsonParseException e) {
                    // Unreadable JSON, for example from an older version, counts as logged out.
                    me = null;
                }
            }
        }
        return me;
    }

    /**
     * Makes the person the logged-in one and stores it as JSON; null removes it. commit() writes
     * synchronously, like DataManager.
     */
    public static synchronized void save(@Nullable Person person) {
        // The passed object itself becomes me, not a copy: later edits to it show in me() at once
        // but reach the preferences only with the next save.
        me = person;
        SharedPreferences.Editor editor = MyApp.getInstance()
                .getSharedPreferences(PREFS_AUTH, Context.MODE_PRIVATE).edit();
        if (person == null) {
            editor.remove(KEY_PERSON);
        } else {
            editor.putString(KEY_PERSON, GsonUtils.getGson().toJson(person));
        }
        // After this write comes the broadcast, sent for null too.
        // LocalBroadcastManager.sendBroadcast delivers later on the main thread, so receivers run
        // once both the field and the file have changed.
        editor.commit();
        // The open Me tab (UserCenterFragment) redraws on it
        LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(new Intent("com.quadanix.mobileapp.action.person.save"));
    }

    /**
     * Built once on first use under the class lock; only the Date adapter is registered, so every
     * other type, Device included, uses Gson's field reflection.
     */
    private static synchronized Gson copyGson() {
        if (copyGson == null) {
            copyGson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
        }
        return copyGson;
    }

    public Address getAddress() {
        return address;
    }

    public List<Clock> getAlarms() {
        return alarms;
    }

    public AngelPhoneNumber getAngelPhoneNumber() {
        return angelPhoneNumber;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public ChildReadingAlbum getChildReadingAlbum() {
        return childReadingAlbum;
    }

    public ChildControlPack getChildRestrictedTimePeriod() {
        return childRestrictedTimePeriod;
    }

    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public Device getDevice() {
        return device;
    }

    public Person getDoctor() {
        return doctor;
    }

    public Map<String, String> getFriendsPhoneNumber() {
        return friendsPhoneNumber;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<Holiday> getHolidayGreetings() {
        return holidayGreetings;
    }

    public String getId() {
        return id;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getNeigtboursPhoneNumber() {
        return neigtboursPhoneNumber;
    }

    public String getOperationPwd() {
        return operationPwd;
    }

    public String getOwner() {
        return owner;
    }

    public RelationShip getPersonRelation() {
        return personRelation;
    }

    public Map<String, String> getRelativesPhoneNumber() {
        return relativesPhoneNumber;
    }

    public String getRongToken() {
        return rongToken;
    }

    public Sex getSex() {
        return sex;
    }

    public SOSConfig getSosConfig() {
        return sosConfig;
    }

    public Street getStreet() {
        return street;
    }

    public String getToken() {
        return token;
    }

    public List<Person> getUnGuardians() {
        return unGuardians;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    public int getUserxx() {
        return userxx;
    }

    public VoiceTalkTime getVoiceTalkTime() {
        return voiceTalkTime;
    }

    public List<Wifi> getWifiConnections() {
        return wifiConnections;
    }

    public boolean isAllowAddFriend() {
        return allowAddFriend;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setAlarms(List<Clock> alarms) {
        this.alarms = alarms;
    }

    public void setAllowAddFriend(boolean allowAddFriend) {
        this.allowAddFriend = allowAddFriend;
    }

    public void setAngelPhoneNumber(AngelPhoneNumber angelPhoneNumber) {
        this.angelPhoneNumber = angelPhoneNumber;
    }

    public void setAttributionCode(String attributionCode) {
        this.attributionCode = attributionCode;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public void setChildReadingAlbum(ChildReadingAlbum childReadingAlbum) {
        this.childReadingAlbum = childReadingAlbum;
    }

    public void setChildRestrictedTimePeriod(ChildControlPack childRestrictedTimePeriod) {
        this.childRestrictedTimePeriod = childRestrictedTimePeriod;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFriendsPhoneNumber(Map<String, String> friendsPhoneNumber) {
        this.friendsPhoneNumber = friendsPhoneNumber;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHolidayGreetings(List<Holiday> holidayGreetings) {
        this.holidayGreetings = holidayGreetings;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeigtboursPhoneNumber(Map<String, String> neigtboursPhoneNumber) {
        this.neigtboursPhoneNumber = neigtboursPhoneNumber;
    }

    public void setOperationPwd(String operationPwd) {
        this.operationPwd = operationPwd;
    }

    public void setPersonRelation(RelationShip personRelation) {
        this.personRelation = personRelation;
    }

    public void setRelativesPhoneNumber(Map<String, String> relativesPhoneNumber) {
        this.relativesPhoneNumber = relativesPhoneNumber;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public void setSosConfig(SOSConfig sosConfig) {
        this.sosConfig = sosConfig;
    }

    public void setUnGuardians(List<Person> unGuardians) {
        this.unGuardians = unGuardians;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public void setVoiceTalkTime(VoiceTalkTime voiceTalkTime) {
        this.voiceTalkTime = voiceTalkTime;
    }

    public void setWifiConnections(List<Wifi> wifiConnections) {
        this.wifiConnections = wifiConnections;
    }

    /**
     * A deep copy made through JSON, so lists and nested objects of the copy can be changed
     * without touching this person.
     */
    @NonNull
    @Override
    public Person clone() {
        // Gson skips static fields, so the cached me, copyGson and CREATOR stay out of the JSON.
        // super.clone is never called, so Person needs no Cloneable. The copy keeps the id, so it
        // equals the original; p.clone().setName("x") leaves p's name as it was.
        Gson gson = copyGson();
        return gson.fromJson(gson.toJson(this), Person.class);
    }

    /**
     * The IM user info of this person. It also refreshes the RongIM user cache as a side effect.
     */
    public UserInfo toUserInfo() {
        // A null or empty result gives a null portrait instead of parsing an empty text into a
        // Uri.
        String avatarUrl = AvatarUtils.getAvatarUrl(headImg);
        UserInfo userInfo = new UserInfo(id, name, TextUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl));
        // Runs on every call, so MyApp's user info provider refreshes the kit's cache just by
        // calling this, as it does for a freshly fetched person.
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        return userInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes, not instanceof, so a subclass instance never equals a Person and
        // equals stays symmetric.
        if (o == null || Person.class != o.getClass()) return false;

        Person person = (Person) o;

        // Equality and hash use only the id, so contains and distinct match the same person
        // from different replies; two persons with null ids are equal.
        return id != null ? id.equals(person.id) : person.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0 and equal ids give equal hashes, so two replies
        // for id "p1" end up as one entry in a HashSet.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptor.
        return 0;
    }

    /**
     * The whole person goes into the parcel as one JSON string, read back by CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are not consulted; copyGson is used so that createFromParcel reads back the same
        // fields, iotDeviceSos included.
        dest.writeString(copyGson().toJson(this));
    }

    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            // Must read exactly the one string writeToParcel wrote; a null string gives a null
            // person, since Gson returns null for null.
            return copyGson().fromJson(source.readString(), Person.class);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    /**
     * One whitelist entry of an angel phone number.
     */
    public static class Whitelist {
        /**
         * Public fields that Gson reads and writes directly; either may be null.
         */
        public String name;
        public String number;
    }

    /**
     * Wraps the whitelist under the JSON key "whitelist"; it is null when the key is absent.
     */
    public static class AngelPhoneNumber {
        private List<Whitelist> whitelist;

        public List<Whitelist> getWhitelist() {
            return whitelist;
        }

        public void setWhitelist(List<Whitelist> whitelist) {
            this.whitelist = whitelist;
        }
    }

    /**
     * The restricted time periods of a child's watch.
     */
    public static class ChildControlPack {
        private List<ChildControl> periods;

        /**
         * Gson creates it through this constructor; periods stays null when the JSON has none.
         */
        public ChildControlPack() {
        }

        public List<ChildControl> getPeriods() {
            return periods;
        }

        public void setPeriods(List<ChildControl> periods) {
            this.periods = periods;
        }
    }

    /**
     * The track ids chosen from one album; id is the album id.
     */
    public static class TrackPack {
        public String id;
        public List<String> tracks;
    }

    /**
     * Holds one TrackPack per album under "albums"; setting a new list replaces the whole
     * selection.
     */
    public static class ChildReadingAlbum {
        private List<TrackPack> albums;

        public List<TrackPack> getAlbums() {
            return albums;
        }

        public void setAlbums(List<TrackPack> albums) {
            this.albums = albums;
        }
    }
}
