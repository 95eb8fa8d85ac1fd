/*
 * Shows a paged list of food or hotel entries beneath an auto-rotating ad banner. init starts both
 * loads: getTopAd fills the banner and getList fetches page 1. The RadioGroup switches `type`
 * between 1 and 2 and reloads from page 1. getList paginates with currentPage, which each reply
 * advances while more pages remain, and the pull-to-refresh callbacks call it with 1 or with
 * currentPage. The three ConditionLayout headers sort the already loaded list in place through
 * setCurrent, alternating between descending and ascending order for each header. The banner
 * advances through handler messages every BANNER_CHANGE_TIME ms, and each page change repaints the
 * indicator dots.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.AdFoodAdapter;
import com.ixvino.local.adapter.FoodhotelAdapter;
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.FoodhotelEntity;
import com.ixvino.local.entity.GoodAdEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Foodhotel;
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.util.FoodSortUtil;
import com.ixvino.local.view.ConditionLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FoodHotelActivity extends NoBackActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private View custom_View;
	private ImageView back_ImageView,search_ImageView;
	private RadioGroup radioGroup;
	
	private ViewPager viewPager;
	private PullToRefreshListView listView;
	private ConditionLayout sales_Layout,price_Layout,rate_Layout;
	private LinearLayout indicator_Layout;
	
	private AdFoodAdapter adAdapter;
	private FoodhotelAdapter adapter;
	/**
	 * Next page to request on pull-up. A page-1 load resets it to 1, and every reply that is not
	 * the last page increments it.
	 */
	private int currentPage;
	
	private ImageView[] mImageViews;
	private ArrayList<GoodAd> goodAdList;
	private ArrayList<Foodhotel> list;
	private static final int MSG_CHANGE_PHOTO = 0x10086;
	private static final int BANNER_CHANGE_TIME = 3000;
	
	/**
	 * Sort direction per header: true after a descending sort, so the next tap on the same header
	 * sorts ascending.
	 */
	private boolean sales = false,price = false,rate = false;
	/**
	 * Category value appended to the list URL: 1 from the food button, 2 from the hotel button.
	 */
	private int type = 1;
	/**
	 * Consecutive failure counters for the two requests; each is reset to 0 by a successful reply.
	 */
	private int adRetry;
	private int listRetry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodhotel);
		setCustom();
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending banner ticks so the rotation loop stops with the activity.
		handler.removeMessages(MSG_CHANGE_PHOTO);
	}
	
	private void setCustom() {
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_foodhotel, new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);
		back_ImageView = (ImageView) custom_View.findViewById(R.id.back_ImageView);
		search_ImageView = (ImageView) custom_View.findViewById(R.id.search_ImageView);
		radioGroup = (RadioGroup) custom_View.findViewById(R.id.radioGroup);
		back_ImageView.setOnClickListener(this);
		search_ImageView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changing category reloads from page 1; the sort flags and header states are left
				// as they were.
				switch (checkedId) {
				case R.id.food_RadioButton:
					type = 1;
					getList(1);
					break;
				case R.id.hotel_RadioButton:
					type = 2;
					getList(1);
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);
		
		sales_Layout = (ConditionLayout) findViewById(R.id.sales_Layout);
		rate_Layout = (ConditionLayout) findViewById(R.id.rate_Layout);
		price_Layout = (ConditionLayout) findViewById(R.id.price_Layout);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		sales_Layout.setName("销量");
		price_Layout.setName("价格");
		rate_Layout.setName("评价");
		
		
		
		sales_Layout.setOnClickListener(this);
		rate_Layout.setOnClickListener(this);
		price_Layout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		getTopAd();
		getList(1);
	}
	
	private void getTopAd() {
		String url = UrlData.URL_FOOD_AD;
		LogHelper.e(TAG, "url= " + url);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				adRetry = 0;
				Gson gson = new Gson();
				GoodAdEntity goodAdEntity = gson.fromJson(response, GoodAdEntity.class);
				goodAdList = goodAdEntity.getBody();
				adAdapter = new AdFoodAdapter(self, goodAdList);
				viewPager.setAdapter(adAdapter);
				setBanner();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// Volley's own retries are set to 0 below, so this counter alone decides how often
				// the request is reissued, up to ConstantData.RETRY_TIMES attempts.
				if (++adRetry < ConstantData.RETRY_TIMES) {
					getTopAd();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener, errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 0,
				0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void getList(final int pageNo) {
		if (pageNo == 1) {
			currentPage = 1;
		}
		// The type is appended directly after URL_FOODHOTEL. For example, type 2 and page 3 add
		// "2&pageNo=3&pageSize=" followed by ConstantData.SIZE.
		String url = UrlData.URL_FOODHOTEL + type + "&pageNo="
				+ pageNo + "&pageSize=" + ConstantData.SIZE;
		LogHelper.e(TAG, "url = "+url);
		// A progress dialog is created only while the inherited field is still null, and it is
		// reused once it exists.
		if(dialog == null){
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...",
					false, true);
		}
		

		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				listView.onRefreshComplete();
				listRetry = 0;
				Gson gson = new Gson();
				FoodhotelEntity entity = gson.fromJson(response, FoodhotelEntity.class);
				
				// A reply whose page count equals currentPage is the last page, so pull-up is
				// turned off. Otherwise currentPage moves on. With pageCount 3, the first load
				// sets currentPage to 2, a pull-up loads page 2 and sets it to 3, and loading page
				// 3 then matches and switches to PULL_FROM_START.
				if (entity.getPageCount() == currentPage) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}
				// Page 1 replaces the list and adapter; later pages append to the same list and
				// refresh the existing adapter.
				if (pageNo == 1) {
					list = entity.getBody();
					adapter = new FoodhotelAdapter(self, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}
				if(dialog !=null){
					dialog.dismiss();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				listView.onRefreshComplete();
				dialog.dismiss();
				// Reissues the same page until listRetry reaches ConstantData.RETRY_TIMES.
				if (++listRetry < ConstantData.RETRY_TIMES) {
					getList(pageNo);
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener, errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 0,
				0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}
	
	/**
	 * Index 0 is sales, 1 is price and 2 is rate. Nothing happens before the first list reply,
	 * because list is still null. The chosen header gets the action bar colour and a visible press
	 * mark, and the other two are reset.
	 */
	private void setCurrent(int index) {
		if(list !=null){
			if(index == 0){
				sales_Layout.setState(R.drawable.ic_condition_up, getResources().getColor(R.color.bg_actionbar));
				price_Layout.setState(R.drawable.ic_condition_normal, getResources().getColor(R.color.global_black));
				rate_Layout.setState(R.drawable.ic_condition_normal,getResources().getColor(R.color.global_black));
				sales_Layout.setPress(View.VISIBLE);
				rate_Layout.setPress(View.INVISIBLE);
				price_Layout.setPress(View.INVISIBLE);
				if(sales){
					// The sales flag being true means the last sort was descending, so this tap
					// sorts ascending and clears the flag.
					Collections.sort(list,new FoodSortUtil.SortByXlUp());
					sales = false;
				}else{
					Collections.sort(list,new FoodSortUtil.SortByXlDown());
					sales_Layout.setImage(R.drawable.ic_condition_down);
					sales = true;
				}
				// Clearing the other headers' flags makes their next tap start with a descending
				// sort.
				price = false;
				rate = false;
				
			}else if(index == 1){
				sales_Layout.setState(R.drawable.ic_condition_normal, getResources().getColor(R.color.global_black));
				price_Layout.setState(R.drawable.ic_condition_up, getResources().getColor(R.color.bg_actionbar));
				rate_Layout.setState(R.drawable.ic_condition_normal,getResources().getColor(R.color.global_black));
				sales_Layout.setPress(View.INVISIBLE);
				rate_Layout.setPress(View.INVISIBLE);
				price_Layout.setPress(View.VISIBLE);
				if(price){
					Collections.sort(list,new FoodSortUtil.SortByXjUp());
					price = false;
				}else{
					Collections.sort(list,new FoodSortUtil.SortByXjDown());
					price_Layout.setImage(R.drawable.ic_condition_down);
					price = true;
				}
				sales = false;
				rate = false;
			}else if(index == 2){
				sales_Layout.setState(R.drawable.ic_condition_normal, getResources().getColor(R.color.global_black));
				price_Layout.setState(R.drawable.ic_condition_normal, getResources().getColor(R.color.global_black));
				rate_Layout.setState(R.drawable.ic_condition_up,getResources().getColor(R.color.bg_actionbar));
				sales_Layout.setPress(View.INVISIBLE);
				rate_Layout.setPress(View.VISIBLE);
				price_Layout.setPress(View.INVISIBLE);
				if(rate){
					Collections.sort(list,new FoodSortUtil.SortByPjUp());
					rate = false;
				}else{
					Collections.sort(list,new FoodSortUtil.SortByPjDown());
					rate_Layout.setImage(R.drawable.ic_condition_down);
					rate = true;
				}
				sales = false;
				price = false;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void setBanner() {
		// 指示器图片设置
		viewPager.setOnPageChangeListener(this);
		// One indicator dot per ad, with equal layout weight so the dots share the row width; only
		// the first starts selected.
		mImageViews = new ImageView[goodAdList.size()];
		for (int i = 0; i < goodAdList.size(); i++) {
			ImageView imageView = new ImageView(self);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;
			if (i == 0) {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}
		// Starts the rotation loop that the handler keeps alive.
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
		
	}
	
	// 指示器标记图片
	private void setIndicatorBackground(int selectItemIndex) {
		for (int i = 0; i < goodAdList.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setIndicatorBackground(position);
	}

	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHANGE_PHOTO:
				int index = viewPager.getCurrentItem();
				// Wraps around after the last ad: setting index to -1 makes the next item 0. With
				// 4 ads the order is 0, 1, 2, 3, 0 and so on.
				if (index == goodAdList.size() -1 ) {
					index = -1;
				}
				viewPager.setCurrentItem(index + 1);
				// Reposting on every tick keeps the rotation going until onDestroy removes the
				// message.
				handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
				break;

			default:
				break;
			}
		}

	};
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("GOOD_TYPE", 0);
		// The pull-to-refresh list counts its refresh header as position 0, so entry i of list is
		// at position i + 1.
		intent.putExtra("SPID", list.get(position - 1).getId());
		intent.putExtra("SHOP_NAME", "");
		intent.putExtra("PIC_THUMB", list.get(position - 1).getCjsppic1());
		intent.setClass(self, TaoDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sales_Layout:
			setCurrent(0);
			break;
		case R.id.price_Layout:
			setCurrent(1);
			break;
		case R.id.rate_Layout:
			setCurrent(2);
			break;
		case R.id.back_ImageView:
			finish();
			break;
		case R.id.search_ImageView:
			Intent intent = new Intent();
			intent.putExtra("SEARCH_TYPE", 7);
			intent.setClass(self, SearchFoodActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from page 1, replacing the list.
		getList(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage already points at the next unloaded page, because the previous reply
		// advanced it.
		getList(currentPage);
	}
}
