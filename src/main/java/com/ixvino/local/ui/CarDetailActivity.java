/*
 * Fetches one car's details by the ID extra and fills an image pager, price and description
 * fields, and a call button. onCreate reads the id, init wires the views and listeners and starts
 * getDetails, and the GET response stores a CarDetail in detail, after which setDetail builds the
 * four-image pager and its dot indicator. Page changes and clicks arrive through handlers
 * inherited from BaseActivity, which this class overrides to move the highlighted dot and to
 * confirm a call to the seller.
 */
package com.ixvino.local.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.adapter.PicAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.CarDetail;
import com.ixvino.local.entity.CarDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.util.IntentUtil;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity {

	/**
	 * Stays 0 when the intent carries no extras, and Bundle.getInt also returns 0 for a missing ID
	 * key.
	 */
	private int id;

	private ViewPager viewPager;
	private LinearLayout indicator_Layout;
	private TextView zcspm_TextView;
	private TextView zcspjj_TextView;
	private TextView zcspxiaol_TextView;
	private TextView zcspxj_TextView;
	private TextView zcspyj_TextView;
	private TextView call_TextView;

	private TextView zcspxl_TextView;

	private ArrayList<String> list;
	private PicAdapter picAdapter;

	private ImageView[] mImageViews;
	/**
	 * Null until the detail response arrives; onClick checks it before offering the call dialog.
	 */
	private CarDetail detail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardetail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("ID");
		}
		init();
	}

	private void init() {
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) this
				.findViewById(R.id.indicator_Layout);
		zcspm_TextView = (TextView) this.findViewById(R.id.zcspm_TextView);
		zcspjj_TextView = (TextView) this.findViewById(R.id.zcspjj_TextView);
		zcspxiaol_TextView = (TextView) this
				.findViewById(R.id.zcspxiaol_TextView);
		zcspxj_TextView = (TextView) this.findViewById(R.id.zcspxj_TextView);
		zcspyj_TextView = (TextView) this.findViewById(R.id.zcspyj_TextView);
		call_TextView = (TextView) this.findViewById(R.id.call_TextView);

		zcspxl_TextView = (TextView) this.findViewById(R.id.zcspxl_TextView);

		// setFlags replaces the paint's flags with exactly these two, drawing the original price
		// with a strike-through line.
		zcspyj_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		zcspyj_TextView.getPaint().setAntiAlias(true);

		// this can serve as the listener because BaseActivity accepts page-change and click
		// callbacks; onPageSelected and onClick below override them.
		viewPager.setOnPageChangeListener(this);
		call_TextView.setOnClickListener(this);

		getDetails();
	}

	private void setDetail() {
		// All four picture values from the detail are added in order, so the pager and the
		// indicator each get four entries.
		list = new ArrayList<String>();
		list.add(detail.getZcspp1());
		list.add(detail.getZcspp2());
		list.add(detail.getZcspp3());
		list.add(detail.getZcspp4());

		picAdapter = new PicAdapter(self, list);
		viewPager.setAdapter(picAdapter);
		setIndictor();

		zcspm_TextView.setText(detail.getZcspm());
		zcspjj_TextView.setText(detail.getZcspjj());
		zcspxiaol_TextView.setText("销量：" + detail.getZcspxiaol());
		zcspxj_TextView.setText("￥" + detail.getZcspxj());
		zcspyj_TextView.setText("原价：￥" + detail.getZcspyj());
		zcspxl_TextView.setText(detail.getZcspxl());
	}

	private void getDetails() {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// The id is appended directly to the URL, e.g. id 15 gives URL_ZCXQ followed by 15.
		String url = UrlData.URL_ZCXQ + id;
		LogHelper.e(TAG, "url = " + url);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(CarDetailActivity.this.TAG, response);
				dialog.dismiss();
				Gson gson = new Gson();
				CarDetailEntity entity = gson.fromJson(response,
						CarDetailEntity.class);
				detail = entity.getBody();
				setDetail();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				UIHelper.showToast(self, "网络连接失败，请稍后重试");
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0,
				0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void showDial() {
		final String tel = detail.getZcspdh();
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("即将拨打商家电话");
		builder.setMessage(tel);

		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				IntentUtil.call(self, tel);
				// The parameter named dialog shadows the progress-dialog field, so this call
				// closes only the alert.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/*
	 * 设置图片索引指示器
	 */
	private void setIndictor() {
		mImageViews = new ImageView[list.size()];
		// 导航圆点
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(self);
			// Width 0 with weight 1 makes the dots share the row equally, and the margins add 10
			// pixels on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			imageView.setLayoutParams(layoutParams);
			mImageViews[i] = imageView;
			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}
	}

	private void setIndicatorBackground(int selectItemIndex) {
		// Relies on mImageViews having one view per list entry, which setIndictor ensures by
		// sizing the array from the same list.
		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	@Override
	public void onPageSelected(int i) {
		setIndicatorBackground(i);
	}

	@Override
	public void onClick(View v) {
		// The inherited click handling runs first; the switch then adds the call button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call_TextView:
			// Before the details load there is no number to dial, so a tap does nothing until the
			// response arrives.
			if (detail != null) {
				showDial();
			}
			break;

		default:
			break;
		}
	}
}
