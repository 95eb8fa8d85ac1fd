/*
 * Fills a news list from Info items. Each row shows a local drawable, a title, a content excerpt
 * and a date. getView inflates a row and caches its four child views in a ViewHolder tag only when
 * no recycled view is supplied. It then binds all four from the item at the given position.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.Info;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 * 
 */
public class InfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Info> list;
	private LayoutInflater inflater;

	public InfoAdapter(Context context, ArrayList<Info> list) {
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
		// Returns the position, not the Info object, so listeners have to index the list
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
					.inflate(R.layout.view_item_list_info, null, false);
			holder = new ViewHolder();
			holder.image_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_info_image);
			holder.title_TextView = (TextView) convertView
					.findViewById(R.id.item_list_info_title);
			holder.content_TextView = (TextView) convertView
					.findViewById(R.id.item_list_info_content);
			holder.date_TextView = (TextView) convertView
					.findViewById(R.id.item_list_info_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getImage is treated as a drawable resource id, not as a URL, so no image loader is
		// involved.
		holder.image_ImageView.setImageResource(list.get(position).getImage());
		holder.title_TextView.setText(list.get(position).getTitle());
		holder.content_TextView.setText(list.get(position).getContent());
		// All four fields are set on every call, which overwrites whatever a recycled row showed
		// before.
		holder.date_TextView.setText(list.get(position).getDate());
		return convertView;
	}

	public class ViewHolder {
		ImageView image_ImageView;
		TextView title_TextView;
		TextView content_TextView;
		TextView date_TextView;
	}
}
