/*
 * Binds each Foodhotel to a list row built from view_item_list_foodhotel: a picture loaded from
 * cjsppic1 through ImageLoader, and four text lines composed from the item's fields. A row is
 * inflated only when the list has none to recycle. Its views are cached in a ViewHolder stored as
 * the tag, and every field is rewritten on each call so that a reused row shows only the current
 * item.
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
import com.ixvino.local.model.Foodhotel;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 餐饮酒店列表适配器
 * 
 */
public class FoodhotelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Foodhotel> list;
	private LayoutInflater inflater;

	public FoodhotelAdapter(Context context, ArrayList<Foodhotel> list) {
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
		// The position is returned as the item, so click handlers receive an index into this same
		// list rather than a Foodhotel.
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
					.inflate(R.layout.view_item_list_foodhotel, null, false);
			holder = new ViewHolder();
			holder.cjsppic1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_foodhotel_cjsppic1);
			holder.cjspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_foodhotel_cjspm);
			holder.distance_TextView = (TextView) convertView
					.findViewById(R.id.item_list_foodhotel_distance);
			holder.cjspjj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_foodhotel_cjspjj);
			holder.date_TextView = (TextView) convertView
					.findViewById(R.id.item_list_foodhotel_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getCjsppic1(),
						holder.cjsppic1_ImageView, GlobalUtil.options);
		holder.cjspm_TextView.setText(list.get(position).getCjspm());
		// Shows cjspxj after a ￥ sign, so a value of 128 reads ￥128; a null value would read ￥null
		// through string concatenation.
		holder.distance_TextView.setText("￥"
				+ list.get(position).getCjspxj());
		holder.cjspjj_TextView.setText(list.get(position).getCjspjj());
		// Joins cjspxl and spzhpj on one line after the label 销量 (sales), with two spaces between
		// them and 分 after spzhpj. For example, 35 and 4.5 read 销量：35  4.5分.
		holder.date_TextView.setText("销量："
				+ list.get(position).getCjspxl() + "  "
				+ list.get(position).getSpzhpj() + "分");
		return convertView;
	}

	public class ViewHolder {
		ImageView cjsppic1_ImageView;
		TextView cjspm_TextView;
		TextView distance_TextView;
		TextView cjspjj_TextView;
		TextView date_TextView;
	}
}
