/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStoreNotFoundException: no store of that name.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
