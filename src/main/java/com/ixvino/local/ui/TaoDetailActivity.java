/*
 * Shows one product's details inside a pull-to-refresh list. The list header holds an image pager
 * with indicator dots, the text and price fields, a rating and action buttons, and the list rows
 * are comments. onCreate reads the intent extras and then calls init, which builds the header and
 * starts getDetails. Its response fills entity, detail and commentList and then calls setListView.
 * A later pull-up calls getComments, which appends further pages to that same commentList using
 * currentPage and pageCount. Header clicks go through onClick to the dial dialog, the collect and
 * cancel requests, the shop screen or the local cart table.
 */
package com.ixvino.local.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.ixvino.local.adapter.CommentAdapter;
import com.ixvino.local.adapter.PicAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.TaoDetail;
import com.ixvino.local.entity.BaseEntity;
import com.ixvino.local.entity.CommentEntity;
import com.ixvino.local.entity.TaoDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.CartDetail;
import com.ixvino.local.model.Comment;
import com.ixvino.local.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 商品详情页面
 *
 */
public class TaoDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private View view;
	private ViewPager viewPager;
	private LinearLayout indicator_Layout;
	/**
	 * One indicator dot per pager image, indexed like ViewPager positions; setIndictor rebuilds it
	 * each time setListView runs.
	 */
	private ImageView[] mImageViews;
	private TextView spn_TextView, spjj_TextView;
	private TextView spxl_TextView, kcsl_TextView, spyj_TextView, add_TextView;
	private TextView call_TextView, enter_TextView, collect_TextView;
	private RatingBar pSroce_RatingBar;
	private TextView pCount_TextView;
	private TextView collectCount_TextView;
	private ListView thisListView;
	private CommentAdapter adapter;
	private PicAdapter picAdapter;

	private TaoDetailEntity entity;
	/**
	 * Stays null until the first details response arrives, which is why onClick checks it before
	 * dialing, opening the shop or adding to the cart.
	 */
	private TaoDetail detail;
	private ArrayList<String> list;
	/**
	 * The same list object is handed to CommentAdapter, so getComments appends to it in place;
	 * each details response replaces it and setListView then builds a new adapter around it.
	 */
	private ArrayList<Comment> commentList;

	private int spId;
	private int goodType; // 为1时“进入店铺”改为“返回店铺”
	private String shopName;
	private int module;
	/**
	 * Next comment page to request; getDetails resets it to 2 because the details response already
	 * carries page 1.
	 */
	private int currentPage;
	private int pageCount;

	/**
	 * 0 means not collected; onClick and setListView treat any other value as collected.
	 */
	private int collectStatus = 0;
	private int collectCount = 0;
	/**
	 * Consecutive getDetails failures, reset to 0 on success.
	 */
	private int retry;

	private String thumb;

	/**
	 * Dial choice shared between the dialog's click handlers; its meaning depends on which numbers
	 * exist (see showDial).
	 */
	int telType = 1; // 打电话的类型

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		// Extras may be absent, in which case spId and goodType stay 0 and thumb and shopName stay
		// null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodType = bundle.getInt("GOOD_TYPE");
			spId = bundle.getInt("SPID");
			thumb = bundle.getString("PIC_THUMB");
			shopName = bundle.getString("SHOP_NAME");
		}
		init ();
	}

	private void init () {
		module = application.getModule();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		thisListView = listView.getRefreshableView();
		// Pull-down triggers onPullDownToRefresh (reload details) and pull-up triggers
		// onPullUpToRefresh (next comment page).
		listView.setOnRefreshListener(this);

		initHeader();
		getDetails();
	}

	private void initHeader () {
		view = getLayoutInflater().inflate(R.layout.view_header_gooddetail, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) view.findViewById(R.id.indicator_Layout);
		spn_TextView = (TextView) view.findViewById(R.id.spn_TextView);
		spjj_TextView = (TextView) view.findViewById(R.id.spjj_TextView);
		spxl_TextView = (TextView) view.findViewById(R.id.spxl_TextView);
		kcsl_TextView = (TextView) view.findViewById(R.id.kcsl_TextView);
		spyj_TextView = (TextView) view.findViewById(R.id.spyj_TextView);
		add_TextView = (TextView) view.findViewById(R.id.add_TextView);

		call_TextView = (TextView) view.findViewById(R.id.call_TextView);
		enter_TextView = (TextView) view.findViewById(R.id.enter_TextView);

		pSroce_RatingBar = (RatingBar) view.findViewById(R.id.pSroce_RatingBar);
		pCount_TextView = (TextView) view.findViewById(R.id.pCount_TextView);
		collect_TextView = (TextView) view.findViewById(R.id.collect_TextView);
		collectCount_TextView = (TextView) view.findViewById(R.id.collectCount_TextView);
		if (goodType == 1) {
			enter_TextView.setText("返回店铺");
		}
		// setFlags replaces the paint's flags, so anti-aliasing is passed again together with
		// strike-through to draw the original price crossed out.
		spyj_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		spyj_TextView.getPaint().setAntiAlias(true);

		// Page changes reach onPageSelected, which moves the selected indicator dot.
		viewPager.setOnPageChangeListener(this);
		call_TextView.setOnClickListener(this);
		enter_TextView.setOnClickListener(this);
		collect_TextView.setOnClickListener(this);
		add_TextView.setOnClickListener(this);
		// The header is added here, before setListView later calls setAdapter, keeping the order
		// older ListView versions require.
		thisListView.addHeaderView(view);
	}
	
	

	/**
	 * Needs a non-empty session id, otherwise the user is sent to login. The cart row stores one
	 * unit, so buy money and total money are both the current price spxj.
	 */
	private void addToCart () {
		
		if (!"".equals(UserKeeper.getSessionId(self))) {
			CartDetail cart = new CartDetail ();
			cart.setShopName(shopName);
			cart.setGoodsId(spId);
			cart.setCategoryId(detail.getCategoryId());
			cart.setMerchantId(detail.getMerchantId());
			cart.setShopId(detail.getShopId());
			cart.setModuleId(detail.getModuleId());
			cart.setGoodsThumb(thumb);
			cart.setGoodsName(detail.getSpn());
			cart.setBuyCount(1);
			cart.setBuyMoney(detail.getSpxj());
			cart.setTotalMoney(detail.getSpxj());
			
			//判断库里是否已经存在相同的商品，有则不能操作，
			cart.setSessionId(UserKeeper.getSessionId(self));
			// The duplicate check scans every stored CartDetail row, whatever its session, and
			// matches on module id plus goods id; a match aborts before save.
			List<CartDetail> cartList = DataSupport.findAll(CartDetail.class);
			for (int i=0; i<cartList.size(); i++) {
				if (cartList.get(i).getModuleId() == cart.getModuleId() 
						&& cartList.get(i).getGoodsId() == cart.getGoodsId()) {
					UIHelper.showToast(self, "你已经添加过该商品，不能重复添加");
					return;
				}
			}
			cart.save();
			// Flags the application so the cart view reloads after this insert.
			application.setRefreshCart(true);
			UIHelper.showToast(self, "添加到购物车成功");
		} else {
			gotoLogin ();
		}
		
	}

	// 获取商品详情
	private void getDetails () {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// Page 1 of the comments arrives in the details response (pageSize=10), so the next
		// pull-up must fetch page 2.
		currentPage = 2;
		String url = "";
		// A module outside 0 to 3 leaves the base URL empty, and only the query string is sent.
		if (module == 0) {
			url = UrlData.URL_GOODSDETAILS_JJ;
		} else if (module == 1) {
			url = UrlData.URL_GOODSDETAILS_TAO;
		} else if (module == 2) {
			url = UrlData.URL_GOODSDETAILS_GT;
		} else if (module == 3) {
			url = UrlData.URL_GOODSDETAILS_CJ;
		}
		url = url + "&plm=android&spId=" + spId + "&pageSize=10";
		LogHelper.e(TAG, "url = " + url);
		// Added after the log line, so the logged URL carries no session id.
		url = url + "&sessionId=" + UserKeeper.getSessionId(self);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse (String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				listView.onRefreshComplete();
				retry = 0;

				Gson gson = new Gson();
				entity = gson.fromJson(response, TaoDetailEntity.class);
				collectStatus = entity.getCollectStatus();
				collectCount = entity.getCollectCount();
				CommentEntity commentEntity = entity.getSlaveBody();
				commentList = commentEntity.getCommentList();
				pageCount = commentEntity.getPageCount();
				// More than one page turns on pull-from-end for loading comments, which also turns
				// off pull-down refresh; with a single page the mode is left unchanged.
				if (pageCount > 1) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				detail = entity.getDetails();
				setListView();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse (VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// After a failure pull-down is enabled again so the user can reload by hand once
				// automatic retries stop.
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listView.onRefreshComplete();
				dialog.dismiss();
				// Attempts total RETRY_TIMES: with 3, the first failure makes retry 1 and
				// re-requests, the second makes 2 and re-requests, the third makes 3 and stops.
				if (++retry < ConstantData.RETRY_TIMES) {
					getDetails();
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener, errorListener);
		// 10 second timeout and no Volley-level retries; retrying is left to the error listener
		// above.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();

	}

	// 获取商品评论列表
	private void getComments () {
		String url = "";
		if (module == 0) {
			url = UrlData.URL_SPPL_JJ;
		} else if (module == 1) {
			url = UrlData.URL_SPPL_TAO;
		} else if (module == 2) {
			url = UrlData.URL_SPPL_GT;
		} else if (module == 3) {
			url = UrlData.URL_SPPL_CJ;
		}
		url = url + "&spId=" + spId + "&pageSize=10&pageNo=" + currentPage;
		LogHelper.e(TAG, "url = " + url);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse (String response) {
				listView.onRefreshComplete();
				LogHelper.e(TAG, response);
				Gson gson = new Gson();
				CommentEntity commentEntity = gson.fromJson(response, CommentEntity.class);
				// Appends the new page to the list the adapter already holds, so notifying is
				// enough to show it.
				commentList.addAll(commentEntity.getBody());
				adapter.notifyDataSetChanged();
				// With pageCount 3: page 2 loads and 3 > 2 moves currentPage to 3; page 3 loads
				// and 3 > 3 fails, so further pulls are disabled.
				if (pageCount > currentPage) {
					currentPage = currentPage + 1;
				} else {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse (VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// currentPage is not advanced on failure, so the next pull-up asks for the same
				// page again.
				listView.onRefreshComplete();
			}
		};

		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener, errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void setListView () {
		list = new ArrayList<String>();
		// The pager shows exactly these three images, and setIndictor builds one dot for each.
		list.add(detail.getSpp2());
		list.add(detail.getSpp3());
		list.add(detail.getSpp4());
		picAdapter = new PicAdapter(self, list);
		viewPager.setAdapter(picAdapter);
		setIndictor();
		spn_TextView.setText(detail.getSpn());
		spjj_TextView.setText(detail.getSpjj());
		spxl_TextView.setText("销量：" + detail.getSpxl());
		kcsl_TextView.setText("剩余数量：" + detail.getKcsl());
		spyj_TextView.setText("原价：￥" + detail.getSpyj());
		add_TextView.setText(detail.getSpxj() + "元 加入购物车");
		pSroce_RatingBar.setMax(5);
		pSroce_RatingBar.setRating(detail.getpSroce());
		pCount_TextView.setText("总评论：" + detail.getpCount());
		// Same value that was just copied into collectCount, so later collect and cancel updates
		// start from it.
		collectCount_TextView.setText("总收藏：" + entity.getCollectCount());
		if (collectStatus == 0) {
			collect_TextView.setText("我要收藏");
		} else {
			collect_TextView.setText("取消收藏");
		}
		// A fresh adapter on every details load, wrapping the commentList that response produced.
		adapter = new CommentAdapter(self, commentList);
		thisListView.setAdapter(adapter);
	}

	// 收藏
	private void goodsCollect () {
		// An empty session id sends the user to login instead of posting.
		if (UserKeeper.getSessionId(self).equals("")) {
			gotoLogin();
		} else {
			dialog = UIHelper.showProgress(self, "", "收藏中...", false, true);
			String url = UrlData.URL_GOODSCOLLECT;
			LogHelper.e(TAG, "url= " + url);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					url,
					new Response.Listener<String>() {

						@Override
						public void onResponse (String response) {
							LogHelper.e(TAG, "response= " + response);
							dialog.dismiss();
							Gson gson = new Gson();
							BaseEntity entity = gson.fromJson(response,
									BaseEntity.class);
							// Only code 200 changes state; the count is adjusted locally by one
							// rather than fetched again.
							if (entity.getCode() == 200) {
								UIHelper.showToast(self, "收藏成功");
								collect_TextView.setText("取消收藏");
								collectStatus = 1;
								collectCount = collectCount + 1;
								collectCount_TextView.setText("总收藏："
										+ collectCount);
							} else {
								UIHelper.showToast(self, entity.getMessage());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse (VolleyError error) {
							// On a network error only the dialog closes; the button text,
							// collectStatus and the count stay as they were.
							dialog.dismiss();
						}
					}) {

				@Override
				protected Map<String, String> getParams () throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("plm", "android");
					p.put("goodsId", "" + spId);
					// mkId depends on the module; any other module sends no mkId at all.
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
					// Put in after the log line, so the session id stays out of the log.
					p.put("sessionId", UserKeeper.getSessionId(self));
					return p;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
			queue.add(stringRequest);
			queue.start();
		}
	}

	/**
	 * Unlike goodsCollect this has no login check; onClick reaches it whenever collectStatus is
	 * non-zero.
	 */
	private void goodsCancel () {
		dialog = UIHelper.showProgress(self, "", "取消收藏中...", false, true);
		String url = UrlData.URL_GOODSCANCEL;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse (String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(response, BaseEntity.class);
						if (entity.getCode() == 200) {
							UIHelper.showToast(self, "取消成功");
							collect_TextView.setText("我要收藏");
							collectStatus = 0;
							// Mirrors the collect path: on code 200 the count drops by one locally
							// and the button goes back to collect.
							collectCount = collectCount - 1;
							collectCount_TextView.setText("总收藏："
									+ collectCount);
						} else {
							UIHelper.showToast(self, entity.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse (VolleyError error) {
						dialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams () throws AuthFailureError {
				Map<String, String> p = new HashMap<String, String>();
				p.put("plm", "android");
				p.put("goodsId", "" + spId);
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
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
		queue.add(stringRequest);
		queue.start();
	}

	// 拨打电话对话框
	private void showDial () {
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("即将拨打商家电话");

		View dialog_View = getLayoutInflater().inflate(R.layout.view_dialog_tels,
				(ViewGroup) findViewById(R.id.dialog_Layout));
		TextView tel1_TextView = (TextView) dialog_View
				.findViewById(R.id.tel1_TextView);
		TextView tel2_TextView = (TextView) dialog_View
				.findViewById(R.id.tel2_TextView);
		final ImageView tel1_ImageView = (ImageView) dialog_View
				.findViewById(R.id.tel1_ImageView);
		final ImageView tel2_ImageView = (ImageView) dialog_View
				.findViewById(R.id.tel2_ImageView);

		// Both the label and telType change with which numbers exist: no dpmo gives 3 and shows
		// dpdh; no dpdh gives 2 and shows dpmo; with both, 1 is dpmo and 2 is dpdh.
		if (detail.getDpmo() == null) {
			telType = 3;
			tel1_TextView.setText(detail.getDpdh());
			tel2_TextView.setVisibility(View.GONE);
		} else if (detail.getDpdh() == null) {
			telType = 2;
			tel1_TextView.setText(detail.getDpmo());
			tel2_TextView.setVisibility(View.GONE);
		} else {
			telType = 1;
			tel1_TextView.setText(detail.getDpmo());
			tel2_TextView.setText(detail.getDpdh());
		}

		// 第一个号码
		tel1_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				telType = 1;
				tel1_ImageView.setVisibility(View.VISIBLE);
				tel2_ImageView.setVisibility(View.GONE);
			}
		});
		// 第二个号码
		tel2_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				telType = 2;
				tel1_ImageView.setVisibility(View.GONE);
				tel2_ImageView.setVisibility(View.VISIBLE);
			}
		});

		builder.setView(dialog_View);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick (DialogInterface dialog, int which) {
				// 只有一个号码时总是拨打存在的那个号码
				if ((telType == 2 || telType == 3 || detail.getDpmo() == null)
						&& detail.getDpdh() != null) {
					IntentUtil.call(self, detail.getDpdh());
				} else {
					IntentUtil.call(self, detail.getDpmo());
				}

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick (DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	private void setIndictor () {
		// Clearing first keeps a reload from stacking a second row of dots.
		indicator_Layout.removeAllViews();
		mImageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {

			ImageView imageView = new ImageView(self);
			// Zero width with weight 1 makes the dots share the row's width equally.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			mParams.leftMargin = 10;
			mParams.rightMargin = 10;
			imageView.setLayoutParams(mParams);
			mImageViews[i] = imageView;

			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}

			indicator_Layout.addView(imageView);
		}
	}

	/**
	 * Relies on mImageViews having list.size() entries, which holds because setIndictor sizes it
	 * from the same list.
	 */
	private void setIndicatorBackground (int selectItemIndex) {

		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Clearing before inflating keeps the share item from being added again each time the menu
		// is prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.share, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			// Share is answered with a toast and the event is consumed.
			UIHelper.showToast(self, "此功能暂时未开放");
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {
		case R.id.call_TextView: // 拨打电话
			if (detail != null) {
				showDial();
			}
			break;
		case R.id.collect_TextView: // 收藏
			// Collect and cancel do not need detail, so they work before details load;
			// goodsCollect itself checks login.
			if (collectStatus == 0) {
				goodsCollect();
			} else {
				goodsCancel();
			}
			break;
		case R.id.enter_TextView: // 进入店铺
			// When opened with GOOD_TYPE 1 the button reads as a return, and finishing goes back
			// to the shop screen underneath.
			if (goodType == 1) { // 返回按钮
				finish();
			} else if (detail != null) {
				Intent intent = new Intent();
				intent.setClass(self, ShopInfoActivity.class);
				intent.putExtra("SHOPID", detail.getShopId());
				startActivity(intent);
			}
			break;
		case R.id.add_TextView: // 加入购物车
			if (detail != null) {
				addToCart ();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected (int position) {
		setIndicatorBackground(position);
	}

	@Override
	public void onPullDownToRefresh (PullToRefreshBase refreshView) {
		// Reloads everything, which also resets currentPage to 2 and replaces commentList and its
		// adapter.
		getDetails();
	}

	@Override
	public void onPullUpToRefresh (PullToRefreshBase refreshView) {
		// Asks for page currentPage; getComments advances it or disables pulling.
		getComments();
	}
}
