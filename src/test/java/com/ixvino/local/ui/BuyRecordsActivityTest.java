/*
 * Drives the purchase-records screen and the comment screen it opens, under Robolectric against
 * StubServer. The first test opens the records from the mine-tab row and checks the state, amount
 * and comment label of two rows. It then follows the comment label into CommentActivity with the
 * record's goods, MKID and SHOPID extras and posts a four-star comment. Finally it checks that the
 * row reads as commented, both after a pause and resume and in a newly built records screen. The
 * second test checks that a blank comment and a nine-character comment are refused by toasts and
 * open no dialog.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.ui.StarGoodsActivityTest.fromMineRow;
import static com.ixvino.local.ui.StarGoodsActivityTest.row;
import static com.ixvino.local.ui.StarGoodsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuyRecordsActivityTest {

	/**
	 * Row view ids passed to the shared row and text helpers: NAME finds a row by its goods name,
	 * and COMMENT is both the label that is read and the view that is clicked.
	 */
	private static final int NAME = R.id.item_list_buyrecord_goodsName;
	private static final int COMMENT = R.id.item_list_buyrecord_commentStatus;

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/**
	 * Only fills the content field and fires the send menu item through the shadow. It does not
	 * wait for any reply, so callers poll for the resulting toast themselves.
	 */
	private static void send(CommentActivity comment, String content) {
		((EditText) comment.findViewById(R.id.content_EditText)).setText(content);
		shadowOf(comment).clickMenuItem(R.id.action_send);
	}

	@Test
	public void recordsShowStateAndACommentMarksTheRecord() {
		// The controller is kept, not just the activity, because the test later pauses and resumes
		// this same screen to see the updated row.
		ActivityController<BuyRecordsActivity> controller = fromMineRow(2, BuyRecordsActivity.class);
		BuyRecordsActivity buy = controller.get();
		int done = row(buy, NAME, "实木餐桌1号");
		assertEquals("已结束", text(buy, done, R.id.item_list_buyrecord_st));
		assertEquals("已评价", text(buy, done, COMMENT));
		int position = row(buy, NAME, "海南芒果1号");
		assertEquals("已配送", text(buy, position, R.id.item_list_buyrecord_st));
		assertEquals("￥ 36.5", text(buy, position, R.id.item_list_buyrecord_moneyCount));
		assertEquals("评价", text(buy, position, COMMENT));

		ListView list = ((PullToRefreshListView) buy.findViewById(R.id.listView)).getRefreshableView();
		// Builds a fresh row view for the found position through the adapter and clicks its
		// comment label. The position returned by row is passed to the adapter unchanged.
		list.getAdapter().getView(position, null, list).findViewById(COMMENT).performClick();
		Intent next = shadowOf(buy).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2001, next.getIntExtra("goodsId", 0));
		assertEquals(28, next.getIntExtra("MKID", 0));
		assertEquals(201, next.getIntExtra("SHOPID", 0));
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
		send(comment, "芒果很新鲜，包装也很仔细。");
		// Posting goes over the network, so the test polls until the success toast appears. It
		// then advances the main looper two seconds so that the screen's delayed finish has run
		// before isFinishing is checked.
		TestUtil.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(comment.isFinishing());

		// No new request is awaited after this cycle, so the label must already read as commented
		// once the records screen resumes.
		controller.pause().resume();
		assertEquals("已评价", text(buy, position, COMMENT));
		// A separately built records screen shows the same label, so the commented state comes
		// from the server reply and not only from the first screen's rows.
		BuyRecordsActivity again = Robolectric.buildActivity(BuyRecordsActivity.class).setup().get();
		assertEquals("已评价", text(again, row(again, NAME, "海南芒果1号"), COMMENT));
	}

	@Test
	public void shortCommentsAreNotSent() {
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class).setup().get();
		send(comment, "  ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// Nine characters, one short of the ten-character minimum named in the expected toast.
		send(comment, "很好很好很好很好很");
		assertEquals("评论内容不能少于10字", ShadowToast.getTextOfLatestToast());
		// Both attempts stop at validation, so no dialog was ever opened.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
