/*
 * Builds the home slideshow pages from a list of GoodAd entries that it holds by reference, so
 * getCount reads the list's current size each time it is called. instantiateItem inflates every
 * page anew, loads its picture through the shared ImageLoader with GlobalUtil.options, and returns
 * the inflated view itself as the page key. isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to detach it, and both of these rely on that key. A tap on the
 * picture picks one of two detail screens by the entry's mkid.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvino.local.R;
import com.ixvino.local.fragment.HomeFragment;
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.ui.NewsDetailActivity;
import com.ixvino.local.ui.TaoDetailActivity;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 主页幻灯片适配器
 * 
 */
public class AdHomeAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GoodAd> list;
	private HomeFragment fragment;

	public AdHomeAdapter(Context context, ArrayList<GoodAd> list,
			HomeFragment fragment) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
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
		View convertView = inflater.inflate(R.layout.view_pager_ad, null);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.item_pager_banner_content);

		// 显示网络图片
		ImageLoader
				.getInstance()
				.displayImage(list.get(position).getAdpic(), holder.imageView,
						GlobalUtil.options);
		// 添加点击响应
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// mkid 13 opens NewsDetailActivity with the entry's spid under "ID". Every other
				// mkid opens TaoDetailActivity with spid under "SPID". For example, mkid 60 first
				// calls fragment.setModule(2) and then starts TaoDetailActivity, while an mkid
				// outside 28, 51, 60 and 20 skips setModule and leaves the fragment's module as it
				// was.
				if (list.get(position).getMkid() == 13) {
					Intent intent = new Intent();
					intent.setClass(context, NewsDetailActivity.class);
					intent.putExtra("ID", list.get(position).getSpid());
					context.startActivity(intent);
				} else {
					if (list.get(position).getMkid() == 28) {
						fragment.setModule(1);
					} else if (list.get(position).getMkid() == 51) {
						fragment.setModule(0);
					} else if (list.get(position).getMkid() == 60) {
						fragment.setModule(2);
					} else if (list.get(position).getMkid() == 20) {
						fragment.setModule(3);
					}
					Intent intent = new Intent();
					intent.putExtra("SPID", list.get(position).getSpid());
					intent.setClass(context, TaoDetailActivity.class);
					context.startActivity(intent);
				}
			}
		});

		container.addView(convertView);
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
