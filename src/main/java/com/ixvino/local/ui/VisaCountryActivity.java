/*
 * Shows one country's visa products: a header with the image, name and intro of
 * application.getCountry(), and below it a pull-to-refresh list filled by GET requests of ten
 * items per page. getData parses each JSON reply into a VisagoodEntity with Gson. It replaces the
 * list for page 1, appends later pages, and decides whether pulling up stays allowed. Pull-down
 * reloads page 1, pull-up asks for currentPage, and tapping a row opens VisaDetailActivity for
 * that product.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.adapter.VisagoodAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.VisagoodEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.VisaGood;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

public class VisaCountryActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnItemClickListener {

	private PullToRefreshListView listView;

	private TextView see_TextView, gjm_TextView, gjjj_TextView;

	private ImageView gjqz_ImageView;

	private VisagoodAdapter adapter;
	private ArrayList<VisaGood> list;
	/**
	 * Next page to request on pull-up; getData(1) resets it, and each reply that is not the last
	 * page advances it.
	 */
	private int currentPage = 1;

	/**
	 * True while the intro is expanded to unlimited lines; onClick flips it.
	 */
	private boolean isMax;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visacountry);

		init();
	}

	private void init() {
		gjqz_ImageView = (ImageView) findViewById(R.id.gjqz_ImageView);
		gjm_TextView = (TextView) findViewById(R.id.gjm_TextView);
		gjjj_TextView = (TextView) findViewById(R.id.gjjj_TextView);
		see_TextView = (TextView) findViewById(R.id.see_TextView);
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		// All three header views read the country object held by the application, so it has to be
		// set before this activity starts.
		ImageLoader.getInstance().displayImage(
				application.getCountry().getGjqz(), gjqz_ImageView,
				GlobalUtil.options);
		gjm_TextView.setText(application.getCountry().getGjm());
		gjjj_TextView.setText(application.getCountry().getGjjj());

		see_TextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		// Loads the first page at once, so the list fills without a pull.
		getData(1);
	}

	private void getData(final int pageNo) {
		if (pageNo == 1) {
			// A fresh first-page load restarts paging, so onResponse compares the page count
			// against 1.
			currentPage = 1;
		}
		String url = UrlData.URL_QZSP + "&qzgjid="
				+ application.getCountry().getId() + "&pageNo=" + pageNo
				+ "&pageSize=10";
		LogHelper.e(TAG, "url = " + url);
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				listView.onRefreshComplete();

				Gson gson = new Gson();
				VisagoodEntity entity = gson.fromJson(response,
						VisagoodEntity.class);
				// Paging example with pageCount 3: loading page 1 sets mode BOTH and currentPage
				// 2; pulling up loads 2 and moves to 3; page 3 matches pageCount, so only
				// pull-down stays enabled.
				if (entity.getPageCount() == currentPage) {
					listView.setMode(Mode.PULL_FROM_START);
				} else {
					listView.setMode(Mode.BOTH);
					currentPage++;
				}

				// Page 1 builds a new adapter over the fresh list; later pages append to the list
				// the adapter already holds and only notify it.
				if (pageNo == 1) {
					list = entity.getBody();
					adapter = new VisagoodAdapter(self, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}
			}
		};

		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				listView.onRefreshComplete();
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		// 10 second timeout, zero retries and no backoff, so a slow reply goes once to
		// errorListener.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.see_TextView:
				// Expanding shows every line; collapsing returns the intro to three lines.
				if (!isMax) {
					see_TextView.setText("收起");
					gjjj_TextView.setMaxLines(Integer.MAX_VALUE);
					isMax = true;
				} else {
					see_TextView.setText("查看全部");
					gjjj_TextView.setMaxLines(3);
					isMax = false;
				}
				break;
			default:
				break;
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("GOOD_TYPE", 0);
		// The click position is reduced by one before indexing list, so position 1 opens the first
		// product. These extras keys are the ones VisaDetailActivity reads in onCreate.
		intent.putExtra("SPID", list.get(position - 1).getId());
		intent.putExtra("SHOP_NAME", gjm_TextView.getText()
				.toString());
		intent.putExtra("PIC_THUMB", "");
		intent.setClass(self, VisaDetailActivity.class);
		startActivity(intent);

	}

}
