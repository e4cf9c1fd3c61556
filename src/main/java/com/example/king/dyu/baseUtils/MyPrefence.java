/*
 * Opens the app-private SharedPreferences file named DYU for whatever Context is passed in.
 */
package com.example.king.dyu.baseUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPrefence {
	public static SharedPreferences getMyPref(Context context) {
		return context.getSharedPreferences("DYU",Context.MODE_PRIVATE);
	}
}
