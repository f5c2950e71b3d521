/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStore. Each store is one file in the RMS
 * folder (set by the application manager): the next record id, the record count, then each
 * record's id, length and bytes. The file is written on every change, so the data outlives the
 * activity.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps a named store's records in memory and in one file, which is rewritten in full on each add
 * or set.
 */
public class RecordStore {
	private static File directory;

	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	public static void setDirectory(File dir) {
		directory = dir;
	}

	public static RecordStore openRecordStore(String recordStoreName,
			boolean createIfNecessary) throws RecordStoreException {
		// Each call loads a new, separate object, unlike MIDP, which hands a second open of the
		// same name the same store.
		RecordStore store = new RecordStore(fileOf(recordStoreName));
		synchronized (RecordStore.class) {
			if (store.file.exists()) {
				store.load();
			} else if (createIfNecessary) {
				store.save();
			} else {
				throw new RecordStoreNotFoundException(recordStoreName);
			}
		}
		return store;
	}

	public static void deleteRecordStore(String recordStoreName)
			throws RecordStoreException {
		File f = fileOf(recordStoreName);
		synchronized (RecordStore.class) {
			if (!f.exists()) {
				throw new RecordStoreNotFoundException(recordStoreName);
			}
			if (!f.delete()) {
				throw new RecordStoreException("Cannot delete " + recordStoreName);
			}
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InvalidRecordIDException("No record " + recordId);
		}
		// A zero-length record comes back as an empty array here; MIDP returns null for it.
		return data.clone();
	}

	/**
	 * Returns the new record's id; ids start at 1.
	 */
	public int addRecord(byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		int id = nextId++;
		records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
		return id;
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		if (!records.containsKey(recordId)) {
			throw new InvalidRecordIDException("No record " + recordId);
		}
		records.put(recordId, Arrays.copyOfRange(newData, offset, offset + numBytes));
		save();
	}

	/**
	 * Unlike MIDP, the store stays usable after closing.
	 */
	public void closeRecordStore() {
		// Every change is already in the file.
	}

	private static File fileOf(String name) throws RecordStoreException {
		if (directory == null) {
			throw new RecordStoreException("RMS is not initialised");
		}
		try {
			return new File(directory, URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void load() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				nextId = in.readInt();
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.put(id, data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("Cannot read " + file + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		synchronized (RecordStore.class) {
			try {
				file.getParentFile().mkdirs();
				DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
				try {
					out.writeInt(nextId);
					out.writeInt(records.size());
					for (Map.Entry<Integer, byte[]> record : records.entrySet()) {
						out.writeInt(record.getKey());
						out.writeInt(record.getValue().length);
						out.write(record.getValue());
					}
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException("Cannot write " + file + ": " + e);
			}
		}
	}
}
