/*
 * Adapts a list of VisaGood objects to list rows. Each row inflates view_item_list_visagood once
 * and caches its two TextViews in a ViewHolder stored as the view's tag. On every bind the row is
 * filled with the item's getQzspm text and its getQzspxj value after a yuan sign.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.VisaGood;

import java.util.ArrayList;

/**
 * 签证商品列表适配器
 * 
 */
public class VisagoodAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VisaGood> list;
	private LayoutInflater inflater;

	public VisagoodAdapter(Context context, ArrayList<VisaGood> list) {
		this.context = context;
		// The caller's list is kept by reference, so items added to it later show after
		// notifyDataSetChanged.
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
					.inflate(R.layout.view_item_list_visagood, null, false);
			holder = new ViewHolder();
			holder.qzspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_visagood_qzspm);
			holder.qzspxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_visagood_qzspxj);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById runs for it.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.qzspm_TextView.setText(list.get(position).getQzspm());
		holder.qzspxj_TextView.setText("￥"
				+ list.get(position).getQzspxj());
		return convertView;
	}

	public class ViewHolder {
		TextView qzspm_TextView;
		TextView qzspxj_TextView;
	}
}
