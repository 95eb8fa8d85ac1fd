/*
 * Base for screens that show the action bar's up arrow. onCreate creates a Volley request queue
 * for each activity and grabs the application and ImageLoader instances. The lifecycle methods
 * cancel requests in onStop and release the queue in onDestroy. It also provides empty click and
 * page-change callbacks, so subclasses override only what they need.
 */
package com.ixvino.local.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvino.local.ui.LoginActivity;
import com.ixvino.local.util.GlobalUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 带返回键的Activity基类
 */
public class BaseActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * An alias for the activity, usable inside anonymous listeners where this would refer to the
	 * listener.
	 */
	protected Activity self = this;
	protected String TAG;
	protected RequestQueue queue;
	protected ProgressDialog dialog;
	protected MyApplication application;
	/**
	 * One intent shared by the whole activity, so extras set by an earlier navigation stay on it
	 * unless the same keys are overwritten.
	 */
	protected Intent intent = new Intent();
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// Each activity gets its own queue. Subclasses must call super.onCreate before they issue
		// any request.
		queue = Volley.newRequestQueue(getApplicationContext());
		application = (MyApplication) getApplication();
		imageLoader = ImageLoader.getInstance();
		// Requires a theme with an action bar, because getActionBar() returns null without one.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only the requests whose tag equals this activity.
		queue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onDestroy the queue is handed to GlobalUtil.stopQueue and should not receive new
		// requests.
		GlobalUtil.stopQueue(queue);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow simply finishes the activity, so it acts like the back key.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void gotoLogin() {
		Intent loginIntent = new Intent();
		loginIntent.setClass(self, LoginActivity.class);
		startActivity(loginIntent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
