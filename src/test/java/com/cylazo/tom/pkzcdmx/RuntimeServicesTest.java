/*
 * Checks the services MeteoroidActivity offers the MIDlet runtime: platformRequest intents,
 * dialogs and content views set from other threads, system-service getters, toasts, the network
 * check, the shortcut check, the options menu, and killing processes at start and on low memory.
 * Calls the runtime makes from its own threads go through fromWorker, which joins the thread and
 * then runs a frame, so that work posted to the main thread is done before the asserts.
 * Robolectric's shadows record the started activities, dialogs, toasts and killed processes the
 * tests look at.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What the activity does for the runtime. */
public class RuntimeServicesTest extends GameHarness {

	/** Runs r on a worker thread, as the MIDlet's threads call the activity, then lets the main thread run. */
	private void fromWorker(Runnable r) throws InterruptedException {
		// The join comes before the frame: the worker must have posted its UI work before frame()
		// runs it; asserting sooner would still see the old dialog or view.
		Thread t = new Thread(r);
		t.start();
		t.join();
		frame();
	}

	@Test
	public void platformRequestOpensWebAndDialerOnly() throws Exception {
		start();
		assertTrue(activity.platformRequest("http://example.com/a"));
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.com/a", web.getDataString());
		// http opens ACTION_VIEW and tel opens ACTION_DIAL, each carrying the request unchanged as
		// its data.
		assertTrue(activity.platformRequest("tel:12345"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
		// Any other scheme throws ConnectionNotFoundException with the request as its message, and
		// starts no activity.
		try {
			activity.platformRequest("sms:12345");
			fail("sms: accepted");
		} catch (ConnectionNotFoundException e) {
			assertEquals("sms:12345", e.getMessage());
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void dialogsContentViewsAndEditTexts() throws Exception {
		start();
		TextView body = new TextView(activity);
		fromWorker(() -> activity.showDialog("T", body));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("T", shadowOf(dialog).getTitle().toString());
		assertSame(body, shadowOf(dialog).getView());

		// Counts window-token queries: the field is registered twice, yet changing the content
		// view must query it only once.
		int[] tokenAsks = new int[1];
		EditText field = new EditText(activity) {
			@Override
			public IBinder getWindowToken() {
				tokenAsks[0]++;
				return super.getWindowToken();
			}
		};
		activity.registerEditText(field);
		activity.registerEditText(field);
		View next = new View(activity);
		// The new view must be focusable in touch mode to take focus once it is set.
		next.setFocusableInTouchMode(true);
		fromWorker(() -> activity.changeContentView(next));
		assertSame(next, view());
		assertTrue(next.hasFocus());
		assertEquals(1, tokenAsks[0]);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void servicesManifestToastNetworkShortcutAndMenu() {
		start();
		assertSame(activity, activity.getActivity());
		assertNotNull(activity.getAudioManager());
		assertNotNull(activity.getTelephonyManager());
		assertNotNull(activity.getNotificationManager());
		assertNotNull(activity.getLocationManager());
		assertNotNull(activity.getConnectivityManager());
		// The manifest has no "channel" meta value, so the lookup returns null.
		assertNull(activity.getManifestMetaValue("channel"));

		activity.makeToast(R.string.exit_string, Toast.LENGTH_SHORT);
		assertEquals(activity.getString(R.string.exit_string), ShadowToast.getTextOfLatestToast());

		// The shadow's active network decides the check: connected Wi-Fi gives true, no active
		// network gives false.
		ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(MeteoroidActivity.IsHaveInternet());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(MeteoroidActivity.IsHaveInternet());

		assertFalse(MeteoroidActivity.hasShortcut(activity));

		// Preparing the menu returns true, and selecting the exit item returns false.
		assertTrue(activity.onPrepareOptionsMenu(new RoboMenu(activity)));
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(MeteoroidActivity.OPTIONMENU_EXIT)));
	}

	private static RunningAppProcessInfo process(int pid, int importance) {
		// Builds a process entry with the given pid and importance, for the activity manager's
		// list.
		RunningAppProcessInfo p = new RunningAppProcessInfo("p" + pid, pid, null);
		p.importance = importance;
		return p;
	}

	@Test
	public void killsLessImportantProcessesOnStartAndLowMemory() {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The list must be in place before setup() runs the activity's start: its own pid and 4242
		// as cached, 4343 as a service.
		shadowOf(am).setProcesses(Arrays.asList(
				process(Process.myPid(), RunningAppProcessInfo.IMPORTANCE_CACHED),
				process(4242, RunningAppProcessInfo.IMPORTANCE_CACHED),
				process(4343, RunningAppProcessInfo.IMPORTANCE_SERVICE)));
		controller = Robolectric.buildActivity(MeteoroidActivity.class).setup();
		activity = controller.get();
		canvas = Main.mainCanvas;
		// Only the other cached process is killed; the service and the app's own process are
		// spared, both at start and again on onLowMemory.
		assertTrue(ShadowProcess.wasKilled(4242));
		assertFalse(ShadowProcess.wasKilled(4343));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		activity.onLowMemory();
		assertTrue(ShadowProcess.wasKilled(4242));
		assertFalse(ShadowProcess.wasKilled(4343));
	}
}
