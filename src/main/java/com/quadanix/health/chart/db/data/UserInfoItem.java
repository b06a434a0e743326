/*
 * Room entity linking one cached UserInfo to the account it was cached for.
 */
package com.quadanix.health.chart.db.data;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quadanix.health.chart.data.UserInfo;

/** One cached user of an account (personId: the logged-in person). */
@Entity(tableName = "UserInfoItem")
public class UserInfoItem {
    /**
     * autoGenerate lets Room assign the id when a row is inserted with 0.
     */
    @PrimaryKey(autoGenerate = true)
    private final long id;
    private final String personId;
    /**
     * The prefix gives UserInfo's fields the columns user_id, user_name and user_portraitUri,
     * which the UserInfoItemDaoBase queries alias back.
     */
    @Embedded(prefix = "user_")
    private final UserInfo userInfo;

    public UserInfoItem(long id, String personId, UserInfo userInfo) {
        this.id = id;
        this.personId = personId;
        this.userInfo = userInfo;
    }

    public long getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
