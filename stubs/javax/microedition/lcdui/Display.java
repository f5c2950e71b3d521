/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display: shows one displayable at a time as the
 * host activity's content view.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import org.meteoroid.core.JavaApplicationManager;

public class Display {
	private static Display display;

	private final MIDlet midlet;
	private Displayable current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * One display per MIDlet: a new MIDlet gets a new display with nothing shown.
	 */
	public static synchronized Display getDisplay(MIDlet midlet) {
		if (display == null || display.midlet != midlet) {
			display = new Display(midlet);
		}
		return display;
	}

	public void setCurrent(Displayable next) {
		if (current != null) {
			current.hideNotify();
		}
		current = next;
		if (next != null) {
			JavaApplicationManager.getInstance().getActivityProxy()
					.changeContentView(next.getView());
			next.showNotify();
		}
	}

	public Displayable getCurrent() {
		return current;
	}
}
