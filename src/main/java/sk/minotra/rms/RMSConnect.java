/*
 * Keeps one named record store with a single record, id 1, whose bytes an RMSHandler writes and
 * reads. create writes the handler's defaults and save writes its current data. Both build the
 * bytes in memory first, then add the record if the store is empty or overwrite record 1. load
 * hands record 1 to the handler. Store and I/O errors are printed and not passed on.
 */
package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One record store holding a single record, written and read by its handler.
 */
public class RMSConnect {
	private String rmsName;
	private RMSHandler handler;

	public RMSConnect(String rmsName, RMSHandler handler) {
		this.rmsName = rmsName;
		this.handler = handler;
	}

	public boolean isExist() {
		String[] names = RecordStore.listRecordStores();
		// listRecordStores gives null when the MIDlet has no stores, which counts as not found.
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(rmsName)) {
				return true;
			}
		}
		return false;
	}

	/** Create the store with the handler's default record. */
	public void create() {
		write(true);
	}

	public void save() {
		write(false);
	}

	/** @return true when a record was read */
	public boolean load() {
		try {
			// Opening with true creates an empty store if none exists, so loading a missing store
			// returns false.
			RecordStore rs = RecordStore.openRecordStore(rmsName, true);
			try {
				if (rs.getNumRecords() == 0) {
					return false;
				}
				handler.load(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))), rmsName);
				return true;
			} finally {
				// The store is closed on every path, including the early return for an empty
				// store.
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void write(boolean defaults) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			if (defaults) {
				handler.setDefault(dos, rmsName);
			} else {
				handler.save(dos, rmsName);
			}
			byte[] data = bos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(rmsName, true);
			try {
				// The first record added to a new store gets id 1; every later write replaces it.
				if (rs.getNumRecords() == 0) {
					rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(1, data, 0, data.length);
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
