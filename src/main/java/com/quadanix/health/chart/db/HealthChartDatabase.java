/*
 * Room database holding readings, thresholds, type-visibility flags and cached users in one file,
 * health_chart.db. The converters on the class let Room store Date as millis, BigDecimal as text
 * and Uri as a string across all four entities. getInstance is the only way in; it builds the
 * database lazily and hands out one DAO per table. At version 1 there is no migration path, and
 * schema export is off.
 */
package com.quadanix.health.chart.db;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.blankj.utilcode.util.Utils;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthThreshold;
import com.quadanix.health.chart.data.HealthTypeStatus;
import com.quadanix.health.chart.db.converter.DateConverter;
import com.quadanix.health.chart.db.converter.DecimalConverter;
import com.quadanix.health.chart.db.converter.UserPortraitConverter;
import com.quadanix.health.chart.db.dao.HealthDataDao;
import com.quadanix.health.chart.db.dao.HealthThresholdDao;
import com.quadanix.health.chart.db.dao.HealthTypeStatusDao;
import com.quadanix.health.chart.db.dao.UserInfoItemDaoBase;
import com.quadanix.health.chart.db.data.UserInfoItem;

/**
 * The chart module's local store: readings, thresholds, which types are shown, and the cached
 * users of each account. The screens read it on the main thread (show settings, thresholds).
 */
@Database(entities = {HealthData.class, HealthThreshold.class, HealthTypeStatus.class, UserInfoItem.class},
        version = 1, exportSchema = false)
@TypeConverters({DateConverter.class, DecimalConverter.class, UserPortraitConverter.class})
public abstract class HealthChartDatabase extends RoomDatabase {
    private static HealthChartDatabase instance;
    private static Application app;

    // synchronized stops two threads from building two instances at once.
    public static synchronized HealthChartDatabase getInstance() {
        // One database per application instance (a new one on each test's application).
        if (instance == null || app != Utils.getApp()) {
            // Remembers which application the instance belongs to, for the check above on later
            // calls.
            app = Utils.getApp();
            // allowMainThreadQueries lets the DAOs' synchronous methods run on the UI thread
            // without Room throwing.
            instance = Room.databaseBuilder(app, HealthChartDatabase.class, "health_chart.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    // Room generates each DAO implementation. Every DAO shares the same database and its
    // converters.
    public abstract HealthTypeStatusDao healthTypeStatusDao();

    public abstract HealthDataDao healthDataDao();

    public abstract HealthThresholdDao healthThresholdDao();

    public abstract UserInfoItemDaoBase userInfoItemDao();
}
