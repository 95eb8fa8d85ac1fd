/*
 * Shows a paged, pull-to-refresh list of seasonal best sellers and opens a matching detail screen
 * on tap. getData posts the paging parameters and, when set, the agency id, then replaces the list
 * on page 1 or appends later pages. currentPage is shared by the response handler and the pull-up
 * callback as the next page to fetch. Item taps are routed to one of three detail activities by
 * the item's id.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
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
import com.ixvino.local.adapter.CurrentsaleAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CurrentSaleEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.CurrentSale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当季热卖 Activity
 */
public class CurrentsaleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private ArrayList<CurrentSale> list;
	private CurrentsaleAdapter adapter;
	/**
	 * Holds the next page to request; reset to 1 by any page-1 load.
	 */
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currentsale);
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getData(1);
	}

	private void getData(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}

		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);

		// Unlike the ship list, the agency id is sent as a POST parameter from getParams rather
		// than in the URL.
		String url = UrlData.URL_MS;
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, "response= " + response);
				listView.onRefreshComplete();

				Gson gson = new Gson();
				CurrentSaleEntity result = gson.fromJson(response, CurrentSaleEntity.class);

				// When the page count equals currentPage, pull-up is turned off; otherwise both
				// directions stay on and currentPage moves on, e.g. count 2 with currentPage 1
				// gives 2 and keeps pull-up.
				if (result.getPageCount() == currentPage) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}

				// Page 1 builds a fresh adapter around the new list; later pages add to that list
				// and notify the existing adapter.
				if (pageNo == 1) {
					list = result.getBody();
					adapter = new CurrentsaleAdapter(self, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(result.getBody());
					adapter.notifyDataSetChanged();
				}

				// On success the dialog is closed only after the list is updated; the error
				// listener closes it on failure.
				if (null != dialog)
					dialog.dismiss();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				listView.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> p = new HashMap<String, String>();
				p.put("plm", "android");
				// An agency id of 0 is taken as none, and lxsid is left out of the request.
				if (application.getTravelagency().getId() != 0) {// 有旅行社ID时附加到请求中
					p.put("lxsid", application.getTravelagency().getId()+"");
				}
				p.put("pageNo", pageNo + "");
				p.put("pageSize", "10");
				return p;
			}
		};

		// 10 s timeout, one retry, backoff multiplier 1.0, so both attempts use the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		queue.add(request);
		queue.start();
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page the last response advanced to.
		getData(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is reduced by one to skip the leading header row; items with an id other
		// than 38, 98 or 100 open nothing, and only id 38 also passes its name.
		if (list.get(position - 1).getId() == 38) {
			intent.putExtra("ID", list.get(position - 1).getId());
			intent.putExtra("NAME", list.get(position - 1).getMsspm());
			intent.setClass(self, TourGoodDetailActivity.class);
			startActivity(intent);
		} else if (list.get(position - 1).getId() == 98) {
			intent.putExtra("ID", list.get(position - 1).getId());
			intent.setClass(self, CarDetailActivity.class);
			startActivity(intent);
		} else if (list.get(position - 1).getId() == 100) {
			intent.putExtra("ID", list.get(position - 1).getId());
			intent.setClass(self, ShipDetailActivity.class);
			startActivity(intent);
		}
	}

}
