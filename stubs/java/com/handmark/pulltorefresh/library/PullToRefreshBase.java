/*
 * Refreshable layout whose pull handling differs from the library: it adds no header or footer
 * loading views, so nothing moves on screen, and it calls the listener on the first move past the
 * touch slop rather than on release after a pull past the header height.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for Chris Banes' Android-PullToRefresh: a layout holding one
 * refreshable view; a pull down at its top or a pull up at its end calls the
 * OnRefreshListener2, as the Mode allows, once per gesture; no other pull
 * starts a refresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private int touchSlop;
	private float downY;
	private boolean pulled;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addViewInternal(refreshableView, -1, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		pulled = false;
		refreshing = false;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handlePull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handlePull(ev);
		return mode != Mode.DISABLED;
	}

	private boolean handlePull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulled = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pulled || refreshing) {
				return pulled;
			}
			float dy = ev.getY() - downY;
			if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
					&& isReadyForPullStart()) {
				pulled = refreshing = true;
				if (listener != null) {
					listener.onPullDownToRefresh(this);
				}
			} else if (-dy > touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
					&& isReadyForPullEnd()) {
				pulled = refreshing = true;
				if (listener != null) {
					listener.onPullUpToRefresh(this);
				}
			}
			return pulled;
		default:
			return pulled;
		}
	}
}
