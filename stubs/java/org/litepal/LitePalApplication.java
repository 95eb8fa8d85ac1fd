package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's LitePalApplication: keeps the application context
 * that DataSupport opens its SQLite database with.
 */
public class LitePalApplication {

	private static Context context;

	public static void initialize(Context context) {
		LitePalApplication.context = context.getApplicationContext();
	}

	/**
	 * Returns null before initialize, unlike LitePal, which throws.
	 */
	public static Context getContext() {
		return context;
	}
}
