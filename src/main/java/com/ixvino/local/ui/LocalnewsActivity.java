/*
 * Local news screen with a rotating ad banner on top, a category list, and a paged pull-to-refresh
 * news list for the selected category. On creation it requests the ads and the categories through
 * the Volley queue, and the category response then loads page 1 of the first category. Each
 * request turns off Volley's own retries and instead re-issues itself from its error listener,
 * counted per request kind, until ConstantData.RETRY_TIMES failures. Picking a category, pulling
 * down and pulling up all funnel into getList, which tracks the next page in currentPage and
 * switches pull-up on or off.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CatetoryAdapter;
import com.ixvino.local.adapter.LocalAdAdapter;
import com.ixvino.local.adapter.NewsAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CatetoryEntity;
import com.ixvino.local.entity.GoodAdEntity;
import com.ixvino.local.entity.NewsEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Catetory;
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.model.News;

import java.util.ArrayList;

public class LocalnewsActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView> {

	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private static final int BANNER_CHANGE_TIME = 3000;
	/**
	 * Message id used only by the banner auto-advance loop; onDestroy removes pending ones.
	 */
	private static final int MSG_CHANGE_PHOTO = 0x10086;

	private ViewPager viewPager;
	private LinearLayout indicator_Layout;
	private ImageView[] mImageViews;
	private PullToRefreshListView news_ListView;
	private ListView catetory_ListView;
	private LocalAdAdapter adAdapter;
	private ArrayList<GoodAd> goodAdList;
	private NewsAdapter newsAdapter;
	private ArrayList<News> newsList;
	private CatetoryAdapter catetoryAdapter;
	private ArrayList<Catetory> catetoryList;
	/**
	 * Index of the selected category; it starts at 0, matching the first category that getCatetory
	 * loads automatically.
	 */
	private int mPosition;
	/**
	 * Next page to request on pull-up; reset to 1 for each first-page load and advanced after each
	 * response that is not the last page.
	 */
	private int currentPage = 1;
	/**
	 * Consecutive failure counters for the three request kinds, each reset to 0 on a successful
	 * response.
	 */
	private int adRetry;
	private int catetoryRetry;
	private int listRetry;

	/**
	 * Drives the banner: each MSG_CHANGE_PHOTO advances one page and re-posts itself, so the loop
	 * repeats every BANNER_CHANGE_TIME until onDestroy removes the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHANGE_PHOTO:
				int index = viewPager.getCurrentItem();
				// Wraps from the last ad to the first: with 3 ads, index 2 becomes -1, so the next
				// item is 0.
				if (index == goodAdList.size() - 1) {
					index = -1;
				}
				viewPager.setCurrentItem(index + 1);
				handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
						BANNER_CHANGE_TIME);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localnews);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-repeating banner message so it no longer fires after the screen is
		// destroyed.
		handler.removeMessages(MSG_CHANGE_PHOTO);
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);
		catetory_ListView = (ListView) findViewById(R.id.catetory_ListView);
		news_ListView = (PullToRefreshListView) findViewById(R.id.news_ListView);
		catetory_ListView.setOnItemClickListener(this);
		news_ListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(self, NewsDetailActivity.class);
				// Rows in this list sit one position after their newsList index, so position 1
				// maps to newsList index 0.
				intent.putExtra("ID", newsList.get(position - 1).getId());
				startActivity(intent);
			}
		});
		news_ListView.setOnRefreshListener(this);
		getTopAd();
		getCatetory();
	}

	private void getTopAd() {
		String url = UrlData.URL_TOPAD_SHFW;
		LogHelper.e(TAG, "url = " + url);
		Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				adRetry = 0;
				Gson gson = new Gson();
				GoodAdEntity goodAdEntity = gson.fromJson(response,
						GoodAdEntity.class);
				goodAdList = goodAdEntity.getBody();
				adAdapter = new LocalAdAdapter(self, goodAdList);
				viewPager.setAdapter(adAdapter);
				setBanner();
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// Re-issues the whole request after each failure while the counter stays below
				// RETRY_TIMES; if that were 3, the first two failures retry and the third stops,
				// three attempts in all.
				if (++adRetry < ConstantData.RETRY_TIMES) {
					getTopAd();
				}
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		// 10 s timeout with zero Volley retries and no backoff, so retrying is left entirely to
		// the error listener's counter.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000,
				0, 0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void getCatetory() {
		String url = UrlData.URL_CATETORY_SHFW;
		LogHelper.e(TAG, "url = " + url);
		Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				catetoryRetry = 0;
				Gson gson = new Gson();
				CatetoryEntity entity = gson.fromJson(response,
						CatetoryEntity.class);
				catetoryList = entity.getBody();
				catetoryAdapter = new CatetoryAdapter(self, catetoryList);
				catetory_ListView.setAdapter(catetoryAdapter);
				// Only a non-empty category list loads news, starting with page 1 of the first
				// category.
				if (catetoryList.size() > 0) {
					getList(catetoryList.get(0).getId(), 1);
				}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				if (++catetoryRetry < ConstantData.RETRY_TIMES) {
					getCatetory();
				}
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000,
				0, 0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void getList(final int id, final int pageNo) {
		// A first-page request restarts paging; later pages use the currentPage counted so far.
		if (pageNo == 1) {
			currentPage = 1;
		}
		String url = UrlData.URL_SHFW_SHNR + id
				+ "&pageNo=" + pageNo + "&pageSize=" + ConstantData.SIZE;
		LogHelper.e(TAG, "url = " + url);
		// A progress dialog is created only when none exists yet; both listeners dismiss it.
		if (dialog == null) {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		}
		Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				// Ends any pull gesture still in progress before the response is applied.
				news_ListView.onRefreshComplete();
				listRetry = 0;
				Gson gson = new Gson();
				NewsEntity entity = gson.fromJson(response, NewsEntity.class);
				// Paging trace with pageCount 3: after page 1, currentPage 1 is not 3, so pull-up
				// is enabled and currentPage becomes 2; page 2 moves it to 3; after page 3 it
				// equals pageCount, and only pull-down stays enabled.
				if (entity.getPageCount() == currentPage) {
					news_ListView.setMode(Mode.PULL_FROM_START);
				} else {
					news_ListView.setMode(Mode.BOTH);
					currentPage++;
				}
				// Page 1 replaces the list and the adapter; later pages append to newsList and
				// refresh the existing adapter, which needs page 1 to have loaded first.
				if (pageNo == 1) {
					newsList = entity.getBody();
					newsAdapter = new NewsAdapter(self, newsList);
					news_ListView.setAdapter(newsAdapter);
				} else {
					newsList.addAll(entity.getBody());
					newsAdapter.notifyDataSetChanged();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				news_ListView.onRefreshComplete();
				// Retries with the same category id and page number, so a failed later page is
				// requested again rather than skipped.
				if (++listRetry < ConstantData.RETRY_TIMES) {
					getList(id, pageNo);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000,
				0, 0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	/**
	 * Builds one equally weighted indicator dot per ad, marks the first as selected, then starts
	 * the auto-advance loop.
	 */
	private void setBanner() {
		viewPager.setOnPageChangeListener(this);
		// Sized from goodAdList because setIndicatorBackground indexes both with the same loop.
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
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
	}

	/**
	 * Marks only the dot at selectItemIndex as selected and all the others as unselected.
	 */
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the dots in step with the banner, whether the page changed by swipe or by the handler.
	 */
	@Override
	public void onPageSelected(int position) {
		setIndicatorBackground(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the already selected category does nothing; otherwise the value from getFln is
		// shown as a toast and page 1 of that category is loaded.
		if (position != mPosition) {
			UIHelper.showToast(self, catetoryList.get(position).getFln());
			mPosition = position;
			getList(catetoryList.get(mPosition).getId(), 1);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without categories there is nothing to list, so the gesture ends at once and the
		// categories are fetched again, which then loads the first category.
		if (catetoryList == null || catetoryList.isEmpty()) {
			news_ListView.onRefreshComplete();
			getCatetory();
			return;
		}
		getList(catetoryList.get(mPosition).getId(), 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests currentPage, which the previous response already advanced to the next page not
		// yet loaded.
		getList(catetoryList.get(mPosition).getId(), currentPage);
	}

}
