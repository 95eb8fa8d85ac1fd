/*
 * Turns a list of GoodAd into banner pages for a ViewPager. Each page is inflated in
 * instantiateItem and removed in destroyItem, and its image is loaded from the ad's adpic URL
 * through ImageLoader using the shared GlobalUtil.options. The page View itself is the key object
 * the pager tracks, which is why isViewFromObject compares by identity. Tapping a page starts
 * TaoDetailActivity with that ad's spid under the extra "SPID".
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
import com.ixvino.local.model.GoodAd;
import com.ixvino.local.ui.TaoDetailActivity;
import com.ixvino.local.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 淘我爱幻灯片适配器
 * 
 */
public class AdTaoAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's own list object, not a copy, and it must not be null because getCount
	 * calls size() on it; an empty list yields no pages.
	 */
	private ArrayList<GoodAd> list;

	public AdTaoAdapter(Context context, ArrayList<GoodAd> list) {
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
				Intent intent = new Intent();
				// position is final and captured by the listener, so each page opens the ad at its
				// own index, not the pager's current one.
				intent.putExtra("SPID", list.get(position).getSpid());
				intent.setClass(context, TaoDetailActivity.class);
				context.startActivity(intent);
			}
		});

		container.addView(convertView);
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
