/*
 * Searches one of nine endpoints, chosen by the SEARCH_TYPE extra, for goods matching text typed
 * in a custom action-bar field, and shows paged results in a pull-to-refresh list. search(1), from
 * the search button or a pull down, reads the text and replaces the list, and for type 0 it starts
 * a Handler countdown in limit that blocks new page-1 searches for about 30 seconds.
 * search(currentPage), from a pull up, appends the next page using the text of the last page-1
 * search and is never blocked by the countdown. For type 0, tapping a row first sets the
 * application's module from the item's mkId, then opens TaoDetailActivity.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixvino.local.adapter.GoodsAdapter;
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.LeftGoodsEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.GoodsShort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGoodActivity extends NoBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View custom_View;
	private ImageView back_ImageView;
	private EditText content_EditText;
	private TextView search_TextView;
	private PullToRefreshListView listView;
	private GoodsAdapter adapter;
	private ArrayList<GoodsShort> list;
	private String searchText;
	private int currentPage = 1; // 列表加载到哪一页
	private int type;	// 搜索类型
	private int shopId; //商家的Id
	private int limit = 30;//30秒内只能进行一次全局搜索
	private static final int MSG_REGET = 1;
	/**
	 * Each MSG_REGET lowers limit by one and reposts itself after one second, and the message that
	 * finds 0 resets limit to 30. From 30, limit stays below 30 for about 30 seconds, which is the
	 * lock window search checks.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_REGET:
				if(limit > 0){
					limit--;
					handler.sendEmptyMessageDelayed(MSG_REGET, 1000);
				}else{
					limit = 30;
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);	
		setCustom();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getInt("SEARCH_TYPE");
			shopId = bundle.getInt("SHOPID");
		}
		init();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		if(type == 0){
			application.setModule(-1);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(MSG_REGET);
		// 倒计时已停止，重置以免全局搜索被永久锁定
		limit = 30;
	}
	
	private void init(){
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		// Pulling stays off until the first response sets a mode, so only the search button can
		// start a search.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				search(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// currentPage already names the next page, because onResponse advances it after
				// each page that is not the last.
				search(currentPage);
			}
		});
	}
	
	private void setCustom() {
		// The throwaway LinearLayout parent only supplies layout parameters, and the view is not
		// attached to it.
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_search,new LinearLayout(self),false);
		getActionBar().setCustomView(custom_View);
		back_ImageView = (ImageView)custom_View.findViewById(R.id.back_ImageView);
		content_EditText = (EditText)custom_View.findViewById(R.id.content_EditText);
		search_TextView = (TextView)custom_View.findViewById(R.id.search_TextView);
		back_ImageView.setOnClickListener(this);
		search_TextView.setOnClickListener(this);
	}
	
	private void search(final int page) {
		if(page == 1){
			currentPage = 1;
		}	
		// Only new page-1 searches are refused during the countdown, so pull-up loading of further
		// pages keeps working while limit counts down.
		if(limit != 30 && type == 0 && page == 1){
			UIHelper.showToast(self, "30秒内只能进行一次全局搜索");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 1000);
		}else{
			// Later pages reuse searchText from the last page-1 search, so edits in the field do
			// not mix results of different queries in one list.
			if(page == 1){
				searchText = content_EditText.getText().toString().trim();
			}
			if(searchText.equals("")){
				UIHelper.showToast(self, "您还没有输入内容");
				listView.onRefreshComplete();
			}else{
				dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
				String url = "";
				// Types 0 to 8 each map to one endpoint, and the shop types 2, 4, 6 and 8 add an
				// id parameter in getParams.
				if(type == 0){
					url = UrlData.URL_SEARCH_HOME;
				}else if(type == 1){
					url = UrlData.URL_SEARCH_TAO;
				}else if(type == 2){
					url = UrlData.URL_SEARCH_SHOP_TAO;
				}else if(type == 3){
					url = UrlData.URL_SEARCH_JJ;
				}else if(type == 4){
					url = UrlData.URL_SEARCH_SHOP_JJ;
				}else if(type == 5){
					url = UrlData.URL_SEARCH_GT;
				}else if(type == 6){
					url = UrlData.URL_SEARCH_SHOP_GT;
				}else if(type == 7){
					url = UrlData.URL_SEARCH_CJ;
				}else if(type == 8){
					url = UrlData.URL_SEARCH_SHOP_CJ;
				}
				LogHelper.e(TAG, "url= "+url);
				StringRequest stringRequest = new StringRequest(Request.Method.POST, url, 
						new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						listView.onRefreshComplete();
						Log.e(TAG, "response= "+response);
						System.out.println(response);
						Gson gson = new Gson();
						LeftGoodsEntity entity = gson.fromJson(response, LeftGoodsEntity.class);
						// 设置可以刷新的模式
						if(entity.getPageCount() == currentPage){
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							currentPage++;
						}
						// Page 1 builds a fresh list and adapter, while later pages append to the
						// existing list and refresh the adapter.
						if(page == 1){
							list = entity.getBody();
							adapter = new GoodsAdapter(self, list);
							listView.setAdapter(adapter);
						}else{
							list.addAll(entity.getBody());
							adapter.notifyDataSetChanged();
						}
						// Only a successful page-1 global search starts the countdown, so loading
						// more pages neither starts nor extends it.
						if(type == 0 && page == 1){
							handler.sendEmptyMessage(MSG_REGET);
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error){
						listView.onRefreshComplete();
						dialog.dismiss();
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> p = new HashMap<String, String>();
						p.put("plm", "android");
						p.put("searchText", searchText);
						p.put("pageNo",page + "");
						p.put("pageSize", "10");
						// Types 2, 4 and 6 pass the id as shopId, while type 8 passes it as
						// cjdpid.
						if(type == 2 
								|| type == 4
								|| type == 6){
							p.put("shopId", "" + shopId);
						}else if(type == 8){
							p.put("cjdpid", "" + shopId);
						}
						LogHelper.e(TAG, "p= "+ p.toString());
						return p;
					}
				};
				//设置超时时间为10秒（取消重试）
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));  
				queue.add(stringRequest);
				queue.start();
			}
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
		// For a global search the module follows the item's mkId: 28 gives 1, 51 gives 0, 60 gives
		// 2 and 20 gives 3. Any other mkId leaves the module as onResume set it.
		if(type == 0){
			// 全局搜索时按商品所属模块设置当前模块
			if(list.get(position-1).getMkId() == 28){
				application.setModule(1);
			}else if(list.get(position-1).getMkId() == 51){
				application.setModule(0);
			}else if(list.get(position-1).getMkId() == 60){
				application.setModule(2);
			}else if(list.get(position-1).getMkId() == 20){
				application.setModule(3);
			}
        }
		Intent intent = new Intent();
		// 点击商品跳转:网购淘商场-商品详情
		intent.putExtra("SPID", list.get(position-1).getSpid());
		intent.putExtra("GOOD_TYPE", 0);
		intent.putExtra("SHOP_NAME", "");
		intent.putExtra("PIC_THUMB", list.get(position-1).getSpp1());
		intent.setClass(self, TaoDetailActivity.class);
		startActivity(intent);
	}
}
