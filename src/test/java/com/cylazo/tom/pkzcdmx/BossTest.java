package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.tom.pkgame.apis.Apis;

import org.junit.Test;

/** The boss rounds after a level, the eight obstacles, the boss challenge. */
public class BossTest extends GameHarness {
	private static final int STARE = MainCanvas.GAME_INDEX_STARE;

	private void roundReady() {
		waitFor(() -> MainCanvas.game_index == STARE && canvas.isGamego && !canvas.isBank
				&& !canvas.isGameWin, "round");
	}

	/** The box of patch i on the picture at x0 ({x, y, w, h}), as the left picture shows it. */
	private int[] box(int i, int x0) {
		return new int[] { x0 + MainCanvas.readZuoBiao[i * 2], MainCanvas.gameY + MainCanvas.readZuoBiao[i * 2 + 1],
				canvas.imgGame[i + 1].getWidth(), canvas.imgGame[i + 1].getHeight() };
	}

	private void tapCentre(int[] b) {
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	/** The right picture's box of patch i turned as that picture is: mirrored, or also upside down. */
	private int[] reflected(int i, boolean rotated) {
		int[] b = box(i, MainCanvas.gameX1);
		b[0] = 2 * MainCanvas.gameX1 + MainCanvas.TP_X - b[0] - b[2];
		if (rotated) {
			b[1] = 2 * MainCanvas.gameY + MainCanvas.TP_Y - b[1] - b[3];
		}
		return b;
	}

	private boolean overlaps(int[] a, int[] b) {
		return a[0] <= b[0] + b[2] && b[0] <= a[0] + a[2] && a[1] <= b[1] + b[3] && b[1] <= a[1] + a[3];
	}

	private void findAll() {
		for (int i = 0; i < 5; i++) {
			tapCentre(box(i, MainCanvas.gameX0));
		}
		waitFor(() -> canvas.isGameWin, "win overlay");
	}

	/** A tap on the left picture off every patch. */
	private void miss() {
		for (int y = 100; y < 400; y += 20) {
			for (int x = 50; x < 370; x += 20) {
				boolean free = true;
				for (int i = 0; i < 5; i++) {
					free &= !overlaps(new int[] { x - 2, y - 2, 4, 4 }, box(i, MainCanvas.gameX0));
				}
				if (free) {
					tap(x, y);
					return;
				}
			}
		}
	}

	/** The level map after buying the activation through its boss button (bosses 1..7 need it). */
	private void toActivatedLevelMap() {
		toLevelMap();
		Apis.setPayAnswer(true);
		tap(579, 170);
		waitFor(() -> MainCanvas.jihuoguanka && MainCanvas.levelTapsEnabled, "activation");
	}

	/** Skips to the end of level b + 1 and picks its boss in the boss selection. */
	private void enterBoss(int b) {
		canvas.curLevel = b;
		canvas.boss_index = b;
		canvas.curPage = 6;
		canvas.changeState(STARE, MainCanvas.GAME_INDEX_BOSS_CHOOSE, false);
		tap(400, 270);
		waitFor(() -> MainCanvas.moshi_index == 1 && MainCanvas.game_index == STARE, "boss " + b);
		roundReady();
	}

	@Test
	public void levelOneEndsWithFiveRoundsOfTheEraseBossThenTheWinScreen() {
		toLevelMap();
		tap(150, 150);
		waitFor(() -> MainCanvas.game_index == STARE, "page 1");
		canvas.curPage = 6;
		roundReady();
		findAll();
		tap(595, 240);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_BOSS_CHOOSE, "boss selection");
		assertEquals(0, canvas.boss_index);
		tap(400, 270);
		for (int r = 0; r < 5; r++) {
			int round = r;
			waitFor(() -> MainCanvas.boss_PK_num == round && canvas.isErase, "round " + round);
			roundReady();
			findAll();
			waitFor(() -> canvas.tipFramesDone, "win tip");
			tap(400, 240);
		}
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_WIN, "win screen");
		assertEquals(0, MainCanvas.boss_PK_num);
		assertEquals(1, MainCanvas.moshi_index);
	}

	@Test
	public void eachObstacleWorks() {
		toActivatedLevelMap();
		// 0: a drag wipes the cover where the finger goes (and nowhere else); a tap marks.
		enterBoss(0);
		int y = 420;
		Bitmap bj = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bj);
		assertTrue(wiped(bj, y) == 0 && cover(bj, 420, 85));
		touch(MotionEvent.ACTION_DOWN, 400, y);
		for (int x = 450; x <= 750; x += 50) {
			touch(MotionEvent.ACTION_MOVE, x, y);
			frames(2);
			waitFor(() -> !canvas.eraseDragPending, "wipe");
		}
		touch(MotionEvent.ACTION_UP, 750, y);
		painted();
		assertEquals(6, wiped(bj, y));
		assertTrue(cover(bj, 420, 85));
		tapCentre(box(0, MainCanvas.gameX1));
		assertTrue(canvas.FindDifferent[0]);

		// 1: a tap on a balloon pops it (action 0).
		enterBoss(1);
		waitFor(() -> inRight(MainCanvas.balloon0) || inRight(MainCanvas.balloon1), "a balloon over the picture");
		Sprite s = inRight(MainCanvas.balloon0) ? MainCanvas.balloon0 : MainCanvas.balloon1;
		touch(MotionEvent.ACTION_DOWN, s.balloonX - s.balloonHitDx + s.balloonHitW / 2, s.balloonY - s.balloonHitDy + s.balloonHitH / 2);
		assertEquals(0, s.actionIndex);
		touch(MotionEvent.ACTION_UP, 0, 0);

		// 2: the ball moves inside the right picture and takes the taps that hit it.
		enterBoss(2);
		waitFor(() -> canvas.hoodleX + 50 < MainCanvas.gameX1 + MainCanvas.TP_X
				&& canvas.hoodleY + 50 < MainCanvas.gameY + MainCanvas.TP_Y, "the ball inside");
		int hx = canvas.hoodleX;
		tap(hx + 25, canvas.hoodleY + 25);
		assertEquals(0, canvas.findMistakeNum);
		assertNotEquals(hx, canvas.hoodleX);

		// 3 and 7: the hit boxes on the right follow the mirrored / turned picture.
		enterBoss(3);
		assertTrue(canvas.isMirror);
		tapCentre(reflected(1, false));
		assertTrue(canvas.FindDifferent[1]);
		enterBoss(7);
		assertTrue(canvas.isRotate);
		tapCentre(reflected(1, true));
		assertTrue(canvas.FindDifferent[1]);

		// 4: a tap lights the searchlight there, a drag moves it, still taps mark, the fifth wins.
		enterBoss(4);
		touch(MotionEvent.ACTION_DOWN, 500, 200);
		assertTrue(canvas.searchlightX == 500 && canvas.searchlightY == 200 && canvas.runTime > 0);
		touch(MotionEvent.ACTION_MOVE, 560, 260);
		assertTrue(canvas.searchlightX == 560 && canvas.searchlightY == 260);
		touch(MotionEvent.ACTION_UP, 560, 260);
		// Left alone, the light goes out after 80 ticks and the whole right picture is dark.
		waitFor(() -> canvas.runTime == 0, "light out");
		painted();
		assertEquals(0xFF000000, pixel(560, 260));
		// The last tap lands outside the light's inner area, so its release marks it.
		int last = 0, before = 1;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				int[] a = box(i, MainCanvas.gameX1), b = box(j, MainCanvas.gameX1);
				if (Math.max(Math.abs(a[0] + a[2] / 2 - b[0] - b[2] / 2), Math.abs(a[1] + a[3] / 2 - b[1] - b[3] / 2)) > 70) {
					last = i;
					before = j;
				}
			}
		}
		for (int i = 0; i < 5; i++) {
			if (i != last && i != before) {
				tapCentre(box(i, MainCanvas.gameX1));
			}
		}
		tapCentre(box(before, MainCanvas.gameX1));
		tapCentre(box(last, MainCanvas.gameX1));
		waitFor(() -> canvas.isGameWin, "win overlay");

		// 5: the right picture blacks out now and then.
		enterBoss(5);
		waitFor(() -> pixel(593, 263) == 0xFF000000, "blackout");
		waitFor(() -> pixel(593, 263) != 0xFF000000, "light back");

		// 6: a plank dragged on the right picture follows the finger.
		enterBoss(6);
		touch(MotionEvent.ACTION_DOWN, 600, canvas.plankY);
		touch(MotionEvent.ACTION_MOVE, 600, 300);
		touch(MotionEvent.ACTION_UP, 600, 300);
		assertEquals(300, canvas.plankY);
	}

	private boolean cover(Bitmap bj, int x, int y) {
		return pixel(x, y) == bj.getPixel(x - MainCanvas.gameX1, y - MainCanvas.gameY);
	}

	/** How many of six points along the stroke at y show no cover. */
	private int wiped(Bitmap bj, int y) {
		int n = 0;
		for (int x = 480; x < 740; x += 50) {
			n += cover(bj, x, y) ? 0 : 1;
		}
		return n;
	}

	/** Whether the balloon's centre is over the right picture, clear of the magnifier (750.., 430..). */
	private boolean inRight(Sprite s) {
		if (s == null) {
			return false;
		}
		int x = s.balloonX - s.balloonHitDx + s.balloonHitW / 2, y = s.balloonY - s.balloonHitDy + s.balloonHitH / 2;
		return x > MainCanvas.gameX1 + 5 && x < MainCanvas.gameX1 + MainCanvas.TP_X - 5 && y > MainCanvas.gameY + 5
				&& y < 425;
	}

	@Test
	public void mirroredAndTurnedPicturesMissWhereUnturnedAndMarkWhereDrawn() {
		toActivatedLevelMap();
		for (int b : new int[] { 3, 7 }) {
			enterBoss(b);
			int i = 0;
			while (i < 5 && touchesAny(box(i, MainCanvas.gameX1), b == 7)) {
				i++;
			}
			if (i < 5) {
				tapCentre(box(i, MainCanvas.gameX1));
				assertEquals(1, canvas.findMistakeNum);
			}
			int[] r = reflected(0, b == 7);
			waitFor(() -> canvas.keyPressResult == 0, "cross gone");
			Bitmap before = screen.copy(Bitmap.Config.ARGB_8888, false);
			tapCentre(r);
			assertTrue(canvas.FindDifferent[0]);
			waitFor(() -> canvas.keyPressResult == 0, "tick gone");
			// The found ring is drawn centred on the patch as the right picture shows it.
			int minX = 800, maxX = 0, minY = 480, maxY = 0;
			for (int y = MainCanvas.gameY; y < MainCanvas.gameY + MainCanvas.TP_Y; y++) {
				for (int x = MainCanvas.gameX1; x < MainCanvas.gameX1 + MainCanvas.TP_X; x++) {
					int p = pixel(x, y);
					if (p != before.getPixel(x, y) && (p >> 16 & 0xFF) > 180 && (p >> 8 & 0xFF) < 100 && (p & 0xFF) < 100) {
						minX = Math.min(minX, x);
						maxX = Math.max(maxX, x);
						minY = Math.min(minY, y);
						maxY = Math.max(maxY, y);
					}
				}
			}
			assertEquals("ring x", r[0] + r[2] / 2, (minX + maxX) / 2, 3);
			assertEquals("ring y", r[1] + r[3] / 2, (minY + maxY) / 2, 3);
		}
	}

	private boolean touchesAny(int[] plain, boolean rotated) {
		for (int j = 0; j < 5; j++) {
			if (overlaps(plain, reflected(j, rotated))) {
				return true;
			}
		}
		return false;
	}

	/** A tap on the carousel's centre boss, boss 2 here, starts its challenge. */
	private void startChallenge() {
		tap(400, 270);
		waitFor(() -> MainCanvas.game_index == STARE && canvas.isHoodle, "boss 2 challenge");
		roundReady();
	}

	/** Finds every patch, then taps the win overlay away once its tip is done. */
	private void winToScreen() {
		findAll();
		waitFor(() -> canvas.tipFramesDone, "win tip");
		tap(400, 240);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_WIN, "win screen");
	}

	@Test
	public void bossChallengeKeepsTheLowerTimeAsBestElseScoresTheTime() throws Exception {
		toActivatedLevelMap();
		tap(579, 170);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_BOSS_CHOOSE && canvas.isBOSS, "carousel");
		for (int dx : new int[] { -200, -200, -200, 200 }) {
			int want = canvas.boss_index - Integer.signum(dx);
			touch(MotionEvent.ACTION_DOWN, 500, 440);
			frame();
			touch(MotionEvent.ACTION_MOVE, 500 + dx, 440);
			frame();
			touch(MotionEvent.ACTION_UP, 500 + dx, 440);
			waitFor(() -> canvas.boss_index == want && canvas.bossDragOffset == 0, "boss " + want);
		}
		startChallenge();
		// A challenge lost on time keeps no best time.
		canvas.clockOffset += canvas.GameTime;
		waitFor(() -> canvas.isGameLose, "lose overlay");
		tap(400, 240);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_BOSS_CHOOSE, "carousel");
		assertEquals(0, MainCanvas.bossTime[2]);
		startChallenge();
		miss();
		winToScreen();
		int best = canvas.curGameTime;
		painted();
		int recordMark = pixel(565, 185);
		tap(620, 421);
		waitFor(() -> MainCanvas.game_index == STARE, "restart");
		assertEquals(best, MainCanvas.bossTime[2]);
		assertEquals(best, record("kaka1", 3)[2]);

		roundReady();
		miss();
		miss();
		miss();
		miss();
		winToScreen();
		int slower = canvas.curGameTime;
		assertTrue(slower > best);
		painted();
		assertNotEquals(recordMark, pixel(565, 185));
		tap(189, 421);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_LEVEL, "level map");
		assertEquals(best, MainCanvas.bossTime[2]);
		assertEquals((100 - slower) * 100, Main.jifen);
	}
}
