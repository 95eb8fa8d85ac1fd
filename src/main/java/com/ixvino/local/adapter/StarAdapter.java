/*
 * Binds each MyCollGoods to a row of view_item_list_star showing its goodsName and a labelled
 * collectTime. Rows are inflated only when none can be recycled, with their two TextViews cached
 * in a ViewHolder stored as the tag.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.MyCollGoods;

import java.util.ArrayList;

/**
 * 收藏商品列表适配器
 * 
 */
public class StarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyCollGoods> list;
	private LayoutInflater inflater;

	public StarAdapter(Context context, ArrayList<MyCollGoods> list) {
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
		// Returns the index, not the MyCollGoods entry, so callers read the element from the list.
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
					.inflate(R.layout.view_item_list_star, null, false);
			holder = new ViewHolder();
			holder.goodsName_TextView = (TextView) convertView
					.findViewById(R.id.item_list_star_goodsName);
			holder.collectTime_TextView = (TextView) convertView
					.findViewById(R.id.item_list_star_collectTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.goodsName_TextView.setText(list.get(position).getGoodsName());
		// Puts the label 收藏时间 (collection time) before whatever getCollectTime returns, through
		// string concatenation. A null time would therefore appear as the word null after the
		// label.
		holder.collectTime_TextView.setText("收藏时间："
				+ list.get(position).getCollectTime());
		return convertView;
	}

	public class ViewHolder {
		TextView goodsName_TextView;
		TextView collectTime_TextView;
	}
}
