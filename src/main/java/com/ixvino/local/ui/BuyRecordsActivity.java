/*
 * Shows the signed-in user's purchase records in a pull-to-refresh list and opens the purchased
 * goods' detail page on tap. getData posts the session id and page number to
 * UrlData.URL_MYBUYRECORDS and either replaces or extends the list, using the same currentPage
 * bookkeeping as the other paged screens. When the screen resumes, a flag on the application
 * object tells it to mark the remembered row as commented without reloading.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixvino.local.adapter.BuyRecordsAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.MyBuyRecordsEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.MyBuyRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买记录
 * 
 */
public class BuyRecordsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	private BuyRecordsActivity self = this;

	private PullToRefreshListView listView;
	private BuyRecordsAdapter adapter;

	private ArrayList<MyBuyRecords> list;

	private int currentPage = 1;

	/**
	 * Index of the row whose comment status onResume updates; within this class only setPosition
	 * writes it.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stargoods);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after use so the same row update is not repeated on the next resume.
		if (application.isRefreshRecords()) {
			list.get(position).setCommentStatus(1);
			adapter.notifyDataSetChanged();
			application.setIsRefreshRecords(false);
		}
	}

	private void init() {
		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// adapter is still null at this point; the first page response creates the real adapter
		// and sets it on the list.
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		getData(1);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private void getData(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		String url = UrlData.URL_MYBUYRECORDS;
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						listView.onRefreshComplete();

						Gson gson = new Gson();
						MyBuyRecordsEntity entity = gson.fromJson(response,
								MyBuyRecordsEntity.class);
						// currentPage is the next page to fetch: a match with pageCount means the
						// last page has arrived and pull-up is turned off; otherwise it is
						// advanced for the next pull-up.
						if (entity.getPageCount() == currentPage) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							currentPage++;
						}

						if (pageNo == 1) {
							list = entity.getBody();
							adapter = new BuyRecordsAdapter(self, list);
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
				Map<String, String> p = new HashMap<String, String>();
				p.put("plm", "android");
				p.put("sessionId", UserKeeper.getSessionId(self));
				p.put("pageNo", "" + pageNo);
				p.put("pageSize", "10");
				LogHelper.e(TAG, "pageNo= " + pageNo);
				return p;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
		queue.add(stringRequest);
		queue.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The inner list counts the pull-to-refresh header as row 0, so the data index is position
		// - 1. Module ids 28, 51, 60 and 20 map to module values 1, 0, 2 and 3; any other id
		// leaves the application's module unchanged.
		if (list.get(position - 1).getModuleId() == 28) {
			application.setModule(1);
		} else if (list.get(position - 1).getModuleId() == 51) {
			application.setModule(0);
		} else if (list.get(position - 1).getModuleId() == 60) {
			application.setModule(2);
		} else if (list.get(position - 1).getModuleId() == 20) {
			application.setModule(3);
		}
		Intent intent = new Intent();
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
		getData(currentPage);
	}

}
