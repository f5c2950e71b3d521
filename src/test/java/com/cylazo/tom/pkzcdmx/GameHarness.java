package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tom.pkgame.apis.Apis;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runner.RunWith;
import org.meteoroid.core.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game the way Android does (MeteoroidActivity, which starts Main through the
 * runtime) and plays the screen's part: Robolectric never draws views, so each frame draws the
 * content view into a bitmap. After each test the game thread is stopped and the MIDlet
 * destroyed, so no game leaks into the next test.
 */
@RunWith(GameHarness.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHarness {
	/**
	 * Robolectric never loads javax.* classes in its sandbox, but the runtime stand-ins live in
	 * javax.microedition and are built on Android classes, as on a device: this runner loads
	 * them in the sandbox too.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			InstrumentationConfiguration c = super.createClassLoaderConfig(method);
			return new InstrumentationConfiguration(field(c, "classNameTranslations"),
					field(c, "interceptedMethods"), field(c, "instrumentedPackages"),
					field(c, "instrumentedClasses"), field(c, "classesToNotAcquire"),
					field(c, "packagesToNotAcquire"), field(c, "classesToNotInstrument"),
					field(c, "packagesToNotInstrument"), field(c, "classesToNotInstrumentRegex")) {
				@Override
				public boolean shouldAcquire(String name) {
					return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
				}
			};
		}

		@SuppressWarnings("unchecked")
		private static <T> T field(Object o, String name) {
			try {
				Field f = InstrumentationConfiguration.class.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected ActivityController<MeteoroidActivity> controller;
	protected MeteoroidActivity activity;
	protected MainCanvas canvas;
	protected Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	/** Starts (or, with the same files, restarts) the activity and the game. */
	protected void start() {
		if (controller != null) {
			stop();
		}
		controller = Robolectric.buildActivity(MeteoroidActivity.class).setup();
		activity = controller.get();
		canvas = Main.mainCanvas;
	}

	/** Starts the game and waits until the logos have given way to the menu. */
	protected void startToMenu() {
		start();
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");
	}

	/** From the menu's start button to the level map. */
	protected void toLevelMap() {
		startToMenu();
		tap(400, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_LEVEL, "level map");
	}

	/** The first n ints of the saved record in the named store. */
	protected static int[] record(String store, int n) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		int[] v = new int[n];
		for (int i = 0; i < n; i++) {
			v[i] = in.readInt();
		}
		return v;
	}
	protected View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * One frame: runs the main looper, where the game paints when it asked to, then draws the
	 * screen. True when the game painted (the view was invalidated) since the last frame.
	 */
	protected boolean frame() {
		ShadowLooper.idleMainLooper();
		boolean painted = view().isDirty();
		view().draw(new android.graphics.Canvas(screen));
		sleep(5);
		return painted;
	}

	/**
	 * Draws frames until the game has painted twice: the second paint follows a whole turn of
	 * its loop, so the screen shows what the game made of the last change.
	 */
	protected void painted() {
		long end = System.currentTimeMillis() + 15000;
		for (int n = 0; n < 2; n += frame() ? 1 : 0) {
			if (System.currentTimeMillis() > end) {
				fail("the game did not paint");
			}
		}
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Draws frames until the condition holds; fails after 15 s. */
	protected void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (game_index " + MainCanvas.game_index + ")");
			}
			frame();
		}
	}

	/**
	 * A finger down and up at (x, y) on the canvas's view, with frames in between, then frames
	 * until the game has painted what it made of the tap.
	 */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		painted();
	}

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	protected void stop() {
		try {
			Field running = MainCanvas.class.getDeclaredField("Running");
			running.setAccessible(true);
			running.setBoolean(canvas, false);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		sleep(120);
		JavaApplicationManager.getInstance().notifyDestroyed();
		controller.pause().stop().destroy();
		controller = null;
	}

	@After
	public void tearDown() {
		if (controller != null) {
			stop();
		}
		Apis.setPayAnswer(false);
		Apis.submittedScores.clear();
		// Static game state outlives the test in this JVM, unlike in a new process: back to the
		// values a fresh start has, so no purchase or score leaks into the next test.
		MainCanvas.jihuoguanka = false;
		MainCanvas.FindNunTip = 4;
		MainCanvas.TimeNunTip = 4;
		MainCanvas.is_sc = false;
		MainCanvas.shopLocked = false;
		MainCanvas.levelTapsEnabled = true;
		MyButton.packPressed = MyButton.levelPressTaken = MyButton.watchLevelPress = false;
		Main.jifen = 0;
		MainCanvas.moshi_index = 0;
		MainCanvas.boss_PK_num = 0;
		MainCanvas.isMusic = true;
		Music.SOUND_ACTIVATED = true;
		Music.controlIndex = true;
	}
}
