/*
 * Posts a review of a goods item with a text comment and a star score, triggered from the send
 * action in the options menu. onCreate copies the item ids from the launching intent into fields.
 * sendComment validates the text, stores text and score in fields, and queues a Volley POST whose
 * getParams reads those fields. On a success code the screen closes two seconds later and flags
 * the app to refresh its records.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.BaseEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.keeper.UserKeeper;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论Activity
 */
public class CommentActivity extends BaseActivity {

	private EditText content_EditText;
	private RatingBar ratingBar;
	/**
	 * Each id stays 0 when the extras bundle is absent or lacks that key; all are sent as decimal
	 * strings.
	 */
	private int goodsId, mkId, shopId, categoryId, merchantId;
	/**
	 * content and score are fields because getParams runs later, when Volley builds the request
	 * body, and must see the values checked here.
	 */
	private String content;
	private int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			mkId = extras.getInt("MKID");
			goodsId = extras.getInt("goodsId");
			shopId = extras.getInt("SHOPID");
			categoryId = extras.getInt("categoryId");
			merchantId = extras.getInt("merchantId");
		}
		init();
	}

	private void init() {
		content_EditText = (EditText) findViewById(R.id.content_EditText);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
	}

	private void sendComment() {

		content = content_EditText.getText().toString().trim();
		// The rating is truncated to an int, so a 3.5-star rating is sent as 3.
		score = (int) ratingBar.getRating();

		// Empty text is checked before length so each case gets its own toast; only text of at
		// least 10 characters after trimming reaches the network.
		if ("".equals(content)) {
			UIHelper.showToast(self, "评论内容不能为空");
		} else if (content.length() < 10) {
			UIHelper.showToast(self, "评论内容不能少于10字");
		} else {

			// The dialog is dismissed by both the success and the error listener, so every
			// finished request closes it.
			dialog = UIHelper.showProgress(self, "", "正在提交数据到服务器...", false, true);

			String url = UrlData.URL_SENDCOMMENT;
			LogHelper.e(TAG, "url=" + url);
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogHelper.e(TAG, "response= " + response);
					dialog.dismiss();
					Gson gson = new Gson();
					BaseEntity result = gson.fromJson(response, BaseEntity.class);
					// Any code other than 200 shows the server's own message and keeps the screen
					// open for another try.
					if (result.getCode() == 200) {
						// The success toast shows at once; the delayed task then marks records for
						// refresh and finishes the activity after 2000 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								application.setIsRefreshRecords(true);
								finish();
							}
						}, 2000);
						UIHelper.showToast(self, "发表成功");
					} else {
						UIHelper.showToast(self, result.getMessage());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					UIHelper.showToast(self, "网络连接失败，请稍后重试");
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("plm", "android");
					p.put("sessionId", UserKeeper.getSessionId(self));
					p.put("mkId", mkId + "");
					p.put("goodsId", goodsId + "");
					p.put("shopId", shopId + "");
					p.put("categoryId", categoryId + "");
					p.put("merchantId", merchantId + "");
					p.put("content", content);
					p.put("score", score + "");
					// 日志中不输出会话ID
					Map<String, String> logged = new HashMap<String, String>(p);
					logged.remove("sessionId");
					LogHelper.e(TAG, "params= " + logged);
					return p;
				}
			};

			// 10 s timeout with 0 retries, so a slow server ends in the network error toast
			// instead of a repeated post.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
			queue.add(request);
			queue.start();

		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		menu.clear();
		// The menu is cleared first because onPrepareOptionsMenu runs every time the menu is
		// shown; without it the send item would be added again each time.
		getMenuInflater().inflate(R.menu.send, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.action_send:
			sendComment();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
