package unnamed;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Provides basic methods for reading and writing
 * to recordstores using Record Management System (RMS).
 */
public abstract class RecordStoreWrapper {
	public RecordStore store = null;

	/**
	 * Creates the store if missing. If opening fails, store stays null.
	 */
	public RecordStoreWrapper(String storeName) {
		try {
			// Open a handle to the record store
			// with that name, if it exists
			// create a new one if it doesn't.
			store = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
	}

	public final void closeStore()
			  throws RecordStoreNotOpenException, RecordStoreException {
		// An empty store is deleted rather than left behind. Its name is read first because
		// getName fails once the store is closed.
		if (store.getNumRecords() == 0) {
			// store is empty:
			// close handle and delete
			String sname = store.getName();
			store.closeRecordStore();
			RecordStore.deleteRecordStore(sname);
		} else {
			store.closeRecordStore();
		}
	}

	/**
	 * Returns the new record ID, or -1 when data is null or the add fails. RMS IDs start at 1.
	 */
	public final synchronized int addRecord(byte[] data) {
		int recordId = -1;
		if (data != null) {
			try {
				recordId = store.addRecord(data, 0, data.length);
			} catch (RecordStoreException rse) {
				System.out.println(rse);
				rse.printStackTrace();
			}
		}
		return recordId;
	}

	public final synchronized void setRecord(int recID, byte[] buffer) {
		try {
			store.setRecord(recID, buffer, 0, buffer.length);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}

	public final synchronized RecordEnumeration enumerateRecords(
			  RecordComparator comparator) throws RecordStoreNotOpenException {
		// A null filter includes all records. keepUpdated false gives a snapshot that ignores
		// later changes.
		return store.enumerateRecords(null, comparator, false);
	}
}
