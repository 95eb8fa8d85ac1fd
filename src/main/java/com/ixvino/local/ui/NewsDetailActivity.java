/*
 * Shows one news item, fetched by the id passed in the launching intent: a swipeable strip of its
 * three pictures with a row of dots under it, and three text fields. init wires the views and
 * starts the request. The success callback parses the JSON, fills the pager and dots through
 * setPics and setIndictor, then sets the texts. Page swipes reach onPageSelected, which moves the
 * selected dot.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.NewsDetail;
import com.ixvino.local.entity.NewsDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;

import java.util.ArrayList;

public class NewsDetailActivity extends BaseActivity {

	/**
	 * 用来展示网络图片的viewpager控件
	 */
	private ViewPager viewPager;
	/**
	 * 底部小圆点的布局文件
	 */
	private LinearLayout indicator_Layout;
	private PicAdapter picAdapter;
	/**
	 * 底部小圆点图片的数组
	 */
	private ImageView[] mImageViews;
	private TextView shnr_TextView;
	private TextView shn_TextView;
	private TextView shct_TextView;
	/**
	 * 信息的详细内容
	 */
	private NewsDetail detail;

	/**
	 * Read from the ID extra; stays 0 if the intent has no extras.
	 */
	private int id;
	private ArrayList<String> list;
	/**
	 * Counts failed attempts in a row; reset to 0 on a successful response.
	 */
	private int retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			id = bundle.getInt("ID");
		}
		init();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);
		shn_TextView = (TextView) findViewById(R.id.shn_TextView);
		shct_TextView = (TextView) findViewById(R.id.shct_TextView);
		shnr_TextView = (TextView) findViewById(R.id.shnr_TextView);
		// The activity itself is the page listener, so onPageSelected below runs on each page
		// change.
		viewPager.setOnPageChangeListener(this);
		getDetail();
	}
	
	/**
	 * 设置顶部显示的图片，进行左右滑动的
	 */
	private void setPics() {
		// Always three entries in this order, so the pager and the dots both get three pages.
		list = new ArrayList<String>();
		list.add(detail.getShpic1());
		list.add(detail.getShpic2());
		list.add(detail.getShpic3());
		picAdapter = new PicAdapter(self,list);
		viewPager.setAdapter(picAdapter);
		setIndictor();
	}
	
	/**
	 * 获取详情
	 */
	private void getDetail(){
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// The id is appended directly to the base URL; for example, id 15 gives the base followed
		// by 15.
		String url = UrlData.URL_SHFW_SHNRXQ+id;
		LogHelper.e(TAG, "url = "+ url);
		Response.Listener<String> successListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				LogHelper.e(TAG, response);
				retry = 0;
				Gson gson = new Gson();
				NewsDetailEntity entity = gson.fromJson(response, NewsDetailEntity.class);
				detail = entity.getBody();
				setPics();
				shnr_TextView.setText(detail.getShnr());
				shn_TextView.setText(detail.getShn());
				shct_TextView.setText(detail.getShct());
			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// Each failure raises the counter and issues a fresh request, with a new progress
				// dialog, while the counter stays below RETRY_TIMES. For example, the first
				// failure makes it 1 and retries only if 1 is below that limit.
				if (++retry < ConstantData.RETRY_TIMES) {
					getDetail();
				}
				LogHelper.e(TAG, error.toString());
			}
		};
		
		StringRequest request = new StringRequest(Request.Method.GET,url,successListener,errorListener);
		// 10 s timeout, zero Volley retries and no backoff, so repeats come only from the counter
		// above.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000,0,0);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}
	
	private void setIndictor() {
		mImageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// 循环加入图片小圆点
			ImageView imageView = new ImageView(self);
			// Width 0 with weight 1 gives every dot an equal share of the row, plus 10 px margins
			// on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			imageView.setLayoutParams(layoutParams);
			mImageViews[i] = imageView;
			// Dot 0 starts selected because the pager starts on page 0.
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}
	}
	
	/**
	 * Marks only the dot at selectItemIndex and resets all others; setPics must have built list
	 * and mImageViews first.
	 */
	private void setIndicatorBackground(int selectItemIndex) {
		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex)
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}
	
	@Override
	public void onPageSelected(int i) {
		setIndicatorBackground(i);
	}

}
