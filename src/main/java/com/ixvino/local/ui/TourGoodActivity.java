/*
 * Shows a paged pull-to-refresh list of group tours for one scenic spot, whose id and name arrive
 * as intent extras from the previous screen. getData posts a form request for a page of ten; its
 * listener either replaces the list and adapter for page 1 or appends to the list and notifies the
 * adapter for later pages. currentPage holds the next page to ask for and the response advances
 * it, while the list mode turns off pull-up once the last page is loaded. Pull-down reloads page
 * 1, and pull-up requests currentPage.
 */
package com.ixvino.local.ui;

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
 * @ClassName: TourGoodActivity
 * @Description: 某个地区的跟团游列表
 */
public class TourGoodActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener
{
	private PullToRefreshListView listView; // 跟团游
	private TourgoodAdapter adapter; // 跟团游适配器
	private ArrayList<TourGood> list; // 跟团游列表

	/**
	 * The next page to request; getData(1) resets it, and each response that is not the last page
	 * increments it.
	 */
	private int currentPage = 1;
	private String name;
	/**
	 * Sent as lyjdid; it stays 0, and name stays null, when the intent carries no extras.
	 */
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruiseship);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			id = bundle.getInt("ID");
			name = bundle.getString("NAME");
		}

		setTitle(name);
		init();
	}

	private void init()
	{
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		getData(1);
	}

	private void getData(final int pageNo)
	{
		if (pageNo == 1)
		{
			currentPage = 1;
		}

		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);

		String url = UrlData.URL_LYSP;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				LogHelper.e(TAG, "response= " + response);
				listView.onRefreshComplete();

				Gson gson = new Gson();
				TourListEntity entity = gson.fromJson(response, TourListEntity.class);
				// Example with pageCount 3: loading page 1 moves currentPage to 2, pull-up loads 2
				// and moves it to 3, and loading 3 matches pageCount, so only pull-down remains.
				if (entity.getPageCount() == currentPage)
				{
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				else
				{
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}

				if (pageNo == 1)
				{
					list = entity.getBody();
					adapter = new TourgoodAdapter(self, list);
					listView.setAdapter(adapter);
				}
				else
				{
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}

				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				dialog.dismiss();
				listView.onRefreshComplete();
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("plm", "android");
				map.put("lyjdid", id + "");
				map.put("pageNo", pageNo + "");
				map.put("pageSize", "10");
				// An agency id of 0 means no agency filter, so lxsid is sent only when an agency
				// has been chosen.
				if (application.getTravelagency().getId() != 0)
				{
					map.put("lxsid", application.getTravelagency().getId() + "");
				}
				return map;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		queue.add(stringRequest);
		queue.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		getData(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The click position is reduced by one before it indexes list, so row position 1 opens
		// list element 0.
		intent.putExtra("ID", list.get(position - 1).getId());
		intent.putExtra("NAME", list.get(position - 1).getLyspm());
		intent.setClass(self, TourGoodDetailActivity.class);
		startActivity(intent);
	}
}
