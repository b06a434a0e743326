/*
 * Keeps the shown/hidden flag of each health type per person and exposes all rows as LiveData.
 */
package com.quadanix.health.chart.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.HealthTypeStatus;

import java.util.List;

/** Whether each health type is shown, per person; no row means shown. */
@Dao
public abstract class HealthTypeStatusDao {
    /**
     * Returns null when no row exists, which callers must read as shown.
     */
    @Query("SELECT isShow FROM HealthTypeStatus WHERE person = :person AND healthtype = :type")
    public abstract Boolean findHealthTypeStatusByType(String person, HealthDataType type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insert(HealthTypeStatus status);

    /**
     * Callers set a flag through this method; REPLACE on the person-and-type key turns a repeated
     * call into an update.
     */
    public void addHealthTypeStatus(String person, HealthDataType type, boolean isShow) {
        insert(new HealthTypeStatus(person, type, isShow));
    }

    /**
     * The LiveData emits again whenever the table changes.
     */
    @Query("SELECT * FROM HealthTypeStatus")
    public abstract LiveData<List<HealthTypeStatus>> observeAll();
}
