package com.ixvino.local.app;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 使用自定义ActionBar（无返回键）的FragmentActivity基类
 */
public class NoBackFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected FragmentActivity self = this;
	protected String TAG;
	protected RequestQueue queue;
	protected ProgressDialog dialog;
	protected MyApplication application;
	protected Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		queue = Volley.newRequestQueue(getApplicationContext());
		application = (MyApplication) getApplication();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		queue.cancelAll(this);
	}

	@Override
	public void onClick(View v) {

	}

}
