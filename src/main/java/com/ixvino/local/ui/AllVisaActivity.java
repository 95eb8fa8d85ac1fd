/*
 * Loads a paged country list from UrlData.URL_QZGJ into a pull-to-refresh grid, ten per page, and
 * opens VisaCountryActivity for a tapped country. getCountry is the single loader: pull-down calls
 * it with page 1 to rebuild the list, pull-up calls it with currentPage to append, and its
 * response handler decides whether more pages exist. The selected Country is handed over through
 * the application object rather than the intent.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CountryAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CountryEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Country;

import java.util.ArrayList;

/**
 * 全球签证
 * 
 */
public class AllVisaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshGridView gridView;
	private CountryAdapter adapter;

	private ArrayList<Country> list;
	/**
	 * Holds the next page to request; it is reset to 1 on a fresh load and advanced only when the
	 * server reports more pages.
	 */
	private int currentPage = 1; // 当前页码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allvisa);
		init();
	}
	
	private void init()
	{
		gridView = (PullToRefreshGridView) this.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		getCountry(1);
	}
	
	private void getCountry(final int pageNo) {
		if(pageNo == 1)
		{
			currentPage = 1;
		}
		String url = UrlData.URL_QZGJ + "&pageNo=" + pageNo + "&pageSize=10";
		LogHelper.e(TAG, "url = " + url);
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(AllVisaActivity.this.TAG, response);
				dialog.dismiss();
				gridView.onRefreshComplete();
				Gson gson = new Gson();
				CountryEntity entity = gson.fromJson(response,
						CountryEntity.class);
				// Example with pageCount 3: the first load leaves currentPage at 2 with both pulls
				// enabled, page 2 moves it to 3, and page 3 matches, so pull-up is switched off
				// and currentPage stays at 3.
				if (entity.getPageCount() == currentPage) {
					gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					gridView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}
				// Page 1 replaces the list and installs a new adapter; later pages append to the
				// same list, so the existing adapter only needs notifying.
				if(pageNo == 1)
				{
					list = entity.getBody();
					adapter = new CountryAdapter(self, list);
					gridView.setAdapter(adapter);
				}
				else
				{
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				gridView.onRefreshComplete();
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		// 10-second timeout with zero retries, so each call makes a single attempt before the
		// error listener runs.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0,
				0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		application.setCountry(list.get(position));
		intent.setClass(self, VisaCountryActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getCountry(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getCountry(currentPage);
	}

}
