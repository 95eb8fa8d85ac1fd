/*
 * Lists travel agencies in pages of 10 fetched by POST. Tapping one marks it as chosen, stores it
 * in the application and closes the screen after a short delay. Paging works like the tour list:
 * page 1 replaces the data, later pages are appended, and currentPage advances until it equals the
 * server's page count. A failed request is sent again for the same page until the retry counter
 * reaches ConstantData.RETRY_TIMES, and any success resets the counter.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.TravelagencyAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.TravelagencyEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Travelagency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 旅行社
 */
public class TravelagencyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	
	private ArrayList<Travelagency> list;
	private TravelagencyAdapter adapter;
	
	private int currentPage = 1;
	private PullToRefreshListView listView;
	/**
	 * Counts failed attempts in a row. It is shared across pages and reset to 0 on every
	 * successful response.
	 */
	private int retry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelagency);
		init();
	}
	
	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		listView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);

		getData(1);
	}
	
	/**
	 * 获取数据
	 * @param pageNo
	 */
	private void getData(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_LXS;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, "response= " + response);
				dialog.dismiss();
				listView.onRefreshComplete();
				retry = 0;
				Gson gson = new Gson();
				TravelagencyEntity entity = gson.fromJson(response, TravelagencyEntity.class);
				if (entity.getPageCount() == currentPage) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					++currentPage;
				}

				if (pageNo == 1) {
					list = entity.getBody();
					adapter = new TravelagencyAdapter(self, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// Pre-increment, so a RETRY_TIMES of 3 allows two more attempts after the first
				// failure. This sits on top of Volley's own single retry set below.
				if (++retry < ConstantData.RETRY_TIMES) {
					getData(pageNo);
				}
				listView.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("plm", "android");
				params.put("pageNo", ""+pageNo);
				params.put("pageSize", "10");
				LogHelper.e(TAG, "p= "+ params.toString());
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		queue.add(stringRequest);
		queue.start();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(1);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(currentPage);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position-1 maps the list position to the data index, because positions are shifted by
		// one.
		adapter.setChoose(position-1);
		adapter.notifyDataSetChanged();
		// The chosen agency is stored in the application, where TourTypeActivity reads its id to
		// filter products.
		application.setTravelagency(list.get(position-1));
		
		// The 500 ms delay leaves time for the new choice to show before the activity finishes.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}
}
