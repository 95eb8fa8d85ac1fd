/*
 * Calls the number at once via ACTION_CALL, which needs the CALL_PHONE permission.
 */
package com.ixvino.local.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

	/**
	 * 拨打电话
	 */
	public static void call(Context context, String tel) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}
}
