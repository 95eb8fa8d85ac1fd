/*
 * Fills an AdapterView with one cell per Country. Each cell shows an image loaded from the gjqz
 * value through ImageLoader, plus the gjm text. Cells are inflated from view_item_grid_country
 * only when none can be recycled, and their child views are cached in a ViewHolder tag so that
 * findViewById runs once per cell.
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
import com.ixvino.local.model.Country;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 签证国家网格适配器
 * 
 */
public class CountryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Country> list;
	private LayoutInflater inflater;

	public CountryAdapter(Context context, ArrayList<Country> list) {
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
		// Hands back the index rather than the Country, so callers read the element from the list
		// themselves.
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
					.inflate(R.layout.view_item_grid_country, null, false);
			holder = new ViewHolder();
			holder.gjqz_ImageView = (ImageView) convertView
					.findViewById(R.id.item_grid_country_gjqz);
			holder.gjm_TextView = (TextView) convertView
					.findViewById(R.id.item_grid_country_gjm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getGjqz(),
						holder.gjqz_ImageView, GlobalUtil.options);
		// This runs on every bind, as does the image load just above it, because a recycled cell
		// still holds the previous country's picture and name until both are overwritten here.
		holder.gjm_TextView.setText(list.get(position).getGjm());
		return convertView;
	}

	public class ViewHolder {
		ImageView gjqz_ImageView;
		TextView gjm_TextView;
	}
}
