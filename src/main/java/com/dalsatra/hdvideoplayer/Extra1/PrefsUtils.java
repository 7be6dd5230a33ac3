package com.dalsatra.hdvideoplayer.Extra1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers on the "ConnectPreferences" file. A field setting holds its own index while the field
 * is shown (thumbnail 0, length 1, file_extention 2, resolution 3, location 4, size 5); with
 * nothing saved the fields of "0:1:5:" are shown.
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getLocation(Context context, String key) {
        return getInt(context, key, 50);
    }

    public static int getSelectedIndex(Context context, String key) {
        return getInt(context, key, 0);
    }

    /** The saved play position in ms, 0 when none. */
    public static int getDuration(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static void saveDuration(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveThumbnail(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveLength(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveFileExtension(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveResolution(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveLocation(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveSize(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0:1:5:");
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The name of the video last played in the folder, "" when none. */
    public static String getLastPlayedName(Context context, String folderName) {
        return prefs(context).getString("last_played_" + folderName, "");
    }

    public static void saveLastPlayedName(Context context, String folderName, String name) {
        saveString(context, "last_played_" + folderName, name);
    }
}
