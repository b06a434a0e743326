/*
 * Holds one period for Gson: the getters and setters copy the fields as they are, so neither the
 * "HH:mm" texts nor the order of start and end is checked.
 */
package com.elrono.bean;

/**
 * One restricted time period of a child's watch. start and end are "HH:mm" texts, for example
 * "08:00" and "12:30".
 */
public class ChildControl {
    private String start;
    private String end;
    /**
     * 1 is on; any other value counts as off.
     */
    private int enabled;

    public int getEnabled() {
        return enabled;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
