/*
 * Drives BACK on the menu through the exit dialog: it checks the dialog's title, message and
 * button labels, that it can't be cancelled, and that a second BACK while it shows opens no other
 * dialog. The negative button dismisses it and keeps the activity, and the next BACK builds a new
 * dialog. The positive button then ends the game. A temporary SecurityManager turns the exit call
 * into an exception so the test JVM keeps running. The test then checks the client-close count,
 * the music, the MIDlet, two notifications and that the activity is finishing.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tom.pkgame.apis.Apis;

import java.security.Permission;

import org.junit.Test;
import org.meteoroid.core.JavaApplicationManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** BACK in the menu asks to exit; OK ends the game and the process. */
public class ExitTest extends GameHarness {

	/**
	 * A whole press, down then up, so the activity sees a complete BACK; the frame runs what the
	 * key posted to the main looper before the caller looks for a dialog.
	 */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/**
	 * SecurityManager and System.setSecurityManager are marked for removal in recent JDKs; this
	 * silences that warning.
	 */
	@SuppressWarnings("removal")
	@Test
	public void backInMenuAsksOnceCancelKeepsOkExits() {
		startToMenu();
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals(activity.getString(R.string.app_name), shown.getTitle().toString());
		assertEquals(activity.getString(R.string.exit_string), shown.getMessage().toString());
		assertEquals(activity.getString(R.string.exit_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(activity.getString(R.string.exit_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertFalse(shown.isCancelable());
		// The dialog count before a second BACK; an unchanged count proves BACK while the dialog
		// shows opens nothing more.
		int dialogs = ShadowDialog.getShownDialogs().size();
		back();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frame();
		assertFalse(dialog.isShowing());
		// The same activity stays the static instance, so cancelling neither finished nor replaced
		// it.
		assertSame(activity, MeteoroidActivity.instance);
		back();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());

		ShadowNotificationManager nm = shadowOf(activity.getNotificationManager());
		// A notification under 0xFE, so the checks below can show that exiting clears it as well
		// as 0xFF.
		activity.getNotificationManager().notify(0xFE, nm.getNotification(0xFF));
		int closes = Apis.clientCloses;
		assertTrue(MainCanvas.bgMusic.bass_playing);
		// Kept so the finally block can put it back and later tests run without the exit hook.
		SecurityManager before = System.getSecurityManager();
		Throwable exit = null;
		// Both permission checks allow everything, so the only check that can throw is checkExit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// Throws instead of exiting; the status ends up in the message, so exiting with 0
				// gives "exit 0".
				throw new SecurityException("exit " + status);
			}
		});
		try {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			frame();
		} catch (Throwable t) {
			exit = t;
		} finally {
			System.setSecurityManager(before);
		}
		// The exit can be reached inside calls that wrap the exception, so causes are unwrapped
		// until the SecurityException turns up; with none, exit ends as null and the next
		// assertion fails.
		while (exit != null && !(exit instanceof SecurityException)) {
			exit = exit.getCause();
		}
		assertEquals("exit 0", exit.getMessage());
		assertEquals(closes + 1, Apis.clientCloses);
		assertFalse(MainCanvas.bgMusic.bass_playing);
		assertNull(JavaApplicationManager.getInstance().getCurrentMIDlet());
		assertNull(nm.getNotification(0xFE));
		assertNull(nm.getNotification(0xFF));
		assertTrue(activity.isFinishing());
	}
}
