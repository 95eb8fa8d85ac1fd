/*
 * Fills a grid of category cells from a list of Kind items. Each cell shows a drawable resource, a
 * name and an optional marker view on its right. getView follows the holder pattern: it inflates a
 * cell and looks up its children only when no recycled view is offered, stores the holder as the
 * view's tag, and reuses it on later calls.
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
import com.ixvino.local.model.Kind;

import java.util.ArrayList;

/**
 * 全部分类网格适配器
 * 
 */
public class AllkindAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Kind> list;
	private LayoutInflater inflater;

	public AllkindAdapter(Context context, ArrayList<Kind> list) {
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
		// Returns the position itself, not the Kind, so click handlers have to index the list on
		// their own.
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
					.inflate(R.layout.view_item_grid_kind, null, false);
			holder = new ViewHolder();
			holder.image_ImageView = (ImageView) convertView
					.findViewById(R.id.item_grid_kind_image);
			holder.name_TextView = (TextView) convertView
					.findViewById(R.id.item_grid_kind_name);
			holder.rightView_View = convertView
					.findViewById(R.id.item_grid_kind_rightView);
			// The tag is what lets the else branch recover the child views without another
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getImage is used as a drawable resource id, so it must hold a valid R.drawable value.
		holder.image_ImageView.setImageResource(list.get(position).getImage());
		holder.name_TextView.setText(list.get(position).getName());
		// Both branches are needed because a recycled cell keeps the visibility it had for its
		// previous item. INVISIBLE hides the view but keeps its layout space.
		if (list.get(position).isRight()) {
			holder.rightView_View.setVisibility(View.VISIBLE);
		} else {
			holder.rightView_View.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView image_ImageView;
		TextView name_TextView;
		View rightView_View;
	}
}
