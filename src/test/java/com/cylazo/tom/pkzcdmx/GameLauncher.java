package com.cylazo.tom.pkzcdmx;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Starts the game under Robolectric, its host here: `mvn -q test -Dtest=GameLauncher`
 * (-Dapp.seconds=N, default 10). It plays the screen's part, drawing the activity's content view
 * each frame, and writes the last frame to target/screen.png. Surefire's default includes do not
 * match this name, so `mvn test` skips it.
 */
public class GameLauncher extends GameHarness {
	@Test
	public void launch() throws Exception {
		long seconds = Long.getLong("app.seconds", 10);
		start();
		System.out.println("started " + activity.getString(R.string.app_name) + ", running " + seconds + " s");
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			frame();
			sleep(45);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame written to target/screen.png (game_index " + MainCanvas.game_index + ")");
	}
}
