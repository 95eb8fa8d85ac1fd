/*
 * Binds each Catetory in the list to a row of view_item_list_catetory that shows only its fln
 * text. A row is inflated only when the list has none to recycle, and its TextView is cached in a
 * ViewHolder set as the row's tag.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.Catetory;

import java.util.ArrayList;

/**
 * 分类列表适配器
 * 
 */
public class CatetoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Catetory> list;
	private LayoutInflater inflater;

	public CatetoryAdapter(Context context, ArrayList<Catetory> list) {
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
		// Returns the position itself rather than the Catetory, so getItemAtPosition hands callers
		// an Integer index that they must look up in the list themselves.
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
					.inflate(R.layout.view_item_list_catetory, null, false);
			holder = new ViewHolder();
			holder.fln_TextView = (TextView) convertView
					.findViewById(R.id.item_list_catetory_fln);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so a reused row never keeps the previous item's
		// text.
		holder.fln_TextView.setText(list.get(position).getFln());
		return convertView;
	}

	public class ViewHolder {
		TextView fln_TextView;
	}
}
