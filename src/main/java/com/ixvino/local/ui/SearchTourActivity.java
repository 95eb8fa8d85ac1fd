/*
 * Runs a paged search over the same search URL as the scenic search but with jdsp set to "sp", and
 * shows the results in a pull-to-refresh list. A new search or pull-down asks for page 1 and
 * replaces the list, a pull-up asks for currentPage and appends, and each response enables or
 * disables further pulling up by comparing the server's page count with currentPage. Tapping a row
 * opens one of three detail screens chosen by the lylxid value taken from the launching intent's
 * "ID" extra.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.TourListEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.TourGood;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchTourActivity extends NoBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{
	
	private View custom_View;
	private ImageView back_ImageView;
	private EditText content_EditText;
	private TextView search_TextView;
	
	private PullToRefreshListView listView;
	private ArrayList<TourGood> list;
	private TourgoodAdapter adapter;
	/**
	 * Taken from the "ID" extra; besides being sent to the server, it selects which detail screen
	 * a tapped row opens.
	 */
	private int lylxid;
	
	private String searchText;
	/**
	 * Starts at 1 and advances only when a response reports more pages than the one just loaded,
	 * so it always names the next page for a pull-up.
	 */
	private int currentPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setCustom();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			lylxid = b.getInt("ID");
		}
		init();
	}
	
	private void init(){
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		// Disabled until the first response chooses a mode, so no refresh can start before a
		// search has run.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}
	
	private void setCustom() {
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_search, new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		back_ImageView = (ImageView) custom_View.findViewById(R.id.back_ImageView);
		content_EditText = (EditText) custom_View.findViewById(R.id.content_EditText);
		search_TextView = (TextView) custom_View.findViewById(R.id.search_TextView);
		back_ImageView.setOnClickListener(this);
		search_TextView.setOnClickListener(this);
	}
	
	/**
	 * Shared by the search button and both pull directions: page 1 restarts the paging, any other
	 * value continues from the page last reached.
	 */
	private void search(final int page) {
		if(page == 1){
			currentPage = 1;
		}
		searchText = content_EditText.getText().toString().trim();
		if (searchText.equals("")) {
			UIHelper.showToast(self, "您还没有输入内容");
			// Stops the indicator of a pull gesture even though no request is sent for empty text.
			listView.onRefreshComplete();
		} else {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
			String url = UrlData.URL_SEARCH_LY;
			LogHelper.e(TAG, "url= "+url);
			
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					dialog.dismiss();
					listView.onRefreshComplete();
					LogHelper.e(TAG, "response= "+s);
					Gson gson = new Gson();
					TourListEntity tourListEntity = gson.fromJson(s, TourListEntity.class);
					// Example with a page count of 2: page 1 sets mode BOTH and moves currentPage
					// to 2; pulling up loads page 2, which matches, so only pull-down remains.
					if (tourListEntity.getPageCount() == currentPage) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						currentPage++;
					}
					// A page-1 response swaps in a fresh list and adapter, while later pages are
					// added to the end of the existing list.
					if (page == 1) {
						list = tourListEntity.getBody();
						adapter = new TourgoodAdapter(self, list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(tourListEntity.getBody());
						adapter.notifyDataSetChanged();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					listView.onRefreshComplete();
					dialog.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				    Map<String, String> p = new HashMap<String, String>();
					p.put("plm","android");
					// lxsid is only added when the application's travel agency id is not 0.
					if (application.getTravelagency().getId() != 0) {
						p.put("lxsid", application.getTravelagency().getId()+"");
					}
					p.put("lylxid", lylxid+"");
					// This value is the only request parameter that differs from the scenic
					// search.
					p.put("jdsp","sp");
					p.put("searchText", searchText);
					// The page captured when search() was called, not the currentPage value at the
					// time the request body is built.
					p.put("pageNo", page+"");
					p.put("pageSize", "10");
					LogHelper.e(TAG, "p= "+p.toString());
					return p;
			    }
			};
			// Ten-second timeout with zero retries.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
	    	queue.add(request);
	    	queue.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ImageView:
			finish();
			break;
		case R.id.search_TextView:
			search(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one for the list's header
		if (lylxid == 1 || lylxid == 4) {
			intent.putExtra("ID", list.get(position-1).getId());
			intent.putExtra("NAME", list.get(position-1).getLyspm());
			intent.setClass(self, TourGoodDetailActivity.class);
			startActivity(intent);
		} else if (lylxid == 6) {
			intent.putExtra("ID", list.get(position-1).getId());
			intent.setClass(self, ShipDetailActivity.class);
			startActivity(intent);
		} else if (lylxid == 7) {
			intent.putExtra("ID", list.get(position-1).getId());
			intent.setClass(self, CarDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// currentPage was already advanced by the last response, so this loads the page after the
		// last one shown.
		search(currentPage);
	}
	
}
