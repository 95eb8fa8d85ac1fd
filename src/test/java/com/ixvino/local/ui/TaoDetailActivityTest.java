/*
 * Robolectric tests of TaoDetailActivity, reached by clicking a goods row in TaoActivity or built
 * directly from an intent that carries SPID. start treats a non-empty goods-name text as the sign
 * that the detail has loaded. The tests cover comment paging, the picture viewer, the call dialog,
 * entering the shop, collecting and cancelling with a login, the login gate on collect and cart, a
 * pull-down reload that must not duplicate headers, and behaviour while the server is down.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.TestUtil.text;
import static com.ixvino.local.ui.TaoActivityTest.click;
import static com.ixvino.local.ui.TaoActivityTest.column;
import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.CartDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaoDetailActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the n-th goods (from 1) of TaoActivity's list. */
	public static TaoDetailActivity open(int tile, int n) {
		TaoActivity tao = TaoActivityTest.open(tile);
		// No row view is passed, so the click works through the list's item click listener alone,
		// with n as both the position and the id.
		list(tao, R.id.goods_ListView).performItemClick(null, n, n);
		return start(next(tao, TaoDetailActivity.class));
	}

	/** Builds the detail screen from its intent and waits for the goods. */
	public static TaoDetailActivity start(Intent intent) {
		TaoDetailActivity detail = Robolectric.buildActivity(TaoDetailActivity.class, intent).setup().get();
		// The null check comes first because the name view may not exist yet; the text check then
		// waits for the loaded goods.
		TestUtil.idleUntil(() -> detail.findViewById(R.id.spn_TextView) != null && text(detail, R.id.spn_TextView).length() > 0);
		return detail;
	}

	@Test
	public void goodsDetailWithComments() {
		TaoDetailActivity detail = open(R.id.item3_ImageView, 1);
		ListView list = list(detail, R.id.listView);
		assertEquals("实木餐桌1号", text(detail, R.id.spn_TextView));
		assertEquals("总评论：12", text(detail, R.id.pCount_TextView));
		// The first page shows 10 of the 12 comments reported by the count, and a pull up fetches
		// the remaining 2.
		assertEquals(10, column(list, R.id.item_list_comment_plnr).size());
		TestUtil.pull((PullToRefreshBase<?>) detail.findViewById(R.id.listView), true);
		TestUtil.idleUntil(() -> column(list, R.id.item_list_comment_plnr).size() == 12);

		((ViewPager) detail.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.item_pager_banner_content).performClick();
		// Clicking the first banner picture opens PicturesActivity, which pages through all 3
		// pictures.
		PicturesActivity big = TaoActivityTest.follow(detail, PicturesActivity.class);
		assertEquals(3, ((ViewPager) big.findViewById(R.id.viewPager)).getAdapter().getCount());

		detail.findViewById(R.id.call_TextView).performClick();
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog offers several numbers. Picking the second and confirming posts the call, so
		// the looper is idled before the ACTION_CALL intent is read, with that number as its tel:
		// data.
		dial.findViewById(R.id.tel2_TextView).performClick();
		dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-66000101", call.getData().toString());

		detail.findViewById(R.id.enter_TextView).performClick();
		assertEquals(101, next(detail, ShopInfoActivity.class).getIntExtra("SHOPID", 0));
	}

	@Test
	public void collectAndCancelGoods() {
		TestUtil.login();
		TaoDetailActivity detail = open(R.id.item4_ImageView, 2);
		// The starting count is parsed from its label, so the test holds for whatever count the
		// stub has. A label that is not the prefix followed by digits would throw
		// NumberFormatException.
		int count = Integer.parseInt(text(detail, R.id.collectCount_TextView).replace("总收藏：", ""));
		click(detail, R.id.collect_TextView, "收藏成功");
		assertEquals("总收藏：" + (count + 1), text(detail, R.id.collectCount_TextView));

		// A new detail screen for the same goods loads it as already collected, so its click
		// cancels, and both the label and the count return to their starting values.
		TaoDetailActivity again = open(R.id.item4_ImageView, 2);
		click(again, R.id.collect_TextView, "取消成功");
		assertEquals("我要收藏", text(again, R.id.collect_TextView));
		assertEquals("总收藏：" + count, text(again, R.id.collectCount_TextView));
	}

	@Test
	public void collectAndCartAskLoginFirst() {
		// With no login, both collect and add start LoginActivity, and no CartDetail row is
		// written to the LitePal store.
		TaoDetailActivity detail = open(R.id.item4_ImageView, 1);
		detail.findViewById(R.id.collect_TextView).performClick();
		next(detail, LoginActivity.class);
		detail.findViewById(R.id.add_TextView).performClick();
		next(detail, LoginActivity.class);
		assertEquals(0, DataSupport.findAll(CartDetail.class).size());
	}

	@Test
	public void pullDownReloadsDetailOnce() {
		TaoDetailActivity detail = open(R.id.item4_ImageView, 1);
		ListView list = list(detail, R.id.listView);
		// The header and comment counts are taken before the reload. A pull down must rebuild the
		// detail without adding another header or picture indicator, which stays at 3 dots.
		int headers = list.getHeaderViewsCount();
		int comments = column(list, R.id.item_list_comment_plnr).size();
		TaoActivityTest.reload(list, () -> TestUtil.pull((PullToRefreshBase<?>) detail.findViewById(R.id.listView), false));
		assertEquals(headers, list.getHeaderViewsCount());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.indicator_Layout)).getChildCount());
		assertEquals(comments, column(list, R.id.item_list_comment_plnr).size());
	}

	@Test
	public void failedLoadsStopRetryingAndARefusedCollectStaysUncollected() {
		((MyApplication) RuntimeEnvironment.getApplication()).setModule(0);
		// A session id that the stub server rejects makes the later collect click answer with
		// 请先登录.
		UserKeeper.setSessionId(RuntimeEnvironment.getApplication(), "expired");
		ActivityController<TaoDetailActivity> controller = Robolectric.buildActivity(TaoDetailActivity.class, new Intent().putExtra("SPID", 1001));
		TestUtil.whileDown(() -> {
			controller.setup();
			TestUtil.idleUntilQuiet();
		});
		TaoDetailActivity detail = controller.get();
		// While loads fail, the name stays empty and no dialog is left showing. Call, enter and
		// add then start nothing, because no detail has loaded.
		assertEquals("", text(detail, R.id.spn_TextView));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		detail.findViewById(R.id.call_TextView).performClick();
		detail.findViewById(R.id.enter_TextView).performClick();
		detail.findViewById(R.id.add_TextView).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());

		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) detail.findViewById(R.id.listView);
		TestUtil.whileDown(() -> {
			TestUtil.pull(pull, false);
			TestUtil.idleUntilQuiet();
			assertFalse(pull.isRefreshing());
		});
		// Once the server is back, a pull down loads the detail, which the wait detects through
		// the name text.
		TestUtil.pull(pull, false);
		TestUtil.idleUntil(() -> text(detail, R.id.spn_TextView).length() > 0);
		String count = text(detail, R.id.collectCount_TextView);
		click(detail, R.id.collect_TextView, "请先登录");
		// The refused collect leaves both the label and the count as they were.
		assertEquals("我要收藏", text(detail, R.id.collect_TextView));
		assertEquals(count, text(detail, R.id.collectCount_TextView));
		// A failed pull up must also end its refresh, like the failed pull down above.
		TestUtil.whileDown(() -> {
			TestUtil.pull(pull, true);
			TestUtil.idleUntilQuiet();
			assertFalse(pull.isRefreshing());
		});
	}
}
