/*
 * Stand-in for MIDP's javax.microedition.media.MediaException: a player cannot do what was asked.
 */
package javax.microedition.media;

public class MediaException extends Exception {
}
