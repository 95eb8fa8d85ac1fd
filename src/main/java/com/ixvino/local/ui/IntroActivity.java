/*
 * Intro pager that hides the action bar, pages through the ConstantData image list, and keeps the
 * back key from the default handling.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ixvino.local.R;
import com.ixvino.local.adapter.IntroAdapter;
import com.ixvino.local.app.BaseFragmentActivity;
import com.ixvino.local.data.ConstantData;

public class IntroActivity extends BaseFragmentActivity {

	private IntroActivity self = this;
	private ViewPager viewPager;
	private IntroAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		getActionBar().hide();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new IntroAdapter(ConstantData.IMAGES_LIST, self);
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down returns false without calling the superclass, so the default back
		// handling is not started; every other key goes through as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
