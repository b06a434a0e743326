/*
 * Contact holding only a name, which starts as the text XXX.
 */
package com.elrono.bean;

public class Contact {

    public String name = "XXX";

}
