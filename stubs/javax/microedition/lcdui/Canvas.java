/*
 * Stand-in for MIDP's javax.microedition.lcdui.Canvas on an Android view made on the host
 * activity. Game and view coordinates are the same (no scaling). Touches become pointer events;
 * the BACK key becomes the right soft key (-7).
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.meteoroid.core123.JavaApplicationManager;

public abstract class Canvas extends Displayable {
	private static final int KEY_SOFT_RIGHT = -7;

	private final View view;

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
	 * Asks for a new frame; safe from any thread.
	 */
	public final void repaint() {
		view.postInvalidate();
	}

	/**
	 * Frames are drawn by the UI thread whenever it gets to them, so there is nothing to wait for.
	 */
	public final void serviceRepaints() {
	}

	private class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			int saved = canvas.save();
			paint(new Graphics(canvas));
			canvas.restoreToCount(saved);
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
