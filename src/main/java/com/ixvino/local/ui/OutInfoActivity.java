/*
 * Shows today's date and lunar date, both computed locally, above three text fields loaded from
 * the CXXX endpoint. Code 200 fills the fields; any other code hides the content block and shows
 * the server message in its place. getDetails repeats failed requests by calling itself until the
 * retry counter reaches RETRY_TIMES.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CxxxEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.util.TimeUtil;

/**
 * 具体的展示的信息
 */
public class OutInfoActivity extends BaseActivity {

	private TextView date_TextView;
	private TextView lunar_TextView;
	private TextView tq_TextView;
	private TextView hl_TextView;
	private TextView xx_TextView;
	
	private LinearLayout content_Layout;
	private TextView tip_TextView;
	private int retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outinfo);
		init();
	}

	private void init() {
		date_TextView = (TextView) findViewById(R.id.date_TextView);
		lunar_TextView = (TextView) findViewById(R.id.lunar_TextView);
		content_Layout = (LinearLayout) findViewById(R.id.content_Layout);
		tq_TextView = (TextView) findViewById(R.id.tq_TextView);
		hl_TextView = (TextView) findViewById(R.id.hl_TextView);
		xx_TextView = (TextView) findViewById(R.id.xx_TextView);
		tip_TextView = (TextView) findViewById(R.id.tip_TextView);
		// The dates are set before the request, so they appear even if loading fails.
		date_TextView.setText(TimeUtil.getToday());
		lunar_TextView.setText(TimeUtil.getLunar());
		getDetails();
	}

	private void getDetails() {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_CXXX;
		LogHelper.e(TAG, "url = " + url);
		Response.Listener<String> successListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				// A success resets the counter, so a later failure gets the full number of
				// attempts again.
				retry = 0;
				Gson gson = new Gson();
				CxxxEntity cxxxEntity = gson.fromJson(response, CxxxEntity.class);
				if(cxxxEntity.getCode() == 200){
					tq_TextView.setText(cxxxEntity.getBody().getTq());
					hl_TextView.setText(cxxxEntity.getBody().getHl());
					xx_TextView.setText(cxxxEntity.getBody().getXx());
				}else{
					content_Layout.setVisibility(View.GONE);
					tip_TextView.setVisibility(View.VISIBLE);
					tip_TextView.setText(cxxxEntity.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				// Each failure reopens a progress dialog and tries again while the counter is
				// below RETRY_TIMES; after that, nothing more happens.
				if (++retry < ConstantData.RETRY_TIMES) {
					getDetails();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url,
				successListener, errorListener);
		// 10 s timeout with no Volley retries; the counter above does the repeating.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

}
