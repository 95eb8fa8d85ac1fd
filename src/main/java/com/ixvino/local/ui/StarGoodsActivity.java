/*
 * Shows the user's collected goods as a list fetched by HTTP POST, ten per page, with
 * pull-to-refresh gestures driving the loads. The first load and pull-down request page 1 and
 * replace the list; pull-up requests the next page and appends to it. The shared currentPage
 * counter moves on in each successful response and decides both the next page to ask for and
 * whether pull-up stays on. Tapping a row opens a detail screen with that row's goods id.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.ixvino.local.adapter.StarAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.MyCollGoodsEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.MyCollGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StarGoodsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private ArrayList<MyCollGoods> list;
	private StarAdapter adapter;
	/**
	 * Next page to request on pull-up; after page n loads it becomes n+1, unless n was the last
	 * page.
	 */
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stargoods);

		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getData(1);
	}

	/**
	 * Shows a progress dialog and queues a POST for pageNo; pageNo 1 resets the counter so a
	 * refresh restarts paging from the top.
	 */
	private void getData(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_MYCOLLGOODS;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						listView.onRefreshComplete();
						Gson gson = new Gson();
						MyCollGoodsEntity entity = gson.fromJson(response,
								MyCollGoodsEntity.class);
						// With pageCount 3, loading page 1 leaves currentPage at 2 with both
						// gestures on; loading page 3 matches the count, so pull-up is turned off
						// and currentPage stays 3.
						if (entity.getPageCount() == currentPage) {
							listView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							currentPage++;
						}
						// Page 1 replaces the list and builds a new adapter on it; later pages
						// append to that same list, so the adapter only needs a change notice.
						if (pageNo == 1) {
							list =entity.getBody();
							adapter = new StarAdapter(self,
								list);
						listView.setAdapter(adapter);				}
						else{
							list.addAll(entity.getBody());
							adapter.notifyDataSetChanged();
						}
						if (dialog != null)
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
				p.put("sessionId", UserKeeper.getSessionId(self));
				p.put("pageNo", pageNo + "");
				p.put("pageSize", "10");
				
				// keep the session id out of the log
				Map<String, String> logged = new HashMap<String, String>(p);
				logged.remove("sessionId");
				LogHelper.e(TAG, "p= " + logged.toString());
				return p;
			}
		};
		// Allows a 10-second first timeout and one retry.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						10000,
						1,
						1.0F));// 超时时间
		queue.add(stringRequest);
		queue.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Position is one greater than the list index, so row position 1 opens list element 0.
		intent.putExtra("SPID", list.get(position - 1).getGoodsId());
		intent.setClass(self, TaoDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Passes currentPage, which the last response already advanced to the next unloaded page.
		getData(currentPage);
	}

}
