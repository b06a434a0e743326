/*
 * Holds one shared list of activities so all of them can be finished at once: activities join via
 * addActivity, leave via removeActivity, and finishAll calls finish on each one still listed.
 */
package com.elrono.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack(){
        activities = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ActivityStack getInstance(){
        if(instance == null){
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void finishAll(){
        for(Activity activity : activities){
            activity.finish();
        }
    }

    public void removeActivity(Activity activity){
        activities.remove(activity);
    }
}
