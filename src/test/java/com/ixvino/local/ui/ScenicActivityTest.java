/*
 * Tests for the scenic spot lists opened from TourActivity's entries, built from
 * TourActivityTest's helpers (openTour, open, loaded, rowText, clickItem, start) and
 * SearchTourActivityTest's search helpers. Each list's title, row count and a row name are
 * checked. Clicking a spot then opens TourGoodActivity, which takes the spot's name as its title,
 * and clicking a tour yields its ID.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.ui.SearchTourActivityTest.openSearch;
import static com.ixvino.local.ui.SearchTourActivityTest.search;
import static com.ixvino.local.ui.TourActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScenicActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void spotsOfATypeOpenTheirTours() {
		// The item1 entry opens the 文化 list with four spots, and 黄山 is at position 1.
		ScenicActivity scenic = open(openTour().get(), R.id.item1_TextView, ScenicActivity.class);
		assertEquals("文化", scenic.getTitle().toString());
		assertEquals(4, loaded(scenic));
		assertEquals("黄山", rowText(scenic, 1, R.id.item_grid_scenic_jdm));
		// The spot's name travels as the NAME extra and becomes the tour list's title.
		Intent next = clickItem(scenic, 1);
		assertEquals("黄山", next.getStringExtra("NAME"));
		TourGoodActivity goods = start(next, TourGoodActivity.class);
		assertEquals("黄山", goods.getTitle().toString());
		assertEquals(3, loaded(goods));
		assertEquals("周末游线路12号", rowText(goods, 2, R.id.item_list_tourgood_lyspm));
		// The third tour row carries ID 42.
		assertEquals(42, clickItem(goods, 2).getIntExtra("ID", 0));
	}

	@Test
	public void eachEntryShowsItsTypeOfSpotsAndSearchesWithinIt() {
		TourActivity tour = openTour().get();
		// One TourActivity opens both the item2 and item4 lists, and each shows its own title and
		// first spot.
		ScenicActivity nature = open(tour, R.id.item2_TextView, ScenicActivity.class);
		assertEquals("自然生态", nature.getTitle().toString());
		assertEquals(4, loaded(nature));
		assertEquals("长城", rowText(nature, 0, R.id.item_grid_scenic_jdm));
		ScenicActivity fun = open(tour, R.id.item4_TextView, ScenicActivity.class);
		assertEquals("当地玩乐", fun.getTitle().toString());
		assertEquals(4, loaded(fun));
		assertEquals("西湖", rowText(fun, 0, R.id.item_grid_scenic_jdm));

		// Searching 山 from the 当地玩乐 list finds a single spot, whose tour screen gets ID 6.
		SearchScenicActivity search = openSearch(fun, SearchScenicActivity.class);
		search(search, "山");
		assertEquals(1, loaded(search));
		assertEquals("桂林山水", rowText(search, 0, R.id.item_grid_scenic_jdm));
		assertEquals(6, start(clickItem(search, 0), TourGoodActivity.class).getIntent().getIntExtra("ID", 0));
	}
}
