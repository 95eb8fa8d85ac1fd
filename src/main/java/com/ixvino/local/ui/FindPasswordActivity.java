/*
 * Lets a user reset a password by phone number in two steps: tapping the get view requests an SMS
 * code, and tapping submit checks the inputs and posts the new password. A successful SMS reply's
 * message is stored in `message`, and submit compares the typed code with it, so getCode must
 * succeed before submit can pass. `limit` drives a resend countdown through the handler. It holds
 * 60 when idle, and getCode refuses to send while it holds any other value. Both requests go
 * through the inherited `queue` and show the inherited `dialog` until a reply or an error arrives.
 */
package com.ixvino.local.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ixvino.local.util.ExpressionUtil;
import com.ixvino.local.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity {

	private static final int MSG_REGET = 0x01;
	private EditText phone_EditText,code_EditText,password_EditText;
	private TextView get_TextView;
	private TextView submit_TextView;
	private String phone,password;
	private String message;
	/**
	 * Seconds left in the resend countdown; the value 60 means no countdown is running, which is
	 * what getCode checks.
	 */
	private int limit = 60;
	private String code;
	
	/**
	 * Ticks once a second: each MSG_REGET shows the remaining count, decrements limit and posts
	 * itself again. Starting at 60 it shows 60 down to 1 over 60 ticks, then restores the plain
	 * label and resets limit to 60, which unlocks getCode.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REGET:
				if (limit > 0) {
					get_TextView.setText("重新发送" + limit);
					limit--;
					handler.sendEmptyMessageDelayed(MSG_REGET, 1000);
				} else {
					get_TextView.setText("重新发送");
					limit = 60;
				}
				break;
			default:
				break;
			}
		}

	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		init();
	}
	
	private void init() {
		phone_EditText = (EditText) findViewById(R.id.phone_EditText);
		code_EditText = (EditText) findViewById(R.id.code_EditText);
		get_TextView = (TextView) findViewById(R.id.get_TextView);
		password_EditText = (EditText) findViewById(R.id.password_EditText);
		submit_TextView = (TextView) findViewById(R.id.submit_TextView);
		get_TextView.setOnClickListener(this);
		submit_TextView.setOnClickListener(this);
	}
	
	private void getCode() {
		phone = phone_EditText.getText().toString().trim();
		// Any value other than 60 means a countdown is in progress, so a second SMS is refused
		// until it ends.
		if (limit != 60) {
			UIHelper.showToast(self, "短信发送间隔时间为60秒");
		}else if ("".equals(phone)) {
			UIHelper.showToast(self, "您还没有输入手机号");
		} else if (!ExpressionUtil.isPhone(phone)) {
			UIHelper.showToast(self, "手机号格式不正确，请重新输入");
		}else {
			dialog = UIHelper.showProgress(self, "", "正在发送短信吗...", false, true);
			String url = UrlData.URL_SMMTSEND;
			LogHelper.e(TAG, "url= "+url);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogHelper.e(TAG, "response = "+response);
							dialog.dismiss();
							Gson gson = new Gson();
							// The reply is parsed as a BaseEntity, and code 200 is treated as
							// success.
							BaseEntity entity = gson.fromJson(response, BaseEntity.class);
							if(entity.getCode()==200){
								UIHelper.showToast(self, "验证码已经发送到您的手机，请注意查收！");
								// The message of a successful reply is kept so that submit can
								// compare the typed verification code against it.
								message = entity.getMessage();
								// Starts the countdown; limit is still 60 here, so the first tick
								// shows 60.
								handler.sendEmptyMessage(MSG_REGET);
							}else{
								UIHelper.showToast(self, entity.getMessage());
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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("spnumber", phone);
					p.put("user", "YOUR_SMS_USER");
					p.put("passwd", "YOUR_SMS_PASSWORD");
					p.put("secureCode", "1");
					return p;
				}
			};
			// 10 second timeout, with Volley's default retry count and backoff multiplier.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(stringRequest);
			queue.start();
		}
	}
	
	private void submit() {
		phone = phone_EditText.getText().toString().trim();
		code = code_EditText.getText().toString().trim();
		password = password_EditText.getText().toString().trim();
		// Checks run in this order and only the first failing one is shown, so an empty code is
		// reported before any phone problem.
		if (code.equals("")) {
			UIHelper.showToast(self, "请先获取验证码");
		} else if (phone.equals("")) {
			UIHelper.showToast(self, "您还没有输入手机号");
		} else if (!ExpressionUtil.isPhone(phone)) {
			UIHelper.showToast(self, "手机号格式不正确，请重新输入");
		} else if (!code.equals(message)) {
			UIHelper.showToast(self, "验证码不正确，请重新输入");
		} else if (password.length() < 6) {
			UIHelper.showToast(self, "密码长度为6到10位，请重新输入");
		} else {
			dialog = UIHelper.showProgress(self, "", "正在提交数据到服务器...", false,
					true);
			String url = UrlData.URL_FORGET;
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							Gson gson = new Gson();
							BaseEntity entity = gson.fromJson(response, BaseEntity.class);
							if(entity.getCode()==200){
								UIHelper.showToast(self, "设置新密码成功");
								// Closes the activity two seconds after success, which leaves the
								// success toast visible on this screen first.
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finish();
									}
								}, 2000);
							}else{
								UIHelper.showToast(self, entity.getMessage());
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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("plm", "android");
					p.put("phone", phone);
					// The password is sent as its MD5 digest from Md5Util, not as typed.
					p.put("newPassword", Md5Util.MD5(password));
					return p;
				}
			};
			// Zero retries, so a 10 second timeout goes straight to the error listener.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
					0,
					0.0f));
			queue.add(stringRequest);
			queue.start();
		}

	}

	@Override
	public void onClick(View v) {
		// Routes the two click listeners registered in init.
		switch (v.getId()) {
		case R.id.get_TextView:
			getCode();
			break;
		case R.id.submit_TextView:
			submit();
			break;
		default:
			break;
		}
	}
	
	
}
