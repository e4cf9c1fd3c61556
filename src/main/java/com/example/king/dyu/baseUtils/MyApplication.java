package com.example.king.dyu.baseUtils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the shared preferences (MyPrefence's "DYU" file) and every open screen, so that
 * exit() can close them all; a destroyed screen is held weakly, so it is not kept alive.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;

    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = MyPrefence.getMyPref(this);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
