/*
 * Login screen that validates the phone number and password, posts them to the login URL with the
 * password MD5-hashed, and on a 200 code stores the session details through UserKeeper before
 * closing itself. The stored phone is refilled on every resume, while the remembered password is
 * filled once at creation. Logging in under a phone other than the stored one deletes the local
 * cart rows and flags the cart for refresh. The options menu leads to registration and the forget
 * link to password recovery.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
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
import com.ixvino.local.model.CartDetail;
import com.ixvino.local.util.ExpressionUtil;
import com.ixvino.local.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {

	private EditText phone_EditText;
	private EditText password_EditText;
	private CheckBox save_CheckBox;
	private TextView forget_TextView;
	private TextView login_TextView;
	/**
	 * Reused for each register menu selection; onClick builds its own Intent instead.
	 */
	private Intent intent = new Intent();
	private String phone;
	private String password;
	/**
	 * Posts the delayed finish after a successful login.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen shows the phone last saved by
		// UserKeeper.
		phone_EditText.setText(UserKeeper.getPhone(self));
	}

	private void init() {
		phone_EditText = (EditText) findViewById(R.id.phone_EditText);
		password_EditText = (EditText) findViewById(R.id.password_EditText);
		save_CheckBox = (CheckBox) findViewById(R.id.save_CheckBox);
		forget_TextView = (TextView) findViewById(R.id.forget_TextView);
		login_TextView = (TextView) findViewById(R.id.login_TextView);
		password_EditText.setText(UserKeeper.getPassword(self));
		forget_TextView.setOnClickListener(this);
		login_TextView.setOnClickListener(this);
	}

	private void login() {
		phone = phone_EditText.getText().toString().trim();
		password = password_EditText.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty phone, phone format, then a
		// password shorter than 6 characters; only the lower bound is checked here.
		if (phone.equals("")) {
			UIHelper.showToast(self, "您还没有输入手机号");
		} else if (!ExpressionUtil.isPhone(phone)) {
			UIHelper.showToast(self, "手机号格式不正确，请重新输入");
		} else if (password.length() < 6) {
			UIHelper.showToast(self, "密码长度为6到10位，请重新输入");
		} else {
			// Each valid attempt shows a progress dialog, and both listeners dismiss it.
			dialog = UIHelper.showProgress(self, "", "正在提交数据到服务器...", false,
					true);
			String url = UrlData.URL_LOGIN;
			LogHelper.e(TAG, "url=" + url);
			StringRequest stringRequest = new StringRequest(Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							Gson gson = new Gson();
							BaseEntity entity = gson.fromJson(response,
									BaseEntity.class);
							// 200 is the success code; any other code shows the server's message
							// and stores nothing.
							if (entity.getCode() == 200) {
								// The password is remembered only when the box is checked;
								// otherwise an empty string overwrites any saved one.
								if (save_CheckBox.isChecked()) {
									UserKeeper.setPassword(self, password);
								} else {
									UserKeeper.setPassword(self, "");
								}
								// Must run before setPhone because it compares against the
								// previously stored phone; a change of user deletes all CartDetail
								// rows and asks the application to refresh the cart.
								if (!phone.equals(UserKeeper.getPhone(self))) {
									DataSupport.deleteAll(CartDetail.class);
									application.setRefreshCart(true);
								}
								UserKeeper.setPhone(self, phone);
								UserKeeper.setDefaultAddr(self, entity.getDefaultAddr());
								UserKeeper.setNikeName(self, entity.getNikeName());
								UserKeeper.setSessionId(self, entity.getSessionId());
								// Closes the screen one second after the success toast appears.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 1000);
								UIHelper.showToast(self, "登录成功");
							} else {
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
				// Form fields for the POST; the password goes out as its MD5 digest, along with
				// the phone and a platform field.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> p = new HashMap<String, String>();
					p.put("plm", "android");
					p.put("phone", phone);
					p.put("password", Md5Util.MD5(password));
					return p;
				}

			};
			// 10 s timeout and no automatic retries; a failure only dismisses the dialog and shows
			// a toast.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
					0.0f));
			queue.add(stringRequest);
			queue.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_TextView:
			Intent intent = new Intent();
			intent.setClass(self, FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_TextView:
			login();
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared before inflating so that repeated preparation does not add duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.register, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_register:
			intent.setClass(self, RegisterActivity.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
