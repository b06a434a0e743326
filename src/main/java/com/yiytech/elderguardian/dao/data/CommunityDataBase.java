/*
 * getInstance builds the Room database on first call from the application object and returns the
 * same instance afterwards; synchronized keeps two first calls from building two. The schema is
 * version 1 with no migration, so a change to the entity needs a new version number.
 */
package com.yiytech.elderguardian.dao.data;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.elrono.MyApp;
import com.yiytech.elderguardian.dao.CommunityStreetDao;
import com.yiytech.elderguardian.dao.OptionsPickerBean;

/** The app's street cache database (the screen reads it on the main thread, as it is written). */
@Database(entities = {OptionsPickerBean.class}, version = 1, exportSchema = false)
public abstract class CommunityDataBase extends RoomDatabase {

    private static CommunityDataBase instance;

    public abstract CommunityStreetDao communitydata();

    public static synchronized CommunityDataBase getInstance() {
        if (instance == null) {
            // allowMainThreadQueries lets DAO calls run on the UI thread instead of throwing.
            instance = Room.databaseBuilder(MyApp.getInstance(), CommunityDataBase.class, "community.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
