/*
 * Builds the group-tour home screen: a banner of ads that advances by itself, a grid of category
 * shortcuts, and six hot-scenic tiles that switch between domestic and foreign lists. On creation
 * it resets the application's travel agency to id 0, routes every clickable view to onClick, then
 * sends two Volley GET requests whose listeners fill the banner and the tiles. A Handler message
 * that re-posts itself every three seconds drives the banner, and onPageSelected keeps the
 * indicator dots in step with it. The position field is the shared tab state: it decides which
 * cached list is shown and which list a tile tap opens.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.adapter.AdTourAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.ScenicEntity;
import com.ixvino.local.entity.TourAdEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.model.Scenic;
import com.ixvino.local.model.TourAd;
import com.ixvino.local.model.Travelagency;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * @ClassName: TourActivity
 * @Description: 跟团游首页
 */
public class TourActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private TextView travelagency_TextView; // 当前旅行社
	private ViewPager viewPager;
	private LinearLayout indicator_Layout; // 轮播图
	private TextView currentsale_TextView, // 最新促销活动
			item0_TextView, // 热门目的地
			item1_TextView, // 文化
			item2_TextView, // 自然生态
			item3_TextView, // 邮轮
			item4_TextView, // 当地玩乐
			item5_TextView, // 租车
			item6_TextView, // 主题游
			item7_TextView; // 签证
	private TextView inland_TextView; // 国内
	private TextView foreign_TextView; // 国外
	private View left_View, right_View; // 国内、国外下方的绿色长条
	private ImageView jdp0_ImageView; // 热门景点1
	private ImageView jdp1_ImageView; // 热门景点2
	private ImageView jdp2_ImageView; // 热门景点3
	private ImageView jdp3_ImageView; // 热门景点4
	private ImageView jdp4_ImageView; // 热门景点5
	private ImageView jdp5_ImageView; // 热门景点6

	private AdTourAdapter adTourAdapter; // 轮播图适配器
	private ArrayList<TourAd> goodAdList; // 优质精品游轮播图列表

	private static final int BANNER_CHANGE_TIME = 3000; // 轮播图切换时间3秒
	private static final int MSG_CHANGE_PHOTO = 0x00010086; // 轮播图切换
	/**
	 * Holds one dot per ad and is created in setBanner; setIndicatorBackground indexes it by ad
	 * position, so its length must match goodAdList.
	 */
	private ImageView[] mImageViews; // 轮播图的指示点

	private ArrayList<Scenic> inlandList; // 国内
	private ArrayList<Scenic> foreignList; // 国外

	/**
	 * Read by the hot-list response listener, by gotoNext and by the two tab cases in onClick;
	 * only 1 and 2 are ever assigned.
	 */
	private int position = 1; // 1表示国内，2表示国外
	/**
	 * Counts consecutive failed ad requests; a successful response resets it to zero.
	 */
	private int adRetry;
	/**
	 * Counts failed hot-list requests and is shared by the domestic and foreign fetches alike.
	 */
	private int hotRetry;

	private TextView jdm0_TextView; // 景点名
	private TextView jdm1_TextView; // 景点名
	private TextView jdm2_TextView; // 景点名
	private TextView jdm3_TextView; // 景点名
	private TextView jdm4_TextView; // 景点名
	private TextView jdm5_TextView; // 景点名

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour);
		init();
	}

	private void init()
	{
		// 全局变量保存
		Travelagency travelagency = new Travelagency();
		// Id 0 with the label 全部 stands for all agencies: TourGoodActivity leaves out the lxsid
		// parameter when the stored id is 0. Writing it here means that entering this screen
		// replaces any agency stored before.
		travelagency.setId(0);
		travelagency.setLxsm("全部");
		application.setTravelagency(travelagency);

		travelagency_TextView = (TextView) findViewById(R.id.travelagency_TextView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator_Layout = (LinearLayout) findViewById(R.id.indicator_Layout);

		currentsale_TextView = (TextView) findViewById(R.id.currentsale_TextView);
		item0_TextView = (TextView) findViewById(R.id.item0_TextView);
		item1_TextView = (TextView) findViewById(R.id.item1_TextView);
		item2_TextView = (TextView) findViewById(R.id.item2_TextView);
		item3_TextView = (TextView) findViewById(R.id.item3_TextView);
		item4_TextView = (TextView) findViewById(R.id.item4_TextView);
		item5_TextView = (TextView) findViewById(R.id.item5_TextView);
		item6_TextView = (TextView) findViewById(R.id.item6_TextView);
		item7_TextView = (TextView) findViewById(R.id.item7_TextView);
		inland_TextView = (TextView) findViewById(R.id.inland_TextView);
		foreign_TextView = (TextView) findViewById(R.id.foreign_TextView);
		left_View = findViewById(R.id.left_View);
		right_View = findViewById(R.id.right_View);
		jdp0_ImageView = (ImageView) findViewById(R.id.jdp0_ImageView);
		jdp1_ImageView = (ImageView) findViewById(R.id.jdp1_ImageView);
		jdp2_ImageView = (ImageView) findViewById(R.id.jdp2_ImageView);
		jdp3_ImageView = (ImageView) findViewById(R.id.jdp3_ImageView);
		jdp4_ImageView = (ImageView) findViewById(R.id.jdp4_ImageView);
		jdp5_ImageView = (ImageView) findViewById(R.id.jdp5_ImageView);
		jdm0_TextView = (TextView) findViewById(R.id.jdm0_TextView);
		jdm1_TextView = (TextView) findViewById(R.id.jdm1_TextView);
		jdm2_TextView = (TextView) findViewById(R.id.jdm2_TextView);
		jdm3_TextView = (TextView) findViewById(R.id.jdm3_TextView);
		jdm4_TextView = (TextView) findViewById(R.id.jdm4_TextView);
		jdm5_TextView = (TextView) findViewById(R.id.jdm5_TextView);

		// Every listener is this activity, so all taps go through the one onClick switch keyed by
		// view id.
		travelagency_TextView.setOnClickListener(this);
		currentsale_TextView.setOnClickListener(this);
		inland_TextView.setOnClickListener(this);
		foreign_TextView.setOnClickListener(this);
		item0_TextView.setOnClickListener(this);
		item1_TextView.setOnClickListener(this);
		item2_TextView.setOnClickListener(this);
		item3_TextView.setOnClickListener(this);
		item4_TextView.setOnClickListener(this);
		item5_TextView.setOnClickListener(this);
		item6_TextView.setOnClickListener(this);
		item7_TextView.setOnClickListener(this);
		jdp0_ImageView.setOnClickListener(this);
		jdp1_ImageView.setOnClickListener(this);
		jdp2_ImageView.setOnClickListener(this);
		jdp3_ImageView.setOnClickListener(this);
		jdp4_ImageView.setOnClickListener(this);
		jdp5_ImageView.setOnClickListener(this);

		getTopAd(); // 获取优质精品游的TOP轮播3
		// Only the domestic list is loaded at start because position begins at 1; the foreign list
		// is first fetched when its tab is tapped.
		getHot(2); // 热门国内景点
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Read again on each resume, so the label shows whatever agency the application object
		// holds on return, not only the one set in init.
		travelagency_TextView.setText(application.getTravelagency().getLxsm());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the pending banner message so the loop in handler, which re-posts itself, stops
		// once the activity is destroyed.
		handler.removeMessages(MSG_CHANGE_PHOTO);
	}

	/**
	 * 
	 * @Title: getTopAd
	 * @Description: 获取优质精品游的广告top3
	 * @param
	 * @return void
	 * @throws
	 */
	private void getTopAd()
	{
		// 请求地址
		String url = UrlData.URL_TOPAD_LY;
		LogHelper.e(TAG, "url = " + url);

		Response.Listener<String> responseListener = new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				LogHelper.e(TAG, response);
				// Reset on success so that a later failure gets the full number of retries again.
				adRetry = 0;

				Gson gson = new Gson();
				TourAdEntity entity = gson.fromJson(response, TourAdEntity.class);

				// The adapter and the dots are both built from goodAdList, so setBanner must run
				// after it is assigned because it sizes mImageViews from it.
				goodAdList = entity.getBody();
				adTourAdapter = new AdTourAdapter(self, goodAdList);
				viewPager.setAdapter(adTourAdapter);

				setBanner();
			}
		};

		// 请求失败监听.
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LogHelper.e(TAG, error.toString());

				// The pre-increment caps the manual resends: if RETRY_TIMES were 3, the first
				// failure makes adRetry 1 and resends, the second makes it 2 and resends, and the
				// third makes it 3 and stops, giving three requests in all.
				if (++adRetry < ConstantData.RETRY_TIMES)
				{
					getTopAd();
				}
			}
		};

		// 创建请求队列.
		StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
		// 10 s timeout, at most one automatic Volley retry, and a backoff multiplier of 1.0 so
		// that a retry keeps the same 10 s timeout; this sits beneath the manual resends counted
		// by adRetry.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);

		queue.add(request);
		// Once added to the started queue, the request runs asynchronously, and Volley delivers
		// its listener callbacks on the main thread.
		queue.start();
	}

	/**
	 * 
	 * @Title: getHot
	 * @Description: 获取最热的景点
	 * @param type
	 *            2表示国内，3表示国外
	 * @return void
	 * @throws
	 */
	private void getHot(final int type)
	{
		// 请求地址
		String url = UrlData.URL_RMJD + "&lylx=" + type + "&plm=android&pageNo=1&pageSize=6";
		// The query asks for page 1 with six items, one per tile; lylx carries type, 2 for
		// domestic and 3 for foreign, and the response listener checks the same type to pick the
		// target list.
		LogHelper.e(TAG, "url = " + url);

		Response.Listener<String> responseListener = new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				LogHelper.e(TAG, response);
				// Because hotRetry is shared, a success of either type also resets the count for
				// the other.
				hotRetry = 0;

				Gson gson = new Gson();
				ScenicEntity entity = gson.fromJson(response, ScenicEntity.class);

				// Each response caches its list by type but renders only if the matching tab is
				// still selected; for example, a foreign reply that arrives after the user went
				// back to domestic is stored in foreignList and shown only when the foreign tab is
				// tapped again.
				if (type == 2)
				{
					inlandList = entity.getBody();
					if (position == 1)
					{
						setInland();
					}
				}
				else
				{
					foreignList = entity.getBody();
					if (position == 2)
					{
						setForeign();
					}
				}

			}
		};

		// 请求失败监听.
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LogHelper.e(TAG, error.toString());

				if (++hotRetry < ConstantData.RETRY_TIMES)
				{
					// The resend repeats the same type because the anonymous listener captures the
					// final parameter.
					getHot(type);
				}
			}
		};

		// 创建请求队列.
		StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);

		queue.add(request);
		queue.start();
	}

	/**
	 * Fills one tile: the name goes straight into the TextView, and Universal Image Loader loads
	 * the image URL jdp1 asynchronously with the shared GlobalUtil.options.
	 */
	private void setScenic(ImageView imageView, TextView textView, String jdm, String jdp1)
	{
		textView.setText(jdm);
		ImageLoader.getInstance().displayImage(jdp1, imageView, GlobalUtil.options);
	}

	/**
	 * 
	 * @Title: setInland
	 * @Description: 设置国内景点
	 * @param
	 * @return void
	 * @throws
	 */
	private void setInland()
	{
		// The tiles are filled only when exactly six entries came back; any other count leaves all
		// six tiles unchanged.
		if (inlandList.size() == 6)
		{
			setScenic(jdp0_ImageView, jdm0_TextView, inlandList.get(0).getJdm(), inlandList.get(0).getJdp1());
			setScenic(jdp1_ImageView, jdm1_TextView, inlandList.get(1).getJdm(), inlandList.get(1).getJdp1());
			setScenic(jdp2_ImageView, jdm2_TextView, inlandList.get(2).getJdm(), inlandList.get(2).getJdp1());
			setScenic(jdp3_ImageView, jdm3_TextView, inlandList.get(3).getJdm(), inlandList.get(3).getJdp1());
			setScenic(jdp4_ImageView, jdm4_TextView, inlandList.get(4).getJdm(), inlandList.get(4).getJdp1());
			setScenic(jdp5_ImageView, jdm5_TextView, inlandList.get(5).getJdm(), inlandList.get(5).getJdp1());
		}
	}

	/**
	 * 
	 * @Title: setForeign
	 * @Description: 设置国外景点
	 * @param
	 * @return void
	 * @throws
	 */
	private void setForeign()
	{
		// Follows the same six-entry rule as setInland and writes into the same six tile views, so
		// the tiles show whichever list was rendered last.
		if (foreignList.size() == 6)
		{
			setScenic(jdp0_ImageView, jdm0_TextView, foreignList.get(0).getJdm(), foreignList.get(0).getJdp1());
			setScenic(jdp1_ImageView, jdm1_TextView, foreignList.get(1).getJdm(), foreignList.get(1).getJdp1());
			setScenic(jdp2_ImageView, jdm2_TextView, foreignList.get(2).getJdm(), foreignList.get(2).getJdp1());
			setScenic(jdp3_ImageView, jdm3_TextView, foreignList.get(3).getJdm(), foreignList.get(3).getJdp1());
			setScenic(jdp4_ImageView, jdm4_TextView, foreignList.get(4).getJdm(), foreignList.get(4).getJdp1());
			setScenic(jdp5_ImageView, jdm5_TextView, foreignList.get(5).getJdm(), foreignList.get(5).getJdp1());
		}
	}

	/**
	 * 
	 * @Title: gotoNext
	 * @Description: 打开所选景点的跟团游列表
	 * @param index
	 *            0,1,2,3,4,5
	 * @return void
	 * @throws
	 */
	private void gotoNext(int index)
	{
		// Picks the list by the current tab and navigates only when that list is loaded and has
		// six entries, which keeps the index 0 to 5 from onClick in range.
		if (position == 1)
		{
			if (inlandList != null)
			{
				if (inlandList.size() == 6)
				{
					// ID and NAME are the extras TourGoodActivity reads to build its request and
					// its title.
					intent.putExtra("ID", inlandList.get(index).getId());
					intent.putExtra("NAME", inlandList.get(index).getJdm());
					intent.setClass(self, TourGoodActivity.class);
					startActivity(intent);
				}
			}
		}
		else if (position == 2)
		{
			if (foreignList != null)
			{
				if (foreignList.size() == 6)
				{
					intent.putExtra("ID", foreignList.get(index).getId());
					intent.putExtra("NAME", foreignList.get(index).getJdm());
					intent.setClass(self, TourGoodActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * @Title: setBanner
	 * @Description: 设置Banner
	 * @return void
	 * @throws
	 */
	private void setBanner()
	{
		// Makes one dot per ad, each with zero width and weight 1 so the dots share the indicator
		// row equally, plus 10 px margins on each side; the first dot is marked selected because
		// the ViewPager starts on item 0.
		viewPager.setOnPageChangeListener(this);
		mImageViews = new ImageView[goodAdList.size()];
		LinearLayout.LayoutParams params;
		for (int i = 0; i < goodAdList.size(); i++)
		{
			ImageView imageView = new ImageView(self);
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;
			if (i == 0)
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			}
			else
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
			indicator_Layout.addView(imageView);
		}

		// Starts the auto-advance loop; handler posts the same message again each time it fires.
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
	}

	/**
	 * Repaints every dot and selects only the one at selectItemIndex; called from onPageSelected
	 * after both manual swipes and automatic advances.
	 */
	private void setIndicatorBackground(int selectItemIndex)
	{
		for (int i = 0; i < goodAdList.size(); i++)
		{
			if (i == selectItemIndex)
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_selected);
			}
			else
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_pager_unselected);
			}
		}
	}

	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_CHANGE_PHOTO:
					int index = viewPager.getCurrentItem();
					// Wraps at the end: with three ads the current item goes 0, 1, 2, then back to
					// 0, because index is set to -1 while it sits on the last page 2.
					if (index == goodAdList.size() - 1)
					{
						index = -1;
					}
					viewPager.setCurrentItem(index + 1);
					// Posting again here keeps the cycle running every BANNER_CHANGE_TIME ms until
					// onDestroy removes the message.
					handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, BANNER_CHANGE_TIME);
					break;
			}
		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Here position is the page index passed in, not the tab field it shadows.
		setIndicatorBackground(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
			case R.id.travelagency_TextView: // 当前旅行社
				intent.setClass(self, TravelagencyActivity.class);
				startActivity(intent);
				break;
			case R.id.item0_TextView: // 热门目的地
				intent.setClass(self, TourTypeActivity.class);
				// TourTypeActivity gets TYPE 1 here and TYPE 2 from item6, while ScenicActivity
				// gets TYPE 2, 3 and 0 from item1, item2 and item4.
				intent.putExtra("TYPE", 1);
				startActivity(intent);
				break;
			case R.id.item1_TextView: // 文化
				intent.setClass(self, ScenicActivity.class);
				intent.putExtra("TYPE", 2);
				startActivity(intent);
				break;
			case R.id.item2_TextView: // 自然生态
				intent.setClass(self, ScenicActivity.class);
				intent.putExtra("TYPE", 3);
				startActivity(intent);
				break;
			case R.id.item3_TextView: // 邮轮
				intent.setClass(self, CruiseshipActivity.class);
				startActivity(intent);
				break;
			case R.id.item4_TextView: // 当地玩乐
				intent.setClass(self, ScenicActivity.class);
				intent.putExtra("TYPE", 0);
				startActivity(intent);
				break;
			case R.id.item5_TextView: // 租车
				intent.setClass(self, CarActivity.class);
				startActivity(intent);
				break;
			case R.id.item6_TextView: // 主题游
				intent.setClass(self, TourTypeActivity.class);
				intent.putExtra("TYPE", 2);
				startActivity(intent);
				break;
			case R.id.item7_TextView: // 签证
				intent.setClass(self, VisaActivity.class);
				startActivity(intent);
				break;
			case R.id.currentsale_TextView: // 最新促销活动
				intent.setClass(self, CurrentsaleActivity.class);
				startActivity(intent);
				break;
			case R.id.inland_TextView: // 国内
				// A tab switch sets position, restyles both labels and underline bars, then shows
				// the cached domestic list or fetches it the first time; that fetch renders on
				// arrival because position is already 1.
				position = 1;
				inland_TextView.setTextColor(getResources().getColor(R.color.bg_actionbar));
				foreign_TextView.setTextColor(getResources().getColor(R.color.global_black));
				left_View.setVisibility(View.VISIBLE);
				right_View.setVisibility(View.INVISIBLE);

				if (inlandList != null)
				{
					setInland();
				}
				else
				{
					getHot(2);
				}

				break;
			case R.id.foreign_TextView: // 国外
				// Mirrors the domestic case with type 3; position must be set before getHot(3) so
				// that its response passes the position == 2 check.
				position = 2;
				inland_TextView.setTextColor(getResources().getColor(R.color.global_black));
				foreign_TextView.setTextColor(getResources().getColor(R.color.bg_actionbar));
				left_View.setVisibility(View.INVISIBLE);
				right_View.setVisibility(View.VISIBLE);

				if (foreignList != null)
				{
					setForeign();
				}
				else
				{
					getHot(3);
				}

				break;
			// Each tile maps to its index 0 to 5 in the list of the current tab.
			case R.id.jdp0_ImageView:
				gotoNext(0);
				break;
			case R.id.jdp1_ImageView:
				gotoNext(1);
				break;
			case R.id.jdp2_ImageView:
				gotoNext(2);
				break;
			case R.id.jdp3_ImageView:
				gotoNext(3);
				break;
			case R.id.jdp4_ImageView:
				gotoNext(4);
				break;
			case R.id.jdp5_ImageView:
				gotoNext(5);
				break;
		}
	}
}
