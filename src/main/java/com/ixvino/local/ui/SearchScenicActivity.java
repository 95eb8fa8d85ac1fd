/*
 * Searches the server for items matching the typed text within the lylxid value taken from the
 * launching intent, and shows the results page by page in a pull-to-refresh grid. The search
 * button or a pull-down asks for page 1, which replaces the grid's data, and a pull-up asks for
 * currentPage, which is appended to it. Each response compares the server's page count with
 * currentPage to decide whether pulling up stays enabled. Tapping a result opens TourGoodActivity
 * with that item's ID and name.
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.ScenicAdapter;
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.ScenicEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Scenic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchScenicActivity extends NoBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

	private View custom_View;
	private ImageView back_ImageView;
	private EditText content_EditText;
	private TextView search_TextView;
	
	private PullToRefreshGridView gridView;
	private ArrayList<Scenic> list;
	private ScenicAdapter adapter;
	/**
	 * Read from the "ID" extra in onCreate and sent as the lylxid request parameter; it stays 0
	 * when the intent carries no extras.
	 */
	private int lylxid;
	
	/**
	 * Set by search() before the request is queued and read later by getParams, so the request
	 * carries the trimmed text from the most recent search.
	 */
	private String searchText;
	/**
	 * Next page a pull-up will request: reset to 1 by a page-1 search and raised by one in each
	 * response that is not the last page.
	 */
	private int currentPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic);
		setCustom();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			lylxid = b.getInt("ID");
		}
		init();
	}
	
	private void init(){
		gridView = (PullToRefreshGridView)findViewById(R.id.gridView);
		// Pulling stays disabled until the first response sets a mode, so no refresh gesture can
		// fire before a search has produced results.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
	}
	
	private void setCustom() {
		// Inflating against a new LinearLayout with attachToRoot false resolves the layout's root
		// parameters without attaching it; the view then becomes the action bar's custom view
		// holding the back and search controls.
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_search, new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		back_ImageView = (ImageView) custom_View.findViewById(R.id.back_ImageView);
		content_EditText = (EditText) custom_View.findViewById(R.id.content_EditText);
		search_TextView = (TextView) custom_View.findViewById(R.id.search_TextView);
		back_ImageView.setOnClickListener(this);
		search_TextView.setOnClickListener(this);
	}
	
	/**
	 * page is 1 for a new search or pull-down, and currentPage for a pull-up; it is captured so
	 * both the response handler and getParams use the page that was asked for.
	 */
	private void search(final int page) {
		if(page == 1){
			currentPage = 1;
		}
		searchText = content_EditText.getText().toString().trim();
		if (searchText.equals("")) {
			UIHelper.showToast(self, "您还没有输入内容");
			// Ends any pull gesture that led here, so the refresh indicator does not keep spinning
			// when the box is empty.
			gridView.onRefreshComplete();
		} else {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
			String url = UrlData.URL_SEARCH_LY;
			LogHelper.e(TAG, "url= "+url);
			
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					dialog.dismiss();
					gridView.onRefreshComplete();
					LogHelper.e(TAG, "response= "+s);
					Gson gson = new Gson();
					ScenicEntity entity = gson.fromJson(s, ScenicEntity.class);
					// With a page count of 3: page 1 gives mode BOTH and currentPage 2, pull-up
					// page 2 gives currentPage 3, and page 3 matches, leaving only pull-down so no
					// further page is asked for.
					if (entity.getPageCount() == currentPage) {
						gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						gridView.setMode(PullToRefreshBase.Mode.BOTH);
						currentPage++;
					}
					// Page 1 builds a new list and adapter, discarding earlier results; later
					// pages append to the existing list and only notify the adapter.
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
					gridView.onRefreshComplete();
					dialog.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				    Map<String, String> p = new HashMap<String, String>();
					p.put("plm","android");
					// The lxsid parameter is sent only when the application's travel agency has a
					// nonzero id.
					if (application.getTravelagency().getId() != 0) {
						p.put("lxsid", application.getTravelagency().getId()+"");
					}
					p.put("lylxid", lylxid+"");
					p.put("jdsp","jd");
					p.put("searchText", searchText);
					p.put("pageNo", page+"");
					p.put("pageSize", "10");
					LogHelper.e(TAG, "p= "+p.toString());
					return p;
			    }
			};
			// Ten-second timeout with no retries, so a failed request goes straight to the error
			// listener.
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
		// The position indexes list directly, so the grid's positions must line up with the list
		// entries.
		intent.putExtra("ID", list.get(position).getId());
		intent.putExtra("NAME", list.get(position).getJdm());
		intent.setClass(self, TourGoodActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		search(currentPage);
	}
	
}
