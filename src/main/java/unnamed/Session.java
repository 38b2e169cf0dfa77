/*
 * Keeps the copy id and volume across runs in record 1 of the "session" record store. open loads
 * them if the record exists, save writes them back, and close saves and then releases the store.
 * save stores nothing unless open has set the store first. Failures are printed, not thrown, and
 * the fields then keep their values, by default an empty id and volume 50.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The values kept between runs (the copy id the service gave, the volume), in one record of a
 * record store.
 */
public final class Session {

	private static Session instance;
	private RecordStore store;
	public String id = "";
	public int volume = 50;

	private Session() {
	}

	public static final Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public final String getCopyId() {
		return this.id;
	}

	public final void open() {
		try {
			this.store = RecordStore.openRecordStore("session", true);
			if (this.store.getNumRecords() > 0) {
				// The record holds a UTF string followed by an int, in the order save writes them;
				// record ids start at 1, so the first record added is 1.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
				this.id = in.readUTF();
				this.volume = in.readInt();
				in.close();
			}
		} catch (Exception e) {
			System.out.println("Session not loaded: " + e);
		}
	}

	public final void save() {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeUTF(this.id);
			out.writeInt(this.volume);
			out.close();
			byte[] data = buffer.toByteArray();
			if (this.store.getNumRecords() > 0) {
				this.store.setRecord(1, data, 0, data.length);
			} else {
				this.store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			System.out.println("Session not saved: " + e);
		}
	}

	public final void close() {
		save();
		try {
			this.store.closeRecordStore();
		} catch (Exception e) {
		}
		this.store = null;
	}
}
