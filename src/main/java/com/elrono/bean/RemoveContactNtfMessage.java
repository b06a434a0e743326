/*
 * Wraps a remove-contact notification as an io.rong.imlib message content. The byte constructor
 * decodes a UTF-8 JSON payload, keeps the raw text in data and parses it into
 * XXRemoveContactNtfData. encode turns it back into bytes, and the Parcel constructor and
 * writeToParcel copy both fields across processes in the same order.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elrono.util.GsonUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

@MessageTag(value = "RemoveContactNtf", flag = MessageTag.NONE)
public class RemoveContactNtfMessage extends MessageContent {
    /**
     * Both names derive from the class, so ACTION_REMOVE_CONTACT_NTF is
     * com.elrono.bean.RemoveContactNtfMessage and EXTRA_MESSAGE is RemoveContactNtfMessage.
     */
    public final static String ACTION_REMOVE_CONTACT_NTF = RemoveContactNtfMessage.class.getName();
    public final static String EXTRA_MESSAGE = RemoveContactNtfMessage.class.getSimpleName();
    public static final Creator<RemoveContactNtfMessage> CREATOR = new Creator<RemoveContactNtfMessage>() {

        @Override
        public RemoveContactNtfMessage createFromParcel(Parcel source) {
            return new RemoveContactNtfMessage(source);
        }

        @Override
        public RemoveContactNtfMessage[] newArray(int size) {
            return new RemoveContactNtfMessage[size];
        }
    };
    private String data;
    private XXRemoveContactNtfData removeContactNtfData;

    public RemoveContactNtfMessage() {

    }

    public RemoveContactNtfMessage(byte[] data) {
        super(data);
        // Gson throws JsonSyntaxException on malformed JSON, so a bad payload makes this
        // constructor throw rather than leaving the parsed field null.
        this.data = new String(data, Charset.forName("UTF-8"));
        removeContactNtfData = GsonUtils.getGson().fromJson(this.data, XXRemoveContactNtfData.class);
    }

    protected RemoveContactNtfMessage(Parcel in) {
        this.data = in.readString();
        // Uses XXRemoveContactNtfData's class loader so its CREATOR can be found, and the reads
        // must stay in the order that writeToParcel writes.
        this.removeContactNtfData = in.readParcelable(XXRemoveContactNtfData.class.getClassLoader());
    }

    @Override
    public byte[] encode() {
        // Prefer the raw payload; otherwise serialize the parsed data as JSON
        if (!TextUtils.isEmpty(data)) {
            return data.getBytes(Charset.forName("UTF-8"));
        } else if (removeContactNtfData != null) {
            return GsonUtils.getGson().toJson(removeContactNtfData).getBytes(Charset.forName("UTF-8"));
        } else {
            // A message built with the no-argument constructor has neither field, so it encodes to
            // zero bytes.
            return new byte[0];
        }
    }

    public String getData() {
        return data;
    }

    public XXRemoveContactNtfData getRemoveContactNtfData() {
        return removeContactNtfData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.data);
        dest.writeParcelable(this.removeContactNtfData, i);
    }


}
