/*
 * Shows Comment entries as list rows and reuses row views through a ViewHolder kept in the view's
 * tag. On each getView call it writes three text fields and a star rating. The list is only read.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.Comment;

import java.util.ArrayList;

/**
 * 评价列表适配器
 * 
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Comment> list;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, ArrayList<Comment> list) {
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
					R.layout.view_item_list_comment, null, false);
			holder = new ViewHolder();
			holder.plr_TextView = (TextView) convertView
					.findViewById(R.id.item_list_comment_plr);
			holder.sppf_RatingBar = (RatingBar) convertView
					.findViewById(R.id.item_list_comment_sppf);
			holder.plnr_TextView = (TextView) convertView
					.findViewById(R.id.item_list_comment_plnr);
			holder.plt_TextView = (TextView) convertView
					.findViewById(R.id.item_list_comment_plt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.plr_TextView.setText(list.get(position).getPlr());
		// Five stars are set on every bind. getSppf is cast to float because RatingBar.setRating
		// takes a float, so a value of 3 shows three filled stars.
		holder.sppf_RatingBar.setNumStars(5);
		holder.sppf_RatingBar.setRating((float) list.get(position).getSppf());
		holder.plnr_TextView.setText(list.get(position).getPlnr());
		holder.plt_TextView.setText(list.get(position).getPlt());

		return convertView;
	}

	public class ViewHolder {
		TextView plr_TextView;
		RatingBar sppf_RatingBar;
		TextView plnr_TextView;
		TextView plt_TextView;
	}
}
