/*
 * Holds one string value plus the RELATION key constant.
 */
package com.elrono.bean;

public class KeyValue {
    // 关键字
    public static final String RELATION = "person.relation";

    // 值
    public String value;
}
