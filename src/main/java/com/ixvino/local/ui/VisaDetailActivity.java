/*
 * Shows one visa product: a header with an image pager, dots, name, intro, sales, prices, rating
 * and comment count, followed by the product's comments in a pull-to-refresh list. getDetails
 * fetches the product and its first comment page in one request and stores them in entity, detail,
 * commentList and pageCount. setListView then fills the header and builds the comment adapter.
 * getComments fetches later comment pages on pull-up and appends them to that same commentList.
 * Tapping the call text opens a dialog that dials the shop's number.
 */
package com.ixvino.local.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CommentAdapter;
import com.ixvino.local.adapter.PicAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.detail.TaoDetail;
import com.ixvino.local.entity.CommentEntity;
import com.ixvino.local.entity.TaoDetailEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.Comment;
import com.ixvino.local.util.IntentUtil;

import java.util.ArrayList;

public class VisaDetailActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	/**
	 * Read from the launch extras; without extras spId stays 0, and that value is sent in the
	 * requests.
	 */
	private int goodType;
	private int spId;
	private String shopName;
	private String thumb;

	private PullToRefreshListView listView;
	private ListView thisListView;
	private TextView spn_TextView, spxl_TextView, spyj_TextView, spxj_TextView,
			spjj_TextView, call_TextView, pCount_TextView;
	private RatingBar pSroce_RatingBar;

	private ViewPager viewPager;

	private ImageView[] mImageViews;
	private LinearLayout indicator_Layout;

	private View view;

	private TaoDetailEntity entity;

	private TaoDetail detail;

	private PicAdapter picAdapter;
	private ArrayList<String> list;
	private CommentAdapter adapter;
	private ArrayList<Comment> commentList;

	/**
	 * currentPage is the next comment page getComments will fetch; pageCount is the total taken
	 * from the details reply.
	 */
	private int currentPage, pageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodType = bundle.getInt("GOOD_TYPE");
			spId = bundle.getInt("SPID");
			thumb = bundle.getString("PIC_THUMB");
			shopName = bundle.getString("SHOP_NAME");
		}
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// The header and the comment adapter go on this inner ListView, not on the pull-to-refresh
		// wrapper.
		thisListView = listView.getRefreshableView();
		listView.setOnRefreshListener(this);
		// initHeader runs first so the header views exist by the time the details reply fills
		// them.
		initHeader();
		getDetails();
	}

	private void initHeader() {
		view = getLayoutInflater().inflate(R.layout.view_header_visadetail,
				null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) view
				.findViewById(R.id.indicator_Layout);
		spn_TextView = (TextView) view.findViewById(R.id.spn_TextView);
		spjj_TextView = (TextView) view.findViewById(R.id.spjj_TextView);
		spxl_TextView = (TextView) view.findViewById(R.id.spxl_TextView);
		spyj_TextView = (TextView) view.findViewById(R.id.spyj_TextView);
		spxj_TextView = (TextView) view.findViewById(R.id.spxj_TextView);
		call_TextView = (TextView) view.findViewById(R.id.call_TextView);
		pSroce_RatingBar = (RatingBar) view.findViewById(R.id.pSroce_RatingBar);
		pCount_TextView = (TextView) view.findViewById(R.id.pCount_TextView);

		// setFlags replaces the paint's flags with strike-through plus anti-alias, crossing out
		// the original price.
		spyj_TextView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		spyj_TextView.getPaint().setAntiAlias(true);

		// The activity itself is the page listener; onPageSelected moves the selected dot.
		viewPager.setOnPageChangeListener(this);
		call_TextView.setOnClickListener(this);
		thisListView.addHeaderView(view);
	}

	private void getDetails() {
		dialog = UIHelper.showProgress(self, "", "正在努力加载中...", false, true);
		// The details reply already carries comment page 1, so the first pull-up asks for page 2.
		currentPage = 2;
		String url = UrlData.URL_QZSPXQ + "&plm=android&spId="
				+ spId + "&pageSize=10&sessionId=";
		LogHelper.e(TAG, "url = " + url);
		// The session id is appended after logging, so the logged URL ends at sessionId= without
		// it.
		url += UserKeeper.getSessionId(self);
		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				dialog.dismiss();
				listView.onRefreshComplete();
				Gson gson = new Gson();
				entity = gson.fromJson(response, TaoDetailEntity.class);

				CommentEntity commentEntity = entity.getSlaveBody();
				commentList = commentEntity.getCommentList();
				pageCount = commentEntity.getPageCount();
				// With more than one comment page, only pull-from-end is active, so a pull-up
				// loads more; with one page the mode is left unchanged.
				if (pageCount > 1) {
					listView.setMode(Mode.PULL_FROM_END);
				}
				detail = entity.getDetails();

				setListView();
			}
		};
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				// On failure, pull-down becomes the only gesture, so the user can retry
				// getDetails.
				listView.setMode(Mode.PULL_FROM_START);
				dialog.dismiss();
				listView.onRefreshComplete();
			}
		};
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	/**
	 * Paging example with pageCount 3: currentPage 2 fetches page 2 and advances to 3; page 3 then
	 * fails the pageCount > currentPage test and pulling is disabled. These loads show no progress
	 * dialog.
	 */
	private void getComments() {
		String url = UrlData.URL_SPPL_QZ;
		url += "&spId=" + spId + "&pageSize=10&pageNo=" + currentPage;
		LogHelper.e(TAG, "url = " + url);

		Listener<String> listener = new Listener<String>() {

			@Override
			public void onResponse(String response) {
				listView.onRefreshComplete();
				LogHelper.e(TAG, response);
				Gson gson = new Gson();
				CommentEntity commentEntity = gson.fromJson(response,
						CommentEntity.class);
				// Appends into the list setListView gave to the adapter, so notifying it is enough
				// to show the new rows.
				commentList.addAll(commentEntity.getBody());
				adapter.notifyDataSetChanged();

				if (pageCount > currentPage) {
					currentPage++;
				} else {
					listView.setMode(Mode.DISABLED);
				}
			}
		};

		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				listView.onRefreshComplete();
				// currentPage is not advanced on error, so the next pull-up asks for the same page
				// again.
				UIHelper.showToast(self, "网络连接失败，请稍后重试");
			}
		};

		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}

	private void setListView() {
		// The pager always gets exactly three entries, spp2 to spp4, and the dots are sized from
		// this list.
		list = new ArrayList<String>();
		list.add(detail.getSpp2());
		list.add(detail.getSpp3());
		list.add(detail.getSpp4());

		picAdapter = new PicAdapter(self, list);
		viewPager.setAdapter(picAdapter);
		setIndictor();

		spn_TextView.setText(detail.getSpn());
		spjj_TextView.setText(detail.getSpjj());
		spxl_TextView.setText("销量：" + detail.getSpxl());
		spyj_TextView.setText("原价：￥" + detail.getSpyj());
		spxj_TextView.setText("￥" + detail.getSpxj());
		// The maximum of 5 fixes the bar's scale; setRating then places pSroce on it.
		pSroce_RatingBar.setMax(5);
		pSroce_RatingBar.setRating(detail.getpSroce());
		pCount_TextView.setText("总评论：" + detail.getpCount());

		// A new adapter is built on each details load, wrapping the commentList that getComments
		// later extends.
		adapter = new CommentAdapter(self, commentList);
		thisListView.setAdapter(adapter);
	}

	private void showDial() {
		String tel = "";
		// dpdh is used whenever it is non-null; only a null dpdh falls back to dpmo.
		if (detail.getDpdh() == null) {
			tel = detail.getDpmo();
		} else {
			tel = detail.getDpdh();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("即将拨打商家电话");
		builder.setMessage(tel);
		// A final copy, so the anonymous positive-button listener can capture the chosen number.
		final String s = tel;
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				IntentUtil.call(self, s);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void setIndictor() {
		indicator_Layout.removeAllViews();
		// 将点点加入到ViewGroup中
		mImageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(self);
			// Zero width with weight 1 gives every dot an equal share of the row; margins are 10
			// pixels on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;

			// Dot 0 starts selected, matching the pager's first page.
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}

			indicator_Layout.addView(imageView);
		}
	}

	/**
	 * Marks only the dot at selectItemIndex as selected; it loops over list.size(), so it relies
	 * on mImageViews having been built by setIndictor from the same list.
	 */
	private void setIndicatorBackground(int selectItemIndex) {
		for (int i = 0; i < list.size(); i++) {
			if (i == selectItemIndex) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating keeps the share item from being added again each time the menu
		// is prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.share, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			// Share only shows a not-available toast and consumes the item; other items go to the
			// base class.
			case R.id.action_share:
				UIHelper.showToast(self, "此功能暂时未开放");
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.call_TextView:
				showDial();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageSelected(int i) {
		setIndicatorBackground(i);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads everything, which also resets comment paging to page 2.
		getDetails();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getComments();
	}

}
