/*
 * Holds the deposit, credit balance and guardian channels exactly as Gson fills them; with no
 * setters, the values change only when a new reply is parsed.
 */
package com.elrono.bean;

import com.google.gson.annotations.SerializedName;
import com.elrono.channel.common.GuardianChannel;

import java.util.List;

/**
 * Reply of GET user/me. Not to be confused with the nested PayOrder.User.
 */
public class User {
    /**
     * Deposit amount in yuan.
     */
    private double deposit;
    /**
     * Balance of "xx" credits. The server sends it as "balance".
     */
    @SerializedName(value = "userxx", alternate = "balance")
    private int userxx;
    /**
     * Null, not an empty list, when the reply omits the key.
     */
    private List<GuardianChannel> guardianChannels;

    public double getDeposit() {
        return deposit;
    }

    public List<GuardianChannel> getGuardianChannels() {
        return guardianChannels;
    }

    public int getUserxx() {
        return userxx;
    }
}
