/*
 * Builds the home screen: an auto-advancing ad ViewPager with a dot indicator, eight entry images
 * that open other screens, and a badge dot that appears when a server-reported service count
 * grows. onActivityCreated wires the clicks and fires two GET requests through the shared queue.
 * The ad response builds the adapter, and setBanner then adds one dot per ad and starts the
 * rotation. One Handler drives two self-rescheduling loops: MSG_CHANGE_PHOTO turns the page every
 * BANNER_CHANGE_TIME milliseconds, and MSG_REGET_COUNT counts down one-second ticks before
 * fetching the count again. onDestroy removes both kinds of pending message, which stops both
 * loops.
 */
package com.ixvino.local.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.adapter.AdHomeAdapter;
import com.ixvino.local.app.BaseFragment;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CountEntity;
import com.ixvino.local.entity.GoodAdEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.keeper.TipKeeper;
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.ui.FoodHotelActivity;
import com.ixvino.local.ui.LocalnewsActivity;
import com.ixvino.local.ui.OutInfoActivity;
import com.ixvino.local.ui.TaoActivity;
import com.ixvino.local.ui.TourActivity;

import java.util.ArrayList;

/**
 * Registers itself as the pager's page listener, so the indicator follows the page, and as the
 * click listener of every entry image.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**首页广告轮播器**/
	private ViewPager viewPager;
	/**首页广告轮播器指示器**/
	private LinearLayout indicator_Layout;
	/**小圆点**/
	private ImageView circle0_ImageView;
	/**本地裕兴**/
	private ImageView item0_ImageView;
	/**酒店餐饮**/
	private ImageView item1_ImageView;
	/**便民服务**/
	private ImageView item2_ImageView;
	/**淘当家**/
	private ImageView item3_ImageView;
	/**淘鲜果**/
	private ImageView item4_ImageView;
	/**淘美景**/
	private ImageView item5_ImageView;
	/**淘特卖**/
	private ImageView item6_ImageView;
	/**更多**/
	private ImageView item7_ImageView;
	/**indicator***/
	private ImageView[] mImageViews;
	
	private AdHomeAdapter adHomeAdapter;
	private ArrayList<GoodAd> goodAdList;
	/**
	 * One Intent is reused for every click; each case sets a new target class with setClass before
	 * startActivity.
	 */
	private Intent intent = new Intent();
	  /**
	   * Distinct what codes let the single handler tell the count countdown from the banner
	   * rotation.
	   */
	  private static final int MSG_REGET_COUNT = 0x10000;
	  private static final int MSG_CHANGE_PHOTO = 0x10086;
	  /**服务条数**/
	  private int count;
	  /**
	   * Delay in milliseconds between automatic banner page changes.
	   */
	  private static final int BANNER_CHANGE_TIME = 3000;
	  /**
	   * One-second ticks left before the count is fetched again; it is reset to 300 after each
	   * fetch, so the count refreshes about every five minutes.
	   */
	  private int reget = 300;
	  /**
	   * Consecutive failed ad loads, compared against ConstantData.RETRY_TIMES and reset to 0 on
	   * success.
	   */
	  private int retry;
	  
	 
	  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) view.findViewById(R.id.indicator_Layout);
		circle0_ImageView = (ImageView) view.findViewById(R.id.circle0_ImageView);
		item0_ImageView = (ImageView) view.findViewById(R.id.item0_ImageView);
		item1_ImageView = (ImageView) view.findViewById(R.id.item1_ImageView);
		item2_ImageView = (ImageView) view.findViewById(R.id.item2_ImageView);
		item3_ImageView = (ImageView) view.findViewById(R.id.item3_ImageView);
		item4_ImageView = (ImageView) view.findViewById(R.id.item4_ImageView);
		item5_ImageView = (ImageView) view.findViewById(R.id.item5_ImageView);
		item6_ImageView = (ImageView) view.findViewById(R.id.item6_ImageView);
		item7_ImageView = (ImageView) view.findViewById(R.id.item7_ImageView);
		return view;
	}
	  
	  @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		item0_ImageView.setOnClickListener(this);
		item1_ImageView.setOnClickListener(this);
		item2_ImageView.setOnClickListener(this);
		item3_ImageView.setOnClickListener(this);
		item4_ImageView.setOnClickListener(this);
		item5_ImageView.setOnClickListener(this);
		item6_ImageView.setOnClickListener(this);
		item7_ImageView.setOnClickListener(this);
		// The two requests touch separate state, so the order in which they complete does not
		// matter.
		getTopAd();
		getCount();
	}

	/**
	 * Stores a module value in the application object, the same value onClick sets before opening
	 * the Tao and food screens.
	 */
	public void setModule(int module) {
		application.setModule(module);
	}
	
	 @Override
	public void onDestroy() {
		super.onDestroy();
		// Both loops post their own next message, so removing the pending ones is what ends them
		// with the fragment.
		handler.removeMessages(MSG_REGET_COUNT);
		handler.removeMessages(MSG_CHANGE_PHOTO);
	}
	
	/**
	 * On failure, the error listener calls this method again. The pre-increment counts the
	 * failures, so with RETRY_TIMES at 3 there are three requests in all: failures one and two
	 * resend, and failure three stops.
	 */
	private void getTopAd() {
		String url = UrlData.URL_HOMEAD;
		LogHelper.e(TAG, "url = " + url);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				// Clearing the counter gives a later reload a full set of retries.
				retry = 0;
				Gson gson = new Gson();
				GoodAdEntity goodAdEntity = gson.fromJson(response,
						GoodAdEntity.class);
					goodAdList = goodAdEntity.getBody();
					adHomeAdapter = new AdHomeAdapter(getActivity(), goodAdList,
							HomeFragment.this);
					viewPager.setAdapter(adHomeAdapter);
					// goodAdList must be assigned before this call, because setBanner sizes the
					// indicator from it.
					setBanner();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				if (++retry < ConstantData.RETRY_TIMES) {
					getTopAd();
				}
			}
		};
		StringRequest request = new StringRequest(Method.GET, url,
				listener, errorListener);
		// Ten-second timeout with no Volley-level retries; retrying is left to the error listener.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 0, 0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();

	}
	
	/**
	 * Fetches the service count. Both the success and the error path arm the countdown, so the
	 * fetch repeats whether or not it succeeded.
	 */
	private void getCount() {
		String url = UrlData.URL_COUNT_SHFW;
		LogHelper.e(TAG, "url = " + url);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				// Arms the countdown first, so the next refresh is scheduled before the response
				// is parsed.
				handler.sendEmptyMessage(MSG_REGET_COUNT);
				Gson gson = new Gson();
					CountEntity entity = gson.fromJson(response,
							CountEntity.class);
					count = entity.getBody().getCount();
					LogHelper.e(TAG , "count= " +count + "getCount= "  +TipKeeper.getCount(getActivity()));
					// The badge appears only for a count above the stored one, and the stored
					// value is raised to match. For example, with 5 stored and 7 returned, the dot
					// shows and 7 is saved, so a later 7 shows nothing. Tapping item0 hides the
					// dot.
					if(count >TipKeeper.getCount(getActivity())) {
						circle0_ImageView.setVisibility(View.VISIBLE);
						TipKeeper.setCount(getActivity(), count);
					}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.e(TAG, error.toString());
				handler.sendEmptyMessage(MSG_REGET_COUNT);
			}
		};
		StringRequest request = new StringRequest(Method.GET, url,
				listener, errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 0, 0.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
		queue.start();
	}
	  
	   Handler handler = new Handler() {
		    public void handleMessage(Message msg) {
		      super.handleMessage(msg);
		      switch(msg.what) {
		      case MSG_REGET_COUNT:
		    	  // Each tick lowers reget by one and reposts a second later; the tick that finds
		    	  // 0 resets it and refetches. Starting from 300, that is about 300 seconds from a
		    	  // response to the next request.
		    	  if(reget > 0) {
		    		  reget--;
		    		  handler.sendEmptyMessageDelayed(MSG_REGET_COUNT, 1000);
		    	  } else {
		    		  reget = 300;
		    		  getCount();
		    	  }
		    	  break;
		      case MSG_CHANGE_PHOTO:
		    	  // Wraps around at the end: with 4 ads, page 3 equals size - 1, so index becomes
		    	  // -1 and the pager goes to page 0; any other page moves one forward.
		    	  int index = viewPager.getCurrentItem();
		    	  if(index == goodAdList.size() - 1) {
		    		  index = -1;
		    	  }
		    	  viewPager.setCurrentItem(index + 1);
		    	  // Reposts itself, so the rotation runs until onDestroy removes the message.
		    	  handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
		    	  break;
		      }
		    };
		  };
	  
	/**
	 * Shows a single-button notice whose button only dismisses it; only the eighth entry uses it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("敬请期待");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs once per ad response. Each dot gets zero width and weight 1, so all dots share the
	 * indicator width equally, with 10-pixel side margins.
	 */
	private void setBanner() {
		viewPager.setOnPageChangeListener(this);
		// 初始化Indicator
		mImageViews = new ImageView[goodAdList.size()];
		for (int i = 0; i < goodAdList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LayoutParams params = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.0f);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;
			// Page 0 is the pager's first page, so the first dot starts out selected.
			if (i == 0) {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_selected);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}
		// Starts the rotation loop; its only other poster is the loop itself.
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
	}

	/**
	 * 改变指示器图片
	 * 
	 * @param selectItemIndex
	 */
	private void setIndicatorBackground(int selectItemIndex) {
		// mImageViews was built from the same list in setBanner, so its length matches goodAdList
		// and every index here is valid.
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
		// Fires for manual swipes and for the handler's setCurrentItem calls alike, so the dots
		// follow both.
		setIndicatorBackground(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * Dispatches on the tapped view's id. Items 3, 4 and 6 all open TaoActivity and differ only in
	 * the module value set just before.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item0_ImageView:
			// Hides the badge that getCount showed when the count rose.
			circle0_ImageView.setVisibility(View.GONE);
			intent.setClass(getActivity(), LocalnewsActivity.class);
			startActivity(intent);
			break;
		case R.id.item1_ImageView:
			application.setModule(3);
			intent.setClass(getActivity(), FoodHotelActivity.class);
			startActivity(intent);
			break;
		case R.id.item2_ImageView:
			intent.setClass(getActivity(), OutInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.item3_ImageView:
			application.setModule(0);
			intent.setClass(getActivity(), TaoActivity.class);
			startActivity(intent);
			break;
		case R.id.item4_ImageView:
			application.setModule(1);
			intent.setClass(getActivity(), TaoActivity.class);
			startActivity(intent);
			break;
		case R.id.item5_ImageView:
			intent.setClass(getActivity(), TourActivity.class);
			startActivity(intent);
			break;
		case R.id.item6_ImageView:
			application.setModule(2);
			intent.setClass(getActivity(), TaoActivity.class);
			startActivity(intent);
			break;
		case R.id.item7_ImageView:
			showDialog();
			break;

		default:
			break;
		}
	}

}
