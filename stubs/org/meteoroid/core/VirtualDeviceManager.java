/*
 * Stand-in for the J2ME runtime's virtual-device loader.
 */
package org.meteoroid.core;

import android.app.Activity;

import org.meteoroid.plugin.vd.DefaultVirtualDevice;

public class VirtualDeviceManager {
	public static DefaultVirtualDevice virtualDevice;

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new DefaultVirtualDevice();
	}
}
