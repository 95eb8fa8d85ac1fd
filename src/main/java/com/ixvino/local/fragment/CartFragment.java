/*
 * Lists the cart rows kept in the local CartDetail table, each wrapped in a Cart with a check
 * flag, and turns the checked rows into an order request. onResume reloads the rows only when the
 * application's refresh or buy-success flag is set, and it clears each flag after use. On buy
 * success, the checked rows are first deleted from the table. The confirm button stores the
 * checked rows on the application before OrderActivity starts. showDial removes one row from both
 * the table and the list.
 */
package com.ixvino.local.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.adapter.CartAdapter;
import com.ixvino.local.app.BaseFragment;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.json.CartToJson;
import com.ixvino.local.json.JsonCart;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.Cart;
import com.ixvino.local.model.CartDetail;
import com.ixvino.local.ui.OrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {
	
	private ListView listView;
	private TextView confirm_TextView;
	private List<CartDetail> detailList;
	/**
	 * Each CartDetail is paired with its check flag here. This is the same list object the adapter
	 * was built with, so a removal shows after notifyDataSetChanged.
	 */
	private ArrayList<Cart> list;
	private CartAdapter adapter;
	private CartToJson cartToJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cart, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		confirm_TextView = (TextView) view.findViewById(R.id.confirm_TextView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		confirm_TextView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (application.isRefreshCart()) {
			// Reloads only when the stored session id is not empty; otherwise list keeps its
			// previous value, which may still be null.
			if (!"".equals(UserKeeper.getSessionId(getActivity()))) {
				detailList = DataSupport.findAll(CartDetail.class);
				list = new ArrayList<Cart>();
				for (CartDetail detail : detailList) {
					// Every row starts unchecked after a reload.
					Cart cart = new Cart(false, detail);
					list.add(cart);
				}
				adapter = new CartAdapter(this, list);
				listView.setAdapter(adapter);
				
			}
			// Cleared whether or not a reload happened, so later resumes skip this block until the
			// flag is set again.
			application.setRefreshCart(false);
		}
		if (application.isBuySuccess()) {
			// 购买成功后从数据库移除已选中的商品
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheck()) {
					LogHelper.e(TAG, "i = " + i);
					DataSupport.delete(CartDetail.class, list.get(i).getDetail().getId());
					
				}
			}
			detailList = DataSupport.findAll(CartDetail.class);
			list = new ArrayList<Cart>();
			for (CartDetail detail : detailList) {
				Cart cart = new Cart(false, detail);
				list.add(cart);
			}
			adapter = new CartAdapter(this, list);
			listView.setAdapter(adapter);
			application.setBuySuccess(false);
		}
		// Hides the confirm button when nothing is loaded or the cart is empty.
		if (list == null || list.size() == 0) {
			confirm_TextView.setVisibility(View.GONE);
		} else {
			confirm_TextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Example: three rows with the first and third checked give total 2 and two JsonCart entries.
	 * With none checked, only a toast is shown and no activity starts.
	 */
	private void getList() {
		ArrayList<JsonCart> goodsList = new ArrayList<JsonCart>();
		int total = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isCheck()) {
				total++;
				JsonCart cart = new JsonCart();
				cart.setTotalMoney(list.get(i).getDetail().getTotalMoney());
				cart.setBuyCount(list.get(i).getDetail().getBuyCount());
				cart.setCategoryId(list.get(i).getDetail().getCategoryId());
				cart.setMerchantId(list.get(i).getDetail().getMerchantId());
				cart.setModuleId(list.get(i).getDetail().getModuleId());
				// The goods id travels in the request item's spId field.
				cart.setSpId(list.get(i).getDetail().getGoodsId());
				goodsList.add(cart);
			}
		}
		if (total == 0) {
			UIHelper.showToast(getActivity(), "您还没有选择商品");
		} else {
			cartToJson = new CartToJson();
			cartToJson.setSessionId(UserKeeper.getSessionId(getActivity()));
			cartToJson.setGoodsList(goodsList);
			// The request is handed over through the application object, not through the Intent.
			application.setCartToJson(cartToJson);
			Intent intent = new Intent();
			intent.setClass(getActivity(), OrderActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Public and takes a list position. The table row is deleted by the detail id before
	 * list.remove, because after the removal the position would point at the next row.
	 */
	public void showDial(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("注意");
		builder.setMessage("是否移除本条记录");
		builder.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataSupport.delete(CartDetail.class, list.get(position).getDetail().getId());
						list.remove(position);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_TextView:
			getList();
			break;

		default:
			break;
		}
	}
}
