package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Pausing the activity hides the canvas (music off, round paused); resuming brings the music back. */
public class LifecycleTest extends GameHarness {

	@Test
	public void pauseStopsMusicAndRoundResumeRestartsMusic() {
		startToMenu();
		// Level 1, page 1, as the level map opens it (the map itself is GameHallTest's).
		canvas.changeState(MainCanvas.GAME_INDEX_LEVEL, MainCanvas.GAME_INDEX_STARE, false);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_STARE && canvas.isGamego, "running round");
		Music music = MainCanvas.bgMusic;
		assertTrue(music.bass_playing);
		assertEquals("game", music.bass_last_s);
		Player player = music.bass_activePlayer;

		controller.pause();
		assertFalse(music.bass_playing);
		assertEquals(Player.CLOSED, player.getState());
		assertTrue(canvas.isGamePause);
		assertFalse(canvas.isGamego);

		controller.resume();
		frames(3);
		assertTrue(music.bass_playing);
		assertEquals(Player.STARTED, music.bass_activePlayer.getState());
		assertEquals("game", music.bass_last_s);
		assertTrue(canvas.isGamePause);
	}
}
