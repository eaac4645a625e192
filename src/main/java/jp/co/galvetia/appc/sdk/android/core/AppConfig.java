/*
 * Reads SDK settings from the host app's manifest meta-data and package info, and stores or reads
 * a last-update timestamp in the default shared preferences. Each meta-data lookup catches any
 * exception, including a missing metaData bundle, and returns a default, null or zero instead of
 * throwing. getVersionCode is the only method that lets a lookup failure reach the caller. All
 * methods are static and independent of each other, so no call order is needed.
 */
package jp.co.galvetia.appc.sdk.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import jp.co.galvetia.appc.sdk.android.ItemListHolder;
import jp.co.galvetia.appc.sdk.android.util.DateUtil;

public final class AppConfig {
    public static String GID_SEARCH_ACTION = "jp.co.galvetia.appc.sdk.android.remote.command.gid.search";
    public static String PREFS_NAME = "appC_config";
    private static ItemListHolder util = new ItemListHolder();

    /**
     * Bundle.getInt gives 0 for a missing key, so a stored 0 and an absent key both yield
     * defaultValue here.
     */
    public static int getMetaDataIntOr(Context context, String key, int defaultValue) {
        Integer value;
        try {
            value = Integer.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key));
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return (value == null || value.intValue() == 0) ? defaultValue : value.intValue();
    }

    public static String getAppLabel(Context context) {
        String label = "";
        try {
            label = (String) context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The label is returned as is when found, and an empty string replaces null or a failed
        // package lookup.
        if (label == null) {
            return "";
        }
        return label;
    }

    /**
     * getString gives null for a missing key, which maps to defaultValue. An empty string value is
     * returned unchanged.
     */
    public static String getMetaDataStringOr(Context context, String key, String defaultValue) {
        String value;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value != null ? value : defaultValue;
    }

    /**
     * The time goes under "last_update_time", the same key getLastUpdateTime reads. commit writes
     * synchronously before returning.
     */
    public static void saveLastUpdateTime(Context context, String time) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("last_update_time", time);
        edit.commit();
    }

    /**
     * Unlike getMetaDataIntOr, a missing key, a stored 0 and a failed lookup all return 0, so
     * callers cannot tell them apart.
     */
    public static int getMetaDataInt(Context context, String key) {
        Integer value;
        try {
            value = Integer.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key));
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value == null ? 0 : value.intValue();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
    }

    public static String getLastUpdateTime(Context context) {
        String time;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // When nothing has been saved yet, the current timestamp is returned but not stored.
            // The catch also covers the key holding a non-string value.
            time = defaultSharedPreferences.getString("last_update_time", DateUtil.currentTimestamp());
        } catch (Exception e) {
            time = DateUtil.currentTimestamp();
        }
        return time;
    }

    public static String getStartupClassName(Context context) {
        String className = null;
        try {
            className = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("appc_startup_class");
        } catch (Exception e) {
            // On failure className stays null, the same result as a missing key.
            e.printStackTrace();
        }
        return className;
    }

    public static String getFloatContentsVisibility(Context context) {
        String visibility;
        try {
            visibility = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("appc_float_contents_visibility");
        } catch (Exception e) {
            e.printStackTrace();
            visibility = null;
        }
        // A null or empty setting, or a failed lookup, gives "A".
        return (visibility == null || visibility.equals("")) ? "A" : visibility;
    }
}
