package com.example.king.dyu.baseUtils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared preferences (MyPrefence's "DYU" file) and every opened screen, so that
 * exit() can close them all.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;

    private static final List<Activity> activities = new ArrayList<>();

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
