/*
 * Fills a product list from GoodsShort items. Each row shows a remote picture, a name, a sales
 * count, a price and a score. Rows use the holder pattern: a row is inflated and its views looked
 * up only when no recycled view is passed in, and the holder is then kept as the view's tag. Every
 * call rebinds all five views from the item at that position, so a reused row never shows stale
 * data.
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
import com.ixvino.local.model.GoodsShort;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 商品列表适配器
 * 
 */
public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GoodsShort> list;
	private LayoutInflater inflater;

	public GoodsAdapter(Context context, ArrayList<GoodsShort> list) {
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
		// The position is returned instead of the GoodsShort. Callers must read the item from
		// their own copy of the list.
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
					.inflate(R.layout.view_item_list_goods, null, false);
			holder = new ViewHolder();
			holder.spp1_ImageView = (ImageView) convertView
					.findViewById(R.id.item_list_goods_spp1);
			holder.spn_TextView = (TextView) convertView
					.findViewById(R.id.item_list_goods_spn);
			holder.spxl_TextView = (TextView) convertView
					.findViewById(R.id.item_list_goods_spxl);
			holder.spxj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_goods_spxj);
			holder.spzhpj_TextView = (TextView) convertView
					.findViewById(R.id.item_list_goods_spzhpj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getSpp1(),
						holder.spp1_ImageView, GlobalUtil.options);
		holder.spn_TextView.setText(list.get(position).getSpn());
		// The labels are built by string concatenation. For example, sales of 35 show as 销量：35, a
		// price of 9.9 as ￥9.9 and a score of 4.5 as 4.5分. A null field is printed as the text
		// null.
		holder.spxl_TextView.setText("销量："
				+ list.get(position).getSpxl());
		holder.spxj_TextView.setText("￥"
				+ list.get(position).getSpxj());
		holder.spzhpj_TextView.setText(list.get(position).getSpzhpj()
				+ "分");
		return convertView;
	}

	public class ViewHolder {
		ImageView spp1_ImageView;
		TextView spn_TextView;
		TextView spxl_TextView;
		TextView spxj_TextView;
		TextView spzhpj_TextView;
	}
}
