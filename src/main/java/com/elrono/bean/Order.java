/*
 * Holds one order record as a mutable bean: identifiers, a type and a status kept as plain
 * strings, an amount and a count, payment and device details, linked Person and Recipient objects,
 * and two timestamps. Every field is set and read through a plain accessor with no validation or
 * defaults, so whatever a caller or deserializer puts in comes back unchanged. The static
 * constants give the expected values for ordertype and status.
 */
package com.elrono.bean;

import java.util.Date;

public class Order {
    private String id;
    private String orderno;
    /**
     * These are the expected ordertype values; setOrdertype accepts any string, so checks against
     * a type should compare with these constants using equals rather than ==.
     */
    public static final String type_xx = "xx";
    public static final String type_consumption = "consumption";
    public static final String type_deposit = "deposit";
    /**
     * These are the expected status values; nothing here enforces which transitions are allowed,
     * so moving from created to paid, shipped or refunding is left to callers.
     */
    public static final String status_paid = "paid";
    public static final String status_refunding = "refunding";
    public static final String status_refunded = "refunded";
    public static final String status_shipped = "shipped";
    public static final String status_created = "created";
    private String ordertype;

    private String status;

    /**
     * A float keeps about seven significant digits, so an amount such as 0.1f is stored only
     * approximately; PayOrder holds its amount as an int instead.
     */
    private float amount;
    private int numberofxx;
    private String imei;
    private String event;
    private String mount;
    private String paymentdevice;
    private String paymentchannel;
    private String currency;
    private Person person;
    private Recipient recipient;
    /**
     * The getters return the same Date objects, not copies, so changing a returned Date changes
     * this order's timestamp too.
     */
    private Date createdAt;
    private Date updatedAt;

    public float getAmount() {
        return amount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEvent() {
        return event;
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

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getPaymentchannel() {
        return paymentchannel;
    }

    public String getPaymentdevice() {
        return paymentdevice;
    }

    public Person getPerson() {
        return person;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public String getStatus() {
        return status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
	public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEvent(String event) {
        this.event = event;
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

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPaymentchannel(String paymentchannel) {
        this.paymentchannel = paymentchannel;
    }

    public void setPaymentdevice(String paymentdevice) {
        this.paymentdevice = paymentdevice;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
