/*
 * Supplies ViewPager tab pages, one per title, each backed by a new InfoFragment with
 * titles[position] as its label. FragmentPagerAdapter calls getItem only when that position has no
 * fragment yet.
 */
package com.ixvino.local.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvino.local.fragment.InfoFragment;

/**
 * 资讯标签页适配器
 * 
 */
public class InfoTabAdapter extends FragmentPagerAdapter {

	private String[] titles;

	public InfoTabAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return new InfoFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
