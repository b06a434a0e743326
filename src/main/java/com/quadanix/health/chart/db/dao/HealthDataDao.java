/*
 * Stores readings and reads them back per person and type. Writes replace by id, and a fetched
 * list can be saved as a whole.
 */
package com.quadanix.health.chart.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quadanix.health.chart.data.HealthData;

import java.util.Date;
import java.util.List;

import io.reactivex.Single;

/** The readings fetched from the server, kept by id. */
@Dao
public abstract class HealthDataDao {
    /**
     * REPLACE overwrites a row with the same id, so saving an overlapping fetch twice leaves one
     * copy of each reading.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<HealthData> list);

    @Query("SELECT * FROM HealthData WHERE person = :person AND type = :type ORDER BY mTime DESC")
    public abstract List<HealthData> findByType(String person, String type);

    /**
     * The start date is inclusive, and results come oldest first, unlike findByType.
     */
    @Query("SELECT * FROM HealthData WHERE person = :person AND type = :type AND mTime >= :start ORDER BY mTime")
    public abstract List<HealthData> findSince(String person, String type, Date start);

    /** Reads when subscribed, newest first. */
    public Single<List<HealthData>> queryByType(String person, String type) {
        // fromCallable defers the query until subscription and runs it on whichever scheduler the
        // subscriber uses.
        return Single.fromCallable(() -> findByType(person, type));
    }
}
