/*
 * Hosts the main screen: a five-tab bar whose tabs swap fragments into one container, and a custom
 * action bar that shows either a logo with search and scan buttons or a plain title. onCreate
 * builds the action bar, puts it in home mode, builds the tabs, then starts a Umeng update check.
 * The tab adapter reports the new index to a listener that picks the action bar mode. Back is
 * intercepted so that leaving takes two presses.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.ixvino.local.R;
import com.ixvino.local.adapter.FragmentTabAdapter;
import com.ixvino.local.app.NoBackFragmentActivity;
import com.ixvino.local.fragment.AboutFragment;
import com.ixvino.local.fragment.CartFragment;
import com.ixvino.local.fragment.HomeFragment;
import com.ixvino.local.fragment.MineFragment;
import com.ixvino.local.fragment.ShopFragment;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends NoBackFragmentActivity implements View.OnClickListener {

	private FragmentTabAdapter adapter;
	/**
	 * The position of each fragment here is the index that the tab listener in init switches on to
	 * pick the title.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup;

	private LinearLayout scan_Layout;
	private LinearLayout search_Layout;
	private View custom_View;
	private TextView title_TextView;
	private ImageView logo_ImageView;
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long exitTime = 0;
	/**
	 * One Intent is reused for every launch from onClick, so extras put on it for search stay on
	 * it when the scan screen is started.
	 */
	private Intent intent = new Intent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// setCustom must run before setHome, because setHome changes the visibility of views that
		// setCustom looks up.
		setCustom();
		setHome();
		init();
		// With the automatic popup off, a dialog appears only through the listener below, when the
		// status is 0; statuses 1 to 3 are only logged.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(self, updateInfo);
					break;
				case 1:
					LogHelper.e(TAG, "没有更新");
					break;
				case 2:
					LogHelper.e(TAG, "没有wifi连接， 只在wifi下更新");
					break;
				case 3:
					LogHelper.e(TAG, "超时");
					break;
				}
			}
		});
		UmengUpdateAgent.update(self);
	}

	private void setCustom() {
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_main,
				new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		title_TextView = (TextView) custom_View
				.findViewById(R.id.title_TextView);
		logo_ImageView = (ImageView) custom_View
				.findViewById(R.id.logo_ImageView);
		search_Layout = (LinearLayout) custom_View
				.findViewById(R.id.search_Layout);
		scan_Layout = (LinearLayout) custom_View
				.findViewById(R.id.scan_Layout);
		search_Layout.setOnClickListener(this);
		scan_Layout.setOnClickListener(this);
	}

	private void init() {
		fragments.add(new HomeFragment());
		fragments.add(new ShopFragment());
		fragments.add(new MineFragment());
		fragments.add(new CartFragment());
		fragments.add(new AboutFragment());

		radioGroup = (RadioGroup) findViewById(R.id.tabs_RadioGroup);
		// The adapter does the fragment switching inside tabs_content from the radio group; this
		// class only reacts to the reported index.
		adapter = new FragmentTabAdapter(self, fragments, R.id.tabs_content,
				radioGroup);
		adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// Index 0 restores the logo, search and scan; every other tab hides them and shows
				// a text title.
				switch (index) {
				case 0:
					setHome();
					break;
				case 1:
					setMyTitle("店铺");
					break;
				case 2:
					setMyTitle("我的");
					break;
				case 3:
					setMyTitle("购物车");
					break;
				case 4:
					setMyTitle("关于我们");
					break;

				default:
					break;
				}
			}
		});
	}

	private void setHome() {
		title_TextView.setVisibility(View.GONE);
		logo_ImageView.setVisibility(View.VISIBLE);
		search_Layout.setVisibility(View.VISIBLE);
		scan_Layout.setVisibility(View.VISIBLE);
	}

	private void setMyTitle(String title) {
		title_TextView.setText(title);
		title_TextView.setVisibility(View.VISIBLE);
		logo_ImageView.setVisibility(View.GONE);
		search_Layout.setVisibility(View.GONE);
		scan_Layout.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the ACTION_DOWN of Back is handled here; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms exits. A press at time t shows the toast and stores t;
			// a press at t+1500 finishes, while one at t+2500 shows the toast again and starts a
			// new window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				UIHelper.showToast(self, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			result = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_Layout:
			// Before search opens, the module on the shared application object is set to -1, and
			// SEARCH_TYPE is set to 0.
			application.setModule(-1);
			intent.putExtra("SEARCH_TYPE", 0);
			intent.setClass(self, SearchGoodActivity.class);
			startActivity(intent);
			break;

		case R.id.scan_Layout:
			intent.setClass(self, CaptureActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
