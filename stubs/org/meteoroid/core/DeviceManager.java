/*
 * Stand-in for the J2ME runtime's device loader: makes the one device the MIDlet runs on.
 */
package org.meteoroid.core;

import android.app.Activity;

import org.meteoroid.plugin.device.MIDPDevice;

public class DeviceManager {
	public static MIDPDevice device;

	public static void loadDevice(Activity activity) {
		device = new MIDPDevice(activity);
	}
}
