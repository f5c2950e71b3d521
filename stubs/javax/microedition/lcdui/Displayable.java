/*
 * Stand-in for MIDP's javax.microedition.lcdui.Displayable: a screen the Display can show, here an
 * Android view, told when it is shown and hidden.
 */
package javax.microedition.lcdui;

import android.view.View;

public abstract class Displayable {
	/**
	 * The Android view that shows this screen.
	 */
	public abstract View getView();

	public void showNotify() {
	}

	public void hideNotify() {
	}
}
