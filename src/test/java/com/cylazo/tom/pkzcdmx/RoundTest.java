/*
 * Plays rounds through PlayHarness's taps and checks the canvas fields the game thread updates:
 * hits and misses, scores, the clock, items, pause, the lose and continue screens, and saved
 * records. press and lift split a touch so that the immediate result can be read while the finger
 * is down. Many steps write canvas fields directly (curPage, clockOffset, scores) to jump to a
 * later stage without playing it. record(store, n) reads the ints the game saved in a kaka store,
 * so the tests can check what the game wrote.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.tom.pkgame.apis.Apis;

import org.junit.Test;

/** A page, the hint and time items, pause, lose, continue, and the rules under them. */
public class RoundTest extends PlayHarness {

	private void screen(int index, String what) {
		waitFor(() -> MainCanvas.game_index == index, what);
	}

	/** A finger down at p, checked before it lifts (the tick and cross sprites move on). */
	private void press(int[] p) {
		// Only the down event is sent; the caller checks keyPressResult and the score before lift.
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
	}

	private void lift(int[] p) {
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		// Three frames let the game thread handle the release before the next touch.
		frames(3);
	}

	@Test
	public void aPageMarksPatchesAndMissesThenNextScoresTheTimeLeft() {
		toRound();
		// Level 0, page 0: the limit is 100 - 3 × 0 + 2 × 0 = 100.
		assertEquals(100, canvas.GameTime);
		int[] p = patch(0, false);
		press(p);
		assertTrue(canvas.FindDifferent[0]);
		// Each patch found adds 250, and keyPressResult 1 marks a hit.
		assertEquals(250, MainCanvas.curPageScore);
		assertEquals(1, canvas.keyPressResult);
		lift(p);
		// A hit on the right picture counts as well: two patches give 500.
		tapPatch(1, true);
		assertTrue(canvas.FindDifferent[1]);
		assertEquals(500, MainCanvas.curPageScore);
		int time = canvas.clockOffset;
		p = missPoint(false);
		press(p);
		// A miss sets keyPressResult to 2 and adds 5 seconds through clockOffset, with no score
		// change.
		assertEquals(2, canvas.keyPressResult);
		assertEquals(time + 5, canvas.clockOffset);
		assertEquals(500, MainCanvas.curPageScore);
		lift(p);

		findAll();
		// The time left is read after the win. Worked example: limit 100 with 20 s used leaves 80,
		// so the level score is 5 × 250 + 80 × 10 = 2050.
		int left = canvas.GameTime - canvas.curGameTime;
		tap(595, 240);
		assertEquals(1, canvas.curPage);
		assertEquals(1250 + left * 10, MainCanvas.curLevelScore);
		assertEquals(0, MainCanvas.curPageScore);
		// Page 1 gets 100 + 2 × 1 = 102 seconds.
		assertEquals(102, canvas.GameTime);
		waitGo();

		// Page 6 is treated as the level's last page, so finishing it opens boss selection, and
		// boss_index is reset to curLevel.
		canvas.curPage = 6;
		canvas.boss_index = 3;
		findAll();
		tap(595, 240);
		screen(MainCanvas.GAME_INDEX_BOSS_CHOOSE, "boss selection");
		assertEquals(canvas.curLevel, canvas.boss_index);
		assertFalse(canvas.isBOSS);
	}

	@Test
	public void magnifierAndTimeMachineSpendSavedItemsOrOpenTheirPackPage() throws Exception {
		toRound();
		// With items saved, the magnifier at (775, 455) marks patch 0 for 250 and uses one find
		// item (4 → 3).
		tap(775, 455);
		assertTrue(canvas.FindDifferent[0]);
		assertEquals(250, MainCanvas.curPageScore);
		assertEquals(3, MainCanvas.FindNunTip);
		int[] miss = missPoint(true);
		// Six misses add 6 × 5 = 30 to the clock.
		for (int i = 0; i < 6; i++) {
			tap(miss[0], miss[1]);
		}
		assertEquals(30, canvas.clockOffset);
		// The time machine at (30, 450) takes the clock back from 30 to 0 and uses one time item.
		tap(30, 450);
		// The game thread saves right after it spends the item.
		waitFor(() -> {
			try {
				// The third saved int in kaka2 is the time-item count; the test waits for it
				// because the save runs on the game thread.
				return record("kaka2", 3)[2] == 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, "time item saved");
		assertEquals(3, MainCanvas.TimeNunTip);
		assertEquals(0, canvas.clockOffset);
		// The second saved int in kaka2 is the find-item count, here 3.
		assertEquals(3, record("kaka2", 3)[1]);

		// With no find items left, the magnifier opens the shop on pack page 1, and back twice
		// returns to the round; with no time items, the time machine opens page 2.
		MainCanvas.FindNunTip = 0;
		tap(775, 455);
		screen(MainCanvas.GAME_INDEX_SHOP, "shop");
		assertEquals(1, MainCanvas.ShopPayID);
		tap(62, 448);
		waitFor(() -> MainCanvas.ShopPayID == 0, "main shop");
		tap(62, 448);
		waitFor(() -> MainCanvas.game_index == STARE && canvas.isGamego, "round again");
		MainCanvas.TimeNunTip = 0;
		tap(30, 450);
		screen(MainCanvas.GAME_INDEX_SHOP, "shop");
		assertEquals(2, MainCanvas.ShopPayID);
	}

	@Test
	public void pauseStopsTheClockAndContinueResumesItWhereItStopped() throws Exception {
		toRound();
		// The clock must already be running, so that a frozen clock means something.
		waitFor(() -> canvas.curGameTime >= 1, "a second of play");
		tap(670, 30);
		waitFor(() -> canvas.isGamePause, "pause");
		painted();
		assertTrue(shows(canvas.buttonBackPause.image.image, 200, 210));
		assertTrue(shows(canvas.buttonContinue.image.image, 300, 210));
		assertTrue(shows(canvas.buttonMusic.image.image, 400, 210));
		assertTrue(shows(canvas.buttonHelp.image.image, 500, 210));
		int t = canvas.curGameTime;
		// 2.1 s of frames is more than two clock seconds, so a running clock would have moved.
		long end = System.currentTimeMillis() + 2100;
		while (System.currentTimeMillis() < end) {
			frame();
		}
		assertEquals(t, canvas.curGameTime);
		tap(345, 250);
		waitFor(() -> canvas.isGamego, "continue");
		painted();
		// After continue, the clock goes on from t and does not count the paused time.
		assertEquals(t, canvas.curGameTime);

		// BACK during play pauses, BACK while paused resumes, and a third BACK pauses again, so
		// the back-to-map button at (245, 250) is on screen.
		backKey();
		assertTrue(canvas.isGamePause);
		assertFalse(canvas.isGamego);
		backKey();
		assertFalse(canvas.isGamePause);
		backKey();
		canvas.curPage = 2;
		MainCanvas.curLevelScore = 1234;
		tap(245, 250);
		screen(MainCanvas.GAME_INDEX_LEVEL, "level map");
		// Leaving to the map saves level 0's page and level score as the first two ints of kaka3.
		int[] kaka = record("kaka3", 2);
		assertEquals(2, kaka[0]);
		assertEquals(1234, kaka[1]);
	}

	/** Runs the clock out, then taps the lose overlay away to the lose screen. */
	private void loseOnTime() {
		// Adding the whole limit to clockOffset makes the elapsed time reach the limit at once.
		canvas.clockOffset += canvas.GameTime;
		waitFor(() -> canvas.isGameLose, "lose overlay");
		tap(400, 240);
		screen(MainCanvas.GAME_INDEX_LOSE, "lose screen");
	}

	@Test
	public void timeOutGivesTheLoseScreenWithScoreAndRecordThenRestartOrMap() throws Exception {
		toRound();
		tapPatch(0, false);
		// The lose screen shows only this 3000, while the saved best in kaka0 is 3000 + the 250
		// from the patch = 3250.
		MainCanvas.curLevelScore = 3000;
		canvas.clockOffset += canvas.GameTime;
		waitFor(() -> canvas.isGameLose, "lose overlay");
		assertEquals(canvas.GameTime, canvas.curGameTime);
		assertFalse(canvas.isGamego);
		tap(400, 240);
		screen(MainCanvas.GAME_INDEX_LOSE, "lose screen");
		painted();
		assertTrue(showsNumber(canvas.imgNumberGameOver[0], "3000", 400, 195));
		// This sprite shows after the 3250 run; it is absent after the next run, which scores 0.
		assertTrue(shows(canvas.imgGameLose[1], 460, 250));
		assertEquals(3250, record("kaka0", 1)[0]);

		// Restart at (520, 421) resets the page and both scores.
		tap(520, 421);
		waitGo();
		assertEquals(0, canvas.curPage);
		assertEquals(0, MainCanvas.curLevelScore + MainCanvas.curPageScore);
		loseOnTime();
		painted();
		assertFalse(shows(canvas.imgGameLose[1], 460, 250));
		tap(289, 421);
		screen(MainCanvas.GAME_INDEX_LEVEL, "level map");
		// The zero-score run left the saved best of 3250 in place.
		assertEquals(3250, MainCanvas.TotalScore[0]);

		// A boss round after the level, lost on time, leads to the lose screen and unlocks nothing.
		canvas.curPage = 6;
		// From page 6, boss selection's button at (400, 270) starts a boss round (moshi_index 1);
		// losing it leaves level_index at 1.
		canvas.changeState(MainCanvas.GAME_INDEX_LEVEL, MainCanvas.GAME_INDEX_BOSS_CHOOSE, false);
		tap(400, 270);
		waitFor(() -> MainCanvas.moshi_index == 1 && canvas.isErase, "boss round");
		waitGo();
		loseOnTime();
		assertEquals(1, MainCanvas.level_index);
	}

	@Test
	public void aSavedPageOffersContinueRestartOrBack() throws Exception {
		start();
		// Page 3 with 4000 is written to kaka3 and the copy in memory is cleared, so the continue
		// screen must come from the saved record.
		MainCanvas.kakaScore[0] = new int[] { 3, 4000 };
		MainCanvas.levelRms.rms_player_write(3);
		MainCanvas.kakaScore[0] = new int[2];
		toLevelMap();
		tap(140, 140);
		screen(MainCanvas.GAME_INDEX_CONTINUE, "continue screen");
		// The continue screen's buttons: back at (295, 280), continue at (395, 280), restart at
		// (495, 280).
		tap(295, 280);
		screen(MainCanvas.GAME_INDEX_LEVEL, "level map");
		tap(140, 140);
		screen(MainCanvas.GAME_INDEX_CONTINUE, "continue screen");
		tap(395, 280);
		screen(STARE, "round");
		assertEquals(3, canvas.curPage);
		assertEquals(4000, MainCanvas.curLevelScore);
		// Continue resumes at page 3 with 100 + 2 × 3 = 106 seconds, already running; restart
		// starts at page 0 with 100 seconds, waiting for the go animation.
		assertEquals(106, canvas.GameTime);
		assertTrue(canvas.isGamego);

		waitGo();
		backKey();
		tap(245, 250);
		screen(MainCanvas.GAME_INDEX_LEVEL, "level map");
		tap(140, 140);
		screen(MainCanvas.GAME_INDEX_CONTINUE, "continue screen");
		tap(495, 280);
		screen(STARE, "round");
		assertEquals(0, canvas.curPage);
		assertEquals(0, MainCanvas.curLevelScore);
		assertEquals(100, canvas.GameTime);
		assertFalse(canvas.isGamego);
		waitGo();
	}

	/** The limit is 100 - 3 x level + 2 x page; a time item early on stops the clock at 0. */
	@Test
	public void clockLimitFollowsTheLevelAndEarlyTimeItemsStopAtZero() {
		Apis.setPayAnswer(true);
		toLevelMap();
		// The first tap on level 2 pays for the activation, and the second opens it.
		tap(236, 180);
		waitFor(() -> MainCanvas.jihuoguanka && MainCanvas.levelTapsEnabled, "activation");
		tap(236, 180);
		waitGo();
		assertEquals(1, canvas.curLevel);
		// Level 1, page 0: 100 - 3 × 1 = 97.
		assertEquals(97, canvas.GameTime);
		tap(30, 450);
		waitFor(() -> MainCanvas.TimeNunTip == 3, "time item");
		painted();
		// Using a time item before any second has passed keeps the clock at 0; it does not go
		// below zero.
		assertEquals(0, canvas.curGameTime);
		int[] miss = missPoint(false);
		tap(miss[0], miss[1]);
		// A miss then adds 5; it reads 6 if a second went by in the meantime.
		assertTrue(canvas.curGameTime == 5 || canvas.curGameTime == 6);
	}

	/** Patches are hit where they are drawn, edges included, on either picture; nothing else scores. */
	@Test
	public void patchBoxesMatchTheDrawnPatchesOnBothPictures() {
		toRound();
		painted();
		for (int i = 0; i < 5; i++) {
			int[] p = patch(i, true);
			int w = canvas.imgGame[i + 1].getWidth(), h = canvas.imgGame[i + 1].getHeight();
			// Each patch is drawn exactly at its box on the right picture.
			assertTrue(shows(canvas.imgGame[i + 1], p[0] - w / 2, p[1] - h / 2));
		}
		int time = canvas.clockOffset;
		int[] p = patch(0, true);
		int w = canvas.imgGame[1].getWidth(), h = canvas.imgGame[1].getHeight();
		// The box's top-left corner on the right picture hits patch 0, and its far corner (+w, +h)
		// on the left picture hits patch 1.
		tap(p[0] - w / 2, p[1] - h / 2);
		assertTrue(canvas.FindDifferent[0]);
		p = patch(1, false);
		w = canvas.imgGame[2].getWidth();
		h = canvas.imgGame[2].getHeight();
		tap(p[0] - w / 2 + w, p[1] - h / 2 + h);
		assertTrue(canvas.FindDifferent[1]);
		// Tapping a patch already found scores nothing and costs no time.
		tap(p[0], p[1]);
		assertEquals(500, MainCanvas.curPageScore);
		assertEquals(time, canvas.clockOffset);
		// Taps outside both pictures cost no time either.
		tap(400, 240);
		tap(400, 60);
		assertEquals(time, canvas.clockOffset);
		p = patch(2, true);
		w = canvas.imgGame[3].getWidth();
		// One pixel left of patch 2's box is a miss: 5 seconds and no score.
		tap(p[0] - w / 2 - 1, p[1]);
		assertFalse(canvas.FindDifferent[2]);
		assertEquals(time + 5, canvas.clockOffset);
		assertEquals(500, MainCanvas.curPageScore);
	}
}
