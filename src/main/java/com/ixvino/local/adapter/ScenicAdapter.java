/*
 * Fills an AdapterView with one cell per Scenic. Each cell shows a picture loaded from jdp1
 * through ImageLoader with the shared GlobalUtil.options, plus the jdm text. Cells come from
 * view_item_grid_scenic on first use, and their child views are cached in a ViewHolder tag so that
 * recycled cells skip findViewById.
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
import com.ixvino.local.model.Scenic;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 景点网格适配器
 * 
 */
public class ScenicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Scenic> list;
	private LayoutInflater inflater;

	public ScenicAdapter(Context context, ArrayList<Scenic> list) {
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
		// Returns the index rather than the Scenic, so a click listener reads the element from the
		// list itself.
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
					.inflate(R.layout.view_item_grid_scenic, null, false);
			holder = new ViewHolder();
			holder.jdp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_grid_scenic_jdp1);
			holder.jdm_TextView = (TextView) convertView
					.findViewById(R.id.item_grid_scenic_jdm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getJdp1(),
						holder.jdp1_ImageView, GlobalUtil.options);
		// The image load above and this text are both applied on every bind, so a recycled cell
		// shows this item's data rather than the previous one's.
		holder.jdm_TextView.setText(list.get(position).getJdm());
		return convertView;
	}

	public class ViewHolder {
		ImageView jdp1_ImageView;
		TextView jdm_TextView;
	}
}
