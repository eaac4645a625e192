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

    public static int getMetaDataIntOr(Context context, String str, int i) {
        Integer num;
        try {
            num = Integer.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(str));
        } catch (Exception e) {
            e.printStackTrace();
            num = null;
        }
        return (num == null || num.intValue() == 0) ? i : num.intValue();
    }

    public static String getAppLabel(Context context) {
        String str = "";
        try {
            str = (String) context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String getMetaDataStringOr(Context context, String str, String str2) {
        String str3;
        try {
            str3 = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(str);
        } catch (Exception e) {
            e.printStackTrace();
            str3 = null;
        }
        return str3 != null ? str3 : str2;
    }

    public static void saveLastUpdateTime(Context context, String str) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("last_update_time", str);
        edit.commit();
    }

    public static int getMetaDataInt(Context context, String str) {
        Integer num;
        try {
            num = Integer.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(str));
        } catch (Exception e) {
            e.printStackTrace();
            num = null;
        }
        return num == null ? 0 : num.intValue();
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
        String str;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            str = defaultSharedPreferences.getString("last_update_time", DateUtil.currentTimestamp());
        } catch (Exception e) {
            str = DateUtil.currentTimestamp();
        }
        return str;
    }

    public static String getStartupClassName(Context context) {
        String str = null;
        try {
            str = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("appc_startup_class");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getFloatContentsVisibility(Context context) {
        String str;
        try {
            str = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("appc_float_contents_visibility");
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return (str == null || str.equals("")) ? "A" : str;
    }
}
