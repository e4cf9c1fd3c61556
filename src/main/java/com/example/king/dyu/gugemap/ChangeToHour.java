package com.example.king.dyu.gugemap;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns ride lengths (seconds) and start times (milliseconds) into the texts the ride screens show.
 */
public class ChangeToHour {

    /**
     * Seconds as "H:MM:SS", e.g. 3725 gives "1:02:05" and 0 gives "0:00:00".
     */
    public static String changeTomin(int seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A ride length for a list row: "1 h 02 min" from an hour on, else "2 min 05 s".
     */
    public static String change(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d h %02d min", seconds / 3600, seconds / 60 % 60);
        }
        return String.format(Locale.US, "%d min %02d s", seconds / 60, seconds % 60);
    }

    /**
     * The day, e.g. "2024-06-01".
     */
    public static String changeTimeToDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * The weekday, e.g. "Saturday".
     */
    public static String changeTimeToWeek(long millis) {
        return format("EEEE", millis);
    }

    /**
     * Date and 24-hour time, e.g. "2024-06-01 17:05".
     */
    public static String changeTimeToDetailDate(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Date and 12-hour time, e.g. "2024-06-01 05:05 PM".
     */
    public static String changeTimeToDetailDate2(long millis) {
        return format("yyyy-MM-dd hh:mm a", millis);
    }

    /**
     * True where the device shows 12-hour time.
     */
    public static boolean getTime_12_24(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
