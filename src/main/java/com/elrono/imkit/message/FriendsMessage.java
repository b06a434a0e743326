/*
 * Keeps a friend-request message's payload as a UTF-8 string. encode hands RongCloud the same
 * bytes, and the parcel also stores exactly those encoded bytes. Both paths therefore rebuild the
 * message through the byte-array constructor. The tag flag makes it count toward unread messages.
 */
package com.elrono.imkit.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * A friend request notice; FriendsMessageProvider shows it with fixed texts, so it carries only its
 * raw payload.
 */
@MessageTag(value = "app:Friends", flag = MessageTag.ISCOUNTED)
public class FriendsMessage extends MessageContent {
    private final String data;

    public static final Creator<FriendsMessage> CREATOR = new Creator<FriendsMessage>() {
        @Override
        public FriendsMessage createFromParcel(Parcel in) {
            // Reads back the bytes that writeToParcel stored through encode.
            return new FriendsMessage(in.createByteArray());
        }

        @Override
        public FriendsMessage[] newArray(int size) {
            return new FriendsMessage[size];
        }
    };

    public FriendsMessage(byte[] data) {
        this.data = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
