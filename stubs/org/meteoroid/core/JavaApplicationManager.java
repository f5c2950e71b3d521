/*
 * Stand-in for the J2ME runtime's application manager: binds the host activity, points the record
 * stores at the app's files, creates the MIDlet named by the string resource g_class_name and
 * passes the activity's life cycle on to it and to its current screen.
 */
package org.meteoroid.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

public class JavaApplicationManager {
	private static final String LOG_TAG = "JavaApplicationManager";
	private static JavaApplicationManager instance;

	private AndroidActivityProxy activity;
	private PlatformRequestListener platformRequestListener;
	private MIDlet midlet;

	public static synchronized JavaApplicationManager getInstance() {
		if (instance == null) {
			instance = new JavaApplicationManager();
		}
		return instance;
	}

	public void setMeteoroidActivity(AndroidActivityProxy activity) {
		this.activity = activity;
	}

	public AndroidActivityProxy getActivityProxy() {
		return activity;
	}

	public void setPlatformRequestListener(PlatformRequestListener listener) {
		platformRequestListener = listener;
	}

	public void initRMS(Context context) {
		RecordStore.setDirectory(new File(context.getFilesDir(), "rms"));
	}

	/**
	 * Creates the MIDlet whose class the string resource g_class_name names, then starts it.
	 */
	public void requestMIDletLauncher() {
		Activity act = activity.getActivity();
		int id = act.getResources().getIdentifier("g_class_name", "string",
				act.getPackageName());
		String className = act.getString(id);
		try {
			midlet = (MIDlet) Class.forName(className).getDeclaredConstructor()
					.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create MIDlet " + className, e);
		}
		Log.i(LOG_TAG, "MIDlet " + className + " created.");
		try {
			midlet.performStartApp();
		} catch (MIDletStateChangeException e) {
			Log.w(LOG_TAG, "startApp refused.", e);
		}
	}

	public MIDlet getCurrentMIDlet() {
		return midlet;
	}

	public void notifyResumed() {
		if (midlet == null) {
			return;
		}
		try {
			midlet.performStartApp();
		} catch (MIDletStateChangeException e) {
			Log.w(LOG_TAG, "startApp refused.", e);
		}
		Displayable current = Display.getDisplay(midlet).getCurrent();
		if (current != null) {
			current.showNotify();
		}
	}

	public void notifyPaused() {
		if (midlet == null) {
			return;
		}
		Displayable current = Display.getDisplay(midlet).getCurrent();
		if (current != null) {
			current.hideNotify();
		}
		midlet.performPauseApp();
	}

	/**
	 * Destroys the MIDlet unconditionally and forgets it, so the next launcher request creates a
	 * new one.
	 */
	public void notifyDestroyed() {
		if (midlet == null) {
			return;
		}
		try {
			midlet.performDestroyApp(true);
		} catch (MIDletStateChangeException e) {
			// An unconditional destroy goes ahead anyway.
		}
		midlet = null;
	}
}
