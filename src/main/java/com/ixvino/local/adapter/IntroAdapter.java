/*
 * Shows a list of drawable resource ids as intro pages in a ViewPager, each page an ImageView
 * built in instantiateItem and removed in destroyItem. Only the final page gets a click listener,
 * which starts MainActivity and finishes the hosting Activity.
 */
package com.ixvino.local.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvino.local.R;
import com.ixvino.local.ui.MainActivity;

import java.util.ArrayList;

/**
 * 引导页适配器
 * 
 */
public class IntroAdapter extends PagerAdapter {

	/**
	 * This is held as an Activity rather than a Context because the last page needs to call
	 * finish() on it.
	 */
	private Activity context;
	private LayoutInflater inflater;
	private ArrayList<Integer> list;

	public IntroAdapter(ArrayList<Integer> list, Activity context) {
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
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View convertView = inflater.inflate(R.layout.view_pager_intro, null);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.item_pager_content);

		holder.imageView.setImageResource(list.get(position));
		// 最后一页点击进入主页
		if (position == list.size() - 1) {
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					context.startActivity(intent);
					// Finishing the intro Activity removes it from the task, so pressing Back in
					// MainActivity does not return to these pages.
					context.finish();
				}
			});
		}

		container.addView(convertView);
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
