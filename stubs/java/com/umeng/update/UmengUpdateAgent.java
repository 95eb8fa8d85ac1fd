package com.umeng.update;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng's update SDK: there is no update service, so update()
 * answers the listener at once with UpdateStatus.No.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(UpdateStatus.No, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		if (response != null) {
			context.startActivity(new Intent().setClassName(context, "com.ixvino.local.ui.UpdateActivity"));
		}
	}
}
