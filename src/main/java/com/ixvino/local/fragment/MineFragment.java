/*
 * Builds the account screen: a login prompt or the logged-in user's masked phone and nickname, a
 * fixed menu list and a logout link. onResume picks between the two states by whether the stored
 * session id is empty. Once per login it also starts a polling loop that fetches a count and flags
 * the third menu entry when that count is positive. The handler runs that loop as a 300-tick,
 * one-second countdown and also closes the progress dialog. loginOut clears the session, restores
 * the logged-out views and stops the loop, while menu clicks open screens, feedback, an update
 * check or cache clearing.
 */
package com.ixvino.local.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.ixvino.local.R;
import com.ixvino.local.adapter.MeAdapter;
import com.ixvino.local.app.BaseFragment;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.BaseEntity;
import com.ixvino.local.entity.CountEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.ui.BuyRecordsActivity;
import com.ixvino.local.ui.LoginActivity;
import com.ixvino.local.ui.StarGoodsActivity;
import com.ixvino.local.ui.StarShopActivity;
import com.ixvino.local.util.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView login_TextView;
	private LinearLayout logined_Layout;
	private TextView phone_TextView;
	private TextView nickName_TextView;
	private TextView loginout_TextView;
	private ListView listView;
	private MeAdapter adapter;
	private Intent intent = new Intent();
	private int count;
	/**
	 * True once a polling loop has been started for the current session; it stops each onResume
	 * from starting another, and loginOut clears it.
	 */
	private boolean hasCount;
	 private static final int MSG_REGET_COUNT = 0x10000;
	 /**
	  * Posted to close the progress dialog, right away after logout and two seconds after cache
	  * clearing.
	  */
	 private static final int MSG_DISMISS_DIALOG = 0x00000;
	 /**
	  * Seconds left before the count is fetched again; each handler tick lowers it by one, and the
	  * tick that finds 0 resets it and refetches.
	  */
	 private int reget = 300;
	 private Handler handler = new Handler() {
		    public void handleMessage(Message msg) {
		      super.handleMessage(msg);
		      switch(msg.what) {
		      case MSG_REGET_COUNT:
		    	  if(reget > 0) {
		    		  reget--;
		    		  handler.sendEmptyMessageDelayed(MSG_REGET_COUNT, 1000);
		    	  } else {
		    		  reget = 300;
		    		  getCount();
		    	  }
		    	  break;
		      case MSG_DISMISS_DIALOG:
		    	  // Dismisses whichever progress dialog was last stored in dialog, since logout
		    	  // and cache clearing both reuse that field.
		    	  dialog.dismiss();
		    	  break;
		      }
		    };
		  };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		login_TextView = (TextView) view.findViewById(R.id.login_TextView);
		logined_Layout = (LinearLayout) view
				.findViewById(R.id.logined_Layout);
		phone_TextView = (TextView) view.findViewById(R.id.phone_TextView);
		nickName_TextView = (TextView) view
				.findViewById(R.id.nickName_TextView);
		loginout_TextView = (TextView) view
				.findViewById(R.id.loginout_TextView);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		login_TextView.setOnClickListener(this);
		adapter = new MeAdapter(ConstantData.ME_LIST, getActivity());
		listView.setAdapter(adapter);
		// Runs after setAdapter so the helper works on a list that already has its items.
		GlobalUtil.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(this);
		loginout_TextView.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty stored session id is this screen's test for being logged out.
		if ("".equals(UserKeeper.getSessionId(getActivity()))) {
			login_TextView.setVisibility(View.VISIBLE);
			logined_Layout.setVisibility(View.GONE);
			loginout_TextView.setVisibility(View.GONE);
		} else {
			login_TextView.setVisibility(View.GONE);
			logined_Layout.setVisibility(View.VISIBLE);
			loginout_TextView.setVisibility(View.VISIBLE);
			String phone = UserKeeper.getPhone(getActivity());
			// Keeps the first three characters and everything from index 7 on, so an 11-digit
			// number such as 13812345678 shows as 138****5678.
			phone = phone.substring(0, 3) + "****"
					+ phone.substring(7, phone.length());
			phone_TextView.setText(phone);
			nickName_TextView.setText(UserKeeper.getNikeName(getActivity()));
		}
		 // The hasCount guard means returning to this screen does not start a second polling loop.
		 if(!"".equals(UserKeeper.getSessionId(getActivity())) && !hasCount) {
			 getCount();
			 hasCount = true;
		 }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(MSG_REGET_COUNT);
	}

	/**
	 * Shows a progress dialog and posts the current session id. On code 200 it switches to the
	 * logged-out state; any other code shows the server message as a toast.
	 */
	private void loginOut() {
		dialog = UIHelper.showProgress(getActivity(), "", "正在退出账号...",
				false, true);
		String url = UrlData.URL_LOGOUT;
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(response, BaseEntity.class);
						if (entity.getCode() == 200) {
							// Writing an empty session id is what makes onResume and onItemClick
							// treat the user as logged out from now on.
							UserKeeper.setSessionId(getActivity(), "");
							login_TextView.setVisibility(View.VISIBLE);
							logined_Layout.setVisibility(View.GONE);
							loginout_TextView.setVisibility(View.GONE);
							handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
							// Clears the flag on menu entry 2, which getCount sets only while its
							// count is positive.
							ConstantData.ME_LIST.get(2).setShow(false);
							adapter.notifyDataSetChanged();
							// Stops the polling loop, and resetting hasCount lets the next login
							// in onResume start a new one.
							handler.removeMessages(MSG_REGET_COUNT);
							hasCount = false;
						} else {
							UIHelper.showToast(getActivity(), entity.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						UIHelper.showToast(getActivity(), "网络连接失败，请稍后重试");
					}
				}) {
			// Builds the POST form body when the request is sent, reading the session id at that
			// moment.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("sessionId", UserKeeper.getSessionId(getActivity()));
				return params;
			}
		};
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 0,
				0.0f);
		stringRequest.setRetryPolicy(retryPolicy);
		queue.add(stringRequest);
		queue.start();
	}
	
	private void getCount() {
		// The session id goes into the query string on top of the base count URL.
		String baseUrl = UrlData.URL_COUNTYHGMJL + "&sessionId=";
		String url = baseUrl + UserKeeper.getSessionId(getActivity());
		// The session id is kept out of the log
		LogHelper.e(TAG, "url = " + baseUrl);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogHelper.e(TAG, response);
				// Arms the countdown on every response, so polling continues until logout or
				// onDestroy removes the message.
				handler.sendEmptyMessage(MSG_REGET_COUNT);
					Gson gson = new Gson();
					CountEntity entity = gson.fromJson(response,
							CountEntity.class);
					count = entity.getBody().getCount();
					// Only sets the flag; nothing here clears it when the count drops back to 0,
					// only logout does.
					if(count > 0) {
						ConstantData.ME_LIST.get(2).setShow(true);
						adapter.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_TextView:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.loginout_TextView:
			loginOut();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of ConstantData.ME_LIST: entries 0 to 2 need a session and
		// return early with a toast without one.
		switch (position) {
		case 0:
			if (UserKeeper.getSessionId(getActivity()).equals("")) {
				UIHelper.showToast(getActivity(), "需要登录后才能查看，请先登录");
				return;
			}
			intent.setClass(getActivity(), StarGoodsActivity.class);
			startActivity(intent);
			break;
		case 1:
			if (UserKeeper.getSessionId(getActivity()).equals("")) {
				UIHelper.showToast(getActivity(), "需要登录后才能查看，请先登录");
				return;
			}
			intent.setClass(getActivity(), StarShopActivity.class);
			startActivity(intent);
			break;
		case 2:
			if (UserKeeper.getSessionId(getActivity()).equals("")) {
				UIHelper.showToast(getActivity(), "需要登录后才能查看，请先登录");
				return;
			}
			intent.setClass(getActivity(), BuyRecordsActivity.class);
			startActivity(intent);
			break;
		case 3:
			/**意见反馈**/
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
			break;
		case 4:
			//检测版本更新
			dialog = UIHelper.showProgress(getActivity(), "", "正在获取新版本中...",
					false, true);
			 // With the automatic popup off, the listener below decides what to show for each
			 // status.
			 UmengUpdateAgent.setUpdateAutoPopup(false);
		        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

		            @Override
		            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		            	// The progress dialog is closed before any status is handled, so no
		            	// outcome leaves it open.
		            	dialog.dismiss();
		                switch (updateStatus) {
		                case 0: // has update
		                    UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
		                    break;
		                case 1: // has no update
		                    Toast.makeText(getActivity(), "没有更新", Toast.LENGTH_SHORT)
		                            .show();
		                    break;
		                case 2: // none wifi
		                    Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
		                            Toast.LENGTH_SHORT).show();
		                    break;
		                case 3: // time out
		                    Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT)
		                            .show();
		                    break;
		                }
		            }
		        });
		        UmengUpdateAgent.update(getActivity());
			break;
		case 5:
			dialog = UIHelper.showProgress(getActivity(), "", "正在清理缓存中...",
					false, true);
			 // The dialog closes after a fixed two seconds, however long the two cache clears
			 // take.
			 handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 2000);
			 ImageLoader.getInstance().clearDiskCache();
             ImageLoader.getInstance().clearMemoryCache();
			break;

		default:
			break;
		}
	}
}
