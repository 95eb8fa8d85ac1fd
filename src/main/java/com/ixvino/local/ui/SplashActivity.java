/*
 * Shows a splash image for two seconds, then opens either IntroActivity or MainActivity and
 * finishes. The choice compares the stored last version with the current version code. The current
 * code is stored whenever the intro is shown.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.util.AppUtil;
import com.ixvino.local.util.GlobalUtil;

public class SplashActivity extends BaseActivity {
	private ImageView splash_ImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		getActionBar().hide();
		
		splash_ImageView = (ImageView) findViewById(R.id.splash_ImageView);
		
		imageLoader.displayImage("drawable://"+R.drawable.image_splash, splash_ImageView,GlobalUtil.options);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				gotoNext();
			}
		}, 2 * 1000);
		// Runs right away, not after the two second delay.
		application.setRefreshCart(true);
	}

	/**
	 * Example: stored 3 and current 4 opens the intro and stores 4; on the next launch both are 4,
	 * so MainActivity opens.
	 */
	private void gotoNext() {
		// show the intro on first launch and after an upgrade
		if (AppUtil.getLastVersion(self) == 0) {
			gotoIntro();
			AppUtil.setVersion(self, AppUtil.getVersionCode(self));
		} else if (AppUtil.getLastVersion(self) != 0
				&& AppUtil.getVersionCode(self) > AppUtil
						.getLastVersion(self)) {
			AppUtil.setVersion(self, AppUtil.getVersionCode(self));
			gotoIntro();
		} else {
			gotoMain();
		}
	}

	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(self, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void gotoIntro() {
		Intent intent = new Intent();
		intent.setClass(self, IntroActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Back key-down presses return false without calling super; every other key event takes the
	 * default path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}
}
