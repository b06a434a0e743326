/*
 * Holds four numeric payment values, time as a long and paynum, quadanix and style as ints, each
 * read and written through plain accessors that do no range checks.
 */
package com.elrono.bean;

public class PayDetail {
    private long time;
    private int paynum;
    private int quadanix;
    private int style;
    public int getPaynum() {
        return paynum;
    }

    public int getStyle() {
        return style;
    }

    public long getTime() {
        return time;
    }

    public int getQuadanix() {
        return quadanix;
    }

    public void setPaynum(int paynum) {
        this.paynum = paynum;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setQuadanix(int quadanix) {
        this.quadanix = quadanix;
    }
}
