/*
 * Binds each News item to a row of view_item_list_news that shows its shn and shct texts. A row is
 * inflated only when none can be recycled, and its two TextViews are cached in a ViewHolder stored
 * as the row's tag.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.News;

import java.util.ArrayList;

/**
 * 本地新闻列表适配器
 * 
 */
public class NewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<News> list;
	private LayoutInflater inflater;

	public NewsAdapter(Context context, ArrayList<News> list) {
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
		// The position doubles as the item, so getItemAtPosition yields an Integer rather than a
		// News object.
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
					.inflate(R.layout.view_item_list_news, null, false);
			holder = new ViewHolder();
			holder.shn_TextView = (TextView) convertView
					.findViewById(R.id.item_list_news_shn);
			holder.shct_TextView = (TextView) convertView
					.findViewById(R.id.item_list_news_shct);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call because a recycled row still shows the previous item's
		// values until they are replaced here.
		holder.shn_TextView.setText(list.get(position).getShn());
		holder.shct_TextView.setText(list.get(position).getShct());
		return convertView;
	}

	public class ViewHolder {
		TextView shn_TextView;
		TextView shct_TextView;
	}
}
