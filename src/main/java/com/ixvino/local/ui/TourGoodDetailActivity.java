/*
 * Shows one tour product fetched by the ID passed in the intent, with the NAME extra as the title.
 * onCreate reads the extras and calls init, which binds the views and starts the request. When the
 * response arrives, the parsed detail is stored in a field and setDetail fills the picture pager,
 * its dot indicator and the text fields. Paging the pager moves the selected dot, and tapping the
 * call view asks for confirmation before dialing the stored phone number, which is possible only
 * once the detail has loaded.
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
import com.ixvino.local.detail.TourGoodDetail;
import com.ixvino.local.entity.TourGoodDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.util.IntentUtil;

import java.util.ArrayList;

public class TourGoodDetailActivity extends BaseActivity {
	private String name;
	private int id;
	
	private ViewPager viewPager;
	private LinearLayout indicator_Layout;
	private TextView lyspm_TextView;
	private TextView lyspjj_TextView;
	private TextView lyspxiaol_TextView;
	private TextView lyspxj_TextView;
	private TextView lyspyj_TextView;
	private TextView call_TextView;
	private TextView lyspxl_TextView;
	
	private ArrayList<String> list;
	private PicAdapter picAdapter;
	private ImageView[] mImageViews;

	private TourGoodDetail detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourgooddetail);
		Bundle bundle = getIntent().getExtras();
		// Without extras, id stays 0 and name stays null, so the request is made with id 0.
		if (bundle != null) {
			id = bundle.getInt("ID");
			name = bundle.getString("NAME");
			// An empty NAME extra falls back to the default title "商品详情".
			if ("".equals(name)) {
				name="商品详情";
			}
		}
		setTitle(name);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);
		lyspm_TextView = (TextView) findViewById(R.id.lyspm_TextView);
		lyspjj_TextView = (TextView) findViewById(R.id.lyspjj_TextView);
		lyspxiaol_TextView = (TextView) findViewById(R.id.lyspxiaol_TextView);
		lyspxj_TextView = (TextView) findViewById(R.id.lyspxj_TextView);
		lyspyj_TextView = (TextView) findViewById(R.id.lyspyj_TextView);
		call_TextView = (TextView) findViewById(R.id.call_TextView);
		lyspxl_TextView = (TextView) findViewById(R.id.lyspxl_TextView);
		
		// Setting the flags replaces the paint's existing flags, so anti-aliasing is named here
		// together with strike-through.
		lyspyj_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线
		lyspyj_TextView.getPaint().setAntiAlias(true);// 去锯齿
				
		viewPager.setOnPageChangeListener(this);
		call_TextView.setOnClickListener(this);
		
		// Called last so every view field is bound before the response callback can use it.
		getDetails();
	}
	
	/**
	 * 设置旅游商品详情信息
	 */
	private void setDetail() {
		// The list always holds four picture entries, in order 1 to 4. Its size is what later
		// decides how many indicator dots are made.
		list = new ArrayList<String>();
		list.add(detail.getLyspp1());
		list.add(detail.getLyspp2());
		list.add(detail.getLyspp3());
		list.add(detail.getLyspp4());
		picAdapter = new PicAdapter(self, list);
		viewPager.setAdapter(picAdapter);
		// Must run after the list is built, because setIndictor sizes the dot array from
		// list.size().
		setIndictor();
		
		lyspm_TextView.setText(detail.getLyspm());
		lyspjj_TextView.setText(detail.getLyspjj());
		lyspxiaol_TextView.setText("销量："+detail.getLyspxiaol());
		lyspxj_TextView.setText("￥"+detail.getLyspxj());
		lyspyj_TextView.setText("原价：￥"+detail.getLyspyj());
		lyspxl_TextView.setText(detail.getLyspxl());
	}

	/**
	 * 获取数据
	 */
	private void getDetails() {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// The product ID is appended directly to the base URL; for example, id 15 gives URL_LYSPXQ
		// followed by "15".
		String url = UrlData.URL_LYSPXQ+id;
		LogHelper.e(TAG, "url = " +url);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				Gson gson = new Gson();
				TourGoodDetailEntity entity = gson.fromJson(response, TourGoodDetailEntity.class);
				// The detail is stored before setDetail runs, because both setDetail and the later
				// call dialog read this field.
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

		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		// Volley policy: 10 second timeout, 0 retries and no backoff, so one failed attempt goes
		// straight to the error listener.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(1000 * 10, 0, 0);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}
	
	/**
	 * 显示拨打电话提示
	 */
	private void showDial(){
		// Final so the positive-button listener can capture the number it dials.
		final String tel = detail.getLyspdh();
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("即将拨打商家电话");
		builder.setMessage(tel);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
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
	 * 设置indictor指示条
	 */
	private void setIndictor() {
		// One dot per picture; with the four entries from setDetail, that gives four dots.
		mImageViews = new ImageView[list.size()];
		// 广告栏的小圆点图标
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(self);
			// 设置每个小圆点距离左边的间距
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;

			if (i == 0) {
				// 默认选中第一张图片
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}

			indicator_Layout.addView(imageView);
		}
	}

	/**
	 * 设置选中指示条背景
	 * 
	 * @param selectItemIndex
	 */
	private void setIndicatorBackground(int selectItemIndex) {
		// Paints the dot at the selected index and clears all the others. For example, selecting
		// page 2 of 4 marks dot 2 and unmarks dots 0, 1 and 3.
		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		setIndicatorBackground(position);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call_TextView:
			// The detail is null until the response arrives, so a tap on call before then does
			// nothing.
			if (detail != null) {
				showDial();
			}
			break;
		default:
			break;
		}
	}

}
