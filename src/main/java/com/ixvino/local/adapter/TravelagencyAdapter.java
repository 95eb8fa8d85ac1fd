/*
 * Lists Travelagency entries with their lxsm and lxsdz texts, and shows a choose image on at most
 * one row. The marked row is the index held in choose, which is set from outside through
 * setChoose. getView compares each position against that index while binding.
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
import com.ixvino.local.model.Travelagency;

import java.util.ArrayList;

/**
 * 旅行社列表适配器
 * 
 */
public class TravelagencyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Travelagency> list;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is marked until setChoose is called.
	 */
	private int choose = -1;

	public TravelagencyAdapter(Context context, ArrayList<Travelagency> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only stores the index; the mark moves once the caller refreshes the list, for example with
	 * notifyDataSetChanged. Any value outside 0 to count-1 leaves every row unmarked.
	 */
	public void setChoose(int position) {
		choose = position;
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
					.inflate(R.layout.view_item_list_travelagency, null, false);
			holder = new ViewHolder();
			holder.lxsm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_travel_lxsm);
			holder.lxsdz_TextView = (TextView) convertView
					.findViewById(R.id.item_list_travel_lxsdz);
			holder.choose_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_travel_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.lxsm_TextView.setText(list.get(position).getLxsm());
		holder.lxsdz_TextView.setText(list.get(position).getLxsdz());
		// Both branches are needed because recycled rows keep their old visibility. INVISIBLE
		// keeps the image's space, so the row layout does not shift when the mark moves. For
		// example, with choose set to 2, only row 2 shows the image.
		if (position == choose) {
			holder.choose_ImageView.setVisibility(View.VISIBLE);
		} else {
			holder.choose_ImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView lxsm_TextView;
		TextView lxsdz_TextView;
		ImageView choose_ImageView;
	}
}
