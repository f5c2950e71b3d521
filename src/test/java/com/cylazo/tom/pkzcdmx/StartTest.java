/*
 * Follows start() from the activity through the logo to the menu. It checks the notification
 * posted with id 0xFF, a single install-shortcut broadcast, and a record in the store named after
 * the app whose first boolean is false. It also checks that Main becomes the current MIDlet and
 * that the canvas's view is on screen. A second start() sends no further shortcut broadcast and
 * starts the canvas at the logo again.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.meteoroid.core.JavaApplicationManager;
import org.robolectric.RuntimeEnvironment;

/** The start, from the activity to the menu. */
public class StartTest extends GameHarness {

	private int shortcutBroadcasts() {
		// Counts, out of every broadcast the application has sent, those with the launcher's
		// install-shortcut action.
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int n = 0;
		for (Intent i : sent) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startsThroughLogosToMenuAndAsksForShortcutOnce() throws Exception {
		start();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(0xFF));
		assertEquals(1, shortcutBroadcasts());
		RecordStore store = RecordStore.openRecordStore(activity.getString(R.string.app_name), false);
		assertFalse(new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1))).readBoolean());
		store.closeRecordStore();

		assertTrue(JavaApplicationManager.getInstance().getCurrentMIDlet() instanceof Main);
		assertSame(canvas.getView(), view());
		assertEquals(MainCanvas.GAME_INDEX_LOGO, MainCanvas.game_index);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");

		start();
		// Still one: the second start asks for no shortcut.
		assertEquals(1, shortcutBroadcasts());
		assertTrue(canvas != null && MainCanvas.game_index == MainCanvas.GAME_INDEX_LOGO);
	}
}
