/*
 * Loads one item's details by the ID from the launching intent and shows them: a pager of four
 * pictures with a row of dot indicators, the name, description, sales count, current price,
 * struck-through original price and one more text field. getDetails issues a GET request whose
 * response fills detail and then calls setDetail, which builds the pager and indicators and fills
 * the text views. Page changes move the selected dot, and the call button opens a confirmation
 * dialog that dials the stored phone number, but only once detail has been loaded.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.adapter.PicAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.ShipDetail;
import com.ixvino.local.entity.ShipDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.util.IntentUtil;

import java.util.ArrayList;

public class ShipDetailActivity extends BaseActivity {
	
	/**
	 * Read from the "ID" extra and appended to the detail URL; it stays 0 when the intent carries
	 * no extras.
	 */
	private int id;
	
	private ViewPager viewPager;
	/**
	 * One indicator view per picture, created in setIndictor and re-styled on every page change.
	 */
	private ImageView[] mImageViews;
	private LinearLayout indicator_Layout;

	private TextView ylspm_TextView;
	private TextView ylspjj_TextView;
	private TextView ylspxiaol_TextView;
	private TextView ylspxj_TextView;
	private TextView ylspyj_TextView;
	private TextView ylspxl_TextView;
	private TextView call_TextView;
	
	private ArrayList<String> list;
	private PicAdapter picAdapter;
	
	/**
	 * Null until the detail response arrives; onClick checks it so the dial dialog cannot run
	 * before loading finishes.
	 */
	private ShipDetail detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipdetail);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			id = b.getInt("ID");
		}
		init();
	}
	
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);
		
		ylspm_TextView = (TextView) findViewById(R.id.ylspm_TextView);
		ylspjj_TextView = (TextView) findViewById(R.id.ylspjj_TextView);
		ylspxiaol_TextView = (TextView) findViewById(R.id.ylspxiaol_TextView);
		ylspxj_TextView = (TextView) findViewById(R.id.ylspxj_TextView);
		ylspyj_TextView = (TextView) findViewById(R.id.ylspyj_TextView);
		call_TextView = (TextView) findViewById(R.id.call_TextView);
		ylspxl_TextView = (TextView) findViewById(R.id.ylspxl_TextView);
		
		// setFlags replaces the paint's whole flag set, so anti-aliasing is included in the same
		// mask as the strike-through used for the original price.
		ylspyj_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ylspyj_TextView.getPaint().setAntiAlias(true);
		
		// This activity itself is registered as the page-change and click listener; its
		// onPageSelected and onClick handle those events.
		viewPager.setOnPageChangeListener(this);
		call_TextView.setOnClickListener(this);
		// Loading starts only after every view is found, because the response handler writes into
		// them through setDetail.
		getDetails();
	}
	
	/**
	 * Runs only from the response handler once detail is set; it builds the picture list before
	 * setIndictor, which sizes the indicator row from that list.
	 */
	private void setDetail() {
		list = new ArrayList<String>();
		// Exactly four picture URLs are added, so the pager and the indicator row always have four
		// entries.
		list.add(detail.getYlspp1());
		list.add(detail.getYlspp2());
		list.add(detail.getYlspp3());
		list.add(detail.getYlspp4());
		picAdapter = new PicAdapter(self, list);
		viewPager.setAdapter(picAdapter);
		setIndictor();
		
		ylspm_TextView.setText(detail.getYlspm());
		ylspjj_TextView.setText(detail.getYlspjj());
		ylspxiaol_TextView.setText("销量："+detail.getYlspxiaol());
		ylspxj_TextView.setText("￥"+detail.getYlspxj());
		ylspyj_TextView.setText("原价：￥"+detail.getYlspyj());
		ylspxl_TextView.setText(detail.getYlspxl());
	}
	
	private void getDetails() {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// The item ID is appended straight onto the base URL to form the GET address.
		String url = UrlData.URL_YLXQ+id;
		LogHelper.e(TAG, "url = "+url);
		Response.Listener<String> listener = new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
		    	Gson mGson = new Gson();
		    	ShipDetailEntity detailEntity = mGson.fromJson(response, ShipDetailEntity.class);
				// detail is assigned before setDetail runs, since setDetail and later showDial
				// read from it.
				detail = detailEntity.getBody();
				setDetail();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				// On failure detail stays null, so the call button keeps doing nothing.
				UIHelper.showToast(self, "网络连接失败，请稍后重试");
			}
		};
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
    	// Ten-second timeout with no retries.
    	DefaultRetryPolicy overtime = new DefaultRetryPolicy(10000, 0, 0);
    	request.setRetryPolicy(overtime);
    	queue.add(request);
    	queue.start();
	}
	
	private void showDial(){
		// Captured as final so the dialog's button handler dials the same number that the dialog
		// shows.
		final String tel = detail.getYlspdh();
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("即将拨打商家电话");
		builder.setMessage(tel);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The number is dialled only after the user confirms with the positive button; the
				// negative button just closes the dialog.
				IntentUtil.call(self, tel);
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

	/**
	 * Each indicator has zero width and weight 1, so the four dots split the row evenly, with
	 * 10-pixel margins on both sides.
	 */
	private void setIndictor() {
		mImageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(self);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;
			// The first dot starts selected because the pager opens on page 0.
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}
	}

	/**
	 * With index 2 selected, dot 2 gets the selected drawable and dots 0, 1 and 3 get the
	 * unselected one.
	 */
	private void setIndicatorBackground(int selectItemIndex) {
		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	@Override
	public void onPageSelected(int i) {
		setIndicatorBackground(i);
	}
	
	@Override
	public void onClick(View v) {
		// The base class gets the click first, and this class then handles only the call button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call_TextView:
			if (detail != null) {
				showDial();
			}
			break;
		default:
			break;
		}
	}

}
