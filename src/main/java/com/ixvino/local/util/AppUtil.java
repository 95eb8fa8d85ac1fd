/*
 * Reads the installed app's version code and version name through PackageManager, and saves or
 * reads back a version number in the "user_xml" shared preferences. setVersion and getLastVersion
 * share the "version" key, so the value one writes is what the other returns.
 */
package com.ixvino.local.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    private static final String XML_NAME = "user_xml";

    /**
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // The package name is fixed here, not taken from the context. If it is not installed,
        // NameNotFoundException is caught and 0 is returned.
        String packName="com.ixvino.local";
        PackageManager manager = context.getPackageManager();
        int code=0;
        try {
            PackageInfo info = manager.getPackageInfo(packName, PackageManager.GET_CONFIGURATIONS);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 保存新版本
     */
    public static void setVersion(Context context,int code){
        SharedPreferences sh=context.getSharedPreferences(XML_NAME,0);
        SharedPreferences.Editor edit=sh.edit();
        edit.putInt("version",code);
        // commit writes synchronously, so a getLastVersion call made right after this one sees the
        // new value.
        edit.commit();
    }

    /**
     * @return 返回最新版本
     */
    public static int getLastVersion(Context context){
        SharedPreferences sh=context.getSharedPreferences(XML_NAME,0);
        // Returns 0 when no version has been saved yet.
        return sh.getInt("version",0);
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) { }
        return versionName;
    }
}
