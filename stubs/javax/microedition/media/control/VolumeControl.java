/*
 * Stand-in for MIDP's javax.microedition.media.control.VolumeControl, the control a player hands
 * out under "VolumeControl". The game only fetches it, so it has no members.
 */
package javax.microedition.media.control;

public interface VolumeControl {
}
