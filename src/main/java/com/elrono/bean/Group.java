/*
 * Chat group model that Gson reads from JSON by field name, passes between components as a
 * Parcelable, and turns into a request map through toJSON or into the IM library's group through
 * toGroup. Equality and hashing use only the id, so copies with different names or members still
 * match. getTag never returns null because it falls back to GroupTag.empty. Type holds both the
 * group kind and its display label.
 */
package com.elrono.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.quadanix.mobileapp.R;
import com.elrono.util.GroupIcons;
import com.elrono.util.ResourceUtils;

import io.rong.imkit.RongIM;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群
 */
public class Group implements Parcelable {

    /**
     * 群id
     */
    @SerializedName("id")
    private String id;

    /**
     * 群主信息
     */
    @SerializedName("owner")
    private Person owner;

    /**
     * May be null here; read it through getTag.
     */
    @SerializedName("tag")
    private GroupTag tag;

    /**
     * 群成员
     */
    @SerializedName("members")
    private List<Person> members;

    /**
     * 群头像
     */
    @SerializedName(value = "headImg", alternate = "headImage")
    private String headImage;

    /**
     * 群名字
     */
    @SerializedName("name")
    private String name;

    /**
     * Gson maps the JSON values normal and broadcast to Type through their SerializedName
     * annotations.
     */
    @SerializedName("chatType")
    private Type chatType;

    public Group() {
    }

    public Type getChatType() {
        return chatType;
    }

    public void setChatType(Type chatType) {
        this.chatType = chatType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Person> getMembers() {
        return members;
    }

    public void setMembers(List<Person> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Person getOwner() {
        return owner;
    }

    public void setOwner(Person owner) {
        this.owner = owner;
    }

    public GroupTag getTag() {
        return tag != null ? tag : GroupTag.empty;
    }

    public void setTag(GroupTag tag) {
        this.tag = tag;
    }

    public boolean hasPerson(String id) {
        // Ids are compared with TextUtils.equals, so a null id matches a member whose id is null.
        return members != null && CollectionsKt.firstOrNull(members, person -> TextUtils.equals(person.getId(), id)) != null;
    }

    /**
     * @param myID 当前用户id，会从toUserId中移除
     */
    public Map<String, Object> toJSON(String myID) {
        Map<String, Object> json = new HashMap<>();
        json.put("name", name);
        // getTag is used here so the map never carries a null tag.
        json.put("tag", getTag());
        json.put("headImg", getHeadImage());
        json.put("person", myID);
        json.put("chatType", getChatType());
        if (members != null) {
            // map builds a new id list, so removing myID leaves members untouched, and List.remove
            // drops only the first match. With members A, B and myID, toUserId becomes [A, B].
            // When members is null, toUserId is left out.
            List<String> ids = CollectionsKt.map(members, Person::getId);
            ids.remove(myID);
            json.put("toUserId", ids);
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Group.class != o.getClass()) return false;

        Group group = (Group) o;

        // Two groups whose ids are both null count as equal.
        return id != null ? id.equals(group.id) : group.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.owner, flags);
        dest.writeString(this.id);
        // Enums are written as ordinals, with -1 for null; reordering the GroupTag or Type
        // constants would map the written ordinals to different values.
        dest.writeInt(this.tag == null ? -1 : this.tag.ordinal());
        dest.writeList(this.members);
        dest.writeString(this.headImage);
        dest.writeInt(this.chatType != null ? this.chatType.ordinal() : -1);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected Group(Parcel in) {
        this.name = in.readString();
        this.owner = in.readParcelable(Person.class.getClassLoader());
        this.id = in.readString();
        int tmpTag = in.readInt();
        this.tag = tmpTag == -1 ? null : GroupTag.values()[tmpTag];
        // After unparcelling, members is always a list, never null.
        this.members = new ArrayList<Person>();
        in.readList(this.members, Person.class.getClassLoader());
        this.headImage = in.readString();
        int tmpChatType = in.readInt();
        this.chatType = tmpChatType == -1 ? null : Type.values()[tmpChatType];
    }

    public io.rong.imlib.model.Group toGroup() {
        io.rong.imlib.model.Group g = new io.rong.imlib.model.Group(getId(), getName(), GroupIcons.getGroupIconUri(this));
        // Each call also pushes this group into RongIM's group info cache.
        RongIM.getInstance().refreshGroupInfoCache(g);
        return g;
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * Group kind; toString returns the localized label, while Gson still writes the SerializedName
     * value.
     */
    public enum Type {
        /**
         * 普通群
         */
        @SerializedName("normal")
        normal(R.string.group_normal),

        /**
         * 广播群
         */
        @SerializedName("broadcast")
        broadcast(R.string.group_broadcast);

        @StringRes
        private int reveal;

        Type(@StringRes int reveal) {
            this.reveal = reveal;
        }

        @NonNull
        @Override
        public String toString() {
            // The label is resolved through ResourceUtils; toString(Context) resolves the same
            // string from the given context.
            return ResourceUtils.getString(reveal);
        }

        public String toString(@NonNull Context context){
            return context.getString(reveal);
        }
    }
}
