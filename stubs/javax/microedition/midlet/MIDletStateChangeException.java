/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDletStateChangeException: a MIDlet refuses a
 * change of state.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
