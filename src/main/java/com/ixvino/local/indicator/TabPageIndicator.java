/*
 * Horizontal strip of text tabs bound to a ViewPager. notifyDataSetChanged builds one equal-width
 * tab per adapter page, and a tab click moves the pager to that page. Page changes mark the
 * matching tab selected and scroll it to the middle. The indicator takes the pager's page-change
 * listener slot, so other code listens through setOnPageChangeListener here and gets every
 * callback forwarded. setViewPager must come first, with an adapter already on the pager, since
 * setCurrentItem and notifyDataSetChanged both use it.
 */
package com.ixvino.local.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvino.local.R;

/**
 * 文字标签页指示器，标题取自ViewPager适配器的getPageTitle
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the chosen tab; notifyDataSetChanged keeps it within the tab count.
     */
    private int selectedIndex;
    /**
     * Pending centering scroll; at most one is queued, because selectTab cancels the previous one.
     */
    private Runnable tabSelector;
    private ColorStateList tabColors;
    private int tabPadding;

    /**
     * Each tab's tag is its page index, set when the tab is built.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Selected tabs use bg_actionbar and all others global_black; the empty state set matches
        // any state, so it must stay last.
        tabColors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
                new int[] { getResources().getColor(R.color.bg_actionbar), getResources().getColor(R.color.global_black) });
        tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so its page changes no longer move these tabs.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            tab.setTextColor(tabColors);
            tab.setText(title == null ? "" : title);
            tab.setTag(i);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            // Zero width with weight 1 splits the strip evenly; setFillViewport stretches the
            // strip to the indicator's width when the tabs are narrower.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the index after the page count shrinks, e.g. index 4 with 3 pages becomes 2. With
        // no pages the index turns -1 and page 0 is requested.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex < 0 ? 0 : selectedIndex);
        requestLayout();
    }

    private void selectTab(int item) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
        // Selection was cleared on every tab first, so an out-of-range index leaves none selected.
        if (item < 0 || item >= tabLayout.getChildCount()) {
            return;
        }
        final View tab = tabLayout.getChildAt(item);
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        // Posted so the scroll runs after layout, when getLeft and getWidth hold real values. It
        // centers the tab: e.g. left 300, tab width 100 and strip width 400 give scroll x 150.
        tabSelector = new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
