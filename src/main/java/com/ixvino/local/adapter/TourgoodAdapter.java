/*
 * Binds each TourGood to a row of view_item_list_tourgood. The row shows an image loaded from
 * lyspp1 through ImageLoader, the lyspm and lyspjj texts, a price-style lyspxj after ￥ and
 * lyspxiaol after a sales label. Rows come from inflation only when the list has none to recycle,
 * and their views are cached in a ViewHolder tag. All five views are rewritten on each bind.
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
import com.ixvino.local.model.TourGood;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 旅游商品列表适配器
 * 
 */
public class TourgoodAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TourGood> list;
	private LayoutInflater inflater;

	public TourgoodAdapter(Context context, ArrayList<TourGood> list) {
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
		// The index stands in for the item, so a click handler gets an Integer and looks the
		// TourGood up in the list.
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
					.inflate(R.layout.view_item_list_tourgood, null, false);
			holder = new ViewHolder();
			holder.lyspp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_tourgood_lyspp1);
			holder.lyspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_tourgood_lyspm);
			holder.lyspjj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_tourgood_lyspjj);
			holder.lyspxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_tourgood_lyspxj);
			holder.lyspxiaol_TextView = (TextView) convertView
					.findViewById(R.id.item_list_tourgood_lyspxiaol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getLyspp1(),
						holder.lyspp1_ImageView, GlobalUtil.options);
		holder.lyspm_TextView.setText(list.get(position).getLyspm());
		holder.lyspjj_TextView.setText(list.get(position).getLyspjj());
		// Concatenates ￥ with lyspxj, so a value of 88 reads ￥88.
		holder.lyspxj_TextView.setText("￥"
				+ list.get(position).getLyspxj());
		// Puts 销量 (sales) before lyspxiaol, so 15 reads 销量：15.
		holder.lyspxiaol_TextView.setText("销量："
				+ list.get(position).getLyspxiaol());
		return convertView;
	}

	public class ViewHolder {
		ImageView lyspp1_ImageView;
		TextView lyspm_TextView;
		TextView lyspjj_TextView;
		TextView lyspxj_TextView;
		TextView lyspxiaol_TextView;
	}
}
