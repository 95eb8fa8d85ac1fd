/*
 * Binds each Ship to a list row from view_item_list_ship. The row shows an image loaded from
 * ylspp1 through ImageLoader and four texts: ylspm, ylspjj, a ￥-prefixed ylspxj and a labelled
 * ylspxiaol. Rows are inflated only when none can be recycled, and their views are cached in a
 * ViewHolder tag. Every field is rewritten on each bind, so a reused row never mixes in the
 * previous ship's values.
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
import com.ixvino.local.model.Ship;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 游轮列表适配器
 * 
 */
public class ShipAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Ship> list;
	private LayoutInflater inflater;

	public ShipAdapter(Context context, ArrayList<Ship> list) {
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
		// Gives back the position itself, so getItemAtPosition yields an Integer index into the
		// list.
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
					.inflate(R.layout.view_item_list_ship, null, false);
			holder = new ViewHolder();
			holder.ylspp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_ship_ylspp1);
			holder.ylspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_ship_ylspm);
			holder.ylspjj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_ship_ylspjj);
			holder.ylspxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_ship_ylspxj);
			holder.ylspxiaol_TextView = (TextView) convertView
					.findViewById(R.id.item_list_ship_ylspxiaol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getYlspp1(),
						holder.ylspp1_ImageView, GlobalUtil.options);
		holder.ylspm_TextView.setText(list.get(position).getYlspm());
		holder.ylspjj_TextView.setText(list.get(position).getYlspjj());
		// The ￥ sign is joined to ylspxj by string concatenation, so 299 shows as ￥299 and a null
		// value shows as ￥null.
		holder.ylspxj_TextView.setText("￥"
				+ list.get(position).getYlspxj());
		// Prefixes the label 销量 (sales) to ylspxiaol, so 42 shows as 销量：42.
		holder.ylspxiaol_TextView.setText("销量："
				+ list.get(position).getYlspxiaol());
		return convertView;
	}

	public class ViewHolder {
		ImageView ylspp1_ImageView;
		TextView ylspm_TextView;
		TextView ylspjj_TextView;
		TextView ylspxj_TextView;
		TextView ylspxiaol_TextView;
	}
}
