/*
 * Wraps android.util.Log so each of the five levels writes only while the static canPrint flag is
 * true; setting it false silences all logging through this class at once.
 */
package com.ixvino.local.helper;

import android.util.Log;

public class LogHelper {
    /**
     * Public and mutable, and read on every call, so a change takes effect for the next message.
     */
    public static boolean canPrint = true;

    public static void e(String TAG, String msg){
        if (canPrint) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String TAG, String msg){
        if (canPrint) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String TAG, String msg){
        if (canPrint) {
            Log.i(TAG, msg);
        }
    }
    public static void w(String TAG, String msg){
        if (canPrint) {
            Log.w(TAG, msg);
        }
    }
    public static void v(String TAG, String msg){
        if (canPrint) {
            Log.v(TAG, msg);
        }
    }
}
