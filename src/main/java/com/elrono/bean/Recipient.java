/*
 * Plain public fields for the shipping name, phone and address of a deposit order.
 */
package com.elrono.bean;

/**
 * Shipping recipient of a deposit order.
 */
public class Recipient {

    public String name;
    public String phone;
    public String address;

}
