/*
 * Stand-in for the J2ME runtime's device: the MIDlet's own resources are the app's assets.
 */
package org.meteoroid.plugin.device;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MIDPDevice {
	public static boolean is_pb;

	private final AssetManager assets;

	public MIDPDevice(Activity activity) {
		assets = activity.getAssets();
	}

	/**
	 * Opens the asset of that name (a leading "/" is dropped); null when there is none.
	 */
	public InputStream getResourceAsStream(String name) throws IOException {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			return assets.open(name);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public void onDestroy() {
		// Nothing to release: the assets belong to the activity.
	}
}
