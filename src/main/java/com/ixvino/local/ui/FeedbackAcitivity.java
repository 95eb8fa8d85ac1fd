package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.helper.UIHelper;

/**
 * 反馈Activity
 */
public class FeedbackAcitivity extends BaseActivity {

	private static final String TAG = FeedbackAcitivity.class.getSimpleName();
	private FeedbackAcitivity self = this;

	/**
	 * Only the layout is set here. The screen holds no fields of its own.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.action_send:
			// The send item only shows a toast. Nothing in this class reads the input or makes a
			// request.
			UIHelper.showToast(self, "发送成功");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
