/*
 * Carries a payment order as a mutable bean whose fields map to JSON through Gson. The first ten
 * fields name their JSON keys explicitly, and the rest follow the Gson instance's naming policy.
 * It can nest another PayOrder under custom_params and User objects under extras and user, so one
 * JSON object can hold several levels.
 */
package com.elrono.bean;

import com.google.gson.annotations.SerializedName;

public class PayOrder {
    /**
     * Each explicit key equals its field name, so a field here can be renamed in Java without
     * changing the JSON it reads or writes.
     */
    @SerializedName("channel")
    private String channel;
    @SerializedName("platform")
    private String platform;

    /**
     * The amount is an int here, whereas Order keeps its amount as a float, so values must be
     * converted when moving between the two.
     */
    @SerializedName("amount")
    private int amount;
    @SerializedName("mount")
    private String mount;
    @SerializedName("body")
    private String body;
    @SerializedName("imei")
    private String imei;
    @SerializedName("subject")
    private String subject;
    @SerializedName("userid")
    private String userid;
    @SerializedName("numberofxx")
    private int numberofxx;
    @SerializedName("ordertype")
    private String ordertype;
    private PayOrder custom_params;
    private User extras;
    private Recipient recipient;
    private User user;
    private String order_no;
    private String id;
    /**
     * person is a plain String here, while Order links a whole Person object.
     */
    private String person;

    public int getAmount() {
        return amount;
    }

    public String getBody() {
        return body;
    }

    public String getChannel() {
        return channel;
    }

    public PayOrder getCustom_params() {
        return custom_params;
    }

    public User getExtras() {
        return extras;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getMount() {
        return mount;
    }

    public int getNumberofxx() {
        return numberofxx;

    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getPerson() {
        return person;
    }

    public String getPlatform() {
        return platform;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public String getSubject() {
        return subject;
    }


    public User getUser() {
        return user;
    }

    public String getUserid() {
        return userid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCustom_params(PayOrder custom_params) {
        this.custom_params = custom_params;
    }



    public void setExtras(User extras) {
        this.extras = extras;
    }

    public void setId(String id) {
        this.id = id;

    }


    public void setImei(String imei) {
        this.imei = imei;

    }

    public void setMount(String mount) {
        this.mount = mount;

    }

    public void setNumberofxx(int numberofxx) {
        this.numberofxx = numberofxx;

    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;

    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;

    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * User exposes public fields that Gson reads and writes directly, and the one class serves
     * both the extras and user fields.
     */
    public static class User{
        public String id;
        public String subject;
        public String person;
    }
}
