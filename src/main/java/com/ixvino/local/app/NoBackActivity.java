/*
 * Base for screens that draw their own custom view in the action bar instead of the home arrow and
 * title. Like BaseActivity, it creates a Volley request queue per activity in onCreate, cancels
 * requests in onStop and releases the queue in onDestroy. It provides an empty click handler for
 * subclasses to override.
 */
package com.ixvino.local.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvino.local.util.GlobalUtil;

/**
 * 使用自定义ActionBar（无返回键）的Activity基类
 */
public class NoBackActivity extends Activity implements View.OnClickListener {

	protected Activity self = this;
	protected String TAG;
	protected RequestQueue queue;
	protected ProgressDialog dialog;
	protected MyApplication application;
	protected Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// Subclasses must call super.onCreate first; otherwise queue and application are still
		// null.
		queue = Volley.newRequestQueue(getApplicationContext());
		application = (MyApplication) getApplication();
		// Enabling the custom view while hiding home and title leaves the bar to whatever custom
		// view the subclass sets.
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only requests tagged with this activity are cancelled.
		queue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalUtil.stopQueue(queue);
	}

	@Override
	public void onClick(View v) {

	}

}
