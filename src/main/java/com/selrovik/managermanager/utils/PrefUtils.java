/*
 * Reads and writes single values in the app's private preferences file named config, which every
 * caller shares. Each write is committed at once, so a read right after it sees the new value.
 */
package com.selrovik.managermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具
 */
public class PrefUtils {

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static void setInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}
}
