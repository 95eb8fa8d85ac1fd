/*
 * Switches the main screen's fragments from a RadioGroup: checking the button at index i shows
 * fragments[i] in the container contentId and hides the one shown before it. The constructor adds
 * fragment 0 at once and registers itself as the group's listener, so the fragments list must not
 * be empty. The field shown records the visible index, which tells each later switch what to hide
 * and which way to slide.
 */
package com.ixvino.local.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.ixvino.local.R;

import java.util.List;

/**
 * 主界面底部标签：选中RadioGroup中第几个按钮，就显示第几个Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int contentId;
	/**
	 * Starts at 0 to match the fragment that the constructor adds.
	 */
	private int shown = 0;
	private OnRgsExtraCheckedChangedListener listener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments,
			int contentId, RadioGroup radioGroup) {
		this.activity = activity;
		this.fragments = fragments;
		this.contentId = contentId;
		activity.getSupportFragmentManager().beginTransaction()
				.add(contentId, fragments.get(shown)).commit();
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The child index is used directly as the fragment index, so the buttons must appear in
		// the same order as the fragments and the group should hold no other children before them.
		int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
		Fragment fragment = fragments.get(index);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		// Moving to a higher index slides left, otherwise right. For example, going from shown 0
		// to index 2 uses slide_left. The animations are set before hide, show or add so that they
		// apply to those operations.
		if (index > shown) {
			transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		transaction.hide(fragments.get(shown));
		if (fragment.isAdded()) {
			// 隐藏后再显示不会走onResume，这里刷新（我的、购物车）
			fragment.onResume();
			transaction.show(fragment);
		} else {
			transaction.add(contentId, fragment);
		}
		transaction.commit();
		// This is updated only after the commit, so the next switch hides the fragment that was
		// just shown.
		shown = index;
		if (listener != null) {
			listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 切换标签后回调，index为选中的第几个标签
	 */
	public static class OnRgsExtraCheckedChangedListener {
		/**
		 * The class is concrete with an empty body, so a caller subclasses it and overrides only
		 * this method. It runs after the transaction is committed.
		 */
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}
}
