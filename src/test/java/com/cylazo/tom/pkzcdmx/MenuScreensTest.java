/*
 * Checks sound and the menu side screens. The music button on the menu and in the pause dialog
 * stops the player and later restarts the screen's track: title on the menu, map and boss
 * selection, game in a round, boss in boss rounds. The volume and effect calls set the player's
 * level, release the held player, and work without sound. Help pages forward and back, and its
 * back button returns to the menu or the paused round it was opened from. The rewards page opens
 * from the menu and closes back to it.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.media.Player;

import org.junit.Test;

/** Music on and off, help and the rewards page. */
public class MenuScreensTest extends PlayHarness {

	private void toggleMusic(int x, int y, boolean on, String track) {
		tap(x, y);
		// The game thread flips isMusic first, then stops or restarts the player.
		waitFor(() -> MainCanvas.isMusic == on
				&& (on ? MainCanvas.bgMusic.bass_playing : MainCanvas.bgMusic.bass_activePlayer == null), "music " + on);
		Music m = MainCanvas.bgMusic;
		assertEquals(on, m.bass_playing);
		if (on) {
			assertEquals(track, m.bass_last_s);
			assertEquals(Player.STARTED, m.bass_activePlayer.getState());
		} else {
			assertNull(m.bass_activePlayer);
		}
	}

	/** Volume steps set the player's level; a new effect releases the held player; no player, no crash. */
	@Test
	public void volumeSetsTheLevelAndEffectsReleaseTheHeldPlayer() {
		startToMenu();
		Music m = MainCanvas.bgMusic;
		// With bgvol at 0, control_setting leaves the volume control at level 10.
		Music.bgvol = 0;
		Music.control_setting(m, false);
		assertEquals(10, m.bass_vc.getLevel());
		Player held = m.bass_activePlayer;
		// Starting an effect closes the player held before it, so held ends CLOSED.
		m.bass_EffectInit(null, 0, 1);
		assertEquals(Player.CLOSED, held.getState());
		// With sound and control both off, control_setting must leave the music stopped and not
		// throw.
		Music.SOUND_ACTIVATED = false;
		Music.controlIndex = false;
		Music.control_setting(m, false);
		assertFalse(m.bass_playing);
	}

	@Test
	public void musicButtonsStopAndResumeThePlayerAndTracksFollowTheScreen() {
		// Set before the start, so the menu begins with the title track playing.
		MainCanvas.isMusic = true;
		startToMenu();
		assertEquals("title", Music.oldMusicStr);
		toggleMusic(48, 300, false, null);
		toggleMusic(48, 300, true, "title");

		tap(400, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_LEVEL, "level map");
		assertEquals("title", Music.oldMusicStr);
		tap(140, 140);
		waitGo();
		assertEquals("game", Music.oldMusicStr);
		// The pause button opens the pause dialog; its music button sits at (445, 250) and its
		// continue button at (345, 250).
		tap(670, 30);
		waitFor(() -> canvas.isGamePause, "pause");
		toggleMusic(445, 250, false, null);
		toggleMusic(445, 250, true, "game");
		tap(345, 250);
		waitFor(() -> canvas.isGamego, "continue");

		// Page 7 won: the boss selection has the title track, the boss rounds the boss track.
		canvas.curPage = 6;
		findAll();
		tap(595, 240);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_BOSS_CHOOSE, "boss selection");
		assertEquals("title", Music.oldMusicStr);
		tap(400, 270);
		waitGo();
		assertEquals("boss", Music.oldMusicStr);
		findAll();
		waitFor(() -> canvas.tipFramesDone, "win tip");
		tap(400, 240);
		// After the first boss round the round count is 1, and the boss track keeps playing into
		// the next round.
		assertEquals(1, MainCanvas.boss_PK_num);
		assertEquals("boss", MainCanvas.bgMusic.bass_last_s);
		assertTrue(MainCanvas.bgMusic.bass_playing);
	}

	@Test
	public void helpTogglesItsPagesAndBackReturnsToWhereItWasOpened() {
		startToMenu();
		tap(48, 400);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_HELP, "help");
		assertEquals(0, canvas.helpPage);
		// The right arrow goes to page 1, the left one back to page 0, and (760, 28) is help's
		// back button.
		tap(740, 260);
		waitFor(() -> canvas.helpPage == 1, "help page 1");
		tap(60, 260);
		waitFor(() -> canvas.helpPage == 0, "help page 0");
		tap(760, 28);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");

		tap(400, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_LEVEL, "level map");
		tap(140, 140);
		waitGo();
		tap(670, 30);
		waitFor(() -> canvas.isGamePause, "pause");
		// Help opened from the pause dialog returns to the round, which is still paused.
		tap(545, 250);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_HELP, "help from pause");
		assertEquals(0, canvas.helpPage);
		tap(760, 28);
		waitFor(() -> MainCanvas.game_index == STARE, "round");
		assertTrue(canvas.isGamePause);
	}

	@Test
	public void rewardsPageOpensFromTheMenuAndBackReturns() {
		startToMenu();
		tap(48, 100);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_jiangli, "rewards page");
		painted();
		int[] rgb = new int[1];
		// Reads imgBJ1's pixel at (400, 240); the screen pixel at the same spot must match it, so
		// the page draws that background at the origin.
		canvas.imgBJ1.getRGB(rgb, 0, 1, 400, 240, 1, 1);
		assertEquals(rgb[0], pixel(400, 240));
		tap(82, 448);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");
	}
}
