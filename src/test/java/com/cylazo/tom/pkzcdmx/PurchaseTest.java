/*
 * Drives the level map's activation purchase and the shop's packs by taps, with Apis answering
 * every payment unpaid until setPayAnswer(true). Each purchase goes through pay, which waits for a
 * new toast and for the canvas's tap-blocking flags to clear, so asserts never read state the game
 * thread is still changing. Shop pages are reached with toShopPage, which starts from the tile
 * view. Static fields such as Main.smsID and the item counters carry from step to step, so the
 * order of taps inside a test matters.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tom.pkgame.apis.Apis;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The activation purchase and the shop, both through the billing stand-in. */
public class PurchaseTest extends GameHarness {

	/** Taps and waits for the billing answer's toast and for the screen to take taps again. */
	private String pay(int x, int y) {
		// The toast count taken before the tap lets the wait tell this payment's answer apart from
		// toasts already shown.
		int toasts = ShadowToast.shownToastCount();
		tap(x, y);
		// All four flags must settle as well, or the next tap could be dropped while a level or
		// pack press is still being handled.
		waitFor(() -> ShadowToast.shownToastCount() > toasts && MainCanvas.levelTapsEnabled
				&& !MyButton.levelPressTaken && !MainCanvas.shopLocked && !MyButton.packPressed,
				"billing answer");
		return ShadowToast.getTextOfLatestToast();
	}

	private void toShopPage(int x, int page) {
		// A page can only be opened from the tile view, where ShopPayID is 0.
		waitFor(() -> MainCanvas.ShopPayID == 0, "shop tiles");
		tap(x, 205);
		// The first tap on a tile may only select it (Shop_id changes while ShopPayID stays 0), so
		// a second tap opens its page.
		if (MainCanvas.ShopPayID == 0) {
			tap(x, 205);
		}
		waitFor(() -> MainCanvas.ShopPayID == page, "pack page " + page);
	}

	@Test
	public void lockedLevelOpensOnlyAfterAPaidActivation() {
		toLevelMap();
		// Level 2's tile, tapped while payments answer unpaid: smsID is back to 0, no activation,
		// and the map stays.
		assertEquals("支付失败！", pay(236, 200));
		assertEquals(0, Main.smsID);
		assertFalse(MainCanvas.jihuoguanka || MyButton.watchLevelPress);
		assertEquals(MainCanvas.GAME_INDEX_LEVEL, MainCanvas.game_index);

		Apis.setPayAnswer(true);
		assertEquals("支付成功！", pay(236, 200));
		assertTrue(MainCanvas.jihuoguanka);
		// Clearing the flag before reaching the map again shows that the activation comes back,
		// not just the value the payment set.
		MainCanvas.jihuoguanka = false;
		toLevelMap();
		assertTrue(MainCanvas.jihuoguanka);
		tap(236, 200);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_STARE, "level 2");
		// Level 2 is curLevel 1, because levels count from 0.
		assertEquals(1, canvas.curLevel);
	}

	@Test
	public void bossChallengeAndNextAfterALevelAskForActivation() {
		toLevelMap();
		// Setting -1 first means the later 0 can only come from the payment's answer.
		Main.smsID = -1;
		assertEquals("支付失败！", pay(580, 170));
		assertEquals(0, Main.smsID);
		assertEquals(MainCanvas.GAME_INDEX_LEVEL, MainCanvas.game_index);

		// Jumps to the win screen without playing, to test its next button at (620, 420).
		canvas.changeState(MainCanvas.GAME_INDEX_LEVEL, MainCanvas.GAME_INDEX_WIN, false);
		frames(3);
		Main.smsID = -1;
		assertEquals("支付失败！", pay(620, 420));
		assertEquals(0, Main.smsID);
		assertEquals(MainCanvas.GAME_INDEX_WIN, MainCanvas.game_index);
		assertEquals(0, canvas.curLevel);
		assertFalse(MainCanvas.jihuoguanka);
	}

	@Test
	public void shopSellsATimePackOnlyWhenPaidAndSavesIt() {
		startToMenu();
		tap(620, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_SHOP, "shop");
		tap(366, 205);
		assertEquals(1, canvas.Shop_id);
		assertEquals(0, MainCanvas.ShopPayID);
		toShopPage(366, 2);
		assertEquals("支付失败！", pay(186, 250));
		// An unpaid pack leaves the time items at their starting 4.
		assertEquals(4, MainCanvas.TimeNunTip);

		Apis.setPayAnswer(true);
		assertEquals("支付成功！", pay(408, 250));
		// The second time pack adds 30 (4 + 30 = 34) and leaves the find items alone.
		assertEquals(34, MainCanvas.TimeNunTip);
		assertEquals(4, MainCanvas.FindNunTip);
		tap(50, 440);
		waitFor(() -> MainCanvas.ShopPayID == 0, "shop page");
		tap(50, 440);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");
		MainCanvas.TimeNunTip = 0;
		// The counter was zeroed, so the 34 that start() brings back must come from the saved
		// record.
		start();
		assertEquals(34, MainCanvas.TimeNunTip);
	}

	@Test
	public void eachPackAndTheBundleGiveTheirAmount() {
		Apis.setPayAnswer(true);
		startToMenu();
		tap(620, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_SHOP, "shop");
		toShopPage(108, 1);
		// Find packs 222 px apart add 10, 30 and 60: 4 → 14 → 44 → 104, with smsID 4, 5, 6.
		int[] find = { 14, 44, 104 };
		for (int i = 0; i < 3; i++) {
			pay(186 + 222 * i, 250);
			assertEquals(4 + i, Main.smsID);
			assertEquals(find[i], MainCanvas.FindNunTip);
		}
		assertEquals(4, MainCanvas.TimeNunTip);
		tap(50, 440);
		toShopPage(366, 2);
		pay(186, 250);
		assertEquals(14, MainCanvas.TimeNunTip);
		// The third time pack has id 3 and adds 60: 14 → 74.
		pay(630, 250);
		assertEquals(3, Main.smsID);
		assertEquals(74, MainCanvas.TimeNunTip);
		tap(50, 440);
		waitFor(() -> MainCanvas.ShopPayID == 0, "shop tiles");
		// The bundle tile is paid from the tile view, so the wait is on the time count changing;
		// it adds 40 to each: 104 → 144 and 74 → 114.
		tap(623, 205);
		tap(623, 205);
		waitFor(() -> MainCanvas.TimeNunTip != 74, "bundle");
		assertEquals(7, Main.smsID);
		assertEquals(144, MainCanvas.FindNunTip);
		assertEquals(114, MainCanvas.TimeNunTip);
	}

	@Test
	public void shopFromARoundResumesTheRound() {
		toLevelMap();
		tap(150, 150);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_STARE && canvas.isGamego && !canvas.isBank, "round");
		// The shop button at (740, 30) stops play (isGamego false), and back returns to the
		// running round.
		tap(740, 30);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_SHOP, "shop");
		assertFalse(canvas.isGamego);
		tap(50, 440);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_STARE && canvas.isGamego, "round resumed");
	}
}
