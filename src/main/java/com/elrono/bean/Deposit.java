/*
 * Deposit record of four text fields, all null until set.
 */
package com.elrono.bean;

public class Deposit {

    public String name;
    public String num;
    public String status;
    public String time;

}
