/*
 * Drives the cart list, where each row shows one Cart entry's detail and carries four controls
 * that act on the shared list. The select button flips the entry's check flag, and minus and plus
 * change the detail's buy count and recompute its total. Each of these controls then calls
 * notifyDataSetChanged so every row is bound again from the list. Deletion does not happen here,
 * because the delete icon only passes the position to CartFragment.showDial. Listeners are set
 * again on every getView call, so a recycled row always acts on the position it currently shows.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.fragment.CartFragment;
import com.ixvino.local.model.Cart;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 购物车列表适配器
 * 
 */
public class CartAdapter extends BaseAdapter {

	private ArrayList<Cart> list;
	private CartFragment fragment;
	private LayoutInflater inflater;

	/**
	 * The fragment must be attached to an activity when the adapter is built, because that
	 * activity supplies the LayoutInflater.
	 */
	public CartAdapter(CartFragment fragment, ArrayList<Cart> list) {
		this.list = list;
		this.fragment = fragment;
		inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Item显示布局
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.view_item_list_cart, null, false);
			holder = new ViewHolder();
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.item_list_cart_choose);
			holder.thumb_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_cart_thumb);
			holder.goodsName_TextView = (TextView) convertView
					.findViewById(R.id.item_list_cart_goodsName);
			holder.buyMoney_TextView = (TextView) convertView
					.findViewById(R.id.item_list_cart_buyMoney);
			holder.minus_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_cart_minus);
			holder.buyCount_TextView = (TextView) convertView
					.findViewById(R.id.item_list_cart_buyCount);
			holder.plus_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_cart_plus);
			holder.del_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_cart_del);
			holder.shopName_TextView = (TextView) convertView
					.findViewById(R.id.item_list_cart_shopName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 选择框点击
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag lives in the model, not in the view. The redraw below makes the
				// setChecked call further down show the new value.
				if (list.get(position).isCheck()) {
					list.get(position).setCheck(false);
				} else {
					list.get(position).setCheck(true);
				}
				notifyDataSetChanged();
			}
		});

		// 购买数量减点击
		holder.minus_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count drops only while it is above 1, so it never goes below 1 here. With
				// count 3 and buyMoney 12, a tap sets the count to 2 and totalMoney to 2 × 12 =
				// 24.
				if (list.get(position).getDetail().getBuyCount() > 1) {
					list.get(position)
							.getDetail()
							.setBuyCount(
									list.get(position).getDetail().getBuyCount() - 1);
					list.get(position).getDetail().setTotalMoney(list.get(position).getDetail().getBuyCount()*list.get(position).getDetail().getBuyMoney());
					notifyDataSetChanged();
				}
			}
		});

		// 购买数量加点击
		holder.plus_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plus has no upper limit. It adds 1 and recomputes totalMoney the same way, so a
				// count of 2 at 12 becomes 3 and 36.
				list.get(position)
						.getDetail()
						.setBuyCount(
								list.get(position).getDetail().getBuyCount() + 1);
				list.get(position).getDetail().setTotalMoney(list.get(position).getDetail().getBuyCount()*list.get(position).getDetail().getBuyMoney());
				notifyDataSetChanged();
			}
		});

		// 删除点击
		holder.del_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.showDial(position);
			}
		});

		// 显示网络图片
		holder.radioButton.setChecked(list.get(position).isCheck());
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getDetail().getGoodsThumb(),
						holder.thumb_ImageView, GlobalUtil.options);
		holder.goodsName_TextView.setText(list.get(position).getDetail()
				.getGoodsName());
		holder.buyMoney_TextView.setText(" ￥"
				+ list.get(position).getDetail().getBuyMoney());
		holder.buyCount_TextView.setText(""
				+ list.get(position).getDetail().getBuyCount());
		holder.shopName_TextView.setText(list.get(position).getDetail()
				.getShopName());
		return convertView;
	}

	public class ViewHolder {
		RadioButton radioButton;
		ImageView thumb_ImageView;
		TextView goodsName_TextView;
		TextView buyMoney_TextView;
		ImageView minus_ImageView;
		TextView buyCount_TextView;
		ImageView plus_ImageView;
		ImageView del_ImageView;
		TextView shopName_TextView;
	}
}
