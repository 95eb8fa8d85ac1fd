/*
 * Robolectric tests for the collected-shops screen, reached through row 1 of the mine screen. They
 * find a shop row by its name, check its collect-time text, and check that clicking the row starts
 * ShopInfoActivity with that shop's id. The row helpers come from StarGoodsActivityTest, and the
 * stub server starts once before the class runs.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.ui.StarGoodsActivityTest.click;
import static com.ixvino.local.ui.StarGoodsActivityTest.fromMineRow;
import static com.ixvino.local.ui.StarGoodsActivityTest.row;
import static com.ixvino.local.ui.StarGoodsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarShopActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void collectedShopsOpenTheirShop() {
		StarShopActivity star = fromMineRow(1, StarShopActivity.class).get();
		int position = row(star, R.id.item_list_starshop_shopName, "家居馆4号店");
		assertEquals("收藏时间：2015-06-02 09:05", text(star, position, R.id.item_list_starshop_collectTime));
		Intent shop = click(star, position);
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		// The default of 0 makes a missing SHOPID extra fail this check instead of passing.
		assertEquals(104, shop.getIntExtra("SHOPID", 0));
	}
}
