/*
 * Shows a goods browsing screen with an auto-rotating ad banner, a category list, and a paged
 * pull-to-refresh goods list that can be sorted by column headers. At creation it sends the ad and
 * category requests through the shared Volley queue. The category response then starts the first
 * goods request for the first category. The module value from the application picks which set of
 * URLs each request uses. Category clicks, the action bar radio buttons and pull gestures all call
 * getGoods, and they share currtentType, currentPage and mPosition. The banner runs as a Handler
 * message that reschedules itself every three seconds.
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
import com.ixvino.local.adapter.AdTaoAdapter;
import com.ixvino.local.adapter.CatetoryAdapter;
import com.ixvino.local.adapter.GoodsAdapter;
import com.ixvino.local.app.NoBackActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CatetoryEntity;
import com.ixvino.local.entity.GoodAdEntity;
import com.ixvino.local.entity.LeftGoodsEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Catetory;
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.model.GoodsShort;
import com.ixvino.local.util.TaoSortUtil;
import com.ixvino.local.view.ConditionLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * onClick is overridden and setOnClickListener(this) is used without declaring
 * View.OnClickListener here, so the base activity must supply that interface. The goods list uses
 * its own anonymous item listener, so onItemClick below serves only the category list.
 */
public class TaoActivity extends NoBackActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private View custom_View;
	private ImageView back_ImageView, search_ImageView;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private LinearLayout indicator_Layout;
	private ImageView[] mImageViews;
	private ListView catetory_ListView;
	private ConditionLayout sales_Layout, rate_Layout, price_Layout;
	private PullToRefreshListView goods_ListView;
	private GoodsAdapter goodsAdapter;
	private ArrayList<GoodAd> goodAdList;
	private ArrayList<Catetory> catetoryList;
	private CatetoryAdapter catetoryAdapter;
	private AdTaoAdapter adTaoAdapter;
	private ArrayList<GoodsShort> goodsList;
	/**
	 * Buy type of the last goods request (1 or 2 from the radio buttons); category clicks and
	 * pulls reuse it so they keep the same type.
	 */
	private int currtentType = 0;
	/**
	 * Next page to fetch on pull-up. A page-1 request resets it to 1, and each response that is
	 * not the last page increments it.
	 */
	private int currentPage = 1;
	/**
	 * For each column, true means its last sort was descending, so the next click sorts ascending.
	 * Choosing one column clears the other two flags.
	 */
	private boolean sales = false, price = false, rate = false;
	/**
	 * Index of the selected category in catetoryList. It starts at 0, matching the category whose
	 * goods are loaded first.
	 */
	private int mPosition;
	/**
	 * Expected to be 0, 1 or 2; it selects the URL set and the search type.
	 */
	private int module;
	/**
	 * Each retry counter is reset on success and increased on every failure of its own request
	 * kind only.
	 */
	private int adRetry;
	private int catetoryRetry;
	private int goodsRetry;
	// 轮播时间间隔
	private static final int BANNER_CHANGE_TIME = 3000;
	private static final int MSG_CHANGE_PHOTO = 0x10086;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHANGE_PHOTO:
				// Wraps from the last ad back to the first: with 4 ads the index runs 0, 1, 2, 3,
				// then -1 + 1 = 0.
				int index = viewPager.getCurrentItem();
				if (index == goodAdList.size() - 1) {
					index = -1;
				}
				viewPager.setCurrentItem(index + 1);
				// Rescheduling here keeps the loop alive until onDestroy removes the pending
				// message.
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
		setContentView(R.layout.activity_tao);
		// setCustom must run before init because it reads module, which the ad and category URLs
		// built in init depend on.
		setCustom();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a queued message would keep calling viewPager after the activity is gone.
		handler.removeMessages(MSG_CHANGE_PHOTO);
	}

	private void setCustom() {
		module = application.getModule();
		// A throwaway parent lets the inflater resolve the layout params without attaching the
		// view to anything.
		custom_View = getLayoutInflater().inflate(R.layout.view_custom_tao,
				new LinearLayout(self), false);
		getActionBar().setCustomView(custom_View);

		back_ImageView = (ImageView) custom_View
				.findViewById(R.id.back_ImageView);
		search_ImageView = (ImageView) custom_View
				.findViewById(R.id.search_ImageView);
		radioGroup = (RadioGroup) custom_View.findViewById(R.id.radioGroup);

		back_ImageView.setOnClickListener(this);
		search_ImageView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Goods are only requested after categories load, so a non-null goodsList also
				// guarantees catetoryList.get(mPosition) is valid. Each button reloads page 1 of
				// the current category with its own buy type.
				if (goodsList != null) {
					switch (checkedId) {
					case R.id.boutique_RadioButton:
						getGoods(1, 1, catetoryList.get(mPosition).getId());
						break;
					case R.id.snapup_RadioButton:
						getGoods(2, 1, catetoryList.get(mPosition).getId());
						break;
					default:
						break;
					}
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

		sales_Layout.setName("销量");
		price_Layout.setName("价格");
		rate_Layout.setName("评价");

		catetory_ListView = (ListView) findViewById(R.id.catetory_ListView);
		goods_ListView = (PullToRefreshListView) findViewById(R.id.goods_ListView);
		catetory_ListView.setOnItemClickListener(this);
		sales_Layout.setOnClickListener(this);
		rate_Layout.setOnClickListener(this);
		price_Layout.setOnClickListener(this);
		goods_ListView.setOnRefreshListener(this);
		goods_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("GOOD_TYPE", 0);
						// position - 1 maps the row back into goodsList, because the
						// pull-to-refresh list counts its header row first.
						intent.putExtra("SPID", goodsList.get(position - 1)
								.getSpid());
						intent.putExtra("SHOP_NAME", (catetoryList
								.get(mPosition).getFln()));
						intent.putExtra("PIC_THUMB", goodsList.get(position-1).getSpp1());
						intent.setClass(self, TaoDetailActivity.class);
						startActivity(intent);

					}
				});
		// Both requests go out at once; the goods load waits on the category response instead.
		getTopAd();
		getCatetory();
	}

	private void setBanner() {
		viewPager.setOnPageChangeListener(this);

		// One indicator dot per ad, each with equal weight, and the first one starts selected.
		mImageViews = new ImageView[goodAdList.size()];
		for (int i = 0; i < goodAdList.size(); i++) {
			// 添加小圆点
			ImageView imageView = new ImageView(self);

			// 设置宽高和相对布局权重
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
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
		// Starts the banner loop only once ads exist, so the handler never runs against a null
		// goodAdList.
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
	}

	private void setIndicatorBackground(int selectItemIndex) {
		// Relies on mImageViews having been built by setBanner from this same goodAdList.
		for (int i = 0; i < goodAdList.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	// 广告
	private void getTopAd() {
		// A module outside 0 to 2 leaves the URL empty.
		String url = "";
		if (module == 0) {
			url = UrlData.URL_TOPAD_JJ;
		} else if (module == 1) {
			url = UrlData.URL_TOPAD_TAO;
		} else if (module == 2) {
			url = UrlData.URL_TOPAD_GT;
		}
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				// Resetting on success gives a later failure the full number of retries.
				adRetry = 0;
				Gson gson = new Gson();
				GoodAdEntity goodAdEntity = gson.fromJson(response,
						GoodAdEntity.class);
				goodAdList = goodAdEntity.getBody();
				adTaoAdapter = new AdTaoAdapter(self, goodAdList);
				viewPager.setAdapter(adTaoAdapter);
				setBanner();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// The pre-increment caps the total number of attempts at RETRY_TIMES. For example,
				// with 3 the first and second failures retry, while the third (adRetry becomes 3)
				// stops.
				if (++adRetry < ConstantData.RETRY_TIMES) {
					getTopAd();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url, listener,
				errorListener);
		// 10 s timeout, one Volley-level retry, and a multiplier of 1.0 so the timeout does not
		// grow. Each attempt can therefore be sent twice before the error listener runs.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();

	}

	// 分类
	private void getCatetory() {
		String url = "";
		if (module == 0) {
			url = UrlData.URL_CATETORY_JJ;
		} else if (module == 1) {
			url = UrlData.URL_CATETORY_TAO;
		} else if (module == 2) {
			url = UrlData.URL_CATETORY_GT;
		}
		// The dialog field is shared with getGoods, which reuses a dialog that is still showing
		// instead of opening another.
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);

		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				catetoryRetry = 0;
				Gson gson = new Gson();
				CatetoryEntity entity = gson.fromJson(response,
						CatetoryEntity.class);
				catetoryList = entity.getBody();
				catetoryAdapter = new CatetoryAdapter(self, catetoryList);
				catetory_ListView.setAdapter(catetoryAdapter);
				// An empty category list skips the goods load and leaves goodsList null, so
				// sorting and the radio buttons stay inactive.
				if (catetoryList.size() > 0) {
					getGoods(1, 1, catetoryList.get(0).getId());
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				dialog.dismiss();
				if (++catetoryRetry < ConstantData.RETRY_TIMES) {
					getCatetory();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url, listener,
				errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();

	}

	// 商品
	private void getGoods(final int type, final int page, final int id) {
		// Only page-1 requests reset paging, so switching category or type starts from the first
		// page.
		if (page == 1) {
			currentPage = 1;
		}
		currtentType = type;
		String url = "";
		if (module == 0) {
			// The three modules build identical query strings; only the base URL differs.
			url = UrlData.URL_LEFT_GOODS_JJ + "&plm=android&buyType="
					+ type + "&" + "pageSize="
					+ ConstantData.SIZE + "&" + "pageNo=" + page + "&"
					+ "categoryId=" + id;
		} else if (module == 1) {

			url = UrlData.URL_LEFT_GOODS_TAO + "&plm=android&buyType="
					+ type + "&" + "pageSize="
					+ ConstantData.SIZE + "&" + "pageNo=" + page + "&"
					+ "categoryId=" + id;
		} else if (module == 2) {

			url = UrlData.URL_LEFT_GOODS_GT + "&plm=android&buyType="
					+ type + "&" + "pageSize="
					+ ConstantData.SIZE + "&" + "pageNo=" + page + "&"
					+ "categoryId=" + id;
		}
		LogHelper.e(TAG, "getGoods= " + url);
		if (dialog == null || !dialog.isShowing()) {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		}
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				Gson gson = new Gson();
				LeftGoodsEntity entity = gson.fromJson(response,
						LeftGoodsEntity.class);
				// The refresh indicator is finished before the mode changes, so a pull in progress
				// is closed out first.
				goods_ListView.onRefreshComplete();
				goodsRetry = 0;

				// With pageCount 3: the page-1 response makes currentPage 2 with both pulls
				// enabled, page 2 makes it 3, and page 3 equals pageCount, so pull-up is turned
				// off.
				if (entity.getPageCount() == currentPage) {
					goods_ListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

				} else {
					goods_ListView.setMode(PullToRefreshBase.Mode.BOTH);
					currentPage++;
				}
				// Page 1 replaces the list and adapter, while later pages append to the existing
				// list in the order the server returns them.
				if (page == 1) {
					goodsList = entity.getBody();
					goodsAdapter = new GoodsAdapter(self, goodsList);
					goods_ListView.setAdapter(goodsAdapter);
				} else {
					goodsList.addAll(entity.getBody());
					goodsAdapter.notifyDataSetChanged();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				goods_ListView.onRefreshComplete();
				// Retries with the same type, page and category. The counter is shared across all
				// goods requests, not kept per page.
				if (++goodsRetry < ConstantData.RETRY_TIMES) {
					getGoods(type, page, id);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url, listener,
				errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	/**
	 * Index 0 is sales, 1 is price and 2 is rating. Each branch highlights its own header, resets
	 * the other two, sorts goodsList in place and toggles its own flag.
	 */
	private void setCurrent(int index) {
		if (goodsList != null) {
			if (index == 0) {
				// 销量
				sales_Layout.setState(R.drawable.ic_condition_up, getResources()
						.getColor(R.color.bg_actionbar));
				price_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				rate_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				sales_Layout.setPress(0);
				rate_Layout.setPress(4);
				price_Layout.setPress(4);
				// Clicking sales twice: the first click finds sales false, sorts with
				// SortByXlDown, shows the down icon and sets the flag. The second click sorts with
				// SortByXlUp, and setState above has already restored the up icon.
				if (sales) {
					Collections.sort(goodsList, new TaoSortUtil.SortByXlUp());
					sales = false;
				} else {
					Collections.sort(goodsList, new TaoSortUtil.SortByXlDown());
					sales_Layout.setImage(R.drawable.ic_condition_down);

					sales = true;
				}
				price = false;
				rate = false;
			} else if (index == 1) {
				// 价格
				sales_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				price_Layout.setState(R.drawable.ic_condition_up, getResources()
						.getColor(R.color.bg_actionbar));
				rate_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				sales_Layout.setPress(4);
				rate_Layout.setPress(4);
				price_Layout.setPress(0);
				if (price) {
					Collections.sort(goodsList, new TaoSortUtil.SortByXjUp());
					price = false;
				} else {
					Collections.sort(goodsList, new TaoSortUtil.SortByXjDown());
					price_Layout.setImage(R.drawable.ic_condition_down);
					price = true;
				}
				sales = false;
				rate = false;
			} else if (index == 2) {
				// 评价
				sales_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				price_Layout.setState(R.drawable.ic_condition_normal,
						getResources().getColor(R.color.global_black));
				rate_Layout.setState(R.drawable.ic_condition_up, getResources()
						.getColor(R.color.bg_actionbar));
				sales_Layout.setPress(4);
				rate_Layout.setPress(0);
				price_Layout.setPress(4);
				if (rate) {
					Collections.sort(goodsList, new TaoSortUtil.SortByPjUp());
					rate = false;
				} else {
					Collections.sort(goodsList, new TaoSortUtil.SortByPjDown());
					rate_Layout.setImage(R.drawable.ic_condition_down);

					rate = true;
				}
				sales = false;
				price = false;
			}

			// The sorts reorder the adapter's own list object, so notifying it is enough to
			// redraw.
			goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step whether the page changed by a swipe or by the banner handler.
		setIndicatorBackground(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking the category that is already selected does nothing. A new one shows its name
		// and reloads page 1 with the current buy type.
		if (position != mPosition) {
			UIHelper.showToast(self, catetoryList.get(position).getFln());
			mPosition = position;
			getGoods(currtentType, 1, catetoryList.get(position).getId());
		}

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
			// Each module maps to its own search type; any other module sends no extra.
			if (module == 0) {
				intent.putExtra("SEARCH_TYPE", 3);
			} else if (module == 1) {
				intent.putExtra("SEARCH_TYPE", 1);
			} else if (module == 2) {
				intent.putExtra("SEARCH_TYPE", 5);
			}
			intent.setClass(self, SearchGoodActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// If categories never loaded, a pull-down ends the refresh at once and retries the
		// category request instead of the goods.
		if (catetoryList == null || catetoryList.isEmpty()) {
			goods_ListView.onRefreshComplete();
			getCatetory();
			return;
		}
		getGoods(currtentType, 1, catetoryList.get(mPosition).getId());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up is enabled only after a goods response set mode BOTH, so categories exist here
		// and currentPage already points at the next page.
		getGoods(currtentType, currentPage, catetoryList.get(mPosition).getId());
	}
}
