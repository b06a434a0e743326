/*
 * Each constant keeps its display text from the constructor. Ordinals run from empty at 0 to
 * neighbor at 3, so adding a constant before neighbor changes its ordinal from 3.
 */
package com.elrono.bean;

import androidx.annotation.NonNull;

/**
 * Tag of a group. empty stands for no tag (Group.getTag never returns null). The JSON values are
 * the constant names. Group parcels the ordinal, and the tag pickers list values() in this order,
 * so the order matters.
 */
public enum GroupTag {
    empty("无"),
    family("家人"),
    friends("朋友"),
    neighbor("邻居");

    private final String title;

    GroupTag(String title) {
        this.title = title;
    }

    /**
     * Display text, for example "家人" for family.
     */
    @NonNull
    @Override
    public String toString() {
        return title;
    }
}
