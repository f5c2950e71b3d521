/*
 * Stand-in for MIDP's javax.microedition.media.Player. The sound device here is a plain stand-in:
 * the player PLAYS NOTHING. It keeps the MIDP states and their transitions (UNREALIZED ->
 * REALIZED -> PREFETCHED -> STARTED, and CLOSED, after which every call but close() throws
 * IllegalStateException). Its VolumeControl keeps the level set on it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public class Player {
	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private final InputStream stream;
	private final VolumeControl volumeControl = new VolumeControl() {
		private int level = 100;

		public int setLevel(int level) {
			this.level = Math.max(0, Math.min(100, level));
			return this.level;
		}

		public int getLevel() {
			return level;
		}
	};
	private int state = UNREALIZED;

	Player(InputStream stream) {
		this.stream = stream;
	}

	public int getState() {
		return state;
	}

	public void realize() throws MediaException {
		checkOpen();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public void start() throws MediaException {
		prefetch();
		state = STARTED;
	}

	public void stop() throws MediaException {
		checkOpen();
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void deallocate() {
		checkOpen();
		if (state > REALIZED) {
			state = REALIZED;
		}
	}

	public void close() {
		if (state == CLOSED) {
			return;
		}
		state = CLOSED;
		try {
			stream.close();
		} catch (IOException e) {
			// Nothing more to release.
		}
	}

	/**
	 * count is how many times to play; -1 plays without end. Not while started. Nothing is played,
	 * so the count is only checked.
	 */
	public void setLoopCount(int count) {
		checkOpen();
		if (state == STARTED) {
			throw new IllegalStateException("Player is started");
		}
		if (count == 0) {
			throw new IllegalArgumentException("Loop count 0");
		}
	}

	/**
	 * Only "VolumeControl" is offered; null for any other control.
	 */
	public Object getControl(String controlType) {
		checkOpen();
		if (state == UNREALIZED) {
			throw new IllegalStateException("Player is not realized");
		}
		if (controlType.equals("VolumeControl")) {
			return volumeControl;
		}
		return null;
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException("Player is closed");
		}
	}
}
