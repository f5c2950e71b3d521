/*
 * Checks the game hall hooks. Two menu spots each start the PKGame activity once, with different
 * "from" extras. The start button opens the level map: the score handle is set, jifen goes to 0
 * and a lock is drawn at each of eight spots. Going back to the menu uploads jifen once. With no
 * network, the upload is dropped, a toast is shown and jifen goes to 0.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import com.tom.pkgame.PKGame;
import com.tom.pkgame.apis.Apis;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game hall's arena entry, single game start and score upload. */
public class GameHallTest extends GameHarness {

	private void arenaStartedFrom(String from) {
		// A one-slot array, so the lambda can keep the intent it polled; getNextStartedActivity
		// takes each intent off the queue, so each call sees only starts not yet checked.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				"arena");
		assertEquals(PKGame.class.getName(), started[0].getComponent().getClassName());
		assertEquals(from, started[0].getStringExtra("from"));
	}

	@Test
	public void topBarAndShezhiOpenTheArena() {
		startToMenu();
		tap(400, 25);
		arenaStartedFrom("c03");
		tap(40, 200);
		arenaStartedFrom("c12");
		// Five more frames with no further start show that each tap started the arena exactly
		// once.
		frames(5);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void startButtonStartsSingleGameOnLockedLevelMap() throws Exception {
		// Preset to a nonzero value, so the map's reset of jifen to 0 can be seen.
		Main.jifen = 77;
		toLevelMap();
		assertNotNull(Main.instance.invoke);
		assertEquals(0, Main.jifen);
		painted();
		Bitmap lock = BitmapFactory.decodeStream(activity.getAssets().open("level21.png"));
		// x, y pairs, one per lock; each is sampled 18 right and 4 down of its corner, so the
		// first lock at (627, 188) is read at (645, 192).
		int[] at = { 627, 188, 245, 185, 356, 215, 336, 81, 224, 273, 451, 265, 640, 372, 740, 289 };
		for (int i = 0; i < at.length; i += 2) {
			assertEquals("lock at " + at[i], lock.getPixel(18, 4), pixel(at[i] + 18, at[i + 1] + 4));
		}
		tap(150, 150);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_STARE, "level 1");
		assertEquals(0, canvas.curLevel);
	}

	@Test
	public void backOnMenuUploadsScoreOnceThroughTheGameHandle() {
		toLevelMap();
		Main.jifen = 1234;
		tap(50, 410);
		waitFor(() -> !Apis.submittedScores.isEmpty(), "upload");
		assertEquals(MainCanvas.GAME_INDEX_MENU, MainCanvas.game_index);
		// A second return to the menu (as from the all-clear screen) has no handle left.
		MainCanvas.is_sc = true;
		// Frames and a pause give the game thread time to upload a second time if it would; the
		// list still holding just 1234 shows one upload.
		frames(20);
		sleep(300);
		assertEquals(Arrays.asList(1234), Apis.submittedScores);
	}

	@Test
	public void withoutNetworkTheScoreIsClearedWithAToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, which is the case where the game skips the upload.
		shadowOf(cm).setActiveNetworkInfo(null);
		toLevelMap();
		Main.jifen = 1234;
		tap(50, 410);
		waitFor(() -> "无法连接网络，上传积分失败。".equals(ShadowToast.getTextOfLatestToast()), "toast");
		waitFor(() -> Main.jifen == 0, "score cleared");
		// Nothing reached the submitted list, so the cleared score was never sent.
		assertEquals(0, Apis.submittedScores.size());
	}
}
