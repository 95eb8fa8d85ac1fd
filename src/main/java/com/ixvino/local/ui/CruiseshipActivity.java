/*
 * Shows a paged, pull-to-refresh list of ships and opens a ship's detail screen on tap. getData
 * posts the page number and page size, then either replaces the list and adapter for page 1 or
 * appends later pages. currentPage is shared between the response handler and the pull-up callback
 * and holds the next page to request. The search action opens the tour search screen with a fixed
 * ID extra.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.ixvino.local.adapter.ShipAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.ShipEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Ship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游轮 Activity
 */
public class CruiseshipActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private ArrayList<Ship> list;
	private ShipAdapter adapter;
	/**
	 * Starts at 1 and is advanced only by a response that is not the last page.
	 */
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruiseship);
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getData(1);
	}

	private void getData(final int pageNo) {
		// A pull-down or first load resets paging so the next pull-up asks for page 2.
		if (pageNo == 1) {
			currentPage = 1;
		}

		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);

		String url = UrlData.URL_YL;
		// The agency id goes into the URL query here, not into the POST parameters; an id of 0
		// means none is sent.
		if (application.getTravelagency().getId() != 0) {// 有旅行社ID时附加到请求中
			url += "&lxsid=" + application.getTravelagency().getId();
		}
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, "response= " + response);
				dialog.dismiss();
				listView.onRefreshComplete();

				Gson gson = new Gson();
				ShipEntity result = gson.fromJson(response, ShipEntity.class);

				// Example with 3 pages: page 1 loads and currentPage becomes 2, page 2 makes it 3,
				// and page 3 matches the count, so only pull-down stays enabled and currentPage
				// stays 3.
				if (result.getPageCount() == currentPage) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}

				// Page 1 swaps in a new list and adapter; later pages append to the same list, so
				// positions of items already shown do not change.
				if (pageNo == 1) {
					list = result.getBody();
					adapter = new ShipAdapter(self, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(result.getBody());
					adapter.notifyDataSetChanged();
				}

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
				p.put("pageNo", pageNo + "");
				p.put("pageSize", "10");
				LogHelper.e(TAG, "p= " + p.toString());
				return p;
			}
		};

		// 10 s timeout, one retry, backoff multiplier 1.0 so the retry keeps the same timeout.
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
		// currentPage is already the next page, as the last response advanced it.
		getData(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is reduced by one to skip the list's leading header row, so tapping the first
		// ship reads list index 0.
		intent.putExtra("ID", list.get(position - 1).getId());
		intent.setClass(self, ShipDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		menu.clear();
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.action_search:
			intent.setClass(self, SearchTourActivity.class);
			// The ID extra tells the search screen which kind of search to open.
			intent.putExtra("ID", 6);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
