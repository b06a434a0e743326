/*
 * Name and code pair, which can also be built from text such as "a,b" split at its commas.
 */
package com.elrono.bean;

public class Attribution {
    public String name;
    public String code;

    public Attribution(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public Attribution(String s) {
        this(s.split(",")[0], s.split(",")[1]);
    }
}
