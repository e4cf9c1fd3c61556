package com.example.king.dyu.gugemap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores saved rides in the app's SQLite database, one row per ride.
 */
public class GPSInfoService {
    private static final String TABLE = "gpsinfo";
    private final DBOpenHelper dbOpenHelper;

    public GPSInfoService(Context context) {
        dbOpenHelper = new DBOpenHelper(context.getApplicationContext());
    }

    public void insert(GPSInfo gpsInfo) {
        dbOpenHelper.getWritableDatabase().execSQL("insert into " + TABLE
                        + " (location, timeStart, distance, time, topspeed, avgspeed) values (?, ?, ?, ?, ?, ?)",
                new Object[]{gpsInfo.getLocation(), gpsInfo.getTimeStart(), gpsInfo.getDistance(),
                        gpsInfo.getTime(), gpsInfo.getTopspeed(), gpsInfo.getAvgspeed()});
    }

    /**
     * All rides, newest start first, with the columns location, timeStart, distance, time,
     * topspeed and avgspeed.
     */
    public Cursor select() {
        return dbOpenHelper.getReadableDatabase().rawQuery("select * from " + TABLE + " order by timeStart desc", null);
    }

    /**
     * Removes the rides with gpsInfo's location.
     */
    public void delete(GPSInfo gpsInfo) {
        dbOpenHelper.getWritableDatabase().execSQL("delete from " + TABLE + " where location = ?",
                new Object[]{gpsInfo.getLocation()});
    }

    /**
     * Removes the rides with gpsInfo's time.
     */
    public void deletea(GPSInfo gpsInfo) {
        dbOpenHelper.getWritableDatabase().execSQL("delete from " + TABLE + " where time = ?",
                new Object[]{gpsInfo.getTime()});
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            super(context, "gpsinfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // timeStart is in seconds; integer affinity keeps the order numeric.
            db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, location text,"
                    + " timeStart integer, distance text, time text, topspeed text, avgspeed text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
