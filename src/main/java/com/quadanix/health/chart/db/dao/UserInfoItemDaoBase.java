/*
 * Caches each account's user list as UserInfoItem rows and reads it back as UserInfo objects.
 * Writes go through replaceUserInfos, which deletes and reinserts inside a single transaction. The
 * read queries alias the user_-prefixed embedded columns back to id, name and portraitUri, so Room
 * can fill UserInfo's constructor.
 */
package com.quadanix.health.chart.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.db.data.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The users cached for each account. Reads match personId with IS, so a null personId finds the
 * rows stored under null.
 */
@Dao
public abstract class UserInfoItemDaoBase {
    @Insert
    protected abstract void insert(UserInfoItem entity);

    @Insert
    protected abstract void insertAll(List<UserInfoItem> entities);

    /**
     * IS also matches a null personId, which = would not.
     */
    @Query("DELETE FROM UserInfoItem WHERE personId IS :personId")
    protected abstract void deleteByPersonId(String personId);

    /** Replaces the account's cached users, in one transaction. */
    @Transaction
    public void replaceUserInfos(String personId, List<UserInfo> userInfos) {
        // Deleting first keeps the list from doubling on repeated calls. An empty list leaves the
        // account with no cached users.
        deleteByPersonId(personId);
        List<UserInfoItem> items = new ArrayList<>(userInfos.size());
        for (UserInfo userInfo : userInfos) {
            // An id of 0 on an autoGenerate key lets Room assign a fresh row id.
            items.add(new UserInfoItem(0, personId, userInfo));
        }
        // The transaction makes the delete and insert land together, so observers never see the
        // list half-replaced.
        insertAll(items);
    }

    @Query("SELECT user_id AS id, user_name AS name, user_portraitUri AS portraitUri FROM UserInfoItem WHERE personId IS :personId")
    public abstract List<UserInfo> queryUserInfos(String personId);

    @Query("SELECT user_id AS id, user_name AS name, user_portraitUri AS portraitUri FROM UserInfoItem WHERE personId IS :personId")
    public abstract LiveData<List<UserInfo>> observeUserInfos(String personId);

    /** Reads when subscribed. */
    public Single<List<UserInfo>> getUserInfosSingle(String personId) {
        // The read waits until subscription and runs on the subscriber's scheduler.
        return Single.fromCallable(() -> queryUserInfos(personId));
    }
}
