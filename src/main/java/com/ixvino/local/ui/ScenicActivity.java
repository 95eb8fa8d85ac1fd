/*
 * Shows a pull-to-refresh grid of scenic spots for one category, chosen by the TYPE extra. getData
 * fetches one page of ten from the travel spot endpoint, optionally filtered by the selected
 * travel agency. It either replaces the list, for page 1, or appends to it, and uses currentPage
 * to decide whether the grid still allows pulling up for more. Tapping a spot opens its product
 * list, and the search action opens the scenic search screen for the same category.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.ScenicAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.ScenicEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Scenic;

import java.util.ArrayList;

/**
 * 文化、自然生态和当地玩乐的景点页面
 */
public class ScenicActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

	private PullToRefreshGridView gridView;
	private ArrayList<Scenic> list;
	private ScenicAdapter adapter;
	/**
	 * Defaults to 0 when no extras arrive. Any other value leaves the title unchanged, but the
	 * value is still sent as lylxid.
	 */
	private int type;//类型：0当地玩乐；2文化；3自然生态
	/**
	 * The next page to request on pull-up. It goes back to 1 on a pull-down or the first load, and
	 * after each response it is advanced only while more pages remain.
	 */
	private int currentPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			type = b.getInt("TYPE");
		}
		if (type == 0) {
			setTitle("当地玩乐");
		} else if (type == 2) {
			setTitle("文化");
		} else if (type == 3) {
			setTitle("自然生态");
		}
		init();
	}
	
	private void init(){
		gridView = (PullToRefreshGridView)findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		getData(1);
	}
	
	private void getData(final int page) {
		// A page-1 load restarts paging so that the response handler below counts from the first
		// page.
		if(page == 1){
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_LYJD + "&lylxid=" + type + "&pageNo=" + page + "&pageSize=10";
		// An agency id of 0 means no agency is chosen, and the lxsid filter is left out.
		if (application.getTravelagency().getId() != 0) {
			url += "&lxsid=" + application.getTravelagency().getId();
		}
		LogHelper.e(TAG, "url= "+url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				dialog.dismiss();
				gridView.onRefreshComplete();
				LogHelper.e(TAG, "response= "+s);
				Gson gson = new Gson();
				ScenicEntity entity = gson.fromJson(s, ScenicEntity.class);
				// Paging trace with three pages: page 1 loads, 1≠3, so currentPage becomes 2 and
				// pull-up stays on. Page 2 loads, 2≠3, so currentPage becomes 3. Page 3 loads,
				// 3==3, so the grid allows only pull-down.
				if (entity.getPageCount() == currentPage) {
					gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					gridView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}
				// Page 1 builds a new list and adapter, which drops old items. Later pages append
				// to the same list and notify the existing adapter.
				if (page == 1) {
					list = entity.getBody();
					adapter = new ScenicAdapter(self, list);
					gridView.setAdapter(adapter);
				} else {
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure currentPage is untouched, so the next pull-up asks for the same page
				// again.
				gridView.onRefreshComplete();
				dialog.dismiss();
			}
		});
		// 10-second timeout, no retries, no backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
		queue.add(request);
		queue.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the inherited intent field; ID and NAME are overwritten on each tap.
		intent.putExtra("ID", list.get(position).getId());
		intent.putExtra("NAME", list.get(position).getJdm());
		intent.setClass(self, TourGoodActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// After the first successful load, currentPage already points at the next unloaded page.
		getData(currentPage);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared first because this runs each time the menu is prepared, and
		// inflating again would add duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			// This local intent shadows the inherited field, so the search keeps its extras
			// separate. The category is sent under the key ID.
			Intent intent = new Intent();
			intent.setClass(self, SearchScenicActivity.class);
			intent.putExtra("ID", type);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
