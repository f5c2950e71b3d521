/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet: the application the runtime starts,
 * pauses and destroys.
 */
package javax.microedition.midlet;

public abstract class MIDlet {
	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional)
			throws MIDletStateChangeException;

	// The application manager lives in another package, so it moves the MIDlet through these.
	public final void performStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void performPauseApp() {
		pauseApp();
	}

	public final void performDestroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		destroyApp(unconditional);
	}
}
