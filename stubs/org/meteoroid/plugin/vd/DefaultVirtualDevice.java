/*
 * Stand-in for the J2ME runtime's virtual device (on-screen D-pad and soft keys). The game is
 * played by touch and the BACK key, so this device draws no keys and holds nothing.
 */
package org.meteoroid.plugin.vd;

public class DefaultVirtualDevice {
	public static int max;

	public void onDestroy() {
		// Nothing to release.
	}
}
