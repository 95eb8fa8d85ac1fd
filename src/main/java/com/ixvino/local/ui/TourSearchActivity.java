/*
 * Sets up a search screen: a custom action-bar view holding a back image, a text input and a
 * search button, with this activity as the click listener for both buttons. setCustom runs before
 * init. The result list is bound with pull-to-refresh turned off.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;

public class TourSearchActivity extends BaseActivity{

	private PullToRefreshListView listView;
	private TextView search_TextView;
	private View custom_View;
	private ImageView back_ImageView;
	private EditText content_EditText;
	private String searchText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		setCustom();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		// DISABLED turns off both pull-down and pull-up on the list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	/**
	 * 设置自定义actionbar
	 */
	private void setCustom(){
		// Inflated against a throwaway LinearLayout without attaching, so its layout params are
		// read but the view gets no parent before it becomes the action bar's custom view.
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_search, new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		
		back_ImageView = (ImageView) custom_View.findViewById(R.id.back_ImageView);
		content_EditText = (EditText) custom_View.findViewById(R.id.content_EditText);
		search_TextView = (TextView) custom_View.findViewById(R.id.search_TextView);
		
		back_ImageView.setOnClickListener(this);
		search_TextView.setOnClickListener(this);
	}
}
