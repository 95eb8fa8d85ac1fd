/*
 * Shows up to 12 countries in a grid, loaded by one GET request when the screen opens. Tapping a
 * country stores it in the application and opens VisaCountryActivity. The "all" text opens
 * AllVisaActivity. The shared intent inherited from the base activity is reused for both.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CountryAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CountryEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Country;
import com.ixvino.local.view.CustomGridView;

import java.util.ArrayList;

/**
 * 签证界面
 */
public class VisaActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private TextView all_TextView;
	private CustomGridView gridView;
	private ArrayList<Country> list;
	private CountryAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa);
		init();
	}
	
	private void init() {
		all_TextView = (TextView) findViewById(R.id.all_TextView);
		gridView = (CustomGridView) findViewById(R.id.gridView);
		
		all_TextView.setOnClickListener(this);
		
		gridView.setOnItemClickListener(this);
		
		getCountry();
	}
	
	/**
	 * 获取常用国家
	 */
	private void getCountry() {
		// Page 1 with size 12 is joined with "&", so URL_QZGJ is expected to already end in a
		// query string.
		String url = UrlData.URL_QZGJ + "&pageNo=1&pageSize=12";
		LogHelper.e(TAG, "url = " + url);
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				Gson gson = new Gson();
				CountryEntity entity = gson.fromJson(response, CountryEntity.class);
				list = entity.getBody();
				adapter = new CountryAdapter(self, list);
				gridView.setAdapter(adapter);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		// 10 second timeout, with no retry and no backoff.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(1000 * 10, 0, 0);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no shifted positions, so position indexes list directly. The country is
		// passed through the application, not as an intent extra.
		application.setCountry(list.get(position));
		intent.setClass(self, VisaCountryActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.all_TextView:
			intent.setClass(self, AllVisaActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
