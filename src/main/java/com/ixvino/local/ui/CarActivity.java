/*
 * Lists Car records page by page in a pull-to-refresh list, opens CarDetailActivity for a tapped
 * entry and offers a search action. getData posts paging parameters to UrlData.URL_ZC, optionally
 * narrowed by the current travel agency id, and the response either rebuilds or extends the list;
 * pull-down and pull-up both route back into getData. The tapped entry's id goes out as the ID
 * extra, which CarDetailActivity reads to fetch its details.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CarAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CarEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Car;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	/**
	 * Next page to request; a page-1 load resets it to 1 and any response that is not the last
	 * page advances it, e.g. 1 to 2 when pageCount is 2, after which it stays at 2 once page 2
	 * arrives.
	 */
	private int currentPage = 1;

	private PullToRefreshListView listView;
	private CarAdapter adapter;

	private ArrayList<Car> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car);
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getData(1);
	}

	private void getData(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_ZC;
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						listView.onRefreshComplete();

						Gson gson = new Gson();
						CarEntity entity = gson.fromJson(response,
								CarEntity.class);
						if (entity.getPageCount() == currentPage) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							currentPage++;
						}

						if (pageNo == 1) {
							list = entity.getBody();
							adapter = new CarAdapter(self, list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(entity.getBody());
							adapter.notifyDataSetChanged();
						}
						// The progress dialog is dismissed only after the list has been updated.
						if (dialog != null) {
							dialog.dismiss();
						}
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
				p.put("pageNo", "" + pageNo);
				p.put("pageSize", "10");
				// lxsid is sent only when the application's current travel agency has a non-zero
				// id; with id 0 the parameter is left out.
				if (application.getTravelagency().getId() != 0) {
					p.put("lxsid", ""
							+ application.getTravelagency().getId());
				}
				return p;
			}
		};
		// 10-second first timeout with one retry; with multiplier 1, Volley doubles the timeout,
		// so the retry waits up to 20 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
		queue.add(stringRequest);
		queue.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getData(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 skips the pull-to-refresh header row, which the inner list counts at index
		// 0.
		intent.putExtra("ID", list.get(position-1).getId());
		intent.setClass(self, CarDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps the search item from being added again each time the menu is
		// prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		switch (item.getItemId()) {
		case R.id.action_search: {
			b = true;
			intent.setClass(self, SearchTourActivity.class);
			intent.putExtra(
					"ID",
					7);
			startActivity(intent);
			break;
		}
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

}
