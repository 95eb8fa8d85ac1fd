/*
 * Shows a full-screen, swipeable set of pictures; their URLs and the starting index come from the
 * PICS_LIST and PIC_POSITION extras.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixvino.local.R;
import com.ixvino.local.adapter.PictureAdapter;
import com.ixvino.local.app.BaseActivity;

import java.util.ArrayList;

/**
 * 展示图片，可以左右滑动
 */
public class PicturesActivity extends BaseActivity  {
	private static final String TAG = PicturesActivity.class.getSimpleName();
	private ViewPager viewPager;
	private int position;
	private ArrayList<String> list;
	private PictureAdapter adapter;
	private PicturesActivity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden so the pictures fill the screen.
		getActionBar().hide();
		setContentView(R.layout.activity_pictures);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			list = bundle.getStringArrayList("PICS_LIST");
			// Without extras, position stays 0 and list stays null.
			position = bundle.getInt("PIC_POSITION");
		}
		init();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new PictureAdapter(self, list);
		viewPager.setAdapter(adapter);
		// Opens on PIC_POSITION; for example, 2 shows the third URL first.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
	}

}
