/*
 * Stand-in for the J2ME runtime's view of its host activity: what the runtime asks of the
 * activity beyond Activity itself (the game's activity implements it).
 */
package org.meteoroid.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

public interface AndroidActivityProxy {
	void initActivity();

	void initJAM();

	void showAbout();

	void showDialog(String title, View view);

	void changeContentView(View view);

	void changeContentView(int viewId);

	void showExit();

	void safeExit();

	Activity getActivity();

	AudioManager getAudioManager();

	TelephonyManager getTelephonyManager();

	NotificationManager getNotificationManager();

	void registerEditText(EditText editText);

	String getManifestMetaValue(String metaKey);

	LocationManager getLocationManager();

	void makeToast(int id, int duration);

	ConnectivityManager getConnectivityManager();
}
