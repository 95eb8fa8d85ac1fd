/*
 * Lists shops in pages of ten for the mkid and sjid it is started with, such as from
 * ShopInfoActivity's other-shop click. getList fetches a page and either replaces or extends
 * shopList. Pull gestures drive getList through currentPage, and tapping a row opens
 * ShopInfoActivity for that shop.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.ShopAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.ShopEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Shop;

import java.util.ArrayList;

public class ShopListActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2 {
	/**
	 * Read from the MKID and SJID extras; both stay 0 when the intent has no extras.
	 */
	private int mkid, sjid;
	private PullToRefreshListView listView;
	private ArrayList<Shop> shopList;
	/**
	 * Holds the next page to ask for and is reset to 1 on any page 1 load.
	 */
	private int currentPage=1;
	private ShopAdapter shopAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_othershop);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mkid = extras.getInt("MKID");
			sjid = extras.getInt("SJID");
		}

		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		getList(1);
	}

	/**
	 * Page 1 builds a new adapter and sets it on the list, while later pages append to shopList
	 * and notify the adapter. The request has a 10 second timeout and no retries.
	 */
	private void getList(final int pageNo) {		
		if (pageNo == 1) {
			currentPage = 1;
		}
		String url = UrlData.URL_OTHERSHOP
				+ "&mkid=" + mkid + "&sjid=" + sjid
				+ "&pageNo=" + pageNo + "&pageSize=10";
		LogHelper.e(TAG, "url = " + url);
		if (dialog == null) {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false,
					true);
		}
		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				listView.onRefreshComplete();
				
				Gson gson = new Gson();
				ShopEntity entity = gson.fromJson(response,
						ShopEntity.class);
				// Example with pageCount 2: loading page 1 moves currentPage to 2 and allows
				// pull-up, then loading page 2 matches pageCount and leaves only pull-down.
				if (entity.getPageCount() == currentPage) {
					listView.setMode(Mode.PULL_FROM_START);
				} else {
					listView.setMode(Mode.BOTH);
					currentPage++;
				}
				if (pageNo == 1) {
					shopList = entity
							.getBody();
					shopAdapter = new ShopAdapter(self,
							shopList);
					listView.setAdapter(shopAdapter);
				} else {
					shopList.addAll(entity
							.getBody());
					shopAdapter.notifyDataSetChanged();
				}
				if (dialog != null)
					dialog.dismiss();
			}
		};

		// Stops the refresh indicator and closes the dialog without touching currentPage, so the
		// next pull-up requests the same page again.
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				listView.onRefreshComplete();
				dialog.dismiss();
				if (dialog != null)
					dialog.dismiss();
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(self, ShopInfoActivity.class);
		// the pull-to-refresh list adds a header row at position 0
		intent.putExtra("SHOPID", shopList.get(position-1).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getList(1);
	}

	/**
	 * currentPage already points at the next unread page, so it is passed as is.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getList(currentPage);
	}

}
