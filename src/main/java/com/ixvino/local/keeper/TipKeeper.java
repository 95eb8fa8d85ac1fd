/*
 * Keeps one integer under key "count" in the private preferences file USER_XML, returning 0 when
 * none was saved; commit writes before returning.
 */
package com.ixvino.local.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class TipKeeper {
    /**
     * The same file name as UserKeeper, so both classes share one preferences file.
     */
    public static final String USER_XML = "user_xml";

    public static void setCount(Context context, int count) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    public static int getCount(Context context) {
        SharedPreferences user = context.getSharedPreferences(USER_XML, Context.MODE_PRIVATE);
        return user.getInt("count", 0);
    }
}
