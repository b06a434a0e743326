/*
 * Carries a group invitation in two forms. For the wire, encode and the byte-array constructor
 * turn it into and out of a UTF-8 JSON object with "message" and "group" keys. Within the process,
 * writeToParcel and CREATOR pass the text and the Group as a parcelable. On the JSON path the
 * Group goes through the shared Gson, so its field names follow that mapping.
 */
package com.elrono.imkit.message;

import android.os.Parcel;

import com.elrono.bean.Group;
import com.elrono.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * An invitation to join a group: the text shown and the group (JSON {"message", "group"}).
 */
@MessageTag(value = "app:GroupAdd", flag = MessageTag.ISCOUNTED)
public class GroupAddMessage extends MessageContent {
    private String message;
    private Group group;

    public static final Creator<GroupAddMessage> CREATOR = new Creator<GroupAddMessage>() {
        @Override
        public GroupAddMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the string is read before the Group,
            // matching the order writeToParcel uses.
            return new GroupAddMessage(in.readString(), in.readParcelable(Group.class.getClassLoader()));
        }

        @Override
        public GroupAddMessage[] newArray(int size) {
            return new GroupAddMessage[size];
        }
    };

    public GroupAddMessage(String message, Group group) {
        this.message = message;
        this.group = group;
    }

    public GroupAddMessage(byte[] data) {
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        message = json.has("message") ? json.get("message").getAsString() : null;
        // A missing "group" key gives a null element, which Gson turns into a null group.
        group = GsonUtils.getGson().fromJson(json.get("group"), Group.class);
    }

    @Override
    public byte[] encode() {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.add("group", GsonUtils.getGson().toJsonTree(group));
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getMessage() {
        return message;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(group, flags);
    }
}
