/*
 * Shows one shop's header and a paged grid of its goods, and lets the user collect or un-collect
 * the shop. onCreate reads SHOPID, then init binds the views and starts getDetails and getGoods(1)
 * together. Each request fills the screen from its own Volley response. The module read in init
 * picks the endpoints for both loads and the mkId sent with collect and cancel. collectStatus and
 * sccount are set by the detail response and then changed by successful collect and cancel
 * replies, while currentPage is shared between getGoods and the pull-to-refresh callbacks.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.adapter.GoodAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.ShopDetail;
import com.ixvino.local.entity.BaseEntity;
import com.ixvino.local.entity.LeftGoodsEntity;
import com.ixvino.local.entity.ShopDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.GoodsShort;
import com.ixvino.local.util.GlobalUtil;
import com.ixvino.local.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopInfoActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2 {
	/**
	 * Filled by the detail response and null until it arrives, which is why the other-shop click
	 * checks it first.
	 */
	private ShopDetail detail;
	private ImageView ddp2_ImageView;
	private TextView shopType_TextView, sccount_TextView, collect_TextView,
			otherShop_TextView, ddjj_TextView, dddz_TextView;
	/**
	 * module is read once in init and picks every endpoint. collectStatus 0 sends the label click
	 * to shopCollect and any other value to shopCancel. sccount is the shown count, adjusted
	 * locally after collect or cancel without reloading the detail.
	 */
	private int module, shopId, collectStatus, sccount;
	private CustomGridView gridView;
	private ArrayList<GoodsShort> goodsList;
	private GoodAdapter adapter;
	private PullToRefreshScrollView scrollView;
	/**
	 * Holds the next page to request, not the last one loaded: getGoods(1) resets it to 1 and each
	 * response that is not the last page increments it.
	 */
	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shopinfo);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, shopId stays 0 and is still sent in every request.
			shopId = extras.getInt("SHOPID");
		}

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		module = application.getModule();

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		ddp2_ImageView = (ImageView) findViewById(R.id.ddp2_ImageView);
		shopType_TextView = (TextView) findViewById(R.id.shopType_TextView);
		sccount_TextView = (TextView) findViewById(R.id.sccount_TextView);
		collect_TextView = (TextView) findViewById(R.id.collect_TextView);
		otherShop_TextView = (TextView) findViewById(R.id.otherShop_TextView);
		ddjj_TextView = (TextView) findViewById(R.id.ddjj_TextView);
		dddz_TextView = (TextView) findViewById(R.id.dddz_TextView);

		gridView = (CustomGridView) findViewById(R.id.gridView);

		scrollView.setOnRefreshListener(this);

		collect_TextView.setOnClickListener(this);
		otherShop_TextView.setOnClickListener(this);

		gridView.setOnItemClickListener(this);

		// Both requests are queued together with no ordering between them, so the header and the
		// grid can fill in either order.
		getDetails();
		getGoods(1);
	}

	/**
	 * Writes the detail response into the header views. It is called only from getDetails'
	 * listener, so detail is non-null here. Module 3 shows getDpn in the type field and other
	 * modules show getShopType. The collect label comes from collectStatus, which the listener
	 * sets just before this call.
	 */
	private void setShop() {
		if (module == 3) {
			shopType_TextView.setText(detail.getDpn());
		} else {
			shopType_TextView.setText(detail.getShopType());
		}
		sccount = detail.getSccount();
		sccount_TextView.setText("收藏数：" + sccount);

		ddjj_TextView.setText(detail.getDdjj());
		dddz_TextView.setText("地址：" + detail.getDddz());

		ImageLoader.getInstance().displayImage(detail.getDdp2(), ddp2_ImageView,
				GlobalUtil.options);

		if (collectStatus == 0) {
			collect_TextView.setText("我要收藏");
		} else {
			collect_TextView.setText("取消收藏");
		}
	}

	/**
	 * Loads the shop detail for the current module. Modules 0 to 3 each choose a base URL and any
	 * other value leaves it empty, then the platform, id and session id are appended as query
	 * parameters.
	 */
	private void getDetails() {
		String url = "";
		if (module == 0) {
			url = UrlData.URL_SHOP_JJ;
		} else if (module == 1) {
			url = UrlData.URL_SHOP_TAO;
		} else if (module == 2) {
			url = UrlData.URL_SHOP_GT;
		} else if (module == 3) {
			url = UrlData.URL_SHOP_CJ;
		}
		// module 3 identifies the shop by cjdpid instead of shopId
		if (module == 3) {
			url += "&plm=android&cjdpid=" + shopId
					+ "&sessionId=" + UserKeeper.getSessionId(self);
		} else {
			url += "&plm=android&shopId=" + shopId
					+ "&sessionId=" + UserKeeper.getSessionId(self);
		}
		// Logs only the part before &sessionId=, so the session id stays out of the log.
		LogHelper.e(TAG, "url = " + url.substring(0, url.indexOf("&sessionId=")));
		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				Gson gson = new Gson();
				ShopDetailEntity entity = gson.fromJson(response,
						ShopDetailEntity.class);
				// collectStatus must be set before setShop, which reads it to pick the collect
				// label.
				collectStatus = entity.getCollectStatus();
				detail = entity.getBody();

				setShop();
			}
		};
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
			}
		};

		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		// Sets a 10 second timeout, zero retries and no backoff multiplier; every request in this
		// class uses the same policy.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	/**
	 * Requests one page of ten goods. Page 1 rebuilds goodsList and the adapter, while any other
	 * page appends to goodsList, which must already exist from a page 1 load.
	 */
	private void getGoods(final int page) {
		if(page==1){
			currentPage = 1;
		}
		String url = "";
		if (module == 0) {
			url = UrlData.URL_SHOP_GOODS_LIST_JJ;
		} else if (module == 1) {
			url = UrlData.URL_SHOP_GOODS_LIST_TAO;
		} else if (module == 2) {
			url = UrlData.URL_SHOP_GOODS_LIST_GT;
		} else if (module == 3) {
			url = UrlData.URL_SHOP_GOODS_LIST_CJ;
		}
		// Unlike getDetails, this sends no sessionId, and module 3 still sends shopId.
		url += "&pageSize=10&pageNo=" + page + "&shopId=" + shopId;
		LogHelper.e(TAG, "getGoods= " + url);

		// Shown only while the inherited dialog field is null. Dismissing it leaves the field set,
		// so later page loads run without a new dialog.
		if (dialog == null) {
			dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		}

		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				Gson gson = new Gson();
				LeftGoodsEntity entity = gson.fromJson(response,
						LeftGoodsEntity.class);
				// Called on every response, whether first or later page, so the pull indicator
				// stops in both cases.
				scrollView.onRefreshComplete();
				// last page reached: only pull-to-refresh remains
				if (entity.getPageCount() == currentPage) {
					scrollView.setMode(Mode.PULL_FROM_START);
				} else {
					// Example with pageCount 3: page 1 leaves currentPage at 2, a pull-up loads
					// page 2 and leaves 3, and the next pull-up loads page 3, which equals
					// pageCount, so pulling up is turned off.
					scrollView.setMode(Mode.BOTH);
					currentPage++;
				}

				if (page == 1) {
					goodsList = entity.getBody();

					adapter = new GoodAdapter(self, goodsList);
					// The adapter is created now but attached to the grid 200 ms later through a
					// Handler on the calling thread.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							gridView.setAdapter(adapter);
						}
					}, 200);

				} else {
					// Appends to the list the adapter was built with, then notifies the adapter.
					goodsList.addAll(entity.getBody());
					adapter.notifyDataSetChanged();
				}
				if (dialog != null)
					dialog.dismiss();
			}
		};

		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// The error path stops the pull indicator and dismisses the dialog but leaves
				// currentPage and the mode unchanged, so the next pull-up asks for the same page.
				scrollView.onRefreshComplete();
				if (dialog != null)
					dialog.dismiss();
			}
		};

		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);

		RetryPolicy policy = new DefaultRetryPolicy(10 * 1000, 0, 0f);
		request.setRetryPolicy(policy);

		queue.add(request);
		queue.start();
	}

	/**
	 * POSTs a collect request for this shop, or calls gotoLogin instead when the session id is
	 * empty. On code 200 the reply updates the count, the label and collectStatus locally. Any
	 * other code shows the server message, and a network error only closes the dialog.
	 */
	private void shopCollect() {
		if (UserKeeper.getSessionId(self).equals("")) {
			gotoLogin();
		} else {
			dialog = UIHelper.showProgress(self, "", "收藏中...", false, true);
			String url = UrlData.URL_SHOPCOLLECT;
			LogHelper.e(TAG, "url= " + url);
			StringRequest stringRequest = new StringRequest(Method.POST, url,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogHelper.e(TAG, "response= " + response);
							dialog.dismiss();
							Gson gson = new Gson();
							BaseEntity entity = gson.fromJson(response,
									BaseEntity.class);
							if (entity.getCode() == 200) {
								UIHelper.showToast(self, "收藏成功");
								sccount++;
								sccount_TextView.setText("收藏数：" + sccount);
								collect_TextView.setText("取消收藏");
								collectStatus = 1;
							} else {
								UIHelper.showToast(self, entity.getMessage());
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("plm", "android");
					p.put("shopId", shopId + "");
					// mkId depends on module; a module outside 0 to 3 sends no mkId.
					if (module == 0) {
						p.put("mkId", "51");
					} else if (module == 1) {
						p.put("mkId", "28");
					} else if (module == 2) {
						p.put("mkId", "60");
					} else if (module == 3) {
						p.put("mkId", "20");
					}
					// The map is logged before sessionId is added, so the log never holds the
					// session id.
					LogHelper.e(TAG, "p= " + p.toString());
					p.put("sessionId", UserKeeper.getSessionId(self));
					return p;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
					0f));
			queue.add(stringRequest);
			queue.start();				
		}
	}

	/**
	 * Same request shape as shopCollect, sent to the cancel URL without a session check, and
	 * reached only when collectStatus is non-zero. On code 200 it reverses shopCollect: it resets
	 * the label, sets collectStatus back to 0 and lowers sccount by one.
	 */
	private void shopCancel() {
		dialog = UIHelper.showProgress(self, "", "取消收藏中...", false, true);
		String url = UrlData.URL_SHOPCANCEL;
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(response,
								BaseEntity.class);
						if (entity.getCode() == 200) {
							UIHelper.showToast(self, "取消成功");
							collect_TextView.setText("我要收藏");
							collectStatus = 0;
							sccount--;
							sccount_TextView.setText("收藏数：" + sccount);
						} else {
							UIHelper.showToast(self, entity.getMessage());
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> p = new HashMap<String, String>();
				p.put("plm", "android");
				p.put("shopId", shopId + "");
				if (module == 0) {
					p.put("mkId", "51");
				} else if (module == 1) {
					p.put("mkId", "28");
				} else if (module == 2) {
					p.put("mkId", "60");
				} else if (module == 3) {
					p.put("mkId", "20");
				}
				LogHelper.e(TAG, "p= " + p.toString());
				p.put("sessionId", UserKeeper.getSessionId(self));
				return p;
			}
		};
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
		queue.add(stringRequest);
		queue.start();
	}

	/**
	 * super.onClick runs first, then the collect label is routed by collectStatus and the
	 * other-shop label opens ShopListActivity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collect_TextView:
			if (collectStatus == 0) {
				shopCollect();
			} else {
				shopCancel();
			}
			break;
		case R.id.otherShop_TextView:
			// Skipped until the detail response has arrived, since mkId and sjid come from it.
			if (detail != null) {
				intent.putExtra("MKID", detail.getMkId());
				intent.putExtra("SJID", detail.getSjid());
				intent.setClass(self, ShopListActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens TaoDetailActivity for the tapped good, with position indexing goodsList directly.
	 * Module 3 sends an empty shop name and other modules send getDpn from detail.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();

		intent.putExtra("GOOD_TYPE", 1);
		intent.putExtra("SPID", goodsList.get(position).getSpid());
		if (module == 3) {
			intent.putExtra("SHOP_NAME", "");
		} else {
			intent.putExtra("SHOP_NAME", detail.getDpn());
		}
		intent.putExtra("PIC_THUMB", goodsList.get(position).getSpp1());

		intent.setClass(self, TaoDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated menu preparations from adding the search item more than
		// once.
		menu.clear();
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			Intent intent = new Intent();
			// Module 3, or any other value, puts no SEARCH_TYPE extra. The shop id is passed
			// along, and this screen finishes after starting the search.
			if (module == 0) {
				intent.putExtra("SEARCH_TYPE", 4);
			} else if (module == 1) {
				intent.putExtra("SEARCH_TYPE", 2);
			} else if (module == 2) {
				intent.putExtra("SEARCH_TYPE", 6);
			}
			intent.putExtra("SHOPID", shopId);
			intent.setClass(self, SearchGoodActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Pulling down reloads from page 1 and replaces the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getGoods(1);
	}

	/**
	 * Pulling up asks for currentPage, which already points past the last page loaded.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getGoods(currentPage);
	}
}
