/*
 * Stores string settings in a single RecordStore as records of the form "#key#value", opening and
 * closing the store on every call. Get scans all records for the key and returns the text after
 * it. Set rewrites matching records in place and falls back to Add when none matched, and Add
 * appends a new record.
 */
package Class;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*This is a class used to store data locally in rms 
 * format is such that data is stored as #key#value 
 * */
public class Configuration {

	private static RecordStore recordStore;
	private static String recordStoreName = "loveSMS_11";

	private Configuration() {
	}

	/**
	 * Get Value of Key
	 * */
	public static String Get(String key) {
		// A missing key returns "", while a store error returns null; if several records hold the
		// key, the last one wins. Example: record "#level#3" with key "level" gives "3".
		String objReturnGet = "";
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			// RecordStore record ids start at 1, hence the loop runs from 1 up to getNumRecords().
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String objKey = "#" + key + "#";
				String Record = new String(recordStore.getRecord(i));
				if (Record.indexOf(objKey) >= 0) {
					objReturnGet = Record.substring(Record.indexOf(objKey)
							+ objKey.length());
				}
			}
			recordStore.closeRecordStore();
			return objReturnGet;
		} catch (RecordStoreException e) {
		}
		return null;
	}

	/**
	 * Update Value of a Key
	 * */
	public static String Set(String key, String value) {
		String objReturnSet = "";
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String objKey = "#" + key + "#";
				String Record = new String(recordStore.getRecord(i));
				if (Record.indexOf(objKey) >= 0) {
					objReturnSet = "#" + key + "#" + value;
					recordStore
							.setRecord(i, objReturnSet.getBytes(), 0,
									objReturnSet
											.getBytes().length);
				}
			}
			recordStore.closeRecordStore();
			// objReturnSet is still the same "" literal only when no record matched, so this
			// reference comparison detects the no-match case; Add then reopens the store closed
			// just above.
			if (objReturnSet == "") {
				Add(key, value);
			}
			return "";
		} catch (RecordStoreException rse) {
			return rse.getMessage();
		}
	}

	/**
	 * Add New Key Value Pair
	 * */
	public static String Add(String key, String value) {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			String AddKeyValue = "#" + key + "#" + value;
			recordStore.addRecord(AddKeyValue.getBytes(), 0, AddKeyValue
					.getBytes().length);
			recordStore.closeRecordStore();
			return "";
		} catch (RecordStoreException rse) {
			return rse.getMessage();
		}
	}

}
