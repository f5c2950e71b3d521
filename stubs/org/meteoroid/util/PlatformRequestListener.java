/*
 * Stand-in for the J2ME runtime's hook for MIDlet platform requests (URLs the MIDlet asks the
 * platform to open).
 */
package org.meteoroid.util;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformRequestListener {
	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
