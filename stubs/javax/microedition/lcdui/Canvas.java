/*
 * Stand-in for MIDP's javax.microedition.lcdui.Canvas on an Android view made on the host
 * activity. Game and view coordinates are the same (no scaling). Touches become pointer events;
 * the BACK key becomes the right soft key (-7). As in MIDP, paint and the pointer and key
 * callbacks come one at a time on the UI thread: paint draws into the frame that the view shows,
 * and onDraw only shows the last painted frame. serviceRepaints() from another thread returns once
 * the repaint it asked for has been painted on the UI thread (on the UI thread it paints at once),
 * so paint never overlaps the game thread's logic; a wait that ends without a paint (the view gone
 * from its window) leaves no paint queued.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.meteoroid.core.JavaApplicationManager;

public abstract class Canvas extends Displayable {
	private static final int KEY_SOFT_RIGHT = -7;

	private final View view;
	/** Guards requested, painting and attached, shared by the UI thread and the game's threads. */
	private final Object lock = new Object();
	/** A repaint was asked for and not yet painted. */
	private boolean requested;
	/** True while paint runs on the UI thread. */
	private boolean painting;
	/** Only a view in a window is painted, as MIDP paints only a shown canvas. */
	private boolean attached;
	/** The last painted frame, which the view shows. */
	private Bitmap frame;
	private final Runnable paintTask = new Runnable() {
		public void run() {
			paintNow();
		}
	};

	protected Canvas() {
		view = new CanvasView(JavaApplicationManager.getInstance()
				.getActivityProxy().getActivity());
	}

	@Override
	public View getView() {
		return view;
	}

	protected abstract void paint(Graphics g);

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	public void setFullScreenMode(boolean mode) {
		// The view always fills the window: there is no title or command bar to hide.
	}

	/**
	 * Asks for a paint on the UI thread; safe from any thread.
	 */
	public final void repaint() {
		synchronized (lock) {
			if (requested || !attached) {
				return;
			}
			requested = true;
		}
		view.post(paintTask);
	}

	/**
	 * Paints the pending repaint, if any, before it returns.
	 */
	public final void serviceRepaints() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			paintNow();
			return;
		}
		boolean interrupted = false;
		synchronized (lock) {
			while (painting || (requested && attached && !interrupted)) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if (requested) {
				// Given up without a paint: none may run later.
				requested = false;
				view.removeCallbacks(paintTask);
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	private void paintNow() {
		synchronized (lock) {
			if (!requested) {
				return;
			}
			requested = false;
			painting = true;
		}
		try {
			int w = view.getWidth();
			int h = view.getHeight();
			if (w > 0 && h > 0) {
				if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
					frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				}
				paint(new Graphics(new android.graphics.Canvas(frame)));
				view.invalidate();
			}
		} finally {
			synchronized (lock) {
				painting = false;
				lock.notifyAll();
			}
		}
	}

	private class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			synchronized (lock) {
				attached = true;
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			synchronized (lock) {
				attached = false;
				lock.notifyAll();
			}
			super.onDetachedFromWindow();
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			if (frame != null) {
				canvas.drawBitmap(frame, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				return true;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				return true;
			}
			return super.onTouchEvent(event);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// A held key repeats; MIDP reports that as keyRepeated, which the game has none of.
				if (event.getRepeatCount() == 0) {
					keyPressed(KEY_SOFT_RIGHT);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				keyReleased(KEY_SOFT_RIGHT);
				return true;
			}
			return super.onKeyUp(keyCode, event);
		}
	}
}
