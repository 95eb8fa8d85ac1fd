/*
 * Gives subclasses a log tag set to their own simple class name and the app's MyApplication. It
 * also sets up an action bar that shows only a custom view, with the home icon and title hidden.
 */
package com.ixvino.local.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 使用自定义ActionBar（无返回键）的FragmentActivity基类
 */
public class NoBackFragmentActivity extends FragmentActivity {

	protected FragmentActivity self = this;
	protected String TAG;
	protected MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		application = (MyApplication) getApplication();
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
	}

}
