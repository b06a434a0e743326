/*
 * Holds the parsed body of a remove-contact notification: an operation, a source user id, a
 * message and a list of target user ids. RemoveContactNtfMessage fills it from JSON through Gson
 * and carries it inside its own Parcel. writeToParcel and the Parcel constructor must write and
 * read the four fields in the same order.
 */
package com.elrono.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XXRemoveContactNtfData implements Parcelable {
    private String operation;
    private String sourceUserId;
    private String message;
    private List<String> targetUserId;

    /**
     * The empty constructor lets Gson create an instance before it sets the fields.
     */
    public XXRemoveContactNtfData() {
    }

    public String getMessage() {
        return message;
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    /**
     * Returns the stored list itself, so callers that change it change this object.
     */
    public List<String> getTargetUserId() {
        return targetUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setTargetUserId(List<String> targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public String toString() {
        // Lists every field, with the target ids printed through the List's own toString.
        return "XXRemoveContactNtfData{" +
                "operation='" + operation + '\'' +
                ", sourceUserId='" + sourceUserId + '\'' +
                ", message='" + message + '\'' +
                ", targetUserId=" + targetUserId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operation);
        dest.writeString(this.sourceUserId);
        dest.writeString(this.message);
        dest.writeStringList(this.targetUserId);
    }

    protected XXRemoveContactNtfData(Parcel in) {
        this.operation = in.readString();
        this.sourceUserId = in.readString();
        this.message = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        this.targetUserId = in.createStringArrayList();
    }

    public static final Creator<XXRemoveContactNtfData> CREATOR = new Creator<XXRemoveContactNtfData>() {
        @Override
        public XXRemoveContactNtfData createFromParcel(Parcel source) {
            return new XXRemoveContactNtfData(source);
        }

        @Override
        public XXRemoveContactNtfData[] newArray(int size) {
            return new XXRemoveContactNtfData[size];
        }
    };
}
