/*
 * A Room entity: id is the primary key, json is NOT NULL and communityNum may be null.
 */
package com.yiytech.elderguardian.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The cached street tree (as JSON) with the server's version number of the street data. */
@Entity(tableName = "community")
public class OptionsPickerBean {
    @PrimaryKey
    public int id;
    public Integer communityNum;
    @NonNull
    public String json;

    /**
     * Room builds rows through this constructor, matching parameters to fields by name.
     */
    public OptionsPickerBean(int id, Integer communityNum, @NonNull String json) {
        this.id = id;
        this.communityNum = communityNum;
        this.json = json;
    }
}
