/*
 * Shows the update layout and does nothing more.
 */
package com.ixvino.local.ui;

import android.os.Bundle;

import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;

/**
 * 更新
 */
public class UpdateActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
	}
}
