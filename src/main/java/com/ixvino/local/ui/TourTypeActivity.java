/*
 * Lists tour products of one kind, picked by the TYPE extra, in pages of 10 fetched by POST. A
 * TYPE of 1 or 2 sets both the title and the lysplx value sent to the server. Each response either
 * replaces the list (page 1) or appends to it, and it advances currentPage, which then holds the
 * next page for a pull-up to load. Tapping a row opens TourGoodDetailActivity with that product's
 * ID and NAME, and the search menu item opens SearchTourActivity with the same type code.
 */
package com.ixvino.local.ui;

import android.content.Intent;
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
import com.ixvino.local.adapter.TourgoodAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.TourListEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.TourGood;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 周末游和自助游的页面
 */
public class TourTypeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	private int type;//类型：1周末游；2自助游
	/**
	 * After each response this holds the page that the next pull-up will request.
	 */
	private int currentPage = 1;
	private PullToRefreshListView listView;
	private ArrayList<TourGood> list;
	private TourgoodAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruiseship);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("TYPE");
		}
		
		if (type==1) {
			setTitle("周末游");
		}else if (type==2) {
			setTitle("自助游");
		}
		init();
	}
	
	private void init() {
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		listView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);

		getData(1);
	}

	/**
	 * 获取周末游/自助游数据
	 * @param pageNo
	 */
	private void getData(final int pageNo) {
		// A page-1 request resets paging, so a pull-down starts over from the first page.
		if (pageNo == 1) {
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_LYSP;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, "response= " + response);
				listView.onRefreshComplete();
				Gson gson = new Gson();
				TourListEntity entity = gson.fromJson(response, TourListEntity.class);
				// Example with 3 pages: page 1 arrives, 3≠1, so both pulls are enabled and
				// currentPage becomes 2. The same happens on page 2, and currentPage becomes 3.
				// When page 3 arrives, 3==3, so only pull-down is left.
				if (entity.getPageCount() == currentPage) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					++currentPage;
				}

				// Page 1 replaces the list and adapter, while later pages are appended to the
				// existing list and the adapter is notified.
				if (pageNo == 1) {
					list = entity.getBody();
					adapter = new TourgoodAdapter(self, list);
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
				listView.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("plm", "android");
				// TYPE 2 is sent as "4", not "2". The search intent below uses the same 1/4
				// mapping.
				if (type==1) {
					params.put("lysplx", "1");
				}else if (type==2) {
					params.put("lysplx", "4");
				}
				params.put("pageNo", ""+pageNo);
				params.put("pageSize", "10");
				// The lxsid filter is added only when a travel agency with a nonzero id has been
				// stored in the application, for example by TravelagencyActivity.
				if (application.getTravelagency().getId()!=0) {
					params.put("lxsid", ""+application.getTravelagency().getId());
				}
				return params;
			}
		};
		// 10 second timeout, with one retry at the same timeout.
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
		// List positions are shifted by one against the data list, so position-1 indexes list.
		intent.putExtra("ID", list.get(position-1).getId());
		intent.putExtra("NAME", list.get(position-1).getLyspm());
		intent.setClass(self, TourGoodDetailActivity.class);
		startActivity(intent);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so the search item is not added twice when the menu
        // is prepared again.
        menu.clear();
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			Intent intent = new Intent();
			intent.setClass(self, SearchTourActivity.class);
			if (type==1) {
				intent.putExtra("ID", 1);
			}else if (type==2) {
				intent.putExtra("ID", 4);
			}
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
