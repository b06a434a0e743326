/*
 * Holds a server error, either filled by Gson from the keys of an error body's JSON or built with
 * a message. toString picks the first non-null text among message, errorDetail and errorMessage.
 * If all are null, it falls back to a generic service-error string.
 */
package com.elrono.network;

import com.google.gson.annotations.SerializedName;
import com.quadanix.mobileapp.R;
import com.elrono.util.ResourceUtils;

public class ApiException {

    @SerializedName("code")
    public int    code;
    @SerializedName("err")
    public String errorDetail;
    @SerializedName("error")
    public String errorMessage;
    @SerializedName(".error")
    public String message;

    public int subCode;

    @SerializedName(value = "deposit")
    public double deposit;

    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "imei")
    public String imei;

    public ApiException() {
    }

    public ApiException(String message) {
        // Code and subCode both start at 0.
        this(0, 0, message);
    }

    public ApiException(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    /**
     * Order matters: a set message hides the parsed texts. For example, errorDetail "x" with a
     * null message gives "x".
     */
    @Override
    public String toString() {
        if (message != null) {
            return message;
        } else if (errorDetail != null) {
            return errorDetail;
        } else if (errorMessage != null) {
            return errorMessage;
        } else {
            return ResourceUtils.getString(R.string.appError_service);
        }
    }

    /**
     * Sets the texts to empty strings, not null, so toString returns "" instead of falling through
     * to the generic service message.
     */
    public void clear() {
        errorDetail = "";
        errorMessage = "";
        message = "";
    }
}
