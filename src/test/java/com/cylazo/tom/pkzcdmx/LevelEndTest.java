/*
 * Drives the level's win screen directly through changeState, without playing the rounds. It
 * checks the stars drawn for each score, the new-record mark, and the map's stars for the stored
 * score. It follows the back, restart and next buttons: what back saves to memory and to the kaka0
 * and kaka2 record stores, what restart resets, and next buying the activation before level 2
 * opens. Next on the last level leads to the all-clear screen, and from there to the menu.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tom.pkgame.apis.Apis;

import org.junit.Test;

/** The level's win screen, back / restart / next, the all-clear screen. */
public class LevelEndTest extends GameHarness {
	private static final int WIN = MainCanvas.GAME_INDEX_WIN;

	/** As after the fifth boss round of level (index) with that level score. */
	private void toWinScreen(int level, int score) {
		// Sets the state the last boss round leaves: the level, the last page (index 6), the level
		// score, a zero page score and moshi_index 1, then jumps to the win screen and waits until
		// it is painted.
		canvas.curLevel = level;
		canvas.curPage = 6;
		MainCanvas.curLevelScore = score;
		MainCanvas.curPageScore = 0;
		MainCanvas.moshi_index = 1;
		canvas.changeState(MainCanvas.GAME_INDEX_STARE, WIN, false);
		painted();
	}

	private boolean yellow(int x, int y) {
		// A star is taken as full when its sample is strongly red and green but low in blue: red
		// above 200, green above 150, blue below 120.
		int p = pixel(x, y);
		return (p >> 16 & 0xFF) > 200 && (p >> 8 & 0xFF) > 150 && (p & 0xFF) < 120;
	}

	/** Full stars on the screen: three from (x, y), dx apart. */
	private int stars(int x, int y, int dx) {
		int n = 0;
		for (int i = 0; i < 3; i++) {
			n += yellow(x + i * dx, y) ? 1 : 0;
		}
		return n;
	}

	private boolean recordMark() {
		// True when the two samples differ, which the test reads as the record mark being drawn at
		// (510, 320) over a plain background.
		int p = pixel(510, 320);
		return p != pixel(440, 320);
	}

	private void tapUntil(int x, int y, int screen, String what) {
		tap(x, y);
		waitFor(() -> MainCanvas.game_index == screen, what);
	}

	@Test
	public void winScreenLeadsBackRestartNextAndAfterTheLastLevelToAllClear() throws Exception {
		toLevelMap();
		// 9500 is above 9000 but not above 10000, so two stars; it is also the first score for
		// level 0, so a record.
		toWinScreen(0, 9500);
		assertEquals(2, stars(360, 185, 50));
		assertEquals(9500, canvas.zongfen);
		assertTrue(recordMark());
		tapUntil(189, 421, MainCanvas.GAME_INDEX_LEVEL, "map");
		assertEquals(9500, MainCanvas.TotalScore[0]);
		assertEquals(2, MainCanvas.level_index);
		assertEquals(9500, record("kaka0", 1)[0]);
		assertEquals(2, record("kaka2", 1)[0]);

		// 9000 is below the stored 9500: no mark, and the restart keeps TotalScore[0] at 9500.
		toWinScreen(0, 9000);
		assertFalse(recordMark());
		tapUntil(410, 421, MainCanvas.GAME_INDEX_STARE, "restart");
		waitFor(() -> canvas.curPage == 0 && MainCanvas.curLevelScore == 0, "page 1");
		assertEquals(0, canvas.curLevel);
		assertEquals(100, canvas.GameTime);
		assertEquals(9500, MainCanvas.TotalScore[0]);

		// With the purchase answered yes, the first next tap only buys the activation and stays on
		// the win screen; the second opens level 2, whose time limit is 97 against level 1's 100.
		Apis.setPayAnswer(true);
		toWinScreen(0, 9000);
		tap(620, 421);
		waitFor(() -> MainCanvas.jihuoguanka, "activation");
		assertEquals(WIN, MainCanvas.game_index);
		tapUntil(620, 421, MainCanvas.GAME_INDEX_STARE, "level 2");
		waitFor(() -> canvas.curLevel == 1, "level 2");
		assertEquals(97, canvas.GameTime);

		// Index 7 is the last level, so next goes to the all-clear screen instead of another
		// level.
		toWinScreen(7, 9000);
		tapUntil(620, 421, MainCanvas.GAME_INDEX_PASS, "all clear");
		tapUntil(400, 240, MainCanvas.GAME_INDEX_MENU, "menu");
	}

	@Test
	public void starsNeedMoreThan8000And9000And10000OnWinScreenAndMap() {
		toLevelMap();
		// Each star needs strictly more than its bound, so 8000 gives 0, 8001 gives 1, 9001 gives
		// 2 and 10001 gives 3.
		int[] score = { 8000, 8001, 9000, 9001, 10000, 10001 };
		int[] want = { 0, 1, 1, 2, 2, 3 };
		for (int i = 0; i < score.length; i++) {
			toWinScreen(0, score[i]);
			assertEquals("win screen " + score[i], want[i], stars(360, 185, 50));
			MainCanvas.TotalScore[0] = score[i];
			// The map draws stars from TotalScore, set just above, so the same score has to give
			// the same count there.
			canvas.changeState(WIN, MainCanvas.GAME_INDEX_LEVEL, false);
			painted();
			assertEquals("map " + score[i], want[i], stars(135, 160, 20));
		}
	}
}
