package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.model.CartDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaoDetailActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the detail of the n-th goods (from 1) of a module's first category, from TaoActivity's list. */
	public static TaoDetailActivity open(int tile, int n) {
		TaoActivity tao = TaoActivityTest.open(tile);
		ListView goods = ((PullToRefreshListView) tao.findViewById(R.id.goods_ListView)).getRefreshableView();
		TestUtil.idleUntil(() -> goods.getAdapter() != null);
		goods.performItemClick(null, n, n);
		Intent intent = shadowOf(tao).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), intent.getComponent().getClassName());
		TaoDetailActivity detail = Robolectric.buildActivity(TaoDetailActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
		TestUtil.idleUntil(() -> list.findViewById(R.id.spn_TextView) != null && text(detail, R.id.spn_TextView).length() > 0);
		return detail;
	}

	public static String text(TaoDetailActivity detail, int id) {
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void goodsDetailWithComments() {
		TaoDetailActivity detail = open(R.id.item3_ImageView, 1);
		PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		assertEquals("实木餐桌1号", text(detail, R.id.spn_TextView));
		assertEquals("598.0元 加入购物车", text(detail, R.id.add_TextView));
		assertEquals("总评论：12", text(detail, R.id.pCount_TextView));
		assertEquals(10, TaoActivityTest.column(list, R.id.item_list_comment_plnr).size());

		TaoActivityTest.pullUp(pull);
		TestUtil.idleUntil(() -> TaoActivityTest.column(list, R.id.item_list_comment_plnr).size() == 12);

		ViewPager pictures = (ViewPager) list.findViewById(R.id.viewPager);
		pictures.getChildAt(0).findViewById(R.id.item_pager_banner_content).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		PicturesActivity big = Robolectric.buildActivity(PicturesActivity.class, intent).setup().get();
		assertEquals(3, ((ViewPager) big.findViewById(R.id.viewPager)).getAdapter().getCount());

		list.findViewById(R.id.call_TextView).performClick();
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		dial.findViewById(R.id.tel2_TextView).performClick();
		dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:010-66000101", intent.getData().toString());

		list.findViewById(R.id.enter_TextView).performClick();
		intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(101, intent.getIntExtra("SHOPID", 0));
	}

	@Test
	public void collectAndCancelGoods() {
		TestUtil.login();
		TaoDetailActivity detail = open(R.id.item4_ImageView, 2);
		int count = Integer.parseInt(text(detail, R.id.collectCount_TextView).replace("总收藏：", ""));
		assertEquals("我要收藏", text(detail, R.id.collect_TextView));
		detail.findViewById(R.id.collect_TextView).performClick();
		TestUtil.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("总收藏：" + (count + 1), text(detail, R.id.collectCount_TextView));

		TaoDetailActivity again = open(R.id.item4_ImageView, 2);
		assertEquals("取消收藏", text(again, R.id.collect_TextView));
		again.findViewById(R.id.collect_TextView).performClick();
		TestUtil.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("我要收藏", text(again, R.id.collect_TextView));
		assertEquals("总收藏：" + count, text(again, R.id.collectCount_TextView));
	}

	@Test
	public void collectAndCartAskLoginFirst() {
		TaoDetailActivity detail = open(R.id.item4_ImageView, 1);
		detail.findViewById(R.id.collect_TextView).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.add_TextView).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, DataSupport.findAll(CartDetail.class).size());
	}

	/** A pull down (from the start) on a pull-to-refresh view. */
	static void pullDown(PullToRefreshBase<?> view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void pullDownReloadsDetailOnce() {
		TaoDetailActivity detail = open(R.id.item4_ImageView, 1);
		PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		int headers = list.getHeaderViewsCount();
		LinearLayout dots = (LinearLayout) list.findViewById(R.id.indicator_Layout);
		assertEquals(3, dots.getChildCount());
		list.setAdapter(null);
		pullDown(pull);
		TestUtil.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(headers, list.getHeaderViewsCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(1, TaoActivityTest.column(list, R.id.item_list_comment_plnr).size());
	}
}
