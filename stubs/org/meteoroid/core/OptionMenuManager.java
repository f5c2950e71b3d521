/*
 * Stand-in for the J2ME runtime's options menu, which shows the MIDlet's commands. The game
 * registers no commands, so the menu stays empty.
 */
package org.meteoroid.core;

import android.view.Menu;
import android.view.MenuItem;

public class OptionMenuManager {
	public static boolean isEmpty() {
		return true;
	}

	public static void onPrepareOptionsMenu(Menu menu) {
		// No commands to add.
	}

	public static void onOptionsItemSelected(MenuItem item) {
		// No command to run.
	}

	public static void recycle() {
	}
}
