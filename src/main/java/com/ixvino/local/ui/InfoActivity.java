/*
 * Shows a three-tab pager with a tab indicator and opens it on the tab index passed as the
 * POSITION extra of the launching intent.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.ixvino.local.R;
import com.ixvino.local.adapter.InfoTabAdapter;
import com.ixvino.local.app.BaseFragmentActivity;
import com.ixvino.local.indicator.TabPageIndicator;

public class InfoActivity extends BaseFragmentActivity {

	private InfoActivity self = this;
	private ViewPager pager;
	private InfoTabAdapter adapter;
	private TabPageIndicator indicator;
	private String[] titleArray = { "政府", "医疗卫生", "教育" };
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when the key is absent, and position also stays 0 without extras, so
			// the first tab is the default.
			position = bundle.getInt("POSITION");
		}
		init();
	}

	private void init() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adapter = new InfoTabAdapter(getSupportFragmentManager(), titleArray);
		// With three pages, a limit of 3 keeps every page alive once created.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		// The requested tab is selected 100 ms later through a main-thread Handler, after the
		// adapter is attached.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(position);
			}
		}, 100);
		indicator.setViewPager(pager);
	}

}
