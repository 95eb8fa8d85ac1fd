/*
 * Binds CurrentSale entries into list rows. getView inflates a row only when none is offered for
 * reuse and caches the image and four text views in a ViewHolder set as the tag. On every call it
 * loads msspp1 through the shared ImageLoader with GlobalUtil.options and writes the text fields.
 * The list is held by reference and only read.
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
import com.ixvino.local.model.CurrentSale;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 特卖列表适配器
 * 
 */
public class CurrentsaleAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CurrentSale> list;
	private LayoutInflater inflater;

	public CurrentsaleAdapter(Context context, ArrayList<CurrentSale> list) {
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
			convertView = inflater.inflate(
					R.layout.view_item_list_currentsale, null, false);
			holder = new ViewHolder();
			holder.msspp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_currentsale_msspp1);
			holder.msspm_TextView = (TextView) convertView
					.findViewById(R.id.item_list_currentsale_msspm);
			holder.msspjj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_currentsale_msspjj);
			holder.msspxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_currentsale_msspxj);
			holder.msspxiaol_TextView = (TextView) convertView
					.findViewById(R.id.item_list_currentsale_msspxiaol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getMsspp1(),
						holder.msspp1_ImageView, GlobalUtil.options);
		holder.msspm_TextView.setText(list.get(position).getMsspm());
		holder.msspjj_TextView.setText(list.get(position).getMsspjj());
		// msspxj gets a ￥ prefix and msspxiaol the 销量： label, so values 25 and 140 read ￥25 and
		// 销量：140.
		holder.msspxj_TextView.setText("￥"
				+ list.get(position).getMsspxj());
		holder.msspxiaol_TextView.setText("销量："
				+ list.get(position).getMsspxiaol());
		return convertView;
	}

	public class ViewHolder {
		ImageView msspp1_ImageView;
		TextView msspm_TextView;
		TextView msspjj_TextView;
		TextView msspxj_TextView;
		TextView msspxiaol_TextView;
	}
}
