/*
 * Stand-in for MIDP's javax.microedition.media.control.VolumeControl, the control a player hands
 * out under "VolumeControl": it keeps the level (0..100) that the game sets.
 */
package javax.microedition.media.control;

public interface VolumeControl {
	/** Sets the level, clamped to 0..100, and returns the level now in force. */
	int setLevel(int level);

	int getLevel();
}
