/*
 * Collects a search phrase from the action bar's custom search view, stores it on the application
 * object and closes the screen; an empty or whitespace-only entry only shows a toast and the
 * screen stays open.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.helper.UIHelper;

public class SearchShopActivity extends NoBackActivity implements View.OnClickListener{
	
	private View custom_View;
	private ImageView back_ImageView;
	private EditText content_EditText;
	private TextView search_TextView;
	
	private String searchText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setCustom();
	}
	
	private void setCustom() {
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_search, new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		back_ImageView = (ImageView) custom_View.findViewById(R.id.back_ImageView);
		content_EditText = (EditText) custom_View.findViewById(R.id.content_EditText);
		search_TextView = (TextView) custom_View.findViewById(R.id.search_TextView);
		back_ImageView.setOnClickListener(this);
		search_TextView.setOnClickListener(this);
	}
	
	private void search() {//搜索：保存搜索内容后把自己关闭
		searchText = content_EditText.getText().toString().trim();
		// TextUtils.isEmpty is true for the empty string left after trimming, so input made only
		// of spaces is rejected too.
		if (TextUtils.isEmpty(searchText)) {
			UIHelper.showToast(self, "您还没有输入内容");
		} else {
			// The phrase is stored before finish() so it is already on the application object when
			// this screen closes.
			application.setSearchText(searchText);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ImageView:
			finish();
			break;
		case R.id.search_TextView:
			search();
			break;
		default:
			break;
		}
	}

}
