/*
 * Reads and writes one stored threshold per person and health type.
 */
package com.quadanix.health.chart.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.HealthThreshold;

/** The alarm thresholds last saved on this device, one per person and type. */
@Dao
public interface HealthThresholdDao {
    /**
     * Room returns null when no row exists for that person and type.
     */
    @Query("SELECT * FROM HealthThreshold WHERE person = :person AND healthtype = :type")
    HealthThreshold getThreshold(String person, HealthDataType type);

    /**
     * The key is person plus healthtype, so saving again for the same pair overwrites the earlier
     * bounds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HealthThreshold threshold);
}
