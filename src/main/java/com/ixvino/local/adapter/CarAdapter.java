/*
 * Fills list rows from a list of Car entries. getView inflates a row once, keeps its views in a
 * ViewHolder set as the view's tag, and on every call loads the picture through the shared
 * ImageLoader with GlobalUtil.options and sets four text fields. The list is held by reference and
 * is only read.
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
import com.ixvino.local.model.Car;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 本地汽车列表适配器
 * 
 */
public class CarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Car> list;
	private LayoutInflater inflater;

	public CarAdapter(Context context, ArrayList<Car> list) {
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
					.inflate(R.layout.view_item_list_car, null, false);
			holder = new ViewHolder();
			holder.zcspp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_car_zcspp1);
			holder.zcspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_car_zcspm);
			holder.zcspjj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_car_zcspjj);
			holder.zcspxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_car_zcspxj);
			holder.zcspxiaol_TextView = (TextView) convertView
					.findViewById(R.id.item_list_car_zcspxiaol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getZcspp1(),
						holder.zcspp1_ImageView, GlobalUtil.options);
		holder.zcspm_TextView.setText(list.get(position).getZcspm());
		holder.zcspjj_TextView.setText(list.get(position).getZcspjj());
		// zcspxj is shown after a ￥ sign and zcspxiaol after the 销量： label, so values 88 and 5
		// read ￥88 and 销量：5.
		holder.zcspxj_TextView.setText("￥"
				+ list.get(position).getZcspxj());
		holder.zcspxiaol_TextView.setText("销量："
				+ list.get(position).getZcspxiaol());
		return convertView;
	}

	public class ViewHolder {
		ImageView zcspp1_ImageView;
		TextView zcspm_TextView;
		TextView zcspjj_TextView;
		TextView zcspxj_TextView;
		TextView zcspxiaol_TextView;
	}
}
