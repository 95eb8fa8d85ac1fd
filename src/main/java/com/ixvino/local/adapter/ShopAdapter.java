/*
 * Binds each Shop to a row of view_item_list_shop showing a picture loaded from pic through
 * ImageLoader, plus the dpm text. A row is inflated only when the list has none to recycle. Its
 * ImageView and TextView are cached in a ViewHolder set as the tag, and both are refreshed on
 * every call.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.model.Shop;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 店铺列表适配器
 * 
 */
public class ShopAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Shop> list;
	private LayoutInflater inflater;

	public ShopAdapter(Context context, ArrayList<Shop> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned in place of the Shop, so callers index into the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Item显示布局
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.view_item_list_shop, null, false);
			holder = new ViewHolder();
			holder.image_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_shop_image);
			holder.name_TextView = (TextView) convertView
					.findViewById(R.id.item_list_shop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getPic(),
						holder.image_ImageView, GlobalUtil.options);
		// Set on every bind, as is the image above, so that a recycled row drops the previous
		// shop's name and picture.
		holder.name_TextView.setText(list.get(position).getDpm());
		return convertView;
	}

	public class ViewHolder {
		ImageView image_ImageView;
		TextView name_TextView;
	}
}
