/*
 * Room fills in the abstract queries; insert stamps the version on the bean, clears the table and
 * inserts it, so at most one row exists and getCommunityNum reads its version, or null for an
 * empty table.
 */
package com.yiytech.elderguardian.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** The local cache of the community street tree: one row, replaced when the server's version changes. */
@Dao
public abstract class CommunityStreetDao {

    /** The version of the cached tree, or null when nothing is cached. */
    @Query("SELECT communityNum FROM community LIMIT 1")
    public abstract Integer getCommunityNum();

    /**
     * Null when the table is empty.
     */
    @Query("SELECT * FROM community LIMIT 1")
    public abstract OptionsPickerBean getAllCommunity();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertBean(OptionsPickerBean bean);

    @Query("DELETE FROM community")
    abstract void deleteAll();

    /** Replaces the cache with the tree of this version. */
    public void insert(Integer communityNum, OptionsPickerBean bean) {
        // This changes the caller's bean.
        bean.communityNum = communityNum;
        deleteAll();
        insertBean(bean);
    }
}
