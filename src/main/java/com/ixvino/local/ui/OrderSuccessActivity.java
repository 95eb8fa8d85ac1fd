/*
 * Confirms a placed order by showing the delivery address from the ADDRESS extra, and offers a
 * menu action that closes the screen.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;

public class OrderSuccessActivity extends BaseActivity {
	private TextView tip_TextView;
	private String address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersuccess);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			address = bundle.getString("ADDRESS");
		}

		tip_TextView = (TextView) findViewById(R.id.tip_TextView);
		tip_TextView.setText("恭喜您,下单成功!您购买的商品会尽快派送到" + address
				+ "，请您保持手机开机，以便能联系到您！");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps the go_on items from piling up, since this runs each time the menu
		// is about to show.
		menu.clear();
		getMenuInflater().inflate(R.menu.go_on, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_goon:
			// Closing returns to the screen underneath, because OrderActivity already finished
			// itself.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
