/*
 * Stand-in for the J2ME runtime's optional features (plug-ins told of start-up events). The game
 * uses none, so there are no features to start, tell or stop.
 */
package org.meteoroid.core;

import android.app.Activity;

public class FeatureManager {
	public static void initFeatures(Activity activity) {
	}

	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
