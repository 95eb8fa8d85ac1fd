/*
 * Saves the user's phone, password, session id, nickname and default address as strings in the
 * private preferences file "user_xml", the same file TipKeeper uses for its count. Every method is
 * static and holds no state, taking a Context and opening the file again on each call. Each setter
 * writes exactly one key and calls commit, which blocks until the write finishes, so a value read
 * right after a set is the new one. Each getter returns an empty string when the key is absent, so
 * callers cannot tell an unset value from one saved as empty.
 */
package com.ixvino.local.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class UserKeeper {
    /**
     * Renaming this or TipKeeper's file name would split data that now lives in one file.
     */
    public static final String USER_XML = "user_xml";

    public static void setPhone(Context context, String value) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("phone", value);
        // Synchronous write; its boolean result is ignored, so a failed write goes unnoticed.
        editor.commit();
    }

    public static String getPhone(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        return user.getString("phone", "");
    }

    public static void setPassword(Context context, String value) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("password", value);
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        return user.getString("password", "");
    }

    public static void setSessionId(Context context, String value) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("sessionId", value);
        editor.commit();
    }

    public static String getSessionId(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        return user.getString("sessionId", "");
    }

    /**
     * The key is spelled "nikeName"; setter and getter must keep the same spelling or saved names
     * are not found.
     */
    public static void setNikeName(Context context, String value) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("nikeName", value);
        editor.commit();
    }

    public static String getNikeName(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        return user.getString("nikeName", "");
    }

    public static void setDefaultAddr(Context context, String value) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("defaultAddr", value);
        editor.commit();
    }

    public static String getDefaultAddr(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        // Returned as a string, while CartToJson holds defaultAddr as an int, so callers must
        // convert between them.
        return user.getString("defaultAddr", "");
    }
}
