/*
 * Places the order for the cart held on the application object, using either the stored default
 * address or one typed in. A radio group sets defaultAddr and which address view is visible.
 * Submit validates the choice, writes it into the cart object, serializes it with Gson and POSTs
 * it as the form field shoppingCart. Code 200 opens the success screen with the address used and
 * finishes; any other code shows the server message and closes after two seconds.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.ixvino.local.json.CartToJson;
import com.ixvino.local.keeper.UserKeeper;

import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity {

	private RadioGroup choose_RadioGroup;
	private TextView default_TextView;
	private EditText address_EditText;
	private TextView submit_TextView;
	/**
	 * 0 means the saved default address and 1 means the text in address_EditText; the radio
	 * listener sets it.
	 */
	private int defaultAddr = 0;
	private String address;
	private CartToJson cartToJson;
	/**
	 * Kept in a field because getParams runs later, when Volley builds the body, and reads it from
	 * here.
	 */
	private String shoppingCart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		init();
	}

	private void init() {
		cartToJson = application.getCartToJson();
		choose_RadioGroup = (RadioGroup) findViewById(R.id.choose_RadioGroup);
		default_TextView = (TextView) findViewById(R.id.default_TextView);
		address_EditText = (EditText) findViewById(R.id.address_EditText);
		submit_TextView = (TextView) findViewById(R.id.submit_TextView);
		default_TextView.setText(UserKeeper.getDefaultAddr(self));
		submit_TextView.setOnClickListener(this);
		choose_RadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.default_RadioButton:
							defaultAddr = 0;
							default_TextView.setVisibility(View.VISIBLE);
							address_EditText.setVisibility(View.GONE);
							break;
						case R.id.sceond_RadioButton:
							default_TextView.setVisibility(View.GONE);
							address_EditText.setVisibility(View.VISIBLE);
							defaultAddr = 1;
							break;
						}
					}
				});
	}

	private void submit() {
		address = address_EditText.getText().toString().trim();
		// The typed address is checked only when it is the one in use. Empty text is rejected, and
		// so is a single character: "A" fails, while "AB" passes.
		if (defaultAddr == 1) {
			if ("".equals(address)) {
				UIHelper.showToast(self, "您还没有输入地址");
				return;
			}
			if (address.length() < 2) {
				UIHelper.showToast(self, "地址到少为两位字符");
				return;
			}
		}
		cartToJson.setDefaultAddr(defaultAddr);
		// With the default address, the second address is sent as an empty string, whatever text
		// was typed.
		if (defaultAddr == 0) {
			cartToJson.setSecondAddr("");
		} else {
			cartToJson.setSecondAddr(address);
		}
		Gson gson = new Gson();
		shoppingCart = gson.toJson(cartToJson);
		LogHelper.e(TAG, "shoppingCart= " + shoppingCart);

		dialog = UIHelper.showProgress(self, "", "正在提交数据到服务器...", false, true);
		String url = UrlData.URL_PLAY;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogHelper.e(TAG, "response= " + response);
						dialog.dismiss();
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(response,
								BaseEntity.class);
						if (entity.getCode() == 200) {
							Intent intent = new Intent();
							intent.setClass(self, OrderSuccessActivity.class);
							// The success screen gets the address actually used: the stored
							// default when defaultAddr is 0, otherwise the trimmed typed text.
							if (defaultAddr == 0) {
								intent.putExtra("ADDRESS",
										UserKeeper.getDefaultAddr(self));
							} else {
								intent.putExtra("ADDRESS", address);
							}
							startActivity(intent);
							finish();
							application.setBuySuccess(true);
						} else {
							UIHelper.showToast(self, entity.getMessage());
							// The server message stays on screen for 2000 ms before the activity
							// closes.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									finish();
								}
							}, 2000);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the screen stays open so the user can submit again;
						// no automatic retry is made.
						dialog.dismiss();
						UIHelper.showToast(self, "网络连接失败，请稍后重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("shoppingCart", shoppingCart);
				LogHelper.e(TAG, "params=  " + shoppingCart);
				return params;
			}
		};
		// 10 s timeout and no Volley retries, so the POST is sent once per tap.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
		queue.add(stringRequest);
		queue.start();
	}

	@Override
	public void onClick(View v) {
		// Every click routed here submits; submit_TextView is the only view this class registers.
		super.onClick(v);
		submit();
	}

}
