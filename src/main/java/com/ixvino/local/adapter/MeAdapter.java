/*
 * Binds each Me menu entry to a row of view_item_list_me that shows its name and a tip view. The
 * tip's visibility follows isShow. Rows are recycled through a ViewHolder tag, so both the text
 * and the visibility are reset on every bind.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.Me;

import java.util.ArrayList;

/**
 * 我的菜单列表适配器
 * 
 */
public class MeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Me> list;
	private LayoutInflater inflater;

	public MeAdapter(ArrayList<Me> list, Context context) {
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
		// Returns the index, not the Me entry, so click handling looks the entry up in the list.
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
					.inflate(R.layout.view_item_list_me, null, false);
			holder = new ViewHolder();
			holder.name_TextView = (TextView) convertView
					.findViewById(R.id.item_list_me_name);
			holder.tip_TextView = (TextView) convertView
					.findViewById(R.id.item_list_me_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name_TextView.setText(list.get(position).getName());
		// Both branches are needed because a recycled row keeps whatever visibility it was last
		// given. GONE, unlike INVISIBLE, makes the hidden tip take no space in the row.
		if (list.get(position).isShow()) {
			holder.tip_TextView.setVisibility(View.VISIBLE);
		} else {
			holder.tip_TextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView name_TextView;
		TextView tip_TextView;
	}
}
